/*
 * Lets an agent fill in and submit a summary of a chat session: a business category picked from a
 * server-loaded list, up to three question types chosen on a separate list screen, a question
 * status, and a remark capped at 500 characters. Boolean flags read from shared preferences decide
 * which sections are shown and which are required. checkInput and checkResult enable the submit
 * button only when the required fields are filled; they run again after each selection and in
 * onStart. A summary passed in the intent pre-fills the form. The selected question types come
 * back through onActivityResult or through a non-exported broadcast, and updateUnitTypeUi rebuilds
 * the chips each time. Submitting sends either the full form or an invalid-session marker, and on
 * success closes the screen and broadcasts the session cid.
 */
package com.sobot.custom.activity.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.chat.utils.ScreenUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.CommonModelResult;
import com.sobot.custom.model.SummaryInfoModel;
import com.sobot.custom.model.SummaryModel;
import com.sobot.custom.model.UnitInfoModel;
import com.sobot.custom.model.UnitTypeInfoModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.NoDoubleClickListener;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.SettingItemView;
import com.sobot.custom.widget.WheelPickerDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * sivConsulatingBusiness and sivQuestionState each hold a displayed text and a separate value
 * string; the code treats the value "-1" as no selection when deciding whether to query types,
 * submit a business or allow submitting.
 */
public class SummaryActivity extends TitleActivity {
    SettingItemView sivConsulatingBusiness;
    RelativeLayout rl_unitType;
    LinearLayout llQuestionRemark;

    SettingItemView sivQuestionState;
    TextView tv_unit_type_mid_text;
    EditText etUnitRemark;
    TextView tv_remark_count;
    TextView tv_summary_update_time;
    Button btn_submit;
    View v_remarkline;
    /**
     * Index 0 is the select hint, which the picker callback ignores because it returns for any
     * Position <= 0.
     */
    private List<String> questionStateList;//问题状态
    FlexboxLayout ll_question_type_container;
    private List<String> queryUnitList = new ArrayList<>();//对方单位列表
    private UserInfo userInfo;
    private SummaryInfoModel summaryInfoModel;
    private boolean isCheckResult = false;//判断是否可提交
    /**
     * Maps a stored status code to its label; it is read only in initData to display a previously
     * saved status.
     */
    private Map<String, String> gender;
    /**
     * Can be replaced wholesale by the broadcast or by initData, and may then be null, so most
     * uses check for null first.
     */
    List<UnitTypeInfoModel> unitTypeCheckedList = new ArrayList<>();
    /**
     * Suffix appended to the selected count in tv_unit_type_mid_text; two selected types show "2"
     * followed by this string.
     */
    String item = "";
    RelativeLayout rl_summary_type;
    /**
     * Each *_flag controls whether a section is visible, and each *_input_flag makes the matching
     * field required in checkInput; all are read in initView.
     */
    private boolean open_summary_flag, summary_operation_flag, summary_operation_input_flag, summary_type_flag,
            summary_status_flag, summary_status_input_flag, qdescribe_show_flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initView binds btn_submit before initTitle disables it, and initData
        // needs the views and the gender map that initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        initView();
        initTitle();
        initData();
    }

    /**
     * Replaces the whole checked list with the one carried in the intent, so the sender's list
     * becomes the current selection; a missing extra leaves it null, which updateUnitTypeUi treats
     * as empty.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("SummaryActivity-->广播是   ：" + intent.getAction());
            if (intent.getAction().equals("custom_unit_type_remove")) {
                unitTypeCheckedList = (List<UnitTypeInfoModel>) intent.getSerializableExtra("unitTypeCheckedList");
                updateUnitTypeUi();
            }
        }
    };

    private void registBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("custom_unit_type_remove");
        // Registered as not exported so apps outside this one cannot deliver to it; onDestroy
        // unregisters it.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    private void initView() {
        sivConsulatingBusiness = findViewById(R.id.siv_consulating_business);
        rl_unitType = findViewById(R.id.rl_unitType);
        rl_summary_type = findViewById(R.id.rl_summary_type);
        sivQuestionState = findViewById(R.id.siv_question_state);
        llQuestionRemark = findViewById(R.id.ll_question_remark);
        etUnitRemark = findViewById(R.id.tv_unit_remark);
        tv_remark_count = findViewById(R.id.tv_remark_count);
        tv_summary_update_time = findViewById(R.id.tv_summary_update_time);
        ll_question_type_container = findViewById(R.id.ll_question_type_container);
        btn_submit = findViewById(R.id.btn_submit);
        tv_unit_type_mid_text = findViewById(R.id.tv_unit_type_mid_text);
        v_remarkline=findViewById(R.id.v_remarkline);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSummaryBtn(v);
            }
        });
        item = getString("app_item");
        // userInfo is dereferenced in getSubmitModel and in the submit success callback, so the
        // caller must supply it.
        userInfo = (UserInfo) getIntent().getSerializableExtra("userInfo");
        summaryInfoModel = (SummaryInfoModel) getIntent().getSerializableExtra("summaryInfoModel");
        //问题状态
        questionStateList = new ArrayList<>();
        questionStateList.add(getString("app_select_hint"));
        questionStateList.add(getString("app_resolved"));
        questionStateList.add(getString("app_unresolved"));
        //问题状态：1-已解决；0-未解决；-1-无效会话
        gender = new HashMap<>();
        gender.put("-1", getString("app_select_hint"));
        gender.put("1", getString("app_resolved"));
        gender.put("0", getString("app_unresolved"));

        // Missing keys fall back to false, which hides every optional section and makes no field
        // required.
        open_summary_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "open_summary_flag", false);
        summary_operation_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "summary_operation_flag", false);
        summary_operation_input_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "summary_operation_input_flag", false);
        summary_type_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "summary_type_flag", false);
        summary_status_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "summary_status_flag", false);
        summary_status_input_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "summary_status_input_flag", false);
        qdescribe_show_flag = SharedPreferencesUtil.getBooleanData(getApplicationContext(), "qdescribe_show_flag", false);
        registBroadCast();

        sivConsulatingBusiness.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                consulatingBusiness();//业务类别
            }
        });
        // Caps the selection at three: while three or more types are selected, tapping the row
        // does nothing, and removing a chip makes it tappable again.
        rl_unitType.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (unitTypeCheckedList != null && unitTypeCheckedList.size() >= 3) {
                    return;
                }
                questionType(null);//问题类型
            }
        });
        sivQuestionState.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                questionState();//问题状态
            }
        });
        // The type and remark sections need the business flag as well as their own flag, because
        // question types are loaded for the chosen business.
        sivConsulatingBusiness.setVisibility(summary_operation_flag ? View.VISIBLE : View.GONE);
        rl_summary_type.setVisibility(summary_operation_flag&&summary_type_flag ? View.VISIBLE : View.GONE);
        sivQuestionState.setVisibility(summary_status_flag ? View.VISIBLE : View.GONE);
        llQuestionRemark.setVisibility(summary_operation_flag&&qdescribe_show_flag ? View.VISIBLE : View.GONE);

        etUnitRemark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Truncates to 500 characters after typing or pasting and keeps the caret in
                // range. For example, 510 characters with the caret at 510 become 500 characters
                // with the caret clamped to 500. setText re-enters this method, but the length is
                // then 500, so only the counter updates.
                int maxLen = 500;
                Editable editable = etUnitRemark.getText();
                int len = editable.length();
                if (len > maxLen) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, maxLen);
                    etUnitRemark.setText(newStr);
                    editable = etUnitRemark.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // Shows the current length against the cap, for example "37/500".
                tv_remark_count.setText(etUnitRemark.getText().toString().length() + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Required fields get the must-fill hint as both their default string and their initial
        // text, and optional fields get the plain select hint.
        String input_hint=getString("app_select_must_hint");
        String hint=getString("app_select_hint");
        sivConsulatingBusiness.setDefaultStr(summary_operation_input_flag?input_hint:hint);
        sivConsulatingBusiness.setText(summary_operation_input_flag?input_hint:hint);

        sivQuestionState.setDefaultStr(summary_status_input_flag?input_hint:hint);
        sivQuestionState.setText(summary_status_input_flag?input_hint:hint);

    }

    private void checkResult() {
        if (checkInput()) {
            btn_submit.setEnabled(true);
        } else {
            btn_submit.setEnabled(false);
        }
    }

    /**
     * A hidden field never blocks submission. The business blocks only when shown, required and
     * its trimmed text is empty. The status blocks only when shown, required and its value is
     * still "-1". For example, with the status shown and required but never picked, this returns
     * false and the button stays disabled.
     */
    private boolean checkInput() {
        if (summary_operation_flag&&summary_operation_input_flag && TextUtils.isEmpty(sivConsulatingBusiness.getTextByTrim())) {
            return false;
        } else if (summary_status_flag&&summary_status_input_flag &&"-1".equals(sivQuestionState.getValue())) {
            return false;
        }
        return true;
    }


    /**
     * 设置头部
     */
    private void initTitle() {
        setTitle(getString("online_service_summary"));
        // The title back button goes through the same confirm dialog as the hardware back key.
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancleBtn();
            }
        });
        // Stays disabled until onStart runs checkResult.
        btn_submit.setEnabled(false);
        showRightView(0, R.string.invalid_session, true);
    }

    /**
     * 咨询业务
     */
    public void consulatingBusiness() {
        // Both callbacks stop this progress dialog.
        DialogUtils.startProgressDialog(this);
        HttpManager.getInstance().queryUnit(this, queryUnitRequest);
    }

    /**
     * 获取业务列表
     */
    ResultCallBack<List<UnitInfoModel>> queryUnitRequest = new ResultCallBack<List<UnitInfoModel>>() {
        @Override
        public void onSuccess(List<UnitInfoModel> unitInfoList) {
            DialogUtils.stopProgressDialog(SummaryActivity.this);
            // A null or empty list only dismisses the progress dialog; no picker appears and the
            // current selection stays.
            if (unitInfoList != null && unitInfoList.size() > 0) {
                queryUnitList.clear();
                // The hint at index 0 shifts wheel positions one ahead of unitInfoList indices,
                // which is why the match below is made by name.
                queryUnitList.add(getString("app_select_hint"));
                for (int i = 0; i < unitInfoList.size(); i++) {
                    queryUnitList.add(unitInfoList.get(i).getUnitName());
                }
                CommonUtils.showWheelPickerDialog(SummaryActivity.this, queryUnitList, 0, new WheelPickerDialog.OnSelectedListener() {
                    @Override
                    public void onSelected(int Position, String result) {
                        // Position 0 is the hint and is ignored. Matching by name means that when
                        // two units share a name, the first one is taken.
                        if (Position <= 0) return;
                        for (int i = 0; i < unitInfoList.size(); i++) {
                            if (unitInfoList.get(i).getUnitName().equals(result)) {
                                updateUnitInfoUI(unitInfoList.get(i));
                                checkResult();
                                break;
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onFailure(Exception e, String des) {
            DialogUtils.stopProgressDialog(SummaryActivity.this);
        }

        @Override
        public void onLoading(long count, long current, boolean isUploading) {

        }
    };


    /**
     * 问题类型
     */
    public void questionType(String typeId) {
        // Without a chosen business no request is made, since the types are queried with the
        // business value.
        if (sivConsulatingBusiness.getValue().equals("-1")) {
            return;
        }
        DialogUtils.startProgressDialog(this);
        HttpManager.getInstance().queryUnitTypeInfo(this, sivConsulatingBusiness.getValue(), typeId, new ResultCallBack<List<UnitTypeInfoModel>>() {
            @Override
            public void onSuccess(List<UnitTypeInfoModel> list) {
                // Drops the first entry whose typeId is "0" before the list is shown; only one
                // such entry is removed.
                for (int i = 0; list != null && i < list.size(); i++) {
                    if ("0".equals(list.get(i).getTypeId())) {
                        list.remove(i);
                        break;
                    }
                }
                DialogUtils.stopProgressDialog(SummaryActivity.this);
                if (list != null && list.size() > 0) {
                    ChatUtils.setUnitTypeLevel(list);
                    Bundle mbundle = new Bundle();
                    mbundle.putSerializable("unitTypeList", (ArrayList<UnitTypeInfoModel>) list);
                    //将添加到工单的服务类别清单传入到服务类别列表页
                    mbundle.putSerializable("unitTypeCheckedList", (ArrayList<UnitTypeInfoModel>) unitTypeCheckedList);
                    // The list screen starts at level 1 and is opened with request code 2;
                    // onActivityResult accepts its answer when the result code is 3.
                    mbundle.putInt("level", 1);
                    Intent intent = new Intent();
                    intent.setClass(SummaryActivity.this, UnitTypeListActivity.class);
                    intent.putExtras(mbundle);
                    startActivityForResult(intent, 2);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                DialogUtils.stopProgressDialog(SummaryActivity.this);
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }

    /**
     * 问题状态
     */
    public void questionState() {
        CommonUtils.showWheelPickerDialog(this, questionStateList, 0, new WheelPickerDialog.OnSelectedListener() {
            @Override
            public void onSelected(int Position, String result) {
                if (Position <= 0) return;
                sivQuestionState.setText(result);
                // Any picked label other than the resolved one maps to "0"; since index 0 is
                // filtered out, that is the unresolved label.
                sivQuestionState.setValue(getString("app_resolved").equals(result) ? "1" : "0");
                checkResult();
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so it also covers returning from the question-type list screen.
        checkResult();
    }

    /**
     * 加载数据
     */
    private void initData() {
        // Without a passed-in summary, every field keeps its default from initView.
        if (summaryInfoModel == null) return;
        UnitInfoModel unitInfo = summaryInfoModel.getUnitInfo();
        if (unitInfo != null) {
            // The unit is applied before the stored types because updateUnitInfoUI clears the type
            // list when the business value changes.
            updateUnitInfoUI(unitInfo);
            String unitDoc = unitInfo.getUnitDoc();
            // The unit's document text becomes the remark field's hint.
            etUnitRemark.setHint(unitDoc);
        }
        // A status of "-1" or an empty one is skipped, so the picker keeps its default text and
        // value.
        if (!"-1".equals(summaryInfoModel.getQuestionStatus()) && !TextUtils.isEmpty(summaryInfoModel.getQuestionStatus())) {
            sivQuestionState.setText(gender.get(summaryInfoModel.getQuestionStatus()));
            sivQuestionState.setValue("" + summaryInfoModel.getQuestionStatus());
        }
        if (!TextUtils.isEmpty(summaryInfoModel.getQuestionRemark())) {
            etUnitRemark.setText(summaryInfoModel.getQuestionRemark());
        }
        // A zero update time skips both the "updated on" line and restoring the stored question
        // types.
        if (summaryInfoModel.getUpdateTime() != 0) {
            String time = DateUtil.toDate(summaryInfoModel.getUpdateTime(), DateUtil.DATE_FORMAT6);
            tv_summary_update_time.setText(getString("online_updated_on") + "  " + time + "  " + summaryInfoModel.getAname());
            // Takes the model's list directly, so later removals and sorting change that same
            // list.
            unitTypeCheckedList = summaryInfoModel.getUnitTypeInfo();
            updateUnitTypeUi();
        }
    }

    /**
     * The right title action submits the session as invalid without checking the form.
     */
    @Override
    public void rightMethod() {
        submitSummary(1);
    }

    /**
     * 提交小结
     */
    public void submitSummaryBtn(View v) {
        submitSummary(0);
    }

    /**
     * Type 0 submits the full form; type 1 marks the session as invalid.
     */
    public static final int SUBMITTYPE_VALID_SESSION = 0;
    public static final int SUBMITTYPE_INVALID_SESSION = 1;

    public void submitSummary(final int type) {
        DialogUtils.startProgressDialog(this, getString("app_submitting"));
        HttpManager.getInstance().summarySubmit(this, getSubmitModel(type), this.submitSummaryRequest);
    }

    /**
     * 获取提交参数
     */
    private SummaryModel getSubmitModel(int type) {
        // The cid and uid are set for both submit types.
        SummaryModel summaryModel = new SummaryModel();
        summaryModel.setCid(userInfo.getLastCid());
        summaryModel.setUid(userInfo.getId());
        switch (type) {
            case SUBMITTYPE_VALID_SESSION:
                // The business is sent only when one was chosen; otherwise the operation fields
                // stay unset.
                if (!"-1".equals(sivConsulatingBusiness.getValue())) {
                    summaryModel.setOperationId(sivConsulatingBusiness.getValue());
                    summaryModel.setOperationName(sivConsulatingBusiness.getTextByTrim());
                }
                // Joins the type ids with commas and trims the trailing comma: ids 12 and 15 give
                // "12,15," and then "12,15". With no types the field is not set.
                String reqTypeId = "";//问题类型id
                if (unitTypeCheckedList != null) {
                    for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                        reqTypeId += unitTypeCheckedList.get(i).getTypeId() + ",";
                    }
                }
                if (!TextUtils.isEmpty(reqTypeId)) {
                    reqTypeId = reqTypeId.substring(0, reqTypeId.length() - 1);
                    summaryModel.setReqTypeId(reqTypeId);
                }
                summaryModel.setQuestionDescribe(etUnitRemark.getText().toString());

                // Parses the status value set by questionState or initData.
                summaryModel.setQuestionStatus(Integer.parseInt(sivQuestionState.getValue()));
                break;
            // An invalid session sends only the cid, uid, status -1 and the invalid flag; the form
            // inputs are ignored.
            case SUBMITTYPE_INVALID_SESSION:
                summaryModel.setQuestionStatus(-1);
                summaryModel.setInvalidSession(true);
                break;
        }
        LogUtils.i("summaryModel:" + summaryModel.toString());
        return summaryModel;
    }

    ResultCallBack<CommonModelResult> submitSummaryRequest = new ResultCallBack<CommonModelResult>() {
        @Override
        public void onSuccess(CommonModelResult o) {
            DialogUtils.stopProgressDialog(SummaryActivity.this);
            // Only code "1" counts as success. Any other code, or a null result, shows the failure
            // toast and keeps the screen open so the user can retry.
            if (o != null && "1".equals(o.getCode())) {
                ToastUtil.showToast(SummaryActivity.this, getString("app_submitt_success"));
                // The broadcast carrying the session cid is sent after finishing; the activity's
                // fields are still readable at that point.
                finishByCancle();
                Intent intent = new Intent();
                intent.setAction("broadcast_custom_comitsummary");
                intent.putExtra("cid", userInfo.getLastCid());
                sendBroadcast(intent);
            } else {
                ToastUtil.showToast(SummaryActivity.this, getString("app_submitt_fail"));
            }
        }

        @Override
        public void onFailure(Exception e, String des) {
            DialogUtils.stopProgressDialog(SummaryActivity.this);
            ToastUtil.showToast(SummaryActivity.this, getString("app_submitt_fail"));
        }

        @Override
        public void onLoading(long count, long current, boolean isUploading) {

        }
    };

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; the user must confirm giving up the summary.
        cancleBtn();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent changes nothing, not even the submit button state.
        if (data != null) {
            checkResult();
            // Only result code 3 replaces the selection. The list is cleared and refilled in
            // place, so the same list object is kept.
            if (resultCode == 3) {//从问题列表页传过来
                List<UnitTypeInfoModel> unitTypeLists = (List<UnitTypeInfoModel>) data.getSerializableExtra("checked_unit_type");
                if (unitTypeLists != null) {
                    if (unitTypeCheckedList == null) {
                        unitTypeCheckedList = new ArrayList<>();
                    }
                    unitTypeCheckedList.clear();
                    unitTypeCheckedList.addAll(unitTypeLists);
                    updateUnitTypeUi();
                }
            }
        }
    }

    /**
     * 刷新uinit数据到界面
     */
    private void updateUnitInfoUI(UnitInfoModel unitInfo) {
        //如果改变了咨询业务，则清除服务类型列表
        if (!sivConsulatingBusiness.getValue().equals(unitInfo.getUnitId())) {
            if (unitTypeCheckedList != null) {
                unitTypeCheckedList.clear();
            }
            updateUnitTypeUi();
        }
        sivConsulatingBusiness.setValue(unitInfo.getUnitId());
        sivConsulatingBusiness.setText(unitInfo.getUnitName());
    }

    /**
     * 刷新选择的服务类型到界面
     */
    private void updateUnitTypeUi() {
        // Rebuilds every chip from scratch on each call, so it is safe to call after any change to
        // the list.
        ll_question_type_container.removeAllViews();
        if (unitTypeCheckedList != null) {
            // Sorts the list in place using UnitTypeInfoModel's natural ordering, so the stored
            // order changes as well as the chip order.
            Collections.sort(unitTypeCheckedList);
            for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                UnitTypeInfoModel bean = unitTypeCheckedList.get(i);
                if (bean != null) {
                    View v = getUnitTypeItemView(bean);
                    ll_question_type_container.addView(v);
                }
            }
        }
        // With a non-empty selection the middle text shows the count plus the item suffix and is
        // marked selected; otherwise it shows the size hint and is unselected.
        if (unitTypeCheckedList != null && unitTypeCheckedList.size() != 0) {
            tv_unit_type_mid_text.setSelected(true);
            tv_unit_type_mid_text.setText(unitTypeCheckedList.size() + item);
        } else {
            tv_unit_type_mid_text.setSelected(false);
            tv_unit_type_mid_text.setText(R.string.online_type_size_hint);
        }
    }

    /**
     * 布局item
     */
    private View getUnitTypeItemView(UnitTypeInfoModel bean) {
        // Each chip is inflated separately, with 10dp margins on the top, right and bottom and
        // none on the left.
        View v = View.inflate(this, R.layout.layout_item_unit_type, null);
        TextView view = v.findViewById(R.id.tv_edit_unit_type);

        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = ScreenUtils.dip2px(getApplicationContext(), 10);
        layoutParams.setMargins(0, margin, margin, margin);
        view.setLayoutParams(layoutParams);
        view.setText(bean.getTypeName());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                // Removes by matching typeId rather than by position, because the list is
                // re-sorted on each refresh; only the first match is removed.
                if (unitTypeCheckedList != null) {
                    for (int i = 0; i < unitTypeCheckedList.size(); i++) {
                        UnitTypeInfoModel unitTypeInfoModel = unitTypeCheckedList.get(i);
                        if (unitTypeInfoModel.getTypeId().equals(bean.getTypeId())) {
                            unitTypeCheckedList.remove(i);
                            break;
                        }
                    }
                }
                // Refreshing also brings the count below three, which lets the type row open the
                // list screen again.
                updateUnitTypeUi();
            }
        });
        return v;
    }


    private void cancleBtn() {
        // Hides the soft keyboard before showing the dialog. Only the give-up button finishes the
        // screen; the continue-editing button has no listener.
        SoftInputManage.hideInputMode(SummaryActivity.this);
        CommonDialog dialog = new CommonDialog(getString("online_give_up_summary_tips"), getString("online_give_up"),
                new CommonDialog.OnBtnClickListener() {
                    @Override
                    public void onClick() {
                        finishByCancle();
                    }
                }, getString("online_continue_edit"), null);
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in registBroadCast during initView.
        unregisterReceiver(receiver);
    }
}
