/*
 * Lets the user pick a timezone and a date-time for one custom field, then returns both to the
 * caller under result code 304. initView reads the "cusFieldConfig" extra and sets the wheel
 * picker either from the field's saved text or from the current time. initData fetches the
 * timezone list, which is then cached in list. Tapping the zone label opens a dialog from that
 * cache, or fetches the list first. Submit needs a chosen zone and returns "zoneValue,time" as the
 * name and "zoneId,time" as the value, the same shape initView parses back.
 */
package com.sobot.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.crm.R;
import com.sobot.crm.base.SobotDialogBaseActivity;
import com.sobot.crm.weight.dialog.SobotTimeZoneDialog;
import com.sobot.crm.weight.timePicker.view.SobotCRMWheelTime;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.crmlibrary.model.SobotTimezone;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotDateUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *  选择时区
 */
public class SobotTimeZoneActivity extends SobotDialogBaseActivity implements View.OnClickListener {
    private View v_top;
    private TextView btnSubmit, tv_time_zone;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private SobotCRMWheelTime wheelTime;
    private int gravity = Gravity.CENTER;
    /**
     * Six flags go to SobotCRMWheelTime; initView sets the sixth to false, and both setPicker
     * calls pass 0 as the sixth argument.
     */
    private boolean[] type; //显示类型：年月日时分
    private int Size_Content = 18;
    /**
     * Timezones from the last successful request; null until one succeeds, so each reader checks
     * it for null and empty first.
     */
    private List<SobotTimezone> list;
    private SobotCusFieldConfig cusFieldConfig;
    /**
     * Null until it is restored from the saved text or picked in the dialog; submit refuses to
     * finish while it is null.
     */
    private SobotTimezone selectTimeZone;
    private Calendar startDate, endDate, date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initData() {
        // Prefetches with showDialog false so that a later tap on the label can open the dialog at
        // once from the cache; the label is bound by initView.
        requestZone(false);
        tv_time_zone.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_time_zone;
    }


    @Override
    protected void initView() {
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        tv_time_zone = (TextView) findViewById(R.id.tv_time_zone);
        // Sixth flag false, matching the seconds value of 0 passed to setPicker.
        type = new boolean[]{true, true, true, true, true, false};
        btnSubmit = (TextView) findViewById(R.id.btnSubmit);
        v_top = findViewById(R.id.v_top);
        v_top.setOnClickListener(this);
        sobot_negativeButton.setOnClickListener(this);
        tv_time_zone.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        LinearLayout timepickerView = (LinearLayout) findViewById(R.id.timepicker);
        wheelTime = new SobotCRMWheelTime(timepickerView, type, gravity, Size_Content);
        Intent intent = getIntent();
        // Without an intent or a config there is no title or saved value to edit, so the screen
        // closes at once.
        if (intent == null) {
            finish();
            return;
        }
        if (intent.getSerializableExtra("cusFieldConfig") != null) {
            cusFieldConfig = (SobotCusFieldConfig) intent.getSerializableExtra("cusFieldConfig");
        }
        if (cusFieldConfig == null) {
            finish();
            return;
        }

        sobot_tv_title.setText(cusFieldConfig.getFieldName());
        // Saved text is "zoneValue,time", split at the last comma so commas inside the zone name
        // survive; for example "UTC+8, Asia,T" gives {"UTC+8, Asia", "T"}.
        if (SobotStringUtils.isNoEmpty(cusFieldConfig.getText())) {
            String text = cusFieldConfig.getText();
            int sep = text.lastIndexOf(',');
            String[] name = sep >= 0 ? new String[]{text.substring(0, sep), text.substring(sep + 1)} : new String[]{text};
            // Only value[0], the zone id, is used; it is split on every comma because a stored id
            // carries no comma before the time.
            String[] value = cusFieldConfig.getFieldValue().split(",");
            String time;
            // With a comma, both zone and time are restored; without one, the whole text is read
            // as the time and no zone is preselected, so the user must pick one before submit.
            if (name.length == 2) {
                selectTimeZone = new SobotTimezone();
                selectTimeZone.setTimezoneId(value[0]);
                selectTimeZone.setTimezoneValue(name[0]);
                tv_time_zone.setText(name[0]);
                time = name[1];
            } else {
                time = cusFieldConfig.getText();
            }
            // Parsed with DATE_FORMAT3; Calendar.MONTH is zero-based, and the picker gets that
            // value unchanged, as it does in setTime.
            Date d = SobotDateUtil.parse(time, SobotDateUtil.DATE_FORMAT3);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            wheelTime.setPicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), 0);
        } else {
            setTime();
        }
        // A range is applied only when start is not after end, or when just one bound exists.
        if (startDate != null && endDate != null) {
            if (startDate.getTimeInMillis() <= endDate.getTimeInMillis()) {
                setRangDate();
            }
        } else if (startDate != null && endDate == null) {
            setRangDate();
        } else if (startDate == null && endDate != null) {
            setRangDate();
        }

    }

    /**
     * Fills the wheel from date when it is set, otherwise from the current clock; seconds are
     * always passed as 0.
     */
    private void setTime() {
        int year, month, day, hours, minute;
        Calendar calendar = Calendar.getInstance();
        if (date == null) {
            calendar.setTimeInMillis(System.currentTimeMillis());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
            hours = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
            calendar.get(Calendar.SECOND);
        } else {
            year = date.get(Calendar.YEAR);
            month = date.get(Calendar.MONTH);
            day = date.get(Calendar.DAY_OF_MONTH);
            hours = date.get(Calendar.HOUR_OF_DAY);
            minute = date.get(Calendar.MINUTE);
        }
        wheelTime.setPicker(year, month, day, hours, minute, 0);
    }

    /**
     * Hands the bounds to the wheel, then moves date into them: with both bounds it becomes
     * startDate when it is null or outside the range; with one bound it becomes that bound.
     */
    private void setRangDate() {
        wheelTime.setRangDate(startDate, endDate);
        if ((startDate != null && endDate != null)) {
            if (date == null || date.getTimeInMillis() < startDate.getTimeInMillis() || date.getTimeInMillis() > endDate.getTimeInMillis()) {
                date = startDate;
            }
        } else if (startDate != null) {
            date = startDate;
        } else if (endDate != null) {
            date = endDate;
        }
    }

    /**
     * 获取时区
     */
    private void requestZone(final boolean showDialog) {
        // Language order: the service's workbench language, then the login language if that is
        // empty, and "zh" only when no service info exists.
        String lang = "zh";
        SobotServiceInfoModel info = SobotLoginTools.getInstance().getServiceInfo();
        if (info != null) {
            lang = info.getServiceWorkbenchLang();
        }
        if (SobotStringUtils.isEmpty(lang)) {
            lang = SobotLoginTools.getInstance().getServicLang();
        }
        SobotCRMServiceFactory.createZhiChiApi(getContext()).getTimezone(getContext(), lang, new SobotResultCallBack<List<SobotTimezone>>() {


            @Override
            public void onSuccess(List<SobotTimezone> placeModels) {
                // The list is cached even when showDialog is false; the dialog opens only on
                // request and only when the list is non-empty.
                list = placeModels;
                if (showDialog) {
                    if (list != null && list.size() > 0) {
                        SobotTimeZoneActivity.this.showDialog();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String what) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // The top area and the cancel button both close the screen without setting a result.
        if (v == v_top || v == sobot_negativeButton) {
            finish();
        } else if (v == tv_time_zone) {
            // Uses the cache when it has entries; otherwise requests the list with showDialog
            // true, so the dialog opens when the reply arrives.
            if (list != null && list.size() != 0) {
                showDialog();
            } else {
                requestZone(true);
            }
        } else if (v == btnSubmit) {
            if (selectTimeZone == null) {
                SobotToastUtil.showCustomToast(this, getString("sobot_time_zone_hint"));
                return;
            }
            String time = wheelTime.getTime();
            //去掉秒
            time = time.substring(0, time.lastIndexOf(":"));
            String name;
            String value;
            if (selectTimeZone != null) {
                // The name carries the display value and the value carries the id, each followed
                // by the same time.
                name = selectTimeZone.getTimezoneValue() + "," + time;
                value = selectTimeZone.getTimezoneId() + "," + time;
            } else {
                name = time;
                value = time;
            }

            Intent br = new Intent();
            br.putExtra("CATEGORYSMALL", "CATEGORYSMALL");
            br.putExtra("fieldType", cusFieldConfig.getFieldType());
            br.putExtra("category_typeValue", value);
            br.putExtra("category_typeName", name);
            br.putExtra("category_fieldId", "" + cusFieldConfig.getFieldId());
            // The caller reads these extras by key; 304 is the result code it is expected to
            // check.
            setResult(304, br);
            finish();
        }
    }

    /**
     * 弹出选择时区dialog
     */
    private void showDialog() {
        if (list != null && list.size() > 0) {
            SobotTimeZoneDialog dialog = new SobotTimeZoneDialog(this, list, new SobotTimeZoneDialog.SobotTimezoneListener() {
                @Override
                public void onStatusChange(SobotTimezone code) {
                    // Stores the choice and updates the label, clearing it when the zone is null
                    // or its display value is blank.
                    selectTimeZone = code;
                    if (selectTimeZone != null && SobotStringUtils.isNoEmpty(selectTimeZone.getTimezoneValue())) {
                        tv_time_zone.setText(selectTimeZone.getTimezoneValue());
                    } else {
                        tv_time_zone.setText("");
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
