/*
 * Fills a conversation's summary form from three requests started together in onCreate: the
 * company's summary configuration, the classification tree and the summary already saved. Each one
 * fills only its own part, in whatever order the replies arrive. Classifications are picked on
 * ServiceSummaryClassifyActivity and come back through onActivityResult; progress is picked from a
 * dialog built from the configuration's list. Submit checks the configured required fields, joins
 * the selection into comma lists and sends one ServiceSummaryModel, keeping the button disabled
 * until the request fails.
 */
package com.sobot.custom.activity.talk;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.ServiceSummaryClassifiesModel;
import com.sobot.custom.model.ServiceSummaryConfigModel;
import com.sobot.custom.model.ServiceSummaryModel;
import com.sobot.custom.model.ServiceSummaryProgressModel;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.SettingItemView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 服务总结 (fuseWork = 1): handling progress, service classification and remark of one
 * conversation, with the company's required-field rules.
 */
public class ServiceSummaryActivity extends TitleActivity {

    /**
     * Its value holds the chosen progress id; submit treats "-1" as no progress chosen.
     */
    @BindView(R.id.siv_question_state)
    SettingItemView sivQuestionProress;
    @BindView(R.id.rl_serviceType)
    RelativeLayout rl_serviceType;
    @BindView(R.id.rl_summary_type)
    RelativeLayout rl_summary_type;
    @BindView(R.id.tv_classify_left_text)
    TextView tv_classify_mid_text;
    @BindView(R.id.tv_service_classfiy_text_must)
    TextView tv_service_classfiy_text_must;
    @BindView(R.id.tv_classify_right_text)
    TextView tv_classify_right_text;
    @BindView(R.id.ll_question_type_container)
    FlexboxLayout fl_summary_classification;
    @BindView(R.id.siv_service_template)
    SettingItemView sivServiceTemplate;
    @BindView(R.id.lin_cus_view)
    LinearLayout linCusField;
    @BindView(R.id.ll_question_remark)
    LinearLayout llQuestionRemark;
    @BindView(R.id.tv_service_remark_text_must)
    TextView remark_text_must;
    @BindView(R.id.tv_unit_remark)
    EditText etSummaryRemark;
    @BindView(R.id.tv_remark_count)
    TextView tv_remark_count;
    @BindView(R.id.btn_submit)
    Button btn_submit;
    @BindView(R.id.v_remarkline)
    View v_remarkline;

    /**
     * Both come from the intent and identify the conversation for loading and submitting.
     */
    private String cid;
    private String visitorId;
    /**
     * Null until the configuration request succeeds. While it is null, no field is required and
     * the progress dialog does not open.
     */
    private ServiceSummaryConfigModel config;
    /**
     * The whole classification tree handed to the picker; it is replaced only when the request
     * returns a List, and otherwise stays empty.
     */
    private ArrayList<ServiceSummaryClassifiesModel> classifies = new ArrayList<>();
    /**
     * The current selection. It is filled from the saved summary, replaced by the picker's result
     * and joined into comma lists on submit.
     */
    private ArrayList<ServiceSummaryClassifiesModel> checkedClassifies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_summary);
        ButterKnife.bind(this);
        setTitle(getString("online_service_summary"));
        cid = getIntent().getStringExtra("cid");
        visitorId = getIntent().getStringExtra("visitorId");
        sivQuestionProress.setDefaultStr(getString("app_select_hint"));
        rl_serviceType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClassifies();
            }
        });
        sivQuestionProress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseProgress();
            }
        });
        // Neither request waits for the other, so the saved progress can appear before the
        // configuration decides whether its row is visible.
        loadConfig();
        loadSummary();
    }

    private void loadConfig() {
        HttpManager.getInstance().getSummaryConfig(this, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                config = (ServiceSummaryConfigModel) o;
                // A flag equal to 1 shows the required mark or the progress row; any other value,
                // or no configuration at all, hides it.
                tv_service_classfiy_text_must.setVisibility(config != null && config.getSummaryClassificationRequired() == 1 ? View.VISIBLE : View.GONE);
                sivQuestionProress.setVisibility(config != null && config.getHandleProgressFlag() == 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
        HttpManager.getInstance().getSummaryClassifies(this, "1", "", new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof List) {
                    // Copied into an ArrayList so it can go into the picker intent as a
                    // Serializable extra.
                    classifies = new ArrayList<ServiceSummaryClassifiesModel>((List<ServiceSummaryClassifiesModel>) o);
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
    }

    /** What the conversation's summary already holds. */
    private void loadSummary() {
        HttpManager.getInstance().getServiceSummary(this, cid, visitorId, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                ServiceSummaryModel old = (ServiceSummaryModel) o;
                if (old == null) {
                    return;
                }
                // Only non-empty saved values overwrite what the form shows.
                if (!TextUtils.isEmpty(old.getSummaryRemark())) {
                    etSummaryRemark.setText(old.getSummaryRemark());
                }
                if (!TextUtils.isEmpty(old.getSummaryHandleProgressName())) {
                    sivQuestionProress.setText(old.getSummaryHandleProgressName());
                    sivQuestionProress.setValue(old.getSummaryHandleProgress());
                }
                if (!TextUtils.isEmpty(old.getSummaryClassifyIds())) {
                    // Ids and names are parallel comma lists, and a missing name falls back to its
                    // id: ids "7,9" with names "Refund" give the entries "Refund" and "9".
                    String[] ids = old.getSummaryClassifyIds().split(",");
                    String[] names = TextUtils.isEmpty(old.getSummaryClassifyNames()) ? new String[0] : old.getSummaryClassifyNames().split(",");
                    checkedClassifies.clear();
                    for (int i = 0; i < ids.length; i++) {
                        ServiceSummaryClassifiesModel c = new ServiceSummaryClassifiesModel();
                        c.setId(ids[i]);
                        c.setClassifyName(i < names.length ? names[i] : ids[i]);
                        // Marked as checked so the picker opens with them already selected.
                        c.setChecked(true);
                        checkedClassifies.add(c);
                    }
                    showClassifies();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
    }

    private void openClassifies() {
        Intent intent = new Intent(this, ServiceSummaryClassifyActivity.class);
        intent.putExtra("classifyList", classifies);
        intent.putExtra("checkedClassifyList", checkedClassifies);
        // Opens the picker at level 1 with an empty title and this screen's full tree and
        // selection.
        intent.putExtra("hasChild", true);
        intent.putExtra("title", "");
        intent.putExtra("level", 1);
        // Request code 100; onActivityResult tests the result code for 100, not the request code.
        startActivityForResult(intent, 100);
    }

    private void chooseProgress() {
        // Without a configuration, or with an empty progress list, a tap on the progress row does
        // nothing.
        if (config == null || config.getSummaryHandleProgressList() == null || config.getSummaryHandleProgressList().isEmpty()) {
            return;
        }
        final List<ServiceSummaryProgressModel> list = config.getSummaryHandleProgressList();
        String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).getName();
        }
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes list in the same order as the names built above.
                sivQuestionProress.setText(list.get(which).getName());
                sivQuestionProress.setValue(list.get(which).getId());
            }
        }).show();
    }

    private void showClassifies() {
        StringBuilder names = new StringBuilder();
        for (ServiceSummaryClassifiesModel c : checkedClassifies) {
            if (names.length() > 0) {
                names.append(",");
            }
            names.append(c.getClassifyName());
        }
        // Shows the selected names joined by commas, in the order of checkedClassifies.
        tv_classify_right_text.setText(names.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 with a "checked_unit_type" extra replaces the selection; backing
        // out of the picker leaves it unchanged.
        if (resultCode == 100 && data != null && data.getSerializableExtra("checked_unit_type") != null) {
            checkedClassifies = (ArrayList<ServiceSummaryClassifiesModel>) data.getSerializableExtra("checked_unit_type");
            showClassifies();
        }
    }

    @OnClick(R.id.btn_submit)
    public void submitSummaryBtn(View view) {
        // Required fields by the company's summary configuration.
        if (config != null && config.getSummaryClassificationRequired() == 1 && checkedClassifies.isEmpty()) {
            ToastUtil.showToast(this, getString("online_select_service_class"));
            return;
        }
        // Progress is required only when the configuration flag is 1 and the row's value is still
        // "-1".
        if (config != null && config.getHandleProgressFlag() == 1 && "-1".equals(sivQuestionProress.getValue())) {
            ToastUtil.showToast(this, getString("app_select_must_hint"));
            return;
        }
        ServiceSummaryModel model = new ServiceSummaryModel();
        // If no agent info is stored, the company and agent ids are sent as empty strings.
        SobotServiceInfoModel admin = SobotLoginTools.getInstance().getServiceInfo();
        model.setCid(cid);
        model.setVisitorId(visitorId);
        model.setCompanyId(admin != null ? admin.getCompanyId() : "");
        model.setCreateAgentId(admin != null ? admin.getServiceId() : "");
        model.setUpdateAgentId(admin != null ? admin.getServiceId() : "");
        // When no progress is chosen, both progress fields of the model are left unset.
        if (!"-1".equals(sivQuestionProress.getValue())) {
            model.setSummaryHandleProgress(sivQuestionProress.getValue());
            model.setSummaryHandleProgressName(sivQuestionProress.getTextByTrim());
        }
        // Separators are added to both lists together, so each id lines up with its name; an empty
        // selection sends two empty strings.
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (ServiceSummaryClassifiesModel c : checkedClassifies) {
            if (ids.length() > 0) {
                ids.append(",");
                names.append(",");
            }
            ids.append(c.getId());
            names.append(c.getClassifyName());
        }
        model.setSummaryClassifyIds(ids.toString());
        model.setSummaryClassifyNames(names.toString());
        model.setSummaryRemark(etSummaryRemark.getText().toString());
        // Disabled so a second tap cannot send the summary twice; only a failure enables it again,
        // since success closes the screen.
        btn_submit.setEnabled(false);
        HttpManager.getInstance().submitServiceSummary(this, model, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                ToastUtil.showToast(ServiceSummaryActivity.this, getString("app_submitt_success"));
                // RESULT_OK tells the caller that the summary was saved.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                btn_submit.setEnabled(true);
                ToastUtil.showToast(ServiceSummaryActivity.this, getString("app_submitt_fail"));
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
    }
}
