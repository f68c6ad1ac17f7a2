/*
 * Serves a fixed list of fragments as pager pages, with titles from a parallel string array;
 * updateTabs replaces the titles and tells the pager to refresh.
 */
package com.sobot.telemarketing.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tab pages of fragments, titled from the tab names; the names can change later (counts).
 */
public class SobotViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private String[] tabs;
    private final List<? extends Fragment> pagers;

    public SobotViewPagerAdapter(Context context, FragmentManager fm, String[] tabs, List<? extends Fragment> pagers) {
        // Only the page on screen is moved to resumed, and the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.tabs = tabs;
        this.pagers = pagers;
    }

    /** New tab names, in the pages' order. */
    public void updateTabs(String[] tabs) {
        this.tabs = tabs;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return pagers.get(position);
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A titles array that is null or shorter than the pages gives those pages a null title
        // instead of throwing.
        if (tabs != null && position < tabs.length) {
            return tabs[position];
        }
        return null;
    }
}
