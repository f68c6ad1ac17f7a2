/*
 * Shows one telemarketing task contact on three tabbed pages (task info, summary, call record),
 * lets the agent step through the contact list carried in the launching intent, and can start a
 * call to the current contact. onCreate and onNewIntent read the same extras, find the entry whose
 * recordId matches to set detailsModel and taskIndex, then set the arrows, bottom bar and call
 * button. The arrow handlers move taskIndex and refreshFragment pushes that entry's campaignId and
 * recordId to all three fragments. checkEdit holds back paging while the visible tab has unsaved
 * edits. The fragments report back through SobotTMTaskStatusListener to recolour the call button
 * and to update the current contact's name and numbers.
 */
package com.sobot.telemarketing.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callbase.widget.tab.SobotCallSlidingTab;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotViewPagerAdapter;
import com.sobot.telemarketing.fargment.SobotTMBaseFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskDetailFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskRocordFragment;
import com.sobot.telemarketing.fargment.SobotTMTaskSummaryFragment;
import com.sobot.telemarketing.listener.SobotTMTaskStatusListener;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the back view, both arrows, the call button and the line
 * selector, and as the status listener of all three fragments.
 */
public class SobotTMTaskContactDetailActivity extends SobotTMBaseActivity implements View.OnClickListener, SobotTMTaskStatusListener {


    private SobotServiceInfoModel serviceVo;

    private SobotCallSlidingTab sobot_call_tab;
    private ViewPager vp_call_viewpager;
    private SobotViewPagerAdapter adapter;
    private ImageView iv_right, iv_left, iv_call_btn;
    private TextView tv_mobile;
    /**
     * Position of detailsModel inside taskRecordList; stays 0 when no entry matches recordId, so
     * the left arrow is then disabled.
     */
    private int taskIndex;
    private View v_shape;
    private String campaignId, recordId;
    private int taskFromType;
    private int dialCount;
    /**
     * Only the value 2 makes the call button visible.
     */
    private int status;
    /**
     * The value 1 hides the bottom bar holding the arrows and call button.
     */
    private int fromCall;
    private LinearLayout ll_waixian;
    private LinearLayout ll_bottom;
    private PopupWindow popupWindow;
    private SobotOutboundRoutesEntity outboundRoutes;
    /**
     * Contact list from the intent extra; null when the extra is absent, and every use checks it
     * for null or empty first.
     */
    private ArrayList<CallTaskDetailsModel> taskRecordList;
    /**
     * Entry of taskRecordList being shown; the same object as the list element, so changes made
     * through refreshList also appear in the list.
     */
    private CallTaskDetailsModel detailsModel;
    /**
     * Selected tab: 0 task info, 1 summary, 2 call record; kept in step by onPageSelected.
     */
    private int defaultIndex = 0;
    private SobotTMTaskDetailFragment detailFragment;
    private SobotTMTaskRocordFragment rocordFragment;
    private SobotTMTaskSummaryFragment summaryFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (getIntent() != null) {
            campaignId = getIntent().getStringExtra("campaignId");
            recordId = getIntent().getStringExtra("recordId");
            dialCount = getIntent().getIntExtra("dialCount", 0);
            taskFromType = getIntent().getIntExtra("taskFromType", 0);
            status = getIntent().getIntExtra("status", 0);
            fromCall = getIntent().getIntExtra("fromCall", 0);
            defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
            // Unchecked cast of the serializable extra; yields null when the extra was not
            // supplied.
            taskRecordList = (ArrayList<CallTaskDetailsModel>) getIntent().getSerializableExtra("taskRecordList");
            // Linear search for the first entry whose recordId equals the intent's; with no match
            // detailsModel stays null and taskIndex stays 0.
            if (taskRecordList != null && taskRecordList.size() > 0 && !TextUtils.isEmpty(recordId)) {
                for (int i = 0; i < taskRecordList.size(); i++) {
                    if (recordId.equals(taskRecordList.get(i).getRecordId())) {
                        detailsModel = taskRecordList.get(i);

                        taskIndex = i;
                        break;
                    }
                }
            }
            // Must come after the extras are read, because the fragment arguments and the initial
            // tab are built from campaignId, recordId, dialCount, taskFromType and defaultIndex.
            initTab();
            if (fromCall == 1) {
                ll_bottom.setVisibility(View.GONE);
            } else {
                ll_bottom.setVisibility(View.VISIBLE);
                // Adds the shared bottom edge inset as padding so the bar is not covered when the
                // inset is positive.
                if (SobotWidgetUtils.EDGEPADDINGBOTTOM > 0) {
                    ll_bottom.setPadding(0, 0, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
                }
            }
            // Arrow state from the match position: with 3 entries and taskIndex 0 left is disabled
            // and right enabled; with taskIndex 2 right is disabled; with 1 entry both are
            // disabled.
            if (taskRecordList != null && taskRecordList.size() > 0) {
                if (taskIndex == 0) {
                    iv_left.setImageResource(R.drawable.call_icon_disable_left);
                    iv_left.setOnClickListener(null);
                } else {
                    iv_left.setImageResource(R.drawable.call_icon_able_left);
                    iv_left.setOnClickListener(this);
                }
                if (taskIndex >= taskRecordList.size() - 1) {
                    iv_right.setImageResource(R.drawable.call_icon_disable_right);
                    iv_right.setOnClickListener(null);
                } else {
                    iv_right.setImageResource(R.drawable.call_icon_able_right);
                    iv_right.setOnClickListener(this);
                }
            } else {
                iv_left.setImageResource(R.drawable.call_icon_disable_left);
                iv_left.setOnClickListener(null);
                iv_right.setImageResource(R.drawable.call_icon_disable_right);
                iv_right.setOnClickListener(null);
            }
            if (status == 2) {
                iv_call_btn.setVisibility(View.VISIBLE);
            } else {
                iv_call_btn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent == null) {
            return;
        }
        recordId = intent.getStringExtra("recordId");
        int index = intent.getIntExtra("defaultIndex", 0);
        this.fromCall = intent.getIntExtra("fromCall", 0);
        this.campaignId = intent.getStringExtra("campaignId");
        dialCount = intent.getIntExtra("dialCount", 0);
        taskFromType = intent.getIntExtra("taskFromType", 0);
        status = intent.getIntExtra("status", 0);
        this.taskRecordList = (ArrayList<CallTaskDetailsModel>) intent.getSerializableExtra("taskRecordList");
        // Cleared so a stale record from the previous intent is not kept when the new list has no
        // entry for recordId; taskIndex is reset to 0 as in onCreate when nothing matches.
        detailsModel = null;
        taskIndex = 0;
        // Switches tab without animation only when the requested tab differs from the current one.
        if (defaultIndex != index) {
            defaultIndex = index;
            vp_call_viewpager.setCurrentItem(index, false);
        }
        // Same lookup as in onCreate, run against the new list.
        if (taskRecordList != null && taskRecordList.size() > 0 && !TextUtils.isEmpty(recordId)) {
            for (int i = 0; i < taskRecordList.size(); i++) {
                if (recordId.equals(taskRecordList.get(i).getRecordId())) {
                    detailsModel = taskRecordList.get(i);
                    taskIndex = i;
                    break;
                }
            }
        }
        if (fromCall == 1) {
            ll_bottom.setVisibility(View.GONE);
        } else {
            ll_bottom.setVisibility(View.VISIBLE);
        }
        // Same arrow rules as in onCreate; the bottom padding is not applied again here.
        if (taskRecordList != null && taskRecordList.size() > 0) {
            if (taskIndex == 0) {
                iv_left.setImageResource(R.drawable.call_icon_disable_left);
                iv_left.setOnClickListener(null);
            } else {
                iv_left.setImageResource(R.drawable.call_icon_able_left);
                iv_left.setOnClickListener(this);
            }
            if (taskIndex >= taskRecordList.size() - 1) {
                iv_right.setImageResource(R.drawable.call_icon_disable_right);
                iv_right.setOnClickListener(null);
            } else {
                iv_right.setImageResource(R.drawable.call_icon_able_right);
                iv_right.setOnClickListener(this);
            }
        } else {
            iv_left.setImageResource(R.drawable.call_icon_disable_left);
            iv_left.setOnClickListener(null);
            iv_right.setImageResource(R.drawable.call_icon_disable_right);
            iv_right.setOnClickListener(null);
        }
        if (status == 2) {
            iv_call_btn.setVisibility(View.VISIBLE);
        } else {
            iv_call_btn.setVisibility(View.GONE);
        }
        // With a match, refreshFragment loads the entry at taskIndex; otherwise the fragments
        // still get the intent's own campaignId and recordId.
        if (detailsModel != null) {
            refreshFragment();
        } else {
            detailFragment.refreshDate(campaignId, recordId);
            summaryFragment.refreshDate(campaignId, recordId);
            rocordFragment.refreshDate(campaignId, recordId);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_task_contact_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.sobot_tv_left).setOnClickListener(this);
        ll_waixian = (LinearLayout) findViewById(R.id.ll_waixian);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        sobot_call_tab = (SobotCallSlidingTab) findViewById(R.id.call_fragment_tab);
        vp_call_viewpager = (ViewPager) findViewById(R.id.vp_call_viewpager);
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_call_btn = (ImageView) findViewById(R.id.iv_call_btn);
        v_shape = findViewById(R.id.v_shape);
        ll_bottom = findViewById(R.id.ll_bottom);
        ll_waixian.setOnClickListener(this);
        iv_call_btn.setOnClickListener(this);
        if (serviceVo != null) {
            // The false argument is used for this first load; a tap on the line selector calls the
            // same helper with true.
            getOutboudRoutesRules(false, ll_waixian, tv_mobile);
        }
        // Login status saved in preferences, "0" when unset; while it equals OFFLINE the line
        // selector is hidden.
        String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
            ll_waixian.setVisibility(View.GONE);
        } else {
            ll_waixian.setVisibility(View.VISIBLE);
        }
        sobot_call_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Recolours the call button to match the edit state of the newly shown page; the
                // call record page has no edit state and is always shown as normal.
                defaultIndex = position;
                if (position == 0 && detailFragment != null) {
                    if (detailFragment.isEdit()) {
                        editStatus();
                    } else {
                        normalStatus();
                    }
                } else if (position == 1 && summaryFragment != null) {
                    if (summaryFragment.isEdit()) {
                        editStatus();
                    } else {
                        normalStatus();
                    }
                } else if (position == 2) {
                    normalStatus();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    private void initTab() {
        // One bundle object is handed to all three fragments as their arguments.
        Bundle bundle = new Bundle();
        bundle.putString("campaignId", campaignId);
        bundle.putString("recordId", recordId);
        bundle.putInt("dialCount", dialCount);
        bundle.putInt("taskFromType", taskFromType);
        detailFragment = new SobotTMTaskDetailFragment();
        summaryFragment = new SobotTMTaskSummaryFragment();
        rocordFragment = new SobotTMTaskRocordFragment();

        detailFragment.setStatusListener(this);
        summaryFragment.setStatusListener(this);
        rocordFragment.setStatusListener(this);

        detailFragment.setArguments(bundle);
        summaryFragment.setArguments(bundle);
        rocordFragment.setArguments(bundle);

        // The order of these lists fixes the tab positions 0, 1 and 2 that checkEdit and
        // onPageSelected rely on.
        List<SobotTMBaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        titleList.add(getString(R.string.call_task_info));
        fragments.add(detailFragment);
        titleList.add(getString(R.string.call_task_summary));
        fragments.add(summaryFragment);
        titleList.add(getString(R.string.call_task_call_record));
        fragments.add(rocordFragment);
        String[] titleStr = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titleStr[i] = titleList.get(i);
        }
        adapter = new SobotViewPagerAdapter(this, getSupportFragmentManager(), titleStr, fragments);
        vp_call_viewpager.setAdapter(adapter);
        // A limit of 3 keeps every page other than the visible one retained, so no fragment is
        // destroyed when switching tabs.
        vp_call_viewpager.setOffscreenPageLimit(3);
        sobot_call_tab.setViewPager(vp_call_viewpager);
        vp_call_viewpager.setCurrentItem(defaultIndex, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sobot_tv_left) {
            finish();
        } else if (v == iv_left) {
            // checkEdit returns true when it has opened the confirm dialog; the move is then made
            // only from the dialog's confirm button.
            if (checkEdit(-1)) return;
            leftClick();
        } else if (v == iv_right) {
            if (checkEdit(1)) return;
            rightClick();
        } else if (v == iv_call_btn) {
            makeCall();
        } else if (ll_waixian == v) {
            getOutboudRoutesRules(true, ll_waixian, tv_mobile);
        }
    }

    private void leftClick() {
        // Clamped at 0 so an extra tap cannot make the index negative.
        taskIndex--;
        if (taskIndex < 0) {
            taskIndex = 0;
        }
        if (taskIndex == 0) {
            iv_left.setImageResource(R.drawable.call_icon_disable_left);
            iv_left.setOnClickListener(null);
        } else {
            iv_left.setImageResource(R.drawable.call_icon_able_left);
            iv_left.setOnClickListener(this);
        }
        // The left arrow only has a listener when the list is non-empty, so the list is non-null
        // here; after moving left there is always a later entry, so right is enabled.
        if (taskIndex < taskRecordList.size()) {
            iv_right.setImageResource(R.drawable.call_icon_able_right);
            iv_right.setOnClickListener(this);
        }
        refreshFragment();
    }

    private void rightClick() {
        taskIndex++;
        if (taskRecordList != null && taskRecordList.size() > 0) {
            // Clamps at the last index: with 3 entries, taskIndex 1 becomes 2, right is disabled
            // and left enabled.
            if (taskIndex >= taskRecordList.size() - 1) {
                taskIndex = taskRecordList.size() - 1;
            }
            if (taskIndex == taskRecordList.size() - 1) {
                iv_right.setImageResource(R.drawable.call_icon_disable_right);
                iv_right.setOnClickListener(null);
            } else {
                iv_right.setImageResource(R.drawable.call_icon_able_right);
                iv_right.setOnClickListener(this);
            }
            if (taskIndex > 0) {
                iv_left.setImageResource(R.drawable.call_icon_able_left);
                iv_left.setOnClickListener(this);
            }
        }
        refreshFragment();
    }

    /**
     * 检查是否是编辑状态
     *
     * @param position -1 上一条，1 下一条，0 关闭页面
     */
    private boolean checkEdit(int position) {
        boolean isEdit = false;
        // Only the info tab (0) and the summary tab (1) can hold unsaved edits; tab 2 never blocks
        // navigation.
        int currentItem = vp_call_viewpager.getCurrentItem();
        if (currentItem == 0) {
            if (detailFragment != null && detailFragment.isEdit()) {
                isEdit = true;
            }
        }
        if (currentItem == 1) {
            if (summaryFragment != null && summaryFragment.isEdit()) {
                isEdit = true;
            }
        }
        if (isEdit) {
            SobotCallCommonDialog dialog = null;
            // Confirming drops the edit flag on both editable fragments before doing the requested
            // move or closing; cancel has no listener and leaves everything unchanged.
            dialog = new SobotCallCommonDialog(getString("call_task_edit_no_save"), getString("call_task_edit_change"), new SobotCallCommonDialog.OnBtnClickListener() {
                @Override
                public void onClick() {
                    detailFragment.setEdit(false);
                    summaryFragment.setEdit(false);
                    if (position == -1) {
                        leftClick();
                    } else if (position == 1) {
                        rightClick();
                    } else if (position == 0) {
                        finish();
                    }
                }
            }, getString("sobot_btn_cancle"), null);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
        // True tells the caller not to navigate itself, since the dialog now owns that decision.
        return isEdit;
    }


    private void refreshFragment() {
        // Bounds check keeps get() in range even if taskIndex was moved past the list.
        if (taskRecordList != null && taskRecordList.size() > 0 && taskIndex >= 0 && taskIndex < taskRecordList.size()) {
            // Updates detailsModel as well, so makeCall and refreshList act on the newly shown
            // contact.
            detailsModel = taskRecordList.get(taskIndex);
            if (detailsModel != null) {
                detailFragment.refreshDate(detailsModel.getCampaignId(), detailsModel.getRecordId());
                summaryFragment.refreshDate(detailsModel.getCampaignId(), detailsModel.getRecordId());
                rocordFragment.refreshDate(detailsModel.getCampaignId(), detailsModel.getRecordId());
            }
        }
    }

    private void makeCall() {
        // A call is refused with a toast while the saved login status is FINISHING, SYSYTEM_BUSY
        // or OFFLINE; any other status, including the default "0", goes on to dial.
        String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(SobotTMTaskContactDetailActivity.this).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals(SobotTMStatusUtils.FINISHING)) {
            //弹气泡  让坐席将任务忙禁改成非忙禁才能拨打电话
            SobotToastUtil.showToast(SobotTMTaskContactDetailActivity.this, getString("sobot_error_switch_status"));
        } else if (call_loingStatus.equals(SobotTMStatusUtils.SYSYTEM_BUSY)) {
            SobotToastUtil.showToast(SobotTMTaskContactDetailActivity.this, getString("call_str_system_Lock_toast"));
        } else if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
            SobotToastUtil.showToast(SobotTMTaskContactDetailActivity.this, getString("sobot_call_error_hint"));
        } else {
            // A showing "call_status" float window means a call is already in progress, so a
            // second one is not started.
            if(SobotFloatWindow.get("call_status")!=null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(this, getString(R.string.sobot_seat_calling));
                return;
            }
            // detailsModel is set only when recordId matched an entry of taskRecordList, or by
            // refreshFragment after paging; if neither happened it is still null here and no call
            // is started.
            if (detailsModel == null) {
                return;
            }
            // Opens the call status screen with the contact's encrypted and displayed numbers,
            // plus the ids and list it needs to step through contacts there.
            Intent intent = SobotTMStatusActivity.initIntent(SobotTMTaskContactDetailActivity.this, detailsModel.getEncryptCustomerNumber(), detailsModel.getScreenNumber());
            intent.putExtra("recordId", detailsModel.getRecordId());
            intent.putExtra("campaignId", detailsModel.getCampaignId());
            intent.putExtra("dialCount", detailsModel.getDialCount());
            intent.putExtra("status", status);
            intent.putExtra("contactName", detailsModel.getContactName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", taskRecordList);
            intent.putExtras(bundle);
            // SINGLE_TOP with CLEAR_TOP lets an existing status screen be brought forward and
            // receive this intent instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            // A dial count of 0 means the contact had not been called, so the not-yet-executed
            // list is refreshed as well.
            if (detailsModel.getDialCount() == 0) {//未拨打
                SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task_tag").post(true);
            }
            //更新已拨打列表
            SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").post(true);
            //更新全部任务
            SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").post(true);
            // Posts the contact object itself so listeners can show it as the latest call.
            SobotLiveEventBus.get("sobot_action_tm_refresh_last_call").post(detailsModel);
        }

    }

    @Override
    public void editStatus() {
        // Posting to a Handler bound to the calling thread's looper runs the icon change after the
        // current message finishes; the white icon marks edit mode.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iv_call_btn.setImageResource(R.drawable.call_white_call_btn);
            }
        });
    }

    @Override
    public void normalStatus() {
        // Same deferred update, restoring the green icon used when not editing.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iv_call_btn.setImageResource(R.drawable.call_green_call_btn);
            }
        });
    }

    @Override
    public void refreshList(String name, String phoneNum, String ePhoneNum) {
        // Writes the edited name and numbers into the shared list entry, so a later call and the
        // list passed on in makeCall use the new values; ignored when no contact is selected.
        if (detailsModel != null) {
            detailsModel.setContactName(name);
            detailsModel.setScreenNumber(phoneNum);
            detailsModel.setEncryptCustomerNumber(ePhoneNum);
        }
    }
}
