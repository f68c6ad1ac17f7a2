/*
 * Lets the user pick call-record filters (a time range, call types and answer results) and hands
 * them back to the launching screen. onCreate reads the current filter from the intent extras. It
 * maps the time pair onto a preset radio button or a custom-range label, and checks the type and
 * result buttons from comma-joined code strings. Choosing rb_zidingyi opens
 * CustomCalenderActivity, whose reply in onActivityResult rewrites startTime and endTime. Pressing
 * tv_close rebuilds the code strings and the time pair from the widgets and returns them with
 * result code 4444.
 */
package com.sobot.callsdk.v6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.widget.SobotRadioGroup;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.utils.SobotLogUtils;

import java.util.Date;
import java.util.TimeZone;

public class CustomPickActivity extends SobotCallBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private SobotRadioGroup rg_search_time;
    private ImageView tv_title_back;
    private RadioButton rb_zidingyi, rb_call_in, rb_call_out, rv_noanswer, rv_answered, rv_call_fail;
    /**
     * Filter range in epoch milliseconds; -1 in both means no time limit. A value of 0, the
     * default when the extra is absent, matches neither branch in onCreate, so no time button is
     * checked by this code on open.
     */
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Comma-joined codes: "2" for rb_call_in and "3" for rb_call_out; an empty string means
     * neither is checked.
     */
    private String callType = "";
    /**
     * Comma-joined codes: "2" for rv_noanswer, "3" for rv_answered and "1" for rv_call_fail.
     */
    private String answerStatus = "";
    private TextView tv_close;
    /**
     * Time zone id from CommonUtils, passed to the SobotDateUtils range helpers so preset bounds
     * are computed and compared in the same zone.
     */
    private String zone="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        zone=CommonUtils.getTimeZone();
        if(getIntent() != null){
            startTime = getIntent().getLongExtra("startTime",0);
            endTime = getIntent().getLongExtra("endTime",0);
            callType = getIntent().getStringExtra("callType");
            answerStatus = getIntent().getStringExtra("answerStatus");
        }
        // An empty zone leaves the formatter's zone as it was; because SobotDateUtils.ymd is a
        // shared static formatter, setting it here also changes how other code using it formats
        // dates.
        if(!TextUtils.isEmpty(zone)){
            SobotDateUtils.ymd.setTimeZone(TimeZone.getTimeZone(zone));
        }
        rg_search_time = (SobotRadioGroup) findViewById(R.id.rg_search_time);
        tv_title_back = (ImageView) findViewById(R.id.tv_title_back);
        rb_zidingyi = (RadioButton) findViewById(R.id.rb_zidingyi);
        rb_call_in = (RadioButton) findViewById(R.id.rb_call_in);
        rb_call_out = (RadioButton) findViewById(R.id.rb_call_out);
        rv_noanswer = (RadioButton) findViewById(R.id.rv_noanswer);
        rv_answered = (RadioButton) findViewById(R.id.rv_answered);
        rv_call_fail = (RadioButton) findViewById(R.id.rv_call_fail);
        // Listeners are attached before any setChecked call below, so the initial checks also
        // recolor the text through onCheckedChanged.
        rv_noanswer.setOnCheckedChangeListener(this);
        rv_answered.setOnCheckedChangeListener(this);
        rv_call_fail.setOnCheckedChangeListener(this);
        rb_call_in.setOnCheckedChangeListener(this);
        rb_call_out.setOnCheckedChangeListener(this);
        RadioButton rb_call_type_all = (RadioButton) findViewById(R.id.rb_call_type_all);
        rb_call_type_all.setOnCheckedChangeListener(this);
        RadioButton rv_result_all = (RadioButton) findViewById(R.id.rv_result_all);
        rv_result_all.setOnCheckedChangeListener(this);

        // The two "all" buttons are checked as the starting state, and the incoming codes are
        // applied after this.
        rb_call_type_all.setChecked(true);
        rv_result_all.setChecked(true);

        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        tv_title_back.setOnClickListener(this);

        // Passes the current range to the calendar; its reply arrives in onActivityResult under
        // request code 1.
        rb_zidingyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), CustomCalenderActivity.class);
                intent.putExtra("startTime", startTime);
                intent.putExtra("endTime", endTime);
                startActivityForResult(intent,1);
            }
        });

        // Times are matched exactly against each preset's computed bounds. For example, a pair
        // equal to getDayStart(zone) and getDayEnd(zone) checks rb_today, while any other pair
        // with both values positive selects rb_zidingyi and shows it as "start ~ end".
        if(startTime == -1 && endTime == -1){
            rg_search_time.check(R.id.rb_no_limit);
        }else if(startTime > 0 && endTime > 0){
            if(startTime == SobotDateUtils.getDayStart(zone) && endTime == SobotDateUtils.getDayEnd(zone)){
                rg_search_time.check(R.id.rb_today);
            }else if(startTime == SobotDateUtils.getYesterDayStart(zone) && endTime == SobotDateUtils.getYesterDayEnd(zone)){
                rg_search_time.check(R.id.rb_yesterday);
            }else if(startTime == SobotDateUtils.getWeekStart(zone) && endTime == SobotDateUtils.getWeekEnd(zone)){
                rg_search_time.check(R.id.rb_curweek);
            }else if(startTime == SobotDateUtils.getLastWeekStart(zone) && endTime == SobotDateUtils.getLastWeekEnd(zone)){
                rg_search_time.check(R.id.rb_lastweek);
            }else if(startTime == SobotDateUtils.getMonthStart(zone) && endTime == SobotDateUtils.getMonthEnd(zone)){
                rg_search_time.check(R.id.rb_curmonth);
            }else if(startTime == SobotDateUtils.getLastMonthStart(zone) && endTime == SobotDateUtils.getLastMonthEnd(zone)){
                rg_search_time.check(R.id.rb_last_month);
            }else{
                Date startD = new Date(startTime);
                Date endD = new Date(endTime);
                rg_search_time.check(R.id.rb_zidingyi);
                rb_zidingyi.setText(SobotDateUtils.ymd.format(startD) + " ~ " + SobotDateUtils.ymd.format(endD));
            }
        }
        // Null extras become empty strings so the contains() checks below cannot throw.
        if (answerStatus == null) {
            answerStatus = "";
        }
        if (callType == null) {
            callType = "";
        }
        // Substring checks read the comma-joined codes; for "2,1", rv_noanswer and rv_call_fail
        // get checked and rv_answered is left untouched.
        if (answerStatus.contains("2")) {
            rv_noanswer.setChecked(true);
        }
        if (answerStatus.contains("3")) {
            rv_answered.setChecked(true);
        }
        if (answerStatus.contains("1")) {
            rv_call_fail.setChecked(true);
        }

        if (callType.contains("2")) {
            rb_call_in.setChecked(true);
        }
        if (callType.contains("3")) {
            rb_call_out.setChecked(true);
        }


    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_custom_pick;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    @Override
    public void onClick(View view) {

        if (view == tv_title_back) {
            finish();
        } else if (view == tv_close) {
            // Codes are appended in the fixed order 2, 3, 1 with commas only between them. For
            // example, rv_noanswer plus rv_call_fail gives "2,1", and nothing checked gives an
            // empty string.
            StringBuilder answerSb = new StringBuilder();
            if (rv_noanswer.isChecked()) {
                if (answerSb.length() > 0) {
                    answerSb.append(",");
                }
                answerSb.append("2");
            }
            if (rv_answered.isChecked()) {
                if (answerSb.length() > 0) {
                    answerSb.append(",");
                }
                answerSb.append("3");
                answerStatus = "3";
            }
            if (rv_call_fail.isChecked()) {
                if (answerSb.length() > 0) {
                    answerSb.append(",");
                }
                answerSb.append("1");
            }
            answerStatus = answerSb.toString();

            // Same joining for call type: both buttons checked gives "2,3".
            StringBuilder typeSb = new StringBuilder();
            if (rb_call_in.isChecked()) {
                if (typeSb.length() > 0) {
                    typeSb.append(",");
                }
                typeSb.append("2");
            }
            if (rb_call_out.isChecked()) {
                if (typeSb.length() > 0) {
                    typeSb.append(",");
                }
                typeSb.append("3");
            }
            callType = typeSb.toString();


            // Each preset recomputes its bounds at the moment of closing. If rb_zidingyi or no
            // button is checked, no branch matches, and startTime and endTime keep the values from
            // the intent or from the calendar reply.
            int checkedTime = rg_search_time.getCheckedRadioButtonId();
            if (checkedTime == R.id.rb_no_limit) {
                startTime = -1;
                endTime = -1;
            } else if (checkedTime == R.id.rb_today) {
                startTime = SobotDateUtils.getDayStart(zone);
                endTime = SobotDateUtils.getDayEnd(zone);
            } else if (checkedTime == R.id.rb_yesterday) {
                startTime = SobotDateUtils.getYesterDayStart(zone);
                endTime = SobotDateUtils.getYesterDayEnd(zone);
            } else if (checkedTime == R.id.rb_curweek) {
                startTime = SobotDateUtils.getWeekStart(zone);
                endTime = SobotDateUtils.getWeekEnd(zone);
            } else if (checkedTime == R.id.rb_lastweek) {
                startTime = SobotDateUtils.getLastWeekStart(zone);
                endTime = SobotDateUtils.getLastWeekEnd(zone);
            } else if (checkedTime == R.id.rb_curmonth) {
                startTime = SobotDateUtils.getMonthStart(zone);
                endTime = SobotDateUtils.getMonthEnd(zone);
            } else if (checkedTime == R.id.rb_last_month) {
                startTime = SobotDateUtils.getLastMonthStart(zone);
                endTime = SobotDateUtils.getLastMonthEnd(zone);
            }
            SobotLogUtils.d(startTime+"====chu======"+endTime);
            Intent intent = new Intent();
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("answerStatus", answerStatus);
            intent.putExtra("callType", callType);
            // 4444 is the result code the launching screen receives, together with all four filter
            // extras.
            setResult(4444, intent);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The calendar reply is read only for result code 1; any other code, including a cancel,
        // leaves the range unchanged.
        if(resultCode == 1){
            long sTime = data.getLongExtra("startDate", -1);
            long eTime = data.getLongExtra("endDate", -1);
            // A positive start with an end of 0 becomes a one-day range: the end date falls back
            // to the start, and the pair is widened to that day's start and end in zone. A
            // non-positive start or a negative end resets to no limit and restores the default
            // custom label.
            if(sTime > 0 && eTime >= 0){
                Date s = new Date();
                s.setTime(sTime);
                Date e = new Date();
                e.setTime(eTime > 0 ? eTime : sTime);
                startTime = SobotDateUtils.getDayStart(s,zone);
                endTime = SobotDateUtils.getDayEnd(e,zone);
                rb_zidingyi.setText(SobotDateUtils.ymd.format(startTime)+" ~ "+SobotDateUtils.ymd.format(endTime));
            }else{
                startTime = -1L;
                endTime = -1L;
                rb_zidingyi.setText(R.string.call_pick_time_custom);
            }

        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Checked buttons take the selected color and unchecked ones the gray color, so the text
        // color tracks the current choice.
        if(isChecked){
            compoundButton.setTextColor(getResources().getColor(R.color.call_pick_text_seleced));
        }else{
            compoundButton.setTextColor(getResources().getColor(R.color.call_wenzi_gray1));
        }
    }
}
