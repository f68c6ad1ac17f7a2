/*
 * Lets the agent pick their current chat status from a list made of online, busy, any cached
 * custom statuses, and offline. Tapping a row sends that status to the server. On success the
 * screen saves the status in preferences, updates the cached service info, broadcasts the new
 * value and closes. A separate dialog sets the status used at login through a second request.
 * Before the base activity is created, the screen switches its resources to the agent's configured
 * language.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.crm.base.SobotDialogBaseActivity;
import com.sobot.custom.R;
import com.sobot.custom.adapter.ChatStatusAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.SelectLoginChatStatusDialog;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ChatStatusActivity extends SobotDialogBaseActivity implements View.OnClickListener {
    private LinearLayout sobot_negativeButton;
    private View v_top;
    private RecyclerView rv_list;
    private ChatStatusAdapter adapter;
    private List<ServiceStatus> list;
    private ServiceStatus selectStauts;
    private TextView tv_set_login_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //切换当前界面语言
        changeAppLanguage();
        // The language is switched before super.onCreate so that strings or layouts loaded during
        // base creation already resolve with the new locale.
        super.onCreate(savedInstanceState);
    }

    //设置app的语言
    @Override
    public void changeAppLanguage() {
        try {
            String languageToLoad = SobotLoginTools.getInstance().getServicLang();
            Locale locale;
            // "zh-Hant" is mapped to the zh_TW locale, and any other value is used as a plain
            // language code, so "en" gives Locale("en"). If getServicLang returns null, equals
            // throws, and the catch below leaves the language unchanged.
            if (languageToLoad.equals("zh-Hant")) {
                locale = new Locale("zh", "TW");
            } else {
                locale = new Locale(languageToLoad);
            }
            updateLanguage(locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLanguage(Locale locale) {
        if(locale != null) {
            try {
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                // Both the single locale and a one-entry locale list are set. The in-place
                // updateConfiguration call is what changes the strings this activity's Resources
                // return afterwards.
                configuration.setLocale(locale);
                LocaleList localeList = new LocaleList(locale);
                configuration.setLocales(localeList);
                createConfigurationContext(configuration);
                resources.updateConfiguration(configuration, metrics);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_change_chat_status;
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        v_top = findViewById(R.id.v_top);
        v_top.setOnClickListener(this);
        sobot_negativeButton.setOnClickListener(this);

        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        tv_set_login_status = findViewById(R.id.tv_set_login_status);
        tv_set_login_status.setOnClickListener(this);
        // With no saved value the default is "0", which matches the offline entry added below.
        String loingStatus = SharedPreferencesUtil.getStringData(this,"onlineStatus","0");
        // The display order is fixed: online ("1"), busy ("2"), then any cached custom statuses,
        // then offline ("0") last. For example, two cached entries give five rows with offline at
        // index 4.
        list = new ArrayList<>();
        ServiceStatus online = new ServiceStatus();
        online.setDictValue("1");
        online.setStatusImg(R.drawable.custom_service_online);
        online.setDictName(getResources().getString(R.string.custom_online));
        list.add(online);
        ServiceStatus busy = new ServiceStatus();
        busy.setStatusImg(R.drawable.custom_service_busy);
        busy.setDictValue("2");
        busy.setDictName(getResources().getString(R.string.custom_busy));
        list.add(busy);
        // The cached list is cast without checking its element type. When it is null or empty,
        // only the three built-in statuses are shown.
        List<Object> listModel = (List<Object>) SharedPreferencesUtil.getObjectByKey(this,"serviceStatusList");
        if(listModel!=null && listModel.size() > 0) {
            list.addAll((List<ServiceStatus>) (Object)listModel);
        }
        ServiceStatus offline = new ServiceStatus();
        offline.setDictValue("0");
        offline.setStatusImg(R.drawable.custom_service_offline);
        offline.setDictName(getResources().getString(R.string.custom_offline));
        list.add(offline);

        // The loop does not break, so if several entries share the saved value, the last one wins.
        // If nothing matches, selectStauts stays null and no row starts selected. A saved "2"
        // selects busy.
        if(SobotStringUtils.isNoEmpty(loingStatus)) {
            for (int i = 0;i < list.size(); i++) {
                if (loingStatus.equals(list.get(i).getDictValue())) {
                    selectStauts = list.get(i);
                }
            }
        }
    }

    @Override
    protected void initData() {
        // Choosing a row in the adapter sends the change request at once. No confirmation step
        // comes first.
        adapter = new ChatStatusAdapter(this, list, selectStauts, new ChatStatusAdapter.StatusListener() {
            @Override
            public void selectStatus(ServiceStatus model) {
                selectStauts = model;
                modifyStatus(selectStauts);
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Tapping the area above the panel or the negative button closes the screen without
        // changing anything.
        if (v == v_top || v == sobot_negativeButton) {
            finish();
        }else if(v==tv_set_login_status){
            showDialog();
        }
    }

    private void showDialog() {
        // The dialog reuses the same status list and passes back the chosen code. That code
        // changes the login status, not the current status.
        SelectLoginChatStatusDialog dialog = new SelectLoginChatStatusDialog(this, list, new SelectLoginChatStatusDialog.StatusListner() {
            @Override
            public void onStatusChange(String code) {
                modifyAdminConfig(code);
            }
        });
        dialog.show();
    }

    /**
     * 修改自己的数据
     */

    private void modifyStatus(final ServiceStatus model) {
        // A progress dialog is started here and stopped at the start of both onSuccess and
        // onError.
        DialogUtils.startProgressDialog(this);
        // When no service info is cached, an empty puid is sent.
        String puid = "";
        if(SobotLoginTools.getInstance().getServiceInfo() != null){
            puid =  SobotLoginTools.getInstance().getServiceInfo().getPuid();
        }
        HttpManager.getInstance().adminChangeStatus(this, model.getDictValue(), puid, new DialogCallback<SobotResponse<CommonModel>>(this) {
            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                DialogUtils.stopProgressDialog(ChatStatusActivity.this);
                // Any response whose body code is not "1" counts as a failure. The server message
                // is shown if it has one, otherwise the generic no-response text.
                if(response==null || response.body()==null || !"1".equals(response.body().code)){
                    String errorMsg = getResources().getString(R.string.sobot_no_response);
                    if (SobotStringUtils.isNoEmpty(response.message())) {
                        errorMsg = response.message();
                    }
                    CustomToast.makeText(ChatStatusActivity.this, errorMsg).show();
                    return;
                }
                CommonModel data = response.body().data;
                // Only a data status of "1" saves, broadcasts and closes. Any other status leaves
                // the screen open with no message.
                if ("1".equals(data.getStatus())) {
                    //更新成功及时保存状态
                    SharedPreferencesUtil.saveStringData(getApplicationContext(), "onlineStatus", model.getDictValue());
                    CustomToast.makeText(ChatStatusActivity.this, getResources().getString(R.string.sobot_update_sucess), 0, R.drawable.iv_login_right).show();

                    //状态更新成功后，缓存用户信息
                    try {
                        SobotServiceInfoModel userEntity = SobotLoginTools.getInstance().getServiceInfo();
                        // The cached service info is updated only when the value is numeric, so
                        // "2" becomes status 2. Any exception here is swallowed so that the
                        // broadcast and finish below still run.
                        if (userEntity != null && SobotStringUtils.isNoEmpty(model.getDictValue()) && SobotStringUtils.isNumber(model.getDictValue())) {
                            userEntity.setStatus(Integer.parseInt(model.getDictValue()));
                            SobotLoginTools.getInstance().setServiceInfo(userEntity);
                        }
                    } catch (Exception e) {
                    }

                    //发送广播 更新状态
                    Intent intent = new Intent("com.sobot.custom.online.BUSY.switch");
                    // The status travels as a string extra under "onlineStatus", matching the
                    // preference key saved above.
                    intent.putExtra("onlineStatus", ""+model.getDictValue());
                    sendBroadcast(intent);
                    // The screen closes only after a confirmed success.
                    finish();
                }
            }

            @Override
            public void onError(Response<SobotResponse<CommonModel>> response) {
                super.onError(response);
                DialogUtils.stopProgressDialog(ChatStatusActivity.this);
                String errorMsg = getResources().getString(R.string.sobot_no_response);
                if (SobotStringUtils.isNoEmpty(response.message())) {
                    errorMsg = response.message();
                }
                CustomToast.makeText(ChatStatusActivity.this, errorMsg).show();
            }
        });
    }
    /**
     * Sends the chosen login status to the server. Unlike modifyStatus, this keeps the screen open
     * afterwards.
     */
    private void modifyAdminConfig(final String dictValue ) {
        DialogUtils.startProgressDialog(this);
        HttpManager.getInstance().modifyAdminConfig(this, dictValue, new DialogCallback<SobotResponse<CommonModel>>(this) {
            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                //保存上一次登录状态
                SharedPreferencesUtil.saveStringData(ChatStatusActivity.this, "onlineLoginStatus", dictValue);
                DialogUtils.stopProgressDialog(ChatStatusActivity.this);
                CommonModel model = response.body() != null ? response.body().data : null;
                if (model != null && "1".equals(model.getStatus())) {
                    CustomToast.makeText(ChatStatusActivity.this, getResources().getString(R.string.sobot_update_sucess), 0, R.drawable.iv_login_right).show();
                }

            }

            @Override
            public void onError(Response<SobotResponse<CommonModel>> response) {
                super.onError(response);
                DialogUtils.stopProgressDialog(ChatStatusActivity.this);
                // On error a toast appears only if the response carries a message. Otherwise the
                // failure is silent.
                if (SobotStringUtils.isNoEmpty(response.message())) {
                    CustomToast.makeText(ChatStatusActivity.this, response.message()).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Dismisses any progress dialog still showing from a pending request when the user backs
        // out.
        DialogUtils.stopProgressDialog(this);
    }

}
