/*
 * Shows a paged, searchable list of work-order users in an EasyRecyclerView inside a
 * MultiStateView that switches between content, error and empty layouts. Every load goes through
 * fillData, which sends the search text, if any, and a page number to HttpManager and merges the
 * answer into the adapter. Pull-to-refresh, the error retry, load-more, the cancel button, the
 * debounced text watcher and a LiveDataBus event all lead to it. Focus on the search box and the
 * cancel button switch a search mode on and off, published on the "costomer_center_top" bus key.
 */
package com.sobot.custom.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.sobot.custom.R;
import com.sobot.custom.activity.workOrder.WorkOrderUserInfoActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.livedatabus.LiveDataBus;
import com.sobot.custom.model.WorkOrderUser;
import com.sobot.custom.model.WorkOrderUserList;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.viewHolder.customercenter.CustomerCenterViewHolder;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.statusbar.StatusBarCompat;
import com.sobot.workorder.utils.SobotSoftInputManage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class CustomerCenterFragment extends BaseFragment implements View.OnClickListener, CustomerCenterViewHolder.UserInfoListener{

    @BindView(R.id.customer_center_recyclerView)
    EasyRecyclerView recyclerView;

    @BindView(R.id.customer_center_multiStateView)
    MultiStateView mMultiStateView;

    @BindView(R.id.customer_center_user_search_etSearch)
    EditText customer_center_user_search_etSearch;

    @BindView(R.id.customer_center_user_search_ivDeleteText)
    ImageView customer_center_user_search_ivDeleteText;

    @BindView(R.id.customer_center_user_search_btnCancle)
    Button customer_center_user_search_btnCancle;

    /**
     * Created in findViews and then cleared, filled, stopped and paused by fillData; it stays null
     * until findViews gets past its context check.
     */
    private RecyclerArrayAdapter spadapter;

    /**
     * Last page number already shown; it starts at 1, so the first load-more asks for page 2.
     */
    private int pageNum = 1;
    private int pageSize = 20;

    /**
     * The bus observer uses the fragment as its lifecycle owner, so LiveData drops it when the
     * fragment is destroyed; a true value reloads page 1 after 500 ms.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //客户创建或修改成功后，延迟刷新页面
        LiveDataBus.get().with("createOrUpdateWorkOrderUser", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean){
                    // Handler() takes the looper of the calling thread, here the main thread where
                    // LiveData delivers, so initData also runs on the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    },500);
                }
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_customer_center, null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Coming back to this tab leaves search mode: the top flag goes false, cancel is hidden,
        // the status bar is recoloured and page 1 is reloaded.
        if (!hidden) {
            LiveDataBus.get().with("costomer_center_top").setValue(false);
            if (customer_center_user_search_btnCancle != null) {
                customer_center_user_search_btnCancle.setVisibility(View.GONE);
            }
            fillData(true);
            if (getActivity() != null) {
                StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.c_primary_dark));
                SoftInputManage.hideInputMode(getActivity());
            }
        } else {
            //底部tab切换时清除焦点
            customer_center_user_search_etSearch.clearFocus();
        }
    }

    @Override
    public void findViews() {
        //点击加载中重新加载
        final View errorView = mMultiStateView.getView(1);
        // The MultiStateView's layout at index 1 serves as the error page; tapping its rl_loading
        // view retries a full refresh.
        if (errorView != null) {
            View tv = errorView.findViewById(R.id.rl_loading);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillData(true);
                }
            });
        }
        // The layout at index 2 is the empty page, first set up with the no-users text.
        View emptyView = mMultiStateView.getView(2);
        if (emptyView != null) {
            setEmptyView(emptyView,true);
        }
        // Without a context the method stops here, so the adapter, refresh and search listeners
        // are never set up.
        if(getContext()==null){
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each new row holder gets this fragment as its UserInfoListener, which routes row taps to
        // userInfoLook.
        recyclerView.setAdapterWithProgress(spadapter = new RecyclerArrayAdapter(getContext()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                CustomerCenterViewHolder viewHolder = new CustomerCenterViewHolder(parent);
                viewHolder.setUserInfoLook(CustomerCenterFragment.this);
                return viewHolder;
            }
        });
        // Reaching the list footer asks for the next page through fillData(false).
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fillData(false);
            }
        });
        // The no-more and error footers both call resumeMore when shown or tapped, putting the
        // footer back into load-more mode.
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

        // The list starts with the refresh spinner showing; a pull then always reloads from page
        // 1.
        recyclerView.setRefreshing(true);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.sobot_color));
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                fillData(true);
            }
        });

        //点击搜索框，搜索按钮显示，搜索框和列表顶到上方
        customer_center_user_search_btnCancle.setVisibility(View.GONE);
        customer_center_user_search_etSearch.setOnClickListener(this);
        customer_center_user_search_btnCancle.setOnClickListener(this);
        customer_center_user_search_ivDeleteText.setOnClickListener(this);
        customer_center_user_search_etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode: cancel shows, the top flag goes true, the
                // status bar turns white, and the empty layout shows the search hint until results
                // arrive.
                if (hasFocus) {
                    customer_center_user_search_btnCancle.setVisibility(View.VISIBLE);
                    LiveDataBus.get().with("costomer_center_top").setValue(true);
                    StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.white));
                    //未查询到数据
                    mMultiStateView.setViewState(2);
                    View emptyView = mMultiStateView.getView(2);
                    if (emptyView != null) {
                        setEmptyView(emptyView,false);
                    }
                }
            }
        });
        //输入框输入最新数据
        RxTextView.textChanges(customer_center_user_search_etSearch)
                .skip(1)
                //防抖300毫秒
                .debounce(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                //这里就是处理输入事件了
                .subscribe(new Consumer<CharSequence>() {
                    // textChanges emits the current text on subscribe, and skip(1) drops it so
                    // setup starts no query. debounce waits for 300 ms without typing and emits on
                    // another scheduler, so observeOn moves the work back to the main thread
                    // before views are touched.
                    @Override
                    public void accept(CharSequence charSequence) {
                        // Events can still arrive after the fragment is detached, when its views
                        // and adapter must not be touched.
                        if(!isAdded()){
                            return;
                        }
                        // Non-empty text reloads page 1 with that text as the query; typing "ab"
                        // quickly sends one request, for "ab". Empty text only hides the delete
                        // icon and shows the content layout, without reloading.
                        if (!TextUtils.isEmpty(charSequence.toString())) {
                            customer_center_user_search_ivDeleteText.setVisibility(View.VISIBLE);
                            initData();
                        } else {
                            customer_center_user_search_etSearch.setHint(  R.string.work_order_user_search_etSearch_hint);
                            customer_center_user_search_ivDeleteText.setVisibility(View.GONE);
                            mMultiStateView.setViewState(0);
                        }
                    }
                });
    }

    @Override
    public void initData() {
        fillData(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Focus is kept while a query is typed, so search mode survives a pause; an empty box
        // drops it.
        if (TextUtils.isEmpty(customer_center_user_search_etSearch.getText())){
            customer_center_user_search_etSearch.clearFocus();
        }
    }

    /**
     * isRefresh true asks for page 1 and replaces the rows; false asks for pageNum + 1 and
     * appends. With pageNum 3, a load-more requests page 4, and pageNum becomes 4 only if that
     * page has rows. An empty page leaves it at 3, so the same page is asked for again next time.
     */
    private void fillData(final boolean isRefresh) {
        WorkOrderUserList param = new WorkOrderUserList();
        param.setPageSize(pageSize);
        // The query is sent only when the box has text, so an empty box lists all users.
        if (customer_center_user_search_etSearch!=null&&!TextUtils.isEmpty(customer_center_user_search_etSearch.getText())){
            String queryContent = customer_center_user_search_etSearch.getText().toString();
            param.setQueryContent(queryContent);
        }
        param.setPageNo(isRefresh ? 1 : pageNum + 1);
        HttpManager.getInstance().getAppUserList(CustomerCenterFragment.this, param, new ResultCallBack<List<WorkOrderUser>>() {
            @Override
            public void onSuccess(List<WorkOrderUser> workOrderUsers) {
                //页面已移除时不处理
                if(!isAdded()){
                    return;
                }
                // The adapter is cleared only once the refreshed page has arrived, so the old rows
                // stay visible while the request runs.
                if (isRefresh) {
                    pageNum = 1;
                    spadapter.clear();
                } else {
                    if (workOrderUsers != null && workOrderUsers.size() > 0) {
                        pageNum++;
                    }
                }
                // stopMore runs on every successful answer, empty or not, before any rows are
                // added.
                spadapter.stopMore();
                if (workOrderUsers != null && workOrderUsers.size() > 0) {
                    //加载完成，处理数据
                    mMultiStateView.setViewState(0);
                    spadapter.addAll(workOrderUsers);
                    mMultiStateView.setViewState(0);
                } else {
                    // An empty load-more page changes nothing more; only an empty refresh shows
                    // the empty layout with the no-users text.
                    if (isRefresh) {
                        //没有数据--空界面
                        mMultiStateView.setViewState(2);
                        View emptyView = mMultiStateView.getView(2);
                        if (emptyView  != null) {
                            setEmptyView(emptyView,true);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                // Code "999998" sends the session-timeout broadcast while a context is still
                // available, without the isAdded check.
                if ("999998".equals(des)) {
                    Intent intent = new Intent();
                    intent.setAction("sobot_broadcast_session_timeout");
                    if (getContext() != null) {
                        getContext().sendBroadcast(intent);
                    }
                } else {
                    // Other failures are ignored after detach. Otherwise pauseMore shows the error
                    // footer, and only a failed refresh swaps the whole page for the error layout.
                    if(!isAdded()){
                        return;
                    }
                    spadapter.pauseMore();
                    if (isRefresh) {
                        mMultiStateView.setViewState(1);
                    }
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }

    /**
     * 空页面
     *
     * @param emptyView
     * @param flag true为客户列表为空，false为搜索提示
     */
    public void setEmptyView(View emptyView,boolean flag) {
        // emptyView must contain img_nochat and tv_empty_content; either lookup returning null
        // makes the calls below throw.
        ImageView img_no_user = (ImageView) emptyView.findViewById(R.id.img_nochat);
        TextView tv_empty_content = (TextView) emptyView.findViewById(R.id.tv_empty_content);
        if (flag){
            tv_empty_content.setText(R.string.wd_coustomer_info_empty);
        }else {
            tv_empty_content.setText(R.string.wd_search_customer_info);
        }
        img_no_user.setBackgroundResource(R.drawable.work_order_search_user_no_data);
        // This also switches the MultiStateView to the empty layout, whatever state callers set
        // before.
        mMultiStateView.setViewState(2);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel leaves search mode completely: keyboard hidden, focus and text cleared, top
            // flag false, status bar restored, then page 1 is reloaded without a query. Clearing
            // the text also reaches the watcher's empty branch after the debounce.
            case R.id.customer_center_user_search_btnCancle:
                SobotSoftInputManage.hideInputMode(getActivity());
                customer_center_user_search_etSearch.clearFocus();//失焦
                customer_center_user_search_etSearch.setText("");
                customer_center_user_search_btnCancle.setVisibility(View.GONE);
                LiveDataBus.get().with("costomer_center_top").setValue(false);
                if (getActivity() != null) {
                    StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.c_primary_dark));
                    SoftInputManage.hideInputMode(getActivity());
                }
                fillData(true);
                break;
            case R.id.customer_center_user_search_ivDeleteText:
                // Only clears the text; after the debounce, the watcher hides this icon and shows
                // the content layout.
                customer_center_user_search_etSearch.setText("");
                break;
            default:
                break;
        }
    }

    protected boolean getLoadMoreEanble() {
        return false;
    }


    @Override
    public void userInfoLook(WorkOrderUser data) {
        LogUtils.i("adapter-----userId------" + data.getId());
        // A detached fragment opens nothing. Otherwise the tapped user travels to
        // WorkOrderUserInfoActivity as the "work_order_user" extra, which putExtra accepts only
        // because WorkOrderUser is Serializable or Parcelable.
        if (getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getContext(), WorkOrderUserInfoActivity.class);
        intent.putExtra("work_order_user", data);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

}
