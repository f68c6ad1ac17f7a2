/*
 * Looks up the drop-down menu, recycler list and multi-state container in an activity's view tree
 * and stores them in that activity's fields. The constructor does every lookup at once, and unbind
 * sets the same three fields back to null.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.dropmenu.DropDownMenu;

public class TalkSessionAlertActivity_ViewBinding implements Unbinder {
  private TalkSessionAlertActivity target;

  public TalkSessionAlertActivity_ViewBinding(TalkSessionAlertActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be inflated
    // before this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public TalkSessionAlertActivity_ViewBinding(TalkSessionAlertActivity target, View source) {
    this.target = target;

    target.dropDownMenu = Utils.findRequiredViewAsType(source, R.id.talk_session_alert_dropDownMenu, "field 'dropDownMenu'", DropDownMenu.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.talk_session_alert_easyrecyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.talk_session_alert_multiStateView, "field 'mMultiStateView'", MultiStateView.class);
  }

  @Override
  public void unbind() {
    TalkSessionAlertActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropDownMenu = null;
    target.recyclerView = null;
    target.mMultiStateView = null;
  }
}
