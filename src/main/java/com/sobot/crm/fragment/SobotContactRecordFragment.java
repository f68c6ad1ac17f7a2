/*
 * Shows a customer's contact records as a paged list that loads more when pulled up. Each reload
 * first fetches the ticket status config into statusModelList, which the adapter also holds. It
 * then requests a page of records by customer id, phone numbers and visitor ids. Page 1 replaces
 * the list and later pages append to it. Load-more stays enabled only while the last page came
 * back full. Tapping a record posts a live-bus event that opens either a ticket or a chat,
 * depending on the record's business type.
 */
package com.sobot.crm.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.adapter.SobotContactRecordAdapter;
import com.sobot.crm.base.SobotCRMBaseFragment;
import com.sobot.crm.weight.SobotCRMDecoration;
import com.sobot.crm.weight.dialog.SobotDialogItemOnClick;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.crmlibrary.model.ContactRecord;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.crmlibrary.model.SobotWOTiketStatusModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.footer.ClassicsFooter;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系记录
 */

public class SobotContactRecordFragment extends SobotCRMBaseFragment implements SobotDialogItemOnClick {
    private static final String TAG = SobotContactRecordFragment.class.getSimpleName();
    private View mRootView;

    private RecyclerView recyclerView;
    private SobotContactRecordAdapter spadapter;
    /**
     * Changed in place by fillData: cleared when page 1 arrives and appended to on every
     * successful page.
     */
    private List<ContactRecord> data;
    /**
     * One-based page index. initData resets it to 1 and load-more increments it.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private SobotLoadingLayout loading_layout;
    private SobotRefreshLayout refreshLayout;

    private SobotCustomerModel workOrderUser;
    /**
     * True only when the last page held exactly pageSize records. For example, 20 of 20 gives true
     * and 13 gives false.
     */
    private boolean isHasMoreData = false;
    /**
     * Ticket status config handed to the adapter. It is refilled on each initData, and a failed
     * fetch keeps its previous content.
     */
    List<SobotWOTiketStatusModel> statusModelList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before initView, because the adapter is constructed with this list there.
        statusModelList = new ArrayList<>();
        mRootView = inflater.inflate(R.layout.sobot_fragment_contact_record, container, false);
        initView();
        return mRootView;
    }

    /**
     * Stores the customer and restarts from page 1. If the fragment is not yet added, initData
     * returns at once and only the customer is kept.
     */
    public void setWorkOrderUser(SobotCustomerModel workOrderUser) {
        this.workOrderUser = workOrderUser;
        initData();
    }

    public void initView() {
        if (getContext() == null) {
            return;
        }
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Whenever arguments exist, this value replaces any customer set before the views were
            // built.
            workOrderUser = (SobotCustomerModel) bundle.getSerializable("SOBOT_CUSTOMER_ONE");
        }

        data = new ArrayList<>();
        refreshLayout = mRootView.findViewById(R.id.sobot_srl_record);
        loading_layout = mRootView.findViewById(R.id.sobot_loading_layout);
        recyclerView = mRootView.findViewById(R.id.sp_recyclerView);
        SobotCRMDecoration sobotDecoration = new SobotCRMDecoration();
        sobotDecoration.setColor(getResources().getColor(R.color.sobot_wo_line_new)).setDividerHeight(14);
        recyclerView.addItemDecoration(sobotDecoration);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        // Pull-down refresh is off, so reloads come from the retry button, setWorkOrderUser or
        // initView.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);// 是否启用上拉加载功能
        refreshLayout.setEnableOverScrollDrag(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        spadapter = new SobotContactRecordAdapter(getContext(), data, statusModelList, this);
        recyclerView.setAdapter(spadapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo is advanced before the request and rolled back on failure, so a failed
                // load-more requests that page again on the next pull.
                if (isHasMoreData) {
                    pageNo++;
                    fillData();
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData();
            }
        });
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
        // Starts in the content state; initData then loads page 1.
        loading_layout.showContent();
        initData();
    }


    /**
     * Fetches the status config first and calls fillData on both success and failure, so a config
     * error never blocks loading the records.
     */
    public void requestOderStatus() {
        if (workOrderUser == null || getSobotActivity() == null) {
            return;
        }
        if (zhiChiApi == null) {
            zhiChiApi = SobotCRMServiceFactory.createZhiChiApi(getSobotActivity());
        }
        zhiChiApi.getTicketStatusConfig(getContext(), new SobotResultCallBack<List<SobotWOTiketStatusModel>>() {
            @Override
            public void onSuccess(List<SobotWOTiketStatusModel> sobotWODictModelResults) {
                statusModelList.clear();
                if (sobotWODictModelResults != null)
                    statusModelList.addAll(sobotWODictModelResults);
                fillData();
            }

            @Override
            public void onFailure(Exception e, String s) {
                fillData();
            }

        });
    }

    public void fillData() {
        if (workOrderUser == null || getSobotActivity() == null) {
            return;
        }
        if (zhiChiApi == null) {
            zhiChiApi = SobotCRMServiceFactory.createZhiChiApi(getSobotActivity());
        }
        List<String> strings = new ArrayList<>();
        // A semicolon-separated tel string is split and its empty pieces are dropped, so
        // "123;;456" yields two numbers. telList is read only when tel is empty.
        if (SobotStringUtils.isNoEmpty(workOrderUser.getTel())) {
            String[] tels = workOrderUser.getTel().split(";");
            for (int i = 0; i < tels.length; i++) {
                if (SobotStringUtils.isNoEmpty(tels[i]))
                    strings.add(tels[i]);
            }
        } else if (workOrderUser.getTelList() != null && workOrderUser.getTelList().size() > 0) {
            for (int i = 0; i < workOrderUser.getTelList().size(); i++) {
                strings.add(workOrderUser.getTelList().get(i).getTel());
            }
        }

        // The callbacks read pageNo when they run, so they branch on the page that is current at
        // that moment.
        zhiChiApi.getAppCustomerContactRecord(this, pageNo, pageSize, workOrderUser.getId(), strings, workOrderUser.getVisitorIds(), new SobotResultCallBack<List<ContactRecord>>() {
            @Override
            public void onSuccess(List<ContactRecord> contactRecords) {
                loading_layout.showContent();

                // Page 1 replaces the list and ends any refresh. Later pages only end the
                // load-more footer.
                if (pageNo == 1) {
                    data.clear();
                    refreshLayout.finishRefresh();
                    // The empty view appears only for a non-null, empty first page.
                    if (contactRecords != null && contactRecords.size() == 0) {
                        loading_layout.showEmpty();
                    }
                } else {
                    refreshLayout.finishLoadMore();
                }
                if (contactRecords != null) {
                    data.addAll(contactRecords);
                    // A full page means more may exist. With pageSize 20, getting 20 keeps
                    // load-more active. Getting 19 marks the footer as having no more data.
                    if (contactRecords.size() == pageSize) {
                        isHasMoreData = true;
                        refreshLayout.setNoMoreData(false);
                    } else {
                        isHasMoreData = false;
                        refreshLayout.setNoMoreData(true);
                    }
                    spadapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                // A failure on page 1 leaves pageNo at 1. The error layout's retry button then
                // calls initData to start over.
                if (pageNo > 1) {
                    pageNo--;
                    refreshLayout.finishLoadMore();
                }
                showError();
            }

        });
    }

    /**
     * Returns early when the fragment is not added, so no request is made then.
     */
    public void initData() {
        if (!isAdded()) {
            return;
        }
        pageNo = 1;
        requestOderStatus();
    }

    private void showError() {
        // Skips the error state once the fragment is detached or has no activity.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        loading_layout.showError();
    }

    /**
     * Record type 1 with business content posts its bizId to open ticket details. A null bizId is
     * first passed through checkStringIsNull. Type 3 builds a map for the chat room: uname is the
     * nickname, or uname when the nickname is empty, and source is added only when non-empty.
     * Other types do nothing, and any exception, including a failed cast, is swallowed.
     */
    @Override
    public void selectItem(Object selectObj) {
        if (selectObj == null) return;
        try {
            ContactRecord contactRecord = (ContactRecord) selectObj;
            if (contactRecord.getBizType() == 1 && contactRecord.getBizContent() != null) {
                SobotLiveEventBus.get("crm_livebus_contact_records_open_wo_details")
                        .post(SobotStringUtils.checkStringIsNull(contactRecord.getBizId()));
            } else if (contactRecord.getBizType() == 3) {
                Map<String, String> minMap = new HashMap<>();
                minMap.put("visitorId", contactRecord.getVisitorId());
                minMap.put("lastCid", contactRecord.getBizId());
                minMap.put("uname", TextUtils.isEmpty(workOrderUser.getNick()) ? workOrderUser.getUname() : workOrderUser.getNick());
                minMap.put("uid", workOrderUser.getId());
                if (!TextUtils.isEmpty(workOrderUser.getSource())) {
                    minMap.put("source", workOrderUser.getSource());
                }
                SobotLiveEventBus.get("crm_livebus_contact_records_open_chatroom").post(minMap);
            }
        } catch (Exception ignored) {
        }
    }
}
