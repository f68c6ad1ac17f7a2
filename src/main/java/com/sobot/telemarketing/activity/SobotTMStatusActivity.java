/*
 * Drives the in-call screen for telemarketing calls, both calls the agent places and calls that
 * arrive. Call progress comes as STOMP events on a live event bus. Each event is filtered by
 * message ID plus content, and then processStompMessage switches on its ID, usually storing a
 * status code in currentStatus and calling one of the layout methods ending in UI. If no live
 * event arrives within two seconds, the page replays the STOMP client's cached events instead. A
 * one-second runnable drives three elapsed-time counters, and minimize packs the whole call state
 * into JSON held by a floating window, whose click relaunches this page with that state as intent
 * extras that init reads back.
 */
package com.sobot.telemarketing.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Observer;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.model.CallCurrentStatusModel;
import com.sobot.callbase.model.CallNumberCity;
import com.sobot.callbase.model.CallStompMsgModel;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.SobotAgentStatusInfo;
import com.sobot.callbase.model.SobotCallEvent;
import com.sobot.callbase.model.SobotCallStatusEntity;
import com.sobot.callbase.model.SobotEventAgentLogin;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callbase.utils.CallFastClickUtils;
import com.sobot.callbase.utils.HomeWatcher;
import com.sobot.callbase.widget.floatwindow.FloatingWindowPermissionUtil;
import com.sobot.callbase.widget.floatwindow.IFloatWindow;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.SobotTMOpenApi;
import com.sobot.telemarketing.constant.SobotTMCallStage;
import com.sobot.telemarketing.janus.SobotTMJanusSipPhoneUtils;
import com.sobot.telemarketing.model.SobotTMCustomerModel;
import com.sobot.telemarketing.sip.SobotTMSipUtils;
import com.sobot.telemarketing.utils.SobotTMConstant;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.permission.SobotPermissionTipDialog;
import com.sobot.widget.ui.statusbar.SobotStatusBarUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds one call's state in fields shared by the event handler, the layout methods and minimize.
 * While the page lives, the three duration counters are whole seconds. Between minimize and the
 * relaunched page they travel as start timestamps in milliseconds, and currentStatus decides which
 * layout init rebuilds.
 */
public class SobotTMStatusActivity extends SobotTMBaseActivity implements View.OnClickListener {
    private static final Logger log = LoggerFactory.getLogger(SobotTMStatusActivity.class);

    private ImageView iv_retract;
    private TextView mTvNick, mTvNum;
    private TextView tv_address;
    private TextView mTvStatus;
    private TextView tv_transfer_from_nick;
    private TextView tv_consult_you;
    private TextView tv_phone_call_you;
    private TextView tv_seats_nick;
    private TextView tv_seats_status;
    private TextView tv_seats_time;
    private TextView tv_user_card_nick;
    private TextView tv_user_card_status;
    private TextView tv_user_card_time;
    private TextView tv_user_card_num;
    private TextView tv_user_card_address;
    private LinearLayout mLlNum1, mLlNum2, mLlNum3, mLlNum4, mLlNum5, mLlNum6, mLlNum7, mLlNum8, mLlNum9, mLlNum10, mLlNum11, mLlNum12, ll_hang_up, ll_meau_first, ll_meau;
    private TextView tv_mute;
    /**
     * Number from the num extra. When present it is the number dialled and is also sent as
     * privacyNumber in the request's userData, while mScreenNum is what the header shows.
     */
    private String mNum;
    /**
     * Number shown in the header; initData falls back to mNum when the screenNum extra is empty.
     */
    private String mScreenNum;
    private TextView tv_hold, tv_on_speakerphone;
    private TextView tv_keyword;
    /**
     * Label that the timer prints in front of callDuration, for example the ringing or in-call
     * text. The layout methods and the hold button replace it.
     */
    private String mStatus;
    private Handler mHandler;
    /**
     * True for a call this page places (isCallOut extra, default true). It picks callout over
     * initCallInData and plain over sticky delivery of bus messages.
     */
    private boolean isCall;
    private LinearLayout ll_hung_accept, call_hang_up_ll, call_accept_ll;
    private LinearLayout ll_head;
    private TableLayout tl_keyword;
    private TextView tv_keyword_number;
    private LinearLayout ll_seats;
    private LinearLayout ll_user_card;
    private ImageView iv_accept, iv_hang_up, iv_exit;
    private TextView tv_exit;
    /**
     * Call mode read from shared preferences, 3 when nothing is saved. When it equals
     * CALL_MODEL_PHONE the speaker button is greyed out and ringingOrDialing switches to phoneUI.
     */
    int callWay;
    private LinearLayout ll_user_info;
    private TextView tv_user_info;
    private TextView tv_follow_up_records;
    private LinearLayout ll_follow_up_records;
    private View v_num_split;
    private View v_service_summary_split;
    private String recordId;
    private String campaignId;
    private int dialCount;
    /**
     * Task contact status, forwarded unchanged to the task detail page and through the floating
     * window state.
     */
    private int status;
    private int taskFromType;
    private String contactName;
    private ArrayList<CallTaskDetailsModel> taskRecordList;
    /**
     * Customer match result set by searchCustomByType: 0 when the number search finds nobody, 1
     * for one match or a known customerId, 2 for several, and -1 until then. It is passed to the
     * details page.
     */
    private int userInfoType = -1;
    /**
     * Session description of an incoming call, handed to SobotTMSipUtils.accept when the agent
     * answers; it is re-read from every new intent.
     */
    String incomimgJsep;
    /**
     * Incoming call kind from the intent; only the value 1 makes initCallInData draw the screen
     * from the stored event.
     */
    private int inComingcallType;
    /**
     * Last handled event ID and content. minimize stores them, and a restored page passes them to
     * ringingOrDialing to redraw the ringing or dialing header.
     */
    private String mStompMessageID;
    private String mStompMessageContent;
    private SobotServiceInfoModel serviceVo;
    private LinearLayout ll_userinfo_summary_bg;
    /**
     * From the isAutoAccept extra; init then answers the incoming call right after drawing it.
     */
    boolean isAutoAccept = false;

    HomeWatcher mHomeWatcher;

    /**
     * Ticks once per second. It reposts itself first, then prints each counter and increments it
     * afterwards, so a counter at 65 shows 01:05 and becomes 66. onDestroy sets it to null, which
     * makes the null-guarded restarts in init, initCallInData and ringingOrDialing skip it.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.postDelayed(this, 1 * 1000);
            tv_user_card_time.setText(formatCallTimeDuration(userDuration++));
            tv_seats_time.setText(formatCallTimeDuration(thirdDuration++));
            mTvStatus.setText(TextUtils.isEmpty(mStatus) ? "" : mStatus + " " + formatCallTimeDuration(callDuration++));
        }
    };
    private String callId;
    private String callType;
    /**
     * Elapsed seconds of the main call shown in mTvStatus, reset on EventEstablished and by
     * ringingOrDialing.
     */
    private long callDuration = 0;
    /**
     * Elapsed seconds for the customer card and the second agent's card shown during consult,
     * conference and the intrusionUI layout.
     */
    private long userDuration = 0;
    private long thirdDuration = 0;
    private String customerId = "";
    private String customerAddress = "";
    private String customerNick = "";
    private String customerPhone = "";
    private String privacyNumber = "";
    private String _otherAgentName = "";
    private String _thirdAgentName = "";
    /**
     * Toggle flags for the keypad panel, speaker, hold and mute; each click flips its flag. The
     * last three travel through minimize and the intent extras, so a restored page redraws those
     * buttons in init.
     */
    private boolean isShowKeywordOn = false;
    private boolean isSpeakerphoneOn = false;
    private boolean isHoldOn = false;
    private boolean isMuteOn = false;
    private boolean callRunning;
    /**
     * Call start time in milliseconds from the callDurationStart extra; initCallInData hands it to
     * ringingOrDialing, which turns it into elapsed seconds.
     */
    long callDurationStart;
    /**
     * Start timestamps in milliseconds that minimize derives from the counters as now minus
     * seconds times 1000; init turns them back into seconds.
     */
    private long currentCallDuration = 0;
    private long currentUserDuration = 0;
    private long currentThirdDuration = 0;
    /**
     * Screen state code: -1 none yet, 0 ringing, 1 dialing, 2 being consulted, 3 single-step
     * transfer, 4 in call, 5 consult accepted, 6 conference, 7 transfer, 8 phone mode and 9 the
     * intrusionUI layout. init switches on it when restoring, and minimize does nothing while it
     * is -1.
     */
    private int currentStatus = -1;
    /**
     * 用于去重的消息ID集合
     */
    private Set<String> processedMessageIds = new HashSet<>();
    /**
     * 最后收到livedata消息的时间
     */
    private long lastMessageReceivedTime = 0;
    /**
     * 消息超时阈值（毫秒），如果超过这个时间没收到livedata消息，从缓存获取
     */
    private static final long MESSAGE_TIMEOUT_THRESHOLD = 2000;
    /**
     * 消息检查任务
     */
    private Handler messageCheckHandler = new Handler();
    /**
     * Built once by initMessageCheckTask; it keeps rescheduling itself only until the first live
     * event arrives.
     */
    private Runnable messageCheckRunnable;

    /**
     * 观察者实例
     */
    private Observer stompMsgObserver;
    /**
     * Receives a reconnect count from the reconnect-end channel; only a count of 7 closes the
     * page.
     */
    private Observer stompReConnectEndObserver;

    /**
     * 是否正在从缓存获取消息
     */
    private boolean isUsingCacheMessages = false;

    /**
     * 是否已经上传过日志
     */
    private boolean isUploadLog = false;

    /**
     * 观察者是否已注册
     */
    private boolean isObserversRegistered = false;


    /**
     * Launch intent for a call the agent places. isCallOut true routes init to callout, which
     * dials num and shows screenNum.
     */
    public static Intent initIntent(Context context, String num, String screenNum) {
        Intent intent = new Intent(context, SobotTMStatusActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("screenNum", screenNum);
        intent.putExtra("isCallOut", true);
        return intent;
    }

    /**
     * Launch intent for an incoming or resumed call. isCallOut false routes init to initCallInData
     * unless a currentStatus extra is present, and it makes the message observer sticky so the
     * last posted event is delivered on registration.
     */
    public static Intent initCallMeIntent(Context context, String num) {
        Intent intent = new Intent(context, SobotTMStatusActivity.class);
        intent.putExtra("num", num);
        intent.putExtra("isCallOut", false);
        return intent;
    }

    /**
     * Only tints the status bar. Any exception from the colour lookup is swallowed so the page
     * still opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            SobotStatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.call_status_gradient_start));
        } catch (Exception e) {
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_call_status;
    }

    /**
     * Reached when an existing instance receives the floating window's SINGLE_TOP and CLEAR_TOP
     * intent. setIntent must run first because init reads every value through getIntent.
     * init(false) then redraws from the new extras without sending another call request.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        incomimgJsep = getIntent().getStringExtra("incomimgJsep");
        isAutoAccept = getIntent().getBooleanExtra("isAutoAccept", false);
        callDurationStart = getIntent().getLongExtra("callDurationStart", 0);
        // 重新注册观察者
        registerStompObservers();
        init(false);
    }

    /**
     * Finds every view and wires the clicks. Mute, hold and keypad start disabled, and only the
     * in-call layout methods enable them. The permission checks at the end decide which of these
     * buttons are visible at all.
     */
    @Override
    protected void initView() {
        View ll_root_view = this.findViewById(R.id.ll_root_view);
        int targetSdkVersion = SobotWidgetUtils.getTargetSdkVersion(this);
        // Only on API 35 devices with a target SDK of at least 35, where the window draws edge to
        // edge, does the root get a fixed top padding so the header clears the status bar.
        if (ll_root_view != null && Build.VERSION.SDK_INT >= 35 && targetSdkVersion >= 35) {
            ViewCompat.setOnApplyWindowInsetsListener(ll_root_view, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                    insets.getSystemWindowInsets();
                    /** 为顶部UI应用内边距，避免与状态栏重叠 */
                    ll_root_view.setPadding(0, SobotWidgetUtils.EDGEPADDINGTOP, 0, 0);
                    return insets;
                }
            });
        }

        // 创建一个HomeWatcher并设置一个OnHomePressedListener的匿名内部类的实例
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(this);
        }

        // Pressing Home goes through closeBack. The call is minimized into the floating window, or
        // the overlay permission dialog is shown, instead of the page just leaving the screen.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                closeBack();
            }

            @Override
            public void onHomeLongPressed() {

            }
        });

        // 启动HomeWatcher
        mHomeWatcher.startWatch();
        // Default label until an event or a restore picks a state.
        mStatus = getString(R.string.call_in_call);
        mHandler = new Handler();
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        iv_retract = this.findViewById(R.id.iv_retract);
        iv_retract.setOnClickListener(this);
        mTvNick = this.findViewById(R.id.tv_nick);
        mTvNum = this.findViewById(R.id.tv_num);
        v_num_split = this.findViewById(R.id.v_num_split);
        tv_address = this.findViewById(R.id.tv_address);
        mTvStatus = this.findViewById(R.id.tv_status);
        tv_transfer_from_nick = this.findViewById(R.id.tv_transfer_from_nick);
        tv_consult_you = this.findViewById(R.id.tv_consult_you);
        tv_phone_call_you = this.findViewById(R.id.tv_phone_call_you);
        ll_seats = this.findViewById(R.id.ll_seats);
        tv_seats_nick = this.findViewById(R.id.tv_seats_nick);
        tv_seats_status = this.findViewById(R.id.tv_seats_status);
        tv_seats_time = this.findViewById(R.id.tv_seats_time);
        ll_user_card = this.findViewById(R.id.ll_user_card);
        tv_user_card_nick = this.findViewById(R.id.tv_user_card_nick);
        tv_user_card_status = this.findViewById(R.id.tv_user_card_status);
        tv_user_card_time = this.findViewById(R.id.tv_user_card_time);
        tv_user_card_num = this.findViewById(R.id.tv_user_card_num);
        tv_user_card_address = this.findViewById(R.id.tv_user_card_address);

        ll_hung_accept = this.findViewById(R.id.ll_hung_accept);
        call_hang_up_ll = this.findViewById(R.id.call_hang_up_ll);
        iv_hang_up = this.findViewById(R.id.iv_hang_up);
        call_accept_ll = this.findViewById(R.id.call_accept_ll);
        iv_accept = this.findViewById(R.id.iv_accept);

        call_accept_ll.setOnClickListener(this);
        call_hang_up_ll.setOnClickListener(this);

        tv_exit = this.findViewById(R.id.tv_exit);
        iv_exit = this.findViewById(R.id.iv_exit);


        ll_head = this.findViewById(R.id.ll_head);
        tl_keyword = this.findViewById(R.id.tl_keyword);
        tv_keyword_number = this.findViewById(R.id.tv_keyword_number);

        mLlNum1 = this.findViewById(R.id.ll_num_1);
        mLlNum2 = this.findViewById(R.id.ll_num_2);
        mLlNum3 = this.findViewById(R.id.ll_num_3);
        mLlNum4 = this.findViewById(R.id.ll_num_4);
        mLlNum5 = this.findViewById(R.id.ll_num_5);
        mLlNum6 = this.findViewById(R.id.ll_num_6);
        mLlNum7 = this.findViewById(R.id.ll_num_7);
        mLlNum8 = this.findViewById(R.id.ll_num_8);
        mLlNum9 = this.findViewById(R.id.ll_num_9);
        mLlNum10 = this.findViewById(R.id.ll_num_10);
        mLlNum11 = this.findViewById(R.id.ll_num_11);
        mLlNum12 = this.findViewById(R.id.ll_num_12);
        mLlNum1.setOnClickListener(this);
        mLlNum2.setOnClickListener(this);
        mLlNum3.setOnClickListener(this);
        mLlNum4.setOnClickListener(this);
        mLlNum5.setOnClickListener(this);
        mLlNum6.setOnClickListener(this);
        mLlNum7.setOnClickListener(this);
        mLlNum8.setOnClickListener(this);
        mLlNum9.setOnClickListener(this);
        mLlNum10.setOnClickListener(this);
        mLlNum11.setOnClickListener(this);
        mLlNum12.setOnClickListener(this);

        ll_meau = this.findViewById(R.id.ll_meau);
        ll_meau_first = this.findViewById(R.id.ll_meau_first);
        ll_hang_up = this.findViewById(R.id.ll_hang_up);
        ll_hang_up.setOnClickListener(this);
        tv_mute = this.findViewById(R.id.tv_mute);
        tv_mute.setOnClickListener(this);
        // Disabled until duringCallUI, acceptConsultationUI or one of the other call layouts turns
        // them on for a connected call.
        tv_mute.setClickable(false);
        tv_mute.setEnabled(false);
        tv_hold = this.findViewById(R.id.tv_hold);
        tv_hold.setOnClickListener(this);
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        tv_on_speakerphone = this.findViewById(R.id.tv_on_speakerphone);
        tv_on_speakerphone.setOnClickListener(this);
        tv_keyword = this.findViewById(R.id.tv_keyword);
        tv_keyword.setOnClickListener(this);
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);

        ll_userinfo_summary_bg = this.findViewById(R.id.ll_userinfo_summary_bg);
        v_service_summary_split = this.findViewById(R.id.v_service_summary_split);
        ll_user_info = this.findViewById(R.id.ll_user_info);
        tv_user_info = this.findViewById(R.id.tv_user_info);
        tv_follow_up_records = this.findViewById(R.id.tv_follow_up_records);
        ll_follow_up_records = this.findViewById(R.id.ll_follow_up_records);
        ll_user_info.setOnClickListener(this);
        ll_follow_up_records.setOnClickListener(this);

        //判断hold按钮是否有权限展示和可用
        if (CallPermissionManager.isHasPermission("scc-dht-bchbcqx")) {
            tv_hold.setVisibility(View.VISIBLE);
        } else {
            tv_hold.setVisibility(View.GONE);
        }
        //判断mute按钮是否有权限展示和可用
        if (CallPermissionManager.isHasPermission("scc-dht-jyhjyqx")) {
            tv_mute.setVisibility(View.VISIBLE);
        } else {
            tv_mute.setVisibility(View.GONE);
        }
        //坐席信息配置和小结记录配置都没有权限，则去掉背景
        if (CallPermissionManager.isHasPermission("scc-thxq-xzkh") || CallPermissionManager.isHasPermission("scc-thxq-gjjl")) {
            ll_userinfo_summary_bg.setBackgroundColor(getResources().getColor(R.color.call_userinfo_summary_bg));
        } else {
            ll_userinfo_summary_bg.setBackgroundColor(0);
        }
    }

    // 最小化
    private void minimize() {
        if (currentStatus == -1) {
            return;
        }
        IFloatWindow iFloatWindow = SobotFloatWindow.get("call_status");
        // The counters become start timestamps so time keeps running while minimized. For example,
        // 75 seconds at time T is stored as T-75000, and init at T+10000 computes
        // (T+10000-(T-75000))/1000 = 85.
        currentCallDuration = System.currentTimeMillis() - (callDuration * 1000);
        currentUserDuration = System.currentTimeMillis() - (userDuration * 1000);
        currentThirdDuration = System.currentTimeMillis() - (thirdDuration * 1000);
        CallCurrentStatusModel callCurrentStatusModel = new CallCurrentStatusModel();
        callCurrentStatusModel.setCustomerAddress(customerAddress);
        callCurrentStatusModel.setCustomerId(customerId);
        callCurrentStatusModel.setCustomerNick(customerNick);
        callCurrentStatusModel.setIncomimgJsep(incomimgJsep);
        callCurrentStatusModel.setCustomerPhone(customerPhone);
        callCurrentStatusModel.setPrivacyNumber(privacyNumber);
        callCurrentStatusModel.set_otherAgentName(_otherAgentName);

        callCurrentStatusModel.setCurrentCallDuration(currentCallDuration);
        callCurrentStatusModel.setCurrentUserDuration(currentUserDuration);
        callCurrentStatusModel.setCurrentThirdDuration(currentThirdDuration);
        callCurrentStatusModel.setCurrentStatus(currentStatus);
        callCurrentStatusModel.setStompMessageID(mStompMessageID);
        callCurrentStatusModel.setStompMessageContent(mStompMessageContent);
        callCurrentStatusModel.setInComingcallType(inComingcallType);

        callCurrentStatusModel.setSpeakerphoneOn(isSpeakerphoneOn);
        callCurrentStatusModel.setHoldOn(isHoldOn);
        callCurrentStatusModel.setMuteOn(isMuteOn);

        callCurrentStatusModel.setCallId(callId);
        callCurrentStatusModel.setCallType(callType);
        callCurrentStatusModel.setRecordId(recordId);
        callCurrentStatusModel.setCampaignId(campaignId);
        callCurrentStatusModel.setDialCount(dialCount);
        callCurrentStatusModel.setStatus(status);
        callCurrentStatusModel.setTaskFromType(taskFromType);
        callCurrentStatusModel.setContactName(contactName);
        callCurrentStatusModel.setTaskRecordList(taskRecordList);
        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
        // 如果未创建悬浮球
        if (iFloatWindow == null) {
            SobotFloatWindow.B floatWindow = SobotFloatWindow.with(getApplicationContext())
                    .setView(R.layout.tm_float_window)
                    .setTag("call_status")
                    .setX(0, 0.73f)
                    .setY(1, 0.2f)
                    .setMoveType(SobotFloatWindow.MOVE_SLIDE)
                    .setMoveStyle(500, new BounceInterpolator())
                    .setDesktopShow(true);
            floatWindow.build();
            SobotFloatWindow.get("call_status").show();
        } else {
            // 显示浮动窗口
            iFloatWindow.show();
        }
        // 获取浮动窗口的视图
        View statusFloatView = SobotFloatWindow.get("call_status").getView();
        // 获取隐藏的TextView
        TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
        // 将字符串设置为隐藏的TextView的文本
        if (tv_data != null && !SobotStringUtils.isEmpty(callCurrentStatusModelStr)) {
            tv_data.setText(callCurrentStatusModelStr);
        }
        TextView fStatusTV = statusFloatView.findViewById(R.id.tv_call_statue);
        // The floating window shows the current status label, for example the in-call text.
        fStatusTV.setText(mStatus);
        // Runs after this page has finished. It restores the fields from the stored JSON, copies
        // them into extras of a fresh intent, starts the page again, and then destroys the window.
        statusFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 先注册观察者
                registerStompObservers();

                // 发送恢复消息
                CallStompMsgModel resumeMsg = new CallStompMsgModel();
                resumeMsg.setStompMessageID("FLOAT_WINDOW_RESUME");
                resumeMsg.setStompMessageContent("Resume from float window at " + System.currentTimeMillis());
                // Posting this marker makes it the latest message on the bus. processStompMessage
                // drops this ID, so a sticky observer on the relaunched page receives it without
                // acting on it.
                SobotLiveEventBus.get("receive_stomp_msg").post(resumeMsg);

                Intent intent = initCallMeIntent(getSobotBaseActivity(), "");
                // With CLEAR_TOP and SINGLE_TOP, an instance of this page already at the top of
                // the task receives the intent in onNewIntent instead of a second copy being
                // created.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                if (tv_data != null && !SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                    // If the JSON does not parse, the fields keep their current values and the
                    // extras are built from those.
                    CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                    if (callCurrentStatusModel != null) {
                        customerAddress = callCurrentStatusModel.getCustomerAddress();
                        customerId = callCurrentStatusModel.getCustomerId();
                        customerNick = callCurrentStatusModel.getCustomerNick();
                        incomimgJsep = callCurrentStatusModel.getIncomimgJsep();
                        customerPhone = callCurrentStatusModel.getCustomerPhone();
                        privacyNumber = callCurrentStatusModel.getPrivacyNumber();
                        _otherAgentName = callCurrentStatusModel.get_otherAgentName();
                        currentCallDuration = callCurrentStatusModel.getCurrentCallDuration();
                        currentUserDuration = callCurrentStatusModel.getCurrentUserDuration();
                        currentThirdDuration = callCurrentStatusModel.getCurrentThirdDuration();
                        currentStatus = callCurrentStatusModel.getCurrentStatus();
                        mStompMessageID = callCurrentStatusModel.getStompMessageID();
                        mStompMessageContent = callCurrentStatusModel.getStompMessageContent();
                        inComingcallType = callCurrentStatusModel.getInComingcallType();

                        callCurrentStatusModel.isSpeakerphoneOn();
                        callCurrentStatusModel.isHoldOn();
                        callCurrentStatusModel.isMuteOn();
                        callId = callCurrentStatusModel.getCallId();
                        callType = callCurrentStatusModel.getCallType();
                        recordId = callCurrentStatusModel.getRecordId();
                        campaignId = callCurrentStatusModel.getCampaignId();
                        dialCount = callCurrentStatusModel.getDialCount();
                        status = callCurrentStatusModel.getStatus();
                        taskFromType = callCurrentStatusModel.getTaskFromType();
                        contactName = callCurrentStatusModel.getContactName();
                        taskRecordList = callCurrentStatusModel.getTaskRecordList();

                    }
                }


                intent.putExtra("customerAddress", customerAddress);
                intent.putExtra("customerId", customerId);
                intent.putExtra("customerNick", customerNick);
                intent.putExtra("incomimgJsep", incomimgJsep);
                intent.putExtra("customerPhone", customerPhone);
                intent.putExtra("privacyNumber", privacyNumber);
                intent.putExtra("_otherAgentName", _otherAgentName);
                intent.putExtra("currentCallDuration", currentCallDuration);
                intent.putExtra("currentUserDuration", currentUserDuration);
                intent.putExtra("currentThirdDuration", currentThirdDuration);
                intent.putExtra("currentStatus", currentStatus);
                intent.putExtra("stompMessageID", mStompMessageID);
                intent.putExtra("stompMessageContent", mStompMessageContent);
                intent.putExtra("inComingcallType", inComingcallType);

                intent.putExtra("isSpeakerphoneOn", isSpeakerphoneOn);
                intent.putExtra("isHoldOn", isHoldOn);
                intent.putExtra("isMuteOn", isMuteOn);
                intent.putExtra("callId", callId);
                intent.putExtra("callType", callType);

                intent.putExtra("recordId", recordId);
                intent.putExtra("campaignId", campaignId);
                intent.putExtra("dialCount", dialCount);
                intent.putExtra("status", status);
                intent.putExtra("taskFromType", taskFromType);
                intent.putExtra("contactName", contactName);
                Bundle bundle = new Bundle();
                // The task list travels as a Serializable extra, so its element type has to remain
                // serializable.
                bundle.putSerializable("taskRecordList", taskRecordList);
                intent.putExtras(bundle);
                SobotLogUtils.i("点击通话浮层时 currentStatus=======" + currentStatus);
                // 跳转到目标Activity
                startActivity(intent);
                // 销毁浮动窗口
                if (SobotFloatWindow.get("call_status") != null) {
                    SobotFloatWindow.destroy("call_status");
                }

            }
        });

        // The page closes after minimizing; the floating window's click brings it back.
        finish();
    }

    /**
     * The result of the overlay settings screen (request 4100) is not inspected; the permission is
     * checked again on the next click.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches in two passes. The first goes by view ID for user info, follow-up records, the
     * ringing hang-up and accept; the second goes by view identity for retract, the keypad, the
     * in-call hang-up and the toggles. The two sets name different views, so at most one branch
     * acts per click.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_user_info) {
            // Opening another page leaves the call in the floating window, so overlay permission
            // is needed first. Without it, the dialog's right button opens the system overlay
            // settings for this package.
            if (!FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getSobotBaseActivity())) {
                SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotBaseActivity(), getString(R.string.call_str_floating_permissions), getString(R.string.call_str_floating_tip), new SobotPermissionTipDialog.ClickViewListener() {
                    @Override
                    public void clickRightView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getSobotBaseActivity().getPackageName()));
                        startActivityForResult(intent, 4100);

                    }

                    @Override
                    public void clickLeftView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                // 最小化
                minimize();
                // Task calls (recordId set) open the task contact page and other calls open the
                // call details page. The defaultIndex here differs from the follow-up branch
                // below, which passes 1 for the summary records.
                if (!SobotStringUtils.isEmpty(recordId)) { //进入任务明细页面
                    Intent intent = new Intent(SobotTMStatusActivity.this, SobotTMTaskContactDetailActivity.class);
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("campaignId", campaignId);
                    intent.putExtra("dialCount", dialCount);
                    intent.putExtra("status", status);
                    intent.putExtra("taskFromType", taskFromType);
                    intent.putExtra("defaultIndex", 0);
                    intent.putExtra("fromCall", 1);// 1代表通话详情过来的
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskRecordList", taskRecordList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    // userInfoType tells the details page whether searchCustomByType found no
                    // customer, one, or several.
                    Intent intent = new Intent(SobotTMStatusActivity.this, SobotTMDetailsActivity.class);
                    intent.putExtra("callID", callId);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("callNumber", customerPhone);
                    intent.putExtra("encryptCustomerNumber", privacyNumber);
                    intent.putExtra("userInfoType", userInfoType);
                    intent.putExtra("defaultIndex", 2);
                    intent.putExtra("fromPage", "callStatus");
                    startActivity(intent);
                }
            }


        } else if (v.getId() == R.id.ll_follow_up_records) {
            if (!FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getSobotBaseActivity())) {
                SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotBaseActivity(), getString(R.string.call_str_floating_permissions), getString(R.string.call_str_floating_tip), new SobotPermissionTipDialog.ClickViewListener() {
                    @Override
                    public void clickRightView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + getSobotBaseActivity().getPackageName()));
                        startActivityForResult(intent, 4100);

                    }

                    @Override
                    public void clickLeftView(Context context, SobotPermissionTipDialog dialog) {
                        dialog.dismiss();
                    }
                });
                dialog.show();

            } else {
                // 最小化
                minimize();
                if (!SobotStringUtils.isEmpty(recordId)) { //进入任务明细页面
                    Intent intent = new Intent(SobotTMStatusActivity.this, SobotTMTaskContactDetailActivity.class);
                    intent.putExtra("recordId", recordId);
                    intent.putExtra("campaignId", campaignId);
                    intent.putExtra("dialCount", dialCount);
                    intent.putExtra("status", status);
                    intent.putExtra("taskFromType", taskFromType);
                    intent.putExtra("defaultIndex", 1);// 1代表跳转到小结记录页面
                    intent.putExtra("fromCall", 1);// 1代表通话详情过来的
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskRecordList", taskRecordList);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(SobotTMStatusActivity.this, SobotTMDetailsActivity.class);
                    intent.putExtra("callID", callId);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("callNumber", customerPhone);
                    intent.putExtra("encryptCustomerNumber", privacyNumber);
                    intent.putExtra("fromPage", "callStatus");
                    intent.putExtra("userInfoType", userInfoType);
                    intent.putExtra("defaultIndex", 1);// 1代表跳转到小结记录页面
                    startActivity(intent);
                }
            }

        } else if (v.getId() == R.id.call_hang_up_ll) {
            // Throttled through CallFastClickUtils with a 2000 ms window, so a double tap on the
            // ringing buttons acts once.
            if (CallFastClickUtils.isCanClick(2000)) {
                hangUp();
            }
        } else if (v.getId() == R.id.call_accept_ll) {
            if (CallFastClickUtils.isCanClick(2000)) {
                accept();
            }
        }


        // Keypad layouts map to DTMF keys in phone-pad order: 1 to 9 send their digit, and layouts
        // 10, 11 and 12 send *, 0 and #.
        if (iv_retract.equals(v)) {
            // 关闭按钮的操作
            closeBack();
        } else if (mLlNum1.equals(v)) {
            clickNum("1");
        } else if (mLlNum2.equals(v)) {
            clickNum("2");
        } else if (mLlNum3.equals(v)) {
            clickNum("3");
        } else if (mLlNum4.equals(v)) {
            clickNum("4");
        } else if (mLlNum5.equals(v)) {
            clickNum("5");
        } else if (mLlNum6.equals(v)) {
            clickNum("6");
        } else if (mLlNum7.equals(v)) {
            clickNum("7");
        } else if (mLlNum8.equals(v)) {
            clickNum("8");
        } else if (mLlNum9.equals(v)) {
            clickNum("9");
        } else if (mLlNum10.equals(v)) {
            clickNum("*");
        } else if (mLlNum11.equals(v)) {
            clickNum("0");
        } else if (mLlNum12.equals(v)) {
            clickNum("#");
        } else if (ll_hang_up.equals(v)) {
            // The in-call hang-up goes straight to hangUp, without the 2000 ms throttle used on
            // the ringing row.
            hangUp();
        } else if (tv_mute.equals(v)) {
            // The icon and colour show the state being entered. The flag flips right after the
            // request is sent, whatever the request's outcome.
            if (isMuteOn) {
                // 取消静音
                SobotTMOpenApi.unMuteCall(getSobotBaseActivity(), null);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_mute.setCompoundDrawables(null, drawable, null, null);
                tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            } else {
                // 静音
                SobotTMOpenApi.muteCall(getSobotBaseActivity(), null);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mute_activation);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_mute.setCompoundDrawables(null, drawable, null, null);
                tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
            isMuteOn = !isMuteOn;
        } else if (tv_hold.equals(v)) {
            // Holding swaps the timer label to the keeping text and resuming swaps it back; the
            // timer keeps counting the same callDuration in both states.
            if (isHoldOn) {
                // 关闭hold
                mStatus = getString("sobot_custom_tonghuazhong");
                SobotTMOpenApi.retrieveCall(getSobotBaseActivity(), null);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_hold);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_hold.setCompoundDrawables(null, drawable, null, null);
                tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            } else {
                // 打开hold
                mStatus = getString("sobot_custom_keeping");
                SobotTMOpenApi.holdCall(getSobotBaseActivity(), null);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_hold_activation);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_hold.setCompoundDrawables(null, drawable, null, null);
                tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
            isHoldOn = !isHoldOn;

        } else if (tv_on_speakerphone.equals(v)) {
            // The colour changes at once, but isSpeakerphoneOn flips only in the result callback,
            // whatever the result code. Taps within 1000 ms of the last accepted one are dropped.
            if (CallFastClickUtils.isCanClick(1000)) {
                if (!isSpeakerphoneOn) {
                    tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                } else {
                    tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
                }
                SobotTMOpenApi.changedPlayCategory(this, !isSpeakerphoneOn, new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode code, String msg, Object data) {
                        isSpeakerphoneOn = !isSpeakerphoneOn;
                    }
                });
            }

        } else if (tv_keyword.equals(v)) {
            // The keypad replaces the header and the first menu row, and tv_keyword_number shows
            // the keys sent so far; a second tap restores the normal view.
            if (isShowKeywordOn) {
                ll_meau_first.setVisibility(View.VISIBLE);
                tl_keyword.setVisibility(View.GONE);
                tv_keyword_number.setVisibility(View.GONE);
                ll_head.setVisibility(View.VISIBLE);
                tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            } else {
                ll_meau_first.setVisibility(View.GONE);
                tl_keyword.setVisibility(View.VISIBLE);
                tv_keyword_number.setVisibility(View.VISIBLE);
                ll_head.setVisibility(View.GONE);
                tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
            isShowKeywordOn = !isShowKeywordOn;
        }
    }

    /**
     * Used by the retract button, Back and Home. It minimizes when overlay permission exists;
     * otherwise it shows the permission dialog and leaves the page open.
     */
    private void closeBack() {
        if (!FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getSobotBaseActivity())) {
            SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotBaseActivity(), getString(R.string.call_str_floating_permissions), getString(R.string.call_str_floating_tip), new SobotPermissionTipDialog.ClickViewListener() {
                @Override
                public void clickRightView(Context context, SobotPermissionTipDialog dialog) {
                    dialog.dismiss();

                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getSobotBaseActivity().getPackageName()));
                    startActivityForResult(intent, 4100);

                }

                @Override
                public void clickLeftView(Context context, SobotPermissionTipDialog dialog) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        } else {
            // 最小化
            minimize();
        }
    }

    /**
     * Sends one DTMF key and appends it to the on-screen echo, so pressing 1, 2 and # shows 12#.
     * The echo is never cleared while the page lives.
     */
    private void clickNum(String num) {
        SobotTMOpenApi.sendDtmf(getSobotBaseActivity(), num, null);
        String tempStr = tv_keyword_number.getText().toString();
        tv_keyword_number.setText(tempStr + num);
    }

    /**
     * Registration is guarded by isObserversRegistered, so onStart, onNewIntent and the floating
     * window click can all call it.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerStompObservers();
    }

    /**
     * Stopping removes only the reconnect observer and clears the flag. The message observer is
     * lifecycle-bound, and LiveData delivers to it only while the page is started.
     */
    @Override
    protected void onStop() {
        super.onStop();
        unregisterStompObservers();
    }

    /**
     * Refuses to show a call while the saved agent status is finishing, system busy or offline,
     * each with its own toast before finishing. Otherwise it builds the observers and schedules
     * the two-second fallback before reading the extras, then calls init(true), the only path on
     * which callout sends a request.
     */
    @Override
    protected void initData() {
        callWay = SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sp_key_call_model_type", 3);
        incomimgJsep = getIntent().getStringExtra("incomimgJsep");
        isAutoAccept = getIntent().getBooleanExtra("isAutoAccept", false);
        callDurationStart = getIntent().getLongExtra("callDurationStart", 0);

        // 坐席状态
        String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals(SobotTMStatusUtils.FINISHING)) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString(R.string.sobot_error_switch_status));
            finish();
        } else if (call_loingStatus.equals(SobotTMStatusUtils.SYSYTEM_BUSY)) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_system_Lock_toast"));
            finish();
        } else if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString(R.string.sobot_call_error_hint));
            finish();
        } else {
            // 初始化观察者
            initObservers();
            // 启动消息检查任务
            initMessageCheckTask();
            // dialCount and status default to 0 and taskFromType to 1 when the launcher passes no
            // task data.
            if (getIntent() != null) {
                mNum = getIntent().getStringExtra("num");
                mScreenNum = getIntent().getStringExtra("screenNum");
                isCall = getIntent().getBooleanExtra("isCallOut", true);

                recordId = getIntent().getStringExtra("recordId");
                campaignId = getIntent().getStringExtra("campaignId");
                dialCount = getIntent().getIntExtra("dialCount", 0);
                status = getIntent().getIntExtra("status", 0);
                taskFromType = getIntent().getIntExtra("taskFromType", 1);
                contactName = getIntent().getStringExtra("contactName");
                taskRecordList = (ArrayList<CallTaskDetailsModel>) getIntent().getSerializableExtra("taskRecordList");
            }
            mTvNum.setVisibility(View.VISIBLE);
            // Without a separate display number, the dialled number itself is shown.
            if (SobotStringUtils.isEmpty(mScreenNum)) {
                mScreenNum = mNum;
            }
            // Task calls show both task buttons and their background, overriding the visibility
            // and colour chosen in initView.
            if (!SobotStringUtils.isEmpty(recordId)) {
                tv_user_info.setText(getString("call_str_task_info"));
                tv_follow_up_records.setText(getString("call_str_task_summary"));
                ll_user_info.setVisibility(View.VISIBLE);
                ll_follow_up_records.setVisibility(View.VISIBLE);
                ll_userinfo_summary_bg.setBackgroundColor(getResources().getColor(R.color.call_userinfo_summary_bg));
            }
            mTvNum.setText(mScreenNum);

            // 是否显示权限提示框
            checkIsShowPermissionPop(getString("sobot_microphone"), getString("sobot_microphone_yongtu"), 2, 3);
            init(true);


        }


    }

    /**
     * Looks up the number's region by call ID. It shows Province-City, or whichever part exists,
     * in both the header and the customer card, so province P and city C give P-C. With neither
     * part, the separator and address are hidden. A failure or a null result leaves the views and
     * customerAddress unchanged.
     */
    private void requestNumber(String callId) {
        zhiChiApi.queueNumberInfo(SobotTMStatusActivity.this, callId, new SobotResultCallBack<CallNumberCity>() {
            @Override
            public void onSuccess(CallNumberCity numberCity) {
                String customerProvince = "";
                String customerCity = "";
                if (numberCity != null) {
                    if (!TextUtils.isEmpty(numberCity.getAreaProvince())) {
                        customerProvince = numberCity.getAreaProvince();
                    }
                    if (!TextUtils.isEmpty(numberCity.getAreaCity())) {
                        customerCity = numberCity.getAreaCity();
                    }


                    if (!TextUtils.isEmpty(customerProvince) && !TextUtils.isEmpty(customerCity)) {
                        tv_address.setText(customerProvince + "-" + customerCity);
                        tv_user_card_address.setText(customerProvince + "-" + customerCity);
                        customerAddress = customerProvince + "-" + customerCity;
                    } else if (!TextUtils.isEmpty(customerProvince)) {
                        tv_address.setText(customerProvince);
                        tv_user_card_address.setText(customerProvince);
                        customerAddress = customerProvince;

                    } else if (!TextUtils.isEmpty(customerCity)) {
                        tv_address.setText(customerCity);
                        tv_user_card_address.setText(customerCity);
                        customerAddress = customerCity;
                    } else {
                        customerAddress = "";
                        v_num_split.setVisibility(View.GONE);
                        tv_address.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }

    /**
     * Reads the call state from the intent each time, so it serves both the first open and a
     * restore from the floating window. A currentStatus extra of 0 or more means a restore: the
     * stored layout is rebuilt and the timer restarted from the stored timestamps. Otherwise an
     * outgoing call goes through callout or an incoming one through initCallInData, and
     * isAutoAccept then answers it.
     */
    private void init(boolean isFirst) {
        // Missing extras read as null, so each call overwrites these fields with whatever the
        // current intent carries.
        callType = getIntent().getStringExtra("callType");
        callId = getIntent().getStringExtra("callId");
        customerNick = getIntent().getStringExtra("customerNick");
        incomimgJsep = getIntent().getStringExtra("incomimgJsep");
        customerAddress = getIntent().getStringExtra("customerAddress");
        customerId = getIntent().getStringExtra("customerId");
        customerPhone = getIntent().getStringExtra("customerPhone");
        privacyNumber = getIntent().getStringExtra("privacyNumber");
        SobotLogUtils.d("====698=customerPhone=" + customerPhone + "===========" + privacyNumber);
        _otherAgentName = getIntent().getStringExtra("_otherAgentName");
        currentCallDuration = getIntent().getLongExtra("currentCallDuration", 0);
        currentUserDuration = getIntent().getLongExtra("currentUserDuration", 0);
        currentThirdDuration = getIntent().getLongExtra("currentThirdDuration", 0);
        mStompMessageID = getIntent().getStringExtra("stompMessageID");
        mStompMessageContent = getIntent().getStringExtra("stompMessageContent");
        inComingcallType = getIntent().getIntExtra("inComingcallType", 0);
        isSpeakerphoneOn = getIntent().getBooleanExtra("isSpeakerphoneOn", false);
        isHoldOn = getIntent().getBooleanExtra("isHoldOn", false);
        isMuteOn = getIntent().getBooleanExtra("isMuteOn", false);
        currentStatus = getIntent().getIntExtra("currentStatus", -1);
        SobotLogUtils.i("currentStatus=======" + currentStatus);
        SobotLogUtils.i("inComingcallType=======" + inComingcallType);
        SobotLogUtils.i("mStompMessageID=======" + mStompMessageID);
        SobotLogUtils.i("mStompMessageContent=======" + mStompMessageContent);
        SobotLogUtils.i("incomimgJsep=======" + incomimgJsep);
        if (!SobotStringUtils.isEmpty(callId)) {
            requestNumber(callId);
        }
        // A restored page repeats the customer lookup so the user-info button is labelled again.
        if (currentStatus > -1) {
            searchCustomByType();
            //从小窗口返回：归属地、来电类型、呼叫时长等

            v_num_split.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(customerNick)) {
                mTvNick.setText(customerNick);
                tv_user_card_nick.setText(customerNick);
            } else {
                customerNick = getString(R.string.call_unknown_customer);
                mTvNick.setText(getString(R.string.call_unknown_customer));
                tv_user_card_nick.setText(getString(R.string.call_unknown_customer));
            }
            // A task contact name takes the header over the customer nick.
            if (!SobotStringUtils.isEmpty(contactName)) {
                mTvNick.setText(contactName);
            }
            if (!TextUtils.isEmpty(customerPhone)) {
                mTvNum.setText(customerPhone);
                tv_user_card_num.setText(customerPhone);
            }
            if (!TextUtils.isEmpty(customerAddress)) {
                tv_address.setText(customerAddress);
                tv_user_card_address.setText(customerAddress);
            } else {
                v_num_split.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);
            }
            long currentTimeMillis = System.currentTimeMillis();

            // Reverses minimize. Elapsed seconds are now minus the stored start, so a start 85000
            // ms ago gives 85.
            callDuration = (currentTimeMillis - currentCallDuration) / 1000;
            userDuration = (currentTimeMillis - currentUserDuration) / 1000;
            thirdDuration = (currentTimeMillis - currentThirdDuration) / 1000;
            mTvStatus.setVisibility(View.VISIBLE);
            ll_user_card.setVisibility(View.GONE);
            ll_seats.setVisibility(View.GONE);
            // Composite states stack layouts in order. For 5 to 7, the consult view is drawn, then
            // the in-call view, then the consult-accepted view, and 6 and 7 add their own view
            // last; the last method decides what stays visible.
            if (currentStatus == 0) {
                ll_hung_accept.setVisibility(View.VISIBLE);//响铃
                // currentCallDuration is a start timestamp here, so ringingOrDialing computes the
                // ring time elapsed since it.
                ringingOrDialing(mStompMessageContent, mStompMessageID, currentCallDuration);
            } else if (currentStatus == 1) {
                ringingOrDialing(mStompMessageContent, mStompMessageID, currentCallDuration);//去电
            } else if (currentStatus == 2) {
                beingConsultedUI();
            } else if (currentStatus == 3) {
                singleSteptransferUI();
            } else if (currentStatus == 4) {
                duringCallUI(callType);//通话中
            } else if (currentStatus == 5) {
                beingConsultedUI();
                duringCallUI(callType);
                acceptConsultationUI();//接受咨询
            } else if (currentStatus == 6) {
                beingConsultedUI();
                duringCallUI(callType);
                acceptConsultationUI();
                meetingAfterConsultationUI();//会议
            } else if (currentStatus == 7) {
                beingConsultedUI();
                duringCallUI(callType);
                acceptConsultationUI();
                transferAfterConsultationUI();//转接
            } else if (currentStatus == 8) {
                // State 8 is the phone-mode layout, and the label is set to ringing before phoneUI
                // prints it.
                mStatus = getString("sobot_call_ringing");
                phoneUI();
            } else if (currentStatus == 9) {
                intrusionUI();
            }

            // Removing before posting keeps a single tick chain, and the zero delay shows the
            // restored counters at once.
            if (timeRunnable != null) {
                mHandler.removeCallbacks(timeRunnable);
                mHandler.postDelayed(timeRunnable, 0);
            }
            // Redraws the toggles to match the flags that came from the intent.
            if (isSpeakerphoneOn) {
                tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
            if (isHoldOn) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_hold_activation);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_hold.setCompoundDrawables(null, drawable, null, null);
                tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
            if (isMuteOn) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mute_activation);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_mute.setCompoundDrawables(null, drawable, null, null);
                tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }


        } else {
            // The finishing status is checked again right before dialling, because init is also
            // reached from onNewIntent, which skips the check in initData.
            if (isCall) {
                if (SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0").equals(SobotTMStatusUtils.FINISHING)) {
                    SobotToastUtil.showToast(getSobotBaseActivity(), getString(R.string.sobot_error_switch_status));
                    return;
                }
                // isFirst is false when coming from onNewIntent, so callout then only draws the
                // outgoing layout and sends nothing.
                callout(isFirst);
            } else {
                initCallInData();
            }
            // Auto-accept runs after the layout is set up, and accept then hides the answer row
            // that the incoming layout may have shown.
            if (isAutoAccept) {
                accept();
            }


        }
    }


    /**
     * Observers that initObservers has not built yet are skipped, yet the flag is still set.
     */
    private void registerStompObservers() {
        // 检查观察者是否已注册，避免重复注册
        if (isObserversRegistered) {
            SobotLogUtils.d("SobotTMStatusActivity 观察者已注册，避免重复注册");
            return;
        }

        if (stompReConnectEndObserver != null) {
            SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end", CallStompMsgModel.class)
                    .observeForever(stompReConnectEndObserver);
        }
        // observeSticky redelivers the last posted message on each registration. The processed-ID
        // set stops a re-registered observer, for example after onStart, from acting on the same
        // event twice. A page that places a new call takes only later messages: the last one
        // posted before it belongs to an earlier call, whose release would close this page.
        if (stompMsgObserver != null) {
            if (isCall) {
                SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class)
                        .observe(this, stompMsgObserver);
            } else {
                SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class)
                        .observeSticky(this, stompMsgObserver);
            }
        }

        isObserversRegistered = true;

        SobotLogUtils.d("SobotTMStatusActivity 观察者注册完成");
    }

    /**
     * 注销观察者
     */
    private void unregisterStompObservers() {
        // Only the reconnect observer is removed explicitly. The message observer is bound to this
        // activity's lifecycle through observe or observeSticky.
        if (isObserversRegistered) {
            // 注销重连结束观察者
            if (stompReConnectEndObserver != null) {
                SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end", String.class)
                        .removeObserver(stompReConnectEndObserver);
            }
            isObserversRegistered = false;
            SobotLogUtils.d("SobotTMStatusActivity 观察者注销完成");
        }
    }

    /**
     * 初始化消息检查任务，启动定时检测
     */
    private void initMessageCheckTask() {
        if (messageCheckRunnable == null) {
            messageCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    long currentTime = System.currentTimeMillis();

                    // 检查是否超过阈值没有收到livedata消息
                    if (currentTime - lastMessageReceivedTime > MESSAGE_TIMEOUT_THRESHOLD
                            && !isUsingCacheMessages) {
                        // 从缓存获取消息
                        loadMessagesFromCache();
                    }
                    // Only the no-event case keeps the chain going. A page that got an event
                    // within the first two seconds never checks again.
                    if (lastMessageReceivedTime == 0) {
                        if (!isUploadLog) {
                            String logContent = "电销 通话页面2s,还没收到livedata消息，开始从缓存里边获取消息";
                            if (processedMessageIds != null) {
                                logContent += ",消息数=" + processedMessageIds.size() + " 消息id集合:" + processedMessageIds.toString();
                            }
                            // The log line also carries how many event keys were handled so far
                            // and the keys themselves.
                            uploadLog(logContent);
                            isUploadLog = true;
                        }

                        messageCheckHandler.postDelayed(this, 1000);
                    }

                }
            };
        }
        // The handler was created without a looper argument on the thread that built the page, so
        // each check runs on that thread's looper.
        messageCheckHandler.postDelayed(messageCheckRunnable, MESSAGE_TIMEOUT_THRESHOLD);
    }


    /**
     * 从缓存获取消息
     */
    private void loadMessagesFromCache() {
        isUsingCacheMessages = true;

        if (getSobotBaseActivity() == null) {
            return;
        }

        // The cache may hold events from before this page opened; callout clears it before a new
        // outgoing call.
        List<CallStompMsgModel> cachedMessages = SobotStompClient.getInstance(getSobotBaseActivity()).getCacheMsgs();

        if (cachedMessages != null && !cachedMessages.isEmpty()) {
            for (CallStompMsgModel cachedMsg : cachedMessages) {
                if (cachedMsg != null && !isMessageProcessed(cachedMsg)) {
                    // 标记消息为已处理
                    markMessageAsProcessed(cachedMsg);
                    // 处理消息
                    processStompMessage(cachedMsg);

                }
            }
        }

        isUsingCacheMessages = false;
    }

    /**
     * 检查消息是否已处理过
     *
     * @param msg 消息对象
     * @return true=已处理，false=未处理
     */
    private boolean isMessageProcessed(CallStompMsgModel msg) {
        // After onDestroy sets the set to null, every event counts as new.
        if (processedMessageIds == null) {
            return false;
        }

        // 如果消息ID为空，默认不重复处理
        if (msg == null || TextUtils.isEmpty(msg.getStompMessageID())) {
            return true;
        }

        // Dedup is by message ID and content, so a redelivered event is handled once while a new
        // event of the same type is still handled. The set is only cleared in onDestroy.
        return processedMessageIds.contains(msg.getStompMessageID() + msg.getStompMessageContent());
    }

    /**
     * 将消息标记为已处理
     *
     * @param msg 消息对象
     */
    private void markMessageAsProcessed(CallStompMsgModel msg) {
        // Events without an ID are never added. isMessageProcessed already reports them as
        // handled, so they never reach processStompMessage through the observer or the cache
        // replay.
        if (processedMessageIds != null && msg != null && !TextUtils.isEmpty(msg.getStompMessageID())) {
            processedMessageIds.add(msg.getStompMessageID() + msg.getStompMessageContent());
        }
    }

    /**
     * 处理stomp消息的通用方法
     *
     * @param stompMsgModel 消息对象
     */
    private void processStompMessage(CallStompMsgModel stompMsgModel) {
        if (stompMsgModel != null) {
            SobotLogUtils.i("SobotTMStatusActivity 开始处理SobotSocketIoClient 消息:" + SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
            String stompMessageID = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID());
            String stompMessageContent = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageContent());
            String agentStatusInfoStr = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentStatusInfo());
            String agentCallStatusInfo = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentCallStatusInfo());
            String clientType = SobotStringUtils.checkStringIsNull(stompMsgModel.getClientType());
            String errorMessage = SobotStringUtils.checkStringIsNull(stompMsgModel.getRetMsg());

            // Events without both an ID and a content body, and the float window resume marker,
            // are ignored entirely and do not overwrite the last stored message.
            if (TextUtils.isEmpty(stompMessageContent) || TextUtils.isEmpty(stompMessageID) || "FLOAT_WINDOW_RESUME".equals(stompMessageID)) {
                return;
            }

            mStompMessageID = stompMessageID;
            mStompMessageContent = stompMessageContent;

            // 处理不同类型的消息...
            if ("EventRinging".equals(stompMessageID) || "EventDialing".equals(stompMessageID)) {
                // 处理响铃或拨号的消息
                ringingOrDialing(stompMessageContent, stompMessageID, 0);
            } else if ("EventWebSocketSession".equals(stompMessageID)) {
                // 处理webSocketSession的消息
                if ("SysAppAndroid".equals(clientType)) {
                    if (!TextUtils.isEmpty(agentStatusInfoStr)) {
                        SobotAgentStatusInfo agentStatusInfo = SobotGsonUtil.jsonToBean(agentStatusInfoStr, SobotAgentStatusInfo.class);

                        if (agentStatusInfo != null) {
                            String statusId = "";
                            // workStatus wins when set; agentState is the fallback.
                            if (!SobotStringUtils.isEmpty(agentStatusInfo.getWorkStatus())) {
                                statusId = agentStatusInfo.getWorkStatus();
                            } else {
                                statusId = agentStatusInfo.getAgentState();
                            }

                            if (!SobotStringUtils.isEmpty(statusId)) {
                                if (SobotTMStatusUtils.OUTBOUND_RINGING.equals(statusId) || SobotTMStatusUtils.INCOMING_RING.equals(statusId)) {
                                    //忽略这些状态
                                } else if (SobotTMStatusUtils.DURING.equals(statusId) || SobotTMStatusUtils.HOLD.equals(statusId)) {
                                    if (!TextUtils.isEmpty(agentCallStatusInfo)) {
                                        SobotCallStatusEntity callStatusEntity = SobotGsonUtil.jsonToBean(agentCallStatusInfo, SobotCallStatusEntity.class);
                                        if (callStatusEntity == null) {
                                            finish();
                                        }
                                    } else {
                                        finish();
                                    }
                                    currentStatus = 4;
                                    duringCallUI(callType);
                                } else {
                                    finish();
                                }
                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }

                    }
                } else {
                    finish();
                }
            } else if ("EventEstablished".equals(stompMessageID)) {

                currentStatus = 4;
                callDuration = 0;
                userDuration = 0;
                thirdDuration = 0;
                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (event != null) {
                    callType = event.getCallType();
                    callId = event.getCallID();
                    if (!SobotStringUtils.isEmpty(callId)) {
                        requestNumber(callId);
                    }
                    duringCallUI(callType);

                    // Cleared first so a name from an earlier event does not stay when this event
                    // carries none.
                    _otherAgentName = "";
                    Map<String, String> attachedDataMap = event.getAttachedData();
                    if (attachedDataMap != null) {
                        //循环遍历字符串数组中的每个字符串
                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                            if ("_otherAgentName".equals(entry.getKey())) {// 申请外呼的坐席号
                                _otherAgentName = entry.getValue();
                            }
                        }
                    }
                    String otherDNRole = event.getOtherDNRole();
                    if (!TextUtils.isEmpty(otherDNRole) && otherDNRole.equals(SobotTMCallStage.ConsultBy.getValue())) {
                        mStatus = getString("sobot_custom_tonghuazhong");
                        currentStatus = 5;
                        thirdDuration = 0;
                        acceptConsultationUI();
                    }
                }
            } else if ("EventAgentConnectionChanged".equals(stompMessageID)) {

                // Any connection change of the agent closes the call screen.
                finish();
            } else if ("EventPartyError".equals(stompMessageID)) {

                // A non-empty error code that occurs within the listed text keeps the page open,
                // any other non-empty code closes it, and an empty code is ignored.
                SobotEventAgentLogin agentStatus = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);

                if (agentStatus != null) {
                    if (!SobotStringUtils.isEmpty(agentStatus.getErrorCode()) && !"302005, 301029, 301033, 301034".contains(agentStatus.getErrorCode())) {
                        finish();
                    }
                }
            } else if ("EventAgentError".equals(stompMessageID)) {

                SobotEventAgentLogin agentStatus = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);

                if (agentStatus != null) {
                    // Closes only when the non-empty code occurs within the text 302006; other
                    // codes leave the page open.
                    if (!SobotStringUtils.isEmpty(agentStatus.getErrorCode()) && "302006".contains(agentStatus.getErrorCode())) {
                        finish();
                    }
                }

            } else if ("EventReleased".equals(stompMessageID)) {
                // The page closes one second after the release, with the last state still on
                // screen until then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);

            } else if ("EventPartyChanged".equals(stompMessageID)) {

                // The consult labels are cleared before the third party's role chooses between
                // conference (6) and transfer (7). A role matching neither leaves those views
                // hidden and currentStatus unchanged.
                ll_seats.setVisibility(View.GONE);
                tv_consult_you.setVisibility(View.GONE);
                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (event != null) {
                    callId = event.getCallID();

                    if (!SobotStringUtils.isEmpty(callId)) {
                        requestNumber(callId);
                    }

                    String thirdDNRole = event.getThirdDNRole();
                    if (!TextUtils.isEmpty(thirdDNRole)) {
                        if (thirdDNRole.equals(SobotTMCallStage.ConferenceBy.getValue())) {
                            currentStatus = 6;
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString(R.string.call_add_third_party));
                            meetingAfterConsultationUI();
                        }
                        if (thirdDNRole.equals(SobotTMCallStage.TransferBy.getValue())) {
                            currentStatus = 7;
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString(R.string.call_transfer_to_you));
                            transferAfterConsultationUI();
                        }

                    }


                }
            } else if ("EventPartyDeleted".equals(stompMessageID)) {


                // DeletedBy moves to the transfer layout as state 7. BargeinTo uses the same
                // layout but records state 4, so a restore draws the plain in-call view.
                ll_seats.setVisibility(View.GONE);
                tv_consult_you.setVisibility(View.GONE);
                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (event != null) {
                    callId = event.getCallID();

                    if (!SobotStringUtils.isEmpty(callId)) {
                        requestNumber(callId);
                    }

                    String thirdDNRole = event.getThirdDNRole();
                    if (!TextUtils.isEmpty(thirdDNRole)) {
                        if (thirdDNRole.equals(SobotTMCallStage.DeletedBy.getValue())) {
                            currentStatus = 7;
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString(R.string.call_transfer_to_you));
                            transferAfterConsultationUI();
                        } else if (thirdDNRole.equals(SobotTMCallStage.BargeinTo.getValue())) {
                            currentStatus = 4;
                            transferAfterConsultationUI();
                        }

                    }


                }
            } else if ("EventSystemError".equals(stompMessageID)) {

                // The server's message, if any, is toasted on the application context because the
                // page finishes right after.
                if (!SobotStringUtils.isEmpty(errorMessage)) {
                    SobotToastUtil.showToast(getApplicationContext(), errorMessage);
                }

                finish();
            } else if ("EventDialOriginated".equals(stompMessageID)) {
                // Dial origination is passed to SobotTMJanusSipPhoneUtils.callRingin; the screen
                // itself is left as it is.
                SobotTMJanusSipPhoneUtils.callRingin(this);
            } else if ("EventPartyAdded".equals(stompMessageID)) {
                SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (event != null) {
                    Map<String, String> attachedDataMap = event.getAttachedData();
                    if (attachedDataMap != null) {
                        for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                            if ("_otherAgentName".equals(entry.getKey())) {// 申请外呼的坐席号
                                _otherAgentName = entry.getValue();
                            }
                        }
                    }
                }
                // For an added party, the second agent's name comes from the attached data, that
                // card's timer restarts, and the intrusionUI layout (9) is shown.
                thirdDuration = 0;
                currentStatus = 9;
                intrusionUI();
            } else if ("EventAgentLogout".equals(stompMessageID)) {

                finish();
            }
        }
    }

    /**
     * Builds both observers once. Later calls keep the same instances, so registration and removal
     * by reference refer to one object.
     */
    private void initObservers() {
        // 初始化观察者
        if (stompReConnectEndObserver == null) {
            stompReConnectEndObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer reContentCount) {
                    // A count of -1 is ignored and only 7 closes the page with a toast; other
                    // counts do nothing.
                    if (reContentCount != -1) {
                        if (reContentCount == 7) {
                            SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_stomp_reconnect_tip"));
                            finish();
                        }

                    }
                }
            };
        }

        if (stompMsgObserver == null) {
            stompMsgObserver = new Observer<CallStompMsgModel>() {
                @Override
                public void onChanged(CallStompMsgModel stompMsgModel) {
                    // 更新最后收到消息的时间
                    lastMessageReceivedTime = System.currentTimeMillis();
                    if (stompMsgModel != null) {
                        SobotLogUtils.i("SobotTMStatusActivity 收到SobotSocketIoClient 消息:" + SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
                    }

                    if (stompMsgModel != null && !isMessageProcessed(stompMsgModel)) {
                        // 标记消息为已处理
                        markMessageAsProcessed(stompMsgModel);
                        // 处理消息
                        processStompMessage(stompMsgModel);

                    }
                }
            };
        }
    }

    /**
     * @param isFirst 确保只发一次呼叫请求
     */
    private void callout(boolean isFirst) {
        // Switches to the outgoing layout. Only on the first init does it send the call request: a
        // plain number goes as a RequestMakeCall STOMP frame, and a task contact goes through the
        // taskCall API, which closes the page on failure. Nothing is sent when no service info is
        // available.
        tv_phone_call_you.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        ll_meau.setVisibility(View.VISIBLE);
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        // 该通话方式下禁用扬声器按钮
        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
        if (serviceVo != null) {
            if (isFirst) {
                // The kept events of the last call are not this call's: replayed from the cache
                // before this call's first event, its release would close the page.
                SobotStompClient.getInstance(getSobotBaseActivity()).clearMsgsCache();
                // An empty display number cannot be dialled, so the page closes with an error
                // toast.
                if (!TextUtils.isEmpty(mScreenNum)) {
                    // A missing recordId or campaignId means a direct dial rather than a task
                    // call.
                    if (SobotStringUtils.isEmpty(recordId) || SobotStringUtils.isEmpty(campaignId)) {
                        String userData = "";

                        // 获取要发送的数据
                        String num = mScreenNum;
                        // When the raw number exists it is dialled and also sent as privacyNumber
                        // in userData. Otherwise the displayed number is dialled and no userData
                        // line is added.
                        if (!TextUtils.isEmpty(mNum)) {
                            num = mNum;
                            Map<String, String> map = new HashMap<>();
                            map.put("privacyNumber", num);
                            userData = "    \"userData\": " + SobotGsonUtil.beanToJson(map) + ",\n";
                        }

                        // One millisecond timestamp serves as both referenceID and creationTime.
                        String currentTime = System.currentTimeMillis() + "";

                        // 构建要发送的消息负载
                        final String messagePayload = "{\n" + "    \"messageID\": \"" + "RequestMakeCall" + "\",\n" + "    \"referenceID\": " + currentTime + ",    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" + "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" + "    \"agentType\": \"1\",\n" + "    \"otherDN\": \"" + num + "\",\n" + userData + "    \"creationTime\": " + currentTime + "\n" + "}\n";

                        // subscribe() with no handlers starts the send; its outcome is not
                        // observed here, and call progress arrives later as STOMP events.
                        SobotStompClient.getInstance(getSobotBaseActivity()).send("/cc/app/request", messagePayload).subscribe();

                    } else {
                        zhiChiApi.taskCall(this, SobotTMStatusActivity.this, recordId, campaignId, new SobotResultCallBack<String>() {
                            @Override
                            public void onSuccess(String msg) {
                                if (!SobotStringUtils.isEmpty(msg)) {
                                    SobotToastUtil.showCustomToast(SobotTMStatusActivity.this, msg);
                                }
                            }

                            @Override
                            public void onFailure(Exception e, String s) {
                                // A failure shows the server's text, or a generic network error
                                // when there is none, and closes the page.
                                SobotToastUtil.showCustomToast(SobotTMStatusActivity.this, SobotStringUtils.isEmpty(s) ? getString(R.string.sobot_call_net_error_string) : s);
                                finish();

                            }
                        });

                    }

                } else {
                    SobotToastUtil.showToast(getSobotBaseActivity(), getString(R.string.sobot_call_error1_hint));
                    finish();
                }


            }
        }

    }

    /**
     * 呼入
     */

    protected void initCallInData() {
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        mStompMessageID = getIntent().getStringExtra("stompMessageID");
        mStompMessageContent = getIntent().getStringExtra("stompMessageContent");
        inComingcallType = getIntent().getIntExtra("inComingcallType", 0);
        if (inComingcallType == 1) {
            if (!SobotStringUtils.isEmpty(mStompMessageID) && !SobotStringUtils.isEmpty(mStompMessageID)) {
                if ("EventEstablished".equals(mStompMessageID)) {
                    // 接通状态
                    phoneUI();
                    currentStatus = 4;
                    duringCallUI(callType);
                    if (timeRunnable != null) {
                        mHandler.removeCallbacks(timeRunnable);
                        mHandler.postDelayed(timeRunnable, 10);
                    }

                } else {
                    ringingOrDialing(mStompMessageContent, mStompMessageID, callDurationStart);
                }
            }

        }
    }

    @Override
    protected void onResume() {
        // Opening this page removes the floating incoming-call notice, since the page now shows
        // that call.
        if (SobotFloatWindow.get("tm_float_incoming_notice") != null) {
            SobotFloatWindow.destroy("tm_float_incoming_notice");
            SobotLogUtils.i("----------onResume-------销毁浮窗来电-");
        }
        super.onResume();
    }

    /**
     * 接听
     */
    public void accept() {
        callRunning = true;

        SobotTMSipUtils.accept(this, incomimgJsep);

        ll_hung_accept.setVisibility(View.GONE);
        iv_accept.setAlpha(0.5f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_accept.setAlpha(1f);
            }
        }, 2000);
    }

    /**
     * Rejects through the STOMP API while the socket is connected, and otherwise hangs up directly
     * through SIP. The page then closes without waiting for a result.
     */
    public void hangUp() {
        if (SobotStompClient.getInstance(getSobotBaseActivity()).isConnected()) {
            SobotTMOpenApi.rejectCall(getSobotBaseActivity(), null);
        } else {
            SobotTMSipUtils.hangUp();
        }
        callRunning = false;
        finish();
    }

    /**
     * Back minimizes like the retract button instead of closing the call screen.
     */
    @Override
    public void onBackPressed() {
        closeBack();
    }

    /**
     * 格式化时长 00:00或00:00:00
     *
     * @param time 秒数
     */
    public static String formatCallTimeDuration(long time) {
        // Hours appear only from 3600 seconds up. 75 gives 01:15, 3725 gives 01:02:05, and 0 or
        // less gives 00:00. Hours are not capped, so 360000 gives 100:00:00.
        if (time <= 0) {
            return "00:00";
        }
        StringBuffer sb = new StringBuffer();
        if ((time / 60) / 60 > 0) {
            sb.append(String.format("%02d", (time / 60) / 60)).append(":");
        }
        sb.append(String.format("%02d", (time / 60) % 60));
        sb.append(":").append(String.format("%02d", time % 60));
        return sb.toString();
    }


    /**
     * Stops the home watcher, the timer and the check task, and drops the set of handled event
     * keys. Setting timeRunnable to null makes the null-guarded timer restarts skip it from here
     * on. The keep-screen-on flag is cleared as the window goes away.
     */
    @Override
    protected void onDestroy() {
        //销毁窗口监听
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }

        // 停止计时
        if (mHandler != null) {
            mHandler.removeCallbacks(timeRunnable);
            timeRunnable = null;
        }

        unregisterStompObservers();
        if (messageCheckHandler != null && messageCheckRunnable != null) {
            messageCheckHandler.removeCallbacks(messageCheckRunnable);
            messageCheckRunnable = null;
            messageCheckHandler = null;
        }
        if (processedMessageIds != null) {
            processedMessageIds.clear();
            processedMessageIds = null;
        }
        // 清除窗口标志
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    /**
     * 去电或响铃
     *
     * @param stompMessageContent 消息内容
     * @param stompMessageID      消息ID
     * @param callDurationStart   通话开始时间
     */
    private void ringingOrDialing(String stompMessageContent, String stompMessageID, long callDurationStart) {
        // Sets the ringing label and resets the counters. A positive callDurationStart is a start
        // time in ms, so one 12000 ms ago yields callDuration 12.
        mStatus = getString("sobot_call_ringing");
        callDuration = 0;
        if (callDurationStart > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            callDuration = (currentTimeMillis - callDurationStart) / 1000;
        }
        userDuration = 0;
        thirdDuration = 0;
        // With an ID, EventRinging means an incoming ring (0) and any other ID is treated as
        // dialing (1). Without an ID, the current state redraws its own row.
        if (SobotStringUtils.isNoEmpty(stompMessageID)) {
            if ("EventRinging".equals(stompMessageID)) {
                currentStatus = 0;

                //响铃
                ll_hung_accept.setVisibility(View.VISIBLE);
            } else {
                currentStatus = 1;

                //去电
                tv_phone_call_you.setVisibility(View.GONE);
                ll_hung_accept.setVisibility(View.GONE);

                ll_meau.setVisibility(View.VISIBLE);
            }
        } else {
            if (currentStatus == 0) {
                //响铃
                ll_hung_accept.setVisibility(View.VISIBLE);
            } else if (currentStatus == 1) {
                //去电
                tv_phone_call_you.setVisibility(View.GONE);
                ll_hung_accept.setVisibility(View.GONE);
                ll_meau.setVisibility(View.VISIBLE);
            }
        }
        if (timeRunnable != null) {
            mHandler.removeCallbacks(timeRunnable);
            mHandler.postDelayed(timeRunnable, 10);

        }
        // The rest rebuilds the header from the event. Customer fields are cleared first so data
        // from an earlier call does not stay on screen.
        SobotCallEvent event = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
        if (event != null) {
            callType = event.getCallType();
            callId = event.getCallID();
            if (!SobotStringUtils.isEmpty(callId)) {
                requestNumber(callId);
            }


            String customerProvince = "";
            String customerCity = "";
            customerNick = "";
            customerId = "";
            _otherAgentName = "";
            privacyNumber = "";
            Map<String, String> attachedDataMap = event.getAttachedData();
            if (attachedDataMap != null) {
                //循环遍历字符串数组中的每个字符串
                for (Map.Entry<String, String> entry : attachedDataMap.entrySet()) {
                    if ("customerProvince".equals(entry.getKey())) {// 省份
                        customerProvince = entry.getValue();
                    }
                    if ("customerCity".equals(entry.getKey())) {// 城市
                        customerCity = entry.getValue();
                    }
                    if ("customerNick".equals(entry.getKey())) {// 昵称
                        customerNick = entry.getValue();
                    }
                    if ("customerId".equals(entry.getKey())) {// 客户Id
                        customerId = entry.getValue();
                    }
                    if ("_otherAgentName".equals(entry.getKey())) {// 申请外呼的坐席号（咨询）
                        _otherAgentName = entry.getValue();
                    }
                    if ("_thirdAgentName".equals(entry.getKey())) {// 申请外呼的坐席号（转接）
                        _thirdAgentName = entry.getValue();
                    }
                    if ("privacyNumber".equals(entry.getKey())) {// 隐私号
                        privacyNumber = entry.getValue();
                    }
                }
            }

            v_num_split.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            //如果是任务的话，联系人名称用任务联系人
            if (!SobotStringUtils.isEmpty(contactName)) {
                mTvNick.setText(contactName);
            } else if (!TextUtils.isEmpty(customerNick)) {
                mTvNick.setText(customerNick);
                tv_user_card_nick.setText(customerNick);
                tv_user_info.setText(getString(R.string.call_str_user_info));
            } else {
                customerNick = getString(R.string.call_unknown_customer);
                mTvNick.setText(getString(R.string.call_unknown_customer));
                tv_user_card_nick.setText(getString(R.string.call_unknown_customer));
            }
            if (!SobotStringUtils.isEmpty(recordId)) {
                tv_user_info.setText(getString("call_str_task_info"));
                tv_follow_up_records.setText(getString("call_str_task_summary"));
            }

            // The international form of the number wins over otherDN when both exist.
            if (!TextUtils.isEmpty(event.getInternationalDN())) {
                mTvNum.setText(event.getInternationalDN());
                tv_user_card_num.setText(event.getInternationalDN());
                customerPhone = event.getInternationalDN();
            } else if (!TextUtils.isEmpty(event.getOtherDN())) {
                mTvNum.setText(event.getOtherDN());
                tv_user_card_num.setText(event.getOtherDN());
                customerPhone = event.getOtherDN();
            }
            if (!TextUtils.isEmpty(customerProvince) && !TextUtils.isEmpty(customerCity)) {
                tv_address.setText(customerProvince + "-" + customerCity);
                tv_user_card_address.setText(customerProvince + "-" + customerCity);
                customerAddress = customerProvince + "-" + customerCity;
            } else if (!TextUtils.isEmpty(customerProvince)) {
                tv_address.setText(customerProvince);
                tv_user_card_address.setText(customerProvince);
                customerAddress = customerProvince;
            } else if (!TextUtils.isEmpty(customerCity)) {
                tv_address.setText(customerCity);
                tv_user_card_address.setText(customerCity);
                customerAddress = customerCity;
            } else {
                customerAddress = "";
                v_num_split.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);
            }
            mTvStatus.setVisibility(View.VISIBLE);
            ll_user_card.setVisibility(View.GONE);
            ll_seats.setVisibility(View.GONE);
            String otherDNRole = event.getOtherDNRole();
            String thirdDNRole = event.getThirdDNRole();
            // These checks run in order, and later ones override earlier ones: consult (2),
            // single-step transfer (3), internal call (0), then phone mode (8). A consulted
            // internal call therefore ends as 0 with the internal layout.
            if (!TextUtils.isEmpty(otherDNRole) && otherDNRole.equals(SobotTMCallStage.ConsultBy.getValue())) {
                // 来电中的咨询
                currentStatus = 2;
                beingConsultedUI();

                // When consulted, the shown number comes from thirdDN unless an international
                // number exists.
                if (!TextUtils.isEmpty(event.getInternationalDN())) {
                    mTvNum.setText(event.getInternationalDN());
                    tv_user_card_num.setText(event.getInternationalDN());
                    customerPhone = event.getInternationalDN();
                } else if (!TextUtils.isEmpty(event.getThirdDN())) {
                    mTvNum.setText(event.getThirdDN());
                    tv_user_card_num.setText(event.getThirdDN());
                    customerPhone = event.getThirdDN();
                }
            }
            if (!TextUtils.isEmpty(thirdDNRole) && thirdDNRole.equals(SobotTMCallStage.TransferBy.getValue())) {
                // 单步转接
                currentStatus = 3;
                singleSteptransferUI();
            }

            if ("Internal".equals(SobotStringUtils.checkStringIsNull(event.getCallType()))) {
                currentStatus = 0;
                internalCallUI(callType);
            }

            // The call mode is read again from preferences here instead of using the value from
            // initData.
            callWay = SobotTMSharedPreferencesUtils
                    .getInstance(getSobotBaseActivity()).get("sp_key_call_model_type", 3);
            if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
                currentStatus = 8;
                phoneUI();
                // Phone mode shows otherDN, replacing whichever number was chosen above.
                mTvNum.setText(customerPhone = SobotStringUtils.checkStringIsNull(event.getOtherDN()));

            }
            // 查询客户信息
            searchCustomByType();
        }


        // The follow-up button follows its permission, but task calls show it regardless.
        if (CallPermissionManager.isHasPermission("scc-thxq-gjjl")) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            ll_follow_up_records.setVisibility(View.GONE);//小结记录
            v_service_summary_split.setVisibility(View.GONE);
        }

        if (!SobotStringUtils.isEmpty(recordId)) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 内部呼叫
     *
     * @param callType 呼叫类型
     */
    private void internalCallUI(String callType) {
        // Acts only for the Internal call type. It shows the other agent's name instead of a
        // customer, hides the address and all user-info and summary controls, and offers the
        // answer and hang-up row.
        if ("Internal".equals(SobotStringUtils.checkStringIsNull(callType))) {//响铃
            mStatus = getString("sobot_call_ringing");
            tv_phone_call_you.setVisibility(View.GONE);
            tv_transfer_from_nick.setText(getString(R.string.sobot_custom_tnternal_call));
            tv_transfer_from_nick.setVisibility(View.VISIBLE);
            tv_consult_you.setVisibility(View.GONE);
            mTvNick.setVisibility(View.VISIBLE);
            mTvNick.setText(_otherAgentName);
            mTvNum.setVisibility(View.VISIBLE);
            v_num_split.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            mTvStatus.setVisibility(View.VISIBLE);
            ll_user_card.setVisibility(View.GONE);
            ll_seats.setVisibility(View.GONE);
            ll_meau.setVisibility(View.GONE);
            ll_hung_accept.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.GONE);
            ll_follow_up_records.setVisibility(View.GONE);
            ll_userinfo_summary_bg.setVisibility(View.GONE);
        }
    }

    /**
     * 通话中
     *
     * @param callType 呼叫类型
     */
    private void duringCallUI(String callType) {
        // Shared in-call layout. It hides the ringing and consult rows, enables mute with its off
        // icon, and enables hold and keypad only for external calls. The permission and task
        // checks then set the summary button, and the later checks overwrite the separator
        // visibility set earlier.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_transfer_from_nick.setVisibility(View.GONE);
        tv_consult_you.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        ll_user_card.setVisibility(View.GONE);
        ll_seats.setVisibility(View.GONE);
        mTvStatus.setText(mStatus);
        ll_meau.setVisibility(View.VISIBLE);
        if (CallPermissionManager.isHasPermission("scc-thxq-xzkh")) {
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            v_service_summary_split.setVisibility(View.GONE);
        }
        if (CallPermissionManager.isHasPermission("scc-thxq-gjjl")) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            ll_follow_up_records.setVisibility(View.GONE);//小结记录
            v_service_summary_split.setVisibility(View.GONE);
        }
        if (!SobotStringUtils.isEmpty(recordId)) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        }


        // Mute is drawn as off here. On a restore, init redraws it afterwards from isMuteOn.
        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        if ("Internal".equals(SobotStringUtils.checkStringIsNull(callType))) {//内部呼叫
            ll_userinfo_summary_bg.setVisibility(View.GONE);
            tv_transfer_from_nick.setText(getString(R.string.sobot_custom_tnternal_call));
            tv_transfer_from_nick.setVisibility(View.VISIBLE);
            mTvNick.setVisibility(View.VISIBLE);
            mTvNick.setText(_otherAgentName);
            tv_hold.setClickable(false);
            tv_hold.setEnabled(false);
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hold_disable);
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_hold.setCompoundDrawables(null, drawable2, null, null);
            tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_keyword.setClickable(false);
            tv_keyword.setEnabled(false);
            tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        } else {//外部呼叫
            tv_hold.setClickable(true);
            tv_hold.setEnabled(true);
            Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hold);
            drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_hold.setCompoundDrawables(null, drawable2, null, null);
            tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            tv_keyword.setClickable(true);
            tv_keyword.setEnabled(true);
            tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        }
        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
            // 扬声器按钮禁用置灰
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }

    /**
     * Layout for the phone call mode and for an already established incoming call. The speaker is
     * disabled, the header is filled from the stored customer fields, and both the menu and the
     * answer row are hidden.
     */
    private void phoneUI() {
        tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        tv_on_speakerphone.setClickable(false);
        tv_on_speakerphone.setEnabled(false);
        tv_phone_call_you.setVisibility(View.VISIBLE);
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        mTvNick.setVisibility(View.VISIBLE);
        mTvNick.setText(customerNick);
        mTvNum.setVisibility(View.VISIBLE);
        mTvNum.setText(customerPhone);
        v_num_split.setVisibility(View.VISIBLE);
        tv_address.setVisibility(View.VISIBLE);
        tv_address.setText(customerAddress);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(mStatus);
        ll_user_card.setVisibility(View.GONE);
        ll_seats.setVisibility(View.GONE);
        ll_meau.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        tv_phone_call_you.setVisibility(View.VISIBLE);
        if (CallPermissionManager.isHasPermission("scc-thxq-gjjl")) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            ll_follow_up_records.setVisibility(View.GONE);//小结记录
            v_service_summary_split.setVisibility(View.GONE);
        }
        if (!SobotStringUtils.isEmpty(recordId)) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 咨询中
     */
    private void beingConsultedUI() {
        // Shown while another agent consults this one. The header names that agent, the customer
        // card shows the keeping text, and the answer row replaces the menu.
        tv_phone_call_you.setVisibility(View.GONE);
        tv_consult_you.setVisibility(View.VISIBLE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        mTvNick.setVisibility(View.VISIBLE);
        mTvNick.setText(_otherAgentName);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.VISIBLE);
        tv_user_card_status.setText(getString(R.string.sobot_custom_keeping));
        ll_seats.setVisibility(View.GONE);
        ll_meau.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.VISIBLE);
        v_service_summary_split.setVisibility(View.GONE);
        ll_follow_up_records.setVisibility(View.GONE);
    }

    /**
     * 单步转接
     */
    private void singleSteptransferUI() {
        // Incoming single-step transfer: it shows who transferred the call, keeps the customer
        // number and address, and offers answer and hang-up.
        tv_phone_call_you.setVisibility(View.GONE);
        // _thirdAgentName comes from the attached data read in ringingOrDialing.
        tv_transfer_from_nick.setText(getString(R.string.call_transfer_from) + "：" + _thirdAgentName);
        tv_transfer_from_nick.setVisibility(View.VISIBLE);
        tv_consult_you.setVisibility(View.GONE);
        mTvNick.setVisibility(View.VISIBLE);
        mTvNum.setVisibility(View.VISIBLE);
        v_num_split.setVisibility(View.VISIBLE);
        tv_address.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.GONE);
        ll_seats.setVisibility(View.GONE);
        ll_meau.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.VISIBLE);
        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
            // 扬声器按钮禁用置灰
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }

    /**
     * 接受咨询
     */
    private void acceptConsultationUI() {
        // After a consult is accepted, two cards replace the header: the customer, marked as
        // keeping, and the consulting agent. Mute is enabled, while hold and keypad are disabled.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        ll_user_card.setVisibility(View.VISIBLE);
        tv_user_card_status.setText(getString(R.string.sobot_custom_keeping));
        ll_seats.setVisibility(View.VISIBLE);
        tv_seats_nick.setText(TextUtils.isEmpty(_otherAgentName) ? "" : _otherAgentName);
        tv_seats_status.setText(getString(R.string.call_consult));
        mTvNick.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        v_service_summary_split.setVisibility(View.GONE);
        ll_follow_up_records.setVisibility(View.GONE);

        tv_exit.setVisibility(View.VISIBLE);
        iv_exit.setVisibility(View.GONE);

        ll_meau.setVisibility(View.VISIBLE);

        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hold_disable);
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable2, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
    }

    /**
     * 会议
     */
    private void meetingAfterConsultationUI() {
        // Conference with a third party. Both cards carry the third-party label, and the menu
        // offers mute but not hold or keypad.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        mTvNick.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        ll_seats.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.VISIBLE);
        v_service_summary_split.setVisibility(View.GONE);
        ll_follow_up_records.setVisibility(View.GONE);


        // tv_seats_nick shows _otherAgentName from the attached data of the latest event that
        // carried it.
        tv_user_card_status.setText(getString(R.string.call_third_party));
        tv_user_card_status.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
        tv_user_card_time.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_user_card_nick.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_seats_status.setText(getString(R.string.call_third_party));
        tv_seats_nick.setText(_otherAgentName);

        tv_exit.setVisibility(View.VISIBLE);
        iv_exit.setVisibility(View.GONE);

        ll_meau.setVisibility(View.VISIBLE);

        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hold_disable);
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable2, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));

        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
            // 扬声器按钮禁用置灰
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }

    /**
     * 呼叫插入
     */
    private void intrusionUI() {
        // Same card layout as the conference, except that the exit icon replaces the exit text.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        mTvNick.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        ll_seats.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.VISIBLE);
        v_service_summary_split.setVisibility(View.GONE);
        ll_follow_up_records.setVisibility(View.GONE);


        tv_user_card_status.setText(getString(R.string.call_third_party));
        tv_user_card_status.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
        tv_user_card_time.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_user_card_nick.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_seats_status.setText(getString(R.string.call_third_party));
        tv_seats_nick.setText(_otherAgentName);

        tv_exit.setVisibility(View.GONE);
        iv_exit.setVisibility(View.VISIBLE);

        ll_meau.setVisibility(View.VISIBLE);

        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hold_disable);
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable2, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));

        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
            // 扬声器按钮禁用置灰
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }

    }

    /**
     * 转接：外部呼叫
     */
    private void transferAfterConsultationUI() {
        // Returns to a normal external call with the customer header, and mute, hold and keypad
        // are enabled as in duringCallUI. Unlike duringCallUI, it does not force the summary
        // button on for task calls.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_transfer_from_nick.setVisibility(View.GONE);
        tv_consult_you.setVisibility(View.GONE);

        mTvNick.setVisibility(View.VISIBLE);
        mTvNick.setText(customerNick);
        mTvNum.setVisibility(View.VISIBLE);
        mTvNum.setText(customerPhone);
        v_num_split.setVisibility(View.VISIBLE);
        tv_address.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.GONE);
        ll_seats.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        if (CallPermissionManager.isHasPermission("scc-thxq-xzkh")) {
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            v_service_summary_split.setVisibility(View.GONE);
        }

        if (CallPermissionManager.isHasPermission("scc-thxq-gjjl")) {
            ll_follow_up_records.setVisibility(View.VISIBLE);//小结记录
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            ll_follow_up_records.setVisibility(View.GONE);//小结记录
            v_service_summary_split.setVisibility(View.GONE);
        }


        tv_exit.setVisibility(View.GONE);
        iv_exit.setVisibility(View.VISIBLE);

        ll_meau.setVisibility(View.VISIBLE);

        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_hold.setClickable(true);
        tv_hold.setEnabled(true);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hold);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable2, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_keyword.setClickable(true);
        tv_keyword.setEnabled(true);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));

        if (callWay == SobotTMConstant.CALL_MODEL_PHONE) {
            // 扬声器按钮禁用置灰
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }

    }

    /**
     * 查询用户信息
     */
    protected void searchCustomByType() {
        // Chooses the user-info button label. Task calls only relabel it, and a known customerId
        // marks an existing customer. Otherwise the number is searched, preferring privacyNumber:
        // 0, 1 or several matches set userInfoType to 0, 1 or 2, each shown under its own
        // permission key. With no number at all nothing changes, and a failed search changes
        // nothing either.
        if (!SobotStringUtils.isEmpty(recordId)) {
            tv_user_info.setText(getString("call_str_task_info"));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_call_user_info);// 用户信息
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_user_info.setCompoundDrawables(drawable, null, null, null);
            tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
            tv_follow_up_records.setText(getString("call_str_task_summary"));
            return;
        }
        if (!TextUtils.isEmpty(customerId)) {
            if (CallPermissionManager.isHasPermission("scc-thxq-khxx")) {
                ll_user_info.setVisibility(View.VISIBLE);
            } else {
                ll_user_info.setVisibility(View.GONE);
            }

            tv_user_info.setText(getString(R.string.call_str_user_info));
            Drawable drawable = getResources().getDrawable(R.drawable.icon_call_user_info);// 用户信息
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_user_info.setCompoundDrawables(drawable, null, null, null);
            tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
            userInfoType = 1;
        } else if (TextUtils.isEmpty(customerPhone) && TextUtils.isEmpty(privacyNumber)) {
            return;
        } else {
            String tempPhone;
            if (!TextUtils.isEmpty(privacyNumber)) {
                tempPhone = privacyNumber;
            } else {
                tempPhone = customerPhone;
            }
            // 根据手机号,查询客户详情
            zhiChiApi.searchCustom(getSobotBaseActivity(), "4", tempPhone, new SobotResultCallBack<List<SobotTMCustomerModel>>() {
                @Override
                public void onSuccess(List<SobotTMCustomerModel> sobotCallCustomerModels) {
                    if (sobotCallCustomerModels != null) {
                        if (sobotCallCustomerModels.size() == 0) {//新用户
                            if (CallPermissionManager.isHasPermission("scc-thxq-xzkh")) {
                                ll_user_info.setVisibility(View.VISIBLE);
                            } else {
                                ll_user_info.setVisibility(View.GONE);
                            }
                            tv_user_info.setText(getString(R.string.call_str_new_customer));
                            Drawable drawable = getResources().getDrawable(R.drawable.call_icon_new_customer);// 新用户
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_user_info.setCompoundDrawables(drawable, null, null, null);
                            tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                            userInfoType = 0;
                        } else if (sobotCallCustomerModels.size() == 1) {//老用户
                            if (CallPermissionManager.isHasPermission("scc-thxq-khxx")) {
                                ll_user_info.setVisibility(View.VISIBLE);
                            } else {
                                ll_user_info.setVisibility(View.GONE);
                            }
                            tv_user_info.setText(getString(R.string.call_str_user_info));
                            Drawable drawable = getResources().getDrawable(R.drawable.icon_call_user_info);// 用户信息
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_user_info.setCompoundDrawables(drawable, null, null, null);
                            tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
                            userInfoType = 1;
                        } else if (sobotCallCustomerModels.size() > 1) {//关联用户
                            if (CallPermissionManager.isHasPermission("scc-thxq-glkh")) {
                                ll_user_info.setVisibility(View.VISIBLE);
                            } else {
                                ll_user_info.setVisibility(View.GONE);
                            }
                            Drawable drawable = getResources().getDrawable(R.drawable.call_icon_relevance);// 关联
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tv_user_info.setCompoundDrawables(drawable, null, null, null);
                            tv_user_info.setText(getString(R.string.call_str_relevance));
                            tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                            userInfoType = 2;
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {

                }
            });
        }
    }


}
