/*
 * Butter Knife binding that fills the all-messages work-order fragment's recycler list and
 * multi-state view from its inflated layout, and clears them again on unbind.
 */
package com.sobot.custom.fragment.workorder;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;

public class WorkOrderAllNotifiFragment_ViewBinding implements Unbinder {
  private WorkOrderAllNotifiFragment target;

  public WorkOrderAllNotifiFragment_ViewBinding(WorkOrderAllNotifiFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or holds a view of another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.work_order_allmsg_recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.work_order_allmsg_multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    WorkOrderAllNotifiFragment target = this.target;
    // Bindings are single-use: target is nulled just below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.mMultiStateView = null;
  }
}
