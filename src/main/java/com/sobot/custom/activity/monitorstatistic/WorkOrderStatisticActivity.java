/*
 * Shows work-order statistics for a chosen date range: totals and average solve times from one
 * request, and a bar chart of tickets per source from another. Both requests run together from
 * initData whenever the range changes. A drop-down pop-up offers today, yesterday, the last 7 or
 * last 30 days, or a custom range picked in StatisticDateSelectActivity and returned through
 * onActivityResult. mType records which option is active so the pop-up can highlight it.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.WorkOrderFrom;
import com.sobot.custom.model.base.SobotItemsModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.model.monitorstatistic.OrderSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.OrderSurveyModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.HorizontalBarView;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;
import com.sobot.utils.SobotStringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WorkOrderStatisticActivity extends TitleActivity implements View.OnClickListener {
    /**
     * Summary labels plus the five date options of the pop-up, which are bound in
     * initdataCheckView.
     */
    private TextView work_order_statistic_data, work_order_total_new, work_order_resolved, rbToday, rbYesterDay, rbSevenDay,
            rbThirtyDay, rbCostomerDay, work_order_frist_solve_time, work_order_solve_time;
    /**
     * Date options in the order today, yesterday, 7 days, 30 days, custom, matching mType values 1
     * to 5.
     */
    private List<TextView> list = new ArrayList<>();
    private View dataCheckView;
    private SobotCustomPopWindow popWindow;
    private int screenWidth;
    private Date startDate, endDate;
    /**
     * Active date option: 1 today, 2 yesterday, 3 last 7 days, 4 last 30 days, 5 custom; today is
     * the default.
     */
    private int mType = 1;
    private SimpleDateFormat simpleDateFormat;
    HorizontalBarView mHbvBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_statistic);
        mHbvBar = findViewById(R.id.hbv_bar);
        Calendar cal = Calendar.getInstance();
        // The formatter and both dates must be set before findViews, because findViews calls
        // initData, which formats the dates for the request.
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        startDate = cal.getTime();
        endDate = cal.getTime();
        // Screen width sets the pop-up's width.
        screenWidth = ScreenUtils.getScreenWidth(this);
        findViews();
    }

    private void findViews() {
        DialogUtils.startProgressDialog(this);
        setTitle(R.string.work_order_statistics);
        button_search.setVisibility(View.VISIBLE);
        button_search.setOnClickListener(this);
        button_search.setBackgroundResource(R.drawable.statistics_calendar_selector);
        work_order_statistic_data = findViewById(R.id.work_order_statistic_data);
        // This text is replaced almost at once by initData with the formatted range.
        work_order_statistic_data.setText(getString("monitor_statistical_date") + endDate + getString("monitor_today"));
        work_order_total_new = (TextView) findViewById(R.id.work_order_total_new);
        work_order_resolved = (TextView) findViewById(R.id.work_order_resolved);
        work_order_frist_solve_time = (TextView) findViewById(R.id.work_order_frist_solve_time);
        work_order_solve_time = (TextView) findViewById(R.id.work_order_solve_time);
        initData(startDate, endDate);
        // The pop-up view is built after the first request; onClick skips the pop-up while
        // dataCheckView is still null.
        initdataCheckView();
    }

    private void initData(Date startDate, Date endDate) {
        DialogUtils.startProgressDialog(this);
        // Dates are sent as yyyy-MM-dd strings to the summary request but as Date objects to the
        // chart request.
        work_order_statistic_data.setText(getString("monitor_statistical_date") + DateUtil.formatSelectedDate(this, startDate, endDate));
        String startDateStr = simpleDateFormat.format(startDate);
        String endDateStr = simpleDateFormat.format(endDate);
        HttpManager.getInstance().orderSurvey(this, startDateStr, endDateStr, new ResultCallBack<OrderSurveyBaseModel>() {

            @Override
            public void onSuccess(OrderSurveyBaseModel result) {
                DialogUtils.stopProgressDialog(WorkOrderStatisticActivity.this);
                // Only a result with code "1" and data fills the labels; any other result closes
                // the dialog and leaves the previous values on screen.
                if (result != null && "1".equals(result.getCode()) && result.getData() != null) {
                    OrderSurveyModel model = result.getData();
                    work_order_total_new.setText(model.getOrderNum());
                    work_order_resolved.setText(model.getOrderSolved());
                    work_order_frist_solve_time.setText(model.getAvgFirstTime());
                    work_order_solve_time.setText(model.getAvgSolvedTime());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(WorkOrderStatisticActivity.this);
                ToastUtil.showToast(getApplicationContext(), SobotStringUtils.isNoEmpty(des) ? des : getString("sobot_no_response"));
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
        fillChartData(startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        if (v == button_search) {
            if (dataCheckView != null) {
                // Highlights the active option before the pop-up is shown.
                ChatUtils.setSelectDateColor(mType, list);
                popWindow = new SobotCustomPopWindow.PopupWindowBuilder(this)
                        .setView(dataCheckView)
                        .enableBackgroundDark(true)
                        .size(screenWidth, dataCheckView.getMeasuredHeight())
                        .setBgDarkAlpha(0.5f)
                        .create();
                // The pop-up drops below the calendar button, offset by a third of the button's
                // height.
                popWindow.showAsDropDown(button_search, 0, button_search.getHeight() / 3);
            }
        } else if (v == rbToday) {
            mType = 1;
            Calendar cal = Calendar.getInstance();
            startDate = cal.getTime();
            endDate = cal.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v == rbYesterDay) {
            mType = 2;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            startDate = cal.getTime();
            endDate = cal.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v == rbSevenDay) {
            mType = 3;
            Calendar cal = Calendar.getInstance();
            // Example: on the 10th, endDate becomes the 9th and startDate the 3rd, so seven days
            // ending yesterday are included.
            cal.add(Calendar.DATE, -1);//先昨天
            endDate = cal.getTime();
            cal.add(Calendar.DATE, -6);//再往前推6天
            startDate = cal.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v == rbThirtyDay) {
            mType = 4;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -1);
            endDate = cal.getTime();
            // Same idea as the 7-day case: from the 9th, going back 29 days gives 30 days ending
            // yesterday.
            cal.add(Calendar.DATE, -29);
            startDate = cal.getTime();
            initData(startDate, endDate);
            popWindow.dissmiss();
        } else if (v == rbCostomerDay) {
            // The custom option sets no mType here; onActivityResult sets it to 5 only when a
            // range comes back.
            popWindow.dissmiss();
            Intent intent = new Intent(getApplicationContext(), StatisticDateSelectActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    private void initdataCheckView() {
        dataCheckView = View.inflate(this, R.layout.layout_date_check, null);
        // Measuring with unspecified specs gives the view a measured height, which onClick uses as
        // the pop-up height.
        dataCheckView.measure(0, 0);
        rbToday = dataCheckView.findViewById(R.id.layout_date_check_today);
        rbYesterDay = dataCheckView.findViewById(R.id.layout_date_check_yesterday);
        rbSevenDay = dataCheckView.findViewById(R.id.layout_date_check_past_seven_day);
        rbThirtyDay = dataCheckView.findViewById(R.id.layout_date_check_past_thirty_day);
        rbCostomerDay = dataCheckView.findViewById(R.id.layout_date_check_costomer);
        list.add(rbToday);
        list.add(rbYesterDay);
        list.add(rbSevenDay);
        list.add(rbThirtyDay);
        list.add(rbCostomerDay);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnClickListener(this);
        }
    }

    @Override
    public void rightMethod() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked; the picker returns both dates as serializable extras.
        if (resultCode == 1 && data != null) {
            mType = 5;
            startDate = (Date) data.getSerializableExtra("startDate");
            endDate = (Date) data.getSerializableExtra("endDate");
            initData(startDate, endDate);
        }
    }

    /**
     * 获取图表的数据
     */
    private void fillChartData(Date startDate, Date endDate) {
        HttpManager.getInstance().orderSurveyStatis(this, startDate, endDate, new JsonCallback<SobotResponse<SobotItemsModel<WorkOrderFrom>>>() {

            @Override
            public void onSuccess(Response<SobotResponse<SobotItemsModel<WorkOrderFrom>>> response) {
                // A response without a body or data is treated as an empty result.
                SobotItemsModel<WorkOrderFrom> itemsModel = response.body() != null ? response.body().data : null;
                // An empty or missing list leaves the previous chart as it is.
                if (itemsModel != null && itemsModel.getItems() != null && itemsModel.getItems().size() > 0) {
                    List<WorkOrderFrom> listData = itemsModel.getItems();
                    List<HorizontalBarView.BarEntry> datas = new ArrayList<HorizontalBarView.BarEntry>();
                    for (WorkOrderFrom info : listData) {
                        // Each bar is a source name with its ticket count, and the chart also
                        // shows each bar's share as a percentage.
                        datas.add(new HorizontalBarView.BarEntry(info.getFromName(), info.getTicketNum()));
                    }
                    mHbvBar.setShowPercentage(true);
                    mHbvBar.setDatas(datas);
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Closes any progress dialog still open from a pending request before the activity is torn
        // down.
        DialogUtils.stopProgressDialog(this);
        super.onDestroy();
        list = null;
    }
}
