/*
 * Provides a base activity whose onCreate sets a shared frame (title bar, content container, side
 * drawer), looks up its views, wires the buttons and then calls initChildAcitvity; later
 * setContentView calls from subclasses are redirected into the content container. Besides
 * title-bar helpers it keeps the logged-in agent in serviceInfoModel, falling back to the login
 * tools, stored preferences and the application. It logs in through SobotLoginTools, saves the
 * login answer, and starts or signals the channel service by reflection or broadcast.
 * StopProgressDialogCallBack turns a BaseModel response into onSuccessed or a toast, and the
 * permission helpers report an all-granted answer to permissionListener.
 */
package com.sobot.custom.activity.base;

import butterknife.ButterKnife;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.adapter.SideMenuAdapter;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.BaseModel;
import com.sobot.custom.model.ConversationConfigModel;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.SynChronousModel;
import com.sobot.custom.utils.SettingUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.utils.VersionUtils;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base of the app's screens: a title bar (back, title or the online/history switch, status and
 * action buttons), the chat-group side menu, and the login/session helpers the screens share.
 * Subclasses call setContentView with their own layout; it is placed below the title bar.
 */
public class TitleActivity extends AppCompatActivity {

    protected DrawerLayout drawerLayout;
    protected View title_left_menu;
    protected RecyclerView chatMenuRecycler;
    protected View chatGroupRefresh;
    protected View chatChoupNew;
    protected SideMenuAdapter adapter;

    protected RelativeLayout relative;
    protected RelativeLayout layout_titlebar;
    protected FrameLayout mContentLayout;
    protected TextView mBackwardbButton;
    protected TextView mForwardButton;
    protected ImageView mForwardButton1;
    protected TextView mTitleTextView;
    protected LinearLayout ll_top_nomal;
    protected LinearLayout top_radiogroup;
    protected RadioGroup btn_group;
    protected RadioButton btnOnline;
    protected RadioButton btnHistory;
    protected TextView chatStatus;
    protected TextView chatStatusRight;
    protected ImageView ivChatGroup;
    protected ImageView button_search;
    protected ImageView button_new_workorder;
    protected ImageView button_new_workorder_activity;
    protected ImageView statistic_skillgroup;
    protected ImageView call_seat_status_img;
    protected ImageView call_seat_status_img_after_img;
    protected ImageView setting_pc_info;
    protected View custom_right_invite;
    /** The search button of the quick-reply screens' title bar (hidden elsewhere). */
    protected ImageView btn_quick_reply_search;
    protected TextView custom_right_invite_num;
    /** the back and right buttons under the names older screens use */
    protected TextView leftButton;
    protected TextView rightButton;

    /** true while the screen is in front (between onResume and onPause) */
    public boolean isActive;

    /**
     * Lazy cache of the agent: filled by the first successful lookup in getServiceInfoModel, and
     * after that replaced only by saveUserInfo.
     */
    private SobotServiceInfoModel serviceInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame must be set through super, before the lookups below; subclasses call
        // setContentView only after super.onCreate returns, so by then mContentLayout is found and
        // their layout lands inside it.
        super.setContentView(R.layout.activity_title);
        drawerLayout = findViewById(R.id.drawer_layout);
        title_left_menu = findViewById(R.id.ll_menu);
        chatMenuRecycler = findViewById(R.id.chat_menu_recycler);
        chatGroupRefresh = findViewById(R.id.chat_group_refresh);
        chatChoupNew = findViewById(R.id.chat_group_new);
        relative = findViewById(R.id.relative);
        layout_titlebar = findViewById(R.id.layout_titlebar);
        mContentLayout = findViewById(R.id.layout_content);
        mBackwardbButton = findViewById(R.id.title_back);
        mForwardButton = findViewById(R.id.title_forward);
        mForwardButton1 = findViewById(R.id.title_right_menu);
        mTitleTextView = findViewById(R.id.text_title);
        ll_top_nomal = findViewById(R.id.ll_top_nomal);
        top_radiogroup = findViewById(R.id.top_radiogroup);
        btn_group = findViewById(R.id.btn_group);
        btnOnline = findViewById(R.id.btn_on_line);
        btnHistory = findViewById(R.id.btn_history);
        chatStatus = findViewById(R.id.chat_status);
        chatStatusRight = findViewById(R.id.chat_status_right);
        ivChatGroup = findViewById(R.id.iv_chat_group);
        button_search = findViewById(R.id.button_search);
        button_new_workorder = findViewById(R.id.button_new_workorder);
        button_new_workorder_activity = findViewById(R.id.button_new_workorder_activity);
        statistic_skillgroup = findViewById(R.id.statistic_skillgroup);
        call_seat_status_img = findViewById(R.id.call_seat_status_img);
        call_seat_status_img_after_img = findViewById(R.id.call_seat_status_img_after_img);
        setting_pc_info = findViewById(R.id.setting_pc_info);
        custom_right_invite = findViewById(R.id.custom_right_invite);
        custom_right_invite_num = findViewById(R.id.custom_right_invite_num);
        btn_quick_reply_search = findViewById(R.id.btn_quick_reply_search);
        // findViewById returns null when the frame has no such view, so the optional views are
        // guarded; the quick-reply search button calls only rightMethod, not onRightClick as the
        // right button does.
        if (btn_quick_reply_search != null) {
            btn_quick_reply_search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rightMethod();
                }
            });
        }
        // These are the same view objects as mBackwardbButton and mForwardButton, so changing one
        // name changes the button seen through the other.
        leftButton = mBackwardbButton;
        rightButton = mForwardButton;
        if (drawerLayout != null) {
            // Locked closed so a swipe cannot open the menu; only a tap on ivChatGroup unlocks and
            // opens it, and this class never locks it again after that.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (ivChatGroup != null) {
            ivChatGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    drawerLayout.openDrawer(title_left_menu);
                }
            });
        }
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        mForwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both hooks run, rightMethod first, so a screen overriding either one gets the
                // click, and a screen overriding both has both run.
                rightMethod();
                onRightClick();
            }
        });
        // Runs at the very end of this onCreate, after every view above is found, but before the
        // subclass's own onCreate code that follows its super call.
        initChildAcitvity();
    }

    /** Screens that build their whole page in this hook (TabBaseActivity) override it. */
    public void initChildAcitvity() {
    }

    /** Shows the fragment in the container, replacing what it held. */
    public void commitFragment(int containerId, androidx.fragment.app.Fragment fragment) {
        // commitAllowingStateLoss does not throw when called after the state is saved, but such a
        // replacement can be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    /** The title bar's right button was pressed. */
    public void rightMethod() {
    }

    /** The right button under the older screens' name. */
    public void onRightClick() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Before onCreate has found the container, or if the frame lacks it, the layout replaces
        // the whole window as a plain activity would.
        if (mContentLayout == null) {
            super.setContentView(layoutResID);
            return;
        }
        // Clearing first makes a second call swap the page instead of stacking two layouts in the
        // container.
        mContentLayout.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, mContentLayout, true);
        // Screens with @BindView fields get them bound once their layout is in place.
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        if (mContentLayout == null) {
            super.setContentView(view);
            return;
        }
        mContentLayout.removeAllViews();
        // Unlike the layout-id overload, this one does not call ButterKnife.bind, so @BindView
        // fields stay unbound for screens that pass a view.
        mContentLayout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Activity.setTitle(int) resolves the text and ends here too, so both forms update the
        // window title and the title text view.
        super.setTitle(title);
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    /**
     * Shows or hides the back button; a non-zero resId sets its icon.
     */
    public void showLeftView(int resId, boolean isShow) {
        if (isShow) {
            mBackwardbButton.setVisibility(View.VISIBLE);
            // A resId of 0 keeps whatever icon the button already had; setBounds is needed because
            // setCompoundDrawables draws nothing for a drawable without bounds.
            if (resId != 0) {
                Drawable drawable = getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mBackwardbButton.setCompoundDrawables(drawable, null, null, null);
            }
        } else {
            mBackwardbButton.setVisibility(View.GONE);
        }
    }

    public void setLeftButton(int resId, boolean isShow) {
        showLeftView(resId, isShow);
    }

    /**
     * Shows or hides the right button with an icon (drawableId) and/or a text (textId).
     */
    public void showRightView(int drawableId, int textId, boolean isShow) {
        if (isShow) {
            mForwardButton.setVisibility(View.VISIBLE);
            // Unlike showLeftView, a 0 here clears the text or the icon, so each call fully resets
            // the button: showRightView(0, someText, true) shows only the text, with no icon on
            // its right.
            if (textId != 0) {
                mForwardButton.setText(textId);
            } else {
                mForwardButton.setText("");
            }
            if (drawableId != 0) {
                Drawable drawable = getResources().getDrawable(drawableId);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                mForwardButton.setCompoundDrawables(null, null, drawable, null);
            } else {
                mForwardButton.setCompoundDrawables(null, null, null, null);
            }
        } else {
            mForwardButton.setVisibility(View.GONE);
        }
    }

    public void setRightButton(int drawableId, int textId, boolean isShow) {
        showRightView(drawableId, textId, isShow);
    }

    /**
     * The queue badge beside the invite button: hidden when isShow is false or num is empty.
     */
    public void showUnreadMsgNum(String num, boolean isShow) {
        if (custom_right_invite_num == null) {
            return;
        }
        // Example: ("3", true) shows 3; ("", true) or ("3", false) hides the badge; the text is
        // not checked, so "0" is shown as it is.
        if (isShow && !TextUtils.isEmpty(num)) {
            custom_right_invite_num.setText(num);
            custom_right_invite_num.setVisibility(View.VISIBLE);
        } else {
            custom_right_invite_num.setVisibility(View.GONE);
        }
    }

    /**
     * The back button's action; a screen overrides this to intercept back before finishing.
     */
    public void goBack() {
        finish();
    }

    /** Finishes; a result set before (e.g. a chosen quick reply) stays, else the caller gets RESULT_CANCELED. */
    public void finishByCancle() {
        finish();
    }

    public Activity getBaseActivity() {
        return this;
    }

    /**
     * Server-provided text first (multi-language map), then the app's string resource of that name.
     */
    public String getString(String resName) {
        // The server-provided map is asked first; when it gives null or empty, the app string
        // resource of the same name is used, and if none exists getIdentifier returns 0 and the
        // empty map result is returned as it was.
        String result = SobotStringResource.getString(resName);
        if (TextUtils.isEmpty(result)) {
            int strId = getResources().getIdentifier(resName, "string", getPackageName());
            if (strId > 0) {
                result = getString(strId);
            }
        }
        return result;
    }

    public void showToast(String msg) {
        // Empty text or a finishing screen shows nothing; the application context keeps the toast
        // from holding this activity.
        if (TextUtils.isEmpty(msg) || isFinishing()) {
            return;
        }
        ToastUtil.showToast(getApplicationContext(), msg);
    }

    public void showCustomToast(String msg) {
        if (TextUtils.isEmpty(msg)) {
            // Unlike showToast, an empty message is not dropped but replaced with the
            // network-error text.
            msg = getString(R.string.sobot_str_net_error);
        }
        if (!isFinishing()) {
            CustomToast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** A toast with the success mark. */
    public void showSuccessToast(String msg) {
        if (TextUtils.isEmpty(msg) || isFinishing()) {
            return;
        }
        CustomToast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT, R.drawable.iv_login_right).show();
    }

    /**
     * The logged-in agent: cached field, login tools, stored preferences, then the application.
     * (Named so because Context.getUser() of the platform takes the plain name.)
     */
    public SobotServiceInfoModel getServiceInfoModel() {
        // The first non-null source wins and is cached, so later changes in the login tools are
        // not seen here until saveUserInfo replaces the cache; getLoginUser asks them fresh each
        // call. If all three give null, nothing is cached and the whole chain runs again on the
        // next call.
        if (serviceInfoModel == null) {
            serviceInfoModel = SobotLoginTools.getInstance().getServiceInfo();
        }
        if (serviceInfoModel == null) {
            serviceInfoModel = SobotSharedPreferencesUtil.getInstance(this).get("sobot_login_user_info", SobotServiceInfoModel.class);
        }
        if (serviceInfoModel == null) {
            serviceInfoModel = MyApplication.getInstance().getServiceInfoModel();
        }
        return serviceInfoModel;
    }

    /**
     * The agent as the login tools hold it now (no cache).
     */
    public SobotServiceInfoModel getLoginUser() {
        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
        if (user == null) {
            user = SobotSharedPreferencesUtil.getInstance(this).get("sobot_login_user_info", SobotServiceInfoModel.class);
        }
        return user;
    }

    /** Chat-group console (imConsoleVersion 1): the side menu of conversation groups is used. */
    public boolean isChatGroup() {
        SobotServiceInfoModel user = getServiceInfoModel();
        // No known agent counts as not using the chat-group console.
        return user != null && user.getImConsoleVersion() == 1;
    }

    /** The device's preferred locale (not the app's override). */
    public Locale getSysPreferredLocale() {
        Locale locale;
        // From API 24 the first entry of the default LocaleList is the user's top choice; earlier
        // platforms only have Locale.getDefault.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Uses the agent's workbench language when one is known, otherwise the device's language.
     */
    public void useSysLanguage() {
        SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
        // Reads the login tools directly, not the cached agent; the workbench language string is
        // passed to Locale as a language with no country.
        String lang = user != null ? user.getServiceWorkbenchLang() : null;
        if (!TextUtils.isEmpty(lang)) {
            updateLanguage(new Locale(lang));
        } else {
            updateLanguage(getSysPreferredLocale());
        }
    }

    public void updateLanguage(Locale locale) {
        if (locale == null) {
            return;
        }
        try {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            // Updates this activity's Resources in place; views already inflated keep their old
            // text until set again or recreated, and any exception is logged and leaves the
            // previous language.
            config.setLocale(locale);
            if (android.os.Build.VERSION.SDK_INT >= 24) {
                config.setLocales(new LocaleList(locale));
            }
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Password login through the login tools, as the call and CRM modules log in; the app asks for
     * the online-chat session too (appEnter) when the agent has chat rights.
     */
    public void baselogin(String account, String pwd, SobotResultBlock block) {
        // An empty factor code is passed on when no second verification step is asked for.
        baselogin(account, pwd, "", block);
    }

    public void baselogin(String account, String pwd, String factorVerifyCode, SobotResultBlock block) {
        String loginStatus = SharedPreferencesUtil.getStringData(getApplicationContext(), "onlineLoginStatus", "");
        Map<String, Object> params = new HashMap<>();
        // When no onlineLoginStatus was stored, "1" is sent; the other parameters are fixed values
        // or the system and app versions.
        params.put("loginStatus", TextUtils.isEmpty(loginStatus) ? "1" : loginStatus);
        params.put("from", "2");
        params.put("way", "10");
        params.put("system", VersionUtils.getSystemVersion(this));
        params.put("ack", "1");
        params.put("version", VersionUtils.getVersionName(this));
        // The outcome goes only to block; this method stores nothing, saving the agent is left to
        // saveUserInfo.
        SobotLoginTools.getInstance().doLogin(this, getApplicationContext(), true, BaseUrl.getHost(),
                BaseUrl.getOpenApiHost(), account, pwd, factorVerifyCode, params, block);
    }

    /**
     * Keeps what the next start needs: the agent, the channel addresses and silent login next
     * time (the channel service starts only then), after a first login and a login again alike.
     */
    public void saveUserInfo(SobotServiceInfoModel user, boolean isSlientLogin) {
        // A null agent is ignored and every value saved earlier stays.
        if (user == null) {
            return;
        }
        serviceInfoModel = user;
        // Both the cache and the stored copy are replaced, so getServiceInfoModel returns this
        // agent at once, and getLoginUser does too when the login tools hold none.
        SobotSharedPreferencesUtil.getInstance(getApplicationContext()).put("sobot_login_user_info", user);
        SharedPreferencesUtil.saveBooleanData(getApplicationContext(), "isSlientLogin", true);
        // The call versions the login answer allows; the call tab opens v6 when allowed until the agent picks one in settings.
        SettingUtils.setIsSupportCallV1(getApplicationContext(), user.getServiceId(), user.getCallV1Flag() == 1);
        SettingUtils.setIsSupportCallV6(getApplicationContext(), user.getServiceId(), user.getCallV6Flag() == 1);
        // Example: first login with callV6Flag 1 finds version 0 and stores 6, with flag 0 it
        // stores 1; a non-zero saved version is kept even when the flags change later.
        if (SettingUtils.getCallVersion(getApplicationContext(), user.getServiceId()) == 0) {
            SettingUtils.setCallVersion(getApplicationContext(), user.getServiceId(), user.getCallV6Flag() == 1 ? 6 : 1);
        }
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "onlineStatus", String.valueOf(user.getStatus()));
        // Null addresses are stored as empty strings, so readers get "" rather than null.
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "wslink_default", user.getWslinkDefault() == null ? "" : user.getWslinkDefault());
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "wslink_bak", user.getWslinkBak() == null ? "" : user.getWslinkBak());
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "user_companyId", user.getCompanyId());
        // Account and password are only overwritten when the answer carries them, so an answer
        // without them keeps the values saved before.
        if (!TextUtils.isEmpty(user.getLoginAccount())) {
            SharedPreferencesUtil.saveStringData(getApplicationContext(), "user_name", user.getLoginAccount());
        }
        if (!TextUtils.isEmpty(user.getLoginPwd())) {
            SharedPreferencesUtil.saveStringData(getApplicationContext(), "password", user.getLoginPwd());
        }
        // the agent's service-summary settings, as the summary screen and the chat lists read them
        HttpManager.getInstance().conversationConfig(this, new ResultCallBack<ConversationConfigModel>() {
            @Override
            public void onSuccess(ConversationConfigModel c) {
                Context context = getApplicationContext();
                // Each flag is true only for the exact value 1, e.g. 0 or 2 both store false; on
                // failure nothing is written and the earlier flags stay.
                SharedPreferencesUtil.saveBooleanData(context, "open_summary_flag", c.getOpenSummaryFlag() == 1);
                SharedPreferencesUtil.saveBooleanData(context, "summary_operation_flag", c.getSummaryOperationFlag() == 1);
                SharedPreferencesUtil.saveBooleanData(context, "summary_operation_input_flag", c.getSummaryOperationInputFlag() == 1);
                SharedPreferencesUtil.saveBooleanData(context, "summary_type_flag", c.getSummaryTypeFlag() == 1);
                SharedPreferencesUtil.saveBooleanData(context, "summary_status_flag", c.getSummaryStatusFlag() == 1);
                SharedPreferencesUtil.saveBooleanData(context, "summary_status_input_flag", c.getSummaryStatusInputFlag() == 1);
                SharedPreferencesUtil.saveBooleanData(context, "qdescribe_show_flag", c.getqDescribeShowFlag() == 1);
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
    }

    /**
     * Starts the message channel service for this agent: a socket to wslinkDefault (or
     * wslinkBak), or polling when the server handed out no address.
     */
    public void connChannel(String wslinkBak, String wslinkDefault, String aid, String companyId, String puid, String language) {
        // Saved first so the stored addresses match what the service is started with.
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "wslink_default", wslinkDefault == null ? "" : wslinkDefault);
        SharedPreferencesUtil.saveStringData(getApplicationContext(), "wslink_bak", wslinkBak == null ? "" : wslinkBak);
        // The class is named by string, so this screen needs no compile-time link to the service
        // class.
        Intent intent = new Intent().setClassName(getApplicationContext(), CHANNEL_SERVICE);
        intent.putExtra("aid", aid);
        intent.putExtra("companyId", companyId);
        intent.putExtra("puid", puid);
        intent.putExtra("userType", 2);
        intent.putExtra("host", BaseUrl.getHost());
        intent.putExtra("language", language);
        intent.putExtra("token", SobotLoginTools.getInstance().getToken());
        // The default address is preferred; when it is empty the backup is sent, which may itself
        // be empty or null.
        intent.putExtra("wslinkDefault", TextUtils.isEmpty(wslinkDefault) ? wslinkBak : wslinkDefault);
        // Invokes the service's static startTcpServer(Context, Intent); if the call fails it is
        // only logged, and the channel simply does not start.
        channelService("startTcpServer", new Class[]{android.content.Context.class, Intent.class}, getApplicationContext(), intent);
    }

    /**
     * The message channel service (socket/channel/SobotTCPServer) is built with the home screen;
     * the base screen reaches its static helpers by name so that every screen does not depend on
     * the whole home screen.
     */
    private static final String CHANNEL_SERVICE = "com.sobot.custom.socket.channel.SobotTCPServer";

    private static Object channelService(String method, Class<?>[] types, Object... args) {
        try {
            // invoke(null) needs a static method; a missing class, a wrong signature or an
            // exception inside the call is logged and turned into a null return.
            return Class.forName(CHANNEL_SERVICE).getMethod(method, types).invoke(null, args);
        } catch (Exception e) {
            android.util.Log.e("TitleActivity", "channel service " + method, e);
            return null;
        }
    }

    /** Closes the message channel (the service stops its socket or polling). */
    public void disconnChannel() {
        Intent intent = new Intent("sobot_custome_disconnchannel");
        // setPackage limits delivery to this app's receivers; if none is registered the broadcast
        // has no effect.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Makes sure the channel service runs for the logged-in agent (after a kill or going online).
     */
    public void checkService() {
        SobotServiceInfoModel user = getServiceInfoModel();
        if (user == null) {
            return;
        }
        // A null from a failed reflective call counts as not running, so connChannel then tries to
        // start the service.
        if (!Boolean.TRUE.equals(channelService("isServiceRunning", new Class[]{android.content.Context.class}, getApplicationContext()))) {
            connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
        } else {
            // A running service is told the agent by broadcast instead of being restarted; unlike
            // connChannel this sends no host, token or language.
            Intent intent = new Intent("sobot_custome_connchannel");
            intent.setPackage(getPackageName());
            intent.putExtra("aid", user.getServiceId());
            intent.putExtra("companyId", user.getCompanyId());
            intent.putExtra("puid", user.getPuid());
            intent.putExtra("userType", 2);
            intent.putExtra("wslinkDefault", TextUtils.isEmpty(user.getWslinkDefault()) ? user.getWslinkBak() : user.getWslinkDefault());
            sendBroadcast(intent);
        }
    }

    /** Hands the synchronised visitor list and queue size to the home screen and its lists. */
    public void postSynData2Home(SynChronousModel synModel) {
        if (synModel == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.synChronous.users");
        intent.setPackage(getPackageName());
        List<PushMessageModel> users = synModel.getUserList();
        if (users != null) {
            // Copied into an ArrayList so the Serializable overload of putExtra applies; with a
            // null list only the wait size is sent.
            intent.putExtra("userlist", new ArrayList<>(users));
        }
        intent.putExtra("paidui", synModel.getWaitSize());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so checks made during the pause already see the screen as
        // inactive.
        isActive = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancels pending OkGo requests tagged with this activity and closes any progress dialog
        // left open, before the window goes away.
        OkGo.getInstance().cancelTag(this);
        DialogUtils.stopProgressDialog(this);
        super.onDestroy();
    }

    /**
     * Callback for single-object responses: closes the progress dialog, then hands code "1" data
     * to onSuccessed; other codes show the server message.
     */
    public abstract class StopProgressDialogCallBack<T> implements ResultCallBack<BaseModel<T>> {
        @Override
        public void onSuccess(BaseModel<T> result) {
            DialogUtils.stopProgressDialog(TitleActivity.this);
            if (result != null) {
                // Dispatch example: code "1" calls onSuccessed with the data; "999999" and
                // "200027" show fixed toasts; retCode "999998" (checked on retCode, not code) only
                // calls onEmpty; any other code shows msg, or retMsg if msg is empty, only when
                // onEmpty returns true. A null result just closes the dialog.
                if ("1".equals(result.getCode())) {
                    onSuccessed(result.getData());
                } else if ("999999".equals(result.getCode())) {
                    showCustomToast(getString(R.string.app_unknown_exception));
                } else if ("200027".equals(result.getCode())) {
                    showCustomToast(getString(R.string.app_enclosure_size_tips));
                } else if ("999998".equals(result.getRetCode())) {
                    onEmpty();
                } else {
                    String msg = result.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = result.getRetMsg();
                    }
                    if (onEmpty() && !TextUtils.isEmpty(msg)) {
                        ToastUtil.showToast(getApplicationContext(), msg);
                    }
                }
            }
        }

        @Override
        public void onFailure(Exception e, String des) {
            DialogUtils.stopProgressDialog(TitleActivity.this);
            // Every failure shows the same no-response toast; the exception and its description
            // are not shown.
            showCustomToast(getString(R.string.sobot_no_response));
        }

        @Override
        public void onLoading(long total, long current, boolean isUploading) {
        }

        /**
         * Both a hook and a switch: the default false keeps unhandled error codes silent, and a
         * subclass returning true makes them show the server message.
         */
        public boolean onEmpty() {
            return false;
        }

        public abstract void onSuccessed(T data);
    }

    /** The photo choice sheet a screen has open (PersonSettingActivity). */
    protected com.sobot.custom.widget.SelectPicDialog menuWindow;
    /** Told once the permissions asked for by checkIsShowPermissionPop/checkCameraPermission are granted. */
    public com.sobot.chat.listener.PermissionListenerImpl permissionListener;
    /**
     * The request code that onRequestPermissionsResult matches; answers for other codes go only to
     * super.
     */
    private static final int REQUEST_PERMISSIONS = 1101;

    /**
     * Type 3 is the camera, 2 the microphone, and any other value, 1 or 0 alike, asks for storage
     * reading.
     */
    private String[] permissionsOf(int type) {
        if (type == 3) {
            return new String[]{android.Manifest.permission.CAMERA};
        }
        if (type == 2) {
            return new String[]{android.Manifest.permission.RECORD_AUDIO};
        }
        return new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    private boolean isGranted(String[] permissions) {
        for (String p : permissions) {
            // One missing permission is enough to make the whole group count as not granted.
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, p) != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * When the permission of the given kind (1 storage, 2 microphone, 3 camera) is missing, asks
     * for it and returns true: the caller stops and permissionListener is told once it is granted.
     */
    public boolean checkIsShowPermissionPop(String title, String content, int type, int checkPermissionType) {
        String[] permissions = permissionsOf(type);
        if (isGranted(permissions)) {
            return false;
        }
        // The request is asynchronous; its answer arrives later in onRequestPermissionsResult.
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        return true;
    }

    /** True when the camera may be used; otherwise asks for it and returns false. */
    public boolean checkCameraPermission() {
        String[] permissions = permissionsOf(3);
        if (isGranted(permissions)) {
            return true;
        }
        androidx.core.app.ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        // Returns false while the request is pending; if it is granted, permissionListener is told
        // instead of this caller.
        return false;
    }

    /** Opens the gallery; the picked picture comes back to onActivityResult with request code 702. */
    public void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The picked picture is not handled here; a screen reads it in its own onActivityResult
        // under code 702.
        startActivityForResult(intent, 702);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array means the request was interrupted, and it is treated as no answer.
        if (requestCode != REQUEST_PERMISSIONS || grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            // One denied permission ends it: no callback is made for a denial.
            if (result != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }
        // The listener is shared by both checks and never cleared here, so whichever screen code
        // set it last is told.
        if (permissionListener != null) {
            permissionListener.onPermissionSuccessListener();
        }
    }
}
