/*
 * Shows and edits the after-call service summary for one call: handling progress, service
 * classifications, a summary template, a remark and the template's custom fields. On view creation
 * it loads the summary config from the shared-preferences cache or the server, then the
 * classification list, then the custom field definitions. Once the definitions arrive it fetches
 * progress options, templates and the saved summary, and the summary's arrival runs initSummary,
 * which switches between read-only and edit mode through updateUI. The checked progress,
 * classifications and template, the remark text and its sort position live in fields shared by the
 * dialogs, setTemplate and submit. Saving reads the values back from the rendered field views,
 * validates them against the config, posts them and then reloads the saved summary.
 */
package com.sobot.callsdk.v6.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.api.SobotCallBaseCode;
import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callbase.model.CanSubmitSummaryModel;
import com.sobot.callbase.model.SobotSummaryClassifies;
import com.sobot.callbase.model.SobotSummaryConfig;
import com.sobot.callbase.model.SobotSummaryEntity;
import com.sobot.callbase.model.SobotSummaryProgress;
import com.sobot.callbase.model.SobotSummaryTemplate;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.widget.flexbox.FlexboxLayout;
import com.sobot.callsdk.R;
import com.sobot.callsdk.dialog.CallCommonDialog;
import com.sobot.callsdk.dialog.CallTipDialog;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.dialog.DialogItemOnClick;
import com.sobot.callsdk.v6.dialog.SelectClassifyDialog;
import com.sobot.callsdk.v6.dialog.SelectSumProgressDialog;
import com.sobot.callsdk.v6.dialog.SelectSumTemplateDialog;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.gson.reflect.TypeToken;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.common.model.SobotCusFieldDataInfoList;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles its own clicks: onClick tells targets apart by comparing the clicked view with the
 * fields below, and editView and updateUI attach or remove this listener on the value views to
 * switch them between clickable and read-only.
 */
public class ServiceSummaryFragment extends SobotBaseFragment implements View.OnClickListener {

    private View v_line_p, v_cus_l, v_line_c;
    private RelativeLayout ll_progress;
    private TextView tv_progress, tv_progress_must, tv_progress_value;
    private TextView tv_classify, tv_classify_value, tv_classfiy_must;
    private FlexboxLayout fl_classify_edit;
    private ImageView iv_arrow_classify;
    private TextView tv_template, tv_template_value, tv_template_must;
    private LinearLayout ll_cus_view, ll_edit_menu, ll_edit_btn;
    private TextView btn_save, btn_cancel, tv_edit;
    /**
     * Saved summary for the call, or null until requestSummary finds one. Submit creates it when
     * still null, and editView shows the cancel button only when it exists.
     */
    private SobotSummaryEntity serviceSummary;

    /**
     * Template whose fields are rendered. It can be a placeholder built from the saved summary's
     * id and name until the detail request replaces it, and setTemplate may blank its id, name and
     * fields in place while in edit mode.
     */
    private SobotSummaryTemplate checkedTemplate;
    /**
     * Progress taken from the dialog or matched from the saved summary; editView reads its code to
     * relax the required markers.
     */
    private SobotSummaryProgress checkedProgress;
    /**
     * Read in setArguments and sent with the summary search, the submit and the can-submit check.
     */
    private String callID;
    private String customerId;


    /**
     * Classification list kept flat: each entry points to its parent through classifyParentId, and
     * "-1" marks the top level. requestClassify appends to it.
     */
    private List<SobotSummaryClassifies> classifiesList;
    private List<SobotSummaryTemplate> templatesList;
    /**
     * Currently selected classifications: either entries shared with classifiesList or
     * placeholders built from the saved ids and names.
     */
    private List<SobotSummaryClassifies> checkedClassifiesModels;
    private List<SobotSummaryProgress> progressList;
    /**
     * Custom field definitions keyed by field id, filled by requestCusField. A template or saved
     * field whose id is missing here is flagged as deleted, except the beizhu-type field.
     */
    private Map<String, SobotCusFieldConfig> allCusFieldConfigList;
    private SelectSumTemplateDialog templateDialog;
    /**
     * remarkSort is the remark's sort position from the saved summary, and appRemarkSort is the
     * one from the chosen template. setTemplate places the beizhu field by whichever applies, and
     * submit stores appRemarkSort as remarkSort only after a template switch.
     */
    private int remarkSort = 0;
    private int appRemarkSort = 0;

    private SelectSumProgressDialog progressDialog;
    private SobotSummaryConfig config;

    /**
     * Remark text, kept in step with beizhu's value and text; before saving it is re-read from the
     * rendered editor.
     */
    private String remark = "";
    /**
     * Field that carries the remark text. The same object is inserted into every field list
     * setTemplate renders, and its field id is the view tag setBeizhuFieldValue falls back on.
     */
    private SobotCusFieldConfig beizhu;
    /**
     * Custom fields of the last saved summary; setTemplate shows these instead of the template's
     * own fields while no template switch is pending.
     */
    private ArrayList<SobotCusFieldConfig> summaryCus;
    /**
     * True after the user picks a template, until a submit succeeds or cancel is pressed. It makes
     * setTemplate use the template's fields and appRemarkSort rather than the saved ones.
     */
    private boolean changeTemp = false;

    private String fromPage;
    /**
     * Time of the last accepted save tap, used by the one-second debounce in onClick.
     */
    private long lastClickTime = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void setArguments(Bundle bundle) {
        // The bundle must be non-null. Missing keys default to empty strings, and an empty callID
        // makes requestSummary open the editor without fetching anything.
        super.setArguments(bundle);
        callID = bundle.getString("callID", "");
        customerId = bundle.getString("customerId", "");
        fromPage = bundle.getString("fromPage", "");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_summary, container, false);

        // Built once per view and reused in every list setTemplate renders; setTemplate later
        // copies the template's remark flag into its fill flag.
        beizhu = new SobotCusFieldConfig();
        beizhu.setFieldType(CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE);
        beizhu.setFieldName(getString("sobot_call_plan_remarks"));
        beizhu.setFieldId("beizhu_200");
        beizhu.setIsOpenFlag(1);
        beizhu.setOpenFlag(1);
        beizhu.setFieldValue(remark);
        beizhu.setFieldText(remark);
        beizhu.setFieldRemark(getString("sobot_call_plan_remarks_hint"));

        summaryCus = new ArrayList<>();
        initView(view);
        return view;
    }


    private void initView(View view) {
        // A cached config skips the config request. Without one, requestConfig fetches it and
        // requests classifications from its callback, so classifications are requested on both
        // paths.
        String result = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("call_summary_config", "");
        if (!TextUtils.isEmpty(result)) {
            // The cache holds the whole response wrapper; only its data is kept.
            SobotCallBaseCode<SobotSummaryConfig> call = SobotGsonUtil.jsonToBeans(
                    result, new TypeToken<SobotCallBaseCode<SobotSummaryConfig>>() {
                    }.getType());
            config = call.getData();
        }
        if (config == null) {
            requestConfig();
        } else {
            requestClassify(false);
        }

        // The request callbacks above may call setConfig and fill classifiesList, so they depend
        // on the views found here and on the lists created below.
        ll_progress = view.findViewById(R.id.ll_progress);
        v_line_p = view.findViewById(R.id.v_line_p);
        v_cus_l = view.findViewById(R.id.v_cus_l);
        v_line_c = view.findViewById(R.id.v_line_c);
        tv_progress = view.findViewById(R.id.tv_progress);
        tv_progress_must = view.findViewById(R.id.tv_progress_must);
        tv_progress_value = view.findViewById(R.id.tv_progress_value);
        tv_classify = view.findViewById(R.id.tv_classify_left_text);
        tv_classify_value = view.findViewById(R.id.tv_classify_value);
        tv_classfiy_must = view.findViewById(R.id.tv_classfiy_must);
        fl_classify_edit = view.findViewById(R.id.fl_classify_edit);
        iv_arrow_classify = view.findViewById(R.id.iv_arrow_classify);
        tv_template = view.findViewById(R.id.tv_template);
        tv_template_value = view.findViewById(R.id.tv_template_value);
        tv_template_must = view.findViewById(R.id.tv_template_must);
        ll_cus_view = view.findViewById(R.id.lin_cus_view);
        ll_edit_menu = view.findViewById(R.id.ll_edit_menu);
        btn_save = view.findViewById(R.id.btn_save);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_edit = view.findViewById(R.id.tv_edit);
        ll_edit_btn = view.findViewById(R.id.ll_edit_btn);

        tv_edit.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // progressList has to exist before setConfig appends the enabled options to it;
        // requestDate later skips the progress request when this has already filled it.
        progressList = new ArrayList<>();
        if (config != null) {
            setConfig();
        }

        classifiesList = new ArrayList<>();
        checkedClassifiesModels = new ArrayList<>();
        templatesList = new ArrayList<>();
        allCusFieldConfigList = new HashMap<>();

        // Definitions load first, and their callback starts requestDate on success or failure.
        // Templates and the saved summary are therefore processed after allCusFieldConfigList is
        // filled, whenever the server returned it.
        requestCusField();
    }

    private void setConfig() {
        // Only enabled progress options are kept. When progress handling is on, the first of them
        // starts selected and shown, which gives a new summary a default value. The required
        // markers follow the config flags.
        List<SobotSummaryProgress> list = config.getSummaryHandleProgressList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getEnabled() == 1) {
                // 0禁用 1启用
                progressList.add(list.get(i));
            }
        }
        // Flag 0 hides the whole progress row; any other value shows it.
        if (config.getHandleProgressFlag() == 0) {
            ll_progress.setVisibility(View.GONE);
        } else {
            // 设置一个默认的
            if (progressList.size() > 0) {
                progressList.get(0).setSelect(true);
                tv_progress_value.setText(progressList.get(0).getProgressName());
            }
            ll_progress.setVisibility(View.VISIBLE);
        }

        if (config.getSummaryClassificationRequired() == 1) {
            tv_classfiy_must.setVisibility(View.VISIBLE);
        } else {
            tv_classfiy_must.setVisibility(View.GONE);
        }
        if (config.getSummaryTemplateRequired() == 1) {
            tv_template_must.setVisibility(View.VISIBLE);
        } else {
            tv_template_must.setVisibility(View.GONE);
        }
    }

    // 获取分类完整路径
    private String getParendPath(SobotSummaryClassifies info) {
        // Builds a slash-separated path by recursing to the parent found in classifiesList. A
        // parent id of "-1", or a parent missing from the list, ends the walk. For C under B under
        // A, where A's parent is "-1", the result is "A/B/C". A null entry gives an empty string.
        if (info == null) {
            return "";
        }
        String classfiyNames = info.getClassifyName();
        if (!"-1".equals(info.getClassifyParentId())) {
            for (int i = 0; i < classifiesList.size(); i++) {
                if (classifiesList.get(i) != null) {
                    if (info.getClassifyParentId().equals(classifiesList.get(i).getId())) {
                        classfiyNames = getParendPath(classifiesList.get(i)) + "/" + classfiyNames;
                        break;
                    }
                }
            }
        }
        return classfiyNames;
    }

    /**
     * Restores progress, classifications, the template and custom fields from serviceSummary, then
     * calls updateUI with the current edit flag. With no summary it only renders the beizhu field
     * through the editable builder.
     */
    private void initSummary() {
        String classifyName = "--";
        String tempName = "--";
        if (serviceSummary != null) {
            // Progress is matched by code, so when several options share a code the last one ends
            // up in checkedProgress. If no options are loaded, a bare progress that carries only
            // the saved code stands in, so editView can still read the code.
            if (progressList != null && progressList.size() > 0) {
                for (int i = 0; i < progressList.size(); i++) {
                    progressList.get(i).setSelect(false);
                }
                for (int i = 0; i < progressList.size(); i++) {
                    if (progressList.get(i).getProgressCode() == serviceSummary.getSummaryHandleProgress()) {
                        progressList.get(i).setSelect(true);
                        checkedProgress = progressList.get(i);
                        tv_progress_value.setText(progressList.get(i).getProgressName());
                    }
                }
            } else {
                checkedProgress = new SobotSummaryProgress();
                checkedProgress.setProgressCode(serviceSummary.getSummaryHandleProgress());
            }

            String classfiyIds = serviceSummary.getSummaryClassifyIds();
            checkedClassifiesModels.clear();
            // Saved ids are a comma-separated list. With the classification list loaded, each id
            // is matched to its entry and checked; otherwise the placeholder branch below is used.
            if (!TextUtils.isEmpty(classfiyIds)) {
                String[] classfiyIdArr = classfiyIds.split(",");
                if (classfiyIdArr.length > 0) {
                    // Without the list, placeholders pair ids and names by position: ids "5,7"
                    // with names "A" give one entry named A and one with no name.
                    if (classifiesList != null && classifiesList.size() > 0) {
                        for (int i = 0; i < classifiesList.size(); i++) {
                            for (int j = 0; j < classfiyIdArr.length; j++) {
                                if (classifiesList.get(i) != null && classifiesList.get(i).getId().equals(classfiyIdArr[j])) {
                                    classifiesList.get(i).setChecked(true);
                                    checkedClassifiesModels.add(classifiesList.get(i));
                                }
                            }
                        }

                    } else {
                        /**
                         * 根据名称设置选中的分类
                         */
                        String classfiyNames = serviceSummary.getSummaryClassifyNames();
                        String[] classfiyNameArr = classfiyNames.split(",");
                        for (int i = 0; i < classfiyIdArr.length; i++) {
                            SobotSummaryClassifies serviceSummaryClassifiesModel = new SobotSummaryClassifies();
                            serviceSummaryClassifiesModel.setId(classfiyIdArr[i]);
                            if (i < classfiyNameArr.length) {
                                serviceSummaryClassifiesModel.setClassifyName(classfiyNameArr[i]);
                            }
                            serviceSummaryClassifiesModel.setChecked(true);

                            checkedClassifiesModels.add(serviceSummaryClassifiesModel);
                        }
                    }
                    // Chips are redrawn only when saved ids exist; otherwise
                    // checkedClassifiesModels has just been cleared.
                    updateClassificationLin();
                }
            }

            if (!TextUtils.isEmpty(serviceSummary.getSummaryTemplateName())) {
                tempName = serviceSummary.getSummaryTemplateName();
            }

            // The detail request runs in the background. Its callback replaces checkedTemplate and
            // re-renders, and until then a placeholder made from the saved id and name is used.
            if (!TextUtils.isEmpty(serviceSummary.getSummaryTemplateId())) {
                requestTemplate(serviceSummary.getSummaryTemplateId());
            }
            if (checkedTemplate == null) {
                checkedTemplate = new SobotSummaryTemplate();
                checkedTemplate.setTemplateName(serviceSummary.getSummaryTemplateName());
                checkedTemplate.setId(serviceSummary.getSummaryTemplateId());
            }

            ArrayList<SobotCusFieldConfig> customerFields = serviceSummary.getCustomerFields();
            if (customerFields == null) {
                customerFields = new ArrayList<>();
            }
            // A null or empty saved remark becomes "", so beizhu never receives null here.
            if (!TextUtils.isEmpty(serviceSummary.getRemark())) {
                remark = serviceSummary.getRemark();
            } else {
                remark = "";
            }
            beizhu.setFieldText(remark);
            beizhu.setFieldValue(remark);
            // The summary's remarkSort goes into remarkSort and its appRemarkSort into
            // appRemarkSort, as in requestSummary.
            remarkSort = serviceSummary.getRemarkSort();
            appRemarkSort = serviceSummary.getAppRemarkSort();
            // The template object takes the saved remark and its sort, so setTemplate puts beizhu
            // back where it was saved.
            checkedTemplate.setRemarks(remark);
            checkedTemplate.setRemarkSort(remarkSort);
            // Each saved field is checked against the current definitions. A field that is no
            // longer defined (other than beizhu-type) or is closed with openFlag 0 gets flagged as
            // deleted, which makes updateUI show its warning and keeps setCustomerFieldValue from
            // returning it.
            if (customerFields != null && customerFields.size() > 0) {
                for (int i = 0; i < customerFields.size(); i++) {
                    SobotCusFieldConfig temp = allCusFieldConfigList.get(customerFields.get(i).getFieldId());
                    if (temp == null && customerFields.get(i).getFieldType() != CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                        customerFields.get(i).setFieldDelete(true);
                    } else if (temp != null) {
                        if (temp.getOpenFlag() == 0) {
                            customerFields.get(i).setFieldDelete(true);
                        }
                        //判断当前选中的值是否已经无效
                        if (temp.getFieldType() == 6 || temp.getFieldType() == 7 || temp.getFieldType() == 8 || temp.getFieldType() == 9) {
                            // Types 6 to 9 take the current option list. When that list exists and
                            // any comma-separated saved value is not one of its option values, the
                            // field is flagged with fieldValueDelete; with options a and b, a
                            // saved "a,c" is flagged.
                            customerFields.get(i).setCusFieldDataInfoList(temp.getCusFieldDataInfoList());

                            if (SobotStringUtils.isNoEmpty(customerFields.get(i).getFieldValue())) {
                                String[] valus = customerFields.get(i).getFieldValue().split(",");
                                for (int j = 0; j < valus.length; j++) {
                                    boolean isValueDelete = true;
                                    if (temp.getCusFieldDataInfoList() != null) {
                                        for (int k = 0; k < temp.getCusFieldDataInfoList().size(); k++) {

                                            if (valus[j].equals(temp.getCusFieldDataInfoList().get(k).getDataValue())) {
                                                isValueDelete = false;
                                            }
                                        }
                                        if (isValueDelete) {
                                            customerFields.get(i).setFieldValueDelete(isValueDelete);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // setTemplate replaces this list with summaryCus when definitions are loaded and no
            // template switch is pending.
            checkedTemplate.setCustomFields(customerFields);
            setTemplate();

        } else {
            // Without a saved summary, only the beizhu field is rendered.
            List<SobotCusFieldConfig> editList = new ArrayList<>();
            editList.add(beizhu);
            CustomFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), editList, ll_cus_view);
        }

        // classifyName is not changed above, so this shows "--" until updateUI rewrites it in
        // read-only mode. tempName keeps the saved template name when there is one.
        tv_classify_value.setText(classifyName);
        tv_template_value.setText(tempName);
        updateUI(edit);
    }

    /**
     * Current mode: true while editing, false when read-only. Set from the requestSummary outcome
     * and by updateUI, and read by setTemplate and editView.
     */
    private boolean edit = false;

    /**
     * Progress is requested only when setConfig left the list empty, so options are not added
     * twice on this path. Templates and the summary are requested without waiting for each other.
     */
    private void requestDate() {
        if (progressList.size() == 0) {
            requestProgress(false);
        }
        requestTemplate(false);
        requestSummary();
    }


    /**
     * A response counts as an existing summary only if it carries a callID. In that case the
     * fragment goes read-only and the remark, both sorts and the saved fields are stored before
     * initSummary runs. Any other response, or a failure, opens edit mode.
     */
    private void requestSummary() {
        if (!TextUtils.isEmpty(callID)) {
            zhiChiApi.searchSummary(getSobotActivity(), callID, new SobotResultCallBack<SobotSummaryEntity>() {
                @Override
                public void onSuccess(SobotSummaryEntity summaryModel) {
                    if (summaryModel != null && !TextUtils.isEmpty(summaryModel.getCallID())) {
                        edit = false;
                        serviceSummary = summaryModel;
                        remarkSort = serviceSummary.getRemarkSort();
                        remark = summaryModel.getRemark();
                        beizhu.setFieldValue(remark);
                        beizhu.setFieldText(remark);
                        appRemarkSort = summaryModel.getAppRemarkSort();
                        summaryCus.clear();
                        if (summaryModel.getCustomerFields() != null)
                            summaryCus.addAll(summaryModel.getCustomerFields());
                        // A Handler created here posts to the current thread's looper, so
                        // initSummary runs after this callback returns rather than inside it.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                initSummary();
                            }
                        });
                    } else {
                        edit = true;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                initSummary();
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {
                    edit = true;
                    initSummary();
                }
            });
        } else {
            // With no call id there is nothing to load, so edit mode opens without initSummary.
            edit = true;
            updateUI(true);
        }
    }

    private void requestConfig() {
        // Classifications are requested whether or not the config arrives. On failure config stays
        // null, and the config-based required checks are skipped later.
        zhiChiApi.getSummaryConfig(getSobotActivity(), new SobotResultCallBack<SobotSummaryConfig>() {
            @Override
            public void onSuccess(SobotSummaryConfig sobotSummaryConfig) {
                config = sobotSummaryConfig;
                if (config != null)
                    setConfig();

                requestClassify(false);
            }

            @Override
            public void onFailure(Exception e, String msg) {
                requestClassify(false);
            }
        });
    }

    /**
     * Fetches one template's full detail. On success it replaces checkedTemplate, takes the
     * template's remark sort into appRemarkSort and re-renders. Failures are ignored, so whatever
     * template was shown stays.
     */
    private void requestTemplate(String id) {
        zhiChiApi.getSummaryInfo(getSobotActivity(), id, new SobotResultCallBack<SobotSummaryTemplate>() {
            @Override
            public void onSuccess(SobotSummaryTemplate submitSummaryModel) {
                if (submitSummaryModel != null) {
                    checkedTemplate = submitSummaryModel;
                    appRemarkSort = checkedTemplate.getRemarkSort();
                    setTemplate();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {

            }
        });
    }

    private void requestTemplate(boolean isShow) {
        // Only enabled templates are kept. When definitions are loaded, template fields missing
        // from them (other than beizhu-type) are flagged deleted. Results are appended to
        // templatesList, and the dialog opens only for a non-empty response when isShow is set.
        zhiChiApi.getSummaryTemplates(getSobotActivity(), 1, 50, new SobotResultCallBack<List<SobotSummaryTemplate>>() {
            @Override
            public void onSuccess(List<SobotSummaryTemplate> sobotSummaryTemplates) {
                if (sobotSummaryTemplates != null && sobotSummaryTemplates.size() > 0) {
                    for (int i = 0; i < sobotSummaryTemplates.size(); i++) {
                        if (sobotSummaryTemplates.get(i).getEnabled() == 1) {
                            if (allCusFieldConfigList.size() > 0) {
                                List<SobotCusFieldConfig> cusFieldConfigs = sobotSummaryTemplates.get(i).getCustomFields();
                                if (cusFieldConfigs != null) {
                                    for (int j = 0; j < cusFieldConfigs.size(); j++) {
                                        if (allCusFieldConfigList.get(cusFieldConfigs.get(j).getFieldId()) == null && cusFieldConfigs.get(j).getFieldType() != CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                                            cusFieldConfigs.get(j).setFieldDelete(true);
                                        }
                                    }
                                }
                            }
                            templatesList.add(sobotSummaryTemplates.get(i));
                        }
                    }
                    if (isShow) {
                        showTempDialog();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {

            }
        });
    }

    private void requestCusField() {
        // Each definition is keyed by its field id, and a later entry with the same id replaces an
        // earlier one. Both outcomes continue with requestDate.
        zhiChiApi.getCusFieldInfoList(getSobotActivity(), 3, new SobotResultCallBack<List<SobotCusFieldConfig>>() {
            @Override
            public void onSuccess(List<SobotCusFieldConfig> list) {
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        SobotCusFieldConfig sobotCusFieldConfig = list.get(i);
                        if (sobotCusFieldConfig != null) {
                            if (list.get(i).getCusFieldDataInfoList() != null) {
                                sobotCusFieldConfig.setCusFieldDataInfoList(list.get(i).getCusFieldDataInfoList());
                            }
                            allCusFieldConfigList.put(sobotCusFieldConfig.getFieldId(), sobotCusFieldConfig);
                        }
                    }
                }
                requestDate();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                requestDate();
            }
        });
    }

    private boolean isRemarkModified = false;

    /**
     * Reads the remark as currently typed, from the multi-line editor inside the view tagged with
     * the beizhu-type field's id. When the template has fields, the last beizhu-type field with a
     * rendered view wins; otherwise the view tagged "beizhu_200" is used. Returns "" when no such
     * view or editor is found.
     */
    private String setBeizhuFieldValue() {
        String beizhuText = "";
        if (ll_cus_view == null) {
            return beizhuText;
        }
        if (checkedTemplate != null && checkedTemplate.getCustomFields() != null && checkedTemplate.getCustomFields().size() > 0) {
            List<SobotCusFieldConfig> cusFieldList = checkedTemplate.getCustomFields();
            if (cusFieldList == null || cusFieldList.size() == 0) {
                return beizhuText;
            }
            for (int i = 0; i < cusFieldList.size(); i++) {
                View view = ll_cus_view.findViewWithTag(cusFieldList.get(i).getFieldId());
                if (view != null) {
                    if (cusFieldList.get(i).getFieldType() == CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                        EditText moreContent = view.findViewById(R.id.call_customer_field_text_more_content);
                        if (moreContent != null && moreContent.getText() != null) {
                            beizhuText = moreContent.getText().toString();
                        }
                    }
                }
            }
        } else {
            View view = ll_cus_view.findViewWithTag("beizhu_200");
            if (view != null) {
                EditText moreContent = view.findViewById(R.id.call_customer_field_text_more_content);
                if (moreContent != null && moreContent.getText() != null) {
                    beizhuText = moreContent.getText().toString();
                }
            }
        }
        return beizhuText;
    }


    /**
     * Copies values from the rendered views into checkedTemplate's own field objects and returns
     * those same objects. Closed, deleted and beizhu-type fields are skipped. For option types, an
     * empty selection is stored as null.
     */
    private ArrayList<SobotCusFieldConfig> setCustomerFieldValue() {
        ArrayList<SobotCusFieldConfig> list = new ArrayList<>();
        if (checkedTemplate != null && checkedTemplate.getCustomFields() != null && checkedTemplate.getCustomFields().size() > 0) {
            List<SobotCusFieldConfig> cusFieldList = checkedTemplate.getCustomFields();
            if (cusFieldList == null || cusFieldList.size() == 0) {
                return list;
            }
            for (int i = 0; i < cusFieldList.size(); i++) {
                if (cusFieldList.get(i).getOpenFlag() != 1 || cusFieldList.get(i).isFieldDelete() || cusFieldList.get(i).getFieldType() == CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                    continue;
                }
                View view = ll_cus_view.findViewWithTag(cusFieldList.get(i).getFieldId());
                if (view != null) {
                    // Types 1, 2 and 5 read their EditText; types 3 and 4 read the text shown on
                    // the click view.
                    if (cusFieldList.get(i).getFieldType() == 1) {
                        EditText singleLine = view.findViewById(R.id.call_customer_field_text_single);
                        cusFieldList.get(i).setFieldValue(singleLine.getText().toString());
                    } else if (cusFieldList.get(i).getFieldType() == 2) {
                        EditText moreContent = view.findViewById(R.id.call_customer_field_text_more_content);
                        cusFieldList.get(i).setFieldValue(moreContent.getText().toString());
                    } else if (cusFieldList.get(i).getFieldType() == 3) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldList.get(i).setFieldValue(textClick.getText().toString());
                    } else if (cusFieldList.get(i).getFieldType() == 4) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        cusFieldList.get(i).setFieldValue(textClick.getText().toString());
                    } else if (cusFieldList.get(i).getFieldType() == 5) {
                        EditText numberContent = view.findViewById(R.id.call_customer_field_text_number);
                        cusFieldList.get(i).setFieldValue(numberContent.getText().toString());
                    } else if (cusFieldList.get(i).getFieldType() == 6) {
                        // 下拉单选
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        String text = textClick.getText().toString();
                        String value = "";
                        // The chosen option sits in the view's tag. Without a tag but with shown
                        // text, the value is looked up by option name, and the last matching name
                        // wins: text "Low" with options Low→1 and High→2 and no tag stores "1".
                        if (textClick.getTag() != null && textClick.getTag() instanceof SobotCusFieldDataInfoList) {
                            SobotCusFieldDataInfoList infoList = (SobotCusFieldDataInfoList) textClick.getTag();
                            value = infoList.getDataValue();
                        }
                        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(value)) {
                            for (int j = 0; j < cusFieldList.get(i).getCusFieldDataInfoList().size(); j++) {
                                if (text.equals(cusFieldList.get(i).getCusFieldDataInfoList().get(j).getDataName())) {
                                    value = cusFieldList.get(i).getCusFieldDataInfoList().get(j).getDataValue();
                                }
                            }
                        }

                        cusFieldList.get(i).setFieldText(text);
                        cusFieldList.get(i).setFieldValue(TextUtils.isEmpty(value) ? null : value);
                    } else if (cusFieldList.get(i).getFieldType() == 7) {
                        // 弹窗多选
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        String text = textClick.getText().toString();
                        StringBuilder value = new StringBuilder();

                        // Values come from the option list in the tag, joined by commas. Without a
                        // tag, the shown text is split on commas and each name is mapped to its
                        // option value, so "A,B" with options A→1 and B→2 gives "1,2".
                        if (textClick.getTag() != null && textClick.getTag() instanceof List) {
                            List<SobotCusFieldDataInfoList> infoList = (List<SobotCusFieldDataInfoList>) textClick.getTag();
                            if (infoList != null && infoList.size() > 0) {
                                for (int j = 0; j < infoList.size(); j++) {
                                    if (value.length() > 0) {
                                        value.append(",");
                                    }
                                    value.append(infoList.get(j).getDataValue());
                                }
                            }
                        }
                        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(value)) {
                            if (cusFieldList.get(i).getCusFieldDataInfoList() != null) {
                                String[] names = text.split(",");
                                for (int k = 0; k < names.length; k++) {
                                    for (int j = 0; j < cusFieldList.get(i).getCusFieldDataInfoList().size(); j++) {
                                        if (names[k].equals(cusFieldList.get(i).getCusFieldDataInfoList().get(j).getDataName())) {
                                            if (value.length() > 0) {
                                                value.append(",");
                                            }
                                            value.append(cusFieldList.get(i).getCusFieldDataInfoList().get(j).getDataValue());
                                        }
                                    }
                                }
                            }
                        }

                        cusFieldList.get(i).setFieldText(text);
                        cusFieldList.get(i).setFieldValue(TextUtils.isEmpty(value.toString()) ? null : value.toString());
                    } else if (cusFieldList.get(i).getFieldType() == 8) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        String text = textClick.getText().toString();
                        String value = "";
                        // Handled like type 6: the tag's value first, then a lookup by the shown
                        // name.
                        if (textClick.getTag() != null && textClick.getTag() instanceof SobotCusFieldDataInfoList) {
                            SobotCusFieldDataInfoList infoList = (SobotCusFieldDataInfoList) textClick.getTag();
                            value = infoList.getDataValue();
                        }
                        if (!TextUtils.isEmpty(text) && TextUtils.isEmpty(value)) {
                            for (int j = 0; j < cusFieldList.get(i).getCusFieldDataInfoList().size(); j++) {
                                if (text.equals(cusFieldList.get(i).getCusFieldDataInfoList().get(j).getDataName())) {
                                    value = cusFieldList.get(i).getCusFieldDataInfoList().get(j).getDataValue();
                                }
                            }
                        }

                        cusFieldList.get(i).setFieldText(text);
                        cusFieldList.get(i).setFieldValue(TextUtils.isEmpty(value) ? null : value);
                    } else if (cusFieldList.get(i).getFieldType() == 9) {
                        TextView textClick = view.findViewById(R.id.call_customer_date_text_click);
                        String text = textClick.getText().toString();
                        StringBuilder value = new StringBuilder();

                        // Like type 7 but with no name-based fallback, so shown text without a
                        // list tag is saved as null.
                        if (textClick.getTag() != null && textClick.getTag() instanceof List) {
                            List<SobotCusFieldDataInfoList> infoList = (List<SobotCusFieldDataInfoList>) textClick.getTag();
                            if (infoList != null && infoList.size() > 0) {
                                for (int j = 0; j < infoList.size(); j++) {
                                    if (value.length() > 0) {
                                        value.append(",");
                                    }
                                    value.append(infoList.get(j).getDataValue());
                                }
                            }
                        }

                        cusFieldList.get(i).setFieldText(text);
                        cusFieldList.get(i).setFieldValue(TextUtils.isEmpty(value.toString()) ? null : value.toString());
                    }
                }
                // Added even when no view was found for the field, in which case it keeps its
                // previous value.
                list.add(cusFieldList.get(i));
            }
        }

        return list;
    }

    private void requestClassify(final boolean isShow) {
        // The config's callPlan is sent as a string, or "" without config. Results are appended,
        // and the dialog opens for a non-null response when isShow is set.
        zhiChiApi.getSummaryClassifies(getSobotActivity(), config != null ? String.valueOf(config.getCallPlan()) : "", "", new SobotResultCallBack<List<SobotSummaryClassifies>>() {
            @Override
            public void onSuccess(List<SobotSummaryClassifies> list) {
                if (list != null) {
                    classifiesList.addAll(list);
                    if (isShow) {
                        showClassifyDialog();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {

            }
        });
    }

    private void requestProgress(final boolean isShow) {
        // Appends only enabled options. When isShow is set, the dialog opens even if nothing was
        // added. On failure, a toast appears only when the dialog was requested and the server
        // sent a message.
        zhiChiApi.handleProgress(getSobotActivity(), new SobotResultCallBack<List<SobotSummaryProgress>>() {
            @Override
            public void onSuccess(List<SobotSummaryProgress> serviceSummaryProgressModels) {
                if (serviceSummaryProgressModels != null && serviceSummaryProgressModels.size() > 0) {
                    for (int i = 0; i < serviceSummaryProgressModels.size(); i++) {
                        if (serviceSummaryProgressModels.get(i).getEnabled() == 1) {
                            progressList.add(serviceSummaryProgressModels.get(i));
                        }
                    }
                }

                if (isShow) {
                    showProgrssDialog();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (isShow && getSobotActivity() != null && !TextUtils.isEmpty(msg))
                    SobotToastUtil.showToast(getSobotActivity(), TextUtils.isEmpty(msg) ? getString("sobot_call_net_error_string") : msg);
            }
        });
    }

    /*************************弹窗**********************************/

    // 选择模板
    private void showTempDialog() {

        // The dialog is built once, and only then is the saved template pre-selected; later
        // openings just pass the current list. On a pick, the template's detail is fetched to
        // replace checkedTemplate.
        if (templateDialog == null) {
            if (serviceSummary != null && !TextUtils.isEmpty(serviceSummary.getSummaryTemplateId())) {
                for (int i = 0; i < templatesList.size(); i++) {
                    if (templatesList.get(i) != null) {
                        if (templatesList.get(i).getId().equals(serviceSummary.getSummaryTemplateId())) {
                            templatesList.get(i).setSelect(true);
                        }
                    }
                }
            }
            templateDialog = new SelectSumTemplateDialog(getSobotActivity(), new DialogItemOnClick() {
                @Override
                public void selectItem(Object select) {
                    templateDialog.dismiss();
                    if (select != null && select instanceof SobotSummaryTemplate) {
                        SobotSummaryTemplate mInfo = (SobotSummaryTemplate) select;
                        //判断当前的备注是否修改过了，修改过了不切换备注
                        String currentRemark = setBeizhuFieldValue();
                        isRemarkModified = SobotStringUtils.isNoEmpty(currentRemark);
                        // An empty typed remark counts as unmodified, so the picked template's
                        // default remark is taken; typed text is kept.
                        if (!isRemarkModified) {
                            remark = mInfo.getRemarks() != null ? mInfo.getRemarks() : "";
                            beizhu.setFieldValue(remark);
                            beizhu.setFieldText(remark);
                        }

                        setSummaryInfo(mInfo);
                        changeTemp = true;
                        if (checkedTemplate != null) {
                            // After setSummaryInfo this is the picked template, so its detail is
                            // fetched, and that callback renders again.
                            requestTemplate(checkedTemplate.getId());
                        }
                    }
                }
            }, templatesList);
        } else {
            templateDialog.setData(templatesList);
        }
        templateDialog.show();
    }

    /**
     * Makes mInfo the checked template and marks a template switch. The templatesList entry with
     * the same id is selected, gets option lists from the definitions (or is flagged deleted when
     * undefined) and is rendered; every other entry is deselected. A non-empty saved remark takes
     * precedence over the template's remarks.
     */
    private void setSummaryInfo(SobotSummaryTemplate mInfo) {
        if (mInfo == null) {
            return;
        }

        checkedTemplate = mInfo;
        changeTemp = true;
        appRemarkSort = checkedTemplate.getRemarkSort();
        for (int i = 0; i < templatesList.size(); i++) {
            if (templatesList.get(i) != null && templatesList.get(i).getId().equals(checkedTemplate.getId())) {
                templatesList.get(i).setSelect(true);
                tv_template_value.setText(checkedTemplate.getTemplateName());
                if (allCusFieldConfigList.size() > 0 && checkedTemplate.getCustomFields() != null && checkedTemplate.getCustomFields().size() > 0) {
                    ArrayList<SobotCusFieldConfig> list = checkedTemplate.getCustomFields();
                    for (int k = 0; k < list.size(); k++) {
                        SobotCusFieldConfig temp = allCusFieldConfigList.get(list.get(k).getFieldId());
                        if (temp != null) {
                            list.get(k).setCusFieldDataInfoList(temp.getCusFieldDataInfoList());
                        } else {
                            if (list.get(k).getFieldType() != CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                                list.get(k).setFieldDelete(true);}
                        }
                    }
                    checkedTemplate.setCustomFields(list);
                }

                if (serviceSummary != null && !SobotStringUtils.isEmpty(serviceSummary.getRemark())) {
                    remark = serviceSummary.getRemark();
                } else {
                    remark = checkedTemplate.getRemarks() == null ? "" : checkedTemplate.getRemarks();
                }
                setTemplate();
            } else {
                templatesList.get(i).setSelect(false);
            }
        }

    }

    /**
     * Built once, and only then is the saved progress pre-selected by code. A pick is matched back
     * to the list by name, so options sharing a name all end up selected.
     */
    private void showProgrssDialog() {
        if (progressDialog == null) {

            if (serviceSummary != null) {
                if (progressList != null) {
                    for (int i = 0; i < progressList.size(); i++) {
                        if (serviceSummary.getSummaryHandleProgress() == progressList.get(i).getProgressCode()) {
                            progressList.get(i).setSelect(true);
                        } else {
                            progressList.get(i).setSelect(false);
                        }
                    }
                }
            }
            // 使用默认的UI
            progressDialog = new SelectSumProgressDialog(getSobotActivity(), new DialogItemOnClick() {
                @Override
                public void selectItem(Object select) {
                    SobotSummaryProgress mInfo = (SobotSummaryProgress) select;
                    checkedProgress = mInfo;
                    progressDialog.dismiss();
                    for (int i = 0; i < progressList.size(); i++) {
                        if (progressList.get(i).getProgressName().equals(mInfo.getProgressName())) {
                            progressList.get(i).setSelect(true);
                            tv_progress_value.setText(mInfo.getProgressName());
                        } else {
                            progressList.get(i).setSelect(false);
                        }
                    }
                    // 是否必填 0 非必填 1 必填  requiredFlag
                    if (mInfo.getProgressCode() == 99 && config != null && config.getRequiredFlag() == 1) {
                        tv_classfiy_must.setVisibility(View.GONE);
                        tv_template_must.setVisibility(View.GONE);
                    } else {
                        if (config != null) {
                            if (config.getSummaryClassificationRequired() == 1) {
                                tv_classfiy_must.setVisibility(View.VISIBLE);
                            }
                            if (config.getSummaryTemplateRequired() == 1) {
                                tv_template_must.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }
            }, progressList);
        } else {
            progressDialog.setData(progressList);
        }

        progressDialog.show();
    }

    /**
     * Resyncs the checked flags in classifiesList from checkedClassifiesModels before opening the
     * picker. Without config the picker opens with no level limit.
     */
    private void showClassifyDialog() {
        for (int i = 0; i < classifiesList.size(); i++) {
            classifiesList.get(i).setChecked(false);
        }
        if (checkedClassifiesModels != null && checkedClassifiesModels.size() > 0) {
            for (int i = 0; i < classifiesList.size(); i++) {
                for (int j = 0; j < checkedClassifiesModels.size(); j++) {
                    if (checkedClassifiesModels.get(j) != null && checkedClassifiesModels.get(j).getId().equals(classifiesList.get(i).getId())) {
                        classifiesList.get(i).setChecked(true);
                    }
                }
            }
        }

        // The result is a map keyed by classification id; the selection is rebuilt from
        // classifiesList in the map's key order.
        new SelectClassifyDialog(getSobotActivity(), config != null ? config.getSummaryClassificationLevelLimit() : 0, new DialogItemOnClick() {
            @Override
            public void selectItem(Object select) {

                Map<String, String> map = (Map<String, String>) select;//要转化的对象
                checkedClassifiesModels.clear();
                String tempId = "";
                for (String id : map.keySet()) {
                    for (int i = 0; i < classifiesList.size(); i++) {
                        if (classifiesList.get(i) != null && classifiesList.get(i).getId().equals(id)) {
                            checkedClassifiesModels.add(classifiesList.get(i));
                            // The first chosen classification that has a template id is remembered
                            // so its template can be applied below.
                            if (TextUtils.isEmpty(tempId) && !TextUtils.isEmpty(classifiesList.get(i).getClassifyTemplateId())) {
                                tempId = classifiesList.get(i).getClassifyTemplateId();
                            }
                        }
                    }
                }
                // The chip row is shown whenever the classification list is non-empty, and
                // updateClassificationLin falls back to the "--" text if nothing is checked.
                if (classifiesList.size() > 0) {
                    tv_classify_value.setVisibility(View.GONE);
                    fl_classify_edit.setVisibility(View.VISIBLE);
                } else {
                    tv_classify_value.setText("");
                    tv_classify_value.setVisibility(View.VISIBLE);
                    fl_classify_edit.setVisibility(View.GONE);
                }
                updateClassificationLin();
                // Auto-selection only applies when no template with an id is chosen yet and
                // templates are loaded. The matching entry is selected and rendered, any typed
                // remark is kept and otherwise the template's remarks are used; other entries are
                // deselected.
                if (!TextUtils.isEmpty(tempId) && (checkedTemplate == null || (checkedTemplate != null && TextUtils.isEmpty(checkedTemplate.getId()))) && templatesList != null && templatesList.size() > 0) {
                    for (int i = 0; i < templatesList.size(); i++) {
                        if (templatesList.get(i).getId().equals(tempId)) {
                            templatesList.get(i).setSelect(true);
                            tv_template_value.setText(templatesList.get(i).getTemplateName());
                            checkedTemplate = templatesList.get(i);
                            remark = setBeizhuFieldValue();
                            if (SobotStringUtils.isEmpty(remark)) {
                                remark = checkedTemplate.getRemarks() == null ? "" : checkedTemplate.getRemarks();
                            }
                            setTemplate();
                        } else {
                            templatesList.get(i).setSelect(false);
                        }
                    }
                }
            }
        }, classifiesList, checkedClassifiesModels).show();
    }

    /**
     * Sets edit first and then switches the layout. In edit mode, if checkedTemplate has any field
     * that is deleted, not open or holds a stale value, editView runs only after the dialog's
     * button is clicked, and edit is already true at that point.
     */
    private void updateUI(boolean isEdit) {
        edit = isEdit;
        if (isEdit) {
            boolean isDelete = false;
            if (checkedTemplate != null) {
                List<SobotCusFieldConfig> tmpList = checkedTemplate.getCustomFields();
                if (tmpList != null && tmpList.size() > 0) {
                    for (int i = 0; i < tmpList.size(); i++) {
                        if (tmpList.get(i).isFieldDelete() || tmpList.get(i).getOpenFlag() != 1 || tmpList.get(i).isFieldValueDelete()) {
                            isDelete = true;
                        }
                    }
                }
            }
            if (isDelete) {
                CallCommonDialog tipDialog = new CallCommonDialog(getString("call_cus_field_deleted_edit_hide"),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                editView();
                            }
                        });
                tipDialog.setCancelable(true);
                tipDialog.show(getChildFragmentManager(), "tipDialog");

            } else {
                editView();
            }
        } else {

            // Read-only layout: fields are re-rendered through setTemplate with gray,
            // normal-weight labels, and there are no required markers, arrows or click handlers.
            // The edit button appears only with the permission.
            setTemplate();

            v_line_p.setVisibility(View.GONE);
            v_line_c.setVisibility(View.GONE);
            tv_progress.setTextColor(getSobotActivity().getResources().getColor(R.color.call_wenzi_gray2));
            tv_classify.setTextColor(getSobotActivity().getResources().getColor(R.color.call_wenzi_gray2));
            tv_template.setTextColor(getSobotActivity().getResources().getColor(R.color.call_wenzi_gray2));
            tv_progress.setTypeface(null, Typeface.NORMAL);
            tv_classify.setTypeface(null, Typeface.NORMAL);
            tv_template.setTypeface(null, Typeface.NORMAL);

            tv_progress_must.setVisibility(View.GONE);
            tv_classfiy_must.setVisibility(View.GONE);
            iv_arrow_classify.setVisibility(View.GONE);
            fl_classify_edit.setVisibility(View.GONE);
            tv_classify_value.setVisibility(View.VISIBLE);

            tv_template_must.setVisibility(View.GONE);
            ll_edit_menu.setVisibility(View.GONE);
            if (CallPermissionManager.isHasPermission("cccv6-thxq-bcfwzj")) {
                ll_edit_btn.setVisibility(View.VISIBLE);
            } else {
                ll_edit_btn.setVisibility(View.GONE);
            }

            tv_progress_value.setCompoundDrawables(null, null, null, null);
            tv_classify_value.setCompoundDrawables(null, null, null, null);

            tv_template_value.setCompoundDrawables(null, null, null, null);
            // 设置点击事件
            tv_progress_value.setOnClickListener(null);
            tv_template_value.setOnClickListener(null);
            fl_classify_edit.setOnClickListener(null);
            tv_edit.setVisibility(View.VISIBLE);
            // Classifications are shown as full paths joined by commas, for example "A/B,A/C";
            // with none selected the text is "--".
            if (checkedClassifiesModels != null && checkedClassifiesModels.size() > 0) {
                StringBuilder sbName = new StringBuilder();
                for (int i = 0; i < checkedClassifiesModels.size(); i++) {
                    sbName.append(getParendPath(checkedClassifiesModels.get(i)));
                    if (i < (checkedClassifiesModels.size() - 1)) {
                        sbName.append(",");
                    }
                }
                tv_classify_value.setText(sbName.toString());
            } else {
                tv_classify_value.setText("--");
            }

            // A template without an id shows "--" in place of setTemplate's empty name.
            if (checkedTemplate == null || (checkedTemplate != null && TextUtils.isEmpty(checkedTemplate.getId()))) {
                tv_template_value.setText("--");
            }
        }
    }

    /**
     * Editable layout. It resets the remark-modified flag, re-renders fields with the editable
     * builder, bolds the labels and attaches this fragment as the click listener on the value
     * views.
     */
    private void editView() {
        isRemarkModified = false;
        setTemplate();
        v_line_p.setVisibility(View.VISIBLE);
        v_line_c.setVisibility(View.VISIBLE);
        ll_edit_menu.setVisibility(View.VISIBLE);
        tv_edit.setVisibility(View.GONE);
        tv_progress.setTextColor(getSobotActivity().getResources().getColor(R.color.call_wenzi_gray1));
        tv_classify.setTextColor(getSobotActivity().getResources().getColor(R.color.call_wenzi_gray1));
        tv_template.setTextColor(getSobotActivity().getResources().getColor(R.color.call_wenzi_gray1));
        tv_progress.setTypeface(null, Typeface.BOLD);
        tv_classify.setTypeface(null, Typeface.BOLD);
        tv_template.setTypeface(null, Typeface.BOLD);

        tv_progress_must.setVisibility(View.VISIBLE);
        // Classification and template markers follow the config, except that progress code 99 with
        // requiredFlag 1 hides them, matching the check in submit.
        if (config != null && config.getSummaryClassificationRequired() == 1) {
            if (checkedProgress != null && checkedProgress.getProgressCode() == 99 && config.getRequiredFlag() == 1) {
                tv_classfiy_must.setVisibility(View.GONE);
            } else {
                tv_classfiy_must.setVisibility(View.VISIBLE);
            }
        } else {
            tv_classfiy_must.setVisibility(View.GONE);
        }

        if (config != null && config.getSummaryTemplateRequired() == 1) {
            if (checkedProgress != null && checkedProgress.getProgressCode() == 99 && config.getRequiredFlag() == 1) {
                tv_template_must.setVisibility(View.GONE);
            } else {
                tv_template_must.setVisibility(View.VISIBLE);
            }
        } else {
            tv_template_must.setVisibility(View.GONE);
        }

        iv_arrow_classify.setVisibility(View.VISIBLE);

        // Chips show when the saved summary has classification ids or when something is selected.
        // Otherwise an empty clickable text stands in, so the picker can still be opened.
        if (serviceSummary == null || TextUtils.isEmpty(serviceSummary.getSummaryClassifyIds())) {
            if (checkedClassifiesModels == null || checkedClassifiesModels.size() <= 0) {
                fl_classify_edit.setVisibility(View.GONE);
                tv_classify_value.setText("");
                tv_classify_value.setVisibility(View.VISIBLE);
            } else {
                fl_classify_edit.setVisibility(View.VISIBLE);
                tv_classify_value.setVisibility(View.GONE);
            }
        } else {
            fl_classify_edit.setVisibility(View.VISIBLE);
            tv_classify_value.setVisibility(View.GONE);
        }

        // The same permission gates the save button here and the edit button in read-only mode.
        if (CallPermissionManager.isHasPermission("cccv6-thxq-bcfwzj")) {
            btn_save.setVisibility(View.VISIBLE);
        } else {
            btn_save.setVisibility(View.GONE);
        }
        ll_edit_btn.setVisibility(View.GONE);

        // setCompoundDrawables draws nothing until bounds are set, so they are set from the
        // drawable's minimum size before the arrow is attached.
        Drawable drawable = getSobotActivity().getResources().getDrawable(R.drawable.call_item_arrow);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_progress_value.setCompoundDrawables(null, null, drawable, null);
        tv_template_value.setCompoundDrawables(null, null, drawable, null);

        // 设置点击事件
        tv_progress_value.setOnClickListener(this);
        tv_template_value.setOnClickListener(this);
        fl_classify_edit.setOnClickListener(this);
        tv_classify_value.setOnClickListener(this);

        if (serviceSummary == null) {
            // 隐藏取消按钮
            btn_cancel.setVisibility(View.GONE);
        } else {
            // 显示取消按钮
            btn_cancel.setVisibility(View.VISIBLE);
        }

        // In edit mode a template is named only if its id is among the loaded templates; otherwise
        // the value is blank.
        if (edit) {
            boolean hasTemplate = false;
            if (checkedTemplate != null) {
                for (int i = 0; i < templatesList.size(); i++) {
                    if (checkedTemplate.getId().equals(templatesList.get(i).getId())) {
                        hasTemplate = true;
                        break;
                    }
                }
            }

            if (hasTemplate) {
                tv_template_value.setText(checkedTemplate.getTemplateName());
            } else {
                tv_template_value.setText("");
            }
        } else {
            if (checkedTemplate != null && SobotStringUtils.isNoEmpty(checkedTemplate.getTemplateName())) {
                tv_template_value.setText(checkedTemplate.getTemplateName());
            } else {
                tv_template_value.setText("");
            }
        }

    }

    @Override
    public void onClick(View v) {
        // Save is ignored outside edit mode and within one second of the last accepted tap. From
        // the "callStatus" page, both save and edit first check with the server through
        // requestCanSubmit.
        if (v == btn_save && edit) {
            if (System.currentTimeMillis() - lastClickTime > 1000) {
                lastClickTime = System.currentTimeMillis();
                if (!TextUtils.isEmpty(fromPage) && "callStatus".equals(fromPage)) {
                    requestCanSubmit(1);
                } else {
                    submit();
                }
            }
        } else if (v == btn_cancel) {
            // Cancel drops a pending template switch, restores the saved remark sort and shows
            // read-only mode at once; the reload then runs initSummary again with the saved
            // values.
            changeTemp = false;
            appRemarkSort = remarkSort;
            isRemarkModified = false;
            requestSummary();
            updateUI(false);
        } else if (v == tv_edit) {
            if (!TextUtils.isEmpty(fromPage) && "callStatus".equals(fromPage)) {
                requestCanSubmit(2);
            } else {
                updateUI(true);
            }
        } else if (v == tv_progress_value) {
            // When no options are loaded yet they are fetched, and the dialog opens after they
            // arrive.
            if (progressList != null && progressList.size() > 0) {
                showProgrssDialog();
            } else {
                requestProgress(true);
            }
        } else if (v == tv_template_value) {
            // Switching away from a template that is shown needs confirmation; an empty or "--"
            // value opens the picker directly.
            if (!TextUtils.isEmpty(tv_template_value.getText().toString()) && !"--".equals(tv_template_value.getText().toString())) {
                SobotCallCommonDialog dialog = new SobotCallCommonDialog(
                        getString("call_switch_template_tips"), getString("sobot_btn_submit"),
                        new SobotCallCommonDialog.OnBtnClickListener() {
                            @Override
                            public void onClick() {
                                showTempDialog();
                            }
                        }, getString("sobot_btn_cancle"), null);
                dialog.show(getActivity().getSupportFragmentManager(), "dialog");
            } else {
                showTempDialog();
            }


        } else if (v == tv_classify_value || v == fl_classify_edit) {
            showClassifyDialog();
        }
    }

    /**
     * Validates in order, stopping at the first failure with a toast: progress, classification,
     * template, the remark if the template requires it, then required custom fields. Each of the
     * first three checks returns before the next. Config-based checks are skipped when config is missing.
     */
    private void submit() {

        // The reused or new summary gets the call id and, when known, the customer id before any
        // check, so a failed check still leaves these set.
        if (serviceSummary == null) {
            serviceSummary = new SobotSummaryEntity();
        }
        if (!TextUtils.isEmpty(customerId))
            serviceSummary.setCustomerId(customerId);
        serviceSummary.setCallID(callID);
        int progress = 0;
        // The code of the last selected option wins. 0 means nothing is selected, which fails the
        // check when progress handling is on.
        for (int i = 0; i < progressList.size(); i++) {
            if (progressList.get(i).isSelect()) {
                progress = progressList.get(i).getProgressCode();
            }
        }
        if (config != null && config.getHandleProgressFlag() == 1 && progress == 0) {
            // 请置处理状态
            SobotToastUtil.showCustomToast(getSobotActivity(), getString("call_summary_processing_status"));
            return;
        }
        serviceSummary.setSummaryHandleProgress(progress);
        StringBuilder classfiyIds = new StringBuilder();
        StringBuilder classfiyCodes = new StringBuilder();
        StringBuilder sb = new StringBuilder();
        // Only checked entries count. Ids, codes and names are joined by commas in step, for
        // example ids "11,12" with codes "c1,c2".
        for (int i = 0; i < checkedClassifiesModels.size(); i++) {
            if (checkedClassifiesModels.get(i) != null) {
                if (checkedClassifiesModels.get(i).isChecked()) {
                    if (!TextUtils.isEmpty(classfiyIds.toString())) {
                        classfiyIds.append(",");
                        classfiyCodes.append(",");
                        sb.append(",");
                    }
                    classfiyIds.append(checkedClassifiesModels.get(i).getId());
                    classfiyCodes.append(checkedClassifiesModels.get(i).getClassifyCode());
                    sb.append(checkedClassifiesModels.get(i).getClassifyName());
                }
            }
        }
        // Classification is required by the config unless progress is 99 with requiredFlag 1;
        // emptiness is judged on the joined codes.
        if (config != null && config.getSummaryClassificationRequired() == 1 && (TextUtils.isEmpty(classfiyCodes.toString())
                && !(progress == 99 && config.getRequiredFlag() == 1))) {
            // 请选择服务分类
            SobotToastUtil.showCustomToast(getSobotActivity(), getString("call_summary_service_class"));
            return;
        }
        String tempId = "";
        String tempName = tv_template_value.getText().toString();
        // The template check uses the displayed name. When a name is shown, the id and name are
        // then taken from checkedTemplate; otherwise both are saved empty.
        if (config != null && config.getSummaryTemplateRequired() == 1 && TextUtils.isEmpty(tempName)
                && !(progress == 99 && config.getRequiredFlag() == 1)) {
            // 请选择服务模板
            SobotToastUtil.showCustomToast(getSobotActivity(), getString("call_summary_service_template"));
            return;
        }
        if (!TextUtils.isEmpty(tempName) && checkedTemplate != null) {
            tempName = checkedTemplate.getTemplateName();
            tempId = checkedTemplate.getId();
        }

        serviceSummary.setSummaryTemplateId(tempId);
        serviceSummary.setSummaryTemplateName(tempName);
        serviceSummary.setSummaryClassifyIds(classfiyIds.toString());
        serviceSummary.setSummaryClassifyCodes(classfiyCodes.toString());
        serviceSummary.setSummaryClassifyNames(sb.toString());
        // 获取备注

        remark = setBeizhuFieldValue();
        // The remark is taken from the editor as typed and is required only when the template's
        // remarkFlag is 1.
        if (checkedTemplate != null && checkedTemplate.getRemarkFlag() == 1 && SobotStringUtils.isEmpty(remark)) {
            SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_call_plan_remarks_hint"));
            return;
        }
        serviceSummary.setRemark(remark);
        ArrayList<SobotCusFieldConfig> cusList = setCustomerFieldValue();
        // Among open returned fields, the first required one with an empty value stops the save,
        // and its name goes into the toast.
        for (int i = 0; i < cusList.size(); i++) {
            if (cusList.get(i).getOpenFlag() == 1) {
                if (cusList.get(i).getFillFlag() == 1 && TextUtils.isEmpty(cusList.get(i).getFieldValue())) {
                    // 请输入自定义字段
                    String tip = String.format(getString("sobot_cus_fiel_not_null"), cusList.get(i).getFieldName());
                    SobotToastUtil.showCustomToast(getSobotActivity(), tip);
                    return;
                }
            }

        }
        serviceSummary.setCustomerFields(cusList);
        // After a template switch, the template's remark sort is saved as remarkSort; otherwise
        // the saved summary's sort is kept. callPlan defaults to 1 without config.
        serviceSummary.setAppRemarkSort(appRemarkSort);
        if (changeTemp) {
            serviceSummary.setRemarkSort(appRemarkSort);
        } else {
            serviceSummary.setRemarkSort(remarkSort);
        }
        zhiChiApi.submitSummary(getSobotActivity(), serviceSummary, config != null ? config.getCallPlan() : 1, new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                // After a successful save that switched templates, the template's fields and
                // remark sort become the saved baseline, and the switch flag is cleared.
                if (changeTemp) {
                    changeTemp = false;
                    if (checkedTemplate != null) {
                        summaryCus = checkedTemplate.getCustomFields();
                        remarkSort = checkedTemplate.getRemarkSort();
                        appRemarkSort = checkedTemplate.getRemarkSort();
                    }
                }
                isRemarkModified = false;
                // The reload runs initSummary, which returns to read-only mode when the server
                // reports the saved summary.
                requestSummary();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                if (getSobotActivity() != null && !TextUtils.isEmpty(msg))
                    SobotToastUtil.showCustomToast(getSobotActivity(), !TextUtils.isEmpty(msg) ? msg : getString("sobot_call_net_error_string"));
            }
        });
    }

    // 获取已选分类的view
    private View getClassifiesItemView(final SobotSummaryClassifies bean) {
        // Inflates one chip that shows the classification's full path, with 10dp margins at top,
        // right and bottom. Tapping it unselects the classification by id in both lists, touching
        // only the first match in each, and redraws the chips.
        View v = View.inflate(getSobotActivity(), R.layout.call_item_summary_classify, null);
        TextView classifyView = v.findViewById(R.id.tv_edit_unit_type);
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
        int margin = CommonUtils.dip2px(getSobotActivity(), 10);
        layoutParams.setMargins(0, margin, margin, margin);
        classifyView.setLayoutParams(layoutParams);
        classifyView.setText(getParendPath(bean));
        classifyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classifiesList != null) {
                    for (int i = 0; i < classifiesList.size(); i++) {
                        SobotSummaryClassifies info = classifiesList.get(i);
                        if (info != null && info.getId().equals(bean.getId())) {
                            classifiesList.get(i).setChecked(false);
                            break;
                        }
                    }
                }

                if (checkedClassifiesModels != null) {
                    for (int i = 0; i < checkedClassifiesModels.size(); i++) {
                        SobotSummaryClassifies info = checkedClassifiesModels.get(i);
                        if (info != null && info.getId().equals(bean.getId())) {
                            checkedClassifiesModels.remove(i);
                            break;
                        }
                    }
                }
                updateClassificationLin();
            }
        });
        return v;
    }

    private void setTemplate() {
        // With no template only the divider is hidden. Otherwise checkedTemplate is rewritten in
        // place, so callers see the merged field list afterwards.
        if (checkedTemplate == null) {
            v_cus_l.setVisibility(View.GONE);
            return;
        }
        if (checkedTemplate.getCustomFields() != null && checkedTemplate.getCustomFields().size() != 0) {
            v_cus_l.setVisibility(View.VISIBLE);
        } else {
            v_cus_l.setVisibility(View.GONE);
        }
        SobotSummaryTemplate mInfo = checkedTemplate;
        // In edit mode a template that is not among the loaded templates is blanked in place: id,
        // name and fields are cleared.
        if (edit) {
            boolean hasTemplate = false;
            if (checkedTemplate != null) {
                for (int i = 0; i < templatesList.size(); i++) {
                    if (templatesList.get(i) != null) {
                        if (checkedTemplate.getId().equals(templatesList.get(i).getId())) {
                            hasTemplate = true;
                        }
                    }
                }
            }

            if (!hasTemplate) {
                mInfo.setId("");
                mInfo.setTemplateName("");
                mInfo.setCustomFields(null);
            }
        }
        if (mInfo != null) {
            tv_template_value.setTag(mInfo.getId());
            tv_template_value.setText(mInfo.getTemplateName());
        }
        // The remark becomes required in the form when the template's remarkFlag says so.
        beizhu.setFillFlag(mInfo.getRemarkFlag());
        int tempSort = appRemarkSort;
        ArrayList<SobotCusFieldConfig> editList = new ArrayList<>();
        // Merging only runs once definitions are loaded. Without a pending switch, the saved
        // fields replace the template's and the saved remarkSort positions beizhu; with a switch,
        // the template's fields and appRemarkSort are used.
        if (allCusFieldConfigList.size() > 0 && mInfo.getCustomFields() != null && mInfo.getCustomFields().size() > 0) {
            ArrayList<SobotCusFieldConfig> list = mInfo.getCustomFields();
            if (list == null) {
                list = new ArrayList<>();
                mInfo.setCustomFields(list);
            }
            if (!changeTemp) {
                tempSort = remarkSort;
                list.clear();
                if (summaryCus != null && summaryCus.size() > 0) {
                    list.addAll(summaryCus);
                }
            }

            // The first beizhu-type entry is dropped, because the shared beizhu object is inserted
            // again below.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getFieldType() == CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                    list.remove(i);
                    break;
                }
            }
            // editList keeps only fields that are still defined, with current option lists.
            // Undefined ones stay in list but are flagged deleted.
            for (int i = 0; i < list.size(); i++) {
                SobotCusFieldConfig temp = allCusFieldConfigList.get(list.get(i).getFieldId());
                if (temp != null) {
                    list.get(i).setCusFieldDataInfoList(temp.getCusFieldDataInfoList());
                    editList.add(list.get(i));
                } else {
                    if (list.get(i).getFieldType() != CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE) {
                        list.get(i).setFieldDelete(true);
                    }
                }
            }
            boolean isAdd = false;

            // beizhu goes before the first field whose sort exceeds the remark sort, or at the
            // end. With remark sort 3 and field sorts 1, 2 and 5, the order becomes 1, 2, beizhu,
            // 5.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getSort() > tempSort) {
                    list.add(i, beizhu);
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd) {
                list.add(beizhu);
            }
            isAdd = false;

            for (int i = 0; i < editList.size(); i++) {
                if (editList.get(i).getSort() > tempSort) {
                    editList.add(i, beizhu);
                    isAdd = true;
                    break;
                }
            }
            if (!isAdd)

            {
                editList.add(beizhu);
            }

            mInfo.setCustomFields(list);
        }
        // Edit mode builds editable views from editList, which holds at least beizhu. Read-only
        // mode shows the full list and adds beizhu when the template has no fields.
        if (edit) {
            if (editList.size() == 0) {
                editList.add(beizhu);

            }
            CustomFieldsUtils.addWorkOrderUserCusFields(getSobotActivity(), editList, ll_cus_view);
        } else {

            if (mInfo.getCustomFields() == null) {
                ArrayList<SobotCusFieldConfig> list = new ArrayList<>();
                list.add(beizhu);
                mInfo.setCustomFields(list);
            } else {
                if (mInfo.getCustomFields().size() == 0)
                    mInfo.getCustomFields().add(beizhu);
            }

            CustomFieldsUtils.showCusFieldsNew(getSobotActivity(), mInfo.getCustomFields(), ll_cus_view);
        }
    }

    private void updateClassificationLin() {
        // Rebuilds the chips from checked entries. It only hides the chip row when none are
        // checked; showing it is left to the callers.
        fl_classify_edit.removeAllViews();
        int count = 0;
        if (checkedClassifiesModels != null) {
            for (int i = 0; i < checkedClassifiesModels.size(); i++) {
                SobotSummaryClassifies bean = checkedClassifiesModels.get(i);
                if (bean != null && bean.isChecked()) {
                    count++;
                    View v = getClassifiesItemView(bean);
                    fl_classify_edit.addView(v);
                }
            }
        }
        if (count == 0) {
            fl_classify_edit.setVisibility(View.GONE);
            tv_classify_value.setText("--");
            tv_classify_value.setVisibility(View.VISIBLE);

        }
    }

    private void requestCanSubmit(final int type) {

        // type 1 continues to submit and type 2 to edit mode. The tip blocks the action only when
        // the server reports the call as ongoing and its belongAgentUUID differs from the
        // logged-in serviceId; a null model or a failed request lets the action proceed.
        zhiChiApi.queueCanSubmitSummary(getSobotActivity(), callID, new SobotResultCallBack<CanSubmitSummaryModel>() {
            @Override
            public void onSuccess(CanSubmitSummaryModel summaryModel) {
                SobotServiceInfoModel serviceVo = SobotLoginTools.getInstance().getServiceInfo();
                String serviceId = "";
                if (serviceVo != null) {
                    serviceId = serviceVo.getServiceId();
                }
                if (summaryModel != null && summaryModel.isCalling() && !summaryModel.getBelongAgentUUID().equals(serviceId)) {
                    CallTipDialog tipDialog = new CallTipDialog(getString("call_cant_submit_summary_tip"), getString("call_sign_can_group_tip"));
                    tipDialog.setCancelable(true);
                    tipDialog.show(getFragmentManager(), "tipDialog");
                } else {
                    if (type == 1) {
                        submit();
                    } else if (type == 2) {
                        updateUI(true);
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                if (type == 1) {
                    submit();
                } else if (type == 2) {
                    updateUI(true);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Open template and progress dialogs are dismissed before the view is torn down.
        if (templateDialog != null && templateDialog.isShowing()) {
            templateDialog.dismiss();
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }
}
