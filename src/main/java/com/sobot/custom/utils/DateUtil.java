package com.sobot.custom.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.custom.R;
import com.sobot.custom.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date text of the app's lists and forms.
 */
public class DateUtil {
    /** full time of a chat message */
    public static final String DATE_FORMAT0 = "yyyy-MM-dd HH:mm:ss";
    /** time of plans and appointments */
    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT2 = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_FORMAT3 = "yyyy-MM-dd HH:mm";
    public static final String DATE_FORMAT6 = "MM-dd HH:mm:ss";
    public static final String DATE_FORMAT8 = "MM-dd HH:mm";

    public static String toDate(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
    }

    /** A time given as millisecond text. */
    public static String toDate(String time, String pattern) {
        try {
            return toDate(Long.parseLong(time), pattern);
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    public static String longToDateStr(long time, String pattern) {
        return toDate(time, pattern);
    }

    public static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    /** A timestamp (seconds or milliseconds) as text in the pattern. */
    public static String timeStamp2Date(String seconds, String pattern) {
        if (TextUtils.isEmpty(seconds) || "null".equals(seconds)) {
            return "";
        }
        try {
            long t = Long.parseLong(seconds);
            if (t < 100000000000L) {
                t = t * 1000;
            }
            return toDate(t, pattern);
        } catch (NumberFormatException e) {
            return seconds;
        }
    }

    /**
     * "yyyy-MM-dd HH:mm[:ss]" as the list shows it: the time today, "yesterday" and the time,
     * else month, day and time (the year too when it is another year).
     */
    public static String formatDateTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            date = parse(time, "yyyy-MM-dd HH:mm");
        }
        if (date == null) {
            return time;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String hm = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        if (sameDay(c, today)) {
            return hm;
        }
        if (sameDay(c, yesterday)) {
            return MyApplication.context.getString(R.string.start_yesterday) + " " + hm;
        }
        if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * As formatDateTime(time); with showTodayTimeOnly off a time of today gets the given prefix
     * (for example "today") in front.
     */
    public static String formatDateTime(String time, boolean showTodayTimeOnly, String todayPrefix) {
        String text = formatDateTime(time);
        if (!showTodayTimeOnly && !TextUtils.isEmpty(todayPrefix) && text.length() <= 5) {
            return todayPrefix + " " + text;
        }
        return text;
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** How long ago a timestamp (seconds or milliseconds as text) was, or its date when older. */
    public static String getStandardDate(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            return "";
        }
        long t;
        try {
            t = Long.parseLong(timeStr);
        } catch (NumberFormatException e) {
            return timeStr;
        }
        if (t < 100000000000L) {
            t = t * 1000;
        }
        long diff = (System.currentTimeMillis() - t) / 1000;
        Context ctx = MyApplication.context;
        if (diff < 60) {
            return ctx.getString(R.string.start_just_now);
        } else if (diff < 3600) {
            return ctx.getString(R.string.start_minutes_ago, diff / 60);
        } else if (diff < 24 * 3600) {
            return ctx.getString(R.string.start_hours_ago, diff / 3600);
        }
        return toDate(t, "yyyy-MM-dd HH:mm");
    }

    /** The two dates of a statistics range, "yyyy-MM-dd ~ yyyy-MM-dd" (one date when equal). */
    public static String formatSelectedDate(Context context, Date start, Date end) {
        if (start == null || end == null) {
            return "";
        }
        String s = toDate(start.getTime(), "yyyy-MM-dd");
        String e = toDate(end.getTime(), "yyyy-MM-dd");
        return s.equals(e) ? s : s + " ~ " + e;
    }

    public static String formatCallRecordTime(long time) {
        return SobotCallUtils.formatCallRecordTime(MyApplication.context, time);
    }

    public static String formatCallRecordTime(String time) {
        try {
            return formatCallRecordTime(Long.parseLong(time));
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    public static String formatCallRecordTimeWithSecend(long time) {
        return SobotCallUtils.formatCallRecordTimeWithSecend(MyApplication.context, time);
    }

    public static String formatCallRecordTimeWithSecend(String time) {
        try {
            return formatCallRecordTimeWithSecend(Long.parseLong(time));
        } catch (Exception e) {
            return time == null ? "" : time;
        }
    }

    /** Date then time pickers; the chosen time goes into the view as DATE_FORMAT text. */
    public static void openTimePickerView(final Activity activity, final TextView view, Date selected) {
        final Calendar c = Calendar.getInstance();
        if (selected != null) {
            c.setTime(selected);
        }
        new DatePickerDialog(activity, (dp, year, month, day) -> {
            c.set(year, month, day);
            new TimePickerDialog(activity, (tp, hour, minute) -> {
                c.set(Calendar.HOUR_OF_DAY, hour);
                c.set(Calendar.MINUTE, minute);
                view.setText(toDate(c.getTimeInMillis(), DATE_FORMAT));
            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
