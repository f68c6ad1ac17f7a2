/*
 * Fetches one customer record when the view is created and renders it into fixed text rows plus a
 * container of custom fields. The lookup key comes from the fragment arguments: a non-empty
 * customer id wins, otherwise the call number is used, and with neither the empty state shows at
 * once. Success and failure both end in show, which switches every row between the customer's data
 * and the no-data note.
 */
package com.sobot.callsdk.v6.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sobot.callsdk.R;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;

/**
 * The call's customer tab: the customer found by id (or else by the call's number) with name,
 * phone, email, remark and custom fields; a note when the number belongs to no customer.
 */
public class CustomInfoFragment extends SobotBaseFragment {

    private TextView tvNick;
    private TextView tvPhone;
    private TextView tvEmail;
    private TextView tvRemark;
    private TextView tvNoData;
    private LinearLayout llCusField;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_info, container, false);
        tvNick = view.findViewById(R.id.tv_custom_nick);
        tvPhone = view.findViewById(R.id.tv_custom_phone);
        tvEmail = view.findViewById(R.id.tv_custom_email);
        tvRemark = view.findViewById(R.id.tv_custom_remark);
        tvNoData = view.findViewById(R.id.tv_no_data);
        llCusField = view.findViewById(R.id.ll_cusfield);
        // Runs after every view is bound, so a synchronous show(null) from the no-argument branch
        // can already write to them.
        loadCustomer();
        return view;
    }

    private void loadCustomer() {
        Bundle args = getArguments();
        // Missing arguments make both keys null, which falls through to the empty state below.
        String customerId = args == null ? null : args.getString("customerId");
        String callNumber = args == null ? null : args.getString("callNumber");
        SobotResultCallBack<SobotCustomerModel> callBack = new SobotResultCallBack<SobotCustomerModel>() {
            @Override
            public void onSuccess(SobotCustomerModel customer) {
                show(customer);
            }

            @Override
            public void onFailure(Exception e, String des) {
                // A failed lookup is shown exactly like "no such customer"; the error text is not
                // displayed.
                show(null);
            }
        };
        if (!TextUtils.isEmpty(customerId)) {
            zhiChiApi.searchCustomById(getSobotActivity(), customerId, callBack);
        } else if (!TextUtils.isEmpty(callNumber)) {
            zhiChiApi.getCustomerInfoByPhone(this, callNumber, callBack);
        } else {
            show(null);
        }
    }

    private void show(SobotCustomerModel customer) {
        // The answer can arrive after the view or activity is gone; tvNick being null also covers
        // views never bound.
        if (tvNick == null || getSobotActivity() == null) {
            return;
        }
        boolean found = customer != null;
        tvNoData.setVisibility(found ? View.GONE : View.VISIBLE);
        tvNick.setVisibility(found ? View.VISIBLE : View.GONE);
        tvPhone.setVisibility(found ? View.VISIBLE : View.GONE);
        tvEmail.setVisibility(found ? View.VISIBLE : View.GONE);
        tvRemark.setVisibility(found ? View.VISIBLE : View.GONE);
        // Old custom fields are cleared on every call, so a repeat lookup does not stack rows and
        // a miss shows none.
        llCusField.removeAllViews();
        if (!found) {
            return;
        }
        // Falls back to the user name when the nick is empty; for example nick "" and uname "abc"
        // shows "abc".
        tvNick.setText(TextUtils.isEmpty(customer.getNick()) ? customer.getUname() : customer.getNick());
        tvPhone.setText(customer.getTel());
        tvEmail.setText(customer.getEmail());
        tvRemark.setText(customer.getRemark());
        // Custom fields are drawn only for a non-null, non-empty list; otherwise the cleared
        // container stays empty.
        if (customer.getCusFieldList() != null && !customer.getCusFieldList().isEmpty()) {
            CustomFieldsUtils.showCusFields(getSobotActivity(), customer.getCusFieldList(), llCusField);
        }
    }
}
