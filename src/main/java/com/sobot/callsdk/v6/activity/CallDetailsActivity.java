/*
 * Shows a call's details as swipeable tabs and lets the agent place a callback from the title bar.
 * Intent extras are copied into fields in onCreate. initData packs them into one Bundle for three
 * fragments and then requests the summary config; both outcomes of that request call initTab.
 * initTab adds only the tabs the current permissions allow and selects defaultIndex. The call icon
 * is shown only with its permission and checks network, microphone permission and the stored login
 * status before asking the server for the callback and moving to CallStatusActivity.
 */
package com.sobot.callsdk.v6.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.model.SobotSummaryConfig;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.widget.tab.SobotCallSlidingTab;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v6.fragment.CallInfoFragment;
import com.sobot.callsdk.v6.fragment.CustomInfoFragment;
import com.sobot.callsdk.v6.fragment.ServiceSummaryFragment;
import com.sobot.callsdk.widget.SobotViewPagerAdapter;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotLogUtils;
import com.sobot.widget.ui.permission.SobotPermissionListenerImpl;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CallDetailsActivity extends SobotCallBaseActivity implements View.OnClickListener {
    private String callID;
    private String callNumber;
    private String encryptCustomerNumber;
    private String customerId;
    private String customerNick;
    private String fromPage;
    private boolean editType;//是否可编辑信息
    /**
     * Counts among the tabs actually built, so which page it selects depends on the permissions
     * checked in initTab.
     */
    private int defaultIndex = 0;//进入详情默认选中tab
    /**
     * Stays -1 when the intent carries no value; it is passed on to every fragment.
     */
    private int userInfoType = -1;//个人信息类别

    private SobotCallSlidingTab sobot_call_tab;
    private ViewPager vp_call_viewpager;
    private SobotViewPagerAdapter adapter;
    private TextView sobot_text_title;

    private CallInfoFragment callInfoFragment;
    private CustomInfoFragment customInfoFragment;
    private ServiceSummaryFragment summaryFragment;
    /**
     * Stays null until the summary config request succeeds with a body; initTab then falls back to
     * the cached flag.
     */
    private SobotSummaryConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are copied into fields before super.onCreate; initData later packs these fields
        // into the fragments' arguments.
        if (getIntent() != null) {
            callID = getIntent().getStringExtra("callID");
            callNumber = getIntent().getStringExtra("callNumber");
            encryptCustomerNumber = getIntent().getStringExtra("encryptCustomerNumber");
            defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
            editType = getIntent().getBooleanExtra("editType", false);
            customerId = getIntent().getStringExtra("customerId");
            customerNick = getIntent().getStringExtra("customerNick");
            fromPage = getIntent().getStringExtra("fromPage");
            userInfoType = getIntent().getIntExtra("userInfoType", -1);
            SobotLogUtils.d("====callNumber==" + callNumber);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the tab index is taken from a new intent; the call and customer fields keep the
        // values read in onCreate. The null check skips the jump if initView has not yet found the
        // pager.
        defaultIndex = intent.getIntExtra("defaultIndex", 0);
        if (vp_call_viewpager != null) {
            vp_call_viewpager.setCurrentItem(defaultIndex, false);
        }
    }

    private void requestConfig() {
        // Both outcomes call initTab, so the tabs are built once per request whether or not the
        // config arrives.
        zhiChiApi.getSummaryConfig(this, new SobotResultCallBack<SobotSummaryConfig>() {
            @Override
            public void onSuccess(SobotSummaryConfig sobotSummaryConfig) {
                if (sobotSummaryConfig != null) {
                    config = sobotSummaryConfig;
                    // Only a flag of 1 is cached as true, and any other value caches false;
                    // initTab reads this cache when config is null.
                    if (sobotSummaryConfig.getSummaryFlag() == 1) {
                        CallSharedPreferencesUtils.getInstance(getApplication()).put("call_service_summary_flag", true);
                    } else {
                        CallSharedPreferencesUtils.getInstance(getApplication()).put("call_service_summary_flag", false);
                    }
                }
                initTab();
            }

            @Override
            public void onFailure(Exception e, String des) {
                initTab();
            }
        });
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_call_details;
    }

    @Override
    protected void initView() {
        //打电话按钮的权限
        if (CallPermissionManager.isHasPermission("cccv6-thxq-dhhb")) {
            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
            getRightIcon().setImageResource(R.drawable.sobot_call_icon);
            getRightIcon().setVisibility(View.VISIBLE);
            getRightIcon().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!CommonUtils.isNetWorkConnected(getSobotBaseActivity())) {
                        SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_net_error_string"));
                        return;
                    }
                    // Set before the checks below; its success hook places the call through
                    // callback().
                    permissionListener = new SobotPermissionListenerImpl() {
                        @Override
                        public void onPermissionSuccessListener() {
                            callback();
                        }
                    };
                    //判断是否已有权限，提醒开启权限弹窗
                    if (checkIsShowPermissionPop(getString("sobot_microphone"), getString("sobot_microphone_yongtu"), 2, 3)) {
                        return;
                    }
                    if (isHasAudioPermission()) {
                        callback();
                    }
                }
            });
        } else {
            getRightMenu().setVisibility(View.GONE);
        }
        sobot_text_title = findViewById(R.id.sobot_text_title);
        sobot_text_title.setVisibility(View.VISIBLE);
        sobot_text_title.setText(R.string.sobot_call_details);
        sobot_call_tab = findViewById(R.id.call_fragment_tab);
        vp_call_viewpager = findViewById(R.id.vp_call_viewpager);
    }

    private void callback() {
        // Status defaults to "0" when nothing is stored; "4", "98" and "0" each stop with their
        // own toast, and any other value continues.
        final String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals("4")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
        } else if (call_loingStatus.equals("98")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_system_Lock_toast"));
        } else if (call_loingStatus.equals("0")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
        } else {
            // With an empty callID nothing happens and no message is shown.
            if (!TextUtils.isEmpty(callID)) {
                zhiChiApi.callbacks(getSobotBaseActivity(), callID, "CDR", callID, "AutoJump", new SobotResultCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        // On success this screen closes and the call status screen opens.
                        // CLEAR_TOP with SINGLE_TOP delivers the intent to an existing
                        // CallStatusActivity in the task through onNewIntent instead of creating
                        // another.
                        finish();
                        Intent intent = CallStatusActivity.initCallMeIntent(CallDetailsActivity.this, "");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // The server's description is shown as the toast text.
                        SobotToastUtil.showCustomToast(getSobotBaseActivity(), des);
                    }
                });
            }
        }
    }

    @Override
    protected void initData() {
        // One Bundle is set as the arguments of all three fragments, so they receive the same call
        // and customer values.
        Bundle bundle = new Bundle();
        bundle.putString("callID", callID);
        bundle.putString("callNumber", callNumber);
        bundle.putString("encryptCustomerNumber", encryptCustomerNumber);
        bundle.putBoolean("editType", editType);
        bundle.putString("customerNick", customerNick);
        bundle.putString("customerId", customerId);
        bundle.putBoolean("editType", editType);
        bundle.putString("customerNick", customerNick);
        bundle.putString("fromPage", fromPage);
        bundle.putInt("userInfoType", userInfoType);
        callInfoFragment = new CallInfoFragment();
        customInfoFragment = new CustomInfoFragment();
        summaryFragment = new ServiceSummaryFragment();
        customInfoFragment.setArguments(bundle);
        callInfoFragment.setArguments(bundle);
        summaryFragment.setArguments(bundle);
        // Tabs are not built here; they wait for the config reply, whose handlers call initTab.
        requestConfig();
    }

    /**
     * Tabs are added in the order call info, service summary, customer info, each only with its
     * permission. Example: lacking the call info permission with the summary flag off leaves just
     * the customer tab, at index 0.
     */
    private void initTab() {
        List<SobotBaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        if (CallPermissionManager.isHasPermission("cccv6-thxq-thxx")) {
            titleList.add(getString("call_call_info"));
            fragments.add(callInfoFragment);
        }
        if (CallPermissionManager.isHasPermission("cccv6-thxq-fwzj")) {
            //服务总结需要有权限并且打开了服务总结开关
            if (config != null ? config.getSummaryFlag() == 1 : CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("call_service_summary_flag", false)) {
                titleList.add(getString("call_str_service_summary"));
                fragments.add(summaryFragment);
            }
        }
        if (CallPermissionManager.isHasPermission("cccv6-thxq-khxx")) {
            titleList.add(getString("call_custom_info"));
            fragments.add(customInfoFragment);
        }
        // Titles and fragments were appended in step, so each title keeps the same position as its
        // fragment.
        String[] titleArr = new String[titleList.size()];
        for (int i = 0; i < titleList.size(); i++) {
            titleArr[i] = titleList.get(i);
        }
        adapter = new SobotViewPagerAdapter(this, getSupportFragmentManager(), titleArr, fragments);
        vp_call_viewpager.setAdapter(adapter);
        sobot_call_tab.setViewPager(vp_call_viewpager);
        // The tab is selected without animation, after the adapter and tab strip are attached.
        vp_call_viewpager.setCurrentItem(defaultIndex, false);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity goes back.
        hideKeyboard();
        super.onBackPressed();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // With no focused view or window token there is no keyboard to hide, and nothing is
        // called.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
