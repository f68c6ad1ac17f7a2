/*
 * Shows a paged, pull-to-refresh list of call tasks and, in the background, polls every 120
 * seconds for contact-plan messages to post as notifications. onCreate starts the poll chain and
 * registers a receiver for "broadcast_restart_polling". initView logs the agent out and back in,
 * findViews wires the multi-state view and adapter, and initData loads page one through fillData.
 * fillData shares pageNum and addMore with the refresh and load-more listeners, so those two
 * fields decide which page is requested next and when loading stops. onDestroy cancels the pending
 * poll and unregisters the receiver registered in onCreate.
 */
package com.sobot.custom.fragment.call;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.call.CallContactPlanActivity;
import com.sobot.custom.activity.call.CallTaskDetailsActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.WorkOrderUserList;
import com.sobot.custom.model.base.SobotW2Response;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.model.call.AppCusMsgLogInfo;
import com.sobot.custom.model.call.AppCusMsgLogInfoCount;
import com.sobot.custom.model.call.CallTaskModel;
import com.sobot.custom.model.call.SobotCall2Response;
import com.sobot.custom.model.call.SobotCallResponse;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.NotificationUtils;
import com.sobot.custom.viewHolder.call.CallListViewHolder;
import com.sobot.custom.widget.MultiStateView;

import java.util.List;

public class CallListFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.call_task_multiStateView)
    MultiStateView mMultiStateView;
    @BindView(R.id.call_task_recyclerView)
    EasyRecyclerView recyclerView;

    /**
     * 列表适配器
     */
    private RecyclerArrayAdapter spadapter;
    /**
     * Last page already appended to the list. A load-more requests pageNum + 1, and a successful
     * refresh resets it to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Set once the final page is in the list. While it is true, fillData(false) stops load-more
     * without sending a request, and pull-to-refresh clears it.
     */
    private boolean addMore = false;

    /**
     * Holds at most one pending poll, because pollingStatus removes mRunnable before posting it
     * again.
     */
    Handler mHandler = new Handler();
    @SuppressLint("SetTextI18n")
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            HttpManager.getInstance().getAppCusMsgLogInfoCount(null, new JsonCallback<SobotCall2Response<AppCusMsgLogInfoCount, List<AppCusMsgLogInfo>>>() {
                @Override
                public void onSuccess(Response<SobotCall2Response<AppCusMsgLogInfoCount, List<AppCusMsgLogInfo>>> response) {
                    if (response != null && response.body() != null
                            && "000000".equals(response.body().retCode) ) {
                        AppCusMsgLogInfoCount model = response.body().item;
                        // A notification is posted only when the count reports at least one
                        // contact-plan message.
                        if (model != null && model.getContactPlanMsgCount() > 0) {
                            //取最新一条联系计划消息显示通知
                            List<AppCusMsgLogInfo> listModel = response.body().items;
                            if (listModel != null && listModel.size() > 0) {
                                // The scan runs from the end of the list, so the last entry with
                                // msgType 2 is the one shown, and break stops after one
                                // notification.
                                for (int i = listModel.size() - 1; i >= 0; i--) {
                                    if (listModel.get(i).getMsgType() == 2) {
                                        AppCusMsgLogInfo msgInfo = listModel.get(i);
                                        if (msgInfo != null) {
                                            // Strips the six-character prefix and then the first
                                            // comma anywhere in the rest, so "您的联系计划A,B" becomes
                                            // "AB" before the text goes into the notification.
                                            if (msgInfo.getMsgContent().startsWith("您的联系计划")) {
                                                String msg = msgInfo.getMsgContent().substring(6).replaceFirst(",", "");
                                                msgInfo.setMsgContent(msg);
                                            }
                                            NotificationUtils.createContactPlanNotification(MyApplication.context,
                                                    msgInfo.getMsgId(), msgInfo.getMsgTitle(), msgInfo.getMsgContent(), msgInfo.getMsgTitle());
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                    // Reschedules whatever the response held, including a non-matching retCode.
                    pollingStatus();
                }

                @Override
                public void onError(Response<SobotCall2Response<AppCusMsgLogInfoCount, List<AppCusMsgLogInfo>>> response) {
                    pollingStatus();
                }
            });
        }
    };


    /**
     * 开始轮询并注册广播
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first poll runs 120 seconds after creation, not immediately.
        pollingStatus();
        regBroadCast();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Refreshes the agent status each time the fragment becomes visible again.
            ChatUtils.appGetAgentStatus(getActivity());
        }
    }

    @Override
    public View initView() {

        // Login is attempted only after logout returns retCode "000000", and agent status is
        // queried only after login does the same. A failure at either step ends the chain
        // silently.
        HttpManager.getInstance().appAgentLogout(getActivity(), new JsonCallback<SobotW2Response>() {
            @Override
            public void onSuccess(Response<SobotW2Response> response) {
                if (response != null && response.body() != null && "000000".equals(response.body().retCode)
                        ) {
                    HttpManager.getInstance().appAgentLogin(getActivity(), new JsonCallback<SobotW2Response>() {
                        @Override
                        public void onSuccess(Response<SobotW2Response> response) {
                            if (response != null && response.body() != null
                                    && "000000".equals(response.body().retCode)
                                    ) {
                                //查询座席当前状态
                                ChatUtils.appGetAgentStatus(getActivity());
                            }
                        }
                    });
                }
            }
        });



        return View.inflate(context, R.layout.fragment_call, null);
    }

    @Override
    public void findViews() {

        // View 1 is the state set when a refresh fails. Its rl_loading child retries page one.
        View errorView = mMultiStateView.getView(1);
        if (errorView != null) {
            View tv = errorView.findViewById(R.id.rl_loading);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fillData(true);
                }
            });
        }

        View emptyView = mMultiStateView.getView(2);
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
        // Without a context the adapter is never created, and later uses of spadapter depend on
        // this check having passed.
        if (getContext() == null) {
            return;
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        spadapter = new RecyclerArrayAdapter(getContext()) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new CallListViewHolder(parent);
            }
        };

        recyclerView.setAdapterWithProgress(spadapter);
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fillData(false);
            }
        });
        spadapter.setNoMore(R.layout.recycler_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Both the no-more footer and the error footer call resumeMore, so showing or
                // tapping either one re-arms load-more. fillData then stops it again while addMore
                // is true.
                spadapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                spadapter.resumeMore();
            }
        });
        spadapter.setError(R.layout.recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                spadapter.resumeMore();
            }
            @Override
            public void onErrorClick() {
                spadapter.resumeMore();
            }
        });

        recyclerView.setRefreshing(true);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.sobot_color));
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing addMore lets a pull-to-refresh restart paging after the last page was
                // reached.
                addMore = false;
                fillData(true);
            }
        });

        spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // The cast holds because fillData only adds CallTaskModel lists to the adapter.
                CallTaskModel model = (CallTaskModel) spadapter.getItem(position);
                if (getActivity() == null || model == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), CallTaskDetailsActivity.class);
                intent.putExtra("taskId", model.getTaskId());
                intent.putExtra("taskName", model.getTaskName());
                intent.putExtra("status", model.getStatus());
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        fillData(true);
    }

    /**
     * Loads page one when isRefresh is true, otherwise the page after pageNum. Trace with
     * pageCount 3: a refresh sets pageNum to 1. A load-more asks for page 2 and pageNum becomes 2.
     * The next asks for page 3 and pageNum becomes 3; since 3 >= 3 and pageCount > 1, addMore is
     * set and load-more stops. A further load-more returns at the addMore check with no request.
     */
    private void fillData(final boolean isRefresh) {

        WorkOrderUserList param = new WorkOrderUserList();
        param.setPageSize(pageSize);

        if (isRefresh) {
            param.setPageNo(1);
        } else {
            param.setPageNo(pageNum + 1);
        }
        // Checked after param is built, so nothing is sent once the last page is in.
        if (addMore) {
            spadapter.stopMore();
            return;
        }


        HttpManager.getInstance().getAppAllTaskDetails(getActivity(), param, new JsonCallback<SobotCallResponse<List<CallTaskModel>>>() {
            @Override
            public void onSuccess(Response<SobotCallResponse<List<CallTaskModel>>> response) {
                // The callback can arrive after the fragment is detached, when its views and
                // resources may not be usable.
                if (!isAdded()) {
                    return;
                }

                addMore = false;

                if (response != null && response.body() != null
                        && "000000".equals(response.body().retCode)) {
                    SobotCallResponse baseZhiChiApiList = response.body();
                    List<CallTaskModel> data = response.body().items;

                    // A single page means there is nothing more to load, even on refresh.
                    if (baseZhiChiApiList.pageCount == 1) {
                        addMore = true;
                    }

                    // An empty later page leaves pageNum and the list as they were.
                    if (!isRefresh && (data == null || data.size() <= 0)) {
                        return;
                    }

                    if (isRefresh) {
                        pageNum = 1;
                        spadapter.clear();
                    } else {
                        // A page is counted only when it brought data and pageNum has not passed
                        // pageCount.
                        if (pageNum <= baseZhiChiApiList.pageCount && data.size() > 0) {
                            pageNum = pageNum + 1;
                        }
                    }

                    // An empty first page shows state 2 with the empty-task text instead of the
                    // list.
                    if (isRefresh && (data == null || data.size() <= 0)) {
                        mMultiStateView.setViewState(2);
                        View emptyView = mMultiStateView.getView(2);
                        if (emptyView != null) {
                            setEmptyView(emptyView);
                        }
                        return;
                    }

                    // The load-more that reaches the last page sets addMore and stops the footer
                    // before appending that page.
                    if (!isRefresh && pageNum >= baseZhiChiApiList.pageCount && baseZhiChiApiList.pageCount > 1) {
                        addMore = true;
                        spadapter.stopMore();
                        spadapter.addAll(data);
                        mMultiStateView.setViewState(0);
                    } else {
                        spadapter.addAll(data);
                        mMultiStateView.setViewState(0);
                    }

                }
            }

            @Override
            public void onError(Response<SobotCallResponse<List<CallTaskModel>>> response) {
                if (!isAdded()) {
                    return;
                }
                // A failed refresh shows the error state with its retry. A failed load-more only
                // pauses the footer and keeps the items already shown.
                if (isRefresh) {
                    mMultiStateView.setViewState(1);
                } else {
                    spadapter.pauseMore();
                }
            }
        });
    }

    /**
     * Fills the empty layout's image and text, then switches the multi-state view to state 2.
     */
    public void setEmptyView(View view) {
        ImageView img_no_user = (ImageView) view.findViewById(R.id.img_nochat);
        TextView tv_empty_content = (TextView) view.findViewById(R.id.tv_empty_content);
        tv_empty_content.setText("暂无任务信息");
        img_no_user.setBackgroundResource(R.drawable.work_order_search_user_no_data);
        mMultiStateView.setViewState(2);
    }
    @Override
    public void onClick(View view) {

    }

    /**
     * 120秒后执行 mRunnable
     */
    private void pollingStatus() {
        // Removing first keeps a single pending run even when this is called from several paths.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 120000L);
    }
    @Override
    public void onDestroy() {
        mHandler.removeCallbacks(mRunnable);
        // Unregisters the receiver that onCreate registered on the same activity.
        getActivity().unregisterReceiver(receiver);
        super.onDestroy();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && context != null) {
                // On "broadcast_restart_polling" with a non-empty msgId, marks that message
                // through updateAppCusMsgLogInfo and opens the contact-plan screen right away
                // without waiting for the result. Polling restarts only if the update returns
                // retCode "000000".
                if ("broadcast_restart_polling".equals(intent.getAction())) {
                    String msgId = intent.getStringExtra("msgId");
                    if (!TextUtils.isEmpty(msgId)) {
                        //更新消息状态成功后重新开始轮询
                        HttpManager.getInstance().updateAppCusMsgLogInfo(context, msgId, new JsonCallback<SobotWResponse>() {
                            @Override
                            public void onSuccess(Response<SobotWResponse> response) {
                                if (response != null && response.body() != null
                                        && "000000".equals(response.body().retCode)
                                        ) {
                                    pollingStatus();
                                }
                            }
                        });
                        Intent intent1 = CallContactPlanActivity.initIntent(context);
                        context.startActivity(intent1);
                    }
                }
            }
        }
    };


    private void regBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_restart_polling");
        getActivity().registerReceiver(receiver, filter);
    }
}
