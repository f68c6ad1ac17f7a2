/*
 * Binds the notification screen's two tabs, unread and all, to the activity's fields, each with
 * its label, container and underline view, plus the pager that holds their pages; unbind nulls
 * them all again. Lookups run against the decor view of the activity's window, so the content view
 * must already be in place when the one-argument constructor is called.
 */
package com.sobot.custom.activity.workOrder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class WorkOrderNotificationActivity_ViewBinding implements Unbinder {
  private WorkOrderNotificationActivity target;

  public WorkOrderNotificationActivity_ViewBinding(WorkOrderNotificationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WorkOrderNotificationActivity_ViewBinding(WorkOrderNotificationActivity target,
      View source) {
    this.target = target;

    target.tv_unread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tv_unread'", TextView.class);
    target.tv_all = Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tv_all'", TextView.class);
    target.ll_all = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    target.ll_unread = Utils.findRequiredViewAsType(source, R.id.ll_unread, "field 'll_unread'", LinearLayout.class);
    // The underline views are bound as plain View with no type check, so any widget type may carry
    // these ids.
    target.line_unread = Utils.findRequiredView(source, R.id.line_unread, "field 'line_unread'");
    target.line_all = Utils.findRequiredView(source, R.id.line_all, "field 'line_all'");
    target.vpSelectTab = Utils.findRequiredViewAsType(source, R.id.work_order_notification_vp_select_tab, "field 'vpSelectTab'", ViewPager.class);
  }

  @Override
  public void unbind() {
    WorkOrderNotificationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is cleared before the fields, a repeated unbind hits the exception above.
    this.target = null;

    target.tv_unread = null;
    target.tv_all = null;
    target.ll_all = null;
    target.ll_unread = null;
    target.line_unread = null;
    target.line_all = null;
    target.vpSelectTab = null;
  }
}
