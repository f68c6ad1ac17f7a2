/*
 * Shows a monitoring dashboard with two 3-column grids and a line chart. The first grid holds
 * three current real-time session counts, the second holds ten cumulative figures for today, and
 * the chart shows total valid sessions. initData starts three independent requests. Each fill
 * method builds labelled RealTimeDataModel items whose visibility flags come from
 * SharedPreferences keys "custom_data_target<id>". It appends the items to the shared lists and
 * installs a fresh adapter holding only the checked items. These lists only grow, and only the
 * "broadcast_custom_data_target" receiver clears them before reloading. onCreate registers that
 * receiver and caches skill-group and service filter lists in SharedPreferences.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.CustomDataTargetActivity;
import com.sobot.custom.adapter.RealTimeDataRecyclerAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.monitorstatistic.chartfragment.LineChartFragment;
import com.sobot.custom.model.ServiceGroupModelResult;
import com.sobot.custom.model.ServiceModelResult;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.model.monitorstatistic.EffectiveTalkTimeBaseModel;
import com.sobot.custom.model.monitorstatistic.EffectiveTalkTimeModel;
import com.sobot.custom.model.monitorstatistic.MonitoringSurveyBaseModel;
import com.sobot.custom.model.monitorstatistic.MonitoringSurveyModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorBaseModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorModel;
import com.sobot.custom.model.monitorstatistic.RealTimeDataModel;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.dropmenu.entity.DropItemModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 说话监控
 *
 */
public class TalkMonitorFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView real_time_data_recyclerView1;
    private RecyclerView real_time_data_recyclerView2;

    private TextView tv_custom_data_target;
    /**
     * Both dates are set to today in yyyy-MM-dd form by findViews, which must run before initData
     * because the survey and chart requests send them.
     */
    private String startDate, endDate;
    /**
     * Receives a header string followed by that section's items each time a fill method runs;
     * which section comes first depends on which response arrives first.
     */
    private List<Object> objList = new ArrayList<>();
    /**
     * All three real-time items, checked or not; tmpData is the checked subset given to the first
     * grid.
     */
    private ArrayList<RealTimeDataModel> mData = new ArrayList<>();
    private ArrayList<RealTimeDataModel> tmpData = new ArrayList<>();
    /**
     * All ten cumulative items; tmpNoData is the checked subset given to the second grid.
     */
    private ArrayList<RealTimeDataModel> mNoData = new ArrayList<>();
    private ArrayList<RealTimeDataModel> tmpNoData = new ArrayList<>();

    /**
     * Registration happens here rather than in a view callback, so the receiver lives from
     * creation until onDestroy; getActivity must already be non-null at this point.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regBroadCast();
        initotherData();
    }

    @Override
    public void onClick(View v) {
        // Opens the screen for choosing which data targets are displayed.
        if (v == tv_custom_data_target) {
            Intent intent = new Intent(context, CustomDataTargetActivity.class);
            startActivity(intent);
        }

    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_talk_monitor, null);
    }

    @Override
    public void findViews() {
        Calendar calendar = Calendar.getInstance();
        //今日实时数据
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        startDate = sdf.format(calendar.getTime());
        endDate = sdf.format(calendar.getTime());

        tv_custom_data_target = view.findViewById(R.id.tv_custom_data_target);
        tv_custom_data_target.setOnClickListener(this);
        real_time_data_recyclerView1 = view.findViewById(R.id.real_time_data_recyclerView1);
        // Three items per row. The cumulative grid below uses the same layout.
        real_time_data_recyclerView1.setLayoutManager(new GridLayoutManager(context, 3));

        //今日累计数据
        real_time_data_recyclerView2 = view.findViewById(R.id.real_time_data_recyclerView2);
        real_time_data_recyclerView2.setLayoutManager(new GridLayoutManager(context, 3));

    }


    /**
     * Each call appends to mData, mNoData and objList without clearing them first, so a reload
     * must go through the receiver, which clears them.
     */
    @Override
    public void initData() {
        //当前实时数据
        getOnLineOnceData();

        //今日累计数据
        getMonitoringSurvey();

        //有效会话总量
        getMonitoringLineChart();


    }

    /**
     * With no saved choices, the default flags show six of the ten items: ids 4, 5, 6, 7, 9 and
     * 11. Ids 8, 10, 12 and 13 default to false.
     */
    private void fillMonitoringSurveyData(MonitoringSurveyModel model) {
        //今日累计数据的数据
        RealTimeDataModel model1 = new RealTimeDataModel(2, "4", getString(R.string.sobot_app_valid_sessions_total), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target4", true));
        RealTimeDataModel model2 = new RealTimeDataModel(2, "5", getString(R.string.monitor_robot_valid_session), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target5", true));
        RealTimeDataModel model3 = new RealTimeDataModel(2, "6", getString(R.string.monitor_manual_valid_session), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target6", true));
        RealTimeDataModel model4 = new RealTimeDataModel(2, "7", getString(R.string.monitor_robot_change_service), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target7", true));
        RealTimeDataModel model5 = new RealTimeDataModel(2, "8", getString(R.string.monitor_connection_rate), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target8", false));
        RealTimeDataModel model6 = new RealTimeDataModel(2, "9", getString(R.string.monitor_lineup_session), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target9", true));
        RealTimeDataModel model7 = new RealTimeDataModel(2, "10", getString(R.string.monitor_lineup_leave), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target10", false));

        RealTimeDataModel model8 = new RealTimeDataModel(2, "11", getString(R.string.monitor_satisfaction_average), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target11", true));
        RealTimeDataModel model9 = new RealTimeDataModel(2, "12", getString(R.string.monitor_high_opinion), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target12", false));
        RealTimeDataModel model10 = new RealTimeDataModel(2, "13", getString(R.string.monitor_average_response_time), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target13", false));

        // With a null model, as passed on failure, the items are still added and shown but no
        // value is set on them.
        if (model != null) {
            model1.setValue(model.getTotalValidSession());
            model2.setValue(model.getRobotValidSession());
            model3.setValue(model.getHumanValidSession());
            model4.setValue(model.getRobotToHuman());
            model5.setValue(model.getAcceptRate());
            model6.setValue(model.getQueueSession());
            model7.setValue(model.getQueueLeaveRate());
            model8.setValue(model.getAvgNum());
            model9.setValue(model.getScore5Rate());
            model10.setValue(model.getAvgResponseDuration());
        }
        mNoData.add(model1);
        mNoData.add(model2);
        mNoData.add(model3);
        mNoData.add(model4);
        mNoData.add(model5);
        mNoData.add(model6);
        mNoData.add(model7);
        mNoData.add(model8);
        mNoData.add(model9);
        mNoData.add(model10);

        objList.add(getString(R.string.monitor_today_cumulative_data));
        objList.addAll(mNoData);

        // Copies only the checked items, in their fixed order, into the list the grid adapter
        // displays.
        for (int i = 0; i < mNoData.size(); i++) {
            if (mNoData.get(i).isChecked()) {
                tmpNoData.add(mNoData.get(i));
            }
        }
        RealTimeDataRecyclerAdapter mRealTimeDataRecyclerAdapter2 = new RealTimeDataRecyclerAdapter(getContext(), tmpNoData);
        real_time_data_recyclerView2.setAdapter(mRealTimeDataRecyclerAdapter2);
    }

    /**
     * Builds the three real-time items (ids 1 to 3, all visible by default) and fills them from
     * the robot, online and waiting user counts when a model is present.
     */
    private void fillOnLineData(OnLineMonitorModel model) {
        // 当前实时数据
        RealTimeDataModel model1 = new RealTimeDataModel(1, "1", getString(R.string.sobot_app_robot_consultation_session), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target1", true));
        RealTimeDataModel model2 = new RealTimeDataModel(1, "2", getString(R.string.sobot_app_manual_consultation_session), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target2", true));
        RealTimeDataModel model3 = new RealTimeDataModel(1, "3", getString(R.string.num_queued_sessions), SharedPreferencesUtil.getBooleanData(getContext(), "custom_data_target3", true));

        // Items are added before their values are set; they are the same objects, so the values
        // still appear in mData.
        mData.add(model1);
        mData.add(model2);
        mData.add(model3);

        if (model != null) {
            model1.setValue(model.getRobotUserSize());
            model2.setValue(model.getOnlineUserSize());
            model3.setValue(model.getWaitUserSize());
        }
        objList.add(getString(R.string.monitor_current_realtime_data));
        objList.addAll(mData);

        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).isChecked()) {
                tmpData.add(mData.get(i));
            }
        }
        // A new adapter replaces any earlier one, so the grid shows only this call's tmpData.
        RealTimeDataRecyclerAdapter mRealTimeDataRecyclerAdapter1 = new RealTimeDataRecyclerAdapter(getContext(), tmpData);
        real_time_data_recyclerView1.setAdapter(mRealTimeDataRecyclerAdapter1);
    }

    //注册广播监听
    BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores any intent whose action is empty or differs. On a match it empties all five
            // lists first, because the fill methods only append; without this, every reload would
            // duplicate the grid items.
            if (!TextUtils.isEmpty(intent.getAction()) && intent.getAction().equals("broadcast_custom_data_target")) {
                objList.clear();
                mData.clear();
                tmpData.clear();
                mNoData.clear();
                tmpNoData.clear();
                initData();
            }
        }
    };

    /**
     * Listens for the same action string that the receiver checks.
     */
    private void regBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("broadcast_custom_data_target");
        getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    /**
     * Unregisters the receiver that regBroadCast registered in onCreate, before the fragment is
     * torn down.
     */
    @Override
    public void onDestroy() {
        // unReceiver
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }


    /**
     * 在线用户信息
     *
     */
    private void getOnLineOnceData() {
        // Fills the real-time grid only for code "1" with non-null data; any other successful
        // response leaves the grid without an adapter.
        HttpManager.getInstance().getOnceData(TalkMonitorFragment.this, new ResultCallBack<OnLineMonitorBaseModel>() {
            @Override
            public void onSuccess(OnLineMonitorBaseModel result) {
                if ("1".equals(result.getCode()) && result.getData() != null) {
                    OnLineMonitorModel model = result.getData();
                    fillOnLineData(model);
                }

            }

            @Override
            public void onFailure(Exception e, String des) {
                // On failure the grid still appears, with labels but no values.
                fillOnLineData(null);

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

    }


    /**
     * 今日数据
     *
     */
    private void getMonitoringSurvey() {
        HttpManager.getInstance().monitoringSurvey(TalkMonitorFragment.this,
                startDate, endDate, new ResultCallBack<MonitoringSurveyBaseModel>() {
                    @Override
                    public void onSuccess(MonitoringSurveyBaseModel result) {
                        // Unlike the real-time request, no result code is checked here; any
                        // non-null data fills the grid.
                        if (result.getData() != null) {
                            MonitoringSurveyModel model = result.getData();
                            fillMonitoringSurveyData(model);
                        }

                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // Fills the grid with value-less items, the same as the real-time failure
                        // path.
                        fillMonitoringSurveyData(null);

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });
    }


    /**
     * 有效会话总量
     */
    private void getMonitoringLineChart() {
        LogUtils.i("monitoringLineChart-------getMonitoringLineChart");
        HttpManager.getInstance().monitoringLineChart(TalkMonitorFragment.this,
                startDate, endDate, new ResultCallBack<EffectiveTalkTimeBaseModel>() {

                    @Override
                    public void onSuccess(EffectiveTalkTimeBaseModel result) {
                        // Stops if the fragment has been detached, because getString and
                        // getChildFragmentManager below require an attached fragment.
                        if (!isAdded()) {
                            return;
                        }
                        ArrayList<ArrayList<EffectiveTalkTimeModel>> data = result.getData();
                        // The chart child receives dataType 4, a title and the raw nested series
                        // list through its arguments.
                        LineChartFragment fragment = new LineChartFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("dataType", 4);
                        bundle.putString("title", getString(R.string.chart_total_effective_sessions));
                        bundle.putSerializable("data", data);
                        fragment.setArguments(bundle);
                        FragmentManager fm = getChildFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // replace swaps out any chart already in the container, so a reload does
                        // not stack charts. commitAllowingStateLoss lets the commit go through
                        // even after the activity has saved its state.
                        ft.replace(R.id.talk_monitor_effective_talk_linechart, fragment);
                        ft.commitAllowingStateLoss();
                    }

                    @Override
                    public void onFailure(Exception e, String des) {

                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {

                    }
                });
    }


    /**
     * 初始化筛选条件
     */
    private void initotherData() {
        // Both requests cache filter choices for later screens. Each list starts with an "all"
        // entry whose id is "0", and a list is written only when the server returned at least one
        // real entry.
        HttpManager.getInstance().queryOnlineGroupListByCompanyId(getActivity(), new JsonCallback<SobotWResponse<List<ServiceGroupModelResult>>>() {
            @Override
            public void onSuccess(Response<SobotWResponse<List<ServiceGroupModelResult>>> response) {
                if (response != null && response.body() != null) {
                    // "000000" is the success retCode; other codes leave the cached value
                    // untouched.
                    if ("000000".equals(response.body().retCode)) {
                        List<ServiceGroupModelResult> items = response.body().items;
                        if (items != null && items.size() > 0) {
                            if (getContext() == null) {
                                return;
                            }
                            // Requires a context for getString; the check above returns early when
                            // the fragment is detached.
                            DropItemModel temModel = new DropItemModel(getString(R.string.app_all_skill_groups), "0");
                            List<DropItemModel> groupList = new ArrayList<>();
                            groupList.add(temModel);
                            for (int i = 0; i < items.size(); i++) {
                                ServiceGroupModelResult item = items.get(i);
                                DropItemModel commonItemModel = new DropItemModel(item.getGroupName(), item.getGroupId());
                                groupList.add(commonItemModel);
                            }
                            if (getContext() != null) {
                                // For example, two returned groups give a three-entry list that
                                // replaces the stored "groupList". A list holding only the "all"
                                // entry is never saved.
                                if (groupList.size() > 1) {
                                    SharedPreferencesUtil.removeKey(getContext(), "groupList");
                                    SharedPreferencesUtil.saveObject(getContext(), "groupList", groupList);
                                }

                            }
                        }

                    }
                }
            }
        });

        // 查询服务列表/queryServicesList
        HttpManager.getInstance().queryServicesList(getActivity(), "", new JsonCallback<SobotWResponse<List<ServiceModelResult>>>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<SobotWResponse<List<ServiceModelResult>>> response) {
                if (response != null && response.body() != null) {
                    if ("000000".equals(response.body().retCode)) {
                        List<ServiceModelResult> listData = response.body().items;
                        List<DropItemModel> serviceList = new ArrayList<>();
                        serviceList.clear();
                        if (getContext() == null) {
                            return;
                        }
                        DropItemModel temModel = new DropItemModel(getString(R.string.app_all_service), "0");
                        serviceList.add(temModel);
                        // A null item list is tolerated by the loop condition, leaving only the
                        // "all" entry, which is then not saved.
                        for (int i = 0; listData != null && i < listData.size(); i++) {
                            ServiceModelResult item = listData.get(i);
                            DropItemModel commonItemModel = new DropItemModel(item.getServiceName(), item.getServiceId());
                            serviceList.add(commonItemModel);
                        }
                        if (getContext() != null) {
                            // Same rule as for groups: the old "serviceList" is removed and
                            // replaced only when at least one service was returned.
                            if (serviceList.size() > 1) {
                                SharedPreferencesUtil.removeKey(getContext(), "serviceList");
                                SharedPreferencesUtil.saveObject(getContext(), "serviceList", serviceList);
                            }

                        }

                    }
                }
            }
        });

    }


}
