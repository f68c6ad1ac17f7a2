/* Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served by the registry): keeps the data it is given and draws it simply. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only the connecting line is drawn, with no point circles or values, and y is scaled from
     * zero. MPAndroidChart by default marks each point and fits the y axis to the data.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float xFrom = xMin();
        float xTo = Math.max(xMax(), xFrom + 1);
        float yTo = Math.max(yMax(), 1f);
        float[] area = drawAxes(canvas, xFrom, xTo);
        for (LineDataSet set : mData.getDataSets()) {
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float px = area[0] + (area[2] - area[0]) * (e.getX() - xFrom) / (xTo - xFrom);
                float py = area[3] - (area[3] - area[1]) * e.getY() / yTo;
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor(0));
            canvas.drawPath(path, mPaint);
            mPaint.setStrokeWidth(0);
        }
    }
}
