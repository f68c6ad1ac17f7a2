/*
 * Keeps three matrices: baseMatrix fits the picture into the view, suppMatrix holds the user's
 * zoom and pan on top of it, and drawMatrix is their product, which apply hands to the ImageView.
 * Gestures change only suppMatrix and then call apply. If the view has no size or drawable yet,
 * apply falls back to update, which leaves FIT_CENTER in place. The attacher takes over the view's
 * touch listener.
 */
package com.sobot.custom.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Adds pinch and double-tap zoom to an ImageView and reports single taps on the picture as
 * fractions of its width and height.
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);
    }

    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnPhotoTapListener photoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (photoTapListener != null && rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles. At scale 1 it zooms to 2 around the tap point. When already
                // zoomed in, the computed scale is below 1, so suppMatrix is simply reset to the
                // fitted picture.
                float scale = getScale() > 1f ? 1f / getScale() : 2f;
                if (scale < 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(scale, scale, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (getScale() > 1f) {
                    // Panning works only while zoomed. The scroll distances run from the previous
                    // point to the current one, so they are negated to move the picture with the
                    // finger.
                    suppMatrix.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float target = getScale() * factor;
                // The pinch factor is clamped so the zoom ends between 1 and MAX_SCALE. At scale
                // 2.5, a factor of 1.5 would reach 3.75 and is cut to 3 / 2.5 = 1.2. At 1.2, a
                // factor of 0.5 becomes 1 / 1.2, landing on 1.
                if (target < 1f) {
                    factor = 1f / getScale();
                } else if (target > MAX_SCALE) {
                    factor = MAX_SCALE / getScale();
                }
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /** Fits the current picture into the view again, dropping any zoom. */
    public void update() {
        suppMatrix.reset();
        Drawable d = imageView.getDrawable();
        // With no drawable, no laid-out width or no positive intrinsic width there is nothing to
        // fit, so the view stays on FIT_CENTER and the matrices are not used.
        if (d == null || imageView.getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        apply();
    }

    public float getScale() {
        float[] v = new float[9];
        suppMatrix.getValues(v);
        // The zoom is read from the x scale of suppMatrix alone, so 1 means the fitted size,
        // whatever baseMatrix scaled by.
        return v[Matrix.MSCALE_X];
    }

    private void apply() {
        // When the view is not yet in MATRIX mode, update is tried instead. It only calls back
        // here after switching to MATRIX, so the two cannot loop.
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            update();
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0) {
            return new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        }
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            return new RectF(0, 0, imageView.getWidth(), imageView.getHeight());
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        // Mapping the picture's own bounds through drawMatrix gives where it sits in the view. A
        // tap at x 100 in a rect from 0 to 400 is reported as 0.25.
        drawMatrix.mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true claims every event, so click listeners set on the ImageView itself never
        // fire.
        return true;
    }
}
