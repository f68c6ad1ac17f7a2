/*
 * Attaches the summary form's views to an activity: two SettingItemView rows, layouts, labels, a
 * FlexboxLayout, the remark EditText with its count label, a divider and the submit Button. The
 * submit view also gets a debounced listener that calls the activity's submitSummaryBtn. It is
 * kept in btnSubmitView so unbind can detach that listener after nulling every field.
 */
package com.sobot.custom.activity.talk;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.sobot.custom.R;
import com.sobot.custom.widget.SettingItemView;

public class ServiceSummaryActivity_ViewBinding implements Unbinder {
  private ServiceSummaryActivity target;

  /**
   * Holds the submit view between bind and unbind so the click listener can be removed. It is
   * nulled afterwards to drop the reference.
   */
  private View btnSubmitView;

  public ServiceSummaryActivity_ViewBinding(ServiceSummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listener captures it. Clicks go through that captured
   * reference, not this.target, until unbind removes the listener.
   */
  public ServiceSummaryActivity_ViewBinding(final ServiceSummaryActivity target, View source) {
    this.target = target;

    target.sivQuestionProress = Utils.findRequiredViewAsType(source, R.id.siv_question_state, "field 'sivQuestionProress'", SettingItemView.class);
    target.rl_serviceType = Utils.findRequiredViewAsType(source, R.id.rl_serviceType, "field 'rl_serviceType'", RelativeLayout.class);
    target.rl_summary_type = Utils.findRequiredViewAsType(source, R.id.rl_summary_type, "field 'rl_summary_type'", RelativeLayout.class);
    target.tv_classify_mid_text = Utils.findRequiredViewAsType(source, R.id.tv_classify_left_text, "field 'tv_classify_mid_text'", TextView.class);
    target.tv_service_classfiy_text_must = Utils.findRequiredViewAsType(source, R.id.tv_service_classfiy_text_must, "field 'tv_service_classfiy_text_must'", TextView.class);
    target.tv_classify_right_text = Utils.findRequiredViewAsType(source, R.id.tv_classify_right_text, "field 'tv_classify_right_text'", TextView.class);
    target.fl_summary_classification = Utils.findRequiredViewAsType(source, R.id.ll_question_type_container, "field 'fl_summary_classification'", FlexboxLayout.class);
    target.sivServiceTemplate = Utils.findRequiredViewAsType(source, R.id.siv_service_template, "field 'sivServiceTemplate'", SettingItemView.class);
    target.linCusField = Utils.findRequiredViewAsType(source, R.id.lin_cus_view, "field 'linCusField'", LinearLayout.class);
    target.llQuestionRemark = Utils.findRequiredViewAsType(source, R.id.ll_question_remark, "field 'llQuestionRemark'", LinearLayout.class);
    target.remark_text_must = Utils.findRequiredViewAsType(source, R.id.tv_service_remark_text_must, "field 'remark_text_must'", TextView.class);
    target.etSummaryRemark = Utils.findRequiredViewAsType(source, R.id.tv_unit_remark, "field 'etSummaryRemark'", EditText.class);
    target.tv_remark_count = Utils.findRequiredViewAsType(source, R.id.tv_remark_count, "field 'tv_remark_count'", TextView.class);
    // The view is found once, then castView checks it is a Button. The field, btnSubmitView and
    // the listener all use this one instance.
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submitSummaryBtn'");
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    // DebouncingOnClickListener passes one click and ignores further clicks until a re-enable task
    // posted to the view runs, so a quick double tap reaches submitSummaryBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSummaryBtn(p0);
      }
    });
    target.v_remarkline = Utils.findRequiredView(source, R.id.v_remarkline, "field 'v_remarkline'");
  }

  @Override
  public void unbind() {
    ServiceSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sivQuestionProress = null;
    target.rl_serviceType = null;
    target.rl_summary_type = null;
    target.tv_classify_mid_text = null;
    target.tv_service_classfiy_text_must = null;
    target.tv_classify_right_text = null;
    target.fl_summary_classification = null;
    target.sivServiceTemplate = null;
    target.linCusField = null;
    target.llQuestionRemark = null;
    target.remark_text_must = null;
    target.etSummaryRemark = null;
    target.tv_remark_count = null;
    target.btn_submit = null;
    target.v_remarkline = null;

    // btnSubmitView is set only if construction got past the button lookup. Removing the listener
    // also releases the captured activity.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
