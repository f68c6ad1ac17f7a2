/*
 * Shows one line chart in a fragment, and the integer dataType argument decides where its points
 * come from. findViews copies the argument Bundle into fields and wires the error view's retry
 * link to initData. initData sets the title and calls setSignLineChart, which styles both axes and
 * then either plots two preloaded series or starts an HttpManager request whose callback feeds
 * showOhterData or showData. The view state starts at loading (3), and the branches later set
 * content (0), error (1) or empty (2). The nested formatters turn an x index into an hour label or
 * into a trimmed coordinate string from the list that produced the points.
 */
package com.sobot.custom.fragment.monitorstatistic.chartfragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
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
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.CallLineChartModel;
import com.sobot.custom.model.monitorstatistic.EffectiveTalkTimeModel;
import com.sobot.custom.model.monitorstatistic.SessionStatisticsBaseModel;
import com.sobot.custom.model.monitorstatistic.SessionStatisticsModel;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.MultiStateView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 折线图
 * dataType 4：双折线图，数据由参数传入；5：呼叫折线图；其他：会话统计折线图
 */
public class LineChartFragment extends BaseFragment {


    /**
     * Holds the two series used when dataType is 4, read from the "data" argument. The argument
     * can replace this default list with null, and setTowLine plots only when exactly two inner
     * lists are present.
     */
    ArrayList<ArrayList<EffectiveTalkTimeModel>> data = new ArrayList<ArrayList<EffectiveTalkTimeModel>>();
    LineChart lc_line_chart;
    TextView tv_line_chart_title;
    MultiStateView mMultiStateView;
    LinearLayout tv_line_chart_lable;
    String title;
    /**
     * Date range sent with both network requests. It is read for every dataType except 4, so in
     * that mode it stays null.
     */
    Date startDate;
    Date endDate;
    /**
     * Read only when dataType is 5 and passed to the call-chart request.
     */
    String companyId;
    //不同数据类型
    int dataType;

    /**
     * Picks which count of a CallLineChartModel is plotted: "comeCall" selects getCallIn, and any
     * other value, null included, selects getCallOut.
     */
    String itemName;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_line_chart, null);
    }

    @Override
    public void findViews() {
        // Must run before initData, because it fills every field the chart code reads. It expects
        // arguments to be set, and a missing "dataType" key reads as 0, which falls into the
        // session-statistics branch.
        lc_line_chart = (LineChart) view.findViewById(R.id.lc_line_chart);
        tv_line_chart_title = (TextView) view.findViewById(R.id.tv_line_chart_title);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        tv_line_chart_lable = (LinearLayout) view.findViewById(R.id.tv_line_chart_lable);

        Bundle bundle = getArguments();
        dataType = bundle.getInt("dataType");
        // The label row is hidden by default and shown only in two-line mode.
        tv_line_chart_lable.setVisibility(View.GONE);
        if (dataType == 4) {
            tv_line_chart_lable.setVisibility(View.VISIBLE);
            data = (ArrayList<ArrayList<EffectiveTalkTimeModel>>) bundle.getSerializable("data");
        } else if (5 == dataType) {
            itemName = bundle.getString("itemName");
            companyId = bundle.getString("companyId");
            startDate = (Date) bundle.getSerializable("startDate");
            endDate = (Date) bundle.getSerializable("endDate");
        } else {
            startDate = (Date) bundle.getSerializable("startDate");
            endDate = (Date) bundle.getSerializable("endDate");
        }
        title = bundle.getString("title");
        LogUtils.i("dataType:" + dataType);
        // 1：错误状态视图
        View errorView = mMultiStateView.getView(1);
        if (errorView != null) {
            TextView tv = (TextView) errorView.findViewById(R.id.retry);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Retrying reruns the whole setup, which returns the view to loading and
                    // repeats the request for this dataType.
                    initData();
                }
            });
        }

    }

    @Override
    public void initData() {
        // Returns early when no Context is available, so nothing is drawn and the view state is
        // left as it was.
        if (getContext() == null) {
            return;
        }
        tv_line_chart_title.setText(title);

        setSignLineChart(lc_line_chart);
    }


    private void setSignLineChart(LineChart lc_line_chart) {
        // 状态：0 内容，1 错误，2 空，3 加载中
        mMultiStateView.setViewState(3);
        // Turns off touch, description, legend and right axis, so only the left axis carries the
        // counts and the dataType-number labels of the data sets never appear.
        lc_line_chart.setTouchEnabled(false);
        lc_line_chart.getDescription().setEnabled(false);
        lc_line_chart.getLegend().setEnabled(false);
        lc_line_chart.getAxisRight().setEnabled(false);

        //x轴
        XAxis xAxis = lc_line_chart.getXAxis();
        xAxis.setDrawGridLines(false);//格网绘制
        xAxis.setTextColor(Color.rgb(139, 152, 173));
        xAxis.setTextSize(10f);
        xAxis.setAxisLineColor(Color.rgb(218, 218, 220));
        xAxis.setAxisLineWidth(1f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);


        //Y轴
        YAxis leftAxis = lc_line_chart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setTextColor(Color.rgb(139, 152, 173));
        // Together with the zero minimum below, this pins the bottom of the y axis exactly at
        // zero.
        leftAxis.setSpaceBottom(0f);
        leftAxis.setTextSize(12f);
        leftAxis.setAxisLineColor(Color.rgb(218, 218, 220));
        leftAxis.setAxisLineWidth(1f);
        leftAxis.setAxisMinimum(0f);
        // An empty no-data text keeps the chart blank while the state view covers loading, error
        // or empty.
        lc_line_chart.setNoDataText("");

        if (dataType == 4) {
            setTowLine();
        } else if (5 == dataType) {
            HttpManager.getInstance().callLineChart(this, startDate, endDate, companyId, new ResultCallBack<List<CallLineChartModel>>() {
                @Override
                public void onSuccess(List<CallLineChartModel> callLineChartModels) {
                    // The callback can arrive after the fragment is detached; returning here
                    // avoids touching views and resources of a removed fragment.
                    if (!isAdded()) {
                        return;
                    }
                    // Only a null list is handled here; an empty list reaches showOhterData, which
                    // also switches to the empty state.
                    if (callLineChartModels != null) {
                        showOhterData(callLineChartModels);
                    } else {
                        mMultiStateView.setViewState(2);
                    }
                }

                @Override
                public void onFailure(Exception e, String msg) {
                    if (mMultiStateView != null) {
                        mMultiStateView.setViewState(1);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }
            });
        } else {
            // dataType itself is sent as a request parameter, so every value other than 4 and 5
            // reuses this same session request.
            HttpManager.getInstance().sessionLineChart(this, startDate, endDate, dataType, new ResultCallBack<SessionStatisticsBaseModel>() {
                @Override
                public void onSuccess(SessionStatisticsBaseModel model) {
                    //如果fragment 已经销毁，这里不做处理，防止fragment为null崩溃
                    if (!isAdded()) {
                        return;
                    }
                    List<SessionStatisticsModel> callLineChartModels = model.getData();
                    showData(callLineChartModels);
                }

                @Override
                public void onFailure(Exception e, String msg) {
                    if (mMultiStateView != null) {
                        mMultiStateView.setViewState(1);
                    }
                    // Only RuntimeException failures show msg as a toast; other exception types
                    // just leave the error view showing.
                    if (e instanceof RuntimeException) {
                        ToastUtil.showToast(getContext(), msg);
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }
            });
        }
        // Called as soon as the branch has started, before any asynchronous callback above runs.
        DialogUtils.stopProgressDialog(getActivity());

    }

    /**
     * Builds one filled series from call records. Each point uses the list index as x and the
     * count chosen by itemName, parsed as an int, as y. For example, callIn values "2", "0", "5"
     * with itemName "comeCall" give (0,2), (1,0), (2,5). A parse failure or any other exception
     * while building the data switches to the empty state.
     */
    private void showOhterData(List<CallLineChartModel> signLines) {
        if (signLines == null || signLines.size() == 0) {
            mMultiStateView.setViewState(2);
            return;
        }
        mMultiStateView.setViewState(0);
        YAxis leftAxis = lc_line_chart.getAxisLeft();
        //如果没有数据，则设置y轴最大显示高度
        if (isOhterDataEmpty(signLines)) {
            leftAxis.setGranularity(1f);
            leftAxis.setAxisMaximum(5f);
        } else {
            leftAxis.setGranularity(1f);
        }
        try {
            List<Entry> entries = new ArrayList<>();
            boolean isSameDay = true;//是否是同一天
            for (int i = 0; i < signLines.size(); i++) {
                CallLineChartModel line = signLines.get(i);
                //如果状态等于0，说明是同一天
                isSameDay = "0".equals(line.getStatus());
                entries.add(new Entry(i, Integer.parseInt("comeCall".equals(itemName) ? line.getCallIn() : line.getCallOut())));
            }
            XAxis xAxis = lc_line_chart.getXAxis();

            if (isSameDay) {
                xAxis.setValueFormatter(new TimeAxisValueFormatter());
                // Fixes the x range at 24, so hour ticks run from 0 to 24. TimeAxisValueFormatter
                // then labels x = 3 as "03:00".
                xAxis.setAxisMaximum(24f);//x轴只显示24格数据
            } else {
                // The labels come from the same list, so label index i matches the point at index
                // i.
                xAxis.setValueFormatter(new OhterDateAxisValueFormatter(signLines));
            }

            LineDataSet lineDataSet = new LineDataSet(entries, "" + dataType);
            lineDataSet.setColor(Color.parseColor("#00d1d1"));
            lineDataSet.setDrawValues(false);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawFilled(true);
            // Loading the fade fill needs a Context, which is why it is fetched from the fragment
            // here.
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.line_chart_fade);
            lineDataSet.setFillDrawable(drawable);

            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet);

            LineData lineData = new LineData(iLineDataSets);

            lc_line_chart.setData(lineData);
            lc_line_chart.invalidate();
        } catch (Exception e) {
            mMultiStateView.setViewState(2);
        }


    }

    /**
     * Works the same way as showOhterData, but for session statistics. y is the parsed getValue of
     * each record, and non-hourly labels come from DateAxisValueFormatter. Here the 0..5 cap
     * applies only to an all-zero list, while granularity and the zero minimum are set every time.
     */
    private void showData(List<SessionStatisticsModel> signLines) {
        if (signLines == null || signLines.size() == 0) {
            mMultiStateView.setViewState(2);
            return;
        }
        mMultiStateView.setViewState(0);
        YAxis leftAxis = lc_line_chart.getAxisLeft();
        //如果没有数据，则设置y轴最大显示高度
        if (isDataEmpty(signLines)) {
            leftAxis.setAxisMaximum(5f);
        }
        leftAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        try {
            List<Entry> entries = new ArrayList<>();
            boolean isSameDay = true;//是否是同一天
            for (int i = 0; i < signLines.size(); i++) {
                SessionStatisticsModel line = signLines.get(i);
                //如果状态等于0，说明是同一天
                isSameDay = "0".equals(line.getStatus());
                entries.add(new Entry(i, Integer.parseInt(line.getValue())));
            }
            XAxis xAxis = lc_line_chart.getXAxis();

            if (isSameDay) {
                xAxis.setValueFormatter(new TimeAxisValueFormatter());
                xAxis.setAxisMaximum(24f);//x轴只显示24格数据
            } else {
                xAxis.setValueFormatter(new DateAxisValueFormatter(signLines));
            }

            LineDataSet lineDataSet = new LineDataSet(entries, "" + dataType);
            lineDataSet.setColor(Color.parseColor("#00d1d1"));
            lineDataSet.setDrawValues(false);
            lineDataSet.setLineWidth(1.5f);
            lineDataSet.setDrawCircles(false);
            lineDataSet.setDrawFilled(true);
            Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.line_chart_fade);
            lineDataSet.setFillDrawable(drawable);

            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            iLineDataSets.add(lineDataSet);

            LineData lineData = new LineData(iLineDataSets);

            lc_line_chart.setData(lineData);
            lc_line_chart.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
            mMultiStateView.setViewState(2);
        }


    }

    /**
     * Returns true for a null or empty list, or when every value is exactly the string "0". The
     * comparison is on strings, so a null value or "00" counts as non-zero.
     */
    private boolean isMyDataEmpty(List<EffectiveTalkTimeModel> mylist) {
        if (mylist == null || mylist.size() <= 0) {
            return true;
        }
        for (EffectiveTalkTimeModel model : mylist) {
            if (!"0".equals(model.getValue())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same test for call records, checking the in-call or out-call count that itemName selects, so
     * it agrees with the values plotted.
     */
    private boolean isOhterDataEmpty(List<CallLineChartModel> myCallLineChartModels) {
        if (myCallLineChartModels == null || myCallLineChartModels.size() <= 0) {
            return true;
        }
        for (CallLineChartModel model : myCallLineChartModels) {
            if (!"0".equals("comeCall".equals(itemName) ? model.getCallIn() : model.getCallOut())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Same test for session records, using getValue.
     */
    private boolean isDataEmpty(List<SessionStatisticsModel> myCallLineChartModels) {
        if (myCallLineChartModels == null || myCallLineChartModels.size() <= 0) {
            return true;
        }
        for (SessionStatisticsModel model : myCallLineChartModels) {
            if (!"0".equals(model.getValue())) {
                return false;
            }
        }
        return true;
    }


    /**
     * Plots the two preloaded series against hour labels from 0 to 24, with no network request.
     * Points are (index, parsed value) for each list. oneXAxis and twoXAxis are the chart's single
     * x axis, so both formatter calls configure the same object.
     */
    private void setTowLine() {
        if (data != null && data.size() == 2) {
            mMultiStateView.setViewState(0);
            ArrayList<EffectiveTalkTimeModel> one = data.get(0);
            ArrayList<EffectiveTalkTimeModel> two = data.get(1);
            //如果没有数据，则设置y轴最大显示高度
            if (isMyDataEmpty(one) && isMyDataEmpty(two)) {
                YAxis leftAxis = lc_line_chart.getAxisLeft();
                leftAxis.setGranularity(1f);
                leftAxis.setAxisMaximum(5f);
            }
            List<Entry> oneEntries = new ArrayList<>();
            for (int i = 0; i < one.size(); i++) {
                EffectiveTalkTimeModel line = one.get(i);
                oneEntries.add(new Entry(i, Integer.parseInt(line.getValue())));
            }
            XAxis oneXAxis = lc_line_chart.getXAxis();
            oneXAxis.setValueFormatter(new TimeAxisValueFormatter());
            oneXAxis.setAxisMaximum(24f);
            LineDataSet oneLineDataSet = new LineDataSet(oneEntries, "" + dataType);
            oneLineDataSet.setColor(Color.parseColor("#00d1d1"));
            oneLineDataSet.setDrawValues(false);
            oneLineDataSet.setLineWidth(1.5f);
            oneLineDataSet.setDrawCircles(false);

            List<Entry> twoEntries = new ArrayList<>();
            for (int i = 0; i < two.size(); i++) {
                EffectiveTalkTimeModel line = two.get(i);
                twoEntries.add(new Entry(i, Integer.parseInt(line.getValue())));
            }

            XAxis twoXAxis = lc_line_chart.getXAxis();
            twoXAxis.setValueFormatter(new TimeAxisValueFormatter());
            twoXAxis.setAxisMaximum(24f);
            LineDataSet twoLineDataSet = new LineDataSet(twoEntries, "" + dataType);
            // The second series is drawn in grey so that the teal first series stands out as the
            // main line.
            twoLineDataSet.setColor(Color.parseColor("#C9CDD7"));
            twoLineDataSet.setDrawValues(false);
            twoLineDataSet.setLineWidth(1.5f);
            twoLineDataSet.setDrawCircles(false);

            ArrayList<ILineDataSet> iLineDataSets = new ArrayList<>();
            // The second series is added first, so it is drawn first and the teal first series is
            // painted over it where the lines overlap.
            iLineDataSets.add(twoLineDataSet);
            iLineDataSets.add(oneLineDataSet);

            LineData lineData = new LineData(iLineDataSets);

            lc_line_chart.setData(lineData);
            lc_line_chart.invalidate();
        } else {
            // Reached when data is null or does not hold exactly two lists.
            mMultiStateView.setViewState(2);
            return;
        }
    }


    /**
     * Turns an x value into an hour label by cutting it to an int and zero-padding values below
     * 10: 7.6 gives "07:00" and 13 gives "13:00". Values are not wrapped, so 24 gives "24:00".
     */
    public static class TimeAxisValueFormatter implements IAxisValueFormatter {
        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            int v = (int) value;
            return (v < 10 ? "0" + v : v) + ":00";
        }
    }

    /**
     * Labels x with the coordinate of the record at index (int) x, minus its first five
     * characters, so "abcdefgh" becomes "fgh". Empty coordinates and those up to four characters
     * long give an empty label, and a five-character coordinate also gives "". The index has to
     * fall within the list that built the points.
     */
    public static class OhterDateAxisValueFormatter implements IAxisValueFormatter {

        List<CallLineChartModel> datas;

        public OhterDateAxisValueFormatter(List<CallLineChartModel> datas) {
            this.datas = datas;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String coordinate = datas.get((int) value).getCoordinate();
            if (!TextUtils.isEmpty(coordinate) && coordinate.length() > 4) {
                return "" + coordinate.substring(5, coordinate.length());
            }
            return "";
        }
    }

    /**
     * Applies the same label rule to session records, and is used by showData when the last
     * record's status is not "0".
     */
    public static class DateAxisValueFormatter implements IAxisValueFormatter {

        List<SessionStatisticsModel> datas;

        public DateAxisValueFormatter(List<SessionStatisticsModel> datas) {
            this.datas = datas;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            String coordinate = datas.get((int) value).getCoordinate();
            if (!TextUtils.isEmpty(coordinate) && coordinate.length() > 4) {
                return "" + coordinate.substring(5, coordinate.length());
            }
            return "";
        }
    }
}
