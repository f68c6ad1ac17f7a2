/*
 * Shows a two-page call-monitoring screen, with a TabLayout bound to a ViewPager holding a
 * CallMonitorFragment and a SeatMonitorFragment. The activity listens for page changes itself. The
 * inherited search button appears only while the second page is shown, and tapping it opens
 * StaffSeatSearchActivity with search type 2.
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
import com.sobot.custom.fragment.monitorstatistic.CallMonitorFragment;
import com.sobot.custom.fragment.monitorstatistic.SeatMonitorFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 实时监控——通话监控
 */

public class CallMonitorActivity extends TitleActivity implements View.OnClickListener,ViewPager.OnPageChangeListener {

    private ViewPager vp_statistic_tab;
    //tablayout
    private TabLayout pst_statisticTab;
    /**
     * Tab titles come from getString(key), so they can be overridden by SobotStringResource before
     * falling back to resources.
     */
    private String[] tabs;
    private CallMonitorFragment callFragment;
    private SeatMonitorFragment seatFragment;
    private List<BaseFragment> pagers = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_monitor);
        // Order must match the pagers list, with the first title for callFragment and the second
        // for seatFragment.
        tabs = new String[]{getString("call_up"), getString("monitor_call_seat")};
        callFragment = new CallMonitorFragment();
        seatFragment = new SeatMonitorFragment();
        initMethod();
    }

    private void initMethod() {
        vp_statistic_tab = (ViewPager) findViewById(R.id.vp_call_monitor_tab);
        vp_statistic_tab.addOnPageChangeListener(this);
        pst_statisticTab = (TabLayout) findViewById(R.id.pst_call_monitorTab);
        setTitle(R.string.call_monitor);
        // The skill-group button is hidden here, even though it is also given a listener and
        // background.
        statistic_skillgroup.setVisibility(View.GONE);
        statistic_skillgroup.setOnClickListener(this);
        statistic_skillgroup.setBackgroundResource(R.drawable.statistics_group_selector);
        pagers.clear();
        pagers.add(callFragment);
        pagers.add(seatFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), tabs, pagers);
        vp_statistic_tab.setAdapter(adapter);
        // Binding after setAdapter lets the TabLayout create one tab per adapter page and follow
        // swipes.
        pst_statisticTab.setupWithViewPager(vp_statistic_tab);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // recreate them.
        vp_statistic_tab.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        // The search button is the only view this click handler reacts to.
        if (v.getId() == R.id.button_search) {
            Intent intent = new Intent(CallMonitorActivity.this, StaffSeatSearchActivity.class);
            intent.putExtra("searchType", 2);
            startActivity(intent);
            overridePendingTransition(R.anim.push_top_in, R.anim.push_keep_position);

        }
    }


    @Override
    public void rightMethod() {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The listener is attached only when page 1 is selected, which is the only time the button
        // is visible.
        if(position==1){
            button_search.setVisibility(View.VISIBLE);
            button_search.setOnClickListener(this);
        }else{
            button_search.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
