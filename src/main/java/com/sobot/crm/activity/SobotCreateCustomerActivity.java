/*
 * Shows one customer record as a form, lets the user change it through text inputs and picker
 * dialogs, and sends it to the server. initView reads the intent and picks the working record,
 * initData copies it into the views, and every picker writes its choice straight back into that
 * record. Phones and emails travel as one ";"-joined string each and are shown as one input per
 * value. Level, language and time zone lists are fetched on first tap and cached for the screen's
 * lifetime. After a save answered with 500133 the screen stays open until the merge screen posts
 * its finish event.
 */
package com.sobot.crm.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.model.SobotCusFieldDataInfoList;
import com.sobot.common.model.SobotEncryptTel;
import com.sobot.crm.R;
import com.sobot.crm.adapter.SobotLanguageAdapter;
import com.sobot.crm.base.SobotCRMBaseActivity;
import com.sobot.crm.weight.dialog.SobotCusFieldSelectDialog;
import com.sobot.crm.weight.dialog.SobotDialogItemOnClick;
import com.sobot.crm.weight.dialog.SobotLanguageDialog;
import com.sobot.crm.weight.dialog.SobotSelectCityDialog;
import com.sobot.crm.weight.dialog.SobotSelectCompanyDialog;
import com.sobot.crm.weight.dialog.SobotTimeZoneDialog;
import com.sobot.crm.weight.toast.SobotCRMToastUtil;
import com.sobot.crmlibrary.model.EnterPriseModel;
import com.sobot.crmlibrary.model.SobotCreateUserModelResult;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.crmlibrary.model.SobotLanguage;
import com.sobot.crmlibrary.model.SobotTimezone;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Creates a customer (workFlag false) or edits the one under SOBOT_CUSTOMER_ONE (workFlag true).
 * Saving checks the form first: a nickname is required, each phone and email must be well formed
 * and not repeated. A save the server answers with 500133 (the phone or email belongs to other
 * customers) opens the merge screen with the record being saved first, then those customers.
 */
public class SobotCreateCustomerActivity extends SobotCRMBaseActivity implements View.OnClickListener {
    /**
     * Whole value of 3 to 20 characters from digits, +, - and *: "+86-138" passes, "138 0000"
     * fails on the space.
     */
    private static final Pattern PHONE = Pattern.compile("^[0-9+\\-*]{3,20}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    private boolean workFlag;
    /**
     * The working record: pickers and save write into it directly, so a choice made in a dialog is
     * kept even when validation later refuses the save.
     */
    private SobotCustomerModel customer;

    private EditText userNick;
    private EditText userRealName;
    private EditText userQQ;
    private EditText userWX;
    private EditText userRemark;
    private LinearLayout phoneLayout;
    private LinearLayout emailLayout;
    private TextView userLevelValue;
    private TextView userVipLevelValue;
    private TextView userCityValue;
    private TextView userEnterpriseName;
    private TextView userLanguage;
    private TextView userZone;
    private TextView btnSave;

    /**
     * Each list is null until fetched; a fetch that returned null caches an empty list, so it is
     * never fetched again and the dialog opens empty.
     */
    private List<SobotCusFieldDataInfoList> levelList;
    private List<SobotLanguage> languageList;
    private List<SobotTimezone> zoneList;
    /**
     * Kept so onDestroy can remove it; observeForever isn't tied to this screen's lifecycle.
     */
    private Observer<Boolean> mergeObserver;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_create_customer;
    }

    @Override
    protected void initView() {
        workFlag = getIntent().getBooleanExtra("workFlag", false);
        customer = (SobotCustomerModel) getIntent().getSerializableExtra("SOBOT_CUSTOMER_ONE");
        // Edit mode with no record, like plain create mode, starts from a blank record whose id is
        // "" rather than null.
        if (!workFlag || customer == null) {
            customer = new SobotCustomerModel();
            customer.setId("");
        }
        setTitle(workFlag ? R.string.wd_edit_customer : R.string.wd_add_customer);

        userNick = findViewById(R.id.create_work_order_user_nickname);
        userRealName = findViewById(R.id.create_work_order_user_realname);
        userQQ = findViewById(R.id.create_work_order_user_qq);
        userWX = findViewById(R.id.create_work_order_user_wx);
        userRemark = findViewById(R.id.create_work_order_user_remark);
        phoneLayout = findViewById(R.id.ll_create_work_order_user_phone);
        emailLayout = findViewById(R.id.ll_create_work_order_user_email);
        userLevelValue = findViewById(R.id.create_work_order_user_level_value);
        userVipLevelValue = findViewById(R.id.create_work_order_user_vip_level_value);
        userCityValue = findViewById(R.id.create_work_order_user_city);
        userEnterpriseName = findViewById(R.id.create_work_order_user_enterpriseName);
        userLanguage = findViewById(R.id.create_work_order_user_language);
        userZone = findViewById(R.id.create_work_order_user_zone);
        btnSave = findViewById(R.id.btn_werge_save);

        RelativeLayout rlLevel = findViewById(R.id.rl_create_work_order_user_level);
        RelativeLayout rlVip = findViewById(R.id.rl_create_work_order_user_vip_lable);
        RelativeLayout rlCity = findViewById(R.id.rl_create_work_order_user_city);
        RelativeLayout rlLanguage = findViewById(R.id.rl_create_work_order_user_language);
        RelativeLayout rlZone = findViewById(R.id.rl_create_work_order_user_zone);
        View enterprise = findViewById(R.id.create_work_order_user_enterprise);
        rlLevel.setOnClickListener(this);
        rlVip.setOnClickListener(this);
        rlCity.setOnClickListener(this);
        rlLanguage.setOnClickListener(this);
        rlZone.setOnClickListener(this);
        enterprise.setOnClickListener(this);
        findViewById(R.id.ll_create_work_order_add_user_phone).setOnClickListener(this);
        findViewById(R.id.ll_create_work_order_add_user_email).setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userNick.setText(customer.getNick());
        userRealName.setText(customer.getUname());
        userQQ.setText(customer.getQq());
        userWX.setText(customer.getWx());
        userRemark.setText(customer.getRemark());
        fillList(phoneLayout, customer.getTel(), R.string.wd_input_customer_phone_hint, R.id.create_work_order_user_phone);
        fillList(emailLayout, customer.getEmail(), R.string.wd_input_customer_emil_hint, R.id.create_work_order_user_email);
        userLevelValue.setText(customer.isVip() ? R.string.wd_vip_customer : R.string.wd_ordinary_customer);
        userVipLevelValue.setText(customer.getVipLevelName());
        userEnterpriseName.setText(customer.getEnterpriseName());
        userLanguage.setText(customer.getLanguageValue());
        userZone.setText(customer.getTimezoneValue());
        showCity();
        // Any posted value, false included, closes this screen; the argument is never read.
        mergeObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean close) {
                finish();
            }
        };
        SobotLiveEventBus.get("crm_livebus_merge_finish").observeForever(mergeObserver);
    }

    /**
     * Turns a ";"-joined string into one input per piece and always leaves at least one input.
     * "138;139" gives two inputs; "138;;139" gives three, the middle one blank; null or "" gives
     * one empty input. Only the first input receives firstId; later ones have no id.
     */
    private void fillList(LinearLayout layout, String joined, int hint, int firstId) {
        layout.removeAllViews();
        if (!TextUtils.isEmpty(joined)) {
            for (String value : joined.split(";")) {
                addInput(layout, value, hint);
            }
        }
        if (layout.getChildCount() == 0) {
            addInput(layout, "", hint);
        }
        layout.getChildAt(0).setId(firstId);
    }

    /**
     * Inputs are built in code, single line and full width; the returned view lets a caller focus
     * it.
     */
    private EditText addInput(LinearLayout layout, String value, int hint) {
        EditText editText = new EditText(this);
        editText.setHint(hint);
        editText.setText(value);
        editText.setSingleLine(true);
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return editText;
    }

    /**
     * Trims each input and drops blank ones, so clearing an input deletes that value on save and
     * extra empty rows send nothing.
     */
    private List<String> values(LinearLayout layout) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof EditText) {
                String value = ((EditText) child).getText().toString().trim();
                if (!TextUtils.isEmpty(value)) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /**
     * Joins the non-empty region names with "-": province "P", no city and area "A" show "P-A";
     * all empty shows nothing.
     */
    private void showCity() {
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{customer.getProviceName(), customer.getCityName(), customer.getAreaName()}) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append("-");
                }
                sb.append(part);
            }
        }
        userCityValue.setText(sb.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_create_work_order_add_user_phone) {
            addInput(phoneLayout, "", R.string.wd_input_customer_phone_hint).requestFocus();
        } else if (id == R.id.ll_create_work_order_add_user_email) {
            addInput(emailLayout, "", R.string.wd_input_customer_emil_hint).requestFocus();
        } else if (id == R.id.rl_create_work_order_user_level) {
            final List<String> names = new ArrayList<>();
            names.add(getResources().getString(R.string.wd_ordinary_customer));
            names.add(getResources().getString(R.string.wd_vip_customer));
            // Index 0 is ordinary and 1 is VIP, matching the order of names, so isVip maps
            // straight to the starting index.
            new SobotCusFieldSelectDialog(this, getResources().getString(R.string.app_customer_grade), names, customer.isVip() ? 1 : 0, new SobotDialogItemOnClick() {
                @Override
                public void selectItem(Object o) {
                    int index = (Integer) o;
                    // Stored as the string "1" or "0", not a boolean.
                    customer.setIsVip(index == 1 ? "1" : "0");
                    userLevelValue.setText(names.get(index));
                }
            }).show();
        } else if (id == R.id.rl_create_work_order_user_vip_lable) {
            selectVipLevel();
        } else if (id == R.id.rl_create_work_order_user_city) {
            String countryId = TextUtils.isEmpty(customer.getCountryId()) ? "101" : customer.getCountryId();
            // a new customer has no region yet: the dialog compares names and ids, so it gets "" for none
            new SobotSelectCityDialog(this, countryId, SobotStringUtils.checkStringIsNull(customer.getProviceId()),
                    SobotStringUtils.checkStringIsNull(customer.getProviceName()), SobotStringUtils.checkStringIsNull(customer.getCityId()),
                    SobotStringUtils.checkStringIsNull(customer.getCityName()), SobotStringUtils.checkStringIsNull(customer.getAreaId()),
                    SobotStringUtils.checkStringIsNull(customer.getAreaName()), new SobotSelectCityDialog.CityListener() {
                @Override
                public void selectCity(String provinceId, String provinceName, String cityId, String cityName, String areaId, String areaName) {
                    // All six region fields are replaced together from the dialog's answer, then
                    // the label is rebuilt.
                    customer.setProviceId(provinceId);
                    customer.setProviceName(provinceName);
                    customer.setCityId(cityId);
                    customer.setCityName(cityName);
                    customer.setAreaId(areaId);
                    customer.setAreaName(areaName);
                    showCity();
                }
            }).show();
        } else if (id == R.id.create_work_order_user_enterprise) {
            // Without an enterprise id the dialog gets null and has no current choice.
            EnterPriseModel selected = null;
            if (!TextUtils.isEmpty(customer.getEnterpriseId())) {
                selected = new EnterPriseModel();
                selected.setId(customer.getEnterpriseId());
                selected.setEnterpriseName(customer.getEnterpriseName());
            }
            // One-element array so the callback can reach the dialog built in the same statement;
            // a plain local would not yet be assigned there.
            final SobotSelectCompanyDialog[] dialog = new SobotSelectCompanyDialog[1];
            dialog[0] = new SobotSelectCompanyDialog(this, selected, new SobotDialogItemOnClick() {
                @Override
                public void selectItem(Object o) {
                    EnterPriseModel model = (EnterPriseModel) o;
                    customer.setEnterpriseId(model.getId());
                    customer.setEnterpriseName(model.getEnterpriseName());
                    userEnterpriseName.setText(model.getEnterpriseName());
                    dialog[0].dismiss();
                }
            });
            dialog[0].show();
        } else if (id == R.id.rl_create_work_order_user_language) {
            selectLanguage();
        } else if (id == R.id.rl_create_work_order_user_zone) {
            selectZone();
        } else if (v == btnSave) {
            save();
        }
    }

    /**
     * Opens the VIP level picker, fetching the options first when none are cached; the fetch
     * callback calls this method again, which then takes the cached branch.
     */
    private void selectVipLevel() {
        if (levelList != null) {
            final List<String> names = new ArrayList<>();
            // Stays -1 when no option's dataValue equals the record's level, and the dialog then
            // gets -1 as the selection.
            int selectIndex = -1;
            for (int i = 0; i < levelList.size(); i++) {
                names.add(levelList.get(i).getDataName());
                if (levelList.get(i).getDataValue() != null && levelList.get(i).getDataValue().equals(customer.getVipLevel())) {
                    selectIndex = i;
                }
            }
            new SobotCusFieldSelectDialog(this, getResources().getString(R.string.app_customer_vip_level), names, selectIndex, new SobotDialogItemOnClick() {
                @Override
                public void selectItem(Object o) {
                    int index = (Integer) o;
                    customer.setVipLevel(levelList.get(index).getDataValue());
                    customer.setVipLevelName(levelList.get(index).getDataName());
                    userVipLevelValue.setText(customer.getVipLevelName());
                }
            }).show();
            return;
        }
        // On failure the cache stays null, so the next tap tries again.
        zhiChiApi.getAppUserLevelDataInfo(this, new SobotResultCallBack<List<SobotCusFieldDataInfoList>>() {
            @Override
            public void onSuccess(List<SobotCusFieldDataInfoList> list) {
                levelList = list != null ? list : new ArrayList<SobotCusFieldDataInfoList>();
                selectVipLevel();
            }

            @Override
            public void onFailure(Exception e, String des) {
                SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), des);
            }
        });
    }

    private void selectLanguage() {
        if (languageList != null) {
            SobotLanguage selected = null;
            for (SobotLanguage language : languageList) {
                // A later match overwrites an earlier one, so with duplicate codes the last wins.
                if (language.getLanguageCode() != null && language.getLanguageCode().equals(customer.getLanguage())) {
                    selected = language;
                }
            }
            new SobotLanguageDialog(this, languageList, selected, new SobotLanguageAdapter.SobotLanguageListener() {
                @Override
                public void selectStatus(SobotLanguage code) {
                    // A null pick changes nothing.
                    if (code != null) {
                        customer.setLanguage(code.getLanguageCode());
                        customer.setLanguageValue(code.getLanguageValue());
                        userLanguage.setText(code.getLanguageValue());
                    }
                }
            }).show();
            return;
        }
        zhiChiApi.getLanguage(this, SobotLoginTools.getInstance().getServicLang(), new SobotResultCallBack<List<SobotLanguage>>() {
            @Override
            public void onSuccess(List<SobotLanguage> list) {
                languageList = list != null ? list : new ArrayList<SobotLanguage>();
                selectLanguage();
            }

            @Override
            public void onFailure(Exception e, String des) {
                SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), des);
            }
        });
    }

    private void selectZone() {
        if (zoneList != null) {
            // Unlike the language picker, no current zone is passed in.
            new SobotTimeZoneDialog(this, zoneList, new SobotTimeZoneDialog.SobotTimezoneListener() {
                @Override
                public void onStatusChange(SobotTimezone timezoneModel) {
                    if (timezoneModel != null) {
                        customer.setTimezoneId(timezoneModel.getTimezoneId());
                        customer.setTimezoneValue(timezoneModel.getTimezoneValue());
                        userZone.setText(timezoneModel.getTimezoneValue());
                    }
                }
            }).show();
            return;
        }
        zhiChiApi.getTimezone(this, SobotLoginTools.getInstance().getServicLang(), new SobotResultCallBack<List<SobotTimezone>>() {
            @Override
            public void onSuccess(List<SobotTimezone> list) {
                zoneList = list != null ? list : new ArrayList<SobotTimezone>();
                selectZone();
            }

            @Override
            public void onFailure(Exception e, String des) {
                SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), des);
            }
        });
    }

    /**
     * The first problem of the form, or null when it can be saved.
     */
    String checkForm(String nick, List<String> phones, List<String> emails) {
        // Checks run in the order nickname, phones, emails and stop at the first problem; empty
        // phone or email lists pass. save passes trimmed, non-blank values as values() produces
        // them.
        if (TextUtils.isEmpty(nick)) {
            return getResources().getString(R.string.sobot_nickname_no_empty);
        }
        Set<String> seen = new HashSet<>();
        for (String phone : phones) {
            if (!PHONE.matcher(phone).matches()) {
                return getResources().getString(R.string.sobot_phone_no_correct);
            }
            // Phones repeat only on an exact match: "138" and "+138" are different.
            if (!seen.add(phone)) {
                return getResources().getString(R.string.sobot_phone_repeat);
            }
        }
        seen.clear();
        for (String email : emails) {
            if (!EMAIL.matcher(email).matches()) {
                return getResources().getString(R.string.sobot_email_no_correct);
            }
            if (!seen.add(email.toLowerCase())) {
                return getResources().getString(R.string.sobot_emil_repeat);
            }
        }
        return null;
    }

    private void save() {
        // Trimmed first, so a nickname of only spaces counts as empty.
        String nick = userNick.getText().toString().trim();
        List<String> phones = values(phoneLayout);
        List<String> emails = values(emailLayout);
        String problem = checkForm(nick, phones, emails);
        if (problem != null) {
            SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), problem);
            return;
        }
        // Text fields are copied in only after the form passes; picker fields were written when
        // chosen.
        customer.setNick(nick);
        customer.setUname(userRealName.getText().toString().trim());
        customer.setQq(userQQ.getText().toString().trim());
        customer.setWx(userWX.getText().toString().trim());
        customer.setRemark(userRemark.getText().toString().trim());
        // Joined with the same ";" that fillList splits on; no values gives "".
        customer.setTel(TextUtils.join(";", phones));
        customer.setEmail(TextUtils.join(";", emails));
        // Replaces a null telList with an empty one before sending.
        if (customer.getTelList() == null) {
            customer.setTelList(new ArrayList<SobotEncryptTel>());
        }
        // Disabled while the request runs so a second tap can't send twice; both callbacks enable
        // it again.
        btnSave.setEnabled(false);
        zhiChiApi.addAppUserInfo(this, customer, new SobotResultCallBack<SobotCreateUserModelResult>() {
            @Override
            public void onSuccess(SobotCreateUserModelResult result) {
                btnSave.setEnabled(true);
                // The merge screen gets the record being saved first, then the server's
                // conflicting customers; this screen stays open until the merge finish event
                // closes it.
                if (result != null && "500133".equals(result.getRetCode())) {
                    Intent intent = new Intent(getSobotBaseContext(), SobotMergeCustomerActivity.class);
                    intent.putExtra("SOBOT_CUSTOMER_ONE", customer);
                    ArrayList<SobotCustomerModel> records = new ArrayList<>();
                    records.add(customer);
                    if (result.getItems() != null) {
                        records.addAll(result.getItems());
                    }
                    intent.putExtra("SOBOT_CUSTOMER_LIST", records);
                    startActivity(intent);
                    return;
                }
                // Prefers the record the server returned, falling back to the local one, for the
                // list refresh.
                SobotCustomerModel saved = result != null && result.getItem() != null ? result.getItem() : customer;
                SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), getString("sobot_save_success"));
                SobotLiveEventBus.get("crm_livebus_update_customer_list").post(saved);
                finish();
            }

            @Override
            public void onFailure(Exception e, String des) {
                btnSave.setEnabled(true);
                // Empty server text falls back to the generic failure message.
                SobotCRMToastUtil.showCustomToast(getSobotBaseContext(), TextUtils.isEmpty(des) ? getString("sobot_save_failed") : des);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // observeForever holds the observer, and through it this activity, until removed, so it
        // must be removed here.
        if (mergeObserver != null) {
            SobotLiveEventBus.get("crm_livebus_merge_finish").removeObserver(mergeObserver);
        }
        super.onDestroy();
    }
}
