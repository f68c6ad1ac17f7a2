/*
 * Shows satisfaction-survey call statistics for a chosen date range and an optional set of
 * numbers, split into an inbound and an outbound section. On start, initData sets the date
 * formatter's time zone, picks today's range through setDateMode and calls fetchStats. The filter
 * bar opens a filter activity, and its result replaces the dates, mode and number list, then
 * fetches again. A successful response is reduced to its first CSatAmount, or an empty one, and
 * fillStats writes the counts, the valid-to-invite rate, a nine-slice pie per direction and a
 * hand-built legend. The bar text, badge, filter intent and request all read the same four filter
 * fields: startDate, endDate, currentDateMode and selectedNumbers.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.CallStatsV7FilterActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.CSatAmount;
import com.sobot.custom.model.monitorstatistic.CSatData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 呼叫统计-满意度调查（CSAT）子 Tab
 */
public class CallStatsSatFragment extends BaseFragment {

    /**
     * onActivityResult checks this request code, so only results from the filter screen change the
     * filter state.
     */
    private static final int REQUEST_FILTER = 1002;

    private TextView tvFilterDate;
    private TextView tvCsatBadge;
    private ImageView ivFilter;

    // 筛选状态
    private int currentDateMode = 0;
    /**
     * These are yyyy-MM-dd strings produced by sdf or returned by the filter screen; equal values
     * mean a single day.
     */
    private String startDate;
    private String endDate;
    /**
     * Starts empty and is replaced by a fresh list in onActivityResult. An empty list means no
     * number filter: the bar shows no count and the badge does not count it.
     */
    private List<String> selectedNumbers = new ArrayList<>();

    // 进线邀评/接入率
    private TextView tvInboundInvite;
    private TextView tvInboundValid;
    private TextView tvInboundRate;
    private PieChart pcInboundCsat;
    private LinearLayout llInboundCsatLegend;

    // 外呼邀评/接入率
    private TextView tvOutboundInvite;
    private TextView tvOutboundValid;
    private TextView tvOutboundRate;
    private PieChart pcOutboundCsat;
    private LinearLayout llOutboundCsatLegend;

    // 饼图颜色
    private static final int[] KEY_COLORS = new int[]{
            Color.parseColor("#4A8DFE"), // 1 蓝
            Color.parseColor("#3ECED0"), // 2 青绿
            Color.parseColor("#FFBB69"), // 3 橙
            Color.parseColor("#FF6565"), // 4 红
            Color.parseColor("#966EF7"), // 5 紫
            Color.parseColor("#4AD1FE"), // 6 天蓝
            Color.parseColor("#45E6B3"), // 7 薄荷绿
            Color.parseColor("#FF8A69"), // 8 珊瑚橙
            Color.parseColor("#FF65B2"), // 9 粉红
    };

    /**
     * Its time zone is set to the service zone in initData before any date is formatted. That way
     * the day it prints matches the Calendar that setDateMode builds in the same zone.
     */
    private final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_csat_stats, null);
    }

    @Override
    public void findViews() {
        tvFilterDate = (TextView) view.findViewById(R.id.tv_csat_filter_date);
        tvCsatBadge = (TextView) view.findViewById(R.id.tv_csat_filter_badge);
        ivFilter = (ImageView) view.findViewById(R.id.iv_csat_filter);

        tvInboundInvite = (TextView) view.findViewById(R.id.tv_inbound_invite);
        tvInboundValid = (TextView) view.findViewById(R.id.tv_inbound_valid);
        tvInboundRate = (TextView) view.findViewById(R.id.tv_inbound_rate);
        pcInboundCsat = (PieChart) view.findViewById(R.id.pc_inbound_csat);
        llInboundCsatLegend = (LinearLayout) view.findViewById(R.id.ll_inbound_csat_legend);

        tvOutboundInvite = (TextView) view.findViewById(R.id.tv_outbound_invite);
        tvOutboundValid = (TextView) view.findViewById(R.id.tv_outbound_valid);
        tvOutboundRate = (TextView) view.findViewById(R.id.tv_outbound_rate);
        pcOutboundCsat = (PieChart) view.findViewById(R.id.pc_outbound_csat);
        llOutboundCsatLegend = (LinearLayout) view.findViewById(R.id.ll_outbound_csat_legend);

        // 筛选入口：点击整行跳转筛选页
        view.findViewById(R.id.ll_csat_filter_bar).setOnClickListener(v -> showFilterActivity());

        // Styling is applied once here; fillPieChart later only swaps the data set.
        setupPieChart(pcInboundCsat);
        setupPieChart(pcOutboundCsat);
    }

    @Override
    public void initData() {
        // This must run before setDateMode(0) so the default "today" strings are formatted in the
        // service time zone rather than the device zone.
        sdf.setTimeZone(getServiceTimeZone());
        // 默认"今日"
        setDateMode(0);
        // The first request uses today's range and an empty number list.
        fetchStats();
    }

    // ===== 时区与日期模式 =====
    private static java.util.TimeZone getServiceTimeZone() {
        // Any exception from the login tools, a null info object or an empty zone id falls back to
        // the device default zone. Per TimeZone.getTimeZone, an id it does not recognise yields
        // GMT.
        try {
            com.sobot.common.login.model.SobotServiceInfoModel info =
                    com.sobot.common.login.SobotLoginTools.getInstance().getServiceInfo();
            if (info != null && !TextUtils.isEmpty(info.getTimezoneId())) {
                return java.util.TimeZone.getTimeZone(info.getTimezoneId());
            }
        } catch (Exception ignored) {
        }
        return java.util.TimeZone.getDefault();
    }

    /**
     * Mode 0 is today, 1 yesterday, 2 the last seven days and 3 the previous calendar month; any
     * other value is treated as today. The bar text is refreshed, but no request is sent here.
     */
    private void setDateMode(int mode) {
        currentDateMode = mode;
        Calendar cal = Calendar.getInstance(getServiceTimeZone());
        switch (mode) {
            case 1: // 昨日
                cal.add(Calendar.DAY_OF_YEAR, -1);
                startDate = endDate = sdf.format(cal.getTime());
                break;
            case 2: // 近七天（今天 + 前 6 天）
                // The end is today and the start is six days earlier, so the inclusive range
                // covers seven days.
                endDate = sdf.format(cal.getTime());
                cal.add(Calendar.DAY_OF_YEAR, -6);
                startDate = sdf.format(cal.getTime());
                break;
            case 3: // 上个月整月
                // Subtracting a month first and then setting the day to 1 keeps the result in the
                // previous month, because Calendar clamps a 31st to that month's last day. For a
                // day in March this gives the 1st of February as the start, and getActualMaximum
                // then gives the 28th or 29th as the end.
                cal.add(Calendar.MONTH, -1);
                cal.set(Calendar.DATE, 1);
                startDate = sdf.format(cal.getTime());
                cal.set(Calendar.DATE, cal.getActualMaximum(Calendar.DATE));
                endDate = sdf.format(cal.getTime());
                break;
            case 0: // 今日
            default:
                startDate = endDate = sdf.format(cal.getTime());
                break;
        }
        // Callers must call fetchStats themselves if they want data for the new range.
        updateFilterBarText();
    }

    /**
     * Mode 0 prints only startDate with a "today" label. Equal dates print one date, with a
     * "yesterday" label only in mode 1. Anything else prints "start ~ end": mode 2, for example,
     * shows a six-day gap between the two dates.
     */
    private void updateFilterBarText() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.call_pick_time)).append(": ");
        if (currentDateMode == 0) {
            sb.append(startDate).append(" (").append(getString(R.string.app_today)).append(")");
        } else if (startDate != null && startDate.equals(endDate)) {
            sb.append(startDate);
            if (currentDateMode == 1) {
                sb.append(" (").append(getString(R.string.app_yesterday)).append(")");
            }
        } else {
            sb.append(startDate).append(" ~ ").append(endDate);
        }
        // Only the number of selected numbers is shown, not the numbers themselves.
        if (selectedNumbers != null && !selectedNumbers.isEmpty()) {
            sb.append(" | ").append(getString(R.string.call_str_relay_number))
                    .append(": ").append(selectedNumbers.size()).append(" 个");
        }
        tvFilterDate.setText(sb.toString());
        updateBadge();
    }

    /**
     * One point is counted for a date mode other than today and one for a non-empty number list,
     * so the badge shows 1 or 2 and is hidden at 0.
     */
    private void updateBadge() {
        int activeCount = 0;
        if (currentDateMode != 0) {
            activeCount++;
        }
        if (selectedNumbers != null && !selectedNumbers.isEmpty()) {
            activeCount++;
        }
        if (activeCount > 0) {
            tvCsatBadge.setVisibility(View.VISIBLE);
            tvCsatBadge.setText(String.valueOf(activeCount));
        } else {
            tvCsatBadge.setVisibility(View.GONE);
        }
    }

    private void showFilterActivity() {
        // The current state is passed along so the filter screen can open with it preselected.
        Intent intent = new Intent(context, CallStatsV7FilterActivity.class);
        intent.putExtra("startDate", startDate);
        intent.putExtra("endDate", endDate);
        intent.putExtra("currentDateMode", currentDateMode);
        if (selectedNumbers != null) {
            // The list is copied into a new ArrayList because putStringArrayListExtra takes an
            // ArrayList and the field is typed as a List.
            intent.putStringArrayListExtra("selectedNumbers", new ArrayList<>(selectedNumbers));
        }
        startActivityForResult(intent, REQUEST_FILTER);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results, a null intent or other request codes leave the state unchanged and
        // trigger no request.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            startDate = data.getStringExtra("startDate");
            endDate = data.getStringExtra("endDate");
            // If the extra is missing, the mode falls back to 0 (today).
            currentDateMode = data.getIntExtra("currentDateMode", 0);
            // A "today" result without a start date recomputes today's range. In every other case
            // the returned dates are used as they are, whatever the mode.
            if (currentDateMode == 0 && com.sobot.chat.utils.StringUtils.isEmpty(startDate)) {
                setDateMode(0);
            }
            ArrayList<String> nums = data.getStringArrayListExtra("selectedNumbers");
            // A missing list becomes empty, which clears the number filter.
            selectedNumbers = nums != null ? new ArrayList<>(nums) : new ArrayList<>();
            // setDateMode already refreshes the bar in the branch above; this call covers the
            // other paths and also picks up the new number count.
            updateFilterBarText();
            fetchStats();
        }
    }

    // ===== 数据请求 =====
    private void fetchStats() {
        // The request reads the current filter fields when it is sent, and the views are filled
        // only from the callback.
        HttpManager.getInstance().searchCSatStatsV7(this, startDate, endDate, selectedNumbers,
                new ResultCallBack<CSatData>() {
                    @Override
                    public void onSuccess(CSatData data) {
                        // A null response or an empty amount list is rendered from a default
                        // CSatAmount, so old figures are replaced rather than left on screen. Only
                        // the first amount entry is ever used.
                        if (data == null || data.getAmount() == null || data.getAmount().isEmpty()) {
                            fillStats(new CSatAmount());
                        } else {
                            fillStats(data.getAmount().get(0));
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // 静音：不弹 Toast
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                    }
                });
    }

    // ===== 视图填值 =====
    private void fillStats(CSatAmount amount) {
        // 进线
        tvInboundInvite.setText(String.valueOf(amount.getInboundSatisfactionCalls()));
        tvInboundValid.setText(String.valueOf(amount.getInboundSatisfactionQ1ValidCalls()));
        long inInvite = amount.getInboundSatisfactionCalls();
        long inValid = amount.getInboundSatisfactionQ1ValidCalls();
        // The rate is valid divided by invited, so 40 valid of 50 invited gives 0.8, shown as
        // "80.0%". Zero invites show "--" instead of dividing by zero.
        tvInboundRate.setText(inInvite > 0 ? formatPercent((double) inValid / inInvite) : "--");

        // 外呼
        tvOutboundInvite.setText(String.valueOf(amount.getOutboundSatisfactionCalls()));
        tvOutboundValid.setText(String.valueOf(amount.getOutboundSatisfactionQ1ValidCalls()));
        long outInvite = amount.getOutboundSatisfactionCalls();
        long outValid = amount.getOutboundSatisfactionQ1ValidCalls();
        tvOutboundRate.setText(outInvite > 0 ? formatPercent((double) outValid / outInvite) : "--");

        // 饼图
        fillPieChart(pcInboundCsat, amount, true);
        fillPieChart(pcOutboundCsat, amount, false);

        // 图例
        buildLegend(llInboundCsatLegend, amount, true);
        buildLegend(llOutboundCsatLegend, amount, false);
    }

    // ===== 饼图 =====
    private void setupPieChart(PieChart chart) {
        // The built-in legend is disabled and entry labels are made transparent, so key numbers
        // appear only in the legend that buildLegend draws.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setDrawHoleEnabled(true);
        chart.setHoleRadius(55f);
        chart.setDrawCenterText(false);
        chart.setTransparentCircleAlpha(0);
        chart.setHoleColor(Color.WHITE);
        chart.setRotationEnabled(false);
        chart.setHighlightPerTapEnabled(false);
        chart.getLegend().setEnabled(false); // 自绘图例
        chart.setEntryLabelColor(Color.TRANSPARENT);
        // An empty no-data text keeps the chart blank until setData is called.
        chart.setNoDataText("");
    }

    /**
     * Keys 1 to 9 are summed for the chosen direction. A zero total draws a single grey full ring
     * instead of slices.
     */
    private void fillPieChart(PieChart chart, CSatAmount amount, boolean isInbound) {
        long total = 0;
        for (int k = 1; k <= 9; k++) {
            total += isInbound ? amount.getInboundQ1KeyCalls(k) : amount.getOutboundQ1KeyCalls(k);
        }
        if (total == 0) {
            // 空态：灰色整圆
            List<PieEntry> emptyEntries = new ArrayList<>();
            emptyEntries.add(new PieEntry(100f, ""));
            PieDataSet emptySet = new PieDataSet(emptyEntries, "");
            emptySet.setColor(Color.parseColor("#E8E8E8"));
            emptySet.setSliceSpace(0f);
            emptySet.setValueTextSize(0f);
            chart.setData(new PieData(emptySet));
            chart.invalidate();
            return;
        }

        List<PieEntry> entries = new ArrayList<>();
        for (int k = 1; k <= 9; k++) {
            long v = isInbound ? amount.getInboundQ1KeyCalls(k) : amount.getOutboundQ1KeyCalls(k);
            // Slice values are percentages of the total: counts 3 and 1 with the rest zero give 75
            // and 25. Zero-count keys are still added, so entry k-1 lines up with KEY_COLORS[k-1].
            float percent = (float) v / total * 100f;
            entries.add(new PieEntry(percent, String.valueOf(k)));
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        // The pie gets its own copy of the nine colours, one per key in key order.
        dataSet.setColors(Arrays.copyOf(KEY_COLORS, KEY_COLORS.length));
        dataSet.setSliceSpace(1f);
        dataSet.setValueTextSize(0f); // 不在扇形上打百分比
        PieData data = new PieData(dataSet);
        // The formatter affects only the value text, and that text is drawn at size 0.
        data.setValueFormatter(new PercentFormatter());
        chart.setData(data);
        chart.invalidate();
    }

    private void buildLegend(LinearLayout container, CSatAmount amount, boolean isInbound) {
        // Old rows are removed first so repeated fills do not stack legends.
        container.removeAllViews();
        long total = 0;
        long[] values = new long[9];
        for (int k = 1; k <= 9; k++) {
            values[k - 1] = isInbound ? amount.getInboundQ1KeyCalls(k) : amount.getOutboundQ1KeyCalls(k);
            total += values[k - 1];
        }
        int rowHeightDp = 20;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are converted from dp to px using the screen density; at density 2, rows are 40px
        // high and dots 12px wide.
        int rowHeightPx = (int) (rowHeightDp * density);
        int dotSizePx = (int) (6 * density);
        int keyWidthPx = (int) (12 * density);
        int pctWidthPx = (int) (40 * density);
        int gapPx = (int) (4 * density);
        // 5 行 × 2 列（第5行右侧为空），严格列对齐
        for (int row = 0; row < 5; row++) {
            // Row r holds keys 2r+1 and 2r+2. In the last row (r = 4) that gives 9 and 10, and 10
            // is skipped.
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(LinearLayout.HORIZONTAL);
            rowLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, rowHeightPx);
            container.addView(rowLayout, rowParams);
            // 左列
            int k1 = row * 2 + 1;
            if (k1 <= 9) {
                addLegendItem(rowLayout, k1, values[k1 - 1], total, dotSizePx, keyWidthPx, pctWidthPx, gapPx, density);
            }
            // 右列（第 9 项时只有左列）
            int k2 = row * 2 + 2;
            if (k2 <= 9) {
                // 左右列之间的间隔
                View spacer = new View(context);
                // The 8dp spacer separates the two columns; its zero height leaves the row height
                // to the items.
                LinearLayout.LayoutParams spParams = new LinearLayout.LayoutParams((int) (8 * density), 0);
                rowLayout.addView(spacer, spParams);
                addLegendItem(rowLayout, k2, values[k2 - 1], total, dotSizePx, keyWidthPx, pctWidthPx, gapPx, density);
            }
        }
    }

    /**
     * 添加单列图例项：[色点 固定宽] [数字 固定宽] [百分比 固定宽]
     */
    private void addLegendItem(LinearLayout parent, int key, long value, long total,
                               int dotSizePx, int keyWidthPx, int pctWidthPx, int gapPx, float density) {
        // 色点
        View dot = new View(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        // The dot colour is indexed by key-1, the same index the pie uses, so each dot matches its
        // slice.
        circle.setColor(KEY_COLORS[key - 1]);
        dot.setBackground(circle);
        LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSizePx, dotSizePx);
        dotParams.setMarginEnd(gapPx);
        parent.addView(dot, dotParams);

        // 数字（固定宽，左对齐）
        TextView tvKey = new TextView(context);
        tvKey.setText(String.valueOf(key));
        tvKey.setTextSize(10);
        tvKey.setTextColor(Color.parseColor("#777474"));
        tvKey.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                keyWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(tvKey, keyParams);

        // 百分比（固定宽，右对齐）
        TextView tvPct = new TextView(context);
        // Each key's share is value divided by total, so 1 of 3 shows "33.3%". A zero total shows
        // "0.0%" without dividing, so an empty grey pie still lists all nine keys.
        String pctText = total > 0
                ? new DecimalFormat("0.0%").format((double) value / total)
                : "0.0%";
        tvPct.setText(pctText);
        tvPct.setTextSize(10);
        tvPct.setTextColor(Color.parseColor("#161616"));
        tvPct.setTypeface(tvPct.getTypeface(), android.graphics.Typeface.BOLD);
        tvPct.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams pctParams = new LinearLayout.LayoutParams(
                pctWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
        parent.addView(tvPct, pctParams);
    }

    private String formatPercent(double ratio) {
        // The percent pattern multiplies by 100 and keeps one decimal, so 0.8 becomes "80.0%".
        // DecimalFormat rounds half-even by default.
        return new DecimalFormat("0.0%").format(ratio);
    }

}
