/* Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served by the registry): keeps the data it is given and draws it simply. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean mFitBars;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Widens the x range by half a bar on each side so the outer bars show whole. */
    public void setFitBars(boolean enabled) {
        mFitBars = enabled;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mFitBars ? mData.getBarWidth() / 2f : 0f;
        float xFrom = xMin() - half;
        float xTo = Math.max(xMax() + half, xFrom + 1);
        // Bars always run from zero up to the largest y, with a minimum of 1. The left axis's
        // minimum, maximum and bottom space are ignored, whereas MPAndroidChart fits the y range
        // to them.
        float yTo = Math.max(yMax(), 1f);
        float[] area = drawAxes(canvas, xFrom, xTo);
        float unit = (area[2] - area[0]) / (xTo - xFrom);
        mPaint.setStyle(Paint.Style.FILL);
        for (BarDataSet set : mData.getDataSets()) {
            mPaint.setColor(set.getColor(0));
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float cx = area[0] + unit * (e.getX() - xFrom);
                float w = unit * mData.getBarWidth() / 2f;
                float top = area[3] - (area[3] - area[1]) * e.getY() / yTo;
                canvas.drawRect(cx - w, top, cx + w, area[3], mPaint);
            }
        }
    }
}
