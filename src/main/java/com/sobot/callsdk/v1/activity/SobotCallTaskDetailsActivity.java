/*
 * Shows the paged list of one call task's detail rows, fetched through zhiChiApi.getOneTaskDetails
 * into a list that the adapter renders. initView reads the task id, name and status from the
 * launching intent. It also wires pull-to-refresh, load-more and the loading layout's retry
 * button, each of which calls requestDate, and initData then fetches page 1. requestDate keeps
 * pageNo and isHasMoreData in step with each successful response, and load-more checks
 * isHasMoreData before asking for pageNo + 1. Tapping a row offers a call confirmation when status
 * is 2, and the detail action opens a SobotCallTaskDialog whose buttons lead to the add-plan or
 * customer screen.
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
import com.sobot.callsdk.dialog.SobotCallTaskDialog;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.v1.adapter.SobotCallTaskDetailAdapter;
import com.sobot.callsdk.v1.entity.SobotCallTaskDetailsEntity;
import com.sobot.callsdk.v1.entity.v1.SobotCallTaskDetailsModel;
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
 * 呼叫任务详情
 */
public class SobotCallTaskDetailsActivity extends SobotCallBaseActivity implements SobotCallTaskDetailAdapter.OnItemClickListener {
    private String taskId;//任务id
    private String taskName;//任务名称
    /**
     * Defaults to 1 when the intent carries no "status"; onItemClick offers calling only when it
     * equals 2, and it is also handed to the adapter.
     */
    private int status;//任务状态
    /**
     * Holds the last page that loaded successfully; onSuccess is the only place that advances it,
     * so a failed load-more leaves it unchanged and the next attempt asks for the same page again.
     */
    int pageNo = 1;//页码
    int pageSize = 10;//每页数量
    /**
     * Starts false, so a load-more before the first successful page only marks the footer as
     * having no more data.
     */
    private boolean isHasMoreData = false;//是否还有更多数据
    /**
     * Keeps the latest dialog so ViewClickListener can dismiss it; each onItemDetail call replaces
     * it.
     */
    protected SobotCallTaskDialog menuWindow;
    //RecyclerView实现
    private RecyclerView recyclerView;
    private SobotCallTaskDetailAdapter mAdapter;
    /**
     * Typed as Object because rows may be SobotCallTaskDetailsModel or SobotCallTaskDetailsEntity,
     * and onItemClick and ViewClickListener branch on the type.
     */
    private List<Object> mDate;
    private SobotLoadingLayout loadingLayout;
    private SobotRefreshLayout refreshLayout;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_record_desc;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            taskId = intent.getStringExtra("taskId");
            taskName = intent.getStringExtra("taskName");
            status = intent.getIntExtra("status", 1);
        }
        //标题
        if (!TextUtils.isEmpty(taskName)) {
            setTitle(taskName);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the back icon gets
        // bounds from its minimum size first.
        Drawable drawable = getResources().getDrawable(getResDrawableId("sobot_call_title_back_selector"));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(drawable, null, null, null);
        refreshLayout = (SobotRefreshLayout) findViewById(getResId("sobot_srl_call_record"));//刷新view
        recyclerView = (RecyclerView) findViewById(getResId("sobot_rv_record_list"));//列表view
        loadingLayout = (SobotLoadingLayout) findViewById(getResId("sobot_loading_layout"));//页面状态
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotBaseContext()));
        mDate = new ArrayList<>();
        mAdapter = new SobotCallTaskDetailAdapter(SobotCallTaskDetailsActivity.this, mDate, status, this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(SobotCallTaskDetailsActivity.this));//头部
        refreshLayout.setRefreshFooter(new ClassicsFooter(SobotCallTaskDetailsActivity.this));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Uses the flag set by the last successful response rather than asking the server,
                // so no request is sent once a short page has been seen.
                if (isHasMoreData) {
                    requestDate(pageNo + 1);
                } else {
                    refreshlayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts at page 1, and onSuccess clears the list for page 1,
                // so refreshed data replaces rather than appends.
                pageNo = 1;
                requestDate(pageNo);
            }
        });
        // The footer starts in its end state until the first response shows a full page.
        refreshLayout.setNoMoreData(true);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry is reachable from the empty state shown after a failed or empty first
                // page, so it reloads from the beginning.
                pageNo = 1;
                requestDate(pageNo);
            }
        });
    }

    @Override
    protected void initData() {
        requestDate(pageNo);
    }

    /**
     * With pageSize 10: page 1 returning 10 rows sets isHasMoreData true and re-enables the
     * footer; load-more then requests page 2, which returns 4 rows, giving 14 rows in total and
     * marking no more data.
     */
    private void requestDate(final int pageIndex) {
        zhiChiApi.getOneTaskDetails(SobotCallTaskDetailsActivity.this, SobotCallTaskDetailsActivity.this, taskId, pageIndex, pageSize, new SobotResultCallBack<List<SobotCallTaskDetailsModel>>() {
            @Override
            public void onSuccess(List<SobotCallTaskDetailsModel> sobotCallTaskDetailsModels) {
                // Called for every response, not only refreshes, so the header spinner stops
                // whichever gesture started the request.
                refreshLayout.finishRefresh();
                // pageNo moves only once data for pageIndex has arrived, keeping it equal to the
                // last page actually shown.
                pageNo = pageIndex;
                if (pageIndex == 1) {
                    mDate.clear();
                    // An empty first page shows the empty state and returns early, so the footer
                    // is not reset and finishLoadMore is skipped; the cleared list is pushed to
                    // the adapter here.
                    if (sobotCallTaskDetailsModels.size() == 0) {
                        isHasMoreData = false;
                        mAdapter.notifyDataSetChanged();
                        loadingLayout.showEmpty();
                        return;
                    }
                }
                // A page shorter than pageSize is treated as the last one; a full page assumes
                // more. For example, 20 rows in total cost a third request that returns 0 rows,
                // appends nothing and then sets no more data.
                if (sobotCallTaskDetailsModels.size() < pageSize) {
                    isHasMoreData = false;//没有更多数据
                    refreshLayout.setNoMoreData(true);
                } else {
                    isHasMoreData = true;//有更多数据
                    refreshLayout.setNoMoreData(false);
                }
                mDate.addAll(sobotCallTaskDetailsModels);
                mAdapter.notifyDataSetChanged();
                loadingLayout.showContent();
                // The load-more footer is released only after the new rows have been appended.
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Exception e, String des) {
                // Both indicators are stopped because the failed call may have come from either
                // refresh or load-more.
                refreshLayout.finishLoadMore();//加载完成
                refreshLayout.finishRefresh();//刷新完成
                // A failed first page falls back to the empty layout, whose retry reloads page 1.
                // A failed later page keeps the rows already shown and toasts the server message,
                // or the generic network error when that message is empty.
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getApplicationContext(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }


    @Override
    public void onItemClick(final Object data) {
        if (data == null) {
            return;
        }
        if (data instanceof SobotCallTaskDetailsModel) {
            final SobotCallTaskDetailsModel detailsModel = (SobotCallTaskDetailsModel) data;
            if (status == 2 && !TextUtils.isEmpty(detailsModel.getCallNO())) {
                final String callNum = detailsModel.getCallNO();
                // The dialog shows the number returned by hidePhone for the row's hiddenFlag,
                // while the unaltered callNO is passed as the first number to initIntent.
                final String screenNum = SobotCallUtils.hidePhone(detailsModel.getCallNO(), detailsModel.getHiddenFlag());
                SobotCallCommonDialog dialog = new SobotCallCommonDialog(screenNum, getString("sobot_call_up")
                        , new SobotCallCommonDialog.OnBtnClickListener() {
                    @Override
                    public void onClick() {
                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallTaskDetailsActivity.this, callNum, detailsModel.getServiceGroupId(), screenNum);
                        intent.putExtra("taskId", taskId);
                        intent.putExtra("taskDetailId", detailsModel.getTaskDetailId());
                        intent.putExtra("hiddenFlag", detailsModel.getHiddenFlag());
                        // CLEAR_TOP with SINGLE_TOP reuses an existing SobotCallStatusActivity in
                        // the task instead of stacking a second one, and closes any activities
                        // above it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }, getString("sobot_call_cancel"), null);
                // Touching outside does not dismiss the dialog; only its call or cancel button
                // closes it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        } else if (data instanceof SobotCallTaskDetailsEntity) {
            final SobotCallTaskDetailsEntity detailsEntity = (SobotCallTaskDetailsEntity) data;
            if (status == 2 && !TextUtils.isEmpty(detailsEntity.getScreenNumber())) {
                SobotCallCommonDialog dialog = new SobotCallCommonDialog(detailsEntity.getScreenNumber(), getString("sobot_call_up")
                        , new SobotCallCommonDialog.OnBtnClickListener() {
                    @Override
                    public void onClick() {
                        //判断当前坐席状态
                        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "-1");
                        // "-1" is the default when no login status is stored. "4" blocks the call
                        // with the switch-status message, "-1" or "0" block it with the general
                        // error hint, and any other value lets the call start.
                        if (call_loingStatus.equals("4")) {
                            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
                            return;
                        } else if (call_loingStatus.equals("-1") || call_loingStatus.equals("0")) {
                            SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
                            return;
                        }
                        // Entity rows pass the encrypted number, an empty service group id and
                        // their record and campaign ids, where model rows pass taskId and
                        // taskDetailId.
                        Intent intent = SobotCallStatusActivity.initIntent(SobotCallTaskDetailsActivity.this, detailsEntity.getEncryptCustomerNumber(), "", detailsEntity.getScreenNumber());
                        intent.putExtra("recordId", detailsEntity.getRecordId());
                        intent.putExtra("campaignId", detailsEntity.getCampaignId());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    }
                }, getString("sobot_call_cancel"), null);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show(getSupportFragmentManager(), "dialog");
            }
        }
    }

    @Override
    public void onItemDetail(Object model) {
        // A null row opens nothing.
        if (model != null) {
            menuWindow = new SobotCallTaskDialog(SobotCallTaskDetailsActivity.this, new ViewClickListener(model), model);
            menuWindow.show();
        }
    }

    /**
     * 为弹出窗口实现监听类
     */
    class ViewClickListener implements View.OnClickListener {
        /**
         * The row captured when the dialog was opened, because the button click itself carries no
         * row data.
         */
        private Object model;

        public ViewClickListener(Object model) {
            this.model = model;
        }

        public void onClick(View v) {
            // The dialog is dismissed before either button's action, so it is already gone for any
            // button, including ones that match neither id.
            menuWindow.dismiss();
            if (v.getId() == getResId("sobot_btn_plan")) {
                // The plan button acts only on SobotCallTaskDetailsModel rows; for entity rows it
                // only closes the dialog.
                if (model instanceof SobotCallTaskDetailsModel) {
                    SobotCallTaskDetailsModel data = (SobotCallTaskDetailsModel) model;
                    Intent intent = new Intent(SobotCallTaskDetailsActivity.this, SobotAddCallPlanActivity.class);
                    intent.putExtra("fromFlag", true); //新增计划
                    intent.putExtra("model", data); //任务详情信息
                    intent.putExtra("userPhone", data.getCallNO()); //电话
                    intent.putExtra("taskIdName", data.getTaskName()); //名称
                    intent.putExtra("taskDetailId", data.getTaskDetailId()); //明细id
                    intent.putExtra("hiddenFlag", data.getHiddenFlag()); //隐藏标识
                    startActivity(intent);
                }
            } else if (v.getId() == getResId("sobot_btn_custom")) {
                // Model rows supply callNO and hiddenFlag, while entity rows supply the screen
                // number plus the encrypted number under "EncryptUserPhone".
                Intent intent = new Intent(SobotCallTaskDetailsActivity.this, SobotCallCustomerActivity.class);
                if (model instanceof SobotCallTaskDetailsModel) {
                    SobotCallTaskDetailsModel data = (SobotCallTaskDetailsModel) model;
                    intent.putExtra("userPhone", data.getCallNO());
                    intent.putExtra("hiddenFlag", data.getHiddenFlag());
                } else if (model instanceof SobotCallTaskDetailsEntity) {
                    SobotCallTaskDetailsEntity data = (SobotCallTaskDetailsEntity) model;
                    intent.putExtra("userPhone", data.getScreenNumber());
                    intent.putExtra("EncryptUserPhone", data.getEncryptCustomerNumber());
                }
                // Started with request code 2222, so any result comes back to this activity's
                // onActivityResult with that code.
                startActivityForResult(intent, 2222);
            }
        }
    }
}
