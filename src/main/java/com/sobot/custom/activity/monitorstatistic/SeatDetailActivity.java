/*
 * Shows call statistics for one seat passed in through the launching intent, and offers two
 * actions from a title-bar menu. onCreate reads the SeatMonitorModel extra and sets the title.
 * findViews binds the views and then starts initData, which fetches the seat's detail and lets
 * fillData write it into those views. rightMethod opens a two-button dialog whose listener either
 * sends a status update or a forced logout. On a "000000" reply, either action shows a toast and,
 * one second later, returns RESULT_OK with the service id under "type" and finishes.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.chat.widget.toast.ToastUtil;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.BaseModel;
import com.sobot.custom.model.monitorstatistic.SeatDetailModel;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.utils.CallStatusUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.DeleteWorkOrderDialog;
import com.sobot.pictureframe.SobotBitmapUtil;

/**
 * 客服详情
 */

public class SeatDetailActivity extends TitleActivity {

    private DeleteWorkOrderDialog seleteMenuWindow;
    private TextView seat_detail_login_status;//客服状态
    private TextView seat_detail_onlineDurationCh;//在线时长
    private TextView seat_detail_busyDurationCh;//忙碌时长
    private TextView seat_detail_callInSucc;//接入量
    private TextView seat_detail_callInSuccRate;//接入成功率
    private TextView seat_detail_callOutSucc;//发出量（发出成功量）
    private TextView seat_detail_callOutSuccRate;//外呼接通率
    private TextView seat_detail_callDurationCh;//接通时长
    private ImageView seat_detail_head_img;//设置客服头像
    private SeatMonitorModel intentModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_detail);
        showRightView(R.drawable.workorder_detailinfo_more_selector, 0,true);
        // The extra must be stored under the key "model" as a SeatMonitorModel; the cast fails for
        // any other serializable type.
        intentModel = (SeatMonitorModel) getIntent().getSerializableExtra("model");
        setTitle(intentModel.getServiceName());
        // setContentView must come first, because findViews binds views and then triggers the
        // network load whose callback writes into them.
        findViews();
    }

    private void findViews() {
        seat_detail_login_status = (TextView) findViewById(R.id.seat_detail_login_status);
        seat_detail_onlineDurationCh = (TextView) findViewById(R.id.seat_detail_onlineDurationCh);
        seat_detail_busyDurationCh = (TextView) findViewById(R.id.seat_detail_busyDurationCh);
        seat_detail_callInSucc = (TextView) findViewById(R.id.seat_detail_callInSucc);
        seat_detail_callInSuccRate = (TextView) findViewById(R.id.seat_detail_callInSuccRate);
        seat_detail_callOutSucc = (TextView) findViewById(R.id.seat_detail_callOutSucc);
        seat_detail_callOutSuccRate = (TextView) findViewById(R.id.seat_detail_callOutSuccRate);
        seat_detail_callDurationCh = (TextView) findViewById(R.id.seat_detail_callDurationCh);
        seat_detail_head_img = (ImageView) findViewById(R.id.seat_detail_head_img);
        initData();
    }

    private void initData() {
        if (intentModel == null) {
            return;
        }
        // The company id comes from shared preferences under "user_companyId"; when it is absent,
        // the empty default is sent as is.
        String companyId = SharedPreferencesUtil.getStringData(SeatDetailActivity.this, "user_companyId", "");
        // The dialog is opened before the request and closed in either callback: after filling the
        // views on success, or directly on failure.
        DialogUtils.startProgressDialog(SeatDetailActivity.this);
        HttpManager.getInstance().callStaffDetailSurvey(SeatDetailActivity.this, companyId, intentModel.getServiceId(), new ResultCallBack<SeatDetailModel>() {
            @Override
            public void onSuccess(SeatDetailModel data) {
                if (data != null) {
                    fillData(data);
                    DialogUtils.stopProgressDialog(SeatDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(SeatDetailActivity.this);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    private void fillData(SeatDetailModel data) {
        if (data != null) {
            // The status label uses the agent status carried in the intent model, not a field of
            // the response.
            seat_detail_login_status.setText(CallStatusUtils.getCallStatusString(intentModel.getAgentStatus()));
            seat_detail_onlineDurationCh.setText(data.getOnlineDurationCh());
            seat_detail_busyDurationCh.setText(data.getBusyDurationCh());
            seat_detail_callInSucc.setText(data.getCallInSucc());
            seat_detail_callInSuccRate.setText(data.getCallInSuccRateStr());
            seat_detail_callOutSucc.setText(data.getCallOutSucc());
            seat_detail_callOutSuccRate.setText(data.getCallOutSuccRateStr());
            seat_detail_callDurationCh.setText(data.getCallConnectDurationCh());
            // The avatar URL comes from the response, and the same default drawable is given for
            // both fallback arguments.
            SobotBitmapUtil.display(SeatDetailActivity.this, data.getFace(), seat_detail_head_img, R.drawable.sobot_avatar_customerservice, R.drawable.sobot_avatar_customerservice);
        }
    }

    /**
     * Maps codes "0" through "9" to string resources, and any other code falls back to the busy
     * text, so "12" shows busy. A null status throws NullPointerException, because a switch on a
     * null String does.
     */
    private String loginStatus(String status) {
        String loginStr;
        switch (status) {
            case "0":
                loginStr = getString("custom_online");
                break;
            case "1":
                loginStr = getString("custom_offline");
                break;
            case "2":
                loginStr = getString("custom_busy");
                break;
            case "3":
                loginStr = getString("sobot_app_call_status_calling");
                break;
            case "4":
                loginStr = getString("custom_little_rest");
                break;
            case "5":
                loginStr = getString("sobot_app_call_status_afterproccessing");
                break;
            case "6":
                loginStr = getString("custom_training");
                break;
            case "7":
                loginStr = getString("custom_metting");
                break;
            case "8":
                loginStr = getString("custom_dining");
                break;
            case "9":
                loginStr = getString("custom_activi");
                break;
            default:
                loginStr = getString("custom_busy");
                break;
        }
        return loginStr;
    }

    @Override
    public void rightMethod() {
        // Keeps the dialog in a field so itemsOnClick can dismiss it. The two labels belong to
        // buttons that the listener tells apart by the ids btn_pick_photo and btn_secondbtn.
        seleteMenuWindow = new DeleteWorkOrderDialog(SeatDetailActivity.this, getString("call_set_busy"), getString("call_set_logout"), itemsOnClick);
        seleteMenuWindow.show();
    }

    /**
     * flag only picks the success toast: "1" gives the busy message and "0" the logout message.
     * agentSatus is the value the model takes on success.
     */
    private void setSeatOnLineOrBusy(final String flag,  String serviceEmail, final String serviceId, final String agentSatus) {
        HttpManager.getInstance().callUpdateStatus(SeatDetailActivity.this, flag, serviceEmail, serviceId, agentSatus, new ResultCallBack<BaseModel>() {

            @Override
            public void onSuccess(BaseModel data) {
                if (null != data && "000000".equals(data.getRetCode())) {
                    // The local model changes only after the server answers "000000", so a
                    // rejected or failed request leaves the displayed state as it was.
                    intentModel.setAgentStatus(agentSatus);
                    if ("1".equals(flag)) {//设为忙碌
                        ToastUtil.showToast(SeatDetailActivity.this, getString("call_set_busy_success"));
                    } else if ("0".equals(flag)) {//强制下班
                        ToastUtil.showToast(SeatDetailActivity.this, getString("call_set_logout_success"));
                    }
                    // The one-second delay keeps the activity open while the toast appears. Then
                    // the caller receives RESULT_OK with the service id under "type".
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("type", serviceId);
                            setResult(RESULT_OK, intent);
                            SeatDetailActivity.this.finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                // On failure the server's description is shown, and the activity stays open with
                // its status unchanged.
                ToastUtil.showToast(SeatDetailActivity.this, des);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }
    /**
     * Follows the same success path as setSeatOnLineOrBusy but leaves intentModel's status
     * untouched, since the activity closes anyway.
     */
    private void callAgentForceLoginOut(final String serviceEmail, final String serviceId) {
        HttpManager.getInstance().callAgentForceLoginOut(SeatDetailActivity.this, serviceEmail, serviceId, new ResultCallBack<BaseModel>() {
            @Override
            public void onSuccess(BaseModel data) {
                if (null != data && "000000".equals(data.getRetCode())) {
                    ToastUtil.showToast(SeatDetailActivity.this, getString("call_set_logout_success"));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent();
                            intent.putExtra("type", serviceId);
                            setResult(RESULT_OK, intent);
                            SeatDetailActivity.this.finish();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                ToastUtil.showToast(SeatDetailActivity.this, des);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    /**
     * Created during field initialisation, before onCreate. It relies on rightMethod having
     * assigned seleteMenuWindow before any button in the dialog can be clicked.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            seleteMenuWindow.dismiss();
            if (v.getId() == R.id.btn_pick_photo) {//设为忙碌
                // Sends "1" and "0" swapped. Any other status is sent unchanged. The model takes
                // the new value only when the server accepts it.
                String agentStatus = intentModel.getAgentStatus();
                if ("1".equals(agentStatus)) {
                    agentStatus = "0";
                } else if ("0".equals(agentStatus)) {
                    agentStatus = "1";
                }
                //在线的设为离线,离线的设为在线
                setSeatOnLineOrBusy("1", intentModel.getServiceEmail(),intentModel.getServiceId(),agentStatus);
            } else if (v.getId() == R.id.btn_secondbtn) {//强制下班
                callAgentForceLoginOut(intentModel.getServiceEmail(),intentModel.getServiceId());
            }

        }
    };
}
