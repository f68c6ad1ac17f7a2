/*
 * Shows a transparent popup-style screen that asks the agent to accept or refuse a conversation
 * transfer. It clears the stored "zhuanjieObj" object, reads ids and texts from the launching
 * intent, and shows the title plus optional content. Either button sends transferAuditApproval
 * with "1" for accept or "0" for refuse. The returned status selects a toast, and the screen
 * closes after any success or error response.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.SharedPreferencesUtil;

public class TransferReivewActivity extends TitleActivity implements View.OnClickListener {
    Button btnCancel;
    Button btnOk;
    TextView tv_title,tv_content;

    /**
     * Filled from intent extras in onCreate; cid, uid, tid and oldAdminId are passed unchanged to
     * the approval request.
     */
    String cid;
    String uid;
    String tid;
    String oldAdminId;
    String groupId;
    String groupName;
    String state;
    String title;
    String content;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stores null under "zhuanjieObj" before the layout is set, clearing any saved transfer
        // object once this screen opens.
        SharedPreferencesUtil.saveObject(getApplicationContext(), "zhuanjieObj", null);
        setContentView(R.layout.activity_transfer_review_pop);
        btnCancel=(Button)findViewById(R.id.btn_cancel);
        btnOk=(Button)findViewById(R.id.btn_ok);
        btnCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_hint_content);
        tv_content = (TextView) findViewById(R.id.tv_tip_content);
        //设置 基类
        relative.setVisibility(View.GONE);
        mContentLayout.setBackgroundResource(R.color.transparent);
        //接收参数
        Intent intent=getIntent();
        cid=intent.getStringExtra("cid");
        uid=intent.getStringExtra("uid");
        tid=intent.getStringExtra("tid");
        oldAdminId=intent.getStringExtra("oldAdminId");

        groupId=intent.getStringExtra("groupId");
        groupName=intent.getStringExtra("groupName");
        state =intent.getStringExtra("state");
        title =intent.getStringExtra("title");
        content =intent.getStringExtra("content");
        tv_title.setText(title);
        // Missing or empty content hides the second text view, so only the title is shown.
        if (TextUtils.isEmpty(content)){
            tv_content.setVisibility(View.GONE);
        }else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(content);
        }
        // Button texts are set in code: the OK button means accept and the cancel button means
        // refuse.
        btnOk.setText(R.string.sobot_accept);
        btnCancel.setText(R.string.sobot_refuse);

    }

    @Override
    public void rightMethod() {

    }


    @Override
    public void onClick(View v) {
        // The clicked view is matched by identity against the two buttons; other views do nothing.
        if (v==btnCancel){
            //拒绝转接
            HttpManager.getInstance().transferAuditApproval(this, cid, uid, tid, oldAdminId, "", "", "0", new DialogCallback<SobotResponse<CommonModel>>(this) {
                @Override
                public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                    CommonModel commonModel = response.body().data;
                    // Status "1" shows the success toast and "0" a failure toast. Any other
                    // non-empty status shows the server message, and an empty status shows
                    // nothing. The screen then finishes in every case.
                    if (!TextUtils.isEmpty(commonModel.getStatus())) {
                        if ("1".equals(commonModel.getStatus())) {
                            showSuccessToast(getString("app_transfer_rejected"));
                        } else if ("0".equals(commonModel.getStatus())) {
                            showCustomToast(getString("app_operation_failed"));
                        } else {
                            if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().msg)) {
                                showCustomToast(response.body().msg);
                            }
                        }
                    }
                    finish();
                }
                @Override
                public void onError(Response<SobotResponse<CommonModel>> response) {
                    // An error shows the server message when there is one, then closes the screen
                    // as well, so no outcome leaves the popup open.
                    if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().msg)) {
                        showCustomToast(response.body().msg);
                    }
                    finish();
                }
            });
        }else if (v==btnOk){
            //同意转接
            HttpManager.getInstance().transferAuditApproval(this, cid, uid, tid, oldAdminId, "", "", "1", new DialogCallback<SobotResponse<CommonModel>>(this) {
                @Override
                public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                    CommonModel commonModel = response.body().data;
                    if (!TextUtils.isEmpty(commonModel.getStatus())) {
                        // Same status handling as the refusal branch, but the success toast
                        // reports the transfer as accepted.
                        if ("1".equals(commonModel.getStatus())) {
                            showSuccessToast(getString("app_accepted_success"));
                        } else if ("0".equals(commonModel.getStatus())) {
                            showCustomToast(getString("app_operation_failed"));
                        } else {
                            if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().msg)) {
                                showCustomToast(response.body().msg);
                            }
                        }
                    }
                    finish();
                }
                @Override
                public void onError(Response<SobotResponse<CommonModel>> response) {
                    if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().msg)) {
                        showCustomToast(response.body().msg);
                    }
                    finish();
                }
            });
        }
    }

}
