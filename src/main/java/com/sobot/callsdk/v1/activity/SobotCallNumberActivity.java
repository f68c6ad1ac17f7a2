/*
 * Dial-pad screen that builds a number from twelve key views and starts SobotCallStatusActivity
 * with it. The intent may prefill the number and a nickname. Any key press or delete clears that
 * nickname, so a prefilled name is not shown beside an edited number. When isCallV6() is false,
 * initData fetches a group id asynchronously and also caches it under "sp_key_call_group_id".
 * callNumber falls back to the cached id if the field is still empty at dial time.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.api.SobotCallBaseCodeGroup;
import com.sobot.callsdk.model.SobotCallInfo;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.widget.ui.toast.SobotToastUtil;

public class SobotCallNumberActivity extends SobotCallBaseActivity implements View.OnClickListener{

    private LinearLayout mLlNum1;
    private LinearLayout mLlNum2;
    private LinearLayout mLlNum3;
    private LinearLayout mLlNum4;
    private LinearLayout mLlNum5;
    private LinearLayout mLlNum6;
    private LinearLayout mLlNum7;
    private LinearLayout mLlNum8;
    private LinearLayout mLlNum9;
    private LinearLayout mLlNum10;
    private LinearLayout mLlNum11;
    private LinearLayout mLlNum12;
    private LinearLayout mLlDelete;
    private LinearLayout mLlCall;
    private TextView mTvPhoneNumber;
    private TextView mTvUserNike;
    private String userPhoneNumber,userNike;

    private SobotCallInfo callInfo;
    /**
     * Set by queryGroupId, or read from preferences at dial time. It stays null when isCallV6() is
     * true and is passed on as null.
     */
    private String mGroupId;

    /**
     * Builds a bare intent. The extras initData reads ("callInfo", "userPhoneNumber", "userNike")
     * must be added by the caller.
     */
    public static Intent initIntent(Context context) {
        return new Intent(context, SobotCallNumberActivity.class);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_sobot_call_number;
    }

    @Override
    protected void initView() {
        setTitle(getString("sobot_call_teke"));
        // Bounds are set first because setCompoundDrawables draws with the drawable's existing
        // bounds.
        Drawable leftDrawable = getResources().getDrawable(getResDrawableId("sobot_call_title_back_selector"));
        leftDrawable.setBounds(0, 0,
                leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(leftDrawable, null, null, null);
        // Keys ll_num_1 to ll_num_12 are in keypad order. onClick maps 1–9 to digits, and 10, 11
        // and 12 to "*", "0" and "#".
        mLlNum1 = findViewById(R.id.ll_num_1);
        mLlNum2 = findViewById(R.id.ll_num_2);
        mLlNum3 = findViewById(R.id.ll_num_3);
        mLlNum4 = findViewById(R.id.ll_num_4);
        mLlNum5 = findViewById(R.id.ll_num_5);
        mLlNum6 = findViewById(R.id.ll_num_6);
        mLlNum7 = findViewById(R.id.ll_num_7);
        mLlNum8 = findViewById(R.id.ll_num_8);
        mLlNum9 = findViewById(R.id.ll_num_9);
        mLlNum10 = findViewById(R.id.ll_num_10);
        mLlNum11 = findViewById(R.id.ll_num_11);
        mLlNum12 = findViewById(R.id.ll_num_12);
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
        mLlCall = findViewById(R.id.ll_call);
        mLlCall.setOnClickListener(this);
        mLlDelete = findViewById(R.id.ll_delete);
        mLlDelete.setOnClickListener(this);
        mTvPhoneNumber = findViewById(R.id.tv_user_phone_number);
        mTvUserNike = findViewById(R.id.tv_user_nike);
    }

    @Override
    protected void initData() {
        callInfo = (SobotCallInfo) getIntent().getSerializableExtra("callInfo");
        userPhoneNumber = getIntent().getStringExtra("userPhoneNumber");
        userNike = getIntent().getStringExtra("userNike");
        // An empty extra leaves the layout's own text in the number view.
        if (!TextUtils.isEmpty(userPhoneNumber)){
            mTvPhoneNumber.setText(userPhoneNumber);
        }
        // The nickname row is shown only when a nickname was passed.
        if (!TextUtils.isEmpty(userNike)){
            mTvUserNike.setText(userNike);
            mTvUserNike.setVisibility(View.VISIBLE);
        }else{
            mTvUserNike.setVisibility(View.GONE);
        }
        if(!isCallV6()){
            //查询组织Id
            queryGroupId();
        }
    }


    private void queryGroupId() {
        // Writes the id to both the field and preferences, so a later dial can use the cached
        // value if this request has not returned or has failed.
        zhiChiApi.queryGroupListV1(this, this, new SobotResultCallBack<SobotCallBaseCodeGroup>() {
            @Override
            public void onSuccess(SobotCallBaseCodeGroup baseCodeGroupList) {
                // A null result leaves both mGroupId and the cached value unchanged.
                if(baseCodeGroupList != null){
                    mGroupId = baseCodeGroupList.getItem();
                    CallSharedPreferencesUtils.getInstance(getApplicationContext()).put("sp_key_call_group_id", mGroupId);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // The clicked view is matched against each key in turn, and the first match decides the
        // action.
        if (mLlNum1.equals(view)){
            addNum("1");
        }else if(mLlNum2.equals(view)){
            addNum("2");
        }else if(mLlNum3.equals(view)){
            addNum("3");
        }else if(mLlNum4.equals(view)){
            addNum("4");
        }else if(mLlNum5.equals(view)){
            addNum("5");
        }else if(mLlNum6.equals(view)){
            addNum("6");
        }else if(mLlNum7.equals(view)){
            addNum("7");
        }else if(mLlNum8.equals(view)){
            addNum("8");
        }else if(mLlNum9.equals(view)){
            addNum("9");
        }else if(mLlNum10.equals(view)){
            addNum("*");
        }else if(mLlNum11.equals(view)){
            addNum("0");
        }else if(mLlNum12.equals(view)){
            addNum("#");
        }else if(mLlCall.equals(view)){
            //拨号
            callNumber();
        }else if(mLlDelete.equals(view)){
            onMLlDeleteClicked();
        }
    }

    /**
     * Appends one character, e.g. "13" plus "8" gives "138", and hides the nickname.
     */
    private void addNum(String num) {
        mTvPhoneNumber.append(num);
        mTvUserNike.setText("");
        mTvUserNike.setVisibility(View.GONE);
    }

    private void callNumber() {
        String phoneNum = mTvPhoneNumber.getText().toString();
        if (!TextUtils.isEmpty(phoneNum)){
            // The fallback applies only to non-V6 and an empty id, reading the cached id with ""
            // as default.
            if (!isCallV6() && TextUtils.isEmpty(mGroupId)) {
                mGroupId = CallSharedPreferencesUtils.getInstance(getApplicationContext()).get("sp_key_call_group_id", "");
            }
            // The typed number is passed twice, once as the number to call and once as the fourth
            // argument.
            Intent intent = SobotCallStatusActivity.initIntent(this, phoneNum, mGroupId, phoneNum);
            // With CLEAR_TOP and SINGLE_TOP, an existing status screen in the task is reused:
            // activities above it are closed and it receives the new intent.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }else{
            SobotToastUtil.showCustomToast(getSobotBaseActivity(), getString("sobot_please_input_phone_number"));
        }
    }


    /**
     * 键盘，删除事件响应
     */
    public void onMLlDeleteClicked() {
        // Removes only the last character, e.g. "1389" becomes "138". Empty text stays empty, but
        // the nickname is still cleared.
        String text = mTvPhoneNumber.getText().toString();
        if(text.length() > 0) {
            text = text.substring(0, text.length() - 1);
        }
        mTvPhoneNumber.setText(text);
        mTvUserNike.setText("");
        mTvUserNike.setVisibility(View.GONE);
    }

}
