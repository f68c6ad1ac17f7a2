/*
 * Fills both fields with today's date in the screen's own format. The right title button parses
 * both fields strictly; if either fails, a toast is shown and the screen stays open.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Custom statistics range: the agent enters a first and a last day (yyyy-MM-dd); OK hands both
 * back as Dates ("startDate", "endDate") with result code 1.
 */
public class StatisticDateSelectActivity extends TitleActivity {

    private EditText etStart;
    private EditText etEnd;
    /**
     * Filling the fields and parsing them both use this one format, so the prefilled text always
     * parses back.
     */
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
        // Strict parsing rejects a day of 32 or a month of 13 instead of rolling it into the next
        // month.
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
        Intent data = new Intent();
        data.putExtra("startDate", start);
        data.putExtra("endDate", end);
        // Uses result code 1, not RESULT_OK, so the caller has to test for 1.
        setResult(1, data);
        finish();
    }
}
