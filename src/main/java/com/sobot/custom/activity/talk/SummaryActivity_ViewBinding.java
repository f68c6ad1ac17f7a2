/*
 * Binds the session summary form to an activity. It sets two SettingItemView rows, two
 * RelativeLayouts, the remark EditText with its count and update-time labels, a FlexboxLayout, a
 * label, a divider, and the submit Button with a debounced click handler that calls
 * submitSummaryBtn. The submit view is also held in btnSubmitView, so unbind can remove its
 * listener after clearing all fields.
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

public class SummaryActivity_ViewBinding implements Unbinder {
  private SummaryActivity target;

  /**
   * Kept only so unbind can detach the click listener. Without it, the listener would still hold
   * the activity after unbind.
   */
  private View btnSubmitView;

  public SummaryActivity_ViewBinding(SummaryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The parameter is final so the anonymous listener can capture it. Clicks use that captured
   * reference even after this.target is cleared, until the listener is removed.
   */
  public SummaryActivity_ViewBinding(final SummaryActivity target, View source) {
    this.target = target;

    target.sivConsulatingBusiness = Utils.findRequiredViewAsType(source, R.id.siv_consulating_business, "field 'sivConsulatingBusiness'", SettingItemView.class);
    target.rl_unitType = Utils.findRequiredViewAsType(source, R.id.rl_unitType, "field 'rl_unitType'", RelativeLayout.class);
    target.rl_summary_type = Utils.findRequiredViewAsType(source, R.id.rl_summary_type, "field 'rl_summary_type'", RelativeLayout.class);
    target.sivQuestionState = Utils.findRequiredViewAsType(source, R.id.siv_question_state, "field 'sivQuestionState'", SettingItemView.class);
    target.llQuestionRemark = Utils.findRequiredViewAsType(source, R.id.ll_question_remark, "field 'llQuestionRemark'", LinearLayout.class);
    target.etUnitRemark = Utils.findRequiredViewAsType(source, R.id.tv_unit_remark, "field 'etUnitRemark'", EditText.class);
    target.tv_remark_count = Utils.findRequiredViewAsType(source, R.id.tv_remark_count, "field 'tv_remark_count'", TextView.class);
    target.tv_summary_update_time = Utils.findRequiredViewAsType(source, R.id.tv_summary_update_time, "field 'tv_summary_update_time'", TextView.class);
    target.ll_question_type_container = Utils.findRequiredViewAsType(source, R.id.ll_question_type_container, "field 'll_question_type_container'", FlexboxLayout.class);
    View view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btn_submit' and method 'submitSummaryBtn'");
    // castView throws an IllegalStateException naming btn_submit if the view at that id is not a
    // Button. By then the earlier fields have already been assigned.
    target.btn_submit = Utils.castView(view, R.id.btn_submit, "field 'btn_submit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitSummaryBtn(p0);
      }
    });
    // These two lookups run after the listener is attached, so if either id is missing,
    // construction fails with a click handler already set on the button.
    target.tv_unit_type_mid_text = Utils.findRequiredViewAsType(source, R.id.tv_unit_type_mid_text, "field 'tv_unit_type_mid_text'", TextView.class);
    target.v_remarkline = Utils.findRequiredView(source, R.id.v_remarkline, "field 'v_remarkline'");
  }

  @Override
  public void unbind() {
    SummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sivConsulatingBusiness = null;
    target.rl_unitType = null;
    target.rl_summary_type = null;
    target.sivQuestionState = null;
    target.llQuestionRemark = null;
    target.etUnitRemark = null;
    target.tv_remark_count = null;
    target.tv_summary_update_time = null;
    target.ll_question_type_container = null;
    target.btn_submit = null;
    target.tv_unit_type_mid_text = null;
    target.v_remarkline = null;

    // Runs after the fields are nulled. It does not depend on target, because btnSubmitView is
    // held separately.
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
