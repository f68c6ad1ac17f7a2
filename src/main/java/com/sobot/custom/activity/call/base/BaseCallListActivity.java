/*
 * Paged list screen for call-centre data. Subclasses supply the URL, the JSON type, the row view
 * holder and any extra parameters, and this class handles loading, paging and the empty, error and
 * no-more states. onCreate sets the layout, wires the views in findViews (which calls initView
 * last) and then starts a refresh. fillData adds the page size and page number to getRequestParam,
 * and its callback either replaces or appends rows. pageNum and mIsLoadMore are shared by refresh,
 * load-more and the callbacks, so every load must go through fillData.
 */
package com.sobot.custom.activity.call.base;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.model.call.SobotCallResponse;
import com.sobot.custom.widget.MultiStateView;
import com.sobot.custom.widget.slidingMenu.SlidingMenuAdapter;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 呼叫中心基本列表页面
 */
public abstract class BaseCallListActivity<T> extends TitleActivity {
    @BindView(R.id.multiStateView)
    public MultiStateView mMultiStateView;//界面显示管理

    @BindView(R.id.recyclerView)
    public EasyRecyclerView recyclerView;
    protected SlidingMenuAdapter spadapter;

    /**
     * Last page requested. Load-more increments it before sending, and the error path decrements
     * it again so the failed page can be retried.
     */
    protected int pageNum = 1;
    protected int pageSize = 20;
    /**
     * Becomes true once the last page has arrived. While it is true, load-more only stops the
     * footer. A refresh resets it.
     */
    protected boolean mIsLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_list);
        findViews();
        // Runs after findViews, so the adapter and listeners exist before the first response
        // arrives.
        fillData(true);
    }

    /**
     * 其他，保留
     */
    @Override
    public void rightMethod() {

    }

    /**
     * 验证数据
     */
    protected boolean validateParam() {
        // Returning false makes fillData send nothing.
        return true;
    }

    /**
     * 请求类型 post get
     */
    protected String method() {
        return "post";
    }

    /**
     * 设置请求参数
     */
    protected Map<String, String> getRequestParam() {
        // fillData replaces a null return with an empty map and then adds the paging keys to it,
        // so the map returned here must be mutable.
        return new HashMap<>();
    }

    /**
     * 页面事件处理
     */
    protected void findViews() {
        // 1: 错误状态
        View errorView = mMultiStateView.getView(1);
        // Tapping the retry area of the error layout reloads from page 1.
        if (errorView != null) {
            View tv = errorView.findViewById(R.id.rl_loading);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fillData(true);
                }
            });
        }
        recyclerView.showEmpty();//显示空布局
        View emptyView = recyclerView.getEmptyView();
        if (emptyView != null) {
            setEmptyView(emptyView);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Every row comes from the subclass's getViewHolder and the view type is ignored, so each
        // list shows one kind of row.
        spadapter = new SlidingMenuAdapter(this) {

            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return getViewHolder(parent);
            }

        };
        recyclerView.setAdapterWithProgress(spadapter);
        ///加载更多
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fillData(false);
            }
        });
        ///没有更多的布局
        spadapter.setNoMore(R.layout.recycler_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // Re-arms the load-more footer. While mIsLoadMore is true, fillData answers any
                // new load with stopMore again.
                spadapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                spadapter.resumeMore();
            }
        });
        //网络请求失败，展示该布局
        spadapter.setError(R.layout.recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
            }

            @Override
            public void onErrorClick() {
                // Resuming retries the same page, because onError has already rolled pageNum back.
                spadapter.resumeMore();
            }
        });
        recyclerView.setRefreshing(true);
        recyclerView.setRefreshingColor(getResources().getColor(R.color.sobot_color));
        recyclerView.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mIsLoadMore = false;
                fillData(true);
            }
        });
        // Subclass hook, called last so it can use the finished adapter and recycler view.
        initView();
    }

    /**
     * 请求数据
     */
    protected void fillData(final boolean isRefresh) {
        //请求参数是否正确
        if (!validateParam()) {
            // Invalid parameters end the call silently, leaving the list and footer unchanged.
            return;
        }

        if (isRefresh) {
            mIsLoadMore = false;
        }
        // After the last page, a load-more only stops the footer and does not ask the server
        // again.
        if (mIsLoadMore) {//加载完成
            spadapter.stopMore();
            return;
        }
        Map<String, String> param = getRequestParam();
        if (param == null) {
            param = new HashMap<>();
        }
        param.put("pageSize", pageSize + "");//每页显示的记录数
        // A refresh always asks for page 1 and leaves pageNum alone until it succeeds. A load-more
        // increments pageNum first, e.g. from 1 to 2, and the callback then compares that value
        // with pageCount.
        param.put("pageNo", (isRefresh ? 1 : ++pageNum) + "");//当前页码
        HttpManager.getInstance().invokeCallListByUrl(this,
                method(),
                requestUrl(),
                param, new JsonCallback<SobotCallResponse<List<T>>>(getJsonConvertType()) {

                    @Override
                    public void onSuccess(Response<SobotCallResponse<List<T>>> response) {
                        mIsLoadMore = false;
                        // Only retCode "000000" counts as success. Any other code, a null body or
                        // null items leaves the list as it is.
                        if (response != null && response.body() != null && "000000".equals(response.body().retCode)) {
                            SobotCallResponse callResponse = response.body();
                            List<T> data = response.body().items;
                            if (data != null) {
                                // Old rows are cleared only after a refreshed page arrives, so a
                                // failed refresh keeps them on screen.
                                if (isRefresh) {
                                    pageNum = 1;
                                    spadapter.clear();
                                }
                                if (isRefresh && data.size() <= 0) {
                                    recyclerView.showEmpty();
                                } else if (!isRefresh && pageNum >= callResponse.pageCount) {
                                    mIsLoadMore = true;
                                    spadapter.stopMore();
                                    spadapter.addAll(data);
                                    mMultiStateView.setViewState(0);

                                } else {
                                    spadapter.addAll(data);
                                    mMultiStateView.setViewState(0);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<SobotCallResponse<List<T>>> response) {
                        // A failed refresh switches to the full-screen error state. A failed
                        // load-more undoes the page increment and pauses the footer, so retrying
                        // asks for the same page.
                        if (isRefresh) {
                            mMultiStateView.setViewState(1);
                        } else {
                            pageNum--;
                            spadapter.pauseMore();
                        }
                    }
                });

    }

    /**
     * 处理 空布局
     */
    protected void setEmptyView(View view) {
        // The empty layout must contain img_nochat and tv_empty_content, since both are filled
        // here without checks.
        ImageView img_no_user = view.findViewById(R.id.img_nochat);
        TextView tv_content = view.findViewById(R.id.tv_empty_content);
        tv_content.setText("暂无数据");
        img_no_user.setBackgroundResource(R.drawable.work_order_search_user_no_data);
    }

    /**
     * 单条数据展示
     */
    protected abstract BaseViewHolder getViewHolder(ViewGroup parent);

    /**
     * 请求 地址
     */
    protected abstract String requestUrl();

    /**
     * 返回对象
     */
    protected abstract Type getJsonConvertType();

    /**
     * 初始化 页面
     */
    protected abstract void initView();

    /**
     * 初始化 数据
     */
    protected abstract void initData();
}
