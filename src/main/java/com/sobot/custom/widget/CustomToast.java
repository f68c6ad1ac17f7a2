/*
 * Builds custom-layout toasts through one shared SafeToast instance. Each makeText variant cancels
 * the current instance, clears the singleton and creates a fresh one from the application context,
 * so a toast still on screen is withdrawn before the next is prepared. The variants differ in
 * layout, icon and duration. All centre the toast and return it without showing it, so the caller
 * must call show().
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.custom.R;

public class CustomToast {

    static class SafeToast extends Toast {
        /**
         * volatile so the double-checked locking in getSingleton publishes a fully constructed
         * instance to other threads.
         */
        private static volatile SafeToast singleton = null;

        /**
         * Creates the instance only when the field is null, checking again inside the class lock
         * so that concurrent callers of this method construct only one.
         */
        private static SafeToast getSingleton(Context context) {
            if (singleton == null) {
                synchronized (SafeToast.class) {
                    if (singleton == null) {
                        singleton = new SafeToast(context);
                    }
                }
            }
            return singleton;
        }

        private SafeToast(Context context) {
            super(context);
        }

        @Override
        public void show() {
            try {
                super.show();
            } catch (Exception ignored) {
            }
        }
    }

    public static Toast makeText(Context context, int resStr,
                                 int duration) {
        // The first fetch supplies the toast to cancel; if none existed, a new one is created and
        // cancelled straight away before the field is reset.
        SafeToast toast = SafeToast.getSingleton(context.getApplicationContext());
        toast.cancel();
        SafeToast.singleton = null;
        toast = SafeToast.getSingleton(context.getApplicationContext());

        // The view is inflated with the caller's context, while the toast itself holds the
        // application context.
        View view = View.inflate(context,
                R.layout.custom_toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        // resStr is a string resource id, resolved by setText(int).
        tv.setText(resStr);

        ImageView tv_content = (ImageView) view.findViewById(R.id.iv_content);
        tv_content.setImageResource(R.drawable.pop_warning_attention);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    public static Toast makeText(Context context, CharSequence text,
                                 int duration) {
        SafeToast toast = SafeToast.getSingleton(context.getApplicationContext());
        toast.cancel();
        SafeToast.singleton = null;
        toast = SafeToast.getSingleton(context.getApplicationContext());

        View view = View.inflate(context,
                R.layout.custom_toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText(text);

        ImageView tv_content = (ImageView) view.findViewById(R.id.iv_content);
        tv_content.setImageResource(R.drawable.pop_warning_attention);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Same as the text variant, except the icon comes from resId instead of the fixed warning
     * drawable.
     */
    public static Toast makeText(Context context, CharSequence text,
                                 int duration, int resId) {
        SafeToast toast = SafeToast.getSingleton(context.getApplicationContext());
        toast.cancel();
        SafeToast.singleton = null;
        toast = SafeToast.getSingleton(context.getApplicationContext());

        View view = View.inflate(context,
                R.layout.custom_toast_layout, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content);
        tv.setText(text);

        ImageView tv_content = (ImageView) view.findViewById(R.id.iv_content);
        tv_content.setImageResource(resId);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(duration);
        return toast;
    }

    /**
     * Uses a text-only layout with no icon and a fixed LENGTH_SHORT duration.
     */
    public static Toast makeText(Context context, CharSequence text) {
        SafeToast toast = SafeToast.getSingleton(context.getApplicationContext());
        toast.cancel();
        SafeToast.singleton = null;
        toast = SafeToast.getSingleton(context.getApplicationContext());

        View view = View.inflate(context,
                R.layout.custom_toast_layout1, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content_only);
        tv.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    /**
     * Uses its own text-only layout and a fixed LENGTH_LONG duration.
     */
    public static Toast makeTextNew(Context context, CharSequence text) {
        SafeToast toast = SafeToast.getSingleton(context.getApplicationContext());
        toast.cancel();
        SafeToast.singleton = null;
        toast = SafeToast.getSingleton(context.getApplicationContext());

        View view = View.inflate(context,
                R.layout.custom_toast_layout_new, null);
        TextView tv = (TextView) view.findViewById(R.id.tv_content_only);
        tv.setText(text);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        return toast;
    }
}
