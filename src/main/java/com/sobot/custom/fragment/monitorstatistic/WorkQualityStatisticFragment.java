/*
 * Shows work-quality statistics (response durations, response rates, clue and remark counts) for a
 * date range. findViews binds the views and sets the range to today, and initData passes that
 * range to getData. getData shows a progress dialog, updates the date label and requests the
 * survey from HttpManager; a response with code "1" and data fills the seven text views through
 * fillData, and a failure shows a toast. Taps are not handled, and there are no charts.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.view.View;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.WorkQualityBaseModel;
import com.sobot.custom.model.monitorstatistic.WorkQualityModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 工作质量统计
 */
public class WorkQualityStatisticFragment extends BaseFragment implements View.OnClickListener {
    private TextView work_quality_statistic_data;
    /**
     * The yyyy-MM-dd formatter created in findViews; getData uses it for the request dates, so
     * findViews must run first.
     */
    private SimpleDateFormat simpleDateFormat;
    private Date startDate;
    private Date endDate;

    private TextView work_quality_average_first_response_time;   //平均首次响应时长
    private TextView work_quality_average_response_time;    //平均响应时长
    private TextView work_quality_max_response_time;    //最大响应时长
    private TextView work_quality_first_response_rate;   //首次响应率
    private TextView work_quality_response_rate;  //30秒响应率
    private TextView work_quality_clue_quantity;   //线索条数
    private TextView work_quality_remark_quantity;  //备注条数

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_work_quality_statistic, null);
    }

    @Override
    public void findViews() {
        work_quality_statistic_data = (TextView) view.findViewById(R.id.work_quality_statistic_data);
        // Start and end come from the same Calendar instant, so the first load covers today only.
        Calendar today = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        startDate = today.getTime();
        endDate = today.getTime();

        work_quality_statistic_data.setText(getString(R.string.monitor_statistical_date) + simpleDateFormat.format(endDate) + getString(R.string.monitor_today));

        work_quality_average_first_response_time = (TextView) view.findViewById(R.id.work_quality_average_first_response_time);
        work_quality_average_response_time = (TextView) view.findViewById(R.id.work_quality_average_response_time);
        work_quality_max_response_time = (TextView) view.findViewById(R.id.work_quality_max_response_time);
        work_quality_first_response_rate = (TextView) view.findViewById(R.id.work_quality_first_response_rate);
        work_quality_response_rate = (TextView) view.findViewById(R.id.work_quality_response_rate);
        work_quality_clue_quantity = (TextView) view.findViewById(R.id.work_quality_clue_quantity);
        work_quality_remark_quantity = (TextView) view.findViewById(R.id.work_quality_remark_quantity);
    }

    @Override
    public void initData() {
        // Skipped only when findViews has not set the dates.
        if (startDate != null && endDate != null) {
            getData(startDate, endDate);
        }
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * The progress dialog opened here is closed in both callbacks; the label is rewritten before
     * the request, so it shows the requested range even when the request fails.
     */
    public void getData(Date startDate, Date endDate) {
        DialogUtils.startProgressDialog(getActivity());
        work_quality_statistic_data.setText(getString(R.string.monitor_statistical_date) + DateUtil.formatSelectedDate(getContext(), startDate, endDate));
        final String startDateStr = simpleDateFormat.format(startDate);
        final String endDateStr = simpleDateFormat.format(endDate);

        HttpManager.getInstance().getVsittrackSurvey(this, startDateStr, endDateStr, new ResultCallBack<WorkQualityBaseModel>() {
            @Override
            public void onSuccess(WorkQualityBaseModel result) {
                DialogUtils.stopProgressDialog(getActivity());
                // Responses whose code is not "1", or that have no data, leave the previously
                // shown values in place.
                if ("1".equals(result.getCode()) && result.getData() != null) {
                    WorkQualityModel talkModel = result.getData();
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
     * Writes the seven getter values into their text views, and does nothing when the model is
     * null.
     */
    private void fillData(WorkQualityModel talkModel) {
        if (talkModel != null) {
            work_quality_average_first_response_time.setText(talkModel.getAvgFristDuration());
            work_quality_average_response_time.setText(talkModel.getAvgDuration());
            work_quality_max_response_time.setText(talkModel.getMaxDuration());
            work_quality_first_response_rate.setText(talkModel.getFristRate());
            work_quality_response_rate.setText(talkModel.getThirtyRate());
            work_quality_clue_quantity.setText(talkModel.getClue());
            work_quality_remark_quantity.setText(talkModel.getRemark());
        }
    }
}
