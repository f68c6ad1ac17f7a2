/*
 * Builds the day type from a java.util.Calendar, an instant or plain fields, and gives the grid a
 * month's length and the weekday it starts on. Instants are read in the zone the shared static
 * zone field names; it is looked up on every call, so changing it affects all views at once.
 */
package com.sobot.widget.ui.calenderview;

import android.text.TextUtils;

import java.util.TimeZone;

/** Date helpers of the calendar view. */
public final class CalendarUtil {

    /** Time zone id the calendars count days in; empty means the device's zone. Shared by all. */
    public static String zone = "";

    private CalendarUtil() {
    }

    static TimeZone timeZone() {
        // TimeZone.getTimeZone falls back to GMT for an id it doesn't recognise.
        return TextUtils.isEmpty(zone) ? TimeZone.getDefault() : TimeZone.getTimeZone(zone);
    }

    /** The day that holds the given instant, in {@link #zone}. */
    public static Calendar getCalendarByLong(long millis) {
        java.util.Calendar c = java.util.Calendar.getInstance(timeZone());
        c.setTimeInMillis(millis);
        return of(c);
    }

    static Calendar of(java.util.Calendar c) {
        Calendar calendar = new Calendar();
        calendar.setYear(c.get(java.util.Calendar.YEAR));
        calendar.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        return calendar;
    }

    static Calendar of(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    static int daysInMonth(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        // The default zone does no harm here, because only the month's fields are read, not an
        // instant.
        c.set(year, month - 1, 1);
        return c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
    }

    /** 0 = Sunday ... 6 = Saturday. */
    static int firstWeekday(int year, int month) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives the grid's
        // column.
        return c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
    }
}
