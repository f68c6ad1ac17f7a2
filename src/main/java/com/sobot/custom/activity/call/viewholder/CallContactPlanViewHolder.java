/*
 * Shows one contact-plan row: the customer's phone number, masked according to the plan's hidden
 * flag, and the appointment time. The bound plan is kept in mData. Tapping the detail area opens
 * CreateContactPlanActivity for that plan.
 */
package com.sobot.custom.activity.call.viewholder;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.call.CreateContactPlanActivity;
import com.sobot.custom.activity.call.viewholder.base.BaseCallDataViewHolder;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.call.CallContactPlan;
import com.sobot.custom.utils.DateUtil;

/**
 * 联系计划
 */
public class CallContactPlanViewHolder extends BaseCallDataViewHolder<CallContactPlan> {
    TextView tv_content = $(R.id.tv_content);
    TextView tv_time = $(R.id.tv_time);
    RelativeLayout tv_detail = $(R.id.contact_plan_tv_detail);

    public CallContactPlanViewHolder(ViewGroup parent) {
        super(parent);
        // Taps are handled by onClick below, which passes every view to the base class first.
        tv_detail.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_call_contact_plan;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindData(CallContactPlan data) {
        // Rows with no phone number show empty text.
        mData = data;
        // mData is assigned before this early return, so tapping the detail area still works for a
        // row without a number.
        if (data == null || TextUtils.isEmpty(data.getCustomerPhoneNo())) {
            tv_content.setText("");
            tv_time.setText("");
            return;
        }
        String phoneNum = data.getCustomerPhoneNo();

        //隐藏方式 0:不隐藏, 1:中间隐藏，2:后四位隐藏
        if(data.getHiddenFlag()==0){
            tv_content.setText(phoneNum);
        }


        if (1==data.getHiddenFlag()) {
            // Flag 1 hides characters 3 to 6: "13812345678" becomes "138****5678". Numbers shorter
            // than 7 characters keep at most their first 3 characters.
            phoneNum = phoneNum.substring(0, Math.min(3, phoneNum.length())) + "****"
                    + phoneNum.substring(Math.min(7, phoneNum.length()));
            tv_content.setText(phoneNum);
        }

        if(2==data.getHiddenFlag()){
            // Flag 2 keeps the first 7 characters and appends four stars, e.g. "13812345678"
            // becomes "1381234****". A shorter number is kept whole, with the stars added.
            phoneNum = phoneNum.substring(0, Math.min(7, phoneNum.length()));
            phoneNum += "****";
            tv_content.setText(phoneNum);
        }
        // planTime is parsed as seconds and multiplied by 1000 to get milliseconds. A null or
        // non-numeric value throws NumberFormatException.
        tv_time.setText("预约时间：" +
                DateUtil.toDate(Long.parseLong(data.getPlanTime()) * 1000, DateUtil.DATE_FORMAT3));
    }

    CallContactPlan mData;

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view.getId() == R.id.contact_plan_tv_detail) {
            if (mData != null && getContext() != null) {
                // The intent is built from the application context but started from the row's
                // context. It carries the stored plan with false and a null number, whereas the
                // head row passes true and a number.
                getContext().startActivity(CreateContactPlanActivity.initIntent(MyApplication.context,false,mData,null));
            }
        }
    }
}
