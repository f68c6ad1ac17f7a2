/*
 * Gives telemarketing screens a common base. Before the parent `onCreate` runs it builds the
 * service API and applies the login language. It then registers the activity in a global list, and
 * `onDestroy` cancels this activity's tagged HTTP requests and unregisters it. It also runs the
 * outbound display-number flow. `getOutboudRoutesRules` fetches rules, writes a label into
 * `tv_mobile` and can open `showRulesDialog`. Picking an item there calls
 * `changeOutboudRoutesRules`, which re-queries the rules without a dialog on success.
 * `outboundRoutes` carries the latest rules between these three methods.
 */
package com.sobot.telemarketing.activity;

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
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotGlobalContext;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.api.SobotTMService;
import com.sobot.telemarketing.api.SobotTMServiceFactory;
import com.sobot.telemarketing.dialog.SobotTMOutboundPopDialog;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotSharedPreferencesUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.base.SobotBaseActivity;

import java.util.Locale;

public abstract class SobotTMBaseActivity extends SobotBaseActivity {
    /**
     * Service API used by this class and its subclasses; it is filled by `getZhiChiApi` in
     * `onCreate`.
     */
    public SobotTMService zhiChiApi = null;
    public SobotServiceInfoModel serviceVo;
    /**
     * Holds the popup opened by `showRulesDialog` so that the item-click callback can dismiss it.
     */
    private PopupWindow popupWindow;
    /**
     * Latest rules, from a query or a popup selection; `showRulesDialog` shows nothing while this
     * is null.
     */
    private SobotOutboundRoutesEntity outboundRoutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both steps run before `super.onCreate`, so the API and the locale are in place before
        // the parent activity's creation runs.
        zhiChiApi = getZhiChiApi();
        changeAppLanguage();
        super.onCreate(savedInstanceState);
        SobotGlobalContext.getInstance().addActivity(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If no service info is in memory, it is reloaded from shared preferences under
            // "sobot_login_user_info" and stored back; any exception is ignored.
            SobotServiceInfoModel servicInfo = SobotLoginTools.getInstance().getServiceInfo(getSobotBaseActivity());
            if(servicInfo == null && getSobotBaseActivity() != null){
                servicInfo = SobotSharedPreferencesUtil.getInstance(getSobotBaseActivity()).get("sobot_login_user_info", SobotServiceInfoModel.class);
                SobotLoginTools.getInstance().setServiceInfo(servicInfo);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void changeAppLanguage() {
        try {
            // "zh-Hant" maps to the zh_TW locale, and any other value is used as a bare language
            // code. A null language throws at `equals`, and the catch below only prints it.
            String servicLang = SobotLoginTools.getInstance().getServicLang();
            Locale locale = null;
            if (servicLang.equals("zh-Hant")) {
                locale = new Locale("zh", "TW");
            } else {
                locale = new Locale(servicLang);
            }
            Resources resources = getResources();            //获得res资源对象
            DisplayMetrics metrics = resources.getDisplayMetrics();            //获得屏幕参数：主要是分辨率，像素等。
            Configuration config = resources.getConfiguration();            //获得设置对象
            config.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            config.setLocales(localeList);
            createConfigurationContext(config);
            resources.updateConfiguration(config, metrics);                //更新语言
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public SobotTMService getZhiChiApi() {
        // Created at most once per activity instance, under a lock on the class that all instances
        // share.
        if (zhiChiApi == null) {
            synchronized (SobotTMBaseActivity.class) {
                if (zhiChiApi == null) {
                    zhiChiApi = SobotTMServiceFactory.createZhiChiApi(getSobotBaseContext());
                }
            }
        }
        return zhiChiApi;
    }

    /**
     * 判断是否开启隐藏
     *
     * @return
     */
    public boolean isHidePhone() {
        // Returns false when no service info is available.
        boolean hideFlag = false;
        SobotServiceInfoModel serviceVoModel = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVoModel != null) {
            hideFlag = serviceVoModel.isHideFlag();
        }
        return hideFlag;
    }

    @Override
    protected void onLeftMenuClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels HTTP requests tagged with this activity; both API calls below pass `this` as
        // their first argument.
        SobotOkHttpUtils.getInstance().cancelTag(this);
        SobotGlobalContext.getInstance().removeActivity(this);
    }

    /**
     * 查询外显号
     */
    public void getOutboudRoutesRules(final boolean isShowDialog, final View ll_waixian, final TextView tv_mobile) {
        // Returns without a request or any UI change when the service info or either view is
        // missing.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null)
            return;
        if (tv_mobile == null)
            return;
        if (ll_waixian == null)
            return;
        zhiChiApi.queryOutBoudRoutesRules(this, serviceVo.getServiceId(), new SobotResultCallBack<SobotOutboundRoutesEntity>() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity o) {
                //这里返回的配置的规则
                outboundRoutes = o;
                if (outboundRoutes != null) {
                    if (outboundRoutes.getExplicitRule() != null && outboundRoutes.getExplicitRule().size() > 0) {
                        // Only rules marked as set count. Code "1" uses the rule name and code "2"
                        // uses the plan name of a set schema. Code "3" uses the set number, with
                        // the nickname in brackets if there is one, so number 100 with nickname
                        // Sales gives "100(Sales)". Each later match overwrites `text`, so the
                        // last one wins.
                        String text = "";
                        //0:没有，1：默认，2：自定义，3：号码
                        for (int i = 0; i < outboundRoutes.getExplicitRule().size(); i++) {
                            if (outboundRoutes.getExplicitRule().get(i).isHasSet()) {
                                if ("1".equals(outboundRoutes.getExplicitRule().get(i).getCode())) {
                                    text = outboundRoutes.getExplicitRule().get(i).getName();
                                } else if ("2".equals(outboundRoutes.getExplicitRule().get(i).getCode())) {
                                    if (outboundRoutes.getExplicitSchema() != null && outboundRoutes.getExplicitSchema().size() > 0) {
                                        //这里判断是否有选中项
                                        for (int j = 0; j < outboundRoutes.getExplicitSchema().size(); j++) {
                                            if (outboundRoutes.getExplicitSchema().get(j).isHasSet()) {
                                                text = outboundRoutes.getExplicitSchema().get(j).getPlanName();
                                            }
                                        }
                                    }
                                } else if ("3".equals(outboundRoutes.getExplicitRule().get(i).getCode())) {
                                    if (outboundRoutes.getExplicitNumbers() != null && outboundRoutes.getExplicitNumbers().size() > 0) {
                                        //这里判断是否有选中项
                                        for (int j = 0; j < outboundRoutes.getExplicitNumbers().size(); j++) {
                                            if (outboundRoutes.getExplicitNumbers().get(j).isHasSet()) {
                                                text = outboundRoutes.getExplicitNumbers().get(j).getNumber();
                                                if (!TextUtils.isEmpty(outboundRoutes.getExplicitNumbers().get(j).getNickName())) {
                                                    text = outboundRoutes.getExplicitNumbers().get(j).getNumber() + "(" + outboundRoutes.getExplicitNumbers().get(j).getNickName() + ")";
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // An empty result falls back to the call_select_hint string.
                        tv_mobile.setText(TextUtils.isEmpty(text) ? getResources().getString(R.string.call_select_hint) : text);
                        if (isShowDialog) {
                            showRulesDialog(ll_waixian, tv_mobile);
                        }
                    } else {
                        tv_mobile.setText(getResources().getString(R.string.call_select_hint));
                        if (isShowDialog) {
                            showRulesDialog(ll_waixian, tv_mobile);
                        }
                    }
                } else {
                    tv_mobile.setText(getResources().getString(R.string.call_select_hint));
                    if (isShowDialog) {
                        // An empty entity is created so that `showRulesDialog`, which needs a
                        // non-null `outboundRoutes`, still opens.
                        outboundRoutes = new SobotOutboundRoutesEntity();
                        showRulesDialog(ll_waixian, tv_mobile);
                    }
                }

            }

            // On failure nothing happens, and `tv_mobile` keeps its previous text.
            @Override
            public void onFailure(Exception e, String s) {
            }
        });

    }


    /**
     * Returns without showing anything if either view or `outboundRoutes` is null; otherwise the
     * popup opens just below `ll_waixian`.
     */
    public void showRulesDialog(View ll_waixian, final TextView tv_mobile) {
        if (tv_mobile == null)
            return;
        if (ll_waixian == null)
            return;
        if (outboundRoutes != null) {
            SobotTMOutboundPopDialog sobotTMOutboundPopDialog = new SobotTMOutboundPopDialog(this, outboundRoutes, new SobotTMOutboundPopDialog.PopItemClick() {
                @Override
                public void onPopItemClick(SobotOutboundRoutesEntity o, SobotExplicitRuleEntity explicitRuleEntity, SobotExplicitRuleEntity explicitRuleEntity2) {
                    outboundRoutes = o;
                    // The label starts as the rule name, a non-empty number on the second entity
                    // replaces it, and a non-empty code replaces that with the plan name. So a
                    // plan takes priority over a number.
                    String showName = explicitRuleEntity.getName();//这里取显示那的中文名
                    if (explicitRuleEntity2 != null) {
                        if (!TextUtils.isEmpty(explicitRuleEntity2.getNumber())) {
                            showName = explicitRuleEntity2.getNumber();
                        }
                        if (!TextUtils.isEmpty(explicitRuleEntity2.getCode())) {
                            showName = explicitRuleEntity2.getPlanName();//这里取显示那的中文名
                        }
                        // Code "0" means none: the label still updates, but no change is sent to
                        // the server. A non-numeric code makes `parseInt` throw.
                        if (Integer.parseInt(explicitRuleEntity.getCode()) > 0) {//0:没有
                            changeOutboudRoutesRules(explicitRuleEntity.getCode(), explicitRuleEntity2.getCode(), explicitRuleEntity2.getNumber(), ll_waixian, tv_mobile);
                        }
                    } else {
                        // Without a second entity, the switch request sends empty code and number
                        // strings.
                        if (Integer.parseInt(explicitRuleEntity.getCode()) > 0) {//0:没有
                            changeOutboudRoutesRules(explicitRuleEntity.getCode(), "", "", ll_waixian, tv_mobile);
                        }
                    }
                    tv_mobile.setText(showName);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            // Kept in the field so the click handler above can dismiss this popup.
            popupWindow = sobotTMOutboundPopDialog.getPopWindow();
            popupWindow.showAsDropDown(ll_waixian, 0, 0);
        }
    }

    /**
     * 设置或切换外显号
     */
    public void changeOutboudRoutesRules(String explicitRule, String explicitCode, String explicitNumber, final View ll_waixian, final TextView tv_mobile) {
        if (ll_waixian == null)
            return;
        // Does nothing if `ll_waixian` or the service info is missing; `tv_mobile` is checked
        // later by `getOutboudRoutesRules`.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null)
            return;
        zhiChiApi.switchOutBoudRoutesRules(this, serviceVo.getServiceId(), explicitRule, explicitCode, explicitNumber, new SobotResultCallBack<SobotOutboundRoutesEntity>() {
            @Override
            public void onSuccess(SobotOutboundRoutesEntity outboundRoutesEntity) {
                // Re-reads the rules without a dialog so the label matches the server. It then
                // posts true on "sobot_tm_change_rules" so other listeners can react.
                getOutboudRoutesRules(false, ll_waixian, tv_mobile);
                SobotLiveEventBus.get("sobot_tm_change_rules").post(true);
            }

            @Override
            public void onFailure(Exception e, String s) {
            }
        });
    }


    /**
     * 从string.xml取值
     *
     * @param key
     * @return
     */
    public String getString(String key) {
        // Looks up `SobotStringResource` first, then a string resource of the same name in this
        // package. The result can be empty or null if neither has the key.
        String value = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(value)) {
            int strId = getResources().getIdentifier(key, "string", getPackageName());
            if (strId > 0) {
                value = getString(strId);
            }
        }
        return value;
    }

    /**
     * 上传友盟日志
     *
     * @param msg
     */
    public void uploadLog(String msg) {
        try {
            // Only non-empty messages are sent, and only while the base activity is available.
            // They go as a broadcast with action "sobot_broadcast_call_problem" and extra
            // "callinfo", and any exception is ignored.
            if (SobotStringUtils.isNoEmpty(msg) && getSobotBaseActivity() != null) {
                SobotLogUtils.d("上传友盟日志：" + msg);
                Intent intent = new Intent();
                intent.setAction("sobot_broadcast_call_problem");
                intent.putExtra("callinfo", msg);
                this.sendBroadcast(intent);
            }
        } catch (Exception e) {
        }
    }


}
