/*
 * Lists the call records of one task record, identified by campaignId and recordId, using a single
 * zhiChiApi.taskRecord request with no paging. The ids come from setArguments or refreshDate.
 * requestDate skips the call when either id is empty. onCreate captures the time zone that
 * initView hands to the adapter, and pull-to-refresh reloads the whole list. onDestroyView asks
 * the adapter to remove its voice runnable before the view is torn down.
 */
package com.sobot.callsdk.v6.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.callinfo.CallMainCDRInfo;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callsdk.R;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.v6.adapter.CallTaskRecordAdapter;
import com.sobot.callsdk.v6.listener.CallTaskStatusListener;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class CallTaskRocordFragment extends SobotBaseFragment {
    private CallTaskRecordAdapter mAdapter;
    private List<CallMainCDRInfo> data;
    private RecyclerView recyclerView;
    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loadingLayout;
    private String recordId;
    private String campaignId;
    private CallTaskStatusListener statusListener;
    /**
     * Set in onCreate, which runs before onCreateView builds the adapter, so the adapter receives
     * the real zone rather than "".
     */
    private String zone = "";
    private View mRootView;

    public CallTaskRocordFragment() {
    }

    public void setStatusListener(CallTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zone = CommonUtils.getTimeZone();
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (null != bundle) {
            campaignId = bundle.getString("campaignId");
            recordId = bundle.getString("recordId");
        }


    }

    /**
     * The request needs both ids and an API instance. If any is missing it returns without calling
     * the API and without touching the views.
     */
    private void requestDate() {
        if (TextUtils.isEmpty(campaignId)) {
            return;
        }
        if (TextUtils.isEmpty(recordId)) {
            return;
        }
        if (zhiChiApi == null) {
            return;
        }
        zhiChiApi.taskRecord(getSobotActivity(), campaignId, recordId, new SobotResultCallBack<List<CallMainCDRInfo>>() {
            @Override
            public void onSuccess(List<CallMainCDRInfo> callMainCDRInfos) {
                refreshLayout.finishRefresh();
                // Old rows are removed before the emptiness check, so an empty or null result
                // leaves data empty and shows the empty view.
                data.clear();
                if (null == callMainCDRInfos || callMainCDRInfos.size() == 0) {
                    loadingLayout.showEmpty();
                    refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    return;
                }
                // The whole record list arrives in one response, so load-more is marked finished
                // and the content view is shown.
                refreshLayout.setNoMoreData(true);
                loadingLayout.showContent();
                refreshLayout.finishLoadMore();
                data.addAll(callMainCDRInfos);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Exception e, String s) {
                refreshLayout.finishRefresh();
                loadingLayout.showEmpty();
                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_call_task_rocord, container, false);
        initView();
        return mRootView;
    }

    private void initView() {

        recyclerView = (RecyclerView) mRootView.findViewById(R.id.sobot_rv_history_list);
        refreshLayout = (SobotRefreshLayout) mRootView.findViewById(R.id.sobot_srl_call_record);
        loadingLayout = (SobotLoadingLayout) mRootView.findViewById(R.id.sobot_loading_layout);
        loadingLayout.setEmpty(R.layout.sobot_history_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        // Load-more stays off because one request returns every record. Only pull-to-refresh
        // reloads.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);

        // data must exist before the first requestDate below, because its onSuccess clears and
        // fills this list.
        data = new ArrayList<>();
        mAdapter = new CallTaskRecordAdapter(getSobotActivity(), data, zone);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                requestDate();
            }
        });
        // The first load uses the ids from setArguments. If they were missing, nothing loads until
        // refreshDate supplies them.
        requestDate();
    }

    /**
     * Replaces both ids and reloads, so the same fragment can switch to another record.
     */
    public void refreshDate(String campaignId, String recordId) {
        this.campaignId = campaignId;
        this.recordId = recordId;
        requestDate();
    }

    @Override
    public void onDestroyView() {
        if (mAdapter != null) {
            // The adapter's voice runnable is removed before super tears down the view hierarchy.
            mAdapter.removeVoiceRunnable();
        }
        super.onDestroyView();
    }

}
