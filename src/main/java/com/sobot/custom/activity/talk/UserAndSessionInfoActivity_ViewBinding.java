/*
 * Binds thirteen views, one ImageView and twelve TextViews, from an activity's layout into its
 * fields, and nulls each of them on unbind. No click handlers are set, so unbind has only fields
 * to reset.
 */
package com.sobot.custom.activity.talk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class UserAndSessionInfoActivity_ViewBinding implements Unbinder {
  private UserAndSessionInfoActivity target;

  public UserAndSessionInfoActivity_ViewBinding(UserAndSessionInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run in the order written. If user_ip_address is missing, for example, the first seven
   * fields are already set when the IllegalStateException escapes, and the remaining six stay
   * unassigned.
   */
  public UserAndSessionInfoActivity_ViewBinding(UserAndSessionInfoActivity target, View source) {
    this.target = target;

    // The only non-TextView here: the view at img_search_engines must be an ImageView or a
    // subclass of it.
    target.imgSearchEngines = Utils.findRequiredViewAsType(source, R.id.img_search_engines, "field 'imgSearchEngines'", ImageView.class);
    target.tvSearchEngines = Utils.findRequiredViewAsType(source, R.id.tv_search_engines, "field 'tvSearchEngines'", TextView.class);
    target.tvLoadingPage = Utils.findRequiredViewAsType(source, R.id.tv_loading_page, "field 'tvLoadingPage'", TextView.class);
    target.tvLaunchPage = Utils.findRequiredViewAsType(source, R.id.tv_launch_page, "field 'tvLaunchPage'", TextView.class);
    target.userAccessChannel = Utils.findRequiredViewAsType(source, R.id.user_access_channel, "field 'userAccessChannel'", TextView.class);
    target.userSkillName = Utils.findRequiredViewAsType(source, R.id.user_skill_name, "field 'userSkillName'", TextView.class);
    target.userLineUpTime = Utils.findRequiredViewAsType(source, R.id.user_line_up_time, "field 'userLineUpTime'", TextView.class);
    target.userIpAddress = Utils.findRequiredViewAsType(source, R.id.user_ip_address, "field 'userIpAddress'", TextView.class);
    target.userTerminal = Utils.findRequiredViewAsType(source, R.id.user_terminal, "field 'userTerminal'", TextView.class);
    target.userSystem = Utils.findRequiredViewAsType(source, R.id.user_system, "field 'userSystem'", TextView.class);
    target.tv_visitCount = Utils.findRequiredViewAsType(source, R.id.tv_visitCount, "field 'tv_visitCount'", TextView.class);
    target.tv_sub_channel = Utils.findRequiredViewAsType(source, R.id.tv_sub_channel, "field 'tv_sub_channel'", TextView.class);
    target.tv_access_type = Utils.findRequiredViewAsType(source, R.id.tv_access_type, "field 'tv_access_type'", TextView.class);
  }

  @Override
  public void unbind() {
    UserAndSessionInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because this.target is nulled first, a second unbind throws an IllegalStateException at the
    // check above rather than repeating the resets.
    this.target = null;

    target.imgSearchEngines = null;
    target.tvSearchEngines = null;
    target.tvLoadingPage = null;
    target.tvLaunchPage = null;
    target.userAccessChannel = null;
    target.userSkillName = null;
    target.userLineUpTime = null;
    target.userIpAddress = null;
    target.userTerminal = null;
    target.userSystem = null;
    target.tv_visitCount = null;
    target.tv_sub_channel = null;
    target.tv_access_type = null;
  }
}
