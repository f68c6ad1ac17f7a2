/*
 * Builds its UI in code: a header with previous and next buttons around a yyyy-MM title, a week
 * bar, and a fixed 6×7 grid. render() refills the grid from the shown month, the bounds, the
 * intercept listener and the selection. A tap goes from the cell's Calendar tag to onDayClick,
 * which checks the intercept listener, then the bounds, then moves the start or end, repaints and
 * notifies the range listener. Setters that change how a cell looks repaint at once.
 */
package com.sobot.widget.ui.calenderview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.widget.R;

import java.util.TimeZone;

/**
 * A month calendar for picking a range of days: a header to go to the previous or next month,
 * the week bar and the days of the month. The first tap picks the start, the next one the end
 * (a day before the start picks a new start); days outside the range set with
 * {@link #setRange} can't be picked.
 */
public class CalendarView extends LinearLayout {

    private static final int COLOR_TEXT = Color.parseColor("#161616");
    private static final int COLOR_DISABLED = Color.parseColor("#BDC3D1");
    private static final int COLOR_SELECTED = Color.parseColor("#0DAEAF");
    private static final int COLOR_IN_RANGE = Color.parseColor("#CCEFEF");

    private final TextView mTitle;
    /**
     * Six rows of seven cells fit any month: the latest start column is 6, and 6 + 31 = 37 cells
     * fit in 42.
     */
    private final TextView[] mDays = new TextView[42];

    /**
     * The month on screen, as a year and a month from 1 to 12. It changes only through showMonth
     * and does not depend on the selection.
     */
    private int mYear;
    private int mMonth;
    /**
     * The zone for counting today, set by setRange. While it is null or empty, today() uses
     * CalendarUtil's zone.
     */
    private String mZone;
    private Calendar mMin;
    private Calendar mMax;
    /**
     * The selection. mEnd is set only while mStart is set and only when mEnd is not before it;
     * equal start and end make a one-day range.
     */
    private Calendar mStart;
    private Calendar mEnd;

    private OnCalendarRangeSelectListener mRangeListener;
    private OnMonthChangeListener mMonthListener;
    private OnCalendarInterceptListener mInterceptListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER);
        TextView prev = cell(context, "<");
        mTitle = cell(context, "");
        TextView next = cell(context, ">");
        prev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                moveMonth(1);
            }
        });
        header.addView(prev, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        header.addView(next, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(header);

        int[] weekNames = {R.string.sobot_sun, R.string.sobot_mon, R.string.sobot_tue, R.string.sobot_wed,
                R.string.sobot_thu, R.string.sobot_fri, R.string.sobot_sat};
        LinearLayout weekBar = new LinearLayout(context);
        for (int name : weekNames) {
            TextView t = cell(context, context.getString(name));
            t.setTextColor(COLOR_DISABLED);
            weekBar.addView(t, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);

        for (int row = 0; row < 6; row++) {
            LinearLayout line = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                final TextView day = cell(context, "");
                day.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Object tag = v.getTag();
                        // Blank cells carry a null tag, so only cells showing a day reach
                        // onDayClick.
                        if (tag instanceof Calendar) {
                            onDayClick((Calendar) tag);
                        }
                    }
                });
                // Cells are stored row by row, so row 2, column 3 is index 17, the same i that
                // render() turns into a day number.
                mDays[row * 7 + col] = day;
                line.addView(day, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(line);
        }
        Calendar today = today();
        mYear = today.getYear();
        mMonth = today.getMonth();
        render();
    }

    private static TextView cell(Context context, String text) {
        TextView t = new TextView(context);
        t.setText(text);
        t.setGravity(Gravity.CENTER);
        t.setTextColor(COLOR_TEXT);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        t.setPadding(0, pad, 0, pad);
        return t;
    }

    private Calendar today() {
        TimeZone tz = TextUtils.isEmpty(mZone) ? CalendarUtil.timeZone() : TimeZone.getTimeZone(mZone);
        return CalendarUtil.of(java.util.Calendar.getInstance(tz));
    }

    public int getCurYear() {
        return today().getYear();
    }

    public int getCurMonth() {
        return today().getMonth();
    }

    public int getCurDay() {
        return today().getDay();
    }

    /** Limits the days that can be picked; today's date is counted in the given zone. */
    public void setRange(int minYear, int minYearMonth, int minYearDay,
                         int maxYear, int maxYearMonth, int maxYearDay, String zone) {
        // The zone changes only how today is counted. It doesn't move the shown month, and the
        // bounds are plain days compared by their fields.
        mZone = zone;
        mMin = CalendarUtil.of(minYear, minYearMonth, minYearDay);
        mMax = CalendarUtil.of(maxYear, maxYearMonth, maxYearDay);
        render();
    }

    public void setSelectStartCalendar(Calendar startCalendar) {
        // A new start always drops the end and reports nothing to the range listener; passing null
        // clears the selection.
        mStart = startCalendar;
        mEnd = null;
        render();
    }

    /** Sets the end of the range that starts at the selected start, and reports both days. */
    public void setSelectEndCalendar(Calendar endCalendar) {
        // Ignores the call when there is no start, the end is null or the end is before the start.
        // Unlike a tap, it consults neither the bounds nor the intercept listener.
        if (mStart == null || endCalendar == null || endCalendar.compareTo(mStart) < 0) {
            return;
        }
        mEnd = endCalendar;
        render();
        if (mRangeListener != null) {
            // Reports the start and then the end, in the same order and with the same flags that
            // two taps would produce.
            mRangeListener.onCalendarRangeSelect(mStart, false);
            mRangeListener.onCalendarRangeSelect(mEnd, true);
        }
    }

    public void clearSelectRange() {
        mStart = null;
        mEnd = null;
        render();
    }

    public void scrollToCurrent() {
        Calendar today = today();
        showMonth(today.getYear(), today.getMonth());
    }

    public void setOnCalendarRangeSelectListener(OnCalendarRangeSelectListener listener) {
        mRangeListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        render();
    }

    private void moveMonth(int delta) {
        // Counts months from year 0 so that the division handles year wraps. Month 1 of year Y
        // with delta -1 gives Y*12 - 1, which is year Y-1, month 12.
        int index = mYear * 12 + (mMonth - 1) + delta;
        showMonth(index / 12, index % 12 + 1);
    }

    private void showMonth(int year, int month) {
        // Worked out before the fields are overwritten, so showing the same month again repaints
        // without firing onMonthChange.
        boolean changed = year != mYear || month != mMonth;
        mYear = year;
        mMonth = month;
        render();
        if (changed && mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
    }

    private boolean outOfRange(Calendar c) {
        return (mMin != null && c.compareTo(mMin) < 0) || (mMax != null && c.compareTo(mMax) > 0);
    }

    private void onDayClick(Calendar c) {
        // The intercept check runs before the bound check, so an intercepted day outside the
        // bounds goes to onCalendarInterceptClick, not to onCalendarSelectOutOfRange. Neither path
        // changes the selection or repaints.
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(c)) {
            mInterceptListener.onCalendarInterceptClick(c, true);
            return;
        }
        if (outOfRange(c)) {
            if (mRangeListener != null) {
                mRangeListener.onCalendarSelectOutOfRange(c);
            }
            return;
        }
        boolean isEnd;
        // A tap starts a new range when there is no start, when a range is already complete, or
        // when the day is before the start; otherwise it ends the range. With the start on day 10,
        // tapping 8 makes 8 the new start, tapping 10 or 15 sets the end, and the next tap starts
        // over.
        if (mStart == null || mEnd != null || c.compareTo(mStart) < 0) {
            mStart = c;
            mEnd = null;
            isEnd = false;
        } else {
            mEnd = c;
            isEnd = true;
        }
        render();
        if (mRangeListener != null) {
            mRangeListener.onCalendarRangeSelect(c, isEnd);
        }
    }

    private void render() {
        mTitle.setText(mYear + "-" + (mMonth < 10 ? "0" + mMonth : mMonth));
        int first = CalendarUtil.firstWeekday(mYear, mMonth);
        int count = CalendarUtil.daysInMonth(mYear, mMonth);
        for (int i = 0; i < mDays.length; i++) {
            TextView cell = mDays[i];
            // Cell i shows day i - first + 1. For a month that starts on a Wednesday, first is 3,
            // so cells 0 to 2 stay blank and cell 3 holds day 1.
            int day = i - first + 1;
            if (day < 1 || day > count) {
                cell.setText("");
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                cell.setEnabled(false);
                continue;
            }
            Calendar c = CalendarUtil.of(mYear, mMonth, day);
            cell.setText(String.valueOf(day));
            cell.setTag(c);
            boolean disabled = outOfRange(c)
                    || (mInterceptListener != null && mInterceptListener.onCalendarIntercept(c));
            // Grey days stay enabled, so taps on them still reach onDayClick and are reported to
            // the intercept listener or the range listener.
            cell.setEnabled(true);
            cell.setTextColor(disabled ? COLOR_DISABLED : COLOR_TEXT);
            boolean edge = c.equals(mStart) || c.equals(mEnd);
            // Only days strictly between start and end count; the two ends take the edge style
            // instead.
            boolean inside = mStart != null && mEnd != null && c.compareTo(mStart) > 0 && c.compareTo(mEnd) < 0;
            if (edge) {
                cell.setBackgroundColor(COLOR_SELECTED);
                // White text also replaces the grey, so a selected day looks the same whether or
                // not it is disabled.
                cell.setTextColor(Color.WHITE);
            } else if (inside) {
                cell.setBackgroundColor(COLOR_IN_RANGE);
            } else {
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
            cell.setSelected(edge);
        }
    }

    public interface OnCalendarRangeSelectListener {
        /** A day outside the range set with setRange was tapped. */
        void onCalendarSelectOutOfRange(Calendar calendar);

        /** The picked range is shorter or longer than allowed. */
        void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange);

        void onCalendarRangeSelect(Calendar calendar, boolean isEnd);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    /**
     * The view asks this both when painting and when a day is tapped, so it has to give the same
     * answer for the same day.
     */
    public interface OnCalendarInterceptListener {
        /** @return true when the day can't be picked */
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }
}
