/*
 * Picks a date range for telemarketing queries. Any "startTime"/"endTime" extras in milliseconds
 * are preselected in a calendar limited to days from 2013-01-01 through today. Range-select
 * callbacks update `startTime` and `endTime` and show them in `tv_date`, formatted in the
 * configured time zone. The right title button clears the range, and the done button returns
 * result code 1 with "startDate"/"endDate" extras before finishing.
 */
package com.sobot.telemarketing.activity;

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
import com.sobot.telemarketing.R;
import com.sobot.widget.ui.calenderview.Calendar;
import com.sobot.widget.ui.calenderview.CalendarLayout;
import com.sobot.widget.ui.calenderview.CalendarUtil;
import com.sobot.widget.ui.calenderview.CalendarView;

import java.util.TimeZone;

public class SobotTMCalenderActivity extends SobotTMBaseActivity implements CalendarView.OnCalendarInterceptListener, CalendarView.OnCalendarRangeSelectListener,
        CalendarView.OnMonthChangeListener, View.OnClickListener {

    private CalendarLayout mCalendarLayout;
    TextView sobot_text_title;

    private int mCalendarHeight;
    private Button done_button;
    private TextView tv_calender;
    private TextView tv_date;
    private String zone;
    private CalendarView mCalendarView;
    private TextView tv_right;
    /**
     * -1 means no date; an `endTime` of 0 means a start is picked but no end yet.
     */
    private long startTime = -1;
    private long endTime = -1;

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_custom_calender;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        if(getIntent() != null){
            startTime = getIntent().getLongExtra("startTime", -1);
            endTime = getIntent().getLongExtra("endTime", -1);
        }
        // A non-empty zone is written into the static `CalendarUtil.zone`, which affects every
        // calendar using that utility.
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
        if (!TextUtils.isEmpty(zone)) {
            CalendarUtil.zone = zone;
        }
        mCalendarView = (CalendarView) findViewById(R.id.calendarView);
        mCalendarView.setOnCalendarRangeSelectListener(this);
        mCalendarView.setOnMonthChangeListener(this);
        mCalendarView.setOnCalendarInterceptListener(this);
        // `dipToPx` gives 46 dp as 92 px at density 2.0.
        mCalendarHeight = dipToPx(this, 46);

        // Selection is limited to days from 2013-01-01 through the current day, using the
        // configured zone.
        mCalendarView.setRange(2013, 1, 1, mCalendarView.getCurYear(), mCalendarView.getCurMonth(), mCalendarView.getCurDay(),zone);
        // Only positive times are preselected, so the -1 default and a 0 end are skipped.
        if(startTime > 0) {
            mCalendarView.setSelectStartCalendar(CalendarUtil.getCalendarByLong(startTime));
        }
        if(endTime > 0) {
            mCalendarView.setSelectEndCalendar(CalendarUtil.getCalendarByLong(endTime));
        }

        // Posted so that the scroll runs after the calendar has been laid out.
        mCalendarView.post(new Runnable() {
            @Override
            public void run() {
                mCalendarView.scrollToCurrent();
            }
        });


    }

    private static int dipToPx(Context context, float dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 46 dp at density 2.625 is 120.75, plus 0.5 gives
        // 121.25, which becomes 121.
        return (int) (dp * scale + 0.5f);
    }


    @Override
    protected void initData() {
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        String date_formate = getString("call_date_formate");
        // The "yyyy" and "MM" tokens are replaced with plain numbers, so month 3 appears as "3"
        // without padding.
        tv_calender.setText(date_formate.replace("yyyy", year + "").replace("MM", month + ""));
    }


    @Override
    public void onMonthChange(final int year, final int month) {
        // Runs the header update on the UI thread whichever thread the calendar calls from.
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
        Toast.makeText(this,
                calendar.toString() + (isOutOfMinRange ? "小于最小选择范围" : "超过最大选择范围"),
                Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void onCalendarRangeSelect(Calendar calendar, boolean isEnd) {
        if (!TextUtils.isEmpty(zone)) {
            // Sets the zone on the shared `ymd` formatter before any date is formatted.
            SobotDateUtils.ymd.setTimeZone(TimeZone.getTimeZone(zone));
        }
        if (isEnd) {//选的结束时间
            endTime = calendar.getTimeInMillis();
            if (startTime > 0) {
                tv_date.setText(SobotDateUtils.ymd.format(startTime) + " / " + SobotDateUtils.ymd.format(endTime));
            } else {
                tv_date.setText(" / " + SobotDateUtils.ymd.format(endTime));
            }
        } else {//选择的开始时间
            // Picking the current start again makes a one-day range by setting the end to the same
            // value. Any other start replaces the old one and resets the end to 0.
            if (startTime == calendar.getTimeInMillis()) {
                //如果变了一天只返回开始的时间值
                endTime = calendar.getTimeInMillis();
            } else {
                startTime = calendar.getTimeInMillis();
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
        // Returns false, so no date is intercepted.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
        Toast.makeText(this, calendar.toString() + (isClick ? "拦截不可点击" : "拦截设定为无效日期"), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Cancel clears the selection and the text and returns both times to -1.
        if (v.getId() == com.sobot.widget.R.id.sobot_tv_right) {
            mCalendarView.clearSelectRange();
            tv_date.setText(" ");
            startTime = -1;
            endTime = -1;
        } else if (v.getId() == R.id.done_button) {
            Intent intent = new Intent();
            intent.putExtra("startDate", startTime);
            intent.putExtra("endDate", endTime);
            // Result code 1 is used, and the extras may still hold -1 (nothing picked) or 0 for
            // the end.
            setResult(1, intent);
            finish();
        }
    }

}
