/*
 * Shows conversation statistics for a date range as text totals plus embedded line and pie chart
 * fragments. findViews binds the views and sets the range to today, and initData passes that range
 * to getData. getData shows a progress dialog, rewrites the date label, rebuilds every chart
 * fragment and requests the survey from HttpManager, whose callback fills the text views through
 * fillData or shows a toast. Each chart gets the range through an argument Bundle with
 * "startDate", "endDate" and "dataType" keys, and line charts also get a "title". findViews must
 * run before getData, which relies on simpleDateFormat and talk_statistic_data.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.sobot.custom.R;
import com.sobot.custom.adapter.ViewPagerAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.monitorstatistic.chartfragment.LineChartFragment;
import com.sobot.custom.fragment.monitorstatistic.chartfragment.PieChartFragment;
import com.sobot.custom.model.monitorstatistic.TalkStatisticBaseModel;
import com.sobot.custom.model.monitorstatistic.TalkStatisticModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 话务统计
 */
public class TalkStatisticFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Date label: findViews sets it to today's date plus the "today" suffix, and each getData call
     * replaces it with the formatted selected range.
     */
    private TextView talk_statistic_data;
    /**
     * The yyyy-MM-dd formatter built in findViews; getData uses it to turn both dates into the
     * strings sent with the survey request.
     */
    private SimpleDateFormat simpleDateFormat;
    /**
     * Range start, set in findViews and read only by initData; getData's parameters shadow these
     * fields, so a call with a new range leaves them unchanged.
     */
    private Date startDate;
    private Date endDate;

    private TextView talk_total_effective_customer_num;
    private TextView talk_total_effective_talk_num;
    private TextView talk_total_session_msg_num;
    private TextView talk_average_session_duration;
    private TextView talk_one_time_settlement_rate;
    private TextView talk_robot_reception_customer;
    private TextView talk_robot_effective_talk;
    private TextView talk_robot_session_msg;
    private TextView talk_robot_average_session_duration;
    private TextView talk_artificial_reception_customer;
    private TextView talk_artificial_effective_talk;
    private TextView talk_artificial_session_msg;
    private TextView talk_artificial_average_session_duration;
    private TextView talk_line_up_talk_num;
    private TextView talk_average_queue_length;
    private TextView talk_average_queue_departure_time;
    private ViewPager vp_line_chart;
    private ImageView iv_line_chart_index1, iv_line_chart_index2, iv_line_chart_index3;

    /**
     * Pages of vp_line_chart; initLineChart clears and refills it on every call, so afterwards it
     * holds two pages: index 0 is effective sessions (dataType 1) and index 1 is total sessions
     * (dataType 2).
     */
    private List<BaseFragment> linePagers = new ArrayList<BaseFragment>();

    @Override
    public View initView() {
        // Inflated with a null root, so the layout's root-level layout_ attributes get no parent
        // to apply against.
        return View.inflate(context, R.layout.fragment_talk_statistic, null);
    }

    @Override
    public void findViews() {
        // Both ends come from the same Calendar instant, so the default range starts and ends
        // today.
        Calendar today = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startDate = today.getTime();
        endDate = today.getTime();
        talk_statistic_data = (TextView) view.findViewById(R.id.talk_statistic_data);
        talk_statistic_data.setText(getString(R.string.monitor_statistical_date) + simpleDateFormat.format(endDate) + getString(R.string.monitor_today));

        talk_total_effective_customer_num = (TextView) view.findViewById(R.id.talk_total_effective_customer_num);
        talk_total_effective_talk_num = (TextView) view.findViewById(R.id.talk_total_effective_talk_num);
        talk_total_session_msg_num = (TextView) view.findViewById(R.id.talk_total_session_msg_num);

        // Only these three totals react to taps; onClick maps them to pages of the line-chart
        // pager.
        talk_total_effective_customer_num.setOnClickListener(this);
        talk_total_effective_talk_num.setOnClickListener(this);
        talk_total_session_msg_num.setOnClickListener(this);

        talk_average_session_duration = (TextView) view.findViewById(R.id.talk_average_session_duration);
        talk_one_time_settlement_rate = (TextView) view.findViewById(R.id.talk_one_time_settlement_rate);
        talk_robot_reception_customer = (TextView) view.findViewById(R.id.talk_robot_reception_customer);
        talk_robot_effective_talk = (TextView) view.findViewById(R.id.talk_robot_effective_talk);
        talk_robot_session_msg = (TextView) view.findViewById(R.id.talk_robot_session_msg);
        talk_robot_average_session_duration = (TextView) view.findViewById(R.id.talk_robot_average_session_duration);
        talk_artificial_reception_customer = (TextView) view.findViewById(R.id.talk_artificial_reception_customer);
        talk_artificial_effective_talk = (TextView) view.findViewById(R.id.talk_artificial_effective_talk);
        talk_artificial_session_msg = (TextView) view.findViewById(R.id.talk_artificial_session_msg);
        talk_artificial_average_session_duration = (TextView) view.findViewById(R.id.talk_artificial_average_session_duration);
        talk_line_up_talk_num = (TextView) view.findViewById(R.id.talk_line_up_talk_num);
        talk_average_queue_length = (TextView) view.findViewById(R.id.talk_average_queue_length);
        talk_average_queue_departure_time = (TextView) view.findViewById(R.id.talk_average_queue_departure_time);

        vp_line_chart = (ViewPager) view.findViewById(R.id.vp_line_chart);
        iv_line_chart_index1 = (ImageView) view.findViewById(R.id.iv_line_chart_index1);
        iv_line_chart_index2 = (ImageView) view.findViewById(R.id.iv_line_chart_index2);
        iv_line_chart_index3 = (ImageView) view.findViewById(R.id.iv_line_chart_index3);
    }

    @Override
    public void initData() {
        // The dates are null only when findViews has not run yet, in which case no request is
        // made.
        if (startDate != null && endDate != null) {
            getData(startDate, endDate);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == talk_total_effective_customer_num) {
            // the customer count has no chart page
        } else if (v == talk_total_effective_customer_num) {
            vp_line_chart.setCurrentItem(0);
        } else if (v == talk_total_session_msg_num) {
            vp_line_chart.setCurrentItem(1);
        }
    }


    /**
     * Public so callers can load another range; the progress dialog started here is stopped in
     * onSuccess and in onFailure, so every completed request closes it.
     */
    public void getData(Date startDate, Date endDate) {
        DialogUtils.startProgressDialog(getActivity());
        // The label is updated before the request, so it shows the requested range even if the
        // request fails.
        talk_statistic_data.setText(getString(R.string.monitor_statistical_date) + DateUtil.formatSelectedDate(getContext(), startDate, endDate));
        final String startDateStr = simpleDateFormat.format(startDate);
        final String endDateStr = simpleDateFormat.format(endDate);

        // Charts are rebuilt before the survey request, and each chart fragment receives only the
        // range, not the survey result.
        initLineChart(startDate, endDate);

        HttpManager.getInstance().getSessionSurvey(this, startDateStr, endDateStr, new ResultCallBack<TalkStatisticBaseModel>() {
            @Override
            public void onSuccess(TalkStatisticBaseModel result) {
                DialogUtils.stopProgressDialog(getActivity());
                // Only code "1" with non-null data fills the views; any other response just closes
                // the dialog and leaves the previous numbers displayed.
                if ("1".equals(result.getCode()) && result.getData() != null) {
                    TalkStatisticModel talkModel = result.getData();
                    fillData(talkModel);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(getActivity());
                // A RuntimeException shows the des text from the callback; any other exception
                // type shows the generic sobot_no_response string.
                if (e instanceof RuntimeException) {
                    ToastUtil.showToast(getContext(), des);
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.sobot_no_response));
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    /**
     * Builds the two pager pages and then replaces the queued-session and pie chart containers; it
     * returns early without a context because getString and getChildFragmentManager need the
     * fragment to be attached.
     */
    private void initLineChart(Date startDate, Date endDate) {
        if (getContext() == null) {
            return;
        }
        // Cleared first so that repeated getData calls do not add duplicate pages.
        linePagers.clear();
        LineChartFragment chart2 = new LineChartFragment();
        LineChartFragment chart3 = new LineChartFragment();

        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("startDate", startDate);
        bundle2.putSerializable("endDate", endDate);
        bundle2.putInt("dataType", 1);
        bundle2.putString("title", getString(R.string.app_total_effective_session));
        chart2.setArguments(bundle2);

        Bundle bundle3 = new Bundle();
        bundle3.putSerializable("startDate", startDate);
        bundle3.putSerializable("endDate", endDate);
        bundle3.putInt("dataType", 2);
        bundle3.putString("title", getString(R.string.app_total_session));
        chart3.setArguments(bundle3);
        linePagers.add(chart2);
        linePagers.add(chart3);
        // A fresh adapter on each call makes the pager drop the pages of the previous range.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getContext(), getChildFragmentManager(), null, linePagers);
        vp_line_chart.setAdapter(adapter);
        fillDataTalklineUpLineChart(startDate, endDate);
        fillDataRobotValidSessionChart(startDate, endDate);
        fillDataQueueSessionChart(startDate, endDate);
    }

    /**
     * All three indicator images are hidden first and at most one is shown again; positions other
     * than 0 and 1 leave all three hidden.
     */
    private void setLineChartIndicatorIndex(int position) {
        iv_line_chart_index1.setVisibility(View.GONE);
        iv_line_chart_index2.setVisibility(View.GONE);
        iv_line_chart_index3.setVisibility(View.GONE);

        switch (position) {
            case 0:
                iv_line_chart_index1.setVisibility(View.VISIBLE);
                break;
            case 1:
                iv_line_chart_index3.setVisibility(View.VISIBLE);
                break;
            default:
                break;

        }
    }

    /**
     * Copies each model getter into its text view; a null model leaves every view unchanged.
     */
    private void fillData(TalkStatisticModel model) {
        if (model != null) {
            talk_total_effective_customer_num.setText(model.getTotalReception());
            talk_total_effective_talk_num.setText(model.getTotalValidSession());
            talk_total_session_msg_num.setText(model.getTotalMessage());

            talk_average_session_duration.setText(model.getAvgTotalSessionDuration());
            talk_one_time_settlement_rate.setText(model.getSessionOneTimeSolveRate());

            talk_robot_reception_customer.setText(model.getRobotReceptionCustomer());
            talk_robot_effective_talk.setText(model.getRobotValidSession());
            talk_robot_session_msg.setText(model.getRobotMessage());
            talk_robot_average_session_duration.setText(model.getRobotAvgSessionDuration());

            talk_artificial_reception_customer.setText(model.getHumanReceptionCustomer());
            talk_artificial_effective_talk.setText(model.getHumanValidSession());
            talk_artificial_session_msg.setText(model.getHumanMessage());
            talk_artificial_average_session_duration.setText(model.getHumanAvgSessionDuration());

            talk_line_up_talk_num.setText(model.getQueueSession());
            talk_average_queue_length.setText(model.getAvgQueueAcceptDuration());
            talk_average_queue_departure_time.setText(model.getAvgQueueLeaveDuration());
        }
    }

    /**
     * Puts the queued-session line chart (dataType 3) into talk_line_up_talk_linechart; replace
     * removes the chart added by an earlier getData call, so only one stays in the container.
     */
    private void fillDataTalklineUpLineChart(Date startDate, Date endDate) {
        LineChartFragment chart1 = new LineChartFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("startDate", startDate);
        bundle1.putSerializable("endDate", endDate);
        bundle1.putInt("dataType", 3);
        bundle1.putString("title", getString(R.string.app_num_queued_sessions));
        chart1.setArguments(bundle1);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.talk_line_up_talk_linechart, chart1);
        // commitAllowingStateLoss does not throw when the commit comes after the activity has
        // saved its state, which can happen when the survey response arrives late; the change may
        // then be lost on restore.
        ft.commitAllowingStateLoss();
    }

    /**
     * Puts a pie chart with dataType 0 and no title into robot_valid_session_chart, replacing the
     * one from any earlier range.
     */
    private void fillDataRobotValidSessionChart(Date startDate, Date endDate) {
        PieChartFragment chart1 = new PieChartFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("startDate", startDate);
        bundle1.putSerializable("endDate", endDate);
        bundle1.putInt("dataType", 0);
        chart1.setArguments(bundle1);
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.robot_valid_session_chart, chart1);
        ft.commitAllowingStateLoss();
    }

    private void fillDataQueueSessionChart(Date startDate, Date endDate) {
    }
}
