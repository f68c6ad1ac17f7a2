/*
 * Dial pad screen: twelve keys append digits, "*" and "#" to a number field, a delete key trims
 * it, and a call key opens CallStatusActivity with the typed number. Each change to the field,
 * once typing has paused for 800 ms, looks up users by that number and shows the first user's
 * nick, or an add-number prompt, beneath it. On creation a group id is fetched, kept in mGroupId
 * and saved to shared preferences. If mGroupId is still empty when the call key is pressed, the
 * saved value is used instead.
 */
package com.sobot.custom.activity.call;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.custom.model.base.SobotItemsModel;
import com.sobot.custom.model.call.SobotCall4Response;
import com.sobot.custom.model.call.SobotCall5Response;
import com.sobot.custom.utils.SharedPreferencesUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 拨打号码
 */

public class CallNumberActivity extends TitleActivity {


    /**
     * Group id sent with each call. It stays empty until fillData's request succeeds, and is then
     * also stored under "sp_key_call_group_id" so the call key can use it even if this screen's
     * own request has not returned.
     */
    private String mGroupId;
    @BindView(R.id.ll_num_1)
    LinearLayout mLlNum1;
    @BindView(R.id.ll_num_2)
    LinearLayout mLlNum2;
    @BindView(R.id.ll_num_3)
    LinearLayout mLlNum3;
    @BindView(R.id.ll_num_4)
    LinearLayout mLlNum4;
    @BindView(R.id.ll_num_5)
    LinearLayout mLlNum5;
    @BindView(R.id.ll_num_6)
    LinearLayout mLlNum6;
    @BindView(R.id.ll_num_7)
    LinearLayout mLlNum7;
    @BindView(R.id.ll_num_8)
    LinearLayout mLlNum8;
    @BindView(R.id.ll_num_9)
    LinearLayout mLlNum9;
    @BindView(R.id.ll_num_10)
    LinearLayout mLlNum10;
    @BindView(R.id.ll_num_11)
    LinearLayout mLlNum11;
    @BindView(R.id.ll_num_12)
    LinearLayout mLlNum12;
    @BindView(R.id.ll_call)
    LinearLayout mLlCall;
    @BindView(R.id.ll_delete)
    LinearLayout mLlDelete;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_decribe)
    TextView mTvDecribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_number);
        setTitle("");
        layout_titlebar.setBackgroundColor(Color.parseColor("#0DAEAF"));
        showRightView(0, 0, false);
        // initView subscribes to mTvContent and fillData starts the group request, so both run
        // only after the layout and title bar have been set up.
        initView();
        fillData();
    }

    public static Intent initIntent(Context from, String groupId) {
        Intent intent = new Intent(from, CallNumberActivity.class);
        return new Intent(from, CallNumberActivity.class);
    }

    @Override
    public void rightMethod() {

    }

    protected void initView() {
        // textChanges emits the current text on subscription and on every change. debounce keeps
        // only the last value after 800 ms of quiet, so typing 1, 3, 8 quickly sends one lookup
        // for "138" rather than three. debounce emits on a background scheduler, so observeOn
        // moves the value back to the main thread before views are touched.
        RxTextView.textChanges(mTvContent)
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(final CharSequence charSequence) throws Exception {
                        // Blank or whitespace-only text clears the description instead of
                        // querying. The lookup itself is sent with the untrimmed text.
                        if (charSequence.toString().trim().length() > 0) {
                            HttpManager.getInstance().getAppUserListByCallNum(CallNumberActivity.this, charSequence.toString()
                                    , new JsonCallback<SobotCall5Response<SobotItemsModel<WorkOrderUser>>>() {
                                        @Override
                                        public void onSuccess(Response<SobotCall5Response<SobotItemsModel<WorkOrderUser>>> response) {
                                            if (response == null || response.body() == null) return;
                                            // Only code "1" updates the label; any other code, a
                                            // null response or an error leaves the previous
                                            // description on screen.
                                            if ("1".equals(response.body().code)) {
                                                SobotItemsModel<WorkOrderUser> items = response.body().data;
                                                List<WorkOrderUser> datas = items.getItems();
                                                if (datas != null && datas.size() > 0) {
                                                    // When several users match, only the first user's
                                                    // nick is shown.
                                                    mTvDecribe.setText(datas.get(0).getNick());
                                                } else {
                                                    mTvDecribe.setText("添加号码");
                                                }
                                            }
                                        }

                                        @Override
                                        public void onError(Response<SobotCall5Response<SobotItemsModel<WorkOrderUser>>> response) {

                                        }
                                    });
                        } else {
                            mTvDecribe.setText("");
                        }
                    }
                });
    }

    protected void fillData() {
        // A null body leaves mGroupId unchanged and writes nothing to preferences, so the call key
        // then relies on a value saved earlier.
        HttpManager.getInstance().queryGroupList4Call(CallNumberActivity.this
                , new DialogCallback<SobotCall4Response<String>>(CallNumberActivity.this) {
                    @Override
                    public void onSuccess(Response<SobotCall4Response<String>> response) {
                        SobotCall4Response<String> body = response.body();
                        if (body != null) {
                            mGroupId = body.item;
                            SharedPreferencesUtil.saveStringData(CallNumberActivity.this.getApplicationContext(), "sp_key_call_group_id", mGroupId);
                        }
                    }
                });
    }


    /**
     * Each key handler goes through here. Text is only ever appended at the end; removal is done
     * solely by onMLlDeleteClicked.
     */
    private void addNum(String s) {
        mTvContent.append(s);
    }

    @OnClick(R.id.ll_num_1)
    public void onMLlNum1Clicked() {
        addNum("1");
    }

    @OnClick(R.id.ll_num_2)
    public void onMLlNum2Clicked() {
        addNum("2");
    }

    @OnClick(R.id.ll_num_3)
    public void onMLlNum3Clicked() {
        addNum("3");
    }

    @OnClick(R.id.ll_num_4)
    public void onMLlNum4Clicked() {
        addNum("4");
    }

    @OnClick(R.id.ll_num_5)
    public void onMLlNum5Clicked() {
        addNum("5");
    }

    @OnClick(R.id.ll_num_6)
    public void onMLlNum6Clicked() {
        addNum("6");
    }

    @OnClick(R.id.ll_num_7)
    public void onMLlNum7Clicked() {
        addNum("7");
    }

    @OnClick(R.id.ll_num_8)
    public void onMLlNum8Clicked() {
        addNum("8");
    }

    @OnClick(R.id.ll_num_9)
    public void onMLlNum9Clicked() {
        addNum("9");
    }

    /**
     * Keys 10, 11 and 12 type "*", "0" and "#" rather than their index.
     */
    @OnClick(R.id.ll_num_10)
    public void onMLlNum10Clicked() {
        addNum("*");
    }

    @OnClick(R.id.ll_num_11)
    public void onMLlNum11Clicked() {
        addNum("0");
    }

    @OnClick(R.id.ll_num_12)
    public void onMLlNum12Clicked() {
        addNum("#");
    }

    @OnClick(R.id.ll_call)
    public void onMLlCallClicked() {
        // An empty field makes the key do nothing. A missing group id is read back from
        // preferences, defaulting to "". The call then opens with two empty string arguments and
        // hidden flag 0.
        String num = mTvContent.getText().toString();
        if (!TextUtils.isEmpty(num)) {
            if (TextUtils.isEmpty(mGroupId)) {
                mGroupId = SharedPreferencesUtil.getStringData(getApplicationContext(), "sp_key_call_group_id", "");
            }
            Intent intent = CallStatusActivity.initIntent(getApplicationContext(), num, mGroupId, "", "", 0);
            startActivity(intent);
        }
    }

    @OnClick(R.id.ll_delete)
    public void onMLlDeleteClicked() {
        // Drops the last character, so "1385" becomes "138"; an empty field stays empty.
        String s = mTvContent.getText().toString();
        if (s.length() > 0) {
            s = s.substring(0, s.length() - 1);
        }
        mTvContent.setText(s);
    }
}
