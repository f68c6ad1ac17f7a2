/* Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served by the registry): keeps the data it is given and draws it simply. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;

/** A chart with an x axis at the bottom and a y axis at the left. */
public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<?>>> extends Chart<T> {

    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    protected float xMin() {
        float min = Float.MAX_VALUE;
        for (DataSet<?> s : mData.getDataSets()) {
            min = Math.min(min, s.getXMin());
        }
        return min;
    }

    protected float xMax() {
        float max = -Float.MAX_VALUE;
        for (DataSet<?> s : mData.getDataSets()) {
            max = Math.max(max, s.getXMax());
        }
        return max;
    }

    protected float yMax() {
        float max = 0f;
        for (DataSet<?> s : mData.getDataSets()) {
            max = Math.max(max, s.getYMax());
        }
        return max;
    }

    /** Draws the axes and x labels; returns {left, top, right, bottom} of the plot area. */
    protected float[] drawAxes(Canvas canvas, float xFrom, float xTo) {
        float pad = dp(16);
        float left = pad * 2;
        float top = pad;
        float right = getWidth() - pad;
        float bottom = getHeight() - pad * 1.5f;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(mXAxis.getAxisLineColor());
        canvas.drawLine(left, bottom, right, bottom, mPaint);
        // Only the left y axis gets a line here, and no y labels are drawn; the right axis is kept
        // but never drawn by this method, whereas MPAndroidChart draws y labels and also draws the
        // right axis, which it enables by default.
        if (mAxisLeft.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, mPaint);
        }
        if (mXAxis.isEnabled() && xTo > xFrom) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mXAxis.getTextColor());
            mPaint.setTextSize(dp(mXAxis.getTextSize()));
            mPaint.setTextAlign(Paint.Align.CENTER);
            int steps = (int) Math.min(6, Math.ceil(xTo - xFrom));
            for (int i = 0; i <= steps; i++) {
                float x = xFrom + (xTo - xFrom) * i / Math.max(1, steps);
                float px = left + (right - left) * (x - xFrom) / (xTo - xFrom);
                canvas.drawText(mXAxis.getFormattedLabel(x), px, bottom + dp(12), mPaint);
            }
        }
        return new float[]{left, top, right, bottom};
    }
}
