/*
 * Null-tolerant wrappers around Glide: each method returns quietly when the context or view is
 * null, and otherwise hands the url or resource id to Glide, which loads into the view.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads images into views (Glide).
 */
public class BitmapUtil {

    public static void display(Context context, String url, ImageView view) {
        if (view == null || context == null) {
            return;
        }
        // An empty or null url clears the view's image instead of starting a load.
        if (TextUtils.isEmpty(url)) {
            view.setImageDrawable(null);
            return;
        }
        Glide.with(context).load(url).into(view);
    }

    public static void display(Context context, int resId, ImageView view) {
        if (view == null || context == null) {
            return;
        }
        Glide.with(context).load(resId).into(view);
    }

    public static void displayBitmap(Context context, String url, ImageView view, int placeholder, int error) {
        if (view == null || context == null) {
            return;
        }
        // Unlike display, an empty url is passed on to Glide as it is.
        Glide.with(context).load(url).placeholder(placeholder).error(error).into(view);
    }

    /** A chat picture; the row's holder keeps the view it belongs to. */
    public static void displayPic(Context context, String url, ImageView view, Object holder) {
        // Delegates to display, so the same empty-url and null rules apply.
        display(context, url, view);
    }
}
