/*
 * Draws a pie and a legend from a list of PieEntry on one canvas. The layout is worked out in
 * onDraw from the view size: an optional title row, then a square pie fitted into the left half,
 * then legend rows beside the pie. Every slice angle and percentage comes from getShare, which
 * divides a non-negative value by getTotal, so the slices sum to 360 degrees whenever the total is
 * positive. setTitle and setPieData do not invalidate, so the caller triggers a redraw after
 * changing data.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Pie chart of a few labelled counts: a title at the top, the pie on the left and a legend with
 * each slice's count and share on the right. Negative counts draw as empty slices.
 */
public class PieChartView extends View {

    public static class PieEntry {
        private final String label;
        private final int value;
        private final int color;

        public PieEntry(String label, int value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }

        public String getLabel() {
            return label;
        }

        public int getValue() {
            return value;
        }

        public int getColor() {
            return color;
        }
    }

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private String title;
    private List<PieEntry> pieData = new ArrayList<>();

    public PieChartView(Context context) {
        this(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        slicePaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.rgb(0x33, 0x33, 0x33));
        textPaint.setTextSize(sp(12));
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setPieData(List<PieEntry> data) {
        // A null list becomes an empty one, so getTotal and onDraw can iterate without checks; a
        // non-null list is kept by reference, so later edits to it show on the next draw.
        this.pieData = data == null ? new ArrayList<PieEntry>() : data;
    }

    public List<PieEntry> getPieData() {
        return pieData;
    }

    /** Sum of the positive counts: the whole of the pie. */
    public int getTotal() {
        int total = 0;
        for (PieEntry e : pieData) {
            // Negative counts add nothing; for example, values 3, -2 and 1 give a total of 4.
            total += Math.max(0, e.getValue());
        }
        return total;
    }

    /** Share of one slice in the pie, 0..1. */
    public float getShare(PieEntry entry) {
        int total = getTotal();
        // A zero total returns 0 instead of dividing by zero; with the total of 4 above, 3 gives
        // 0.75 and -2 gives 0.
        return total == 0 ? 0f : Math.max(0, entry.getValue()) / (float) total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Width takes whatever size the parent offers; height is 200dp for AT_MOST and UNSPECIFIED
        // alike and follows the parent only when the mode is EXACTLY.
        int height = (int) dp(200);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float pad = dp(12);
        float top = pad;
        if (title != null && title.length() > 0) {
            textPaint.setTextSize(sp(14));
            // The title's baseline sits one text size below the top padding, and top then moves
            // past it plus another pad to leave room for the pie.
            top += textPaint.getTextSize();
            canvas.drawText(title, pad, top, textPaint);
            top += pad;
        }
        // Switches back to 12sp because the title step changed the shared text paint.
        textPaint.setTextSize(sp(12));
        // The pie's side is the smaller of the height left below the title and half the width
        // minus two pads, which keeps the right half for the legend; for example, 400x300 px with
        // pad 12 and top 12 gives min(276, 176) = 176.
        float size = Math.min(getHeight() - top - pad, getWidth() / 2f - 2 * pad);
        // A view too small for any pie draws nothing more, not even the legend.
        if (size <= 0) {
            return;
        }
        oval.set(pad, top, pad + size, top + size);
        int total = getTotal();
        // With no positive counts a plain grey disc stands for the empty chart, while the legend
        // still lists every entry at 0.0%.
        if (total == 0) {
            slicePaint.setColor(Color.rgb(0xe5, 0xe5, 0xe5));
            canvas.drawOval(oval, slicePaint);
        } else {
            // Slices start at -90 degrees, which is 12 o'clock, and run clockwise; entries with
            // zero share draw empty arcs.
            float start = -90f;
            for (PieEntry e : pieData) {
                float sweep = 360f * getShare(e);
                slicePaint.setColor(e.getColor());
                canvas.drawArc(oval, start, sweep, true, slicePaint);
                start += sweep;
            }
        }
        float legendX = oval.right + 2 * pad;
        // The first legend baseline sits one text size below the pie's top, and each row moves
        // down by two text sizes.
        float y = top + textPaint.getTextSize();
        float box = textPaint.getTextSize();
        for (PieEntry e : pieData) {
            slicePaint.setColor(e.getColor());
            // The color box is one text size square, shifted down 2dp so it lines up with the text
            // beside it.
            canvas.drawRect(legendX, y - box + dp(2), legendX + box, y + dp(2), slicePaint);
            // Shows the raw value, so a negative count prints as negative next to 0.0%.
            String text = e.getLabel() + "  " + e.getValue() + "  "
                    + String.format(Locale.getDefault(), "%.1f%%", getShare(e) * 100);
            canvas.drawText(text, legendX + box + dp(6), y, textPaint);
            y += box * 2;
        }
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }
}
