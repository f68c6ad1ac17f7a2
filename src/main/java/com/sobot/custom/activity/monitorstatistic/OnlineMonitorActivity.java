/*
 * Shows two monitoring fragments in a ViewPager bound to a TabLayout, with tab titles read from
 * string keys. The activity listens for page changes so that the title bar's search button appears
 * only on the second page. A click on that button opens StaffSeatSearchActivity with searchType 1
 * and a slide-in animation.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.ViewPagerAdapter;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.monitorstatistic.StaffMonitorFragment;
import com.sobot.custom.fragment.monitorstatistic.TalkMonitorFragment;

import java.util.ArrayList;
import java.util.List;

public class OnlineMonitorActivity extends TitleActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager vp_statistic_tab;
    private TabLayout pst_statisticTab;
    private List<BaseFragment> pagers = new ArrayList<>();
    private String[] tabs;
    private TalkMonitorFragment talkFragment;
    private StaffMonitorFragment cusFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_monitor);
        tabs = new String[]{getString("monitor_conversation"), getString("app_kefu")};
        talkFragment = new TalkMonitorFragment();
        cusFragment = new StaffMonitorFragment();

        initMethod();

    }

    private void initMethod() {
        vp_statistic_tab = (ViewPager) findViewById(R.id.vp_online_monitor_tab);
        // The listener is registered before the adapter is set, so page selections from the start
        // onward reach onPageSelected.
        vp_statistic_tab.addOnPageChangeListener(this);
        pst_statisticTab = (TabLayout) findViewById(R.id.pst_online_monitorTab);
        setTitle(R.string.online_monitor);
        statistic_skillgroup.setVisibility(View.GONE);
        statistic_skillgroup.setOnClickListener(this);
        statistic_skillgroup.setBackgroundResource(R.drawable.statistics_group_selector);

        pagers.clear();
        pagers.add(talkFragment);
        pagers.add(cusFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), tabs, pagers);
        vp_statistic_tab.setAdapter(adapter);
        pst_statisticTab.setupWithViewPager(vp_statistic_tab);
        // A limit of 2 exceeds the single off-screen page, so both fragments stay attached.
        vp_statistic_tab.setOffscreenPageLimit(2);
    }

    @Override
    public void rightMethod() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_search) {
            Intent intent=new Intent(this, StaffSeatSearchActivity.class);
            // Search mode 1 is passed to the search screen as the "searchType" extra.
            intent.putExtra("searchType",1);
            startActivity(intent);
            // The new screen slides in from the top while this one stays in place.
            overridePendingTransition(R.anim.push_top_in, R.anim.push_keep_position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The click listener is attached only here, so the button works only after page 1 has been
        // selected at least once.
        if (position == 1) {
            button_search.setVisibility(View.VISIBLE);
            button_search.setOnClickListener(this);
        } else {
            button_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

}
