/*
 * Shows the outbound call task list with paging, plus a title-bar menu for the agent's seat
 * status, and switches between two backends depending on whether the logged-in service info
 * reports getCallV6Flag() == 1. The seat status is kept in shared preferences under
 * sobot_call_loginStatus: server replies and local changes write it there, and
 * getCallSeatLoginStatus draws the title from it. While drawing, getHeadText adds a call-mode
 * suffix and, as a side effect, starts or stops SIP work. For non-V6 accounts, appGetAgentStatus
 * polls every 5 seconds through mHandler, and each reply queues the next poll. Going online from
 * offline opens a chooser activity whose result leads to either SIP registration or phone login,
 * and a version-change broadcast stops polling and reloads the status and page 1.
 */
package com.sobot.callsdk.v1.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseCodeThird;
import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.CallSipModel;
import com.sobot.callbase.websocket.util.PermissionUtil;
import com.sobot.callsdk.R;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.dialog.SobotTitileMoreMenu;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.listener.SobotPhoneStatusListener;
import com.sobot.callsdk.listener.SobotRegistrationListener;
import com.sobot.callsdk.model.SobotCallCenterStatus;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CallStatusUtils;
import com.sobot.callsdk.utils.SobotCallApiUtils;
import com.sobot.callsdk.v1.activity.SobotCallNumberActivity;
import com.sobot.callsdk.v1.activity.SobotCallPlanActivity;
import com.sobot.callsdk.v1.activity.SobotCallRecordActivity;
import com.sobot.callsdk.v1.activity.SobotCallTaskDetailsActivity;
import com.sobot.callsdk.v1.activity.SobotLoginChooseActivity;
import com.sobot.callsdk.v1.activity.SobotV1CallTaskDetailsActivity;
import com.sobot.callsdk.v1.adapter.SobotCallCenterAdapter;
import com.sobot.callsdk.v1.entity.v1.SobotCallSeatCurrentStatus;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskModel;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.footer.ClassicsFooter;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;
import com.sobot.widget.ui.permission.SobotPermissionListenerImpl;
import com.sobot.widget.ui.toast.SobotToastUtil;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 外呼任务 界面
 */
public class SobotCallFragment extends SobotBaseFragment implements View.OnClickListener, SobotTitileMoreMenu.PopItemClick, SobotCallCenterAdapter.OnItemClickListener {

    /**
     * Used only as the log tag in the RxJava error handler installed in onResume.
     */
    private static final String TAG = "SobotCallFragment";

    /**
     * 启动方式 8888 显示返回按钮 点击关闭当前页面
     */
    private int startupMode = 0;

    /**
     * 当前页的下标
     */
    private int pageNo = 1;

    /**
     * 当前页最大size
     */
    private int pageSize = 20;
    /**
     * Pull-to-refresh container; its load-more state is turned on and off by requestDate depending
     * on how many items a page returns.
     */
    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SobotLoadingLayout loadingLayout;
    /**
     * Shared by reference with the adapter, so requestDate and the version-change receiver change
     * this list and then call notifyDataSetChanged. It holds SobotCallTaskModel items for V1 or
     * SobotCallTaskEntity items for V6, and onItemClick picks the detail screen by the item's
     * type.
     */
    private List<Object> mDate;
    private SobotCallCenterAdapter mAdapter;
    /**
     * Set true only when the last successful page returned at least pageSize items. The load-more
     * listener reads it to decide between fetching the next page and showing no more data.
     */
    private boolean isHasMoreData = false;

    /**
     * Non-V6 "more" menu with three entries (record, plan, teke); onPopItemClick maps each entry's
     * type string to an activity.
     */
    private List<SobotActionItem> moreActionItems;
    /**
     * V6 "more" menu; it has the same record and teke entries but no plan entry.
     */
    private List<SobotActionItem> moreActionItemsV6;
    /**
     * Rebuilt from scratch on every status click in onStatusClike, so cached statuses added since
     * the last click show up.
     */
    private List<SobotActionItem> lineStatusActionItems;
    private ImageView backMenu;
    private TextView statusMenu;
    private TextView moreMenu;
    /**
     * Shared by the "more" menu and the status menu; whichever popup was created last is the one
     * the item-click handlers dismiss.
     */
    private PopupWindow popupWindow;
    private TextView callNotifyTip;//配置通知和配置页面入口状态显示
    /**
     * Last seat status read from preferences. switchTitle compares the requested status against it
     * to skip requests for the status the agent already has.
     */
    private String call_loingStatus = "-1";
    /**
     * Label of the last status passed to getHeadText. It is used to detect a change into the free
     * status, so SIP login is tried once per change rather than on every redraw.
     */
    private String nowStatus;
    private View sobot_call_center_title;

    /**
     * Call way from the last status reply, kept as a string. appGetAgentStatus reacts only when a
     * reply carries a different value.
     */
    private String callModel;//显示的是哪种
    private SobotServiceInfoModel serviceVo;//客服账号
    private NetWorkChangeReceiver receiverNet;
    /**
     * The count goes up after every connectivity broadcast, so the broadcast delivered right after
     * registration is the one skipped.
     */
    public int connectivity_action_count = 0;//网络状态变化监听回调 首次不走  标记网络监听初始回调最新开始计数
    /**
     * Time in milliseconds of the last connectivity broadcast that was handled; the receiver uses
     * it to throttle handling to one per 2 seconds.
     */
    private long lastConnectivitytime = 0L;
    private boolean isCalling;
    private boolean isRequestReleaseBlueGreen;

    /**
     * Stores startype in the arguments under StartupMode, where onCreate reads it back; 8888 makes
     * initView show the back button.
     */
    public static SobotCallFragment newInstance(int startype) {
        SobotCallFragment fragment = new SobotCallFragment();
        Bundle args = new Bundle();
        args.putInt("StartupMode", startype);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when the fragment is created directly, startupMode stays
        // 0 and the back button is hidden.
        if (getArguments() != null) {
            startupMode = getArguments().getInt("StartupMode", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.sobot_fragment_call_main, container, false);
        sobot_call_center_title = inflate.findViewById(R.id.sobot_call_center_title);
        // Only when sp_key_sdk_model_type is 0 (also the default) and the edge padding is positive
        // is the title pushed down. For example, with a padding of 60 the title gets 60 of top
        // padding and its height grows by 60, so its content keeps its original space.
        int getType = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sp_key_sdk_model_type", 0);
        if (getType == 0 && SobotWidgetUtils.EDGEPADDINGTOP > 0) {
            sobot_call_center_title.setPadding(0, SobotWidgetUtils.EDGEPADDINGTOP, 0, 0);
            //设置布局高度
            sobot_call_center_title.getLayoutParams().height += SobotWidgetUtils.EDGEPADDINGTOP;
        }
        // initView also registers the broadcast receivers and schedules the first status and list
        // requests, so it must run while the view is being created.
        initView(inflate);
        return inflate;
    }

    /**
     * Registers three receivers: a local one for two in-app actions, a context receiver for the
     * version-change action (handled by the receiver field), and one for connectivity changes.
     * onDestroyView unregisters all three.
     */
    private void initBrocastReceiver() {
        if (localReceiver == null) {
            localReceiver = new LocalReceiver();
        }
        localBroadcastManager = LocalBroadcastManager.getInstance(getSobotActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sobot_broadcast_session_timeout");
        intentFilter.addAction("sobot_call_current_version");
        localBroadcastManager.registerReceiver(localReceiver, intentFilter);

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("SOBOT_ACTION_CALL_CHANGE_VERSION");
        // RECEIVER_NOT_EXPORTED limits the version-change action to broadcasts sent from within
        // this app.
        getSobotActivity().registerReceiver(receiver, filter1, Context.RECEIVER_NOT_EXPORTED);

        if (receiverNet == null) {
            receiverNet = new NetWorkChangeReceiver();
        }
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getSobotActivity().registerReceiver(receiverNet, mFilter, Context.RECEIVER_EXPORTED);

    }

    @Override
    public void onDestroyView() {
        // Polling stops first, so no queued status request fires once the view is gone.
        stopPollingAgentSuatus();
        // Unregistering can throw if a receiver is no longer registered; the exception is dropped
        // so teardown goes on to the other receivers and super.onDestroyView.
        try {
            if (receiverNet != null) {
                getSobotActivity().unregisterReceiver(receiverNet);
                receiverNet = null;
            }
        } catch (Exception e) {
        }
        try {
            if (localBroadcastManager != null && localReceiver != null) {
                localBroadcastManager.unregisterReceiver(localReceiver);
            }
            // The version-change receiver is nulled after unregistering so a second teardown skips
            // it.
            if (receiver != null) {
                getSobotActivity().unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    class LocalReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Re-reads the service info on every resume, because login may have changed while the fragment
     * was paused.
     */
    @Override
    public void onResume() {
        super.onResume();
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        try {
            // Installs a process-wide RxJava error handler that logs the stack trace instead of
            // passing the error on. The call is wrapped because setErrorHandler throws if the
            // RxJava plugins have been locked down.
            RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Log.d(TAG, "RxJava error handler accept: " + Log.getStackTraceString(throwable));
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Builds both "more" menus, wires the three title buttons, sets up the list, and shows the
     * loading view. The first status and list requests are scheduled 1.5 seconds later, and the
     * fragment subscribes to redraw the status whenever set_call_seat_status is posted.
     */
    private void initView(View inflate) {
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        initBrocastReceiver();
        moreActionItems = new ArrayList<SobotActionItem>();
        moreActionItems.add(new SobotActionItem(getString("sobot_call_record"), "sobot_call_record",
                getResources().getDrawable(R.drawable.sobot_call_up_task_record_icon)));
        moreActionItems.add(new SobotActionItem(getString("sobot_call_plan"), "sobot_call_plan",
                getResources().getDrawable(R.drawable.sobot_call_up_task_plan_icon)));
        moreActionItems.add(new SobotActionItem(getString("sobot_call_teke"), "sobot_call_teke",
                getResources().getDrawable(R.drawable.sobot_call_up_task_take_icon)));

        moreActionItemsV6 = new ArrayList<SobotActionItem>();
        moreActionItemsV6.add(new SobotActionItem(getString("sobot_call_record"), "sobot_call_record",
                getResources().getDrawable(R.drawable.sobot_call_up_task_record_icon)));
        moreActionItemsV6.add(new SobotActionItem(getString("sobot_call_teke"), "sobot_call_teke",
                getResources().getDrawable(R.drawable.sobot_call_up_task_take_icon)));

        lineStatusActionItems = new ArrayList<SobotActionItem>();
        backMenu = inflate.findViewById(R.id.sobot_call_title_back);
        statusMenu = inflate.findViewById(R.id.sobot_call_title_status);
        moreMenu = inflate.findViewById(R.id.sobot_call_title_more);
        callNotifyTip = inflate.findViewById(R.id.sobot_call_task_notify_tip);
        statusMenu.setOnClickListener(this);
        moreMenu.setOnClickListener(this);
        backMenu.setOnClickListener(this);

        // The existing startup-mode comment says 8888 shows the back button; every other value
        // hides it.
        if (startupMode == 8888) {
            backMenu.setVisibility(View.VISIBLE);
        } else {
            backMenu.setVisibility(View.GONE);
        }

        initListView(inflate);
        // The loading view stays until a requestDate callback switches it to content or empty.
        loadingLayout.showLoading();

        // The service info is read again when the delayed task runs, and the status and first page
        // are requested only if a login exists at that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                if (serviceVo != null) {
                    appGetAgentStatus();
                    requestDate(pageNo);
                }
            }
        }, 1500);

        // Tied to the fragment's lifecycle. Any post on set_call_seat_status only redraws the
        // title from the cached status and sends no request.
        SobotLiveEventBus.get("set_call_seat_status", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean o) {
                getCallSeatLoginStatus();
            }
        });
    }

    /**
     * Main-thread handler that carries the polling runnable; pollingAgentSuatus and
     * stopPollingAgentSuatus post to it and clear it.
     */
    Handler mHandler = new Handler();
    /**
     * Each run sends one status request. That request's callbacks call pollingAgentSuatus to queue
     * the next run, so the loop is request, reply, 5-second wait, request.
     */
    private Runnable mAgentRunnable = new Runnable() {
        @Override
        public void run() {
            appGetAgentStatus();
        }
    };

    /**
     * Removing before posting keeps at most one poll pending. For example, when a status reply and
     * a phone login both call this method, a single run is queued 5 seconds after the later call.
     * V6 accounts and a missing login return without queuing anything.
     */
    private void pollingAgentSuatus() {
        //v6不轮训
        serviceVo=SobotLoginTools.getInstance().getServiceInfo();
        if(serviceVo!=null){
            if (serviceVo.getCallV6Flag() == 1) {
                return;
            }
            if (mHandler == null) {
                mHandler = new Handler();
            }
            if (mAgentRunnable == null) {
                mAgentRunnable = new Runnable() {

                    @Override
                    public void run() {
                        appGetAgentStatus();
                    }
                };
            }
            if (mHandler != null && mAgentRunnable != null) {
                mHandler.removeCallbacks(mAgentRunnable);
                mHandler.postDelayed(mAgentRunnable, 5000);
            }

        }
    }

    /**
     * Removes a pending poll but does not cancel a request already in flight, whose callbacks may
     * queue a new poll.
     */
    private void stopPollingAgentSuatus() {
        if (mHandler != null && mAgentRunnable != null) {
            mHandler.removeCallbacks(mAgentRunnable);
        }
    }


    /**
     * 判断当前座席状态
     */
    private void appGetAgentStatus() {
        // V1 only. On a reply, the status is cached and redrawn; then, when the call way differs
        // from the last one seen, the SIP state is brought in line with it. A V6 account or
        // missing login ends polling instead of sending a request.
        if (serviceVo != null) {
            if (serviceVo.getCallV6Flag() != 1) {
                SobotCallApiUtils.appGetAgentStatus(zhiChiApi, getSobotActivity(), new SobotResultCallBack<SobotCallSeatCurrentStatus>() {
                    @Override
                    public void onSuccess(SobotCallSeatCurrentStatus info) {
                        if (info != null) {
                            // Caching before getCallSeatLoginStatus matters, because that method
                            // reads the status from preferences rather than from the reply.
                            CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", info.getAgentStatus());
                            getCallSeatLoginStatus();
                            // callModel is empty before the first reply, so the first reply always
                            // enters. For example, call ways "2", "2", "3" enter on the first and
                            // third replies only.
                            if (TextUtils.isEmpty(callModel) || !callModel.equals(info.getCallWay())) {
                                if (callNotifyTip != null) {
                                    callNotifyTip.setVisibility(View.GONE);
                                }
                                callModel = info.getCallWay();
                                // The call way must be a numeric string, since Integer.valueOf
                                // throws on anything else. Way 2 with status "1" fetches the SIP
                                // login mode and may register SIP.
                                if (2 == Integer.valueOf(callModel) && "1".equals(info.getAgentStatus())) {
                                    sipLoginModel(info.getAgentStatus(), 2);
                                } else if ("-1".equals(info.getAgentStatus())) {
                                    //注销情况不轮训
                                    stopPollingAgentSuatus();
                                } else {
                                    // For any other call way or status except "-1", a running SIP
                                    // service is logged out and stopped, and the shared
                                    // registration listener is marked as logged out.
                                    if (SobotSipUtils.isServiceRun(serviceVo.getCallV6Flag() == 1)) {
                                        SobotSipUtils.logoutUser(serviceVo.getCallV6Flag() == 1);
                                        SobotRegistrationListener.getInstance().isLogin = false;
                                        SobotSipUtils.stopService(serviceVo.getCallV6Flag() == 1, getActivity());
                                    }
                                }
                            }
                        }
                        // Reached after every successful reply, whether or not the call way
                        // changed, so the next check is queued 5 seconds later.
                        pollingAgentSuatus();
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // Failures also queue the next poll, so a network error is retried every 5
                        // seconds.
                        pollingAgentSuatus();
                    }
                });
            } else {
                //v6应该结束轮询
                stopPollingAgentSuatus();
            }

        } else {
            stopPollingAgentSuatus();
        }

    }

    /**
     * Status clicks go through a microphone permission check before opening the status menu. The
     * "more" button opens a version-specific menu, and the back button acts like the system back.
     */
    @Override
    public void onClick(View v) {
        if (v == statusMenu) {
            // The listener is assigned before either check runs, so if a check returns early, the
            // listener's success callback is the path that runs onStatusClike.
            permissionListener = new SobotPermissionListenerImpl() {
                @Override
                public void onPermissionSuccessListener() {
                    //检测权限没问题后执行业务
                    onStatusClike();
                }
            };
            //录音权限检测
            if (checkIsShowPermissionPop(getString("sobot_microphone"), getString("sobot_microphone_yongtu"))) {
                return;
            }
            //录音权限检测
            if (!checkAudioPermission()) {
                return;
            }
            onStatusClike();

        } else if (v == moreMenu) {
            // Built fresh on each click from the V6 or non-V6 item list, chosen by the current
            // service info.
            List<SobotActionItem> actionItems = new ArrayList<SobotActionItem>();
            if (serviceVo != null && serviceVo.getCallV6Flag() == 1) {
                actionItems.addAll(moreActionItemsV6);
            } else {
                actionItems.addAll(moreActionItems);
            }
            popupWindow = new SobotTitileMoreMenu(getContext(),
                    actionItems, SobotTitileMoreMenu.TYPE_BOTTOM_CIRCULAR, true, SobotCallFragment.this).getPopWindow();

            // Dims the window to half opacity while the popup is open; the dismiss listener sets
            // it back to 1.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 0.5f;
            getActivity().getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAsDropDown(moreMenu, 0, 0);

        } else if (v == backMenu) {
            getActivity().onBackPressed();
        }
    }

    /**
     * An offline status ("-1" or "-2") starts the login chooser for a result. Status "4" is
     * refused with a toast. Any other status, on non-V6 accounts only, opens a menu of statuses to
     * switch to.
     */
    private void onStatusClike() {
        if (serviceVo != null && serviceVo.getCallV6Flag() == 1) {
            // The default for a missing cached status depends on the version. With nothing cached,
            // V6 reads "0" and takes the menu path, while V1 reads "-1" and opens the login
            // chooser.
            call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
        } else {
            call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "-1");
        }
        boolean isOFF = ("-1".equals(call_loingStatus) || "-2".equals(call_loingStatus));
        if (isOFF) {
            if (serviceVo != null) {
                //v6暂不处理
                if (serviceVo.getCallV6Flag() == 1) {

                }
            }
            //需要跳转 选择登录方式 v1只请求登录接口
            Intent intent = new Intent(getContext(), SobotLoginChooseActivity.class);
            Bundle bundledata = new Bundle();
            bundledata.putString("sip", "");
            intent.putExtras(bundledata);
            // Request code 4098 is the one onActivityResult handles to finish the login.
            startActivityForResult(intent, 4098);
        } else {
            lineStatusActionItems.clear();
            //切换到其他 繁忙 空闲
            if ("4".equals(call_loingStatus)) {
                SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
                return;
            }
            SobotServiceInfoModel serviceInfo = SobotLoginTools.getInstance().getServiceInfo();
            boolean isV6 = false;
            if (serviceInfo != null && serviceInfo.getCallV6Flag() == 1) {
                isV6 = true;
            }
            if (!isV6) {
                // Fixed entries come first (free "1", busy "0"), then cached extra statuses, then
                // offline "-1". Each entry is marked checked when its code equals the current
                // status.
                lineStatusActionItems.add(new SobotActionItem(getString("sobot_custom_free"), getSobotActivity().getDrawable(R.drawable.custom_service_online), call_loingStatus.equals("1"), "1"));
                lineStatusActionItems.add(new SobotActionItem(getString("sobot_custom_busy"), getSobotActivity().getDrawable(R.drawable.custom_service_busy), call_loingStatus.equals("0"), "0"));

                // Extra statuses come from the cached list under sobot_call_StatusList_v1; when
                // nothing is cached, the menu holds only the three fixed entries.
                ArrayList<SobotCallCenterStatus> statusList = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_StatusList_v1", ArrayList.class);
                if (statusList != null) {
                    for (int i = 0; i < statusList.size(); i++) {
                        // Code "115" is left out. setAgentStatus never sends "115" to the server
                        // and only records it locally.
                        if (!"115".equals(statusList.get(i).getDictId())) {
                            lineStatusActionItems.add(new SobotActionItem(statusList.get(i).getDictName(), getSobotActivity().getDrawable(R.drawable.custom_service_other),
                                    call_loingStatus.equals(statusList.get(i).getDictId()), statusList.get(i).getDictId()));
                        }
                    }
                }

                lineStatusActionItems.add(new SobotActionItem(getString("sobot_custom_offline"), getSobotActivity().getDrawable(R.drawable.custom_service_offline), call_loingStatus.equals("-1"), "-1"));
                // Reads the status again when an item is picked, with "0" as the default. If the
                // agent has gone offline since the menu opened, the pick logs in through
                // sipLoginModel with the item's code; otherwise it is sent through switchTitle.
                SobotTitileMoreMenu.PopItemClick mPopItemClick = new SobotTitileMoreMenu.PopItemClick() {
                    @Override
                    public void onPopItemClick(SobotActionItem item, int position) {
                        call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
                        boolean isOFF = ("-1".equals(call_loingStatus) || "-2".equals(call_loingStatus));
                        if (isOFF) {
                            sipLoginModel(item.getDicId(), 2);
                        } else {
                            // switchTitle finds the status code by matching the display title
                            // against fixed string resources. A cached status whose name matches
                            // none of them leads to no request.
                            switchTitle(item.mTitle, true);
                        }
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }

                    }
                };
                popupWindow = new SobotTitileMoreMenu(getContext(), lineStatusActionItems, SobotTitileMoreMenu.TYPE_BOTTOM_CIRCULAR, true, mPopItemClick).getPopWindow();

                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 0.5f;
                getActivity().getWindow().setAttributes(lp);

                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                        lp.alpha = 1f;
                        getActivity().getWindow().setAttributes(lp);
                    }
                });
                popupWindow.showAsDropDown(statusMenu, 0, 0);
            }
        }
    }

    /**
     * Opens the record, plan or teke screen based on the item's type string, then closes the
     * popup.
     */
    @Override
    public void onPopItemClick(SobotActionItem item, int position) {

        if (item.getType().equals("sobot_call_record")) {//通话记录
            startActivity(new Intent(getSobotActivity(), SobotCallRecordActivity.class));
        } else if (item.getType().equals("sobot_call_plan")) {//通话计划
            startActivity(new Intent(getSobotActivity(), SobotCallPlanActivity.class));
        } else if (item.getType().equals("sobot_call_teke")) {//随意接
            startActivity(new Intent(getSobotActivity(), SobotCallNumberActivity.class));
        }
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Draws the title for V6 status codes from the cached status: 11 to 15 get the "other" icon
     * with their labels, 1 and 2 get the online and busy icons, and 4 shows the finishing label.
     */
    private void getV6CallSeatLoginStatus() {
        //获取v6当前座席显示状态
        call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "-1");
        switch (call_loingStatus) {
            case "11":
                Drawable rest = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                rest.setBounds(0, 0, rest.getIntrinsicWidth(), rest.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(rest, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_little_rest")));
                break;
            case "15":
                Drawable heu = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                //需要调用setBounds设置显示图片的大小，前两位值是坐标，后两位是大小。
                heu.setBounds(0, 0, heu.getIntrinsicWidth(), heu.getIntrinsicHeight());
                //调用setCompoundDrawables这个方法才能去设置图片显示大小；注意这个方法的参数
                statusMenu.setCompoundDrawables(heu, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_huodong")));
                break;
            case "13":
                Drawable hy = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                hy.setBounds(0, 0, hy.getIntrinsicWidth(), hy.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(hy, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_huiyi")));
                break;
            case "12":
                Drawable pf = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                pf.setBounds(0, 0, pf.getIntrinsicWidth(), pf.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(pf, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_peixun")));
                break;
            case "14":
                Drawable ccy = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                ccy.setBounds(0, 0, ccy.getIntrinsicWidth(), ccy.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(ccy, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_yongcan")));
                break;
            case "1":
                Drawable fs = getSobotActivity().getDrawable(R.drawable.custom_service_online);
                fs.setBounds(0, 0, fs.getIntrinsicWidth(), fs.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(fs, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_v6_free")));
                break;

            case "2":
                Drawable fw = getSobotActivity().getDrawable(R.drawable.custom_service_busy);
                fw.setBounds(0, 0, fw.getIntrinsicWidth(), fw.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(fw, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_do_not_disturb")));
                break;
            case "-1":
            case "-2":
                // "-1" shows the click-to-login text with no call-mode suffix; "-2" shows the
                // offline label run through getHeadText.
                String tips = call_loingStatus.equals("-1") ? getString("sobot_custom_offline_and_click_login") : getHeadText(getString("sobot_custom_offline"));
                statusMenu.setText(tips);
                Drawable sx = getSobotActivity().getDrawable(R.drawable.custom_service_offline);
                sx.setBounds(0, 0, sx.getIntrinsicWidth(), sx.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(sx, null, null, null);
                break;
            case "4":
                Drawable xf = getSobotActivity().getDrawable(R.drawable.custom_service_busy);
                xf.setBounds(0, 0, xf.getIntrinsicWidth(), xf.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(xf, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_call_finishing")));
                break;
            default:
                Drawable bmr = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                bmr.setBounds(0, 0, bmr.getIntrinsicWidth(), bmr.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(bmr, null, null, null);
                // Unknown codes show the line status name held by the registration listener, or
                // the do-not-disturb label when that name is empty.
                String serviceName = TextUtils.isEmpty(SobotRegistrationListener.getInstance().getLineStatusName()) ? getString("sobot_custom_do_not_disturb") : SobotRegistrationListener.getInstance().getLineStatusName();
                statusMenu.setText(getHeadText(serviceName));
                break;
        }
    }

    /**
     * 根据本地缓存的座席状态刷新显示
     */
    private void getCallSeatLoginStatus() {
        call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "-1");
        switch (call_loingStatus) {
            case "1":
                statusMenu.setText(getHeadText(getString("sobot_custom_free")));
                Drawable in = getSobotActivity().getDrawable(R.drawable.custom_service_online);
                in.setBounds(0, 0, in.getIntrinsicWidth(), in.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(in, null, null, null);
                break;
            case "0":
                statusMenu.setText(getHeadText(getString("sobot_custom_busy")));
                Drawable ex = getSobotActivity().getDrawable(R.drawable.custom_service_busy);
                ex.setBounds(0, 0, ex.getIntrinsicWidth(), ex.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(ex, null, null, null);
                break;
            case "-1":
            case "-2":
                // The offline title shows plain click-to-login text with no suffix.
                String tip = getString("sobot_custom_offline_and_click_login");
                statusMenu.setText(tip);
                Drawable sn = getSobotActivity().getDrawable(R.drawable.custom_service_offline);
                sn.setBounds(0, 0, sn.getIntrinsicWidth(), sn.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(sn, null, null, null);
                // The returned text is discarded, but the call still records offline in nowStatus,
                // hides the tip, and, in SIP mode, logs out a running SIP service.
                getHeadText(getString("sobot_custom_offline"));
                break;
            case "114":
                Drawable rest = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                rest.setBounds(0, 0, rest.getIntrinsicWidth(), rest.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(rest, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_little_rest")));
                break;
            case "115":
                Drawable hn = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                hn.setBounds(0, 0, hn.getIntrinsicWidth(), hn.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(hn, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_houchuli")));
                break;
            case "116":
                Drawable pr = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                pr.setBounds(0, 0, pr.getIntrinsicWidth(), pr.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(pr, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_peixun")));
                break;
            case "117":
                Drawable mn = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                mn.setBounds(0, 0, mn.getIntrinsicWidth(), mn.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(mn, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_huiyi")));
                break;
            case "118":
                Drawable fe = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                fe.setBounds(0, 0, fe.getIntrinsicWidth(), fe.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(fe, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_yongcan")));
                break;
            case "119":
                Drawable xi = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                xi.setBounds(0, 0, xi.getIntrinsicWidth(), xi.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(xi, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_huodong")));
                break;
            case "3":
                Drawable qb = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                qb.setBounds(0, 0, qb.getIntrinsicWidth(), qb.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(qb, null, null, null);
                statusMenu.setText(getHeadText(getString("sobot_custom_tonghuazhong")));
                break;
            default:
                Drawable default1 = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                default1.setBounds(0, 0, default1.getIntrinsicWidth(), default1.getIntrinsicHeight());
                statusMenu.setCompoundDrawables(default1, null, null, null);
                // Any code without its own case gets its name from CallStatusUtils.
                statusMenu.setText(getHeadText(CallStatusUtils.getCallStatusString(getSobotActivity(), call_loingStatus)));
                break;
        }
    }


    /**
     * 点击切换不同的显示
     *
     * @param statusTitle 状态名称
     */
    public void switchTitle(String statusTitle, boolean isShowSuccess) {

        if (getString("sobot_custom_free").equals(statusTitle)) {
            if (!"1".equals(call_loingStatus)) {
                appSetAgentStatus("1", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_free")));
            }
        } else if (getString("sobot_custom_busy").equals(statusTitle)) {
            if (!"0".equals(call_loingStatus)) {
                appSetAgentStatus("0", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_busy")));
            }
        } else if (getString("sobot_custom_little_rest").equals(statusTitle)) {
            if (!"114".equals(call_loingStatus)) {
                appSetAgentStatus("114", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_little_rest")));
            }
        } else if (getString("sobot_custom_houchuli").equals(statusTitle)) {
            if (!"115".equals(call_loingStatus)) {
                appSetAgentStatus("115", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_houchuli")));
            }
        } else if (getString("sobot_custom_peixun").equals(statusTitle)) {
            if (!"116".equals(call_loingStatus)) {
                appSetAgentStatus("116", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_peixun")));
            }
        } else if (getString("sobot_custom_huiyi").equals(statusTitle)) {
            if (!"117".equals(call_loingStatus)) {
                appSetAgentStatus("117", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_huiyi")));
            }
        } else if (getString("sobot_custom_yongcan").equals(statusTitle)) {
            if (!"118".equals(call_loingStatus)) {
                appSetAgentStatus("118", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_yongcan")));
            }
        } else if (getString("sobot_custom_huodong").equals(statusTitle)) {
            if (!"119".equals(call_loingStatus)) {
                appSetAgentStatus("119", isShowSuccess);
                statusMenu.setText(getHeadText(getString("sobot_custom_huodong")));
            }
        } else if (getString("sobot_custom_tonghuazhong").equals(statusTitle)) {
            if (!"3".equals(call_loingStatus)) {
                statusMenu.setText(getHeadText(getString("sobot_custom_tonghuazhong")));
            }
        } else if (getString("sobot_custom_offline").equals(statusTitle)) {
            // Going offline sends "-1", which appSetAgentStatus turns into a logout request, and
            // stops the SIP service immediately without waiting for the reply.
            if (!"-1".equals(call_loingStatus)) {
                appSetAgentStatus("-1", isShowSuccess);
                String lineStatusName = getHeadText(getString("sobot_custom_offline"));
                //断开sip连接
                boolean isV6 = false;
                if (serviceVo != null)
                    isV6 = serviceVo.getCallV6Flag() == 1;
                SobotSipUtils.stopService(isV6, getSobotActivity());//关闭服务
                statusMenu.setText(getString("sobot_custom_offline_and_click_login"));
            }
        }
    }

    /**
     * Appends the call-mode text (3 phone, 2 SIP, 1 net, read per version with 3 as default) to
     * the label. For example, free in mode 3 gives the free label followed by
     * sobot_call_mode_phone. Without a login the label comes back unchanged and no side effects
     * run.
     */
    private String getHeadText(String lineStatusName) {
        SobotServiceInfoModel sobotmodel = SobotLoginTools.getInstance().getServiceInfo();
        if (sobotmodel != null) {
            int callWayTemp;
            if (sobotmodel.getCallV6Flag() == 1) {
                callWayTemp = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sp_key_call_model_type_V6", 3);
            } else {
                callWayTemp = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sp_key_call_model_type_v1", 3);
            }
            if (getString("sobot_custom_free").equals(lineStatusName)) {
                // Because polling redraws the title every 5 seconds, the nowStatus check makes a
                // free status start a non-V6 SIP login check only when coming from another status,
                // and only in mode 2 while not registered.
                if (!getString("sobot_custom_free").equals(nowStatus)) {
                    if (2 == callWayTemp && !SobotRegistrationListener.getInstance().isLogin) {
                        if (!SobotRegistrationListener.getInstance().isLogin) {
                            if (sobotmodel.getCallV6Flag() != 1) {
                                loginNotifyUpdata();
                            }
                        }
                    }
                }
            }
            // Updated before the offline check, so the next call compares against this label.
            nowStatus = lineStatusName;
            if (getString("sobot_custom_offline").equals(lineStatusName)) {
                //sip提示信息消失
                if (callNotifyTip != null) {
                    callNotifyTip.setVisibility(View.GONE);
                    if (2 == callWayTemp) {
                        boolean isV6 = false;
                        if (sobotmodel != null) {
                            isV6 = sobotmodel.getCallV6Flag() == 1;
                        }
                        if (SobotSipUtils.isServiceRun(isV6)) {
                            SobotSipUtils.logoutUser(sobotmodel != null && sobotmodel.getCallV6Flag() == 1);
                            SobotRegistrationListener.getInstance().isLogin = false;
                            SobotSipUtils.stopService(sobotmodel != null && sobotmodel.getCallV6Flag() == 1, getActivity());
                        }
                    }
                }
            }
            // In mode 1 the tip is shown with the not-supported text for network calls.
            if (1 == callWayTemp) {
                notifyTipChange(callWayTemp);
            }
            if (3 == callWayTemp) {
                lineStatusName += getString("sobot_call_mode_phone");
            } else if (2 == callWayTemp) {
                lineStatusName += getString("sobot_call_mode_sip");
            } else if (1 == callWayTemp) {
                lineStatusName += getString("sobot_call_mode_net");
            }
        }
        return lineStatusName;
    }

    /**
     * 切换不同的登录方式
     */
    private void loginNotifyUpdata() {
        if (serviceVo != null) {
            if (serviceVo.getCallV6Flag() == 1) {
                //v6不轮训
                stopPollingAgentSuatus();
            } else {
                //请求当前引导提示
                SobotCallApiUtils.appGetAgentStatus(zhiChiApi, getSobotActivity(), new SobotResultCallBack<SobotCallSeatCurrentStatus>() {
                    @Override
                    public void onSuccess(SobotCallSeatCurrentStatus sobotCallSeatCurrentStatus) {
                        String agentStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "-1");
                        if ("-1".equals(agentStatus) || "-2".equals(agentStatus)) {
                            return;
                        }
                        int callType = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sp_key_call_model_type_v1", 3);
                        if (3 == callType) {
                            //手机号处理
                            if (callNotifyTip != null) {
                                callNotifyTip.setVisibility(View.GONE);
                            }
                            if (getActivity() != null) {
                                // Called with no toast, so a failing or refused status is handled
                                // silently apart from its effects in setAgentStatus.
                                setAgentStatus(agentStatus, false, "");
                            }

                        } else if (2 == callType) {
                            //获取sip引导方式
                            sipLoginModel(agentStatus, callType);
                        } else if (1 == callType) {//网络电话处理
                            notifyTipChange(callType);
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {

                    }
                });
            }
        }
    }

    /**
     * Asks the server for the SIP login mode. A nonzero item stores scheme "0", shows the tip and
     * stops there. A zero item fetches SIP credentials, caches them, and registers SIP only when
     * the scheme is "2", the status is not empty and the fragment is attached.
     */
    private void sipLoginModel(String loginStatus, int callType) {
        zhiChiApi.appAgentLoginModel(this, getSobotActivity(), new SobotResultCallBack<SobotCallBaseCodeThird>() {
            @Override
            public void onSuccess(SobotCallBaseCodeThird datas) {
                if (datas != null && "000000".equals(datas.getRetCode())) {
                    // getItem() must hold a Double for this cast to succeed. For example, 1.0
                    // takes the tip-only path and 0.0 goes on to fetch credentials.
                    if (0.0 != ((Double) datas.getItem()).doubleValue()) {
                        // Scheme "0" makes notifyTipChange(2) show the tip, because only scheme
                        // "2" hides it.
                        CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sip_rerver_scheme", "0");
                        notifyTipChange(callType);
                        return;
                    }
                    zhiChiApi.appGetSipMsg(this, getSobotActivity(), null, new SobotResultCallBack<CallSipModel>() {
                        @Override
                        public void onSuccess(CallSipModel data) {
                            if (data != null) {
                                // Credentials are cached even when the scheme is not "2", so the
                                // SIP branch in onActivityResult can build a model from them
                                // later.
                                CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sip_number", data.getAgentNumber());
                                CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sip_pwd", data.getAgentPwd());
                                CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sip_service_ip", data.getServerIP());
                                CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sip_rerver_scheme", data.getServerScheme());
                                notifyTipChange(callType);

                                if (!String.valueOf(2).equals(data.getServerScheme())) {
                                    return;
                                }
                                if (TextUtils.isEmpty(loginStatus)) {
                                    return;
                                }
                                if (getActivity() != null) {
                                    // Registers with an empty line status name, so the
                                    // registration listener holds no custom name.
                                    registerSipLongin(data, loginStatus, "");
                                }
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String s) {

                        }
                    });
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                SobotLogUtils.d("===V1登录失败===="+s);
            }
        });
    }

    /**
     * 某些场景刷新提示
     *
     * @param callType 1网络 2sip 3电话
     */
    private void notifyTipChange(int callType) {
        if (2 == callType) {
            String schemne = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sip_rerver_scheme", "1");
            if (String.valueOf(2).equals(schemne)) {
                if (callNotifyTip != null) {
                    callNotifyTip.setVisibility(View.GONE);
                }
                return;
            }
        }
        if (callNotifyTip != null) {
            callNotifyTip.setVisibility(View.VISIBLE);
        }
        String callTip = String.format(getString("sobot_call_tip_app_no_support"),
                callType == 1 ? "网络电话" : callType == 2 ? "SIP电话" : "手机电话");
        callNotifyTip.setText(callTip);
    }

    /**
     * 电话
     */
    private void loginPhone(int type, String statusType, String phone) {
        //返回后请求手机电话登录接口
        SobotServiceInfoModel sobotmodel = SobotLoginTools.getInstance().getServiceInfo();
        if (sobotmodel != null && sobotmodel.getCallV6Flag() != 1) {
            zhiChiApi.appAgentLogin(SobotCallFragment.this, this.getSobotActivity(), type, null, new SobotResultCallBack<SobotCallBaseCode>() {
                @Override
                public void onSuccess(SobotCallBaseCode datas) {
                    if (datas != null && "000000".equals(datas.getRetCode())) {
                        setAgentStatus(statusType, true, getString("sobot_call_login_success"));
                        pollingAgentSuatus();
                    } else {
                        if (datas != null) {
                            // If the cached status is already "-1", switchTitle sends nothing and
                            // only the server message toast appears.
                            switchTitle(getString("sobot_custom_offline"), false);
                            SobotToastUtil.showToast(SobotCallFragment.this.getSobotActivity(), datas.getRetMsg());
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, String des) {
                }
            });
        }
    }

    /**
     * 设置服务接口
     */
    private void appSetAgentStatus(String agentStatus, boolean isShowSuccess) {
        if (serviceVo != null && ("-1".equals(agentStatus) || "-2".equals(agentStatus))) {
            int callType;
            if (serviceVo.getCallV6Flag() == 1) {
                callType = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sp_key_call_model_type_V6", 3);
            } else {
                callType = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sp_key_call_model_type_v1", 3);
            }
            zhiChiApi.appAgentLogout(this, getSobotActivity(), callType, null, new SobotResultCallBack<SobotCallBaseCode>() {
                @Override
                public void onSuccess(SobotCallBaseCode datas) {
                    // Runs on every logout reply, even when the code is not "000000", so a running
                    // SIP service is always logged out and stopped.
                    if (SobotSipUtils.isServiceRun(serviceVo.getCallV6Flag() == 1)) {
                        SobotSipUtils.logoutUser(serviceVo.getCallV6Flag() == 1);
                        SobotRegistrationListener.getInstance().isLogin = false;
                        SobotSipUtils.stopService(serviceVo.getCallV6Flag() == 1, getActivity());
                    }
                    if (datas != null && "000000".equals(datas.getRetCode())) {
                        Drawable sx = getSobotActivity().getDrawable(R.drawable.custom_service_offline);
                        sx.setBounds(0, 0, sx.getIntrinsicWidth(), sx.getIntrinsicHeight());
                        statusMenu.setCompoundDrawables(sx, null, null, null);
                        // Only a "000000" logout sets the offline icon and caches the offline
                        // code. Polling is stopped in either case.
                        CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", agentStatus);
                    }
                    stopPollingAgentSuatus();
                }

                @Override
                public void onFailure(Exception e, String des) {
                }
            });
        } else {
            setAgentStatus(agentStatus, isShowSuccess, getString("sobot_call_edit_success"));
        }
    }

    /**
     * 设置坐席显示状态
     *
     * @param agentStatus 对应的状态 1 空闲/0 繁忙/3 通话中
     */
    public void setAgentStatus(String agentStatus, boolean isShowSuccess, String toastString) {
        // Saving the status before getCallSeatLoginStatus lets the redraw pick it up, because that
        // method reads the status from preferences.
        if ("3".equals(agentStatus) || "115".equals(agentStatus) || !CallStatusUtils.canChange(agentStatus)) {
            // 通话中/整理中 不可进行座席状态设置
            Drawable bmr = getSobotActivity().getDrawable(R.drawable.custom_service_other);
            bmr.setBounds(0, 0, bmr.getIntrinsicWidth(), bmr.getIntrinsicHeight());
            statusMenu.setCompoundDrawables(bmr, null, null, null);
            CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", agentStatus);
            if (isShowSuccess) {
                SobotToastUtil.showToast(getSobotActivity(), toastString);
            }
            getCallSeatLoginStatus();
        } else {
            zhiChiApi.appSetAgentStatus(this, getSobotActivity(), agentStatus, new SobotResultCallBack<SobotCallBaseCode>() {
                @Override
                public void onSuccess(SobotCallBaseCode response) {
                    if (response != null) {
                        if ("000000".equals(response.getRetCode())) {
                            switch (agentStatus) {
                                case "1":
                                    Drawable in = getSobotActivity().getDrawable(R.drawable.custom_service_online);
                                    in.setBounds(0, 0, in.getIntrinsicWidth(), in.getIntrinsicHeight());
                                    statusMenu.setCompoundDrawables(in, null, null, null);
                                    break;
                                case "0":
                                    Drawable ex = getSobotActivity().getDrawable(R.drawable.custom_service_busy);
                                    ex.setBounds(0, 0, ex.getIntrinsicWidth(), ex.getIntrinsicHeight());
                                    statusMenu.setCompoundDrawables(ex, null, null, null);
                                    break;
                                default:
                                    Drawable bmr = getSobotActivity().getDrawable(R.drawable.custom_service_other);
                                    bmr.setBounds(0, 0, bmr.getIntrinsicWidth(), bmr.getIntrinsicHeight());
                                    statusMenu.setCompoundDrawables(bmr, null, null, null);
                                    break;
                            }
                            CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sobot_call_loginStatus", agentStatus);
                            if (isShowSuccess) {
                                SobotToastUtil.showToast(getSobotActivity(), toastString);
                            }
                            // Redraws the title from the code just cached, which also runs the
                            // side effects in getHeadText.
                            getCallSeatLoginStatus();
                        } else if ("200011".equals(response.getRetCode())) {
                            if (isShowSuccess) {
                                SobotToastUtil.showToast(getSobotActivity(), response.getRetMsg());
                            }
                            // isShowSuccess is false here, so the offline switch adds no toast of
                            // its own.
                            switchTitle(getString("sobot_custom_offline"), false);
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, String des) {

                }
            });
        }
    }

    /**
     * 注册SIP登录
     */
    public void registerSipLongin(CallSipModel sipModel, final String lineStatus, final String lineStatusName) {
        SobotLogUtils.i("registerSipLongin");
        if (sipModel == null || TextUtils.isEmpty(sipModel.getAgentNumber())) {
            return;
        }
        try {
            SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
            boolean isV6 = false;
            if (serviceVo != null) {
                isV6 = serviceVo.getCallV6Flag() == 1;
            }
            SobotSipUtils.startService(isV6, getSobotActivity());//启动服务
            // 延后1.5s注册
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    SobotRegistrationListener registerListener = SobotRegistrationListener.getInstance();
                    // The long-lived registration listener is given the application context.
                    registerListener.setContext(getSobotActivity().getApplicationContext());
                    registerListener.setLineStatus(lineStatus);
                    registerListener.setLineStatusName(lineStatusName);
                    registerListener.setSipModel(sipModel);
                    registerListener.setCallBack(new SobotRegistrationListener.CallBack() {
                        @Override
                        public void callStatus(String lineStatus, String lineStatusName, boolean isShowSuccess, String toastString) {
                            // The version is checked when each callback fires, so a switch to V6
                            // after registration makes later status callbacks do nothing here.
                            SobotServiceInfoModel newInfo = SobotLoginTools.getInstance().getServiceInfo();
                            if (newInfo != null) {
                                if (newInfo.getCallV6Flag() != 1) {
                                    setAgentStatus(lineStatus, isShowSuccess, toastString);
                                }
                            }
                        }

                        @Override
                        public void callTitle(String statusTitle, boolean isShowSuccess) {
                            SobotServiceInfoModel newInfo = SobotLoginTools.getInstance().getServiceInfo();
                            if (newInfo != null) {
                                if (newInfo.getCallV6Flag() != 1) {
                                    switchTitle(statusTitle, isShowSuccess);
                                }
                            }
                        }
                    });
                    //1.PhoneCallStatesback回调，2.SobotRegistrationListener电话监听SIP状态更新UI，3.SobotPhoneStatusListener 电话拨出回电通知调用接口
                    SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();

                    SobotPhoneStatusListener phoneStatusListener = SobotPhoneStatusListener.getInstance();
                    phoneStatusListener.setContext(getSobotActivity());
                    if (serviceVo != null) {
                        // Listeners, account and login are applied only if a login still exists
                        // when the delayed task runs.
                        SobotSipUtils.addPhoneCallStatesback(serviceVo.getCallV6Flag() == 1, registerListener, phoneStatusListener);
                        SobotSipUtils.setAccount(serviceVo.getCallV6Flag() == 1, sipModel.getAgentNumber(), sipModel.getAgentPwd(), sipModel.getServerIP());
                        SobotSipUtils.login(serviceVo.getCallV6Flag() == 1, getSobotActivity());

                    }
                }
            }, 1500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the login chooser's result. The call way (3 by default) is cached for the current
     * version, then SIP registers with cached credentials, phone logs in through the API, and any
     * other way shows the no-call toast. RESULT_OK is expected to come with a non-null Intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 4098) {
                int callType = data.getIntExtra("callWay", 3);
                //缓存选中的方式
                if (serviceVo != null && serviceVo.getCallV6Flag() == 1) {
                    CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sp_key_call_model_type_V6", callType);
                } else {
                    CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("sp_key_call_model_type_v1", callType);
                }
                String statusType = data.getStringExtra("statusType");
                String statusTypeName = data.getStringExtra("statusTypeName");
                String phone = data.getStringExtra("callPhone");

                switch (callType) {
                    case 2:
                        //重新登录
                        String agentNumber = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sip_number");
                        String agentPwd = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sip_pwd");
                        String serverIP = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sip_service_ip");
                        //  sip登录
                        CallSipModel sipModel = new CallSipModel();
                        sipModel.setAgentNumber(agentNumber);
                        sipModel.setAgentPwd(agentPwd);
                        sipModel.setServerIP(serverIP);

                        registerSipLongin(sipModel, statusType, statusTypeName);
                        break;
                    case 3://如果手机登录成功 开始轮询客服状态
                        loginPhone(callType, statusType, phone);
                        break;
                    default:
                        SobotToastUtil.showToast(SobotCallFragment.this.getSobotActivity(), getString("sobot_call_network_no_call_tip"));
                        break;
                }
            }
        }
    }

    private LocalBroadcastManager localBroadcastManager;
    private LocalReceiver localReceiver;

    /**
     * Skips the first broadcast and handles at most one every 2 seconds. For example, broadcasts
     * at 0, 1000, 2500 and 3100 milliseconds: the first is skipped, the one at 1000 is handled,
     * 2500 is ignored (1500 since the last handled one) and 3100 is handled.
     */
    public class NetWorkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                //首次不处理
                if (connectivity_action_count > 0) {
                    long nowtime = Calendar.getInstance().getTimeInMillis();
                    //两秒内最多执行一次
                    if (nowtime - lastConnectivitytime > 2000) {
                        lastConnectivitytime = nowtime;
                        // 获得ConnectivityManager对象
                        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (connMgr == null) {
                            return;
                        }
                        try {
                            // The active network is read only when ACCESS_NETWORK_STATE is
                            // granted; a lost connection is just logged.
                            if (PermissionUtil.checkPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
                                NetworkInfo info = connMgr.getActiveNetworkInfo();
                                if (null != info) {
                                    if (info.isConnected()) {
                                        SobotServiceInfoModel newInfo = SobotLoginTools.getInstance().getServiceInfo();
                                        if (newInfo != null && newInfo.getCallV6Flag() == 1) {

                                        }
                                    } else {
                                        SobotLogUtils.i("SobotCallFragment 当前没有可用网络");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            SobotLogUtils.e("SobotCallFragment 网络状态获取错误", e);
                        }

                    }

                }
                // Counted on every connectivity broadcast, including throttled ones, so only the
                // very first one is skipped.
                connectivity_action_count++;
            }
        }
    }

    /**
     * When the call version changes, polling stops and the status is reloaded for the new version:
     * V6 login status, or the V1 status list plus a new poll. The title and task list are then
     * rebuilt from page 1 on the UI thread. Without service info the broadcast is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            serviceVo = SobotLoginTools.getInstance().getServiceInfo();
            if (serviceVo == null) {
                return;
            }
            SobotLogUtils.d("=====SOBOT_CALL_CURRENT_VERSION==" + ZCSobotCallApi.getCallVersion(context, serviceVo.getServiceId()));
            if (intent.getAction().equals("SOBOT_ACTION_CALL_CHANGE_VERSION")) {
                stopPollingAgentSuatus();
                if (ZCSobotCallApi.getCallVersion(context, serviceVo.getServiceId()) == 6) {
                    SobotCallApiUtils.getLoginStatusV6(zhiChiApi, this, context, null);
                } else {
                    //版本转v1时请求接口
                    SobotCallApiUtils.getCallServiceStatusList(zhiChiApi, this, context, null);
                    appGetAgentStatus();
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            if (serviceVo != null) {
                                getCallSeatLoginStatus();
                                if (mDate != null) {
                                    mDate.clear();
                                }
                                // The list is cleared first and reloaded from page 1, so items
                                // from the other version's model type are not mixed with the new
                                // ones.
                                requestDate(1);
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }
        }
    };

    /**
     * Load-more starts disabled and marked as having no more data until a full page arrives.
     * Refresh and retry both restart from page 1.
     */
    private void initListView(View inflate) {
        refreshLayout = (SobotRefreshLayout) inflate.findViewById(R.id.sobot_srl_call);
        recyclerView = (RecyclerView) inflate.findViewById(R.id.sobot_rv_call_list);
        loadingLayout = (SobotLoadingLayout) inflate.findViewById(R.id.sobot_loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDate = new ArrayList<>();
        mAdapter = new SobotCallCenterAdapter(getSobotActivity(), mDate, this);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getSobotActivity()));
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isHasMoreData) {
                    // pageNo changes only when a request succeeds, so a failed load-more asks for
                    // the same next page again.
                    requestDate(pageNo + 1);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                requestDate(pageNo);
            }
        });
        refreshLayout.setNoMoreData(true);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                requestDate(pageNo);
            }
        });
    }

    /**
     * Loads one page for the current version; V6 and V1 use the same paging rules. Without a login
     * it shows the empty view. For example, with pageSize 20, a first page of 20 items turns
     * load-more on, and a second page of 7 is appended (27 items) and turns it off.
     */
    private void requestDate(final int pageIndex) {
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            isHasMoreData = false;
            loadingLayout.showEmpty();
            refreshLayout.finishLoadMore();
            return;
        }
        if (serviceVo != null && serviceVo.getCallV6Flag() == 1) {
            //v6
            zhiChiApi.getTaskListV6(getSobotActivity(), getContext(), "", pageIndex, pageSize, new SobotResultCallBack<List<SobotCallTaskEntity>>() {
                @Override
                public void onSuccess(List<SobotCallTaskEntity> datas) {
                    refreshLayout.finishRefresh();
                    // Set only on success, keeping pageNo at the last page actually loaded.
                    pageNo = pageIndex;
                    // Page 1 replaces the list. An empty page 1 shows the empty view and returns
                    // before any paging changes.
                    if (pageIndex == 1) {
                        mDate.clear();
                        if (datas.size() == 0) {
                            isHasMoreData = false;
                            loadingLayout.showEmpty();
                            return;
                        }
                    }
                    // A short page means the end of the list; a full page means there may be more,
                    // so load-more is turned on.
                    if (datas.size() < pageSize) {
                        isHasMoreData = false;
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        isHasMoreData = true;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setNoMoreData(false);
                    }
                    mDate.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                    loadingLayout.showContent();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onFailure(Exception e, String des) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    // A failed first page shows the empty view; a failed later page keeps the
                    // items already shown and shows the server message, or a network error text
                    // when the message is empty.
                    if (pageIndex == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        SobotToastUtil.showCustomToast(getContext(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                    }

                }
            });

        } else {
            //v1
            zhiChiApi.getAllTaskDetails(getSobotActivity(), getContext(), pageIndex, pageSize, new SobotResultCallBack<List<SobotCallTaskModel>>() {
                @Override
                public void onSuccess(List<SobotCallTaskModel> datas) {
                    refreshLayout.finishRefresh();
                    pageNo = pageIndex;
                    if (pageIndex == 1) {
                        mDate.clear();
                        if (datas.size() == 0) {
                            isHasMoreData = false;
                            loadingLayout.showEmpty();
                            return;
                        }
                    }
                    if (datas.size() < pageSize) {
                        isHasMoreData = false;
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        isHasMoreData = true;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setNoMoreData(false);
                    }
                    mDate.addAll(datas);
                    mAdapter.notifyDataSetChanged();
                    loadingLayout.showContent();
                    refreshLayout.finishLoadMore();
                }

                @Override
                public void onFailure(Exception e, String des) {
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                    if (pageIndex == 1) {
                        loadingLayout.showEmpty();
                    } else {
                        SobotToastUtil.showCustomToast(getContext(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                    }

                }
            });
        }
    }

    /**
     * Opens the V1 or V6 task detail screen depending on the item's model type. Both get the same
     * taskId, taskName and status extras; items of other types are ignored.
     */
    @Override
    public void onItemClick(Object obj) {
        if (getActivity() == null || obj == null) {
            return;
        }
        String id, name;
        int state = 0;
        if (obj instanceof SobotCallTaskModel) {
            SobotCallTaskModel newObj = (SobotCallTaskModel) obj;
            id = newObj.getTaskId();
            name = newObj.getTaskName();
            state = newObj.getStatus();
            Intent intent = new Intent(getActivity(), SobotV1CallTaskDetailsActivity.class);
            intent.putExtra("taskId", id);
            intent.putExtra("taskName", name);
            intent.putExtra("status", state);
            getActivity().startActivity(intent);
        } else if (obj instanceof SobotCallTaskEntity) {
            SobotCallTaskEntity newObj = (SobotCallTaskEntity) obj;
            id = newObj.getCampaignId();
            name = newObj.getCampaignName();
            state = newObj.getState();
            Intent intent = new Intent(getActivity(), SobotCallTaskDetailsActivity.class);
            intent.putExtra("taskId", id);
            intent.putExtra("taskName", name);
            intent.putExtra("status", state);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Ends any refresh or load-more animation, shows the empty view and turns load-more off.
     */
    private void showEmptyList() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        loadingLayout.showEmpty();
        refreshLayout.setEnableLoadMore(false);
    }
}
