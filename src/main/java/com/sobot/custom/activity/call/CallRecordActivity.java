/*
 * Call history list screen built on BaseCallListActivity. It supplies the record endpoint, the
 * Gson type for parsing the response into CallRecord items and the row view holder, and it handles
 * row taps. Tapping a record whose caller and callee are both set opens a confirm dialog showing a
 * number picked by direction and masked by the record's hidden flag. Confirming opens
 * CallStatusActivity with the unmasked number, the record's group id and that flag.
 */
package com.sobot.custom.activity.call;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.reflect.TypeToken;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.activity.call.base.BaseCallListActivity;
import com.sobot.custom.activity.call.viewholder.CallListDataViewHolder;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.model.call.CallRecord;
import com.sobot.custom.model.call.SobotCallResponse;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.slidingMenu.SlidingMenuAdapter;

import java.lang.reflect.Type;
import java.util.List;

public class CallRecordActivity extends BaseCallListActivity<CallRecord> {

    public static Intent initIntent(Context from) {
        Intent intent = new Intent(from, CallRecordActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("通话记录");
    }

    @Override
    protected BaseViewHolder getViewHolder(ViewGroup parent) {
        return new CallListDataViewHolder(parent);
    }

    @Override
    protected void initView() {
        // spadapter is inherited. Menu button clicks are ignored; only content taps act.
        spadapter.setOnItemMenuClickListener(new SlidingMenuAdapter.OnItemMenuClickListener<CallRecord>() {
            @Override
            public void onMenuClick(View buttonview, int buttonindex, int adapterpos, CallRecord data) {
            }

            @Override
            public void onContentClick(View view, int pos, final CallRecord data) {
                // Both numbers must be non-empty even though only one is used; otherwise the tap
                // does nothing.
                if (data != null && !TextUtils.isEmpty(data.getCallee())&&!TextUtils.isEmpty(data.getCaller())) {
                    // Direction 1 picks the callee, any other value the caller. num is what gets
                    // dialed, while callNum starts equal to it and is only the text shown in the
                    // dialog.
                    String num = data.getDirection()==1?data.getCallee():data.getCaller();
                    String callNum = data.getDirection()==1?data.getCallee():data.getCaller();
                    // Flag 1 takes the text at positions 3 to 6 and replaces it with "****", so
                    // 13812345678 shows as 138****5678. Flag 2 keeps the first seven characters
                    // and appends "****", giving 1381234****. Numbers shorter than seven
                    // characters are shown in full.
                    if(1 == data.getHiddenFlag() && num.length() >= 7){
                        String tmpNum = num.substring(3,7);
                        callNum = num.replace(tmpNum,"****");
                    }
                    if( 2 ==data.getHiddenFlag() && num.length() >= 7){
                        callNum = num.substring(0,7)+"****";
                    }
                    final String dialNum = num;
                    CommonDialog dialog = new CommonDialog(callNum, CommonUtils.getString(R.string.call_up),
                            new CommonDialog.OnBtnClickListener() {
                                @Override
                                public void onClick() {
                                    // The dialog shows callNum, but the call uses dialNum, the
                                    // full number, and passes the record's flag on.
                                    Intent intent = CallStatusActivity.initIntent(getApplicationContext(), dialNum, data.getGroupId(), "", "", data.getHiddenFlag());
                                    startActivity(intent);
                                }
                            }, CommonUtils.getString(R.string.btn_cancle), null);
                    // Touches outside the dialog do not cancel it.
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String requestUrl() {
        return BaseUrl.Url.getAppServiceCallRecord();
    }

    @Override
    protected Type getJsonConvertType() {
        // An anonymous TypeToken subclass keeps the full generic type
        // SobotCallResponse<List<CallRecord>> at runtime, which a plain class literal would lose.
        return new TypeToken<SobotCallResponse<List<CallRecord>>>() {
        }.getType();
    }
}
