/*
 * Shows the paged list of all contacts in a calling task, with a keyword box, a picker for
 * matching the keyword against the number or the name, and a picker for all, unanswered or
 * answered results. Every search path ends in search(), which resets to page 1 and calls
 * requestDate. requestDate fills the list mDate that the adapter draws, and sets pageNo and
 * isHasMoreData for the load-more footer. Three event-bus observers registered with observeForever
 * keep rows in step with calls placed elsewhere, and onDestroy must remove them. Tapping a row
 * opens the contact detail screen; its call button starts a call after checking the stored login
 * status.
 */
package com.sobot.callsdk.v6.fragment;

import android.content.Context;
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

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callbase.model.CallTaskDetailsModel;
import com.sobot.callbase.model.SobotCallListSecondEntity;
import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.callbase.widget.floatwindow.SobotFloatWindow;
import com.sobot.callsdk.R;
import com.sobot.callsdk.fargment.SobotBaseFragment;
import com.sobot.callsdk.utils.CallSharedPreferencesUtils;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.activity.CallStatusActivity;
import com.sobot.callsdk.v6.activity.CallTaskContactDetailActivity;
import com.sobot.callsdk.v6.adapter.CallTaskExecutedTypeAdapter;
import com.sobot.callsdk.v6.dialog.SobotMoreMenuPop;
import com.sobot.callsdk.v6.listener.CallTaskDetailsCountListener;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.utils.SobotLogUtils;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;
import com.sobot.widget.ui.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as the adapter's row and call-button listener and as the click handler for the search icon,
 * the clear icon and both picker labels.
 */
public class CallTaskDetailsAllFragment extends SobotBaseFragment implements CallTaskExecutedTypeAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Created in liveDateObserver and held in fields so that onDestroy, or a repeated
     * registration, can remove exactly the same instances from the event bus.
     */
    private Observer allTaskObserver;
    private Observer allTaskObserverTag;
    private Observer callReleasedObserver;
    /**
     * ll_search also anchors the search-type popup and changes its background with the input
     * focus; ll_search_status anchors the result-status popup.
     */
    private LinearLayout ll_search,ll_search_status;
    private EditText et_search_input;
    private ImageView iv_search, iv_clear;
    private TextView tv_search_type,tv_search_answer_status;
    /**
     * Two entries, number first and name second, so a popup position is used directly as
     * searchType.
     */
    private List<SobotActionItem> searchItems;
    /**
     * Ordered all, unanswered, answered, so popup position 1 maps to ALL_UNTALK and position 2 to
     * ALL_ENTALK in onClick.
     */
    private List<SobotActionItem> searchStatusItems;
    private PopupWindow popupWindow;
    private PopupWindow popupWindowStatus;
    private RecyclerView recyclerView;
    private CallTaskDetailsCountListener mListener;
    private CallTaskExecutedTypeAdapter mAdapter;
    private SobotRefreshLayout refreshLayout;
    /**
     * The same list object is handed to the adapter, so requestDate clears and appends to it in
     * place and then notifies the adapter instead of replacing it.
     */
    private ArrayList<CallTaskDetailsModel> mDate;
    private View line_h;
    /**
     * Last page loaded successfully; it is set from the request result, so a failed load-more
     * leaves it unchanged and the next attempt asks for the same page again.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    /**
     * Set after each successful load: true only when the last page came back full (pageSize
     * items); the load-more listener reads it before requesting pageNo + 1.
     */
    private boolean isHasMoreData = false;
    private SobotLoadingLayout loadingLayout;
    /**
     * Time of the latest text edit, used by search() as a 500 ms debounce stamp.
     */
    private long inputTime = 0;
    //文本改变时 判断 是否是自动触发的
    private boolean isautoText = false;
    private String taskId;
    /**
     * Read from the arguments and passed to the adapter and to both launched screens;
     * onItemClickCall only places calls when it equals 2.
     */
    private int status;
    /**
     * Holds a popup position, not the value sent to the server; requestDate turns 0 into "2" and 1
     * into "1".
     */
    private int searchType = 0;//0呼出号码 1名称
    /**
     * Sent to the server as the configId argument of getTaskDetailsV6.
     */
    private String type = "ALL";//ALL_ENTALK:已接通 ALL_UNTALK:未接通 ALL:全部
    /**
     * Set by the tag event; the next call-released event then schedules one full reload and clears
     * it.
     */
    private boolean isRefresh=false;
    public CallTaskDetailsAllFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The host activity must implement CallTaskDetailsCountListener; any other context throws a
     * RuntimeException at attach time.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallTaskDetailsCountListener) {
            mListener = (CallTaskDetailsCountListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task_details_all, container, false);
        // Any exception thrown by initView is caught and ignored, so the inflated view is still
        // returned even if setup stopped partway.
        try {
            initView(view);
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Reads the values when the arguments are set, before the view exists: taskId defaults to ""
     * and status to 0 if absent.
     */
    @Override
    public void setArguments(Bundle arguments) {
        super.setArguments(arguments);

        taskId = arguments.getString("taskId", "");
        status = arguments.getInt("status");

    }

    /**
     * The observers were registered with observeForever and are not bound to a lifecycle, so they
     * stay active until removed here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SobotLiveEventBus.get("sobot_action_refresh_all_task_tag").removeObserver(allTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_refresh_all_task").removeObserver(allTaskObserver);
        SobotLiveEventBus.get("sobot_action_call_released").removeObserver(callReleasedObserver);
    }

    /**
     * 全部
     */
    public void initView(View view) {
        ll_search = view.findViewById(R.id.ll_all_search);
        line_h = view.findViewById(R.id.line_h);
        iv_clear = view.findViewById(R.id.iv_clear);
        tv_search_type = view.findViewById(R.id.tv_search_type);

        ll_search_status = view.findViewById(R.id.ll_all_search_status);
        tv_search_answer_status = view.findViewById(R.id.tv_search_answer_status);

        et_search_input = view.findViewById(R.id.et_search_input_all);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // Registers the event-bus observers before the first search() at the end of this method.
        liveDateObserver();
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
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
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

            // Debounces typing: every edit stamps inputTime and posts a search() 500 ms later.
            // Runnables posted for earlier keystrokes fire less than 500 ms after the newest stamp
            // and return early, so only the last one loads data. Example: keys at t=0 and t=300
            // post runs for t=500 and t=800; at 500 the gap is 200 and it returns, at 800 the gap
            // is 500 and the search runs.
            @Override
            public void afterTextChanged(Editable s) {

                // When the flag is set, this one change is ignored and the flag is reset, so no
                // debounce stamp or search follows from it.
                if (isautoText) {
                    isautoText = false;
                    return;
                }

                //文本不为空时  显示 清空按钮
                int length = s.length();
                if (length > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    // With an empty box the hint follows the current match mode, number for 0 and
                    // name otherwise.
                    if (searchType == 0) {
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    } else {
                        et_search_input.setHint(getString("sobot_nickname_hide_string"));
                    }
                }

                inputTime = System.currentTimeMillis();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        search();
                    }
                }, 500);
            }
        });

        // Both items start unchecked; onClick sets their checked state from searchType each time
        // the popup opens.
        SobotActionItem call_number = new SobotActionItem<>(getString("sobot_call_search_number"), false);
        SobotActionItem call_nickname = new SobotActionItem<>(getString("call_name"), false);
        searchItems = new ArrayList<>();
        searchItems.add(call_number);
        searchItems.add(call_nickname);
        tv_search_type.setOnClickListener(this);

        SobotActionItem call_result_all = new SobotActionItem<>(getString("call_all_string"), false);
        SobotActionItem call_result1 = new SobotActionItem<>(getString("call_result_answered"), false);
        SobotActionItem call_result2 = new SobotActionItem<>(getString("call_result_unanswered"), false);
        searchStatusItems = new ArrayList<>();
        searchStatusItems.add(call_result_all);
        searchStatusItems.add(call_result2);
        searchStatusItems.add(call_result1);
        tv_search_answer_status.setOnClickListener(this);


        // The loading layout shows loading, empty or content states on top of the refresh layout.
        refreshLayout = view.findViewById(R.id.sobot_srl_call_record);
        recyclerView = view.findViewById(R.id.sobot_rv_record_list);
        loadingLayout = view.findViewById(R.id.sobot_loading_layout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
        mDate = new ArrayList<>();
        // The adapter receives status so rows can reflect the task state, and this fragment as its
        // click listener.
        mAdapter = new CallTaskExecutedTypeAdapter(getSobotActivity(), mDate, status, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 94));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Starts false; requestDate turns it on when page 1 returns more than 8 rows.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);

        // Returning false leaves the touch to the list, so scrolling still works while the
        // keyboard focus is dropped.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 数据滚动的时候  输入框失去焦点
                    et_search_input.clearFocus();
                }
                return false;
            }
        });

        // Requests the next page only while the last page was full; otherwise it marks the footer
        // as having no more data without a request.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (isHasMoreData) {
                    requestDate(pageNo + 1, searchType, type);
                } else {
                    refreshlayout.setNoMoreData(true);
                }
            }
        });
        // Pull-to-refresh reloads from page 1 without the loading overlay or the debounce check
        // used by search().
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestDate(pageNo, searchType, type);
            }
        });

        // Retrying from the loading layout runs a full search from page 1 with the current
        // filters.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        // Initial load with searchType 0 and type ALL.
        search();
    }

    /**
     * Safe to call again: if observers already exist, the old ones are removed first so events are
     * not delivered twice.
     */
    private void liveDateObserver() {
        if (allTaskObserverTag != null) {
            SobotLiveEventBus.get("sobot_action_refresh_all_task_tag").removeObserver(allTaskObserverTag);
            SobotLiveEventBus.get("sobot_action_refresh_all_task").removeObserver(allTaskObserver);
            SobotLiveEventBus.get("sobot_action_call_released").removeObserver(callReleasedObserver);
        }
        allTaskObserverTag=new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                isRefresh=true;
            }
        };
        allTaskObserver=new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        };
        //呼叫释放
        callReleasedObserver=new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(HashMap<String, Object> map) {
                // The map must carry campaignRecordId and bridgeUepoch; only the first row with a
                // matching record id changes, and the loop stops there.
                String campaignRecordId = (String) map.get("campaignRecordId");
                long bridgeUepoch = (long) map.get("bridgeUepoch");
                if (!SobotStringUtils.isEmpty(campaignRecordId)) {
                    if (mDate != null && mAdapter != null) {
                        for (int i = 0; i < mDate.size(); i++) {
                            CallTaskDetailsModel unexecutedModel = mDate.get(i);
                            if (campaignRecordId.equals(unexecutedModel.getRecordId())) {
                                // Counts the call just released as one more dial on that row,
                                // whether or not it connected.
                                mDate.get(i).setDialCount(mDate.get(i).getDialCount() + 1);
                                // A positive bridgeUepoch sets the row state to 2 and redraws only
                                // that row.
                                if (bridgeUepoch > 0) {
                                    //如果 bridgeUepoch >0 那么 就把改变状态
                                    mDate.get(i).setState(2);
                                }
                                mAdapter.notifyItemChanged(i);
                                break;
                            }
                        }
                    }
                }
                // A pending tag event turns this release into one full reload 1 second later; the
                // flag is cleared inside the delayed run, so more releases in that second schedule
                // more reloads.
                if(isRefresh){
                    pageNo = 1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                            isRefresh=false;
                        }
                    }, 1000);
                }
            }
        };

        SobotLiveEventBus.get("sobot_action_refresh_all_task_tag")
                .observeForever(allTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_refresh_all_task")
                .observeForever(allTaskObserver);
        SobotLiveEventBus.get("sobot_action_call_released")
                .observeForever(callReleasedObserver);
    }

    //收起键盘
    public void edClearFocus() {
        if (et_search_input != null) {
            CustomFieldsUtils.hideKeyboard(getContext(), et_search_input);
            et_search_input.clearFocus();
        }
    }

    /**
     * Skipped within 500 ms of the last edit, so a search() right after setText("") returns early
     * and the runnable posted by the text watcher does the load.
     */
    private void search() {
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        }
        loadingLayout.showLoading();
        refreshLayout.setVisibility(View.VISIBLE);

        pageNo = 1;
        // Load-more may have been disabled by an earlier empty result, so it is enabled again
        // before each new first page.
        refreshLayout.setEnableLoadMore(true);
        requestDate(pageNo, searchType, type);
    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the text watcher, which stamps inputTime; this direct search()
        // therefore returns early and the delayed search 500 ms later loads the unfiltered list.
        if (v == iv_clear) {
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
        } else if (v == tv_search_type) {
            et_search_input.clearFocus();
            // Marks the current mode in the popup so the open menu shows which option is active.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            popupWindow = new SobotMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int position) {
                    popupWindow.dismiss();
                    // The popup position is stored as is: 0 matches by number, 1 by name.
                    searchType = position;
                    pageNo = 1;
                    if (searchType == 1) {
                        et_search_input.setHint(getString("call_name_hide_string"));
                        tv_search_type.setText(getString("call_name"));
                    } else {
                        tv_search_type.setText(getString("sobot_call_search_number"));
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    }
                    search();
                }
            }).getPopWindow();
            // Keeps the window fully opaque while the popup is shown; the dismiss listener writes
            // the same value again.
            WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
            wlBackground.alpha = 1.0f;
            getActivity().getWindow().setAttributes(wlBackground);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
                    wlBackground.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(wlBackground);
                }
            });
            popupWindow.showAsDropDown(ll_search, 0, 0);
        } else if (v == tv_search_answer_status) {
            et_search_input.clearFocus();
            // Any type other than ALL or ALL_UNTALK is shown as answered, the third item.
            if (type.equals("ALL")) {
                searchStatusItems.get(0).setChecked(true);
                searchStatusItems.get(1).setChecked(false);
                searchStatusItems.get(2).setChecked(false);
            } else if (type.equals("ALL_UNTALK")) {
                searchStatusItems.get(0).setChecked(false);
                searchStatusItems.get(1).setChecked(true);
                searchStatusItems.get(2).setChecked(false);
            } else {
                searchStatusItems.get(0).setChecked(false);
                searchStatusItems.get(1).setChecked(false);
                searchStatusItems.get(2).setChecked(true);
            }
            popupWindowStatus = new SobotMoreMenuPop(getSobotActivity(), searchStatusItems, false, true, new SobotMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int position) {
                    if (popupWindowStatus != null) {
                        popupWindowStatus.dismiss();
                    }
                    pageNo = 1;
                    // Maps the position through the list order all, unanswered, answered built in
                    // initView.
                    if (position == 0) {
                        type = "ALL";
                        tv_search_answer_status.setText(getString("call_all_string"));
                    } else if (position == 1) {
                        type = "ALL_UNTALK";
                        tv_search_answer_status.setText(getString("call_result_unanswered"));
                    } else {
                        type = "ALL_ENTALK";
                        tv_search_answer_status.setText(getString("call_result_answered"));
                    }
                    search();
                }
            }).getPopWindow();
            WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
            wlBackground.alpha = 1.0f;
            getActivity().getWindow().setAttributes(wlBackground);

            popupWindowStatus.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams wlBackground = getActivity().getWindow().getAttributes();
                    wlBackground.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(wlBackground);
                }
            });
            popupWindowStatus.showAsDropDown(ll_search_status, 0, 0);
        }
    }


    /**
     * The type parameter here is the match mode and shadows the field type; configId carries the
     * field type. The keyword is read from the box at request time, so each page uses the current
     * text.
     */
    private void requestDate(final int pageIndex, final int type, String configId) {
        SobotLogUtils.i(" 任务明细 全部 刷新") ;
        String searchContent = et_search_input.getText().toString();
        // Example: searchType 0 sends "2", searchType 1 sends "1".
        int searchTypeQuery = type == 0 ? 2 : 1;

        zhiChiApi.getTaskDetailsV6(this, getSobotActivity(), taskId, searchTypeQuery + "", searchContent, configId, pageIndex, pageSize, new SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>>() {
            @Override
            public void onSuccess(SobotCallListSecondEntity<CallTaskDetailsModel> taskDetailsModelSobotCallListSecondEntity) {
                List<CallTaskDetailsModel> mDateTemp = null;
                if (taskDetailsModelSobotCallListSecondEntity != null && taskDetailsModelSobotCallListSecondEntity.getContacts() != null) {
                    mDateTemp = taskDetailsModelSobotCallListSecondEntity.getContacts();
                }
                // Both spinners are stopped first, since the same callback serves a
                // pull-to-refresh and a load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pageNo = pageIndex;
                // A first page replaces the list. If it is empty, the empty state is shown,
                // load-more is disabled and the method returns before any adapter update.
                if (pageIndex == 1) {
                    mDate.clear();
                    if (mDateTemp == null || mDateTemp.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    } else {
                        // With more than 8 rows the footer follows the content when no more data
                        // remains; with 8 or fewer it does not.
                        if (mDateTemp.size() > 8) {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                        } else {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                        }
                    }
                }

                // A short page ends paging. Example: with pageSize 20, a page of 20 rows leaves
                // more to load, while 13 rows or none marks no more data.
                if (mDateTemp == null || mDateTemp.size() < pageSize) {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                } else {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                }

                if (mDateTemp != null) {
                    mDate.addAll(mDateTemp);
                    mAdapter.notifyDataSetChanged();
                }
                loadingLayout.showContent();
                // After a first page the list jumps back to the top so new search results start
                // from their first row.
                if (pageNo == 1 && mDate.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty state; a failed later page keeps the rows
                // already shown and reports the server message, or a network error text if that is
                // empty.
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getSobotActivity(), SobotStringUtils.isEmpty(s) ? getString("sobot_call_net_error_string") : s, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    /**
     * Sends the whole current list along with the chosen row's ids, dial count and the task
     * status.
     */
    @Override
    public void onItemClick(CallTaskDetailsModel model, int postion) {
        //跳转任务联系人
        if (model != null) {
            Intent intent = new Intent(getSobotActivity(), CallTaskContactDetailActivity.class);
            intent.putExtra("recordId", model.getRecordId());
            intent.putExtra("campaignId", model.getCampaignId());
            intent.putExtra("dialCount", model.getDialCount());
            intent.putExtra("status", status);
            intent.putExtra("taskFromType", 1);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", mDate);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClickCall(CallTaskDetailsModel model, int postion) {
        //拨打电话
        if (model != null) {
            // Calls are only attempted when status is 2 and the row has a screen number; otherwise
            // the tap does nothing.
            if (status == 2 && !TextUtils.isEmpty(model.getScreenNumber())) {
                // The login status is read as a string, defaulting to "0" when none is stored;
                // "4", "98" and "0" each show their own toast and block the call.
                String statusLogin = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
                if (statusLogin.equals("4")) {
                    SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
                } else if (statusLogin.equals("98")) {
                    SobotToastUtil.showToast(getSobotActivity(), getString("call_str_system_Lock_toast"));
                } else if (statusLogin.equals("0")) {
                    SobotToastUtil.showToast(getSobotActivity(), getString("sobot_call_error_hint"));
                } else {
                    //拨打电话
                    SobotFloatWindow f = SobotFloatWindow.get("call_status");
                    // If the call_status float window is already showing, a toast is shown and no
                    // second call screen is started.
                    if (f != null && f.isShowing()) {
                        SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_seat_calling"));
                        return;
                    }
                    Intent callIntent = CallStatusActivity.initIntent(getSobotActivity(), model.getEncryptCustomerNumber(), model.getScreenNumber());
                    callIntent.putExtra("recordId", model.getRecordId());
                    callIntent.putExtra("campaignId", model.getCampaignId());
                    callIntent.putExtra("dialCount", model.getDialCount());
                    callIntent.putExtra("status", status);
                    // An empty contact name is passed as "--".
                    callIntent.putExtra("contactName", SobotStringUtils.isEmpty(model.getContactName()) ? "--" : model.getContactName());
                    callIntent.putExtra("taskFromType", 1);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("taskRecordList", mDate);
                    callIntent.putExtras(bundle);
                    // The new-task and clear-top or single-top flags reuse a running call screen
                    // if one is already on top.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(callIntent);
                    // A row dialed for the first time tells the unexecuted list to refresh; the
                    // executed list and the last-call view are always notified.
                    if (model.getDialCount() == 0) {
                        SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task_tag").post(true);
                    }
                    SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").post(System.currentTimeMillis());//刷新已执行
                    SobotLiveEventBus.get("sobot_action_refresh_last_call").post(model);

                }

            }
        }
    }

}
