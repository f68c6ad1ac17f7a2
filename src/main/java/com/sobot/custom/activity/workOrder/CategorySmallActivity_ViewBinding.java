/*
 * Binds the category-list screen's list, cancel button, top bar, search field and empty-state
 * layout to the activity's fields, and clears them again on unbind. The one-argument constructor
 * looks the views up under the activity window's decor view, so the content view must be set
 * before it runs, and unbind may be called only once per binding.
 */
package com.sobot.custom.activity.workOrder;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class CategorySmallActivity_ViewBinding implements Unbinder {
  private CategorySmallActivity target;

  /**
   * The whole window is the search root, so every view in the content layout can be reached from
   * it.
   */
  public CategorySmallActivity_ViewBinding(CategorySmallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CategorySmallActivity_ViewBinding(CategorySmallActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.activity_work_order_category_small_listview, "field 'mListView'", ListView.class);
    target.custom_field_btnCancle = Utils.findRequiredViewAsType(source, R.id.custom_field_btnCancle, "field 'custom_field_btnCancle'", Button.class);
    target.custom_field_top = Utils.findRequiredViewAsType(source, R.id.custom_field_top, "field 'custom_field_top'", RelativeLayout.class);
    target.custom_field_etSearch = Utils.findRequiredViewAsType(source, R.id.custom_field_etSearch, "field 'custom_field_etSearch'", EditText.class);
    target.custom_field_nothing = Utils.findRequiredViewAsType(source, R.id.custom_field_nothing, "field 'custom_field_nothing'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    CategorySmallActivity target = this.target;
    // A second unbind fails here instead of silently, because the first call already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.custom_field_btnCancle = null;
    target.custom_field_top = null;
    target.custom_field_etSearch = null;
    target.custom_field_nothing = null;
  }
}
