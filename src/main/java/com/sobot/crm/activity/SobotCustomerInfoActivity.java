/*
 * Shows one customer's details, opened with extras for that customer, an optional main customer,
 * an optional customer list and a start index. A collapsing header shows avatar and nickname.
 * Below it are two tabs, customer info and contact records, in a ViewPager. userInfo holds the
 * shown customer. The arrows, the "crm_livebus_update_customer_list" bus channel and
 * onActivityResult all push a customer into the header and both fragments. The fragments' refresh
 * flag is false only when that customer's id matches mainCustomer's. With a list present, arrows
 * step through it and the select action returns the current customer and index to the caller. The
 * call button picks a number and confirms in a dialog before passing it to
 * SobotCRMOption.recordClickListener.
 */
package com.sobot.crm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.login.permission.SobotPermissionManager;
import com.sobot.common.model.SobotEncryptTel;
import com.sobot.crm.R;
import com.sobot.crm.adapter.base.BaseViewPageAdapter;
import com.sobot.crm.base.SobotBaseFragment;
import com.sobot.crm.base.SobotCRMBaseActivity;
import com.sobot.crm.fragment.SobotContactRecordFragment;
import com.sobot.crm.fragment.SobotCustomerInfoFragment;
import com.sobot.crm.listener.SobotCRMOption;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.crm.weight.SobotCRMStickyNavLayout;
import com.sobot.crm.weight.dialog.SobotCRMCommonDialog;
import com.sobot.crm.weight.dialog.SobotCallListSelectDialog;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.image.SobotRCImageView;

import java.util.ArrayList;
import java.util.List;

public class SobotCustomerInfoActivity extends SobotCRMBaseActivity implements View.OnClickListener,
        SobotCallListSelectDialog.CallListSelectDialogListener {

    private ImageView iv_previous, iv_next;
    private LinearLayout rl_switch_user;
    private TextView tv_select_main_record;
    private SobotRCImageView siv_head;
    private TextView tv_nickname;
    /**
     * Customer currently shown. It is replaced by the arrows and by updateUI or updateCustomer,
     * and read by the call button and the select action.
     */
    private SobotCustomerModel userInfo;
    /**
     * Only its id is used, to decide the refresh flag given to the info fragment.
     */
    private SobotCustomerModel mainCustomer;
    private SobotCustomerInfoFragment workOrderUserFragment;
    private SobotContactRecordFragment contactRecordFragment;
    /**
     * Never null after initView; it is empty when the intent carries no list.
     */
    private ArrayList<SobotCustomerModel> userInfoList;
    /**
     * Position of userInfo inside userInfoList when a list is present; read from the intent,
     * defaulting to 0.
     */
    private int currentUserIndex = 0;
    private RelativeLayout tv_call_up;
    private SobotCallListSelectDialog mDialog;
    /**
     * Kept in a field so its own cancel button can dismiss it.
     */
    private SobotCRMCommonDialog callDialog;

    /**
     * Registered in onCreate and removed in onDestroy.
     */
    private Observer refreshObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        invalidateOptionsMenu();
        initObserverTag();
    }

    private void initObserverTag() {
        refreshObserver = new Observer<SobotCustomerModel>() {
            @Override
            public void onChanged(final SobotCustomerModel customerModel) {
                // Null events are dropped. A non-null customer reaches updateUI after 500 ms, and
                // updateUI posts once more, so the screen changes on a later message.
                if (customerModel != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateUI(customerModel);
                        }
                    }, 500);
                }
            }
        };
        // observeForever ignores the lifecycle; without the removal in onDestroy this observer
        // would keep receiving events after the screen is gone.
        SobotLiveEventBus.get("crm_livebus_update_customer_list").observeForever(refreshObserver);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_customer_info;
    }

    @Override
    protected void initView() {
        // Either extra may be missing. The title, header and call-button checks below run only
        // when userInfo is present.
        userInfo = (SobotCustomerModel) getIntent().getSerializableExtra("SOBOT_CUSTOMER_ONE");
        mainCustomer = (SobotCustomerModel) getIntent().getSerializableExtra("SOBOT_CUSTOMER_MAIN");
        iv_previous = (ImageView) findViewById(R.id.iv_previous);
        iv_next = (ImageView) findViewById(R.id.iv_next);
        rl_switch_user = (LinearLayout) findViewById(R.id.rl_switch_user);
        tv_select_main_record = (TextView) findViewById(R.id.tv_select_main_record);
        // A missing list becomes an empty one, so size checks can run without a null check.
        userInfoList = (ArrayList<SobotCustomerModel>) getIntent().getSerializableExtra("SOBOT_CUSTOMER_LIST");
        if (userInfoList == null) {
            userInfoList = new ArrayList<>();
        }
        currentUserIndex = getIntent().getIntExtra("current_user_index", 0);
        SobotCRMStickyNavLayout mSnl_container = (SobotCRMStickyNavLayout) findViewById(R.id.snl_container);
        tv_call_up = (RelativeLayout) findViewById(R.id.work_order_user_info_call_up);
        tv_call_up.setOnClickListener(this);
        //indicator指示器
        TabLayout mIndicator = findViewById(R.id.id_stickynavlayout_indicator);
        ViewPager mViewPager = findViewById(R.id.id_stickynavlayout_viewpager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        siv_head = (SobotRCImageView) mSnl_container.findViewById(R.id.siv_head);
        siv_head.setRoundAsCircle(true);
        tv_nickname = (TextView) mSnl_container.findViewById(R.id.tv_nickname);
        if (userInfo != null) {
            setTitle(SobotStringUtils.checkStringIsNull(userInfo.getNick()));
            if (getTitleView() != null) {
                // The title starts invisible and fades in with the header scroll set up at the end
                // of this method.
                getTitleView().setAlpha(0f);
            }
            // The edit entry is shown only when no list is being browsed. It opens the create
            // screen with this customer and workFlag true.
            if (userInfoList == null || userInfoList.size() == 0) {
                showRightMenu(R.drawable.setting_pc_info, "", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), SobotCreateCustomerActivity.class);
                        intent.putExtra("SOBOT_CUSTOMER_ONE", userInfo);
                        intent.putExtra("workFlag", true);
                        startActivity(intent);
                    }
                });
            }
            if (SobotStringUtils.isNoEmpty(userInfo.getFace())) {
                safeDisplayImage(userInfo.getFace(), siv_head);
            } else {
                safeDisplayImage(SobotCustomerUtils.getAvatarOnlineByType(userInfo.getSource()), siv_head);
            }
            tv_nickname.setText(userInfo.getNick());
            // Calling needs all three: permission 15, a service profile with callV6Flag 1 or a
            // non-empty center number, and a trimmed tel longer than 7 characters. For example
            // "1234567" hides the button and "12345678" shows it.
            if (SobotPermissionManager.checkPermission(15)) {
                SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
                if (user != null && (user.getCallV6Flag() == 1 || !TextUtils.isEmpty(user.getCenterNumber()))) {
                    if (!TextUtils.isEmpty(userInfo.getTel()) && userInfo.getTel().trim().length() > 7) {
                        tv_call_up.setVisibility(View.VISIBLE);
                    } else {
                        tv_call_up.setVisibility(View.GONE);
                    }
                } else {
                    //两种之一才显示
                    tv_call_up.setVisibility(View.GONE);
                }
            } else {
                tv_call_up.setVisibility(View.GONE);
            }
        }
        // Browsing a list always hides the call button, overriding the checks above, and shows the
        // switcher.
        if (userInfoList != null && userInfoList.size() > 0) {
            tv_call_up.setVisibility(View.GONE);
            rl_switch_user.setVisibility(View.VISIBLE);
            tv_select_main_record.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the shown customer and its index back as RESULT_OK and closes the
                    // screen; does nothing if no customer is set.
                    if (userInfo != null) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("SOBOT_CUSTOMER_ONE", userInfo);
                        bundle.putInt("current_user_index", currentUserIndex);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            // Alpha 0.5 marks an end of the list. With one customer, index 0 is both ends but only
            // the previous arrow is dimmed here; the next arrow dims on its first click.
            if (currentUserIndex == 0) {
                iv_previous.setAlpha(0.5f);
            } else if (currentUserIndex == userInfoList.size() - 1) {
                iv_next.setAlpha(0.5f);
            }
            iv_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // At the last index the click only refreshes the arrow alphas. The same holds
                    // for index 0 in the previous handler.
                    if (currentUserIndex < userInfoList.size() - 1) {
                        currentUserIndex++;
                        userInfo = userInfoList.get(currentUserIndex);
                        updateUI(userInfo);
                    }
                    iv_previous.setAlpha(1f);
                    if (currentUserIndex == userInfoList.size() - 1) {
                        iv_next.setAlpha(0.5f);
                    } else {
                        iv_next.setAlpha(1f);
                    }
                }
            });
            iv_previous.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentUserIndex > 0) {
                        currentUserIndex--;
                        userInfo = userInfoList.get(currentUserIndex);
                        updateUI(userInfo);
                    }
                    iv_next.setAlpha(1f);
                    if (currentUserIndex == 0) {
                        iv_previous.setAlpha(0.5f);
                    } else {
                        iv_previous.setAlpha(1f);
                    }
                }
            });
        } else {
            rl_switch_user.setVisibility(View.GONE);
        }

        // Tab titles must stay in the same order as fragmentList below.
        List<String> tabNameList = new ArrayList<>();
        tabNameList.add(getString("sobot_wo_custom_info"));
        tabNameList.add(getString("wd_contact_records"));
        workOrderUserFragment = new SobotCustomerInfoFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putSerializable("SOBOT_CUSTOMER_ONE", userInfo);
        // The refresh flag is false only when both customers exist and their ids are equal, e.g.
        // when showing the main customer itself.
        if (mainCustomer != null && userInfo != null && mainCustomer.getId().equals(userInfo.getId())) {
            bundle1.putBoolean("SOBOT_IS_REFRESH", false);
        } else {
            bundle1.putBoolean("SOBOT_IS_REFRESH", true);
        }
        workOrderUserFragment.setArguments(bundle1);

        contactRecordFragment = new SobotContactRecordFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putSerializable("SOBOT_CUSTOMER_ONE", userInfo);
        contactRecordFragment.setArguments(bundle2);

        List<SobotBaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(workOrderUserFragment);
        fragmentList.add(contactRecordFragment);
        BaseViewPageAdapter adapter = new BaseViewPageAdapter(getApplicationContext(), getSupportFragmentManager(), tabNameList, fragmentList);
        mViewPager.setAdapter(adapter);
        mIndicator.setupWithViewPager(mViewPager);
        // The scroll percent is used directly as the title alpha, so the title appears as the
        // header collapses.
        mSnl_container.setOnScrollChangeListener(new SobotCRMStickyNavLayout.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }

            @Override
            public void onScrollChangeByPercent(View v, float percent) {
                if (getTitleView() != null) {
                    getTitleView().setAlpha(percent);
                }
            }
        });
    }

    /**
     * Null is ignored. userInfo is stored at once, but the fragments and header are updated on the
     * next message. The runnable reads userInfo when it runs, so a later call made before then
     * takes effect instead.
     */
    public void updateUI(SobotCustomerModel user) {
        if (user != null) {
            userInfo = user;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    boolean isRefresh = true;
                    if (mainCustomer != null && userInfo != null && mainCustomer.getId().equals(userInfo.getId())) {
                        isRefresh = false;
                    }
                    // Uses the same refresh-flag rule as the initial fragment arguments.
                    workOrderUserFragment.setWorkOrderUser(userInfo, isRefresh);
                    contactRecordFragment.setWorkOrderUser(userInfo);
                    if (SobotStringUtils.isNoEmpty(userInfo.getFace())) {
                        safeDisplayImage(userInfo.getFace(), siv_head);
                    } else {
                        safeDisplayImage(SobotCustomerUtils.getAvatarOnlineByType(userInfo.getSource()), siv_head);
                    }
                    tv_nickname.setText(userInfo.getNick());
                }
            }, 0);
        }
    }


    /**
     * Only replaces the field. The header and fragments are not redrawn, but the call button and
     * select action use the new customer.
     */
    public void updateCustomer(SobotCustomerModel userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when both request and result code are 202. The customer arrives under the
        // "SOBOT_CUSTOMER_LIST" key as a single model. userInfo is not reassigned here, so calling
        // and selecting still use the previous customer.
        if (requestCode == 202 && resultCode == 202) {
            if (data != null) {
                final SobotCustomerModel workOrderUser = (SobotCustomerModel) data.getSerializableExtra("SOBOT_CUSTOMER_LIST");
                if (workOrderUser != null) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            boolean isRefresh = true;
                            if (mainCustomer != null && workOrderUser != null && mainCustomer.getId().equals(workOrderUser.getId())) {
                                isRefresh = false;
                            }
                            workOrderUserFragment.setWorkOrderUser(workOrderUser, isRefresh);
                            contactRecordFragment.setWorkOrderUser(workOrderUser);
                            if (SobotStringUtils.isNoEmpty(workOrderUser.getFace())) {
                                safeDisplayImage(workOrderUser.getFace(), siv_head);
                            } else {
                                safeDisplayImage(SobotCustomerUtils.getAvatarOnlineByType(workOrderUser.getSource()), siv_head);
                            }
                            tv_nickname.setText(workOrderUser.getNick());
                        }
                    }, 0);

                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (tv_call_up == v) { //拨打电话
            // An empty telList falls back to the tel string. A ";" after its first character opens
            // a picker, so "111;222" gives two entries. Otherwise that one string is both shown
            // and dialed.
            final List<SobotEncryptTel> telList = userInfo.getTelList();
            if (telList == null || telList.isEmpty()) {
                if (!TextUtils.isEmpty(userInfo.getTel())) {
                    if (userInfo.getTel().indexOf(";") > 0) {
                        String[] datas = userInfo.getTel().split(";");
                        mDialog = new SobotCallListSelectDialog(this, datas, this);
                        mDialog.show();
                    } else {
                        callout(userInfo.getTel(), userInfo.getTel(), "");
                    }
                }
            } else if (telList.size() > 1) {
                // More than one number: the picker's choice comes back through callBack.
                mDialog = new SobotCallListSelectDialog(this, telList, this);
                mDialog.show();
            } else {
                SobotEncryptTel encryptTel = telList.get(0);
                String num;
                // A single entry dials its encrypted value when present and always displays the
                // plain tel, or an empty string when that is null.
                if (!TextUtils.isEmpty(encryptTel.getEncrypt())) {
                    num = encryptTel.getEncrypt();
                } else {
                    num = encryptTel.getTel();
                }
                callout(num, SobotStringUtils.checkStringIsNull(encryptTel.getTel()), "");
            }
        }
    }

    /**
     * Shows a confirmation with showCallNo. Confirming passes callNo and groupId to
     * recordClickListener, and nothing happens when no listener is set.
     */
    private void callout(final String callNo, String showCallNo, final String groupId) {
        callDialog = new SobotCRMCommonDialog(showCallNo, getString("call_up"), new SobotCRMCommonDialog.OnBtnClickListener() {
            @Override
            public void onClick() {
                if (SobotCRMOption.recordClickListener != null) {
                    SobotCRMOption.recordClickListener.startCall(SobotCustomerInfoActivity.this, callNo, groupId, "", "", 0, null, null);
                }
            }
        }, getString("btn_cancle"), new SobotCRMCommonDialog.OnBtnClickListener() {
            @Override
            public void onClick() {
                if (callDialog != null) {
                    callDialog.dismiss();
                }
            }
        });
        callDialog.setCanceledOnTouchOutside(false);
        callDialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public void callBack(String calldata, String showData) {
        callout(calldata, showData, "");
    }

    @Override
    protected void onDestroy() {
        // The bus observer is removed before the base class tears down.
        if (refreshObserver != null) {
            SobotLiveEventBus.get("crm_livebus_update_customer_list").removeObserver(refreshObserver);
        }
        super.onDestroy();
    }

    /**
     * No image load starts once the activity is finishing or destroyed. An empty URL leaves the
     * current image in place.
     */
    private void safeDisplayImage(String imgUrl, SobotRCImageView iv) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (SobotStringUtils.isNoEmpty(imgUrl)) {
            SobotBitmapUtil.display(this, imgUrl, iv);
        }
    }

    /**
     * Resource variant, with the same finishing and destroyed guard but no emptiness check.
     */
    private void safeDisplayImage(int resId, SobotRCImageView iv) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        SobotBitmapUtil.display(this, resId, iv);
    }

}
