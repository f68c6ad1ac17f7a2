/*
 * Shows one call's details as up to two swipeable tabs, each backed by a fragment. onCreate copies
 * the launch extras into fields, initData packs them into a Bundle for both fragments, and initTab
 * builds the pager from the tabs the current permissions allow. A later intent to the same
 * instance only switches the visible tab; its other extras are ignored.
 */
package com.sobot.telemarketing.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.widget.tab.SobotCallSlidingTab;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotViewPagerAdapter;
import com.sobot.telemarketing.fargment.SobotTMBaseFragment;
import com.sobot.telemarketing.fargment.SobotTMFollowupFragment;
import com.sobot.telemarketing.fargment.SobotTMInfoFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Details of one call: the call's information and its follow-up remark, one tab each.
 * Extras: callID, callNumber, encryptCustomerNumber, customerId, customerNick, fromPage,
 * userInfoType and defaultIndex (the tab shown first).
 */
public class SobotTMDetailsActivity extends SobotTMBaseActivity implements View.OnClickListener {
    private String callID;
    private String callNumber;
    private String encryptCustomerNumber;
    private String customerId;
    private String customerNick;
    private String fromPage;
    /**
     * Counts the tabs actually shown, not both possible tabs: without the info permission, index 0
     * is the follow-up tab and index 1 is out of range.
     */
    private int defaultIndex = 0;
    /**
     * Passed to the fragments unchanged; stays -1 when the extra is absent.
     */
    private int userInfoType = -1;

    private SobotCallSlidingTab sobot_call_tab;
    private ViewPager vp_call_viewpager;
    private SobotViewPagerAdapter adapter;
    private TextView sobot_text_title;

    private SobotTMInfoFragment infoFragment;
    private SobotTMFollowupFragment followupFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Without an intent every field keeps its default: null strings, tab 0 and userInfoType
        // -1.
        if (getIntent() != null) {
            callID = getIntent().getStringExtra("callID");
            callNumber = getIntent().getStringExtra("callNumber");
            encryptCustomerNumber = getIntent().getStringExtra("encryptCustomerNumber");
            defaultIndex = getIntent().getIntExtra("defaultIndex", 0);
            customerId = getIntent().getStringExtra("customerId");
            customerNick = getIntent().getStringExtra("customerNick");
            fromPage = getIntent().getStringExtra("fromPage");
            userInfoType = getIntent().getIntExtra("userInfoType", -1);
        }
        // The extras are stored before super.onCreate, so any setup the base activity runs from
        // onCreate already sees them.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only defaultIndex is read from the new intent; setIntent is not called, so getIntent
        // keeps returning the intent that started the activity.
        defaultIndex = intent.getIntExtra("defaultIndex", 0);
        // Before initTab has given the pager an adapter, only the field changes. There is no range
        // check here; ViewPager clamps an out-of-range index to its first or last page.
        if (vp_call_viewpager != null && vp_call_viewpager.getAdapter() != null) {
            vp_call_viewpager.setCurrentItem(defaultIndex, false);
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.tm_activity_call_details;
    }

    @Override
    protected void initView() {
        sobot_text_title = findViewById(R.id.sobot_text_title);
        sobot_text_title.setVisibility(View.VISIBLE);
        sobot_text_title.setText(R.string.sobot_call_details);
        sobot_call_tab = findViewById(R.id.call_fragment_tab);
        vp_call_viewpager = findViewById(R.id.vp_call_viewpager);
    }

    @Override
    protected void initData() {
        // One Bundle instance carries the same seven values to both fragments.
        Bundle bundle = new Bundle();
        bundle.putString("callID", callID);
        bundle.putString("callNumber", callNumber);
        bundle.putString("encryptCustomerNumber", encryptCustomerNumber);
        bundle.putString("customerId", customerId);
        bundle.putString("customerNick", customerNick);
        bundle.putString("fromPage", fromPage);
        bundle.putInt("userInfoType", userInfoType);
        // Both fragments are always created, even when initTab then leaves one out for lack of
        // permission.
        infoFragment = new SobotTMInfoFragment();
        followupFragment = new SobotTMFollowupFragment();
        infoFragment.setArguments(bundle);
        followupFragment.setArguments(bundle);
        // initTab needs the fragments created above and the pager and tab views found in initView.
        initTab();
    }

    private void initTab() {
        List<SobotTMBaseFragment> fragments = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // The call's information needs the call-details permission the lists check before opening
        // this screen; the follow-up tab has its own.
        if (CallPermissionManager.isHasPermission("scc-thxq")) {
            // Each title is added together with its fragment, so titleArr[i] always labels
            // fragments.get(i).
            titleList.add(getString("call_call_info"));
            fragments.add(infoFragment);
        }
        if (CallPermissionManager.isHasPermission("scc-thxq-gjjl")) {
            titleList.add(getString("call_str_follow_up_records"));
            fragments.add(followupFragment);
        }
        // With neither permission both lists are empty and the pager has no page.
        String[] titleArr = titleList.toArray(new String[0]);
        adapter = new SobotViewPagerAdapter(this, getSupportFragmentManager(), titleArr, fragments);
        vp_call_viewpager.setAdapter(adapter);
        sobot_call_tab.setViewPager(vp_call_viewpager);
        // Example: defaultIndex 1 with only the info tab allowed gives a size of 1, so the call is
        // skipped and the first page stays shown.
        if (defaultIndex >= 0 && defaultIndex < fragments.size()) {
            vp_call_viewpager.setCurrentItem(defaultIndex, false);
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onBackPressed() {
        // Hiding first closes a keyboard opened on this screen before the back action runs.
        hideKeyboard();
        super.onBackPressed();
    }

    public void hideKeyboard() {
        InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        // Nothing happens when no view has focus or the focused view has no window token.
        if (imm != null && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }
}
