/*
 * Shows and edits one free-text follow-up remark tied to a call. setArguments stores the call and
 * customer ids, onCreateView inflates the layout, and initView binds the views and starts
 * requestDate, which loads any saved remark through zhiChiApi.queryRemark. The edit flag and
 * whether remarkEntity exists decide, through updateUI, between a read-only value with an edit
 * link and an editor with save and cancel buttons. submit sends the typed text with submitRemark
 * and returns to read mode once the server accepts it.
 */
package com.sobot.telemarketing.fargment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.model.SobotTMRemarkEntity;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotSoftKeyboardUtils;
import com.sobot.widget.ui.toast.SobotToastUtil;

/**
 * 跟进记录
 */
public class SobotTMFollowupFragment extends SobotTMBaseFragment implements View.OnClickListener {
    private TextView tv_remark;
    private EditText ed_remark;
    private View v_edit_remark;
    private RelativeLayout rl_question_remark;

    private TextView tv_remark_value;

    private LinearLayout ll_edit_menu;
    private TextView btn_save;
    private TextView btn_cancel;
    /**
     * Set only by requestDate from the query result; onClick passes a literal mode to updateUI, so
     * clicking edit or cancel switches the views without changing this field.
     */
    private boolean edit = false;
    private TextView tv_edit;
    private LinearLayout ll_edit_btn;
    /**
     * Stays null until the query returns an entity or submit creates an empty one; while null, the
     * editor hides its cancel button.
     */
    private SobotTMRemarkEntity remarkEntity;
    private String callID;
    private String customerId;
    private String fromPage;
    private LinearLayout ll_edit_remark;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tm_fragment_service_summary, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Each key falls back to "" when missing, so later TextUtils.isEmpty checks treat an
        // absent id and an empty id the same way.
        callID = args.getString("callID", "");
        customerId = args.getString("customerId", "");
        fromPage = args.getString("fromPage", "");
        SobotLogUtils.d("====fromPage====" + fromPage);
    }

    private void initView(View rootView) {
        tv_remark = rootView.findViewById(R.id.tv_remark);
        ed_remark = rootView.findViewById(R.id.ed_remark);
        v_edit_remark = rootView.findViewById(R.id.v_edit_remark);
        ll_edit_remark = rootView.findViewById(R.id.ll_edit_remark);
        rl_question_remark = rootView.findViewById(R.id.rl_question_remark);
        ll_edit_menu = rootView.findViewById(R.id.ll_edit_menu);
        btn_save = rootView.findViewById(R.id.btn_save);
        btn_cancel = rootView.findViewById(R.id.btn_cancel);
        tv_remark_value = rootView.findViewById(R.id.tv_remark_value);
        tv_edit = rootView.findViewById(R.id.tv_edit);
        ll_edit_btn = rootView.findViewById(R.id.ll_edit_btn);

        tv_edit.setOnClickListener(this);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);

        // The first render uses read mode because edit starts false; requestDate may switch to
        // edit mode once it knows whether a remark exists.
        updateUI(edit);
        requestDate();
    }

    private void initRemark() {
        String remark = "";
        // A null entity and a blank remark both count as no remark. The read-only view then shows
        // "--" while the editor gets an empty string, so the dash never ends up in the text to be
        // saved.
        if (remarkEntity != null && !TextUtils.isEmpty(remarkEntity.getRemark())) {
            remark = remarkEntity.getRemark();
        }
        tv_remark_value.setText(TextUtils.isEmpty(remark) ? "--" : remark);
        ed_remark.setText(TextUtils.isEmpty(remark) ? "" : remark);
    }

    private void requestDate() {
        // With no call id nothing is queried, and the editor opens with remarkEntity still null,
        // so cancel stays hidden.
        if (!TextUtils.isEmpty(callID)) {
            zhiChiApi.queryRemark(getContext(), callID, new SobotResultCallBack<SobotTMRemarkEntity>() {
                @Override
                public void onSuccess(final SobotTMRemarkEntity tmRemarkEntity) {
                    // A non-null entity means a remark exists, so the fragment shows read mode. A
                    // null body opens the editor with no entity and therefore no cancel button.
                    if (tmRemarkEntity != null) {
                        edit = false;
                        SobotTMFollowupFragment.this.remarkEntity = tmRemarkEntity;
                        // A Handler created here uses the looper of the thread running this
                        // callback, so the view update runs as a later message after onSuccess
                        // returns.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                initRemark();
                                updateUI(edit);
                            }
                        });
                    } else {
                        edit = true;
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                initRemark();
                                updateUI(edit);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Exception e, final String s) {
                    // If the query fails, the editor opens anyway, filled from whatever
                    // remarkEntity already holds (null on the first load), so the user can still
                    // type a remark.
                    edit = true;
                    initRemark();
                    updateUI(edit);
                }
            });
        } else {
            edit = true;
            updateUI(edit);
        }
    }

    private void updateUI(boolean edit) {
        if (edit) {
            ll_edit_menu.setVisibility(View.VISIBLE);
            tv_edit.setVisibility(View.GONE);
            tv_remark.setTextColor(getContext().getResources().getColor(R.color.call_wenzi_gray1));
            tv_remark.setTypeface(null, Typeface.BOLD);
            // The label is bolded and gets a red asterisk through HTML to mark it as required.
            // Read mode resets it to the plain string resource.
            tv_remark.setText(Html.fromHtml(getString("sobot_call_plan_remarks") + "<font color=red> *</font>"));
            btn_save.setVisibility(View.VISIBLE);
            ll_edit_remark.setVisibility(View.VISIBLE);
            v_edit_remark.setVisibility(View.VISIBLE);
            tv_remark_value.setVisibility(View.GONE);
            ll_edit_btn.setVisibility(View.GONE);
            // submit creates an entity before it validates the text, so after any save attempt,
            // even one rejected as empty, cancel appears the next time edit mode is shown.
            if (remarkEntity == null) {
                btn_cancel.setVisibility(View.GONE);
            }else{
                btn_cancel.setVisibility(View.VISIBLE);
            }
        } else {
            tv_remark.setTextColor(getContext().getResources().getColor(R.color.call_wenzi_gray2));
            tv_remark.setTypeface(null, Typeface.NORMAL);
            tv_remark.setText(R.string.sobot_call_plan_remarks);
            ll_edit_menu.setVisibility(View.GONE);

            ll_edit_remark.setVisibility(View.GONE);

            tv_remark_value.setVisibility(View.VISIBLE);

            ll_edit_btn.setVisibility(View.VISIBLE);
            v_edit_remark.setVisibility(View.GONE);
            tv_edit.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onClick(View v) {
        if (v == btn_save) {
            submit();
        } else if (v == btn_cancel) {
            // Cancel only switches the views. The editor keeps what was typed, and tv_remark_value
            // keeps its current text.
            updateUI(false);
        } else if (v == tv_edit) {
            updateUI(true);
        }
    }

    private void submit() {
        if (remarkEntity == null) {
            remarkEntity = new SobotTMRemarkEntity();
        }
        // Only a fully empty string is rejected; text made only of whitespace passes this check.
        String remarks = ed_remark.getText().toString();
        if (TextUtils.isEmpty(remarks)) {
            SobotToastUtil.showCustomToast(getContext(), getString("sobot_call_plan_remarks_hint"));
            return;
        }

        // The read-only value is updated before the server answers. After a failed save the editor
        // stays open, but the new text is already shown for read mode.
        tv_remark_value.setText(remarks);
        // The callback has no type parameter and its result is ignored; only success or failure
        // matters.
        zhiChiApi.submitRemark(getContext(), callID, remarks, customerId, new SobotResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                updateUI(false);
                // getSobotActivity can be null if the fragment has left its activity before the
                // reply arrives, so the keyboard and toast calls are skipped then.
                if (getSobotActivity() != null)
                    SobotSoftKeyboardUtils.hideKeyboard(getSobotActivity());
            }

            @Override
            public void onFailure(Exception e, String s) {
                if (getSobotActivity() != null)
                    SobotToastUtil.showCustomToast(getSobotActivity(), TextUtils.isEmpty(s) ? getString("sobot_call_net_error_string") : s);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
