/*
 * Builds six NumberPickers in a horizontal row, adds only the ones type marks visible, and keeps
 * their values a consistent date. Any wheel change recomputes the days in the chosen month and
 * then pulls the time back inside the optional start and end range; setPicker and setRangDate run
 * the same steps directly. getTime reads the wheels back as text.
 */
package com.sobot.crm.weight.timePicker.view;

import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month, day, hour, minute and second wheels in a row; type says which are shown. getTime
 * gives the picked time as "yyyy-MM-dd HH:mm" (with ":ss" when seconds are shown).
 */
public class SobotCRMWheelTime {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final boolean[] type;
    private final NumberPicker year;
    private final NumberPicker month;
    private final NumberPicker day;
    private final NumberPicker hour;
    private final NumberPicker minute;
    private final NumberPicker second;
    private Calendar startDate;
    private Calendar endDate;

    public SobotCRMWheelTime(LinearLayout view, boolean[] type, int gravity, int textSize) {
        // type must hold at least six flags, since index 5 is read; hidden wheels still exist,
        // keep their values and count in the range checks.
        this.type = type;
        view.setOrientation(LinearLayout.HORIZONTAL);
        // 0 means no gravity was given, so the row is centred.
        view.setGravity(gravity == 0 ? Gravity.CENTER : gravity);
        year = add(view, type[0], DEFAULT_START_YEAR, DEFAULT_END_YEAR);
        month = add(view, type[1], 1, 12);
        day = add(view, type[2], 1, 31);
        hour = add(view, type[3], 0, 23);
        minute = add(view, type[4], 0, 59);
        second = add(view, type[5], 0, 59);
        NumberPicker.OnValueChangeListener dayUpdater = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
                clampToRange();
            }
        };
        year.setOnValueChangedListener(dayUpdater);
        month.setOnValueChangedListener(dayUpdater);
        day.setOnValueChangedListener(dayUpdater);
        hour.setOnValueChangedListener(dayUpdater);
        minute.setOnValueChangedListener(dayUpdater);
        second.setOnValueChangedListener(dayUpdater);
    }

    private NumberPicker add(LinearLayout parent, boolean shown, int min, int max) {
        NumberPicker picker = new NumberPicker(parent.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // Zero width with weight 1 makes the shown wheels share the row's width equally.
        picker.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        if (shown) {
            parent.addView(picker);
        }
        return picker;
    }

    /**
     * month is 0-based as in Calendar.
     */
    public void setPicker(int y, int m, int d, int h, int min, int s) {
        year.setValue(y);
        month.setValue(m + 1);
        // The day limit is updated for the new year and month before the day is set, so the day
        // range fits that month.
        updateDays();
        day.setValue(d);
        hour.setValue(h);
        minute.setValue(min);
        second.setValue(s);
        clampToRange();
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        // A null bound leaves that end of the year wheel at its default and turns off that side of
        // the range check.
        year.setMinValue(startDate != null ? startDate.get(Calendar.YEAR) : DEFAULT_START_YEAR);
        year.setMaxValue(endDate != null ? endDate.get(Calendar.YEAR) : DEFAULT_END_YEAR);
        clampToRange();
    }

    private void updateDays() {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are 0-based, hence the minus one; month wheel 2 gives 29 days in a leap
        // year and 28 otherwise, and month 4 gives 30.
        c.set(year.getValue(), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void clampToRange() {
        Calendar now = current();
        // The comparison uses the full wheel time, seconds included, even when the seconds wheel
        // is hidden.
        if (startDate != null && now.before(startDate)) {
            set(startDate);
        } else if (endDate != null && now.after(endDate)) {
            set(endDate);
        }
    }

    private void set(Calendar c) {
        year.setValue(c.get(Calendar.YEAR));
        month.setValue(c.get(Calendar.MONTH) + 1);
        // As in setPicker, the day limit must match the bound's month before its day is applied.
        updateDays();
        day.setValue(c.get(Calendar.DAY_OF_MONTH));
        hour.setValue(c.get(Calendar.HOUR_OF_DAY));
        minute.setValue(c.get(Calendar.MINUTE));
        second.setValue(c.get(Calendar.SECOND));
    }

    private Calendar current() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes milliseconds and all other fields, so only the wheel values take part in
        // the comparison.
        c.clear();
        c.set(year.getValue(), month.getValue() - 1, day.getValue(), hour.getValue(), minute.getValue(), second.getValue());
        return c;
    }

    public String getTime() {
        // Hour and minute are always included, shown or not; %02d pads, so minute 5 becomes 05,
        // and Locale.ENGLISH keeps the digits ASCII.
        String time = String.format(Locale.ENGLISH, "%04d-%02d-%02d %02d:%02d", year.getValue(), month.getValue(), day.getValue(), hour.getValue(), minute.getValue());
        if (type[5]) {
            time += String.format(Locale.ENGLISH, ":%02d", second.getValue());
        }
        return time;
    }
}
