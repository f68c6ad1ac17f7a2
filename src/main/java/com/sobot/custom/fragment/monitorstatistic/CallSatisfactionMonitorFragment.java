/*
 * Shows call satisfaction for a date range, which starts as today to today. findViews creates the
 * yyyy-MM-dd formatter, sets both dates to the current moment and labels the range as today, and
 * initData passes these dates to getData. getData reads the company id from preferences, opens a
 * progress dialog, relabels the range through DateUtil and requests the data with this fragment as
 * tag. A non-null result fills the comment count and rate, then replaces the pie-chart child
 * fragment with a new one built from the result's map.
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
import com.sobot.custom.fragment.monitorstatistic.chartfragment.PieChartFragment;
import com.sobot.custom.model.monitorstatistic.CallSatisfactionMonitorModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CallSatisfactionMonitorFragment extends BaseFragment implements View.OnClickListener {

    private TextView callsatisfaction_monitor_data;
    private TextView callsatisfaction_monitor_data_num;
    private TextView callsatisfaction_monitor_data_rate;
    /**
     * Created in findViews, so getData must not run before findViews; it formats a date as a
     * four-digit year, month and day joined by hyphens.
     */
    private SimpleDateFormat simpleDateFormat;
    private Date startDate;
    private Date endDate;
    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_callsatisfaction_monitor, null);
    }

    @Override
    public void findViews() {
        Calendar today = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Both ends are the same moment, so the first query covers only the current day.
        startDate = today.getTime();
        endDate = today.getTime();
        // 查询条件
        callsatisfaction_monitor_data = (TextView) view.findViewById(R.id.callsatisfaction_monitor_data);
        // Label is the statistical-date text, then the formatted date, then the "today" text.
        callsatisfaction_monitor_data.setText(getString(R.string.monitor_statistical_date) +simpleDateFormat.format(endDate)+getString(R.string.monitor_today));

        callsatisfaction_monitor_data_num= (TextView) view.findViewById(R.id.callsatisfaction_monitor_data_num);
        callsatisfaction_monitor_data_rate = (TextView) view.findViewById(R.id.callsatisfaction_monitor_data_rate);
    }
    @Override
    public void initData() {
        if (startDate != null && endDate != null) {
            getData(startDate, endDate);
        }
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Public so a caller can query another range; it overwrites the date label and depends on the
     * views and formatter set in findViews.
     */
    public void getData(Date startDate1, Date endtDate1) {
        // An empty string is sent when no company id is stored.
        String user_companyId = SharedPreferencesUtil.getStringData(getContext(), "user_companyId", "");

        DialogUtils.startProgressDialog(getActivity());
        callsatisfaction_monitor_data.setText(getString(R.string.monitor_statistical_date) + DateUtil.formatSelectedDate(getContext(), startDate1, endtDate1));
        String startDateStr = simpleDateFormat.format(startDate1);
        String endDateStr = simpleDateFormat.format(endtDate1);
        HttpManager.getInstance().callSatisfactionData(this, startDateStr, endDateStr, user_companyId, new ResultCallBack<CallSatisfactionMonitorModel>() {
            @Override
            public void onSuccess(CallSatisfactionMonitorModel result) {
                if(result!=null){
                    fillData(result);
                    // An empty answer or a null result arrives in onFailure, which closes the
                    // progress dialog.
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
    /**
     * Count and rate are written as returned, then the pie chart is rebuilt from the same model.
     */
    private void fillData(CallSatisfactionMonitorModel model) {
        if (model != null) {
            callsatisfaction_monitor_data_num.setText(model.getCommentNum());
            callsatisfaction_monitor_data_rate.setText(model.getCommentRate());
            callSatisfactionMapPie(model);
        }
    }

    private void callSatisfactionMapPie(CallSatisfactionMonitorModel model) {

        // Uses the child fragment manager, so the chart lives and dies with this fragment.
        FragmentManager fm = getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A new chart is made on each call and replace removes any earlier one in the container,
        // so repeated queries do not stack charts.
        PieChartFragment robotChart = new PieChartFragment();
        Bundle robotBundle = new Bundle();
        // The chart reads its settings from arguments under the keys dataType, title and
        // callMapPie.
        robotBundle.putInt("dataType", 5);
        robotBundle.putString("title", getString(R.string.call_satisfaction_ratio));
        robotBundle.putSerializable("callMapPie", model.getMapBing());
        robotChart.setArguments(robotBundle);
        ft.replace(R.id.callsatisfaction_monitor_data_piechart, robotChart);
        // commitAllowingStateLoss lets the commit go through after state has been saved, as when a
        // response arrives late, instead of throwing IllegalStateException; that change can be
        // lost if the fragment is restored.
        ft.commitAllowingStateLoss();

    }
}
