/*
 * Binds the views of a work order search screen to fields of the activity and routes clicks on the
 * search type label to its handler, then undoes this on unbind. The constructor looks up each view
 * by id under the given root and fails if one is missing or has the wrong type. Unbind clears
 * those fields and the listener, and works only once.
 */
package com.sobot.custom.activity.workOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.custom.R;
import com.sobot.custom.widget.XListView;

public class WorkOrderSearchActivity_ViewBinding implements Unbinder {
	private WorkOrderSearchActivity target;

	/**
	 * Kept so unbind can remove the click listener from the same view it was set on.
	 */
	private View tvSearchTypeView;

	@UiThread
	public WorkOrderSearchActivity_ViewBinding(WorkOrderSearchActivity target) {
		// With no root given, views are searched in the window's decor view, so the layout must
		// already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public WorkOrderSearchActivity_ViewBinding(final WorkOrderSearchActivity target, View source) {
		this.target = target;

		target.etSearch = Utils.findRequiredViewAsType(source, R.id.etSearch, "field 'etSearch'", EditText.class);
		target.btnCancle = Utils.findRequiredViewAsType(source, R.id.btnCancle, "field 'btnCancle'", Button.class);
		target.tv_work_order_default = Utils.findRequiredViewAsType(source, R.id.tv_work_order_default, "field 'tv_work_order_default'", TextView.class);
		target.tv_work_order_empty = Utils.findRequiredViewAsType(source, R.id.tv_work_order_empty, "field 'tv_work_order_empty'", TextView.class);
		View view = Utils.findRequiredView(source, R.id.tv_search_type, "field 'tv_search_type' and method 'chooseSearchType'");
		target.tv_search_type = Utils.castView(view, R.id.tv_search_type, "field 'tv_search_type'", TextView.class);
		tvSearchTypeView = view;
		// The debouncing listener ignores clicks that come too quickly after one it has just
		// handled.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.chooseSearchType(p0);
			}
		});


		// The field and id names differ here: rl_bg_view is bound to the custom_nothing view.
		target.rl_bg_view = Utils.findRequiredViewAsType(source, R.id.custom_nothing, "field 'rl_bg_view'", RelativeLayout.class);
		target.ivDeleteText = Utils.findRequiredViewAsType(source, R.id.ivDeleteText, "field 'ivDeleteText'", ImageView.class);
		target.xListView = Utils.findRequiredViewAsType(source, R.id.xlistView, "field 'xListView'", XListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		WorkOrderSearchActivity target = this.target;
		// A second call fails here.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.etSearch = null;
		target.btnCancle = null;
		target.tv_work_order_default = null;
		target.tv_work_order_empty = null;
		target.tv_search_type = null;
		target.rl_bg_view = null;
		target.ivDeleteText = null;
		target.xListView = null;

        tvSearchTypeView.setOnClickListener(null);
        tvSearchTypeView = null;
	}
}
