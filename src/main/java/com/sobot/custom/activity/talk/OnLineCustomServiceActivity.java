/*
 * Loads the list of other agents who are online from the server and lets the user hand the current
 * conversation over to one of them. onCreate sets up the title bar and loads the list once; the
 * refresh button reloads it the same way. getData replaces the shared list field and rebuilds the
 * adapter. Its item-click handler asks for a reason and then calls transferAudia when the
 * logged-in user's transfer audit flag is 1, and otherwise asks for confirmation and then calls
 * transfer. Both transfer calls read "cid" and "uid" from the launching intent and pick the target
 * agent by the clicked position.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.HomeActivity;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.OnLineCustomServiceAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.OnLineService;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.CommonEditContentDialog;
import com.sobot.custom.widget.CustomActionSheet;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取当前企业同时在线的人工客服列表
 */
public class OnLineCustomServiceActivity extends TitleActivity {

    private ListView mListView;
    private TextView tv_content_empty;
    private OnLineCustomServiceAdapter adapter;
    /**
     * Replaced wholesale by each successful getData and may become null if the server sends no
     * data. transfer and transferAudia index it by the adapter's position, so it must stay the
     * same list the current adapter was built from.
     */
    private List<OnLineService> list = new ArrayList<>();
    /**
     * Recreated on every group-name tap; the field only keeps the most recent sheet.
     */
    private CustomActionSheet actionSheet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_custom);
        setTitle(getString("sobot_app_current_online_service"));
        showLeftView(0, true);
        showRightView(0, R.string.btn_renovate, true);
        mListView = (ListView) findViewById(R.id.online_custom_listview);
        tv_content_empty = findViewById(R.id.tv_content_empty);
        initData();
    }

    /**
     * Both the first load and the refresh button go through here, so each reloads the whole list.
     */
    private void initData() {
        getData();
    }

    @Override
    public void rightMethod() {
        initData();
    }

    /**
     * 转接
     *
     * @param postion
     */
    private void transfer(final int postion) {
        // Without extras there is no conversation id ("cid") or user id ("uid") to send, so the
        // transfer is dropped without any message.
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The target is the id of the agent at the clicked row, sent together with the
        // conversation and user ids from the extras.
        HttpManager.getInstance().transfer(this, bundle.getString("cid"), list.get(postion).getId(), bundle.getString("uid"), new DialogCallback<SobotResponse<CommonModel>>(this) {
            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                CommonModel data = response.body().data;
                // Status "1" broadcasts action "com.sobot.custom.transfer" with the transferred
                // uid and then opens HomeActivity. Statuses "2" and "3" show their own toast and
                // reload the list. Any other status reloads the list and shows an empty toast
                // text.
                if ("1".equals(data.getStatus())) {
                    showSuccessToast(getString("online_transfer_succeeded"));
                    Intent refresh = new Intent();
                    refresh.setAction("com.sobot.custom.transfer");
                    refresh.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    refresh.putExtra("uid", bundle.getString("uid"));
                    OnLineCustomServiceActivity.this.sendBroadcast(refresh);
                    Intent intent = new Intent(OnLineCustomServiceActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else if ("2".equals(data.getStatus())) {
                    showCustomToast(getString("online_transfer_customer_offline"));
                    getData();
                } else if ("3".equals(data.getStatus())) {
                    showCustomToast(getString("online_transfer_service_offline"));
                    getData();
                } else {
                    getData();
                    showCustomToast("");
                }
            }
        });
    }

    /**
     * 转接认证
     *
     * @param positon
     * @param resonText
     */
    private void transferAudia(final int positon, String resonText) {
        final Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            return;
        }
        // The reason is trimmed before it is sent, and the trailing argument is passed as an empty
        // string.
        HttpManager.getInstance().transferAudia(this, bundle.getString("cid"), list.get(positon).getId(), resonText.trim(), bundle.getString("uid"), "", new DialogCallback<SobotResponse<CommonModel>>(this) {
            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                CommonModel commonModel = response.body().data;
                // An empty or missing status ends the callback with no toast and no reload.
                if (TextUtils.isEmpty(commonModel.getStatus())) {
                    return;
                }
                // "1" confirms the request was submitted and closes this screen. "0" reports
                // failure and goes home. "14" shows the server message and reloads the list so
                // another agent can be picked. Any other status shows the server message and goes
                // home.
                if ("1".equals(commonModel.getStatus())) {
                    showSuccessToast(getString("online_transfer_submitted"));
                    finish();
                } else if ("0".equals(commonModel.getStatus())) {
                    showCustomToast(getString("app_operation_failed"));
                    Intent intent = new Intent(OnLineCustomServiceActivity.this, HomeActivity.class);
                    startActivity(intent);
                } else if ("14".equals(commonModel.getStatus())) {
                    showCustomToast(response.body().msg);
                    getData();
                } else {
                    showCustomToast(response.body().msg);
                    Intent intent = new Intent(OnLineCustomServiceActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 获取在线客服列表
     */
    public void getData() {
        HttpManager.getInstance().getOtherAdminList(this, new DialogCallback<SobotResponse<List<OnLineService>>>(this) {
            @Override
            public void onSuccess(Response<SobotResponse<List<OnLineService>>> response) {
                SobotResponse<List<OnLineService>> listSobotResponse = response.body();
                // A null or empty result falls to the else branch, which hides the list and shows
                // the empty-text view.
                list = listSobotResponse.data;
                if (list != null && list.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    tv_content_empty.setVisibility(View.GONE);
                    // A new adapter is created on every successful load, so both click listeners
                    // below are registered again each time.
                    adapter = new OnLineCustomServiceAdapter(OnLineCustomServiceActivity.this, list);
                    mListView.setAdapter(adapter);

                    adapter.setOnItemClick(new OnLineCustomServiceAdapter.OnItemClick() {
                        @Override
                        public void onClick(final int positon) {
                            //转接认证
                            SobotServiceInfoModel info = getLoginUser();
                            // The flag decides the flow. With 1, the user must type a reason and
                            // the request goes through transferAudia. With any other value, or
                            // when no login user is found, a plain confirm dialog calls transfer
                            // directly.
                            if (info != null && info.getTransferAuditFlag() == 1) {
                                // The title wraps the "uname" extra in 「」, then adds the tip text,
                                // the chosen agent's name and a closing 」. A missing "uname" extra
                                // is concatenated as the text "null".
                                CommonEditContentDialog etCommonDialog = new CommonEditContentDialog("「" + getIntent().getStringExtra("uname") + "」" + getString("online_transfer_tips1") + list.get(positon).getUname() + "」", getString("online_transfer_tips2"), getString("online_transfer"), new CommonEditContentDialog.OnBtnClickListener() {
                                    @Override
                                    public void onClick(String resonText) {
                                        transferAudia(positon, resonText);
                                    }
                                }, getString("btn_cancle"), new CommonEditContentDialog.OnBtnClickListener() {
                                    @Override
                                    public void onClick(String resonText) {

                                    }
                                });
                                etCommonDialog.show(getSupportFragmentManager(), "dialog");
                            } else {
                                //普通转接
                                CommonDialog commonDialog = new CommonDialog("「" + getIntent().getStringExtra("uname") + "」" + getString("online_transfer_tips1") + list.get(positon).getUname() + "」", "", getString("online_transfer"), new CommonDialog.OnBtnClickListener() {
                                    @Override
                                    public void onClick() {
                                        transfer(positon);
                                    }
                                }, getString("btn_cancle"), new CommonDialog.OnBtnClickListener() {
                                    @Override
                                    public void onClick() {

                                    }
                                });
                                commonDialog.show(getSupportFragmentManager(), "dialog");
                            }
                        }
                    });

                    adapter.setOnGroupNameClick(new OnLineCustomServiceAdapter.OnGroupNameClick() {
                        @Override
                        public void onClick(String name) {
                            // Tapping a group name shows that name as the content of an action
                            // sheet, under the skill-group title.
                            actionSheet = new CustomActionSheet(OnLineCustomServiceActivity.this);
                            actionSheet.show();
                            actionSheet.setTitle(getString("online_skill_group"));
                            actionSheet.setContent(name);
                        }
                    });
                } else {
                    mListView.setVisibility(View.GONE);
                    tv_content_empty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<SobotResponse<List<OnLineService>>> response) {
                Throwable throwable = response.getException();
                // An IllegalStateException is shown as an empty list instead of an error. Every
                // other failure is left to DialogCallback's default handling.
                if (throwable != null && throwable instanceof IllegalStateException) {
                    mListView.setVisibility(View.GONE);
                    tv_content_empty.setVisibility(View.VISIBLE);
                } else {
                    super.onError(response);
                }
            }
        });
    }
}
