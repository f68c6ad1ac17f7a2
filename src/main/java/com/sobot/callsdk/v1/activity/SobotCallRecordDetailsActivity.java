/*
 * Shows the call-record details for one callee: a customer header row followed by call records in
 * a RecyclerView with pull-to-refresh and load-more. initView reads the intent extras and wires
 * the refresh, load-more and retry listeners. initData then starts the customer lookup and the
 * first records request, choosing the V6 or phone-based request by isCallV6. Both record requests
 * fill the shared mDate list that the adapter renders, and on page 1 they clear it and reinsert
 * the customer model at index 0. The customer lookup also sets the right menu icon, whose click
 * opens the customer profile.
 */
package com.sobot.callsdk.v1.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callsdk.R;
import com.sobot.callsdk.activity.SobotCallBaseActivity;
import com.sobot.callsdk.api.SobotCallBaseCodeRecord;
import com.sobot.callsdk.model.SobotCallDetailInfo;
import com.sobot.callsdk.model.SobotCallRecordDetailEntity;
import com.sobot.callsdk.v1.adapter.SobotCallRecordDetailAdapter;
import com.sobot.crmlibrary.model.SobotCustomerModel;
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

public class SobotCallRecordDetailsActivity extends SobotCallBaseActivity implements SobotCallRecordDetailAdapter.OnCreatePlanClickListener, View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Rows for the adapter: index 0 holds the SobotCustomerModel once it is known, and the rest
     * are SobotCallRecordDetailEntity items (V6) or SobotCallDetailInfo items (phone-based), hence
     * the Object element type.
     */
    private List<Object> mDate;
    private SobotCallRecordDetailAdapter mAdapter;
    private String mCallee;
    private SobotLoadingLayout loadingLayout;
    /**
     * Read from the intent, defaulting to 0, and passed on to the customer model and to the
     * profile screen.
     */
    protected int hiddenFlag;
    //刷新加载更多
    private SobotRefreshLayout refreshLayout;
    /**
     * The last page that loaded successfully; only the success callbacks assign it. If pageNo is
     * 2, load-more requests 3, and if that fails pageNo stays 2, so the next load-more asks for 3
     * again.
     */
    int pageNo = 1;
    int pageSize = 20;
    /**
     * Gates load-more; it stays false until a phone-based page returns a full pageSize of items.
     */
    private boolean isHasMoreData = false;
    //客户模型
    private SobotCustomerModel mCallUser;
    private String callID;
    /**
     * Defaults to -1 when the extra is absent; only values above 0 are stamped onto V6 records.
     */
    private int callType;
    private boolean isCallV6 = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_call_record_desc;
    }

    @Override
    protected void initView() {
        setTitle(getString("sobot_call_details"));
        // Read once here; all later branches between the two request styles use this cached value.
        isCallV6 = isCallV6();
        Drawable img = getResources().getDrawable(R.drawable.sobot_call_title_back_selector);
        // 这一步必须要做,否则不会显示.
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        getLeftMenu().setCompoundDrawables(img, null, null, null);
        if (getIntent() != null) {
            mCallee = getIntent().getStringExtra("callee");
            hiddenFlag = getIntent().getIntExtra("hiddenFlag", 0);
            callID = getIntent().getStringExtra("callID");
            callType = getIntent().getIntExtra("callType", -1);
        }
        refreshLayout = (SobotRefreshLayout) findViewById(getResId("sobot_srl_call_record"));
        recyclerView = (RecyclerView) findViewById(getResId("sobot_rv_record_list"));
        loadingLayout = (SobotLoadingLayout) findViewById(getResId("sobot_loading_layout"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotBaseContext()));
        mDate = new ArrayList<>();
        mAdapter = new SobotCallRecordDetailAdapter(this, mDate, this);
        recyclerView.setAdapter(mAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setEnableLoadMore(true);
        // Requests the next page only when the last response allowed more; otherwise it just marks
        // the footer as exhausted.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isHasMoreData) {
                    if (isCallV6) {
                        requestDateV6(pageNo + 1);
                    } else {
                        requestDate(pageNo + 1);
                    }
                } else {
                    refreshLayout.setNoMoreData(true);
                }

            }
        });
        // A refresh always reloads page 1, which replaces the list except for the customer header
        // row.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                if (isCallV6) {
                    requestDateV6(pageNo);
                } else {
                    requestDate(pageNo);
                }
            }
        });
        // Load-more stays off until a successful response shows there is another page.
        refreshLayout.setNoMoreData(true);
        // Retry from the loading layout's empty state restarts from page 1, as a refresh does.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                if (isCallV6) {
                    requestDateV6(pageNo);
                } else {
                    requestDate(pageNo);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Without a callee number, neither the customer lookup nor any records request runs, and
        // the screen stays as it was set up.
        if (SobotStringUtils.isEmpty(mCallee)) {
            return;
        }
        requestCustomerByPhone(mCallee);
        if (isCallV6) {
            requestDateV6(pageNo);
        } else {
            requestDate(pageNo);
        }
    }

    private void requestCustomerByPhone(String tel) {
        // This runs alongside the first records request, so the header may arrive before or after
        // the records. It is inserted at index 0 either way, and later page-1 loads reinsert it
        // after clearing.
        zhiChiApi.getCustomerInfoByPhone(this, tel, new SobotResultCallBack<SobotCustomerModel>() {
            @Override
            public void onSuccess(SobotCustomerModel customerModel) {
                if (customerModel != null) {
                    mCallUser = customerModel;
                } else {
                    // When the lookup finds no customer, a minimal model carrying only the callee
                    // number stands in, so the header row and the right menu still appear.
                    mCallUser = new SobotCustomerModel();
                    mCallUser.setTel(mCallee);
                }
                mCallUser.setV6(isCallV6);
                mCallUser.setEncryptCustomerNumber(mCallee);
                mCallUser.setHiddenFlag(hiddenFlag);
                mDate.add(0, mCallUser);
                mAdapter.notifyDataSetChanged();
                int img = 0;
                // Non-customers get the add-user icon and known customers the profile icon; the
                // same isUser check picks workFlag in onRightMenuClick.
                if (!mCallUser.isUser()) {
                    img = R.drawable.sobot_call_user_add;
                } else {
                    img = R.drawable.sobot_call_personal_info;
                }
                Drawable drawable = getResources().getDrawable(img);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                getRightMenu().setCompoundDrawables(drawable, null, null, null);
                // onRightMenuClick reads mCallUser, which is assigned just before the menu is made
                // visible here.
                getRightMenu().setVisibility(View.VISIBLE);
            }

            // On a failed lookup, no header row is added and nothing here shows the right menu.
            @Override
            public void onFailure(Exception e, String des) {

            }
        });

    }

    /**
     * Fetches every record of one call by callID. requestPage only decides whether the list is
     * cleared and what pageNo becomes.
     */
    public void requestDateV6(final int requestPage) {
        zhiChiApi.getCallRecordOne(this, callID, new SobotResultCallBack<List<SobotCallRecordDetailEntity>>() {
            @Override
            public void onSuccess(List<SobotCallRecordDetailEntity> sobotCallRecordEntities) {
                refreshLayout.finishRefresh();
                pageNo = requestPage;
                if (requestPage == 1) {
                    mDate.clear();
                    if (mCallUser != null) {
                        mDate.add(0, mCallUser);
                    }
                }
                // Each returned record gets the callType passed in with the intent, but only when
                // that value is positive.
                if (sobotCallRecordEntities != null && sobotCallRecordEntities.size() > 0 && callType > 0) {
                    for (SobotCallRecordDetailEntity detail : sobotCallRecordEntities) {
                        detail.setCallType(callType);
                    }
                }
                // The request is not paged: it returns all of the call's records at once, so
                // there is never a next page to load.
                isHasMoreData = false;
                refreshLayout.setNoMoreData(true);
                if (sobotCallRecordEntities != null) {
                    mDate.addAll(sobotCallRecordEntities);
                }
                mAdapter.notifyDataSetChanged();
                loadingLayout.showContent();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // Only a failed first page switches to the empty view; a failed load-more keeps
                // the rows already shown.
                if (requestPage == 1) {
                    loadingLayout.showEmpty();
                }
                // The server's description is shown when present, otherwise the generic
                // network-error string.
                SobotToastUtil.showCustomToast(getApplicationContext(), (SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des), R.drawable.sobot_icon_warning_attention);
            }
        });
    }

    public void requestDate(final int requestPage) {
        // Requests records by callee number, one page of pageSize items.
        zhiChiApi.getAppServiceCallRecordByPhone(this, this, requestPage, pageSize, mCallee, new SobotResultCallBack<SobotCallBaseCodeRecord>() {
            @Override
            public void onSuccess(SobotCallBaseCodeRecord model) {
                List<SobotCallDetailInfo> sobotCallRecordEntities = model.items;
                refreshLayout.finishRefresh();
                pageNo = requestPage;
                if (requestPage == 1) {
                    mDate.clear();
                    if (mCallUser != null) {
                        mDate.add(0, mCallUser);
                    }
                }
                // Fewer than pageSize items ends paging.
                if (sobotCallRecordEntities.size() < pageSize) {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                } else {
                    // With pageSize 20, a page of exactly 20 items turns load-more on. If the next
                    // page then comes back with 0 items, 0 < 20 turns it off again.
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                }
                mDate.addAll(sobotCallRecordEntities);
                mAdapter.notifyDataSetChanged();
                loadingLayout.showContent();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (requestPage == 1) {
                    loadingLayout.showEmpty();
                }
                SobotToastUtil.showCustomToast(getApplicationContext(), (SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des), R.drawable.sobot_icon_warning_attention);
            }
        });
    }

    @Override
    public void onCreatePlanClick(String phone) {
        // Opens plan creation for the phone the adapter passed in; fromFlag marks that the request
        // came from this screen.
        Intent intent = new Intent(this, SobotAddCallPlanActivity.class);
        intent.putExtra("fromFlag", true);
        intent.putExtra("userPhone", phone);//手机号
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onRightMenuClick(View v) {
        super.onRightMenuClick(v);
        // 进入用户档案
        Intent intent = new Intent(this, SobotCallCustomerActivity.class);
        // userPhone carries the value stored by setEncryptCustomerNumber (the callee from the
        // intent), and EncryptUserPhone carries getTel().
        intent.putExtra("userPhone", mCallUser.getEncryptCustomerNumber());
        intent.putExtra("EncryptUserPhone", mCallUser.getTel());
        intent.putExtra("hiddenFlag", hiddenFlag);
        // workFlag is true only for a customer the lookup identified as an existing user.
        if (mCallUser != null && mCallUser.isUser()) {
            intent.putExtra("workFlag", true);
        } else {
            intent.putExtra("workFlag", false);
        }
        startActivityForResult(intent, 2222);
    }
}
