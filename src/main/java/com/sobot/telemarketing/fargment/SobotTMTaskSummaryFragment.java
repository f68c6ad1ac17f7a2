/*
 * Shows the wrap-up summary fields of one task contact, and lets a user with the edit permission
 * change and save them. The campaign and record ids arrive through setArguments or refreshDate.
 * initDate fetches the summary, turns its wrap-up fields into field configs and calls showView,
 * which builds either editable inputs or read-only rows in ll_task_summary_cusfield. Clicks switch
 * between the two modes and notify the status listener; save reads each input back by its tag,
 * checks required fields and uploads them as JSON. The mode lives in isEdit, and isFrist marks a
 * summary that no agent has filled yet.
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
import com.sobot.utils.SobotDensityUtil;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotTMTaskSummaryFragment extends SobotTMBaseFragment implements View.OnClickListener {
    private View mRootView;
    private LinearLayout ll_edit_s, ll_normal_s;
    private LinearLayout ll_task_summary_cusfield;
    private TextView btn_cancel, btn_save;
    private String campaignId;
    private String recordId;
    private SobotTMTaskStatusListener statusListener;
    /**
     * Raw wrap-up fields from the last fetch; when null or empty, showView builds no field views
     * in either mode.
     */
    private List<CallTemplateFieldEntity> dataFields;
    /**
     * Field configs derived from dataFields; save writes the entered values back into these
     * objects before the required check reads them.
     */
    private List<SobotCusFieldConfig> cusFieldConfigList;
    /**
     * Current mode, kept in step with the layout by showView.
     */
    private boolean isEdit;
    private int type;
    /**
     * True while the fetched summary has no wrap-up agent and has not yet been saved; in edit mode
     * it hides the cancel button.
     */
    private boolean isFrist;

    public void setStatusListener(SobotTMTaskStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs here and starts the first fetch, so the ids must already be set through
        // setArguments for data to load.
        mRootView = inflater.inflate(R.layout.tm_fragment_task_summary, container, false);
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
        // The edit bar is shown only when the user holds this permission key; showView checks the
        // same key on every mode switch.
        if (CallPermissionManager.isHasPermission("scc-dxrw-rwzjbj")) {
            ll_edit_s.setVisibility(View.VISIBLE);
        } else {
            ll_edit_s.setVisibility(View.GONE);
        }
        // 初始化数据
        initDate();
    }

    private void initDate() {
        // With either id missing nothing is fetched, and the field area stays empty until
        // refreshDate supplies both.
        if (!TextUtils.isEmpty(campaignId) && !TextUtils.isEmpty(recordId)) {
            zhiChiApi.taskSummary(getSobotActivity(), campaignId, recordId, new SobotResultCallBack<CallTaskContactModel>() {
                @Override
                public void onSuccess(CallTaskContactModel callTaskContactModel) {
                    if (callTaskContactModel != null) {
                        dataFields = callTaskContactModel.getWrapUpFields();
                        // No wrap-up agent means the summary was never filled, so it opens
                        // straight in edit mode with no way to cancel.
                        if (TextUtils.isEmpty(callTaskContactModel.getWrapUpAgent())) {
                            isEdit = true;
                            isFrist=true;
                        } else {
                            isEdit = false;
                            isFrist=false;
                        }
                        cusFieldConfigList = SobotTMCusFieldsUtils.templateCheageCofig(dataFields);
                        showView(isEdit);
                    }
                }

                // Failures are ignored here, leaving the previous fields and mode on screen.
                @Override
                public void onFailure(Exception e, String s) {

                }
            });
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Reading the ids here makes them available before onCreateView triggers the first fetch.
        if (args != null) {
           campaignId = args.getString("campaignId");
           recordId = args.getString("recordId");
        }
    }
    public void  refreshDate(final String cId,final String rId){
        // The Handler binds to the calling thread's Looper, so this must be called from a thread
        // that has one; the update runs after the current message finishes.
        Handler handler=new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                campaignId= cId;
                recordId= rId;
                // Reset before the fetch; the response sets it again from the wrap-up agent.
                isFrist=false;
                initDate();
            }
        });
    }
    @Override
    public void onClick(View v) {
        // Every mode switch also tells the listener so the host can react, while save leaves the
        // mode unchanged until the server confirms.
        if (v == ll_normal_s) {
            // 编辑状态
            showView(true);
            if (statusListener != null) {
                statusListener.editStatus();
            }
        } else if (v == btn_cancel) {
            // 普通状态
            showView(false);
            if (statusListener != null) {
                statusListener.normalStatus();
            }
        } else if (v == btn_save) {
            // 保存
            save();
        }
    }

    public boolean isEdit() {
        return isEdit;
    }

    /**
     * Only the flag changes; the views keep their current mode until showView runs.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    private void save() {
        // With no configs, save does nothing and gives no feedback.
        if (cusFieldConfigList != null && cusFieldConfigList.size() > 0) {
            // Collecting must come before the required check, because collecting is what copies
            // the entered text into the configs that checkCusFieldRequired reads.
            String dateJson = setCustomerFieldValue();
            if (!checkCusFieldRequired()) {
                return;
            }
            zhiChiApi.updateTaskSummary(getSobotActivity(), campaignId, recordId, dateJson, new SobotResultCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // After a successful save the summary counts as filled, so later edits show
                    // the cancel button.
                    isFrist=false;
                    showView(false);
                    if(statusListener!=null){
                        statusListener.normalStatus();
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {
                    // The server message is shown only if present and the fragment is still
                    // attached.
                    if(!TextUtils.isEmpty(s)&&getActivity()!=null){
                        Toast.makeText(getActivity(),s,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Builds the upload payload. For each open field it finds the field's view by its fieldId tag
     * and reads the value; e.g. a single-line field holding "abc" yields {"templateFieldId": id,
     * "fieldName": name, "fieldType": 1, "fieldValue": "abc"}. Fields whose open flag is not 1 are
     * left out entirely.
     */
    private String setCustomerFieldValue() {
        JSONArray array = new JSONArray();
        if (cusFieldConfigList == null || cusFieldConfigList.size() == 0) {
            return array.toString();
        }
        for (int i = 0; i < cusFieldConfigList.size(); i++) {
            if (cusFieldConfigList.get(i).getOpenFlag() == 1) { //开启的才用设置值
                String uiValue="";
                View view = ll_task_summary_cusfield.findViewWithTag(cusFieldConfigList.get(i).getFieldId());
                // When no view carries the tag, uiValue stays empty for the payload and the config
                // keeps its earlier value.
                if (view != null) {
                    if (cusFieldConfigList.get(i).getFieldType() == 1) {//单行
                        EditText editText = view.findViewById(R.id.call_customer_field_text_single);
                        cusFieldConfigList.get(i).setFieldValue(editText.getText().toString());
                        uiValue=editText.getText().toString();
                    } else if (cusFieldConfigList.get(i).getFieldType() == 2) {//多行
                        EditText manyEditText = view.findViewById(R.id.call_customer_field_text_more_content);
                        cusFieldConfigList.get(i).setFieldValue(manyEditText.getText().toString());
                        uiValue=manyEditText.getText().toString();
                    } else if (cusFieldConfigList.get(i).getFieldType() == 3) {//日期
                        TextView textView = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldValue(textView.getText().toString());
                        uiValue=textView.getText().toString();
                    }else if (cusFieldConfigList.get(i).getFieldType()==4){
                        TextView textView = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldValue(textView.getText().toString());
                        uiValue=textView.getText().toString();
                    }else if (cusFieldConfigList.get(i).getFieldType()==5){//数字
                        EditText editText = view.findViewById(R.id.call_customer_field_text_number);
                        cusFieldConfigList.get(i).setFieldValue(editText.getText().toString());
                        uiValue=editText.getText().toString();
                    } else if(cusFieldConfigList.get(i).getFieldType()==6){
                        TextView textView = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                        if (textView.getTag()!=null){
                            uiValue=(String) textView.getTag();
                        }
                        cusFieldConfigList.get(i).setFieldValue(uiValue);
                    }else if(cusFieldConfigList.get(i).getFieldType()==7){
                        TextView textView = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                        if (textView.getTag()!=null){
                            uiValue=(String) textView.getTag();
                        }
                        cusFieldConfigList.get(i).setFieldValue(uiValue);
                    }else if (cusFieldConfigList.get(i).getFieldType()==8){
                        TextView textView = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                        if (textView.getTag()!=null){
                            uiValue=(String) textView.getTag();
                        }
                        cusFieldConfigList.get(i).setFieldValue(uiValue);
                    }else if (cusFieldConfigList.get(i).getFieldType()==9){
                        TextView textView = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldConfigList.get(i).setFieldText(textView.getText().toString());
                        if (textView.getTag()!=null){
                            uiValue=(String) textView.getTag();
                        }
                        cusFieldConfigList.get(i).setFieldValue(uiValue);
                    }
                }
                CallTemplateFieldEntity callTemplateFieldEntity=new CallTemplateFieldEntity();
                callTemplateFieldEntity.setTemplateFieldId(cusFieldConfigList.get(i).getTemplateFieldId());
                callTemplateFieldEntity.setFieldValue(uiValue);
                callTemplateFieldEntity.setFieldType(cusFieldConfigList.get(i).getFieldType());
                callTemplateFieldEntity.setFieldName(cusFieldConfigList.get(i).getFieldName());
                // These two ids still get their config values updated but are never put in the
                // payload.
                if (!cusFieldConfigList.get(i).getTemplateFieldId().equals("contactCode")&&!cusFieldConfigList.get(i).getTemplateFieldId().equals("callingListId")){
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("templateFieldId", cusFieldConfigList.get(i).getTemplateFieldId());
                        jsonObject.put("fieldName",cusFieldConfigList.get(i).getFieldName());
                        jsonObject.put("fieldType",cusFieldConfigList.get(i).getFieldType());
                        jsonObject.put("fieldValue",uiValue);
                        array.put(jsonObject);
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }
                }

            }
        }
        return array.toString();
    }

    /**
     * Stops at the first open, required field whose value is empty, shows a toast that fills the
     * sobot_no_empty format with its name, and returns false so nothing is sent.
     */
    private boolean checkCusFieldRequired() {
        if (cusFieldConfigList == null || cusFieldConfigList.size() <= 0) {
            return true;
        }
        for (int i = 0; i < cusFieldConfigList.size(); i++) {
            SobotCusFieldConfig field = cusFieldConfigList.get(i);
            if (1 == field.getOpenFlag() && 1 == field.getFillFlag() && TextUtils.isEmpty(field.getFieldValue())) {
                String tip = getString("sobot_no_empty");
                SobotToastUtil.showToast(getSobotActivity(),String.format(tip,field.getFieldName()));
                return false;
            }
        }
        return true;
    }


    /**
     * Edit mode draws editable inputs and normal mode draws the same configs read-only, both into
     * ll_task_summary_cusfield; the flag is stored first so isEdit() matches the layout.
     */
    private void showView(boolean isEdit) {
        this.isEdit = isEdit;
        if (isEdit) {
            if(dataFields!=null&&dataFields.size()>0){
                SobotTMCusFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(),cusFieldConfigList,ll_task_summary_cusfield);
            }
            // A first fill hides cancel and gives save 40dp side margins; otherwise save gets 15dp
            // margins and cancel is shown. Both branches change the existing layout params object
            // in place.
            if(isFrist){
                btn_cancel.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) btn_save.getLayoutParams();
                layoutParams.setMargins(SobotDensityUtil.dp2px(getSobotActivity(),40),SobotDensityUtil.dp2px(getSobotActivity(),10)
                        ,SobotDensityUtil.dp2px(getSobotActivity(),40),SobotDensityUtil.dp2px(getSobotActivity(),10));
            }else{
                LinearLayout.LayoutParams layoutParams= (LinearLayout.LayoutParams) btn_save.getLayoutParams();
                layoutParams.setMargins(SobotDensityUtil.dp2px(getSobotActivity(),15),SobotDensityUtil.dp2px(getSobotActivity(),10)
                        ,SobotDensityUtil.dp2px(getSobotActivity(),15),SobotDensityUtil.dp2px(getSobotActivity(),10));
                btn_cancel.setVisibility(View.VISIBLE);
            }
            // Without the permission the edit bar is never made visible, so inputs can appear with
            // no save or cancel button.
            if (CallPermissionManager.isHasPermission("scc-dxrw-rwzjbj")) {
                ll_edit_s.setVisibility(View.VISIBLE);
            }
            ll_normal_s.setVisibility(View.GONE);
        } else {
            ll_edit_s.setVisibility(View.GONE);
            // Without the permission the tap target for entering edit mode is never made visible,
            // so the fields stay read-only.
            if (CallPermissionManager.isHasPermission("scc-dxrw-rwzjbj")) {
                ll_normal_s.setVisibility(View.VISIBLE);
            }
            if(dataFields!=null&&dataFields.size()>0){
                SobotTMCusFieldsUtils.showCusFields(getSobotActivity(),cusFieldConfigList,ll_task_summary_cusfield);
            }
        }
    }
}
