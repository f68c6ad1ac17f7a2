/*
 * Shows call-traffic figures for a date range: a summary request fills the text views, and two
 * child line charts plot incoming and outgoing call totals. findViews sets both ends of the range
 * to the current day and builds the shared yyyy-MM-dd formatter. initData then reads the company
 * id and calls getData, so findViews must run before the other two. getData shows a progress
 * dialog, rewrites the date label, swaps in fresh chart fragments and then sends the request, and
 * the callback fills the views and closes the dialog. Model strings are shown as they arrive,
 * except that a long incoming-connect rate is shortened.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.monitorstatistic.chartfragment.LineChartFragment;
import com.sobot.custom.model.monitorstatistic.ConversationMonitorModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.DialogUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ConversationMonitorFragment extends BaseFragment implements View.OnClickListener {

    private TextView conversation_monitor_callIn_not_service_num;
    private TextView conversation_monitor_callIn_telphone_abnormal_num;
    private TextView conversation_monitor_callin_rate;
    private TextView conversation_monitor_callin_total_number;
    private TextView conversation_monitor_callin_total_time;
    private TextView conversation_monitor_callout_rate;
    private TextView conversation_monitor_callout_total;
    private TextView conversation_monitor_callout_total_time;
    private TextView conversation_monitor_data;
    private TextView conversation_monitor_ivr_giveup_num;
    private TextView conversation_monitor_quere_giveup_num;
    private TextView conversation_monitor_ringing_missing_num;
    private TextView conversation_monitor_visitor_quickHang_num;
    private String companyId;
    /**
     * Range ends kept only for the first load; getData takes its own arguments, which shadow these
     * fields, and never updates them.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Date-only formatter shared by the label and the request strings, so the time of day in
     * startDate and endDate is dropped before sending.
     */
    private SimpleDateFormat simpleDateFormat;


    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_conversation_monitor, null);
    }

    @Override
    public void findViews() {
        //初始化选择时间
        Calendar ca = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // Both ends start at the same moment, so the first load covers just the current day, which
        // is why the label below appends the today string.
        startDate = ca.getTime();
        endDate = ca.getTime();
        conversation_monitor_data = (TextView) view.findViewById(R.id.conversation_monitor_data);
        // Initial label only; getData replaces it straight away with DateUtil's wording of the
        // selected range.
        conversation_monitor_data.setText(getString(R.string.monitor_statistical_date) + simpleDateFormat.format(endDate) + getString(R.string.monitor_today));
        conversation_monitor_callin_total_time = (TextView) view.findViewById(R.id.conversation_monitor_callin_total_time);
        conversation_monitor_callin_total_number = (TextView) view.findViewById(R.id.conversation_monitor_callin_total_number);
        conversation_monitor_callin_rate = (TextView) view.findViewById(R.id.conversation_monitor_callin_rate);
        conversation_monitor_ivr_giveup_num = (TextView) view.findViewById(R.id.conversation_monitor_ivr_giveup_num);
        conversation_monitor_quere_giveup_num = (TextView) view.findViewById(R.id.conversation_monitor_quere_giveup_num);
        conversation_monitor_ringing_missing_num = (TextView) view.findViewById(R.id.conversation_monitor_ringing_missing_num);
        conversation_monitor_callout_total_time = (TextView) view.findViewById(R.id.conversation_monitor_callout_total_time);
        conversation_monitor_callout_rate = (TextView) view.findViewById(R.id.conversation_monitor_callout_rate);
        conversation_monitor_callIn_not_service_num = (TextView) view.findViewById(R.id.conversation_monitor_callIn_not_service_num);
        conversation_monitor_visitor_quickHang_num = (TextView) view.findViewById(R.id.conversation_monitor_visitor_quickHang_num);
        conversation_monitor_callIn_telphone_abnormal_num = (TextView) view.findViewById(R.id.conversation_monitor_callIn_telphone_abnormal_num);
        conversation_monitor_callout_total = (TextView) view.findViewById(R.id.conversation_monitor_callout_total);

    }

    @Override
    public void initData() {
        // Read before getData because both the summary request and each chart's arguments carry
        // companyId.
        companyId = SharedPreferencesUtil.getStringData(getContext(), "user_companyId", "");
        // The dates are set in findViews; if it has not run they are null and nothing loads.
        if (startDate != null && endDate != null) {
            getData(startDate, endDate);
        }

    }

    @Override
    public void onClick(View v) {

    }


    public void getData(Date startDate, Date endDate) {
        // onFailure closes this dialog, and onSuccess closes it only when the result is non-null.
        DialogUtils.startProgressDialog(getActivity());
        conversation_monitor_data.setText(getString(R.string.monitor_statistical_date)
                + DateUtil.formatSelectedDate(getContext(), startDate, endDate));

        final String startTime = simpleDateFormat.format(startDate);
        final String endTime = simpleDateFormat.format(endDate);

        // Charts are rebuilt before the request is sent, so they load on their own and are not
        // held back when the summary fails.
        initLineChart(startDate, endDate);

        // Both range ends go out as yyyy-MM-dd day strings; on the first load the two strings are
        // equal.
        HttpManager.getInstance().callSurvey(this, startTime, endTime, companyId, new ResultCallBack<ConversationMonitorModel>() {

            @Override
            public void onSuccess(ConversationMonitorModel result) {
                // An empty answer or a null result arrives in onFailure, which closes the progress
                // dialog.
                if (null != result) {
                    fillData(result);
                    // Closed after fillData so the dialog stays up while the views change.
                    DialogUtils.stopProgressDialog(getActivity());
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(getActivity());
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    private void fillData(ConversationMonitorModel model) {
        if (null != model) {
            NumberFormat nt = NumberFormat.getPercentInstance();
            nt.setMaximumFractionDigits(2);
            //呼入总时长
            conversation_monitor_callin_total_time.setText(model.getCallInDuration());
            //呼入总量
            conversation_monitor_callin_total_number.setText(model.getCallInTotal());
            //呼入接通率
            if (null != model.getCallInRate()) {
                // A rate longer than six characters is cut to its first five and given a percent
                // sign, so "85.71428" (8 characters) becomes "85.71%", while "85.7%" (5
                // characters) is shown unchanged; a null rate leaves the earlier text in place.
                conversation_monitor_callin_rate.setText(model.getCallInRate().length() > 6 ? model.getCallInRate().substring(0, 5) + "%" : model.getCallInRate());
            }

            //IVR挂机
            conversation_monitor_ivr_giveup_num.setText(model.getIvrAbandon());
            //排队放弃
            conversation_monitor_quere_giveup_num.setText(model.getLeaveInQueue());
            //振铃未接
            conversation_monitor_ringing_missing_num.setText(model.getAlertNotAnswer());
            //呼出时长
            conversation_monitor_callout_total_time.setText(model.getCallOutDuration());
            //呼出接通率
            conversation_monitor_callout_rate.setText(model.getCallOutRate());
            //呼入无服务
            conversation_monitor_callIn_not_service_num.setText(model.getCallInNotService());
            //访客快速挂机
            conversation_monitor_visitor_quickHang_num.setText(model.getVisitorQuickHang());
            //呼入系统异常的
            conversation_monitor_callIn_telphone_abnormal_num.setText(model.getCallInTelphoneAbnormal());
            //呼出总量
            conversation_monitor_callout_total.setText(model.getCallOutTotal());
        }

    }


    /**
     * 初始化折线图
     */
    private void initLineChart(Date startDate, Date endDate) {
        // getString below needs an attached context; without one, no charts are built.
        if (null == getContext()) return;
        //初始化DataReport 图表
        LineChartFragment chart1 = new LineChartFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("startDate", startDate);
        bundle.putSerializable("endDate", endDate);
        // Both charts get the same range, dataType and companyId; only the title and the itemName
        // key differ, comeCall for incoming and outCall for outgoing.
        bundle.putInt("dataType", 5);
        bundle.putString("title", getString(R.string.chart_total_incoming_calls));
        bundle.putString("itemName", "comeCall");
        bundle.putString("companyId", companyId);
        chart1.setArguments(bundle);

        LineChartFragment chart2 = new LineChartFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("startDate", startDate);
        bundle2.putSerializable("endDate", endDate);
        bundle2.putInt("dataType", 5);
        bundle2.putString("title", getString(R.string.chart_total_outgoing_calls));
        bundle2.putString("itemName", "outCall");
        bundle2.putString("companyId", companyId);
        chart2.setArguments(bundle2);

        // 1.获取FragmentManager对象
        FragmentManager fm = getChildFragmentManager();
        // 2.开启事务
        FragmentTransaction ft = fm.beginTransaction();
        // 3.操作事务
        ft.replace(R.id.conversation_monitor_linechart_one, chart1);
        // replace swaps out any chart already in each container, so repeated getData calls do not
        // stack fragments; the commit below still goes through if the state has already been
        // saved, at the cost of the change not being restored.
        ft.replace(R.id.conversation_monitor_linechart_two, chart2);
        // 4.提交事务
        ft.commitAllowingStateLoss();
    }

}
