/*
 * Binds the five view fields of CustomerCenterFragment from a root view and clears them again, as
 * a ButterKnife Unbinder. The constructor finds each id in source, casts the view to the field's
 * type and assigns it to the fragment's package-private field. unbind nulls those fields and the
 * stored target.
 */
package com.sobot.custom.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.sobot.custom.R;
import com.sobot.custom.widget.MultiStateView;

public class CustomerCenterFragment_ViewBinding implements Unbinder {
    //region Properties
    private CustomerCenterFragment target;
    //endregion

    //region Setup and Teardown
    public CustomerCenterFragment_ViewBinding(CustomerCenterFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if an id is missing or has another type, so the layout
        // must hold all five views.
        target.recyclerView = Utils.findRequiredViewAsType(source,R.id.customer_center_recyclerView,"field 'recyclerView'",EasyRecyclerView.class);
        target.mMultiStateView = Utils.findRequiredViewAsType(source,R.id.customer_center_multiStateView,"field 'mMultiStateView'",MultiStateView.class);
        target.customer_center_user_search_etSearch = Utils.findRequiredViewAsType(source,R.id.customer_center_user_search_etSearch,"field 'customer_center_user_search_etSearch'",EditText.class);
        target.customer_center_user_search_ivDeleteText = Utils.findRequiredViewAsType(source,R.id.customer_center_user_search_ivDeleteText,"field 'customer_center_user_search_ivDeleteText'",ImageView.class);
        target.customer_center_user_search_btnCancle = Utils.findRequiredViewAsType(source,R.id.customer_center_user_search_btnCancle,"field 'customer_center_user_search_btnCancle'",Button.class);
    }

    @Override
    public void unbind() {
        CustomerCenterFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before the fields are cleared, so a second unbind call hits the
        // null check and throws.
        this.target = null;
        target.recyclerView = null;
        target.mMultiStateView = null;
        target.customer_center_user_search_etSearch = null;
        target.customer_center_user_search_ivDeleteText = null;
        target.customer_center_user_search_btnCancle = null;
    }
    //endregion
}
