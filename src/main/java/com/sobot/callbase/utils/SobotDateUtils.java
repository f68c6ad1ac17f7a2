/*
 * Builds day, week, month and year boundaries as epoch milliseconds in a chosen zone, and formats
 * times and call durations as text. Every range helper starts from calendar(zone), which is "now"
 * in that zone, then moves the date and snaps it with startOfDay (00:00:00.000) or endOfDay
 * (23:59:59.999). Week helpers build on getWeekStart, so all of them agree on Monday as the first
 * day. openTimePickerView wraps the picker widget with fixed columns and labels.
 */
package com.sobot.callbase.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.sobot.callbase.widget.timePicker.SobotTimePickerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers of the call center. The range helpers take the agent's time zone id
 * ("" for the device zone) and return milliseconds.
 */
public class SobotDateUtils {

    /**
     * One shared formatter instance using the device locale and zone.
     */
    public static final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final String YMDHM = "yyyy-MM-dd HH:mm";

    /**
     * An empty or null zone means the device's default zone.
     */
    private static Calendar calendar(String zone) {
        if (!TextUtils.isEmpty(zone)) {
            return Calendar.getInstance(TimeZone.getTimeZone(zone));
        }
        return Calendar.getInstance();
    }

    /**
     * Mutates and returns the same Calendar so calls can be chained.
     */
    private static Calendar startOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * The end is inclusive, the last millisecond of the day.
     */
    private static Calendar endOfDay(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 23);
        c.set(Calendar.MINUTE, 59);
        c.set(Calendar.SECOND, 59);
        c.set(Calendar.MILLISECOND, 999);
        return c;
    }

    public static long getDayStart(String zone) {
        return startOfDay(calendar(zone)).getTimeInMillis();
    }

    public static long getDayEnd(String zone) {
        return endOfDay(calendar(zone)).getTimeInMillis();
    }

    /**
     * The date is read in the given zone, so the same instant can fall on different days for
     * different zones.
     */
    public static long getDayStart(Date date, String zone) {
        Calendar c = calendar(zone);
        c.setTime(date);
        return startOfDay(c).getTimeInMillis();
    }

    public static long getDayEnd(Date date, String zone) {
        Calendar c = calendar(zone);
        c.setTime(date);
        return endOfDay(c).getTimeInMillis();
    }

    public static long getYesterDayStart(String zone) {
        Calendar c = calendar(zone);
        // Adding -1 to DAY_OF_MONTH rolls across month and year bounds, so March 1 gives the last
        // day of February.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return startOfDay(c).getTimeInMillis();
    }

    public static long getYesterDayEnd(String zone) {
        Calendar c = calendar(zone);
        c.add(Calendar.DAY_OF_MONTH, -1);
        return endOfDay(c).getTimeInMillis();
    }

    /**
     * Weeks start on Monday.
     */
    public static long getWeekStart(String zone) {
        Calendar c = calendar(zone);
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7 and Monday is 2, so Wednesday (4) steps
        // back 2 days and Sunday steps back 6; the Calendar's own first-day-of-week setting is not
        // used.
        int back = dayOfWeek == Calendar.SUNDAY ? 6 : dayOfWeek - Calendar.MONDAY;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return startOfDay(c).getTimeInMillis();
    }

    public static long getWeekEnd(String zone) {
        Calendar c = calendar(zone);
        // Starts from this week's Monday 00:00, then adds 6 days to reach Sunday.
        c.setTimeInMillis(getWeekStart(zone));
        c.add(Calendar.DAY_OF_MONTH, 6);
        return endOfDay(c).getTimeInMillis();
    }

    public static long getLastWeekStart(String zone) {
        Calendar c = calendar(zone);
        c.setTimeInMillis(getWeekStart(zone));
        // Monday 00:00 minus 7 days is already at the start of the day, so no snapping is needed.
        c.add(Calendar.DAY_OF_MONTH, -7);
        return c.getTimeInMillis();
    }

    public static long getLastWeekEnd(String zone) {
        Calendar c = calendar(zone);
        c.setTimeInMillis(getWeekStart(zone));
        // The day before this Monday is last week's Sunday, snapped to its last millisecond.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return endOfDay(c).getTimeInMillis();
    }

    public static long getMonthStart(String zone) {
        Calendar c = calendar(zone);
        c.set(Calendar.DAY_OF_MONTH, 1);
        return startOfDay(c).getTimeInMillis();
    }

    public static long getMonthEnd(String zone) {
        Calendar c = calendar(zone);
        // getActualMaximum gives the real length of the current month, for example 29 for February
        // in a leap year.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return endOfDay(c).getTimeInMillis();
    }

    public static long getLastMonthStart(String zone) {
        Calendar c = calendar(zone);
        // Moving to day 1 before subtracting a month avoids clamping, for example March 31 minus
        // one month.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, -1);
        return startOfDay(c).getTimeInMillis();
    }

    public static long getLastMonthEnd(String zone) {
        Calendar c = calendar(zone);
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The first of this month minus one day is the last day of last month, for example March
        // 15 → March 1 → February 28 or 29.
        c.add(Calendar.DAY_OF_MONTH, -1);
        return endOfDay(c).getTimeInMillis();
    }

    /**
     * The start of the day one year back.
     */
    public static long getLastYear(String zone) {
        Calendar c = calendar(zone);
        // Subtracting a year from February 29 gives February 28, since Calendar clamps to the
        // month's length.
        c.add(Calendar.YEAR, -1);
        return startOfDay(c).getTimeInMillis();
    }

    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        // A new formatter per call, in the device locale and default zone.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm" of a time in milliseconds, in the given zone.
     */
    public static String formatYMDHM(long time, String zone) {
        // Zero or negative times are treated as unset and give "".
        if (time <= 0) {
            return "";
        }
        SimpleDateFormat format = new SimpleDateFormat(YMDHM, Locale.getDefault());
        if (!TextUtils.isEmpty(zone)) {
            format.setTimeZone(TimeZone.getTimeZone(zone));
        }
        return format.format(new Date(time));
    }

    /**
     * Seconds as MM:SS, with HH: in front from one hour on; 0 or less gives 00:00.
     */
    public static String formatCallTimeDuration(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        StringBuilder sb = new StringBuilder();
        // 3725 seconds gives "01:" for the hour, then 62 % 60 = "02" minutes and "05" seconds:
        // "01:02:05"; 125 seconds gives "02:05" with no hour part.
        if (duration / 3600 > 0) {
            sb.append(String.format(Locale.US, "%02d", duration / 3600)).append(":");
        }
        sb.append(String.format(Locale.US, "%02d", duration / 60 % 60));
        sb.append(":").append(String.format(Locale.US, "%02d", duration % 60));
        return sb.toString();
    }

    /**
     * Seconds as MM:SS (minutes not wrapped at the hour), as the recording player shows it.
     */
    public static String formatCallTimeDurationTwo(long duration) {
        if (duration <= 0) {
            return "00:00";
        }
        // 3725 seconds gives "62:05" because minutes keep counting past 60.
        return String.format(Locale.US, "%02d:%02d", duration / 60, duration % 60);
    }

    /**
     * Opens a year-to-minute picker between start and end, preset to date.
     */
    /** As below, starting at the given date. */
    public static void openTimePickerView(Context context, View view, java.util.Date date, Calendar start, Calendar end,
                                          String title, SobotTimePickerView.OnTimeSelectListener listener) {
        // A null date leaves the picker at the current time.
        Calendar c = Calendar.getInstance();
        if (date != null) {
            c.setTime(date);
        }
        openTimePickerView(context, view, c, start, end, title, listener);
    }

    public static void openTimePickerView(Context context, View view, Calendar date, Calendar start, Calendar end,
                                          String title, SobotTimePickerView.OnTimeSelectListener listener) {
        // Five of the six columns are enabled with empty labels; start and end bound what can be
        // picked.
        SobotTimePickerView pvTime = new SobotTimePickerView.Builder(context, listener)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setDate(date)
                .setRangDate(start, end)
                .setTitleText(title)
                .build();
        pvTime.show(view);
    }
}
