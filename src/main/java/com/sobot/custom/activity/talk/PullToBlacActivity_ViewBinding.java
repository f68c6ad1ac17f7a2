/*
 * Wires the EditText blackReason and its TextView blackReasonLength from an activity's layout into
 * its fields, and releases both on unbind.
 */
package com.sobot.custom.activity.talk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class PullToBlacActivity_ViewBinding implements Unbinder {
  private PullToBlacActivity target;

  public PullToBlacActivity_ViewBinding(PullToBlacActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PullToBlacActivity_ViewBinding(PullToBlacActivity target, View source) {
    this.target = target;

    target.blackReason = Utils.findRequiredViewAsType(source, R.id.pull_to_black_reason, "field 'blackReason'", EditText.class);
    // The same two ids are also looked up by PullToBlacTwoActivity_ViewBinding, so both
    // activities' layouts must contain them.
    target.blackReasonLength = Utils.findRequiredViewAsType(source, R.id.common_black_describ_length, "field 'blackReasonLength'", TextView.class);
  }

  @Override
  public void unbind() {
    PullToBlacActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blackReason = null;
    target.blackReasonLength = null;
  }
}
