package com.sobot.widget.ui.calenderview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Range picking of the custom-time screens: start, end, out of range, month change. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CalendarViewTest {

    private CalendarView view;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        CalendarUtil.zone = "Asia/Shanghai";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CalendarView(activity);
        activity.setContentView(view);
        view.setOnCalendarRangeSelectListener(new CalendarView.OnCalendarRangeSelectListener() {
            @Override
            public void onCalendarSelectOutOfRange(Calendar calendar) {
                events.add("out " + calendar);
            }

            @Override
            public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
            }

            @Override
            public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
                events.add((isEnd ? "end " : "start ") + calendar);
            }
        });
        view.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                events.add("month " + year + "-" + month);
            }
        });
        // Range as the screens set it: up to a fixed "today", shown in its month.
        view.setRange(2013, 1, 1, 2024, 3, 20, "Asia/Shanghai");
        view.setSelectStartCalendar(CalendarUtil.getCalendarByLong(1709251200000L)); // 2024-03-01 00:00 +08
        events.clear();
    }

    /** Clicks the day cell with this text among the shown month's days. */
    private void click(String day) {
        List<View> found = new ArrayList<>();
        view.findViewsWithText((ArrayList<View>) (ArrayList<?>) found, day, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v.getTag() instanceof Calendar && ((TextView) v).getText().toString().equals(day)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no day " + day);
    }

    private void showMarch2024() {
        // from the current month back to March 2024 with the "<" button
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        Calendar today = CalendarUtil.getCalendarByLong(System.currentTimeMillis());
        int months = (today.getYear() - 2024) * 12 + today.getMonth() - 3;
        for (int i = 0; i < months; i++) {
            header.getChildAt(0).performClick();
        }
    }

    @Test
    public void pickingStartThenEndAndOutOfRangeDays() {
        showMarch2024();
        events.clear();
        click("5"); // the start given by the screen is kept: this ends the range
        click("12"); // a range is complete: a new one starts
        click("3"); // before the start: becomes the start
        click("20");
        click("25"); // after the range's last day
        assertEquals(List.of("end 20240305", "start 20240312", "start 20240303", "end 20240320", "out 20240325"), events);
        assertEquals(1709395200000L, CalendarUtil.of(2024, 3, 3).getTimeInMillis()); // day start in the zone
    }

    @Test
    public void monthButtonsReportTheShownMonth() {
        showMarch2024();
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        events.clear();
        header.getChildAt(2).performClick();
        header.getChildAt(0).performClick();
        header.getChildAt(0).performClick();
        assertEquals(List.of("month 2024-4", "month 2024-3", "month 2024-2"), events);
    }
}
