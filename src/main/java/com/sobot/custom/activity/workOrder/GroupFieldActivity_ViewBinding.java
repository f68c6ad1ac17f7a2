/*
 * Looks up the views of a GroupFieldActivity by resource id, stores them in its fields, and sets
 * those fields back to null on unbind. The one-argument constructor searches the activity's window
 * decor view, so the layout must already be set on the activity. Each lookup throws an exception
 * naming the field if the id is not found, and each typed lookup also throws if the view has a
 * different class.
 */
package com.sobot.custom.activity.workOrder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class GroupFieldActivity_ViewBinding implements Unbinder {
  private GroupFieldActivity target;

  @UiThread
  public GroupFieldActivity_ViewBinding(GroupFieldActivity target) {
    // Uses the window decor view as the search root, so construct this only after setContentView
    // has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupFieldActivity_ViewBinding(GroupFieldActivity target, View source) {
    this.target = target;

    // viewLine is fetched as a plain View, with no class check, unlike the other fields.
    target.viewLine = Utils.findRequiredView(source, R.id.work_order_category_small_line, "field 'viewLine'");
    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_work_order_category_small_listview, "field 'mListView'", ListView.class);
    target.custom_field_btnCancle = Utils.findRequiredViewAsType(source, R.id.custom_field_btnCancle, "field 'custom_field_btnCancle'", Button.class);
    target.custom_field_top = Utils.findRequiredViewAsType(source, R.id.custom_field_top, "field 'custom_field_top'", RelativeLayout.class);
    target.custom_field_etSearch = Utils.findRequiredViewAsType(source, R.id.custom_field_etSearch, "field 'custom_field_etSearch'", EditText.class);
    target.custom_field_nothing = Utils.findRequiredViewAsType(source, R.id.custom_field_nothing, "field 'custom_field_nothing'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFieldActivity target = this.target;
    // A second unbind call fails loudly instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any repeated call hit the check above.
    this.target = null;

    target.viewLine = null;
    target.mListView = null;
    target.custom_field_btnCancle = null;
    target.custom_field_top = null;
    target.custom_field_etSearch = null;
    target.custom_field_nothing = null;
  }
}
