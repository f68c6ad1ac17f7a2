/*
 * Shows robot answer counts for a date range, fetched through HttpManager.robotSurvey and written
 * into six TextViews. The range starts as today. The calendar button opens a popup of presets;
 * each preset recomputes startDate and endDate and calls initData. The custom option defers to
 * StatisticDateSelectActivity, whose result comes back through onActivityResult into initData.
 * mType remembers the last choice for highlighting, and dates go to the server as yyyy-MM-dd
 * strings.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.monitorstatistic.RobotSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.RobotSurveyModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RobotStatisticActivity extends TitleActivity implements View.OnClickListener {
    private SimpleDateFormat simpleDateFormat;
    /**
     * The range currently shown; onClick and onActivityResult keep both fields in step with what
     * initData last requested.
     */
    private Date startDate;
    private Date endDate;
    private TextView robot_statistic_total_q_and_a;
    private TextView robot_statistic_greetings;
    private TextView robot_statistic_direct;
    private TextView robot_statistic_understand;
    private TextView robot_statistic_guide;
    private TextView robot_statistic_unknown;
    private TextView robot_statistic_data;
    private SobotCustomPopWindow popWindow;
    private View dataCheckView;
    private TextView rbToday;
    private TextView rbYesterDay;
    private TextView rbSevenDay;
    private TextView rbThirtyDay;
    private TextView rbCostomerDay;
    /**
     * Range code of the last choice, from 1 for today up to 5 for custom; it starts as today to
     * match the first load.
     */
    private int mType = 1;
    private int screenWidth;
    private List<TextView> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_robot_statistic);
        Calendar c = Calendar.getInstance();
        // The request dates use this pattern in the device's default locale.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        startDate = c.getTime();
        endDate = c.getTime();
        screenWidth = ScreenUtils.getScreenWidth(this);
        findViews();
    }

    private void findViews() {
        setTitle(R.string.robot_statistics);
        button_search.setVisibility(View.VISIBLE);
        button_search.setOnClickListener(this);
        button_search.setBackgroundResource(R.drawable.statistics_calendar_selector);

        robot_statistic_total_q_and_a = (TextView) findViewById(R.id.robot_statistic_total_q_and_a);
        robot_statistic_greetings = (TextView) findViewById(R.id.robot_statistic_greetings);
        robot_statistic_direct = (TextView) findViewById(R.id.robot_statistic_direct);
        robot_statistic_understand = (TextView) findViewById(R.id.robot_statistic_understand);
        robot_statistic_guide = (TextView) findViewById(R.id.robot_statistic_guide);
        robot_statistic_unknown = (TextView) findViewById(R.id.robot_statistic_unknown);
        robot_statistic_data = (TextView) findViewById(R.id.robot_statistic_data);
        // Temporary label: initData, called next, replaces it with the formatted range.
        robot_statistic_data.setText(getString("monitor_statistical_date") + endDate + getString("monitor_today"));
        // The first fetch starts before the popup views are inflated; the popup is only needed
        // once the user taps the calendar button.
        initData(startDate, endDate);
        initdataCheckView();
    }

    private void initData(Date startDate, Date endDate) {
        // The progress dialog opens before the request, and both onSuccess and onFailure close it.
        DialogUtils.startProgressDialog(this);
        // The label is updated before the response arrives, so it shows the requested range even
        // if the request fails.
        robot_statistic_data.setText(getString("monitor_statistical_date") + DateUtil.formatSelectedDate(this, startDate, endDate));
        String start = simpleDateFormat.format(startDate);
        String end = simpleDateFormat.format(endDate);
        HttpManager.getInstance().robotSurvey(this, start, end,
                new ResultCallBack<RobotSurveyBaseModel>() {
                    @Override
                    public void onSuccess(RobotSurveyBaseModel result) {
                        DialogUtils.stopProgressDialog(RobotStatisticActivity.this);
                        // Only code "1" with a data body updates the counts; any other response
                        // leaves the previous numbers and shows no message.
                        if (result != null && "1".equals(result.getCode()) && result.getData() != null) {
                            RobotSurveyModel model = result.getData();
                            robot_statistic_total_q_and_a.setText(model.getTotalAnswer());
                            robot_statistic_greetings.setText(model.getGreetings());
                            robot_statistic_direct.setText(model.getDirectAnswer());
                            robot_statistic_understand.setText(model.getUnderstandAnswer());
                            robot_statistic_guide.setText(model.getGuideAnswer());
                            robot_statistic_unknown.setText(model.getUnknownAnswer());
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        DialogUtils.stopProgressDialog(RobotStatisticActivity.this);
                        // A RuntimeException carries a message fit to show, so des is displayed;
                        // any other failure gets the generic no-response text.
                        if (e instanceof RuntimeException) {
                            ToastUtil.showToast(getApplicationContext(), des);
                        } else {
                            ToastUtil.showToast(getApplicationContext(), getString("sobot_no_response"));
                        }
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                });
    }

    @Override
    public void rightMethod() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_search) {
            if (dataCheckView != null) {
                // Highlight the last chosen range before showing the popup.
                ChatUtils.setSelectDateColor(mType, list);
                // A new popup is built on every click and there is no toggle, so each click shows
                // a fresh instance over the same content view.
                popWindow = new SobotCustomPopWindow
                        .PopupWindowBuilder(this)
                        .setView(dataCheckView)
                        .enableBackgroundDark(true)
                        .size(screenWidth,
                                dataCheckView.getMeasuredHeight())
                        .setBgDarkAlpha(0.5f)
                        .create();
                popWindow.showAsDropDown(button_search, 0, button_search.getHeight() / 3);
            }

        } else if (v.getId() == R.id.layout_date_check_today) {
            // Today uses the current instant for both ends.
            mType = 1;
            Calendar c = Calendar.getInstance();
            startDate = c.getTime();
            endDate = c.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_yesterday) {
            mType = 2;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            startDate = c.getTime();
            endDate = c.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_past_seven_day) {
            mType = 3;
            // Yesterday becomes the end and six more days back the start; if today is day 10, the
            // request covers day 3 to day 9.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            endDate = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, -6);
            startDate = c.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_past_thirty_day) {
            mType = 4;
            // Thirty days ending yesterday; if today is day 31, the range is day 1 to day 30.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            endDate = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, -29);
            startDate = c.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_costomer) {
            // mType stays as it was here and only turns to 5 in onActivityResult, so a cancelled
            // selection keeps the previous highlight.
            popWindow.dissmiss();
            Intent intent = new Intent(getApplicationContext(), StatisticDateSelectActivity.class);
            startActivityForResult(intent, 1);
        }
    }


    private void initdataCheckView() {
        dataCheckView = View.inflate(this, R.layout.layout_date_check, null);
        // A measure with unspecified bounds gives the natural height used to size the popup.
        dataCheckView.measure(0, 0);
        rbToday = (TextView) dataCheckView.findViewById(R.id.layout_date_check_today);
        rbYesterDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_yesterday);
        rbSevenDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_past_seven_day);
        rbThirtyDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_past_thirty_day);
        rbCostomerDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_costomer);

        list.add(rbToday);
        list.add(rbYesterDay);
        list.add(rbSevenDay);
        list.add(rbThirtyDay);
        list.add(rbCostomerDay);
        // All five options report back to this activity's onClick.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector must return result code 1 with Serializable "startDate" and "endDate"
        // extras; any other result leaves the current range unchanged.
        if (resultCode == 1 && data != null) {
            mType = 5;
            startDate = (Date) data.getSerializableExtra("startDate");
            endDate = (Date) data.getSerializableExtra("endDate");
            initData(startDate, endDate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the option list once the activity is gone.
        list = null;
    }


}
