/*
 * Dial-pad screen that builds a phone number from twelve keypad views, optionally puts a stored
 * calling code in front of it, and hands the result to CallStatusActivity to place the call.
 * initView wires every key and button to onClick and keeps the delete button visible only while
 * the field has text. initData loads the service info, the calling code and the region list, and
 * reads the number passed in the launching intent. The calling code is held both in the
 * callingCode field and in shared preferences under the "callingCode" key, and countryRegionList
 * is shared by the startup lookup and the selection dialog. A dial tap passes network, fast-click
 * and microphone-permission checks in onClick, then callNumber checks login status, any open call
 * window, the socket connection and the number length.
 */
package com.sobot.callsdk.v6.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.model.SobotCountryRegion;
import com.sobot.callbase.model.SobotOutboundRoutesEntity;
import com.sobot.callbase.utils.CallFastClickUtils;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.model.SobotCallInfo;
import com.sobot.callsdk.socketio.SobotSocketClient;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v6.dialog.SelectCountryDialog;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.widget.ui.permission.SobotPermissionListenerImpl;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.List;

public class CallNumberActivity extends SobotCallBaseActivity implements View.OnClickListener {

    private String mGroupId;
    //拨号盘
    private LinearLayout mLlNum1;
    private LinearLayout mLlNum2;
    private LinearLayout mLlNum3;
    private LinearLayout mLlNum4;
    private LinearLayout mLlNum5;
    private LinearLayout mLlNum6;
    private LinearLayout mLlNum7;
    private LinearLayout mLlNum8;
    private LinearLayout mLlNum9;
    /**
     * mLlNum1 to mLlNum9 append their own digit; mLlNum10, mLlNum11 and mLlNum12 are the bottom
     * row and append "*", "0" and "#", as mapped in onClick.
     */
    private LinearLayout mLlNum10;
    private LinearLayout mLlNum11;
    private LinearLayout mLlNum12;
    /**
     * The soft keyboard is suppressed in initView, so text normally arrives through addNum,
     * onDeleteClicked and the userPhoneNumber intent extra.
     */
    private EditText mTvPhoneNumber;
    private ImageView iv_accept, iv_delete_num, iv_retract;
    private String userPhoneNumber, userNike;
    private PopupWindow popupWindow;
    private TextView tv_code;
    private LinearLayout ll_code, ll_logined;
    private TextView tv_mobile;

    /**
     * Created on the first ll_code tap that has a list to show, then reused; later taps only call
     * setData before show.
     */
    private SelectCountryDialog countryDialog;
    /**
     * Read once in initData. While it is null no region handling runs and ll_code taps do nothing.
     */
    private SobotServiceInfoModel serviceVo;
    /**
     * Placed directly in front of the typed digits in callNumber. It is mirrored in preferences
     * under "callingCode" and set by the startup lookup and by a dialog selection; null or empty
     * means no prefix.
     */
    private String callingCode;
    private SobotOutboundRoutesEntity outboundRoutes;
    /**
     * Null until the first region list arrives. After that the same list object is kept and
     * refilled with clear and addAll, and that object is the one handed to SelectCountryDialog.
     */
    private List<SobotCountryRegion> countryRegionList;
    private SobotCallInfo callInfo;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_call_number;
    }

    @Override
    protected void initView() {
        setUpToolBarLeftMenu();
        mLlNum1 = (LinearLayout) findViewById(R.id.ll_num_1);
        mLlNum2 = (LinearLayout) findViewById(R.id.ll_num_2);
        mLlNum3 = (LinearLayout) findViewById(R.id.ll_num_3);
        mLlNum4 = (LinearLayout) findViewById(R.id.ll_num_4);
        mLlNum5 = (LinearLayout) findViewById(R.id.ll_num_5);
        mLlNum6 = (LinearLayout) findViewById(R.id.ll_num_6);
        mLlNum7 = (LinearLayout) findViewById(R.id.ll_num_7);
        mLlNum8 = (LinearLayout) findViewById(R.id.ll_num_8);
        mLlNum9 = (LinearLayout) findViewById(R.id.ll_num_9);
        mLlNum10 = (LinearLayout) findViewById(R.id.ll_num_10);
        mLlNum11 = (LinearLayout) findViewById(R.id.ll_num_11);
        mLlNum12 = (LinearLayout) findViewById(R.id.ll_num_12);
        mLlNum1.setOnClickListener(this);
        mLlNum2.setOnClickListener(this);
        mLlNum3.setOnClickListener(this);
        mLlNum4.setOnClickListener(this);
        mLlNum5.setOnClickListener(this);
        mLlNum6.setOnClickListener(this);
        mLlNum7.setOnClickListener(this);
        mLlNum8.setOnClickListener(this);
        mLlNum9.setOnClickListener(this);
        mLlNum10.setOnClickListener(this);
        mLlNum11.setOnClickListener(this);
        mLlNum12.setOnClickListener(this);
        iv_accept = findViewById(R.id.iv_accept);
        iv_accept.setOnClickListener(this);
        iv_delete_num = findViewById(R.id.iv_delete_num);
        iv_delete_num.setOnClickListener(this);
        iv_retract = findViewById(R.id.iv_retract);
        iv_retract.setOnClickListener(this);
        mTvPhoneNumber = (EditText) findViewById(R.id.tv_user_phone_number);
        //不弹出系统软键盘，只用拨号盘输入
        mTvPhoneNumber.setShowSoftInputOnFocus(false);
        tv_code = findViewById(R.id.tv_code);
        ll_code = findViewById(R.id.ll_code);
        ll_code.setOnClickListener(this);
        ll_logined = findViewById(R.id.ll_logined);
        tv_mobile = findViewById(R.id.tv_mobile);
        ll_logined.setOnClickListener(this);
        // Runs on every edit, including setText in initData and onDeleteClicked, so the delete
        // button follows the field whichever path changes it.
        mTvPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    iv_delete_num.setVisibility(View.VISIBLE);
                } else {
                    iv_delete_num.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // Without service info, the code row keeps its layout visibility and no lookups run; only
        // the intent extras below are read.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            // Passed false on load; a tap on ll_logined calls it with true and the same two views.
            getOutboudRoutesRules(false, ll_logined, tv_mobile);
            // Region 1 shows the calling-code row and loads codes. Any other region hides it, so
            // callingCode stays null and callNumber sends the digits with no prefix.
            if (serviceVo.getRegion() == 1) {
                ll_code.setVisibility(View.VISIBLE);
                callingCode = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("callingCode");
                //本地没有保存区号时先查询默认区号
                if (TextUtils.isEmpty(callingCode)) {
                    // Chained lookups: the default code is fetched first, then the region list, so
                    // the label can be matched against the returned code s. If the code lookup
                    // fails nothing more runs and tv_code keeps its layout text.
                    zhiChiApi.searchCallingCodeV6(getSobotBaseActivity(), new SobotResultCallBack<String>() {
                        @Override
                        public void onSuccess(String s) {
                            // An empty result is not saved and callingCode stays empty, but the
                            // region list is still fetched.
                            if (!TextUtils.isEmpty(s)) {
                                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("callingCode", s);
                                callingCode = s;
                            }
                            zhiChiApi.searchAreaListV6(getSobotBaseActivity(),
                                    new SobotResultCallBack<List<SobotCountryRegion>>() {
                                        @Override
                                        public void onSuccess(List<SobotCountryRegion> sobotCountryRegions) {
                                            if (sobotCountryRegions != null) {
                                                // The first load adopts the returned list; later
                                                // loads refill the existing object, so a dialog
                                                // built with it sees the new entries.
                                                if (countryRegionList == null) {
                                                    countryRegionList = sobotCountryRegions;
                                                } else {
                                                    countryRegionList.clear();
                                                    countryRegionList.addAll(sobotCountryRegions);
                                                }
                                                if (!TextUtils.isEmpty(s)) {
                                                    // The loop has no break, so if several entries share
                                                    // the code the last one's label wins. The label is
                                                    // the calling code, a space, then the name.
                                                    for (int i = 0; i < sobotCountryRegions.size(); i++) {
                                                        if (s.equals(sobotCountryRegions.get(i).getCallingCode())) {
                                                            tv_code.setText(sobotCountryRegions.get(i).getCallingCode() + " " + sobotCountryRegions.get(i).getName());
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Exception e, String s) {

                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Exception e, String s) {

                        }
                    });
                } else {
                    //获取返回列表值
                    zhiChiApi.searchAreaListV6(getSobotBaseActivity(),
                            new SobotResultCallBack<List<SobotCountryRegion>>() {
                                @Override
                                public void onSuccess(List<SobotCountryRegion> sobotCountryRegions) {
                                    if (sobotCountryRegions != null) {
                                        if (countryRegionList == null) {
                                            countryRegionList = sobotCountryRegions;
                                        } else {
                                            countryRegionList.clear();
                                            countryRegionList.addAll(sobotCountryRegions);
                                        }
                                        if (!TextUtils.isEmpty(callingCode)) {
                                            for (int i = 0; i < sobotCountryRegions.size(); i++) {
                                                if (callingCode.equals(sobotCountryRegions.get(i).getCallingCode())) {
                                                    tv_code.setText(sobotCountryRegions.get(i).getCallingCode() + " " + sobotCountryRegions.get(i).getName());
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(Exception e, String s) {

                                }
                            });
                }
            } else {
                ll_code.setVisibility(View.GONE);
            }
        }
        // These extras are read after the async lookups start. A non-empty userPhoneNumber
        // pre-fills the field, and the text watcher then shows the delete button.
        callInfo = (SobotCallInfo) getIntent().getSerializableExtra("callInfo");
        userPhoneNumber = getIntent().getStringExtra("userPhoneNumber");
        userNike = getIntent().getStringExtra("userNike");
        if (!TextUtils.isEmpty(userPhoneNumber)) {
            mTvPhoneNumber.setText(userPhoneNumber);
        }
    }


    @Override
    public void onClick(View v) {
        // View.equals is not overridden for these views, so each branch is an identity match
        // against a cached view, and only one branch runs per click.
        if (ll_logined.equals(v)) {
            getOutboudRoutesRules(true, ll_logined, tv_mobile);
        } else if (mLlNum1.equals(v)) {
            addNum("1");
        } else if (mLlNum2.equals(v)) {
            addNum("2");
        } else if (mLlNum3.equals(v)) {
            addNum("3");
        } else if (mLlNum4.equals(v)) {
            addNum("4");
        } else if (mLlNum5.equals(v)) {
            addNum("5");
        } else if (mLlNum6.equals(v)) {
            addNum("6");
        } else if (mLlNum7.equals(v)) {
            addNum("7");
        } else if (mLlNum8.equals(v)) {
            addNum("8");
        } else if (mLlNum9.equals(v)) {
            addNum("9");
        } else if (mLlNum10.equals(v)) {
            addNum("*");
        } else if (mLlNum11.equals(v)) {
            addNum("0");
        } else if (mLlNum12.equals(v)) {
            addNum("#");
        } else if (iv_accept.equals(v)) {
            // When offline, a tap only shows the network toast; no permission check or dialing
            // happens.
            if (!CommonUtils.isNetWorkConnected(getSobotBaseActivity())) {
                SobotToastUtil.showToast(getSobotBaseActivity(), getString(R.string.sobot_call_net_error_string));
            } else {
                // Work continues only when CallFastClickUtils.isCanClick(2000) returns true; a
                // rejected tap shows nothing.
                if (CallFastClickUtils.isCanClick(2000)) {
                    // The listener is set before the permission check so that a later
                    // permission-success callback also reaches callNumber.
                    permissionListener = new SobotPermissionListenerImpl() {
                        @Override
                        public void onPermissionSuccessListener() {
                            callNumber();
                        }
                    };
                    //检查权限
                    String permissionName = getString("sobot_microphone");
                    String permissionShow = getString("sobot_microphone_yongtu");
                    // When this returns true the handler stops here and dialing is left to the
                    // listener. Otherwise callNumber runs only if the audio permission is already
                    // held.
                    if (checkIsShowPermissionPop(permissionName, permissionShow, 2, 3)) {
                        return;
                    }
                    if (isHasAudioPermission()) {
                        callNumber();
                    }
                }
            }
        } else if (iv_delete_num.equals(v)) {
            onDeleteClicked();
        } else if (iv_retract.equals(v)) {
            // overridePendingTransition must follow finish directly to apply the slide-out to this
            // exit.
            finish();
            //退出动画
            overridePendingTransition(-1, R.anim.anim_activity_slide_out_top);
        } else if (ll_code.equals(v)) {
            // The picker opens only when service info exists and its region is 1, the same
            // condition under which initData shows ll_code.
            if (serviceVo != null) {
                int region = serviceVo.getRegion();
                if (region == 1) {
                    // The list is not loaded yet because the startup lookup is still pending or
                    // failed. It is fetched first and the dialog is built in the callback; a
                    // failed fetch leaves the tap with no visible result.
                    if (countryRegionList == null) {
                        zhiChiApi.searchAreaListV6(getSobotBaseActivity(),
                                new SobotResultCallBack<List<SobotCountryRegion>>() {
                                    @Override
                                    public void onSuccess(List<SobotCountryRegion> sobotCountryRegions) {
                                        if (sobotCountryRegions != null) {
                                            if (countryRegionList == null) {
                                                countryRegionList = sobotCountryRegions;
                                            } else {
                                                countryRegionList.clear();
                                                countryRegionList.addAll(sobotCountryRegions);
                                            }
                                            // Only the first successful fetch builds the dialog;
                                            // afterwards the refreshed list is passed through
                                            // setData.
                                            if (countryDialog == null) {
                                                countryDialog = new SelectCountryDialog(CallNumberActivity.this, new SelectCountryDialog.CountryRegionListener() {
                                                    @Override
                                                    public void selectCountryRegion(SobotCountryRegion countryListBean) {
                                                        countryDialog.dismiss();
                                                        // Entries are matched by getCode, not by calling
                                                        // code. The matching entries are marked selected and
                                                        // all others cleared. The label uses the chosen
                                                        // entry's values, and the calling code is saved to
                                                        // preferences so that the next initData skips the
                                                        // default-code lookup.
                                                        for (int i = 0; i < countryRegionList.size(); i++) {
                                                            if (countryRegionList.get(i).getCode().equals(countryListBean.getCode())) {
                                                                countryRegionList.get(i).setSelect(true);
                                                                tv_code.setText(countryListBean.getCallingCode() + " " + countryListBean.getName());
                                                                CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("callingCode", countryRegionList.get(i).getCallingCode());
                                                                callingCode = countryRegionList.get(i).getCallingCode();
                                                            } else {
                                                                countryRegionList.get(i).setSelect(false);
                                                            }
                                                        }
                                                    }
                                                }, countryRegionList);
                                            } else {
                                                countryDialog.setData(countryRegionList);
                                            }
                                            countryDialog.show();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Exception e, String s) {

                                    }
                                });
                        //获取返回列表值
                    } else {
                        // Same dialog setup and selection handling as the fetch path, used when
                        // the list is already cached.
                        if (countryDialog == null) {
                            countryDialog = new SelectCountryDialog(this, new SelectCountryDialog.CountryRegionListener() {
                                @Override
                                public void selectCountryRegion(SobotCountryRegion countryListBean) {
                                    countryDialog.dismiss();
                                    for (int i = 0; i < countryRegionList.size(); i++) {
                                        if (countryRegionList.get(i).getCode().equals(countryListBean.getCode())) {
                                            countryRegionList.get(i).setSelect(true);
                                            tv_code.setText(countryListBean.getCallingCode() + " " + countryListBean.getName());
                                            CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).put("callingCode", countryRegionList.get(i).getCallingCode());
                                            callingCode = countryRegionList.get(i).getCallingCode();
                                        } else {
                                            countryRegionList.get(i).setSelect(false);
                                        }
                                    }
                                }
                            }, countryRegionList);
                        } else {
                            countryDialog.setData(countryRegionList);
                        }
                        countryDialog.show();
                    }
                }
            }
        }
    }

    /**
     * Appends at the end whatever the cursor position and hides the cursor; onDeleteClicked shows
     * it again only once the field is empty.
     */
    private void addNum(String string) {
        mTvPhoneNumber.setCursorVisible(false);
        mTvPhoneNumber.append(string);
        iv_delete_num.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // callNumber refuses to dial while the socket is down, so each resume starts a reconnect
        // as soon as it sees the connection lost.
        if (!SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
            connectStomp();
        }
    }

    private void connectStomp() {
        SobotSocketClient.getInstance(getSobotBaseActivity()).initAndConnect();
    }

    private void callNumber() {
        // Login status from preferences defaults to "0" when unset, so a missing value gets the
        // same toast as status 0.
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "0");
        // Statuses "4", "98" and "0" each show their own toast and block dialing; any other value
        // goes on to the call checks.
        if (call_loingStatus.equals("4")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
        } else if (call_loingStatus.equals("98")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("call_str_system_Lock_toast"));
        } else if (call_loingStatus.equals("0")) {
            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
        } else {
            // A "call_status" float window that is currently showing blocks starting another call.
            if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(getApplicationContext(), getString(R.string.sobot_seat_calling));
            } else if (!SobotSocketClient.getInstance(getSobotBaseActivity()).isConnected()) {
                connectStomp();
                SobotToastUtil.showToast(getSobotBaseActivity(), getString(R.string.call_str_stomp_not_connect));
            } else {
                String phoneNum = mTvPhoneNumber.getText().toString();
                if (!TextUtils.isEmpty(phoneNum)) {
                    // The trimmed length must be between 3 and 16 inclusive: "12" or a
                    // 17-character entry is rejected and "123" passes. The untrimmed text is what
                    // gets dialed.
                    if (phoneNum.trim().length() > 16 || phoneNum.trim().length() < 3) {
                        SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString(R.string.call_login_phone_length_hint));
                        return;
                    }
                    //跳转到拨号界面开始拨号
                    Intent intent = CallStatusActivity.initIntent(this, "", (TextUtils.isEmpty(callingCode) ? "" : callingCode) + phoneNum);
                    // CLEAR_TOP with SINGLE_TOP reuses a CallStatusActivity already in the task
                    // and delivers this intent to it instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    //启动拨号界面等待坐席接听
                    startActivity(intent);
                } else {
                    SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("sobot_please_input_phone_number"));
                }
            }

        }
    }

    /**
     * 删除拨号盘的数字
     */
    public void onDeleteClicked() {
        // Removes only the last character. On empty text it still calls setText with the empty
        // string, which also fires the text watcher.
        String string = mTvPhoneNumber.getText().toString();
        if (string.length() > 0) {
            string = string.substring(0, string.length() - 1);
        }
        mTvPhoneNumber.setText(string);
        // The text is read back after setText. While text remains, the cursor is placed at the end
        // and kept hidden; once the field is empty the cursor is shown again.
        string = mTvPhoneNumber.getText().toString();
        if (string.length() > 0) {
            iv_delete_num.setVisibility(View.VISIBLE);
            mTvPhoneNumber.setSelection(string.length());
            mTvPhoneNumber.setCursorVisible(false);
        } else {
            iv_delete_num.setVisibility(View.GONE);
            mTvPhoneNumber.setCursorVisible(true);
        }
    }


}
