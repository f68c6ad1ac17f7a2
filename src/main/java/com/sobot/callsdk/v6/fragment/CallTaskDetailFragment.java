/*
 * Shows one call-task contact record as a list of custom fields and lets a user with the right
 * permission edit and save it. onCreateView leads to initView, which calls requestCusField; that
 * call fills allCusFields and then always runs requestDate. requestDate loads the record, merges
 * it with those configs, marks removed fields and options, and schedules showView. showView draws
 * the fields read-only or as an edit form. save copies the edited views back into
 * cusFieldConfigList, checks required fields and sends them as JSON; on success it reloads the
 * record, notifies the listener and posts list-refresh events.
 */
package com.sobot.callsdk.v6.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.model.CallTaskContactModel;
import com.sobot.callbase.model.CallTemplateFieldEntity;
import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.CallCommonDialog;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.listener.CallTaskStatusListener;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotCusFieldDataInfoList;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own edit, cancel and save controls, so onClick tells them
 * apart by comparing view references.
 */
public class CallTaskDetailFragment extends SobotBaseFragment implements View.OnClickListener {

    private View mRootView;
    private LinearLayout ll_work_order_user_cusfield;
    private LinearLayout ll_call_detail;
    private View ll_show_line;
    private LinearLayout ll_edit_s;
    private LinearLayout ll_normal_s;


    private TextView btn_cancel;
    private TextView btn_save;

    /**
     * Field configs for the contact record, built in requestDate. showView draws them,
     * setCustomerFieldValue writes edited values into them, and checkCusFieldRequired reads them.
     */
    private List<SobotCusFieldConfig> cusFieldConfigList;
    /**
     * Configs built only from the dialCount and answerCount execute fields, shown in the call
     * detail panel. Null when the record has neither field.
     */
    private List<SobotCusFieldConfig> cusFieldExecuteList;
    private List<CallTemplateFieldEntity> dataFields;
    /**
     * Latest custom field configs keyed by fieldId. It is created empty before the request, so it
     * stays empty if that request fails.
     */
    private Map<String, SobotCusFieldConfig> allCusFields;

    private String campaignId;
    private String recordId;
    /**
     * True while the edit form is active. showView sets it, and save only runs while it is true.
     */
    private boolean isEdit;
    /**
     * Taken from the arguments. When taskFromType is 1, a value above 0 sends the executed-task
     * refresh event after a save, otherwise the unexecuted one.
     */
    private int dialCount;
    private int taskFromType;
    private CallTaskStatusListener statusListener;

    /**
     * Set only by a successful save and cleared by the next requestDate success, so the listener
     * gets the updated contact data once.
     */
    private boolean refreshList;
    /**
     * Time in milliseconds of the last accepted save click, used to ignore repeat clicks within
     * one second.
     */
    private long lastClickTime = 0L;

    public void setStatusListener(CallTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }


    public CallTaskDetailFragment() {
        refreshList = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view lookups in initView need mRootView, so the layout must be inflated first.
        mRootView = inflater.inflate(R.layout.fragment_call_task_detail, container, false);
        initView();
        return mRootView;
    }

    private void initView() {

        ll_work_order_user_cusfield = mRootView.findViewById(R.id.work_order_user_cusfield);
        ll_call_detail = mRootView.findViewById(R.id.ll_call_detail);
        ll_show_line = mRootView.findViewById(R.id.ll_show_line);
        ll_edit_s = mRootView.findViewById(R.id.ll_edit_s);
        ll_normal_s = mRootView.findViewById(R.id.ll_normal_s);
        ll_normal_s.setOnClickListener(this);
        btn_cancel = mRootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_save = mRootView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);

        // The edit entry control appears only when this permission is granted; showView checks the
        // same permission whenever it switches mode.
        if (CallPermissionManager.isHasPermission("cccv6-whrw-rwxxbj")) {
            ll_normal_s.setVisibility(View.VISIBLE);
        } else {
            ll_normal_s.setVisibility(View.GONE);
        }


        // Loads the field configs before the record so that requestDate can check each record
        // field against allCusFields.
        requestCusField();
    }

    /**
     * Loads the record and merges it with allCusFields. It returns without a request when either
     * id is empty or zhiChiApi is null. It expects allCusFields to exist already, which
     * requestCusField ensures.
     */
    private void requestDate() {
        if (TextUtils.isEmpty(campaignId) || TextUtils.isEmpty(recordId) || zhiChiApi == null) {
            return;
        }

        zhiChiApi.taskDetail(getSobotActivity(), campaignId, recordId, new SobotResultCallBack<CallTaskContactModel>() {
            @Override
            public void onSuccess(CallTaskContactModel callTaskContactModel) {
                if (callTaskContactModel != null) {
                    dataFields = callTaskContactModel.getDataFields();

                    // Builds the area text from province and city. Province A and city B give
                    // "A-B", province only gives "A--", city only gives "--B", and neither gives
                    // "--".
                    String address = "--";
                    if (!SobotStringUtils.isEmpty(callTaskContactModel.getAreaProvince()) && !SobotStringUtils.isEmpty(callTaskContactModel.getAreaCity())) {
                        address = callTaskContactModel.getAreaProvince() + "-" + callTaskContactModel.getAreaCity();
                    } else if (!SobotStringUtils.isEmpty(callTaskContactModel.getAreaProvince())) {
                        address = callTaskContactModel.getAreaProvince() + "--";
                    } else if (!SobotStringUtils.isEmpty(callTaskContactModel.getAreaCity())) {
                        address = "--" + callTaskContactModel.getAreaCity();
                    }

                    // Rebuilds cusFieldConfigList from the record's data fields, adding the area
                    // label and the address text built above.
                    cusFieldConfigList = CustomFieldsUtils.templateCheageCofig(dataFields, getString("call_task_phone_area"), address);

                    for (int i = 0; i < cusFieldConfigList.size(); i++) {
                        SobotCusFieldConfig temp = cusFieldConfigList.get(i);
                        // Entries with no fieldId, the compellation and number fields, and the
                        // contactCode, callingListId and guishudi_android template fields skip the
                        // check below, so setFieldDelete is never called for them here.
                        if (temp == null || !SobotStringUtils.isNoEmpty(temp.getFieldId()) || temp.getFieldId().equals("compellation") || temp.getFieldId().equals("number")
                                || temp.getTemplateFieldId().equals("contactCode")
                                || temp.getTemplateFieldId().equals("callingListId")
                                || temp.getTemplateFieldId().equals("guishudi_android")) {
                            continue;
                        }
                        // A field counts as deleted unless its fieldId is in allCusFields and that
                        // config has openFlag 1. The required flag is copied over whenever the
                        // config is found, even if the field is hidden.
                        boolean isDelete = true;//默认字段被删除了
                        SobotCusFieldConfig newConfig = (allCusFields.get(temp.getFieldId()));// 新字段的信息
                        if (newConfig != null) {
                            isDelete = false;// 没有被删除
                            cusFieldConfigList.get(i).setFillFlag(newConfig.getFillFlag());

                            // Any openFlag other than 1 hides the field, and a hidden field is
                            // treated like a deleted one.
                            if (newConfig.getOpenFlag() != 1) {
                                isDelete = true;// 设置为隐藏了 不显示  认为是删除的
                            }

                            //单选或者下拉选项被删除了
                            if (temp.getFieldType() == 6 || temp.getFieldType() == 7 || temp.getFieldType() == 8 || temp.getFieldType() == 9) {
                                // For option types 6 to 9 the current option list replaces the one
                                // stored with the record, and then each saved value is checked
                                // against it.
                                cusFieldConfigList.get(i).setCusFieldDataInfoList(newConfig.getCusFieldDataInfoList());//更新选项列表
                                if (SobotStringUtils.isNoEmpty(temp.getFieldValue())) {
                                    // Saved values are comma-separated. Type 9 values are matched
                                    // against option dataValue, the other option types against
                                    // dataId. For example, the value "a,b" with option ids {a, c}
                                    // leaves "b" unmatched, so the field is marked as having a
                                    // deleted value.
                                    String[] valus = temp.getFieldValue().split(",");

                                    for (int j = 0; j < valus.length; j++) {
                                        boolean isValueDelete = true;
                                        if (newConfig.getCusFieldDataInfoList() != null) {
                                            for (int k = 0; k < newConfig.getCusFieldDataInfoList().size(); k++) {
                                                if (temp.getFieldType() == 9) {
                                                    if (valus[j].equals(newConfig.getCusFieldDataInfoList().get(k).getDataValue())) {
                                                        isValueDelete = false;
                                                    }
                                                } else {
                                                    if (valus[j].equals(newConfig.getCusFieldDataInfoList().get(k).getDataId())) {
                                                        isValueDelete = false;
                                                    }
                                                }
                                            }
                                            // The value-deleted flag is only ever set to true here
                                            // and never cleared. When the config has no option
                                            // list at all, no value is checked.
                                            if (isValueDelete) {
                                                cusFieldConfigList.get(i).setFieldValueDelete(isValueDelete);//设置单选或者下拉选项值删除了
                                            }
                                        }
                                    }

                                }
                            }

                        }

                        cusFieldConfigList.get(i).setFieldDelete(isDelete);


                    }

                    // Collects the dialCount and answerCount execute fields in their original
                    // order; every other execute field is ignored.
                    List<CallTemplateFieldEntity> executeFields = callTaskContactModel.getExecuteFields();
                    List<CallTemplateFieldEntity> countFields = new ArrayList<>();

                    if (executeFields != null && executeFields.size() > 0) {
                        for (int i = 0; i < executeFields.size(); i++) {
                            if (executeFields.get(i).getTemplateFieldId().equals("dialCount")) {
                                countFields.add(executeFields.get(i));
                            }
                            if (executeFields.get(i).getTemplateFieldId().equals("answerCount")) {
                                countFields.add(executeFields.get(i));
                            }
                        }
                    }

                    // When neither field is present, cusFieldExecuteList is cleared, so the
                    // call detail panel is hidden for this record.
                    if (countFields.size() > 0) {
                        cusFieldExecuteList = CustomFieldsUtils.templateCheageCofig(countFields);
                    } else {
                        cusFieldExecuteList = null;
                    }

                    // refreshList is set only after a successful save. It makes the listener
                    // receive the new contact name and numbers exactly once, when a listener is
                    // set.
                    if (refreshList) {
                        if (statusListener != null) {
                            statusListener.refreshList(callTaskContactModel.getContactName(), callTaskContactModel.getScreenNumber(), callTaskContactModel.getPhoneNumber());
                        }
                        refreshList = false;
                    }

                }
                // Posts showView to a Handler on the current thread's looper, so it runs after
                // this callback returns. It runs even when the model is null and then draws
                // whatever cusFieldConfigList already holds.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showView(isEdit);
                    }
                });
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }

    /**
     * Requests the configs with type argument 3. requestDate runs after both success and failure,
     * so the record is still loaded when the configs cannot be fetched.
     */
    private void requestCusField() {
        allCusFields = new HashMap<>();
        zhiChiApi.getCusFieldInfoList(getContext(), 3, new SobotResultCallBack<List<SobotCusFieldConfig>>() {

            @Override
            public void onSuccess(List<SobotCusFieldConfig> sobotCusFieldConfigs) {

                if (sobotCusFieldConfigs != null) {


                    for (int i = 0; i < sobotCusFieldConfigs.size(); i++) {
                        SobotCusFieldConfig SobotCusFieldConfig1 = sobotCusFieldConfigs.get(i);
                        if (SobotCusFieldConfig1 != null) {
                            if (sobotCusFieldConfigs.get(i).getCusFieldDataInfoList() != null) {
                                SobotCusFieldConfig1.setCusFieldDataInfoList(sobotCusFieldConfigs.get(i).getCusFieldDataInfoList());
                            }
                            // Configs are keyed by fieldId, so a later entry with the same id
                            // replaces an earlier one.
                            allCusFields.put(SobotCusFieldConfig1.getFieldId(), SobotCusFieldConfig1);
                        }
                    }
                }

                requestDate();
            }

            @Override
            public void onFailure(Exception e, String s) {
                requestDate();
            }
        });
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);

        if (args != null) {
            campaignId = args.getString("campaignId");
            recordId = args.getString("recordId");
            dialCount = args.getInt("dialCount");
            taskFromType = args.getInt("taskFromType");
        }
    }

    /**
     * Switches to another record and reloads it. The configs in allCusFields are reused and not
     * requested again.
     */
    public void refreshDate(String campaignId, String recordId) {
        this.campaignId = campaignId;
        this.recordId = recordId;
        requestDate();
    }

    @Override
    public void onClick(View v) {
        // Enters edit mode and tells the listener. If the record has not loaded yet, showView
        // returns early and edit mode is not set.
        if (v == ll_normal_s) {

            showView(true);
            if (statusListener != null) {
                statusListener.editStatus();
            }
        } else if (v == btn_cancel) {
            // Tells the listener first and then redraws read-only from cusFieldConfigList. Values
            // typed since the last save are not stored there, so they are dropped.
            if (statusListener != null) {
                statusListener.normalStatus();
            }
            showView(false);
        } else if (v == btn_save) {

            if (isEdit) {
                // Accepts a save only if more than 1000 ms have passed since the last accepted
                // one. With clicks at 0, 600 and 1200 ms, the 600 ms click is ignored and the 1200
                // ms click saves, since 1200 − 0 > 1000.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    save();
                }
            }
        }

    }


    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private void save() {
        // Must run before checkCusFieldRequired, because it copies the values from the views into
        // the configs that the check reads.
        String list = setCustomerFieldValue();
        // Nothing is sent when there are no field configs.
        if (cusFieldConfigList != null && cusFieldConfigList.size() > 0) {
            if (!checkCusFieldRequired()) {
                return;
            }
            zhiChiApi.editTaskDetail(getSobotActivity(), campaignId, recordId, list, new SobotResultCallBack() {
                @Override
                public void onSuccess(Object o) {
                    showView(false);
                    // Set before requestDate so that the reload passes the saved contact name and
                    // numbers to the listener.
                    refreshList = true;
                    requestDate();
                    if (statusListener != null) {
                        statusListener.normalStatus();
                    }
                    // The all-task list is always refreshed. taskFromType 1 then chooses by
                    // dialCount, 2 refreshes the unexecuted list and 3 the executed list.
                    SobotLiveEventBus.get("sobot_action_refresh_all_task").post(true);
                    if (taskFromType == 1) {
                        if (dialCount > 0) {
                            SobotLiveEventBus.get("sobot_action_refresh_executed_task").post(true);
                        } else {
                            SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task").post(true);
                        }
                    } else if (taskFromType == 2) {
                        SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task").post(true);
                    } else if (taskFromType == 3) {
                        SobotLiveEventBus.get("sobot_action_refresh_executed_task").post(true);
                    }

                }

                @Override
                public void onFailure(Exception e, String s) {
                    // Shows the server message only when one is given and the fragment is still
                    // attached to an activity.
                    if (!TextUtils.isEmpty(s)) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });
        }
    }

    /**
     * Returns a JSON array of the open, non-deleted fields. It also writes each field's displayed
     * text into its config as fieldValue. Each field's view is found by fieldId tag inside
     * ll_work_order_user_cusfield; when no view is found, value stays empty and fieldValue keeps
     * its previous content.
     */
    private String setCustomerFieldValue() {

        JSONArray array = new JSONArray();
        if (cusFieldConfigList != null && cusFieldConfigList.size() != 0) {
            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                if (cusFieldConfigList.get(i).getOpenFlag() == 1 && !cusFieldConfigList.get(i).isFieldDelete()) {
                    String value = "";
                    View view = ll_work_order_user_cusfield.findViewWithTag(cusFieldConfigList.get(i).getFieldId());
                    if (view != null) {
                        // Types 1 to 5 are text, date and number inputs, so for these the value
                        // sent is the text shown.
                        if (cusFieldConfigList.get(i).getFieldType() == 1) {
                            //单行文本
                            EditText call_customer_field_text_single = (EditText) view.findViewById(R.id.call_customer_field_text_single);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_field_text_single.getText().toString());
                            value = call_customer_field_text_single.getText().toString();
                        } else if (cusFieldConfigList.get(i).getFieldType() == 2) {
                            //多行文本
                            EditText call_customer_field_text_more_content = (EditText) view.findViewById(R.id.call_customer_field_text_more_content);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_field_text_more_content.getText().toString());
                            value = call_customer_field_text_more_content.getText().toString();
                        } else if (cusFieldConfigList.get(i).getFieldType() == 3) {
                            //日期类型
                            TextView call_customer_date_text_click = (TextView) view.findViewById(R.id.call_customer_date_text_click);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_date_text_click.getText().toString());
                            value = call_customer_date_text_click.getText().toString();
                        } else if (cusFieldConfigList.get(i).getFieldType() == 4) {
                            //日期类型
                            TextView call_customer_date_text_click = (TextView) view.findViewById(R.id.call_customer_date_text_click);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_date_text_click.getText().toString());
                            value = call_customer_date_text_click.getText().toString();
                        } else if (cusFieldConfigList.get(i).getFieldType() == 5) {
                            //数字类型
                            EditText call_customer_field_text_number = (EditText) view.findViewById(R.id.call_customer_field_text_number);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_field_text_number.getText().toString());
                            value = call_customer_field_text_number.getText().toString();
                        } else if (cusFieldConfigList.get(i).getFieldType() == 6) {
                            // For types 6 and 8 the display text becomes fieldValue, and the
                            // option stored in the view's tag gives the dataId that is sent.
                            // Without such a tag, an empty value is sent.
                            TextView call_customer_date_text_click = (TextView) view.findViewById(R.id.call_customer_date_text_click);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_date_text_click.getText().toString());

                            if (call_customer_date_text_click.getTag() != null && call_customer_date_text_click.getTag() instanceof SobotCusFieldDataInfoList) {
                                SobotCusFieldDataInfoList selectItem = (SobotCusFieldDataInfoList) call_customer_date_text_click.getTag();

                                value = selectItem.getDataId();

                            }
                        } else if (cusFieldConfigList.get(i).getFieldType() == 7) {
                            //多选
                            TextView call_customer_date_text_click = (TextView) view.findViewById(R.id.call_customer_date_text_click);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_date_text_click.getText().toString());

                            // For type 7 the selected options in the tag are joined by dataId with
                            // commas; options with ids x and y give "x,y".
                            if (call_customer_date_text_click.getTag() != null && call_customer_date_text_click.getTag() instanceof List) {
                                List<SobotCusFieldDataInfoList> infoList = (List<SobotCusFieldDataInfoList>) call_customer_date_text_click.getTag();

                                StringBuffer stringBuffer = new StringBuffer();
                                if (infoList != null && infoList.size() > 0) {
                                    for (int j = 0; j < infoList.size(); j++) {
                                        if (stringBuffer.length() > 0) {
                                            stringBuffer.append(",");
                                        }
                                        stringBuffer.append(infoList.get(j).getDataId());

                                    }
                                }
                                value = stringBuffer.toString();
                            }
                        } else if (cusFieldConfigList.get(i).getFieldType() == 8) {
                            //下拉选项
                            TextView call_customer_date_text_click = (TextView) view.findViewById(R.id.call_customer_date_text_click);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_date_text_click.getText().toString());

                            if (call_customer_date_text_click.getTag() != null && call_customer_date_text_click.getTag() instanceof SobotCusFieldDataInfoList) {
                                SobotCusFieldDataInfoList selectItem = (SobotCusFieldDataInfoList) call_customer_date_text_click.getTag();

                                value = selectItem.getDataId();

                            }
                        } else if (cusFieldConfigList.get(i).getFieldType() == 9) {
                            //多选
                            TextView call_customer_date_text_click = (TextView) view.findViewById(R.id.call_customer_date_text_click);
                            cusFieldConfigList.get(i).setFieldValue(call_customer_date_text_click.getText().toString());

                            // Type 9 joins the options by dataValue instead of dataId, which
                            // matches how requestDate checks type 9 values.
                            if (call_customer_date_text_click.getTag() != null && call_customer_date_text_click.getTag() instanceof List) {
                                List<SobotCusFieldDataInfoList> infoList = (List<SobotCusFieldDataInfoList>) call_customer_date_text_click.getTag();

                                StringBuffer stringBuffer = new StringBuffer();
                                if (infoList != null && infoList.size() > 0) {
                                    for (int j = 0; j < infoList.size(); j++) {
                                        if (stringBuffer.length() > 0) {
                                            stringBuffer.append(",");
                                        }
                                        stringBuffer.append(infoList.get(j).getDataValue());

                                    }
                                }
                                value = stringBuffer.toString();
                            }
                        }

                    }
                    CallTemplateFieldEntity entity = new CallTemplateFieldEntity();
                    entity.setTemplateFieldId(cusFieldConfigList.get(i).getTemplateFieldId());
                    entity.setFieldValue(value);
                    entity.setFieldType(cusFieldConfigList.get(i).getFieldType());
                    entity.setFieldName(cusFieldConfigList.get(i).getFieldName());

                    // The contactCode and callingListId fields are left out of the array.
                    if (!cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") && !cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId")) {

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("templateFieldId", cusFieldConfigList.get(i).getTemplateFieldId());
                            jsonObject.put("fieldName", cusFieldConfigList.get(i).getFieldName());
                            jsonObject.put("fieldType", cusFieldConfigList.get(i).getFieldType());
                            // An empty value is put as null, and org.json then omits fieldValue
                            // from that object.
                            jsonObject.put("fieldValue", SobotStringUtils.isEmpty(value) ? null : value);
                            array.put(jsonObject);
                        } catch (JSONException e) {
                            // A JSONException is rethrown unchecked, so it propagates out of save.
                            throw new RuntimeException(e);
                        }

                    }

                }
            }

        }
        return array.toString();
    }

    //必填字段验证
    private boolean checkCusFieldRequired() {

        // Stops at the first open, required field with an empty fieldValue and shows its name in
        // the formatted toast. For option fields this checks the display text, not the selected
        // ids.
        boolean flag = true;
        if (cusFieldConfigList != null && cusFieldConfigList.size() > 0) {
            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                SobotCusFieldConfig fieldConfig = cusFieldConfigList.get(i);
                if (1 == fieldConfig.getOpenFlag() && 1 == fieldConfig.getFillFlag() && TextUtils.isEmpty(fieldConfig.getFieldValue())) {

                    String s = getString("sobot_no_empty");
                    SobotToastUtil.showToast(getSobotActivity(), String.format(s, fieldConfig.getFieldName()));
                    flag = false;
                    break;
                }
            }
        }

        return flag;
    }

    private void showView(boolean isEdit) {
        // Does nothing until a record has loaded; isEdit is not changed in that case.
        if (cusFieldConfigList == null) {
            return;
        }
        this.isEdit = isEdit;
        if (isEdit) {
            // If any field or option value was marked deleted in requestDate, the edit form is
            // drawn only after the user clicks in the notice dialog. isEdit is already true while
            // the dialog is showing.
            boolean isDelete = false;


            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                if (cusFieldConfigList.get(i).isFieldDelete() || cusFieldConfigList.get(i).isFieldValueDelete()) {
                    isDelete = true;
                }
            }
            if (isDelete) {
                CallCommonDialog tipDialog = new CallCommonDialog(getString("call_cus_field_deleted_edit_hide"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        for (int i = 0; i < cusFieldConfigList.size(); i++) {

                            // Hides the contactCode, callingListId and guishudi_android fields
                            // while editing by setting openFlag to 0. This also keeps them out of
                            // the saved JSON.
                            if (cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") || cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId") || cusFieldConfigList.get(i).getTemplateFieldId().equals("guishudi_android")) {
                                cusFieldConfigList.get(i).setOpenFlag(0);
                            }
                        }


                        //隐藏“归属地”“
                        if (dataFields != null && dataFields.size() > 0) {
                            // Builds the edit form only when the record had data fields.
                            CustomFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), cusFieldConfigList, ll_work_order_user_cusfield);
                        }

                        // The call detail panel and its divider are hidden while editing, and the
                        // save and cancel controls appear only with the edit permission.
                        ll_call_detail.setVisibility(View.GONE);
                        ll_show_line.setVisibility(View.GONE);
                        if (CallPermissionManager.isHasPermission("cccv6-whrw-rwxxbj")) {
                            ll_edit_s.setVisibility(View.VISIBLE);
                        }
                        ll_normal_s.setVisibility(View.GONE);

                    }
                });
                tipDialog.setCancelable(true);
                tipDialog.show(getChildFragmentManager(), "tipDialog");
            } else {

                // Same steps as the dialog branch above, run at once when nothing was deleted.
                for (int i = 0; i < cusFieldConfigList.size(); i++) {
                    if (cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") || cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId") || cusFieldConfigList.get(i).getTemplateFieldId().equals("guishudi_android")) {
                        cusFieldConfigList.get(i).setOpenFlag(0);
                    }
                }


                //隐藏“归属地”“
                if (dataFields != null && dataFields.size() > 0) {
                    CustomFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), cusFieldConfigList, ll_work_order_user_cusfield);
                }

                ll_call_detail.setVisibility(View.GONE);
                ll_show_line.setVisibility(View.GONE);
                if (CallPermissionManager.isHasPermission("cccv6-whrw-rwxxbj")) {
                    ll_edit_s.setVisibility(View.VISIBLE);
                }
                ll_normal_s.setVisibility(View.GONE);
            }
        } else {


            // Reopens the three fields hidden for editing so the read-only view shows them again.
            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                if (cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") || cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId") || cusFieldConfigList.get(i).getTemplateFieldId().equals("guishudi_android")) {
                    cusFieldConfigList.get(i).setOpenFlag(1);
                }
            }
            ll_edit_s.setVisibility(View.GONE);
            if (CallPermissionManager.isHasPermission("cccv6-whrw-rwxxbj")) {
                ll_normal_s.setVisibility(View.VISIBLE);
            }


            if (dataFields != null && dataFields.size() > 0) {
                CustomFieldsUtils.showCusFieldsNew(getSobotActivity(), cusFieldConfigList, ll_work_order_user_cusfield);
            }

            // The call detail panel is shown only when the record had dialCount or answerCount
            // execute fields.
            if (cusFieldExecuteList != null && cusFieldExecuteList.size() > 0) {
                ll_call_detail.setVisibility(View.VISIBLE);
                ll_show_line.setVisibility(View.VISIBLE);
                CustomFieldsUtils.showCusFieldsNew(getSobotActivity(), cusFieldExecuteList, ll_call_detail);
            } else {
                ll_call_detail.setVisibility(View.GONE);
                ll_show_line.setVisibility(View.GONE);
            }

        }
    }
}
