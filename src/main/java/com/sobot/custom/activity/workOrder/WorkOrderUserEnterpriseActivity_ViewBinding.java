/*
 * Fills the enterprise picker's bound fields (search field, clear icon, cancel button, result list
 * and multi-state container) from the layout, and nulls them on unbind. Every lookup is required,
 * so a layout missing one of these ids fails at bind time with the field name in the message, not
 * later with a null field. The one-argument constructor searches the activity window's decor view.
 */
package com.sobot.custom.activity.workOrder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;

public class WorkOrderUserEnterpriseActivity_ViewBinding implements Unbinder {
  private WorkOrderUserEnterpriseActivity target;

  public WorkOrderUserEnterpriseActivity_ViewBinding(WorkOrderUserEnterpriseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkOrderUserEnterpriseActivity_ViewBinding(WorkOrderUserEnterpriseActivity target,
      View source) {
    this.target = target;

    // Types are checked on lookup, so changing a widget's class in the layout without changing the
    // field type fails here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.customer_center_recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.customer_center_multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.customer_center_user_search_etSearch = Utils.findRequiredViewAsType(source, R.id.customer_center_user_search_etSearch, "field 'customer_center_user_search_etSearch'", EditText.class);
    target.customer_center_user_search_ivDeleteText = Utils.findRequiredViewAsType(source, R.id.customer_center_user_search_ivDeleteText, "field 'customer_center_user_search_ivDeleteText'", ImageView.class);
    target.customer_center_user_search_btnCancle = Utils.findRequiredViewAsType(source, R.id.customer_center_user_search_btnCancle, "field 'customer_center_user_search_btnCancle'", Button.class);
  }

  @Override
  public void unbind() {
    WorkOrderUserEnterpriseActivity target = this.target;
    // Only one unbind is allowed per binding; the reference to the activity is nulled first, so a
    // second call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMultiStateView = null;
    target.customer_center_user_search_etSearch = null;
    target.customer_center_user_search_ivDeleteText = null;
    target.customer_center_user_search_btnCancle = null;
  }
}
