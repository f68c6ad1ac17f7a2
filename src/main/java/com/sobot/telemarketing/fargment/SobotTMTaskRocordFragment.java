/*
 * Shows the call history of one task record in a pull-to-refresh list with paging turned off. The
 * campaign and record ids come from setArguments or from refreshDate, and every load needs both to
 * be non-empty. Each successful response replaces the whole list and shows either the rows or the
 * empty layout. The time zone is read once in onCreate and handed to the adapter when the view is
 * built.
 */
package com.sobot.telemarketing.fargment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMTaskRecordAdapter;
import com.sobot.telemarketing.listener.SobotTMTaskStatusListener;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 任务过程历史记录fragment
 */
public class SobotTMTaskRocordFragment extends SobotTMBaseFragment {
    private RecyclerView recyclerView;
    private SobotTMTaskRecordAdapter mAdapter;
    private List<CallMainCDRInfo> data;

    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loadingLayout;
    private SobotTMTaskStatusListener statusListener;
    private View mRootView;
    /**
     * Filled in onCreate, which runs before onCreateView, so the adapter receives the device zone
     * rather than the empty default.
     */
    private String zone = "";//时区

    private String campaignId;
    private String recordId;

    public void setStatusListener(SobotTMTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zone = CommonUtils.getTimeZone();
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if(args != null){
            campaignId = args.getString("campaignId");
            recordId = args.getString("recordId");
        }
    }

    private void requestDate() {
        // Without both ids, or without the API object, no request is made and the list and refresh
        // header are left as they are.
        if (TextUtils.isEmpty(campaignId) || TextUtils.isEmpty(recordId)) {
            return;
        }
       if(zhiChiApi == null){
           return;
       }
        zhiChiApi.taskRecord(getSobotActivity(), campaignId, recordId, new SobotResultCallBack<List<CallMainCDRInfo>>() {
            @Override
            public void onSuccess(List<CallMainCDRInfo> callMainCDRInfos) {
                // Clearing first makes each response a full replacement; an empty or null response
                // leaves the list empty and shows the empty layout.
                data.clear();
                if (callMainCDRInfos == null || callMainCDRInfos.size() == 0) {
                    loadingLayout.showEmpty();
                    refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    refreshLayout.finishRefresh();
                    return;
                } else {
                    // The full history arrives in one response, so the footer is put in its
                    // no-more-data state.
                    refreshLayout.setNoMoreData(true);
                }
                loadingLayout.showContent();
                refreshLayout.finishRefresh();
                data.addAll(callMainCDRInfos);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, String s) {
                // A failure clears the old rows, shows the empty view and finishes the refresh
                // header.
                data.clear();
                mAdapter.notifyDataSetChanged();
                loadingLayout.showEmpty();
                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                refreshLayout.finishRefresh();
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.tm_fragment_task_rocord, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        recyclerView = mRootView.findViewById(R.id.sobot_rv_history_list);
        refreshLayout = mRootView.findViewById(R.id.sobot_srl_call_record);
        loadingLayout = mRootView.findViewById(R.id.sobot_loading_layout);
        loadingLayout.setEmpty(R.layout.tm_v_history_no_data);
        //设置RecyclerView垂直线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        // Load-more is off because each request returns the full history.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        data = new ArrayList<>();
        mAdapter = new SobotTMTaskRecordAdapter(getSobotActivity(), data,zone);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDate();
            }
        });
        // Loads as soon as the view is built, using the ids from the arguments.
        requestDate();

    }

    /**
     * Replaces both ids and reloads, so the same fragment can show another record without new
     * arguments.
     */
    public void refreshDate(String taskId,String recId) {
        campaignId =taskId;
        recordId =recId;
        requestDate();
    }
}
