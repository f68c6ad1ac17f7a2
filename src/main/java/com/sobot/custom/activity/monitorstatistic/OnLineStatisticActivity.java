/*
 * Hosts three statistics fragments in a ViewPager bound to a TabLayout, with tab titles read from
 * string keys, and lets the user choose a date range from a popup opened by the title bar's
 * calendar button. onClick turns a preset into start and end Dates and passes them to the fragment
 * on the current page through updateCurrentFragment. The custom option opens
 * StatisticDateSelectActivity instead, and onActivityResult delivers its dates the same way.
 * mDateType keeps one range code per page, so the popup highlights the last choice made on that
 * page. initMethod relies on onCreate having already built the fragments and tab titles.
 */
package com.sobot.custom.activity.monitorstatistic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.ViewPagerAdapter;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.monitorstatistic.SatisfactionDegreeStatisticFragment;
import com.sobot.custom.fragment.monitorstatistic.TalkStatisticFragment;
import com.sobot.custom.fragment.monitorstatistic.WorkQualityStatisticFragment;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OnLineStatisticActivity extends TitleActivity implements View.OnClickListener {
    private ViewPager vp_statistic_tab;
    private TextView rbToday;
    private TextView rbYesterDay;
    private TextView rbSevenDay;
    private TextView rbThirtyDay;
    private TextView rbCostomerDay;
    /**
     * The five range options in popup order (today, yesterday, seven days, thirty days, custom);
     * ChatUtils.setSelectDateColor uses this order to highlight the stored range code.
     */
    private List<TextView> list = new ArrayList<>();
    /**
     * Built on the first calendar click and reused afterwards, so later clicks only show or
     * dismiss it.
     */
    private SobotCustomPopWindow popWindow;
    private View dataCheckView;
    private TabLayout pst_statisticTab;
    private List<BaseFragment> pagers = new ArrayList<>();
    private TalkStatisticFragment tsFragment;
    private SatisfactionDegreeStatisticFragment sdsFragment;
    private WorkQualityStatisticFragment wqsFragment;
    private String[] tabs;
    /**
     * Range code per ViewPager position, from 1 for today up to 5 for custom, written by onClick
     * and onActivityResult and read when the popup opens.
     */
    private List<Integer> mDateType = new ArrayList<>();
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_line_statistic);
        // One entry per page is needed because set() at getCurrentItem() would throw on a missing
        // index; every page starts on code 1, today.
        for (int i = 0; i < 3; i++) {
            mDateType.add(1);
        }
        tabs = new String[]{getString("monitor_session_statistics"),
                getString("monitor_satisfaction_statistics"),
                getString("monitor_quality_statistics")};
        tsFragment = new TalkStatisticFragment();
        sdsFragment = new SatisfactionDegreeStatisticFragment();
        wqsFragment = new WorkQualityStatisticFragment();
        // The popup spans the full screen width.
        screenWidth = ScreenUtils.getScreenWidth(this);
        initMethod();
    }

    private void initMethod() {
        vp_statistic_tab = findViewById(R.id.vp_statistic_tab);
        pst_statisticTab = findViewById(R.id.pst_statisticTab);
        setTitle(R.string.online_statistics);
        // The shared title-bar search button is restyled as a calendar button that opens the date
        // popup.
        button_search.setVisibility(View.VISIBLE);
        button_search.setOnClickListener(this);
        button_search.setBackgroundResource(R.drawable.statistics_calendar_selector);
        statistic_skillgroup.setVisibility(View.GONE);
        statistic_skillgroup.setOnClickListener(this);
        statistic_skillgroup.setBackgroundResource(R.drawable.statistics_group_selector);
        // The popup content must exist before the first calendar click, because onClick skips
        // everything when dataCheckView is null.
        initdataCheckView();

        pagers.clear();
        pagers.add(tsFragment);
        pagers.add(sdsFragment);
        pagers.add(wqsFragment);

        ViewPagerAdapter adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), tabs, pagers);
        vp_statistic_tab.setAdapter(adapter);
        pst_statisticTab.setupWithViewPager(vp_statistic_tab);
        // A limit of 3 is above the two pages that can be off screen, so after creation all three
        // fragments stay attached and can take getData calls.
        vp_statistic_tab.setOffscreenPageLimit(3);
    }

    @Override
    public void rightMethod() {
    }

    @Override
    public void onClick(View v) {
        Date startDate = null;
        Date endDate = null;
        // -1 means no range option was clicked, as for the calendar button itself; 5 means custom,
        // whose dates arrive later in onActivityResult.
        int type = -1;
        if (v.getId() == R.id.button_search) {
            if (dataCheckView != null) {
                // Highlight the range last chosen on the current page before the popup is shown.
                ChatUtils.setSelectDateColor(mDateType.get(vp_statistic_tab.getCurrentItem()), list);
                if (popWindow == null) {
                    // The height comes from the measure(0, 0) pass in initdataCheckView.
                    popWindow = new SobotCustomPopWindow
                            .PopupWindowBuilder(this)
                            .setView(dataCheckView)
                            .enableBackgroundDark(true)
                            .size(screenWidth,
                                    dataCheckView.getMeasuredHeight())
                            .setBgDarkAlpha(0.5f)
                            .create();
                }
                // A second click while the popup is open only closes it.
                if (popWindow != null && popWindow.getPopupWindow() != null && popWindow.getPopupWindow().isShowing()) {
                    popWindow.getPopupWindow().dismiss();
                    return;
                }
                popWindow.showAsDropDown(button_search, 0, button_search.getHeight() / 3);
            }
        } else if (v.getId() == R.id.layout_date_check_today) {
            type = 1;
            // Today uses the current instant for both ends.
            Calendar c = Calendar.getInstance();
            startDate = c.getTime();
            endDate = c.getTime();
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_yesterday) {
            type = 2;
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            startDate = c.getTime();
            endDate = c.getTime();
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_past_seven_day) {
            type = 3;
            // Yesterday becomes the end and six more days back the start, giving seven whole days
            // without today; if today is day 10, the range is day 3 to day 9.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            endDate = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, -6);
            startDate = c.getTime();
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_past_thirty_day) {
            type = 4;
            // Same pattern with 29 more days back, giving thirty days that end yesterday; if today
            // is day 31, the range is day 1 to day 30.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, -1);
            endDate = c.getTime();
            c.add(Calendar.DAY_OF_MONTH, -29);
            startDate = c.getTime();
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_costomer) {
            type = 5;
            popWindow.dissmiss();
            Intent intent = new Intent(getApplicationContext(), StatisticDateSelectActivity.class);
            // Request code 1; the dates come back through onActivityResult.
            startActivityForResult(intent, 1);
        }

        // Only presets with computed dates store their code and refresh the page here.
        if (type != 5 && type != -1) {
            mDateType.set(vp_statistic_tab.getCurrentItem(), type);
            updateCurrentFragment(startDate, endDate);
        }
    }

    private void initdataCheckView() {
        dataCheckView = View.inflate(this, R.layout.layout_date_check, null);
        // A measure with unspecified bounds gives the layout's natural height, which sizes the
        // popup.
        dataCheckView.measure(0, 0);
        rbToday = dataCheckView.findViewById(R.id.layout_date_check_today);
        rbYesterDay = dataCheckView.findViewById(R.id.layout_date_check_yesterday);
        rbSevenDay = dataCheckView.findViewById(R.id.layout_date_check_past_seven_day);
        rbThirtyDay = dataCheckView.findViewById(R.id.layout_date_check_past_thirty_day);
        rbCostomerDay = dataCheckView.findViewById(R.id.layout_date_check_costomer);

        list.add(rbToday);
        list.add(rbYesterDay);
        list.add(rbSevenDay);
        list.add(rbThirtyDay);
        list.add(rbCostomerDay);
        // All five options report back to this activity's onClick.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnClickListener(this);
        }
    }

    private void updateCurrentFragment(Date startDate, Date endDate) {
        // Only the visible page reloads; positions 0 to 2 follow the order of pagers, and the
        // other pages keep their earlier range.
        switch (vp_statistic_tab.getCurrentItem()) {
            case 0:
                tsFragment.getData(startDate, endDate);
                break;
            case 1:
                sdsFragment.getData(startDate, endDate);
                break;
            case 2:
                wqsFragment.getData(startDate, endDate);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The selector must finish with result code 1, not RESULT_OK, and put both Dates as
        // Serializable extras; the current page's code becomes 5 so its custom option is
        // highlighted next time.
        if (resultCode == 1 && data != null) {
            mDateType.set(vp_statistic_tab.getCurrentItem(), 5);
            Date startDate = (Date) data.getSerializableExtra("startDate");
            Date endDate = (Date) data.getSerializableExtra("endDate");
            updateCurrentFragment(startDate, endDate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the option list once the activity is gone.
        list = null;
    }
}
