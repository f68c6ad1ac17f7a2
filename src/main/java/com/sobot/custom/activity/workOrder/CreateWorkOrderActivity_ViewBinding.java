/*
 * Connects the views of a CreateWorkOrderActivity layout to the activity's fields through
 * ButterKnife's Unbinder contract. The constructor looks up each view by id under a source view
 * and assigns it after a type check, and unbind clears the same fields again. The one-argument
 * constructor uses the activity window's decor view as the source, so it needs the content view to
 * be set already. A binding can be cleared only once.
 */
package com.sobot.custom.activity.workOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sobot.custom.R;

public class CreateWorkOrderActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null, which marks the binding as
   * cleared.
   */
  private CreateWorkOrderActivity target;

  @UiThread
  public CreateWorkOrderActivity_ViewBinding(CreateWorkOrderActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's content can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateWorkOrderActivity_ViewBinding(CreateWorkOrderActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing under source or the view is not of the
    // given class, and the quoted text names the field in that error. A layout change that drops
    // or retypes any of these views therefore fails at bind time.
    target.iv_work_order_display_level = Utils.findRequiredViewAsType(source, R.id.iv_work_order_display_level, "field 'iv_work_order_display_level'", SwitchButton.class);
    target.rl_work_order_display_level = Utils.findRequiredViewAsType(source, R.id.rl_work_order_display_level, "field 'rl_work_order_display_level'", RelativeLayout.class);
    target.iv_work_order_reply_display_level = Utils.findRequiredViewAsType(source, R.id.iv_work_order_reply_display_level, "field 'iv_work_order_reply_display_level'", SwitchButton.class);
    target.work_order_content = Utils.findRequiredViewAsType(source, R.id.work_order_content, "field 'work_order_content'", TextView.class);
    target.work_order_title = Utils.findRequiredViewAsType(source, R.id.work_order_title, "field 'work_order_title'", EditText.class);
    target.et_work_order_describe = Utils.findRequiredViewAsType(source, R.id.et_work_order_describe, "field 'et_work_order_describe'", EditText.class);
    target.et_work_order_reply_describe = Utils.findRequiredViewAsType(source, R.id.et_work_order_reply_describe, "field 'et_work_order_reply_describe'", EditText.class);
    target.rv_work_order_pic = Utils.findRequiredViewAsType(source, R.id.rv_work_order_pic, "field 'rv_work_order_pic'", RecyclerView.class);
    target.work_order_ll_reply_gone = Utils.findRequiredViewAsType(source, R.id.work_order_ll_reply_gone, "field 'work_order_ll_reply_gone'", LinearLayout.class);
    target.work_order_edit_reply_layout = Utils.findRequiredViewAsType(source, R.id.work_order_edit_reply_layout, "field 'work_order_edit_reply_layout'", LinearLayout.class);
    target.work_order_customer_field_list_layout = Utils.findRequiredViewAsType(source, R.id.work_order_customer_field_list_layout, "field 'work_order_customer_field_list_layout'", LinearLayout.class);
    target.work_order_reply_permssion = Utils.findRequiredViewAsType(source, R.id.work_order_reply_permssion, "field 'work_order_reply_permssion'", LinearLayout.class);
    target.work_order_reply_permssion_line = Utils.findRequiredViewAsType(source, R.id.work_order_reply_permssion_line, "field 'work_order_reply_permssion_line'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local first so the field can be nulled before the views are cleared. A
    // second call to unbind then finds null and throws IllegalStateException.
    CreateWorkOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to every bound view. After unbind, these fields are null,
    // and the activity must not use them.
    target.iv_work_order_display_level = null;
    target.rl_work_order_display_level = null;
    target.iv_work_order_reply_display_level = null;
    target.work_order_content = null;
    target.work_order_title = null;
    target.et_work_order_describe = null;
    target.et_work_order_reply_describe = null;
    target.rv_work_order_pic = null;
    target.work_order_ll_reply_gone = null;
    target.work_order_edit_reply_layout = null;
    target.work_order_customer_field_list_layout = null;
    target.work_order_reply_permssion = null;
    target.work_order_reply_permssion_line = null;
  }
}
