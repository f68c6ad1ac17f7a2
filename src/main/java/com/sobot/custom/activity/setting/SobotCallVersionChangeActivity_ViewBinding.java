/*
 * Finds two pairs of views, v1 and v6, each a LinearLayout and an ImageView, in an activity's
 * layout and assigns them to its fields. unbind nulls all four fields.
 */
package com.sobot.custom.activity.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class SobotCallVersionChangeActivity_ViewBinding implements Unbinder {
  private SobotCallVersionChangeActivity target;

  public SobotCallVersionChangeActivity_ViewBinding(SobotCallVersionChangeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SobotCallVersionChangeActivity_ViewBinding(SobotCallVersionChangeActivity target,
      View source) {
    this.target = target;

    // Each lookup throws an IllegalStateException naming the field if the id is absent from the
    // source tree or the view is not of the requested class, so layout and field types must stay
    // in step.
    target.v1_ll = Utils.findRequiredViewAsType(source, R.id.v1_ll, "field 'v1_ll'", LinearLayout.class);
    target.v1_img = Utils.findRequiredViewAsType(source, R.id.v1_img, "field 'v1_img'", ImageView.class);
    target.v6_ll = Utils.findRequiredViewAsType(source, R.id.v6_ll, "field 'v6_ll'", LinearLayout.class);
    target.v6_img = Utils.findRequiredViewAsType(source, R.id.v6_img, "field 'v6_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    SobotCallVersionChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v1_ll = null;
    target.v1_img = null;
    target.v6_ll = null;
    target.v6_img = null;
  }
}
