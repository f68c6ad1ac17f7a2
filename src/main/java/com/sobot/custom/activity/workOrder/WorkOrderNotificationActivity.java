/*
 * Shows two tabs of ticket notifications built from two requests that run side by side. load()
 * clears both loaded flags and sends both queries. Each callback sets its flag and calls show()
 * whether it succeeds or fails, so the pager is rebuilt once, after whichever answer arrives last.
 * show() puts copies of the lists into new fragments, removes the fragments from the earlier load,
 * installs a new adapter and reopens the tab that was showing. The refresh receiver lives from
 * onCreate to onDestroy and repeats this cycle each time it fires.
 */
package com.sobot.custom.activity.workOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.ViewPagerAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.workorder.WorkOrderAllNotifiFragment;
import com.sobot.custom.fragment.workorder.WorkOrderUnReadNotifiFragment;
import com.sobot.custom.model.MsgNotification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ticket notifications from settings: an unread tab and an all tab. Both lists come from the
 * message list request (readFlag 0 unread, "" all); the tabs ask for a reload with the broadcast
 * broadcast_refresh_workorder_notifi_msg after a message was read.
 */
public class WorkOrderNotificationActivity extends TitleActivity implements View.OnClickListener {
    TextView tv_unread;
    TextView tv_all;
    LinearLayout ll_all;
    LinearLayout ll_unread;
    View line_unread;
    View line_all;
    ViewPager vpSelectTab;

    /**
     * Replaced by each successful reply; a failed reply leaves the previous list in place, so a
     * refresh that fails still shows the last data.
     */
    private List<MsgNotification> unread = new ArrayList<>();
    private List<MsgNotification> all = new ArrayList<>();
    /**
     * Both flags start false and load() resets them; show() returns early until both are true.
     */
    private boolean unreadLoaded;
    private boolean allLoaded;

    /**
     * Any broadcast with the refresh action sends both requests again, and the pager is rebuilt
     * once they finish.
     */
    private final BroadcastReceiver refresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            load();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_notification);
        setTitle(getString(R.string.work_order_notification));
        showLeftView(0, true);
        // Tapping a header only moves the pager; the page listener then moves the underline, so
        // both paths end in selectTab.
        ll_unread.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        vpSelectTab.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // Paired with unregisterReceiver in onDestroy, so the receiver does not outlive the
        // activity.
        registerReceiver(refresh, new IntentFilter("broadcast_refresh_workorder_notifi_msg"));
        load();
    }

    private void load() {
        // Both flags are reset first, so after a reload show() waits for both new answers and
        // never mixes one new list with one old one.
        unreadLoaded = false;
        allLoaded = false;
        // The third argument is the read flag: "0" asks for unread messages only, and "" asks for
        // all of them.
        HttpManager.getInstance().queryAppMsgInfoList(this, "", "0", new ResultCallBack<List<MsgNotification>>() {
            @Override
            public void onSuccess(List<MsgNotification> list) {
                // A null list becomes an empty one, so show() can call isEmpty and size without
                // checks.
                unread = list != null ? list : new ArrayList<MsgNotification>();
                unreadLoaded = true;
                show();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                // A failure still counts as loaded, or show() would never run; the list keeps its
                // previous value, which is empty on the first load.
                unreadLoaded = true;
                show();
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
        HttpManager.getInstance().queryAppMsgInfoList(this, "", "", new ResultCallBack<List<MsgNotification>>() {
            @Override
            public void onSuccess(List<MsgNotification> list) {
                all = list != null ? list : new ArrayList<MsgNotification>();
                allLoaded = true;
                show();
            }

            @Override
            public void onFailure(Exception e, String msg) {
                allLoaded = true;
                show();
            }

            @Override
            public void onLoading(long count, long current, boolean isUpload) {
            }
        });
    }

    private void show() {
        // Also skipped when the activity is finishing, since replies can arrive after the user has
        // left the screen.
        if (!unreadLoaded || !allLoaded || isFinishing()) {
            return;
        }
        WorkOrderUnReadNotifiFragment unreadFragment = new WorkOrderUnReadNotifiFragment();
        Bundle b1 = new Bundle();
        // The fragment gets a new ArrayList, so a later change to the unread field does not alter
        // what it was given; ArrayList also meets the Serializable cast.
        b1.putSerializable("msgUnReadNotifi", (Serializable) new ArrayList<>(unread));
        unreadFragment.setArguments(b1);
        WorkOrderAllNotifiFragment allFragment = new WorkOrderAllNotifiFragment();
        Bundle b2 = new Bundle();
        b2.putSerializable("listAllMsgNotifi", (Serializable) new ArrayList<>(all));
        allFragment.setArguments(b2);
        List<Fragment> pagers = new ArrayList<>();
        pagers.add(unreadFragment);
        pagers.add(allFragment);
        // Read before the adapter is replaced, because setting a new adapter puts the pager back
        // on page 0. For example, with the all tab open, current is 1 and is restored below.
        int current = vpSelectTab.getCurrentItem();
        // The pager keeps its fragments by position, so the ones of the last load go first.
        if (!getSupportFragmentManager().getFragments().isEmpty()) {
            androidx.fragment.app.FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
            for (Fragment f : getSupportFragmentManager().getFragments()) {
                tx.remove(f);
            }
            // Committed at once, so the old fragments are gone before the new adapter asks the
            // manager for its pages; state loss is allowed because a reply may arrive after the
            // state was saved.
            tx.commitNowAllowingStateLoss();
        }
        vpSelectTab.setAdapter(new ViewPagerAdapter(getApplicationContext(), getSupportFragmentManager(),
                new String[]{getString(R.string.work_order_notification_unread), getString(R.string.work_order_notification_all)}, pagers));
        vpSelectTab.setCurrentItem(current);
        // The count appears only when there are unread messages. For example, 3 unread gives the
        // unread label followed by " (3)", and none gives the plain label.
        tv_unread.setText(getString(R.string.work_order_notification_unread) + (unread.isEmpty() ? "" : " (" + unread.size() + ")"));
        selectTab(current);
    }

    /**
     * Position 0 underlines the unread tab and 1 the all tab; any other value hides both lines.
     */
    private void selectTab(int position) {
        line_unread.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        line_all.setVisibility(position == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v == ll_unread) {
            vpSelectTab.setCurrentItem(0);
        } else if (v == ll_all) {
            vpSelectTab.setCurrentItem(1);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(refresh);
        super.onDestroy();
    }
}
