/*
 * Loads images into views through Glide from a URL, a Uri or a resource id. A load is skipped when
 * the context or view is missing, or when the Activity is finishing or destroyed. compress decodes
 * a local image file into a Bitmap, optionally subsampled by a power of two toward screen size.
 */
package com.sobot.pictureframe;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片显示（交给 Glide）与本地图片解码
 */
public class SobotBitmapUtil {

    public static void display(Context context, String url, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(url).into(imageView);
        }
    }

    public static void display(Context context, Uri uri, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(uri).into(imageView);
        }
    }

    public static void display(Context context, int resId, ImageView imageView) {
        if (canLoad(context, imageView)) {
            Glide.with(context).load(resId).into(imageView);
        }
    }

    public static void display(Context context, String url, ImageView imageView, int placeholderResId, int errorResId) {
        if (canLoad(context, imageView)) {
            RequestOptions options = new RequestOptions();
            // An id of 0 means none, so only non-zero ids are applied. For example, (url, view, 0,
            // errId) sets only the error image.
            if (placeholderResId != 0) {
                options = options.placeholder(placeholderResId);
            }
            if (errorResId != 0) {
                options = options.error(errorResId);
            }
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

    private static boolean canLoad(Context context, ImageView imageView) {
        if (context == null || imageView == null) {
            return false;
        }
        // Glide refuses to start a load for a destroyed Activity, so finishing or destroyed
        // Activities are skipped. Non-Activity contexts, such as the application, always pass.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }

    /**
     * 解码本地图片；isCompress 为 true 时按屏幕大小采样缩小
     */
    public static Bitmap compress(String path, Context context, boolean isCompress) {
        // A null path returns null. An unreadable file also ends in null, from BitmapFactory.
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (isCompress && context != null) {
            // This first pass reads only the image size, without decoding pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int sample = 1;
            // A failed size read leaves the dimensions at zero or below, so the sample stays at 1.
            if (options.outWidth > 0 && options.outHeight > 0) {
                // The sample doubles only while halving once more still leaves both sides at least
                // screen size. Example: a 4320x7680 image on a 1080x1920 screen. 2160/3840 passes,
                // giving 2. 1080/1920 passes, giving 4. 540 fails, so the decode comes out at
                // 1080x1920.
                while (options.outWidth / (sample * 2) >= dm.widthPixels && options.outHeight / (sample * 2) >= dm.heightPixels) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            // The second pass decodes pixels, with the power-of-two sample the loop found, or 1.
            options.inSampleSize = sample;
        }
        return BitmapFactory.decodeFile(path, options);
    }
}
