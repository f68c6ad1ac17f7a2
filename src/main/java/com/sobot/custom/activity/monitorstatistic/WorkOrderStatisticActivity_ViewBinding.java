/*
 * Binds the horizontal bar view from an activity's layout into its mHbvBar field and clears that
 * field on unbind.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;
import com.sobot.custom.widget.HorizontalBarView;

public class WorkOrderStatisticActivity_ViewBinding implements Unbinder {
  private WorkOrderStatisticActivity target;

  public WorkOrderStatisticActivity_ViewBinding(WorkOrderStatisticActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkOrderStatisticActivity_ViewBinding(WorkOrderStatisticActivity target, View source) {
    this.target = target;

    target.mHbvBar = Utils.findRequiredViewAsType(source, R.id.hbv_bar, "field 'mHbvBar'", HorizontalBarView.class);
  }

  @Override
  public void unbind() {
    WorkOrderStatisticActivity target = this.target;
    // Because this.target is nulled on the next line, a repeated unbind fails at this check
    // instead of resetting the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHbvBar = null;
  }
}
