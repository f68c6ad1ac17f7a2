/*
 * Feeds a ViewPager with fragments and their tab titles, each looked up by index in the lists
 * given to the constructor. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen
 * reaches the resumed state.
 */
package com.sobot.crm.adapter.base;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sobot.crm.base.SobotBaseFragment;

import java.util.List;

/**
 * Pages of fragments with a title each, for a ViewPager with tabs.
 */
public class BaseViewPageAdapter extends FragmentPagerAdapter {
    private final List<String> titles;
    private final List<? extends SobotBaseFragment> fragments;

    public BaseViewPageAdapter(Context context, FragmentManager fm, List<String> titles, List<? extends SobotBaseFragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be null or shorter than the fragment list, and a missing title becomes empty.
        // For example, two titles and three fragments give an empty third tab.
        return titles != null && position < titles.size() ? titles.get(position) : "";
    }
}
