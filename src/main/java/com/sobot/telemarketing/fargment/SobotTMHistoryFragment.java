/*
 * Shows the agent's call history as a paged list, with search by number or by customer and filters
 * picked in another screen. getCallRecordList is the one loader: it reads the shared filter state
 * (time range, call type, answer status, selected customer, search text) and either replaces the
 * list for page 1 or appends later pages. search() is the common entry point from typing, the
 * search key, the search icon and the filter result. It runs a customer lookup in customer mode
 * with text, and a page-1 reload otherwise. Typing is debounced through inputTime together with a
 * delayed Runnable, and isautoText keeps programmatic text changes from starting a new search.
 */
package com.sobot.telemarketing.fargment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.activity.SobotTMCustomPickActivity;
import com.sobot.telemarketing.activity.SobotTMDetailsActivity;
import com.sobot.telemarketing.adapter.SobotTMCustomAdapter;
import com.sobot.telemarketing.adapter.SobotTMHistoryAdapter;
import com.sobot.telemarketing.dialog.SobotTMMoreMenuPop;
import com.sobot.telemarketing.model.SobotTMCustomerModel;
import com.sobot.telemarketing.model.SobotTMRecordEntity;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles clicks on its own views, taps on history rows and taps on customer suggestions; the two
 * onItemClick overloads are told apart only by parameter type.
 */
public class SobotTMHistoryFragment extends SobotTMBaseFragment implements View.OnClickListener, SobotTMHistoryAdapter.OnItemClickListener, SobotTMCustomAdapter.OnItemClick {

    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private SobotTMHistoryAdapter mAdapter;
    private List<SobotTMRecordEntity> mDate;
    /**
     * Set to 1 before each fresh load and to the requested index only when a request succeeds, so
     * a failed load-more keeps the old page and the next attempt retries the same index.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * True only when the last successful page was full (pageSize rows); the load-more listener
     * reads it to decide whether to request another page.
     */
    private boolean isHasMoreData = false;
    private boolean hidePhone = false;
    /**
     * Zero or negative means unbounded: getCallRecordList then uses one year back (in zone) as the
     * start and the current time as the end.
     */
    long startTime = 0;
    long endTime = 0;
    /**
     * Empty means no filter; both are replaced from the filter screen's result and may become null
     * if that result lacks the extra.
     */
    String callType = "";
    String answerStatus = "";
    private TextView tv_search_type;
    private ImageView iv_clear, iv_search;
    private EditText et_search_input;
    private ImageView iv_search_condition;
    private LinearLayout ll_search;
    private int searchType = 0;// 搜索类型 0:呼叫号码 1：用户昵称
    private PopupWindow popupWindow;
    private List<SobotActionItem> searchItems;
    /**
     * Time of the last real text edit; search() ignores calls within 500 ms of it.
     */
    private long inputTime = 0;
    private LinearLayout ll_search_custom;
    private List<SobotTMCustomerModel> customList;
    private SobotTMCustomAdapter customAdapter;
    private RecyclerView rv_search_custom;
    /**
     * Customer chosen from the suggestion list; its id filters the history request until the field
     * is cleared or number mode is chosen.
     */
    private SobotTMCustomerModel selectCustom;
    /**
     * Time zone read once at creation and used only to compute the default one-year start time.
     */
    private String zone = "";
    private LinearLayout ll_custom_list;
    private TextView no_date;//无云联络人提示


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        zone = CommonUtils.getTimeZone();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_fragment_history, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        ll_search = (LinearLayout) view.findViewById(R.id.ll_search);
        iv_clear = (ImageView) view.findViewById(R.id.iv_clear);
        tv_search_type = (TextView) view.findViewById(R.id.tv_search_type);
        et_search_input = (EditText) view.findViewById(R.id.et_search_input);
        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search_condition = (ImageView) view.findViewById(R.id.iv_search_condition);
        ll_search_custom = (LinearLayout) view.findViewById(R.id.ll_search_custom);
        ll_custom_list= (LinearLayout) view.findViewById(R.id.ll_custom_list);
        rv_search_custom = (RecyclerView) view.findViewById(R.id.rv_search_custom);
        rv_search_custom.setLayoutManager(new LinearLayoutManager(getContext()));
        customList = new ArrayList<>();
        customAdapter = new SobotTMCustomAdapter(getSobotActivity(), customList, this);
        rv_search_custom.setAdapter(customAdapter);
        no_date = (TextView) view.findViewById(R.id.no_date);
        ll_search_custom.setVisibility(View.GONE);
        iv_search.setOnClickListener(this);
        iv_search_condition.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        recyclerView = (RecyclerView) view.findViewById(R.id.sobot_rv_history_list);
        refreshLayout = (SobotRefreshLayout) view.findViewById(R.id.sobot_srl_call_record);
        loadingLayout = (SobotLoadingLayout) view.findViewById(R.id.sobot_loading_layout);
        // The empty view is shown when the first page comes back empty, or when a request fails
        // with nothing loaded.
        loadingLayout.setEmpty(R.layout.tm_v_history_no_data);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 100));
        // Load-more stays off until a full page arrives or search() runs, so a short first page
        // cannot trigger a page-2 request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);

        // Clearing focus on a drag hides the keyboard through the focus listener; returning false
        // lets the RecyclerView still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        et_search_input.clearFocus();
                        break;
                }
                return false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo holds the last loaded page, so after page 2 succeeds this asks for page
                // 3.
                if (isHasMoreData) {
                    getCallRecordList(pageNo + 1);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1, which clears the old rows when the
                // response arrives.
                pageNo = 1;
                getCallRecordList(pageNo);
            }
        });
        mDate = new ArrayList<>();
        mAdapter = new SobotTMHistoryAdapter(getContext(), mDate, this);
        recyclerView.setAdapter(mAdapter);
        // Must run after mDate, mAdapter and the refresh layout are set up, because the callbacks
        // use all of them.
        initDate();

        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focus state drives both the keyboard and the search box background, so
                // clearing focus elsewhere is enough to close the keyboard.
                if (hasFocus) {
                    SobotTMCusFieldsUtils.showKeyboard(getContext(), et_search_input);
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
                // Handles only the keyboard's search key; other editor actions are left to the
                // default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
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
                // Skips the single change caused by setText in the customer-row handler, so
                // choosing a customer does not start another nickname search; the flag is reset
                // right here.
                if (isautoText) {
                    isautoText = false;
                    return;
                }
                int length = s.length();
                if (length > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    if (searchType == 0) {
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    } else {
                        et_search_input.setHint(getString("sobot_nickname_hide_string"));
                    }
                }
                // Debounce: each edit stamps inputTime and posts search() 500 ms later. If a
                // second key comes 200 ms after the first, the first Runnable finds only 300 ms
                // elapsed and returns, so only the Runnable posted after the last edit goes on.
                inputTime = System.currentTimeMillis();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        search();
                    }
                }, 500);
            }
        });

        // The order matters: index 0 is number search and index 1 is customer search, and the
        // popup's pos is stored directly as searchType.
        SobotActionItem item = new SobotActionItem<>(getString("sobot_call_search_number"), false);
        SobotActionItem item2 = new SobotActionItem<>(getString("call_custom"), false);
        searchItems = new ArrayList<>();
        searchItems.add(item);
        searchItems.add(item2);

        tv_search_type.setOnClickListener(this);

    }

    /**
     * 初始化 接口调用 通话记录
     */
    private void initDate() {
        // Loads only when login service info is present; otherwise the list stays empty until a
        // refresh or search.
        SobotServiceInfoModel matchVo = SobotLoginTools.getInstance().getServiceInfo();
        if (matchVo != null) {
            pageNo = 1;
            getCallRecordList(1);
        }
    }

    /**
     * 商家即时搜索匹配用户列表
     *
     * @param nick
     */
    private void requestCustom(String nick) {
        // Swaps the history list for the suggestion panel before the response arrives, so the
        // panel is visible even while loading.
        ll_search_custom.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        zhiChiApi.searchCustom(getContext(), "1", nick, new SobotResultCallBack<List<SobotTMCustomerModel>>() {
            @Override
            public void onSuccess(List<SobotTMCustomerModel> list) {
                // On a non-empty result the suggestion list is replaced and the adapter gets the
                // typed nick. On an empty result the no-data hint is shown and the old list is
                // just hidden.
                if (list != null && list.size() > 0) {
                    ll_custom_list.setVisibility(View.VISIBLE);
                    no_date.setVisibility(View.GONE);
                    customList.clear();
                    customList.addAll(list);
                    customAdapter.setDate(nick);
                } else {
                    no_date.setVisibility(View.VISIBLE);
                    ll_custom_list.setVisibility(View.GONE);
                }
            }

            // A failed lookup changes nothing, so the panel keeps whatever it showed before.
            @Override
            public void onFailure(Exception e, String des) {

            }
        });
    }

    /**
     * 获取通话记录
     */
    public void getCallRecordList(final int pageIndex) {
        // This method is public and may be called before onCreateView; the check stops it from
        // using views that are not yet built.
        if (refreshLayout == null) {
            return;
        }
        if (ll_custom_list != null) {// 有可能未初始化
            ll_custom_list.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.VISIBLE);
        // Text is sent as a number search only in number mode; in customer mode the filter is the
        // selected customer's id instead.
        String serarch = "";
        if (searchType == 0) {
            serarch = et_search_input.getText().toString();
        }
        zhiChiApi.getCallRecordList(this,
                startTime <= 0 ? SobotDateUtils.getLastYear(zone) : startTime, endTime <= 0 ? System.currentTimeMillis() : endTime,
                callType, answerStatus, selectCustom != null ? selectCustom.getId() : "", serarch, pageIndex, pageSize, hidePhone,
                new SobotResultCallBack<List<SobotTMRecordEntity>>() {
                    @Override
                    public void onSuccess(List<SobotTMRecordEntity> sobotCallRecords) {
                        refreshLayout.finishRefresh();
                        // The page index is recorded only on success; see the load-more listener
                        // for how it is used.
                        pageNo = pageIndex;
                        // Page 1 replaces the list. An empty first page shows the empty view and
                        // returns before any rows are added.
                        if (pageIndex == 1) {
                            mDate.clear();
                            if (sobotCallRecords == null || sobotCallRecords.size() == 0) {
                                isHasMoreData = false;
                                loadingLayout.showEmpty();
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                                return;
                            } else if (sobotCallRecords.size() > 6) {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                            } else {
                                refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                            }
                        }
                        if (sobotCallRecords != null) {
                            // A short page ends paging. With pageSize 20, 20 rows enable load-more
                            // and 19 rows mark the list as having no more data.
                            if (sobotCallRecords.size() < pageSize) {
                                isHasMoreData = false;
                                refreshLayout.setNoMoreData(true);
                            } else {
                                isHasMoreData = true;
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.setEnableLoadMore(true);
                            }
                            // The current search text goes to the adapter before the new rows are
                            // added and the list is redrawn.
                            mAdapter.setDate(et_search_input.getText().toString());
                            mDate.addAll(sobotCallRecords);
                            mAdapter.notifyDataSetChanged();
                            loadingLayout.showContent();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // Both the refresh and load-more animations are stopped, because a failure
                        // may come from either gesture.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        // Rows already loaded stay visible after a failed request; the empty view
                        // appears only when there are none.
                        if (mDate.isEmpty()) {
                            loadingLayout.showEmpty();
                        } else {
                            loadingLayout.showContent();
                        }
                    }
                });
    }

    /**
     * item的点击事件----详情
     *
     * @param info
     */
    @Override
    public void onItemClick(SobotTMRecordEntity info) {
        et_search_input.clearFocus();
        // 通话详情
        if (CallPermissionManager.isHasPermission("scc-thxq")) {
            Intent intent = new Intent(getSobotActivity(), SobotTMDetailsActivity.class);
            intent.putExtra("callID", info.getCallID());
            intent.putExtra("defaultIndex", 0);
            intent.putExtra("callType", info.getCallType());
            intent.putExtra("callee", info.getScreenNumber());
            intent.putExtra("customerId", info.getCustomerId());
            intent.putExtra("customerNick", info.getCustomerNick());
            intent.putExtra("callNumber", info.getScreenNumber());
            intent.putExtra("encryptCustomerNumber", info.getEncryptCustomerNumber());
            // Request code 4774 is matched in onActivityResult, which reloads page 1 only when the
            // details screen returns result 4774.
            intent.putExtra("hiddenFlag", "0");
            startActivityForResult(intent, 4774);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // Clearing the text starts the debounced search through the text watcher and stamps
            // inputTime, so the direct search() below normally returns at once and the reload
            // happens 500 ms later without a customer filter.
            selectCustom = null;
            et_search_input.setText("");
            pageNo = 1;
            search();
        } else if (v == iv_search) {
            et_search_input.clearFocus();
            pageNo = 1;
            // Moving focus to the icon makes the input lose focus, which hides the keyboard
            // through the focus listener.
            iv_search.requestFocus();
            search();
        } else if (v == iv_search_condition) {
            et_search_input.clearFocus();
            Intent intent = new Intent(getContext(), SobotTMCustomPickActivity.class);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("callType", callType);
            intent.putExtra("answerStatus", answerStatus);
            startActivityForResult(intent, 4444);
        } else if (v == tv_search_type) {
            // Marks the current mode as checked in the popup before it opens.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            SobotTMMoreMenuPop morePop = new SobotTMMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotTMMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int pos) {
                    popupWindow.dismiss();
                    // Changing the mode updates only the hint and label and does not search; the
                    // next edit or search action uses the new mode.
                    searchType = pos;
                    pageNo = 1;
                    if (searchType == 1) {
                        et_search_input.setHint(getString("sobot_nickname_hide_string"));
                        tv_search_type.setText(getString("call_custom"));
                    } else {
                        // Switching to number mode drops any chosen customer, so the customer id
                        // filter no longer applies to later requests.
                        selectCustom = null;
                        tv_search_type.setText(getString("sobot_call_search_number"));
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    }
                }
            });
            popupWindow = morePop.getPopWindow();
            // Keeps the window fully opaque while the popup is shown, and the dismiss listener
            // sets the same value again.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1f;
            getActivity().getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAsDropDown(ll_search, 0, 0);
        }
    }

    private void search() {
        // Also guards the search key, the search icon and the filter result: such a call within
        // 500 ms of typing is ignored, and the pending debounced Runnable does the search instead.
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        }
        String nick = et_search_input.getText().toString();
        // Only a non-empty nickname in customer mode goes to the suggestion lookup; an empty field
        // in either mode reloads the history list.
        if (searchType == 1 && !TextUtils.isEmpty(nick)) {
            ll_search_custom.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            requestCustom(nick);
        } else {
            // Shows the loading view, which the response replaces with the content or empty view.
            loadingLayout.showLoading();
            ll_search_custom.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // Restarts paging and turns load-more back on, since a previous short page may have
            // left it marked as having no more data.
            pageNo = 1;
            refreshLayout.setEnableLoadMore(true);
            getCallRecordList(pageNo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 4444, so backing out of the filter screen with another result keeps
        // the old filters.
        if (requestCode == 4444 && resultCode == 4444) {  // 通话记录  筛选结果
            startTime = data.getLongExtra("startTime", 0);
            endTime = data.getLongExtra("endTime", 0);
            callType = data.getStringExtra("callType");
            answerStatus = data.getStringExtra("answerStatus");
            // The filter icon shows the selected state when any of the time range, call type or
            // answer status is set, and the plain icon only when all are unset.
            if (startTime <= 0 && endTime <= 0) {
                if (TextUtils.isEmpty(callType) && TextUtils.isEmpty(answerStatus)) {
                    iv_search_condition.setImageResource(R.drawable.sobot_call_shaixuan);
                } else {
                    iv_search_condition.setImageResource(R.drawable.sobot_call_shaixuan_select);
                }
            } else {
                iv_search_condition.setImageResource(R.drawable.sobot_call_shaixuan_select);
            }

            // New filters always reload from page 1 through search(), unless a customer nickname
            // is still typed in customer mode.
            search();
        } else if (requestCode == 4774 && resultCode == 4774) {   // 通话详情返回后刷新列表
            // Requires login service info, like initDate, before reloading.
            SobotServiceInfoModel matchVo = SobotLoginTools.getInstance().getServiceInfo();
            if (matchVo != null) {
                refreshLayout.autoRefreshAnimationOnly();
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                getCallRecordList(pageNo);
            }

        }
    }

    @Override
    public void onItemClick(SobotTMCustomerModel user) {
        if (user != null) {
            // Set before setText so the text watcher skips this one change and neither searches
            // nor restarts the debounce.
            isautoText = true;
            et_search_input.setText(user.getNick());
            et_search_input.clearFocus();
            ll_search_custom.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            // The chosen customer filters the history by id from now on, and page 1 is reloaded at
            // once instead of through search().
            selectCustom = user;
            pageNo = 1;
            getCallRecordList(pageNo);
        }
    }

    /**
     * One-shot flag set just before a programmatic setText and cleared by the next
     * afterTextChanged call.
     */
    private boolean isautoText = false;
}
