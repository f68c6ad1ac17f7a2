/*
 * Shows one task contact in three tabbed pages (details, summary, call records) and steps through
 * the task record list passed in the Intent with left and right arrows. onCreate and onNewIntent
 * read the extras, find the index of recordId in the list and set the arrow states, and each move
 * calls refreshDate on all three fragments. The fragments report their edit state back through
 * CallTaskStatusListener, which swaps the call button icon. While the visible tab is being edited,
 * arrow moves wait for a confirmation dialog. The call button opens CallStatusActivity for the
 * current record and posts list-refresh events.
 */
package com.sobot.callsdk.v6.activity;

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
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v6.fragment.CallTaskDetailFragment;
import com.sobot.callsdk.v6.fragment.CallTaskRocordFragment;
import com.sobot.callsdk.v6.fragment.CallTaskSummaryFragment;
import com.sobot.callsdk.v6.listener.CallTaskStatusListener;
import com.sobot.callsdk.widget.SobotViewPagerAdapter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.toast.SobotToastUtil;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务联系人界面
 */

public class CallTaskContactDetailActivity extends SobotCallBaseActivity implements View.OnClickListener, CallTaskStatusListener{

    private ImageView iv_left, iv_right;
    private TextView tv_mobile;
    private LinearLayout ll_waixian;
    private SobotServiceInfoModel serviceVo;
    private SobotCallSlidingTab sobot_call_tab;
    private ViewPager vp_call_viewpager;
    private SobotViewPagerAdapter adapter;
    private CallTaskDetailFragment detailFragment;
    private CallTaskRocordFragment rocordFragment;
    private CallTaskSummaryFragment summaryFragment;
    private SobotOutboundRoutesEntity outboundRoutes;
    private ImageView iv_call_btn;
    private PopupWindow popupWindow;
    /**
     * When set to 1, the bottom bar holding the arrows and the call button is hidden, both in
     * onCreate and in onNewIntent.
     */
    private int fromCall;
    //任务列表
    private ArrayList<CallTaskDetailsModel> taskRecordList;
    //当前任务的数据实体
    private CallTaskDetailsModel detailsModel;
    //当前展示任务的下标
    private int taskIndex;
    private String recordId, campaignId;
    private int dialCount;
    /**
     * Only passed on to the three fragments through the shared argument Bundle built in initTab.
     */
    private int taskFromType;
    /**
     * Only the value 2 shows the call button in onCreate; the value is also forwarded to
     * CallStatusActivity by makeCall.
     */
    private int status;

    /**
     * Tab page to show; it is updated by onPageSelected so that onNewIntent can tell whether the
     * requested page differs from the current one.
     */
    private int defaultIndex = 0;
    private View v_shape;
    private LinearLayout ll_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views such as ll_bottom and iv_left are used right after this returns, so they must
        // already be bound by then.
        super.onCreate(savedInstanceState);
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (getIntent() != null) {
            campaignId = getIntent().getStringExtra("campaignId");
            recordId = getIntent().getStringExtra("recordId");
            dialCount = getIntent().getIntExtra("dialCount",0);
            taskFromType = getIntent().getIntExtra("taskFromType",0);
            status = getIntent().getIntExtra("status", 0);
            fromCall = getIntent().getIntExtra("fromCall", 0);
            defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
            // The cast is unchecked and yields null when the extra is absent; every later use of
            // the list checks for null or empty first.
            taskRecordList = (ArrayList<CallTaskDetailsModel>) getIntent().getSerializableExtra("taskRecordList");
            // If recordId is not found in the list, taskIndex keeps its value and detailsModel
            // stays null, so makeCall does nothing in that state.
            if (null != taskRecordList && taskRecordList.size() > 0 && !TextUtils.isEmpty(recordId)) {
                for (int i = 0; i < taskRecordList.size(); i++) {
                    if (recordId.equals(taskRecordList.get(i).getRecordId())) {
                        detailsModel = taskRecordList.get(i);
                        taskIndex = i;
                        break;
                    }
                }
            }
            // Must run after the extras are read, because the fragments' argument Bundle is filled
            // from campaignId, recordId, dialCount and taskFromType.
            initTab();

            if(fromCall == 1){
                ll_bottom.setVisibility(View.GONE);
            }else{
                ll_bottom.setVisibility(View.VISIBLE);
                // Extra bottom padding is applied only when the shared edge value is positive;
                // onNewIntent does not repeat this step.
                if(SobotWidgetUtils.EDGEPADDINGBOTTOM > 0){
                    ll_bottom.setPadding(0,0,0,SobotWidgetUtils.EDGEPADDINGBOTTOM);
                }
            }

            // Arrow states follow taskIndex. With 3 records and taskIndex 0, left is disabled and
            // right enabled; with taskIndex 2, right is disabled. An empty or missing list
            // disables both arrows.
            if (null != taskRecordList && taskRecordList.size() > 0) {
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
            // The call button visibility is decided only here; onNewIntent does not change it even
            // though it reads a new status.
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
        if(intent == null){
            return;
        }

        // Unlike onCreate, the fragments are reused rather than rebuilt, so each extra is read
        // again and detailsModel and taskIndex are reset before the record is searched for.
        recordId = intent.getStringExtra("recordId");
        int index= intent.getIntExtra("defaultIndex", 0);
        fromCall = intent.getIntExtra("fromCall", 0);
        campaignId = intent.getStringExtra("campaignId");
        dialCount = intent.getIntExtra("dialCount",0);
        taskFromType = intent.getIntExtra("taskFromType",0);
        status = intent.getIntExtra("status", 0);
        taskRecordList = (ArrayList<CallTaskDetailsModel>) intent.getSerializableExtra("taskRecordList");
        detailsModel = null;
        taskIndex = 0;

        // The pager is moved only when the requested page differs from the remembered one, without
        // animation.
        if(defaultIndex != index){
            defaultIndex = index;
            vp_call_viewpager.setCurrentItem(index, false);
        }

        // Same lookup as in onCreate. If no match is found, taskIndex stays 0 and detailsModel
        // stays null.
        if (null != taskRecordList && taskRecordList.size() > 0 && !TextUtils.isEmpty(recordId)) {
            for (int i = 0; i < taskRecordList.size(); i++) {
                if (recordId.equals(taskRecordList.get(i).getRecordId())) {
                    detailsModel = taskRecordList.get(i);
                    taskIndex = i;
                    break;
                }
            }
        }

        if(fromCall == 1){
            ll_bottom.setVisibility(View.GONE);
        }else{
            ll_bottom.setVisibility(View.VISIBLE);
        }

        // Recomputes both arrow states for the new list, using the same rules and example as
        // onCreate.
        if (null != taskRecordList && taskRecordList.size() > 0) {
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
        // With a matched record, refreshFragment reloads the fragments using the model's own ids.
        // Otherwise the raw ids from the Intent are pushed to all three fragments directly.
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
        return R.layout.activity_call_task_contact_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.sobot_tv_left).setOnClickListener(this);
        ll_waixian = (LinearLayout) findViewById(R.id.ll_waixian);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        sobot_call_tab = (SobotCallSlidingTab) findViewById(R.id.call_fragment_tab);
        vp_call_viewpager = (ViewPager) findViewById(R.id.vp_call_viewpager);
        // The service info is read here as well as in onCreate, so the outbound route request
        // below can be gated on it.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_call_btn = (ImageView) findViewById(R.id.iv_call_btn);
        v_shape = findViewById(R.id.v_shape);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_waixian.setOnClickListener(this);
        iv_call_btn.setOnClickListener(this);
        // Outbound routes are fetched only with logged-in service info; this call passes false,
        // while a tap on ll_waixian passes true.
        if ( serviceVo != null){
            getOutboudRoutesRules(false,ll_waixian, tv_mobile);
        }
        // Login status "0" hides the outbound line selector. makeCall reads the same preference
        // key and shows an error toast for "0".
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        if(call_loingStatus.equals("0")){
            ll_waixian.setVisibility(View.GONE);
        }else{
            ll_waixian.setVisibility(View.VISIBLE);
        }
        sobot_call_tab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Keeps the call button icon in step with the selected page. Page 0 follows the detail
            // fragment's edit flag; page 1 first refreshes the summary and then follows its flag;
            // page 2 has no edit mode and is always normal.
            @Override
            public void onPageSelected(int position) {
                defaultIndex = position;
                if(position == 0 && detailFragment != null){
                    if(detailFragment.isEdit()){
                        editStatus();
                    }else{
                        normalStatus();
                    }
                }else if(position == 1 && summaryFragment != null){
                    summaryFragment.refresh();
                    if(summaryFragment.isEdit()){
                        editStatus();
                    }else{
                        normalStatus();
                    }
                }else if(position == 2){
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

    /**
     * One Bundle instance is shared as arguments by all three fragments. Each fragment gets this
     * activity as its status listener so it can report edit changes and contact edits.
     */
    private void initTab() {
        Bundle bundle = new Bundle();
        bundle.putString("campaignId", campaignId);
        bundle.putString("recordId", recordId);
        bundle.putInt("dialCount", dialCount);
        bundle.putInt("taskFromType", taskFromType);
        detailFragment = new CallTaskDetailFragment();
        summaryFragment = new CallTaskSummaryFragment();
        rocordFragment = new CallTaskRocordFragment();
        detailFragment.setStatusListener(this);
        summaryFragment.setStatusListener(this);
        rocordFragment.setStatusListener(this);
        detailFragment.setArguments(bundle);
        summaryFragment.setArguments(bundle);
        rocordFragment.setArguments(bundle);
        List<SobotBaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();

        // Titles and fragments are added in pairs, so page 0 is details, page 1 summary and page 2
        // call records; onPageSelected and checkEdit depend on this order.
        titleList.add(getString("call_task_info"));
        fragments.add(detailFragment);
        titleList.add(getString("call_task_summary"));
        fragments.add(summaryFragment);
        titleList.add(getString("call_task_call_record"));
        fragments.add(rocordFragment);
        String[] titleStr = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titleStr[i] = titleList.get(i);
        }
        adapter = new SobotViewPagerAdapter(this, getSupportFragmentManager(), titleStr, fragments);
        vp_call_viewpager.setAdapter(adapter);
        // A limit of 3 keeps all three pages retained when they are off screen.
        vp_call_viewpager.setOffscreenPageLimit(3);
        sobot_call_tab.setViewPager(vp_call_viewpager);
        // The starting page is applied only after the adapter and the tab strip are attached.
        vp_call_viewpager.setCurrentItem(defaultIndex,false);

    }

    /**
     * Arrow taps go through checkEdit first. When it returns true a dialog is already showing, and
     * its confirm button performs the move itself.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.sobot_tv_left) {
            finish();
        } else if (v == iv_left) {
            // 左
            if (checkEdit(-1)) {
                return;
            }
            leftClick();
        } else if (v == iv_right) {
            //  右
            if (checkEdit(1)) {
                return;
            }
            rightClick();
        } else if (v == iv_call_btn) {
            makeCall();
        } else if(ll_waixian == v){
            getOutboudRoutesRules(true, ll_waixian, tv_mobile);
        }
    }

    /**
     * Only reachable while the left listener is set, which requires a non-empty list and taskIndex
     * above 0. For example, 1 becomes 0, which disables left.
     */
    private void leftClick() {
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
        // Always true after a step back from a valid index, so the right arrow is re-enabled on
        // every left move.
        if (taskIndex < taskRecordList.size()) {
            iv_right.setImageResource(R.drawable.call_icon_able_right);
            iv_right.setOnClickListener(this);
        }
        refreshFragment();
    }

    /**
     * Increments and clamps to the last index. With 3 records, 1 becomes 2, which disables right
     * and enables left; a stray extra tap at 2 stays at 2.
     */
    private void rightClick() {
        taskIndex++;
        if (null != taskRecordList && taskRecordList.size() > 0) {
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
     * 是否有编辑
     *
     * @return true 编辑并弹框
     */
    private boolean checkEdit(final int turnIndex) {
        // Only pages 0 and 1 can block a move; the call record page never does. The method returns
        // before the user answers, so the caller must not move on its own.
        boolean isEdit = false;
        int currentItem = vp_call_viewpager.getCurrentItem();
        if (currentItem == 0) {
            if(detailFragment != null && detailFragment.isEdit()){
                isEdit = true;
            }
        }
        if (currentItem == 1) {
            if(summaryFragment != null && summaryFragment.isEdit()){
                isEdit = true;
            }
        }

        if (isEdit) {
            SobotCallCommonDialog dialog = new SobotCallCommonDialog(getString("call_task_edit_no_save"), getString("call_task_edit_change"), new SobotCallCommonDialog.OnBtnClickListener() {
                @Override
                public void onClick() {
                    // On confirm, both fragments' edit flags are cleared, so the move that follows
                    // does not trigger the dialog again. turnIndex -1 moves left, 1 moves right
                    // and 0 finishes; the cancel button has no listener.
                    detailFragment.setEdit(false);
                    summaryFragment.setEdit(false);
                    if(turnIndex == -1){
                        leftClick();
                    }else if(turnIndex == 1){
                        rightClick();
                    }else if(turnIndex == 0){
                        finish();
                    }
                }
            }, getString("sobot_btn_cancle"),null);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
        return isEdit;
    }

    /**
     * The bounds check skips out-of-range indexes. detailsModel is updated here so that makeCall
     * and refreshList act on the record now shown.
     */
    private void refreshFragment() {
        if (null != taskRecordList && taskRecordList.size() > 0
                && taskIndex >= 0 && taskIndex < taskRecordList.size()) {
            detailsModel = taskRecordList.get(taskIndex);
            if (null != detailsModel) {
                detailFragment.refreshDate(detailsModel.getCampaignId(), detailsModel.getRecordId());
                summaryFragment.refreshDate(detailsModel.getCampaignId(), detailsModel.getRecordId());
                rocordFragment.refreshDate(detailsModel.getCampaignId(), detailsModel.getRecordId());
            }
        }
    }

    /**
     * 根据显号进行拨号
     */
    private void makeCall() {
        // The login status is checked first. The values "4", "98" and "0" each show their own
        // toast and dial nothing; any other value proceeds to the call.
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(this)
                .get("sobot_call_loginStatus", "0");
        if(call_loingStatus.equals("4")){
            SobotToastUtil.showToast(this,getString("sobot_error_switch_status"));
        }else if(call_loingStatus.equals("98")){
            SobotToastUtil.showToast(this, getString("call_str_system_Lock_toast"));
        }else if(call_loingStatus.equals("0")){
            SobotToastUtil.showToast(this,getString("sobot_call_error_hint"));
        }else{
            //线路占用判断
            if(SobotFloatWindow.get("call_status") != null &&
                    SobotFloatWindow.get("call_status").isShowing()){
                SobotToastUtil.showCustomToast(this, getString("sobot_seat_calling"));
                return;
            }
            // No call is made when no record was matched or selected.
            if (detailsModel == null) {
                return;
            }
            // The call screen receives the encrypted number and the screen number plus the record
            // ids and the whole list. CLEAR_TOP with SINGLE_TOP lets an existing instance receive
            // the new data instead of stacking a new one.
            Intent intent = CallStatusActivity.initIntent(CallTaskContactDetailActivity.this,detailsModel.getEncryptCustomerNumber(),detailsModel.getScreenNumber());
            intent.putExtra("recordId", detailsModel.getRecordId());
            intent.putExtra("campaignId", detailsModel.getCampaignId());
            intent.putExtra("dialCount", detailsModel.getDialCount());
            intent.putExtra("status", status);
            intent.putExtra("contactName", detailsModel.getContactName());
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", taskRecordList);
            intent.putExtras(bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // Only records with dialCount 0 also trigger the unexecuted-list refresh. The executed
            // and all-task refreshes and the last-call event carrying detailsModel are posted on
            // every call.
            if (detailsModel.getDialCount() == 0) {
                SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task_tag").post(true);
            }
            SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").post(true);
            SobotLiveEventBus.get("sobot_action_refresh_all_task_tag").post(true);
            SobotLiveEventBus.get("sobot_action_refresh_last_call").post(detailsModel);
        }
    }


    @Override
    public void editStatus() {
        // The Handler binds to the calling thread's looper, so the icon change runs on a later
        // pass of that loop, outside the fragment's callback. The white icon marks edit mode.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iv_call_btn.setImageResource(R.drawable.call_white_call_btn);
            }
        });
    }

    @Override
    public void normalStatus() {
        // Same deferral as editStatus; the green icon marks the normal, non-editing state.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                iv_call_btn.setImageResource(R.drawable.call_green_call_btn);
            }
        });

    }

    @Override
    public void refreshList(String name, String phoneNum, String ePhoneNum) {
        // detailsModel is the same object as the list element, so these edits also appear in
        // taskRecordList and in the list that makeCall later sends to the call screen. Nothing is
        // changed when no record is selected.
        if(detailsModel != null){
            detailsModel.setContactName(name);
            detailsModel.setScreenNumber(phoneNum);
            detailsModel.setEncryptCustomerNumber(ePhoneNum);
        }
    }
}
