/*
 * Shows a paged list of call plans fetched through zhiChiApi, where pull-to-refresh, load-more and
 * the retry button all go through requestDate. The request callbacks are the only place that
 * changes pageNo, isHasMoreData and the contents of mDate, and they switch the loading layout
 * between its empty and content states. Tapping a row asks for confirmation and then opens
 * SobotCallStatusActivity, taking the group id from preferences or querying it first. Opening a
 * row's detail reloads page 1 when the result comes back, and a swipe delete removes the row only
 * after the server confirms. In V6 mode no request is made and the list shows as empty.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.api.SobotCallBaseResult;
import com.sobot.callbase.api.utils.SobotCallUtils;
import com.sobot.callbase.dialog.SobotCallCommonDialog;
import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.api.SobotCallBaseCodeGroup;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.adapter.SobotCallPlanAdapter;
import com.sobot.callsdk.v1.entity.v1.SobotCallContactPlan;
import com.sobot.callsdk.v1.viewholder.SwipeItemTouchListener;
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
import java.util.List;

/**
 * 外呼计划
 */
public class SobotCallPlanActivity extends SobotCallBaseActivity implements SobotCallPlanAdapter.OnItemClickListener {
    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SobotLoadingLayout loadingLayout;
    /**
     * The same list instance is handed to the adapter and is then only changed in place (clear,
     * addAll, remove), each time followed by notifyDataSetChanged.
     */
    private List<SobotCallContactPlan> mDate;
    private SobotCallPlanAdapter mAdapter;
    /**
     * Last page loaded successfully; load-more asks for pageNo + 1, while refresh and retry reset
     * it to 1.
     */
    private int pageNo = 1;
    /**
     * A response shorter than this is treated as the last page.
     */
    private int pageSize = 20;
    /**
     * Set from the size of the last response; load-more only sends a request while this is true.
     */
    private boolean isHasMoreData = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_record;
    }

    @Override
    protected void initView() {

        setTitle(getString("sobot_call_plan"));

        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // to its minimum size.
        Drawable drawable = getResources().getDrawable(R.drawable.sobot_call_title_back_selector);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(drawable, null, null, null);

        refreshLayout = findViewById(getResId("sobot_srl_call_record"));
        recyclerView = findViewById(getResId("sobot_rv_record_list"));
        loadingLayout = findViewById(getResId("sobot_loading_layout"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotBaseContext()));
        mDate = new ArrayList<>();
        mAdapter = new SobotCallPlanAdapter(SobotCallPlanActivity.this, mDate, this);
        recyclerView.setAdapter(mAdapter);
        //增加滑动删除监听
        recyclerView.addOnItemTouchListener(new SwipeItemTouchListener());

        //显示下拉箭头
        ClassicsHeader header = new ClassicsHeader(SobotCallPlanActivity.this);
        refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(SobotCallPlanActivity.this);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Without more data no request is made, and the footer is marked as finished
                // instead.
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
                pageNo = 1;
                requestDate(pageNo);
            }
        });

        // The footer starts in the no-more-data state until a first response brings a full page.
        refreshLayout.setNoMoreData(true);

        // Retry from the empty state always restarts at page 1.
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
        // In V6 mode the list is never requested; any refresh or load-more in progress is finished
        // and the empty view is shown.
        if (isCallV6()) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
            loadingLayout.showEmpty();
        } else {
            requestDate(pageNo);
        }
    }

    //请求计划列表
    private void requestDate(final int pageIndex) {
        // Page 1 replaces the list and later pages are appended. For example, with 45 plans, pages
        // 1 and 2 each return 20 items and keep load-more on, and page 3 returns 5 items and
        // switches it off.
        zhiChiApi.getAllCallContactPlan(SobotCallPlanActivity.this, SobotCallPlanActivity.this, pageIndex, pageSize, new SobotResultCallBack<List<SobotCallContactPlan>>() {
            @Override
            public void onSuccess(List<SobotCallContactPlan> sobotCallContactPlans) {
                refreshLayout.finishRefresh();
                // pageNo only advances on success, so a failed load-more asks for the same next
                // page again.
                pageNo = pageIndex;
                if (pageIndex == 1) {
                    mDate.clear();
                    // An empty first page shows the empty view and returns before the page-size
                    // check and the adapter update.
                    if (sobotCallContactPlans.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        return;
                    }
                }
                // Exactly 20 items counts as possibly more. With 40 plans, page 3 returns 0 items;
                // because it is not page 1, it is appended as nothing and only ends load-more.
                if (sobotCallContactPlans.size() < pageSize) {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                } else {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                }
                mDate.addAll(sobotCallContactPlans);
                mAdapter.notifyDataSetChanged();
                loadingLayout.showContent();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page falls back to the empty view with retry. A failed later page
                // keeps the shown rows and shows a toast with the server's text, or a generic
                // network message when that text is empty.
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getApplicationContext(), SobotStringUtils.isEmpty(des) ?
                            getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });

    }

    /**
     * 发起呼叫
     */
    @Override
    public void onItemClick(SobotCallContactPlan data) {
        // Rows without a phone number are ignored.
        if (data != null && !TextUtils.isEmpty(data.getCustomerPhoneNo())) {
            final String phoneNum = data.getCustomerPhoneNo();

            // The masked number is shown in the dialog and passed on for display, while the
            // unmasked phoneNum is the number actually dialled.
            final String screenNum = SobotCallUtils.hidePhone(phoneNum, data.getHiddenFlag());

            SobotCallCommonDialog dialog = new SobotCallCommonDialog(screenNum, getString("sobot_call_up"), new SobotCallCommonDialog.OnBtnClickListener() {
                @Override
                public void onClick() {
                    // In V6 mode no group is looked up and an empty group id is passed.
                    if (isCallV6()) {
                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallPlanActivity.this
                                , phoneNum, "", screenNum);
                        // CLEAR_TOP with SINGLE_TOP brings an existing SobotCallStatusActivity in
                        // the task to the front instead of stacking a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        // The group id is cached under "sp_key_call_group_id"; when it is missing
                        // it is queried, stored and then used.
                        final String gropuCache = CallSharedPreferencesUtils.getInstance(SobotCallPlanActivity.this.getApplicationContext()).get("sp_key_call_group_id", "");
                        if (TextUtils.isEmpty(gropuCache)) {
                            zhiChiApi.queryGroupListV1(SobotCallPlanActivity.this, SobotCallPlanActivity.this, new SobotResultCallBack<SobotCallBaseCodeGroup>() {
                                @Override
                                public void onSuccess(SobotCallBaseCodeGroup stringSobotCallBaseCodeThird) {
                                    // When the queried group is empty or the query fails, no call
                                    // screen is opened.
                                    if (stringSobotCallBaseCodeThird != null && !SobotStringUtils.isEmpty(stringSobotCallBaseCodeThird.item)) {
                                        CallSharedPreferencesUtils.getInstance(SobotCallPlanActivity.this.getApplicationContext()).put("sp_key_call_group_id", stringSobotCallBaseCodeThird.item);
                                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallPlanActivity.this
                                                , phoneNum, stringSobotCallBaseCodeThird.item, screenNum);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void onFailure(Exception e, String des) {
                                }
                            });
                        } else {
                            Intent intent = SobotCallStatusActivity.initIntent(SobotCallPlanActivity.this
                                    , phoneNum, gropuCache, screenNum);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }

            }, getString("sobot_call_cancel"), null);
            // The dialog can only be closed with its buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * 详情
     */
    @Override
    public void onItemDetail(SobotCallContactPlan record) {
        // The record and its phone number go to SobotAddCallPlanActivity; request code 3000 is
        // matched in onActivityResult.
        Intent intent = new Intent(this, SobotAddCallPlanActivity.class);
        intent.putExtra("fromFlag", false);
        intent.putExtra("model", record);
        intent.putExtra("userPhone", record.getCustomerPhoneNo());
        startActivityForResult(intent, 3000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2222 for request 3000 reloads the list from page 1.
        if (requestCode == 3000 && resultCode == 2222) {
            pageNo = 1;
            requestDate(1);
        }
    }


    @Override
    public void onItemDelete(final SobotCallContactPlan data, final int position) {
        // Rows without an id are not sent for deletion.
        if (data != null && !TextUtils.isEmpty(data.getId())) {
            zhiChiApi.deleteCallContactPlanInfo(SobotCallPlanActivity.this, SobotCallPlanActivity.this, data.getId(), new SobotResultCallBack<SobotCallBaseResult>() {
                @Override
                public void onSuccess(SobotCallBaseResult sobotCallBaseResult) {
                    if (sobotCallBaseResult != null) {
                        // Only retCode "000000" removes the row; other codes and failures leave
                        // the list unchanged without telling the user.
                        if ("000000".equals(sobotCallBaseResult.getRetCode())) {
                            SobotToastUtil.showCustomToast(SobotCallPlanActivity.this,
                                    getString("sobot_task_state_deleted"),
                                    R.drawable.sobot_iv_call_right);
                            // The row is removed by the position captured when the swipe happened,
                            // not by looking up its id.
                            mDate.remove(position);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFailure(Exception e, String des) {

                }
            });
        }
    }


}
