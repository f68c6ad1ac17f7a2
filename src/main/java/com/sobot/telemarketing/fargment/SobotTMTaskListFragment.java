/*
 * Shows a searchable, paged list of telemarketing tasks and opens a task's detail screen on tap.
 * Every path that reloads, whether the search key, typing, the clear or search icon,
 * pull-to-refresh, retry or the first display, resets to page 1 and calls requestDate; load-more
 * asks for the next page. requestDate reads the current search text and, on success, either
 * replaces (page 1) or appends to the shared mDate list that backs the adapter. pageNo,
 * isHasMoreData and the footer's no-more-data state are all updated from the size of each returned
 * page, so they must stay in step with the callback.
 */
package com.sobot.telemarketing.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.activity.SobotTMTaskDetailsActivity;
import com.sobot.telemarketing.adapter.SobotTMTaskAdapter;
import com.sobot.telemarketing.model.SobotTMTaskEntity;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 任务列表UI
 */
public class SobotTMTaskListFragment extends SobotTMBaseFragment implements SobotTMTaskAdapter.OnItemClickListener, View.OnClickListener {

    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SobotTMTaskAdapter mAdapter;
    /**
     * Backing list handed to the adapter once; it is only cleared and appended in place, so
     * reassigning it would detach it from mAdapter.
     */
    private List<SobotTMTaskEntity> mDate;
    private SobotLoadingLayout loadingLayout;
    private SobotServiceInfoModel serviceVo;
    private int pageNo = 1;//页码
    private int pageSize = 20;//每页条数

    /**
     * Set from the size of the last page received; load-more only issues a request while it is
     * true.
     */
    private boolean isHasMoreData = false;
    private EditText et_search_input;
    private ImageView iv_clear, iv_search;
    private LinearLayout ll_search;

    /*最后搜索时间记录*/
    private long inputTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tm_fragment_task, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * @Description 初始化视图
     */
    private void initView(View rootView) {
        initListView(rootView);

    }


    /**
     * @Description 初始化ListView各种控件
     */
    private void initListView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.sobot_srl_call);
        recyclerView = rootView.findViewById(R.id.sobot_rv_call_task);
        loadingLayout = rootView.findViewById(R.id.sobot_loading_layout);
        ll_search = rootView.findViewById(R.id.ll_search);
        et_search_input = rootView.findViewById(R.id.et_search_input);
        iv_clear = rootView.findViewById(R.id.iv_clear);
        iv_search = rootView.findViewById(R.id.iv_search);
        iv_clear.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // Focus drives the keyboard and the search box background, so clearing focus elsewhere
        // (scrolling, search icon) also hides the keyboard.
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SobotTMCusFieldsUtils.showKeyboard(getContext(),et_search_input);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    SobotTMCusFieldsUtils.hideKeyboard(getContext(), v);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }

            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false for other actions lets
                // the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 执行搜索的操作
                    pageNo = 1;
                    requestDate(pageNo);
                    return true;
                }
                return false;
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                int inputCount = s.length();
                if (inputCount > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                // Each text change posts its own page-1 request 500 ms later on a new Handler, so
                // typing three characters schedules three requests, each reading the text current
                // when it runs.
                inputTime = System.currentTimeMillis();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo = 1;
                        requestDate(pageNo);
                    }
                }, 500);
            }
        });
        //设置RecyclerView垂直线性布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //初始化数据
        mDate = new ArrayList<>();
        //实例化适配器
        mAdapter = new SobotTMTaskAdapter(getSobotActivity(), mDate, this);
        //为RecyclerView绑定适配器
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()),SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(),100));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        //上拉加载更多自动触发
        refreshLayout.setEnableAutoLoadMore(true);
        //没有更多数据时Footer是否跟随内容
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        // Returns false so the move still scrolls the list; it only drops focus from the search
        // box, which hides the keyboard.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    et_search_input.clearFocus();
                }
                return false;
            }
        });
        //设置上拉加载更多监听
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //上拉加载更多
                if (isHasMoreData) {
                    // Asks for pageNo + 1 without advancing pageNo; pageNo only moves in
                    // onSuccess, so after a failed load of page 3 the next pull requests page 3
                    // again.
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

        // Starts with the footer in its no-more-data state until a full page arrives.
        refreshLayout.setNoMoreData(true);
        //设置布局无数据时展示内容
        loadingLayout.setEmpty(R.layout.tm_v_history_no_data);
        //设置重试监听
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                requestDate(pageNo);
            }
        });

        // The first load runs only when login service info exists; otherwise the list stays
        // untouched until a refresh or search.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            pageNo = 1;
            requestDate(pageNo);
        }

    }


    /**
     * @Description 请求任务列表接口
     */
    private void requestDate(final int pageIndex) {
        // Service info is read again on every call; if it is gone, the list shows the empty view
        // and the load-more footer is stopped without a network call.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo == null) {
            isHasMoreData = false;
            loadingLayout.showEmpty();
            refreshLayout.finishLoadMore();
            return;
        }

        // The keyword is taken at send time, so delayed requests use whatever text is in the box
        // when they fire.
        String searchStr = et_search_input.getText().toString();

        zhiChiApi.getTaskList(getSobotActivity(), getContext(), searchStr, pageIndex, pageSize, new SobotResultCallBack<List<SobotTMTaskEntity>>() {
            @Override
            public void onSuccess(List<SobotTMTaskEntity> sobotCallTaskModels) {
                refreshLayout.finishRefresh();
                // pageNo follows the page that actually arrived, so it advances only on success.
                pageNo = pageIndex;
                // A first page replaces the old rows; an empty first page shows the empty view and
                // returns before the has-more logic and before finishLoadMore.
                if (pageNo == 1) {
                    mDate.clear();
                    if (sobotCallTaskModels == null || sobotCallTaskModels.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                        return;
                    }
                    //不足3条,则不需要去展示加载更多
                    if (sobotCallTaskModels.size() > 3) {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    } else {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                }
                if (sobotCallTaskModels == null) {
                    sobotCallTaskModels = new ArrayList<>();
                }
                // A short page means the end: with pageSize 20, a page of 7 rows sets
                // isHasMoreData false and shows no-more-data, while exactly 20 rows keeps
                // load-more enabled.
                if (sobotCallTaskModels.size() < pageSize) {
                    isHasMoreData = false;
                    //表示后续没有数据了
                    refreshLayout.setNoMoreData(true);//参数为true,代表显示没有更多数据
                } else {
                    isHasMoreData = true;
                    //表示后续还有数据
                    refreshLayout.setEnableLoadMore(true);
                    refreshLayout.setNoMoreData(false);
                }
                mDate.addAll(sobotCallTaskModels);
                mAdapter.notifyDataSetChanged();

                loadingLayout.showContent();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty view with its retry; a failed later page
                // keeps the rows shown and toasts the server message, or a fallback string when it
                // is empty.
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getContext(), SobotStringUtils.isEmpty(des)?getString("sobot_call_net_error_string"):des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }


    /**
     * @Description 跳转任务详情页
     */
    @Override
    public void onItemClick(SobotTMTaskEntity taskEntity) {
        // Nothing happens when the fragment is detached or the item is null.
        if (getActivity() == null || taskEntity == null) {
            return;
        }
        String taskId = taskEntity.getCampaignId();
        String taskName = taskEntity.getCampaignName();
        int status = taskEntity.getState();
        // Passes the campaign id, name and state as the extras "taskId", "taskName" and "status".
        Intent intent = new Intent(getActivity(), SobotTMTaskDetailsActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskName", taskName);
        intent.putExtra("status", status);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // Setting empty text also fires the text watcher, which posts another page-1 request
            // 500 ms later in addition to the immediate one below.
            et_search_input.setText("");
            pageNo = 1;
            requestDate(pageNo);
        } else if (v == iv_search) {
            // Clearing focus hides the keyboard through the focus listener, and focus moves to the
            // icon so the box does not take it back.
            et_search_input.clearFocus();
            pageNo = 1;
            iv_search.requestFocus();
            requestDate(pageNo);

        }
    }


}
