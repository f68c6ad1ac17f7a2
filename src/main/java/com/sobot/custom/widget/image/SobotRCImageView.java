/*
 * Clips the image drawing to a path rebuilt on every draw from the view's current size, so a
 * resize or a change of mode takes effect on the next frame.
 */
package com.sobot.custom.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to rounded corners, or to a circle when round-as-circle is on (avatars,
 * goods pictures).
 */
public class SobotRCImageView extends AppCompatImageView {

    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean roundAsCircle;
    /**
     * Corner radius in pixels.
     */
    private float cornerRadius = 8;

    public SobotRCImageView(Context context) {
        this(context, null);
    }

    public SobotRCImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundAsCircle(boolean roundAsCircle) {
        this.roundAsCircle = roundAsCircle;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        this.cornerRadius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        if (roundAsCircle) {
            // The circle is centred and fits the shorter side; for example, a 200 by 100 view gets
            // radius 50 around (100, 50).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // The canvas state is saved and restored so the clip applies only to the image and not to
        // anything drawn after it.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
