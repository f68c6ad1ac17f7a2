/*
 * Holds one day as a year, a month from 1 to 12 and a day, and orders and compares days by those
 * three fields alone. getTimeInMillis gives the instant the day starts, in whatever zone
 * CalendarUtil.timeZone() returns at call time.
 */
package com.sobot.widget.ui.calenderview;

import java.io.Serializable;

/** A day of the calendar (month 1-12), in the zone of {@link CalendarUtil#zone}. */
public final class Calendar implements Serializable, Comparable<Calendar> {

    private int year;
    private int month;
    private int day;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Start of this day, in the calendar's zone. */
    public long getTimeInMillis() {
        java.util.Calendar c = java.util.Calendar.getInstance(CalendarUtil.timeZone());
        // clear() zeroes every field, so no time of day from getInstance() leaks into the result.
        c.clear();
        // java.util.Calendar counts months from 0, so month 3 is set as 2.
        c.set(year, month - 1, day, 0, 0, 0);
        return c.getTimeInMillis();
    }

    @Override
    public int compareTo(Calendar other) {
        if (year != other.year) return year < other.year ? -1 : 1;
        if (month != other.month) return month < other.month ? -1 : 1;
        return Integer.compare(day, other.day);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && compareTo((Calendar) o) == 0;
    }

    @Override
    public int hashCode() {
        // Packs the fields as the number yyyyMMdd: year 1, month 3, day 5 gives 10305. Days that
        // are equal under compareTo always get the same hash.
        return (year * 100 + month) * 100 + day;
    }

    /** yyyyMMdd */
    @Override
    public String toString() {
        return year + "" + (month < 10 ? "0" + month : month) + (day < 10 ? "0" + day : day);
    }
}
