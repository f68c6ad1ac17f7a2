/*
 * Performs the same two lookups as PullToBlacActivity_ViewBinding, with the ids
 * pull_to_black_reason and common_black_describ_length, but for PullToBlacTwoActivity. Both fields
 * are cleared on unbind.
 */
package com.sobot.custom.activity.talk;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class PullToBlacTwoActivity_ViewBinding implements Unbinder {
  private PullToBlacTwoActivity target;

  public PullToBlacTwoActivity_ViewBinding(PullToBlacTwoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source may be any root that contains both ids. The one-argument constructor just supplies the
   * window's decor view.
   */
  public PullToBlacTwoActivity_ViewBinding(PullToBlacTwoActivity target, View source) {
    this.target = target;

    target.blackReason = Utils.findRequiredViewAsType(source, R.id.pull_to_black_reason, "field 'blackReason'", EditText.class);
    target.blackReasonLength = Utils.findRequiredViewAsType(source, R.id.common_black_describ_length, "field 'blackReasonLength'", TextView.class);
  }

  @Override
  public void unbind() {
    PullToBlacTwoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blackReason = null;
    target.blackReasonLength = null;
  }
}
