/*
 * Pages a list of fragments by position and takes titles from an array that runs alongside it.
 * Each page's id comes from its fragment object's identity. FragmentPagerAdapter tags the
 * fragments it keeps with these ids, so new fragment objects get new tags.
 */
package com.sobot.custom.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments, titled from the given tab names (no titles when tabs is null).
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final Context context;
    private final String[] tabs;
    private final List<? extends Fragment> pagers;

    public ViewPagerAdapter(Context context, FragmentManager fm, String[] tabs, List<? extends Fragment> pagers) {
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps the older setUserVisibleHint calls that tell a
        // fragment when it becomes the page on screen.
        super(fm, BEHAVIOR_SET_USER_VISIBLE_HINT);
        this.context = context;
        this.tabs = tabs;
        this.pagers = pagers;
    }

    @Override
    public Fragment getItem(int position) {
        return pagers.get(position);
    }

    /**
     * Screens that reload hand a new adapter with new fragments; each fragment gets its own id so
     * the pager shows the new ones rather than those the fragment manager still holds.
     */
    @Override
    public long getItemId(int position) {
        return System.identityHashCode(pagers.get(position));
    }

    @Override
    public int getCount() {
        return pagers == null ? 0 : pagers.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Pages beyond the end of the array get a null title. For example, three fragments with
        // two tab names leave the third page without a title.
        if (tabs != null && position < tabs.length) {
            return tabs[position];
        }
        return null;
    }
}
