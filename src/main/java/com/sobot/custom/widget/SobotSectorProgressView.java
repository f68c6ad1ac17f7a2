/*
 * Draws the image, then a translucent dark sector on top over the part still to go; at 100 nothing
 * covers the image. setProgress clamps to 0..100 and calls invalidate, so it belongs on the UI
 * thread.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A file's icon with the part still to transfer shaded as a sector; progress runs 0-100.
 */
public class SobotSectorProgressView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 100 so a fresh view shows the bare image.
     */
    private float progress = 100;

    public SobotSectorProgressView(Context context) {
        this(context, null);
    }

    public SobotSectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0x88000000);
    }

    public void setProgress(float progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            oval.set(0, 0, getWidth(), getHeight());
            float done = 360 * progress / 100f;
            // The shade starts where the done part ends, measured from 12 o'clock, and sweeps the
            // rest; for example, progress 25 gives done 90, so it runs from 0 degrees (3 o'clock)
            // through 270 degrees back to 12 o'clock.
            canvas.drawArc(oval, -90 + done, 360 - done, true, paint);
        }
    }
}
