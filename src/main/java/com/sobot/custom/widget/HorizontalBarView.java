/*
 * Draws a list of labelled bars in code, with no child views. setDatas swaps the list and requests
 * both a new measure, since height grows with the row count, and a redraw; setShowPercentage only
 * redraws. onDraw first scans all entries for the widest label, the widest value text and the
 * largest value. It then draws each row as a label, a grey track, a coloured bar scaled to the
 * largest value, and the value text just past the bar's end.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Horizontal bars, one row per entry: its label, a bar whose length follows the largest value,
 * and the value (or the value and its share of the sum when percentages are shown).
 */
public class HorizontalBarView extends View {

    /**
     * Immutable label and value pair; values may be negative, but bars and shares treat them as
     * zero.
     */
    public static class BarEntry {
        private final String label;
        private final int value;

        public BarEntry(String label, int value) {
            this.label = label;
            this.value = value;
        }

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<BarEntry> datas = new ArrayList<>();
    private boolean showPercentage;

    public HorizontalBarView(Context context) {
        this(context, null);
    }

    public HorizontalBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barPaint.setColor(Color.rgb(0x09, 0xae, 0xb0));
        trackPaint.setColor(Color.rgb(0xf0, 0xf0, 0xf0));
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextSize(dp(12));
    }

    public void setDatas(List<BarEntry> datas) {
        // Null becomes an empty list, so the drawing code never checks for null; the given list is
        // kept, not copied.
        this.datas = datas == null ? new ArrayList<BarEntry>() : datas;
        requestLayout();
        invalidate();
    }

    public List<BarEntry> getDatas() {
        return datas;
    }

    public void setShowPercentage(boolean showPercentage) {
        this.showPercentage = showPercentage;
        invalidate();
    }

    /** The text drawn after a bar: its value, plus its share of all values when shown. */
    public String getValueText(BarEntry entry) {
        // Shares use the sum of the non-negative values. With 30, 10 and -5 the sum is 40, so 30
        // gives "30 (75.0%)" and -5 gives "-5 (0.0%)". The decimal mark follows the default
        // locale, and an all-zero list shows 0.0% everywhere.
        if (!showPercentage) {
            return String.valueOf(entry.getValue());
        }
        int sum = 0;
        for (BarEntry e : datas) {
            sum += Math.max(0, e.getValue());
        }
        float share = sum == 0 ? 0f : Math.max(0, entry.getValue()) * 100f / sum;
        return entry.getValue() + " (" + String.format(Locale.getDefault(), "%.1f%%", share) + ")";
    }

    private float rowHeight() {
        return dp(28);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height is 28dp per row plus 16dp, so three entries ask for 100dp. An exact parent height
        // overrides this; the width always takes the given size.
        int height = (int) (rowHeight() * datas.size() + dp(16));
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (datas.isEmpty()) {
            return;
        }
        float pad = dp(8);
        float labelWidth = 0;
        float valueWidth = 0;
        int max = 0;
        for (BarEntry e : datas) {
            labelWidth = Math.max(labelWidth, textPaint.measureText(e.getLabel() == null ? "" : e.getLabel()));
            // Value widths are measured on the same text that is drawn, so with percentages shown
            // the column reserves room for the longer form.
            valueWidth = Math.max(valueWidth, textPaint.measureText(getValueText(e)));
            max = Math.max(max, e.getValue());
        }
        float barLeft = pad + labelWidth + pad;
        // The bar width is what remains after the label, the value column and three paddings, and
        // it never goes below zero on narrow views.
        float barMaxWidth = Math.max(0, getWidth() - barLeft - valueWidth - 2 * pad);
        float barHeight = rowHeight() * 0.5f;
        float y = pad;
        for (BarEntry e : datas) {
            float centerY = y + rowHeight() / 2;
            // Placing the baseline a third of the text size below the row centre puts the text
            // near the middle of the row.
            float textY = centerY + textPaint.getTextSize() / 3;
            canvas.drawText(e.getLabel() == null ? "" : e.getLabel(), pad, textY, textPaint);
            float top = centerY - barHeight / 2;
            // Each track spans the full bar width, so every bar shows its scale.
            canvas.drawRect(barLeft, top, barLeft + barMaxWidth, top + barHeight, trackPaint);
            // Length is proportional to the largest value: with max 40 and 200px available, a
            // value of 10 draws 50px. If no value is above zero, every bar has length 0.
            float len = max <= 0 ? 0 : barMaxWidth * Math.max(0, e.getValue()) / max;
            canvas.drawRect(barLeft, top, barLeft + len, top + barHeight, barPaint);
            // The value text follows the bar's end rather than a fixed column.
            canvas.drawText(getValueText(e), barLeft + len + pad, textY, textPaint);
            y += rowHeight();
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }
}
