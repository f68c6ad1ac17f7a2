/*
 * An ImageView whose only difference is that it starts with FIT_CENTER scaling.
 * PhotoViewAttacher.update switches it to MATRIX once a picture and a size are known.
 */
package com.sobot.custom.widget.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view for full-screen pictures; zoom and taps come from a PhotoViewAttacher on it.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
