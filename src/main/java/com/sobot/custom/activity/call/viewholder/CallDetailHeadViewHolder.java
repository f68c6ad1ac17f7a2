/*
 * Fills the header row of the call detail list from a CallUser: the avatar, a title (the nickname,
 * or the number if there is none) and the number masked by the hidden flag. The bound user is kept
 * so that tapping the create view can open CreateContactPlanActivity with the unmasked number.
 */
package com.sobot.custom.activity.call.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.activity.call.CreateContactPlanActivity;
import com.sobot.custom.model.call.CallUser;
import com.sobot.custom.utils.BitmapUtil;
import com.sobot.custom.widget.SobotImageView;

/**
 * 通话记录
 */
public class CallDetailHeadViewHolder extends BaseViewHolder<CallUser> implements View.OnClickListener {
    private SobotImageView iv_head = $(R.id.iv_head);
    private TextView tv_title_tel = $(R.id.tv_title_tel);
    private TextView tv_create = $(R.id.tv_create);
    private TextView tv_tel = $(R.id.tv_tel);

    private CallUser data;

    public CallDetailHeadViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_call_detail_head);
        tv_create.setOnClickListener(this);
        // tv_tel also gets this listener, but onClick only reacts to tv_create.
        tv_tel.setOnClickListener(this);
    }

    @Override
    public void setData(CallUser data) {
        if (data != null) {
            this.data = data;
            String callNum = data.getTel();
            // Flag 1 replaces characters 3 to 6 with stars, and flag 2 keeps the first 7
            // characters plus four stars. A null number, or one shorter than 7 characters, is
            // shown unmasked.
            if (1 == data.getHiddenFlag() && callNum != null && callNum.length() >= 7) {
                callNum = callNum.substring(0, 3) + "****" + callNum.substring(7);
            }
            if (2 == data.getHiddenFlag() && callNum != null && callNum.length() >= 7) {
                callNum = callNum.substring(0, 7);
                callNum += "****";
            }

            BitmapUtil.displayBitmap(getContext(), data.getImg(), iv_head, R.drawable.icon_default_head, R.drawable.icon_default_head);
            if (!TextUtils.isEmpty(data.getNick())) {
                tv_title_tel.setText(data.getNick());
            } else {
                tv_title_tel.setText(callNum);
            }
            tv_tel.setText(callNum);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_create) {
            if (data != null && !TextUtils.isEmpty(data.getTel())) {
                // The new screen receives the raw tel value, not the masked text shown in the row.
                Intent intent = CreateContactPlanActivity.initIntent(getContext(), true, null, data.getTel());
                getContext().startActivity(intent);
            }
        }
    }
}
