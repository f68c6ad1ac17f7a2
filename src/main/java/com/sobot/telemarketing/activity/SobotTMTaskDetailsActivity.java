/*
 * Shows the contacts of one outbound call task in three tabs (all, unexecuted, executed), and
 * starting with the unexecuted tab selected. Each tab's fragment gets the same taskId, taskName
 * and status arguments, which come from the launching intent. initData subscribes to two bus
 * events: one stores the most recently called contact, and the other (call released) shows that
 * contact on a card that hides itself five seconds later; onDestroy unsubscribes. The card's
 * buttons re-dial through call(), which checks task status and login state first, or open the
 * contact detail screen. The two count callbacks rebuild the tab titles with the counts they
 * receive.
 */
package com.sobot.telemarketing.activity;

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
import com.sobot.common.login.SobotLoginTools;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotViewPagerAdapter;
import com.sobot.telemarketing.fargment.SobotTMBaseFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskDetailsAllFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskDetailsExecutedFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskDetailsUnexecutedFragment;
import com.sobot.telemarketing.listener.SobotTMTaskDetailsCountListener;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SobotTMTaskDetailsActivity extends SobotTMBaseActivity implements View.OnClickListener, SobotTMTaskDetailsCountListener {
    private LinearLayout ll_logined, ll_waixian;
    private TextView tv_mobile;
    private TextView tv_task_title;
    private String taskId;
    /**
     * Task status from the intent, defaulting to 1; call() only dials when it equals 2, and the
     * value is forwarded to every fragment and launched screen.
     */
    private int status;
    private String taskName;
    private SobotViewPagerAdapter adapter;
    private SobotCallSlidingTab sobot_call_tab;
    private ViewPager vp_call_viewpager;
    private SobotTMTaskDetailsAllFragment allFragment;
    private SobotTMTaskDetailsUnexecutedFragment unexecutedFragment;
    private SobotTMTaskDetailsExecutedFragment executedFragment;
    private SobotShadowLayout ssl_last_call;
    private TextView tv_customer_nick,tv_customer_no;
    private TextView tv_btn_recall,tv_btn_details;
    private ImageView iv_cancel;
    /**
     * Contact behind the last-call card; set by the refresh-last-call event and by call(), and
     * read by the card's recall and details buttons.
     */
    private CallTaskDetailsModel lastDetailsModel;
    private Observer<CallTaskDetailsModel> refreshLastObserver;
    private Observer<Map> callObserver;
    /**
     * Tab index shown on open, 1 being the unexecuted tab; onPageSelected overwrites it with the
     * current page.
     */
    private int defaultIndex=1;
    /**
     * Created in initData and nulled in onDestroy, so the release observer stops scheduling the
     * hide after destruction.
     */
    private Handler handler;

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_record_desc;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            taskId = intent.getStringExtra("taskId");
            taskName = intent.getStringExtra("taskName");
            // Missing extras leave taskId and taskName null and status 1, which makes call()
            // refuse to dial.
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
        ll_waixian = (LinearLayout) findViewById(R.id.ll_waixian);
        tv_mobile = findViewById(R.id.tv_mobile);
        tv_task_title = findViewById(R.id.tv_task_title);
        //添加事件
        ll_waixian.setOnClickListener(this);
        // An empty task name leaves the title as the layout defines it.
        if (!TextUtils.isEmpty(taskName)) {
            tv_task_title.setText(taskName);
        }

        //获取用户信息
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            // Outbound line info is only requested when service info exists; tapping the line row
            // repeats the request with true.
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

        sobot_call_tab = (SobotCallSlidingTab) findViewById(R.id.call_fragment_tab);
        vp_call_viewpager = (ViewPager) findViewById(R.id.vp_call_viewpager);
        // Must run after the intent extras are read, because initTab copies taskId, taskName and
        // status into the fragments' arguments.
        initTab();
        // With no stored value the status is "0", which is then compared against the OFFLINE
        // constant to decide whether the line row shows.
        String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        //未登录时隐藏外线信息
        if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
            ll_waixian.setVisibility(View.GONE);
        } else {
            ll_waixian.setVisibility(View.VISIBLE);
        }

        // Hides the card unless a last-call model is already held.
        showLastCall();

    }

    /**
     * Shows the card filled from lastDetailsModel, or hides it and clears both texts when there is
     * none.
     */
    private void showLastCall() {
        if(lastDetailsModel!=null){
            ssl_last_call.setVisibility(View.VISIBLE);
            tv_customer_nick.setText(SobotStringUtils.checkStringIsNull(lastDetailsModel.getContactName()));
            tv_customer_no.setText(SobotStringUtils.checkStringIsNull(lastDetailsModel.getScreenNumber()));
        }else{
            ssl_last_call.setVisibility(View.GONE);
            tv_customer_nick.setText("");
            tv_customer_no.setText("");
        }
    }


    @Override
    protected void initData() {
        // The handler posts to the looper of the thread running initData; it only serves the
        // delayed card hide.
        handler=new Handler();
        // Hides the card like the null branch of showLastCall but keeps lastDetailsModel, so the
        // stored contact survives the timeout.
        final Runnable  runnable=new Runnable() {
            @Override
            public void run() {
                ssl_last_call.setVisibility(View.GONE);
                tv_customer_nick.setText("");
                tv_customer_no.setText("");
            }
        };
        refreshLastObserver = new Observer<CallTaskDetailsModel>() {
            @Override
            public void onChanged(CallTaskDetailsModel callTaskDetailsModel) {
                // Only stores the model; the card is not updated until a release event arrives.
                lastDetailsModel = callTaskDetailsModel;
            }
        };
        callObserver = new Observer<Map>() {
            @Override
            public void onChanged(Map released) {
                showLastCall();
                // Removing before posting restarts the timer: releases at 0 s and 3 s keep the
                // card visible until 8 s rather than hiding it at 5 s.
                if(handler!=null&&runnable!=null){
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 5000);
                }
            }
        };
        // observeForever is not tied to the activity lifecycle, so both observers must be removed
        // in onDestroy or they outlive the activity.
        SobotLiveEventBus.get("sobot_action_tm_refresh_last_call", CallTaskDetailsModel.class).observeForever(refreshLastObserver);
        SobotLiveEventBus.get("sobot_action_tm_released", Map.class).observeForever(callObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending callback, including a scheduled hide that would
        // otherwise touch destroyed views.
        if(handler!=null){
            handler.removeCallbacksAndMessages(null);
            handler=null;
        }
        SobotLiveEventBus.get("sobot_action_tm_refresh_last_call", CallTaskDetailsModel.class).removeObserver(refreshLastObserver);
        SobotLiveEventBus.get("sobot_action_tm_released", Map.class).removeObserver(callObserver);
    }

    /**
     * Base tab titles kept so the count callbacks can rebuild labels without reloading the
     * strings.
     */
    String tab1 = "";
    String tab2 = "";
    String tab3 = "";
    private void initTab() {
        tab1 = getString("call_all_string");
        tab2 = getString("call_str_unexecuted");
        tab3 = getString("call_str_executed");
        // One bundle instance is shared by all three fragments.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("taskName", taskName);
        bundle.putInt("status", status);

        allFragment = new SobotTMTaskDetailsAllFragment();
        allFragment.setArguments(bundle);
        unexecutedFragment = new SobotTMTaskDetailsUnexecutedFragment();
        unexecutedFragment.setArguments(bundle);
        executedFragment = new SobotTMTaskDetailsExecutedFragment();
        executedFragment.setArguments(bundle);
        List<SobotTMBaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add(tab1);
        fragments.add(allFragment);
        titleList.add(tab2);
        fragments.add(unexecutedFragment);
        titleList.add(tab3);
        fragments.add(executedFragment);

        // The adapter takes the titles as an array, in the same order as the fragment list.
        String[] titleStr = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titleStr[i] = titleList.get(i);
        }
        adapter = new SobotViewPagerAdapter(this, getSupportFragmentManager(), titleStr, fragments);
        vp_call_viewpager.setAdapter(adapter);
        sobot_call_tab.setViewPager(vp_call_viewpager);
        // Switches pages without animation, and scrollToChild keeps the tab strip aligned with the
        // preselected page.
        vp_call_viewpager.setCurrentItem(defaultIndex,false);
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
                // On each scroll state change, input focus is cleared in the first of the three
                // fragment fields that is non-null.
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
        // The line row repeats the route lookup with true; the cancel icon only hides the card and
        // keeps the stored contact.
        if (ll_waixian.equals(v)) {
            getOutboudRoutesRules(true, ll_waixian, tv_mobile);
        }else if(v==iv_cancel){
            ssl_last_call.setVisibility(View.GONE);
        }else if(v==tv_btn_details) {
            if (lastDetailsModel != null) {
                Intent intent = new Intent(this, SobotTMTaskContactDetailActivity.class);
                intent.putExtra("recordId", lastDetailsModel.getRecordId());
                intent.putExtra("campaignId", lastDetailsModel.getCampaignId());
                intent.putExtra("dialCount", lastDetailsModel.getDialCount());
                intent.putExtra("status", status);
                // The type is the tab position plus one, so opening details while on the executed
                // tab (position 2) sends 3.
                intent.putExtra("taskFromType", sobot_call_tab.getCurrentPosition()+1);
                Bundle bundle = new Bundle();
                ArrayList<CallTaskDetailsModel> taskList = new ArrayList<>();
                taskList.add(lastDetailsModel);
                // The detail screen receives a list holding just this one contact.
                bundle.putSerializable("taskRecordList", taskList);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }else if(v==tv_btn_recall){
            if (lastDetailsModel != null) {
                // The recall button does nothing until a last-call model has been received.
                call(lastDetailsModel);
            }
        }
    }

    /**
     * 进行外呼
     *
     * @param detailsEntity
     */
    private void call(CallTaskDetailsModel detailsEntity) {
        if (detailsEntity != null) {
            // Both guards return silently: no dialing unless status is 2 and the contact has a
            // screen number.
            if (status != 2) {   // 受暂停状态影响 不可呼叫
                return;
            }
            if (TextUtils.isEmpty(detailsEntity.getScreenNumber())) {  // 没手机号不能呼叫
                return;
            }

            String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
            // The login state is checked in order; each blocking state shows its own toast and
            // stops, and only other states reach the dial.
            if (call_loingStatus.equals(SobotTMStatusUtils.FINISHING)) {
                final String message = getString("sobot_error_switch_status");
                SobotToastUtil.showToast(getSobotBaseActivity(), message);
            } else if (call_loingStatus.equals(SobotTMStatusUtils.SYSYTEM_BUSY)) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_system_Lock_toast"));
            } else if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
                //未登录
                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
            } else {
                // A showing "call_status" float window means a call is already in progress, so a
                // second dial is refused with a toast.
                if (SobotFloatWindow.get("call_status") != null) {
                    if (SobotFloatWindow.get("call_status").isShowing()) {
                        //正在拨打中...
                        SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString(R.string.sobot_seat_calling));
                        return;
                    }
                }
                // The status screen gets both the encrypted and the displayed number; this path
                // always marks taskFromType as 2.
                Intent intent = SobotTMStatusActivity.initIntent(getSobotBaseActivity(), detailsEntity.getEncryptCustomerNumber(), detailsEntity.getScreenNumber());
                intent.putExtra("recordId", detailsEntity.getRecordId());
                intent.putExtra("campaignId", detailsEntity.getCampaignId());
                intent.putExtra("dialCount", detailsEntity.getDialCount());
                intent.putExtra("status", status);
                intent.putExtra("contactName", detailsEntity.getContactName());
                intent.putExtra("taskFromType", 2);
                // NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses an existing status screen instead
                // of stacking another.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                // Remembered so the card can offer the same contact again after this call is
                // released.
                lastDetailsModel=detailsEntity;
                startActivity(intent);
                // Only the executed and all lists are told to refresh; no unexecuted refresh event
                // is posted here.
                SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").post(true);
                SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").post(true);
            }
        }
    }


    /**
     * Counts are kept as text, and a count that is not above zero is kept as an empty string so
     * the tab shows no number.
     */
    String unexecutedCount = "";
    String executedCount = "";
    @Override
    public void onUpdateTaskUnexecutedCount(int count) {
        // For example, 7 gives the label tab2 + " 7", while 0 gives tab2 followed by a lone space.
        if(count>0){
            unexecutedCount=""+count;
        }else{
            unexecutedCount="";
        }
        List<String> titleList = new ArrayList<>();
        // The all tab never carries a count, and the executed label reuses the last stored
        // executed count.
        titleList.add(tab1);
        titleList.add(tab2+" "+unexecutedCount);
        titleList.add(tab3+" "+executedCount);
        String[] titleStr = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titleStr[i] = titleList.get(i);
        }
        // Requires initTab to have created the adapter; the labels are replaced in place and the
        // tab strip redraws its text.
        adapter.updateTabs(titleStr);
        sobot_call_tab.updateTabText();
    }

    @Override
    public void onUpdateTaskExecutedCount(int count) {
        // Mirrors the unexecuted callback: updates only the executed count and rebuilds all three
        // labels from the stored values.
        if(count>0){
            executedCount=""+count;
        }else{
            executedCount="";
        }
        List<String> titleList = new ArrayList<>();
        titleList.add(tab1);
        titleList.add(tab2+" "+unexecutedCount);
        titleList.add(tab3+" "+executedCount);
        String[] titleStr = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titleStr[i] = titleList.get(i);
        }
        adapter.updateTabs(titleStr);
        sobot_call_tab.updateTabText();
    }
}
