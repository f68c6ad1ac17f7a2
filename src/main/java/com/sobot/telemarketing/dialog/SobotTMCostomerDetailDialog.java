/*
 * Shows a read-only bottom dialog with one customer's profile and, when a configuration list is
 * given, their custom fields. initView looks up the views and hides the custom-field container.
 * initData fills the views from SobotTMCustomerModel, using getText to show "--" for empty values
 * and setSourceText to turn the source code into a channel label. The save button passes the same
 * model back through SobotTMItemOnClick and closes the dialog, while the close button only closes
 * it.
 */
package com.sobot.telemarketing.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.model.SobotTMCustomerModel;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;

import java.util.List;

/**
 * 类描述：客户详情弹窗
 */

public class SobotTMCostomerDetailDialog extends SobotTMBottomDialog implements View.OnClickListener {

    private SobotTMCustomerModel customerModel;
    private Activity activity;
    private LinearLayout sobot_negativeButton;
    private TextView tv_title;
    private LinearLayout coustom_pop_layout;
    private TextView tv_nick_value;
    private TextView tv_realname_value;
    private TextView tv_source_value;
    private TextView tv_company_value;
    private TextView tv_phone_value;
    private TextView tv_qq_value;
    private TextView tv_wx_value;
    private TextView tv_remark_value;
    /**
     * Used only when it is non-null and non-empty, and is then passed to
     * SobotTMCusFieldsUtils.showCusFields together with ll_cusfield.
     */
    private List<SobotCusFieldConfig> cusFieldConfigList;
    private LinearLayout ll_cusfield;
    private TextView btn_save;
    private SobotTMItemOnClick listener;
    private RelativeLayout rl_call_user_country;
    private TextView tv_country_value;
    private TextView tv_city_value;
    private TextView tv_is_vip;

    public SobotTMCostomerDetailDialog(Activity activity, SobotTMCustomerModel customerModel,
                                       List<SobotCusFieldConfig> cusFieldList, SobotTMItemOnClick listener) {
        super(activity);
        this.activity = activity;
        this.customerModel = customerModel;
        this.listener = listener;
        this.cusFieldConfigList = cusFieldList;
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_custom_detail;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // With a null model nothing is filled in, so every view keeps its layout default.
        if (customerModel != null) {
            tv_title.setText(getText(customerModel.getNick()));
            tv_nick_value.setText(getText(customerModel.getNick()));
            tv_realname_value.setText(getText(customerModel.getUname()));
            tv_source_value.setText(setSourceText(customerModel.getSource()));
            // Company and phone skip getText, so an empty value never turns into "--"; the phone
            // is set only when non-empty, otherwise the layout's text stays.
            tv_company_value.setText(customerModel.getEnterpriseName());
            tv_qq_value.setText(getText(customerModel.getQq()));
            tv_wx_value.setText(getText(customerModel.getWx()));
            tv_remark_value.setText(getText(customerModel.getRemark()));
            if (!TextUtils.isEmpty(customerModel.getTel())) {
                tv_phone_value.setText(customerModel.getTel());
            }
            // The country row is shown only when a country name exists, and hidden otherwise.
            if (!TextUtils.isEmpty(customerModel.getCountryName())) {
                tv_country_value.setText(customerModel.getCountryName());
                rl_call_user_country.setVisibility(View.VISIBLE);
            } else {
                rl_call_user_country.setVisibility(View.GONE);
            }
            // Each later non-empty level overwrites the city text with a longer joined string. For
            // example, province "P", city "C" and area "A" give "P", then "P-C", then "P-C-A"; the
            // last non-empty level decides the final text.
            if (!TextUtils.isEmpty(customerModel.getProviceName())) {
                tv_city_value.setText(customerModel.getProviceName());
            }
            if (!TextUtils.isEmpty(customerModel.getCityName())) {
                tv_city_value.setText(customerModel.getProviceName() + "-" + customerModel.getCityName());
            }
            if (!TextUtils.isEmpty(customerModel.getAreaName())) {
                tv_city_value.setText(customerModel.getProviceName() + "-" + customerModel.getCityName() + "-" +
                        customerModel.getAreaName());
            }
            // Only the exact string "1" counts as VIP; null or any other value shows the
            // ordinary-customer label.
            if ("1".equals(customerModel.getIsVip())) {
                tv_is_vip.setText(R.string.call_vip_customer);
            } else {
                tv_is_vip.setText(R.string.call_ordinary_customer);
            }
            if (cusFieldConfigList != null && cusFieldConfigList.size() > 0) {
                SobotTMCusFieldsUtils.showCusFields(activity, cusFieldConfigList, ll_cusfield);
            }

        }
    }

    /**
     * For example, null or "" returns "--", and "Tom" returns "Tom".
     */
    private String getText(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * A null or empty source returns "" without any lookup; a non-empty code that matches no case,
     * such as "9", gets the PC source label from the default branch.
     */
    private String setSourceText(String source) {
        String channelName = "";
        if (TextUtils.isEmpty(source)) {
            return channelName;
        }

        //1) 微信 2）app 3) 新浪微博 4）移动网页 5）融云 6）呼叫中心 7）工单 8)客服中心 34 电销中心
        switch (source) {
            case "1"://1）微信
                channelName = activity.getResources().getString(R.string.call_source_wechat);
                break;
            case "2"://2）app
                channelName = activity.getResources().getString(R.string.call_source_app);
                break;
            case "3"://3) 新浪微博
                channelName = activity.getResources().getString(R.string.call_source_weibo);
                break;
            case "4"://4）移动网页
                channelName = activity.getResources().getString(R.string.call_source_mobile_web);
                break;
            case "5"://5）融云
                channelName = activity.getResources().getString(R.string.call_source_rong);
                break;
            case "6"://6）呼叫中心
                channelName = activity.getResources().getString(R.string.sobot_call_center);
                break;
            case "7"://7）工单
                channelName = activity.getResources().getString(R.string.call_source_work_order);
                break;
            case "8"://8)客服中心
                channelName = activity.getResources().getString(R.string.call_source_customer_center);
                break;
            case "34":// 34)电销中心
                channelName = getContext().getResources().getString(R.string.call_str_tm_center);
                break;
            default:
                channelName = activity.getResources().getString(R.string.call_source_pc);
                break;
        }

        return channelName;

    }

    /**
     * The custom-field container starts hidden and is left for showCusFields to fill in initData.
     */
    @Override
    protected void initView() {
        rl_call_user_country = (RelativeLayout) findViewById(R.id.rl_call_user_country);
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        tv_nick_value = (TextView) findViewById(R.id.work_order_user_nick);
        tv_realname_value = (TextView) findViewById(R.id.work_order_user_realname);
        tv_source_value = (TextView) findViewById(R.id.work_order_user_source);
        tv_phone_value = (TextView) findViewById(R.id.work_order_user_tel);
        tv_company_value = (TextView) findViewById(R.id.work_order_user_company);
        tv_country_value = (TextView) findViewById(R.id.tv_country_value);
        tv_city_value = findViewById(R.id.create_work_order_user_city);
        tv_qq_value = (TextView) findViewById(R.id.work_order_user_qq);
        tv_wx_value = (TextView) findViewById(R.id.work_order_user_wechat);
        tv_remark_value = (TextView) findViewById(R.id.work_order_user_remark);
        tv_is_vip = (TextView) findViewById(R.id.tv_is_vip_value);
        btn_save = (TextView) findViewById(R.id.btn_save);
        ll_cusfield = (LinearLayout) findViewById(R.id.work_order_user_cusfield);
        ll_cusfield.setVisibility(View.GONE);
        btn_save.setOnClickListener(this);
        sobot_negativeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            dismiss();
        } else if (v == btn_save) {
            // The callback receives the whole customer model rather than a position; the dialog
            // closes even when the listener or the model is null.
            if (listener != null && customerModel != null) {
                listener.selectItem(customerModel);
            }
            dismiss();
        }
    }

    /**
     * 关闭弹窗
     */
    @Override
    public void dismiss() {
        // Closes only while showing, and any exception thrown while closing is caught and ignored.
        try {
            if (isShowing()) {
                super.dismiss();
            }

        } catch (Exception e) {

        }
    }
}
