/*
 * Builds one TextView tab per adapter page inside a horizontally scrolling LinearLayout and keeps
 * the highlighted tab in step with the pager. setViewPager must be called first: it registers a
 * page listener that recolors the tabs on every page change, then builds them. Tabs are rebuilt
 * only in notifyDataSetChanged, so call it again after the page count or titles change.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of tabs over a ViewPager, one per page title; the current page's tab is highlighted and a
 * tap on a tab turns to its page.
 */
public class PagerSlidingTab extends HorizontalScrollView {

    private final LinearLayout tabs;
    private ViewPager pager;

    public PagerSlidingTab(Context context) {
        this(context, null);
    }

    public PagerSlidingTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // The listener is added, not replaced, so every call registers one more.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        // Old tabs are cleared first so a rebuild never duplicates them; with no pager or no
        // adapter the strip is left empty.
        tabs.removeAllViews();
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(24, 12, 24, 12);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is a final copy of the loop index, so each tab's click turns to its
                    // own page.
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab);
        }
        // Colors the tabs for the current page right away instead of waiting for the next page
        // change.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        // Tabs are matched by child index, so tab i goes with page i; a position outside
        // 0..count-1 leaves every tab gray.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.parseColor("#0DAEAF") : Color.DKGRAY);
        }
    }
}
