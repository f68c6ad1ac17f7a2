/*
 * Puts the history list from the fragment's inflated view into its recyclerView field, and clears
 * that field on unbind. The constructor must run after inflation, and unbind only once.
 */
package com.sobot.custom.fragment.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sobot.custom.R;

/**
 * Binds the event list of WorkDetailHistoryFragment.
 */
public class WorkDetailHistoryFragment_ViewBinding implements Unbinder {
    private WorkDetailHistoryFragment target;

    @UiThread
    public WorkDetailHistoryFragment_ViewBinding(WorkDetailHistoryFragment target, View source) {
        this.target = target;

        // Throws if the layout has no sp_recyclerView, or if that view is not an EasyRecyclerView,
        // so the layout and this id must change together.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.sp_recyclerView, "field 'recyclerView'", EasyRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkDetailHistoryFragment target = this.target;
        // A second unbind ends here with an exception instead of clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
