/*
 * Loads a call task's wrap-up fields and shows them either read-only or as editable custom-field
 * inputs, then saves edits back to the server. Loading is a chain: initView calls requestCusField,
 * which fills allCusFields with the current field definitions keyed by fieldId and then, on
 * success or failure, calls initDate. initDate fetches the task summary for campaignId and
 * recordId, merges each template field with its current definition, marks deleted fields and
 * values, and calls showView to render. Saving reads values back from the rendered inputs by tag,
 * checks required fields, posts JSON and reloads through initDate. The ids must be set through
 * setArguments or refreshDate before initDate will send any request.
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
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves the read-only bar, the cancel button and the save button, telling them apart
 * by comparing the clicked view against each field.
 */
public class CallTaskSummaryFragment extends SobotBaseFragment implements View.OnClickListener {
    private int type;
    private View mRootView;
    private LinearLayout ll_task_summary_cusfield;
    private LinearLayout ll_edit_s;
    private LinearLayout ll_normal_s;
    private TextView btn_cancel;
    private TextView btn_save;
    /**
     * True when the loaded summary has no wrap-up agent; showView then skips the deleted-field
     * dialog, hides cancel and widens the save button margins.
     */
    private boolean isFrist;
    /**
     * Current display mode, also written by showView; a save click does nothing unless this is
     * true.
     */
    private boolean isEdit;
    private String campaignId;
    private String recordId;
    private CallTaskStatusListener statusListener;
    /**
     * Time of the last save click that was accepted, used for a 1000 ms debounce.
     */
    private long lastClickTime = 0;
    /**
     * Raw wrap-up fields from the last summary load; showView renders nothing into the container
     * when this is null or empty.
     */
    private List<CallTemplateFieldEntity> dataFields;
    /**
     * Configs built from dataFields with fill flags, options and delete marks merged in;
     * setCustomerFieldValue writes the read values into them and checkCusFieldRequired reads them
     * back.
     */
    private List<SobotCusFieldConfig> cusFieldConfigList;
    /**
     * Current field definitions keyed by fieldId, rebuilt on each requestCusField; a missing key
     * means the field no longer has a definition.
     */
    private Map<String, SobotCusFieldConfig> allCusFields;

    /**
     * The listener is told editStatus or normalStatus on mode changes; every call site checks it
     * for null, so it may stay unset.
     */
    public void setStatusListener(CallTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(R.layout.fragment_call_task_summary, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        ll_task_summary_cusfield = mRootView.findViewById(R.id.ll_task_summary_cusfield);
        ll_edit_s = mRootView.findViewById(R.id.ll_edit_s);
        ll_normal_s = mRootView.findViewById(R.id.ll_normal_s);
        ll_normal_s.setOnClickListener(this);
        btn_cancel = mRootView.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_save = mRootView.findViewById(R.id.btn_save);
        btn_save.setOnClickListener(this);
        // Only the edit bar is decided here; the read-only bar's visibility is set later in
        // showView.
        if (CallPermissionManager.isHasPermission("cccv6-whrw-rwzjbj")) {
            ll_edit_s.setVisibility(View.VISIBLE);
        } else {
            ll_edit_s.setVisibility(View.GONE);
        }
        // Starts the load chain; initDate runs only from this request's callbacks.
        requestCusField();
    }

    private void initDate() {
        // Without both ids no request is made and nothing is rendered.
        if (TextUtils.isEmpty(campaignId) || TextUtils.isEmpty(recordId)) {
            return;
        }
        zhiChiApi.taskSummary(getSobotActivity(), campaignId, recordId, new SobotResultCallBack<CallTaskContactModel>() {
            @Override
            public void onSuccess(CallTaskContactModel callTaskContactModel) {
                if (callTaskContactModel != null) {
                    dataFields = callTaskContactModel.getWrapUpFields();
                    // An empty wrap-up agent opens the form straight in edit mode as a first fill;
                    // otherwise it opens read-only.
                    if (TextUtils.isEmpty(callTaskContactModel.getWrapUpAgent())) {
                        isEdit = true;
                        isFrist = true;
                    } else {
                        isEdit = false;
                        isFrist = false;
                    }
                    cusFieldConfigList = CustomFieldsUtils.templateCheageCofig(dataFields);

                    // First pass: copy the fill flag and options from the current definition, or
                    // mark the field deleted when allCusFields has no entry. After a failed
                    // definition request the map is empty, so every field is marked here.
                    for (int i = 0; i < cusFieldConfigList.size(); i++) {
                        SobotCusFieldConfig temp = allCusFields.get(cusFieldConfigList.get(i).getFieldId());
                        if (temp != null) {
                            SobotLogUtils.d("===11===" + temp.getFieldName() + "==getOpenFlag==" + temp.getOpenFlag());
                            cusFieldConfigList.get(i).setFillFlag(temp.getFillFlag());
                            cusFieldConfigList.get(i).setCusFieldDataInfoList(temp.getCusFieldDataInfoList());
                        } else {
                            cusFieldConfigList.get(i).setFieldDelete(true);
                        }
                    }


                    // Second pass recomputes deletion for every field except the ids compared
                    // below, which keep the first pass mark. A field counts as deleted if its
                    // definition is missing (unless templateFieldId equals fieldId) or if the
                    // definition has openFlag 0.
                    for (int i = 0; i < cusFieldConfigList.size(); i++) {
                        SobotCusFieldConfig temp = cusFieldConfigList.get(i);
                        if (temp != null && SobotStringUtils.isNoEmpty(temp.getFieldId()) && !temp.getFieldId().equals("compellation") && !temp.getFieldId().equals("number") && !temp.getTemplateFieldId().equals("contactCode")
                                && !temp.getTemplateFieldId().equals("callingListId") && !temp.getTemplateFieldId().equals("guishudi_android")) {
                            boolean isDelete = true;
                            SobotCusFieldConfig newConfig = allCusFields.get(temp.getFieldId());
                            if (newConfig != null) {
                                SobotLogUtils.d("===22===" + newConfig.getFieldName() + "==getOpenFlag==" + newConfig.getOpenFlag());
                                isDelete = false;
                                if (newConfig.getOpenFlag() == 0) {
                                    isDelete = true;
                                }
                                cusFieldConfigList.get(i).setFillFlag(newConfig.getFillFlag());
                                // For types 6 to 9 the options are replaced with the current ones,
                                // and each comma-separated stored value is looked up in them. Type
                                // 9 matches on dataValue, the others on dataId. Example: value
                                // "a,b" with option dataIds {a, c} leaves "b" unmatched, so
                                // fieldValueDelete becomes true.
                                if (temp.getFieldType() == 6 || temp.getFieldType() == 7 || temp.getFieldType() == 8 || temp.getFieldType() == 9) {
                                    cusFieldConfigList.get(i).setCusFieldDataInfoList(newConfig.getCusFieldDataInfoList());
                                    if (SobotStringUtils.isNoEmpty(temp.getFieldValue())) {
                                        String[] valus = temp.getFieldValue().split(",");
                                        for (int j = 0; j < valus.length; j++) {
                                            boolean isValueDelete = true;
                                            // With a null option list no value is checked, so
                                            // nothing is flagged; this loop only ever sets
                                            // fieldValueDelete to true, never back to false.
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
                                                if (isValueDelete) {
                                                    cusFieldConfigList.get(i).setFieldValueDelete(isValueDelete);
                                                }
                                            }
                                        }
                                    }

                                }
                            }else {
                                // With no current definition, the field is kept only when its
                                // templateFieldId equals its fieldId.
                                if (temp.getTemplateFieldId().equals(temp.getFieldId())) {
                                    isDelete = false;
                                }
                            }
                            cusFieldConfigList.get(i).setFieldDelete(isDelete);
                        }
                    }
                    // Renders in the mode chosen from the wrap-up agent above.
                    showView(isEdit);
                }
            }

            // On failure the previous state and views stay as they were.
            @Override
            public void onFailure(Exception e, String msg) {

            }
        });
    }

    private void requestCusField() {
        // A fresh map on each call, so refresh sees size 0 again whenever the last response was
        // empty or failed.
        allCusFields = new HashMap<>();
        zhiChiApi.getCusFieldInfoList(getContext(), 3, new SobotResultCallBack<List<SobotCusFieldConfig>>() {
            @Override
            public void onSuccess(List<SobotCusFieldConfig> cusFieldConfigs) {
                if (cusFieldConfigs != null) {
                    for (int i = 0; i < cusFieldConfigs.size(); i++) {
                        SobotCusFieldConfig cusFieldConfig = cusFieldConfigs.get(i);
                        if (cusFieldConfig != null) {
                            SobotLogUtils.d("===33===" + cusFieldConfig.getFieldName() + "==getOpenFlag==" + cusFieldConfig.getOpenFlag());
                            if (cusFieldConfigs.get(i).getCusFieldDataInfoList() != null) {
                                cusFieldConfig.setCusFieldDataInfoList(cusFieldConfigs.get(i).getCusFieldDataInfoList());
                            }
                            allCusFields.put(cusFieldConfig.getFieldId(), cusFieldConfig);
                        }
                    }
                }
                // The summary is loaded on both outcomes; after a failure every lookup in initDate
                // misses and fields are marked deleted.
                initDate();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                initDate();
            }
        });
    }

    /**
     * Besides storing the bundle, captures the task ids; getString yields null for absent keys,
     * which makes initDate return early.
     */
    public void setArguments(Bundle b) {
        super.setArguments(b);
        if (b != null) {
            campaignId = b.getString("campaignId");
            recordId = b.getString("recordId");
        }
    }

    /**
     * Posting through a Handler bound to the calling thread's looper runs the update on a later
     * pass of that looper, not inline. isFrist is cleared first; a successful initDate sets it
     * again from the wrap-up agent.
     */
    public void refreshDate(String cId, String rId) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                campaignId = cId;
                recordId = rId;
                isFrist = false;
                initDate();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The read-only bar switches to edit mode; cancel switches back without saving anything.
        if (v == ll_normal_s) {
            showView(true);
            if (statusListener != null) {
                statusListener.editStatus();
            }
        } else if (v == btn_cancel) {
            showView(false);
            if (statusListener != null) {
                statusListener.normalStatus();
            }
        } else if (v == btn_save) {
            if (!isEdit) {
                return;
            }
            // Example: two taps 600 ms apart call save once; a tap 1200 ms after the accepted one
            // calls it again.
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                save();
            }
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only changes the flag; the views are not re-rendered.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    /**
     * Does nothing when no configs are loaded.
     */
    private void save() {
        if (cusFieldConfigList == null || cusFieldConfigList.size() <= 0) {
            return;
        }
        // Values must be collected first, because the required check reads the fieldValue this
        // call writes into each config.
        String list = setCustomerFieldValue();
        if (!checkCusFieldRequired()) {
            return;
        }
        zhiChiApi.updateTaskSummary(getSobotActivity(), campaignId, recordId, list, new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // After a successful update the form returns to read-only, the listener is
                // notified, and the summary is reloaded so initDate re-derives isFrist and isEdit
                // from the server.
                isFrist = false;
                isEdit = false;
                if (statusListener != null) {
                    statusListener.normalStatus();
                }
                initDate();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // The server message is shown only while the fragment is attached to an activity.
                if (!TextUtils.isEmpty(msg) && getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Walks configs that are open (openFlag 1) and not deleted, finds each input in the container
     * by the tag equal to its fieldId, and reads a value according to fieldType. It writes the
     * value back to the config and returns a JSON array string; with no configs it returns an
     * empty array. A field with no matching view gets an empty value.
     */
    private String setCustomerFieldValue() {
        JSONArray array = new JSONArray();
        if (cusFieldConfigList == null || cusFieldConfigList.size() == 0) {
            return array.toString();
        }
        for (int i = 0; i < cusFieldConfigList.size(); i++) {
            if (cusFieldConfigList.get(i).getOpenFlag() == 1 && !cusFieldConfigList.get(i).isFieldDelete()) {
                String value = "";
                View view = ll_task_summary_cusfield.findViewWithTag(cusFieldConfigList.get(i).getFieldId());
                if (view != null) {
                    // Types 1 to 5 store the shown text directly as the value; types 3 and 4 read
                    // the same clickable text view.
                    if (cusFieldConfigList.get(i).getFieldType() == 1) {
                        EditText singleLine = view.findViewById(R.id.call_customer_field_text_single);
                        cusFieldConfigList.get(i).setFieldValue(singleLine.getText().toString());
                        value = singleLine.getText().toString();
                    } else if (cusFieldConfigList.get(i).getFieldType() == 2) {
                        EditText moreContent = view.findViewById(R.id.call_customer_field_text_more_content);
                        cusFieldConfigList.get(i).setFieldValue(moreContent.getText().toString());
                        value = moreContent.getText().toString();
                    } else if (cusFieldConfigList.get(i).getFieldType() == 3) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldValue(textClick.getText().toString());
                        value = textClick.getText().toString();

                    } else if (cusFieldConfigList.get(i).getFieldType() == 4) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldValue(textClick.getText().toString());
                        value = textClick.getText().toString();
                    } else if (cusFieldConfigList.get(i).getFieldType() == 5) {
                        EditText numberContent = view.findViewById(R.id.call_customer_field_text_number);
                        cusFieldConfigList.get(i).setFieldValue(numberContent.getText().toString());
                        value = numberContent.getText().toString();

                    } else if (cusFieldConfigList.get(i).getFieldType() == 6) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textClick.getText().toString());
                        if (textClick.getTag() != null) {
                            if (textClick.getTag() instanceof SobotCusFieldDataInfoList) {
                                SobotCusFieldDataInfoList selectItem = (SobotCusFieldDataInfoList) textClick.getTag();
                                value = selectItem.getDataId();
                            }
                        }
                        cusFieldConfigList.get(i).setFieldValue(value);

                    } else if (cusFieldConfigList.get(i).getFieldType() == 7) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textClick.getText().toString());
                        if (textClick.getTag() != null) {
                            if (textClick.getTag() instanceof List) {
                                List<SobotCusFieldDataInfoList> infoList = (List<SobotCusFieldDataInfoList>) textClick.getTag();
                                StringBuffer sb = new StringBuffer();
                                if (infoList != null && infoList.size() > 0) {
                                    for (int j = 0; j < infoList.size(); j++) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(infoList.get(j).getDataId());
                                    }
                                }
                                value = sb.toString();
                            }
                        }
                        cusFieldConfigList.get(i).setFieldValue(value);
                    } else if (cusFieldConfigList.get(i).getFieldType() == 8) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textClick.getText().toString());
                        if (textClick.getTag() != null) {
                            if (textClick.getTag() instanceof SobotCusFieldDataInfoList) {
                                SobotCusFieldDataInfoList selectItem = (SobotCusFieldDataInfoList) textClick.getTag();
                                value = selectItem.getDataId();
                            }
                        }
                        cusFieldConfigList.get(i).setFieldValue(value);
                    } else if (cusFieldConfigList.get(i).getFieldType() == 9) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textClick.getText().toString());
                        if (textClick.getTag() != null) {
                            if (textClick.getTag() instanceof List) {
                                List<SobotCusFieldDataInfoList> infoList = (List<SobotCusFieldDataInfoList>) textClick.getTag();
                                StringBuffer sb = new StringBuffer();
                                if (infoList != null && infoList.size() > 0) {
                                    for (int j = 0; j < infoList.size(); j++) {
                                        if (sb.length() > 0) {
                                            sb.append(",");
                                        }
                                        sb.append(infoList.get(j).getDataValue());
                                    }
                                }
                                value = sb.toString();
                            }
                        }
                        cusFieldConfigList.get(i).setFieldValue(value);
                    }
                }
                CallTemplateFieldEntity entity = new CallTemplateFieldEntity();
                entity.setTemplateFieldId(cusFieldConfigList.get(i).getTemplateFieldId());
                entity.setFieldValue(value);
                entity.setFieldType(cusFieldConfigList.get(i).getFieldType());
                entity.setFieldName(cusFieldConfigList.get(i).getFieldName());
                // contactCode and callingListId are left out of the payload, although their values
                // were still written back to the config above.
                if (!cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode") && !cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId")) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("templateFieldId", cusFieldConfigList.get(i).getTemplateFieldId());
                        object.put("fieldName", cusFieldConfigList.get(i).getFieldName());
                        object.put("fieldType", cusFieldConfigList.get(i).getFieldType());
                        object.put("fieldText", cusFieldConfigList.get(i).getFieldText());
                        // An empty value becomes null, and org.json's put removes the key for a
                        // null value, so the object then has no fieldValue entry.
                        object.put("fieldValue", TextUtils.isEmpty(value) ? null : value);
                        array.put(object);
                    } catch (JSONException e) {
                        // JSONException is rethrown unchecked, ending the save with an exception.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return array.toString();
    }

    /**
     * Returns true with no configs; otherwise the first open, required (fillFlag 1), non-deleted
     * field with an empty value shows a toast formatted with its name and returns false, so only
     * one missing field is reported per attempt.
     */
    private boolean checkCusFieldRequired() {
        if (cusFieldConfigList == null || cusFieldConfigList.size() <= 0) {
            return true;
        }
        for (int i = 0; i < cusFieldConfigList.size(); i++) {
            SobotCusFieldConfig fieldConfig = cusFieldConfigList.get(i);
            if (1 == fieldConfig.getOpenFlag() && 1 == fieldConfig.getFillFlag() && !fieldConfig.isFieldDelete() && TextUtils.isEmpty(fieldConfig.getFieldValue())) {
                String s = getString("sobot_no_empty");
                SobotToastUtil.showToast(getSobotActivity(), String.format(s, fieldConfig.getFieldName()));
                return false;
            }
        }
        return true;
    }


    /**
     * Edit mode renders editable inputs at once, or, when any field or value is marked deleted and
     * this is not a first fill, first asks through a dialog. Read-only mode hides the edit bar and
     * renders display-only fields.
     */
    private void showView(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            boolean isDelete = false;
            for (int i = 0; i < cusFieldConfigList.size(); i++) {
                if (cusFieldConfigList.get(i).isFieldDelete() || cusFieldConfigList.get(i).isFieldValueDelete()) {
                    isDelete = true;
                }
            }
            // isFrist bypasses the deleted-field dialog even when deletions exist.
            if (!isDelete || isFrist) {
                if (dataFields != null && dataFields.size() > 0) {
                    // The inputs are created into the container, tagged by fieldId, which
                    // setCustomerFieldValue relies on to find them.
                    CustomFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), cusFieldConfigList, ll_task_summary_cusfield);
                }
                // A first fill has no cancel path, so cancel is hidden and save gets 40 dp side
                // margins instead of 15 dp.
                if (isFrist) {
                    btn_cancel.setVisibility(View.GONE);
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
                    p.setMargins(SobotDensityUtil.dp2px(getSobotActivity(), 40), SobotDensityUtil.dp2px(getSobotActivity(), 10), SobotDensityUtil.dp2px(getSobotActivity(), 40), SobotDensityUtil.dp2px(getSobotActivity(), 10));
                } else {
                    LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
                    p.setMargins(SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 10), SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 10));
                    btn_cancel.setVisibility(View.VISIBLE);
                }
                if (CallPermissionManager.isHasPermission("cccv6-whrw-rwzjbj")) {
                    ll_edit_s.setVisibility(View.VISIBLE);
                }
                ll_normal_s.setVisibility(View.GONE);
            } else {
                // isEdit is already true before the user answers; the confirm handler repeats the
                // direct rendering path above.
                CallCommonDialog tipDialog = new CallCommonDialog(getString("call_cus_field_deleted_edit_hide"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (dataFields != null && dataFields.size() > 0) {
                            CustomFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), cusFieldConfigList, ll_task_summary_cusfield);
                        }
                        if (isFrist) {
                            btn_cancel.setVisibility(View.GONE);
                            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
                            p.setMargins(SobotDensityUtil.dp2px(getSobotActivity(), 40), SobotDensityUtil.dp2px(getSobotActivity(), 10), SobotDensityUtil.dp2px(getSobotActivity(), 40), SobotDensityUtil.dp2px(getSobotActivity(), 10));
                        } else {
                            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) btn_save.getLayoutParams();
                            p.setMargins(SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 10), SobotDensityUtil.dp2px(getSobotActivity(), 15), SobotDensityUtil.dp2px(getSobotActivity(), 10));
                            btn_cancel.setVisibility(View.VISIBLE);
                        }
                        if (CallPermissionManager.isHasPermission("cccv6-whrw-rwzjbj")) {
                            ll_edit_s.setVisibility(View.VISIBLE);
                        }
                        ll_normal_s.setVisibility(View.GONE);
                    }
                });
                // The dialog can be dismissed without confirming, in which case the form is not
                // rebuilt.
                tipDialog.setCancelable(true);
                tipDialog.show(getChildFragmentManager(), "tipDialog");
            }

        } else {
            // Read-only mode: the edit bar is hidden and the read-only bar is shown only with the
            // permission.
            ll_edit_s.setVisibility(View.GONE);
            if (CallPermissionManager.isHasPermission("cccv6-whrw-rwzjbj")) {
                ll_normal_s.setVisibility(View.VISIBLE);
            }
            if (dataFields != null && dataFields.size() > 0) {
                CustomFieldsUtils.showCusFieldsNew(getSobotActivity(), cusFieldConfigList, ll_task_summary_cusfield);
            }
        }

    }

    /**
     * Reloads the whole chain only when definitions were requested but none were stored; before
     * initView runs, the map is null and nothing happens.
     */
    public void refresh() {
        if (allCusFields != null && allCusFields.size() == 0) {
            requestCusField();
        }
    }
}
