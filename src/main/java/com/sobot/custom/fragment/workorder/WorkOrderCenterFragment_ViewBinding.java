/*
 * Binds the fragment's empty-state text view and sends its clicks to refershData. The binding
 * keeps its own reference to that view, so unbind can detach the listener after the fragment's
 * field is nulled. Unbind may run only once per binding.
 */
package com.sobot.custom.fragment.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.custom.R;

/**
 * Binds the empty view of WorkOrderCenterFragment; tapping it loads the task list again.
 */
public class WorkOrderCenterFragment_ViewBinding implements Unbinder {
    private WorkOrderCenterFragment target;

    private View viewBtnEmpty;

    @UiThread
    public WorkOrderCenterFragment_ViewBinding(final WorkOrderCenterFragment target, View source) {
        this.target = target;

        // One lookup serves both the field and the click handler, so a missing view produces an
        // error naming both.
        View view = Utils.findRequiredView(source, R.id.btn_empty, "field 'tvEmpty' and method 'refershData'");
        target.tvEmpty = Utils.castView(view, R.id.btn_empty, "field 'tvEmpty'", TextView.class);
        viewBtnEmpty = view;
        // The debouncing listener ignores further taps until the main thread re-enables it, so a
        // quick double tap does not start two reloads.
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
        WorkOrderCenterFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvEmpty = null;

        // Detaching the listener means a later tap can no longer reach the captured target after
        // its views are gone.
        viewBtnEmpty.setOnClickListener(null);
        viewBtnEmpty = null;
    }
}
