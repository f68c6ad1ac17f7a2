/*
 * Clips the image to rounded corners by drawing a black rounded rectangle into an off-screen
 * layer, then drawing the image with SRC_IN so only pixels inside that mask survive. The radius
 * comes from the styleable attribute, falling back to a density-scaled default, and can be
 * replaced with setCornerRadius. Non-bitmap drawables, or a radius of zero or less, draw
 * unchanged.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.sobot.custom.R;

/**
 * ImageView that draws bitmap drawables with rounded corners.
 */

public class RoundedImageView extends ImageView {

    private float cornerRadius;

    /**
     * Leaves cornerRadius at 0, so the image draws unrounded until setCornerRadius is called.
     */
    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Truncates the density, so 2.75 becomes 2 and 1.5 becomes 1.
        int windowsLong = (int) dm.density;
        // default radius derived from the logo size and the screen density
        int defaultRadius = context.getResources().getDimensionPixelSize(R.dimen.list_logo_size);
        // Integer math: a 42px logo at density 3 gives 3*42/14 = 9px.
        defaultRadius = windowsLong * defaultRadius / 14;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundedImageView);
        if (typedArray != null) {
            this.cornerRadius = typedArray.getDimension(0, defaultRadius);
            typedArray.recycle();
        }
    }

    /**
     * The new radius is used at the next draw; nothing here requests a redraw.
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();

        if (drawable instanceof BitmapDrawable && cornerRadius > 0) {

            Paint paint = ((BitmapDrawable) drawable).getPaint();
            Rect bounds = drawable.getBounds();

            final RectF rectF = new RectF(bounds);

            // Create an off-screen bitmap to the layer, which we can use for
            // masking.
            int saveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);

            // Moves the bounds into view coordinates so the mask lines up with where the image
            // matrix places the bitmap.
            getImageMatrix().mapRect(rectF);
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);

            /*
             * Fill in the canvas with a mask (our rectangular bitmap)
             */
            paint.setColor(Color.BLACK);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // Saved because the paint belongs to the drawable itself; restoring it after drawing
            // keeps later draws unmasked.
            Xfermode xferMode = paint.getXfermode();

            /*
             * Only paint over pixels that overlap with our previous mask
             */
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            super.onDraw(canvas);

            paint.setXfermode(xferMode);
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }
}
