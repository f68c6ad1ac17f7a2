/*
 * Drives the settings tab of the agent app. findViews binds the rows, uses permissions and the
 * isShowMyWordOrder argument to decide which rows show, wires the rows to onClick, and registers a
 * broadcast receiver that onDestroyView unregisters. showView runs on every resume and whenever
 * the fragment is unhidden; it refreshes the unread work-order count and the call-version row from
 * the current user, while initData fills the profile header. onClick sends each row to a screen, a
 * web page, the online-help chat or the logout confirmation, and logout goes through quit. quit
 * tears down local services, logs the agent out of the active call platform, then clears login
 * state and returns to the login screen.
 */
package com.sobot.custom.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.SobotStringResultCallBack;
import com.sobot.callbase.stomp.SobotStompClient;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.custom.R;
import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.activity.setting.AboutActivity;
import com.sobot.custom.activity.setting.MessageNotificationActivity;
import com.sobot.custom.activity.setting.PersonSettingActivity;
import com.sobot.custom.activity.setting.PhotoActivity;
import com.sobot.custom.activity.setting.SessionSequenceActivity;
import com.sobot.custom.activity.setting.SobotCallVersionChangeActivity;
import com.sobot.custom.activity.workOrder.WorkOrderNotificationActivity;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.CompanyInfoModel;
import com.sobot.custom.model.CompanyStaffInfo;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.socket.channel.SobotTCPServer;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SettingUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.UmengUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.utils.VersionUtils;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.telemarketing.SobotTMApi;
import com.sobot.utils.SobotStringUtils;
import com.sobot.workorder.activity.SobotWOClassificationActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import q.rorbin.badgeview.QBadgeView;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = SettingFragment.class.getSimpleName();
    private RelativeLayout person_setting;
    private RelativeLayout rl_setting_pc_info;
    private RelativeLayout about_us;
    private RelativeLayout message_notification;
    private RelativeLayout online_help;
    private RelativeLayout online_clause;
    private TextView quit_app;
    private TextView tv_version_name;
    SobotImageView setting_pc_head;
    TextView setting_pc_name;
    TextView setting_pc_company_name;
    private RelativeLayout session_order_setting;
    /**
     * Anchor for the unread badge; findViews binds qBadgeView to it, so admin roles see their
     * unread count as a badge here.
     */
    TextView superNotificationNum;
    private QBadgeView qBadgeView;
    /**
     * Extra fields sent with the online-help chat; null until initCompanyParam gets a non-null
     * company answer, then reused by later help clicks without another request.
     */
    private Map<String, String> companyParam;
    private RelativeLayout super_admin_layout;
    private RelativeLayout sobot_log_off;
    private View person_setting_line;
    /**
     * Plain-text unread count used for non-admin roles; findViews also reads its initial text to
     * seed the badge.
     */
    TextView unReadNotifiSum;
    LinearLayout workOrderCenter;
    LinearLayout notificationCenter;
    LinearLayout call_version_rl;
    TextView call_version_tv;
    View notification_version_line;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_setting, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void findViews() {
        setting_pc_head = (SobotImageView) view.findViewById(R.id.setting_pc_head);
        setting_pc_name = (TextView) view.findViewById(R.id.setting_pc_name);
        setting_pc_company_name = (TextView) view.findViewById(R.id.setting_pc_company_name);
        superNotificationNum = (TextView) view.findViewById(R.id.super_admin_notification_num);
        unReadNotifiSum = (TextView) view.findViewById(R.id.right_work_order_unread_num);
        workOrderCenter = (LinearLayout) view.findViewById(R.id.work_order_center_ll);
        notificationCenter = (LinearLayout) view.findViewById(R.id.notification_center_ll);
        call_version_rl = view.findViewById(R.id.call_version_rl);
        call_version_tv = view.findViewById(R.id.call_version_tv);
        notification_version_line = view.findViewById(R.id.notification_version_line);
        quit_app = (TextView) view.findViewById(R.id.quit_app);
        about_us = (RelativeLayout) view.findViewById(R.id.about_us);
        online_help = (RelativeLayout) view.findViewById(R.id.online_help);
        message_notification = (RelativeLayout) view.findViewById(R.id.message_notification);
        person_setting = (RelativeLayout) view.findViewById(R.id.person_setting);
        online_clause = (RelativeLayout) view.findViewById(R.id.online_clause);
        session_order_setting = (RelativeLayout) view.findViewById(R.id.session_order_setting);
        rl_setting_pc_info = (RelativeLayout) view.findViewById(R.id.rl_setting_pc_info);
        super_admin_layout = (RelativeLayout) view.findViewById(R.id.super_admin_layout);
        sobot_log_off = (RelativeLayout) view.findViewById(R.id.sobot_log_off);
        tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
        person_setting_line = view.findViewById(R.id.person_setting_bottom_line);
        // The badge is drawn at the top end of superNotificationNum and is built from the host
        // activity, so findViews must run while the fragment is attached.
        qBadgeView = new QBadgeView(getActivity());
        qBadgeView.bindTarget(superNotificationNum);
        qBadgeView.setBadgeGravity(Gravity.END | Gravity.TOP);
        String language = SobotLoginTools.getInstance().getServicLang();
        // For any service language other than exactly "zh", including an empty one, the badge is
        // shifted 40 dp along the x axis.
        if (!"zh".equals(language)) {
            qBadgeView.setGravityOffset(40, 0, true);
        }
        View session_order_setting_line = view.findViewById(R.id.session_order_setting_line);
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments bundle. Only when isShowMyWordOrder is true and permission 1 is granted does
        // the admin row replace the person-setting row and its divider; every other case shows the
        // person-setting row.
        if (getArguments().getBoolean("isShowMyWordOrder")) {
            if (SobotPermissionManager.checkPermission(1)) {
                super_admin_layout.setVisibility(View.VISIBLE);
                person_setting.setVisibility(View.GONE);
                person_setting_line.setVisibility(View.GONE);
            } else {
                super_admin_layout.setVisibility(View.GONE);
                person_setting.setVisibility(View.VISIBLE);
                person_setting_line.setVisibility(View.VISIBLE);
            }
        } else {
            super_admin_layout.setVisibility(View.GONE);
            person_setting.setVisibility(View.VISIBLE);
            person_setting_line.setVisibility(View.VISIBLE);
        }
        // Seeds the badge from whatever the text view already holds: empty gives 0 and "7" gives
        // 7. The text must be a plain integer, or parseInt throws.
        CharSequence numText = unReadNotifiSum.getText();
        if (!TextUtils.isEmpty(numText)) {
            qBadgeView.setBadgeNumber(Integer.parseInt(numText.toString()));
        } else {
            qBadgeView.setBadgeNumber(0);
        }

        // Session ordering needs both permission 0 and permission 10. Its divider is toggled with
        // the row, so no stray line remains when the row is gone.
        if (SobotPermissionManager.checkPermission(0)
                && SobotPermissionManager.checkPermission(10)) {
            session_order_setting.setVisibility(View.VISIBLE);
            session_order_setting_line.setVisibility(View.VISIBLE);
        } else {
            session_order_setting.setVisibility(View.GONE);
            session_order_setting_line.setVisibility(View.GONE);
        }
        // The log-off block is always hidden at this point, so the sobot_log_off listener set
        // below only fires if the block is made visible elsewhere.
        view.findViewById(R.id.ll_sobot_logoff).setVisibility(View.GONE);
        rl_setting_pc_info.setOnClickListener(this);
        person_setting.setOnClickListener(this);
        message_notification.setOnClickListener(this);
        online_help.setOnClickListener(this);
        online_clause.setOnClickListener(this);
        about_us.setOnClickListener(this);
        quit_app.setOnClickListener(this);
        session_order_setting.setOnClickListener(this);
        setting_pc_head.setOnClickListener(this);
        workOrderCenter.setOnClickListener(this);
        notificationCenter.setOnClickListener(this);
        sobot_log_off.setOnClickListener(this);
        call_version_rl.setOnClickListener(this);
        // Registered on each view creation, which pairs it with the unregister in onDestroyView.
        registBroadCast();
    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding and showing a fragment does not call onResume, so the unread count and call row
        // are also refreshed here.
        if (!hidden) {
            showView();
        }
    }

    private void showView() {
        // With no logged-in user nothing is refreshed, and the views keep their last state.
        SobotServiceInfoModel serviceInfoModel = getUser();
        if (serviceInfoModel != null) {
            // The text count starts hidden. For other roles the lookup gets this view and the true
            // flag; for the two admin roles it gets the badge instead.
            unReadNotifiSum.setVisibility(View.GONE);
            if (SobotPermissionManager.SUPER_ADMINISTRATORS != (serviceInfoModel.getCusRoleId()) && SobotPermissionManager.ALL_FUNCTION_ADMINISTRATORS != (serviceInfoModel.getCusRoleId())) {
                ChatUtils.getWorkOrderNotifi(null, getContext(), unReadNotifiSum, true);
            } else {
                //角色3333、4444使用badge显示未读
                ChatUtils.getWorkOrderNotifi(null, getContext(), qBadgeView);
            }
            // Agents with the "scc" call permission never see the version row; quit uses the same
            // permission to choose the STOMP logout path.
            if (CallPermissionManager.isHasPermission("scc")) {
                call_version_rl.setVisibility(View.GONE);
                notification_version_line.setVisibility(View.GONE);
            } else {
                // Otherwise the row appears when permission 15 comes with a centre number, or when
                // V6 calls are supported for this service id, even without a centre number.
                if ((SobotPermissionManager.checkPermission(15) && !TextUtils.isEmpty(serviceInfoModel.getCenterNumber()))
                        || SettingUtils.isSupportCallV6(context, serviceInfoModel.getServiceId())) {
                    call_version_rl.setVisibility(View.VISIBLE);
                    notification_version_line.setVisibility(View.VISIBLE);

                    // Only versions 1 and 6 have labels; any other stored value leaves the text
                    // unchanged.
                    int currentVersion = SettingUtils.getCallVersion(getContext(), serviceInfoModel.getServiceId());
                    if (currentVersion == 1) {
                        call_version_tv.setText(getString("sobot_version") + "V1");
                    } else if (currentVersion == 6) {
                        call_version_tv.setText(getString("sobot_version") + "V6");
                    }

                    // The arrow uses the same three checks that onClick makes before opening the
                    // version switcher. It therefore marks the row as tappable only when a centre
                    // number exists and both V1 and V6 are supported.
                    if (!TextUtils.isEmpty(serviceInfoModel.getCenterNumber()) && SettingUtils.isSupportCallV1(context, serviceInfoModel.getServiceId())
                             && SettingUtils.isSupportCallV6(context, serviceInfoModel.getServiceId())) {
                        Drawable img = getContext().getResources().getDrawable(R.drawable.setting_arrow_icon);
                        if (img != null) {
                            // setCompoundDrawables draws nothing unless the drawable has bounds,
                            // so the bounds are set to the drawable's minimum size.
                            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
                            call_version_tv.setCompoundDrawables(null, null, img, null);
                        }
                    } else {
                        // Removes an arrow left from an earlier refresh when the conditions no
                        // longer hold.
                        call_version_tv.setCompoundDrawables(null, null, null, null);
                    }

                } else {
                    call_version_rl.setVisibility(View.GONE);
                    notification_version_line.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void initData() {
        // The version label is the localised prefix plus the app's version name read through
        // VersionUtils.
        tv_version_name.setText(getString("sobot_version") + VersionUtils.getVersionName(context.getApplicationContext()));
        SobotServiceInfoModel user = getUser();
        if (user != null) {
            setting_pc_company_name.setText(user.getCompanyName());
            // Only the company name is set here; queryAdminInfo fills the avatar and nickname.
            queryAdminInfo();
        }
    }

    /**
     * Fetches company data and then opens online help. With no user or an empty company id no
     * request is made, so the help click does nothing.
     */
    private void initCompanyParam() {
        SobotServiceInfoModel user = getUser();
        if (user != null && !TextUtils.isEmpty(user.getCompanyId())) {
            HttpManager.getInstance().getParamByCompanyId(getActivity(), user.getCompanyId(), new ResultCallBack<CompanyInfoModel>() {
                @Override
                public void onSuccess(CompanyInfoModel companyInfoModel) {
                    // A null answer leaves companyParam null, yet onlineHelp still runs below and
                    // opens the chat without extra fields.
                    if (companyInfoModel != null) {
                        companyParam = new HashMap<>();
                        if (user != null) {
                            // Every value goes through getNonEmptyString, so a missing field is
                            // sent as "--" rather than left out. Keys other than sysNum are
                            // localised strings.
                            companyParam.put("sysNum", getNonEmptyString(user.getCompanyId()));
                            companyParam.put(getString(R.string.wo_chat_customer_service_id), getNonEmptyString(user.getServiceId()));
                            companyParam.put(getString(R.string.wo_chat_customer_service_identity), getNonEmptyString(user.getCusRoleName()));
                            companyParam.put(getString(R.string.wo_chat_corporate_name), getNonEmptyString(user.getCompanyName()));
                            companyParam.put(getString(R.string.wo_chat_system_version), getNonEmptyString(user.getAccountStatus()));

                        }
                        companyInfoModel.getSassFlag();
                        CompanyStaffInfo infoModel = companyInfoModel.getMaintainData();
                        // The operator block and the sales block each always add their three keys,
                        // from the data or as "--", so the chat receives the same set of fields
                        // whether or not the data exists.
                        if (infoModel != null) {
                            companyParam.put(getString(R.string.wo_chat_operation_mail), getNonEmptyString(infoModel.getOperatorEmail()));
                            companyParam.put(getString(R.string.wo_chat_operation_name), getNonEmptyString(infoModel.getOperatorName()));
                            companyParam.put(getString(R.string.wo_chat_operation_phone), getNonEmptyString(infoModel.getPhoneNo()));
                        } else {
                            companyParam.put(getString(R.string.wo_chat_operation_mail), "--");
                            companyParam.put(getString(R.string.wo_chat_operation_name), "--");
                            companyParam.put(getString(R.string.wo_chat_operation_phone), "--");
                        }
                        CompanyStaffInfo saleInfoModel = companyInfoModel.getSalesData();
                        if (saleInfoModel != null) {
                            companyParam.put(getString(R.string.wo_chat_sales_email), getNonEmptyString(saleInfoModel.getOperatorEmail()));
                            companyParam.put(getString(R.string.wo_chat_sales_name), getNonEmptyString(saleInfoModel.getOperatorName()));
                            companyParam.put(getString(R.string.wo_chat_sales_phone), getNonEmptyString(saleInfoModel.getPhoneNo()));
                        } else {
                            companyParam.put(getString(R.string.wo_chat_sales_email), "--");
                            companyParam.put(getString(R.string.wo_chat_sales_name), "--");
                            companyParam.put(getString(R.string.wo_chat_sales_phone), "--");
                        }
                    }
                    // Runs whether or not the answer was null, so a successful request always
                    // leads to the chat opening.
                    onlineHelp();
                }

                @Override
                public void onFailure(Exception e, String des) {

                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {

                }
            });
        }
    }

    /**
     * Maps null or "" to "--"; for example, an empty phone number becomes "--" and "abc" stays
     * "abc".
     */
    private String getNonEmptyString(String str) {
        return TextUtils.isEmpty(str) ? "--" : str;
    }

    /**
     * Receives profile changes made on other screens. Each action is checked separately, so a
     * single intent is tested against both actions.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("broadcast_rename_nickname".equals(intent.getAction())) {
                String nickName = intent.getStringExtra("nickName");
                // An empty or missing nickname leaves the current name on screen.
                if (!TextUtils.isEmpty(nickName)) {
                    setting_pc_name.setText(nickName);
                }
            }
            if ("custom_reset_user_head".equals(intent.getAction())) {
                // The reload is posted to the looper of the receiving thread, so it runs after
                // onReceive returns; queryAdminInfo then checks again that the fragment is still
                // attached.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        queryAdminInfo();
                    }
                });
            }
        }
    };


    /**
     * Registered on the host activity, and only when one exists; onDestroyView unregisters from
     * the activity in the same way.
     */
    private void registBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_rename_nickname");
        filter.addAction("custom_reset_user_head");
        if (getActivity() != null) {
            getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        }
    }


    @Override
    public void onClick(View view) {
        // Rows are matched by reference against the fields set in findViews; a view that matches
        // none of them does nothing.
        if (view == rl_setting_pc_info) {
            LogUtils.i(TAG + "  setting_pc_info 个人设置");
            Utils.start_Activity(getActivity(), PersonSettingActivity.class);
        } else if (view == person_setting) {
            LogUtils.i(TAG + "  person_setting 工单通知");
            // This row and notificationCenter both open the same notification screen.
            Utils.start_Activity(getActivity(), WorkOrderNotificationActivity.class);
        } else if (view == session_order_setting) {
            Utils.start_Activity(getActivity(), SessionSequenceActivity.class);
        } else if (view == message_notification) {
            LogUtils.i(TAG + "  message_notification 消息通知");
            Utils.start_Activity(getActivity(), MessageNotificationActivity.class);
        } else if (view == online_clause) {
            Intent intentclause = new Intent(context, WebViewActivity.class);
            //按语言指定条款URL
            try {
                // An empty language or one containing "zh" gives the default clause page, and any
                // other language gives the international page. Any exception while reading the
                // language falls back to the default page.
                String language = SobotLoginTools.getInstance().getServicLang();
                if (TextUtils.isEmpty(language)) {
                    intentclause.putExtra("url", CommonUtils.decodeUrl("https://docs.example/clause/app-clause.html"));
                } else if (language.contains("zh")) {
                    intentclause.putExtra("url", CommonUtils.decodeUrl("https://docs.example/clause/app-clause.html"));
                } else {
                    intentclause.putExtra("url", CommonUtils.decodeUrl("https://intl.example/app-clause/"));
                }
            } catch (Exception e) {
                intentclause.putExtra("url", CommonUtils.decodeUrl("https://docs.example/clause/app-clause.html"));
            }
            intentclause.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentclause);
        } else if (view == online_help) {
            LogUtils.i(TAG + "   在线帮助");
            // Reuses the cached parameters when they exist. The first click goes through
            // initCompanyParam instead, which opens the chat once its request succeeds.
            if (companyParam != null) {
                onlineHelp();
            } else {
                initCompanyParam();
            }
        } else if (view == about_us) {
            LogUtils.i(TAG + "   关于我们");
            Utils.start_Activity(getActivity(), AboutActivity.class);
        } else if (view == quit_app) {
            LogUtils.i(TAG + "   退出");
            //弹出对话框
            CommonDialog dialog = new CommonDialog(getString("logout_zhichi"), getString("btn_sure"), new CommonDialog.OnBtnClickListener() {
                @Override
                public void onClick() {
                    // The call floating windows close first; any error here is swallowed so the
                    // logout still goes ahead.
                    try {
                        if (SobotFloatWindow.get("call_status") != null) {
                            SobotFloatWindow.destroy("call_status");
                        }
                        if (SobotFloatWindow.get("call_tip_float") != null) {
                            SobotFloatWindow.destroy("call_tip_float");
                        }
                    } catch (Exception e) {

                    }
                    SobotServiceInfoModel user = getUser();
                    // The server is told about the logout only when the user has both a puid and a
                    // token and holds permission 0. Every branch, including a server error, ends
                    // in quit, so a confirmed logout always runs locally.
                    if (user != null && SobotStringUtils.isNoEmpty(user.getPuid()) && SobotStringUtils.isNoEmpty(user.getToken())) {
                        if (SobotPermissionManager.checkPermission(0)) {
                            HttpManager.getInstance().out(SettingFragment.this, user.getPuid(), new DialogCallback<SobotResponse<CommonModel>>(getActivity()) {

                                @Override
                                public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                                    quit();
                                }

                                @Override
                                public void onError(Response<SobotResponse<CommonModel>> response) {
                                    super.onError(response);
                                    quit();
                                }
                            });
                        } else {
                            quit();
                        }
                    } else {
                        quit();
                    }
                }
            }, getString("btn_cancle"), null);
            // The dialog needs the activity's fragment manager, so nothing is shown once the
            // fragment is detached.
            if (getActivity() != null) {
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            }
        } else if (view == setting_pc_head) {
            Intent intent = new Intent(getContext(), PhotoActivity.class);
            // When no user is logged in, an empty URL is passed to the photo screen.
            intent.putExtra("imageUrL", getUser() != null ? getUser().getFaceImg() : "");
            startActivity(intent);
        } else if (view == workOrderCenter) {
            // Records an analytics event before opening work-order classification.
            MobclickAgent.onEvent(getActivity(), "Open_Order");
            Intent intent = new Intent(getActivity(), SobotWOClassificationActivity.class);
            startActivity(intent);
        } else if (view == notificationCenter) {
            Utils.start_Activity(getActivity(), WorkOrderNotificationActivity.class);
        } else if (view == sobot_log_off) {
            if (getActivity() != null) {
                new AlertDialog.Builder(getActivity()).setTitle(R.string.wo_setting_delete_account)
                        .setMessage(R.string.wo_setting_delete_tips)
                        .setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).setCancelable(true).create().show();
            }
        } else if (view == call_version_rl) {
            // Opens the switcher only when a centre number exists and both V1 and V6 are
            // supported, matching the arrow logic in showView.
            if (!TextUtils.isEmpty(getUser().getCenterNumber()) && SettingUtils.isSupportCallV1(context, getUser().getServiceId())
                     && SettingUtils.isSupportCallV6(context, getUser().getServiceId())) {
                Intent intent = new Intent(getActivity(), SobotCallVersionChangeActivity.class);
                // 22123 serves as both request code and expected result code; onActivityResult
                // checks both.
                startActivityForResult(intent, 22123);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, result code or a missing intent is ignored. A missing
        // currentVersion extra reads as 0 and leaves the label unchanged, while 6 shows the prefix
        // plus "V6".
        if(requestCode == 22123 && resultCode == 22123 && data != null){
            int currentVersion = 0;
            currentVersion = data.getIntExtra("currentVersion",0);
            if (currentVersion == 1) {
                call_version_tv.setText(getString("sobot_version") + "V1");
            } else if (currentVersion == 6) {
                call_version_tv.setText(getString("sobot_version") + "V6");
            }
        }
    }

    private void queryAdminInfo() {
        // Reached from initData and from a runnable posted by the receiver, so the fragment or its
        // activity may already be gone; these checks guard the UI calls below.
        if (isAdded() && getActivity() != null && !isDetached() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            SobotServiceInfoModel user = getUser();
            if (user != null) {
                // The default avatar serves as both placeholder and error image, so an empty face
                // URL still shows a picture.
                SobotBitmapUtil.display(getContext(), user.getFaceImg(), setting_pc_head, R.drawable.avatar_default, R.drawable.avatar_default);
                setting_pc_name.setText(user.getServiceNick());
            }
        }
    }

    @Override
    public void onDestroyView() {
        if (getActivity() != null) {
            // Unregisters before the view is destroyed, the counterpart to registBroadCast.
            getActivity().unregisterReceiver(receiver);
        }
        super.onDestroyView();
    }

    private void quit() {
        // The user is read before any state is cleared, because the call logout and the final
        // server logout below need its ids and account.
        SobotServiceInfoModel serviceVo = getUser();
        SobotPermissionManager.clearInstance();
        // Session flags are reset first: silent login is turned off and the online status emptied.
        // The chat channel is then told to disconnect, the TCP service and keep-alive stop, the
        // push alias is removed, and pending HTTP requests tagged with this context are cancelled.
        SharedPreferencesUtil.saveBooleanData(context, "isSlientLogin", false);
        SharedPreferencesUtil.saveStringData(context, "onlineStatus", "");
        context.sendBroadcast(new Intent("sobot_custome_disconnchannel"));
        context.stopService(new Intent(context, SobotTCPServer.class));
        SobotMsgManager.stopKeepAliveService(getContext());                   //退出登陆，停止推送消息保活基础服务
        UmengUtils.deleteUmengAlias(MyApplication.context);
        SobotOkHttpUtils.getInstance().cancelTag(getContext());

        //呼叫平台坐席登出
        if (CallPermissionManager.isHasPermission("scc")) {
            // Login status "0" is stored before the logout message goes out. The message is sent
            // only while the STOMP client is connected.
            if (serviceVo != null) {
                CallSharedPreferencesUtils.getInstance(getContext()).put("sobot_call_loginStatus", "0");

                // One millisecond timestamp fills both referenceID and creationTime as unquoted
                // JSON numbers, while companyId and agentID are quoted strings; for example, time
                // 12345 gives "referenceID": 12345.
                String currentTime = System.currentTimeMillis() + "";
                if (SobotStompClient.getInstance(getContext()).isConnected()) {
                    SobotStompClient.getInstance(getContext()).send("/cc/app/request", "{\n" +
                            "    \"messageID\": \"RequestAgentLogout\",\n" +
                            "    \"referenceID\": " + currentTime + ",\n" +
                            "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                            "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                            "    \"agentType\": \"1\",\n" +
                            "    \"creationTime\": " + currentTime + "\n" +
                            "}\n").subscribe();
                }
            }
            // The telemarketing module is disconnected and cleared whether or not a message was
            // sent.
            SobotTMApi.disConnnet(context);
            SobotTMApi.clearJanusDate(context);
        } else {
            // A stored status of "-1", or no stored status at all, means the agent is not logged
            // into the call module, so no call logout is tried; otherwise the stored call version
            // selects the protocol.
            if (!"-1".equals(CallSharedPreferencesUtils.getInstance(context).get("sobot_call_loginStatus", "-1")) && serviceVo != null) {
                int currentVersion = SettingUtils.getCallVersion(context, serviceVo.getServiceId());
                if (currentVersion == 1) {
                    // A V1 logout stores "-1", hangs up any call and logs the agent out over HTTP;
                    // both responses are ignored.
                    CallSharedPreferencesUtils.getInstance(getContext()).put("sobot_call_loginStatus", "-1");
                    SobotCallServiceFactory.createZhiChiApi(context).hungUp(context, context, new SobotStringResultCallBack<SobotCallBaseResult>() {
                        @Override
                        public void onSuccess(SobotCallBaseResult sobotCallBaseResult) {
                        }
                        @Override
                        public void onFailure(Exception e, String des) {
                        }
                    });

                    // The call mode defaults to 3 when none was stored.
                    int callWay = CallSharedPreferencesUtils.getInstance(context).get("sp_key_call_model_type_v1", 3);
                    SobotCallServiceFactory.createZhiChiApi(context).appAgentLogout(context, context, callWay, null, new SobotResultCallBack<SobotCallBaseCode>() {
                        @Override
                        public void onSuccess(SobotCallBaseCode sobotCallBaseCode) {
                        }

                        @Override
                        public void onFailure(Exception e, String des) {
                        }
                    });
                } else if (currentVersion == 6) {
                    // A V6 logout stores "0" and sends the same RequestAgentLogout JSON over the
                    // socket, but only while the socket is connected.
                    CallSharedPreferencesUtils.getInstance(getContext()).put("sobot_call_loginStatus", "0");

                    String currentTime = System.currentTimeMillis()+"";
                    if (SobotSocketClient.getInstance(getContext()).isConnected()) {
                        SobotSocketClient.getInstance(context).send("{\n" +
                                "    \"messageID\": \"RequestAgentLogout\",\n" +
                                "    \"referenceID\": " + currentTime + ",\n" +
                                "    \"companyId\": \"" + serviceVo.getCompanyId() + "\",\n" +
                                "    \"agentID\": \"" + serviceVo.getServiceId() + "\",\n" +
                                "    \"agentType\": \"1\",\n" +
                                "    \"creationTime\": " + currentTime + "\n" +
                                "}\n");
                    }
                }
            }
            // These cleanup calls run on every non-"scc" logout, whether or not the agent was
            // logged into calls.
            ZCSobotCallApi.disConnnet(context);
            ZCSobotCallApi.clearJanusDate(context);
            CallSharedPreferencesUtils.getInstance(context).remove("sobot_call_StatusList_V6");
        }

        if (serviceVo != null) {
            // The final steps sit in this callback and run whatever result code comes back.
            // Without a user they never run, and the login screen is not opened from here.
            SobotLoginTools.getInstance().logOut(context, BaseUrl.getHost(), serviceVo.getLoginAccount(), new SobotResultBlock() {
                @Override
                public void resultBolok(SobotResultCode sobotResultCode, String tipsMsg, Object o) {
                    SharedPreferencesUtil.saveStringData(context, "sp_key_service_summary_config", "");
                    SobotLoginTools.getInstance().clearLoginInfo(true);
                    CommonUtils.exitSobotApp();
                    ZCSobotApi.outCurrentUserZCLibInfo(context, "app 退出登录");
                    BaseUrl.resetHost(getContext());
                    // The callback can arrive after the fragment is detached, so the login screen
                    // starts only while the fragment is added. CLEAR_TOP with NEW_TASK closes any
                    // screens above an existing LoginActivity in its task.
                    if (isAdded()) {
                        Intent intent = new Intent(MyApplication.context, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void onlineHelp() {
        String language = SobotLoginTools.getInstance().getServicLang();
        // Debug output for the chat SDK is switched on each time help opens.
        ZCSobotApi.setShowDebug(true);
        // The app key depends on the service language, and the SDK is initialised again with that
        // key before each chat.
        String appkey = ChatUtils.getAPPKEY(language);
        ZCSobotApi.initSobotSDK(MyApplication.getInstance(), appkey, "");
        Information info = new Information();
        info.setApp_key(appkey);

        // Only exactly "zh" selects Chinese, and anything else, such as "zh-TW" or empty, selects
        // English. The clause page instead accepts any language containing "zh".
        if (SobotStringUtils.isNoEmpty(language) && language.equals("zh")){
            ZCSobotApi.setInternationalLanguage(MyApplication.getInstance(), "zh", true);
        }else {
            ZCSobotApi.setInternationalLanguage(MyApplication.getInstance(), "en", true);
        }
        SobotServiceInfoModel serviceInfoModel = getUser();
        if (serviceInfoModel != null) {
            info.setFace(serviceInfoModel.getFaceImg());
        } else {
            info.setFace("");
        }

        info.setQq("");
        info.setRemark("");
        info.setShowSatisfaction(false);
        info.setUseVoice(true);
        // A null or empty map is not passed, so the chat opens without extra params.
        if (companyParam != null && !companyParam.isEmpty()) {
            info.setParams(companyParam);
        }
        ZCSobotApi.openZCChat(getActivity(), info);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the unread count and the call row on every return to the fragment.
        showView();
    }
}
