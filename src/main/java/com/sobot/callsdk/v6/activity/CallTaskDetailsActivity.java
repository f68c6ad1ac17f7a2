/*
 * Shows the records of one outbound task in three tabs (all, unexecuted, executed), built from the
 * taskId, taskName and status extras, plus a card for the most recent call that can be opened or
 * redialed. Two event-bus observers work together: one only stores the model posted on
 * "sobot_action_refresh_last_call", and the other, fired when a call is released, shows the card
 * from that stored model and hides it again after 5 seconds. The count callbacks rebuild all three
 * tab titles from cached count strings. Both observers are registered forever in initData and
 * removed in onDestroy, so the two places must stay paired.
 */
package com.sobot.callsdk.v6.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.widget.SobotShadowLayout;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callbase.widget.tab.SobotCallSlidingTab;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v6.fragment.CallTaskDetailsAllFragment;
import com.sobot.callsdk.v6.fragment.CallTaskDetailsExecutedFragment;
import com.sobot.callsdk.v6.fragment.CallTaskDetailsUnexecutedFragment;
import com.sobot.callsdk.v6.listener.CallTaskDetailsCountListener;
import com.sobot.callsdk.widget.SobotViewPagerAdapter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 外呼记录详情
 */
public class CallTaskDetailsActivity extends SobotCallBaseActivity implements View.OnClickListener, CallTaskDetailsCountListener {

    private ImageView iv_cancel;
    private LinearLayout ll_logined;
    private LinearLayout ll_waixian;
    private TextView tv_mobile;
    private TextView tv_task_title;

    private String taskId;

    private String taskName;
    private int status;
    private SobotCallSlidingTab sobot_call_tab;
    private ViewPager vp_call_viewpager;
    private SobotViewPagerAdapter adapter;
    /**
     * Tab opened first and kept in sync by onPageSelected; 1 is the unexecuted tab, since the tabs
     * are added in the order all, unexecuted, executed.
     */
    private int defaultIndex = 1;
    private CallTaskDetailsAllFragment allFragment;
    private CallTaskDetailsUnexecutedFragment unexecutedFragment;
    private CallTaskDetailsExecutedFragment executedFragment;
    private SobotShadowLayout ssl_last_call;
    private TextView tv_customer_nick;
    private TextView tv_customer_no;
    private TextView tv_btn_details;
    private TextView tv_btn_recall;
    private Handler handler;

    /**
     * Most recent call, set by the refresh observer and again by call(); while null the card stays
     * hidden and the details and recall buttons do nothing.
     */
    private CallTaskDetailsModel lastDetailsModel;
    private Observer<CallTaskDetailsModel> refreshLastObserver;
    private Observer<Long> callObserver;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_call_record_desc;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            taskId = intent.getStringExtra("taskId");
            taskName = intent.getStringExtra("taskName");
            // Defaults to 1 when the extra is missing; call() dials only when status is 2, and the
            // value is also passed to every fragment and detail screen.
            status = intent.getIntExtra("status", 1);
        }

        if (getLeftMenu() != null) {
            getLeftMenu().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        ll_logined = (LinearLayout) findViewById(R.id.ll_logined);
        ll_waixian = findViewById(R.id.ll_waixian);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_task_title = findViewById(R.id.tv_task_title);

        ll_waixian.setOnClickListener(this);
        if (!TextUtils.isEmpty(taskName)) {
            tv_task_title.setText(taskName);
        }
        // Route rules are fetched only when service info exists; the outbound-line click later
        // calls the same method with true instead of false.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            getOutboudRoutesRules(false, ll_waixian, tv_mobile);
        }

        ssl_last_call = findViewById(R.id.ssl_last_call);
        tv_customer_nick = findViewById(R.id.tv_customer_nick);
        tv_customer_no = findViewById(R.id.tv_customer_no);
        iv_cancel = findViewById(R.id.iv_cacle);
        tv_btn_recall = findViewById(R.id.tv_btn_recall);
        tv_btn_details = findViewById(R.id.tv_btn_details);
        tv_btn_recall.setOnClickListener(this);
        tv_btn_details.setOnClickListener(this);
        iv_cancel.setOnClickListener(this);

        sobot_call_tab = findViewById(R.id.call_fragment_tab);
        vp_call_viewpager = findViewById(R.id.vp_call_viewpager);
        initTab();

        // The login status is stored as a string; "0" hides the outbound-line row, and call()
        // treats "0", "4" and "98" as states where dialing is refused.
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals("0")) {
            ll_waixian.setVisibility(View.GONE);
        } else {
            ll_waixian.setVisibility(View.VISIBLE);
        }
        // Brings the card in line with whatever model is stored: visible and filled when one is
        // present, hidden otherwise.
        showLastCall();

    }

    /**
     * Null model hides the card and clears both texts, so no stale name or number stays behind;
     * otherwise null name or number fields go through checkStringIsNull before display.
     */
    private void showLastCall() {
        if (lastDetailsModel != null) {
            ssl_last_call.setVisibility(View.VISIBLE);
            tv_customer_nick.setText(SobotStringUtils.checkStringIsNull(lastDetailsModel.getContactName()));
            tv_customer_no.setText(SobotStringUtils.checkStringIsNull(lastDetailsModel.getScreenNumber()));
        } else {
            ssl_last_call.setVisibility(View.GONE);
            tv_customer_nick.setText("");
            tv_customer_no.setText("");
        }
    }

    @Override
    protected void initData() {
        // The handler is bound to the thread that runs initData, so the hide runnable runs there
        // too.
        handler = new Handler();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //隐藏最后一通电话
                ssl_last_call.setVisibility(View.GONE);
                tv_customer_nick.setText("");
                tv_customer_no.setText("");
            }
        };

        // Only stores the model and does not touch the views; the card appears only when the
        // release event arrives.
        refreshLastObserver = new Observer<CallTaskDetailsModel>() {
            @Override
            public void onChanged(CallTaskDetailsModel callTaskDetailsModel) {
                lastDetailsModel = callTaskDetailsModel;
            }
        };

        callObserver = new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {//当前电话挂断的时间
                showLastCall();

                //当前电话挂断5秒后隐藏ssl_last_call
                if (handler != null && runnable != null) {
                    // Removing first restarts the timer instead of stacking hides: releases at 0 s
                    // and 3 s hide the card once, at 8 s.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 5000L);
                }
            }
        };
        // observeForever is not tied to the lifecycle, so these observers keep this activity alive
        // until they are removed in onDestroy.
        SobotLiveEventBus.get("sobot_action_refresh_last_call", CallTaskDetailsModel.class).observeForever(refreshLastObserver);
        SobotLiveEventBus.get("sobot_action_call_released", Long.class).observeForever(callObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending hide; with handler set to null, the release observer's null check
            // skips posting if it still fires.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        SobotLiveEventBus.get("sobot_action_refresh_last_call", CallTaskDetailsModel.class).removeObserver(refreshLastObserver);
        SobotLiveEventBus.get("sobot_action_call_released", Long.class).removeObserver(callObserver);
    }

    /**
     * Base tab titles, kept so the count callbacks can rebuild the titles with numbers appended.
     */
    String tab1 = "";
    String tab2 = "";
    String tab3 = "";

    private void initTab() {
        tab1 = getString("call_all_string");
        tab2 = getString("call_str_unexecuted");
        tab3 = getString("call_str_executed");
        // One Bundle is shared by all three fragments, so each gets the same taskId, taskName and
        // status.
        Bundle b = new Bundle();
        b.putString("taskId", taskId);
        b.putString("taskName", taskName);
        b.putInt("status", status);
        allFragment = new CallTaskDetailsAllFragment();
        allFragment.setArguments(b);
        unexecutedFragment = new CallTaskDetailsUnexecutedFragment();
        unexecutedFragment.setArguments(b);
        executedFragment = new CallTaskDetailsExecutedFragment();
        executedFragment.setArguments(b);

        List<SobotBaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add(tab1);
        fragments.add(allFragment);

        titleList.add(tab2);
        fragments.add(unexecutedFragment);

        titleList.add(tab3);
        fragments.add(executedFragment);

        String[] titleStr = new String[titleList.size()];
        for (int index = 0; index < titleList.size(); index++) {
            titleStr[index] = titleList.get(index);
        }
        adapter = new SobotViewPagerAdapter(CallTaskDetailsActivity.this, getSupportFragmentManager(), titleStr, fragments);
        vp_call_viewpager.setAdapter(adapter);
        sobot_call_tab.setViewPager(vp_call_viewpager);
        // Jumps to the default tab without animation, and scrollToChild aligns the tab strip with
        // that page.
        vp_call_viewpager.setCurrentItem(defaultIndex, false);
        sobot_call_tab.scrollToChild(defaultIndex, 0);
        sobot_call_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                defaultIndex = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The chain stops at the first non-null fragment; since initTab always creates
                // allFragment, only allFragment.edClearFocus is reached.
                if (allFragment != null) {
                    allFragment.edClearFocus();
                } else if (unexecutedFragment != null) {
                    unexecutedFragment.edClearFocus();
                } else if (executedFragment != null) {
                    executedFragment.edClearFocus();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (ll_waixian.equals(v)) {
            getOutboudRoutesRules(true, ll_waixian, tv_mobile);
        } else if (v == iv_cancel) {
            ssl_last_call.setVisibility(View.GONE);
        } else if (v == tv_btn_details) {
            if (lastDetailsModel != null) {
                Intent intent = new Intent(this, CallTaskContactDetailActivity.class);
                intent.putExtra("recordId", lastDetailsModel.getRecordId());
                intent.putExtra("campaignId", lastDetailsModel.getCampaignId());
                intent.putExtra("dialCount", lastDetailsModel.getDialCount());
                intent.putExtra("status", status);
                // Tab position plus one: all gives 1, unexecuted 2, executed 3.
                intent.putExtra("taskFromType", sobot_call_tab.getCurrentPosition() + 1);
                Bundle bundle = new Bundle();
                ArrayList<CallTaskDetailsModel> taskRecordList = new ArrayList<>();
                taskRecordList.add(lastDetailsModel);
                // The detail screen receives a one-element list holding just the last call model.
                bundle.putSerializable("taskRecordList", taskRecordList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else if (v == tv_btn_recall) {
            CallTaskDetailsModel callTaskDetailsModel = lastDetailsModel;
            // Redials the stored last call; call() does nothing when it is null.
            call(callTaskDetailsModel);
        }
    }

    /**
     * 呼叫
     */
    private void call(CallTaskDetailsModel detailsEntity) {
        /**
         * 组装数据，拨打电话
         */
        if (detailsEntity != null && status == 2 && !TextUtils.isEmpty(detailsEntity.getScreenNumber())) {
            //进行呼出 (此处为加密后的号码，接口需要)
            String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
            // Reached only with a model, status 2 and a non-empty screen number; statuses "4",
            // "98" and "0" show a toast, and any other value goes on to dial.
            if (call_loingStatus.equals("4")) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
            } else if (call_loingStatus.equals("98")) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_system_Lock_toast"));
            } else if (call_loingStatus.equals("0")) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
            } else {
                // A showing "call_status" float window means a call is already in progress, so
                // only a toast is shown.
                if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                    SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("sobot_seat_calling"));
                } else {
                    // The call screen gets both the encrypted and the display number; taskFromType
                    // is fixed at 2 here, unlike the tab-based value used for details.
                    Intent intent = CallStatusActivity.initIntent(getSobotBaseActivity(), detailsEntity.getEncryptCustomerNumber(), detailsEntity.getScreenNumber());
                    intent.putExtra("recordId", detailsEntity.getRecordId());
                    intent.putExtra("campaignId", detailsEntity.getCampaignId());
                    intent.putExtra("dialCount", detailsEntity.getDialCount());
                    intent.putExtra("status", status);
                    intent.putExtra("contactName", detailsEntity.getContactName());
                    intent.putExtra("taskFromType", 2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Remembers the redialed contact so the card refers to it after this call is
                    // released.
                    lastDetailsModel = detailsEntity;
                    startActivity(intent);
                    //外呼已执行列表和全部列表刷新
                    SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").post(true);
                    // After a dial starts, the executed and all lists are told to reload.
                    SobotLiveEventBus.get("sobot_action_refresh_all_task_tag").post(true);
                }
            }

        }
    }

    @Override
    public void onUpdateTaskUnexecutedCount(int unexecutedCount) {
        if (unexecutedCount > 0) {

            // A count of 12 gives the title "<tab2> 12"; zero or negative leaves the count empty,
            // so the title ends with a trailing space.
            unexecutedCount1 = unexecutedCount + "";
        } else {
            unexecutedCount1 = "";
        }
        // Titles are rebuilt from both cached counts, so updating one count keeps the other tab's
        // number.
        List<String> titleList = new ArrayList<>();
        titleList.add(tab1);
        titleList.add(tab2 + " " + unexecutedCount1);
        titleList.add(tab3 + " " + executedCount1);
        String[] titleStr = new String[titleList.size()];
        for (int index = 0; index < titleList.size(); index++) {
            titleStr[index] = titleList.get(index);
        }

        // The adapter's titles must be replaced before updateTabText, which redraws the strip from
        // them.
        adapter.updateTabs(titleStr);//更新tab内容
        sobot_call_tab.updateTabText();//更新viewpager标签
    }

    /**
     * Cached count suffixes, empty until the first callback, shared by both update methods.
     */
    String unexecutedCount1 = "";
    String executedCount1 = "";

    @Override
    public void onUpdateTaskExecutedCount(int executedCount) {
        if (executedCount > 0) {

            // Same rule as the unexecuted count: only positive counts are shown.
            executedCount1 = executedCount + "";
        } else {
            executedCount1 = "";
        }
        List<String> titleList = new ArrayList<>();
        titleList.add(tab1);
        titleList.add(tab2 + " " + unexecutedCount1);
        titleList.add(tab3 + " " + executedCount1);
        String[] titleStr = new String[titleList.size()];
        for (int index = 0; index < titleList.size(); index++) {
            titleStr[index] = titleList.get(index);
        }

        // Same two-step refresh as above: adapter titles first, then the tab strip text.
        adapter.updateTabs(titleStr);//更新tab内容
        sobot_call_tab.updateTabText();//更新viewpager标签

    }
}
