/*
 * Binds the fragment's multi-state view and recycler view fields to views in the inflated layout
 * by id, and clears them again on unbind.
 */
package com.sobot.custom.fragment.call;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;

public class CallListFragment_ViewBinding implements Unbinder {
  private CallListFragment target;

  @UiThread
  public CallListFragment_ViewBinding(CallListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted field name appears in the message.
    target.mMultiStateView = Utils.findRequiredViewAsType(source, R.id.call_task_multiStateView, "field 'mMultiStateView'", MultiStateView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.call_task_recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallListFragment target = this.target;
    // Clearing target makes a second unbind fail here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMultiStateView = null;
    target.recyclerView = null;
  }
}
