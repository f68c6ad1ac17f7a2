/*
 * Serves a fixed set of fragments as pages through an adapter that saves page state, with only the
 * page on screen resumed.
 */
package com.sobot.custom.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments; a page's title is its fragment's "groupName" argument.
 */
public class NewsFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> fragments;

    public NewsFragmentPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        // The list is copied, so later changes to the caller's list cannot change the page count
        // without the pager knowing; null gives no pages.
        this.fragments = fragments == null ? new ArrayList<Fragment>() : new ArrayList<Fragment>(fragments);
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
        Fragment f = fragments.get(position);
        // A fragment with no arguments, or without that key, gets an empty title.
        return f.getArguments() == null ? "" : f.getArguments().getString("groupName", "");
    }
}
