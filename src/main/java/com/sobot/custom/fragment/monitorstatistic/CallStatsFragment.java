/*
 * Shows call statistics for a date range and an optional set of relay numbers: inbound and
 * outbound totals, durations, rates, inbound loss-reason counts, and one trend line chart for each
 * direction. initData sets the service time zone on sdf, selects today's range and requests data.
 * Tapping the filter bar opens the filter activity, and its result replaces the range, mode and
 * numbers, then requests data again. The success callback fills the cards from the first amount
 * entry and the charts from the metric list. startDate and endDate are yyyy-MM-dd strings shared
 * by the filter bar, the request and the chart bucketing, which is hourly when they are equal and
 * daily otherwise.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.CallStatsV7FilterActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.CallStatsAmount;
import com.sobot.custom.model.monitorstatistic.CallStatsData;
import com.sobot.custom.model.monitorstatistic.CallStatsMetric;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CallStatsFragment extends BaseFragment {

    // 顶部筛选栏
    private TextView tvFilterDate;
    private TextView tvStatsBadge;
    private ImageView ivFilter;

    /**
     * Request code checked in onActivityResult, so only results from the filter page change the
     * state.
     */
    private static final int REQUEST_FILTER = 1001;

    // 当前日期模式和已选接入号
    private int currentDateMode = 0; // 0=今天,1=昨天,2=近7天,3=上月
    /**
     * Formatted by sdf in the service time zone. When it equals endDate, fillCharts draws hourly
     * buckets instead of daily ones.
     */
    private String startDate;
    private String endDate;
    /**
     * A non-empty list adds a count to the filter bar and a point to the badge. onActivityResult
     * replaces it with a new list and never leaves it null.
     */
    private List<String> selectedNumbers = new ArrayList<>();
    /**
     * initData sets this formatter's time zone before anything is formatted, so the request dates
     * and the chart keys come from the same zone as the Calendar instances used with them.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    // 统计卡片 - 呼入
    private TextView tvInboundTotal, tvInboundDuration, tvInboundAnswerRate;

    // 流失原因
    private TextView tvLossNonService, tvLossIvr, tvLossQueueAbandonAfter, tvLossQueueTimeoutAfter;
    private TextView tvLossAgentFail, tvLossCustomerQuick, tvLossRingingNoAnswer;

    // 图表
    private LineChart lcInboundTrend;

    // 呼出统计
    private TextView tvOutboundTotal, tvOutboundDuration, tvOutboundAnswerRate;
    private LineChart lcOutboundTrend;

    /** 获取客服所在时区，无服务配置时使用设备本地时区 */
    private static TimeZone getServiceTimeZone() {
        // Any exception from the login tools falls through to the device zone. An ID that TimeZone
        // does not recognise resolves to GMT rather than failing.
        try {
            SobotServiceInfoModel info = SobotLoginTools.getInstance().getServiceInfo();
            if (info != null && !TextUtils.isEmpty(info.getTimezoneId())) {
                return TimeZone.getTimeZone(info.getTimezoneId());
            }
        } catch (Exception ignored) {}
        return TimeZone.getDefault();
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_call_stats, null);
    }

    @Override
    public void findViews() {
        // 顶部筛选栏
        tvFilterDate = view.findViewById(R.id.tv_stats_filter_date);
        tvStatsBadge = view.findViewById(R.id.tv_stats_filter_badge);
        ivFilter = view.findViewById(R.id.iv_stats_filter);

        // 呼入呼损卡片
        tvInboundTotal = view.findViewById(R.id.tv_inbound_total);
        tvInboundDuration = view.findViewById(R.id.tv_inbound_duration);
        tvInboundAnswerRate = view.findViewById(R.id.tv_inbound_answer_rate);

        // 流失原因
        tvLossNonService = view.findViewById(R.id.tv_loss_non_service);
        tvLossIvr = view.findViewById(R.id.tv_loss_ivr);
        tvLossQueueAbandonAfter = view.findViewById(R.id.tv_loss_queue_abandon_after);
        tvLossQueueTimeoutAfter = view.findViewById(R.id.tv_loss_queue_timeout_after);
        tvLossAgentFail = view.findViewById(R.id.tv_loss_agent_fail);
        tvLossCustomerQuick = view.findViewById(R.id.tv_loss_customer_quick);
        tvLossRingingNoAnswer = view.findViewById(R.id.tv_loss_ringing_no_answer);

        // 图表
        lcInboundTrend = view.findViewById(R.id.lc_inbound_trend);

        // 呼出统计
        tvOutboundTotal = view.findViewById(R.id.tv_outbound_total);
        tvOutboundDuration = view.findViewById(R.id.tv_outbound_duration);
        tvOutboundAnswerRate = view.findViewById(R.id.tv_outbound_answer_rate);
        lcOutboundTrend = view.findViewById(R.id.lc_outbound_trend);

        // 顶部筛选栏点击
        View llFilterBar = view.findViewById(R.id.ll_stats_filter_bar);
        // The whole bar is the tap target for opening the filter page.
        llFilterBar.setOnClickListener(v -> showFilterActivity());

        // Chart styling is applied once here. Each load replaces only the x-axis formatter and the
        // data set.
        setupLineChart(lcInboundTrend);
        setupLineChart(lcOutboundTrend);
    }

    @Override
    public void initData() {
        // 设置日期为客服所在时区
        sdf.setTimeZone(getServiceTimeZone());

        // 默认加载今天数据
        setDateMode(0);
        // Runs after setDateMode has filled startDate and endDate, because the request reads those
        // fields directly.
        fetchStats();
    }

    /**
     * 设置日期模式（不触发加载）
     */
    private void setDateMode(int mode) {
        currentDateMode = mode;
        // Built in the same zone as sdf, so "today" is the service's calendar day and not the
        // device's.
        Calendar cal = Calendar.getInstance(getServiceTimeZone());
        switch (mode) {
            // Covers mode 0 and any unrecognised mode, giving a single-day range of today.
            default: // 今天
                startDate = endDate = sdf.format(cal.getTime());
                break;
            case 1: // 昨天
                cal.add(Calendar.DAY_OF_YEAR, -1);
                startDate = endDate = sdf.format(cal.getTime());
                break;
            case 2: // 近7天
                endDate = sdf.format(cal.getTime());
                // The offset is -6, not -7, because both ends are inclusive: today plus the six
                // days before it is seven dates.
                cal.add(Calendar.DAY_OF_YEAR, -6);
                startDate = sdf.format(cal.getTime());
                break;
            case 3: // 上月
                // The month is moved before day 1 is set. Moving back from the 31st clamps to the
                // previous month's last valid day, and the next line resets it to day 1 of that
                // month.
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DAY_OF_MONTH, 1);
                startDate = sdf.format(cal.getTime());
                // The calendar is already in the previous month, so the maximum is that month's
                // own length (28 to 31).
                cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
                endDate = sdf.format(cal.getTime());
                break;
        }
        // Refreshes only the text and badge. Callers must call fetchStats themselves to reload
        // data.
        updateFilterBarText();
    }

    /**
     * 更新顶部筛选栏文字和角标
     */
    private void updateFilterBarText() {
        StringBuilder sb = new StringBuilder();

        // 日期标签：呼叫接入时间
        sb.append(getString(R.string.call_pick_time)).append(": ");
        // Mode 0 shows the date with the today label. Other single-day ranges show the date once,
        // with the yesterday label only for mode 1. Multi-day ranges show "start ~ end".
        if (currentDateMode == 0) {
            sb.append(startDate).append(" (").append(getString(R.string.app_today)).append(")");
        } else if (startDate != null && startDate.equals(endDate)) {
            // 单日：只显示一次日期
            String modeLabel = "";
            switch (currentDateMode) {
                case 1: modeLabel = getString(R.string.app_yesterday); break;
                case 4: modeLabel = startDate; break;
            }
            sb.append(startDate);
            if (currentDateMode == 1) {
                sb.append(" (").append(modeLabel).append(")");
            }
        } else {
            sb.append(startDate).append(" ~ ").append(endDate);
        }

        // 接入号
        if (selectedNumbers != null && !selectedNumbers.isEmpty()) {
            // Appends how many numbers are selected, not the numbers themselves.
            sb.append(" | ").append(getString(R.string.call_str_relay_number))
                    .append(": ").append(selectedNumbers.size()).append(" 个");
        }

        tvFilterDate.setText(sb.toString());

        // 更新角标
        updateBadge();
    }

    /**
     * 更新筛选角标
     */
    private void updateBadge() {
        // Counts active filter kinds (a non-today date mode and a non-empty number list), so the
        // badge shows 1 or 2 and is hidden at 0.
        int count = 0;
        if (currentDateMode != 0) count++;
        if (selectedNumbers != null && !selectedNumbers.isEmpty()) count++;

        if (count > 0) {
            tvStatsBadge.setVisibility(View.VISIBLE);
            tvStatsBadge.setText(String.valueOf(count));
        } else {
            tvStatsBadge.setVisibility(View.GONE);
        }
    }

    /**
     * 显示筛选页面
     */
    private void showFilterActivity() {
        // Passes the current state so the filter page can start from it. The numbers are copied
        // into an ArrayList, which is the type putStringArrayListExtra takes.
        Intent intent = new Intent(context, CallStatsV7FilterActivity.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("currentDateMode", currentDateMode);
        if (selectedNumbers != null) {
            intent.putStringArrayListExtra("selectedNumbers", new ArrayList<>(selectedNumbers));
        }
        startActivityForResult(intent, REQUEST_FILTER);
    }

    /** 筛选页结果回调：接收 startDate/endDate/currentDateMode/selectedNumbers */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, missing data or another request code leaves every field and the
        // display unchanged.
        if (requestCode == REQUEST_FILTER && resultCode == android.app.Activity.RESULT_OK && data != null) {
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            // Defaults to 0 (today) when the extra is absent.
            currentDateMode = data.getIntExtra("currentDateMode", 0);
            // Only mode 0 with no start date recomputes today's range. Otherwise the returned
            // dates are used as they are, even if the mode label disagrees.
            if (currentDateMode == 0 && StringUtils.isEmpty(startDate)) {
                setDateMode(0);
            }
            ArrayList<String> nums = data.getStringArrayListExtra("selectedNumbers");
            // A missing list becomes an empty one, so the later emptiness checks treat it as no
            // number filter.
            selectedNumbers = nums != null ? new ArrayList<>(nums) : new ArrayList<>();
            updateFilterBarText();
            fetchStats();
        }
    }

    /**
     * 调用V7统计接口，填充呼入呼出数据
     */
    private void fetchStats() {
        // Sends the current fields. onFailure and onLoading do nothing, so after a failed request
        // the previous values stay on screen.
        HttpManager.getInstance().searchCallStatsV7(this, startDate, endDate,
                selectedNumbers, new ResultCallBack<CallStatsData>() {
                    @Override
                    public void onSuccess(CallStatsData data) {
                        if (data == null) return;
                        // Only the first amount entry is shown. An empty or null list leaves the
                        // cards as they were.
                        if (data.getAmount() != null && !data.getAmount().isEmpty()) {
                            fillAmount(data.getAmount().get(0));
                        }
                        if (data.getMetric() != null) {
                            Log.d("CallStats", "metric size=" + data.getMetric().size());
                            // Logs at most the first five metric entries.
                            for (int i = 0; i < Math.min(5, data.getMetric().size()); i++) {
                                Log.d("CallStats", "metric[" + i + "] resultDate=" + data.getMetric().get(i).getResultDate()
                                        + " inbound=" + data.getMetric().get(i).getInboundCalls()
                                        + " outbound=" + data.getMetric().get(i).getOutboundCalls());
                            }
                            fillCharts(data.getMetric());
                        } else {
                            Log.d("CallStats", "metric is null");
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                });
    }

    private void fillAmount(CallStatsAmount a) {
        tvInboundTotal.setText(String.valueOf(a.getInboundCalls()));
        // A null duration is shown as zero time.
        tvInboundDuration.setText(a.getInboundCallsDuration() != null ? a.getInboundCallsDuration() : "00:00:00");
        long totalIn = a.getInboundCalls();
        long answeredIn = a.getInboundAgentAnsweredCalls();
        // Rate is agent-answered calls over inbound calls: 45 of 60 gives 0.75, shown as "75.0%".
        // With zero inbound calls it shows "--", avoiding a division by zero.
        tvInboundAnswerRate.setText(totalIn > 0 ? formatPercent((double) answeredIn / totalIn) : "--");

        // 流失原因
        tvLossNonService.setText(String.valueOf(a.getInboundNonServiceTimeLossCalls()));
        tvLossIvr.setText(String.valueOf(a.getInboundIvrAbandonCalls()));
        tvLossQueueAbandonAfter.setText(String.valueOf(a.getInboundQueueLossUnlockedCalls()));
        tvLossQueueTimeoutAfter.setText(String.valueOf(a.getInboundQueueTimeoutCalls()));
        tvLossAgentFail.setText(String.valueOf(a.getInboundAgentOriginateFailCalls()));
        tvLossCustomerQuick.setText(String.valueOf(a.getInboundAgentQuickHangupCalls()));
        tvLossRingingNoAnswer.setText(String.valueOf(a.getInboundAgentNoAnswerCalls()));

        // 呼出统计
        tvOutboundTotal.setText(String.valueOf(a.getOutboundCalls()));
        tvOutboundDuration.setText(a.getOutboundCallsTalkDuration() != null ? a.getOutboundCallsTalkDuration() : "00:00:00");
        String gwRatio = a.getOutboundGatewayNumbersRatio();
        // The outbound rate is the server's ratio string shown as received, with "--" when it is
        // null or empty.
        tvOutboundAnswerRate.setText(gwRatio != null && !gwRatio.isEmpty() ? gwRatio : "--");
    }

    /**
     * 初始化 LineChart 公共样式
     */
    private void setupLineChart(LineChart chart) {
        // Touch is off, so the charts cannot be zoomed or dragged away from the fixed axis range
        // set in renderLineChart.
        chart.setTouchEnabled(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        chart.getAxisRight().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setTextColor(Color.rgb(139, 152, 173));
        xAxis.setTextSize(10f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.rgb(139, 152, 173));
        leftAxis.setTextSize(11f);
        // A zero floor and a granularity of 1 keep integer call counts from getting negative or
        // fractional ticks.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setGranularity(1f);

        chart.setNoDataText("");
    }

    /**
     * 填充图表数据
     */
    private void fillCharts(List<CallStatsMetric> metricList) {
        // A null list becomes empty, so every bucket plots as 0 instead of failing.
        if (metricList == null) metricList = new ArrayList<>();

        final List<CallStatsMetric> safeList = metricList;
        boolean singleDay = startDate != null && startDate.equals(endDate);

        // 先构建完整的标签和数据点列表
        List<String> allLabels = new ArrayList<>();
        List<Entry> fullInbound = new ArrayList<>();
        List<Entry> fullOutbound = new ArrayList<>();

        // When two metrics map to the same key, the later one overwrites the earlier.
        Map<String, CallStatsMetric> dataMap = new HashMap<>();
        for (CallStatsMetric m : safeList) {
            String rd = m.getResultDate();
            if (rd == null) continue;
            // 单日模式：取 resultDate 前 13 位（yyyy-MM-dd HH）作为 key
            if (singleDay && rd.length() >= 13) {
                // A value such as "yyyy-MM-dd HH:mm" keeps its first 13 characters, "yyyy-MM-dd
                // HH", to match the hourly keys built below. Shorter values are stored whole and
                // will not match an hour.
                dataMap.put(rd.substring(0, 13), m);
            } else {
                dataMap.put(rd, m);
            }
        }

        if (singleDay) {
            // 单日：遍历 00:00~23:00，读取 hour 数据
            for (int h = 0; h < 24; h++) {
                // Builds "startDate HH" with a zero-padded hour. Hours with no matching metric
                // plot as 0.
                String key = startDate + " " + (h < 10 ? "0" : "") + h;
                String label = (h < 10 ? "0" : "") + h + ":00";
                allLabels.add(label);

                CallStatsMetric m = dataMap.get(key);
                fullInbound.add(new Entry(h, m != null ? m.getInboundCalls() : 0));
                fullOutbound.add(new Entry(h, m != null ? m.getOutboundCalls() : 0));
            }
            // 24:00 标签
            allLabels.add("24:00");
            // 数据点 x=24 复制 hour=23 的值
            float lastIn = fullInbound.get(fullInbound.size() - 1).getY();
            float lastOut = fullOutbound.get(fullOutbound.size() - 1).getY();
            // An extra point at x=24 repeats hour 23, so the line runs to the "24:00" label. That
            // gives 25 labels and x from 0 to 24.
            fullInbound.add(new Entry(24, lastIn));
            fullOutbound.add(new Entry(24, lastOut));
        } else {
            // 多日：按日展示，标签格式 "MM-dd"
            try {
                // Walks from start to end one calendar day at a time, both inclusive. x is the day
                // index, and the label drops the "yyyy-" prefix.
                Calendar cal = Calendar.getInstance(getServiceTimeZone());
                cal.setTime(sdf.parse(startDate));
                Calendar calEnd = Calendar.getInstance(getServiceTimeZone());
                calEnd.setTime(sdf.parse(endDate));
                int idx = 0;
                // If the start is after the end, the loop adds no points.
                while (!cal.after(calEnd)) {
                    String dk = sdf.format(cal.getTime());
                    String label = dk.substring(5); // MM-dd
                    allLabels.add(label);

                    CallStatsMetric m = dataMap.get(dk);
                    fullInbound.add(new Entry(idx, m != null ? m.getInboundCalls() : 0));
                    fullOutbound.add(new Entry(idx, m != null ? m.getOutboundCalls() : 0));
                    cal.add(Calendar.DAY_OF_YEAR, 1);
                    idx++;
                }
            } catch (Exception ignored) {
                // A null or unparsable date returns before rendering, so both charts keep their
                // previous data.
                return;
            }
        }

        // 25 for a single day (hours 0 to 24), otherwise the number of days in the range.
        final int total = allLabels.size();

        // One formatter instance serves both charts, since both use the same labels.
        final SparseLabelFormatter sparseFormatter = new SparseLabelFormatter(allLabels, 7);

        // 显示完整数据
        final List<Entry> inboundEntries = fullInbound;
        final List<Entry> outboundEntries = fullOutbound;
        final IAxisValueFormatter timeLabelFormatter = sparseFormatter;

        renderLineChart(lcInboundTrend, inboundEntries, timeLabelFormatter, total);
        renderLineChart(lcOutboundTrend, outboundEntries, timeLabelFormatter, total);
    }

    /**
     * 渲染/重绘折线图
     */
    private void renderLineChart(LineChart chart, List<Entry> entries,
                                 IAxisValueFormatter formatter, int totalPoints) {
        // 更新 X 轴格式化器
        XAxis xAxis = chart.getXAxis();
        xAxis.setValueFormatter(formatter);
        // Forces up to 7 evenly spaced labels. For 25 hourly points over 0 to 24, labels fall at x
        // = 0, 4, 8 … 24, shown as 00:00, 04:00 … 24:00.
        xAxis.setLabelCount(Math.min(7, totalPoints), true);
        xAxis.setAxisMinimum(0f);
        // Keeps the span at least 0 to 1 when there are 0 or 1 points.
        xAxis.setAxisMaximum(Math.max(1f, totalPoints - 1f));

        // A new data set is created on each render, replacing the chart's previous data.
        LineDataSet dataSet = new LineDataSet(entries, "");
        dataSet.setColor(Color.parseColor("#0DAEAF"));
        dataSet.setDrawValues(false);
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawFilled(true);
        Drawable fillDrawable = ContextCompat.getDrawable(context, R.drawable.line_chart_fade);
        dataSet.setFillDrawable(fillDrawable);
        chart.setData(new LineData(dataSet));
        chart.invalidate();
    }

    /** 标签格式化器：按四舍五入后的下标返回标签，越界返回空串 */
    private static class SparseLabelFormatter implements IAxisValueFormatter {
        private final List<String> labels;

        SparseLabelFormatter(List<String> labels, int maxLabels) {
            this.labels = labels;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            // Rounds the axis value to the nearest label index, so 3.6 reads label 4. Values
            // outside the list give an empty label.
            int idx = Math.round(value);
            if (idx >= 0 && idx < labels.size()) {
                return labels.get(idx);
            }
            return "";
        }
    }

    /**
     * 将秒数格式化为 HH:MM:SS
     */
    private String formatDuration(long seconds) {
        // Hours are not capped at 24: 3725 gives "01:02:05" and 100000 gives "27:46:40".
        long h = seconds / 3600;
        long m = (seconds % 3600) / 60;
        long s = seconds % 60;
        return String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s);
    }

    /**
     * 将比率格式化为百分比字符串
     */
    private String formatPercent(double ratio) {
        // The "0.0%" pattern multiplies by 100 and keeps one decimal, so 0.1234 gives "12.3%".
        DecimalFormat df = new DecimalFormat("0.0%");
        return df.format(ratio);
    }
}
