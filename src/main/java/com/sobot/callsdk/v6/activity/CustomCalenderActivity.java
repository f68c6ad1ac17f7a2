/*
 * Lets the user pick a date range on a calendar limited from 1 January 2013 to today, preselecting
 * any startTime or endTime passed in. The range listener keeps startTime and endTime in
 * milliseconds and shows them as "start / end", with the time zone from CommonUtils applied to
 * both the calendar and the date formatter. The right title button clears the choice, and the done
 * button returns startDate and endDate with result code 1.
 */
package com.sobot.callsdk.v6.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.widget.ui.calenderview.Calendar;
import com.sobot.widget.ui.calenderview.CalendarLayout;
import com.sobot.widget.ui.calenderview.CalendarUtil;
import com.sobot.widget.ui.calenderview.CalendarView;

import java.util.TimeZone;

/**
 * 类描述：自定义日历
 */
public class CustomCalenderActivity extends SobotCallBaseActivity implements CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarRangeSelectListener, CalendarView.OnMonthChangeListener, View.OnClickListener {

    private CalendarView mCalendarView;
    private TextView tv_date;
    private TextView tv_calender;

    private CalendarLayout mCalendarLayout;
    /**
     * -1 means not set, 0 means the end was cleared after a new start; the checks below only trust
     * values above 0.
     */
    private long startTime = -1;
    private long endTime = -1;
    private int mCalendarHeight;
    private Button done_button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    TextView sobot_text_title;

    @Override
    protected void initView() {
        if (getIntent() != null) {
            startTime = getIntent().getLongExtra("startTime", -1);
            endTime = getIntent().getLongExtra("endTime", -1);
        }

        // The zone must be read before CalendarUtil.zone and setRange use it below.
        zone = CommonUtils.getTimeZone();
        done_button = (Button) findViewById(R.id.done_button);

        done_button.setOnClickListener(this);
        sobot_text_title = (TextView) findViewById(R.id.sobot_text_title);
        sobot_text_title.setVisibility(View.VISIBLE);
        sobot_text_title.setText(R.string.call_pick_time_custom);

        TextView tv_right = (TextView) findViewById(com.sobot.widget.R.id.sobot_tv_right);
        tv_right.setText(R.string.sobot_call_cancel);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_calender = (TextView) findViewById(R.id.tv_calender);
        mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
        //修改时区
        if (!TextUtils.isEmpty(zone)) {
            // A static field, so the zone applies to every calendar in the process, not just this
            // screen.
            CalendarUtil.zone = zone;
        }
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarRangeSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarHeight = dipToPx(this, 46);

        // Dates after today fall outside the range and go to onSelectOutOfRange instead of the
        // range listener.
        mCalendarView.setRange(2013, 1, 1,
                mCalendarView.getCurYear(),
                mCalendarView.getCurMonth(),
                mCalendarView.getCurDay(), zone);

        // Only positive extras are preselected, so the -1 default leaves the calendar empty.
        if (startTime > 0) {
            mCalendarView.setSelectStartCalendar(CalendarUtil.getCalendarByLong(startTime));
        }
        if (endTime > 0) {
            mCalendarView.setSelectEndCalendar(CalendarUtil.getCalendarByLong(endTime));
        }

        // Posted so the scroll runs after the view has been laid out.
        mCalendarView.post(new Runnable() {
            @Override
            public void run() {
                mCalendarView.scrollToCurrent();
            }
        });
    }

    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round: 46 dp at density 2.75 is 126.5, which becomes 127.
        return (int) (dpValue * scale + 0.5f);
    }

    private String zone;

    @Override
    protected void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        String date_formate = getString("call_date_formate");
        // Replaces "yyyy" and "MM" with the plain numbers, so March shows as 3 with no leading
        // zero.
        tv_calender.setText(date_formate.replace("yyyy", year + "").replace("MM", month + ""));
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_custom_calender;
    }


    @Override
    public void onMonthChange(final int year, final int month) {
        // The text update is posted to the UI thread, whichever thread reports the month change.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String date_formate = getString("call_date_formate");
                tv_calender.setText(date_formate.replace("yyyy", year + "").replace("MM", month + ""));
            }
        });

    }

    @Override
    public void onCalendarSelectOutOfRange(Calendar calendar) {

    }

    @Override
    public void onSelectOutOfRange(Calendar calendar, boolean isOutOfMinRange) {
        // Reports the date and whether it is before the minimum or after the maximum of the range.
        Toast.makeText(this, calendar.toString() + (isOutOfMinRange ? "小于最小选择范围" : "超过最大选择范围"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        if (!TextUtils.isEmpty(zone)) {
            // ymd is a shared formatter, so setting its zone here affects its other users as well.
            SobotDateUtils.ymd.setTimeZone(TimeZone.getTimeZone(zone));
        }
        if (isEnd) {
            endTime = calendar.getTimeInMillis();
            if (startTime > 0) {
                tv_date.setText(SobotDateUtils.ymd.format(startTime) + " / " + SobotDateUtils.ymd.format(endTime));
            } else {
                // An end picked with no start shows as " / end".
                tv_date.setText(" / " + SobotDateUtils.ymd.format(endTime));
            }

        } else {
            //再次点击开始日期时当作结束日期
            if (startTime == calendar.getTimeInMillis()) {
                // Tapping the current start date again also makes it the end, giving a one-day
                // range.
                endTime = calendar.getTimeInMillis();
            } else {
                startTime = calendar.getTimeInMillis();
                // A new start clears the end to 0, so the text shows "start / " until an end is
                // picked.
                endTime = 0;
            }

            if (endTime > 0) {
                tv_date.setText(SobotDateUtils.ymd.format(startTime) + " / " + SobotDateUtils.ymd.format(endTime));
            } else {
                tv_date.setText(SobotDateUtils.ymd.format(startTime) + " / ");
            }
        }
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // No date is blocked.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        Toast.makeText(this, calendar.toString() + "拦截" + (isClick ? "不可点击" : "设定为无效日期"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.sobot.widget.R.id.sobot_tv_right) {
            // Cancel only clears the selection and resets both times to -1; the screen stays open.
            mCalendarView.clearSelectRange();
            tv_date.setText(" ");
            startTime = -1;
            endTime = -1;
        } else if (v.getId() == R.id.done_button) {

            Intent intent = new Intent();
            // Unpicked values come back as -1, or 0 when a new start cleared the end.
            intent.putExtra("startDate", startTime);
            intent.putExtra("endDate", endTime);
            setResult(1, intent);
            finish();
        }

    }
}
