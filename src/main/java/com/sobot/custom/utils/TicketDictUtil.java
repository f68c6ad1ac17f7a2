/*
 * Maps ticket status and priority codes to display text and colours. Names come from string
 * resources through the static application context, so MyApplication.context must be set before
 * they are used. Unknown or null codes give an empty name and the fallback colour.
 */
package com.sobot.custom.utils;

import android.content.Context;
import android.graphics.Color;

import com.sobot.custom.R;
import com.sobot.custom.application.MyApplication;

/**
 * Names and colours of ticket statuses (0 not accepted, 1 accepted, 2 waiting for reply,
 * 3 resolved, 98 deleted, 99 closed) and priorities (0 low, 1 middle, 2 high, 3 urgent).
 */
public class TicketDictUtil {

    public static String getStatusName(String status) {
        int res;
        // Null is turned into "" because a switch on a null String throws; "" then falls to the
        // default case.
        switch (status == null ? "" : status) {
            case "0":
                res = R.string.sobot_not_accepted;
                break;
            case "1":
                res = R.string.sobot_accepted;
                break;
            case "2":
                res = R.string.sobot_waiting_reply;
                break;
            case "3":
                res = R.string.app_resolved;
                break;
            case "98":
                res = R.string.app_deleted;
                break;
            case "99":
                res = R.string.app_closed;
                break;
            default:
                return "";
        }
        // The text follows the app's current language resources.
        return MyApplication.context.getString(res);
    }

    /**
     * The context argument is ignored; the name always comes from the application context.
     */
    public static String getStatusName(Context context, String status) {
        return getStatusName(status);
    }

    /**
     * Status colours take the code as an int, unlike the names; 98, 99 and any unknown code share
     * the default colour.
     */
    public static int getStatusColor(int status) {
        switch (status) {
            case 0:
                return Color.parseColor("#F5A623");
            case 1:
                return Color.parseColor("#0DAEAF");
            case 2:
                return Color.parseColor("#4A90E2");
            case 3:
                return Color.parseColor("#7ED321");
            default:
                return Color.parseColor("#8B98AD");
        }
    }

    /**
     * Uses the same null handling as getStatusName.
     */
    public static String getPriorityName(String level) {
        int res;
        switch (level == null ? "" : level) {
            case "0":
                res = R.string.work_order_level_low;
                break;
            case "1":
                res = R.string.work_order_level_middle;
                break;
            case "2":
                res = R.string.work_order_level_high;
                break;
            case "3":
                res = R.string.work_order_level_urgent;
                break;
            default:
                return "";
        }
        return MyApplication.context.getString(res);
    }

    /**
     * Only high (2) and urgent (3) get their own colours; low, middle and unknown levels share the
     * default.
     */
    public static int getPriorityColor(int level) {
        switch (level) {
            case 2:
                return Color.parseColor("#F5A623");
            case 3:
                return Color.parseColor("#E94B4B");
            default:
                return Color.parseColor("#8B98AD");
        }
    }
}
