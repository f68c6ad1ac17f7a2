/*
 * Shows one work order, fetched by ID, in a three-tab pager with a bottom bar for taking the order
 * or replying to it. When started with the flag extra set, it can also step through a list of
 * tickets passed in the intent. Previous and next move a shared position over that list. IDs whose
 * load came back empty are skipped, and a broadcast asks for more tickets at the end of the list.
 * onCreate reads the intent first, then initData picks the mode and requests the ticket, and
 * finally the receiver is registered. Each successful load rebuilds the tabs and the bottom bar.
 */
package com.sobot.custom.activity.workOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.ViewPagerAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.control.PermissionManager;
import com.sobot.custom.dialog.TitleMenu.ActionItem;
import com.sobot.custom.dialog.TitleMenu.TitlePopup;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.workorder.WorkDetailDealFragment;
import com.sobot.custom.fragment.workorder.WorkDetailHistoryFragment;
import com.sobot.custom.fragment.workorder.WorkOrderSourceFragment;
import com.sobot.custom.model.CustomerServiceInfoModel;
import com.sobot.custom.model.ReplyListModel;
import com.sobot.custom.model.ResponseModel;
import com.sobot.custom.model.TicketDetailModel;
import com.sobot.custom.model.TicketListModelResult;
import com.sobot.custom.model.TicketModel;
import com.sobot.custom.model.base.SobotSimpleResponse;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.DeleteWorkOrderDialog;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderDetailInfoActivity extends TitleActivity {
    /**
     * Runs the delayed reload after taking an order; onDestroy clears its pending callbacks.
     */
    Handler mHandler = new Handler();
    @BindView(R.id.pst_slidingTab)
    TabLayout pstSlidingTab;//Tab
    @BindView(R.id.vp_select_tab)
    ViewPager vpSelectTab;//界面
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;//空布局
    @BindView(R.id.rl_tv_empty)
    TextView rlTvEmpty;//工单不存在字样
    @BindView(R.id.tv_reply)
    TextView rlReply;// 底部回复
    @BindView(R.id.rl_only_reply)
    RelativeLayout rl_only_reply;// 底部只有回复
    @BindView(R.id.tv_only_reply)
    TextView tv_only_reply;// 底部只有回复
    @BindView(R.id.rl_reply_only)
    RelativeLayout rl_reply_only;// 底部只有回复
    @BindView(R.id.ll_two_tv)
    LinearLayout ll_two_tv;// 底部接单和回复
    @BindView(R.id.tv_reply_only)
    TextView tv_reply_only;// 底部只有回复
    @BindView(R.id.tv_work_order_take)
    TextView takeWorkOrder;//接单
    @BindView(R.id.tv_next_work_order)
    TextView nextWorkOrder;// 下一条
    @BindView(R.id.tv_before_work_order)
    TextView beforeWorkOrder;// 前一条
    @BindView(R.id.bottom_next_before_layout)
    RelativeLayout bottomLyaout;// 底部布局
    @BindView(R.id.ll_work_order_detail_info)
    LinearLayout llWorkOrderDetailInfo;//工单详情布局
    /**
     * Window attributes captured in onCreate; rightMethod lowers alpha to 0.5 to dim the screen
     * behind the popup.
     */
    public WindowManager.LayoutParams params;
    private TitlePopup titlePopup;//更多的pop弹窗
    private DeleteWorkOrderDialog seleteMenuWindow;//删除确认弹窗
    /**
     * Original reply background, saved before showEmpty can replace it with grey, so a later
     * successful load can put it back.
     */
    private Drawable replyBackground;

    /**
     * 带ticketID参数启动的intent
     *
     * @param context  启动的上下文环境
     * @param ticketId 要显示的工单id
     * @return 带ticketId参数的intent
     */
    public static Intent newIntent(Context context, String ticketId) {
        // flag is false, so the screen opens in single-ticket mode: previous/next bar hidden,
        // reply-only bar shown, and no items list is read.
        Intent intent = new Intent(context, WorkOrderDetailInfoActivity.class);
        intent.putExtra("work_order_detail_info_ticketId", ticketId);
        intent.putExtra("flag", false);
        return intent;
    }


    /**
     * 右侧按钮 按钮点击的方法
     */
    @Override
    public void rightMethod() {
        // ticketDetail is set only by a successful load, so the menu does nothing until one has
        // arrived.
        if (ticketDetail == null) {
            return;
        }
        //获得需要显示的item项
        titlePopup = Utils.init_WorkOrderDetailInfoActivity_PopWindow(getApplication(), ticketDetail.getTicketStatus());
        titlePopup.show(findViewById(R.id.layout_bar), 1);
        titlePopup.setItemOnClickListener(onitemBlackClick, null, null);
        params.alpha = .5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_detail_info);
        rlReply.setVisibility(View.GONE);
        replyBackground = rlReply.getBackground();
        params = getWindow().getAttributes();
        // Must run before initData, which reads flag, fromFlag and the stored intent.
        getINtentData(savedInstanceState);
        initData();
        // Registered last and unregistered in onDestroy.
        registBroadCast();
    }

    /**
     * 获取intent 工单ID
     *
     * @param savedInstanceState 回调状态值
     */
    private void getINtentData(Bundle savedInstanceState) {
        // On recreation only ticketId comes back; ticketNum, flag, fromFlag, isLoadMore and intent
        // keep their defaults, so the screen returns in single-ticket mode.
        if (savedInstanceState != null) {
            ticketId = savedInstanceState.getString("ticketId");
        } else {
            intent = getIntent();
            ticketId = intent.getStringExtra("work_order_detail_info_ticketId");
            ticketNum = intent.getIntExtra("ticketNum", 0);
            flag = intent.getBooleanExtra("flag", false);
            fromFlag = intent.getBooleanExtra("fromFlag", false);
            isLoadMore = intent.getBooleanExtra("isLoadMore", false);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the ticket ID survives recreation; the browsing list and position do not.
        outState.putString("ticketId", ticketId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * 设置TitleCode
     *
     * @param ticketCode 工单code
     */
    private void setTitleTicketCode(String ticketCode) {
        // For example, code 1024 gives the title "#1024".
        setTitle("#" + ticketCode);
    }

    /**
     * Last full detail response, kept so deleting a reply can refresh the deal tab without a new
     * request.
     */
    TicketDetailModel allData;

    private void initData() {
        // fromFlag hides the previous/next buttons, while flag below decides which bottom bar is
        // visible.
        if (fromFlag) {
            beforeWorkOrder.setVisibility(View.GONE);
            nextWorkOrder.setVisibility(View.GONE);
        } else {
            beforeWorkOrder.setVisibility(View.VISIBLE);
            nextWorkOrder.setVisibility(View.VISIBLE);
        }
        if (flag) {
            // The list to browse comes from the launching intent; positionNowWorkOrderID then
            // finds the current ticket in it.
            items = (ArrayList<TicketListModelResult>) intent.getSerializableExtra("items");
            positionNowWorkOrderID();
            if (items != null) {
                LogUtils.i("items----" + items.size());
            }

        }
        // An empty ID shows the missing-ticket view without sending any request.
        if (!TextUtils.isEmpty(ticketId)) {
            fillData();
        } else {
            showEmpty();
        }
        if (!flag) {
            bottomLyaout.setVisibility(View.GONE);
            rl_only_reply.setVisibility(View.VISIBLE);
        } else {
            bottomLyaout.setVisibility(View.VISIBLE);
            rl_only_reply.setVisibility(View.GONE);
        }
    }

    /**
     * 请求工单数据
     */
    private void fillData() {
        // The progress dialog is shown only in list-browsing mode.
        if (flag) {
            DialogUtils.startProgressDialog(this);
        }
        LogUtils.i("ticketId---" + ticketId);
        // The reply arrives in queryAppTicketByIdRequest; an empty result goes to its onEmpty,
        // which calls showEmpty.
        HttpManager.getInstance().queryAppTicketById(this, ticketId, queryAppTicketByIdRequest);
    }

    /**
     * 显示工单不存在界面
     */
    private void showEmpty() {
        if (!flag) {
            setTitle("工单查询");
        } else {
            setTitle("");
        }
        rlTvEmpty.setText("该条工单已更新\n请返回列表刷新后查看");
        llWorkOrderDetailInfo.setVisibility(View.GONE);
        pstSlidingTab.setVisibility(View.GONE);
        rlEmpty.setVisibility(View.VISIBLE);
        rlReply.setEnabled(false);
        rlReply.setBackgroundColor(Color.parseColor("#d6d6d6"));
        rl_only_reply.setVisibility(View.GONE);
        tv_only_reply.setVisibility(View.GONE);
        // Last argument false is the same value used for deleted-status tickets.
        showRightView(R.drawable.workorder_detailinfo_more_selector, R.string.photo_list_right_btn, false);
        // Recorded so the previous/next navigation skips this ID; a second failure of the same ID
        // adds it again, which the equality checks tolerate.
        itemsTemp.add(ticketId);//添加为不存在的工单ID
    }

    /**
     * 查询工单是否已被操作
     *
     * @param itemsTemp 查询对比列表
     * @return
     */
    private boolean checkTicketExists(List itemsTemp) {
        // Only the ticket at the current position is tested, against every recorded ID; the loop
        // index walks itemsTemp alone. A position outside items gives false, which ends the
        // callers' do-while loops. Example: items [A,B,C], itemsTemp [B], position 1 returns true.
        for (int j = 0; j < itemsTemp.size(); j++) {
            if (position >= 0 && position < items.size()) {
                if ((itemsTemp.get(j).equals(items.get(position).getTicketId()))) {
                    return true;
                }
            }
        }
        return false;
    }

    private String dealLogId;

    public void deleteReply(String dealLogId) {
        // Stored for deleteReplyItemsOnClick, which sends it once the dialog is confirmed.
        this.dealLogId = dealLogId;
        seleteMenuWindow = new DeleteWorkOrderDialog(this, "要删除这条回复吗？", deleteReplyItemsOnClick);
        seleteMenuWindow.show();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (seleteMenuWindow != null) {
            try {
                // Any exception from dismissing the dialog during teardown is ignored.
                seleteMenuWindow.dismiss();
            } catch (Exception e) {
            }
        }
        // Drops a pending delayed fillData so it cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        unregisterReceiver(broadcast);
    }

    @OnClick(R.id.tv_reply)
    public void onClick() {
        // 进入回复界面-跳转到添加回复界面
        // 底部的回复
        intentReply();
    }

    @OnClick(R.id.rl_only_reply)
    public void onClickRLOnlyReply() {
        // 底部只回复的RelativeLayout
        intentReply();
    }

    @OnClick(R.id.tv_only_reply)
    public void onClickOnlyReply() {
        // 底部只回复的回复TextView
        intentReply();
    }

    /**
     * Display type 1 opens the reply form; the edit menu uses type 2 with the same request code.
     */
    private void intentReply() {
        Intent intent = new Intent(getApplicationContext(), CreateWorkOrderActivity.class);
        intent.putExtra("work_order_display_type", 1);
        intent.putExtra("work_order_data", ticketDetail);
        startActivityForResult(intent, 305);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 编辑或回复返回后，刷新数据
        if (resultCode == 305) {
            fillData();
            sendBroadcast(new Intent("com.sobot.custom.ticket.list.refresh"));
        }
    }

    @OnClick(R.id.tv_work_order_take)
    public void onClickTakeWorkOrder1() {
        HttpManager.getInstance().updateAppTicketDealInfo(WorkOrderDetailInfoActivity.this
                , ticketId, new JsonCallback<SobotSimpleResponse>() {
                    @Override
                    public void onSuccess(Response<SobotSimpleResponse> response) {
                        SobotSimpleResponse simpleResponse = response.body();
                        if (simpleResponse != null) {
                            // "1" means the order was taken; the caller receives result 1 on
                            // success and 2 otherwise, with the ticket code.
                            if ("1".equals(simpleResponse.code)) {
                                CustomToast.makeText(WorkOrderDetailInfoActivity.this, "接单成功", 0, R.drawable.iv_login_right).show();
                                setSearchResultCode(1);
                            } else {
                                CustomToast.makeText(WorkOrderDetailInfoActivity.this, simpleResponse.msg, 0, R.drawable.pop_warning_attention).show();
                                setSearchResultCode(2);
                            }
                            // Whether the take succeeded or failed, the bar switches to reply-only
                            // and the ticket reloads 1.5 seconds later.
                            rl_reply_only.setVisibility(View.VISIBLE);
                            ll_two_tv.setVisibility(View.GONE);
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    fillData();
                                }
                            }, 1500L);
                        }
                    }
                });
    }

    /**
     * 接单成功与失败，返回值不同
     *
     * @param resultCode
     */
    private void setSearchResultCode(int resultCode) {
        // ticketCode comes from the last successful load and is null if none has arrived.
        Intent intent = new Intent();
        intent.putExtra("ticketCode", ticketCode);
        setResult(resultCode, intent);
    }

    @OnClick(R.id.tv_reply_only)
    public void onClickTakeWorkOrder() {
        // 跳转到回复页面
        intentReply();
    }

    /**
     * 点击向前查看工单
     */
    @OnClick(R.id.tv_before_work_order)
    public void onClickBeforeWorkOrder() {
        // Stepping back always leaves at least one ticket ahead, so next is re-enabled.
        nextWorkOrder.setEnabled(true);
        // Moves back at least once and keeps going past recorded missing IDs. Example: items
        // [A,B,C], itemsTemp [B], position 2 moves to 1 (missing) and then to 0, so A loads. Below
        // 0 the check returns false and the loop stops at -1.
        do {
            position--;
        } while (checkTicketExists(itemsTemp));
        // After running past the start, position becomes 1, previous is disabled and the ticket at
        // index 1 loads; the ticketNum check assigns the same value again.
        if (position == -1) {
            position = 1;
            beforeWorkOrder.setEnabled(false);
            ticketId = items.get(position).getTicketId();
            if (items.size() == ticketNum) {
                position = 1;
            }
            fillData();
        } else {
            ticketId = items.get(position).getTicketId();
            fillData();
            // Button states are recomputed only in this branch.
            postionInItems();
        }
    }

    /**
     * 查看下一条的数据，会加载更多和点击工单处理状态的更新
     */
    @OnClick(R.id.tv_next_work_order)
    public void onClickNextWorkOrder() {
        // Cleared when the last ticket turns out to be missing, so the final button update is
        // skipped.
        boolean isDingWei = true;
        // Advances at least once, skipping missing IDs, but never beyond the last index of items.
        if (position != ticketNum - 1) {
            beforeWorkOrder.setEnabled(true);
            do {
                position++;
            } while (position != items.size() - 1 && checkTicketExists(itemsTemp));
            ticketId = items.get(position).getTicketId();
            // At the last counted slot, a missing ticket sends position back one. Example:
            // ticketNum 3, itemsTemp [C], position 1 advances to 2; C is missing, so B loads. Next
            // is disabled either way.
            if (position == ticketNum - 1) {
                for (int i = 0; i < itemsTemp.size(); i++) {//进行查询是否符合条件
                    if (ticketId.equals(itemsTemp.get(i))) {
                        position--;
                        ticketId = items.get(position).getTicketId();
                        isDingWei = false;
                        break;
                    }
                }
                nextWorkOrder.setEnabled(false);
                fillData();
            } else {
                ticketId = items.get(position).getTicketId();
                fillData();
            }
        } else if (position == items.size() - 1) {//判断是否需要加载更多，或者加载更多时定位位置是否需要刷新
            Intent intent = new Intent("com.sobot.custom.ticket.loadmore.send");
            sendBroadcast(intent);
        }
        // 预防查询不存在工单，划出不可用区域
        if (isDingWei) {
            postionInItems();
        }
    }

    /**
     * 点击时将会对当前位置进行搜索，并且根据ticketId进行寻址
     */
    private void positionNowWorkOrderID() {
        // With fewer than two tickets or no list, both buttons are disabled and position keeps its
        // default of 0.
        if (ticketNum < 2 || items == null) {
            beforeWorkOrder.setEnabled(false);
            nextWorkOrder.setEnabled(false);
        } else {
            // Linear search by ID; if nothing matches, position is left unchanged.
            for (int i = 0; i < items.size(); i++) {
                if (ticketId.equals(items.get(i).getTicketId())) {
                    position = i;
                    break;
                }
            }
            postionInItems();
        }
    }

    /**
     * Position 0 disables previous only; every other position enables both buttons, whether or not
     * isLoadMore is set.
     */
    private void postionInItems() {
        if (position == 0) {
            beforeWorkOrder.setEnabled(false);
            nextWorkOrder.setEnabled(true);
        } else if (position == items.size() - 1) {
            if (isLoadMore) {
                beforeWorkOrder.setEnabled(true);
                nextWorkOrder.setEnabled(true);
            } else {
                beforeWorkOrder.setEnabled(true);
                nextWorkOrder.setEnabled(true);
            }
        } else {
            beforeWorkOrder.setEnabled(true);
            nextWorkOrder.setEnabled(true);
        }
    }

    /**
     * 注册加载更多结果的广播
     */
    private void registBroadCast() {
        // One action delivers newly loaded items, the other reports that no more exist.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.ticket.loadmore.receive");
        filter.addAction("com.sobot.ticket.nomore");
        registerReceiver(broadcast, filter);
    }

    /**
     * 更多按钮点击后的回调
     */
    private TitlePopup.OnItemOnClickListener onitemBlackClick = new TitlePopup.OnItemOnClickListener() {

        public void onItemClick(ActionItem item, int position) {
            // Dispatches on the item's title text; titles other than the two below are ignored.
            switch (item.mTitle) {
                case "删除工单":
                    // Deletion runs only after confirmation, in itemsOnClick.
                    seleteMenuWindow = new DeleteWorkOrderDialog(WorkOrderDetailInfoActivity.this, "要删除这个工单吗？", itemsOnClick);
                    seleteMenuWindow.show();
                    break;
                case "编辑工单":
                    Intent intent = new Intent(getApplicationContext(), CreateWorkOrderActivity.class);
                    intent.putExtra("work_order_display_type", 2);
                    intent.putExtra("work_order_data", ticketDetail);
                    // Same request code as replying, so onActivityResult reloads after either.
                    startActivityForResult(intent, 305);
                    break;
            }
        }

    };

    /**
     * 查询工单详情的回调
     */
    TitleActivity.StopProgressDialogCallBack<TicketDetailModel> queryAppTicketByIdRequest = new TitleActivity.StopProgressDialogCallBack<TicketDetailModel>() {
        @Override
        public void onSuccessed(TicketDetailModel result) {
            LogUtils.i("result-----:" + result);
            allData = result;
            // Undoes everything showEmpty hid or greyed out.
            rlEmpty.setVisibility(View.GONE);
            llWorkOrderDetailInfo.setVisibility(View.VISIBLE);
            pstSlidingTab.setVisibility(View.VISIBLE);
            rlReply.setEnabled(true);
            rlReply.setBackground(replyBackground);
            if (result.getTicketDetail() != null) {
                ticketDetail = result.getTicketDetail();
                replyList = result.getReplyList();
                CustomerServiceInfoModel user = MyApplication.getServiceInfo();
                // Status 98 gets the more button with false. Status 99 changes the bar only for a
                // logged-in user holding permission 12, and then hides the reply controls. Any
                // other status offers take and reply when no handler name is set and the status is
                // 0, 1 or 2, and reply only otherwise. The more button is then enabled with
                // permission 12 or when the user's aid matches the handler ID.
                if (ticketDetail.getTicketStatus() == 98) {
                    showRightView(R.drawable.workorder_detailinfo_more_selector, R.string.photo_list_right_btn, false);
                } else if (ticketDetail.getTicketStatus() == 99) {
                    if (user != null && PermissionManager.checkPermission(12)) {
                        showRightView(R.drawable.workorder_detailinfo_more_selector, R.string.photo_list_right_btn, true);
                        rl_reply_only.setVisibility(View.GONE);
                        rlReply.setVisibility(View.GONE);
                    }
                } else {
                    if (TextUtils.isEmpty(ticketDetail.getDealUserName())
                            && (ticketDetail.getTicketStatus() == 0 || ticketDetail.getTicketStatus() == 1 || ticketDetail.getTicketStatus() == 2)) {
                        ll_two_tv.setVisibility(View.VISIBLE);
                        rl_reply_only.setVisibility(View.GONE);
                    } else {
                        rl_reply_only.setVisibility(View.VISIBLE);
                        ll_two_tv.setVisibility(View.GONE);
                    }
                    rlReply.setVisibility(View.VISIBLE);
                    if (user != null && (PermissionManager.checkPermission(12) || user.getAid().equals(ticketDetail.getDealUserId()))) {
                        showRightView(R.drawable.workorder_detailinfo_more_selector, R.string.photo_list_right_btn, true);
                    } else {
                        showRightView(R.drawable.workorder_detailinfo_more_selector, R.string.photo_list_right_btn, false);
                    }
                }

                // Kept for setSearchResultCode, which returns it to the caller.
                ticketCode = ticketDetail.getTicketCode();
                setTitleTicketCode(ticketCode);
                // New fragments on every load: history gets the ticket ID, source gets the ticket
                // model, and the deal tab gets the whole result through updateData once the
                // adapter is attached.
                WorkDetailDealFragment workDetailDealFragment = new WorkDetailDealFragment();
                WorkDetailHistoryFragment workDetailHistoryFragment = new WorkDetailHistoryFragment();
                WorkOrderSourceFragment workOrderSource = new WorkOrderSourceFragment();
                Bundle bundle = new Bundle();
                bundle.putString("ticketId", ticketId);
                workDetailHistoryFragment.setArguments(bundle);

                Bundle bundle1 = new Bundle();
                bundle1.putSerializable("ticketDetail", ticketDetail);
                workOrderSource.setArguments(bundle1);
                // Order must match the tab names array, and the reply-deletion callback reads
                // index 0 as the deal fragment.
                pagers.clear();
                pagers.add(workDetailDealFragment);
                pagers.add(workOrderSource);
                pagers.add(workDetailHistoryFragment);
                ViewPagerAdapter adapter = new ViewPagerAdapter(getApplicationContext()
                        , getSupportFragmentManager(), CommonUtils.getStringArray(R.array.work_order_detail_pager_tab_names),
                        pagers);
                vpSelectTab.setAdapter(adapter);
                pstSlidingTab.setupWithViewPager(vpSelectTab);
                // A limit of 3 keeps every one of the three tabs alive while switching.
                vpSelectTab.setOffscreenPageLimit(3);
                workDetailDealFragment.updateData(result);
            }
        }

        @Override
        public boolean onEmpty() {
            showEmpty();
            // The missing-ticket view is shown and its ID recorded.
            return false;
        }
    };
    List<BaseFragment> pagers = new ArrayList<>();
    private TicketModel ticketDetail;
    private List<ReplyListModel> replyList = new ArrayList<>();
    private boolean flag = false;//判断页面是否加载更多
    private boolean fromFlag = false;//判断页面是否为统计查看更多
    /**
     * Kept so initData can read the items extra after getINtentData returns.
     */
    private Intent intent = null;

    /**
     * 删除工单确认弹窗的点击事件
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog closes on any button; only btn_pick_photo confirms the deletion.
            seleteMenuWindow.dismiss();
            if (v.getId() == R.id.btn_pick_photo) {
                DialogUtils.startProgressDialog(WorkOrderDetailInfoActivity.this);
                HttpManager.getInstance().updateAppTicketStatus(WorkOrderDetailInfoActivity.this,
                        ticketId, updateAppTicketStatusRequest);
            }
        }
    };

    /**
     * 删除工单回复确认弹窗的点击事件
     */
    private View.OnClickListener deleteReplyItemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            seleteMenuWindow.dismiss();
            if (v.getId() == R.id.btn_pick_photo) {
                DialogUtils.startProgressDialog(WorkOrderDetailInfoActivity.this);
                // Sends the dealLogId stored by deleteReply.
                HttpManager.getInstance().deleteAppTicketReply(WorkOrderDetailInfoActivity.this,
                        ticketId, dealLogId, deleteAppTicketReplyRequest);
            }
        }
    };


    /**
     * 删除工单按钮点击后的回调
     */
    TitleActivity.StopProgressDialogCallBack<ResponseModel> updateAppTicketStatusRequest = new TitleActivity.StopProgressDialogCallBack<ResponseModel>() {
        @Override
        public void onSuccessed(ResponseModel responseModel) {
            // The list is told to refresh before this screen closes.
            sendBroadcast(new Intent("com.sobot.custom.ticket.list.refresh"));
            finish();
        }
    };

    /**
     * 删除工单回复之后对界面的回调
     */
    TitleActivity.StopProgressDialogCallBack<ResponseModel> deleteAppTicketReplyRequest = new TitleActivity.StopProgressDialogCallBack<ResponseModel>() {
        @Override
        public void onSuccessed(ResponseModel responseModel) {
            List<BaseFragment> pagers = WorkOrderDetailInfoActivity.this.pagers;
            WorkDetailDealFragment workDetailDealFragment = (WorkDetailDealFragment) pagers.get(0);
            // Removes only the first reply whose dealLogId matches, then hands allData back to the
            // deal tab.
            for (int i = 0; i < replyList.size(); i++) {
                if (replyList.get(i).getDealLogId().equals(dealLogId)) {
                    replyList.remove(i);
                    break;
                }
            }
            workDetailDealFragment.updateData(allData);
        }
    };
    private boolean isLoadMore = false;//是否启动加载更多功能
    /**
     * IDs whose detail request came back empty; the previous/next navigation skips them.
     */
    private ArrayList<String> itemsTemp = new ArrayList<>();//存储请求失败的工单ID
    private ArrayList<TicketListModelResult> items = new ArrayList<>();//加载更多需要进行遍历查询的数据
    /**
     * Index in items of the ticket now shown.
     */
    private int position = 0;
    /**
     * Tickets available for browsing; reset to items.size() when more arrive.
     */
    private int ticketNum = 0;
    private String ticketId;
    private String ticketCode;
    private BroadcastReceiver broadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // New items are appended and the ticket after the current position is loaded, then
            // position is found again by ID. Any exception, such as an index outside the list, is
            // only logged.
            if (intent.getAction().equals("com.sobot.custom.ticket.loadmore.receive")) {
                ArrayList<TicketListModelResult> itemsitems = (ArrayList<TicketListModelResult>) intent.getSerializableExtra("items");
                // A null or empty batch means there is nothing further, so next is disabled.
                if (itemsitems == null || itemsitems.size() == 0) {
                    nextWorkOrder.setEnabled(false);
                } else {
                    try {
                        items.addAll(itemsitems);
                        ticketNum = items.size();
                        ticketId = items.get(position + 1).getTicketId();
                        fillData();
                        positionNowWorkOrderID();
                    } catch (Exception e) {
                        LogUtils.i(String.valueOf(e));
                    }
                }
            }
            // 进行按钮查看的停止加载
            if (intent.getAction().equals("com.sobot.ticket.nomore")) {
                // The list reported that no more tickets exist, so next is disabled.
                nextWorkOrder.setEnabled(false);
            }
        }
    };
}
