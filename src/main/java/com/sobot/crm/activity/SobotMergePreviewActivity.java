/*
 * Previews the customer that results from merging every customer in the list into a chosen master,
 * and submits the merge. initData reads the list, the master and the isCurUser flag. When the
 * master is a different customer that already has a server id, its details are fetched first, and
 * any outcome of that request leads to showCustomerInfo. showCustomerInfo joins the phones, emails
 * and partner IDs of all list entries without duplicates, writes them back onto masterCustom as
 * ';'-separated strings, and fills the views. setCusField then adds the custom-field rows. Save
 * sends the edited master and the ids of the synced entries to mergeCustomers. On success it posts
 * bus events that refresh the customer list and close the selection screen.
 */
package com.sobot.crm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotEncryptTel;
import com.sobot.common.model.SobotResultListModel;
import com.sobot.crm.R;
import com.sobot.crm.base.SobotCRMBaseActivity;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.crm.weight.toast.SobotCRMToastUtil;
import com.sobot.crmlibrary.model.SobotCreateUserModelResult;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.image.SobotRCImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SobotMergePreviewActivity extends SobotCRMBaseActivity implements View.OnClickListener {
    private SobotRCImageView iv_head;
    private TextView tv_nickname;
    private TextView tv_from;
    private TextView tv_level_value;
    private TextView tv_email;
    private TextView tv_phone;
    private TextView btn_cancel;
    private TextView btn_werge_save;
    private ArrayList<SobotCustomerModel> list;//所有客户列表
    private SobotCustomerModel masterCustom;//合并后的主客户
    /**
     * 1 when the master is the same customer as the selection screen's main customer, otherwise 0,
     * which is also the default when the extra is absent.
     */
    private int isCurUser;//是否是当前用户
    /**
     * Keyed by the phone string so a number held by several customers appears once; the first
     * customer's object, with its encrypted value, is kept.
     */
    private Map<String, SobotEncryptTel> phonesMap;
    /**
     * Holds merged emails in first-seen order across the list.
     */
    private List<String> emails;
    /**
     * Filled from phonesMap's values, so its order follows HashMap iteration rather than list
     * order.
     */
    private List<SobotEncryptTel> phones;
    // 定义控件
    private TextView userRealName;
    private TextView userCountry;
    private TextView userCompany;
    private TextView userCity;
    private TextView userQQ;
    private TextView userWechat;
    private TextView userPartnerId;
    private TextView userRmark;
    private LinearLayout ll_country;
    private LinearLayout work_order_user_cusfield;
    private View v_line1;
    private View v_line2;
    private LinearLayout ll_viplevel;
    private TextView tv_viplevel;
    private LinearLayout ll_isvip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_merge_preview;
    }

    @Override
    protected void initView() {
        setTitle(R.string.crm_merge_preview);
        // Created empty here and only appended to by showCustomerInfo.
        emails = new ArrayList<>();
        phones = new ArrayList<>();
        phonesMap = new HashMap<>();
        iv_head = findViewById(R.id.iv_head);
        iv_head.setRoundAsCircle(true);
        tv_nickname = findViewById(R.id.tv_nickname);
        tv_from = findViewById(R.id.tv_from);
        tv_level_value = findViewById(R.id.tv_level_value);
        tv_email = findViewById(R.id.tv_email);
        tv_phone = findViewById(R.id.tv_phone);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_werge_save = findViewById(R.id.btn_werge_save);
        btn_werge_save.setOnClickListener(this);

        // initial view
        userRealName = findViewById(R.id.tv_realname);
        userCountry = findViewById(R.id.tv_country);
        ll_country = findViewById(R.id.ll_country);
        userCity = findViewById(R.id.tv_city);
        userCompany = findViewById(R.id.tv_company);
        userQQ = findViewById(R.id.tv_qq);
        userWechat = findViewById(R.id.tv_wechat);
        userPartnerId = findViewById(R.id.tv_partnerId);
        userRmark = findViewById(R.id.tv_remark);
        work_order_user_cusfield = findViewById(R.id.ll_cusfield);
        // Stays hidden until setCusField finds fields to show.
        work_order_user_cusfield.setVisibility(View.GONE);

        v_line1 = findViewById(R.id.v_line1);
        v_line2 = findViewById(R.id.v_line2);
        ll_viplevel = findViewById(R.id.ll_viplevel);
        tv_viplevel = findViewById(R.id.tv_viplevel);
        ll_isvip = findViewById(R.id.ll_isvip);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            list = (ArrayList<SobotCustomerModel>) getIntent().getSerializableExtra("SOBOT_CUSTOMER_LIST");
            masterCustom = (SobotCustomerModel) getIntent().getSerializableExtra("SOBOT_CUSTOMER_ONE");
            isCurUser = getIntent().getIntExtra("isCurUser",0);
            // Only a different master with a non-empty id is refetched. An unsynced master (empty
            // id) or the same user is shown from the intent data. For example, isCurUser 0 with id
            // "a1" fetches, while isCurUser 1 or an id of "" does not.
            if (isCurUser == 0 && (masterCustom != null && SobotStringUtils.isNoEmpty(masterCustom.getId()))) {
                //请求接口
                requestCustomerInfo(masterCustom.getId());
            }else{
                showCustomerInfo();
            }
        }
    }

    /**
     * 显示客户信息
     */
    private void showCustomerInfo() {
        // If either extra is missing, nothing is rendered and the views keep their layout
        // defaults.
        if (list != null && masterCustom != null) {
            List<String> partnerIds = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getTelList() != null) {
                    List<SobotEncryptTel> phoneList = list.get(i).getTelList();
                    for (int j = 0; j < phoneList.size(); j++) {
                        // The first occurrence wins: if customers 1 and 3 share a number, customer
                        // 1's entry is the one kept.
                        if (phonesMap.get(phoneList.get(j).getTel()) == null) {
                            phonesMap.put(phoneList.get(j).getTel(), phoneList.get(j));
                        }
                    }
                }
                if (SobotStringUtils.isNoEmpty(list.get(i).getEmail())) {
                    // Each customer's email field is split on ';' and merged without repeats. For
                    // example, "a@x;b@x" and "b@x;c@x" give a@x, b@x, c@x.
                    String[] emailArr = list.get(i).getEmail().split(";");
                    for (int j = 0; j < emailArr.length; j++) {
                        if (!emails.contains(emailArr[j])) {
                            emails.add(emailArr[j]);
                        }
                    }
                }
                // Partner IDs are gathered in a local list in first-seen order, with repeats
                // dropped.
                if (list.get(i).getPartnerIds() != null && list.get(i).getPartnerIds().size()>0) {
                    for (int j = 0; j < list.get(i).getPartnerIds().size(); j++) {
                        if (!partnerIds.contains(list.get(i).getPartnerIds().get(j))) {
                            partnerIds.add(list.get(i).getPartnerIds().get(j));
                        }
                    }
                }
            }
            for (String tel : phonesMap.keySet()) {
                // Entries whose phone string is null are left out of the merged phones.
                if (phonesMap.get(tel) != null && phonesMap.get(tel).getTel() != null) {
                    phones.add(phonesMap.get(tel));
                }
            }
            //头像
            if (SobotStringUtils.isNoEmpty(masterCustom.getFace())) {
                SobotBitmapUtil.display(SobotMergePreviewActivity.this, masterCustom.getFace(), iv_head);
            } else {
                // Without a face URL, the default avatar is chosen from the customer's source.
                SobotBitmapUtil.display(SobotMergePreviewActivity.this, SobotCustomerUtils.getAvatarOnlineByType(masterCustom.getSource()), iv_head);
            }
            tv_nickname.setText(masterCustom.getNick());
            // Uses the source name mapped from the value if there is one, otherwise the resource
            // text for that source.
            String source = SobotCustomerUtils.getSourceByValue(masterCustom.getSource());
            if (SobotStringUtils.isNoEmpty(source)) {
                tv_from.setText(source);
            } else {
                tv_from.setText(SobotCustomerUtils.setSourceTextId(masterCustom.getSource()));
            }
            // Two builders per field: the view gets one item per line, while the master gets the
            // ';'-joined form that is later submitted.
            StringBuilder emailSB = new StringBuilder();
            StringBuilder emailStr = new StringBuilder();
            for (int i = 0; i < emails.size(); i++) {
                emailSB.append(emails.get(i));
                emailStr.append(emails.get(i));
                if (i < emails.size() - 1) {
                    emailSB.append("\n");
                    emailStr.append(";");
                }
            }
            StringBuilder phoneSB = new StringBuilder();
            StringBuilder phoneStr = new StringBuilder();
            for (int i = 0; i < phones.size(); i++) {
                phoneSB.append(phones.get(i).getTel());
                // For a masked number (one containing '*'), the submitted string gets the
                // encrypted form while the view still shows the masked text.
                if(phones.get(i).getTel().contains("*")){
                    phoneStr.append(phones.get(i).getEncrypt());
                }else{
                    phoneStr.append(phones.get(i).getTel());
                }
                if (i < phones.size() - 1) {
                    phoneSB.append("\n");
                    phoneStr.append(";");
                }
            }
            tv_email.setText(emailSB.toString());
            tv_phone.setText(phoneSB.toString());
            // Overwrites the master's own email and phone with the merged union; this edited
            // master is what mergeCustomers sends.
            masterCustom.setEmail(emailStr.toString());
            masterCustom.setTel(phoneStr.toString());
            StringBuilder partnerId = new StringBuilder();
            // For example, ["p1","p2"] becomes "p1;p2"; an empty list sets "".
            if (partnerIds.size() > 0) {
                for(int i = 0;i < partnerIds.size();i++){
                    if(i>0){
                        partnerId.append(";");
                    }
                    partnerId.append(partnerIds.get(i));
                }
            }
            masterCustom.setPartnerId(partnerId.toString());
            // A VIP shows the level row and both divider lines, with "--" when there is no level
            // name; an ordinary customer hides them. The VIP status row is visible either way.
            if (masterCustom.isVip()) {
                ll_isvip.setVisibility(View.VISIBLE);
                v_line1.setVisibility(View.VISIBLE);
                v_line2.setVisibility(View.VISIBLE);
                ll_viplevel.setVisibility(View.VISIBLE);
                tv_level_value.setText(R.string.wd_vip_customer);
                tv_viplevel.setText(SobotStringUtils.isNoEmpty(masterCustom.getVipLevelName()) ? masterCustom.getVipLevelName() : "--");
            } else {
                ll_isvip.setVisibility(View.VISIBLE);
                v_line1.setVisibility(View.GONE);
                v_line2.setVisibility(View.GONE);
                tv_level_value.setText(R.string.wd_ordinary_customer);
                ll_viplevel.setVisibility(View.GONE);
            }
            String nullStr = "--";
            SobotServiceInfoModel serviceInfoModel = SobotLoginTools.getInstance().getServiceInfo();
            if (serviceInfoModel != null) {
                // The country row appears only when the service info reports region 1; with no
                // service info it is hidden.
                if (serviceInfoModel.getRegion() == 1) {
                    ll_country.setVisibility(View.VISIBLE);
                    userCountry.setText(SobotStringUtils.isEmpty(masterCustom.getCountryName()) ? nullStr : masterCustom.getCountryName());
                } else {
                    ll_country.setVisibility(View.GONE);
                }
            } else {
                ll_country.setVisibility(View.GONE);
            }
            userRealName.setText(SobotStringUtils.isEmpty(masterCustom.getUname()) ? nullStr : masterCustom.getUname());
            // With an area name the full "province-city-area" is shown; with only province and
            // city set and no area, "province-city" is shown.
            if (!SobotStringUtils.isEmpty(masterCustom.getAreaName())) {
                // With province "P", city "C" and area "A" this shows "P-C-A". With no area, "P"
                // and "" show "P", and "P" and "C" show "P-C".
                userCity.setText(masterCustom.getProviceName() + "-" + masterCustom.getCityName() + "-" + masterCustom.getAreaName());
            } else {
                if (SobotStringUtils.isEmpty(masterCustom.getProviceName()) &&
                        SobotStringUtils.isEmpty(masterCustom.getCityName()) &&
                        SobotStringUtils.isEmpty(masterCustom.getAreaName())) {
                    userCity.setText(nullStr);
                } else if (SobotStringUtils.isEmpty(masterCustom.getCityName())) {
                    userCity.setText(masterCustom.getProviceName());
                } else {
                    userCity.setText(masterCustom.getProviceName() + "-" + masterCustom.getCityName());
                }
            }
            userCompany.setText(SobotStringUtils.isEmpty(masterCustom.getEnterpriseName()) ? nullStr : masterCustom.getEnterpriseName());
            userQQ.setText(SobotStringUtils.isEmpty(masterCustom.getQq()) ? nullStr : masterCustom.getQq());
            userWechat.setText(SobotStringUtils.isEmpty(masterCustom.getWx()) ? nullStr : masterCustom.getWx());
            // An empty partner ID shows a blank rather than "--", unlike the other fields.
            if (!SobotStringUtils.isEmpty(masterCustom.getPartnerId())) {
                userPartnerId.setText(masterCustom.getPartnerId());
            } else {
                userPartnerId.setText("");
            }
            userRmark.setText(SobotStringUtils.isEmpty(masterCustom.getRemark()) ? nullStr : masterCustom.getRemark());
            // Must run after masterCustom is final, since it reads the master's field lists.
            setCusField();
        }
    }

    /***
     * 设置自定义字段
     */
    private void setCusField() {
        // 自定义字段
        if (isCurUser == 0 && masterCustom != null && SobotStringUtils.isNoEmpty(masterCustom.getId())) {
            if (masterCustom.getResultList() != null && masterCustom.getResultList().size() > 0) {
                List<SobotResultListModel> resultListModels = masterCustom.getResultList();
                if (resultListModels != null && resultListModels.size() > 0) {
                    work_order_user_cusfield.removeAllViews();
                    work_order_user_cusfield.setVisibility(View.VISIBLE);
                    for (int i = 0; i < resultListModels.size(); i++) {
                        View view = View.inflate(SobotMergePreviewActivity.this, R.layout.sobot_item_customer_info, null);
                        TextView tv_lable = view.findViewById(R.id.work_order_user_cusfield_lable);
                        TextView tv_value = view.findViewById(R.id.work_order_user_cusfield_value);
                        tv_lable.setText(resultListModels.get(i).getTitle());
                        tv_value.setText(SobotStringUtils.isEmpty(resultListModels.get(i).getText()) ? "--" : resultListModels.get(i).getText());
                        work_order_user_cusfield.addView(view);
                    }
                } else {
                    work_order_user_cusfield.setVisibility(View.GONE);
                }
                return;
            }
        }
        // masterCustom is only reached non-null here, because the only caller checks it first.
        if (masterCustom.getCusFieldList() != null && masterCustom.getCusFieldList().size() > 0) {
            work_order_user_cusfield.removeAllViews();
            work_order_user_cusfield.setVisibility(View.VISIBLE);
            List<SobotCusFieldConfig> cusFields = masterCustom.getCusFieldList();
            for (int i = 0; i < cusFields.size(); i++) {
                // Only fields with a non-empty value get a row, so an all-empty list leaves the
                // container visible but empty.
                if(SobotStringUtils.isNoEmpty(cusFields.get(i).getFieldValue())) {
                    View view = View.inflate(SobotMergePreviewActivity.this, R.layout.sobot_item_customer_info, null);
                    TextView tv_lable = view.findViewById(R.id.work_order_user_cusfield_lable);
                    TextView tv_value = view.findViewById(R.id.work_order_user_cusfield_value);
                    tv_lable.setText(cusFields.get(i).getFieldName());
                    tv_value.setText(SobotStringUtils.isEmpty(cusFields.get(i).getFieldValue()) ? "--" : cusFields.get(i).getFieldValue());
                    work_order_user_cusfield.addView(view);
                }
            }
        } else {
            work_order_user_cusfield.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_cancel) {
            finish();
        } else if (v == btn_werge_save) {
            mergeCustomer();
        }
    }

    /**
     * 获取联系人详情
     */
    private void requestCustomerInfo(final String userId) {
        // All three outcomes end in showCustomerInfo. On failure or a null result, the master
        // passed in the intent is shown instead of fresh data.
        zhiChiApi.getCustomerById(SobotMergePreviewActivity.this, userId, new SobotResultCallBack<SobotCustomerModel>() {
            @Override
            public void onSuccess(SobotCustomerModel customerModel) {
                if (customerModel != null) {//结果
                    masterCustom = customerModel;
                    showCustomerInfo();
                } else {
                    showCustomerInfo();
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                showCustomerInfo();
            }
        });
    }

    /**
     * 合并客户
     */
    private void mergeCustomer() {
        // Only synced customers send ids; unsynced ones contribute only through the fields merged
        // onto masterCustom. For example, ids "a", "" and "b" give [a, b].
        List<String> uIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (SobotStringUtils.isNoEmpty(list.get(i).getId())) {
                uIds.add(list.get(i).getId());
            }
        }
        zhiChiApi.mergeCustomers(SobotMergePreviewActivity.this, isCurUser, masterCustom, uIds, new SobotResultCallBack<SobotCreateUserModelResult>() {
            @Override
            public void onSuccess(SobotCreateUserModelResult sobotCreateUserModelResult) {
                // Success is judged by a non-empty id on the returned item. The toast and bus
                // posts happen only then, but finish runs in both cases.
                if (!SobotStringUtils.isEmpty(sobotCreateUserModelResult.getItem().getId())) {
                    SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_save_success"));
                    SobotCustomerModel customerModel = sobotCreateUserModelResult.getItem();
                    if (customerModel.getTelList() != null && customerModel.getTelList().size() > 0) {
                        StringBuilder phoneSubmitSb = new StringBuilder();
                        // The returned customer's phone string is rebuilt from its telList as
                        // ';'-joined values before it is posted.
                        for (int j = 0; j < customerModel.getTelList().size(); j++) {
                            phoneSubmitSb.append(customerModel.getTelList().get(j).getTel());
                            if (j < customerModel.getTelList().size() - 1) {
                                phoneSubmitSb.append(";");
                            }
                        }
                        customerModel.setTel(phoneSubmitSb.toString());
                    }
                    // The list screen gets the merged customer. The merge-finish event then closes
                    // the selection screen through its bus observer.
                    SobotLiveEventBus.get("crm_livebus_update_customer_list").post(customerModel);
                    SobotLiveEventBus.get("crm_livebus_merge_finish").post(true);//关闭页面
                }
                finish();
            }

            @Override
            public void onFailure(Exception e, String des) {
                // On failure the screen stays open and shows the server message, or a no-network
                // text when that message is empty.
                SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), SobotStringUtils.isNoEmpty(des) ? des : getString("sobot_no_net_string"));
            }
        });
    }

}
