/*
 * Every public method funnels into show(). It drops a null context or empty text, moves to the
 * main thread when needed, and builds the toast on the application context. The custom variants
 * swap in an inflated layout whose icon shows only for a non-zero drawable resource.
 */
package com.sobot.widget.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.widget.R;

/**
 * Toasts: the plain system toast and the rounded custom one (text, optionally an icon above it).
 * Safe to call from any thread; empty texts are not shown.
 */
public class SobotToastUtil {

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread loaded the
     * class.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, String str) {
        show(context, str, 0, Toast.LENGTH_SHORT, false);
    }

    public static void showCustomToast(Context context, String str) {
        show(context, str, 0, Toast.LENGTH_SHORT, true);
    }

    public static void showCustomToast(Context context, String str, int drawableRes) {
        show(context, str, drawableRes, Toast.LENGTH_SHORT, true);
    }

    public static void showCustomLongToast(Context context, String str) {
        show(context, str, 0, Toast.LENGTH_LONG, true);
    }

    private static void show(final Context context, final String str, final int drawableRes,
                             final int duration, final boolean custom) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // Posts the same arguments again. On the main thread the call passes this check and
            // shows the toast.
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, str, drawableRes, duration, custom);
                }
            });
            return;
        }
        // The application context keeps the toast from holding on to an activity; the given
        // context is used only when getApplicationContext() returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Toast toast = Toast.makeText(app, str, duration);
        if (custom) {
            // Inflated without a parent, since the toast supplies its own window.
            View view = LayoutInflater.from(app).inflate(R.layout.sobot_common_custom_toast_layout, null);
            TextView text = view.findViewById(R.id.sobot_tv_content);
            ImageView icon = view.findViewById(R.id.sobot_iv_content);
            text.setText(str);
            if (drawableRes != 0) {
                icon.setImageResource(drawableRes);
                icon.setVisibility(View.VISIBLE);
            } else {
                icon.setVisibility(View.GONE);
            }
            toast.setView(view);
        }
        toast.show();
    }
}
