/*
 * Lets the agent switch the calling module between two versions, numbered 1 and 6, and shows a
 * check mark on the active one. onCreate reads the saved version for the logged-in agent. Each
 * row's click handler checks the stored call login status before asking for confirmation in a
 * dialog. A confirmed switch updates currentVersion and the marks, then changeVersion saves the
 * choice, ends the old version's call session, disconnects, clears a cached setting and refreshes
 * agent info, broadcasting the new version when that finishes. The "sobot_call_loginStatus" string
 * in the call preferences is both read and rewritten here.
 */
package com.sobot.custom.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.SobotStringResultCallBack;
import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.sip.SobotSipUtils;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SettingUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.network.http.callback.SobotResultCallBack;

public class SobotCallVersionChangeActivity extends TitleActivity {

    ImageView v1_img;
    ImageView v6_img;
    LinearLayout v1_ll;
    LinearLayout v6_ll;
    /**
     * Each confirmation dialog is created on the first click and then cached. Its listener
     * dismisses it and clears the field, so the next click builds a new one.
     */
    CustomDialog v1CustomDialog;
    CustomDialog v6CustomDialog;
    /**
     * The selected version is 1 or 6 once loaded. It stays 0 when no user is logged in, and then
     * neither row shows a mark.
     */
    int currentVersion;
    private SobotServiceInfoModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sobot_call_version_change);
        currentVersion = 0;
        v1_img = findViewById(R.id.v1_img);
        v6_img = findViewById(R.id.v6_img);
        v1_ll = findViewById(R.id.v1_ll);
        v6_ll = findViewById(R.id.v6_ll);
        user = getLoginUser();
        setTitle(getString("call_version"));
        if (getLoginUser() != null) {
            currentVersion = SettingUtils.getCallVersion(this, getLoginUser().getServiceId());
        }

        // Any saved value other than 1 or 6 leaves both rows unmarked, so either row can be
        // chosen.
        if (currentVersion == 1) {
            v1_img.setVisibility(View.VISIBLE);
            v6_img.setVisibility(View.GONE);
        } else if (currentVersion == 6) {
            v1_img.setVisibility(View.GONE);
            v6_img.setVisibility(View.VISIBLE);
        } else {
            v1_img.setVisibility(View.GONE);
            v6_img.setVisibility(View.GONE);
        }
        // Runs for either dialog button. Only the confirm button (true) switches to version 1, and
        // both buttons close the dialog.
        CustomDialog.ClickListener v1ClickListener = new CustomDialog.ClickListener() {
            @Override
            public void onClickListener(boolean isOkOrCancle) {
                if (isOkOrCancle) {
                    if (1 == currentVersion) {
                        return;
                    }
                    currentVersion = 1;
                    v1_img.setVisibility(View.VISIBLE);
                    v6_img.setVisibility(View.GONE);
                    changeVersion();
                }
                if (v1CustomDialog != null) {
                    v1CustomDialog.dismiss();
                    v1CustomDialog = null;
                }
            }
        };
        v1_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the version that is already active does nothing, so no dialog opens for
                // it.
                if (currentVersion == 1) {
                    return;
                }
                //校验呼叫状态，部分状态下不能切换版本
                String sobot_call_loginStatus = CallSharedPreferencesUtils.getInstance(SobotCallVersionChangeActivity.this).get("sobot_call_loginStatus","-1");
                LogUtils.d("======v6=呼叫状态===="+sobot_call_loginStatus);
                // The status is stored as a string that defaults to "-1" and is parsed to an int.
                // A value of 3, 4 or anything above 200 blocks the switch to version 1 and shows
                // an informational dialog instead.
                int status = Integer.parseInt(sobot_call_loginStatus);

                if( status == 3 || status == 4 || status > 200) {
                    CommonDialog dialog = new CommonDialog("", getString("sobot_call_no_change_version"), getString("call_dialog_know"), null);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }else{
                    if (v1CustomDialog == null) {
                        String strPermission = getString("sobot_call_change_version");
                        // The format string receives the old and new version labels in that order,
                        // here "V6" then "V1".
                        v1CustomDialog = new CustomDialog(SobotCallVersionChangeActivity.this, String.format(strPermission, "V6", "V1"), v1ClickListener);
                    }
                    v1CustomDialog.show();
                }
            }
        });
        CustomDialog.ClickListener v6ClickListener = new CustomDialog.ClickListener() {
            @Override
            public void onClickListener(boolean isOkOrCancle) {
                if (isOkOrCancle) {
                    if (6 == currentVersion) {
                        return;
                    }
                    currentVersion = 6;
                    v1_img.setVisibility(View.GONE);
                    v6_img.setVisibility(View.VISIBLE);
                    changeVersion();
                }
                if (v6CustomDialog != null) {
                    v6CustomDialog.dismiss();
                    v6CustomDialog = null;
                }
            }
        };
        v6_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentVersion == 6) {
                    return;
                }
                //校验v1状态，部分状态下不能切换版本
                String sobot_call_loginStatus = CallSharedPreferencesUtils.getInstance(SobotCallVersionChangeActivity.this).get("sobot_call_loginStatus","-1");
                LogUtils.d("======V1=呼叫状态===="+sobot_call_loginStatus);
                int status = Integer.parseInt(sobot_call_loginStatus);

                // Switching to version 6 is blocked for one more status than the other direction:
                // 2, 3, 4 or anything above 200.
                if( status == 2 || status == 3
                        || status == 4 || status > 200 ) {
                    CommonDialog dialog = new CommonDialog("", getString("sobot_call_no_change_version"), getString("call_dialog_know"), null);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }else{
                    if (v6CustomDialog == null) {
                        String strPermission = getString("sobot_call_change_version");
                        v6CustomDialog = new CustomDialog(SobotCallVersionChangeActivity.this, String.format(strPermission, "V1", "V6"), v6ClickListener);
                    }
                    v6CustomDialog.show();
                }
            }
        });
    }

    /**
     * Applies the switch already written into currentVersion, so callers must set the version and
     * the marks first. It does nothing when no user is logged in. The success toast at the end
     * appears at once, before the asynchronous agent-info refresh completes.
     */
    private void changeVersion() {

        user = getLoginUser();
        //判断一下当前用户是否为null
        if (null == user) {
            return;
        }
        //修改存储的version
        SettingUtils.setCallVersion(this, user.getServiceId(), currentVersion);
        ZCSobotCallApi.setCallVersion(this, user.getServiceId(), currentVersion);
        //关闭话机 true v6 false v1
        SobotSipUtils.hangUp(currentVersion == 6 ? false : true);
        //挂断v6 然后登出
        if (currentVersion == 6) {
            String sobot_call_loginStatus = CallSharedPreferencesUtils.getInstance(SobotCallVersionChangeActivity.this).get("sobot_call_loginStatus","-1");
            if (!"-1".equals(sobot_call_loginStatus)) {
                //挂断
                SobotCallServiceFactory.createZhiChiApi(this).hungUp(this,getApplicationContext(), new SobotStringResultCallBack<SobotCallBaseResult>() {
                    @Override
                    public void onSuccess(SobotCallBaseResult result) {
                    }
                    @Override
                    public void onFailure(Exception e, String des) {
                    }
                });
                // This is the call mode passed to the logout; it defaults to 3 when nothing was
                // stored.
                int callWay = CallSharedPreferencesUtils.getInstance(SobotCallVersionChangeActivity.this).get("sp_key_call_model_type_v1", 3);
                SobotCallServiceFactory.createZhiChiApi(this).appAgentLogout(SobotCallVersionChangeActivity.this,this,callWay,null, new SobotResultCallBack<SobotCallBaseCode>() {
                    @Override
                    public void onSuccess(SobotCallBaseCode lResult) {
                    }
                    @Override
                    public void onFailure(Exception e, String des) {
                    }
                });
            }
            // The status is reset to "0", which is the value the version 1 branch below treats as
            // logged out. A later switch back therefore skips the socket logout.
            CallSharedPreferencesUtils.getInstance(getBaseActivity()).put("sobot_call_loginStatus","0");
        } else {//挂断v1 然后登出
            // Moving to version 1 sends a JSON RequestAgentLogout message over the socket, unless
            // the status is "0". The current time in milliseconds serves as both referenceID and
            // creationTime.
            String sobot_call_loginStatus = CallSharedPreferencesUtils.getInstance(SobotCallVersionChangeActivity.this).get("sobot_call_loginStatus", "0");
            if (!"0".equals(sobot_call_loginStatus)) {//发送socket消息
                String timeStr = System.currentTimeMillis() + "";
                String str = "{\n" +
                        "    \"messageID\": \"RequestAgentLogout\",\n" +
                        "    \"referenceID\": " + timeStr + ",\n" +
                        "    \"companyId\": \"" + user.getCompanyId() + "\",\n" +
                        "    \"agentID\": \"" + user.getServiceId() + "\",\n" +
                        "    \"agentType\": \"1\",\n" +
                        "    \"creationTime\": " + timeStr + "\n" +
                        "}\n";
                SobotSocketClient.getInstance(getBaseActivity()).send(str);
            }
            // The status is reset to "-1", which is the value the version 6 branch treats as
            // logged out.
            CallSharedPreferencesUtils.getInstance(getBaseActivity()).put("sobot_call_loginStatus","-1");
        }
        ZCSobotCallApi.disConnnet(getBaseActivity());
        // Cancels any in-flight HTTP requests that carry this tag.
        SobotOkHttpUtils.getInstance().cancelTag("SOBOT_TAG_GET_CALL_STATUS");


        //重置配置项
        SharedPreferencesUtil.saveStringData(getBaseActivity(), "sp_key_service_summary_config", "");

        // 更新坐席信息
        if (getLoginUser() != null) {
            // The agent info is refreshed for the new version only while a user is still logged
            // in.
            ZCSobotCallApi.updateLoginUserInfo(getBaseActivity(), currentVersion, new SobotResultBlock() {
                @Override
                public void resultBolok(SobotResultCode code, String msg, Object data) {
                    // The broadcast is sent whatever result code the refresh returns, and it
                    // carries the new version under "sobot_call_current_version".
                    Intent intent = new Intent("SOBOT_ACTION_CALL_CHANGE_VERSION");
                    intent.putExtra("sobot_call_current_version",currentVersion);
                    sendBroadcast(intent);
                }
            });

        }
        showSuccessToast(getString("sobot_update_sucess"));
    }


    @Override
    public void rightMethod() {
    }

    @Override
    public void onBackPressed() {
        // Returns result code 22123 with an empty intent and disconnects the call SDK, then
        // finishes directly instead of calling super.
        Intent intent = new Intent();
        setResult(22123, intent);
        ZCSobotCallApi.disConnnet(getBaseActivity());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dialogs still open at destruction are dismissed so they do not outlive the activity
        // window.
        if (v1CustomDialog != null) {
            v1CustomDialog.dismiss();
            v1CustomDialog = null;
        }
        if (v6CustomDialog != null) {
            v6CustomDialog.dismiss();
            v6CustomDialog = null;
        }

    }
}
