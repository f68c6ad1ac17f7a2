/*
 * Draws a full grey ring with a white arc over it whose sweep is progress percent of 360 degrees,
 * running clockwise from 12 o'clock, plus the whole-number percentage centred inside while text is
 * on. The setters clamp and request a redraw, and all geometry is worked out from the current size
 * in onDraw.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills clockwise with the upload / download progress (0-100), with the percentage
 * in the middle unless turned off.
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private boolean textDisplayable = true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // Values outside 0..100 are clamped; for example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        // postInvalidate, unlike invalidate, may be called from a thread other than the UI thread.
        postInvalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setTextDisplayable(boolean displayable) {
        this.textDisplayable = displayable;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke scales with the width, with a minimum of 2px; for example, a 120px square
        // gives a stroke of 10 and a radius of 60 - 10 = 50, so the ring stays inside the view.
        float stroke = Math.max(2, getWidth() / 12f);
        float r = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.WHITE);
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
        if (textDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setTextSize(r / 1.5f);
            String text = (int) progress + "%";
            // The percentage is cast to int, so 99.9 shows 99%; subtracting half the measured
            // width centres the text horizontally, and cy + size/3 roughly centres the baseline
            // vertically.
            canvas.drawText(text, cx - paint.measureText(text) / 2, cy + paint.getTextSize() / 3, paint);
        }
    }
}
