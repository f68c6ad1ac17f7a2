/*
 * Shows satisfaction statistics for a date range: it requests them from the server, fills four
 * text counters, places two pie-chart child fragments and draws a five-position score bar chart.
 * findViews must run first, since it sets today as both ends of the range, creates the date format
 * and binds every view the later code touches. initData and the retry link both go through
 * getData, which records the range, shows the loading state and a dialog, and sends the dates as
 * yyyy-MM-dd strings. The response callback ends the dialog and moves the MultiStateView to
 * content or error. The chart and counters change only on a success with code "1".
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.monitorstatistic.chartfragment.PieChartFragment;
import com.sobot.custom.model.monitorstatistic.SatisfactionDegreeBaseModel;
import com.sobot.custom.model.monitorstatistic.SatisfactionDegreeModel;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.MultiStateView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SatisfactionDegreeStatisticFragment extends BaseFragment implements View.OnClickListener {

    private BarChart chart_bar;
    private TextView satisfaction_statistic_data;
    private SimpleDateFormat simpleDateFormat;
    /**
     * Last requested range. getData overwrites both ends, so a retry through initData repeats the
     * latest range rather than today.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Unit suffix that ValueAxisValueFormatter appends to each x-axis label; it is read from
     * resources in findViews.
     */
    public String score;
    private TextView satisfaction_robots_evaluated_total;
    private TextView satisfaction_robot_participation_rate;
    private TextView satisfaction_artificially_evaluated_total;
    private TextView satisfaction_artificial_participation_rate;
    /**
     * Switches between the loading, content, empty and error layouts; the retry text in its error
     * layout reruns initData.
     */
    private MultiStateView mMultiStateView;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_satisfaction_degree_statistic, null);
    }

    @Override
    public void findViews() {
        // Both ends start at the same instant, so the first load asks for a single day, today.
        Calendar calendar = Calendar.getInstance();
        simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        startDate = calendar.getTime();
        endDate = calendar.getTime();
        mMultiStateView = (MultiStateView) view.findViewById(R.id.satisfaction_statistic_data_multiStateView);
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        if (errorView != null) {
            TextView retry = (TextView) errorView.findViewById(R.id.retry);
            retry.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
        score=getResources().getString(R.string.app_score);
        chart_bar = (BarChart) view.findViewById(R.id.chart_bar);
        satisfaction_statistic_data = (TextView) view.findViewById(R.id.satisfaction_statistic_data);
        satisfaction_statistic_data.setText(getString(R.string.monitor_statistical_date) + simpleDateFormat.format(endDate) + getString(R.string.monitor_today));
        satisfaction_robots_evaluated_total = (TextView) view.findViewById(R.id.satisfaction_robots_evaluated_total);
        satisfaction_robot_participation_rate = (TextView) view.findViewById(R.id.satisfaction_robot_participation_rate);
        satisfaction_artificially_evaluated_total = (TextView) view.findViewById(R.id.satisfaction_artificially_evaluated_total);
        satisfaction_artificial_participation_rate = (TextView) view.findViewById(R.id.satisfaction_artificial_participation_rate);
    }

    @Override
    public void initData() {
        // Both dates are set in findViews and by getData; this check keeps a null range from
        // reaching simpleDateFormat.format.
        if (startDate != null && endDate != null) {
            getData(startDate, endDate);
        }
    }

    @Override
    public void onClick(View v) {

    }


    /**
     * Stores the range before anything else, so a later retry repeats it. It then shows the
     * loading state and the dialog before the request, and every callback path stops that dialog.
     * Both dates are sent in the yyyy-MM-dd pattern from findViews, so any time of day is dropped.
     */
    public void getData(final Date startDate, final Date endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        DialogUtils.startProgressDialog(getActivity());
        // The heading is rebuilt from the new range before the result arrives, so it changes even
        // when the request fails.
        satisfaction_statistic_data.setText(getString(R.string.monitor_statistical_date) + DateUtil.formatSelectedDate(getContext(), startDate, endDate));
        HttpManager.getInstance().getSatisfaction(this, simpleDateFormat.format(startDate), simpleDateFormat.format(endDate), new ResultCallBack<SatisfactionDegreeBaseModel>() {

            @Override
            public void onSuccess(SatisfactionDegreeBaseModel result) {
                DialogUtils.stopProgressDialog(getActivity());
                // A code other than "1", or null data, stops the progress dialog and shows the
                // error state.
                if ("1".equals(result.getCode()) && result.getData() != null) {
                    SatisfactionDegreeModel sdegreeModel = result.getData();
                    if (sdegreeModel != null) {
                        fillData(sdegreeModel);
                        setBarChart(chart_bar, sdegreeModel);
                    } else {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }

                } else {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }

            }


            @Override
            public void onFailure(Exception e, String des) {
                // The error state is set first, then the message. A RuntimeException shows des as
                // it is, and any other exception shows the generic no-response text.
                DialogUtils.stopProgressDialog(getActivity());
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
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
     * The null branch lets this method stand on its own, even though the caller already checks the
     * model. The four getters go straight into setText, and then both pie fragments are rebuilt
     * from the same model.
     */
    private void fillData(SatisfactionDegreeModel sdegreeModel) {
        if (sdegreeModel != null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            satisfaction_robots_evaluated_total.setText(sdegreeModel.getRobotCommentNum());
            satisfaction_robot_participation_rate.setText(sdegreeModel.getRobotCommentRate());
            satisfaction_artificially_evaluated_total.setText(sdegreeModel.getHumanCommentNum());
            satisfaction_artificial_participation_rate.setText(sdegreeModel.getHumanCommentRate());
            robotMapPie(sdegreeModel);
            humanMapPie(sdegreeModel);
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    /**
     * Each call replaces whatever fragment sits in the robot container, so repeated loads do not
     * stack pies. The pie data travels in the arguments under the key "robotMapPie" with dataType
     * 2. commitAllowingStateLoss lets the commit go through even when the network result arrives
     * after the host has saved its state; in that case the change can be lost if that state is
     * restored.
     */
    private void robotMapPie(SatisfactionDegreeModel sdegreeModel) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PieChartFragment fragment = new PieChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dataType", 2);
        bundle.putString("title", getString(R.string.robot_whether_solve));
        bundle.putSerializable("robotMapPie", sdegreeModel.getRobotMapPie());
        fragment.setArguments(bundle);
        transaction.replace(R.id.satisfaction_robot_solve, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Follows the same pattern as robotMapPie, but uses dataType 3, the key "humanMapPie" and the
     * human container.
     */
    private void humanMapPie(SatisfactionDegreeModel sdegreeModel) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        PieChartFragment fragment = new PieChartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("dataType", 3);
        bundle.putString("title", getString(R.string.menua_whether_solve));
        bundle.putSerializable("humanMapPie", sdegreeModel.getHumanMapPie());
        fragment.setArguments(bundle);
        transaction.replace(R.id.satisfaction_human_solve, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Draws the human score histogram as bars at whole x positions starting at 1. Touch, the
     * legend, the description and both y axes are all switched off.
     */
    private void setBarChart(BarChart chart_bar, SatisfactionDegreeModel sdegreeModel) {
        if (sdegreeModel == null) {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        } else {
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        // 启用/禁用触摸手势
        chart_bar.setTouchEnabled(false);
        // 如果为false，条块将具有空隙。默认为false
        chart_bar.setFitBars(true);

        // 不显示图表的描述
        chart_bar.getDescription().setEnabled(false);
        // 不显示图例
        Legend legend = chart_bar.getLegend();
        legend.setEnabled(false);
        // y轴两边的条目，默认左边一个右面一个
        chart_bar.getAxisRight().setEnabled(false);
        chart_bar.getAxisLeft().setEnabled(false);

        List<BarEntry> entries = new ArrayList<>();
        // Values are looked up by the key "score" plus the position, not by iterating the map. For
        // example, {score1: "3", score2: "0", score3: "5"} is read as score1 to score3 and gives
        // bars (1,3), (2,0) and (3,5).
        if (sdegreeModel.getHumanMapHistogram() != null && sdegreeModel.getHumanMapHistogram().size() != 0) {
            Map<String, String> humanMapHistogram = sdegreeModel.getHumanMapHistogram();
            for (int i = 0; i < sdegreeModel.getHumanMapHistogram().size(); i++) {
                // A missing key gives null and parseFloat throws; a non-numeric value also throws.
                // The catch drops that one bar and keeps the others.
                try {
                    entries.add(new BarEntry(i + 1, Float.parseFloat(humanMapHistogram.get("score" + (i + 1)))));
                } catch (Exception E) {

                }
            }
        } else {
            // With no histogram, five placeholder entries hold x positions 1 to 5. The null
            // argument can only match BarEntry's float[] (stacked) constructor, not the float one.
            for (int i = 1; i < 6; i++) {
                entries.add(new BarEntry(i, null));
            }
        }

        XAxis xAxis = chart_bar.getXAxis();
        xAxis.setDrawGridLines(false);//消除X轴上的网格
        xAxis.setTextColor(Color.rgb(139, 152, 173));//x轴坐标值颜色
        xAxis.setTextSize(10f);
        xAxis.setAxisLineColor(Color.rgb(218, 218, 220));//x轴颜色设置
        xAxis.setAxisLineWidth(2f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//图表在底部
        xAxis.setValueFormatter(new ValueAxisValueFormatter(score));
        // Touch is off, so the chart is never zoomed. A granularity of 1 keeps the labels on whole
        // numbers, because a label at 1.5 would truncate to the same "1" plus score as the label
        // at 1.
        xAxis.setGranularity(1f);//设置轴标签之间的最小间隔
        YAxis leftAxis = chart_bar.getAxisLeft();
        leftAxis.setDrawGridLines(false);//y轴消除网格
        // Fixes the bottom of the value range at 0 instead of letting it follow the lowest bar.
        leftAxis.setAxisMinimum(0f);//y轴最小值

        BarDataSet dataSet = new BarDataSet(entries, getString(R.string.session_summary));
        // 颜色
        dataSet.setColor(Color.parseColor("#00d1d1"));
        // Value labels are turned off only when the map is null. An empty map also gets the
        // placeholder bars, but it keeps its labels.
        if (sdegreeModel.getHumanMapHistogram() == null) {
            dataSet.setDrawValues(false);
        }
        dataSet.setValueTextSize(14);//数值大小
        // The cast truncates, so 4.0 shows as "4" and 3.7 as "3".
        dataSet.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                return (int) value + "";
            }
        });
        BarData bardata = new BarData(dataSet);
        // 设置条状宽度
        bardata.setBarWidth(0.7f);
        // 完成数据加载
        chart_bar.setData(bardata);
        // 刷新视图
        chart_bar.invalidate();
    }

    /**
     * Turns an x position into a whole number followed by the score suffix, so 3.0 gives "3" plus
     * the suffix. Fractions are truncated, so 2.9 also begins with "2".
     */
    public static class ValueAxisValueFormatter implements IAxisValueFormatter {
        String score;

        public ValueAxisValueFormatter(String score) {
            this.score = score;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return (int) value + score;
        }
    }


}
