package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Custom statistics range: the agent enters a first and a last day (yyyy-MM-dd); OK hands both
 * back as Dates ("startDate", "endDate") with result code 1.
 */
public class StatisticDateSelectActivity extends TitleActivity {

    /** Longest range that can be asked, in days, both ends included. */
    public static final int MAX_DAYS = 31;

    private EditText etStart;
    private EditText etEnd;
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistic_date_select);
        setTitle(getString("call_pick_time"));
        showRightView(0, R.string.btn_sure, true);
        etStart = findViewById(R.id.statistic_date_start);
        etEnd = findViewById(R.id.statistic_date_end);
        String today = format.format(new Date());
        etStart.setText(today);
        etEnd.setText(today);
    }

    @Override
    public void rightMethod() {
        format.setLenient(false);
        Date start;
        Date end;
        try {
            start = format.parse(etStart.getText().toString().trim());
            end = format.parse(etEnd.getText().toString().trim());
        } catch (ParseException e) {
            showCustomToast(getString("app_getdate_fail"));
            return;
        }
        int error = checkRange(start, end, new Date());
        if (error != 0) {
            showCustomToast(getString(error));
            return;
        }
        Intent data = new Intent();
        data.putExtra("startDate", start);
        data.putExtra("endDate", end);
        setResult(1, data);
        finish();
    }

    /**
     * Returns 0 when start..end is a range that can be asked on the given day, else the message
     * that says why not: the end before the start, a day after today, or more than MAX_DAYS days.
     */
    public static int checkRange(Date start, Date end, Date today) {
        Date first = dayOf(start);
        Date last = dayOf(end);
        if (last.before(first)) {
            return R.string.app_date_end_before_start;
        }
        if (last.after(dayOf(today))) {
            return R.string.app_date_after_today;
        }
        long days = Math.round((last.getTime() - first.getTime()) / 86400000d) + 1;
        if (days > MAX_DAYS) {
            return R.string.app_calendar_date_limit;
        }
        return 0;
    }

    private static Date dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}
