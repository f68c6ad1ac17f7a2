/*
 * Shows a pie chart of two-part statistics inside a multi-state view. findViews reads the
 * "dataType" argument and stores either a title plus a prebuilt count map (types 2, 3 and 5) or a
 * start and end date (any type other than 2 to 5). initData then works from what findViews stored,
 * so findViews must run first. Map types are drawn at once by one of three private builders that
 * parse string counts, while date types fetch their slices from the server through sessionPie.
 */
package com.sobot.custom.fragment.monitorstatistic.chartfragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.PieDataBaseModel;
import com.sobot.custom.model.monitorstatistic.PieDataModel;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.PieChartView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PieChartFragment extends BaseFragment {
    PieChartView pc_pie_chart;
    private String title;
    /***
     * 图表类型  0 机器人会话图表
     */
    int dataType;
    /**
     * Counts arrive as strings, keyed "notSolved" and "solved" for the robot and human maps and
     * "commentNum" and "callSatisfyExcellent" for the call map. Each map is set only for its own
     * dataType and stays null otherwise.
     */
    private Map<String, String> robotMapPie;
    private Map<String, String> humanMapPie;
    private Map<String, String> callMapPie;
    private Map<String, String> map;
    MultiStateView mMultiStateView;

    /**
     * Query range for the server-backed chart; these are read from the arguments only when
     * dataType is not 2, 3, 4 or 5.
     */
    Date startDate;
    Date endDate;
    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_pie_chart,null);
    }

    @Override
    public void findViews() {
        pc_pie_chart = (PieChartView) view.findViewById(R.id.pc_pie_chart);
        mMultiStateView = view.findViewById(R.id.multiStateView);
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent, so a missing type falls into the date branch
        // below and is fetched as type 0.
        dataType=bundle.getInt("dataType");
        if (2 == dataType) {
            title = bundle.getString("title");
            robotMapPie = (Map<String, String>) bundle.getSerializable("robotMapPie");
        } else if (3 == dataType) {
            title = bundle.getString("title");
            humanMapPie = (Map<String, String>) bundle.getSerializable("humanMapPie");
        } else if (4 == dataType) {
        } else if (5 == dataType) {
            title = bundle.getString("title");
            callMapPie = (Map<String, String>) bundle.getSerializable("callMapPie");
        }else{
            startDate = (Date) bundle.getSerializable("startDate");
            endDate = (Date) bundle.getSerializable("endDate");
        }

        // The error layout's retry text is underlined and calls initData again, which repeats the
        // whole branch for the stored dataType.
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        if (errorView != null) {
            TextView tv = (TextView) errorView.findViewById(R.id.retry);
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    initData();
                }
            });
        }
    }

    @Override
    public void initData() {
        // Skips all work when the fragment is not attached to a context.
        if (getContext() == null) {
            return;
        }
        // Loading is shown first; the map branches switch to content right away, the server branch
        // only in its callback.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        if (2 == dataType) {
            pc_pie_chart.setTitle(title);
            // With a null or empty map the chart only gets its title and is redrawn without new
            // slices, yet the content state is still shown.
            if(robotMapPie ==null||robotMapPie.size()==0){
            }else {
                robotMapPieData();
            }
            pc_pie_chart.invalidate();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else if (3 == dataType) {
            pc_pie_chart.setTitle(title);
            if(humanMapPie ==null||humanMapPie.size()==0){
            }else {
                humanMapPieData();
            }
            pc_pie_chart.invalidate();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        } else if (4 == dataType) {
        } else if (5 == dataType) {
            pc_pie_chart.setTitle(title);
            if(callMapPie ==null||callMapPie.size()==0){
            }else {
                callSatisfactionMapPie();
            }
            pc_pie_chart.invalidate();
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }else{
            // dataType is sent as is and also picks the title below: 0 gives the robot
            // valid-session title and any other value the queue-session title.
            HttpManager.getInstance().sessionPie(this, startDate, endDate,dataType, new ResultCallBack<PieDataBaseModel>() {
                @Override
                public void onSuccess(PieDataBaseModel datas) {
                    //Fragment没有依附ACtivity的情况处理
                    if(!isAdded()){
                        return;
                    }
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    List<PieDataModel> data=  datas.getData();
                    List<PieChartView.PieEntry> pieDatas = new ArrayList<>();
                    // Colors are picked by slice index from this two-entry list. Color.rgb yields
                    // an int that is boxed here, so toString followed by parseInt gives back the
                    // same int.
                    List colos = new ArrayList();
                    colos.add( Color.rgb(0, 209, 209));
                    colos.add( Color.rgb(255, 179, 104));
                    // Any exception while parsing a count or looking up a color ends the loop, and
                    // the entries added before it are still passed to setPieData below.
                    try{
                        for(int i=0;i<data.size();i++){
                            pieDatas.add(new PieChartView.PieEntry(data.get(i).getTitle(),Integer.parseInt(data.get(i).getCount()),Integer.parseInt(colos.get(i).toString())));
                        }
                    }catch (Exception e){
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    }
                    pc_pie_chart.setTitle(dataType==0?getString(R.string.monitor_robot_valid_session):getString(R.string.monitor_lineup_session));
                    pc_pie_chart.setPieData(pieDatas);
                    pc_pie_chart.invalidate();
                }

                @Override
                public void onFailure(Exception e, String des) {
                    // A RuntimeException only shows des as a toast and leaves the loading state in
                    // place. Any other failure shows the error view, whose retry link calls
                    // initData.
                    if (e instanceof RuntimeException) {
                        ToastUtil.showToast(getContext(), des);
                    } else {
                        if (mMultiStateView != null) {
                            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                        }
                    }
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }
            });
        }
    }
    /**
     * 机器人解决情况图表
     */
    private void robotMapPieData() {
        PieChartView.PieEntry pieEntry1;
        PieChartView.PieEntry pieEntry2;
        List colos = new ArrayList();
        colos.add( Color.rgb(0, 209, 209));
        colos.add( Color.rgb(255, 179, 104));
        // Unresolved takes the second color and resolved the first. A missing key makes get return
        // null, and parseInt then throws out of initData, since nothing here catches it.
        pieEntry1 = new PieChartView.PieEntry(getString(R.string.app_unresolved), Integer.parseInt(robotMapPie.get("notSolved")), Integer.parseInt(colos.get(1).toString()));
        pieEntry2 = new PieChartView.PieEntry(getString(R.string.app_resolved), Integer.parseInt(robotMapPie.get("solved")), Integer.parseInt(colos.get(0).toString()));
        List<PieChartView.PieEntry> pieDatas = new ArrayList<>();
        pieDatas.add(pieEntry1);
        pieDatas.add(pieEntry2);
        pc_pie_chart.setPieData(pieDatas);
    }

    /**
     * 人工解决情况图表
     */
    private void humanMapPieData() {
        PieChartView.PieEntry pieEntry1;
        PieChartView.PieEntry pieEntry2;
        List colos = new ArrayList();
        colos.add( Color.rgb(0, 209, 209));
        colos.add( Color.rgb(255, 179, 104));
        // Same two-slice layout and colors as the robot chart, taken from humanMapPie.
        pieEntry1 = new PieChartView.PieEntry(getString(R.string.app_unresolved), Integer.parseInt(humanMapPie.get("notSolved")), Integer.parseInt(colos.get(1).toString()));
        pieEntry2 = new PieChartView.PieEntry(getString(R.string.app_resolved), Integer.parseInt(humanMapPie.get("solved")), Integer.parseInt(colos.get(0).toString()));
        List<PieChartView.PieEntry> pieDatas = new ArrayList<>();
        pieDatas.add(pieEntry1);
        pieDatas.add(pieEntry2);
        pc_pie_chart.setPieData(pieDatas);
    }

    /**
     * 电话满意度
     */
    private void callSatisfactionMapPie() {
        PieChartView.PieEntry pieEntry1;
        PieChartView.PieEntry pieEntry2;
        List colos = new ArrayList();
        colos.add( Color.rgb(0, 209, 209));
        colos.add( Color.rgb(255, 179, 104));
        // The dissatisfied slice is the rest of the rated calls: with commentNum "10" and
        // callSatisfyExcellent "7" it gets 3, and the satisfied slice below gets 7.
        pieEntry1 = new PieChartView.PieEntry(getString(R.string.app_dissatisfied), Integer.parseInt(callMapPie.get("commentNum")) - Integer.parseInt(callMapPie.get("callSatisfyExcellent")), Integer.parseInt(colos.get(1).toString()));
        pieEntry2 = new PieChartView.PieEntry(getString(R.string.app_satisfied), Integer.parseInt(callMapPie.get("callSatisfyExcellent")), Integer.parseInt(colos.get(0).toString()));
        List<PieChartView.PieEntry> pieDatas = new ArrayList<>();
        pieDatas.add(pieEntry1);
        pieDatas.add(pieEntry2);
        pc_pie_chart.setPieData(pieDatas);
    }
}
