/*
 * Shows one staff member's session statistics for a CustomServiceMonitorModel passed in the
 * intent, and lets the title-bar menu force that member offline. onCreate binds the views before
 * reading the model, and it sets the title and loads data only when a model is present. fillData
 * builds the status text and reception count from the intent model, and the durations and averages
 * from the fetched StaffDetailModel. A successful forced offline returns result code 1 with the
 * member's id under "type" and finishes.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sobot.chat.widget.toast.ToastUtil;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.BaseModel;
import com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel;
import com.sobot.custom.model.monitorstatistic.StaffDetailBaseModel;
import com.sobot.custom.model.monitorstatistic.StaffDetailModel;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.DeleteWorkOrderDialog;
import com.sobot.pictureframe.SobotBitmapUtil;

public class StaffDetailActivity extends TitleActivity {
    private DeleteWorkOrderDialog seleteMenuWindow;

    private TextView staff_detail_login_status;//客服状态
    private TextView staff_detail_accept_num;//当前接待
    private TextView staff_detail_loginDuration;//登录时长
    private TextView staff_detail_onlineDuration;//在线时长
    private TextView staff_detail_busyDuration;//忙碌时长
    private TextView staff_detail_session;//平均会话时长
    private TextView staff_detail_staffMessage;//平均消息时长
    private TextView staff_detail_avgNum;//平均响应时长
    private ImageView staff_detail_head_img;//设置客服头像
    private CustomServiceMonitorModel intentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_detail);
        showRightView(R.drawable.workorder_detailinfo_more_selector, 0, true);
        // Views are bound before the extra is read, so they exist even when no model arrives and
        // nothing is loaded.
        findViews();
        intentModel = (CustomServiceMonitorModel) getIntent().getSerializableExtra("model");
        if (intentModel != null) {
            setTitle(intentModel.getName());
            initData();
        }
    }

    private void findViews() {
        staff_detail_login_status = (TextView) findViewById(R.id.staff_detail_login_status);
        staff_detail_accept_num = (TextView) findViewById(R.id.staff_detail_accept_num);
        staff_detail_loginDuration = (TextView) findViewById(R.id.staff_detail_loginDuration);
        staff_detail_onlineDuration = (TextView) findViewById(R.id.staff_detail_onlineDuration);
        staff_detail_busyDuration = (TextView) findViewById(R.id.staff_detail_busyDuration);
        staff_detail_session = (TextView) findViewById(R.id.staff_detail_session);
        staff_detail_staffMessage = (TextView) findViewById(R.id.staff_detail_staffMessage);
        staff_detail_avgNum = (TextView) findViewById(R.id.staff_detail_avgNum);
        staff_detail_head_img = (ImageView) findViewById(R.id.staff_detail_head_img);
    }

    private void initData() {
        if (intentModel == null) {
            return;
        }
        DialogUtils.startProgressDialog(StaffDetailActivity.this);
        // The request is keyed by the intent model's id, and the progress dialog opened just above
        // is closed in both callbacks.
        HttpManager.getInstance().staffDetailSurvey(StaffDetailActivity.this, intentModel.getId(), new ResultCallBack<StaffDetailBaseModel>() {
            @Override
            public void onSuccess(StaffDetailBaseModel data) {
                // Only code "1" with a non-null payload arrives here. Any other answer, an empty
                // one too, arrives in onFailure, which closes the progress dialog.
                if (null != data && "1".equals(data.getCode()) && data.getData() != null) {
                    StaffDetailModel model = data.getData();
                    fillData(model);
                    DialogUtils.stopProgressDialog(StaffDetailActivity.this);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                DialogUtils.stopProgressDialog(StaffDetailActivity.this);
            }

            @Override
            public void onLoading(long l, long l1, boolean b) {

            }
        });
    }

    private void fillData(StaffDetailModel model) {
        if (model != null) {
            // Status "1" shows the online text and any other status clears the label. Status "2"
            // then replaces it with a sub-status from statusCode; for example, "2" with code "3"
            // shows the little-rest text.
            staff_detail_login_status.setText("1".equals(intentModel.getStatus()) ? getString("custom_online") : "");
            if ("2".equals(intentModel.getStatus())) {
                String status = "";
                // Codes outside "2" to "7" leave the label empty. A null statusCode with status
                // "2" throws NullPointerException from the String switch.
                switch (intentModel.getStatusCode()) {
                    case "2":
                        status = getString("custom_busy");
                        break;
                    case "3":
                        status = getString("custom_little_rest");
                        break;
                    case "4":
                        status = getString("custom_training");
                        break;
                    case "5":
                        status = getString("custom_metting");
                        break;
                    case "6":
                        status = getString("custom_dining");
                        break;
                    case "7":
                        status = getString("custom_activi");
                        break;
                }
                staff_detail_login_status.setText(status);
            }
            // The reception count comes from the intent model, not the response, and a tab follows
            // the colon.
            staff_detail_accept_num.setText(getString("monitor_current_reception") + ":\t" + intentModel.getCount());//当前用户接待量
            staff_detail_loginDuration.setText(model.getLoginDuration());//登录时长
            staff_detail_onlineDuration.setText(model.getOnlineDuration());//在线时长
            staff_detail_busyDuration.setText(model.getBusyDuration());//忙碌时长
            staff_detail_session.setText(model.getSession());//平均会话时长
            staff_detail_staffMessage.setText(model.getStaffMessage());//客服平均消息数
            staff_detail_avgNum.setText(model.getAvgNum());//平均响应时长
            // The avatar URL is taken from the intent model, unlike the statistics, which come
            // from the response.
            SobotBitmapUtil.display(StaffDetailActivity.this, intentModel.getFace(), staff_detail_head_img, R.drawable.sobot_avatar_customerservice, R.drawable.sobot_avatar_customerservice);
        }
    }

    @Override
    public void rightMethod() {
        // Uses the single-label dialog constructor, so only btn_pick_photo is handled by the
        // listener.
        seleteMenuWindow = new DeleteWorkOrderDialog(StaffDetailActivity.this, "", itemsOnClick);
        seleteMenuWindow.show();
    }

    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        public void onClick(View v) {
            seleteMenuWindow.dismiss();
            if (v.getId() == R.id.btn_pick_photo) {//强制下线
                HttpManager.getInstance().offlineAdmin(StaffDetailActivity.this, intentModel.getId(), new ResultCallBack<BaseModel>() {
                    @Override
                    public void onSuccess(BaseModel data) {
                        // This endpoint signals success with code "1", while the
                        // SeatDetailActivity calls expect retCode "000000".
                        if (null != data && "1".equals(data.getCode())) {
                            Intent intent = new Intent();
                            intent.putExtra("type", intentModel.getId());
                            // Result code 1 equals Activity.RESULT_FIRST_USER, not RESULT_OK.
                            setResult(1, intent);
                            // The toast appears only when the logged-in user has a non-empty
                            // service id that differs from the target id. Forcing your own account
                            // offline closes the screen without it.
                            if (getLoginUser() != null && !TextUtils.isEmpty(getLoginUser().getServiceId()) && !getLoginUser().getServiceId().equals(intentModel.getId())) {
                                ToastUtil.showToast(StaffDetailActivity.this, getString("app_forced_offline_success"));
                            }
                            StaffDetailActivity.this.finish();
                        }
                    }

                    // A failure is ignored: the menu is already dismissed and the activity stays
                    // open.
                    @Override
                    public void onFailure(Exception e, String s) {

                    }

                    @Override
                    public void onLoading(long l, long l1, boolean b) {

                    }
                });

            }
        }
    };
}
