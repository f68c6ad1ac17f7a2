/*
 * Base for the call SDK's activities. On creation it applies the service language, creates the API
 * service and registers itself in a global activity list. If no logged-in service info exists, it
 * finishes every registered activity, and on resume it restores that info from shared preferences.
 * The outbound-route methods form a cycle: getOutboudRoutesRules queries the routes, shows the
 * chosen caller display and can open showRulesDialog. A pick there calls changeOutboudRoutesRules,
 * which switches the rule on the server and queries again without reopening the popup;
 * outboundRoutes carries the latest data between these steps.
 */
package com.sobot.callsdk.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.model.SobotExplicitRuleEntity;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.api.SobotCallService;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.dialog.OutboundRulesPopDialog;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.base.SobotBaseActivity;

import java.util.Locale;

/**
 * 基类
 */
public abstract class SobotCallBaseActivity extends SobotBaseActivity {

    /**
     * Created lazily by getZhiChiApi. onCreate fills it before super.onCreate, so later setup in
     * subclasses can use it.
     */
    public SobotCallService zhiChiApi = null;

    private PopupWindow popupWindow;
    public SobotServiceInfoModel serviceVo;
    /**
     * Latest outbound-route data. Each query result replaces it, and so does each pick in the
     * popup; showRulesDialog reads it.
     */
    private SobotOutboundRoutesEntity outboundRoutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The service is created and the locale applied before super.onCreate, so resources loaded
        // during base creation already use the chosen language.
        zhiChiApi = getZhiChiApi();
        changeAppLanguage();
        super.onCreate(savedInstanceState);
        SobotGlobalContext.getInstance().addActivity(this);
        // Without logged-in service info, every registered activity is finished, including this
        // one, which was just added.
        if (SobotLoginTools.getInstance().getServiceInfo() == null) {
            SobotGlobalContext.getInstance().finishAllActivity();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the in-memory service info is gone, this falls back to the copy stored under
            // "sobot_login_user_info" and puts it back into SobotLoginTools. Any exception is
            // swallowed, so resuming never fails here.
            SobotServiceInfoModel sobotServiceInfoModel = SobotLoginTools.getInstance().getServiceInfo(getSobotBaseActivity());
            if (sobotServiceInfoModel == null && getSobotBaseActivity() != null) {
                sobotServiceInfoModel = SobotSharedPreferencesUtil.getInstance(getSobotBaseActivity()).get("sobot_login_user_info", SobotServiceInfoModel.class);
                SobotLoginTools.getInstance().setServiceInfo(sobotServiceInfoModel);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void changeAppLanguage() {
        try {
            String servicLang = SobotLoginTools.getInstance().getServicLang();
            Locale locale;
            // "zh-Hant" maps to Chinese with region TW. Any other value is used as a bare language
            // code; for example, "en" gives Locale("en"). A null language throws, the exception is
            // caught, and the current locale stays as it was.
            if (servicLang.equals("zh-Hant")) {
                locale = new Locale("zh", "TW");
            } else {
                locale = new Locale(servicLang);
            }
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();
            config.setLocale(locale);
            config.setLocales(new LocaleList(locale));
            createConfigurationContext(config);
            // updateConfiguration applies the locale to this activity's own resources, so strings
            // loaded afterwards use it.
            resources.updateConfiguration(config, dm);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取接口服务，首次调用时创建
     */
    public SobotCallService getZhiChiApi() {
        // The check is repeated inside the class-wide lock, so two threads entering together
        // cannot both create the service for this instance.
        if (zhiChiApi == null) {
            synchronized (SobotCallBaseActivity.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotCallServiceFactory.createZhiChiApi(getSobotBaseContext());
                }
            }
        }
        return zhiChiApi;
    }

    /***
     * 是否是V6版本
     */
    public boolean isCallV6() {
        SobotServiceInfoModel serviceVoModel = SobotLoginTools.getInstance().getServiceInfo();
        boolean isSobotCallV6 = false;
        // Only a callV6Flag of 1 counts. Missing service info yields false.
        if (serviceVoModel != null && serviceVoModel.getCallV6Flag() == 1) {
            isSobotCallV6 = true;
        }
        return isSobotCallV6;
    }

    /***
     * 是否隐藏真实号码
     */
    public boolean isHidePhone() {
        SobotServiceInfoModel serviceVoModel = SobotLoginTools.getInstance().getServiceInfo();
        boolean isHidePhone = false;
        // Missing service info yields false, so real numbers are shown.
        if (serviceVoModel != null && serviceVoModel.isHideFlag()) {
            isHidePhone = true;
        }
        return isHidePhone;
    }

    @Override
    protected void onLeftMenuClick(View mLeftMenu) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this activity before removing it from the global
        // activity list.
        SobotOkHttpUtils.getInstance().cancelTag(this);
        SobotGlobalContext.getInstance().removeActivity(this);
    }


    /**
     * 查询外呼规则
     */
    public void getOutboudRoutesRules(boolean showPopView, View ll_waixian, TextView tv_mobile) {
        // Service info is re-read on every call. Without it, or without either view, no query is
        // sent.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            return;
        }
        if (tv_mobile == null) {
            return;
        }
        if (ll_waixian == null) {
            return;
        }
        // On failure, the label and popup are left untouched.
        zhiChiApi.queryOutBoudRoutesRules(this, serviceVo.getServiceId(), new SobotResultCallBack<SobotOutboundRoutesEntity>() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity data) {
                // Stored even when null. In that case a later showRulesDialog skips the popup,
                // unless the null branch below replaces it.
                outboundRoutes = data;
                if (outboundRoutes != null) {
                    if (outboundRoutes.getExplicitRule() != null && outboundRoutes.getExplicitRule().size() > 0) {
                        String text = "";
                        // For each rule marked as set, the text is rebuilt from that rule's
                        // source, so a later set rule overwrites an earlier one. Within the schema
                        // or number lists, the last set entry wins. Example: code "3" with a set
                        // number "10086" and nickname "A" shows "10086(A)".
                        for (int i = 0; i < outboundRoutes.getExplicitRule().size(); i++) { // 外显规则
                            if (outboundRoutes.getExplicitRule().get(i).isHasSet()) {
                                if ("1".equals(outboundRoutes.getExplicitRule().get(i).getCode())) { //（ 1，系统默认，   2，指定坐席组，   3，坐席自定义）
                                    text = outboundRoutes.getExplicitRule().get(i).getName();
                                } else if ("2".equals(outboundRoutes.getExplicitRule().get(i).getCode())) {
                                    if (outboundRoutes.getExplicitSchema() != null && outboundRoutes.getExplicitSchema().size() > 0) {
                                        for (int j = 0; j < outboundRoutes.getExplicitSchema().size(); j++) { // 指定坐席组
                                            if (outboundRoutes.getExplicitSchema().get(j).isHasSet()) {
                                                text = outboundRoutes.getExplicitSchema().get(j).getPlanName();
                                            }
                                        }
                                    }
                                } else if ("3".equals(outboundRoutes.getExplicitRule().get(i).getCode())) {
                                    if (outboundRoutes.getExplicitNumbers() != null && outboundRoutes.getExplicitNumbers().size() > 0) {
                                        for (int j = 0; j < outboundRoutes.getExplicitNumbers().size(); j++) { // 坐席自定义
                                            if (outboundRoutes.getExplicitNumbers().get(j).isHasSet()) {
                                                text = outboundRoutes.getExplicitNumbers().get(j).getNumber();
                                                if (!TextUtils.isEmpty(outboundRoutes.getExplicitNumbers().get(j).getNickName())) { //有昵称时一并展示
                                                    text = outboundRoutes.getExplicitNumbers().get(j).getNumber() + "(" + outboundRoutes.getExplicitNumbers().get(j).getNickName() + ")";
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Empty text falls back to the select hint.
                        tv_mobile.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.call_select_hint) : text);
                        if (showPopView) {
                            showRulesDialog(ll_waixian, tv_mobile);
                        }
                    } else {
                        tv_mobile.setText(getResources().getString(R.string.call_select_hint));
                        if (showPopView) {
                            showRulesDialog(ll_waixian, tv_mobile);
                        }
                    }
                } else {
                    tv_mobile.setText(getResources().getString(R.string.call_select_hint));
                    if (showPopView) {
                        // With no data, an empty entity is created so the popup can still open and
                        // let the user choose.
                        outboundRoutes = new SobotOutboundRoutesEntity();
                        showRulesDialog(ll_waixian, tv_mobile);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }


    /**
     * 显示外呼规则
     */
    public void showRulesDialog(View ll_waixian, TextView tv_mobile) {
        if (tv_mobile == null) {
            return;
        }
        if (ll_waixian == null) {
            return;
        }
        // The popup only opens once a query has stored route data.
        if (outboundRoutes != null) {
            OutboundRulesPopDialog popDialog = new OutboundRulesPopDialog(this, outboundRoutes, new OutboundRulesPopDialog.PopItemClick() {
                @Override
                public void onPopItemClick(SobotOutboundRoutesEntity outboundRoutesEntity, SobotExplicitRuleEntity type, SobotExplicitRuleEntity rule) {
                    outboundRoutes = outboundRoutesEntity;
                    // The label starts as the type's name. A rule with a number replaces it with
                    // that number, and a rule with a code replaces it with the plan name, which
                    // wins when both are set.
                    String text = type.getName();
                    if (rule != null) {
                        if (!TextUtils.isEmpty(rule.getNumber())) {
                            text = rule.getNumber();
                        }
                        if (!TextUtils.isEmpty(rule.getCode())) {
                            text = rule.getPlanName();
                        }
                        // The type code is parsed as an integer, and only positive codes are sent
                        // to the server. A non-numeric code throws NumberFormatException.
                        if (Integer.parseInt(type.getCode()) > 0) {
                            changeOutboudRoutesRules(type.getCode(), rule.getCode(), rule.getNumber(), ll_waixian, tv_mobile);
                        }
                    } else {
                        if (Integer.parseInt(type.getCode()) > 0) {
                            // Without a rule, the type is sent with an empty policy code and an
                            // empty number.
                            changeOutboudRoutesRules(type.getCode(), "", "", ll_waixian, tv_mobile);
                        }
                    }
                    // The label changes at once, before the server replies. The re-query after the
                    // switch then replaces it with the server's view.
                    tv_mobile.setText(text);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }

                }
            });
            popupWindow = popDialog.getPopWindow();
            // The popup appears directly below ll_waixian with no offset.
            popupWindow.showAsDropDown(ll_waixian, 0, 0);
        }

    }

    /**
     * 切换外呼规则
     */
    public void changeOutboudRoutesRules(String code, String policyCode, String externalNumber, View ll_waixian, TextView tv_mobile) {
        if (ll_waixian == null) {
            return;
        }
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            return;
        }
        zhiChiApi.switchOutBoudRoutesRules(this, serviceVo.getServiceId(), code, policyCode, externalNumber, new SobotResultCallBack<SobotOutboundRoutesEntity>() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity outboundRoutesEntity) {
                // The routes are re-queried without the popup whether the switch worked or not, so
                // the label follows the server's current rules. Only success posts true on
                // "sobot_call_change_rules".
                getOutboudRoutesRules(false, ll_waixian, tv_mobile);
                SobotLiveEventBus.get("sobot_call_change_rules").post(true);
            }

            @Override
            public void onFailure(Exception e, String des) {
                getOutboudRoutesRules(false, ll_waixian, tv_mobile);
            }
        });
    }

    /***
     * 根据语言环境获取字符串
     */
    public String getString(String key) {
        // SobotStringResource is tried first. If it returns empty, a string resource of the same
        // name in the app package is used; an unknown key returns the empty or null value as it
        // came.
        String value = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(value)) {
            int resId = getResources().getIdentifier(key, "string", getPackageName());
            if (resId > 0) {
                value = getString(resId);
            }
        }
        return value;
    }

    /***
     * 上传 友盟的日志  comment
     */
    public void uploadLog(String comment) {
        try {
            // Only non-empty comments are sent, as a broadcast with action
            // "sobot_broadcast_call_problem" and the text in extra "callinfo". Any exception is
            // swallowed.
            if (SobotStringUtils.isNoEmpty(comment) && getSobotBaseActivity() != null) {
                SobotLogUtils.d("上传友盟日志：" + comment);
                Intent intent = new Intent();
                intent.setAction("sobot_broadcast_call_problem");
                intent.putExtra("callinfo", comment);
                sendBroadcast(intent);
            }
        } catch (Exception e) {

        }
    }
}
