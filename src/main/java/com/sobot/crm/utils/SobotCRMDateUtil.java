/*
 * Formats millisecond timestamps for display in the device's default locale and time zone.
 * formatCallRecordTime picks one of three formats by comparing the timestamp's calendar day with
 * today and with yesterday.
 */
package com.sobot.crm.utils;

import android.content.Context;

import com.sobot.crm.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the customer screens.
 */
public class SobotCRMDateUtil {
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT_HM = "HH:mm";

    public static String toDate(long time, String pattern) {
        // A new SimpleDateFormat is made on each call, so no instance of that non-thread-safe
        // class is ever shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /**
     * A call's time: only the time today, "yesterday" and the time, else the date and time.
     */
    public static String formatCallRecordTime(Context context, long time) {
        Calendar today = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(time);
        if (sameDay(today, then)) {
            return toDate(time, DATE_FORMAT_HM);
        }
        // Stepping today back by one day handles year boundaries. On 1 January, yesterday becomes
        // 31 December of the previous year, and sameDay compares the year as well.
        today.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(today, then)) {
            return context.getResources().getString(R.string.sobot_call_yesterday) + " " + toDate(time, DATE_FORMAT_HM);
        }
        // Anything older than yesterday, and any future day after today, gets the date with hours
        // and minutes.
        return toDate(time, DATE_FORMAT2);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
