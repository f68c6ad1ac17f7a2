/*
 * Shows one outbound-call task contact and lets the user edit its template fields. zhiChiApi
 * fetches the record by campaignId and recordId, which come from the arguments bundle or
 * refreshDate. The record's data fields become cusFieldConfigList, and its dialCount and
 * answerCount entries become cusFieldExecuteList. showView renders these either read-only or as
 * inputs, according to isEdit. save reads the inputs back into cusFieldConfigList, checks required
 * fields, submits them as a JSON array, then refetches and posts list-refresh events chosen by
 * taskFromType and dialCount. statusListener is told of each switch between edit and normal mode,
 * and after a save it receives the contact's updated name and numbers.
 */
package com.sobot.telemarketing.fargment;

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
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.listener.SobotTMTaskStatusListener;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotTMTaskDetailFragment extends SobotTMBaseFragment implements View.OnClickListener {
    private View mRootView;
    private LinearLayout ll_work_order_user_cusfield, ll_call_detail, ll_edit_s, ll_normal_s;
    private TextView btn_cancel, btn_save;
    private String campaignId, recordId;
    private List<SobotCusFieldConfig> cusFieldConfigList;
    private List<SobotCusFieldConfig> cusFieldExecuteList;
    private List<CallTemplateFieldEntity> dataFields;
    private SobotTMTaskStatusListener statusListener;
    /**
     * Mode the fields are shown in. showView sets it, and each fetch result is re-rendered in this
     * mode.
     */
    private boolean isEdit;
    private View ll_show_line;
    /**
     * Set true only by a successful save, so the next fetch result is passed to
     * statusListener.refreshList once and then cleared.
     */
    private boolean refreshList = false;
    /**
     * Read from arguments. After a save from the all-task list (taskFromType 1), a value above 0
     * refreshes the executed list and 0 refreshes the unexecuted list.
     */
    private int dialCount;
    private int taskFromType;//任务类型，1:全部，2:未执行，3:已执行

    public void setStatusListener(SobotTMTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView looks up child views in mRootView, so the layout must be inflated before it
        // runs.
        mRootView = inflater.inflate(R.layout.tm_fragment_task_detail, container, false);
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
        // The same permission key gates the edit entry here and the edit and normal bars in
        // showView.
        if (CallPermissionManager.isHasPermission("scc-dxrw-rwxxbj")) {
            ll_normal_s.setVisibility(View.VISIBLE);
        } else {
            ll_normal_s.setVisibility(View.GONE);
        }
        // Fetching here only works if setArguments already supplied both ids; otherwise
        // requestDate returns and the fragment stays empty until refreshDate is called.
        requestDate();
    }

    private void requestDate() {
        // Returns silently, leaving the views as they are, when either id is empty or no API
        // client is present.
        if (TextUtils.isEmpty(campaignId) || TextUtils.isEmpty(recordId) || zhiChiApi == null) {
            return;
        }
        zhiChiApi.taskDetail(getSobotActivity(), campaignId, recordId, new SobotResultCallBack<CallTaskContactModel>() {
            @Override
            public void onSuccess(CallTaskContactModel callTaskContactModel) {
                if (callTaskContactModel != null) {
                    dataFields = callTaskContactModel.getDataFields();
                    //拼接归属地省市，缺省为--
                    String accountAddress = "--";
                    // Province "A" and city "B" give "A-B"; only "A" gives "A--"; only "B" gives
                    // "--B"; neither leaves the default "--".
                    if (!SobotStringUtils.isEmpty(callTaskContactModel.getAreaProvince()) && !SobotStringUtils.isEmpty(callTaskContactModel.getAreaCity())) {
                        accountAddress = callTaskContactModel.getAreaProvince() + "-" + callTaskContactModel.getAreaCity();
                    } else if (!SobotStringUtils.isEmpty(callTaskContactModel.getAreaProvince())) {
                        accountAddress = callTaskContactModel.getAreaProvince() + "--";
                    } else if (!SobotStringUtils.isEmpty(callTaskContactModel.getAreaCity())) {
                        accountAddress = "--" + callTaskContactModel.getAreaCity();
                    }
                    // The joined address is handed to the config builder with the
                    // "all_task_phone_area" label, together with the data fields.
                    cusFieldConfigList = SobotTMCusFieldsUtils.templateCheageCofig(dataFields, getString("all_task_phone_area"), accountAddress);
                    List<CallTemplateFieldEntity> executeFields = callTaskContactModel.getExecuteFields();
                    List<CallTemplateFieldEntity> countFields = new ArrayList<>();
                    if (executeFields != null && executeFields.size() > 0) {
                        for (int i = 0; i < executeFields.size(); i++) {
                            // Only entries whose template field id is dialCount or answerCount are
                            // kept, in the server's order, for the call-detail section.
                            if (executeFields.get(i).getTemplateFieldId().equals("dialCount")) {
                                countFields.add(executeFields.get(i));
                            }
                            if (executeFields.get(i).getTemplateFieldId().equals("answerCount")) {
                                countFields.add(executeFields.get(i));
                            }
                        }
                    }
                    // cusFieldExecuteList is replaced only when at least one count field was
                    // found.
                    if (countFields.size() > 0) {
                        cusFieldExecuteList = SobotTMCusFieldsUtils.templateCheageCofig(countFields);
                    }
                    if (refreshList) {
                        // Forwards the saved contact's name, screen number and phone number so the
                        // list row matches what was just stored.
                        statusListener.refreshList(callTaskContactModel.getContactName(), callTaskContactModel.getScreenNumber(), callTaskContactModel.getPhoneNumber());
                        refreshList = false;
                    }
                }
                // A Handler made with no argument uses the current thread's looper, so showView
                // runs in a later message with whatever isEdit holds then. It is posted even for a
                // null model, but showView returns while cusFieldConfigList is still null.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showView(isEdit);
                    }
                });
            }

            // Fetch failures are ignored and the previous content stays on screen.
            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        if (bundle != null) {
            campaignId = bundle.getString("campaignId");
            recordId = bundle.getString("recordId");
            dialCount = bundle.getInt("dialCount");
            taskFromType = bundle.getInt("taskFromType");
        }
    }

    /**
     * Swaps to another record and refetches it. The result is rendered in the current isEdit mode.
     */
    public void refreshDate(String campaignId, String recordId) {
        this.campaignId = campaignId;
        this.recordId = recordId;
        requestDate();
    }

    @Override
    public void onClick(View v) {
        // Entering edit switches the UI before notifying the listener. Cancel notifies first, then
        // re-renders read-only from cusFieldConfigList.
        if (v == ll_normal_s) {
            showView(true);
            if (statusListener != null) {
                statusListener.editStatus();
            }
        } else if (v == btn_cancel) {
            if (statusListener != null) {
                statusListener.normalStatus();
            }
            showView(false);
        } else if (v == btn_save) {
            save();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only stores the flag; it takes effect at the next showView, for example when a fetch
     * completes.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * setCustomerFieldValue must run first because it copies each input into its config's
     * fieldValue, which checkCusFieldRequired then reads.
     */
    private void save() {
        // 保存自定义字段信息及其它信息
        String customerFieldsValue = setCustomerFieldValue();

        // With no configs there is nothing to validate or submit.
        if (cusFieldConfigList == null || cusFieldConfigList.size() <= 0) {
            return;
        }

        // 检查自定义字段必填项
        if (!checkCusFieldRequired()) {
            return;
        }

        // On success the fragment leaves edit mode, arms refreshList, refetches the record and
        // notifies the listener before broadcasting.
        zhiChiApi.editTaskDetail(getSobotActivity(), campaignId, recordId, customerFieldsValue, new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                showView(false);
                refreshList = true;
                requestDate();
                if (statusListener != null) {
                    statusListener.normalStatus();
                }

                //全部需要刷新
                SobotLiveEventBus.get("sobot_action_tm_refresh_all_task").post(true);
                if (taskFromType == 1) {
                    if (dialCount > 0) {
                        SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task").post(true);
                    } else {
                        SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task").post(true);
                    }
                } else if (taskFromType == 2) {
                    SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task").post(true);
                } else if (taskFromType == 3) {
                    SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task").post(true);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                // A toast appears only when the server gave a message and the fragment is still
                // attached.
                if (!TextUtils.isEmpty(des) && getActivity() != null) {
                    Toast.makeText(getActivity(), des, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 保存/提交时，设置自定义字段的值
     */
    private String setCustomerFieldValue() {

        // Returns "[]" when there are no configs.
        JSONArray customerArray = new JSONArray();
        if (cusFieldConfigList == null || cusFieldConfigList.size() == 0) {
            return customerArray.toString();
        }
        for (int i = 0; i < cusFieldConfigList.size(); i++) {
            SobotCusFieldConfig config = cusFieldConfigList.get(i);
            // Fields with openFlag other than 1 are left out. In edit mode showView has set
            // contactCode, callingListId and guishudi_android to 0, so they are skipped here.
            if (config.getOpenFlag() != 1) {
                continue;
            }
            // 设置自定义字段的值
            String fieldIdTag = config.getFieldId();
            // Each input row is found by a view tag equal to its fieldId. If no row is found,
            // cusText stays "" and that empty value is still sent.
            View findView = ll_work_order_user_cusfield.findViewWithTag(fieldIdTag);

            String cusText = "";
            if (findView != null) {
                // Types 1, 2 and 5 read an EditText, and types 3 and 4 read the clickable text.
                // Types 6 to 9 keep the shown text as fieldText and send the text view's tag as
                // the value, which is "" when no tag is set.
                if (cusFieldConfigList.get(i).getFieldType() == 1) {
                    EditText editText = (EditText) findView.findViewById(R.id.call_customer_field_text_single);
                    cusFieldConfigList.get(i).setFieldValue(editText.getText().toString());
                    cusText = editText.getText().toString();
                } else if (cusFieldConfigList.get(i).getFieldType() == 2) {
                    EditText editText_more = (EditText) findView.findViewById(R.id.call_customer_field_text_more_content);
                    cusFieldConfigList.get(i).setFieldValue(editText_more.getText().toString());
                    cusText = editText_more.getText().toString();
                } else if (cusFieldConfigList.get(i).getFieldType() == 3) {
                    TextView textView = (TextView) findView.findViewById(R.id.call_customer_date_text_click);
                    cusFieldConfigList.get(i).setFieldValue(textView.getText().toString());
                    cusText = textView.getText().toString();
                } else if (cusFieldConfigList.get(i).getFieldType() == 4) {
                    TextView textView = (TextView) findView.findViewById(R.id.call_customer_date_text_click);
                    cusFieldConfigList.get(i).setFieldValue(textView.getText().toString());
                    cusText = textView.getText().toString();
                } else if (cusFieldConfigList.get(i).getFieldType() == 5) {
                    EditText editext_number = (EditText) findView.findViewById(R.id.call_customer_field_text_number);
                    cusFieldConfigList.get(i).setFieldValue(editext_number.getText().toString());
                    cusText = editext_number.getText().toString();
                } else if (cusFieldConfigList.get(i).getFieldType() == 6) {
                    TextView textView = (TextView) findView.findViewById(R.id.call_customer_date_text_click);
                    cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                    if (textView.getTag() != null) {
                        cusText = (String) textView.getTag();
                    }
                    cusFieldConfigList.get(i).setFieldValue(cusText);
                } else if (cusFieldConfigList.get(i).getFieldType() == 7) {
                    TextView textView = (TextView) findView.findViewById(R.id.call_customer_date_text_click);
                    cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                    if (textView.getTag() != null) {
                        cusText = (String) textView.getTag();
                    }
                    cusFieldConfigList.get(i).setFieldValue(cusText);
                } else if (cusFieldConfigList.get(i).getFieldType() == 8) {
                    TextView textView = (TextView) findView.findViewById(R.id.call_customer_date_text_click);
                    cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                    if (textView.getTag() != null) {
                        cusText = (String) textView.getTag();
                    }
                    cusFieldConfigList.get(i).setFieldValue(cusText);
                } else if (cusFieldConfigList.get(i).getFieldType() == 9) {
                    TextView textView = (TextView) findView.findViewById(R.id.call_customer_date_text_click);
                    cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                    if (textView.getTag() != null) {
                        cusText = (String) textView.getTag();
                    }
                    cusFieldConfigList.get(i).setFieldValue(cusText);
                }
            }

            CallTemplateFieldEntity fieldEntity = new CallTemplateFieldEntity();
            fieldEntity.setTemplateFieldId(cusFieldConfigList.get(i).getTemplateFieldId());
            fieldEntity.setFieldValue(cusText);
            fieldEntity.setFieldType(cusFieldConfigList.get(i).getFieldType());
            fieldEntity.setFieldName(cusFieldConfigList.get(i).getFieldName());
            // 特殊字段不传给服务器
            if (cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") || cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId")) {
                continue;
            }
            try {
                // Each entry carries templateFieldId, fieldName, fieldType and fieldValue.
                JSONObject json = new JSONObject();
                json.put("templateFieldId", cusFieldConfigList.get(i).getTemplateFieldId());
                json.put("fieldName", cusFieldConfigList.get(i).getFieldName());
                json.put("fieldType", cusFieldConfigList.get(i).getFieldType());
                json.put("fieldValue", cusText);
                customerArray.put(json);
            } catch (JSONException e) {
                // JSONException is a checked exception, so it is rethrown unchecked, which aborts
                // the save.
                throw new RuntimeException(e);
            }
        }

        return customerArray.toString();
    }

    /**
     * Returns true when there are no configs. Otherwise it stops at the first open, required field
     * whose fieldValue is empty, shows the "sobot_no_empty" text with that field's name formatted
     * in, and returns false.
     */
    private boolean checkCusFieldRequired() {
        if (cusFieldConfigList != null && cusFieldConfigList.size() > 0) {
            for (int j = 0; j < cusFieldConfigList.size(); j++) {
                SobotCusFieldConfig model = cusFieldConfigList.get(j);
                if ((1 == model.getOpenFlag()) && (1 == model.getFillFlag())) {
                    String fieldValue = model.getFieldValue();
                    if (TextUtils.isEmpty(fieldValue)) {
                        String noEmpty = getString("sobot_no_empty");
                        SobotToastUtil.showToast(getSobotActivity(), String.format(noEmpty, model.getFieldName()));
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Before the first successful fetch, the method returns without changing isEdit or any view.
     */
    private void showView(boolean edit) {
        if (cusFieldConfigList == null) {
            return;
        }
        isEdit = edit;
        if (edit) {
            //编辑时隐藏contactCode、callingListId和归属地字段
            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                // In edit mode contactCode, callingListId and guishudi_android are hidden by
                // setting openFlag to 0. This also keeps them out of the saved payload.
                if (cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") || cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId") || cusFieldConfigList.get(i).getTemplateFieldId().equals("guishudi_android")) {
                    cusFieldConfigList.get(i).setOpenFlag(0);
                }
            }

            // Inputs are rebuilt into the custom-field container only when the record has data
            // fields.
            if (dataFields != null && dataFields.size() > 0) {
                SobotTMCusFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), cusFieldConfigList, ll_work_order_user_cusfield);
            }

            ll_call_detail.setVisibility(View.GONE);
            ll_show_line.setVisibility(View.GONE);

            // Without the edit permission the edit bar stays hidden, while the normal bar is still
            // hidden.
            if (CallPermissionManager.isHasPermission("scc-dxrw-rwxxbj")) {
                ll_edit_s.setVisibility(View.VISIBLE);
            }
            ll_normal_s.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                if (cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") || cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId")|| cusFieldConfigList.get(i).getTemplateFieldId().equals("guishudi_android")) {
                    // Read-only mode sets openFlag back to 1 for the three special fields, so they
                    // show again.
                    cusFieldConfigList.get(i).setOpenFlag(1);
                }
            }
            ll_edit_s.setVisibility(View.GONE);
            if (CallPermissionManager.isHasPermission("scc-dxrw-rwxxbj")) {
                ll_normal_s.setVisibility(View.VISIBLE);
            }

            if (dataFields != null && dataFields.size() > 0) {
                SobotTMCusFieldsUtils.showCusFields(getSobotActivity(), cusFieldConfigList, ll_work_order_user_cusfield);
            }
            // The call-detail section and its divider appear only when dialCount or answerCount
            // fields were found.
            if (cusFieldExecuteList != null && cusFieldExecuteList.size() > 0) {
                ll_call_detail.setVisibility(View.VISIBLE);
                ll_show_line.setVisibility(View.VISIBLE);
                SobotTMCusFieldsUtils.showCusFields(getSobotActivity(), cusFieldExecuteList, ll_call_detail);
            } else {
                ll_call_detail.setVisibility(View.GONE);
                ll_show_line.setVisibility(View.GONE);
            }
        }
    }
}
