/*
 * Lets the user choose which real-time monitoring metrics are shown. The list mixes two String
 * section headers with RealTimeDataModel rows, where type 1 marks current-data rows and type 2
 * marks cumulative-data rows. Each row's checked state is read from SharedPreferences under
 * "custom_data_target" plus the row id. The save action writes every row's current checked state
 * back under the same key, sends the "broadcast_custom_data_target" broadcast and closes the
 * screen.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.MyRecyclerArrayAdapter;
import com.sobot.custom.model.monitorstatistic.RealTimeDataModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时监控-自定义数据目标
 */

public class CustomDataTargetActivity extends TitleActivity implements View.OnClickListener {
    private EasyRecyclerView recyclerView;
    private MyRecyclerArrayAdapter spadapter;
    /**
     * Holds Strings for headers and RealTimeDataModel for rows in display order, which
     * saveLocalData relies on when it filters by type.
     */
    private List<Object> mData = new ArrayList<>();

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_data_target);
        setTitle(R.string.custom_data_target);
        // The right-side save button triggers rightMethod.
        showRightView(0, R.string.btn_save, true);
        String[] currentData = new String[]{getString("sobot_app_robot_consultation_session"),//机器人咨询会话
                getString("sobot_app_manual_consultation_session"),//人工咨询会话
                getString("monitor_lineup_session")//排队会话
        };
        String[] cumulativeData = new String[]{getString("sobot_app_valid_sessions_total"),//有效会话总量
                getString("monitor_robot_valid_session"),//机器人有效会话
                getString("monitor_manual_valid_session"),//人工有效会话
                getString("monitor_robot_change_service"),//机器人转人工
                getString("monitor_connection_rate"),//接通率
                getString("monitor_lineup_session"),//排队会话
                getString("monitor_lineup_leave"),//排队离开
                getString("monitor_satisfaction_average"),//满意度平均
                getString("monitor_high_opinion"),//好评率
                getString("monitor_average_response_time")};//平均响应时间
        // The id argument is also the suffix of the preference key, so ids "1" to "13" must stay
        // in step with the keys read here and written in saveLocalData.
        RealTimeDataModel currentRow1 = new RealTimeDataModel(1, "1", currentData[0], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target1", true));
        RealTimeDataModel currentRow2 = new RealTimeDataModel(1, "2", currentData[1], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target2", true));
        RealTimeDataModel currentRow3 = new RealTimeDataModel(1, "3", currentData[2], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target3", true));

        RealTimeDataModel cumulativeRow1 = new RealTimeDataModel(2, "4", cumulativeData[0], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target4", true));
        RealTimeDataModel cumulativeRow2 = new RealTimeDataModel(2, "5", cumulativeData[1], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target5", true));
        RealTimeDataModel cumulativeRow3 = new RealTimeDataModel(2, "6", cumulativeData[2], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target6", true));
        RealTimeDataModel cumulativeRow4 = new RealTimeDataModel(2, "7", cumulativeData[3], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target7", true));
        // Rows 8, 10, 12 and 13 default to unchecked and the rest to checked, applying only until
        // a value has been saved.
        RealTimeDataModel cumulativeRow5 = new RealTimeDataModel(2, "8", cumulativeData[4], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target8", false));
        RealTimeDataModel cumulativeRow6 = new RealTimeDataModel(2, "9", cumulativeData[5], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target9", true));
        RealTimeDataModel cumulativeRow7 = new RealTimeDataModel(2, "10", cumulativeData[6], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target10", false));
        RealTimeDataModel cumulativeRow8 = new RealTimeDataModel(2, "11", cumulativeData[7], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target11", true));
        RealTimeDataModel cumulativeRow9 = new RealTimeDataModel(2, "12", cumulativeData[8], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target12", false));
        RealTimeDataModel cumulativeRow10= new RealTimeDataModel(2, "13", cumulativeData[9], SharedPreferencesUtil.getBooleanData(getApplicationContext(), "custom_data_target13", false));

        // The header strings sit before their groups, giving three current rows after the first
        // header and ten cumulative rows after the second.
        mData.add(getString("monitor_current_realtime_data"));
        mData.add(currentRow1);
        mData.add(currentRow2);
        mData.add(currentRow3);
        mData.add(getString("monitor_today_cumulative_data"));
        mData.add(cumulativeRow1);
        mData.add(cumulativeRow2);
        mData.add(cumulativeRow3);
        mData.add(cumulativeRow4);
        mData.add(cumulativeRow5);
        mData.add(cumulativeRow6);
        mData.add(cumulativeRow7);
        mData.add(cumulativeRow8);
        mData.add(cumulativeRow9);
        mData.add(cumulativeRow10);
        initView();
    }

    private void initView() {
        recyclerView = (EasyRecyclerView) findViewById(R.id.custom_data_target_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        setSpadapter();
    }

    private void setSpadapter() {
        spadapter = new MyRecyclerArrayAdapter(getApplicationContext());
        // A 1 dp divider in the line color, with none drawn after the last item.
        DividerDecoration itemDecoration = new DividerDecoration(getResources().getColor(R.color.sobot_line_color), ScreenUtils.formatDipToPx(this, 1), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // EasyRecyclerView's refresh indicator color, given as a hex string.
        recyclerView.setRefreshingColor(Color.parseColor("#09aeb0"));
        spadapter.addAll(mData);
        recyclerView.setAdapterWithProgress(spadapter);
        recyclerView.setEmptyView(R.layout.recycler_view_staff_empty);
    }


    /**
     * Writes only model rows. With id "8", the key is "custom_data_target8", the same key onCreate
     * read.
     */
    public void saveLocalData() {
        for (int i = 0; i < mData.size(); i++) {
            // Headers are Strings and are skipped, since they have no checked state to save.
            if (mData.get(i) instanceof RealTimeDataModel) {
                RealTimeDataModel model = (RealTimeDataModel) mData.get(i);
                SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "custom_data_target" + model.getId(), model.isChecked());
            }
        }
    }

    /**
     * Saving happens before the broadcast, so receivers that re-read the preferences see the new
     * choices.
     */
    @Override
    public void rightMethod() {
        saveLocalData();
        Intent intent = new Intent();
        // The broadcast carries no extras, so listeners must re-read the saved preferences to
        // learn what changed.
        intent.setAction("broadcast_custom_data_target");
        sendBroadcast(intent);
        finish();
    }
}
