/*
 * Runs one call screen. It reads the call state from intent extras and then either dials out over
 * the socket or shows a call that was passed in. After that it redraws itself as call events
 * arrive on the receive_stomp_msg live bus. Events reach processStompMessage by two routes, the
 * bus observer and a timed replay of the socket client's cached messages, and a shared set of
 * processed keys lets each event through only once. currentStatus records which of ten layouts is
 * showing, and init uses it to rebuild the screen after a restore. Minimizing stores the page's
 * fields as JSON in a floating window and finishes the activity; tapping the float reads them back
 * into extras and starts the page again.
 */
package com.sobot.callsdk.v6.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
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
import com.sobot.callsdk.R;
import com.sobot.callsdk.SobotCallOpenApi;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.dialog.CallTipDialog;
import com.sobot.callsdk.janus.SobotJanusSipPhoneUtils;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.socketio.SobotSocketIoClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v6.callenum.CallStage;
import com.sobot.callsdk.v6.dialog.SelectTransferDialog;
import com.sobot.callsdk.v6.widget.SobotCallMenuLayout;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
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

/**
 *  通话页面
 */
public class CallStatusActivity extends SobotCallBaseActivity implements View.OnClickListener {

    /**
     * ll_meau is the bottom action area, shown once a call is dialing or connected and hidden
     * while an incoming call waits to be accepted. ll_user_info and ll_service_summary both
     * minimize the page into the float and then open a detail screen.
     */
    private LinearLayout ll_meau, ll_user_info, ll_service_summary;

    /**
     * v_num_split separates the number from the location text. It is hidden together with
     * tv_address whenever no location is known, so a bare separator never shows after the number.
     */
    private View v_num_split, v_service_summary_split;
    /**
     * 来电
     */
    private LinearLayout call_hang_up_ll, call_accept_ll;
    /**
     * 顶部布局
     */
    private LinearLayout ll_head, ll_userinfo_summary_bg;
    /**
     * 键盘页面
     */
    private TableLayout tl_keyword;
    /**
     * tv_keyword switches between the action menu and the dial pad. tv_keyword_number shows every
     * DTMF digit sent during this page's life, appended in tap order.
     */
    private TextView tv_keyword, tv_keyword_number;
    /**
     * Holds the permission-filtered action items built in initView. It is hidden while the dial
     * pad is open and shown again when the pad closes.
     */
    private SobotCallMenuLayout ll_meau_first;
    /**
     * tv_mute, tv_transfer, tv_hold and tv_hung_invite are inflated from sobot_call_menu_item
     * rather than found in the layout. They start disabled with grey icons, and the call-state
     * methods enable or disable them as the call moves on.
     */
    private TextView tv_mute, tv_transfer, tv_hold, tv_hung_invite, tv_user_info;
    /**
     * iv_accept is faded to half opacity for two seconds after each accept. iv_exit and tv_exit
     * swap visibility between the consultation, three-party and added-party layouts.
     */
    private ImageView iv_hang_up, iv_retract, iv_accept , iv_exit;

    /**
     * Label placed before the running timer in mTvStatus and copied into the float window. Each
     * layout method sets it, and an empty value blanks the whole status line on the next tick.
     */
    private String mStatus;
    /**
     * 已挂机/接听
     */
    private LinearLayout ll_hung_accept;
    /**
     * 挂机页面按钮
     */
    private LinearLayout ll_hang_up,ll_seats;
    /**
     * mTvReConnectTip is shown whenever the reconnect observer delivers any value other than -1,
     * and hidden on -1.
     */
    private TextView mTvNick, tv_seats_time,
            mTvNum, tv_address, mTvStatus, mTvReConnectTip;
    /**
     * Twelve dial-pad cells in reading order. The first nine send their own digit, the tenth sends
     * "*", the eleventh "0" and the twelfth "#".
     */
    private LinearLayout mLlNum1, mLlNum2, mLlNum3, mLlNum4, mLlNum5, mLlNum6, mLlNum7, mLlNum8, mLlNum9, mLlNum10, mLlNum11, mLlNum12;

    /**
     * Created in initView. It exists to run timeRunnable: every post, removal and reschedule of
     * the timer goes through this handler.
     */
    private Handler mHandler;

    /**
     * mNum is the number from the "num" extra, and mScreenNum is the number shown, which falls
     * back to mNum when empty. When mNum is set, callout dials it and also sends it as
     * privacyNumber.
     */
    private String mNum = "";
    private String mScreenNum = "";
    /**
     * Seconds of the whole call. timeRunnable reads it and then adds one on each tick. It is reset
     * to 0 by ringing, dialing and EventEstablished.
     */
    private long callDuration = 0;
    /**
     * Seconds shown in the user card timer. It restarts at 0 on ringing, dialing and
     * EventEstablished.
     */
    private long userDuration = 0; // 客户时长
    /**
     * Seconds shown in the seats timer. It restarts when a consultation is accepted or a party is
     * added.
     */
    private long thirdDuration = 0; // 第三方处理时长
    /**
     * SIP session data handed to SobotSipUtils.accept when the agent answers. It is read from
     * extras in onNewIntent, initData and init, and carried through the float window.
     */
    String incomimgJsep;

    /**
     * These customer fields come from intent extras on restore, or from the ringing event's
     * attachedData. They feed the header and the user card, and minimize copies them into the
     * float model.
     */
    private String customerId = "";
    private String customerAddress = "";
    private String customerNick = "";
    private String customerPhone = "";
    private String privacyNumber = "";
    private String _otherAgentName = "";// 对方坐席名称
    private String _thirdAgentName = "";// 第三方坐席名称

    /**
     * Mirror the last state the page asked for. minimize passes them on as extras, and init
     * repaints the mute, hold and speaker buttons from them after a restore.
     */
    private boolean isMuteOn = false; // 是否静音
    private boolean isShowKeywordOn = false; // 是否显示按键界面
    private boolean isSpeakerphoneOn = false; // 是否开启扬声器
    private boolean isHoldOn = false; // 是否保持
    // 以下变量用于恢复数据
    private long currentCallDuration = 0;
    /**
     * These hold epoch-millisecond start times, not lengths. minimize stores now minus
     * seconds×1000 and init turns that back. With callDuration 65 at time T, T−65000 is stored,
     * and init at T+10000 computes (T+10000−(T−65000))/1000 = 75 seconds.
     */
    private long currentUserDuration = 0;
    private long currentThirdDuration = 0;
    /**
     * Index of the layout shown; -1 means none yet, so minimize does nothing and init takes the
     * fresh-start path. 0 comes from EventRinging and 1 from other ringing or dialing events. 2
     * uses beingConsultedUI, 3 singleSteptransferUI, 4 duringCallUI, 5 to 7 layer more methods on
     * top, 8 uses phoneUI and 9 intrusionUI.
     */
    private int currentStatus = -1;
    /**
     * 已处理的消息id
     */
    private Set<String> processedMessageIds = new HashSet<>();


    /**
     * Task-call values from extras. They are forwarded to CallTaskContactDetailActivity and
     * carried through the float window. taskFromType defaults to 1, dialCount and status to 0.
     */
    private int dialCount, status, taskFromType;
    private String contactName;
    /**
     * Call mode read from preferences, default 3. Mode 3 greys out the speaker button in most call
     * layouts, and ringingOrDialing rereads it and then forces state 8.
     */
    int callWay;

    /**
     * From the "isCallOut" extra, default true. In init it chooses callout over initCallInData,
     * and in registerStompObservers it chooses plain over sticky bus observation.
     */
    private boolean isCall;
    /**
     * Set true by accept and false by hangUp.
     */
    private boolean callRunning;
    /**
     * Stays -1 until searchCustomByType decides. It is 0 when the number matched no customer, 1
     * when one matched or customerId was already known, and 2 when several matched. It is passed
     * to CallDetailsActivity.
     */
    private int userInfoType = -1;

    /**
     * Epoch milliseconds from the "callDurationStart" extra. initCallInData passes it to
     * ringingOrDialing, so the ring timer starts at the time already spent ringing.
     */
    long callDurationStart;
    /**
     * Serializable task list, forwarded in bundles to the task detail page and to the restored
     * page.
     */
    private ArrayList<CallTaskDetailsModel> taskRecordList;

    /**
     * Login info. Its company and agent ids fill the RequestMakeCall message, and callout sends
     * nothing while it is null.
     */
    private SobotServiceInfoModel serviceVo;

    /**
     * callId drives the number-location lookup and the detail pages; ringing, established and
     * party events refresh it. callType comes from ringing and established events, and its value
     * "Internal" switches layouts to the internal-call variant.
     */
    private String callId, callType, recordId, campaignId;

    /**
     * When set, init calls accept right after the fresh-start path, so the call is answered
     * without a tap.
     */
    boolean isAutoAccept = false;


    // 消息处理相关
    private boolean isUsingCacheMessages = false;
    /**
     * Keeps the "no message yet" log to one upload per page.
     */
    private boolean isUploadLog = false;

    /**
     * Epoch milliseconds of the latest bus delivery, or 0 before the first one. The check task
     * reschedules itself only while this is still 0.
     */
    private long lastMessageReceivedTime = 0;
    /**
     * Set by registerStompObservers and cleared by unregisterStompObservers. Repeated calls from
     * onStart, onNewIntent and the float restore therefore attach the observers only once per
     * cycle.
     */
    private boolean isObserversRegistered = false; // 标记observer是否已注册
    /**
     * The last event id and content that passed the empty check in processStompMessage. minimize
     * saves them, and on restore ringingOrDialing reuses them to rebuild the ringing or dialing
     * screen.
     */
    private String mStompMessageID, mStompMessageContent;
    /**
     * From the "inComingcallType" extra. Only the value 1 makes initCallInData draw the call from
     * the passed event.
     */
    private int inComingcallType;


    /**
     * Shows "transfer from" with _thirdAgentName in singleSteptransferUI, or the internal-call
     * label in the internal layouts.
     */
    private TextView tv_transfer_from_nick;
    /**
     * Visible only in the being-consulted layout. Party changed and party deleted events hide it
     * again.
     */
    private TextView tv_consult_you;
    /**
     * Visible in phoneUI and hidden by every other layout method.
     */
    private TextView tv_phone_call_you;
    /**
     * tv_exit and iv_exit alternate between layouts. tv_on_speakerphone turns yellow when the
     * speaker is on, and is greyed out and disabled whenever callWay is 3.
     */
    private TextView tv_exit, tv_on_speakerphone;


    /**
     * 咨询方
     */
    private TextView tv_seats_nick;
    /**
     * Label in the seats row, set to the consult text or the third-party text by the layout in
     * use.
     */
    private TextView tv_seats_status;

    /**
     * Its home-key callback calls closeBack, so pressing home minimizes the page in the same way
     * as pressing back.
     */
    HomeWatcher mHomeWatcher;

    /**
     * User card shown in the consultation, three-party and added-party layouts. It has its own
     * timer, driven from userDuration.
     */
    private LinearLayout ll_user_card;
    private TextView tv_user_card_nick, tv_user_card_status, tv_user_card_time, tv_user_card_num, tv_user_card_address;
    /**
     * Receives Integer codes. -1 hides the reconnect tip and any other value shows it. 7 also
     * posts an offline event and opens a dialog whose confirm button finishes the page.
     */
    private Observer stompReConnectEndObserver;
    /**
     * Call-event observer, created once in initObservers and attached in registerStompObservers.
     */
    private Observer stompMsgObserver;//接受坐席、通话状态

    /**
     * Gap in milliseconds after which cached messages are replayed. The first check also runs this
     * long after the task is started.
     */
    private static final long MESSAGE_TIMEOUT_THRESHOLD = 2000; // 2秒
    /**
     * Created with the activity. onDestroy removes the pending check and nulls both this handler
     * and its runnable.
     */
    private Handler messageCheckHandler = new Handler();
    private Runnable messageCheckRunnable;
    /**
     * Launch intent for an outgoing call. isCallOut is true, so the first init dials through
     * callout.
     */
    public static Intent initIntent(Context context, String number, String screenNum) {
        Intent intent = new Intent(context, CallStatusActivity.class);
        intent.putExtra("num", number);
        intent.putExtra("screenNum", screenNum);
        intent.putExtra("isCallOut", true);
        return intent;
    }

    /**
     * Outgoing call with source data. sourceType and sourceId become __sourceType and __sourceId
     * in the RequestMakeCall userData. sourceType "2" with a sourceId also hides the user-info
     * area and the satisfaction hang-up item.
     */
    public static Intent initIntent(Context context, String number, String screenNum, String sourceType, String sourceId, String customerId) {
        Intent intent = new Intent(context, CallStatusActivity.class);
        intent.putExtra("num", number);
        intent.putExtra("screenNum", screenNum);
        intent.putExtra("isCallOut", true);
        intent.putExtra("sourceType", sourceType);
        intent.putExtra("sourceId", sourceId);
        intent.putExtra("customerId", customerId);
        return intent;
    }

    /**
     * Intent for a page that does not dial: isCallOut false sends init to initCallInData. The
     * float restore uses it with an empty number and adds the saved state as extras.
     */
    public static Intent initCallMeIntent(Context context, String number) {
        Intent intent = new Intent(context, CallStatusActivity.class);
        intent.putExtra("num", number);
        intent.putExtra("isCallOut", false);
        return intent;
    }

    /**
     * Keeps the screen on for the whole page; onDestroy clears the flag. A failure to colour the
     * status bar is swallowed, so it never stops the page from opening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 沉浸状态栏
        try {
            SobotStatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.call_status_gradient_start));
        }catch (Exception e){
        }

    }


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_call_status;
    }

    /**
     * Runs when a launch is delivered to a page that still exists, such as the float restore with
     * SINGLE_TOP and CLEAR_TOP.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 设置新的Intent
        setIntent(intent);
        incomimgJsep = getIntent().getStringExtra("incomimgJsep");
        isAutoAccept = getIntent().getBooleanExtra("isAutoAccept", false);
        callDurationStart = getIntent().getLongExtra("callDurationStart", 0);
        registerStompObservers();
        // isFirst false makes callout skip the dial step, so redelivering an intent never places a
        // second call.
        init(false);
    }
    @Override
    protected void initView() {
        View ll_root_view = findViewById(R.id.ll_root_view);
        int targetSdkVersion = SobotWidgetUtils.getTargetSdkVersion(this);

        // Edge padding is applied only when both the device and the app's target SDK are at least
        // VANILLA_ICE_CREAM.
        if (ll_root_view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // A top inset cached by an earlier page is applied at once. Otherwise the listener
            // measures the system bars, stores both insets in the shared fields and pads the root.
            if (SobotWidgetUtils.EDGEPADDINGTOP > 0) {
                // 直接适配
                ll_root_view.setPadding(0, SobotWidgetUtils.EDGEPADDINGTOP, 0, 0);
            } else {
                ViewCompat.setOnApplyWindowInsetsListener(ll_root_view, new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                        Insets sysBarIns = insets.getInsets(WindowInsetsCompat.Type.systemBars());
                        // 读取并保存状态栏高度
                        SobotWidgetUtils.EDGEPADDINGTOP = sysBarIns.top;
                        SobotWidgetUtils.EDGEPADDINGBOTTOM = sysBarIns.bottom;
                        ll_root_view.setPadding(0, SobotWidgetUtils.EDGEPADDINGTOP, 0, 0);
                        return insets;
                    }
                });
            }

        }
        // The watcher is created once and reused if initView runs again; onDestroy stops it.
        if (mHomeWatcher == null) {
            mHomeWatcher = new HomeWatcher(this);
        }
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                closeBack();
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
        mHomeWatcher.startWatch();
        // Must be read before the permission checks at the end of this method and the later layout
        // methods, which all test it.
        call_service_summary_flag = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("call_service_summary_flag",false);
        mStatus = getString("call_in_call");
        mHandler = new Handler();
        // Login info is read here and again in callout and initCallInData, so the latest value is
        // used when the call starts.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        iv_retract = findViewById(R.id.iv_retract);
        iv_retract.setOnClickListener(this);
        mTvNick = (TextView) findViewById(R.id.tv_nick);
        mTvNum = (TextView) findViewById(R.id.tv_num);
        v_num_split = findViewById(R.id.v_num_split);
        tv_address = (TextView) findViewById(R.id.tv_address);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvReConnectTip = (TextView) findViewById(R.id.tv_reconnect_tip);

        tv_transfer_from_nick = (TextView) findViewById(R.id.tv_transfer_from_nick);
        tv_consult_you = (TextView) findViewById(R.id.tv_consult_you);
        tv_phone_call_you = (TextView) findViewById(R.id.tv_phone_call_you);
        ll_seats = findViewById(R.id.ll_seats);
        tv_seats_nick = (TextView) findViewById(R.id.tv_seats_nick);
        tv_seats_status = (TextView) findViewById(R.id.tv_seats_status);
        tv_seats_time = (TextView) findViewById(R.id.tv_seats_time);
        ll_user_card = findViewById(R.id.ll_user_card);
        tv_user_card_nick = (TextView) findViewById(R.id.tv_user_card_nick);
        tv_user_card_status = (TextView) findViewById(R.id.tv_user_card_status);
        tv_user_card_time = (TextView) findViewById(R.id.tv_user_card_time);
        tv_user_card_num = (TextView) findViewById(R.id.tv_user_card_num);
        tv_user_card_address = (TextView) findViewById(R.id.tv_user_card_address);


        ll_hung_accept = (LinearLayout) findViewById(R.id.ll_hung_accept);
        call_hang_up_ll = (LinearLayout) findViewById(R.id.call_hang_up_ll);
        iv_hang_up = (ImageView) findViewById(R.id.iv_hang_up);

        call_accept_ll = (LinearLayout) findViewById(R.id.call_accept_ll);
        iv_accept = (ImageView) findViewById(R.id.iv_accept);
        call_accept_ll.setOnClickListener(this);
        call_hang_up_ll.setOnClickListener(this);

        tv_exit = (TextView) findViewById(R.id.tv_exit);
        iv_exit = (ImageView) findViewById(R.id.iv_exit);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        tl_keyword = (TableLayout) findViewById(R.id.tl_keyword);
        tv_keyword_number = (TextView) findViewById(R.id.tv_keyword_number);
        mLlNum1 = (LinearLayout) findViewById(R.id.ll_num_1);
        mLlNum2 = (LinearLayout) findViewById(R.id.ll_num_2);
        mLlNum3 = (LinearLayout) findViewById(R.id.ll_num_3);
        mLlNum4 = (LinearLayout) findViewById(R.id.ll_num_4);
        mLlNum5 = (LinearLayout) findViewById(R.id.ll_num_5);
        mLlNum6 = (LinearLayout) findViewById(R.id.ll_num_6);
        mLlNum7 = (LinearLayout) findViewById(R.id.ll_num_7);
        mLlNum8 = (LinearLayout) findViewById(R.id.ll_num_8);
        mLlNum9 = (LinearLayout) findViewById(R.id.ll_num_9);
        mLlNum10 = (LinearLayout) findViewById(R.id.ll_num_10);
        mLlNum11 = (LinearLayout) findViewById(R.id.ll_num_11);
        mLlNum12 = (LinearLayout) findViewById(R.id.ll_num_12);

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
        ll_meau = (LinearLayout) findViewById(R.id.ll_meau);
        ll_meau_first = (SobotCallMenuLayout) findViewById(R.id.ll_meau_first);
        ll_hang_up = (LinearLayout) findViewById(R.id.ll_hang_up);
        ll_hang_up.setOnClickListener(this);

        // Inflated with no parent so that setMenuItems can add it to ll_meau_first. It starts
        // disabled and grey until a connected-call layout enables it.
        tv_mute = (TextView) getLayoutInflater().inflate(R.layout.sobot_call_menu_item, null);
        tv_mute.setText(getString(R.string.call_str_mute));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mute_disable, null);
        // setCompoundDrawables does not size drawables, so bounds are set from the intrinsic size
        // before attaching. Without bounds the icon would be drawn at zero size.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tv_mute.setCompoundDrawables(null, drawable, null, null);
        }
        tv_mute.setOnClickListener(this);
        tv_mute.setClickable(false);
        tv_mute.setEnabled(false);
        tv_transfer = (TextView) getLayoutInflater().inflate(R.layout.sobot_call_menu_item, null);
        tv_transfer.setText(getString(R.string.call_str_transfer_call));
        Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_transfer_disable, null);
        if (drawabletran != null) {
            drawabletran.setBounds(0, 0, drawabletran.getIntrinsicWidth(), drawabletran.getIntrinsicHeight());
            tv_transfer.setCompoundDrawables(null, drawabletran, null, null);
        }
        tv_transfer.setOnClickListener(this);
        tv_transfer.setClickable(false);
        tv_transfer.setEnabled(false);

        tv_hold = (TextView) getLayoutInflater().inflate(R.layout.sobot_call_menu_item, null);
        tv_hold.setText(getString(R.string.call_str_hold));
        Drawable drawablehole = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hold_disable, null);
        if (drawablehole != null) {
            drawablehole.setBounds(0, 0, drawablehole.getIntrinsicWidth(), drawablehole.getIntrinsicHeight());
            tv_hold.setCompoundDrawables(null, drawablehole, null, null);
        }
        tv_hold.setOnClickListener(this);
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);

        tv_hung_invite = (TextView) getLayoutInflater().inflate(R.layout.sobot_call_menu_item, null);
        tv_hung_invite.setText(getString(R.string.call_str_hung_invite));
        Drawable drawablehunginvite = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite_disable, null);
        if (drawablehunginvite != null) {
            drawablehunginvite.setBounds(0, 0, drawablehunginvite.getIntrinsicWidth(), drawablehunginvite.getIntrinsicHeight());
            tv_hung_invite.setCompoundDrawables(null, drawablehunginvite, null, null);
        }
        tv_hung_invite.setOnClickListener(this);
        tv_hung_invite.setClickable(false);
        tv_hung_invite.setEnabled(false);
        // Found in the layout, unlike the four menu items. It stays usable unless callWay is 3 or
        // phoneUI disables it.
        tv_on_speakerphone = (TextView) findViewById(R.id.tv_on_speakerphone);
        tv_on_speakerphone.setOnClickListener(this);
        /**
         * 通话中键盘
         */
        tv_keyword = (TextView) findViewById(R.id.tv_keyword);
        // Disabled until duringCallUI or transferAfterConsultationUI enables the dial pad for a
        // connected call.
        tv_keyword.setOnClickListener(this);
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);

        /**
         * 客户信息
         */
        ll_userinfo_summary_bg = findViewById(R.id.ll_userinfo_summary_bg);
        v_service_summary_split = findViewById(R.id.v_service_summary_split);
        ll_user_info = findViewById(R.id.ll_user_info);
        tv_user_info = findViewById(R.id.tv_user_info);;
        tv_service_summary = findViewById(R.id.tv_service_summary);;
        ll_service_summary = findViewById(R.id.ll_service_summary);
        ll_user_info.setOnClickListener(this);
        ll_service_summary.setOnClickListener(this);
        // 按照权限进行item隐藏与显示
        ArrayList<TextView> textViewArrayList = new ArrayList();
        if(CallPermissionManager.isHasPermission("app-cccv6-dht-baoc")){
            tv_hold.setVisibility(View.VISIBLE);
            textViewArrayList.add(tv_hold);
        }else{
            tv_hold.setVisibility(View.GONE);
        }
        if(CallPermissionManager.isHasPermission("app-cccv6-dht-jingy")){
            tv_mute.setVisibility(View.VISIBLE);
            textViewArrayList.add(tv_mute);
        }else{
            tv_mute.setVisibility(View.GONE);
        }
        if(CallPermissionManager.isHasPermission("app-cccv6-dht-fsmyd")){
            tv_hung_invite.setVisibility(View.VISIBLE);
            textViewArrayList.add(tv_hung_invite);
        }else{
            tv_hung_invite.setVisibility(View.GONE);
        }
        if(CallPermissionManager.isHasPermission("cccv6-dht-zy")){
            tv_transfer.setVisibility(View.VISIBLE);
            textViewArrayList.add(tv_transfer);
        }else{
            tv_transfer.setVisibility(View.GONE);
        }
        ll_meau_first.setMenuItems(textViewArrayList);
        // 权限判断后按照权限进行显示
        if (!CallPermissionManager.isHasPermission("cccv6-thxq-xzkh")
                && !(call_service_summary_flag&&CallPermissionManager.isHasPermission("cccv6-thxq-fwzj"))) {
            ll_userinfo_summary_bg.setBackgroundColor(Color.TRANSPARENT);
        }else{
            ll_userinfo_summary_bg.setBackgroundColor(getResources().getColor(R.color.call_userinfo_summary_bg));
        }
    }

    /**
     * 将view从父组件中移除掉
     * @param v
     */
    private void removeFromParent(View v) {
        // Does nothing for a view with no parent. The cast assumes that any parent is a ViewGroup.
        if (v.getParent() != null) {
            ViewGroup vg = (ViewGroup) v.getParent();
            vg.removeView(v);
        }
    }

    /**
     * 点击浮窗
     */
    private void minimize() {
        // Nothing to save while no layout has been chosen, so the page stays open.
        if(currentStatus==-1){
            return;
        }
        final IFloatWindow iFloatWindow = SobotFloatWindow.get("call_status");
        // Converts running seconds back to start times for the float. With callDuration 65 at time
        // T, T−65000 is stored.
        currentCallDuration=System.currentTimeMillis() - callDuration * 1000;
        currentUserDuration=System.currentTimeMillis() - userDuration * 1000;
        currentThirdDuration=System.currentTimeMillis() - thirdDuration * 1000;

        // Captures every field that the float click handler copies back and passes on as extras,
        // so the restored page sees the same call.
        CallCurrentStatusModel callCurrentStatusModel = new CallCurrentStatusModel();
        callCurrentStatusModel.setCustomerAddress(customerAddress);
        callCurrentStatusModel.setCustomerId(customerId);
        callCurrentStatusModel.setCustomerNick(customerNick);
        callCurrentStatusModel.set_thirdAgentName(_thirdAgentName);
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
        callCurrentStatusModel.setSourceId(sourceId);
        callCurrentStatusModel.setSourceType(sourceType);
        // Gson turns the whole model into one string. The float's text view carries that string
        // after this activity has finished.
        String callCurrentStatusModelStr = SobotGsonUtil.beanToJson(callCurrentStatusModel);
        // The float tagged "call_status" is built only once, on the application context. Later
        // calls show the existing window again.
        if (iFloatWindow == null) {
            SobotFloatWindow.B floatWindow = SobotFloatWindow.with(getApplicationContext()).setView(R.layout.call_float_window).setTag("call_status").setX(0, 0.73f).setY(1, 0.2f).setMoveType(SobotFloatWindow.MOVE_SLIDE).setMoveStyle(500, new BounceInterpolator()).setDesktopShow(true);
            floatWindow.build();
            SobotFloatWindow.get("call_status").show();
        } else {
            iFloatWindow.show();
        }
        // Read back through the tag, so the same window is updated whether it was just built or
        // already existed.
        View statusFloatView = SobotFloatWindow.get("call_status").getView();
        TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
        // The JSON is written only when serialisation produced text. An empty result leaves any
        // earlier data in place.
        if(tv_data!=null){
            if(!SobotStringUtils.isEmpty(callCurrentStatusModelStr)){
                tv_data.setText(callCurrentStatusModelStr);
            }
        }

        // The float shows the current label only, without the timer value.
        TextView fStatusTV = statusFloatView.findViewById(R.id.tv_call_statue);
        // 设置当前通话状态mStatus、时间当前状态
        fStatusTV.setText(mStatus);
        // The listener's code runs on the instance that created the float. It rebuilds the extras
        // from the float's JSON before starting the page again.
        statusFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 浮窗恢复时重新注册观察者
                registerStompObservers();
                
                // 通过EventBus通知消息处理服务恢复消息处理
                CallStompMsgModel resumeMsg = new CallStompMsgModel();
                // A page opened with isCallOut false observes this bus sticky, so it can still
                // receive this post. processStompMessage matches no event branch for it but
                // records it as the last event id. ringingOrDialing then keeps currentStatus
                // instead of deriving it from this id. The timestamp makes each resume a distinct
                // id|content key, so it is never dropped as a duplicate.
                resumeMsg.setStompMessageID("FLOAT_WINDOW_RESUME");
                resumeMsg.setStompMessageContent("Resume from float window at " + System.currentTimeMillis());
                SobotLiveEventBus.get("receive_stomp_msg").post(resumeMsg);
                
                Intent callStatusIntent = CallStatusActivity.initCallMeIntent(getSobotBaseActivity(), "");
                // NEW_TASK lets the start succeed from a finished page. SINGLE_TOP with CLEAR_TOP
                // hands the intent to a live instance through onNewIntent instead of stacking a
                // second call page.
                callStatusIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                TextView tv_data = statusFloatView.findViewById(R.id.tv_data);
                // Saved values overwrite this instance's fields only when the text parses. If
                // parsing fails, the extras below carry this instance's current values.
                if(tv_data!=null&&!SobotStringUtils.isEmpty(tv_data.getText().toString())) {
                    CallCurrentStatusModel callCurrentStatusModel = SobotGsonUtil.jsonToBean(tv_data.getText().toString(), CallCurrentStatusModel.class);
                    if(callCurrentStatusModel!=null){
                        customerAddress =callCurrentStatusModel.getCustomerAddress();
                        customerId =callCurrentStatusModel.getCustomerId();
                        customerNick =callCurrentStatusModel.getCustomerNick();
                        _thirdAgentName =callCurrentStatusModel.get_thirdAgentName();
                        incomimgJsep =callCurrentStatusModel.getIncomimgJsep();;
                        customerPhone = callCurrentStatusModel.getCustomerPhone();
                        privacyNumber = callCurrentStatusModel.getPrivacyNumber();
                        _otherAgentName =callCurrentStatusModel.get_otherAgentName();;
                        currentCallDuration=callCurrentStatusModel.getCurrentCallDuration();
                        currentUserDuration=callCurrentStatusModel.getCurrentUserDuration();
                        currentThirdDuration=callCurrentStatusModel.getCurrentThirdDuration();
                        currentStatus=callCurrentStatusModel.getCurrentStatus();
                        mStompMessageID=callCurrentStatusModel.getStompMessageID();
                        mStompMessageContent=callCurrentStatusModel.getStompMessageContent();
                        inComingcallType=callCurrentStatusModel.getInComingcallType();
                        // These three results are not assigned, so the speaker, hold and mute
                        // extras below take this instance's own fields.
                        callCurrentStatusModel.isSpeakerphoneOn();
                        callCurrentStatusModel.isHoldOn();
                        callCurrentStatusModel.isMuteOn();
                        callId= callCurrentStatusModel.getCallId();
                        callType= callCurrentStatusModel.getCallType();
                        recordId= callCurrentStatusModel.getRecordId();
                        campaignId= callCurrentStatusModel.getCampaignId();
                        dialCount= callCurrentStatusModel.getDialCount();
                        status= callCurrentStatusModel.getStatus();
                        taskFromType= callCurrentStatusModel.getTaskFromType();
                        contactName= callCurrentStatusModel.getContactName();
                        taskRecordList= callCurrentStatusModel.getTaskRecordList();
                        sourceType= callCurrentStatusModel.getSourceType();
                        sourceId= callCurrentStatusModel.getSourceId();
                    }
                }
                // Each value goes back under the extra name that init reads, so the restored page
                // rebuilds the same layout.
                callStatusIntent.putExtra("customerAddress", customerAddress);
                callStatusIntent.putExtra("customerId", customerId);
                callStatusIntent.putExtra("customerNick", customerNick);
                callStatusIntent.putExtra("_thirdAgentName", _thirdAgentName);
                callStatusIntent.putExtra("incomimgJsep", incomimgJsep);
                callStatusIntent.putExtra("customerPhone", customerPhone);
                callStatusIntent.putExtra("privacyNumber", privacyNumber);
                callStatusIntent.putExtra("_otherAgentName", _otherAgentName);
                callStatusIntent.putExtra("currentCallDuration", currentCallDuration);
                callStatusIntent.putExtra("currentUserDuration", currentUserDuration);
                callStatusIntent.putExtra("currentThirdDuration", currentThirdDuration);
                callStatusIntent.putExtra("currentStatus", currentStatus);
                callStatusIntent.putExtra("stompMessageID", mStompMessageID);
                callStatusIntent.putExtra("stompMessageContent", mStompMessageContent);
                callStatusIntent.putExtra("inComingcallType", inComingcallType);
                callStatusIntent.putExtra("isSpeakerphoneOn", isSpeakerphoneOn);
                callStatusIntent.putExtra("isHoldOn", isHoldOn);
                callStatusIntent.putExtra("isMuteOn", isMuteOn);
                callStatusIntent.putExtra("callId", callId);
                callStatusIntent.putExtra("callType", callType);
                callStatusIntent.putExtra("recordId", recordId);
                callStatusIntent.putExtra("campaignId", campaignId);
                callStatusIntent.putExtra("dialCount", dialCount);
                callStatusIntent.putExtra("status", status);
                callStatusIntent.putExtra("taskFromType", taskFromType);
                callStatusIntent.putExtra("contactName", contactName);
                callStatusIntent.putExtra("sourceType", sourceType);
                callStatusIntent.putExtra("sourceId", sourceId);
                // The list goes in a bundle as a Serializable, which is how initData reads it with
                // getSerializableExtra.
                Bundle bundle = new Bundle();
                bundle.putSerializable("taskRecordList", taskRecordList);
                callStatusIntent.putExtras(bundle);
                SobotLogUtils.i("点击通话浮层时 currentStatus======="+currentStatus);
                // The float is destroyed after the launch, so from then on only the restored page
                // shows the call.
                startActivity(callStatusIntent);
                if (SobotFloatWindow.get("call_status") != null) {
                    SobotFloatWindow.destroy("call_status");
                }
            }
        });
        // The page leaves at once. From here the call state lives in the float until the user taps
        // it.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to super. After granting the overlay permission in settings, the user must
        // tap again.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Two dispatch chains run for every click. The first matches view ids for the info,
        // summary, hang-up and accept areas. The second matches view references for the retract
        // arrow, dial pad, menu items and speaker.
        if (v.getId() == R.id.ll_user_info) {
            // 开启显示悬浮窗权限
            if (!FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getSobotBaseActivity())) {
                SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotBaseActivity(), getString("call_str_floating_permissions"), getString("call_str_floating_tip"), new SobotPermissionTipDialog.ClickViewListener() {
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
                minimize();
                // A task call, marked by a recordId, opens the task detail page on tab 0. Any
                // other call opens CallDetailsActivity on index 2.
                if (!SobotStringUtils.isEmpty(recordId)) {
                    // 跳转到详情页。
                    Intent taskCallIntent = new Intent(this, CallTaskContactDetailActivity.class);
                    taskCallIntent.putExtra("recordId", recordId);
                    taskCallIntent.putExtra("campaignId", campaignId);
                    taskCallIntent.putExtra("dialCount", dialCount);
                    taskCallIntent.putExtra("status", status);
                    taskCallIntent.putExtra("taskFromType", taskFromType);
                    taskCallIntent.putExtra("defaultIndex", 0);
                    taskCallIntent.putExtra("fromCall", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskRecordList", taskRecordList);
                    taskCallIntent.putExtras(bundle);
                    startActivity(taskCallIntent);
                } else {
                    Intent intent = new Intent(this, CallDetailsActivity.class);
                    intent.putExtra("callID", callId);
                    intent.putExtra("customerId", customerId);//查询用户信息用到的值
                    intent.putExtra("callNumber", customerPhone); //创建用户用到的值
                    intent.putExtra("encryptCustomerNumber", privacyNumber);//查询用户列表用到的值
                    intent.putExtra("userInfoType", userInfoType);
                    intent.putExtra("defaultIndex", 2);//跳转的详情下标 1：服务小结  2：用户资料
                    intent.putExtra("fromPage", "callStatus");
                    startActivity(intent);
                }
            }

        }else if (v.getId() == R.id.ll_service_summary) {
            // 开启显示悬浮窗权限
            if (!FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getSobotBaseActivity())) {
                SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotBaseActivity(), getString("call_str_floating_permissions"), getString("call_str_floating_tip"), new SobotPermissionTipDialog.ClickViewListener() {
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
                // Same as the user-info path, but the task page opens on tab 1 and
                // CallDetailsActivity on index 1.
                minimize();

                if (!SobotStringUtils.isEmpty(recordId)) {
                    // 跳转到详情页。
                    Intent taskCallIntent = new Intent(this, CallTaskContactDetailActivity.class);
                    taskCallIntent.putExtra("recordId", recordId);
                    taskCallIntent.putExtra("campaignId", campaignId);
                    taskCallIntent.putExtra("dialCount", dialCount);
                    taskCallIntent.putExtra("status", status);
                    taskCallIntent.putExtra("taskFromType", taskFromType);
                    taskCallIntent.putExtra("defaultIndex", 1);
                    taskCallIntent.putExtra("fromCall", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskRecordList", taskRecordList);
                    taskCallIntent.putExtras(bundle);
                    startActivity(taskCallIntent);
                } else {
                    Intent intent = new Intent(this, CallDetailsActivity.class);
                    intent.putExtra("callID", callId);
                    intent.putExtra("customerId", customerId);
                    intent.putExtra("callNumber", customerPhone);
                    intent.putExtra("encryptCustomerNumber", privacyNumber);
                    intent.putExtra("fromPage", "callStatus");
                    intent.putExtra("userInfoType", userInfoType);
                    intent.putExtra("defaultIndex", 1);
                    startActivity(intent);
                }
            }
        }else if (v.getId() == R.id.call_hang_up_ll) {
            // A 2000 ms fast-click guard stops a double tap from sending reject or accept twice.
            if (CallFastClickUtils.isCanClick(2000)) {
                hangUp();
            }

        } else if (v.getId() == R.id.call_accept_ll) {
            if (CallFastClickUtils.isCanClick(2000)) {
                accept();
            }
        }
        if (iv_retract.equals(v)) {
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
            // Unlike call_hang_up_ll, this button calls hangUp with no fast-click guard.
            hangUp();
        } else if (tv_mute.equals(v)) { // 静音
            // Requires the socket. The icon and the flag change as soon as the request is sent,
            // because the request takes a null callback and no reply is awaited.
            if (SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
                if (isMuteOn) { // 取消静音
                    SobotCallOpenApi.unMuteCall(getSobotBaseActivity(), null);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_mute.setCompoundDrawables(null, drawable, null, null);
                    tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
                } else { // 静音
                    SobotCallOpenApi.muteCall(getSobotBaseActivity(), null);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_mute_activation);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_mute.setCompoundDrawables(null, drawable, null, null);
                    tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                }
                // Flipped only when the request was sent, so a network toast leaves the state as
                // it was.
                isMuteOn = !isMuteOn;
            } else {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_net_error_retry"));
            }

        } else if (tv_hold.equals(v)) { // 保持
            // Holding disables transfer, mute, satisfaction hang-up and the dial pad. Resuming
            // enables them again, restoring the muted icon when isMuteOn is still true.
            if (SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
                if (isHoldOn) { // 恢复
                    mStatus = getString("sobot_custom_tonghuazhong");
                    SobotCallOpenApi.retrieveCall(getSobotBaseActivity(), null);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_hold);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_hold.setCompoundDrawables(null, drawable, null, null);
                    tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
                    setTransferCanClick();
                    if (isMuteOn) {
                        setMuteAlreadyClick();
                    } else {
                        setMuteCanClick();
                    }
                    setHungInviteCanClick();
                    setKeywordCanClick();
                } else { // 保持
                    // The label changes before the request is sent, and the next timer tick shows
                    // it.
                    mStatus = getString("sobot_custom_keeping");
                    SobotCallOpenApi.holdCall(getSobotBaseActivity(), null);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_hold_activation);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_hold.setCompoundDrawables(null, drawable, null, null);
                    tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                    setTransferStatusNoCanClick();
                    setMuteNoCanClick();
                    setHungInviteNoCanClick();
                    setKeywordNoCanClick();
                }
                isHoldOn = !isHoldOn;
            } else {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_net_error_retry"));
            }
        } else if (tv_hung_invite.equals(v)) {   // 满意度挂机
            if (SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
                if (CallFastClickUtils.isCanClick(2000)) {
                    // Sends the satisfaction hang-up with type 1 and finishes the page on any
                    // result code, success or not.
                    SobotCallOpenApi.sendSatisfacion(getSobotBaseActivity(), 1, new SobotResultBlock() {

                        @Override
                        public void resultBolok(SobotResultCode resultCode, String callHistoryModel, Object obj) {
                            finish();
                        }
                    });
                }
            } else {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_net_error_retry"));
            }
        } else if (tv_transfer.equals(v)) {   // 转接
            if (SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
                if (CallFastClickUtils.isCanClick(2000)) {
                    // One dialog is kept and reused. Its onDismiss clears the field, so the next
                    // tap builds a fresh one.
                    if (transferDialog == null) {
                        transferDialog = new SelectTransferDialog(this, new SelectTransferDialog.SelectTransferListener() {
                            @Override
                            public void onSelectTransfer(int type, String content) {
                                transferDialog.dismiss();
                                // An empty selection only closes the dialog, without sending a
                                // transfer.
                                if (SobotStringUtils.isNoEmpty(content)) {
                                    SobotCallOpenApi.sendTransfer(getSobotBaseActivity(), type, SobotStringUtils.checkStringIsNull(content), new SobotResultBlock() {
                                        @Override
                                        public void resultBolok(SobotResultCode resultCode, String callHistoryModel, Object obj) {
                                        }
                                    });
                                }
                            }

                            @Override
                            public void onDismiss() {
                                if (transferDialog != null) {
                                    transferDialog = null;
                                }
                            }
                        });
                    }
                    transferDialog.show();
                }
            } else {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_net_error_retry"));
            }

        } else if (tv_on_speakerphone.equals(v)) {   // 扬声器
            // A 1000 ms guard. The colour changes at once, but isSpeakerphoneOn flips only when
            // changedPlayCategory calls back.
            if (CallFastClickUtils.isCanClick(1000)) {
                if (!isSpeakerphoneOn) {
                    tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                } else {
                    tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
                }
                SobotCallOpenApi.changedPlayCategory(this,!isSpeakerphoneOn , new SobotResultBlock() {
                    @Override
                    public void resultBolok(SobotResultCode resultCode, String callHistoryModel, Object obj) {
                        isSpeakerphoneOn=!isSpeakerphoneOn;
                    }
                });
            }
        } else if (tv_keyword.equals(v)) {   // 键盘
            // Opening the dial pad hides the header and the action menu to make room. Closing it
            // brings both back and hides the typed digits.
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
     * Each enable or disable helper sets clickable, enabled, icon and text colour together. Button
     * state and look always change as one.
     */
    private void setTransferCanClick() {
        if (tv_transfer != null) {
            tv_transfer.setClickable(true);
            tv_transfer.setEnabled(true);
            Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_transfer, null);
            drawabletran.setBounds(0, 0, drawabletran.getMinimumWidth(), drawabletran.getMinimumHeight());
            tv_transfer.setCompoundDrawables(null, drawabletran, null, null);
            tv_transfer.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        }

    }

    /**
     * Used while holding, and by layouts in which transfer is not offered, such as consultation,
     * three-party and added-party.
     */
    private void setTransferStatusNoCanClick() {
        if (tv_transfer != null) {
            tv_transfer.setClickable(false);
            tv_transfer.setEnabled(false);
            Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_transfer_disable, null);
            drawabletran.setBounds(0, 0, drawabletran.getMinimumWidth(), drawabletran.getMinimumHeight());
            tv_transfer.setCompoundDrawables(null, drawabletran, null, null);
            tv_transfer.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        }
    }

    private void setMuteNoCanClick() {
        if (tv_mute != null) {
            tv_mute.setClickable(false);
            tv_mute.setEnabled(false);
            Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mute_disable, null);
            drawabletran.setBounds(0, 0, drawabletran.getMinimumWidth(), drawabletran.getMinimumHeight());
            tv_mute.setCompoundDrawables(null, drawabletran, null, null);
            tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        }
    }

    private void setMuteCanClick() {
        if (tv_mute != null) {
            tv_mute.setClickable(true);
            tv_mute.setEnabled(true);
            Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mute, null);
            drawabletran.setBounds(0, 0, drawabletran.getMinimumWidth(), drawabletran.getMinimumHeight());
            tv_mute.setCompoundDrawables(null, drawabletran, null, null);
            tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        }
    }

    /**
     * Enabled but shown with the active mute icon. This is for leaving hold while mute is still
     * on.
     */
    private void setMuteAlreadyClick() {
        if (tv_mute != null) {
            tv_mute.setClickable(true);
            tv_mute.setEnabled(true);
            Drawable drawable = getResources().getDrawable(R.drawable.icon_mute_activation);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_mute.setCompoundDrawables(null, drawable, null, null);
            tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
        }
    }

    private void setHungInviteNoCanClick() {
        if (tv_hung_invite != null) {
            tv_hung_invite.setClickable(false);
            tv_hung_invite.setEnabled(false);
            Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite_disable, null);
            drawabletran.setBounds(0, 0, drawabletran.getMinimumWidth(), drawabletran.getMinimumHeight());
            tv_hung_invite.setCompoundDrawables(null, drawabletran, null, null);
            tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        }
    }

    private void setHungInviteCanClick() {
        if (tv_hung_invite != null) {
            tv_hung_invite.setClickable(true);
            tv_hung_invite.setEnabled(true);
            Drawable drawabletran = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite, null);
            drawabletran.setBounds(0, 0, drawabletran.getMinimumWidth(), drawabletran.getMinimumHeight());
            tv_hung_invite.setCompoundDrawables(null, drawabletran, null, null);
            tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        }
    }

    /**
     * Only text colour and state change here; the keypad button has no icon to swap.
     */
    private void setKeywordNoCanClick() {
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
    }

    private void setKeywordCanClick() {
        tv_keyword.setClickable(true);
        tv_keyword.setEnabled(true);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
    }

    private SelectTransferDialog transferDialog;

    private TextView tv_service_summary;

    /**
     * Shared by back, home and the retract arrow. Without the overlay permission it asks for it
     * and stays open; with it, the page minimizes into the float.
     */
    private void closeBack() {
        //如果没有悬浮窗权限清设置
        if (!FloatingWindowPermissionUtil.hasSuspendedWindowPermission(getSobotBaseActivity())) {
            SobotPermissionTipDialog dialog = new SobotPermissionTipDialog(getSobotBaseActivity(), getString("call_str_floating_permissions"), getString("call_str_floating_tip"), new SobotPermissionTipDialog.ClickViewListener() {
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
            minimize();
        }
    }

    /**
     * Sends one DTMF tone and appends it to the shown digits. Taps of "1", "2" and then "#" show
     * "12#". Offline, nothing is sent or shown.
     */
    private void clickNum(String num) {
        if (SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
            SobotCallOpenApi.sendDtmf(getSobotBaseActivity(), num, null);
            String tempStr = tv_keyword_number.getText().toString();
            tv_keyword_number.setText(tempStr + num);
        } else {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_net_error_retry"));
        }
    }

    /**
     * 更新号码归属地
     */
    private void requestNumber(String callId) {
        // Looks up the number's location for the call and fills the header and the user card. A
        // failed lookup is ignored and leaves the previous text in place.
        zhiChiApi.queueNumberInfo(this, callId, new SobotResultCallBack<CallNumberCity>() {
            @Override
            public void onSuccess(CallNumberCity callNumberCity) {
                if (callNumberCity != null) {
                    String address = "";
                    String sAddress = "";
                    if (!TextUtils.isEmpty(callNumberCity.getAreaProvince())) {
                        address = callNumberCity.getAreaProvince();
                    }
                    if (!TextUtils.isEmpty(callNumberCity.getAreaCity())) {
                        sAddress = callNumberCity.getAreaCity();
                    }

                    // Province and city are joined with "-". A province "A" and a city "B" give
                    // "A-B"; only one of them gives just that part.
                    if (!TextUtils.isEmpty(address) && !TextUtils.isEmpty(sAddress)) {
                        tv_address.setText(address + "-" + sAddress);
                        tv_user_card_address.setText(address + "-" + sAddress);

                        customerAddress = address + "-" + sAddress;
                    } else if (!TextUtils.isEmpty(address)) {
                        tv_address.setText(address);
                        tv_user_card_address.setText(address);
                        customerAddress = address;
                    } else if (!TextUtils.isEmpty(sAddress)) {
                        tv_address.setText(sAddress);
                        tv_user_card_address.setText(sAddress);
                        customerAddress = sAddress;
                    } else {
                        // With neither part known, the location and its separator are hidden and
                        // customerAddress is cleared, so a later minimize saves nothing.
                        customerAddress = "";
                        v_num_split.setVisibility(View.GONE);
                        tv_address.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    /**
     * Reads the saved call state from extras. A currentStatus above -1 means a restore and
     * rebuilds that layout; otherwise the page dials out or shows the call it was given.
     */
    private void init(boolean isFirst) {
        callType = getIntent().getStringExtra("callType");
        callId = getIntent().getStringExtra("callId");

        customerNick = getIntent().getStringExtra("customerNick");
        _thirdAgentName = getIntent().getStringExtra("_thirdAgentName");
        incomimgJsep = getIntent().getStringExtra("incomimgJsep");
        customerAddress = getIntent().getStringExtra("customerAddress");

        customerId =getIntent().getStringExtra("customerId");
        customerPhone = getIntent().getStringExtra("customerPhone");
        privacyNumber = getIntent().getStringExtra("privacyNumber");
        SobotLogUtils.d("====698=customerPhone="+customerPhone+"==========="+privacyNumber);
        _otherAgentName = getIntent().getStringExtra("_otherAgentName");
        // These extras are the epoch start times that minimize stored, not lengths. The
        // fresh-start intents leave them at 0.
        currentCallDuration=getIntent().getLongExtra("currentCallDuration",0);
        currentUserDuration=getIntent().getLongExtra("currentUserDuration",0);
        currentThirdDuration=getIntent().getLongExtra("currentThirdDuration",0);
        mStompMessageID = getIntent().getStringExtra("stompMessageID");
        mStompMessageContent = getIntent().getStringExtra("stompMessageContent");
        inComingcallType = getIntent().getIntExtra("inComingcallType",0);
        isSpeakerphoneOn = getIntent().getBooleanExtra("isSpeakerphoneOn",false);
        isHoldOn = getIntent().getBooleanExtra("isHoldOn",false);
        isMuteOn = getIntent().getBooleanExtra("isMuteOn",false);

        // Fresh-start intents carry no currentStatus, so it stays -1 and the else branch runs.
        currentStatus=getIntent().getIntExtra("currentStatus",-1);

        SobotLogUtils.i("currentStatus======="+currentStatus);
        SobotLogUtils.i("inComingcallType======="+inComingcallType);
        SobotLogUtils.i("mStompMessageID======="+mStompMessageID);
        SobotLogUtils.i("mStompMessageContent======="+mStompMessageContent);
        SobotLogUtils.i("incomimgJsep======="+incomimgJsep);


        // The location is requested on every init that has a callId. A restore therefore refreshes
        // it even when customerAddress was saved.
        if (!SobotStringUtils.isEmpty(callId)) {
            requestNumber(callId);
        }
        if(currentStatus>-1){
            searchCustomByType();
            v_num_split.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(customerNick)) {
                mTvNick.setText(customerNick);
                tv_user_card_nick.setText(customerNick);
            } else {
                // The fallback name is also stored, so minimize saves the label that is shown.
                customerNick = getString("call_unknown_customer");
                mTvNick.setText(getString("call_unknown_customer"));
                tv_user_card_nick.setText(getString("call_unknown_customer"));
            }
            // A task contact name replaces the header name only. The user card keeps customerNick.
            if (!SobotStringUtils.isEmpty(contactName)) {
                mTvNick.setText(contactName);
            }
            if(!TextUtils.isEmpty(customerPhone)){
                mTvNum.setText(customerPhone);
                tv_user_card_num.setText(customerPhone);
            }
            if(!TextUtils.isEmpty(customerAddress)){
                tv_address.setText(customerAddress);
                tv_user_card_address.setText(customerAddress);
            }else{
                v_num_split.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);

            }
            // Start times become running seconds again. For example, a start saved 75 000 ms ago
            // gives 75.
            long currentTimeMillis = System.currentTimeMillis();
            callDuration=(currentTimeMillis-currentCallDuration)/1000;
            userDuration=(currentTimeMillis-currentUserDuration)/1000;
            thirdDuration=(currentTimeMillis-currentThirdDuration)/1000;
            mTvStatus.setVisibility(View.VISIBLE);
            ll_user_card.setVisibility(View.GONE);
            ll_seats.setVisibility(View.GONE);
            // Each saved status replays the layout methods that first produced it, in the same
            // order. Status 6 runs beingConsultedUI, duringCallUI, acceptConsultationUI and then
            // meetingAfterConsultationUI.
            if(currentStatus==0){
                ll_hung_accept.setVisibility(View.VISIBLE);
                // For states 0 and 1 the saved start time becomes ringingOrDialing's start. That
                // method derives callDuration again and restarts the customer and third-party
                // timers at 0.
                ringingOrDialing(mStompMessageContent,mStompMessageID,currentCallDuration);
            }else if(currentStatus==1){
                ringingOrDialing(mStompMessageContent,mStompMessageID,currentCallDuration);
            }else if(currentStatus==2){
                beingConsultedUI();
            }else if(currentStatus==3){
                singleSteptransferUI();
            }else if(currentStatus==4){
                duringCallUI(callType);
            }else if(currentStatus==5){
                beingConsultedUI();
                duringCallUI(callType);
                acceptConsultationUI();
            }else if(currentStatus==6){
                beingConsultedUI();
                duringCallUI(callType);
                acceptConsultationUI();
                meetingAfterConsultationUI();
            }else if(currentStatus==7){
                beingConsultedUI();
                duringCallUI(callType);
                acceptConsultationUI();
                transferAfterConsultationUI();
            }else if(currentStatus==8){
                mStatus = getString("sobot_call_ringing");
                phoneUI();
            }else if(currentStatus==9){
                intrusionUI();
            }
            // Any pending tick is removed before a new one is posted at once, so only one timer
            // loop runs.
            if (timeRunnable != null) {
                mHandler.removeCallbacks(timeRunnable);
                mHandler.postDelayed(timeRunnable, 0);
            }
            if(isSpeakerphoneOn){
                tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
            // Hold is repainted after the layout methods, because those may have re-enabled the
            // items that hold disables.
            if(isHoldOn){
                Drawable drawable = getResources().getDrawable(R.drawable.icon_hold_activation);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_hold.setCompoundDrawables(null, drawable, null, null);
                tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                setTransferStatusNoCanClick();
                setMuteNoCanClick();
                setHungInviteNoCanClick();
                setKeywordNoCanClick();
            }
            if(isMuteOn){
                Drawable drawable = getResources().getDrawable(R.drawable.icon_mute_activation);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_mute.setCompoundDrawables(null, drawable, null, null);
                tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
            }
        }else{
            // Fresh start: an outgoing page dials, and any other page draws the call passed in its
            // extras.
            if (isCall) {
                // 检查坐席当前状态
                if (CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0").equals("4")) {
                    SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
                    return;
                }
                callout(isFirst);
            } else {
                initCallInData();

            }
            // Answers straight away when the launcher asked for it, after the incoming layout is
            // drawn.
            if (isAutoAccept) {
                accept();
            }
        }


    }

    @Override
    protected void onStart() {
        // Observers are attached on every start. The registered flag keeps repeated starts from
        // attaching them twice.
        super.onStart();
        // 注册StompMsg监听
        registerStompObservers();
        
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the reconnect observer is detached here. The call-event observer stays bound to the
        // activity's lifecycle.
        unregisterStompObservers();
    }
    private String sourceType, sourceId;

    @Override
    protected void initData() {
        // Default 3 when no mode is stored; ringingOrDialing reads it again.
        callWay = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sp_key_call_model_type_V6", 3);
        incomimgJsep = getIntent().getStringExtra("incomimgJsep");
        isAutoAccept = getIntent().getBooleanExtra("isAutoAccept", false);
        callDurationStart = getIntent().getLongExtra("callDurationStart", 0);
        // The login statuses "4", "98" and "0" each show their own message and close the page
        // before any view is filled. Any other value continues.
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals("4")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
            finish();
            return;
        } else if (call_loingStatus.equals("98")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_system_Lock_toast"));
            finish();
            return;
        }else if (call_loingStatus.equals("0")){
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
            finish();
            return;
        }else{
            // initObservers must run before registerStompObservers can attach anything, since
            // registration skips null observers. The check task starts its two-second wait here.
            initObservers();
            initMessageCheckTask();
            if (getIntent() != null) {
                mNum = getIntent().getStringExtra("num");
                mScreenNum = getIntent().getStringExtra("screenNum");
                // A missing extra counts as an outgoing call.
                isCall = getIntent().getBooleanExtra("isCallOut", true);
                sourceType = getIntent().getStringExtra("sourceType");
                sourceId = getIntent().getStringExtra("sourceId");
                customerId = getIntent().getStringExtra("customerId");

                recordId = getIntent().getStringExtra("recordId");
                campaignId = getIntent().getStringExtra("campaignId");
                dialCount = getIntent().getIntExtra("dialCount", 0);
                status = getIntent().getIntExtra("status", 0);
                taskFromType = getIntent().getIntExtra("taskFromType", 1);
                contactName = getIntent().getStringExtra("contactName");
                taskRecordList = (ArrayList<CallTaskDetailsModel>) getIntent().getSerializableExtra("taskRecordList");

            }
            mTvNum.setVisibility(View.VISIBLE);
            // With no display number, the dialled number is shown.
            if (SobotStringUtils.isEmpty(mScreenNum)) {
                mScreenNum = mNum;
            }
            // A sourceType of "2" with a sourceId hides the whole user-info and summary area and
            // the satisfaction hang-up item.
            if (SobotStringUtils.isNoEmpty(sourceId) && SobotStringUtils.isNoEmpty(sourceType) && "2".equals(sourceType)) {
                // 隐藏用户信息、服务小结以及满意度挂机
                ll_userinfo_summary_bg.setVisibility(View.GONE);
                tv_hung_invite.setVisibility(View.GONE);
            }
            // Task calls relabel both entries with task texts and always show them, whatever the
            // permissions.
            if (!SobotStringUtils.isEmpty(recordId)) {
                tv_user_info.setText(getString("call_str_task_info"));
                tv_service_summary.setText(getString("call_str_task_summary"));
                ll_user_info.setVisibility(View.VISIBLE);
                ll_service_summary.setVisibility(View.VISIBLE);
                ll_userinfo_summary_bg.setBackgroundColor(getResources().getColor(R.color.call_userinfo_summary_bg));
            }
            mTvNum.setText(mScreenNum);
            checkIsShowPermissionPop(getString("sobot_microphone"), getString("sobot_microphone_yongtu"), 2, 3);
            // isFirst true lets callout place the call. Only this first init may dial.
            init(true);
        }
    }

    /**
     * 注册observer观察者
     */
    private void registerStompObservers() {
        // 避免重复注册observer
        if (isObserversRegistered) {
            SobotLogUtils.d("CallStatusActivity 观察者已注册，避免重复注册");
            return;
        }
        
        // Attaches both observers once per registration cycle. The reconnect observer is attached
        // forever and must be removed by hand; the event observer follows this activity's
        // lifecycle.
        if(stompReConnectEndObserver!=null){
            SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end", CallStompMsgModel.class).observeForever(stompReConnectEndObserver);
        }
        if(stompMsgObserver!=null){
            // The message observer is bound to this activity and registered sticky, so the last
            // message posted before the page started is still delivered to it. processedMessageIds
            // keeps that message from being handled a second time. A page that places a new call
            // takes only later messages: the last one before it belongs to an earlier call, whose
            // release would close this page.
            if (isCall) {
                SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observe(this, stompMsgObserver);
            } else {
                SobotLiveEventBus.get("receive_stomp_msg", CallStompMsgModel.class).observeSticky(this, stompMsgObserver);
            }
        }
        
        // The flag is set even when an observer was still null, so a later call does not attach it
        // until the flag is cleared.
        isObserversRegistered = true;
        SobotLogUtils.d("CallStatusActivity 观察者注册完成");
    }
    
    /**
     * 注销observer观察者
     */
    private void unregisterStompObservers() {
        // Clears the flag, so the next onStart attaches the observers again.
        if (isObserversRegistered) {
            if(stompReConnectEndObserver!=null){
                SobotLiveEventBus.get("sobot_livebus_stomp_reconnect_end", String.class).removeObserver(stompReConnectEndObserver);
            }

            isObserversRegistered = false;
            SobotLogUtils.d("CallStatusActivity 观察者注销完成");
        }
    }

    /**
     * 初始化消息检查任务
     */
    private void initMessageCheckTask() {
        // Created once per page. The first run comes two seconds after this call.
        if (messageCheckRunnable == null) {
            messageCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each run replays the socket client's cache when no message has arrived for
                    // over two seconds. If no message has ever arrived, it uploads one log and
                    // runs again a second later. Once any bus message arrives, the check stops
                    // rescheduling.
                    long currentTime = System.currentTimeMillis();
                    long timeSinceLastMessage = currentTime - lastMessageReceivedTime;
                    
                    // 如果超过2秒没有收到新消息，从缓存中获取
                    if (timeSinceLastMessage > MESSAGE_TIMEOUT_THRESHOLD && !isUsingCacheMessages) {
                        loadMessagesFromCache();
                    }
                    
                    // 只有当没有收到过消息时
                    if (lastMessageReceivedTime == 0) {
                        // 上传日志
                        if (!isUploadLog) {
                            // The log carries the number and keys of the messages already handled,
                            // which shows what the cache replay has covered.
                            String message = "通话页面2s,还没收到livedata消息，开始从缓存里边获取消息";
                            if (processedMessageIds != null) {
                                message += ",消息数=" + processedMessageIds.size()+" 消息id集合:"+processedMessageIds.toString();
                            }
                            uploadLog(message);
                            
                            isUploadLog = true;
                        }
                        
                        // 继续检查
                        messageCheckHandler.postDelayed(this, 1000); // 1秒后再次检查
                    }
                }
            };
        }
        
        // 开始监控
        messageCheckHandler.postDelayed(messageCheckRunnable, MESSAGE_TIMEOUT_THRESHOLD);
    }

    /**
     * 从缓存中加载消息
     */
    private void loadMessagesFromCache() {
        // Set before the null check, so an early return leaves it true and blocks later replays.
        isUsingCacheMessages = true;
        if (getSobotBaseActivity() == null) {
            return;
        }
        // Cached messages are replayed in list order through the same duplicate filter as live
        // ones. An event already handled live is skipped.
        List<CallStompMsgModel> cacheMsgList = SobotSocketClient.getInstance(getSobotBaseActivity()).getCacheMsgList();
        
        if (cacheMsgList != null && !cacheMsgList.isEmpty()) {
            for (CallStompMsgModel msg : cacheMsgList) {
                if (msg != null && !isMessageProcessed(msg)) {
                    // 标记消息为已处理
                    markMessageAsProcessed(msg);
                    // 处理消息
                    processStompMessage(msg);
                }
            }
        }

        // Cleared after the loop so that a later check can replay again.
        isUsingCacheMessages = false;
    }

    /**
     * 检查消息是否已经被处理过
     */
    private boolean isMessageProcessed(CallStompMsgModel msg) {
        // Returns whether the message's key is already in the set. A null set, after onDestroy,
        // returns false, so the message counts as new.
        if (processedMessageIds == null) {
            return false;
        }
        // A message with no id is reported as handled, so neither path passes it to
        // processStompMessage.
        if (msg == null || TextUtils.isEmpty(msg.getStompMessageID())) {
            return true; // 没有消息ID的消息被视为已处理
        }
        // The keys compared here join the event name with its content, so the same event delivered
        // again, live or from the cache, is dropped, while a later event with the same name is
        // still handled.
        return processedMessageIds.contains(msg.getStompMessageID() + "|" + SobotStringUtils.checkStringIsNull(msg.getStompMessageContent()));
    }

    /**
     * 标记消息为已处理
     */
    private void markMessageAsProcessed(CallStompMsgModel msg) {
        // Records the id|content key so a repeat is skipped. Does nothing once the set is gone or
        // the id is empty.
        if (processedMessageIds == null) {
            return;
        }
        if (msg != null && !TextUtils.isEmpty(msg.getStompMessageID())) {
            processedMessageIds.add(msg.getStompMessageID() + "|" + SobotStringUtils.checkStringIsNull(msg.getStompMessageContent()));
        }
    }

    /**
     * 处理Stomp消息
     */
    private void processStompMessage(CallStompMsgModel stompMsgModel) {
        // Applies one call event to the page: it updates the shared call fields and currentStatus,
        // picks the layout method, or finishes the page. Both the live observer and the cache
        // replay call it after the duplicate check.
        if (stompMsgModel != null){
            SobotLogUtils.i("CallStatusActivity 开始处理SobotSocketIoClient 消息:"+SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID()));
            String stompMessageID = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageID());
            String stompMessageContent = SobotStringUtils.checkStringIsNull(stompMsgModel.getStompMessageContent());
            String agentStatusInfo = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentStatusInfo());
            String agentCallStatusInfo = SobotStringUtils.checkStringIsNull(stompMsgModel.getAgentCallStatusInfo());
            String clientType = SobotStringUtils.checkStringIsNull(stompMsgModel.getClientType());
            String errorMessage = SobotStringUtils.checkStringIsNull(stompMsgModel.getRetMsg());

            // Events without content or id are ignored, and they do not overwrite the saved last
            // event.
            if (TextUtils.isEmpty(stompMessageContent)||TextUtils.isEmpty(stompMessageID)) {
                return;
            }
            // Any event with an id and content becomes the saved last event, even one that matches
            // no branch below.
            mStompMessageID=stompMessageID;
            mStompMessageContent=stompMessageContent;
            // Both events share one handler. EventRinging leads to state 0 and EventDialing to
            // state 1, with roles and call mode able to override them.
            if ("EventRinging".equals(stompMessageID) || "EventDialing".equals(stompMessageID)) {
                ringingOrDialing(stompMessageContent, stompMessageID, 0);
            } else if ("EventWebSocketSession".equals(stompMessageID)) {
                // Only a client type of "SysAppAndroid" is examined. A session event for any other
                // client type finishes the page.
                if ("SysAppAndroid".equals(clientType)) {
                    if (!TextUtils.isEmpty(agentStatusInfo)) {
                        // Session data that cannot be parsed finishes the page.
                        SobotAgentStatusInfo sobotAgentStatusInfoEntity = SobotGsonUtil.jsonToBean(agentStatusInfo, SobotAgentStatusInfo.class);
                        if (sobotAgentStatusInfoEntity==null){
                            finish();
                            return;
                        }
                        // 根据坐席状态更新坐席状态值
                        String agentState="";
                        // workStatus takes priority over agentState. If both are empty, the page
                        // finishes.
                        if(!SobotStringUtils.isEmpty(sobotAgentStatusInfoEntity.getWorkStatus())){
                            agentState=sobotAgentStatusInfoEntity.getWorkStatus();
                        }else {
                            agentState=sobotAgentStatusInfoEntity.getAgentState();
                        }
                        if(SobotStringUtils.isEmpty(agentState)){
                            finish();
                            return;
                        }
                        // States "5" and "6" leave the page as it is. "7" and "8" switch it to the
                        // connected layout. Any other state finishes it.
                        if (("5").equals(agentState) || ("6").equals(agentState)) {
                        } else if (("7").equals(agentState) || ("8").equals(agentState)) {
                            // finish is called for a missing or unreadable call status, but
                            // execution continues. The connected layout is still drawn for the
                            // closing page.
                            if (!TextUtils.isEmpty(agentCallStatusInfo)) {
                                SobotCallStatusEntity sobotCallStatusEntity = SobotGsonUtil.jsonToBean(agentCallStatusInfo, SobotCallStatusEntity.class);
                                if (sobotCallStatusEntity == null) {
                                    finish();
                                }
                            }else {
                                finish();
                            }
                            currentStatus=4;
                            duringCallUI(callType);
                        }
                        else{
                            finish();
                        }
                    }
                }else{
                    finish();
                }
            } else if ("EventEstablished".equals(stompMessageID)) {
                // Connection restarts all three timers at 0 and marks state 4 before the event is
                // parsed.
                currentStatus=4;
                callDuration = 0;
                userDuration = 0;
                thirdDuration = 0;
                // Content that cannot be parsed leaves the layout as it was, with only the timers
                // and status reset.
                SobotCallEvent stompEventEstablished = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (stompEventEstablished != null) {
                    callType = stompEventEstablished.getCallType();
                    callId = stompEventEstablished.getCallID();
                    if (!SobotStringUtils.isEmpty(callId)) {
                        requestNumber(callId);
                    }
                    duringCallUI(callType);

                    Map<String, String> attachedData = stompEventEstablished.getAttachedData();
                    // Cleared first, so a connection event without the name leaves it empty rather
                    // than stale.
                    _otherAgentName = "";
                    if (attachedData != null) {
                        for (Map.Entry<String, String> entry : attachedData.entrySet()) {
                            if ("_otherAgentName".equals(entry.getKey())) {
                                _otherAgentName = entry.getValue();
                            }

                        }

                    }
                    String otherDNRole = stompEventEstablished.getOtherDNRole();
                    if(!TextUtils.isEmpty(otherDNRole)){
                        // A consult role on the connected call layers the accepted-consultation
                        // layout over the connected one, as state 5.
                        if(otherDNRole.equals(CallStage.ConsultBy.getValue())){
                            mStatus = getString("sobot_custom_tonghuazhong");
                            currentStatus=5;
                            thirdDuration = 0;
                            acceptConsultationUI();
                        }
                    }

                }
            } else if ("EventAgentConnectionChanged".equals(stompMessageID)) {
                // Any connection change finishes the page.
                finish();
            } else if ("EventPartyError".equals(stompMessageID)) {
                SobotEventAgentLogin stompEventAgentError = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);
                if (stompEventAgentError != null) {
                    // The code is looked up with contains on one literal string of codes. "302005"
                    // is found, and so is any fragment of the string such as "3020". Codes that
                    // are found leave the page open; others finish it.
                    if (!SobotStringUtils.isEmpty(stompEventAgentError.getErrorCode()) && !" 302005, 301029, 301033, 301034, 306014".contains(stompEventAgentError.getErrorCode())) {
                        // 需要释放资源
                       finish();

                    }
                }
            } else if ("EventAgentError".equals(stompMessageID)) {
                SobotEventAgentLogin stompEventAgentError = SobotGsonUtil.jsonToBean(stompMessageContent, SobotEventAgentLogin.class);
                if (stompEventAgentError != null) {
                    // contains on "302006" is true for that code and for any part of it, such as
                    // "302". Those codes finish the page.
                    if (!SobotStringUtils.isEmpty(stompEventAgentError.getErrorCode()) && "302006".contains(stompEventAgentError.getErrorCode())) {
                        finish();
                    }
                }
            } else if ("EventReleased".equals(stompMessageID)) {
                // A release in the "Transferred" state first shows a success toast.
                if(SobotStringUtils.isNoEmpty(stompMsgModel.getCallState())&&"Transferred".equals(stompMsgModel.getCallState())){
                    SobotToastUtil.showCustomToast(getApplicationContext(), getString("call_str_transfer_success"));
                }
                // The page closes one second after release. The toast stays in view, and other
                // events in that second still run.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();

                    }
                }, 1000);
            } else if ("EventPartyChanged".equals(stompMessageID)) {
                // The seats row and the consult tag are cleared before parsing, so even an
                // unparseable event removes them.
                ll_seats.setVisibility(View.GONE);
                tv_consult_you.setVisibility(View.GONE);
                SobotCallEvent stompEventPartyDeleted = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (stompEventPartyDeleted != null) {
                    callId = stompEventPartyDeleted.getCallID();
                    if (!SobotStringUtils.isEmpty(callId)) {
                        requestNumber(callId);
                    }
                    String thirdDNRole = stompEventPartyDeleted.getThirdDNRole();
                    if(!TextUtils.isEmpty(thirdDNRole)){
                        // A conference role gives state 6. A transfer role gives state 7 and turns
                        // transfer back on after the layout, which had turned it off.
                        if(thirdDNRole.equals(CallStage.ConferenceBy.getValue())){
                            currentStatus=6;
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("call_add_third_party"));

                            meetingAfterConsultationUI();
                        }
                        if(thirdDNRole.equals(CallStage.TransferBy.getValue())){
                            currentStatus=7;
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("call_transfer_to_you"));
                            transferAfterConsultationUI();
                            setTransferCanClick();
                        }
                    }
                }

            } else if ("EventPartyDeleted".equals(stompMessageID)) {
                // As with party changed, the seats row and the consult tag are cleared first.
                ll_seats.setVisibility(View.GONE);
                tv_consult_you.setVisibility(View.GONE);
                SobotCallEvent stompEventPartyDeleted = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (stompEventPartyDeleted != null) {
                    callId = stompEventPartyDeleted.getCallID();
                    if (!SobotStringUtils.isEmpty(callId)) {
                        requestNumber(callId);
                    }
                    String thirdDNRole = stompEventPartyDeleted.getThirdDNRole();
                    if(!TextUtils.isEmpty(thirdDNRole)){
                        // A deleted role gives state 7, the same as a transfer role. A barge-in
                        // role returns to state 4 but draws the transfer-after-consultation
                        // layout.
                        if(thirdDNRole.equals(CallStage.DeletedBy.getValue())){
                            currentStatus=7;
                            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("call_transfer_to_you"));
                            transferAfterConsultationUI();
                            setTransferCanClick();
                        }else if(thirdDNRole.equals(CallStage.BargeinTo.getValue())){
                            currentStatus=4;
                            transferAfterConsultationUI();
                        }
                    }
                }
            } else if ("EventSystemError".equals(stompMessageID)) {
                // A non-empty error text is shown on the application context, so it stays after
                // the page closes.
                if (!SobotStringUtils.isEmpty(errorMessage)) {
                    SobotToastUtil.showToast(getApplicationContext(), errorMessage);

                }
                finish();

            } else if ("EventDialOriginated".equals(stompMessageID)) {
                // Dial origination starts the ringing tone through the SIP helper and leaves the
                // layout unchanged.
                SobotJanusSipPhoneUtils.callRingin(this);
            } else if ("EventPartyAdded".equals(stompMessageID)) {
                // The other agent's name is taken when present. Layout, timer and state change
                // even if the content does not parse.
                SobotCallEvent stompEventPartyAdded = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
                if (stompEventPartyAdded != null) {
                    Map<String, String> attachedData = stompEventPartyAdded.getAttachedData();
                    if (attachedData != null) {
                        for (Map.Entry<String, String> entry : attachedData.entrySet()) {
                            if ("_otherAgentName".equals(entry.getKey())) {
                                _otherAgentName = entry.getValue();
                            }
                        }
                    }
                }

                thirdDuration = 0;
                currentStatus=9;
                intrusionUI();
            }else if("EventAgentLogout".equals(stompMessageID)) {
                finish();

            }
        }
    }
    /**
     * 初始化数据监听的结果
     */
    private void initObservers() {
        // Builds each observer once. They are kept in fields so that registerStompObservers and
        // unregisterStompObservers work with the same instances.
        if (stompReConnectEndObserver==null){
            stompReConnectEndObserver = new Observer<Integer>() {
                @Override
                public void onChanged(Integer o) {
                    if (o == -1) {
                        mTvReConnectTip.setVisibility(View.GONE);
                    } else {
                        mTvReConnectTip.setVisibility(View.VISIBLE);
                        // Code 7 also posts the offline flag on
                        // sobot_call_change_agent_status_offline. The dialog's confirm button
                        // finishes the page.
                        if (o == 7) {
                            // 通知坐席状态离线
                            SobotLiveEventBus.get("sobot_call_change_agent_status_offline").post(true);
                            CallTipDialog callTipDialog = new CallTipDialog(getString("call_str_stomp_not_connect"),true,getString("call_str_stomp_reconnect_tip"), new CallTipDialog.OnMyClickListener() {
                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });
                            callTipDialog.setCancelable(true);
                            callTipDialog.show(getSupportFragmentManager(),"reConnectDialog");
                        }
                    }
                }
            };
        }

        if (stompMsgObserver==null){
            // Every delivery updates lastMessageReceivedTime, duplicates included, so any traffic
            // stops the check task's rescheduling.
            stompMsgObserver = new Observer<CallStompMsgModel>() {
                @Override
                public void onChanged(CallStompMsgModel o) {
                    // 更新最后收到消息的时间
                    lastMessageReceivedTime = System.currentTimeMillis();
                    
                    if (o != null){
                        SobotLogUtils.i("CallStatusActivity 收到SobotSocketIoClient 消息:"+SobotStringUtils.checkStringIsNull(o.getStompMessageID()));
                    }
                    // 检查消息是否已经被处理过（只有当消息不为null时才检查）
                    if (o != null && !isMessageProcessed(o)) {
                        // 标记消息为已处理
                        markMessageAsProcessed(o);
                        // 处理消息
                        processStompMessage(o);
                    }

                }
            };
        }
    }

    /**
     * Sets up the outgoing-call layout, then places the call on the first init only.
     */
    private void callout(boolean isFirst) {
        tv_phone_call_you.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        ll_meau.setVisibility(View.VISIBLE);
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        // In mode 3 the speaker button is greyed out and disabled as soon as dialing begins.
        if (callWay == 3) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
        // Calls are placed only with login info and on the first init. onNewIntent passes false
        // and only redraws.
        if (serviceVo != null && isFirst) {
            // The kept events of the last call are not this call's: replayed from the cache before
            // this call's first event, its release would close the page.
            SobotSocketIoClient.getInstance(getSobotBaseActivity()).clearMsgsCache();
            SobotStompClient.getInstance(getSobotBaseActivity()).clearMsgsCache();
            if (!TextUtils.isEmpty(mScreenNum)) {
                // A task call with both recordId and campaignId goes through the task-call API.
                // Its failure shows a message and closes the page; its success shows any returned
                // text.
                if (!SobotStringUtils.isEmpty(recordId)&&!SobotStringUtils.isEmpty(campaignId)) {
                    zhiChiApi.taskCallV6(this, this, recordId, campaignId, new SobotResultCallBack<String>() {
                        @Override
                        public void onSuccess(String msg) {
                            if(!SobotStringUtils.isEmpty(msg)){
                                SobotToastUtil.showCustomToast(CallStatusActivity.this, msg);
                            }
                        }
                        @Override
                        public void onFailure(Exception e, String des) {
                            SobotToastUtil.showCustomToast(CallStatusActivity.this, SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des);
                            finish();
                        }
                    });
                }else{
                    // callMode holds the optional userData line. It stays empty when no source
                    // data and no number exist, and the JSON then has no userData key.
                    String callMode = "";
                    String screenNum = mScreenNum;
                    Map<String, String> curUserData = new HashMap();
                    if (SobotStringUtils.isNoEmpty(sourceType)) {
                        curUserData.put("__sourceType", SobotStringUtils.checkStringIsNull(sourceType));
                    }
                    if (SobotStringUtils.isNoEmpty(sourceId)) {
                        curUserData.put("__sourceId", SobotStringUtils.checkStringIsNull(sourceId));
                    }
                    // A non-empty mNum is dialled instead of the display number and is also sent
                    // as privacyNumber.
                    if (SobotStringUtils.isNoEmpty(mNum)) {
                        curUserData.put("privacyNumber", SobotStringUtils.checkStringIsNull(mNum));
                        screenNum = mNum;
                    }
                    // With only sourceType "1", the inserted line reads "    \"userData\":
                    // {\"__sourceType\":\"1\"}," followed by a newline.
                    if (curUserData.size() > 0) {
                        callMode = "    \"userData\": " + SobotGsonUtil.beanToJson(curUserData) + ",\n";
                    }
                    // One millisecond timestamp is used as both referenceID and creationTime, both
                    // written unquoted.
                    String refID = System.currentTimeMillis() + "";
                    // The request is built as a string, with each value inserted between quotes as
                    // it is. checkStringIsNull is applied to the number and to customerId.
                    SobotSocketClient.getInstance(getSobotBaseActivity()).send("{\n" +
                            "    \"messageID\": \"RequestMakeCall\",\n" +
                            "    \"referenceID\": " + refID +
                            ",    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                            "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                            "    \"agentType\": \"1\",\n" +
                            "    \"otherDN\": \"" + SobotStringUtils.checkStringIsNull(screenNum) + "\",\n" +
                            callMode +
                            "    \"creationTime\": " + refID + ",\n" +
                            "    \"customerId\": \"" + SobotStringUtils.checkStringIsNull(customerId) + "\"\n" +
                            "}\n");
                }
            } else {
                // With no number to dial, an error is shown and the page closes.
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error1_hint"));
                finish();
            }
        }
    }

    /**
     * 接听时的来电
     */
    protected void initCallInData() {
        // Reads the incoming event saved in extras. Only inComingcallType 1 draws anything; other
        // values leave the layout from initView.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        mStompMessageID = getIntent().getStringExtra("stompMessageID");
        mStompMessageContent = getIntent().getStringExtra("stompMessageContent");
        inComingcallType = getIntent().getIntExtra("inComingcallType", 0);
        if (inComingcallType == 1) {
            if (!SobotStringUtils.isEmpty(mStompMessageID) && !SobotStringUtils.isEmpty(mStompMessageID)) {
                // An event that is already connected shows the connected layout at state 4 and
                // starts the timer. Any other event is replayed as ringing or dialing, with the
                // time already spent ringing.
                if ("EventEstablished".equals(mStompMessageID)) {
                    phoneUI();
                    currentStatus=4;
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
        // The incoming-call notice float is removed before super.onResume, since this page now
        // shows the call.
        if (SobotFloatWindow.get("call_float_incoming_notice") != null) {
            SobotFloatWindow.destroy("call_float_incoming_notice");
            SobotLogUtils.i("----------onResume-------销毁浮窗来电-");
        }
        super.onResume();
    }

    /**
     * Answers through the SIP helper with the saved session data, then dims the button for two
     * seconds as tap feedback.
     */
    public void accept() {
        callRunning = true;
        SobotSipUtils.accept(true, this, incomimgJsep);
        iv_accept.setAlpha(0.5F);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                iv_accept.setAlpha(1F);
            }
        }, 2000);
    }

    /**
     * Rejects through the socket while it is connected, otherwise hangs up on the SIP side. Either
     * way the page closes.
     */
    public void hangUp() {
        if (SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
            SobotCallOpenApi.rejectCall(getSobotBaseActivity(), null);
        } else {
            SobotSipUtils.hangUp(true);
        }
        callRunning = false;

        finish();
    }


    @Override
    public void onBackPressed() {
        // Back goes through closeBack instead of finishing, so the call is minimized rather than
        // left.
        closeBack();
    }

    /**
     * Formats seconds as mm:ss, with an hh: prefix from one hour up. 3725 gives "01:02:05", 65
     * gives "01:05", and zero or less gives "00:00".
     */
    public String formatCallTimeDuration(long duration) {
        if (duration <= 0) {
            return "00:00";
        } else {
            StringBuffer sb = new StringBuffer();

            if (duration / 60 / 60 > 0) {
                sb.append(String.format("%02d", duration / 60 / 60)).append(":");
            }
            sb.append(String.format("%02d", duration / 60 % 60));
            sb.append(":").append(String.format("%02d", duration % 60));
            return sb.toString();
        }
    }

    /**
     * Each tick shows the current values and then adds one to each, so the first tick after a
     * reset shows "00:00". It re-posts itself every second until onDestroy removes it.
     */
    Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            tv_user_card_time.setText(formatCallTimeDuration(userDuration++));
            tv_seats_time.setText(formatCallTimeDuration(thirdDuration++));
            // An empty label blanks the status line. The call counter still advances.
            mTvStatus.setText(TextUtils.isEmpty(mStatus) ? "" : mStatus + " " + formatCallTimeDuration(callDuration++));
            mHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        // Teardown: stop the home watcher, stop the timer, detach observers, cancel the message
        // check, drop the processed keys and release keep-screen-on.
        if (mHomeWatcher != null) {
            mHomeWatcher.stopWatch();
        }
        if (mHandler != null) {
            mHandler.removeCallbacks(timeRunnable);
            // Nulling the runnable makes the checks before each timer post skip, so no late path
            // restarts it.
            timeRunnable = null;
        }
        // 注销observer观察者，避免泄漏
        unregisterStompObservers();
        
        if (messageCheckHandler != null && messageCheckRunnable != null) {
            messageCheckHandler.removeCallbacks(messageCheckRunnable);
            messageCheckRunnable = null;
            messageCheckHandler = null;
        }

        // 清理消息处理相关资源
        if (processedMessageIds != null) {
            processedMessageIds.clear();
            processedMessageIds = null;
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }


    /**
     * Draws a ringing or dialing call from the event text. It sets the status, fills the customer
     * fields from attachedData, applies role and mode overrides and picks the layout.
     * callDurationStart is an epoch start time, or 0 to start the call timer from zero.
     */
    private void ringingOrDialing(String stompMessageContent, String stompMessageID, long callDurationStart) {
        mStatus = getString("sobot_call_ringing");
        callDuration = 0;
        // A start time 30 000 ms ago gives callDuration 30.
        if (callDurationStart > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            callDuration = (currentTimeMillis - callDurationStart) / 1000;
        }
        userDuration = 0;
        thirdDuration = 0;

        // A real event id picks state 0 or 1. An empty id or the float-resume marker keeps
        // currentStatus and only redraws its bottom buttons.
        if(SobotStringUtils.isNoEmpty(stompMessageID)&&!"FLOAT_WINDOW_RESUME".equals(stompMessageID)){
            if ("EventRinging".equals(stompMessageID)) {
                currentStatus = 0;
                ll_hung_accept.setVisibility(View.VISIBLE);
            }else{
                currentStatus = 1;
                tv_phone_call_you.setVisibility(View.GONE);
                ll_hung_accept.setVisibility(View.GONE);
                ll_meau.setVisibility(View.VISIBLE);
            }
        }else{
            if (currentStatus==0){
                ll_hung_accept.setVisibility(View.VISIBLE);
            }else if(currentStatus==1){
                tv_phone_call_you.setVisibility(View.GONE);
                ll_hung_accept.setVisibility(View.GONE);
                ll_meau.setVisibility(View.VISIBLE);
            }
        }
        // The timer restarts 10 ms later, so the reset values show almost at once.
        if (timeRunnable != null) {
            mHandler.removeCallbacks(timeRunnable);
            mHandler.postDelayed(timeRunnable, 10);
        }
        // Content that cannot be parsed leaves the customer fields as they were. Only the
        // service-summary visibility at the end is still applied.
        SobotCallEvent stompEventRinging = SobotGsonUtil.jsonToBean(stompMessageContent, SobotCallEvent.class);
        if (stompEventRinging != null) {
            callType = stompEventRinging.getCallType();
            callId = stompEventRinging.getCallID();
            if (!SobotStringUtils.isEmpty(callId)) {
                requestNumber(callId);
            }

            Map<String, String> attachedData = stompEventRinging.getAttachedData();
            String customerProvince = "";
            String customerCity = "";
            // These fields are cleared before attachedData is read, so a missing key leaves them
            // empty rather than stale. _thirdAgentName is not cleared and keeps any earlier value.
            customerNick = "";
            customerId="";
            _otherAgentName = "";
            privacyNumber="";
            if (attachedData != null) {
                for (Map.Entry<String, String> entry : attachedData.entrySet()) {
                    if ("customerProvince".equals(entry.getKey())) {
                        customerProvince = entry.getValue();
                    }
                    if ("customerCity".equals(entry.getKey())) {
                        customerCity = entry.getValue();
                    }
                    if ("customerNick".equals(entry.getKey())) {
                        customerNick = entry.getValue();
                    }
                    if ("customerId".equals(entry.getKey())) {
                        customerId =entry.getValue();
                    }
                    if ("_otherAgentName".equals(entry.getKey())) {
                        _otherAgentName = entry.getValue();
                    }
                    if ("_thirdAgentName".equals(entry.getKey())) {
                        _thirdAgentName = entry.getValue();
                    }
                    if ("privacyNumber".equals(entry.getKey())) {
                        privacyNumber = entry.getValue();
                    }
                }
            }
            v_num_split.setVisibility(View.VISIBLE);
            tv_address.setVisibility(View.VISIBLE);
            // The header name is the task contact name if set, else customerNick, else the
            // unknown-customer label. Only the last two also update the user card.
            if (!SobotStringUtils.isEmpty(contactName)) {
                mTvNick.setText(contactName);
            } else if (!TextUtils.isEmpty(customerNick)) {
                mTvNick.setText(customerNick);
                tv_user_card_nick.setText(customerNick);
                tv_user_info.setText(getString("call_str_user_info"));
            } else {
                customerNick = getString("call_unknown_customer");
                mTvNick.setText(getString("call_unknown_customer"));
                tv_user_card_nick.setText(getString("call_unknown_customer"));
            }
            if (!SobotStringUtils.isEmpty(recordId)) {
                tv_user_info.setText(getString("call_str_task_info"));
                tv_service_summary.setText(getString("call_str_task_summary"));
            }
            // The international number is preferred over the other party's number for display and
            // for customerPhone.
            if (!TextUtils.isEmpty(stompEventRinging.getInternationalDN())) {
                mTvNum.setText(stompEventRinging.getInternationalDN());
                tv_user_card_num.setText(stompEventRinging.getInternationalDN());
                customerPhone = stompEventRinging.getInternationalDN();
            }else if (!TextUtils.isEmpty(stompEventRinging.getOtherDN())) {
                mTvNum.setText(stompEventRinging.getOtherDN());
                tv_user_card_num.setText(stompEventRinging.getOtherDN());
                customerPhone = stompEventRinging.getOtherDN();
            }

            if (!TextUtils.isEmpty(customerProvince) && !TextUtils.isEmpty(customerCity)) {
                tv_address.setText(customerProvince + "-" + customerCity);
                tv_user_card_address.setText(customerProvince + "-" + customerCity);
                customerAddress=customerProvince + "-" + customerCity;

            } else if (!TextUtils.isEmpty(customerProvince)) {
                tv_address.setText(customerProvince);
                tv_user_card_address.setText(customerProvince);
                customerAddress=customerProvince ;
            } else if (!TextUtils.isEmpty(customerCity)) {
                tv_address.setText(customerCity);
                tv_user_card_address.setText(customerCity);
                customerAddress=customerCity;
            } else {
                customerAddress = "";
                v_num_split.setVisibility(View.GONE);
                tv_address.setVisibility(View.GONE);
            }
            mTvStatus.setVisibility(View.VISIBLE);
            ll_user_card.setVisibility(View.GONE);
            ll_seats.setVisibility(View.GONE);
            // The overrides run in order and the last match wins. A consult role gives 2, a
            // transfer role 3, an Internal call 0, and mode 3 gives 8 last. An internal call in
            // mode 3 ends at 8 with phoneUI.
            String otherDNRole = stompEventRinging.getOtherDNRole();
            String thirdDNRole = stompEventRinging.getThirdDNRole();
            if(!TextUtils.isEmpty(otherDNRole)){
                if(otherDNRole.equals(CallStage.ConsultBy.getValue())){
                    currentStatus=2;
                    beingConsultedUI();
                    if (!TextUtils.isEmpty(stompEventRinging.getInternationalDN())) {
                        mTvNum.setText(stompEventRinging.getInternationalDN());
                        tv_user_card_num.setText(stompEventRinging.getInternationalDN());
                        customerPhone = stompEventRinging.getInternationalDN();
                    }else if (!TextUtils.isEmpty(stompEventRinging.getThirdDN())) {
                        mTvNum.setText(stompEventRinging.getThirdDN());
                        tv_user_card_num.setText(stompEventRinging.getThirdDN());
                        customerPhone = stompEventRinging.getThirdDN();
                    }
                }
            }
            if(!TextUtils.isEmpty(thirdDNRole)){
                if(thirdDNRole.equals(CallStage.TransferBy.getValue())){
                    currentStatus=3;
                    singleSteptransferUI();
                }
            }
            // An Internal call type switches to the internal-call layout and state 0, whatever
            // roles set before it.
            if("Internal".equals(SobotStringUtils.checkStringIsNull(stompEventRinging.getCallType()))){
                currentStatus=0;
                internalCallUI(callType);
            }
            // The mode is read again here, so a change since initData applies to this event.
            callWay = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sp_key_call_model_type_V6", 3);
            if (callWay == 3) {
                currentStatus=8;
                phoneUI();
                String num = SobotStringUtils.checkStringIsNull(stompEventRinging.getOtherDN());
                customerPhone =SobotStringUtils.checkStringIsNull(stompEventRinging.getOtherDN());
                mTvNum.setText(num);
            }

            // The customer lookup runs after customerId and the numbers are filled from this
            // event.
            searchCustomByType();
        }
        // Summary visibility needs both the permission and the stored flag. A task call shows it
        // anyway.
        if(CallPermissionManager.isHasPermission("cccv6-thxq-fwzj")&&call_service_summary_flag) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);
        }else{
            ll_service_summary.setVisibility(View.GONE);
            v_service_summary_split.setVisibility(View.GONE);
        }
        if (!SobotStringUtils.isEmpty(recordId)) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);

        }
    }
    /**
     * Loaded from preferences in initView. Every summary visibility check needs it together with
     * the summary permission.
     */
    private boolean call_service_summary_flag = false;

    /**
     * Draws the incoming internal-call layout, but only when callType is "Internal". It shows the
     * other agent's name, the accept and hang-up buttons, and hides the customer area.
     */
    private void internalCallUI(String callType) {
        if("Internal".equals(SobotStringUtils.checkStringIsNull(callType))){
            mStatus = getString("sobot_call_ringing");
            tv_phone_call_you.setVisibility(View.GONE);
            tv_transfer_from_nick.setText(getString("sobot_custom_tnternal_call"));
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

            ll_hung_accept.setVisibility(View.VISIBLE); //底部按钮
            v_service_summary_split.setVisibility(View.GONE);
            ll_service_summary.setVisibility(View.GONE);

            ll_userinfo_summary_bg.setVisibility(View.GONE);
        }
    }

    /**
     * 通话中
     */
    private void duringCallUI(String callType) {// 通话中
        // Connected-call layout. It shows the bottom menu, sets the summary entry from
        // permissions, flag and task, and enables mute. Internal calls also disable hold,
        // satisfaction hang-up, transfer and the dial pad; other calls enable them.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_transfer_from_nick.setVisibility(View.GONE);
        tv_consult_you.setVisibility(View.GONE);
        ll_hung_accept.setVisibility(View.GONE);
        ll_user_card.setVisibility(View.GONE);
        ll_seats.setVisibility(View.GONE);
        mTvStatus.setText(mStatus);
        ll_meau.setVisibility(View.VISIBLE); //底部按钮
        // The separator is first set from the customer permission. The summary check below then
        // overrides it, and a task call makes it visible.
        if (CallPermissionManager.isHasPermission("cccv6-thxq-xzkh")) {
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            v_service_summary_split.setVisibility(View.GONE);
        }
        if(CallPermissionManager.isHasPermission("cccv6-thxq-fwzj")&&call_service_summary_flag) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);
        }else{
            ll_service_summary.setVisibility(View.GONE);
            v_service_summary_split.setVisibility(View.GONE);
        }
        if (!SobotStringUtils.isEmpty(recordId)) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);
        }
        // 静音可以点击
        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        if("Internal".equals(SobotStringUtils.checkStringIsNull(callType))){
            ll_userinfo_summary_bg.setVisibility(View.GONE);
            tv_transfer_from_nick.setText(getString("sobot_custom_tnternal_call"));
            tv_transfer_from_nick.setVisibility(View.VISIBLE);
            mTvNick.setVisibility(View.VISIBLE);
            mTvNick.setText(_otherAgentName);
            tv_hold.setClickable(false);
            tv_hold.setEnabled(false);
            Drawable drawablehole = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hold_disable, null);
            drawablehole.setBounds(0, 0, drawablehole.getMinimumWidth(), drawablehole.getMinimumHeight());
            tv_hold.setCompoundDrawables(null, drawablehole, null, null);
            tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_hung_invite.setClickable(false);
            tv_hung_invite.setEnabled(false);
            Drawable drawable3 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite_disable, null);
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            tv_hung_invite.setCompoundDrawables(null, drawable3, null, null);
            tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            setTransferStatusNoCanClick();
            tv_keyword.setClickable(false);
            tv_keyword.setEnabled(false);
            tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        }else{
            // 保持可以点击
            tv_hold.setClickable(true);
            tv_hold.setEnabled(true);
            Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hold, null);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            tv_hold.setCompoundDrawables(null, drawable1, null, null);
            tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            // 满意度挂机按钮可点击
            tv_hung_invite.setClickable(true);
            tv_hung_invite.setEnabled(true);
            Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite, null);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            tv_hung_invite.setCompoundDrawables(null, drawable2, null, null);
            tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
            // 转接按钮可点击
            setTransferCanClick();
            // 键盘可点击
            tv_keyword.setClickable(true);
            tv_keyword.setEnabled(true);
            tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        }
        // In mode 3 the speaker button stays greyed out and disabled even while connected.
        if (callWay == 3) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }
    /**
     * 坐席来电
     */
    private void phoneUI() {
        // Layout for state 8 and for an already-connected incoming call. It fills the header from
        // the customer fields and hides both button rows. The speaker button is always disabled
        // here.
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
        ll_meau.setVisibility(View.GONE); //底部按钮
        ll_hung_accept.setVisibility(View.GONE);
        tv_phone_call_you.setVisibility(View.VISIBLE);
        if (CallPermissionManager.isHasPermission("cccv6-thxq-fwzj")&&call_service_summary_flag) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);
        }else{
            ll_service_summary.setVisibility(View.GONE);
            v_service_summary_split.setVisibility(View.GONE);
        }
        if (!SobotStringUtils.isEmpty(recordId)) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);

        }
    }

    /**
     * 通话中-点击坐席状态-咨询/被咨询
     * 被咨询状态。
     */
    private void beingConsultedUI() {
        // Layout for being consulted: the header shows the other agent and the user card shows the
        // held customer. The accept and hang-up buttons are shown and the menu is hidden.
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
        tv_user_card_status.setText(getString("sobot_custom_keeping"));
        ll_seats.setVisibility(View.GONE);
        ll_meau.setVisibility(View.GONE); //底部按钮

        ll_hung_accept.setVisibility(View.VISIBLE); //底部按钮
        v_service_summary_split.setVisibility(View.GONE);
        ll_service_summary.setVisibility(View.GONE);
    }
    /**
     * Layout for a transfer offer: the other agent's name appears under the transfer label. The
     * accept and hang-up buttons replace the menu.
     */
    private void singleSteptransferUI() {
        tv_phone_call_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setText(getString("call_transfer_from") + "：" + _thirdAgentName);
        tv_transfer_from_nick.setVisibility(View.VISIBLE);

        tv_consult_you.setVisibility(View.GONE);
        mTvNick.setVisibility(View.VISIBLE);
        mTvNum.setVisibility(View.VISIBLE);
        v_num_split.setVisibility(View.VISIBLE);
        tv_address.setVisibility(View.VISIBLE);
        mTvStatus.setVisibility(View.VISIBLE);

        ll_user_card.setVisibility(View.GONE);
        ll_seats.setVisibility(View.GONE);
        ll_meau.setVisibility(View.GONE); //底部按钮

        ll_hung_accept.setVisibility(View.VISIBLE); //底部按钮
        if (callWay == 3) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }

    /**
     * 通话中-点击坐席状态-接受咨询
     */
    private void acceptConsultationUI() {
        // Accepted consultation: the header is hidden, and the user card and seats row show both
        // parties. Only mute is enabled.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        ll_user_card.setVisibility(View.VISIBLE);
        tv_user_card_status.setText(getString("sobot_custom_keeping"));
        ll_seats.setVisibility(View.VISIBLE);
        tv_seats_nick.setText(TextUtils.isEmpty(_otherAgentName) ? "" : _otherAgentName);
        tv_seats_status.setText(getString("call_consult"));
        mTvNick.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        // 功能栏
        ll_hung_accept.setVisibility(View.GONE); //底部按钮
        v_service_summary_split.setVisibility(View.GONE);
        ll_service_summary.setVisibility(View.GONE);

        tv_exit.setVisibility(View.VISIBLE);
        iv_exit.setVisibility(View.GONE);
        ll_meau.setVisibility(View.VISIBLE); //底部按钮
        // 静音可以点击
        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mute, null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        // 保持不可以点击
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hold_disable, null);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable1, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        // 满意度挂机按钮不可点击
        tv_hung_invite.setClickable(false);
        tv_hung_invite.setEnabled(false);
        Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite_disable, null);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tv_hung_invite.setCompoundDrawables(null, drawable2, null, null);
        tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        // 转接按钮不可点击
        setTransferStatusNoCanClick();
        // 键盘不可点击
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
    }

    /**
     * 通话中-点击坐席状态-3方会议
     */
    private void meetingAfterConsultationUI() {
        // Three-party layout: both cards are shown with third-party labels. Only mute stays
        // enabled.
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        mTvNick.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        // 功能栏
        ll_hung_accept.setVisibility(View.GONE); //底部按钮
        ll_seats.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.VISIBLE);
        v_service_summary_split.setVisibility(View.GONE);
        ll_service_summary.setVisibility(View.GONE);

        tv_user_card_status.setText(getString("call_third_party"));
        tv_user_card_status.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
        tv_user_card_time.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_user_card_nick.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_seats_status.setText(getString("call_third_party"));
        tv_seats_nick.setText(_otherAgentName);
        tv_exit.setVisibility(View.VISIBLE);
        iv_exit.setVisibility(View.GONE);
        ll_meau.setVisibility(View.VISIBLE); //底部按钮
        // 静音可以点击
        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_mute, null);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        // 保持不可以点击
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        Drawable drawable1 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hold_disable, null);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable1, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        // 满意度挂机按钮不可点击
        tv_hung_invite.setClickable(false);
        tv_hung_invite.setEnabled(false);
        Drawable drawable2 = ResourcesCompat.getDrawable(getResources(), R.drawable.icon_hung_invite_disable, null);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tv_hung_invite.setCompoundDrawables(null, drawable2, null, null);
        tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        // 转接按钮不可点击
        setTransferStatusNoCanClick();
        // 键盘不可点击
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        if (callWay == 3) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }
    /**
     * Layout once a party is added: both cards are shown with third-party labels. Mute and
     * satisfaction hang-up are enabled; hold, transfer and the dial pad are disabled.
     */
    private void intrusionUI() {
        tv_phone_call_you.setVisibility(View.GONE);
        mStatus = getString("sobot_custom_tonghuazhong");
        tv_consult_you.setVisibility(View.GONE);
        tv_transfer_from_nick.setVisibility(View.GONE);
        mTvNick.setVisibility(View.GONE);
        mTvNum.setVisibility(View.GONE);
        v_num_split.setVisibility(View.GONE);
        tv_address.setVisibility(View.GONE);
        mTvStatus.setVisibility(View.GONE);
        // 功能栏
        ll_hung_accept.setVisibility(View.GONE); //底部按钮
        ll_seats.setVisibility(View.VISIBLE);
        ll_user_card.setVisibility(View.VISIBLE);
        v_service_summary_split.setVisibility(View.GONE);
        ll_service_summary.setVisibility(View.GONE);

        tv_user_card_status.setText(getString("call_third_party"));
        tv_user_card_status.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
        tv_user_card_time.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_user_card_nick.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_seats_status.setText(getString("call_third_party"));
        tv_seats_nick.setText(_otherAgentName);
        tv_exit.setVisibility(View.GONE);
        iv_exit.setVisibility(View.VISIBLE);
        ll_meau.setVisibility(View.VISIBLE); //底部按钮
        // 静音可以点击
        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        // 保持不可以点击
        tv_hold.setClickable(false);
        tv_hold.setEnabled(false);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_hold_disable);
        drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable1, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        // 满意度挂机按钮可点击
        tv_hung_invite.setClickable(true);
        tv_hung_invite.setEnabled(true);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hung_invite);
        drawable2.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_hung_invite.setCompoundDrawables(null, drawable2, null, null);
        tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        // 转接按钮不可点击
        setTransferStatusNoCanClick();
        // 键盘不可点击
        tv_keyword.setClickable(false);
        tv_keyword.setEnabled(false);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
        if (callWay == 3) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }

    /**
     * 通话中-点击坐席状态-转接接受
     */
    private void transferAfterConsultationUI() {
        // Layout after the other party leaves. It returns to the customer header and enables mute,
        // hold, satisfaction hang-up and the dial pad. Transfer stays off unless the caller turns
        // it back on afterwards.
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
        // 功能栏
        ll_hung_accept.setVisibility(View.GONE); //底部按钮
        // As in duringCallUI, the separator's final state comes from the summary check below.
        if (CallPermissionManager.isHasPermission("cccv6-thxq-xzkh")) {
            v_service_summary_split.setVisibility(View.VISIBLE);
        } else {
            v_service_summary_split.setVisibility(View.GONE);
        }
        if(CallPermissionManager.isHasPermission("cccv6-thxq-fwzj")&&call_service_summary_flag) {
            ll_service_summary.setVisibility(View.VISIBLE);
            v_service_summary_split.setVisibility(View.VISIBLE);
        }else{
            ll_service_summary.setVisibility(View.GONE);
            v_service_summary_split.setVisibility(View.GONE);
        }

        tv_exit.setVisibility(View.GONE);
        iv_exit.setVisibility(View.VISIBLE);
        ll_meau.setVisibility(View.VISIBLE); //底部按钮
        // 静音可以点击
        tv_mute.setClickable(true);
        tv_mute.setEnabled(true);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_mute);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_mute.setCompoundDrawables(null, drawable, null, null);
        tv_mute.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        // 保持可以点击
        tv_hold.setClickable(true);
        tv_hold.setEnabled(true);
        Drawable drawable1 = getResources().getDrawable(R.drawable.icon_hold);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        tv_hold.setCompoundDrawables(null, drawable1, null, null);
        tv_hold.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        // 满意度挂机按钮可点击
        tv_hung_invite.setClickable(true);
        tv_hung_invite.setEnabled(true);
        Drawable drawable2 = getResources().getDrawable(R.drawable.icon_hung_invite);
        drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
        tv_hung_invite.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        tv_hung_invite.setCompoundDrawables(null, drawable2, null, null);
        // 转接按钮不可点击
        setTransferStatusNoCanClick();
        // 键盘可点击
        tv_keyword.setClickable(true);
        tv_keyword.setEnabled(true);
        tv_keyword.setTextColor(getResources().getColor(R.color.call_wenzi_white_to_white));
        if (callWay == 3) {
            tv_on_speakerphone.setTextColor(getResources().getColor(R.color.call_wenzi_gray2));
            tv_on_speakerphone.setClickable(false);
            tv_on_speakerphone.setEnabled(false);
        }
    }

    /**
     * 判断用户信息
     */
    protected void searchCustomByType() {
        // Sets the user-info entry. A task call uses task labels. A known customerId shows the
        // user-info label. Otherwise the number is searched and the entry reflects how many
        // customers matched.
        if (!SobotStringUtils.isEmpty(recordId)) {
            tv_user_info.setText(getString("call_str_task_info"));
            Drawable drawableSelect = getResources().getDrawable(R.drawable.icon_call_user_info);
            drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
            tv_user_info.setCompoundDrawables(drawableSelect, null, null, null);
            tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
            tv_service_summary.setText(getString("call_str_task_summary"));
        } else {
            // A known customerId needs no search and sets userInfoType 1. Visibility follows the
            // customer-info permission.
            if (!TextUtils.isEmpty(customerId)) {
                if(CallPermissionManager.isHasPermission("cccv6-thxq-khxx")){
                    ll_user_info.setVisibility(View.VISIBLE);
                }else{
                    ll_user_info.setVisibility(View.GONE);
                }
                tv_user_info.setText(getString("call_str_user_info"));
                Drawable drawableSelect = getResources().getDrawable(R.drawable.icon_call_user_info);
                drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
                tv_user_info.setCompoundDrawables(drawableSelect, null, null, null);
                tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
                userInfoType = 1;
            } else {
                // The private number is preferred over the plain number for the search. With
                // neither, the entry stays as it is.
                if (!TextUtils.isEmpty(customerPhone) || !TextUtils.isEmpty(privacyNumber)) {
                    String num = "";
                    if(!TextUtils.isEmpty(privacyNumber)){
                        num=privacyNumber;
                    }else{
                        num=customerPhone;
                    }
                    // The search passes the literal type "4". A failed search leaves the entry and
                    // userInfoType unchanged.
                    zhiChiApi.searchCustom(getSobotBaseActivity(), "4", num, new SobotResultCallBack<List<SobotCustomerModel>>() {
                        @Override
                        public void onSuccess(List<SobotCustomerModel> customerModels) {
                            if (customerModels != null) {
                                // No match offers new-customer creation (0), one match offers
                                // customer info (1), several offer linking (2). Each case checks
                                // its own permission before showing the entry.
                                if (customerModels.size() == 0) {
                                    if(CallPermissionManager.isHasPermission("cccv6-thxq-xzkh")){
                                        ll_user_info.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_user_info.setVisibility(View.GONE);
                                    }

                                    tv_user_info.setText(getString("call_str_new_customer"));
                                    Drawable drawableSelect = getResources().getDrawable(R.drawable.call_icon_new_customer);
                                    drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
                                    tv_user_info.setCompoundDrawables(drawableSelect, null, null, null);
                                    tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                                    userInfoType = 0;
                                } else if (customerModels.size() == 1) {
                                    if(CallPermissionManager.isHasPermission("cccv6-thxq-khxx")){
                                        ll_user_info.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_user_info.setVisibility(View.GONE);
                                    }
                                    tv_user_info.setText(getString("call_str_user_info"));
                                    Drawable drawableSelect = getResources().getDrawable(R.drawable.icon_call_user_info);
                                    drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
                                    tv_user_info.setCompoundDrawables(drawableSelect, null, null, null);
                                    tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_gray3));
                                    userInfoType = 1;
                                } else if (customerModels.size() > 1) {
                                    if(CallPermissionManager.isHasPermission("cccv6-thxq-glkh")){
                                        ll_user_info.setVisibility(View.VISIBLE);
                                    }else{
                                        ll_user_info.setVisibility(View.GONE);
                                    }
                                    Drawable drawableSelect = getResources().getDrawable(R.drawable.call_icon_relevance);
                                    drawableSelect.setBounds(0, 0, drawableSelect.getMinimumWidth(), drawableSelect.getMinimumHeight());
                                    tv_user_info.setCompoundDrawables(drawableSelect, null, null, null);
                                    tv_user_info.setText(getString("call_str_relevance"));
                                    tv_user_info.setTextColor(getResources().getColor(R.color.call_wenzi_yellow));
                                    userInfoType = 2;
                                }
                            }
                        }
                        @Override
                        public void onFailure(Exception e, String des) {

                        }
                    });
                }
            }
        }
    }
}
