/*
 * Binds the activity's list view from a source view and clears it again. The one-argument
 * constructor uses the window's decor view as source, and findRequiredViewAsType fails if the id
 * is absent.
 */
package com.sobot.custom.activity.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class ContactPlanRemindActivity_ViewBinding implements Unbinder {
  private ContactPlanRemindActivity target;

  @UiThread
  public ContactPlanRemindActivity_ViewBinding(ContactPlanRemindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ContactPlanRemindActivity_ViewBinding(ContactPlanRemindActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.contact_plan_remind_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactPlanRemindActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
