/*
 * Draws a white rounded card with a drop shadow behind its children, inset so the shadow stays
 * inside the view bounds. The constructor derives the corner radius and shadow size from display
 * density and pads the content by the same inset that onDraw uses, so children sit on the card.
 */
package com.sobot.callbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame drawing a soft shadow around a white rounded card that holds its children.
 */
public class SobotShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float radius;
    private final float shadow;

    public SobotShadowLayout(Context context) {
        this(context, null);
    }

    public SobotShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SobotShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 8 * density;
        shadow = 4 * density;
        // Without this a FrameLayout skips onDraw, and no card would appear.
        setWillNotDraw(false);
        // Forces software rendering so the shadow layer on the paint is drawn for the rectangle.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(shadow, 0, shadow / 2, 0x33000000);
        // Example: at density 2, shadow is 8 px, radius is 16 px, and padding and inset are both
        // 12 px.
        int pad = (int) (shadow * 1.5f);
        setPadding(pad, pad, pad, pad);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = shadow * 1.5f;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawRoundRect(rect, radius, radius, paint);
        super.onDraw(canvas);
    }
}
