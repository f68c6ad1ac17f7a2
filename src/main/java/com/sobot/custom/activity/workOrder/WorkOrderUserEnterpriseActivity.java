/*
 * Lets the user search for an enterprise, pick one and return it to the calling screen. onCreate
 * sets the layout, and findViews wires the adapter, refresh, paging, search field and buttons.
 * Only then does initData load the first page, because fillData's callback writes into the adapter
 * that findViews creates. Every request goes through fillData, which sends the current search text
 * and a page number derived from the shared pageNum counter; its callback replaces or extends the
 * list and switches the multi-state view between content, empty and error.
 */
package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.EnterPriseModel;
import com.sobot.custom.model.WorkOrderUserList;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.viewHolder.customercenter.WorkOrderUserEnterpriseViewHolder;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.statusbar.StatusBarCompat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class WorkOrderUserEnterpriseActivity extends TitleActivity implements View.OnClickListener {

    @BindView(R.id.customer_center_user_search_etSearch)
    EditText customer_center_user_search_etSearch;//搜索输入框

    @BindView(R.id.customer_center_user_search_ivDeleteText)
    ImageView customer_center_user_search_ivDeleteText;//一键清除

    @BindView(R.id.customer_center_user_search_btnCancle)
    Button customer_center_user_search_btnCancle;

    @BindView(R.id.customer_center_recyclerView)
    EasyRecyclerView recyclerView;
    /**
     * Created in findViews; it must exist before any fillData response arrives.
     */
    private RecyclerArrayAdapter spadapter;
    @BindView(R.id.customer_center_multiStateView)
    MultiStateView mMultiStateView;
    /**
     * 记录当前是第几页
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_customer_center);
        setTitle(getString(R.string.app_custormer_company));
        findViews();
        initData();
    }

    @Override
    public void rightMethod() {

    }

    public void findViews() {
        customer_center_user_search_etSearch.setHint(R.string.wd_search_company_key);
        // RxTextView emits the current text as soon as it is subscribed; with focus cleared, the
        // focus check below ignores that first empty emission.
        customer_center_user_search_etSearch.clearFocus();
        //重新刷新
        View errorView = mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR);
        if (errorView != null) {
            // The error layout's retry area reloads from page one with the current search text.
            View tv = errorView.findViewById(R.id.rl_loading);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillData(true);
                }
            });
        }
        mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        // Each row is a WorkOrderUserEnterpriseViewHolder over EnterPriseModel items, whatever the
        // viewType.
        spadapter = new RecyclerArrayAdapter<EnterPriseModel>(getApplicationContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new WorkOrderUserEnterpriseViewHolder(parent);
            }
        };
        recyclerView.setAdapterWithProgress(spadapter);
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fillData(false);
            }
        });
        // The no-more and error footers both call resumeMore as soon as they appear or are tapped,
        // which hands the footer back to load-more.
        spadapter.setNoMore(R.layout.recycler_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                spadapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                spadapter.resumeMore();
            }
        });
        spadapter.setError(R.layout.recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                spadapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                spadapter.resumeMore();
            }
        });
        spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // The picked item goes back under the extra key "EnterPriseModel" with result code
                // 204. If no item exists at that position, the result is still sent, only without
                // the extra, so the caller has to check for it.
                Intent intent = new Intent();
                EnterPriseModel item = (EnterPriseModel) spadapter.getItem(i);
                if (item != null) {
                    intent.putExtra("EnterPriseModel", item);
                }
                setResult(204, intent);
                finish();
            }
        });
        // Shows the spinner ahead of the first request, which initData sends.
        recyclerView.setRefreshing(true);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.sobot_color));
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fillData(true);
            }
        });
        customer_center_user_search_btnCancle.setVisibility(View.GONE);
        customer_center_user_search_etSearch.setOnClickListener(this);
        customer_center_user_search_btnCancle.setOnClickListener(this);
        customer_center_user_search_ivDeleteText.setOnClickListener(this);

        //输入框
        RxTextView.textChanges(customer_center_user_search_etSearch).debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {

                if (customer_center_user_search_etSearch.hasFocus()) {
                    if (!TextUtils.isEmpty(charSequence.toString())) {
                        customer_center_user_search_ivDeleteText.setVisibility(View.VISIBLE);
                        // Starts a fresh page-one search; fillData reads the text straight from
                        // the field.
                        initData();
                    } else {
                        // When the field is emptied, no request is made and the prompt state
                        // covers the list.
                        customer_center_user_search_etSearch.setHint(R.string.wd_search_company_key);
                        customer_center_user_search_ivDeleteText.setVisibility(View.GONE);
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                        View emptyView = mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
                        if (emptyView != null) {
                            setEmptyView(emptyView, false);
                        }
                    }
                }
            }
        });
    }

    public void initData() {
        fillData(true);
    }

    private void fillData(final boolean isRefresh) {
        WorkOrderUserList workOrderUserList = new WorkOrderUserList();
        // Every request asks for 15 items; the code never compares the result size with pageSize.
        int pageSize = 15;
        workOrderUserList.setPageSize(pageSize);
        workOrderUserList.setQueryContent(customer_center_user_search_etSearch.getText().toString());
        int pageNo = 1;
        // After a refresh pageNum is 1, so a load-more requests page 2. If that page returns
        // items, pageNum becomes 2 and the next load-more asks for page 3.
        if (!isRefresh) {
            pageNo = pageNum + 1;
        }
        workOrderUserList.setPageNo(pageNo);
        workOrderUserList.setSearchType(3);
        HttpManager.getInstance().getAppEnterpriseList(this, workOrderUserList, new JsonCallback<SobotWResponse<List<EnterPriseModel>>>() {
            @Override
            public void onSuccess(Response<SobotWResponse<List<EnterPriseModel>>> response) {
                List<EnterPriseModel> listData = response.body().items;
                // A refresh drops the old rows only when its response arrives, so the previous
                // list stays visible while it loads.
                if (isRefresh) {
                    pageNum = 1;
                    spadapter.clear();
                } else {
                    if (listData.size() > 0) {
                        pageNum++;
                    }
                }
                // Only a refresh with no results shows the no-results state; an empty load-more
                // falls through and adds nothing.
                if (isRefresh && listData.size() <= 0) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    View emptyView = mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
                    if (emptyView != null) {
                        setEmptyView(emptyView, true);
                    }
                    return;
                }
                spadapter.addAll(listData);
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onError(Response<SobotWResponse<List<EnterPriseModel>>> response) {
                super.onError(response);
                // A failed refresh replaces the screen with the error view, whose retry calls
                // fillData(true). A failed load-more only pauses paging, so the rows already shown
                // stay.
                if (isRefresh) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                } else {
                    spadapter.pauseMore();
                }
            }
        });
    }

    /**
     * emptyData true shows the no-results text after a search, and false shows the search prompt.
     * Both set the same image and force the empty state.
     */
    public void setEmptyView(View view, boolean emptyData) {
        ImageView img_no_user = view.findViewById(R.id.img_nochat);
        TextView tv_empty_content = view.findViewById(R.id.tv_empty_content);
        if (emptyData) {
            tv_empty_content.setText(R.string.wd_search_company_empty);
        } else {
            tv_empty_content.setText(R.string.wd_search_company_info);
        }
        img_no_user.setBackgroundResource(R.drawable.create_work_order_user_enterprise);
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_center_user_search_etSearch://搜索
                boolean is_black_title = false;
                // Tapping a field that already holds text changes nothing, so an ongoing search
                // keeps its results.
                if (!TextUtils.isEmpty(customer_center_user_search_etSearch.getText())) {
                    is_black_title = true;
                }
                if (is_black_title) {
                    return;
                }
                // Enters search mode: relative is hidden, the cancel button shown and the status
                // bar turned white, and the prompt covers the list until text is typed.
                relative.setVisibility(View.GONE);
                customer_center_user_search_btnCancle.setVisibility(View.VISIBLE);
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                View emptyView = mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY);
                if (emptyView != null) {
                    setEmptyView(emptyView, false);
                }
                break;

            case R.id.customer_center_user_search_btnCancle://取消
                // Leaves search mode by undoing those steps, clearing the text, hiding the
                // keyboard and reloading the unfiltered list from page one.
                relative.setVisibility(View.VISIBLE);
                customer_center_user_search_etSearch.setText("");
                customer_center_user_search_btnCancle.setVisibility(View.GONE);
                StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.c_primary_dark));
                SoftInputManage.hideInputMode(this);
                fillData(true);
                break;

            case R.id.customer_center_user_search_ivDeleteText://一键清空输入框
                // Clearing the text lets the debounced watcher show the prompt state, if the field
                // has focus.
                customer_center_user_search_etSearch.setText("");
                break;
            default:
                break;
        }
    }
}
