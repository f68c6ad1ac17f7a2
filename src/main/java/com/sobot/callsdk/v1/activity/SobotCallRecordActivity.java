/*
 * Shows call history as a paged list in a pull-to-refresh RecyclerView, and lets the user redial a
 * number or open a record's details. initView wires the adapter, the refresh header and footer and
 * the retry button, then initData loads page one. Every load goes through requestDate, whose
 * callback replaces or extends the shared mDate list, sets pageNo and uses the page size to decide
 * whether more pages exist. The adapter reports taps through onItemClick and onItemDetail, which
 * read the number from either of two record types. Redialing opens SobotCallStatusActivity after a
 * confirm dialog, and when V6 mode is off it first resolves a call group.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.api.SobotCallBaseCodeGroup;
import com.sobot.callsdk.model.SobotCallRecordEntity;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.adapter.SobotCallRecordAdapter;
import com.sobot.callsdk.v1.entity.v1.SobotCallRecordV1;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.footer.ClassicsFooter;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SobotCallRecordActivity extends SobotCallBaseActivity implements SobotCallRecordAdapter.OnItemClickListener {
    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SobotLoadingLayout loadingLayout;
    private SobotCallRecordAdapter mAdapter;
    /**
     * Typed as Object because the click handlers accept both SobotCallRecordV1 and
     * SobotCallRecordEntity items; requestDate only adds SobotCallRecordV1 entries. The adapter
     * holds this same list, so changes show after notifyDataSetChanged.
     */
    private List<Object> mDate;
    /**
     * Last page that loaded successfully; load-more asks for pageNo + 1, and pageNo changes only
     * in the success callback.
     */
    private int pageNo = 1;
    /**
     * Also the threshold for isHasMoreData: a page shorter than this means the list has ended.
     */
    private int pageSize = 20;
    private boolean isHasMoreData = false;
    private boolean isCallV6 = false;
    private boolean hidePhone = false;
    long starTime = 0;
    long endTime = 0;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_record;
    }


    @Override
    protected void initView() {
        isCallV6 = isCallV6();
        hidePhone = isHidePhone();
        if (isCallV6) {
            // Hours and minutes become 23:59, but seconds and milliseconds keep the current
            // values; for example, 10:15:42 today gives an endTime of 23:59:42.
            Calendar calendar = Calendar.getInstance();  //得到日历
            calendar.setTime(new Date());
            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);
            endTime = calendar.getTimeInMillis();

            // Steps back three calendar months from the end time, with the same time of day, to
            // get the start time.
            calendar.add(Calendar.MONTH, -3);
            starTime = calendar.getTimeInMillis();


        }
        setTitle(getString("sobot_call_record"));
        Drawable drawable = getResources().
                getDrawable(getResDrawableId("sobot_call_title_back_selector"));
        // setCompoundDrawables does not size the drawable itself, so without these bounds the back
        // icon would not be drawn.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(drawable, null, null, null);

        refreshLayout = findViewById(getResId("sobot_srl_call_record"));
        recyclerView = findViewById(getResId("sobot_rv_record_list"));
        loadingLayout = findViewById(getResId("sobot_loading_layout"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotBaseContext()));

        mDate = new ArrayList<>();
        mAdapter = new SobotCallRecordAdapter(this, mDate, this);
        recyclerView.setAdapter(mAdapter);

        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // isHasMoreData is only set by the last successful response, so before any page
                // arrives the footer just shows no more data.
                if (isHasMoreData) {
                    requestDate(pageNo + 1);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh and retry both restart from page one, and a page-one response
                // clears mDate before it adds rows.
                pageNo = 1;
                requestDate(pageNo);
            }
        });

        // Load-more stays disabled until the first response, which calls setNoMoreData(false) only
        // when a full page arrives.
        refreshLayout.setNoMoreData(true);

        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                requestDate(pageNo);
            }
        });
    }

    @Override
    protected void initData() {

        requestDate(pageNo);
    }

    private void requestDate(final int pageIndex) {
        zhiChiApi.getCallRecord(this, this,  pageIndex, pageSize,

                new SobotResultCallBack<List<SobotCallRecordV1>>() {
                    @Override
                    public void onSuccess(List<SobotCallRecordV1> SobotConsultationResp) {
                        refreshLayout.finishRefresh();
                        // Set here instead of at request time, so a failed load-more leaves pageNo
                        // on the last good page and the next attempt asks for the same page again.
                        pageNo = pageIndex;
                        if (pageIndex == 1) {
                            mDate.clear();
                            // An empty first page shows the empty view and returns before the
                            // footer state, the adapter or finishLoadMore is touched.
                            if (SobotConsultationResp.size() == 0) {
                                isHasMoreData = false;
                                loadingLayout.showEmpty();
                                return;
                            }
                        }

                        // With pageSize 20, a response of 20 rows enables another load-more, while
                        // 7 rows marks the end; a final page of exactly 20 rows needs one more
                        // request that comes back short.
                        if (SobotConsultationResp.size() < pageSize) {
                            isHasMoreData = false;
                            refreshLayout.setNoMoreData(true);
                        } else {
                            isHasMoreData = true;
                            refreshLayout.setNoMoreData(false);
                        }
                        mDate.addAll(SobotConsultationResp);
                        mAdapter.notifyDataSetChanged();
                        loadingLayout.showContent();
                        refreshLayout.finishLoadMore();

                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        // Both indicators are finished because the failure may belong to either a
                        // refresh or a load-more.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Only a failed first page swaps the list for the empty view, whose retry
                        // listener reloads page one; a failed later page keeps the rows already
                        // shown.
                        if (pageIndex == 1) {
                            loadingLayout.showEmpty();
                        }
                        // Uses the server message when there is one, otherwise the generic
                        // network-error string.
                        SobotToastUtil.showCustomToast(SobotCallRecordActivity.this.getApplicationContext(),
                                SobotStringUtils.isEmpty(s) ? getString("sobot_call_net_error_string") : s,
                                R.drawable.sobot_icon_warning_attention);

                    }
                });
    }

    @Override
    public void onItemClick(Object data) {
        // 拨打电话查询
        String callNum = "";
        String screenNum = "";
        if (data instanceof SobotCallRecordV1) {
            SobotCallRecordV1 record = (SobotCallRecordV1) data;
            // Direction 1 takes the callee, and any other direction takes the caller. The number
            // is then masked for display according to the record's hidden flag.
            callNum = record.getDirection() == 1 ? ((SobotCallRecordV1) data).getCallee() : ((SobotCallRecordV1) data).getCaller();
            screenNum = SobotCallUtils.hidePhone(callNum, ((SobotCallRecordV1) data).getHiddenFlag());
        } else if (data instanceof SobotCallRecordEntity) {
            SobotCallRecordEntity record = (SobotCallRecordEntity) data;
            // For this record type the dial number is the encrypted customer number, while the
            // dialog shows the separate screen number.
            callNum = record.getEncryptCustomerNumber();
            screenNum = record.getScreenNumber();
        }
        // No dialog appears when there is no displayable number, so a record of any other type
        // does nothing.
        if (!TextUtils.isEmpty(screenNum)) {
            final String finalCallNum = callNum;
            final String finalScreenNum = screenNum;
            SobotCallCommonDialog dialog = new SobotCallCommonDialog(screenNum,

                    getString("sobot_call_up"), new SobotCallCommonDialog.OnBtnClickListener() {
                @Override
                public void onClick() {
                    // 在这问一下他的群组配置
                    if (isCallV6()) {
                        // In V6 mode the call starts with an empty group id and skips the group
                        // lookup.
                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallRecordActivity.this, finalCallNum, "", finalScreenNum);
                        // CLEAR_TOP with SINGLE_TOP reuses a status screen already in the task and
                        // clears everything above it, so it does not stack a second one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } else {
                        // The group id is cached in shared preferences, so the network lookup runs
                        // only while the cache is empty.
                        String groupId = CallSharedPreferencesUtils.getInstance(SobotCallRecordActivity.this.getApplicationContext()).get("sp_key_call_group_id", "");
                        if (TextUtils.isEmpty(groupId)) {
                            zhiChiApi.queryGroupListV1(SobotCallRecordActivity.this, SobotCallRecordActivity.this, new SobotResultCallBack<SobotCallBaseCodeGroup>() {

                                @Override
                                public void onSuccess(SobotCallBaseCodeGroup stringSobotCallBaseCodeThird) {

                                    // The call starts, and the id is cached, only when the lookup
                                    // returns a non-empty item; otherwise, or on failure, the
                                    // dialog closes without calling.
                                    if (stringSobotCallBaseCodeThird != null && !SobotStringUtils.isEmpty(stringSobotCallBaseCodeThird.item)) {
                                        CallSharedPreferencesUtils.getInstance(SobotCallRecordActivity.this.getApplicationContext()).put("sp_key_call_group_id", stringSobotCallBaseCodeThird.item);
                                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallRecordActivity.this, finalCallNum, stringSobotCallBaseCodeThird.item, finalScreenNum);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(Exception e, String s) {
                                }
                            });
                            // Returning here stops the code below from starting a call with the
                            // empty group id before the lookup finishes.
                            return;
                        }
                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallRecordActivity.this, finalCallNum, groupId, finalScreenNum);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }

            }, getString("sobot_call_cancel"), null);
            // Touching outside the dialog does not close it; the user must choose call or cancel.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onItemDetail(Object data) {
        Intent intent = new Intent(this, SobotCallRecordDetailsActivity.class);
        String callee = "";
        // Stays 0 for SobotCallRecordEntity items, which send callID and callType instead.
        int hiddenFlag = 0;
        if (data instanceof SobotCallRecordV1) {
            SobotCallRecordV1 record = (SobotCallRecordV1) data;
            // Picks the remote party the same way as onItemClick, but passes the raw number; the
            // hidden flag goes along separately for the details screen.
            callee = record.getDirection() == 1 ? ((SobotCallRecordV1) data).getCallee() : ((SobotCallRecordV1) data).getCaller();
            hiddenFlag = record.getHiddenFlag();

        } else if (data instanceof SobotCallRecordEntity) {
            SobotCallRecordEntity record = (SobotCallRecordEntity) data;
            // For this type the details screen receives the display number, not the encrypted one
            // used for dialing.
            callee = record.getScreenNumber();
            intent.putExtra("callID", record.getCallID());
            intent.putExtra("callType", (record.getCallType()));
        }
        intent.putExtra("callee", callee);
        intent.putExtra("hiddenFlag", hiddenFlag);
        startActivity(intent);

    }
}
