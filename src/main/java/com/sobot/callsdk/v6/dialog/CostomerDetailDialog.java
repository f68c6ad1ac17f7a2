/*
 * Shows one customer's profile in a bottom dialog and lets the user confirm it. initView looks up
 * each field view and wires the two buttons, and initData then fills those views from the stored
 * SobotCustomerModel, so initData relies on initView having run first or it would hit null views.
 * Most missing text values show "--", the source code is mapped to a localized label, and custom
 * fields are drawn into their own container by CustomFieldsUtils. Save hands the same model to the
 * DialogItemOnClick listener and closes the dialog; the negative button only closes it.
 */
package com.sobot.callsdk.v6.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.crmlibrary.model.SobotCustomerModel;

import java.util.List;

/**
 * 客户详情
 */
public class CostomerDetailDialog extends SobotBottomDialog implements View.OnClickListener {

    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private TextView tv_title;
    private TextView tv_nick_value;
    private TextView tv_realname_value;
    private TextView tv_source_value;
    private TextView tv_phone_value;
    private TextView tv_company_value;
    private TextView tv_country_value;//国家
    private RelativeLayout rl_call_user_country;//国家
    private TextView tv_city_value;
    private TextView tv_qq_value;
    private TextView tv_wx_value;
    private TextView tv_remark_value;
    private TextView tv_is_vip;
    private TextView btn_save;
    private LinearLayout ll_cusfield;
    private List<SobotCusFieldConfig> cusFieldConfigList;
    private SobotCustomerModel customerModel;
    /**
     * May be null; save then only closes the dialog.
     */
    private DialogItemOnClick listener;

    public CostomerDetailDialog(Activity activity, SobotCustomerModel customerModel,
                                List<SobotCusFieldConfig> cusFieldConfigList, DialogItemOnClick listener) {
        super(activity);
        this.activity = activity;
        this.customerModel = customerModel;
        this.listener = listener;
        this.cusFieldConfigList = cusFieldConfigList;
    }

    @Override
    protected int getLayout() {
        return R.layout.call_dialog_custom_detail;
    }

    @Override
    protected View getDialogContainer() {
        // Looked up once on first request and cached for later calls.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // With a null model every view keeps its layout default text.
        if (customerModel != null) {
            // The title repeats the nickname, both falling back to "--" when it is empty.
            tv_title.setText(getText(customerModel.getNick()));
            tv_nick_value. setText(getText(customerModel.getNick()));
            tv_realname_value.setText(getText(customerModel.getUname()));
            tv_source_value.setText(setSourceText(customerModel.getSource()));
            // Company is set as returned, without the "--" placeholder used by its neighbours.
            tv_company_value.setText(customerModel.getEnterpriseName());
            tv_qq_value.setText(getText(customerModel.getQq()));
            tv_wx_value.setText(getText(customerModel.getWx()));
            tv_remark_value.setText(getText(customerModel.getRemark()));
            // Phone is written only when non-empty; otherwise the layout's default text stays.
            if (!TextUtils.isEmpty(customerModel.getTel())) {
                tv_phone_value.setText(customerModel.getTel() + "");
            }
            // With no country name the whole country row is hidden rather than showing a
            // placeholder.
            if (!TextUtils.isEmpty(customerModel.getCountryName())) {
                tv_country_value.setText(customerModel.getCountryName());
                rl_call_user_country.setVisibility(View.VISIBLE);
            } else {
                rl_call_user_country.setVisibility(View.GONE);
            }
            // Each later non-empty part overwrites the city text with a longer joined string:
            // province "P", city "C" and empty area give "P-C"; with area "A" it becomes "P-C-A".
            if (!TextUtils.isEmpty(customerModel.getProviceName())) {
                tv_city_value.setText(customerModel.getProviceName());
            }
            if (!TextUtils.isEmpty(customerModel.getCityName())) {
                tv_city_value.setText(customerModel.getProviceName() + "-" + customerModel.getCityName());
            }
            if (!TextUtils.isEmpty(customerModel.getAreaName())) {
                tv_city_value.setText(customerModel.getProviceName() + "-" + customerModel.getCityName() + "-" + customerModel.getAreaName());
            }
            // Only the exact string "1" counts as VIP; null or any other value shows the ordinary
            // label.
            if ("1".equals(customerModel.getIsVip())) {
                tv_is_vip.setText(R.string.call_vip_customer);
            } else {
                tv_is_vip.setText(R.string.call_ordinary_customer);
            }

            // Custom fields are rendered only when configs exist; the container was hidden in
            // initView.
            if (cusFieldConfigList != null && cusFieldConfigList.size()  > 0) {
                CustomFieldsUtils.showCusFields(activity, cusFieldConfigList, ll_cusfield);
            }
        }
    }

    /**
     * Turns null or empty into the "--" placeholder, leaving other values unchanged.
     */
    private String getText(String value) {
        return TextUtils.isEmpty(value) ? "--" : value;
    }

    /**
     * Null or empty source gives an empty label; codes "1" to "8" and "34" have their own strings,
     * and any other value, such as "9", falls to the default PC label.
     */
    private String setSourceText(String source) {
        String sourceText = "";
        if (TextUtils.isEmpty(source)) {
            return sourceText;
        }
        // 来源编号转为显示名称
        switch (source) {
            case "1":
                sourceText = activity.getResources().getString(R.string.call_source_wechat);
                break;
            case "2":
                sourceText = activity.getResources().getString(R.string.call_source_app);
                break;
            case "3":
                sourceText = activity.getResources().getString(R.string.call_source_weibo);
                break;
            case "4":
                sourceText = activity.getResources().getString(R.string.call_source_mobile_web);
                break;
            case "5":
                sourceText = activity.getResources().getString(R.string.call_source_rong);
                break;
            case "6":
                sourceText = activity.getResources().getString(R.string.sobot_call_center);
                break;
            case "7":
                sourceText = activity.getResources().getString(R.string.call_source_work_order);
                break;
            case "8":
                sourceText = activity.getResources().getString(R.string.call_source_customer_center);
                break;
            case "34":
                sourceText = activity.getResources().getString(R.string.call_str_tm_center);
                break;
            default:
                sourceText = activity.getResources().getString(R.string.call_source_pc);
                break;
        }
        return sourceText;
    }

    @Override
    protected void initView() {
        rl_call_user_country = findViewById(R.id.rl_call_user_country);
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        tv_title = findViewById(R.id.sobot_tv_title);
        tv_nick_value = findViewById(R.id.work_order_user_nick);
        tv_realname_value = findViewById(R.id.work_order_user_realname);
        tv_source_value = findViewById(R.id.work_order_user_source);
        tv_phone_value = findViewById(R.id.work_order_user_tel);
        tv_company_value = findViewById(R.id.work_order_user_company);
        tv_country_value = findViewById(R.id.tv_country_value);
        tv_city_value = findViewById(R.id.create_work_order_user_city);
        tv_qq_value = findViewById(R.id.work_order_user_qq);
        tv_wx_value = findViewById(R.id.work_order_user_wechat);
        tv_remark_value = findViewById(R.id.work_order_user_remark);
        tv_is_vip = findViewById(R.id.tv_is_vip_value);
        btn_save = findViewById(R.id.btn_save);
        ll_cusfield = findViewById(R.id.work_order_user_cusfield);
        // Starts hidden; initData hands it to CustomFieldsUtils only when custom field configs are
        // present.
        ll_cusfield.setVisibility(View.GONE);
        btn_save.setOnClickListener(this);
        sobot_negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (v == btn_save) {
            // Both a listener and a model are needed to report the selection, but the dialog
            // closes either way.
            if (listener != null && customerModel != null) {
                listener.selectItem(customerModel);
            }
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        // Closes only while showing, and any exception from the base dismiss is caught here so
        // closing does not throw to the caller.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
