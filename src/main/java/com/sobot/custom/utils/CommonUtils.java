package com.sobot.custom.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sobot.callsdk.v1.activity.SobotCallStatusActivity;
import com.sobot.custom.application.MyApplication;

import java.io.File;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * Small helpers the screens share: URL coding, text resources, the copy popup, the call screen.
 */
public class CommonUtils {

    public interface CopyListener {
        void onCopy();
    }

    /** URL-decodes the text (UTF-8); the text itself when it cannot be decoded. */
    public static String decodeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    /** URL-encodes the text (UTF-8). */
    public static String encode(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }

    /** Encodes only the non-ASCII characters of a URL, keeping its structure. */
    public static String encodeZh(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : url.toCharArray()) {
            if (c > 127) {
                try {
                    sb.append(URLEncoder.encode(String.valueOf(c), "UTF-8"));
                } catch (Exception e) {
                    sb.append(c);
                }
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** A shortened token for log and report lines (first and last four characters). */
    public static String getShortToken(String token) {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        if (token.length() <= 8) {
            return token;
        }
        return token.substring(0, 4) + "..." + token.substring(token.length() - 4);
    }

    /** The app's storage root for downloaded files (ends with a separator). */
    public static String getSDCardRootPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** Closes every open screen of the app. */
    public static void exitSobotApp() {
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().finishAllActivities();
        }
    }

    public static String getString(int resId) {
        return MyApplication.context.getResources().getString(resId);
    }

    public static String[] getStringArray(int resId) {
        return MyApplication.context.getResources().getStringArray(resId);
    }

    public static void removeSelfFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * A small popup above the anchor (layoutRes); tapping it copies text to the clipboard, tells
     * the listener and closes.
     */
    public static void showPopWindows(final Activity activity, View anchor, final String text, int xOffDp, int yOffDp,
                                      int layoutRes, final CopyListener listener, PopupWindow.OnDismissListener dismissListener) {
        View content = LayoutInflater.from(activity).inflate(layoutRes, null);
        final PopupWindow popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(dismissListener);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText(null, text));
                }
                if (listener != null) {
                    listener.onCopy();
                }
                popupWindow.dismiss();
            }
        });
        popupWindow.showAsDropDown(anchor, ScreenUtils.dip2px(activity, xOffDp), -ScreenUtils.dip2px(activity, yOffDp) - anchor.getHeight());
    }

    /**
     * Opens the call screen to call a customer back from the CRM records (the customer's number
     * through the company's center number).
     */
    public static void startCallPhoneActivity(Activity activity, String centerNum, String numberIdStr, String img, String nick,
                                              int billingmodel, String uid, String numberIdCrm) {
        if (activity == null) {
            return;
        }
        Intent intent = SobotCallStatusActivity.initIntent(activity, numberIdStr, centerNum, nick);
        intent.putExtra("img", img);
        intent.putExtra("nick", nick);
        intent.putExtra("uid", uid);
        intent.putExtra("billingmodel", billingmodel);
        intent.putExtra("numberIdCrm", numberIdCrm);
        activity.startActivity(intent);
    }

    /** Shows a picker over the texts; the choice goes to the listener. */
    public static void showWheelPickerDialog(android.app.Activity activity, java.util.List<String> items, int selected,
                                             com.sobot.custom.widget.WheelPickerDialog.OnSelectedListener listener) {
        new com.sobot.custom.widget.WheelPickerDialog(activity, items, selected, listener).show();
    }
}
