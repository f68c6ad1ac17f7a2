/*
 * Shows every work-order notification passed in through the arguments and opens the target of a
 * tapped one. initData fills the adapter from the serialized list, or switches the MultiStateView
 * to its empty state. A tap on an unread item marks it read on the server and in the local list.
 * The tap then opens either the call-plan screen (message type 2) or the work-order detail named
 * by the item's keyword. Pull-to-refresh does not reload anything here: onRefresh only sends a
 * broadcast and records this fragment as its source in shared preferences.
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
import com.sobot.common.login.SobotLoginTools;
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
 * 工单主页全部消息内容
 */
public class WorkOrderAllNotifiFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    MultiStateView mMultiStateView;
    EasyRecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    private RecyclerArrayAdapter spadapter;
    /**
     * Kept from the arguments so a tap can set readFlag on the same entry the adapter shows.
     */
    private List<MsgNotification> listAllMsgNotifi;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_work_order_allmsg, null);
    }

    @Override
    public void findViews() {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.work_order_allmsg_recyclerView);
        mMultiStateView = (MultiStateView) view.findViewById(R.id.work_order_allmsg_multiStateView);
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
        // Both showing and tapping the error footer resume load-more, so a failed load can be
        // retried.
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
                    if (msgNotification.getReadFlag() == 0) {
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
                    }
                    // The local flag is set right away, so the row shows as read without waiting
                    // for the delayed refresh. The bounds check covers the case where the list and
                    // the adapter differ in size.
                    if (listAllMsgNotifi != null && position < listAllMsgNotifi.size()) {
                        listAllMsgNotifi.get(position).setReadFlag(1);
                        spadapter.notifyDataSetChanged();
                    }
                    // A detached fragment has no context to start screens from, so navigation
                    // stops here while the server update still goes ahead.
                    if (getContext() == null) {
                        return;
                    }
                    SharedPreferencesUtil.saveStringData(getContext(), "fromFlag", "SOBOTWorkOrderAllNotifiFragment");
                    Intent intent = new Intent();
                    // Type 2 opens the call-plan screen, unless the current user has callV6Flag 1;
                    // in that case the tap does nothing further.
                    if (msgNotification.getMsgType() == 2) {
                        if (getUser() != null && getUser().getCallV6Flag() == 1) {
                            return;
                        }
                        intent.setClass(getContext(), SobotCallPlanActivity.class);
                        getContext().startActivity(intent);
                    } else {
                        SobotLoginTools.getInstance().getServiceInfo();
                        // keyWord holds comma-separated values and only the first is used as the
                        // ticket id, e.g. "1024,abc" opens ticket "1024". An empty keyword opens
                        // nothing.
                        if (StringUtils.isNoEmpty(msgNotification.getKeyWord())) {
                            final String ticketId = msgNotification.getKeyWord().split(",")[0];
                            SobotOrderApi.openOrderDetail(getContext(), ticketId, new SobotResultBlock() {
                                @Override
                                public void resultBolok(SobotResultCode resultCode, String resultTips, Object resultObj) {
                                    // Only failures are reported, as a toast showing the returned
                                    // tip.
                                    if (resultCode == SobotResultCode.CODE_FAILED) {
                                        ToastUtil.showToast(getContext(), resultTips);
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
        // Without arguments the adapter is left untouched.
        if (args != null) {
            listAllMsgNotifi = (List<MsgNotification>) args.getSerializable("listAllMsgNotifi");
            if (listAllMsgNotifi != null && listAllMsgNotifi.size() > 0) {
                for (int i = 0; i < listAllMsgNotifi.size(); i++) {
                    // Every entry gets lastOne 0 here, while the unread list sets 1 on its final
                    // entry.
                    listAllMsgNotifi.get(i).setLastOne(0);
                }
                // Load-more is stopped because the whole list arrives at once. The clear keeps a
                // repeat call from adding the rows twice.
                spadapter.stopMore();
                spadapter.clear();
                spadapter.addAll(listAllMsgNotifi);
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
     * text and image, then switches the MultiStateView to state 2 so that view is shown.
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
        SharedPreferencesUtil.saveStringData(getContext(), "fromFlag", "SOBOTWorkOrderAllNotifiFragment");
        intent.setAction("broadcast_refresh_workorder_notifi_msg");
        if (getContext() != null) {
            getContext().sendBroadcast(intent);
        }
    }
}
