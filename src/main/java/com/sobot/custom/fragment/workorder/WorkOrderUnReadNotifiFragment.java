/*
 * Shows the unread work-order notifications passed in through the arguments and opens the target
 * of a tapped one. initData fills the adapter from the serialized list and marks its last entry,
 * or switches the MultiStateView to its empty state. Every tap sends a mark-read request to the
 * server and, once that succeeds, calls onRefresh a second later. The tap also opens the call-plan
 * screen for message type 2, or the work-order detail named by the item's keyword. onRefresh only
 * broadcasts a refresh request, tagging this fragment as its source in shared preferences.
 */
package com.sobot.custom.fragment.workorder;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.callsdk.v1.activity.SobotCallPlanActivity;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.custom.R;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.MsgNotification;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.viewHolder.workOrder.WOUnReadNotifiViewHolder;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.workorder.SobotOrderApi;

import java.util.List;

/**
 * 工单未读消息通知fragment
 */
public class WorkOrderUnReadNotifiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    MultiStateView mMultiStateView;
    EasyRecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    private RecyclerArrayAdapter spadapter;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_work_order_unreadmsg, null);
    }


    @Override
    public void findViews() {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.work_order_unreadmsg_recyclerView);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.work_order_unreadmsg_multiStateView);
        mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        // Every row uses the same view holder, whatever the viewType.
        spadapter = new RecyclerArrayAdapter<MsgNotification>(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WOUnReadNotifiViewHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(spadapter);
        // Showing or tapping the error footer resumes load-more, so a failed load can be retried.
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

        recyclerView.setRefreshingColor(Color.parseColor("#09aeb0"));
        // The swipe gesture calls onRefresh below.
        recyclerView.setRefreshListener(this);

        //底部视图
        spadapter.setNoMore(R.layout.work_order_msg_notifi_view_nomore);
        spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Negative positions are skipped.
                if (position >= 0) {
                    final MsgNotification msgNotification = (MsgNotification) spadapter.getItem(position);
                    // 先更新消息为已读状态
                    HttpManager.getInstance().updateAppCusMsgLogInfo(getActivity(), msgNotification.getMsgId(), new JsonCallback<SobotWResponse>() {
                        @Override
                        public void onSuccess(Response<SobotWResponse> response) {
                            // 延时后刷新
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    onRefresh();
                                }
                            }, 1 * 1000);
                        }
                    });
                    // A detached fragment has no context, so navigation stops here while the
                    // mark-read request still runs.
                    if (getContext() == null) {
                        return;
                    }
                    // Type 2 opens the call-plan screen with no callV6Flag check, and fromFlag is
                    // recorded only on this path.
                    if (msgNotification.getMsgType() == 2) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), SobotCallPlanActivity.class);
                        SharedPreferencesUtil.saveStringData(getContext(), "fromFlag", "SOBOTWorkOrderUnReadNotifiFragment");
                        getContext().startActivity(intent);
                    } else {
                        if (StringUtils.isNoEmpty(msgNotification.getKeyWord())) {
                            // Only the first comma-separated value of keyWord is the ticket id,
                            // e.g. "77,x" opens ticket "77". An empty keyword opens nothing.
                            final String ticketId = msgNotification.getKeyWord().split(",")[0];
                            SobotOrderApi.openOrderDetail(getContext(), ticketId, new SobotResultBlock() {
                                @Override
                                public void resultBolok(SobotResultCode resultCode, String resultTips, Object resultObj) {
                                    // Only failures are reported, as a toast on the activity.
                                    if (resultCode == SobotResultCode.CODE_FAILED) {
                                        ToastUtil.showToast(getActivity(), resultTips);
                                    }
                                }
                            });
                        }
                    }

                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle args = getArguments();
        if (args != null) {
            // Read under the key "msgUnReadNotifi". Without arguments the adapter is left
            // untouched.
            List<MsgNotification> listUnReadMsgNotifi = (List<MsgNotification>) args.getSerializable("msgUnReadNotifi");
            if (listUnReadMsgNotifi != null && listUnReadMsgNotifi.size() > 0) {
                // Only the final entry gets lastOne 1; for example, three items end with flags 0,
                // 0, 1, and a single item gets 1.
                for (int i = 0; i < listUnReadMsgNotifi.size(); i++) {
                    listUnReadMsgNotifi.get(i).setLastOne(0);
                    if (i == listUnReadMsgNotifi.size() - 1) {
                        listUnReadMsgNotifi.get(i).setLastOne(1);
                    }
                }
                // Load-more is not stopped here, unlike the all-messages list. The clear keeps a
                // repeat call from adding the rows twice.
                spadapter.clear();
                spadapter.addAll(listUnReadMsgNotifi);
            } else {
                // State 2 is the MultiStateView state this class uses as its empty view.
                View emptyView = mMultiStateView.getView(2);
                if (emptyView != null) {
                    setEmptyView(emptyView);
                }
            }
        }
    }

    /**
     * Expects a view that contains img_nochat and tv_empty_content. It sets the no-notification
     * text and image, then switches to state 2 so that view is shown.
     */
    public void setEmptyView(View emptyView) {
        ImageView img_no_user = (ImageView) emptyView.findViewById(R.id.img_nochat);
        TextView tv_empty_content = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        tv_empty_content.setText(R.string.sobot_no_work_order_notifi);
        img_no_user.setBackgroundResource(R.drawable.no_online_user);
        mMultiStateView.setViewState(2);
    }

    @Override
    public void onRefresh() {
        Intent intent = new Intent();
        // fromFlag is saved before the context check, but the broadcast is sent only while the
        // fragment is attached.
        SharedPreferencesUtil.saveStringData(getContext(), "fromFlag", "SOBOTWorkOrderUnReadNotifiFragment");
        intent.setAction("broadcast_refresh_workorder_notifi_msg");
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }
}
