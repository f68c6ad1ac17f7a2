/*
 * Shows the agent's conversation list in a recycler view and keeps it in step with the server and
 * with in-app broadcasts. refreshDate chooses a loader from the selected view group's mark: a live
 * sync, a paged server query, or a one-shot session list. Each loader passes its rows to
 * showChatList or showMarkDate, which fill the adapter, sort it with the configured comparator,
 * and refresh the empty view, the group count and the unread total. A broadcast receiver,
 * registered in findViews and unregistered in onDestroyView, applies pushed messages, transfers,
 * blacklist and mark changes to rows in place. The isLoadDataFinish flag stops refreshDate from
 * starting a load while an earlier one has not reported back.
 */
package com.sobot.custom.fragment.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.activity.talk.ChatStatusActivity;
import com.sobot.custom.activity.talk.PatchHangUpActivity;
import com.sobot.custom.activity.talk.PatchReplyActivity;
import com.sobot.custom.activity.talk.ServiceSummaryActivity;
import com.sobot.custom.activity.talk.SummaryActivity;
import com.sobot.custom.adapter.UserConversationAdapter;
import com.sobot.custom.adapter.UserConversationOnlineAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.MemoryCacheManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.control.MsgManager;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.livedatabus.LiveDataBus;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.QueueUser;
import com.sobot.custom.model.QueueUserModel;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.SynChronousModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.ViewGroupModel;
import com.sobot.custom.model.VisitUser;
import com.sobot.custom.model.VisitUserModel;
import com.sobot.custom.model.VisitUserModelResult;
import com.sobot.custom.model.ZhiChiReplyAnswer;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.socket.MsgCacheManager;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.OrderUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuListView;
import com.sobot.custom.widget.slidingMenu.SlidingMenuAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements three listeners. The pull-to-refresh listener maps to onRefresh, the click listener
 * drives the batch bar, and the adapter's load-more listener maps to onLoadMore. The hosting
 * activity must also implement SetUnReadCountListener, because onActivityCreated casts it to that
 * interface.
 */
public class OnlineConversationFragment extends BaseFragment implements
        SwipeMenuListView.IXListViewListener, View.OnClickListener, UserConversationAdapter.LoadMoreListener {
    private LinearLayout ll_group;
    private TextView tv_chat_group;
    private RelativeLayout rl_online;
    private TextView second_chat;
    /**
     * 会话总结
     */
    private boolean canSummary = false;
    private TextView tv_change_status;
    private ImageView img_nochat;

    /**
     * Set in onActivityCreated by casting the host activity, so a host that does not implement the
     * interface fails there with a ClassCastException. It is null before that point, which is why
     * updateUnReadTotalNum checks it before calling.
     */
    SetUnReadCountListener setUnReadCountListener;

    private TextView tv_patch_cancel;
    private ImageView iv_patch_list;
    private LinearLayout ll_patch;
    private TextView patchCount;
    private TextView patchReply;
    private TextView patchHangUp;

    /**
     * Paging cursor shared by the paged loaders. On refresh they reset it to 0 and request pageNow
     * + 1, and showMarkDate advances it after a full page. Example: a refresh requests page 1 and
     * gets 30 rows, so pageNow becomes 1 and the next load-more asks for page 2. A page of 12 rows
     * turns load-more off instead.
     */
    private int pageNow = 1;
    /**
     * Rows per page. showMarkDate compares each returned page against this value to decide whether
     * more pages exist.
     */
    private int pageSize = 30;

    private UserConversationOnlineAdapter spadapter;
    private EasyRecyclerView recyclerView;

    /**
     * Last total read from the message cache by updateUnReadTotalNum and then passed to the host
     * activity.
     */
    private int unReadCountAll;

    /**
     * Top-label style and sort mode read from shared preferences by loadUserConfig. Both default
     * to 0 and are only used to build mOrderComparator.
     */
    private int mTopflag;
    private int mSortflag;

    /**
     * Re-entry guard for refreshDate. It is cleared before a request is sent, and each loader's
     * callbacks set it back to true.
     */
    private boolean isLoadDataFinish = true;
    /**
     * True only while the selected group pages through load-more. showMarkDate advances pageNow
     * only when this is set, and the group-list broadcast uses it to decide whether a reload is
     * needed.
     */
    private boolean needRefresh = false;
    /**
     * Group chosen through the "broadcast.sobot.chat.group.list" broadcast. Its mark selects the
     * loader in refreshDate and filters pushed messages in the receiver and in processNewData.
     */
    private ViewGroupModel groupModel;
    /**
     * Whether the selected group offers batch selection. setPatchBtn reads it after a refresh.
     */
    private boolean isCanBatch = false;
    /**
     * Built by loadUserConfig from the two preference flags. orderAndRefreshList sorts the adapter
     * with it.
     */
    private OrderUtils.OrderComparator mOrderComparator;
    /**
     * Written at the start of each grouped load: the time the load started and the mark it ran
     * for.
     */
    private long requestGroupTime = 0;
    private int requestRemarke = -1;

    /**
     * 批量操作选择数据前集合
     */
    private ArrayList<PushMessageModel> selectList = new ArrayList<>();

    /**
     * Implemented by the host activity to show the total unread count. updateUnReadTotalNum calls
     * it with the cache-wide total.
     */
    public interface SetUnReadCountListener {
        void setUnReadNum(int unReadCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribed in onCreate so the LiveData observer is tied to this fragment's lifecycle and
        // stops receiving updates when the fragment is destroyed.
        setUserNick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the badge on every resume. This picks up unread changes made while another
        // screen, such as the chat room, was in front.
        updateUnReadTotalNum();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast fails if the host activity does not implement SetUnReadCountListener.
        setUnReadCountListener = (OnlineConversationFragment.SetUnReadCountListener) getActivity();
    }

    //UI
    @Override
    public View initView() {
        Log.i("TAG", "在线会话Fragment");
        // Inflated without a parent. The view found later by findViews comes from this layout.
        return View.inflate(context, R.layout.fragment_online_conversation, null);
    }

    @Override
    public void findViews() {
        ll_group = (LinearLayout) view.findViewById(R.id.ll_group);
        tv_chat_group = (TextView) view.findViewById(R.id.tv_chat_group);
        tv_patch_cancel = view.findViewById(R.id.tv_cancel);
        iv_patch_list = view.findViewById(R.id.iv_list);
        iv_patch_list.setOnClickListener(this);
        tv_patch_cancel.setOnClickListener(this);
        ll_patch = view.findViewById(R.id.ll_patch);
        patchCount = view.findViewById(R.id.select_count);
        patchReply = view.findViewById(R.id.tv_reply);
        patchReply.setOnClickListener(this);
        patchHangUp = view.findViewById(R.id.tv_hangup);
        patchHangUp.setOnClickListener(this);
        // Wires the list to a new adapter. setAdapterWithProgress shows the library's progress
        // view until rows arrive.
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.online_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        spadapter = new UserConversationOnlineAdapter(getContext());
        recyclerView.setAdapterWithProgress(spadapter);

        // Row menu: button 0 ends or removes the session, and button 1 opens the session summary.
        // Any other index does nothing.
        spadapter.setOnItemMenuClickListener(new SlidingMenuAdapter.OnItemMenuClickListener<PushMessageModel>() {
            @Override
            public void onMenuClick(View view, int buttonPosition, int position, PushMessageModel data) {
                switch (buttonPosition) {
                    case 0:
                        deleteOrRemoveUser(data);
                        break;
                    case 1:
                        // The summary switch is read again on every tap, so a change to that
                        // setting takes effect without reloading the list.
                        canSummary = ChatUtils.isCanSummary(context);
                        if (canSummary) {
                            LogUtils.i("进行会话总结");
                            queryConversation(data);
                        }
                        break;
                    default:

                        break;
                }
            }

            @Override
            public void onContentClick(View view, int position, PushMessageModel pushMessageModel) {
                // In the mark 3 group a tap sends an invite instead of opening the chat, and
                // invite reloads the list whether it succeeds or fails.
                if (groupModel != null && groupModel.getMark() == 3) {
                    invite(pushMessageModel);
                    return;
                }
                MobclickAgent.onEvent(getActivity(), "Chat_Active");
                UserInfo user = formatUserInfo(pushMessageModel);
                // The unread count is captured before it is cleared so that the chat room still
                // receives the original number.
                int mUnreadNum = pushMessageModel.getUnReadCount();
                LogUtils.i("sobot--source--OnlineFragmeng" + pushMessageModel.getUsource() + "===mUnreadNum=" + mUnreadNum);
                if (user != null) {
                    // The cache entry is removed before the total is recomputed, so the badge
                    // already excludes this row. The row's own counter is zeroed afterwards.
                    MsgCacheManager.getInstance().delUnReadMsgCount(user.getId());
                }
                updateUnReadTotalNum();
                pushMessageModel.setUnReadCount(0);
                Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("userInfo", user);
                bundle.putInt("mUnreadNum", mUnreadNum);
                bundle.putBoolean("hasSummary", MemoryCacheManager.getInstance().hasSummaryCid(pushMessageModel.getCid()));
                bundle.putBoolean("isShowSummary", ChatUtils.isCanSummary(context));
                // isHandUp is true only when assignment mode is 1, the user is online, and the
                // group is not mark 7. Example: mode 1 with an offline user gives false, and the
                // flag is sent as "history".
                boolean isHandUp = false;
                if (getUser() != null && getUser().getAssignmentMode() == 1) {
                    isHandUp = true;
                }
                if (user.isOnline()) {
                    bundle.putString("flag", "online");
                } else {
                    isHandUp = false;
                    bundle.putString("flag", "history");
                }
                if (groupModel != null && groupModel.getMark() == 7) {//所有会话模块
                    isHandUp = false;
                }
                bundle.putBoolean("isHandUp", isHandUp);
                // Only mark 8 adds "isMark". In other groups the key is left out of the bundle.
                if (groupModel != null && groupModel.getMark() == 8) {
                    bundle.putBoolean("isMark", true);
                }
                bundle.putString("fromTab", "online");
                intent.putExtra("bundle", bundle);
                // The uid, last cid and pushed cid are persisted before the chat room opens, and
                // the cid is also kept in the cid field.
                SharedPreferencesUtil.saveStringData(getActivity(), "uid", user.getId());
                SharedPreferencesUtil.saveStringData(getActivity(), "lastCid", user.getLastCid());
                SharedPreferencesUtil.saveStringData(getActivity(), "push_cid", pushMessageModel.getCid());
                cid = pushMessageModel.getCid();

                // Request code 1. onActivityResult tests only the result code, which must also be
                // 1.
                startActivityForResult(intent, 1);
                if (getActivity() != null) {
                    getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
            }

            @Override
            public void onSelect(boolean isSelect, PushMessageModel data) {
                if (!isSelect) {
                    for (int i = 0; i < selectList.size(); i++) {
                        if (data.getUid().equals(selectList.get(i).getUid())) {
                            selectList.remove(i);
                            break;
                        }
                    }
                } else {
                    selectList.add(data);
                }
                // The batch buttons are dimmed to half opacity while nothing is selected. onClick
                // also checks for an empty selection, so the dimmed buttons do nothing.
                if (selectList != null && selectList.size() > 0) {
                    patchReply.setAlpha(1.0f);
                    patchHangUp.setAlpha(1.0f);
                } else {
                    patchReply.setAlpha(0.5f);
                    patchHangUp.setAlpha(0.5f);
                }
                // The format resource is looked up by name and receives the current selection
                // size.
                patchCount.setText(String.format(getString("chat_patch_select_count"), selectList.size()));
            }
        });

        // Both showing and clicking the error footer call resumeMore, so the failed load-more is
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

        rl_online = (RelativeLayout) view.findViewById(R.id.rl_online);
        second_chat = (TextView) view.findViewById(R.id.second_chat);
        tv_change_status = (TextView) view.findViewById(R.id.tv_change_status);
        // Opens the status screen. The offline branch of logicEmptyView makes this button visible.
        tv_change_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getContext(), ChatStatusActivity.class);
                startActivity(intent);

            }
        });

        img_nochat = (ImageView) view.findViewById(R.id.img_nochat);

        // The receiver is registered on the activity here and unregistered in onDestroyView, so it
        // lives as long as this view.
        registBroadCast();
    }

    /**
     * Cid of the session last opened from the list.
     */
    private String cid;

    @Override
    public void initData() {
        // loadUserConfig runs before notifyDataList, so the first sort uses the stored comparator.
        // refreshDate then starts the first load with isRefresh true.
        logicEmptyView();
        loadUserConfig();
        notifyDataList();
        refreshDate(true);
    }

    public void refreshDate(boolean isRefresh) {
        // Returns at once while a previous load is still pending, so overlapping onRefresh and
        // onLoadMore calls are dropped.
        if (!isLoadDataFinish) {
            return;
        }
        // A refresh empties the adapter first. Loaders then append, so the same code serves both
        // replacement and load-more.
        if (isRefresh) {
            if (spadapter != null) {
                spadapter.clear();
            }
        }
        isLoadDataFinish = false;
        // The grouped path runs only when a group is chosen and isChatGroup holds (console version
        // 1). Otherwise the live sync below is used.
        if (groupModel != null && isChatGroup()) {
            requestGroupTime = System.currentTimeMillis();
            requestRemarke = groupModel.getMark();
            needRefresh = true;
            isCanBatch = true;
            // Mark 1 is served by the live sync, which has no pages, so load-more is switched off
            // for it.
            if (groupModel.getMark() == 1) {//接待中不可刷新
                needRefresh = false;
                spadapter.setLoadMoreEnable(false, null);
            } else {
                spadapter.setLoadMoreEnable(true, this);
            }
            ll_group.setVisibility(View.VISIBLE);
            if (groupModel.getMark() == 1) {
                syncData();
            } else if (groupModel.getMark() == 5) {
                // Batch selection ends up enabled for marks 1, 2 and 7 and any mark not listed
                // here, and disabled for marks 3, 5 and 8.
                isCanBatch = false;
                mark5Data(isRefresh);
            } else if (groupModel.getMark() == 3) {
                isCanBatch = false;
                mark3Date(isRefresh);
            } else if (groupModel.getMark() == 2) {//2接待记录
                mark2Data(isRefresh);
            } else if (groupModel.getMark() == 7 || groupModel.getMark() == 8) {//7 所有聊天/8我的标签
                if (groupModel.getMark() == 8) {
                    isCanBatch = false;
                } else {
                    isCanBatch = true;
                }
                needRefresh = false;
                spadapter.setLoadMoreEnable(false, null);
                mark7Data(groupModel.getMark());
            } else {
                needRefresh = false;
                spadapter.setLoadMoreEnable(false, null);
                markOtherData(isRefresh, groupModel.getMark());
            }

            // Batch controls are reset only on a refresh, so a load-more does not leave edit mode.
            if (isRefresh) {
                setPatchBtn(isCanBatch);
            }

        } else {
            // Without a group the list always comes from the live sync, with no paging and the
            // group header hidden.
            needRefresh = false;
            spadapter.setLoadMoreEnable(false, null);
            ll_group.setVisibility(View.GONE);
            syncData();
        }

    }

    /**
     * Batch edit mode. setAdapterStatus passes it to the adapter so rows show or hide their
     * selection state.
     */
    private boolean edit = false;

    /**
     * When batch is allowed, shows the list icon, leaves edit mode and hides the batch bar.
     * Otherwise it hides every batch control.
     */
    private void setPatchBtn(boolean isCanBatchValue) {
        if (isCanBatchValue) {
            iv_patch_list.setVisibility(View.VISIBLE);
            tv_patch_cancel.setVisibility(View.GONE);
            if (edit) {
                edit = false;
                setAdapterStatus();
            }
            ll_patch.setVisibility(View.GONE);
            // Hang-up appears only in assignment mode 1 and never in mark 7, matching the isHandUp
            // rule used when a row is opened.
            if (getUser() != null && getUser().getAssignmentMode() == 1) {
                if (groupModel.getMark() == 7) {
                    patchHangUp.setVisibility(View.GONE);
                } else {
                    patchHangUp.setVisibility(View.VISIBLE);
                }
            } else {
                patchHangUp.setVisibility(View.GONE);
            }
            if (selectList != null && selectList.size() > 0) {
                patchReply.setAlpha(1.0f);
                patchHangUp.setAlpha(1.0f);
            } else {
                patchReply.setAlpha(0.5f);
                patchHangUp.setAlpha(0.5f);
            }
        } else {
            ll_patch.setVisibility(View.GONE);
            iv_patch_list.setVisibility(View.GONE);
            tv_patch_cancel.setVisibility(View.GONE);
        }
    }

    /**
     * 显示内容是否缺省
     */
    private void logicEmptyView() {
        // Offline means the stored "onlineStatus" is "0". In that case the list, group header and
        // batch bar are hidden, a status-change button is shown, and the adapter is emptied.
        if (SharedPreferencesUtil.getStringData(getContext(), "onlineStatus", "").equals("0")) {//不在线
            ll_patch.setVisibility(View.GONE);
            ll_group.setVisibility(View.GONE);
            second_chat.setText(R.string.online_offline_tip);
            tv_change_status.setVisibility(View.VISIBLE);
            img_nochat.setBackgroundResource(R.drawable.no_online_user);
            recyclerView.setVisibility(View.GONE);
            rl_online.setVisibility(View.VISIBLE);
            if (spadapter != null || spadapter.getCount() > 0) {
                spadapter.removeAll();
                spadapter.notifyDataSetChanged();
            }
        } else {
            // When online, the group header follows the same condition as refreshDate, and the
            // placeholder shows only while the adapter holds no rows.
            if (groupModel != null && isChatGroup()) {
                ll_group.setVisibility(View.VISIBLE);
            } else {
                ll_group.setVisibility(View.GONE);
            }
            if (spadapter != null && spadapter.getCount() > 0) {//在线且有数据的情况
                rl_online.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

            } else {//在线但无数据
                second_chat.setText(R.string.online_no_online_user);
                tv_change_status.setVisibility(View.GONE);
                img_nochat.setBackgroundResource(R.drawable.no_online_user);
                rl_online.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 获取会话记录
     *
     * @param pModel
     */
    private void queryConversation(final PushMessageModel pModel) {
        // With fuseWork 1 the summary screen loads the data itself from the cid and visitor id.
        // Otherwise the summary is fetched first and then passed to SummaryActivity with request
        // code 201.
        if (getUser() != null && getUser().getFuseWork() == 1) {
            Intent intent = new Intent(context, ServiceSummaryActivity.class);
            intent.putExtra("cid", pModel.getCid());
            intent.putExtra("visitorId", pModel.getUserId());
            startActivity(intent);
        } else {
            HttpManager.getInstance().queryConversation(this, pModel.getCid(), new DialogCallback<SobotResponse<SummaryInfoModel>>(getActivity()) {

                @Override
                public void onSuccess(Response<SobotResponse<SummaryInfoModel>> response) {
                    SummaryInfoModel data = response.body().data;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", formatUserInfo(pModel));
                    bundle.putSerializable("summaryInfoModel", data);
                    Utils.start_Activity_Cancle(getActivity(), SummaryActivity.class, 201, bundle);
                }

            });
        }
    }

    /**
     * 加载配置，排序方式，Top标签样式
     */
    private void loadUserConfig() {
        // 设置排序方式,Top标签样式
        if (getActivity() != null) {
            // Both flags default to 0. The comparator is rebuilt only while the fragment is
            // attached to an activity.
            mTopflag = SharedPreferencesUtil.getIntData(getContext(), "topFlag", 0);
            mSortflag = SharedPreferencesUtil.getIntData(getContext(), "sortFlag", 0);
            mOrderComparator = new OrderUtils.OrderComparator(mSortflag, mTopflag);
        }
    }

    /**
     * Copies the fields the chat room needs into a new UserInfo. The source number becomes a
     * string by concatenation, so a source of 2 becomes "2".
     */
    private UserInfo formatUserInfo(PushMessageModel pushMessageModel) {
        UserInfo user = new UserInfo();
        user.setId(pushMessageModel.getUid());
        user.setLastCid(pushMessageModel.getCid());
        user.setIsmark(pushMessageModel.getIsmark());
        user.setSource(pushMessageModel.getUsource() + "");
        user.setUname(pushMessageModel.getUname());
        user.setChatType(pushMessageModel.getChatType());
        user.setOnline(pushMessageModel.isOnline());

        return user;
    }

    /**
     * Null input is ignored. When summaries are required and this cid has none recorded, a dialog
     * is shown and the session stays as it is.
     */
    private void deleteOrRemoveUser(PushMessageModel data) {
        if (data == null) {
            return;
        }
        canSummary = ChatUtils.isCanSummary(context);
        //总结规则的开关
        if (canSummary) {
            // Cids are recorded as summarised by the "broadcast_custom_comitsummary" branch of the
            // receiver.
            if (!MemoryCacheManager.getInstance().hasSummaryCid(data.getCid())) {
                CommonDialog dialog = new CommonDialog("", getString(R.string.online_service_summary_empty), getString(R.string.btn_sure), null);
                if (getActivity() != null) {
                    dialog.show(getActivity().getSupportFragmentManager(), "dialog");
                }
                return;
            }
        }
        // Rows already of type 108 are only removed locally, and their unread entry is cleared.
        // Any other type goes through the leave request first.
        if (data.getType() == 108) {
            delete(data);
            if (!TextUtils.isEmpty(data.getUid())) {
                MsgCacheManager.getInstance().delUnReadMsgCount(data.getUid());
            }
            updateUnReadTotalNum();
        } else {
            // 调接口去离开
            removeUser(data);
        }
    }

    /**
     * Zeroes the unread counter, removes the row, then re-evaluates the empty view and re-sorts.
     */
    private void delete(PushMessageModel data) {
        if (data != null) {
            data.setUnReadCount(0);
            spadapter.remove(data);
            logicEmptyView();
            notifyDataList();
        }

    }

     /**
     * 刷新列表
     */
    public void notifyDataList() {
        // Forces the list visible before sorting. showChatList and showMarkDate call
        // logicEmptyView afterwards, which shows the placeholder again when nothing is left.
        rl_online.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // A missing adapter is recreated and attached. Otherwise the existing one is told that its
        // data changed.
        if (null == spadapter) {
            spadapter = new UserConversationOnlineAdapter(getContext());
            recyclerView.setAdapterWithProgress(spadapter);
        } else {
            spadapter.notifyDataSetChanged();
        }
        orderAndRefreshList();
    }

    /**
     * 离开
     */
    private void removeUser(PushMessageModel pushMessageModel) {
        // On status "1" the matching row is kept but switched to type 108 and offline, its sort
        // and accept times are set to now, and its unread count is cleared. The list is then
        // re-sorted and "com.sobot.custom.online.leave" is broadcast. Any other status shows a
        // network error toast.
        if (pushMessageModel != null) {
            HttpManager.getInstance().leave(OnlineConversationFragment.this, pushMessageModel.getCid(), pushMessageModel.getUid(),
                    new DialogCallback<SobotResponse<CommonModel>>(getActivity()) {
                        @Override
                        public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                            CommonModel data = response.body().data;
                            if ("1".equals(data.getStatus())) { // 成功
                                List<PushMessageModel> datas = spadapter.getAllData();
                                if (datas != null) {
                                    for (int i = 0; i < datas.size(); i++) {
                                        if (datas.get(i).getUid().equals(pushMessageModel.getUid())) {
                                            PushMessageModel item = spadapter.getItem(i);
                                            item.setType(108); //用户离开改变类型
                                            item.setIsOnline(false);
                                            // Setting lastMsgTime to now lets the comparator move
                                            // the row once the loop ends.
                                            refershOrderTime(item);
                                            setAcceptTime(item, true);
                                            UserInfo user = formatUserInfo(item);
                                            if (user != null) {
                                                MsgCacheManager.getInstance().delUnReadMsgCount(user.getId());
                                            }
                                            updateUnReadTotalNum();
                                            break;
                                        }
                                    }
                                    orderAndRefreshList();
                                    logicEmptyView();
                                    Intent intent = new Intent();
                                    intent.setAction("com.sobot.custom.online.leave");
                                    if (getActivity() != null) {
                                        getActivity().sendBroadcast(intent);
                                    }
                                }
                            } else {
                                showCustomToast(getString(R.string.sobot_str_net_error));
                            }
                        }
                    });
        }

    }

    /*****************************实时获取数据*********************/
    private void syncData() {
        // Both the success and the failure path reset isLoadDataFinish, so the re-entry guard
        // opens again after every sync.
        HttpManager.getInstance().synChronous("",
                new JsonCallback<SobotResponse<SynChronousModel>>() {

                    @Override
                    public void onSuccess(Response<SobotResponse<SynChronousModel>> response) {
                        SynChronousModel synModel = response.body().data;
                        // The guard is cleared before the list is rebuilt, so the handling of this
                        // response can itself start a new refresh.
                        isLoadDataFinish = true;
                        spadapter.setNoMore(0, null);
                        if (synModel != null) {
                            showChatList(synModel.getUserList());
                        } else {
                            showChatList(null);
                        }
                        // Broadcasts the waiting count as "paidui". This fragment's receiver also
                        // listens for this action but acts on it only when a "userlist" extra is
                        // present, which this intent lacks, so here it only re-sorts.
                        Intent intent = new Intent();
                        intent.setAction("com.sobot.custom.synChronous.users");
                        if (synModel != null) {
                            intent.putExtra("paidui", synModel.getWaitSize());
                        }
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getContext().sendBroadcast(intent);
                    }

                    @Override
                    public void onError(Response<SobotResponse<SynChronousModel>> response) {
                        super.onError(response);
                        isLoadDataFinish = true;
                    }
                });
    }

    //实时显示数据列表  realtimeList
    private void showChatList(final List<PushMessageModel> tmplist) {
        // An empty or null list clears the adapter and sets the count to 0. Otherwise each row's
        // ts is formatted and its unread count is copied from the cache by uid, with the last
        // matching cache entry winning.
        if (tmplist != null && tmplist.size() > 0) {
            List<PushMessageModel> cacheModel = MsgCacheManager.getInstance().getPushMessageModel();
            for (int i = 0; i < tmplist.size(); i++) {
                refershTime(tmplist.get(i));
                //数据缓存已经处理过的消息  未读消息数缓存
                if (cacheModel.size() > 0) {
                    for (int j = 0; j < cacheModel.size(); j++) {

                        if (tmplist.get(i).getUid().equals(cacheModel.get(j).getUid())) {
                            tmplist.get(i).setUnReadCount(cacheModel.get(j).getUnReadCount());
                        }
                    }
                }


            }

            //处理历史接待（排除当前接待会话中的用户）
            if (!isChatGroup() && groupModel != null) {
                // Cached users missing from the server list are appended as offline type 108 rows,
                // but only if they still have unread messages. Cache entries with 0 unread are
                // deleted instead.
                List<PushMessageModel> tempCache = new ArrayList<>();
                if (cacheModel.size() > 0) {
                    for (int j = 0; j < cacheModel.size(); j++) {
                        boolean isAddTempList = true;
                        if (tmplist != null && tmplist.size() > 0) {
                            for (int i = 0; i < tmplist.size(); i++) {
                                if (cacheModel.get(j).getUid().equals(tmplist.get(i).getUid())) {
                                    isAddTempList = false;
                                }
                                // This check sits inside the loop over the server list, so a
                                // zero-unread cache entry is deleted whether or not it matches.
                                // Example: with cache A(0), B(2) and list [A], A is deleted and B
                                // is appended offline.
                                if (cacheModel.get(j).getUnReadCount() == 0) {
                                    isAddTempList = false;
                                    MsgCacheManager.getInstance().delUnReadMsgCount(cacheModel.get(j).getUid());
                                }
                            }
                        } else {
                            if (cacheModel.get(j).getUnReadCount() == 0) {
                                isAddTempList = false;
                                MsgCacheManager.getInstance().delUnReadMsgCount(cacheModel.get(j).getUid());
                            }
                        }
                        if (isAddTempList) {
                            cacheModel.get(j).setIsOnline(false);
                            cacheModel.get(j).setType(108);
                            tempCache.add(cacheModel.get(j));
                        }
                    }
                }
                // Appends to the caller's list, which then replaces the adapter contents wholesale
                // below.
                tmplist.addAll(tempCache);
            }

            if (spadapter != null) {
                spadapter.clear();
                spadapter.addAll(tmplist);
            }
            updateCount(spadapter.getCount());
        } else {
            if (spadapter != null) {
                spadapter.clear();
            }
            updateCount(0);
        }
        // The order matters: notifyDataList shows the list and sorts it, logicEmptyView then shows
        // the placeholder again if it is empty, and finally the badge is updated.
        notifyDataList();
        logicEmptyView();
        updateUnReadTotalNum();
    }

    /**
     * Writes the header as the group name followed by the count in parentheses, for example
     * "Name(12)". It does nothing while no group is selected.
     */
    private void updateCount(int count) {
        //设置会话数量
        LogUtils.d("=====updateCount===" + count);
        if (tv_chat_group != null && groupModel != null) {
            tv_chat_group.setText(groupModel.getViewName() + "(" + count + ")");
        }
    }

    /**
     * Shared finish for the grouped loaders. It clears the guard, handles paging only when
     * needRefresh is set, then normalises and appends the rows.
     */
    private void showMarkDate(List<PushMessageModel> tmplist, int remark) {
        isLoadDataFinish = true;
        if (needRefresh) {
            // An empty or short page ends paging. Example: 30 rows advance pageNow, while 29 rows
            // or none disable load-more and stop the footer.
            if (tmplist == null || tmplist.size() == 0 || (tmplist.size() < pageSize)) {
                if (spadapter != null) {
                    spadapter.setLoadMoreEnable(false, this);
                    spadapter.stopMore();
                }
            } else {
                pageNow = pageNow + 1;
            }
        }
        if (tmplist != null && tmplist.size() > 0) {
            for (int i = 0; i < tmplist.size(); i++) {
                refershTime(tmplist.get(i));
                // Rows for remarks 5, 3 and 2 become offline type 108. All others become online
                // type 103. Each row is tagged with the remark, and mark5Data passes 3.
                if (remark == 5 || remark == 3 || remark == 2) {
                    tmplist.get(i).setIsOnline(false);
                    tmplist.get(i).setType(108);
                } else {
                    tmplist.get(i).setType(103);
                    tmplist.get(i).setIsOnline(true);
                }
                tmplist.get(i).setMark(remark);
            }
            if (spadapter != null) {
                spadapter.addAll(tmplist);
            }
        } else {
            // An empty result stops the load-more footer even when paging was already off.
            spadapter.stopMore();
        }
        notifyDataList();
        logicEmptyView();
        updateUnReadTotalNum();
        if (spadapter != null) {
            updateCount(spadapter.getCount());
        }

    }

    /**
     * Fetches visitors for page pageNow + 1 without a page size. Each visitor becomes a row with
     * only name, id, face and source, so these rows carry no cid.
     */
    private void mark5Data(final boolean isRefresh) {
        if (isRefresh) {
            pageNow = 0;
        }
        HttpManager.getInstance().getQueryVisitUserList(this, pageNow + 1, new ResultCallBack<VisitUserModelResult>() {
            @Override
            public void onSuccess(VisitUserModelResult queueUserModelResult) {
                if (queueUserModelResult != null) {
                    // Only code "1" with data is shown. Any other code clears the guard and shows
                    // a toast, leaving the list unchanged.
                    if ("1".equals(queueUserModelResult.getCode()) && queueUserModelResult.getData() != null) {
                        VisitUserModel visitUserModel = queueUserModelResult.getData();
                        List<VisitUser> tmplist = visitUserModel.getUsers();
                        if (tmplist == null) {
                            tmplist = new ArrayList<VisitUser>();
                        }
                        List<PushMessageModel> pastList = new ArrayList<PushMessageModel>();
                        for (int i = 0; i < tmplist.size(); i++) {
                            PushMessageModel model = new PushMessageModel();
                            model.setUname(tmplist.get(i).getUname());
                            model.setUid(tmplist.get(i).getId());
                            model.setFace(tmplist.get(i).getFace());
                            model.setUsource(tmplist.get(i).getSource());
                            pastList.add(model);
                        }

                        showMarkDate(pastList, 3);
                    } else {
                        isLoadDataFinish = true;
                        showCustomToast(R.string.sobot_no_response);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }

            // On failure the guard is cleared and load-more is paused so that the error footer's
            // retry applies. The placeholder is re-evaluated only after a refresh.
            @Override
            public void onFailure(Exception e, String des) {
                isLoadDataFinish = true;
                showCustomToast(R.string.sobot_no_response);
                spadapter.pauseMore();
                if (isRefresh) {
                    logicEmptyView();
                }
            }
        });
    }

    /**
     * Fetches the waiting queue one page at a time. Unlike visitors, each row keeps its cid,
     * remaining time and group name.
     */
    private void mark3Date(final boolean isRefresh) {
        if (isRefresh) {
            pageNow = 0;
        }
        HttpManager.getInstance().queryWaitUser(this, pageNow + 1, pageSize, new JsonCallback<SobotResponse<QueueUserModel>>() {

            @Override
            public void onSuccess(Response<SobotResponse<QueueUserModel>> response) {
                QueueUserModel data = response.body().data;
                List<QueueUser> tmplist = data.getList();
                if (tmplist == null) {
                    tmplist = new ArrayList<QueueUser>();
                }
                List<PushMessageModel> pastList = new ArrayList<PushMessageModel>();
                for (int i = 0; i < tmplist.size(); i++) {
                    PushMessageModel model = new PushMessageModel();
                    model.setCid(tmplist.get(i).getCid());
                    model.setUname(tmplist.get(i).getUname());
                    model.setUid(tmplist.get(i).getUid());
                    model.setFace(tmplist.get(i).getFace());
                    model.setUsource(tmplist.get(i).getSource());
                    model.setRemainTime(tmplist.get(i).getRemainTime());
                    model.setGroupName(tmplist.get(i).getGroupName());
                    pastList.add(model);
                }
                showMarkDate(pastList, 3);
            }


            // Mirrors the visitor failure path: the guard is cleared, load-more is paused, and the
            // empty view is re-evaluated only after a refresh.
            @Override
            public void onError(Response<SobotResponse<QueueUserModel>> response) {
                super.onError(response);
                isLoadDataFinish = true;
                spadapter.pauseMore();
                if (isRefresh) {
                    logicEmptyView();
                }
            }
        });
    }

    /**
     * Fetches out-of-session chats for the group's view id. Rows arrive as PushMessageModel
     * already, and showMarkDate marks them offline.
     */
    private void mark2Data(final boolean isRefresh) {
        if (isRefresh) {
            pageNow = 0;
        }
        HttpManager.getInstance().getAdminOutChats(this, pageNow + 1, pageSize, groupModel.getViewInfoId(), new ResultCallBack<List<PushMessageModel>>() {
            @Override
            public void onSuccess(List<PushMessageModel> queueUsers) {
                showMarkDate(queueUsers, 2);
            }

            // Failure only clears the guard. The list, footer and empty view keep their previous
            // state.
            @Override
            public void onFailure(Exception e, String des) {
                isLoadDataFinish = true;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * Fetches the chats of any other group's view. Unlike the other paged loaders, it passes
     * pageNow as it stands, and refreshDate turns needRefresh off for these marks.
     */
    private void markOtherData(final boolean isRefresh, final int remark) {
        if (isRefresh) {
            pageNow = 0;
        }
        HttpManager.getInstance().getViewChats(this, pageNow, pageSize, groupModel.getViewInfoId(), new ResultCallBack<List<PushMessageModel>>() {
            @Override
            public void onSuccess(List<PushMessageModel> queueUsers) {
                showMarkDate(queueUsers, remark);
            }

            @Override
            public void onFailure(Exception e, String des) {
                isLoadDataFinish = true;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    /**
     * A single unpaged request for marks 7 and 8. Because the mark is passed through, showMarkDate
     * shows these rows online with type 103.
     */
    private void mark7Data(final int mark) {
        HttpManager.getInstance().getAdminChatSessions(this, groupModel.getViewInfoId(), new ResultCallBack<List<PushMessageModel>>() {
            @Override
            public void onSuccess(List<PushMessageModel> queueUsers) {
                showMarkDate(queueUsers, mark);
            }

            @Override
            public void onFailure(Exception e, String des) {
                isLoadDataFinish = true;
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    //注册广播
    private void registBroadCast() {
        // Every action below is handled by the one receiver. It is registered as not exported, so
        // only broadcasts from this app reach it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.msg");
        filter.addAction("com.sobot.custom.transfer");
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.mark");
        filter.addAction("com.sobot.custom.remove.mark");
        filter.addAction("com.sobot.custom.synChronous.users");
        filter.addAction("com.sobot.custom.update.userinfo");
        filter.addAction("com.sobot.custom.update.customer");
        filter.addAction("session_sequence_config_changed");
        filter.addAction("broadcast_custom_comitsummary");
        filter.addAction("com.sobot.custom.online.BUSY.switch");
        filter.addAction("com.sobot.custom.online_update_unread");
        filter.addAction("broadcast.sobot.chat.group.list");
        filter.addAction("RESULT_PATCH_REFRESH");
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    //消息接收广播
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is tested independently. An intent with an action always ends with a
            // re-sort, unless the message branch returns early.
            if (intent != null && intent.getAction() != null) {
                LogUtils.i("OnlineConversationFragment-->广播是   ：" + intent.getAction());
                // After a batch operation finishes, the selection is cleared, the list is reloaded
                // and edit mode is left.
                if (intent.getAction().equals("RESULT_PATCH_REFRESH")) {
                    selectList.clear();
                    refreshDate(true);
                    edit = false;
                    setAdapterStatus();
                }
                // The header first shows the group's own count. For unpaged groups the list
                // reloads only if that count differs from the adapter's. Example: 5 rows against a
                // count of 6 triggers a reload, while 5 against 5 does not.
                if (intent.getAction().equals("broadcast.sobot.chat.group.list")) {
                    groupModel = (ViewGroupModel) intent.getSerializableExtra("selectGroup");
                    if (tv_chat_group != null && groupModel != null) {
                        tv_chat_group.setText(groupModel.getViewName() + "(" + groupModel.getConversationCount() + ")");
                    }
                    if (groupModel != null && spadapter != null) {
                        if (!needRefresh) {
                            int count = spadapter.getCount(); //当前的会话数量
                            int auditCount = groupModel.getConversationCount();
                            if (count != auditCount) {
                                refreshDate(true);
                            }
                        } else {
                            refreshDate(true);
                        }
                    } else {
                        refreshDate(true);
                    }

                }
                if (intent.getAction().equals("com.sobot.custom.msg")) {
                    String msgContent = intent.getStringExtra("msgContent");
                    // An empty payload, an unparsable payload, or a selected group with mark 2, 3
                    // or 5 ends the receiver here, so no re-sort happens.
                    if (StringUtils.isEmpty(msgContent)) {
                        return;
                    }
                    PushMessageModel result = GsonUtil.jsonToPushMsg(msgContent);
                    if (result == null) {
                        return;
                    }
                    //指定分组或跟我相关，不更新
                    if (groupModel != null && (groupModel.getMark() == 2 || groupModel.getMark() == 3 || groupModel.getMark() == 5)) {
                        return;
                    }
                    // Type 112 is turned into type 103, with content holding JSON whose msgType is
                    // "9" and whose msg is the called value. processNewData then parses it like
                    // any other message.
                    if (result.getType() == 112) {
                        result.setType(103);
                        Map<String, String> map = new HashMap<>();
                        map.put("msgType", "9");
                        map.put("msg", result.getCalled());
                        JSONObject object = new JSONObject(map);
                        result.setContent(object.toString());
                    }
                    // A type 118 event for this agent's service id removes the row with the same
                    // uid, scanning from the end, and updates the count. processNewData still runs
                    // but does not handle type 118.
                    if (result.getType() == 118 &&
                            getUser().getServiceId().equals(result.getTid())) {
                        for (int i = spadapter.getAllData().size() - 1; i >= 0; i--) {
                            PushMessageModel model = spadapter.getAllData().get(i);
                            if (!TextUtils.isEmpty(result.getUid()) && result.getUid().equals(model.getUid())) {
                                spadapter.remove(i);
                                updateCount(spadapter.getCount());
                                break;
                            }
                        }
                    }
                    processNewData(result);
                }

                if ("com.sobot.custom.online.BUSY.switch".equals(intent.getAction())) {
                    logicEmptyView();
                }
                if ("com.sobot.custom.online_update_unread".equals(intent.getAction())) {
                    notifyDataList();
                }
                //黑名单广播接收
                if (intent.getAction().equals("com.sobot.custom.addBlack")) {
                    UserInfo userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                    List<PushMessageModel> datas = spadapter.getAllData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getUid().equals(userInfo.getId())) {
                            spadapter.remove(i);
                            // 设置会话数量
                            updateCount(spadapter.getCount());
                            break;
                        }
                    }
                    logicEmptyView();
                }
                //标记广播接收
                if (intent.getAction().equals("com.sobot.custom.mark") || intent.getAction().equals("com.sobot.custom.remove.mark")) {
                    UserInfo userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                    List<PushMessageModel> datas = spadapter.getAllData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (datas.get(i).getUid().equals(userInfo.getId())) {
                            datas.get(i).setIsmark(userInfo.getIsmark());
                            break;
                        }
                    }
                }
                //转接广播接收
                if (intent.getAction().equals("com.sobot.custom.transfer")) {
                    String uid = intent.getStringExtra("uid");
                    List<PushMessageModel> datas = spadapter.getAllData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (uid.equals(datas.get(i).getUid())) {
                            spadapter.remove(i);
                            // 设置会话数量
                            updateCount(spadapter.getCount());
                            break;
                        }
                    }
                    spadapter.notifyDataSetChanged();
                    logicEmptyView();
                }
                //更新用户信息广播接收
                if (intent.getAction().equals("com.sobot.custom.update.userinfo")) {
                    String uid = intent.getStringExtra("uid");
                    List<PushMessageModel> datas = spadapter.getAllData();
                    for (int i = 0; i < datas.size(); i++) {
                        if (uid.equals(datas.get(i).getUid())) {
                            datas.get(i).setUname(intent.getStringExtra("uname"));
                            break;
                        }
                    }
                }
                //实时显示数据列表  realtimeList
                if (intent.getAction().equals("com.sobot.custom.synChronous.users")) {
                    // Lists are applied only when the intent carries "userlist", so the sync
                    // broadcast sent by syncData itself leads only to a re-sort.
                    if (intent.getSerializableExtra("userlist") != null) {
                        List<PushMessageModel> tmplist = (List<PushMessageModel>) intent.getSerializableExtra("userlist");
                        showChatList(tmplist);
                    }
                }
                if (intent.getAction().equals("broadcast_custom_comitsummary")) {
                    // Recording the cid lets deleteOrRemoveUser end this session even when
                    // summaries are required.
                    String tempCid = intent.getStringExtra("cid");
                    if (!TextUtils.isEmpty(tempCid)) {
                        MemoryCacheManager.getInstance().putSummaryCid(tempCid);
                    }
                }

                // 会话排序配置改变了
                if (intent.getAction().equals("session_sequence_config_changed")) {
                    // Only the comparator is rebuilt here. The sort just below applies it.
                    loadUserConfig();
                }
                //排序
                orderAndRefreshList();
            }
        }
    };

    private void processNewData(PushMessageModel result) {
        if (result == null) {
            return;
        }
        // Handles types 103, 102 and 108, plus type 154 while mark 8 is selected. Other types are
        // ignored. Each accepted event gets a formatted ts and a sort time of now, types 102 and
        // 108 also get an accept time of now, and type 108 drops undelivered messages for the uid.
        int type = result.getType();
        //新消息||有新用户接入||更新提示语
        if (type == 103 ||
                type == 102 || type == 108 ||
                (result.getType() == 154 && groupModel != null && groupModel.getMark() == 8)) {
            refershTime(result);
            refershOrderTime(result);
            if (type == 102 || type == 108) {
                setAcceptTime(result, true);
            }
            if (type == 108) {
                MsgManager.getInstance().removeUndeliveredByUid(result.getUid());
            }
            // The content is parsed once as a reply. The parsed message text and type replace the
            // row's preview whenever the text is not empty.
            ZhiChiReplyAnswer answer = GsonUtil.jsonToBean(result.getContent(), ZhiChiReplyAnswer.class);
            if (spadapter.getCount() > 0) {
                boolean flag_has = false;
                List<PushMessageModel> datas = spadapter.getAllData();
                // The existing row with the same uid is updated in place with the event's type and
                // times, and later events overwrite earlier ones.
                for (int i = 0; i < datas.size(); i++) {
                    if (result.getUid().equals(datas.get(i).getUid())) {
                        PushMessageModel item = spadapter.getItem(i);
                        item.setType(type);
                        item.setLastMsgTime(result.getLastMsgTime());
                        item.setAddtime(result.getAddtime());
                        item.setTs(result.getTs());
                        LogUtils.d("======processNewData==getLastMsgTime=" + item.getLastMsgTime() + "====getAddtime=" + item.getAddtime() + "====getTs=" + item.getTs());
                        if (answer != null && !TextUtils.isEmpty(answer.getMsg())) {
                            item.setContent(answer.getMsg());
                            item.setMsgType(answer.getMsgType());
                        }
                        flag_has = true;
                        if (type == 103 || (result.getType() == 154 && groupModel != null && groupModel.getMark() == 8)) {
                            LogUtils.d("======processNewData==NEW_INFOMATION=" + item.getUnReadCount());
                            if (answer != null) {
                                if (!TextUtils.isEmpty(answer.getMsg())) {
                                    item.setContent(answer.getMsg());
                                }
                                item.setMsgType(answer.getMsgType());
                            }
                            item.setFace(result.getFace());
                            // The unread count is read from the message cache rather than
                            // incremented, so the row and the badge stay equal.
                            item.setUnReadCount(MsgCacheManager.getInstance().getUnReadMsgCount(item.getUid()));
                            updateUnReadTotalNum();
                        }

                        // Type 108 marks the row offline and clears its avatar. Type 102
                        // reconnects the row with the event's face and cid and shows the new-user
                        // text.
                        if (type == 108) {
                            item.setIsOnline(false);
                            item.setFace(null);
                        }
                        if (type == 102) {
                            LogUtils.d("======processNewData==NEW_USER=" + item.getUnReadCount());
                            item.setFace(result.getFace());
                            item.setCid(result.getCid());
                            item.setIsOnline(true);
                            item.setContent(getString(R.string.online_new_user_online));
                        }
                        break;
                    }
                }

                // In mark 8, a type 154 event reloads the whole list. The reload brings in the
                // event's user, so the event is not appended here.
                if (type == 154 && groupModel != null && groupModel.getMark() == 8) {
                    refreshDate(true);
                    flag_has = true;
                }
                // An event with no matching row is appended whatever group is selected, and the
                // header count follows.
                if (!flag_has) {
                    if (type == 102) {
                        result.setIsOnline(true);
                        result.setContent(getString(R.string.online_new_user_online));
                    }
                    spadapter.add(result);
                    // 设置会话数量
                    updateCount(spadapter.getCount());
                }
                spadapter.notifyDataSetChanged();
            } else {
                // When the list is empty, type 102 and type 103 are added only in mark 1 or with
                // no group, and type 154 in mark 8. Type 108 is never added.
                boolean needAdd = false;
                if (type == 102) {
                    if (groupModel != null && groupModel.getMark() == 1) {//接待中
                        needAdd = true;
                    } else if (groupModel == null) {
                        needAdd = true;
                    }
                    result.setIsOnline(true);
                    result.setContent(getString(R.string.online_new_user_online));
                } else if (type == 103 || (result.getType() == 154 && groupModel != null && groupModel.getMark() == 8)) {
                    answer = GsonUtil.jsonToBean(result.getContent(), ZhiChiReplyAnswer.class);
                    if (answer != null) {
                        if (!TextUtils.isEmpty(answer.getMsg())) {
                            result.setContent(answer.getMsg());
                        }
                    }
                    LogUtils.d("========processNewData==");
                    if ((result.getType() == 154 && groupModel != null && groupModel.getMark() == 8)) {
                        needAdd = true;
                    } else {
                        if (groupModel == null) {
                            needAdd = true;//全部会话
                        } else {
                            if (type == 103 && groupModel != null && groupModel.getMark() == 1) {
                                needAdd = true;//消息在接待中分组
                            }
                        }
                    }
                }
                if (needAdd) {
                    spadapter.add(result);
                    spadapter.notifyDataSetChanged();
                    // 设置会话数量
                    updateCount(spadapter.getCount());
                }

            }
            // Runs after every accepted event, so the placeholder hides as soon as a first row is
            // added.
            logicEmptyView();
        }
    }

    /**
     * 未读消息
     */
    public void updateUnReadTotalNum() {
        // Always recomputed from the cache-wide total, not from the rows shown, so hidden sessions
        // still count.
        unReadCountAll = MsgCacheManager.getInstance().getTotalUnReadMsgCount();
        LogUtils.i("重新计算未读消息总数:" + unReadCountAll);
        if (setUnReadCountListener != null) {
            setUnReadCountListener.setUnReadNum(unReadCountAll);
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters from the same activity the receiver was registered on in findViews.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from the first page. Load-more below appends the next page, and
        // both are subject to the same guard.
        refreshDate(true);
    }

    @Override
    public void onLoadMore() {
        refreshDate(false);
    }

    //按配置排序列表
    private void orderAndRefreshList() {
        // Every list change ends here, so the adapter order always follows the comparator built
        // from the stored flags.
        spadapter.sort(mOrderComparator);
    }

    @Override
    public void onClick(View v) {
        // The list icon enters edit mode and keeps any earlier selection. Cancel leaves edit mode
        // and clears the selection.
        if (v == iv_patch_list) {
            ll_patch.setVisibility(View.VISIBLE);
            patchCount.setText(String.format(getString("chat_patch_select_count"), selectList.size()));
            iv_patch_list.setVisibility(View.GONE);
            tv_patch_cancel.setVisibility(View.VISIBLE);
            edit = true;
            setAdapterStatus();
        } else if (v == tv_patch_cancel) {
            edit = false;
            selectList.clear();
            ll_patch.setVisibility(View.GONE);
            iv_patch_list.setVisibility(View.VISIBLE);
            tv_patch_cancel.setVisibility(View.GONE);
            setAdapterStatus();
        } else if (v == patchHangUp) {
            // Hang-up and reply open their screens only with a non-empty selection. The whole
            // ArrayList is passed as a serializable extra.
            if (selectList != null && selectList.size() > 0) {
                //批量挂断
                Intent intent = new Intent(getSobotActivity(), PatchHangUpActivity.class);
                intent.putExtra("selectPatch", selectList);
                getSobotActivity().startActivity(intent);
            }
        } else if (v == patchReply) {
            if (selectList != null && selectList.size() > 0) {
                Intent intent = new Intent(getSobotActivity(), PatchReplyActivity.class);
                intent.putExtra("selectPatch", selectList);
                getSobotActivity().startActivity(intent);
            }

        }
    }

    private void setAdapterStatus() {
        // Setting the adapter again makes every visible row rebind with the new edit state.
        spadapter.setPatchEdit(edit);
        recyclerView.setAdapter(spadapter);
    }

    private void setModelUnread(PushMessageModel pushMessageModel) {
        if (pushMessageModel == null) {
            return;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with a cid and a non-empty last message is used. The row with that
        // cid gets the new preview and type, and its unread count is zeroed.
        if (1 == resultCode) {
            if (data == null) {
                return;
            }
            String cid_new = data.getStringExtra("cid");
            String lastMsg = data.getStringExtra("lastMsg");
            int msgType = data.getIntExtra("msgType", -1);
            if (cid_new != null && !TextUtils.isEmpty(lastMsg)) {
                List<PushMessageModel> datas = spadapter.getAllData();
                if (datas != null) {
                    for (int i = 0; i < datas.size(); i++) {
                        if (cid_new.equals(datas.get(i).getCid())) {
                            PushMessageModel item = spadapter.getItem(i);
                            item.setContent(lastMsg);
                            item.setMsgType(msgType);
                            item.setUnReadCount(0);
                            spadapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                updateUnReadTotalNum();
            }
        }
    }

    //格式化 ts
    private void refershTime(PushMessageModel info) {
        // An empty ts becomes the current time in the default format. Otherwise the stored value
        // is reformatted for display.
        if (TextUtils.isEmpty(info.getTs())) {
            info.setTs(DateUtil.toDate(System.currentTimeMillis(), DateUtil.DATE_FORMAT0));
        } else {
            info.setTs(DateUtil.formatDateTime(info.getTs()));
        }
    }

    //addtime
    private void setAcceptTime(PushMessageModel info, boolean isNow) {
        // With isNow true the accept time becomes now. With false the existing value is written
        // back, which leaves it unchanged.
        if (!isNow) {
            info.setAddtime(info.getAddtime());
        } else {
            info.setAddtime(System.currentTimeMillis());
        }

    }

    //排序顺序
    private void refershOrderTime(PushMessageModel info) {
        // The comparator orders rows partly by this value, so a stamp of now moves the row in the
        // next sort.
        info.setLastMsgTime(System.currentTimeMillis());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the tab becomes visible, the service status list is requested with no
        // callback.
        if (isVisibleToUser) {
            ChatUtils.getServiceStatusList(null);
        }
    }


    private void setUserNick() {
        // Both the user id and the nickname must be non-empty. Only the first row with that uid is
        // renamed.
        LiveDataBus.get().with("update_talk_user_nick", Map.class).observe(this, new Observer<Map>() {
            @Override
            public void onChanged(Map map) {
                if (map != null) {
                    Map<String, String> user = map;
                    if (TextUtils.isEmpty(user.get("userId")) || TextUtils.isEmpty(user.get("userNickName"))) {
                        return;
                    }
                    for (int i = 0; i < spadapter.getAllData().size(); i++) {
                        PushMessageModel model = spadapter.getAllData().get(i);
                        if (model != null && model.getUid().equals(user.get("userId"))) {
                            model.setUname(user.get("userNickName"));
                            break;
                        }
                    }

                }

            }
        });
    }

    public boolean isChatGroup() {
        // True only when the user exists and the console version is 1. This decides whether groups
        // drive loading.
        if (getUser() != null && getUser().getImConsoleVersion() == 1) {
            return true;
        }
        return false;
    }

    /**
     * 主动邀请会话
     *
     * @param queueUser
     */
    public void invite(PushMessageModel queueUser) {
        // Reloads the whole list after the invite, on success and on error alike.
        HttpManager.getInstance().invite(this, queueUser.getUid(),
                new DialogCallback<SobotResponse<CommonModel>>(getActivity()) {

                    @Override
                    public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                        CommonModel data = response.body().data;
                        refreshDate(true);
                    }

                    @Override
                    public void onError(Response<SobotResponse<CommonModel>> response) {
                        super.onError(response);
                        refreshDate(true);
                    }
                });
    }

}
