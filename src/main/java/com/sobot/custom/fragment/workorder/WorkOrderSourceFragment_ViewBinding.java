/*
 * Binds four TextViews of WorkOrderSourceFragment, in ButterKnife's generated-binding form. The
 * constructor finds each view by id inside source, casts it, and stores it in the fragment's
 * field; a missing or wrongly typed view throws. unbind clears those fields and the target
 * reference, and it may be called only once.
 */
package com.sobot.custom.fragment.workorder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class WorkOrderSourceFragment_ViewBinding implements Unbinder {
    private WorkOrderSourceFragment target;

    @UiThread
    public WorkOrderSourceFragment_ViewBinding(WorkOrderSourceFragment target, View source) {
        this.target = target;

        target.mTvTicketFrom = Utils.findRequiredViewAsType(source, R.id.tv_ticketFrom, "field 'mTvTicketFrom'", TextView.class);
        target.mTvStartName = Utils.findRequiredViewAsType(source, R.id.tv_startName, "field 'mTvStartName'", TextView.class);
        target.mTvTel = Utils.findRequiredViewAsType(source, R.id.tv_tel, "field 'mTvTel'", TextView.class);
        target.mTvMail = Utils.findRequiredViewAsType(source, R.id.tv_mail, "field 'mTvMail'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WorkOrderSourceFragment target = this.target;
        // A second unbind finds target already null and fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTicketFrom = null;
        target.mTvStartName = null;
        target.mTvTel = null;
        target.mTvMail = null;
    }
}
