/*
 * Connects UserConversationFragment's @BindView fields to views under a given root. The
 * constructor looks up each id and assigns the typed view, and unbind clears the fields again. The
 * fragment is held in target between the two calls, so unbind works once per binding.
 */
package com.sobot.custom.fragment.talk;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sobot.custom.R;

public class UserConversationFragment_ViewBinding implements Unbinder {
    private UserConversationFragment target;

    /**
     * findRequiredViewAsType throws if an id is missing from source or its view has another type,
     * so the layout must contain all ten views.
     */
    @UiThread
    public UserConversationFragment_ViewBinding(UserConversationFragment target, View source) {
        this.target = target;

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
    }

    @Override
    @CallSuper
    public void unbind() {
        UserConversationFragment target = this.target;
        // A second unbind finds target already null and throws rather than doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so this binding drops its fragment reference even
        // as it nulls the views.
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
    }
}
