/*
 * Shows a paged, searchable list of call tasks fetched with zhiChiApi.getTaskListV6, with
 * pull-to-refresh and load-more. initListView wires the views once, and then every trigger
 * (keyboard search action, typing, the clear and search icons, pull-to-refresh, retry and
 * load-more) goes through requestDate with a page index. The fragment's fields pageNo,
 * isHasMoreData and mDate are shared by these paths. The callback of requestDate replaces mDate on
 * page 1 and appends to it for later pages. Tapping a row opens CallTaskDetailsActivity for that
 * task.
 */
package com.sobot.callsdk.v6.fragment;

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
import com.sobot.callsdk.R;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.model.SobotCallTaskEntity;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.activity.CallTaskDetailsActivity;
import com.sobot.callsdk.v6.adapter.CallTaskV6Adapter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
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
 * 任务列表
 */
public class CallTaskListV6Fragment extends SobotBaseFragment implements CallTaskV6Adapter.OnItemClickListener, View.OnClickListener {

    private CallTaskV6Adapter mAdapter;
    /**
     * The adapter holds this same list instance, so it is only ever cleared and appended in place
     * and never reassigned after initListView.
     */
    private List<SobotCallTaskEntity> mDate;
    private RecyclerView recyclerView;
    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loadingLayout;
    /**
     * Holds the last page index that loaded successfully. Load-more asks for pageNo + 1, and
     * pageNo only moves forward in onSuccess, so a failed load-more asks for the same page again
     * next time.
     */
    private int pageNo = 1;//分页
    private int pageSize = 20;//分页大小
    /**
     * Becomes true only when a page came back with a full pageSize items. The load-more listener
     * reads it to decide whether to request another page.
     */
    private boolean isHasMoreData = false;//是否有更多
    private SobotServiceInfoModel serviceVo; //客服信息
    private LinearLayout ll_search;//搜索条
    private EditText et_search_input;//输入框
    private ImageView iv_clear;
    private long inputTime = 0l;
    private ImageView iv_search;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sobot_fragment_v6_call_task, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        initListView(view);

    }

    /**
     * 初始化列表
     * @param view
     */
    private void initListView(View view) {
        refreshLayout = (SobotRefreshLayout) view.findViewById(R.id.sobot_srl_call);
        recyclerView = (RecyclerView) view.findViewById(R.id.sobot_rv_call_task);
        loadingLayout = (SobotLoadingLayout) view.findViewById(R.id.sobot_loading_layout);
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        et_search_input = (EditText) view.findViewById(R.id.et_search_input);
        iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_clear.setOnClickListener(this);
        iv_search.setOnClickListener(this);
        // Focus drives the keyboard and the search-bar background. Any code that clears focus (a
        // finger moving on the list, or the search icon) therefore also hides the keyboard.
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    CustomFieldsUtils.showKeyboard(getContext(),et_search_input);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                }else{
                    CustomFieldsUtils.hideKeyboard(getContext(),v);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // A new search starts again from page 1, so that the results replace the list
                // instead of being appended to it.
                if(i == EditorInfo.IME_ACTION_SEARCH) {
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
                if(inputCount>0){
                    iv_clear.setVisibility(View.VISIBLE);
                }else{
                    iv_clear.setVisibility(View.GONE);
                }
                inputTime =System.currentTimeMillis();
                // Every text change posts its own request 500 ms later on a Handler bound to the
                // UI thread. Each request reads the input text when it runs, so typing "ab"
                // quickly sends two page-1 requests that both search for "ab".
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pageNo=1;
                        requestDate(pageNo);
                    }
                }, 500);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mDate = new ArrayList<SobotCallTaskEntity>();
        mAdapter = new CallTaskV6Adapter(getSobotActivity(), mDate, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        // The footer is as wide as the screen and 100 dp tall, converted to pixels for this
        // device.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(),100f));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Starts off; onSuccess turns it on only when the first page has more than 3 tasks.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {  // 当手指移动的时候
                    et_search_input.clearFocus();
                }
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // search box loses focus.
                return false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page only when the previous page was full. Otherwise the
                // footer is put into the no-more-data state, which also ends the load-more
                // animation.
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

        // Load-more starts in the no-more-data state until a full first page arrives.
        refreshLayout.setNoMoreData(true);
        loadingLayout.setEmpty(R.layout.sobot_history_no_data);
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageNo = 1;
                requestDate(pageNo);
            }
        });
        // The first load runs only when the login tools already hold service info. Otherwise the
        // list waits for a refresh, a search or a retry.
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        if (serviceVo != null) {
            pageNo = 1;
            requestDate(pageNo);
        }
    }


    /**
     * Fetches page pageIndex using the current search text and pageSize. Page 1 replaces the list
     * and later pages are appended.
     */
    private void requestDate(final int pageIndex) {
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
        // Service info is read again on every call. Without it, the list shows the empty view,
        // stops the load-more animation and sends no request.
        if (serviceVo == null) {
            isHasMoreData = false;
            loadingLayout.showEmpty();
            refreshLayout.finishLoadMore();
            return;
        }
        String searchText = et_search_input.getText().toString();
        zhiChiApi.getTaskListV6(getSobotActivity(), getContext(), searchText, pageIndex, pageSize, new SobotResultCallBack<List<SobotCallTaskEntity>>() {
            @Override
            public void onSuccess(List<SobotCallTaskEntity> sobotCallTaskModels) {
                refreshLayout.finishRefresh();
                // The page counter moves only here, after a successful response.
                pageNo = pageIndex;
                if (pageIndex == 1) {
                    mDate.clear();
                    // An empty or null first page shows the empty view and returns before the list
                    // is redrawn. A null later page is treated as an empty page below.
                    if (sobotCallTaskModels == null || sobotCallTaskModels.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                        return;
                    } else {
                        // With more than 3 tasks, the footer follows the end of the content.
                        // Shorter lists keep it detached.
                        if (sobotCallTaskModels.size() > 3) {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                        } else {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                        }
                    }
                }

                if (sobotCallTaskModels == null) {
                    sobotCallTaskModels = new ArrayList<SobotCallTaskEntity>();
                }
                // A short page is treated as the last one. For example, with pageSize 20, 13 items
                // means no more data. Exactly 20 items assumes there are more, and if the next
                // page then comes back empty, it appends nothing and sets no-more-data.
                if (sobotCallTaskModels.size() < pageSize) {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                } else {
                    isHasMoreData = true;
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
                // Both the refresh and load-more animations are stopped, whichever one was
                // running. A failed first page shows the empty view, where the retry listener can
                // reload. A failed later page shows a toast with the server message, or a default
                // network-error string when that message is empty.
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getContext(), SobotStringUtils.isEmpty(des)? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    @Override
    public void onItemClick(SobotCallTaskEntity info) {
        // Does nothing when the fragment has no host activity to start from.
        if (getActivity() == null) {
            return;
        }
        if(info==null){
            return;
        }
        String taskId =info.getCampaignId();
        String taskName =info.getCampaignName();
        int status =info.getState();
        // The detail screen receives the campaign id, campaign name and state under the keys
        // "taskId", "taskName" and "status".
        Intent intent = new Intent(getActivity(), CallTaskDetailsActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskName", taskName);
        intent.putExtra("status", status);
        getActivity().startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Setting the text to "" also fires afterTextChanged, which posts its own delayed request.
        // So a second page-1 request follows this one 500 ms later.
        if(view==iv_clear){
            et_search_input.setText("");
            pageNo = 1;
            requestDate(1);
        }else if(view==iv_search){
            et_search_input.clearFocus();
            pageNo=1;
            iv_search.requestFocus();
            requestDate(pageNo);
        }
    }
}
