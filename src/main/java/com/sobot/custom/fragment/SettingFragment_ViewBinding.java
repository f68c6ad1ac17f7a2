/*
 * Binds SettingFragment's header, counter, center and version views from an inflated view, and
 * clears them again. The constructor looks up each view by id and writes it into the fragment's
 * field; the quoted text names that field in the error if the view is missing or of the wrong
 * type. unbind can run once per binding, and a second call throws.
 */
package com.sobot.custom.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;
import com.sobot.custom.widget.SobotImageView;

public class SettingFragment_ViewBinding implements Unbinder {
  private SettingFragment target;

  public SettingFragment_ViewBinding(SettingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent from source or the view cannot be cast to
    // the given class.
    target.setting_pc_head = Utils.findRequiredViewAsType(source, R.id.setting_pc_head, "field 'setting_pc_head'", SobotImageView.class);
    target.setting_pc_name = Utils.findRequiredViewAsType(source, R.id.setting_pc_name, "field 'setting_pc_name'", TextView.class);
    target.setting_pc_company_name = Utils.findRequiredViewAsType(source, R.id.setting_pc_company_name, "field 'setting_pc_company_name'", TextView.class);
    target.superNotificationNum = Utils.findRequiredViewAsType(source, R.id.super_admin_notification_num, "field 'superNotificationNum'", TextView.class);
    target.unReadNotifiSum = Utils.findRequiredViewAsType(source, R.id.right_work_order_unread_num, "field 'unReadNotifiSum'", TextView.class);
    target.workOrderCenter = Utils.findRequiredViewAsType(source, R.id.work_order_center_ll, "field 'workOrderCenter'", LinearLayout.class);
    target.notificationCenter = Utils.findRequiredViewAsType(source, R.id.notification_center_ll, "field 'notificationCenter'", LinearLayout.class);
    target.call_version_rl = Utils.findRequiredViewAsType(source, R.id.call_version_rl, "field 'call_version_rl'", LinearLayout.class);
    target.call_version_tv = Utils.findRequiredViewAsType(source, R.id.call_version_tv, "field 'call_version_tv'", TextView.class);
    // No type argument here, so this field is held as a plain View.
    target.notification_version_line = Utils.findRequiredView(source, R.id.notification_version_line, "field 'notification_version_line'");
  }

  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A cleared target means unbind already ran, so a repeated call fails rather than silently
    // passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference first, then nulls the fragment's fields.
    this.target = null;

    target.setting_pc_head = null;
    target.setting_pc_name = null;
    target.setting_pc_company_name = null;
    target.superNotificationNum = null;
    target.unReadNotifiSum = null;
    target.workOrderCenter = null;
    target.notificationCenter = null;
    target.call_version_rl = null;
    target.call_version_tv = null;
    target.notification_version_line = null;
  }
}
