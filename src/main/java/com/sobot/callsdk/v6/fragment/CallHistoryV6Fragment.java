/*
 * Shows the signed-in agent's call records as a paged list with pull-to-refresh and load-more,
 * filtered by a search box, a filter picker screen and an optional chosen customer. initView wires
 * the views, refresh listeners and search triggers. Every record load goes through
 * getCallRecordList, which reads the shared filter fields (time range, callType, answerStatus,
 * selectCustom, searchType and the input text) and tracks paging through pageNo and isHasMoreData.
 * In customer mode, search() first runs a customer lookup, and picking a customer then loads
 * records for that customer's id. Results from the filter picker and the detail screen come back
 * through onActivityResult and reload the list from page 1.
 */
package com.sobot.callsdk.v6.fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.CallPermissionManager;
import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.SobotSummaryConfig;
import com.sobot.callbase.utils.CommonUtils;
import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.callsdk.R;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.model.SobotCallRecordEntity;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.activity.CallDetailsActivity;
import com.sobot.callsdk.v6.activity.CustomPickActivity;
import com.sobot.callsdk.v6.adapter.CallCustomAdapter;
import com.sobot.callsdk.v6.adapter.CallHistoryAdapter;
import com.sobot.callsdk.v6.dialog.SobotMoreMenuPop;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.network.http.callback.SobotResultCallBack;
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
 * V6通话记录列表
 */
public class CallHistoryV6Fragment extends SobotBaseFragment implements View.OnClickListener, CallHistoryAdapter.OnItemClickListener, CallCustomAdapter.OnItemClick {
    private RecyclerView recyclerView;
    private SobotLoadingLayout loadingLayout;
    private LinearLayout ll_search, ll_search_custom, ll_custom_list;
    private EditText et_search_input;
    private ImageView iv_search, iv_search_condition, iv_clear;
    private TextView tv_search_type, no_date;
    private SobotRefreshLayout refreshLayout;
    private CallHistoryAdapter mAdapter;
    private CallCustomAdapter customAdapter;
    /**
     * Last page loaded successfully; onSuccess sets it, and load-more requests pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * A response shorter than this is treated as the last page.
     */
    private int pageSize = 20;
    private boolean isHasMoreData = false;
    private List<SobotCallRecordEntity> mDate;
    private List<SobotCustomerModel> customList;
    private boolean hidePhone = false;
    /**
     * Zero means no start is set; getCallRecordList then sends SobotDateUtils.getLastYear(zone)
     * instead.
     */
    long startTime = 0;
    /**
     * Zero means no end is set; the current time is sent instead.
     */
    long endTime = 0;
    /**
     * Empty means no call-type filter; onActivityResult fills it from the picker result, together
     * with answerStatus.
     */
    String callType = "";
    String answerStatus = "";
    // 搜索类型 0 号码搜索，1昵称搜索
    private int searchType = 0;
    /**
     * Time of the last user edit in the search box; search() compares against it to debounce.
     */
    private long inputTime = 0L;
    private String zone = "";
    private RecyclerView rv_search_custom;
    private List<SobotActionItem> searchItems;
    private PopupWindow popupWindow;
    /**
     * Set just before a programmatic setText so afterTextChanged skips that one change instead of
     * scheduling a search.
     */
    private boolean isautoText = false;
    /**
     * Customer chosen from the lookup list; its id is sent as a record filter. The clear button
     * and switching back to number mode reset it to null.
     */
    private SobotCustomerModel selectCustom;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so the first request from initDate already has the zone
        // for the default start time.
        zone = CommonUtils.getTimeZone();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sobot_fragment_v6_call_history, container, false);
        initView(view);
        return view;
    }

    /**
     * 初始化View
     *
     * @param fragmentView Fragment资源文件
     */
    private void initView(View fragmentView) {
        ll_search = fragmentView.findViewById(R.id.ll_search);
        iv_clear = fragmentView.findViewById(R.id.iv_clear);
        tv_search_type = fragmentView.findViewById(R.id.tv_search_type);
        et_search_input = fragmentView.findViewById(R.id.et_search_input);
        iv_search = fragmentView.findViewById(R.id.iv_search);
        iv_search_condition = fragmentView.findViewById(R.id.iv_search_condition);
        // 搜索用户列表
        ll_search_custom = fragmentView.findViewById(R.id.ll_search_custom);
        ll_custom_list = fragmentView.findViewById(R.id.ll_custom_list);
        rv_search_custom = fragmentView.findViewById(R.id.rv_search_custom);
        rv_search_custom.setLayoutManager(new LinearLayoutManager(getContext()));
        customList = new ArrayList<>();
        customAdapter = new CallCustomAdapter(getSobotActivity(), customList, this);
        rv_search_custom.setAdapter(customAdapter);
        no_date = fragmentView.findViewById(R.id.no_date);

        // The customer lookup panel starts hidden and is shown only by search() or requestCustom
        // in customer mode.
        ll_search_custom.setVisibility(View.GONE); //暂时用户搜索

        //Search View
        iv_search.setOnClickListener(this);
        iv_search_condition.setOnClickListener(this);

        iv_clear.setOnClickListener(this);

        recyclerView = fragmentView.findViewById(R.id.sobot_rv_history_list);
        refreshLayout = fragmentView.findViewById(R.id.sobot_srl_call_record);
        loadingLayout = fragmentView.findViewById(R.id.sobot_loading_layout);
        loadingLayout.setEmpty(R.layout.sobot_history_no_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        //设置 Header 为 经典风格
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        //设置 Footer 为 经典风格
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 100));
        // Load-more stays off until a full page arrives or search() turns it on.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        // Dragging the list clears focus from the search box, which makes the focus listener hide
        // the keyboard. Returning false lets the list still scroll.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    et_search_input.clearFocus();
                }
                return false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no further page known, no request is made and the footer is switched to its
                // no-more state.
                if (isHasMoreData) {
                    getCallRecordList(pageNo + 1);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // 重置数据
                pageNo = 1;
                getCallRecordList(pageNo);
            }
        });

        mDate = new ArrayList<>();
        mAdapter = new CallHistoryAdapter(getContext(), mDate, this);
        recyclerView.setAdapter(mAdapter);

        // Runs after mDate and mAdapter exist, because the callback from the first load writes
        // into them.
        initDate();

        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CustomFieldsUtils.showKeyboard(getContext(), et_search_input);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    CustomFieldsUtils.hideKeyboard(getContext(), v);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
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
                // Consumes the one-shot flag set by the customer click handler, so filling in the
                // nickname does not start a new search.
                if (isautoText) {
                    isautoText = false;
                } else {
                    int inputCount = s.length();
                    if (inputCount > 0) {
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.GONE);
                        if (searchType == 0) {
                            et_search_input.setHint(getString("sobot_call_search_tip"));
                        } else {
                            et_search_input.setHint(getString("sobot_nickname_hide_string"));
                        }
                    }
                    // Each edit stamps inputTime and posts search() 500 ms later; search() returns
                    // early if less than 500 ms have passed since the last edit. Example: edits at
                    // t=0 and t=300 post runs at 500 and 800. The run at 500 sees a 200 ms gap and
                    // skips, and the run at 800 sees 500 ms and searches. A direct search() call
                    // right after an edit also returns early, which leaves the work to the delayed
                    // run.
                    inputTime = System.currentTimeMillis();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            search();
                        }
                    }, 500);
                }
            }
        });

        // The list order must match searchType values: the popup passes the tapped index straight
        // into searchType, so index 0 is number search and index 1 is customer search.
        SobotActionItem item1 = new SobotActionItem(getString("sobot_call_search_number"), false);
        SobotActionItem item2 = new SobotActionItem(getString("call_custom"), false);
        searchItems = new ArrayList<>();
        searchItems.add(item1);
        searchItems.add(item2);

        tv_search_type.setOnClickListener(this);
    }

    private void initDate() {
        // Records are fetched only when login service info exists; the summary config is requested
        // either way.
        SobotServiceInfoModel model = SobotLoginTools.getInstance().getServiceInfo();
        if (model != null) {
            //坐席登录成功后，再去获取 通话记录
            pageNo = 1;
            getCallRecordList(pageNo);

        }
        requestConfig();
    }

    private void requestConfig() {
        zhiChiApi.getSummaryConfig(getContext(), new SobotResultCallBack<SobotSummaryConfig>() {
            @Override
            public void onSuccess(SobotSummaryConfig sobotSummaryConfig) {
                // Stores true only when the config is present and its flag equals 1; a null config
                // or any other value stores false. On failure the stored value is left unchanged.
                if (sobotSummaryConfig != null && sobotSummaryConfig.getSummaryFlag() == 1) {
                    // 开启了小结
                    CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("call_service_summary_flag", true);
                } else {
                    CallSharedPreferencesUtils.getInstance(getSobotActivity()).put("call_service_summary_flag", false);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
            }
        });
    }

    /**
     * @param customName 搜索关键字
     */
    private void requestCustom(final String customName) {
        // Replaces the record list with the customer lookup panel while the lookup runs.
        ll_search_custom.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
        zhiChiApi.searchCustom(getContext(), "1", customName, new SobotResultCallBack<List<SobotCustomerModel>>() {
            @Override
            public void onSuccess(List<SobotCustomerModel> list) {
                if (list != null && list.size() > 0) {
                    ll_custom_list.setVisibility(View.VISIBLE);
                    no_date.setVisibility(View.GONE);
                    // customList is the same list instance the adapter was built with, so
                    // refilling it in place changes what the adapter shows.
                    customList.clear();
                    customList.addAll(list);
                    customAdapter.setDate(customName);
                } else {
                    // An empty or null result shows the no-data text and hides the list;
                    // customList keeps its previous contents.
                    no_date.setVisibility(View.VISIBLE);
                    ll_custom_list.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
            }
        });
    }

    /**
     * 获取通话记录
     *
     * @param pageIndex
     */
    public void getCallRecordList(final int pageIndex) {
        // Guards calls made before onCreateView has bound the views.
        if (refreshLayout == null) return;

        // Every record load hides the customer results and brings the record list back.
        if (ll_custom_list != null) {
            ll_custom_list.setVisibility(View.GONE);
        }
        refreshLayout.setVisibility(View.VISIBLE);

        // In customer mode no keyword is sent; filtering relies on the selectCustom id instead.
        String serarch = "";
        if (searchType == 0) {
            serarch = et_search_input.getText().toString();
        } else {
            //按照昵称搜索
        }
        // Unset times fall back to a window from one year ago up to now.
        zhiChiApi.getCallRecordList(this,
                startTime <= 0 ? SobotDateUtils.getLastYear(zone) : startTime,
                endTime <= 0 ? System.currentTimeMillis() : endTime, callType, answerStatus, selectCustom == null ? "" : selectCustom.getId(), serarch, pageIndex, pageSize, hidePhone, new SobotResultCallBack<List<SobotCallRecordEntity>>() {
                    @Override
                    public void onSuccess(List<SobotCallRecordEntity> sobotCallRecords) {
                        //请求成功后，隐藏加载提示
                        refreshLayout.finishRefresh();
                        // pageNo advances only on success, so a failed load-more retries the same
                        // next page.
                        pageNo = pageIndex;
                        // Page 1 replaces the list. An empty page 1 shows the empty layout and
                        // returns before the adapter or load-more footer is touched.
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
                            // Example: a 13-record page ends paging. A page of exactly 20 keeps it
                            // on, so the next load-more fetches page 2, and an empty result there
                            // turns it off.
                            if (sobotCallRecords.size() < pageSize) {
                                isHasMoreData = false;
                                refreshLayout.setNoMoreData(true);
                            } else {
                                isHasMoreData = true;
                                refreshLayout.setNoMoreData(false);
                                refreshLayout.setEnableLoadMore(true);
                            }

                            // The current input text is handed to the adapter before the new rows
                            // are shown.
                            mAdapter.setDate(et_search_input.getText().toString());
                            mDate.addAll(sobotCallRecords);
                            mAdapter.notifyDataSetChanged();
                            loadingLayout.showContent();
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(Exception e, String s) {
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        loadingLayout.showContent();
                    }
                });
    }

    /**
     * 跳转到通话详情
     *
     * @param info
     */
    @Override
    public void onItemClick(SobotCallRecordEntity info) {
        et_search_input.clearFocus();
        // The detail screen opens only when the permission code "cccv6-thxq" is held; without it,
        // the tap just clears focus.
        if (CallPermissionManager.isHasPermission("cccv6-thxq")) {

            Intent intent = new Intent(getSobotActivity(), CallDetailsActivity.class);
            intent.putExtra("callID", info.getCallID());
            intent.putExtra("defaultIndex", 0);
            intent.putExtra("callType", info.getCallType());
            intent.putExtra("callee", info.getScreenNumber());
            intent.putExtra("customerId", info.getCustomerId());
            intent.putExtra("customerNick", info.getCustomerNick());
            intent.putExtra("callNumber", info.getScreenNumber());
            intent.putExtra("encryptCustomerNumber", info.getEncryptCustomerNumber());
            intent.putExtra("hiddenFlag", "0");

            // onActivityResult reloads only when both the request code and the result code equal
            // 4774.
            startActivityForResult(intent, 4774);
        }
    }

    @Override
    public void onClick(View v) {
        // Clearing resets both the keyword and the chosen customer. The setText also triggers the
        // text watcher, whose delayed search does the reload if the immediate call is debounced.
        if (v == iv_clear) {
            selectCustom = null;
            et_search_input.setText("");
            pageNo = 1;
            search();
        } else if (v == iv_search) {
            //搜索
            et_search_input.clearFocus();
            pageNo = 1;
            iv_search.requestFocus();
            search();
        } else if (v == iv_search_condition) {

            //筛选
            et_search_input.clearFocus();
            // Passes the current filters so the picker starts from them; results come back under
            // request and result code 4444.
            Intent intent = new Intent(getContext(), CustomPickActivity.class);
            intent.putExtra("startTime", startTime);
            intent.putExtra("endTime", endTime);
            intent.putExtra("callType", callType);
            intent.putExtra("answerStatus", answerStatus);
            startActivityForResult(intent, 4444);
        } else if (v == tv_search_type) {
            // Marks the active search mode in the popup before it opens.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            //下拉选择
            popupWindow = new SobotMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int index) {
                    popupWindow.dismiss();
                    // Changing mode only updates the hint and label and does not reload. Only the
                    // switch to number mode drops selectCustom.
                    searchType = index;
                    pageNo = 1;
                    if (searchType == 1) {
                        et_search_input.setHint(getString("sobot_nickname_hide_string"));
                        tv_search_type.setText(getString("call_custom"));
                    } else {
                        selectCustom = null;
                        tv_search_type.setText(getString("sobot_call_search_number"));
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    }
                }
            }).getPopWindow();
            // Window alpha is set to 1 both before showing and on dismiss, so the window is never
            // left dimmed.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1f;
            getActivity().getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            popupWindow.showAsDropDown(ll_search, 0, 0);
        }
    }

    /**
     * 搜索
     */
    private void search() {
        // See the text watcher: calls within 500 ms of the last edit are dropped.
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        }
        String s = et_search_input.getText().toString();
        // Customer mode with text runs a customer lookup. Otherwise page 1 of the records is
        // reloaded with the loading view shown, including customer mode with empty text, which
        // still filters by selectCustom if one is set.
        if (searchType == 1 && !TextUtils.isEmpty(s)) {
            //显示搜索用户列表
            ll_search_custom.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
            requestCustom(s);
        } else {
            loadingLayout.showLoading();
            ll_search_custom.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            pageNo = 1;
            refreshLayout.setEnableLoadMore(true);
            getCallRecordList(pageNo);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read without a null check, so this branch relies on the picker always returning
        // an Intent with result 4444.
        if (requestCode == 4444 && resultCode == 4444) {
            startTime = data.getLongExtra("startTime", 0);
            endTime = data.getLongExtra("endTime", 0);
            callType = data.getStringExtra("callType");
            answerStatus = data.getStringExtra("answerStatus");
            // The plain filter icon is shown only when both times are unset and callType and
            // answerStatus are empty; any set filter shows the selected icon.
            if (startTime <= 0 && endTime <= 0) {
                if (TextUtils.isEmpty(callType)
                        && TextUtils.isEmpty(answerStatus)) {
                    iv_search_condition.setImageResource(R.drawable.sobot_call_shaixuan);
                } else {
                    iv_search_condition.setImageResource(R.drawable.sobot_call_shaixuan_select);
                }
            } else {
                iv_search_condition.setImageResource(R.drawable.sobot_call_shaixuan_select);
            }
            // Goes through the same debounce as typed input.
            search();
        } else if (requestCode == 4774 && resultCode == 4774) {
            //从通话详情返回后刷新列表
            SobotServiceInfoModel model = SobotLoginTools.getInstance().getServiceInfo();
            if (model != null) {
                // Plays the refresh header animation only; the explicit getCallRecordList call
                // below does the actual reload.
                refreshLayout.autoRefreshAnimationOnly();
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                getCallRecordList(pageNo);
            }
        }
    }

    @Override
    public void onItemClick(SobotCustomerModel user) {
        // Fills the box with the customer's nick without triggering a search, hides the lookup
        // panel, stores the customer and loads page 1 filtered by that customer's id.
        if (user != null) {
            isautoText = true;
            et_search_input.setText(user.getNick());
            et_search_input.clearFocus();
            ll_search_custom.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            selectCustom = user;
            pageNo = 1;
            getCallRecordList(pageNo);
        }
    }
}
