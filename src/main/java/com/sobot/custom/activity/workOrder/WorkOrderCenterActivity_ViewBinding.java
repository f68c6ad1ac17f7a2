/*
 * Connects btn_empty to the activity. It finds the view in the given root, which is the window's
 * decor view by default, stores it as tvEmpty and makes clicks call refershData through a
 * debouncing listener. unbind undoes this and works only once; a second call throws.
 */
package com.sobot.custom.activity.workOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class WorkOrderCenterActivity_ViewBinding implements Unbinder {
  private WorkOrderCenterActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View view2131296329;

  @UiThread
  public WorkOrderCenterActivity_ViewBinding(WorkOrderCenterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorkOrderCenterActivity_ViewBinding(final WorkOrderCenterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when btn_empty is absent from the layout, so the binding never leaves
    // tvEmpty silently null.
    view = Utils.findRequiredView(source, R.id.btn_empty, "field 'tvEmpty' and method 'refershData'");
    target.tvEmpty = Utils.castView(view, R.id.btn_empty, "field 'tvEmpty'", TextView.class);
    view2131296329 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refershData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkOrderCenterActivity target = this.target;
    // target doubles as the bound flag: it is non-null until the first unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEmpty = null;

    view2131296329.setOnClickListener(null);
    view2131296329 = null;
  }
}
