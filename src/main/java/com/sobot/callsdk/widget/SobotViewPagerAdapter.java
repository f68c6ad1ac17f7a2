/*
 * Feeds a ViewPager a fixed list of fragments copied at construction, with tab titles looked up by
 * index.
 */
package com.sobot.callsdk.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of fragments with tab titles; the titles can be changed afterwards (updateTabs).
 */
public class SobotViewPagerAdapter extends FragmentPagerAdapter {
    private final Context context;
    private String[] titles;
    /**
     * A private copy: later changes to the caller's list do not change the page count, and a null
     * list gives zero pages.
     */
    private final List<Fragment> fragments = new ArrayList<>();

    public SobotViewPagerAdapter(Context context, FragmentManager fm, String[] titles, List<? extends Fragment> fragments) {
        // Only the page on screen reaches the resumed state; the others stop at started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.titles = titles;
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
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
        // Fewer titles than pages, or no titles, give an empty title for the extra pages.
        if (titles != null && position < titles.length) {
            return titles[position];
        }
        return "";
    }

    public void updateTabs(String[] titles) {
        this.titles = titles;
        // Notifies so the pager and its tab strip reread titles; the fragment list itself stays
        // the same.
        notifyDataSetChanged();
    }
}
