package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kyleduo.switchbutton.SwitchButton;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.model.TicketModel;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.workorderlibrary.api.SobotOrderService;
import com.sobot.workorderlibrary.api.SobotOrderServiceImpl;
import com.sobot.workorderlibrary.api.model.SobotTicketModel;

/**
 * The ticket form. work_order_display_type picks the mode: 0 (or none) creates a ticket, 1 replies
 * to the ticket under work_order_data, 2 edits it. A ticket needs a title and a description, a
 * reply needs its text. Replies and edits answer result code 305 so the detail page reloads; a new
 * ticket makes the ticket lists refresh.
 */
public class CreateWorkOrderActivity extends TitleActivity {
    public static final int TYPE_CREATE = 0;
    public static final int TYPE_REPLY = 1;
    public static final int TYPE_EDIT = 2;

    SwitchButton iv_work_order_display_level;
    RelativeLayout rl_work_order_display_level;
    SwitchButton iv_work_order_reply_display_level;
    TextView work_order_content;
    EditText work_order_title;
    EditText et_work_order_describe;
    EditText et_work_order_reply_describe;
    RecyclerView rv_work_order_pic;
    LinearLayout work_order_ll_reply_gone;
    LinearLayout work_order_edit_reply_layout;
    LinearLayout work_order_customer_field_list_layout;
    LinearLayout work_order_reply_permssion;
    LinearLayout work_order_reply_permssion_line;

    private int displayType;
    private TicketModel ticket;
    private String customerId;
    private SobotOrderService orderService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_work_order);
        orderService = new SobotOrderServiceImpl(getApplicationContext());
        Intent intent = getIntent();
        displayType = intent.getIntExtra("work_order_display_type", TYPE_CREATE);
        ticket = (TicketModel) intent.getSerializableExtra("work_order_data");
        customerId = intent.getStringExtra("userId");
        if (ticket == null && displayType != TYPE_CREATE) {
            displayType = TYPE_CREATE;
        }
        showLeftView(0, true);
        showRightView(0, R.string.work_order_submit, true);
        if (displayType == TYPE_REPLY) {
            setTitle(getString(R.string.work_order_reply));
            work_order_ll_reply_gone.setVisibility(View.GONE);
            rl_work_order_display_level.setVisibility(View.GONE);
            work_order_edit_reply_layout.setVisibility(View.VISIBLE);
            work_order_content.setText(ticket.getTicketTitle());
        } else {
            setTitle(getString(displayType == TYPE_EDIT ? R.string.work_order_edit : R.string.work_order_create));
            work_order_ll_reply_gone.setVisibility(View.VISIBLE);
            work_order_edit_reply_layout.setVisibility(View.GONE);
            work_order_reply_permssion.setVisibility(View.GONE);
            work_order_reply_permssion_line.setVisibility(View.GONE);
            if (ticket != null) {
                work_order_title.setText(ticket.getTicketTitle());
                et_work_order_describe.setText(ticket.getTicketContent());
            }
        }
    }

    @Override
    public void rightMethod() {
        submit();
    }

    /**
     * What the form lacks before it can be sent, or null when it is complete.
     */
    String checkForm() {
        if (displayType == TYPE_REPLY) {
            if (TextUtils.isEmpty(et_work_order_reply_describe.getText().toString().trim())) {
                return getString(R.string.work_order_reply_empty);
            }
            return null;
        }
        if (TextUtils.isEmpty(work_order_title.getText().toString().trim())) {
            return getString(R.string.work_order_title_empty);
        }
        if (TextUtils.isEmpty(et_work_order_describe.getText().toString().trim())) {
            return getString(R.string.work_order_describe_empty);
        }
        return null;
    }

    private void submit() {
        String problem = checkForm();
        if (problem != null) {
            showCustomToast(problem);
            return;
        }
        SobotTicketModel model = toSobotTicket();
        DialogUtils.startProgressDialog(this);
        SobotResultCallBack callBack = new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                DialogUtils.stopProgressDialog(CreateWorkOrderActivity.this);
                showSuccessToast(getString(R.string.work_order_submit_success));
                if (displayType == TYPE_CREATE) {
                    sendBroadcast(new Intent("com.sobot.custom.ticket.list.refresh"));
                } else {
                    setResult(305, new Intent());
                }
                finish();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                DialogUtils.stopProgressDialog(CreateWorkOrderActivity.this);
                showCustomToast(msg);
            }
        };
        if (displayType == TYPE_REPLY) {
            orderService.addNewAppTicketReplyInfo(this, 1, model, 0, iv_work_order_reply_display_level.isChecked() ? 1 : 0, callBack);
        } else if (displayType == TYPE_EDIT) {
            orderService.addNewAppEditTicketReplyInfo(this, 2, model, 0, iv_work_order_display_level.isChecked() ? 1 : 0, true, callBack);
        } else {
            orderService.addNewAppServiceTicket(this, model, callBack);
        }
    }

    private SobotTicketModel toSobotTicket() {
        SobotTicketModel model = new SobotTicketModel();
        if (ticket != null) {
            model.setTicketId(ticket.getTicketId());
            model.setTicketCode(ticket.getTicketCode());
            model.setTicketTitle(ticket.getTicketTitle());
            model.setTicketContent(ticket.getTicketContent());
            model.setTicketStatus(ticket.getTicketStatus() + "");
            model.setTicketLevel(ticket.getTicketLevel());
            model.setTicketType(ticket.getTicketType());
            model.setTicketFrom(ticket.getTicketFrom());
            model.setCustomerId(ticket.getCustomerId());
            model.setDealGroupId(ticket.getDealGroupId());
            model.setDealGroupName(ticket.getDealGroupName());
            model.setDealUserId(ticket.getDealUserId());
            model.setDealUserName(ticket.getDealUserName());
            model.setCopyUser(ticket.getCopyUser());
            model.setCopyUserName(ticket.getCopyUserName());
            model.setExtendFields(ticket.getExtendFields());
            model.setFileStr(ticket.getFileStr());
        } else {
            model.setTicketStatus("0");
            model.setCustomerId(customerId);
        }
        if (displayType == TYPE_REPLY) {
            model.setReplyContent(et_work_order_reply_describe.getText().toString().trim());
        } else {
            model.setTicketTitle(work_order_title.getText().toString().trim());
            model.setTicketContent(et_work_order_describe.getText().toString().trim());
        }
        return model;
    }
}
