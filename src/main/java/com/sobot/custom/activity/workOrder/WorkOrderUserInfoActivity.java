/*
 * Shows one work-order customer's profile: a header with avatar and nickname, a call button, and
 * two tabs for basic info and contact records. The user arrives as a serializable intent extra and
 * is handed to both tab fragments. The top-right menu opens the edit screen with request code 202.
 * On return, the edited user replaces the held one and refreshes the header, the fragments and the
 * call button. The call button dials one number, or lets the user pick among semicolon-separated
 * numbers, and asks for confirmation before dialing.
 */
package com.sobot.custom.activity.workOrder;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.sobot.callsdk.R;
import com.sobot.common.core.model.CallServiceConfig;
import com.sobot.common.core.utils.FeatureUtils;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.base.TabPagerAdapter;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.fragment.workorder.WorkOrderBasicInfoFragment;
import com.sobot.custom.fragment.workorder.WorkOrderContactRecordFragment;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.custom.utils.DialogUtils;
import com.sobot.custom.utils.ImageLoadUtils;
import com.sobot.custom.widget.ConfirmDialog;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.custom.widget.StickyNavLayout;
import com.sobot.custom.widget.phone.PhoneSelectDialog;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkOrderUserInfoActivity extends TitleActivity implements View.OnClickListener, PhoneSelectDialog.OnPhoneSelectListener {
    /**
     * The user shown on this screen; it is read from the intent in onCreate, replaced after a
     * successful edit, and used by the call button and the edit intent.
     */
    private WorkOrderUser workOrderUser;
    /**
     * Kept so that onDestroy can dismiss the number picker.
     */
    private PhoneSelectDialog phoneSelectDialog;

    /**
     * Called by the number picker with the chosen number; no name is known here, so an empty one
     * is passed.
     */
    @Override
    public void onPhoneSelected(String number) {
        showCallDialog(number, "");
    }

    private TextView nickNameView;
    private SobotImageView faceView;

    private RelativeLayout callUpLayout;

    private WorkOrderBasicInfoFragment basicInfoFragment;
    private WorkOrderContactRecordFragment contactRecordFragment;

    /**
     * Builds a ConfirmDialog from the number, a call label and a cancel label. Tapping outside
     * does not close it, and only confirming calls DialogUtils.makeCall, with empty strings, 0 and
     * nulls for the remaining arguments.
     */
    private void showCallDialog(String tel, String name) {
        ConfirmDialog confirmDialog = new ConfirmDialog(tel, getString(R.string.call_up), new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onClick() {
                DialogUtils.makeCall(WorkOrderUserInfoActivity.this, tel, name, "", "", 0, null, null);
            }
        }, getString(R.string.btn_cancle), null);
        confirmDialog.setCancelOutside(false);
        confirmDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the edit screen's answer is handled: both codes must be 202, matching the request
        // code used when opening it, and data must be present.
        if (requestCode == 202 && resultCode == 202 && null != data) {
            //更新列表
            SobotLiveEventBus.get("crm_livebus_update_customer_list").post(true);
            // A zero-delay post on the main looper still runs the refresh on a later pass, after
            // onActivityResult has returned.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    final WorkOrderUser cardUser = ((WorkOrderUser) data.getSerializableExtra("workOrderUser"));
                    workOrderUser = cardUser;
                    basicInfoFragment.updateUser(cardUser);
                    contactRecordFragment.setWorkOrderUser(cardUser);
                    CallServiceConfig config = getCallServiceConfig();
                    // Shows the call button only when there is a config, v6 calling is on or a
                    // center number is set, the user has a phone number, and the role id is 6669
                    // or 9999; unlike onCreate, this check does not test feature 15 or the length
                    // of the number.
                    if (config != null && (config.getCallV6Flag()==1||!TextUtils.isEmpty(config.getCenterNumber()))&& !TextUtils.isEmpty(cardUser.getTel()) && (6669 == config.getCusRoleId() || 9999 == config.getCusRoleId())) {
                        callUpLayout.setVisibility(View.VISIBLE);
                    } else {
                        callUpLayout.setVisibility(View.GONE);
                    }
                    ImageLoadUtils.loadImage(WorkOrderUserInfoActivity.this, cardUser.getFace(), faceView);
                    nickNameView.setText(cardUser.getNick());
                }
            }, 0);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.work_order_user_info_call_up:
                // An empty number does nothing. indexOf must be above 0, so "123;456" opens the
                // picker with two numbers, while ";123" goes straight to the confirm dialog as a
                // single string.
                if (!TextUtils.isEmpty(workOrderUser.getTel())) {
                    if (workOrderUser.getTel().indexOf(";") > 0) {
                        String[] phones = workOrderUser.getTel().split(";");
                        phoneSelectDialog = new PhoneSelectDialog(this, phones, this);
                        phoneSelectDialog.show();
                    } else {
                        showCallDialog(workOrderUser.getTel(), "");
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_wod_user_info_activity);
        rightMenuView.setVisibility(View.VISIBLE);

        StickyNavLayout nav_layout = (StickyNavLayout) findViewById(R.id.snl_container);
        callUpLayout = (RelativeLayout) findViewById(R.id.work_order_user_info_call_up);
        callUpLayout.setOnClickListener(this);
        TabLayout indicator = (TabLayout) findViewById(R.id.id_stickynavlayout_indicator);
        ViewPager vp = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        faceView = nav_layout.findViewById(R.id.siv_head);
        nickNameView = nav_layout.findViewById(R.id.tv_nickname);

        workOrderUser = (WorkOrderUser) getIntent().getSerializableExtra("work_order_user");
        if (workOrderUser != null) {
            // The title bar starts fully transparent and is faded in by the scroll listener below.
            titleLayout.setAlpha(0.0f);
            setTitle(workOrderUser.getNick());
            ImageLoadUtils.loadImage(this, workOrderUser.getFace(), faceView);
            nickNameView.setText(workOrderUser.getNick());
            // The call button appears only when feature 15 is on and a config allows calling. The
            // trimmed number must also be longer than 7 characters, so "1234567" hides the button
            // and "12345678" shows it.
            if(FeatureUtils.isEnabled(15)) {
                CallServiceConfig config = getCallServiceConfig();
                if (config != null && (1==config.getCallV6Flag()||!TextUtils.isEmpty(config.getCenterNumber())) && !TextUtils.isEmpty(workOrderUser.getTel()) && workOrderUser.getTel().trim().length() > 7) {
                    callUpLayout.setVisibility(View.VISIBLE);
                } else {
                    callUpLayout.setVisibility(View.GONE);
                }
            } else {
                callUpLayout.setVisibility(View.GONE);
            }
        }

        // Tab titles are matched to fragments by position, so this list and the fragment list
        // below must stay in the same order.
        List<String> mTitleDatas = new ArrayList<>();
        mTitleDatas.add(getString(R.string.md_wod_basic_info));
        mTitleDatas.add(getString(R.string.wd_contact_records));

        basicInfoFragment = new WorkOrderBasicInfoFragment();
        Bundle bundle1 = new Bundle();
        // Both fragments receive the same user under the key work_order_user; if the intent lacked
        // it, they receive null.
        bundle1.putSerializable("work_order_user", workOrderUser);
        basicInfoFragment.setArguments(bundle1);

        contactRecordFragment = new WorkOrderContactRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("work_order_user", workOrderUser);
        contactRecordFragment.setArguments(bundle2);


        List<BaseFragment> data = new ArrayList<>();
        data.add(basicInfoFragment);
        data.add(contactRecordFragment);
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getApplicationContext(), getSupportFragmentManager(), mTitleDatas, data);
        vp.setAdapter(pagerAdapter);

        indicator.setupWithViewPager(vp);
        nav_layout.setOnScrollChangeListener(new StickyNavLayout.OnScrollChangeListener() {
            @Override
            public void onScrollPercent(View scrollyView, float alrea) {
                // The scroll fraction is used directly as the title bar's alpha.
                titleLayout.setAlpha(alrea);
            }

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });

        // 点击右上角按钮（2秒内防重复）进入编辑用户页面
        RxView.clicks(rightMenuView)
                .throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(new Consumer<Object>() {
                    // throttleFirst over 2 seconds lets the first click through and drops the rest
                    // in that window, so the edit screen opens once per burst of taps.
                    @Override
                    public void accept(Object o) {
                        Intent intent = new Intent(getApplicationContext(), CreateWorkOrderUserActivity.class);
                        intent.putExtra("work_order_user", workOrderUser);
                        intent.putExtra("workFlag", true);
                        startActivityForResult(intent, 202);
                        overridePendingTransition(R.anim.md_pull_up_slide, R.anim.md_pull_up_slide_none);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the number picker, if one was ever created, before the activity goes away.
        Dialog dialog = phoneSelectDialog;
        if (null != dialog) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
