/*
 * Shows the detail rows of one outbound call task as a paged list, loaded from
 * zhiChiApi.getOneTaskDetails into mDate, the same list instance the adapter reads. initView reads
 * the intent extras and wires pull-to-refresh, load-more and the loading layout's retry, all of
 * which call requestDate; initData then loads page 1. pageNo and isHasMoreData change only in the
 * success callback, so load-more always asks for the page after the last one that arrived. Tapping
 * a row opens a confirm dialog that starts SobotCallStatusActivity, and the detail action opens a
 * SobotCallTaskDialog whose buttons ViewClickListener routes to the plan or customer screen.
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
import com.sobot.callsdk.v1.adapter.SobotV1CallTaskDetailAdapter;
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
 * @FileName:SobotV1CallTaskDetailsActivity
 * @Description: 外呼任务详情
 */
public class SobotV1CallTaskDetailsActivity extends SobotCallBaseActivity implements SobotV1CallTaskDetailAdapter.OnItemClickListener {
    /**
     * Replaced on every onItemDetail call; ViewClickListener dismisses whichever dialog is
     * current, so it must be assigned before its buttons can be clicked.
     */
    protected SobotCallTaskDialog menuWindow;
    /**
     * Index of the last page loaded successfully. A failed load-more leaves it unchanged, so the
     * next attempt asks for the same page again.
     */
    int pageNo = 1;
    /**
     * Sent as the page size and also used to detect the last page: any response shorter than 10
     * rows ends paging.
     */
    int pageSize = 10;
    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SobotLoadingLayout loadingLayout;
    private SobotV1CallTaskDetailAdapter mAdapter;
    /**
     * Handed to the adapter in initView, so it must be changed in place (clear, addAll) and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<Object> mDate;
    private String taskId;
    private String taskName;
    /**
     * Defaults to 1 when the extra is missing; it is passed to the adapter, and onItemClick only
     * offers a call when it equals 2.
     */
    private int status;
    /**
     * Set from the size of the last response and read by the load-more listener.
     */
    private boolean isHasMoreData = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_v1_activity_call_record_desc;
    }

    @Override
    protected void initView() {
        if (getIntent() != null) {
            Intent intent = getIntent();
            taskId = intent.getStringExtra("taskId");
            taskName = intent.getStringExtra("taskName");
            // Without the extra, status falls back to 1, so row taps never start a call.
            status = intent.getIntExtra("status", 1);
        }
        if (!TextUtils.isEmpty(taskName)) {
            setTitle(taskName);
        }
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        Drawable drawableLeft = getResources().getDrawable(getResDrawableId("sobot_call_title_back_selector"));
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(drawableLeft, null, null, null);

        refreshLayout = (SobotRefreshLayout) findViewById(getResId("sobot_srl_call_record"));
        recyclerView = (RecyclerView) findViewById(getResId("sobot_rv_record_list"));
        loadingLayout = (SobotLoadingLayout) findViewById(getResId("sobot_loading_layout"));

        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotBaseContext()));
        mDate = new ArrayList<>();
        // The same mDate instance is shared, which lets notifyDataSetChanged after addAll show new
        // rows.
        mAdapter = new SobotV1CallTaskDetailAdapter(this, mDate, status, this);

        recyclerView.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));

        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Requests the next page only when the last response was full; otherwise it marks
                // the footer as having no more data, which ends the load-more state.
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
                // Resetting pageNo before the request makes onSuccess take the pageIndex 1 branch,
                // which clears the old rows.
                pageNo = 1;
                requestDate(pageNo);
            }
        });
        // Paging is switched off until a first page comes back full, so the footer cannot trigger
        // a load before any data exists.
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

    //根据任务id获取详情
    private void requestDate(int pageIndex) {
        // pageIndex is captured by the callback, so each response is handled against the page it
        // asked for, not the current pageNo.
        zhiChiApi.getOneTaskDetails(this, SobotV1CallTaskDetailsActivity.this, taskId, pageIndex, pageSize, new SobotResultCallBack<List<SobotCallTaskDetailsModel>>() {
            @Override
            public void onSuccess(List<SobotCallTaskDetailsModel> sobotCallTaskDetailsModels) {
                refreshLayout.finishRefresh();
                // Example: with pageNo 2, load-more requests page 3, and only its success moves
                // pageNo to 3.
                pageNo = pageIndex;
                if (pageIndex == 1) {
                    // Only page 1 clears the list, so a refresh replaces the rows while later
                    // pages append to them.
                    mDate.clear();
                    // An empty first page shows the empty state and returns early, leaving
                    // isHasMoreData false.
                    if (sobotCallTaskDetailsModels.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        return;
                    }
                }
                //正常请求 不到一页时，无更多数据
                if (sobotCallTaskDetailsModels.size() < pageSize) {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                } else {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                }
                mDate.addAll(sobotCallTaskDetailsModels);
                mAdapter.notifyDataSetChanged();

                loadingLayout.showContent();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Exception e, String des) {
                // Both are finished because a failure can come from either a refresh or a
                // load-more.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty state, whose retry reloads page 1; later
                // pages keep the loaded rows and show a toast with the server message, or a
                // network error string when that message is empty.
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getApplicationContext(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    //点击item
    @Override
    public void onItemClick(Object data) {
        if (data != null) {
            if (data instanceof SobotCallTaskDetailsModel) {
                //点击是待拨打的 群呼任务 执行外呼
                SobotCallTaskDetailsModel detailsModel = (SobotCallTaskDetailsModel) data;
                // The unmasked number goes to the call screen, while the number masked by
                // hidePhone with the row's hiddenFlag is shown in the dialog and passed as the
                // display number.
                if (status == 2 && !TextUtils.isEmpty(detailsModel.getCallNO())) {
                    final String callNum = detailsModel.getCallNO();
                    final String screenNum = SobotCallUtils.hidePhone(detailsModel.getCallNO(), detailsModel.getHiddenFlag());//展示
                    SobotCallCommonDialog dialog = new SobotCallCommonDialog(screenNum, getString("sobot_call_up"), new SobotCallCommonDialog.OnBtnClickListener() {
                        @Override
                        public void onClick() {
                            Intent intent = SobotCallStatusActivity.initIntent(SobotV1CallTaskDetailsActivity.this, callNum, detailsModel.getServiceGroupId(), screenNum);
                            intent.putExtra("taskId", taskId);
                            intent.putExtra("taskDetailId", detailsModel.getTaskDetailId());
                            intent.putExtra("hiddenFlag", detailsModel.getHiddenFlag());
                            // These flags reuse an existing SobotCallStatusActivity instance and
                            // clear the activities above it instead of stacking a new call screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }, getString("sobot_call_cancel"), null);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            } else if (data instanceof SobotCallTaskDetailsEntity) {
                //点击是待拨打的 单呼拨打电话
                final SobotCallTaskDetailsEntity detailsEntity = (SobotCallTaskDetailsEntity) data;
                if (status == 2 && !TextUtils.isEmpty(detailsEntity.getScreenNumber())) {
                    //点击是待拨打的，执行外呼
                    SobotCallCommonDialog dialog = new SobotCallCommonDialog(detailsEntity.getScreenNumber(), getString("sobot_call_up"), new SobotCallCommonDialog.OnBtnClickListener() {
                        @Override
                        public void onClick() {
                            // Login status is read when the call is confirmed, defaulting to "-1":
                            // "4" shows a switch-status error, "-1" or "0" shows a generic error,
                            // and any other value starts the call.
                            String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotBaseActivity()).get("sobot_call_loginStatus", "-1");
                            if (call_loingStatus.equals("4")) {
                                SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_error_switch_status"));
                            } else {
                                if (!call_loingStatus.equals("-1") && !call_loingStatus.equals("0")) {
                                    // For these rows the encrypted customer number is dialed with
                                    // an empty service group id, and the record and campaign ids
                                    // travel as extras.
                                    Intent intent = SobotCallStatusActivity.initIntent(SobotV1CallTaskDetailsActivity.this, detailsEntity.getEncryptCustomerNumber(), "", detailsEntity.getScreenNumber());
                                    intent.putExtra("recordId", detailsEntity.getRecordId());
                                    intent.putExtra("campaignId", detailsEntity.getCampaignId());
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);
                                } else {
                                    SobotToastUtil.showToast(getSobotBaseActivity(), getString("sobot_call_error_hint"));
                                }
                            }
                        }
                    }, getString("sobot_call_cancel"), null);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show(getSupportFragmentManager(), "dialog");
                }
            }
        }
    }

    @Override
    public void onItemDetail(Object model) {
        if (model != null) {
            // A new dialog and listener are built per tap, each bound to the tapped row's model.
            menuWindow = new SobotCallTaskDialog(this, new ViewClickListener(model), model);
            menuWindow.show();
        }
    }

    /**
     * Inner class, so it reads the activity's current menuWindow and resolves button ids through
     * getResId.
     */
    class ViewClickListener implements View.OnClickListener {
        private Object model;

        public ViewClickListener(Object model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            // The menu is dismissed first, whichever button was pressed.
            menuWindow.dismiss();
            if (v.getId() == getResId("sobot_btn_plan")) {
                // The plan button only acts on SobotCallTaskDetailsModel rows; for other row types
                // it just closes the menu.
                if (model instanceof SobotCallTaskDetailsModel) {
                    SobotCallTaskDetailsModel data = (SobotCallTaskDetailsModel) model;
                    Intent intent = new Intent(SobotV1CallTaskDetailsActivity.this, SobotAddCallPlanActivity.class);
                    intent.putExtra("fromFlag", true);//新建
                    intent.putExtra("model", data);
                    intent.putExtra("userPhone", data.getCallNO());
                    intent.putExtra("taskIdName", data.getTaskName());
                    intent.putExtra("taskDetailId", data.getTaskDetailId());
                    intent.putExtra("hiddenFlag", data.getHiddenFlag());
                    startActivity(intent);
                }
            } else if (v.getId() == getResId("sobot_btn_custom")) {
                Intent intent = new Intent(SobotV1CallTaskDetailsActivity.this, SobotCallCustomerActivity.class);
                // The customer screen receives the plain number and hidden flag for model rows, or
                // the screen number and encrypted number for entity rows; other types open it
                // without a phone extra.
                if (model instanceof SobotCallTaskDetailsModel) {
                    SobotCallTaskDetailsModel data = (SobotCallTaskDetailsModel) model;
                    intent.putExtra("userPhone", data.getCallNO());
                    intent.putExtra("hiddenFlag", data.getHiddenFlag());
                } else if (model instanceof SobotCallTaskDetailsEntity) {
                    SobotCallTaskDetailsEntity data = (SobotCallTaskDetailsEntity) model;
                    intent.putExtra("userPhone", data.getScreenNumber());
                    intent.putExtra("EncryptUserPhone", data.getEncryptCustomerNumber());
                }
                // Started for a result with request code 2222.
                startActivityForResult(intent, 2222);
            }
        }
    }
}
