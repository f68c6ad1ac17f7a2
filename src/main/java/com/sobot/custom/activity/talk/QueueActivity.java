/*
 * Tabbed screen of users waiting in the queue, with a second tab for browsing visitors when the
 * stored "isinvite_flag" preference is true. setUpTabConfig builds the tab names and fragments
 * from that flag. onChildViewInit makes each tab switch broadcast a reload action for the tab just
 * shown.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.sobot.custom.activity.base.TabBaseActivity;
import com.sobot.custom.fragment.talk.GlanceOverFragment;
import com.sobot.custom.fragment.talk.LineUpUserFragment;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;

/**
 * 客服聊天》排队队列界面
 */
public class QueueActivity extends TabBaseActivity {
    @Override public Builder setUpTabConfig() {
        Builder builder;
        // Defaults to false when the preference was never saved, which gives only the waiting-user
        // tab.
        boolean isinvite_flag =
                SharedPreferencesUtil.getBooleanData(this, "isinvite_flag", false);
        LogUtils.i("flag-----：" + isinvite_flag);
        if (isinvite_flag == false) {
            builder = new Builder().addTabName(getString("wait_user"))
                    .addTabFragment(new LineUpUserFragment());
        } else {
            builder = new Builder().addTabName(getString("wait_user"))
                    .addTabFragment(new LineUpUserFragment())
                    .addTabName(getString("glance_over_user"))
                    .addTabFragment(new GlanceOverFragment());
        }
        return builder;
    }

    @Override public void rightMethod() {
    }

    @Override public void onChildViewInit() {
        vp_select_tab.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override public void onPageSelected(int position) {
                Intent intent = new Intent();
                // Tab 0 is the waiting list in both setups; any other position can only be the
                // glance-over tab, which exists only when the flag is true.
                if (position == 0) {
                    intent.setAction("com.sobot.custom.reLoading.lineupuser");
                } else {
                    intent.setAction("com.sobot.custom.reLoading.glanceover");
                }
                sendBroadcast(intent);
            }

            @Override public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
