/*
 * Runs the agent's main screen: a bottom tab bar whose tabs (conversations, call, telemarketing,
 * work orders, customer center, monitor center, settings) are shown or hidden by permission
 * checks, and one content container whose fragment display() swaps. onCreate wires the views,
 * registers the broadcast receiver and the event-bus observers, broadcasts the current group and,
 * in chat-group mode, starts a 20-second loop that refreshes the side-menu groups. The receiver
 * turns push messages and session broadcasts into badge updates, transfer dialogs and forced
 * logouts. onResume, reconnects and return to the foreground re-check the agent's status on the
 * server. The observers, the receiver and the polling runnable registered here are released in
 * onDestroy.
 */
package com.sobot.custom.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lzy.okgo.model.Response;
import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.v1.sipphonelibrary.SobotLogUtil;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.crm.SobotCRMApi;
import com.sobot.crm.activity.SobotCreateCustomerActivity;
import com.sobot.crm.listener.SobotRecordClickListener;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.activity.setting.PersonSettingActivity;
import com.sobot.custom.activity.talk.ChatRoomActivity;
import com.sobot.custom.activity.talk.ChatStatusActivity;
import com.sobot.custom.activity.talk.QueueActivity;
import com.sobot.custom.adapter.SideMenuAdapter;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.FrameSkipMonitor;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.control.MsgManager;
import com.sobot.custom.dialog.TitleMenu.ActionItem;
import com.sobot.custom.dialog.TitleMenu.TitlePopup;
import com.sobot.custom.fragment.talk.OnlineConversationFragment;
import com.sobot.custom.model.AdminInfoModel;
import com.sobot.custom.model.AdminStatusInfoModel;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.SynChronousModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.model.ViewGroupModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.service.PlayerMusicService;
import com.sobot.custom.socket.MsgCacheManager;
import com.sobot.custom.socket.channel.Util;
import com.sobot.custom.update.interfac.CheckCallback;
import com.sobot.custom.update.utils.VersionUtil;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.FragTools;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.KeyboardUtil;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.NoDoubleClickListener;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SettingUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.StServiceUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.utils.UmengUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.utils.VersionUtils;
import com.sobot.custom.widget.NestRadioGroup;
import com.sobot.custom.widget.statusbar.StatusBarCompat;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.utils.SobotDateUtil;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.utils.SobotWidgetUtils;
import com.sobot.workorder.SobotOrderApi;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面
 */
public class HomeActivity extends TitleActivity
        implements RadioGroup.OnCheckedChangeListener, NestRadioGroup.OnCheckedChangeListener, OnlineConversationFragment.SetUnReadCountListener {
    /**
     * Fragment manager captured when the activity is constructed; display() and FragTools use it
     * for every add, show and hide of tab fragments in the fl_conversation container.
     */
    private FragmentManager manager = getSupportFragmentManager();
    private RadioButton rbTalk;
    private RadioButton rbSet;
    private RadioButton rbWorkOrder;
    private RadioButton rb_monitor_center;
    private RadioButton rb_customer_center;
    private RadioButton rbCall;
    private RadioButton rbTelemarketing;
    /**
     * Holds at most one fragment, the one now shown. It stays null until the first display() call,
     * which is how display() tells the first add apart from a later swap.
     */
    private List<Fragment> currentFragList;

    /**
     * Event-bus observers are kept in fields so onDestroy can pass the same instances to
     * removeObserver. observeForever is not tied to the lifecycle, so an observer that is not
     * removed keeps receiving events after this activity ends.
     */
    private Observer hideObserver;
    private Observer checkCallV6Load;
    private Observer openWODetails;
    private Observer openChatRoom;
    private Observer invalidedToken;

    /**
     * Tag of the conversation-tab fragment: "online", "history", "markUser" or "block". The filter
     * menu and the online/history toggle set it, and rb_talk falls back to "online" when it is
     * empty. The push handler updates the queue badge only while it equals "online".
     */
    public String currentFrag;
    private TitlePopup titlePopup;
    private final static long CHECK_TACK_STATUS_INTERVAL = 480000; // 8分钟
    /**
     * Index of the chosen filter item (0, 1 or 2). It is passed to Utils.init_ShaiXuan, so the
     * popup is built for the current filter.
     */
    public int displayType = 0;
    public WindowManager.LayoutParams params;

    /**
     * Time of the last forced logout handled by the session-timeout broadcast or the invalid-token
     * observer. Both set it, so a timeout broadcast that arrives within 2000 ms of either one is
     * ignored.
     */
    private long lastSessionTimeoutTime;

    private TextView mineWorkOrderMsgFlag;
    private TextView unread_work_order_msg_num;
    private TextView custom_right_invite_num;
    /**
     * rl_tip is shown for waiting users or for a lost network, rl_net_error only for a lost
     * network. rl_work_order is the work-order tab, and the settings tab reads its visibility.
     */
    public RelativeLayout rl_tip, rl_net_error, rl_work_order;
    private TextView unread_msg_num;
    /**
     * Both are created only in chat-group mode, so they stay null otherwise; onDestroy checks for
     * that before removing callbacks.
     */
    private Handler mainHandler;
    private Runnable requestChatGroup;
    /**
     * Group now picked in the side menu. It starts null, is set by a menu tap or by the first
     * successful group request, and is sent with every group-list broadcast.
     */
    private ViewGroupModel selectGroup;
    private List<ViewGroupModel> viewGroups;
    /**
     * Last known count of waiting users, taken from type-110 pushes or from the synChronous.users
     * broadcast. The online list uses it to show the queue badge again.
     */
    private int mQueueCount;
    /**
     * Throttle timestamps: status checks from onResume (480000 ms), group broadcasts (10 s) and
     * group requests (5 s). Because they start at zero, the first call of each goes through.
     */
    private long lastCheckTackStatusTime = 0;
    long refreshGroupTime = 0;
    long lastRequestChatGroupTime = 0;
    /**
     * 筛选菜单点击，发送刷新列表的广播
     */
    private TitlePopup.OnItemOnClickListener shaiXuanListener = new TitlePopup.OnItemOnClickListener() {

        @Override
        public void onItemClick(ActionItem item, int position) {
            // Each item sets displayType and currentFrag together, asks the conversation list to
            // reload with the same index as "type", and then shows the fragment for the tag.
            // Example: position 1 gives displayType 1, tag "markUser" and a refresh intent with
            // type 1.
            checkService();
            Intent intent = null;
            switch (position) {
                //分配我
                case 0:
                    displayType = 0;
                    currentFrag = "history";
                    intent = new Intent("com.sobot.custom.conversation.list_refresh");
                    intent.putExtra("type", 0);
                    break;
                //标记用户
                case 1:
                    displayType = 1;
                    currentFrag = "markUser";
                    intent = new Intent("com.sobot.custom.conversation.list_refresh");
                    intent.putExtra("type", 1);
                    break;
                //屏蔽客户
                case 2:
                    displayType = 2;
                    currentFrag = "block";
                    intent = new Intent("com.sobot.custom.conversation.list_refresh");
                    intent.putExtra("type", 2);
                    break;
            }
            sendBroadcast(intent);
            display(FragTools.getInstance(HomeActivity.this, manager, currentFrag), currentFrag);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("NotificationReceiver homeactivityonCreate");

        UmengUtils.initUmengPush(getApplicationContext());
        setContentView(R.layout.activity_main);
        // viewGroups must exist before initChatGroup hands it to the side-menu adapter and before
        // requestChatGroup fills it.
        viewGroups = new ArrayList<>();
        this.showLeftView(0, false);
        this.showRightView(0, 0, false);
        // Chat-group mode puts the status button on the right beside the group icon and hides the
        // queue button; otherwise the left status button and the queue button show. initBottomBar
        // and both onCheckedChanged methods repeat this split.
        if (isChatGroup()) {
            chatStatusRight.setVisibility(View.VISIBLE);
            ivChatGroup.setVisibility(View.VISIBLE);
            custom_right_invite.setVisibility(View.GONE);
        } else {
            chatStatus.setVisibility(View.VISIBLE);
            custom_right_invite.setVisibility(View.VISIBLE);
        }
        // Window attributes are kept so the filter popup and rightMethod can set alpha 0.5 on the
        // same object and write it back with setAttributes.
        params = getWindow().getAttributes();
        top_radiogroup.setVisibility(View.VISIBLE);
        ll_top_nomal.setVisibility(View.GONE);
        btnOnline.setBackgroundResource(R.drawable.btn_on_line_shape_selector);
        btn_group.setOnCheckedChangeListener(this);
        custom_right_invite.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(HomeActivity.this, QueueActivity.class);
                startActivity(intent);
            }
        });

        // 底部导航栏初始化
        initBottomBar();

        // 注册广播
        registBroadCast();
        // 获取当前状态
        syncData();
        // 查询loginStatus
        getLoginStatus();
        setting_pc_info.setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                Utils.start_Activity(HomeActivity.this, PersonSettingActivity.class);
            }
        });
        // 开启音乐播放Service
        Intent intent = new Intent(this, PlayerMusicService.class);
        StServiceUtils.safeStartService(this, intent);

        initObserverTag();
        // queryAdminInfo, upLoadFile and updateVersion are independent of each other; each starts
        // its own request or check and returns nothing to onCreate.
        queryAdminInfo();
        upLoadFile();
        updateVersion();

        // 同步crm客户中心的回呼信息
        SobotCRMApi.setRecordItemListener(new SobotRecordClickListener() {
            @Override
            public void startCall(Activity activity, String centerNum, String numberIdStr, String img, String nick, int billingmodel, String uid, String numberIdCrm) {
                // Call actions from the CRM contact records go to the app's own call screen, with
                // every argument passed through unchanged.
                com.sobot.custom.utils.CommonUtils.startCallPhoneActivity(activity, centerNum, numberIdStr, img, nick, billingmodel, uid, numberIdCrm);
            }
        });
        // In chat-group mode the runnable refreshes the groups and reposts itself every 20 s on
        // the main looper, and the first run starts at once. requestChatGroup's own 5 s throttle
        // drops a manual refresh that lands too close to a poll. onDestroy removes the runnable,
        // which ends the loop.
        if (isChatGroup()) {
            initChatGroup();
            mainHandler = new Handler(Looper.getMainLooper());
            requestChatGroup = new Runnable() {
                @Override
                public void run() {
                    // 定时刷新会话分组
                    requestChatGroup();
                    mainHandler.postDelayed(this, 20 * 1000);
                }
            };
            mainHandler.post(requestChatGroup);
        } else {
            // Outside chat-group mode a single sync request runs instead, and a null data payload
            // is ignored.
            HttpManager.getInstance().synChronous(this, new JsonCallback<SobotResponse<SynChronousModel>>() {
                @Override
                public void onSuccess(Response<SobotResponse<SynChronousModel>> response) {
                    SynChronousModel synModel = response.body().data;
                    if (synModel != null) {
                        postSynData2Home(synModel);
                    }
                }
            });
        }
    }

    private void initChatGroup() {
        // Wires the refresh icon and the side menu. The adapter is given the viewGroups list that
        // requestChatGroup later refills before calling setData.
        chatGroupRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestChatGroup();
            }
        });
        chatMenuRecycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SideMenuAdapter(this, viewGroups, new SideMenuAdapter.ItemOnclickListener() {

            @Override
            public void onItemClick(ViewGroupModel model) {
                // A tap replaces selectGroup and highlights it. It shows the new-conversation dot
                // when the group's count is above zero, broadcasts the group to the conversation
                // list and closes the drawer if it is open.
                selectGroup = model;
                adapter.setSelectId(selectGroup.getViewInfoId());
                if (selectGroup.getConversationCount() > 0) {
                    chatChoupNew.setVisibility(View.VISIBLE);
                } else {
                    chatChoupNew.setVisibility(View.GONE);
                }
                //发送广播处理数据
                Intent intent = new Intent();
                intent.setAction("broadcast.sobot.chat.group.list");
                intent.putExtra("selectGroup", model);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sendBroadcast(intent);
                if (drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
            }
        });

        chatMenuRecycler.setAdapter(adapter);
    }

    private void requestChatGroup() {
        // Throttled to one request per 5 s: calls at 0 s, 3 s and 6 s send only the first and the
        // third. The timestamp is set before the request goes out, so a failed request still
        // blocks the next 5 s.
        if (System.currentTimeMillis() - lastRequestChatGroupTime < 5 * 1000) {
            return;
        }
        lastRequestChatGroupTime = System.currentTimeMillis();
        // Both filter arguments are empty strings and the account comes from the current service
        // info, so getServiceInfoModel() must not be null when this runs.
        HttpManager.getInstance().queryViewShowList("", "", getServiceInfoModel().getLoginAccount(), new ResultCallBack<List<ViewGroupModel>>() {
            @Override
            public void onSuccess(List<ViewGroupModel> groups) {
                // The callback can arrive after the activity is gone. Returning here keeps it from
                // touching the views of a finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // The list is cleared even when the result is null or empty. In that case
                // viewGroups stays empty, while selectGroup, the adapter and the dot are left as
                // they were.
                viewGroups.clear();// 每次进来都清空列表
                if (groups != null && !groups.isEmpty()) {
                    viewGroups.addAll(groups);
                    // With no prior selection the first group becomes selected. Its broadcast goes
                    // out only if more than 10 s have passed since the last group broadcast; for
                    // example, a poll 8 s after the previous broadcast updates selectGroup
                    // silently.
                    if (selectGroup == null && groups.size() > 0) {
                        selectGroup = groups.get(0);
                        if (System.currentTimeMillis() - refreshGroupTime > 10 * 1000) {
                            refreshGroupTime = System.currentTimeMillis();
                            //发送广播处理数据
                            Intent intent = new Intent();
                            intent.setAction("broadcast.sobot.chat.group.list");
                            intent.putExtra("selectGroup", groups.get(0));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendBroadcast(intent);
                        }

                    } else {
                        // With a prior selection, the loop looks for the group with the same
                        // viewInfoId. selectGroup is replaced, and broadcast if the 10 s throttle
                        // allows, only when that group's conversation count changed. If the count
                        // is unchanged or no id matches, the old object is kept.
                        for (int i = 0; i < groups.size(); i++) {
                            if (selectGroup.getViewInfoId() != null && groups.get(i).getViewInfoId() != null
                                    && selectGroup.getViewInfoId().equals(groups.get(i).getViewInfoId())) {
                                if (selectGroup.getConversationCount() != groups.get(i).getConversationCount()) {
                                    selectGroup = groups.get(i);
                                    if (System.currentTimeMillis() - refreshGroupTime > 10 * 1000) {
                                        refreshGroupTime = System.currentTimeMillis();
                                        //发送广播处理数据
                                        Intent intent = new Intent();
                                        intent.setAction("broadcast.sobot.chat.group.list");
                                        intent.putExtra("selectGroup", selectGroup);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        sendBroadcast(intent);
                                    }
                                }
                                break;
                            }
                        }
                    }
                    // Refreshes the menu with the current selection and shows or hides the
                    // new-conversation dot by the selected group's count.
                    if (selectGroup != null) {
                        if (adapter != null) {
                            adapter.setData(viewGroups, selectGroup.getViewInfoId());
                        }
                        if (selectGroup.getConversationCount() > 0) {
                            chatChoupNew.setVisibility(View.VISIBLE);
                        } else {
                            chatChoupNew.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Failures are ignored here; the next poll or tap sends a new request.
            @Override
            public void onFailure(Exception e, String des) {
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }
        });
    }

    private void initObserverTag() {
        // The activity listens for the customer-center top event only when no top edge padding is
        // known yet. When padding is already set, the drawer's left menu just gets top and bottom
        // margins from the two padding values.
        if (SobotWidgetUtils.EDGEPADDINGTOP == 0) {
            hideObserver = new Observer<Boolean>() {
                @Override
                public void onChanged(Boolean aBoolean) {
                    //设置状态栏颜色
                    if (aBoolean) {
                        // On true the status bar turns white and the title area either shrinks to
                        // the padding height or is hidden. On false the status bar turns
                        // primary-dark and the area grows to the padding plus 44 dp, or is shown.
                        // EDGEPADDINGTOP is read again at event time, so a value set after
                        // registration is used.
                        StatusBarCompat.setStatusBarColor(HomeActivity.this, getResources().getColor(R.color.white));
                        if (SobotWidgetUtils.EDGEPADDINGTOP > 0) {
                            relative.getLayoutParams().height = SobotWidgetUtils.EDGEPADDINGTOP;
                        } else {
                            relative.setVisibility(View.GONE);
                        }

                    } else {
                        StatusBarCompat.setStatusBarColor(HomeActivity.this, getResources().getColor(R.color.c_primary_dark));
                        if (SobotWidgetUtils.EDGEPADDINGTOP > 0) {
                            relative.getLayoutParams().height = SobotWidgetUtils.EDGEPADDINGTOP
                                    + ScreenUtils.dip2px(MyApplication.context, 44f);
                        } else {
                            relative.setVisibility(View.VISIBLE);
                        }

                    }
                }
            };
            SobotLiveEventBus.get("costomer_center_top").observeForever(hideObserver);
        } else {
            if (title_left_menu != null) {
                // The cast requires title_left_menu to sit directly inside a DrawerLayout.
                DrawerLayout.LayoutParams params = (DrawerLayout.LayoutParams) title_left_menu.getLayoutParams();
                if (params != null) {
                    params.setMargins(0, SobotWidgetUtils.EDGEPADDINGTOP, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
                    title_left_menu.setLayoutParams(params);
                }
            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Missing service info or an expired token each trigger reLogin.
        if (getServiceInfoModel() == null) {
            reLogin();
        }
        if (!SobotLoginTools.getInstance().checkExpiresToken()) {
            reLogin();
        }
        long currentTime = System.currentTimeMillis();
        // Status checks run at most once per 480000 ms of resumes. Without service info the check
        // is delayed 5000 ms, because checkTackStatus returns at once while service info is null.
        // The timestamp is set only when that delayed check runs, so a resume within those 5 s
        // schedules another check.
        if (currentTime - lastCheckTackStatusTime > CHECK_TACK_STATUS_INTERVAL) {
            if (getServiceInfoModel() == null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkTackStatus();
                        lastCheckTackStatusTime = System.currentTimeMillis();
                    }
                }, 5000);

            } else {
                checkTackStatus();
                lastCheckTackStatusTime = currentTime;
            }

        }

        // The receiver stores a transfer push under "zhuanjieObj" when it arrives while the
        // activity is not active. On resume that push opens the transfer review screen with the
        // same extras the receiver uses for a live push.
        Object obj = SharedPreferencesUtil.getObjectByKey(getApplicationContext(), "zhuanjieObj");
        if (obj != null && obj instanceof PushMessageModel) {
            PushMessageModel result = (PushMessageModel) obj;
            Intent intent = new Intent(HomeActivity.this, TransferReivewActivity.class);
            intent.putExtra("cid", result.getCid());
            intent.putExtra("uid", result.getUid());
            intent.putExtra("tid", result.getNewAdminId());
            intent.putExtra("oldAdminId", result.getOldAdminId());
            intent.putExtra("groupId", "");
            intent.putExtra("groupName", "");
            // The title fills two placeholders: the previous agent's name first, then the user's
            // name.
            intent.putExtra("title", String.format(getString("app_transfer_dialog_tips"), result.getOldAdminName(), result.getUserName()));
            // A push with no reason text leaves the content empty.
            intent.putExtra("content", result.getReasonText() != null && !TextUtils.isEmpty(result.getReasonText().trim()) ? getString("app_transfer_reason") + result.getReasonText() : "");
            startActivity(intent);
        }
    }

    private void updateVersion() {
        // Checks the update URL; each of the three callbacks only writes a log line.
        VersionUtil.getInstance().checkVersion(this, BaseUrl.Url.getAppUpdateUrl(), new CheckCallback() {
            @Override
            public void update() {
                SobotLogUtil.i("update");
            }

            @Override
            public void noNewVersion() {
                SobotLogUtil.i("noNewVersion");
            }

            @Override
            public void cancelUpdate() {
                SobotLogUtil.i("noNewVersion");

            }
        });
    }

    private void syncData() {
        //发送广播处理数据
        Intent intent = new Intent();
        intent.setAction("broadcast.sobot.chat.group.list");
        intent.putExtra("selectGroup", selectGroup);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(intent);
    }

    private void initBottomBar() {
        // Hides both forward buttons, binds the badge and tab views, then decides from permissions
        // which tabs show. The NestRadioGroup listener is attached before any setChecked call, so
        // each setChecked below runs onCheckedChanged and sets up the title bar for that tab.
        mForwardButton.setVisibility(View.GONE);
        mForwardButton1.setVisibility(View.GONE);
        unread_msg_num = (TextView) findViewById(R.id.unread_msg_num);
        unread_work_order_msg_num = (TextView) findViewById(R.id.unread_work_order_msg_num);
        mineWorkOrderMsgFlag = (TextView) findViewById(R.id.unread_work_order_msg_num_mine);
        unread_work_order_msg_num.setVisibility(View.GONE);
        mineWorkOrderMsgFlag.setVisibility(View.GONE);
        custom_right_invite_num = (TextView) findViewById(R.id.custom_right_invite_num);

        rl_tip = (RelativeLayout) findViewById(R.id.rl_tip);
        rl_net_error = (RelativeLayout) findViewById(R.id.rl_net_error);
        rl_work_order = (RelativeLayout) findViewById(R.id.rl_work_order);
        rbTalk = (RadioButton) findViewById(R.id.rb_talk);
        // The talk tab starts highlighted, and onCheckedChanged recolors the labels as soon as any
        // tab is checked.
        rbTalk.setTextColor(Color.parseColor("#09AEB0"));
        rbSet = (RadioButton) findViewById(R.id.rb_set);
        rbWorkOrder = (RadioButton) findViewById(R.id.work_order);
        rb_customer_center = (RadioButton) findViewById(R.id.rb_customer_center);
        rb_monitor_center = (RadioButton) findViewById(R.id.rb_monitor_center);
        rbCall = (RadioButton) findViewById(R.id.rb_call);
        rbTelemarketing = (RadioButton) findViewById(R.id.rb_telemarketing);
        NestRadioGroup radiogroup = (NestRadioGroup) findViewById(R.id.radiogroup);
        radiogroup.setOnCheckedChangeListener(this);
        // 是否显示权限判断
        if (SobotPermissionManager.checkPermission(2)) {
            rb_monitor_center.setVisibility(View.VISIBLE);

        } else {
            rb_monitor_center.setVisibility(View.GONE);
        }

        if (SobotPermissionManager.isHasPermission("1611")) {
            rb_customer_center.setVisibility(View.VISIBLE);

        } else {
            rb_customer_center.setVisibility(View.GONE);
        }

        // 语音回呼话机坐席/普通坐席显示权限判断
        if (SobotPermissionManager.checkPermission(15)) {
            //坐席语音权限
            SobotServiceInfoModel serviceInfoModel = getServiceInfoModel();
            // With permission 15, the call tab shows only when service info exists and either a
            // center number is set or SettingUtils reports call V6 support for this service id;
            // telemarketing is then hidden. Without 15, permission "scc" shows telemarketing
            // alone. With neither, both tabs are hidden.
            if (serviceInfoModel != null) {
                if (!TextUtils.isEmpty(serviceInfoModel.getCenterNumber()) || SettingUtils.isSupportCallV6(getBaseActivity(), serviceInfoModel.getServiceId())) {//有能力值
                    rbCall.setVisibility(View.VISIBLE);
                    // Checking here already switches to the call tab. If the talk tab is visible,
                    // the default selection below checks talk later and that choice wins.
                    rbCall.setChecked(true);
                } else {
                    rbCall.setVisibility(View.GONE);
                }
            } else {
                rbCall.setVisibility(View.GONE);
            }
            rbTelemarketing.setVisibility(View.GONE);
        } else if (CallPermissionManager.isHasPermission("scc")) {
            //语音机器人权限
            rbTelemarketing.setVisibility(View.VISIBLE);
            rbTelemarketing.setChecked(true);
            rbCall.setVisibility(View.GONE);
        } else {
            rbTelemarketing.setVisibility(View.GONE);
            rbCall.setVisibility(View.GONE);
        }

        // 在线会话权限
        if (SobotPermissionManager.checkPermission(0)) {
            // Permission 0 controls the conversation tab and the status buttons. In either layout
            // the status button opens ChatStatusActivity.
            if (isChatGroup()) {
                chatStatusRight.setVisibility(View.VISIBLE);
                ivChatGroup.setVisibility(View.VISIBLE);
                chatStatusRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(HomeActivity.this, ChatStatusActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                chatStatus.setVisibility(View.VISIBLE);
                chatStatus.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(HomeActivity.this, ChatStatusActivity.class);
                        startActivity(intent);
                    }
                });
            }
            rbTalk.setVisibility(View.VISIBLE);
        } else {
            rbTalk.setVisibility(View.GONE);
            chatStatus.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
        }

        // 工单入口的显示
        if (SobotPermissionManager.checkPermission(1)) {
            // The work-order tab is hidden when every other main tab is present. Example: with
            // permissions 0, 1, 2 and "1611" plus a visible call or telemarketing tab, it is
            // hidden; remove any one of these and it shows. Without permission 1 it is always
            // hidden.
            if (SobotPermissionManager.checkPermission(0) && SobotPermissionManager.checkPermission(1)
                    && (rbCall.getVisibility() == View.VISIBLE || rbTelemarketing.getVisibility() == View.VISIBLE)
                    && SobotPermissionManager.isHasPermission("1611")
                    && SobotPermissionManager.checkPermission(2)) {
                rl_work_order.setVisibility(View.GONE);
            } else {
                rl_work_order.setVisibility(View.VISIBLE);
            }
        } else {
            rl_work_order.setVisibility(View.GONE);
        }
        // 设置默认选中的底部按钮
        if (rbTalk.getVisibility() == View.VISIBLE) {
            // The default tab follows a fixed order: talk, call, telemarketing, work order,
            // customer center, monitor center, settings. Choosing talk also checks the online
            // button, which runs the top-toggle listener and shows the online list. Settings is
            // the fallback even when it is hidden.
            rbTalk.setChecked(true);
            btn_group.check(R.id.btn_on_line);
        } else if (rbCall.getVisibility() == View.VISIBLE) {
            rbCall.setChecked(true);
        } else if (rbTelemarketing.getVisibility() == View.VISIBLE) {
            rbTelemarketing.setChecked(true);
        } else if (rl_work_order.getVisibility() == View.VISIBLE) {
            rbWorkOrder.setChecked(true);
        } else if (rb_customer_center.getVisibility() == View.VISIBLE) {
            rb_customer_center.setChecked(true);
        } else if (rb_monitor_center.getVisibility() == View.VISIBLE) {
            rb_monitor_center.setChecked(true);
        } else if (rbSet.getVisibility() == View.VISIBLE) {
            rbSet.setChecked(true);
        } else {
            rbSet.setChecked(true);
        }

        // 筛选按钮点击监听事件
        mForwardButton1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap with the current displayType, and then the
                // window behind it is dimmed to alpha 0.5.
                titlePopup = Utils.init_ShaiXuan(HomeActivity.this, displayType);
                titlePopup.setItemOnClickListener(shaiXuanListener, HomeActivity.this, null);
                titlePopup.show(mForwardButton1, 2);
                params.alpha = 0.5f;
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                getWindow().setAttributes(params);
            }
        });
        ChatUtils.getWorkOrderNotifi(null, this, mineWorkOrderMsgFlag, false);
    }

    @Override
    public void rightMethod() {
        // Reuses the titlePopup built by the filter button, anchors it to the title bar with a
        // second argument of 1, and dims the window the same way.
        titlePopup.show(findViewById(R.id.layout_bar), 1);
        // 修改背景色
        params.alpha = 0.5f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(params);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back only moves the whole task to the background, so this activity, its receiver and the
        // polling stay alive. An exception from moveTaskToBack is printed and the key is still
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 将应用移动到后台
            try {
                moveTaskToBack(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示fragment
     */
    private void display(Fragment displayFrag, String tag) {
        // Swaps the visible tab fragment; a null fragment is ignored. On the first call an
        // already-added instance is removed and then added again without animation. Later calls do
        // nothing when the same fragment is asked for again. Otherwise they show the new fragment,
        // or add it with animation, and then hide the old one, which keeps its state because it is
        // not removed.
        if (displayFrag == null) {
            return;
        }
        if (currentFragList == null) {
            if (displayFrag.isAdded()) {
                FragTools.removeFragmet(manager, displayFrag);
            }
            FragTools.addFragmet(manager, displayFrag, R.id.fl_conversation, tag);
            currentFragList = new ArrayList<Fragment>();
            currentFragList.add(displayFrag);
        } else {
            if (currentFragList.get(0) != displayFrag) {
                if (displayFrag.isAdded()) {
                    FragTools.showFragment(manager, displayFrag);
                } else {
                    FragTools.addFragmetWithAnim(manager, displayFrag, R.id.fl_conversation, tag);
                }
                FragTools.hideFragment(manager, currentFragList.get(0));
                currentFragList.clear();
                currentFragList.add(displayFrag);
            }
        }
    }

    // 底部按钮切换时改变状态
    private void setRadioButtonCheckedChanged(RadioButton radioButton) {
        // Hides every title-bar action and the top toggle and resets every tab label to the
        // default color, then highlights only the given tab. Callers then show whatever their tab
        // needs.
        custom_right_invite.setVisibility(View.GONE);
        custom_right_invite_num.setVisibility(View.GONE);
        mForwardButton.setVisibility(View.GONE);
        mForwardButton1.setVisibility(View.GONE);
        button_search.setVisibility(View.GONE);
        button_new_workorder.setVisibility(View.GONE);
        call_seat_status_img.setVisibility(View.GONE);
        this.showLeftView(0, false);
        this.showRightView(0, 0, false);
        top_radiogroup.setVisibility(View.GONE);
        setting_pc_info.setVisibility(View.GONE);
        rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        rbTalk.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        rbWorkOrder.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        rb_customer_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        rbCall.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        rbTelemarketing.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
        setCheckedTextColor(radioButton);
    }

    @Override
    protected void onDestroy() {
        // Stops the group polling first so no new request starts during teardown, then undoes
        // everything attached with observeForever or registerReceiver. All of it sits in one try
        // block, so an exception from any step skips the steps after it, including the preference
        // clear.
        super.onDestroy();
        if (mainHandler != null && requestChatGroup != null) {
            mainHandler.removeCallbacks(requestChatGroup);
        }
        try {
            if (hideObserver != null) {
                SobotLiveEventBus.get("costomer_center_top").removeObserver(hideObserver);
            }
            if (checkCallV6Load != null) {
                SobotLiveEventBus.get("sobot_livebus_check_callV6_is_load").removeObserver(checkCallV6Load);
            }
            if (openWODetails != null) {
                SobotLiveEventBus.get("crm_livebus_contact_records_open_wo_details").removeObserver(openWODetails);
            }
            if (openChatRoom != null) {
                SobotLiveEventBus.get("crm_livebus_contact_records_open_chatroom").removeObserver(openChatRoom);
            }
            if (invalidedToken != null) {
                SobotLiveEventBus.get("sobot_invalided_token").removeObserver(invalidedToken);
            }

            unregisterReceiver(receiver);
            SobotSharedPreferencesUtil.getInstance(this).clearAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUnReadNum(final int count) {
        // Posted through runOnUiThread, so it can be called from any thread. The count picks the
        // bubble: 5 shows "5" on bubble 1, 42 shows "42" on bubble 2 and 150 shows "99+" on bubble
        // 3. Zero or a negative count hides the badge.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    if (count <= 9) {
                        unread_msg_num.setBackgroundResource(R.drawable.message_bubble_1);
                        unread_msg_num.setText(count + "");
                    } else if (count <= 99) {
                        unread_msg_num.setBackgroundResource(R.drawable.message_bubble_2);
                        unread_msg_num.setText(count + "");
                    } else {
                        unread_msg_num.setBackgroundResource(R.drawable.message_bubble_3);
                        unread_msg_num.setText("99+");
                    }
                    unread_msg_num.setVisibility(View.VISIBLE);
                } else {
                    unread_msg_num.setVisibility(View.GONE);
                }
            }
        });

    }
    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * 设置等待人数显示
     */
    private void setLineUpUser(int userCount) {
        // In chat-group mode the queue count is never shown. Otherwise 50 shows "50" on the small
        // background, 120 shows "99+" on the large one, and 0 or less hides the badge.
        if (isChatGroup()) {
            custom_right_invite_num.setVisibility(View.GONE);
            return;
        }
        if (userCount > 0) {
            if (userCount <= 99) {
                custom_right_invite_num.setBackgroundResource(R.drawable.custom_right_invite_num_img_little);
                custom_right_invite_num.setText(userCount + "");
            } else {
                custom_right_invite_num.setBackgroundResource(R.drawable.custom_right_invite_num_img_big);
                custom_right_invite_num.setText("99+");
            }
            custom_right_invite_num.setVisibility(View.VISIBLE);
        } else {
            custom_right_invite_num.setVisibility(View.GONE);
        }
    }

    private void reLogin() {
        // Logs in again with the user name and password stored at login. On success with service
        // info it saves the user, reconnects the long connection with both socket addresses, tells
        // other screens to reload the avatar and restarts the keep-alive service. Success without
        // service info sets "reLogin", opens LoginActivity and finishes this activity. Any other
        // result code does nothing here.
        String userEmail = SharedPreferencesUtil.getStringData(this, "user_name", "");
        String userPwd = SharedPreferencesUtil.getStringData(this, "password", "");
        baselogin(userEmail, userPwd, new SobotResultBlock() {
            @Override
            public void resultBolok(SobotResultCode code, String msg, Object obj) {
                if (code == SobotResultCode.CODE_SUCCEEDED) {
                    SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                    if (user != null) {
                        saveUserInfo(user, false);
                        // 连接连接激活通道
                        connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
                        Intent resetHeadIntent = new Intent();
                        resetHeadIntent.setAction("custom_reset_user_head");
                        sendBroadcast(resetHeadIntent);
                        SobotMsgManager.startKeepAliveService(getApplicationContext());
                    } else {
                        //至少确保退出时状态一致
                        SharedPreferencesUtil.saveBooleanData(HomeActivity.this, "reLogin", true);
                        Intent intent = new Intent(HomeActivity.this, LoginActivity.class);
                        intent.putExtra("reLogin", true);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 设置顶部btn的颜色
     *
     * @param btn
     */
    private void setCheckedTextColor(RadioButton btn) {
        // Applies the highlight color used for the selected tab; a null button is ignored.
        if (btn != null) {
            btn.setTextColor(Color.parseColor("#09AEB0"));
        }
    }

    @Override
    public void onCheckedChanged(NestRadioGroup radioGroup, int checkedId) {
        // Each branch sets up the title bar, status buttons and action icons for one tab, recolors
        // the labels and calls display with that tab's fragment tag. The unread title and title
        // text are cleared first so the previous tab's text does not stay on screen.
        LogUtils.d("=========点击了======onCheckedChanged==");
        showUnreadMsgNum("", false);
        mTitleTextView.setText("");
        if (checkedId == R.id.rb_talk) {
            layout_titlebar.setVisibility(View.VISIBLE);
            checkService();
            call_seat_status_img_after_img.setVisibility(View.GONE);
            // While the history list is showing, the queue button and the unread badge are hidden.
            // Otherwise the queue button appears (except in chat-group mode) and a non-zero
            // mQueueCount refreshes the queue badge.
            if (btnHistory.isChecked()) {
                custom_right_invite.setVisibility(View.GONE);
                unread_msg_num.setVisibility(View.GONE);
            } else {
                if (!isChatGroup()) {
                    custom_right_invite.setVisibility(View.VISIBLE);
                }
                //自助服务接待人数
                if (mQueueCount != 0) {
                    unread_msg_num.setVisibility(View.VISIBLE);
                    setLineUpUser(mQueueCount);
                }
            }
            // Reading the stored status again refreshes both status buttons and connects or
            // disconnects the long connection to match it.
            getLoginStatus();
            if (isChatGroup()) {
                chatStatusRight.setVisibility(View.VISIBLE);
                ivChatGroup.setVisibility(View.VISIBLE);
            } else {
                chatStatus.setVisibility(View.VISIBLE);
            }
            button_search.setVisibility(View.GONE);
            setting_pc_info.setVisibility(View.GONE);
            button_new_workorder.setVisibility(View.GONE);
            mForwardButton.setVisibility(View.GONE);
            call_seat_status_img.setVisibility(View.GONE);
            ll_top_nomal.setVisibility(View.GONE);
            top_radiogroup.setVisibility(View.VISIBLE);
            setCheckedTextColor(rbTalk);
            rbCall.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbTelemarketing.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbWorkOrder.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_customer_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            // An empty currentFrag means no conversation list has been chosen yet, so the online
            // list is used.
            if (TextUtils.isEmpty(currentFrag)) {
                currentFrag = "online";
            }
            display(FragTools.getInstance(this, manager, currentFrag), currentFrag);
            // The queue button's listener is pointed back at QueueActivity because the
            // customer-center tab sends the same button to customer creation.
            custom_right_invite.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, QueueActivity.class);
                    startActivity(intent);
                }
            });
        } else if (checkedId == R.id.rb_set) {
            layout_titlebar.setVisibility(View.VISIBLE);
            call_seat_status_img_after_img.setVisibility(View.GONE);
            // 设置底部背景颜色改变
            setRadioButtonCheckedChanged(rbSet);
            chatStatus.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
            setting_pc_info.setVisibility(View.VISIBLE);
            rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            setTitle(R.string.setting);
            Fragment fragment = FragTools.getInstance(this, manager, "set");
            Bundle arguments = new Bundle();
            // isShowMyWordOrder is true exactly when the work-order tab is hidden.
            arguments.putBoolean("isShowMyWordOrder", rl_work_order.getVisibility() != View.VISIBLE);
            fragment.setArguments(arguments);
            display(fragment, "set");

        } else if (checkedId == R.id.work_order) {
            layout_titlebar.setVisibility(View.VISIBLE);
            call_seat_status_img_after_img.setVisibility(View.GONE);
            chatStatus.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
            custom_right_invite.setVisibility(View.GONE);
            custom_right_invite_num.setVisibility(View.GONE);
            mForwardButton.setVisibility(View.GONE);
            // Search shows only with permission "1227"; creating a work order is always offered on
            // this tab. Both open screens from the work-order module and show the message as a
            // toast on CODE_FAILED.
            if (SobotPermissionManager.isHasPermission("1227")) {
                button_search.setVisibility(View.VISIBLE);
            } else {
                button_search.setVisibility(View.GONE);
            }
            button_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotOrderApi.openSearchWorkOrder(HomeActivity.this, new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object data) {
                            if (code == SobotResultCode.CODE_FAILED) {
                                ToastUtil.showToast(HomeActivity.this, msg);
                            }
                        }
                    });
                }
            });
            button_new_workorder.setVisibility(View.VISIBLE);
            button_new_workorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotOrderApi.openCreateWorkOrder(HomeActivity.this, null, new SobotResultBlock() {
                        @Override
                        public void resultBolok(SobotResultCode code, String msg, Object data) {
                            if (code == SobotResultCode.CODE_FAILED) {
                                ToastUtil.showToast(HomeActivity.this, msg);
                            }
                        }
                    });
                }
            });
            setting_pc_info.setVisibility(View.GONE);
            top_radiogroup.setVisibility(View.GONE);
            setTitle(R.string.work_order_list);
            this.showLeftView(0, false);
            this.showRightView(0, 0, false);
            call_seat_status_img.setVisibility(View.GONE);
            setCheckedTextColor(rbWorkOrder);
            rbCall.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbTelemarketing.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbTalk.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_customer_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            display(FragTools.getInstance(this, manager, "workorder"), "workorder");
        } else if (checkedId == R.id.rb_customer_center) {
            layout_titlebar.setVisibility(View.VISIBLE);
            call_seat_status_img_after_img.setVisibility(View.GONE);
            // On this tab the queue button becomes a create-customer button (workFlag false), and
            // it stays hidden in chat-group mode.
            custom_right_invite.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    Intent intent = new Intent(HomeActivity.this, SobotCreateCustomerActivity.class);
                    intent.putExtra("workFlag", false);
                    startActivity(intent);
                }
            });
            top_radiogroup.setVisibility(View.GONE);
            chatStatus.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
            if (!isChatGroup()) {
                custom_right_invite.setVisibility(View.VISIBLE);
            }
            custom_right_invite_num.setVisibility(View.GONE);
            setting_pc_info.setVisibility(View.GONE);
            mForwardButton.setVisibility(View.GONE);
            button_search.setVisibility(View.GONE);
            button_new_workorder.setVisibility(View.GONE);
            call_seat_status_img.setVisibility(View.GONE);
            setTitle(R.string.customer_source_customer_center);
            setCheckedTextColor(rb_customer_center);
            rbCall.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbTelemarketing.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbWorkOrder.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbTalk.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            display(FragTools.getInstance(this, manager, "customer_center"), "customer_center");

        } else if (checkedId == R.id.rb_monitor_center) {
            chatStatus.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
            layout_titlebar.setVisibility(View.VISIBLE);
            call_seat_status_img_after_img.setVisibility(View.GONE);
            setRadioButtonCheckedChanged(rb_monitor_center);
            rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            setTitle(R.string.monitor_center);
            display(FragTools.getInstance(HomeActivity.this, manager, "monitor_center"), "monitor_center");
        } else if (checkedId == R.id.rb_call) {
            // The call tabs hide the whole title bar and show the seat-status icon instead.
            layout_titlebar.setVisibility(View.GONE);
            call_seat_status_img_after_img.setVisibility(View.VISIBLE);
            setRadioButtonCheckedChanged(rbCall);
            SobotServiceInfoModel serviceInfoModel = getServiceInfoModel();
            if (serviceInfoModel != null) {
                // Call version 6 selects the V6 fragment. With no service info nothing new is
                // displayed and the previous fragment stays visible; the telemarketing branch
                // below follows the same rule.
                if (SettingUtils.getCallVersion(this, serviceInfoModel.getServiceId()) == 6) {
                    display(FragTools.getInstance(HomeActivity.this, manager, "callV6Fragment"), "callV6Fragment");
                } else {
                    display(FragTools.getInstance(HomeActivity.this, manager, "callFragment"), "callFragment");
                }
            }
            chatStatus.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
        } else if (checkedId == R.id.rb_telemarketing) {
            layout_titlebar.setVisibility(View.GONE);
            call_seat_status_img_after_img.setVisibility(View.VISIBLE);
            setRadioButtonCheckedChanged(rbTelemarketing);
            if (getServiceInfoModel() != null) {
                display(FragTools.getInstance(HomeActivity.this, manager, "telemarketing"), "telemarketing");
            }
            chatStatus.setVisibility(View.GONE);
            ivChatGroup.setVisibility(View.GONE);
            chatStatusRight.setVisibility(View.GONE);
        }
    }

    /**
     * 切换顶部指标按钮(在线、历史)
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        LogUtils.d("=======home==onCheckedChanged==");
        // Online and history swap the selected and plain backgrounds and text colors between the
        // two buttons. Online also restores the queue button and badge from mQueueCount, while
        // history hides both. Each sets currentFrag and shows that list.
        checkService();
        if (checkedId == R.id.btn_on_line) {
            if (!isChatGroup()) {
                custom_right_invite.setVisibility(View.VISIBLE);
            }
            //自助服务接待人数
            if (mQueueCount != 0) {
                custom_right_invite_num.setVisibility(View.VISIBLE);
                setLineUpUser(mQueueCount);
            } else {
                custom_right_invite_num.setVisibility(View.GONE);
            }
            mForwardButton.setVisibility(View.GONE);
            button_search.setVisibility(View.GONE);
            button_new_workorder.setVisibility(View.GONE);
            if (isChatGroup()) {
                ivChatGroup.setVisibility(View.VISIBLE);
                chatStatusRight.setVisibility(View.VISIBLE);
            } else {
                chatStatus.setVisibility(View.VISIBLE);
            }
            btnOnline.setBackgroundResource(R.drawable.btn_on_line_shape_selector);
            btnOnline.setTextColor(getResources().getColor(R.color.sobot_wenzi_green_to_black_color));
            btnHistory.setTextColor(getResources().getColor(R.color.sobot_white_wenzi_color));
            btnHistory.setBackgroundResource(R.drawable.btn_history_shape_selector);
            top_radiogroup.setVisibility(View.VISIBLE);
            ll_top_nomal.setVisibility(View.GONE);
            currentFrag = "online";
            this.showLeftView(0, false);
            this.showRightView(0, 0, false);
            setCheckedTextColor(rbTalk);
            rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbWorkOrder.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_customer_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            display(FragTools.getInstance(this, manager, currentFrag), currentFrag);
        } else if (checkedId == R.id.btn_history) {
            custom_right_invite.setVisibility(View.GONE);
            custom_right_invite_num.setVisibility(View.GONE);
            mForwardButton.setVisibility(View.GONE);
            button_search.setVisibility(View.GONE);
            button_new_workorder.setVisibility(View.GONE);
            if (isChatGroup()) {
                ivChatGroup.setVisibility(View.VISIBLE);
                chatStatusRight.setVisibility(View.VISIBLE);
            } else {
                chatStatus.setVisibility(View.VISIBLE);
            }
            btnHistory.setBackgroundResource(R.drawable.btn_on_line_shape_selector);
            btnHistory.setTextColor(getResources().getColor(R.color.sobot_wenzi_green_to_black_color));
            btnOnline.setTextColor(getResources().getColor(R.color.sobot_white_wenzi_color));
            btnOnline.setBackgroundResource(R.drawable.btn_history_shape_selector);
            this.showLeftView(0, false);
            this.showRightView(0, 0, false);
            setCheckedTextColor(rbTalk);
            currentFrag = "history";
            rbSet.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rbWorkOrder.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_customer_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            rb_monitor_center.setTextColor(getResources().getColor(R.color.sobot_bottom_text_color));
            display(FragTools.getInstance(this, manager, currentFrag), currentFrag);
        }
    }

    /**
     * 刷新工单按钮的红点
     */
    private void refreshWorkOrderBtnStatus() {
        // The red dot follows a boolean stored under ChatUtils' work-order unread key and stays
        // hidden when none is stored.
        boolean isShow = SharedPreferencesUtil.getBooleanData(this, ChatUtils.getWorkOrderUnReadKey(),
                false);
        unread_work_order_msg_num.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * Last status code read from "onlineStatus"; only getLoginStatus uses it.
     */
    private String loingStatus;

    /**
     * 获取用户在线状态
     */
    private void getLoginStatus() {
        // Reads the status code stored under "onlineStatus", or "0" when none is stored. Codes "0"
        // to "7" each choose an icon and a label. Any other value gets the offline icon and label,
        // so for example "9" shows offline and disconnects.
        loingStatus = SharedPreferencesUtil.getStringData(this, "onlineStatus", "0");
        Drawable statusDrableable = null;
        switch (loingStatus) {
            case "0"://离线
            default:
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_offline);
                break;
            case "1"://在线
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_online);
                break;
            case "2"://忙碌
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_busy);
                break;
            case "3"://小休
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_other);
                break;
            case "4"://培训
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_other);
                break;
            case "5"://会议
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_other);
                break;
            case "6"://就餐
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_other);
                break;
            case "7"://活动
                statusDrableable = getResources().getDrawable(R.drawable.custom_service_other);
                break;
        }
        if (statusDrableable != null) {
            // 这一步必须要做,否则不会显示.
            statusDrableable.setBounds(0, 0, statusDrableable.getMinimumWidth(), statusDrableable.getMinimumHeight());
            chatStatus.setCompoundDrawables(statusDrableable, null, null, null);
            chatStatusRight.setCompoundDrawables(statusDrableable, null, null, null);
        }
        int statusText = R.string.custom_offline;
        switch (loingStatus) {
            case "0":
                statusText = R.string.custom_offline;
                break;
            case "1":
                statusText = R.string.custom_online;
                break;
            case "2":
                statusText = R.string.custom_busy;
                break;
            case "3":
                statusText = R.string.custom_little_rest;
                break;
            case "4":
                statusText = R.string.custom_training;
                break;
            case "5":
                statusText = R.string.custom_metting;
                break;
            case "6":
                statusText = R.string.custom_dining;
                break;
            case "7":
                statusText = R.string.custom_activi;
                break;
        }
        chatStatus.setText(statusText);
        chatStatusRight.setText(statusText);

        // An offline status drops the long connection, and any other status calls checkService.
        // The background is set only on the status button of the current layout.
        if (statusText == R.string.custom_offline) {
            // 断开长连接
            disconnChannel();
            if (isChatGroup()) {
                chatStatusRight.setBackground(getResources().getDrawable(R.drawable.btn_chat_status_offline));
            } else {
                chatStatus.setBackground(getResources().getDrawable(R.drawable.btn_chat_status_offline));
            }
        } else {
            checkService();
            if (isChatGroup()) {
                chatStatusRight.setBackground(getResources().getDrawable(R.drawable.btn_chat_status_online));
            } else {
                chatStatus.setBackground(getResources().getDrawable(R.drawable.btn_chat_status_online));
            }
        }
    }

    /**
     * 退出登录并跳转到登录页
     */
    private void exitAndToLogin() {
        // Tears down the session before opening login. It destroys any floating call windows
        // (errors ignored so teardown continues), then clears login info and permissions, the
        // silent-login flag and the unread badge. It also drops the long connection, keep-alive
        // and push alias, pending HTTP calls tagged with this activity, the call SDK state, chat
        // user info, the API host and the library preference store. SINGLE_TOP with CLEAR_TOP
        // finishes activities above an existing LoginActivity.
        try {
            if (SobotFloatWindow.get("call_status") != null) {
                SobotFloatWindow.destroy("call_status");
            }
            if (SobotFloatWindow.get("call_tip_float") != null) {
                SobotFloatWindow.destroy("call_tip_float");
            }
        } catch (Exception e) {
        }

        SobotLoginTools.getInstance().clearLoginInfo();
        SobotPermissionManager.clearInstance();
        SharedPreferencesUtil.saveBooleanData(HomeActivity.this, "isSlientLogin", false);
        setUnReadNum(0);
        // 断开长连接
        disconnChannel();
        //友盟停止推送
        SobotMsgManager.stopKeepAliveService(getBaseActivity());
        UmengUtils.deleteUmengAlias(MyApplication.context);
        SobotOkHttpUtils.getInstance().cancelTag(this);
        ZCSobotCallApi.disConnnet(this);
        ZCSobotCallApi.clearJanusDate(this);
        ZCSobotApi.outCurrentUserZCLibInfo(this, "");

        //域名重置成默认的域名
        BaseUrl.resetHost(getBaseActivity());
        SobotSharedPreferencesUtil.getInstance(HomeActivity.this).clearAll();
        com.sobot.custom.utils.CommonUtils.exitSobotApp();
        Intent login = new Intent(MyApplication.context, LoginActivity.class);
        login.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(login);
    }

    /*
     * 注册广播
     */
    private void registBroadCast() {
        // Registers the receiver as not exported, so other apps cannot send to it. Each observer
        // is created only while its field is null, so repeated registration reuses the same
        // instance that onDestroy removes.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.sobot.custom.msg");
        myIntentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myIntentFilter.addAction("com.sobot.custom.synChronous.users");
        myIntentFilter.addAction("com.sobot.custom.online.BUSY.switch");
        myIntentFilter.addAction("WORK_ORDER_HAVE_MSG");
        myIntentFilter.addAction("broadcast_gone_mine_right_badge");
        myIntentFilter.addAction("sobot_back_to_front_changed");
        myIntentFilter.addAction("sobot_broadcast_session_timeout");
        myIntentFilter.addAction("sobot_broadcast_call_problem");
        myIntentFilter.addAction("sobot_exit_go_to_login");//退出登录
        myIntentFilter.addAction("call_open_wordorder");//打开工单详情
        registerReceiver(this.receiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);

        if (null == checkCallV6Load) {
            checkCallV6Load = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // When call version 6 applies and the V6 fragment has not been added yet,
                    // checking the call tab makes onCheckedChanged display it. If it is already
                    // added, nothing changes.
                    SobotServiceInfoModel serviceInfoModel = getServiceInfoModel();
                    if (serviceInfoModel != null) {
                        if (SettingUtils.getCallVersion(HomeActivity.this, serviceInfoModel.getServiceId()) == 6) {
                            Fragment displayFrag = FragTools.getInstance(HomeActivity.this, manager, "callV6Fragment");
                            if (!displayFrag.isAdded()) {
                                rbCall.setChecked(true);
                            }
                        }
                    }
                }
            };
        }
        SobotLiveEventBus.get("sobot_livebus_check_callV6_is_load").observeForever(checkCallV6Load);

        if (openWODetails == null) {
            openWODetails = new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    // Opens a work-order detail only when logged in and the id is not empty;
                    // failures are shown as a toast.
                    if (getServiceInfoModel() != null && SobotStringUtils.isNoEmpty(s)) {
                        SobotOrderApi.openOrderDetail(HomeActivity.this, s, new SobotResultBlock() {
                            @Override
                            public void resultBolok(SobotResultCode code, String msg, Object data) {
                                if (code == SobotResultCode.CODE_FAILED) {
                                    ToastUtil.showToast(HomeActivity.this, msg);
                                }
                            }
                        });
                    }
                }
            };
        }
        if (invalidedToken == null) {
            invalidedToken = new Observer<Map>() {
                @Override
                public void onChanged(Map map) {
                    // Sets lastSessionTimeoutTime first, so a timeout broadcast within 2000 ms is
                    // skipped. Without service info nothing more happens. Otherwise login info is
                    // cleared; with stored credentials the user goes to KickedActivity with
                    // isTokenfailure, and without them the full exitAndToLogin teardown runs.
                    lastSessionTimeoutTime = System.currentTimeMillis();
                    SharedPreferencesUtil.saveBooleanData(getBaseActivity(), "isSlientLogin", false);
                    if (SobotLoginTools.getInstance().getServiceInfo() != null) {
                        String userEmail = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
                        String userPwd = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
                        SobotLoginTools.getInstance().clearLoginInfo();
                        if (SobotStringUtils.isNoEmpty(userEmail) && SobotStringUtils.isNoEmpty(userPwd)) {
                            // 断开长连接
                            disconnChannel();
                            //被踢下线
                            Intent intent = new Intent(HomeActivity.this, KickedActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("isTokenfailure", true);
                            startActivity(intent);
                        } else {
                            exitAndToLogin();
                        }
                    }
                }
            };
        }
        SobotLiveEventBus.get("sobot_invalided_token").observeForever(invalidedToken);
        SobotLiveEventBus.get("crm_livebus_contact_records_open_wo_details").observeForever(openWODetails);

        if (openChatRoom == null) {
            openChatRoom = new Observer<Map>() {
                @Override
                public void onChanged(Map map) {
                    // Builds a UserInfo from whichever of visitorId, uname and source the map
                    // holds. lastCid and uid are also saved to preferences, and the chat room
                    // opens in "history" mode with an empty staff id. Each value present must be a
                    // String because of the casts.
                    if (getServiceInfoModel() != null && map != null) {
                        Intent intent = new Intent(HomeActivity.this, ChatRoomActivity.class);
                        Bundle bundle = new Bundle();
                        UserInfo userInfo = new UserInfo();
                        if (map.containsKey("visitorId")) {
                            String id = (String) map.get("visitorId");
                            userInfo.setId(id);
                        }
                        if (map.containsKey("uname")) {
                            String uname = (String) map.get("uname");
                            userInfo.setUname(uname);
                        }
                        if (map.containsKey("source")) {
                            String source = (String) map.get("source");
                            userInfo.setSource(source);
                        }
                        if (map.containsKey("lastCid")) {
                            String lastCid = (String) map.get("lastCid");
                            userInfo.setLastCid(lastCid);
                            SharedPreferencesUtil.saveStringData(HomeActivity.this, "lastCid", lastCid);
                        }
                        if (map.containsKey("uid")) {
                            String uid = (String) map.get("uid");
                            SharedPreferencesUtil.saveStringData(HomeActivity.this, "uid", uid);
                        }
                        userInfo.setStaffId("");
                        bundle.putSerializable("userInfo", userInfo);
                        bundle.putString("flag", "history");
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }
                }
            };
        }
        SobotLiveEventBus.get("crm_livebus_contact_records_open_chatroom").observeForever(openChatRoom);
    }

    /**
     * 检查是否变成离线了
     */
    private void checkTackStatus() {
        // Does nothing without service info or permission 0. The request is posted 200 ms later
        // through a new Handler, which binds to the calling thread's looper, so callers must run
        // on a looper thread; here every caller runs on the main thread.
        if (getServiceInfoModel() == null) {
            return;
        }
        if (SobotPermissionManager.checkPermission(0)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    HttpManager.getInstance().getAdminInfo(HomeActivity.this, new JsonCallback<SobotResponse<AdminStatusInfoModel>>() {
                        @Override
                        public void onSuccess(Response<SobotResponse<AdminStatusInfoModel>> response) {
                            // A response with isOnline 1 and a non-zero status first syncs again
                            // and checks the service, then validates the session. With source 2
                            // and from 2, the stored "onlineStatus" must equal adminstatus and,
                            // when both values are known, the system version must match. Any
                            // mismatch, or any other source/from pair, goes to goToKickedActivity.
                            // Any other online or status values cause no action.
                            if (response != null && response.body() != null && response.body().data != null) {
                                AdminStatusInfoModel adminStatusInfoModel = response.body().data;
                                if (adminStatusInfoModel.getIsOnline() == 1 && adminStatusInfoModel.getStatus() != 0) {
                                    String onlineStatus = SharedPreferencesUtil.getStringData(HomeActivity.this, "onlineStatus", "");
                                    syncData();
                                    checkService();
                                    if (adminStatusInfoModel.getSource() == 2 && adminStatusInfoModel.getFrom() == 2) {
                                        // Example: stored "1" and server "2" leads to the kicked
                                        // screen. An empty system value on either side skips the
                                        // version comparison.
                                        if (!onlineStatus.equals(adminStatusInfoModel.getAdminstatus())
                                        ) {
                                            goToKickedActivity("座席当前的状态跟返回的状态不一致时,response:" + adminStatusInfoModel.toString());
                                        } else {
                                            String systemVersion = VersionUtils.getSystemVersion(HomeActivity.this);
                                            if (!TextUtils.isEmpty(adminStatusInfoModel.getSystem())
                                                    && !TextUtils.isEmpty(systemVersion) && !systemVersion.equals(adminStatusInfoModel.getSystem())
                                            ) {
                                                goToKickedActivity("手机系统版本不一致,response:" + adminStatusInfoModel.toString());
                                            }
                                        }
                                    } else {
                                        goToKickedActivity("渠道不是app 或者 来源不是安卓,response:" + adminStatusInfoModel.toString());
                                    }
                                }
                            } else {
                                syncData();
                                checkService();
                            }
                        }

                        // A failed request is treated like an empty one: sync again and check the
                        // service, with no logout.
                        @Override
                        public void onError(Response<SobotResponse<AdminStatusInfoModel>> response) {
                            super.onError(response);
                            syncData();
                            checkService();
                        }
                    });
                }
            }, 200);
        }
    }

    private void goToKickedActivity(String des) {
        // Builds a diagnostic line, reports it as the "android_token_problem" analytics event and
        // then clears login info. The line is built from the inside out: the stored "user_name"
        // value, the short token and des, then the current time in front, then manufacturer and
        // model in front with no separator. KickedActivity opens only when a user name and
        // password are stored; otherwise the screen stays where it is.
        String userEmail = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
        String userPwd = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
        String loginToken = "";
        String custom = "";
        if (getServiceInfoModel() != null) {
            loginToken = SharedPreferencesUtil.getStringData(this, "user_name", "");
            String token = getServiceInfoModel().getToken();
            custom += (loginToken + "，" + "登录token:" + CommonUtils.getShortToken(token) + "，" + des);
        } else {
            custom += "home中getUser为空，" + SobotStringUtils.checkStringIsNull(userEmail) + "," + des;
        }
        custom = SobotDateUtil.getCurrentTime() + "，" + custom;
        //手机信息
        try {
            custom = Build.MANUFACTURER + " " + Build.MODEL + custom;
        } catch (Exception e) {
        }
        Map<String, Object> map = new HashMap<>();
        map.put("httpinfo", custom);
        LogUtils.d("用户下线：" + map.toString());
        MobclickAgent.onEventObject(getBaseActivity(), "android_token_problem", map);

        SobotLoginTools.getInstance().clearLoginInfo();
        if (SobotStringUtils.isNoEmpty(userEmail) && SobotStringUtils.isNoEmpty(userPwd)) {
            //被踢下线
            Intent intent = new Intent(HomeActivity.this, KickedActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("isTokenfailure", true);
            intent.putExtra("httpinfo", custom);
            startActivity(intent);
        }
    }

    /*
     * 广播接收器
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action is tested by its own if, so one intent could run several blocks; only
            // the push-message block can return early.
            LogUtils.i("HomeActivity-->广播是   ：" + intent.getAction());
            // 会话超时退出
            if ("sobot_broadcast_session_timeout".equals(intent.getAction())) {
                // Debounced by lastSessionTimeoutTime: a second timeout within 2000 ms, or one
                // right after the invalid-token observer, is dropped. The report uses the sender's
                // "httpinfo" text when present, adds account and short token in front when logged
                // in, and then the time.
                long nowTime = System.currentTimeMillis() - lastSessionTimeoutTime;
                if (nowTime > 2000) {
                    lastSessionTimeoutTime = System.currentTimeMillis();
                    //会话超时
                    SharedPreferencesUtil.saveBooleanData(context, "isSlientLogin", false);
                    String custom = intent.getStringExtra("httpinfo");
                    if (TextUtils.isEmpty(custom)) {
                        custom = "HomeActivity-->用户下线广播   ：" + intent.getAction();
                    }
                    if (getServiceInfoModel() != null) {
                        String loginAccount = SharedPreferencesUtil.getStringData(HomeActivity.this, "user_name", "");
                        custom = loginAccount + ",登录token:" + CommonUtils.getShortToken(getServiceInfoModel().getToken()) + "," + custom;
                    }
                    custom = SobotDateUtil.getCurrentTime() + "," + custom;
                    Map<String, Object> map = new HashMap<>();
                    map.put("httpinfo", custom);
                    LogUtils.d("用户下线：" + map.toString());
                    MobclickAgent.onEventObject(getBaseActivity(), "android_token_problem", map);
                    String userEmail = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
                    String userPwd = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
                    SobotLoginTools.getInstance().clearLoginInfo();
                    // With stored credentials the user goes to KickedActivity together with the
                    // report; without them the full exitAndToLogin teardown runs.
                    if (SobotStringUtils.isNoEmpty(userEmail) && SobotStringUtils.isNoEmpty(userPwd)) {
                        // 断开长连接
                        disconnChannel();
                        //被踢下线
                        Intent intent_close = new Intent(HomeActivity.this, KickedActivity.class);
                        intent_close.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent_close.putExtra("isTokenfailure", true);
                        intent_close.putExtra("httpinfo", custom);
                        startActivity(intent_close);
                    } else {
                        exitAndToLogin();
                    }
                }
            }

            // Call problems are only reported to analytics, with the account in front when logged
            // in and then the time. A missing "callinfo" extra is joined in as the text "null".
            if ("sobot_broadcast_call_problem".equals(intent.getAction())) {
                String custom = intent.getStringExtra("callinfo");
                if (getServiceInfoModel() != null) {
                    String loginAccount = SharedPreferencesUtil.getStringData(HomeActivity.this, "user_name", "");
                    custom = loginAccount + "," + custom;
                }
                custom = SobotDateUtil.getCurrentTime() + "," + custom;
                Map<String, Object> map = new HashMap<>();
                map.put("callinfo", custom);
                MobclickAgent.onEventObject(getBaseActivity(), "sobot_app_call_problem", map);
            }

            // 客服状态切换的广播
            if ("com.sobot.custom.online.BUSY.switch".equals(intent.getAction())) {
                // 刷新在线状态
                getLoginStatus();
            }

            //退出登录
            if ("sobot_exit_go_to_login".equals(intent.getAction())) {
                // Follows the same report and kick-or-exit path as the session timeout but without
                // the 2000 ms debounce, so every such broadcast is acted on.
                String custom = "HomeActivity-->收到广播：sobot_exit_go_to_login";
                if (getServiceInfoModel() != null) {
                    String loginAccount = SharedPreferencesUtil.getStringData(HomeActivity.this, "user_name", "");
                    custom = loginAccount + ",登录token:" + CommonUtils.getShortToken(getServiceInfoModel().getToken()) + "," + custom;
                }
                custom = SobotDateUtil.getCurrentTime() + "," + custom;
                Map<String, Object> map = new HashMap<>();
                map.put("httpinfo", custom);
                MobclickAgent.onEventObject(getBaseActivity(), "android_token_problem", map);
                SharedPreferencesUtil.saveBooleanData(context, "isSlientLogin", false);
                String userEmail = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
                String userPwd = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
                SobotLoginTools.getInstance().clearLoginInfo();
                if (SobotStringUtils.isNoEmpty(userEmail) && SobotStringUtils.isNoEmpty(userPwd)) {
                    // 断开长连接
                    disconnChannel();
                    //被踢下线
                    Intent intent_close = new Intent(HomeActivity.this, KickedActivity.class);
                    intent_close.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent_close.putExtra("isTokenfailure", true);
                    intent_close.putExtra("httpinfo", custom);
                    startActivity(intent_close);
                } else {
                    exitAndToLogin();
                }
            }

            //跳转到工单详情
            if ("call_open_wordorder".equals(intent.getAction())) {
                String orderId = intent.getStringExtra("orderId");
                if (!TextUtils.isEmpty(orderId)) {
                    SobotOrderApi.openOrderDetail(HomeActivity.this, orderId, null);
                }
            }

            // 当接受系统的广播是 网络状态改变的广播 进行业务处理
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                //网络变化
                if (Util.hasNetWork(context.getApplicationContext())) {
                    // 有网
                    rl_tip.setVisibility(View.GONE);
                    // When the network returns, both banners are hidden and a status check runs
                    // 2000 ms later. checkTackStatus has no throttle of its own, so each reconnect
                    // broadcast leads to one check.
                    rl_net_error.setVisibility(View.GONE);
                    LogUtils.d("网络状态：有网了");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 获取账户信息
                            checkTackStatus();
                        }
                    }, 2000);
                } else {
                    // 没有网
                    rl_tip.setVisibility(View.VISIBLE);
                    rl_net_error.setVisibility(View.VISIBLE);
                }
                // Only counts connectivity broadcasts.
                networkChangeCount++;
            }

            if (intent.getAction().equals("com.sobot.custom.msg")) {
                // Push payloads arrive as JSON in "msgContent" and are parsed into
                // PushMessageModel; empty content or a null parse result does nothing.
                String msgContent = intent.getStringExtra("msgContent");
                if (!StringUtils.isEmpty(msgContent)) {
                    PushMessageModel result = GsonUtil.jsonToPushMsg(msgContent);
                    LogUtils.d("======result===="+ (result==null));
                    if (result != null) {
                        // Every type except 111 goes through the queue and group handling. Type
                        // 110 with a positive count stores it and shows the tip. The badge is
                        // updated only while no network error is shown: in normal mode only on the
                        // talk tab's online list, while chat-group mode refreshes the groups
                        // instead. Type 110 with count 0 clears the count and hides the tip and
                        // badge.
                        if (result.getType() != 111) {
                            //设置等待接待人数
                            if (result.getType() == 110 && result.getCount() > 0) {
                                rl_tip.setVisibility(View.VISIBLE);
                                mQueueCount = result.getCount();
                                if (rl_net_error.getVisibility() == View.GONE) {
                                    if (!isChatGroup()) {
                                        if (rbTalk.isChecked() && !TextUtils.isEmpty(currentFrag) && currentFrag.equals("online")) {
                                            setLineUpUser(mQueueCount);// 接待人数
                                        }
                                    } else {
                                        requestChatGroup();
                                    }

                                }
                            } else if (result.getType() == 110 && result.getCount() == 0) {
                                mQueueCount = result.getCount();
                                rl_tip.setVisibility(View.GONE);
                                custom_right_invite_num.setVisibility(View.GONE);
                            }
                            // In chat-group mode, types 102, 108 and 154 refresh the groups and
                            // return before the unread recount at the end. They fall through when
                            // no group is selected or when the selected group's mark is 1.
                            if ((result.getType() == 102 || result.getType() == 108 || result.getType() == 154
                            ) && isChatGroup()) {
                                if (selectGroup != null && selectGroup.getMark() != 1) {
                                    requestChatGroup();
                                    return;
                                }
                            }
                        }
                        // Type 109 with any status other than "1" forces a logout. It reports the
                        // event and turns off silent login, then shuts down the long connection,
                        // keep-alive, push alias, tagged HTTP calls and the call SDK before
                        // clearing login info.
                        if (result.getType() == 109 && !result.getStatus().equals("1")) {
                            String custom = "HomeActivity-->后台推送消息：109，退出登录";
                            if (getServiceInfoModel() != null) {
                                String loginAccount = SharedPreferencesUtil.getStringData(HomeActivity.this, "user_name", "");
                                custom = loginAccount + ",登录token:" + CommonUtils.getShortToken(getServiceInfoModel().getToken()) + "," + custom;
                            }
                            custom = SobotDateUtil.getCurrentTime() + "," + custom;
                            Map<String, Object> map = new HashMap<>();
                            map.put("httpinfo", custom);
                            MobclickAgent.onEventObject(getBaseActivity(), "android_token_problem", map);

                            SharedPreferencesUtil.saveBooleanData(context, "isSlientLogin", false);
                            // 断开长连接
                            disconnChannel();
                            //后台推送的踢出
                            //友盟停止推送
                            SobotMsgManager.stopKeepAliveService(context);
                            UmengUtils.deleteUmengAlias(MyApplication.context);
                            SobotOkHttpUtils.getInstance().cancelTag(HomeActivity.this);
                            ZCSobotCallApi.disConnnet(HomeActivity.this);
                            ZCSobotCallApi.clearJanusDate(HomeActivity.this);
                            SobotLoginTools.getInstance().clearLoginInfo();
                            //后台运行且未锁屏时跳转被踢页面，否则直接回到登录页
                            if (Utils.isBackground(getApplicationContext()) && !Utils.isScreenLock(getApplicationContext())) {
                                Intent kickedIntent = new Intent(HomeActivity.this, KickedActivity.class);
                                kickedIntent.putExtra("custom_kick_status", result.getStatus());
                                kickedIntent.putExtra("httpinfo", custom);
                                kickedIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(kickedIntent);
                            } else {
                                com.sobot.custom.utils.CommonUtils.exitSobotApp();
                                Intent login = new Intent(MyApplication.context, LoginActivity.class);
                                login.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(login);
                            }


                        }
                        // Type 124 opens the transfer review at once while the activity is active.
                        // Otherwise the push is saved under "zhuanjieObj" for onResume to open.
                        if (result.getType() == 124) {
                            LogUtils.d("====home=收到转接====");
                            if (isActive) {
                                Intent reviewIntent = new Intent(HomeActivity.this, TransferReivewActivity.class);
                                reviewIntent.putExtra("cid", result.getCid());
                                reviewIntent.putExtra("uid", result.getUid());
                                reviewIntent.putExtra("tid", result.getNewAdminId());
                                reviewIntent.putExtra("oldAdminId", result.getOldAdminId());
                                reviewIntent.putExtra("groupId", "");
                                reviewIntent.putExtra("groupName", "");
                                reviewIntent.putExtra("title", String.format(getString("app_transfer_dialog_tips"), result.getOldAdminName(), result.getUserName()));
                                reviewIntent.putExtra("content", result.getReasonText() != null && !TextUtils.isEmpty(result.getReasonText().trim()) ? getString("app_transfer_reason") + result.getReasonText() : "");
                                startActivity(reviewIntent);
                            } else {
                                SharedPreferencesUtil.saveObject(getApplicationContext(), "zhuanjieObj", result);
                            }

                        }

                        //被承接了
                        if (result.getType() == 125) {
                            // State "1" shows the success toast and sends
                            // com.sobot.custom.transfer with the uid so the transfer list reloads.
                            // Any other non-empty state shows the rejection toast with the new
                            // agent's name, and an empty state does nothing.
                            if (!TextUtils.isEmpty(result.getState())) {
                                if ("1".equals(result.getState())) {
                                    //被承接了
                                    showSuccessToast(result.getUserName() + getString("app_transfer_received"));
                                    //刷新转接列表页面
                                    Intent refreshIntent = new Intent();
                                    refreshIntent.setAction("com.sobot.custom.transfer");
                                    refreshIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    refreshIntent.putExtra("uid", result.getUid());
                                    sendBroadcast(refreshIntent);
                                } else {
                                    showCustomToast(result.getNewAdminName() + getString("app_transfer_rejected_to_you"));
                                }
                            }
                        }


                        //判断最后本地未发送成功通知核对
                        if (result.getType() == 117) {
                            // Type 117 records the user's message id as undelivered for that uid.
                            // Types 103 and 154 add to the message cache, and 127 retracts from
                            // it.
                            MsgManager.getInstance().addUndelivered(result.getUid(), result.getUserMsgId());
                        }
                        if (result.getType() == 103 || result.getType() == 154) {
                            MsgCacheManager.getInstance().addPushMessageModel(result);
                        }
                        if (result.getType() == 127) {
                            MsgCacheManager.getInstance().retractMessageModel(result);
                        }
                        // After any parsed push that did not return early, the badge is recomputed
                        // from the cache total rather than incremented, and the conversation list
                        // is told to refresh its unread counts.
                        int count = MsgCacheManager.getInstance().getTotalUnReadMsgCount();
                        setUnReadNum(count);
                        //刷新消息列表
                        Intent updateIntent = new Intent("com.sobot.custom.online_update_unread");
                        sendBroadcast(updateIntent);
                    }
                }
            }

            // 服务器返回的人工技能组的用户数接收广播
            if (intent.getAction().equals("com.sobot.custom.synChronous.users")) {
                // The count from "paidui" (0 when absent) replaces mQueueCount. A non-zero count
                // shows the badge and the tip, and zero hides both; setLineUpUser still hides the
                // badge in chat-group mode.
                mQueueCount = intent.getIntExtra("paidui", 0);
                //自助服务接待人数
                if (mQueueCount != 0) {
                    custom_right_invite_num.setVisibility(View.VISIBLE);
                    setLineUpUser(mQueueCount);
                    rl_tip.setVisibility(View.VISIBLE);
                } else {
                    rl_tip.setVisibility(View.GONE);
                    custom_right_invite_num.setVisibility(View.GONE);
                }
            }
            if (intent.getAction().equals("com.sobot.custom.chatroom_update_unread")) {
                int count = intent.getIntExtra("count", 0);
                if (count > 0) {
                    chatChoupNew.setVisibility(View.VISIBLE);
                } else {
                    chatChoupNew.setVisibility(View.GONE);
                }
            }
            // 如果有工单消息的广播
            if (intent.getAction().equals("WORK_ORDER_HAVE_MSG")) {
                refreshWorkOrderBtnStatus();
            }
            // 我的工单角标显示
            if (intent.getAction().equals("broadcast_gone_mine_right_badge")) {
                // The "mine" work-order badge follows the isShow extra and stays hidden when the
                // extra is absent.
                boolean isShow = intent.getBooleanExtra("isShow", false);
                mineWorkOrderMsgFlag.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
            // Coming back to the foreground checks the status again without the 480000 ms throttle
            // used by onResume.
            if (intent.getAction().equals("sobot_back_to_front_changed")) {
                checkTackStatus();
            }
        }
    };
    boolean isInRelogin = false;
    int networkChangeCount = 0;

    private void queryAdminInfo() {
        // Stores profile fields in preferences. The max accept count is stored as a string, so 5
        // becomes "5". A null data payload leaves the earlier values in place.
        HttpManager.getInstance().queryAdminInfo(HomeActivity.this, new JsonCallback<SobotResponse<AdminInfoModel>>() {
            @Override
            public void onSuccess(Response<SobotResponse<AdminInfoModel>> response) {
                AdminInfoModel adminInfoModel = response.body().data;
                if (adminInfoModel != null) {
                    SharedPreferencesUtil.saveStringData(HomeActivity.this, "nick_name", adminInfoModel.getNickName());
                    SharedPreferencesUtil.saveStringData(HomeActivity.this, "staff_name", adminInfoModel.getStaffName());
                    SharedPreferencesUtil.saveStringData(HomeActivity.this, "tel", adminInfoModel.getTel());
                    SharedPreferencesUtil.saveStringData(HomeActivity.this, "max_service_count", "" + adminInfoModel.getMaxAccept());
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard, then launches the home screen instead of finishing, so this activity
        // stays in the back stack.
        KeyboardUtil.hideKeyboard(getCurrentFocus());
        Intent i = new Intent("android.intent.action.MAIN");
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addCategory("android.intent.category.HOME");
        startActivity(i);
    }

    private void upLoadFile() {
        // Reads the stored "frame_key_time" in ms and uses the current time when none is stored,
        // so with no stored value the difference is about 0 and nothing is uploaded. The monitor
        // uploads only when the elapsed time exceeds the constant 1557628928 ms. A stored value
        // that is not a number makes Long.valueOf throw.
        String saveTime = SharedPreferencesUtil.getStringData(this, "frame_key_time", System.currentTimeMillis()
                + "");
        long time = Long.valueOf(saveTime);
        if (System.currentTimeMillis() - time > 1557628928L) {
            FrameSkipMonitor.getInstance().UpLoadFile(this);
        }
    }

}
