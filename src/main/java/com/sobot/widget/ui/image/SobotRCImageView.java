/*
 * An AppCompatImageView that, once circle mode is switched on, draws its picture through a
 * circular clip in onDraw; otherwise it draws exactly as the parent class does.
 */
package com.sobot.widget.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** An image view that can clip its picture to a circle. */
public class SobotRCImageView extends AppCompatImageView {

    private boolean roundAsCircle;
    /**
     * Reused and reset on every draw, so onDraw allocates nothing.
     */
    private final Path clipPath = new Path();

    public SobotRCImageView(Context context) {
        this(context, null);
    }

    public SobotRCImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SobotRCImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (roundAsCircle) {
            float w = getWidth();
            float h = getHeight();
            clipPath.reset();
            // The circle fits the shorter side. A 200×100 view gets radius 50 centred at (100,
            // 50), so everything left of x=50 and right of x=150 is cut away.
            clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
            // Saving and restoring around the clip keeps it from affecting anything drawn on the
            // canvas after the image.
            int save = canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }
}
