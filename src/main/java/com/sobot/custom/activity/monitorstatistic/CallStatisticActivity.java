/*
 * Shows a two-page call statistics screen, with a conversation page and a satisfaction page, and
 * lets each page be filtered by a date range. The search button opens a drop-down popup of date
 * options built once from layout_date_check. A preset option computes start and end dates, records
 * its type code for the current page in mDateType, and calls getData on that page's fragment. The
 * custom option opens StatisticDateSelectActivity, and the chosen range comes back through
 * onActivityResult. Reopening the popup highlights the option last stored for the current page.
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
import com.sobot.custom.fragment.monitorstatistic.CallSatisfactionMonitorFragment;
import com.sobot.custom.fragment.monitorstatistic.ConversationMonitorFragment;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.popwindow.SobotCustomPopWindow;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 统计管理——通话统计
 */

public class CallStatisticActivity extends TitleActivity implements View.OnClickListener {
    private ViewPager vp_statistic_tab;
    //tablayout
    private TabLayout pst_statisticTab;
    private String[] tabs;
    private ConversationMonitorFragment callFragment;
    private CallSatisfactionMonitorFragment seatFragment;
    private List<BaseFragment> pagers = new ArrayList<>();
    private TextView rbToday;
    private TextView rbYesterDay;
    private TextView rbSevenDay;
    private TextView rbThirtyDay;
    private TextView rbCostomerDay;
    private View dataCheckView;
    private SobotCustomPopWindow popWindow;
    private int screenWidth;
    /**
     * Holds the five option views in the order today, yesterday, seven days, thirty days, custom,
     * which ChatUtils.setSelectDateColor receives with a type code.
     */
    private List<TextView> list = new ArrayList<>();

    //记录每个tab选中了哪个时间类型
    private List<Integer> mDateType = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_statistic);
        tabs = new String[]{getString("monitor_conversation_statistics"), getString("monitor_satisfaction_statistics")};
        //初始化每一页的时间为“今天”
        for (int i = 0; i < 3; i++) {
            mDateType.add(1);
        }
        callFragment = new ConversationMonitorFragment();
        seatFragment = new CallSatisfactionMonitorFragment();
        // Used as the popup width, so the drop-down spans the whole screen.
        screenWidth = ScreenUtils.getScreenWidth(this);
        initMethod();
    }

    private void initMethod() {
        vp_statistic_tab = (ViewPager) findViewById(R.id.vp_call_statistic_tab);
        pst_statisticTab = (TabLayout) findViewById(R.id.pst_call_statisticTab);
        setTitle(R.string.call_statistics);
        button_search.setVisibility(View.VISIBLE);
        button_search.setOnClickListener(this);
        button_search.setBackgroundResource(R.drawable.statistics_calendar_selector);
        statistic_skillgroup.setVisibility(View.GONE);
        statistic_skillgroup.setOnClickListener(this);
        statistic_skillgroup.setBackgroundResource(R.drawable.statistics_group_selector);
        // Must run before the popup is built in onClick, because the popup's height comes from the
        // measurement taken there.
        initdataCheckView();
        pagers.clear();
        pagers.add(callFragment);
        pagers.add(seatFragment);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(), tabs, pagers);
        vp_statistic_tab.setAdapter(adapter);
        pst_statisticTab.setupWithViewPager(vp_statistic_tab);
        vp_statistic_tab.setOffscreenPageLimit(2);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_search) {
            if (dataCheckView != null) {
                // Highlights the option stored for the page currently on screen, since each page
                // keeps its own choice.
                ChatUtils.setSelectDateColor(mDateType.get(vp_statistic_tab.getCurrentItem()), list);
                // The popup is created once and reused, so later opens skip the builder and keep
                // the first measured size.
                if (popWindow == null) {
                    popWindow = new SobotCustomPopWindow.PopupWindowBuilder(this)
                            .setView(dataCheckView)
                            .enableBackgroundDark(true)
                            .size(screenWidth,dataCheckView.getMeasuredHeight())
                            .setBgDarkAlpha(0.5f)
                            .create();
                }
                // Drops down under the search button and is shifted by a third of its height, e.g.
                // 30 px for a 90 px button.
                popWindow.showAsDropDown(button_search, 0, button_search.getHeight() / 3);
            }
        }
        // -1 marks a click that was not a date option, such as the search button, so the update
        // step below is skipped.
        int type = -1;
        Date sDate = null;
        Date eDate = null;
        // Today and yesterday use the same instant for start and end, leaving it to the fragment
        // to treat that as a whole day.
        if (v.getId() == R.id.layout_date_check_today) {
            //今天
            Calendar cale = Calendar.getInstance();
            sDate = cale.getTime();
            eDate = cale.getTime();
            type = 1;
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_yesterday) {
            //昨天
            Calendar cale = Calendar.getInstance();
            cale.add(Calendar.DAY_OF_MONTH, -1);
            sDate = cale.getTime();
            eDate = cale.getTime();
            type = 2;
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_past_seven_day) {
            //过去7天
            Calendar cale = Calendar.getInstance();
            // The range ends yesterday and starts six days earlier. If today is the 10th, the end
            // is the 9th and the start is the 3rd, which is seven days counting both ends.
            cale.add(Calendar.DAY_OF_MONTH, -1);
            eDate = cale.getTime();
            cale.add(Calendar.DAY_OF_MONTH, -6);
            sDate = cale.getTime();
            type = 3;
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_past_thirty_day) {
            //过去30天
            Calendar cale = Calendar.getInstance();
            // Same pattern over 30 days. If today is the 31st, the end is the 30th and the start
            // is the 1st.
            cale.add(Calendar.DAY_OF_MONTH, -1);
            eDate = cale.getTime();
            cale.add(Calendar.DAY_OF_MONTH, -29);
            sDate = cale.getTime();
            type = 4;
            popWindow.dissmiss();
        } else if (v.getId() == R.id.layout_date_check_costomer) {
            //自定义
            type = 5;
            // Custom does not store its code here. Code 5 is recorded only when the picker returns
            // a result in onActivityResult, so backing out leaves the earlier choice in place.
            popWindow.dissmiss();
            Intent intent = new Intent(getApplicationContext(), StatisticDateSelectActivity.class);
            startActivityForResult(intent, 1);
        }
        // Only preset options reach this step, which saves the choice for the current page and
        // reloads it.
        if (type != 5 && type != -1) {
            mDateType.set(vp_statistic_tab.getCurrentItem(), type);
            updateCurrentFragment(sDate, eDate);
        }

    }


    @Override
    public void rightMethod() {

    }

    private void initdataCheckView() {
        dataCheckView = View.inflate(this, R.layout.layout_date_check, null);
        // measure(0,0) uses unspecified specs so that getMeasuredHeight is known before the view
        // is ever attached.
        dataCheckView.measure(0, 0);
        rbToday = (TextView) dataCheckView.findViewById(R.id.layout_date_check_today);
        rbYesterDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_yesterday);
        rbSevenDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_past_seven_day);
        rbThirtyDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_past_thirty_day);
        rbCostomerDay = (TextView) dataCheckView.findViewById(R.id.layout_date_check_costomer);
        // Insertion order matters because setSelectDateColor matches list positions to type codes.
        list.add(rbToday);
        list.add(rbYesterDay);
        list.add(rbSevenDay);
        list.add(rbThirtyDay);
        list.add(rbCostomerDay);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setOnClickListener(this);
        }

    }

    /**
     * Only positions 0 and 1 have fragments, and any other position does nothing.
     */
    private void updateCurrentFragment(Date startDate, Date endDate) {
        switch (vp_statistic_tab.getCurrentItem()) {
            case 0://会话统计
                callFragment.getData(startDate, endDate);
                break;
            case 1://满意度统计
                seatFragment.getData(startDate, endDate);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 with data counts as a pick, and the request code is not checked. The
        // range is applied to whichever page is current when the result arrives.
        if (resultCode == 1&&data!=null) {
            mDateType.set(vp_statistic_tab.getCurrentItem(), 5);
            Date startDate = (Date) data.getSerializableExtra("startDate");
            Date endDate = (Date) data.getSerializableExtra("endDate");
            updateCurrentFragment(startDate, endDate);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        list = null;
    }
}
