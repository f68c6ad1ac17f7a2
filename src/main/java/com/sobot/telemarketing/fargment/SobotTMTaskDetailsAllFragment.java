/*
 * Shows a task's full contact list as a paged, pull-to-refresh list that can be filtered by phone
 * number or name and by answered state. Typing, the search button, the clear button, the two
 * dropdown menus and the retry button all lead to search(), which resets to page one and calls
 * requestDate(). Each requestDate() reply either replaces or extends mDate, the list the adapter
 * draws from. Three event-bus observers kept outside the view lifecycle update a single row's dial
 * count and state when a call is released, and trigger refreshes requested by other screens.
 * Tapping a row opens its detail screen; tapping its call button starts a call screen, but only
 * after checking the agent's saved login status.
 */
package com.sobot.telemarketing.fargment;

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
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.activity.SobotTMStatusActivity;
import com.sobot.telemarketing.activity.SobotTMTaskContactDetailActivity;
import com.sobot.telemarketing.adapter.SobotTMTaskExecutedTypeAdapter;
import com.sobot.telemarketing.dialog.SobotTMMoreMenuPop;
import com.sobot.telemarketing.listener.SobotTMTaskDetailsCountListener;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;
import com.sobot.telemarketing.utils.SobotTMSharedPreferencesUtils;
import com.sobot.telemarketing.utils.SobotTMStatusUtils;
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

public class SobotTMTaskDetailsAllFragment extends SobotTMBaseFragment implements SobotTMTaskExecutedTypeAdapter.OnItemClickListener,View.OnClickListener {

    /**
     * Set from the host activity in onAttach and cleared in onDetach.
     */
    private SobotTMTaskDetailsCountListener mListener;
    private RecyclerView recyclerView;
    private SobotRefreshLayout refreshLayout;

    /**
     * Page most recently loaded, 1-based; requestDate() only assigns it after a successful reply,
     * and load-more asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Requested page size; a reply with at least this many rows is taken to mean another page may
     * exist.
     */
    private int pageSize = 20;
    /**
     * Set only by requestDate() replies; when false, load-more marks the footer as having no more
     * data instead of sending a request.
     */
    private boolean isHasMoreData = false;
    private SobotTMTaskExecutedTypeAdapter mAdapter;
    /**
     * Backing list shared with the adapter by reference, so it is changed in place and the adapter
     * is notified; it is also passed whole to the detail and call screens.
     */
    private ArrayList<CallTaskDetailsModel> mDate;
    private SobotLoadingLayout loadingLayout;
    /*******搜索 头部************/
    private EditText et_search_input;
    private ImageView iv_search, iv_clear;
    private LinearLayout ll_search;
    private TextView tv_search_type, tv_search_answer_status;
    private LinearLayout ll_search_status;

    /**
     * Time of the last text edit, used by search() to drop requests while the user is still
     * typing.
     */
    private long inputTime = 0;
    private List<SobotActionItem> searchItems;
    private List<SobotActionItem> searchStatusItems;
    private PopupWindow popupWindow;
    private boolean isautoText = false;
    /**
     * 0 searches by number and 1 by name; it is also the popup position, and requestDate() maps 0
     * to query type 2 and 1 to query type 1.
     */
    private int searchType = 0;
    private String taskId;
    /**
     * One of "ALL", "ALL_UNTALK" or "ALL_ENTALK", chosen from the status popup and sent unchanged
     * with each request.
     */
    private String type="ALL";//搜索状态
    /**
     * Passed to the adapter and to the opened screens; onItemClickCall only places a call when it
     * equals 2.
     */
    private int status;
    /**
     * Set by the refresh-tag event and consumed by the next call-released event, which then
     * reloads the list one second later.
     */
    private boolean isRefresh =false;

    /**
     * Kept in fields so the exact same instances can be removed later, since they are registered
     * with observeForever.
     */
    private Observer allTaskObserverTag;
    private Observer allTaskObserver;
    private Observer callReleasedObserver;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the count listener; any other host fails at attach
        // time.
        if (context instanceof SobotTMTaskDetailsCountListener) {
            mListener = (SobotTMTaskDetailsCountListener) context;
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.tm_fragment_task_details_all, container, false);
        try {
            initView(view);
        } catch (Exception e) {
        }
        return view;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Read here rather than in onCreate, so the values are available as soon as the arguments
        // are set; a missing taskId becomes an empty string.
        taskId = bundle.getString("taskId", "");
        status = bundle.getInt("status");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removal is required because the observers were registered without a lifecycle owner and
        // would otherwise keep this fragment reachable and keep reacting after it is gone.
        SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").removeObserver(allTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_tm_refresh_all_task").removeObserver(allTaskObserver);
        SobotLiveEventBus.get("sobot_action_tm_released").removeObserver(callReleasedObserver);
    }

    /**
     * Binds the search header, builds the two popup item lists, configures the refresh layout and
     * its listeners, and finishes with an initial search(); with inputTime still 0 that first call
     * passes the debounce check.
     */
    public void initView(View view) {

        /****搜索框*****/
        ll_search = view.findViewById(R.id.ll_search);
        iv_clear = view.findViewById(R.id.iv_clear);
        tv_search_type = view.findViewById(R.id.tv_search_type);
        ll_search_status = view.findViewById(R.id.ll_search_status);
        tv_search_answer_status = view.findViewById(R.id.tv_search_answer_status);
        et_search_input = view.findViewById(R.id.et_search_input_all);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // Observers are registered each time the view is created; any set registered for an
        // earlier view is removed first, and onDestroy removes the last one.
        liveDateObserver();

        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus opens the keyboard and swaps in the focused search background;
                // losing focus reverses both.
                if (hasFocus) {
                    SobotTMCusFieldsUtils.showKeyboard(getContext(), et_search_input);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);

                } else {
                    SobotTMCusFieldsUtils.hideKeyboard(getContext(), view);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // The keyboard's search key runs the same debounced search() as typing.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // When isautoText is true, one text change is skipped without touching the clear
                // button or starting a search, and the flag is reset.
                if (isautoText) {
                    isautoText = false;
                } else {
                    int inputCount = editable.length();
                    if (inputCount > 0) {
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear.setVisibility(View.GONE);
                        // An empty box gets a hint matching the current search type: the number
                        // hint for type 0, otherwise the name hint.
                        if (searchType == 0) {
                            et_search_input.setHint(getString("sobot_call_search_tip"));
                        } else {
                            et_search_input.setHint(getString("sobot_nickname_hide_string"));
                        }
                    }
                    // Each edit stamps inputTime and schedules a search 500 ms later; search()
                    // ignores any run that comes under 500 ms after the latest edit. Example:
                    // edits at t=0 and t=200 schedule runs at t=500 and t=700; the first sees 300
                    // ms and returns, the second sees 500 ms and sends one request.
                    inputTime = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /********搜索请求*******/
                            search();
                        }
                    }, 500);
                }
            }
        });

        // Order matters: the popup position becomes searchType, so the number item must stay first
        // and the name item second.
        SobotActionItem item1 = new SobotActionItem(getString("sobot_call_search_number"), false);
        SobotActionItem item2 = new SobotActionItem(getString("call_name"), false);

        searchItems = new ArrayList<>();
        searchItems.add(item1);
        searchItems.add(item2);
        tv_search_type.setOnClickListener(this);


        SobotActionItem statusItem1 = new SobotActionItem(getString("call_all_string"), false);
        SobotActionItem statusItem2 = new SobotActionItem(getString("call_result_answered"), false);
        SobotActionItem statusItem3 = new SobotActionItem(getString("call_result_unanswered"), false);
        searchStatusItems = new ArrayList<>();
        // Items are added as all, unanswered, answered, so positions 0, 1 and 2 line up with
        // "ALL", "ALL_UNTALK" and "ALL_ENTALK" in the status popup handler.
        searchStatusItems.add(statusItem1);
        searchStatusItems.add(statusItem3);
        searchStatusItems.add(statusItem2);
        tv_search_answer_status.setOnClickListener(this);




        refreshLayout = view.findViewById(R.id.sobot_srl_call_record);
        recyclerView = view.findViewById(R.id.sobot_rv_record_list);
        loadingLayout = view.findViewById(R.id.sobot_loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
        mDate = new ArrayList<>();
        mAdapter = new SobotTMTaskExecutedTypeAdapter(getSobotActivity(), mDate,status,this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        // The footer is given the full screen width and a fixed height of 94 dp converted to
        // pixels.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 94));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // Auto load-more fetches the next page when the list scrolls to its end; whether the
        // footer then stays attached to the last row is set per reply in requestDate().
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Scrolling the list drops focus from the search box, which hides the keyboard
                // through the focus listener; returning false lets the RecyclerView still handle
                // the scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    et_search_input.clearFocus();
                }
                return false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Another page is requested only if the last reply was a full page; otherwise the
                // footer is just switched to its no-more-data state.
                if (isHasMoreData) {
                    requestDate(pageNo + 1,searchType,type);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }

        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh goes straight to requestDate() without the debounce or the
                // loading view, so the visible rows stay until page one arrives.
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestDate(pageNo,searchType,type);
            }
        });

        // The retry button on the loading or empty view repeats the current search with the
        // current text and filters.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        search();


    }


    /**
     * Registers the three bus observers, first removing any set left from an earlier view, so only
     * one set is active at a time.
     */
    private void liveDateObserver() {
        if (allTaskObserverTag != null) {
            SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").removeObserver(allTaskObserverTag);
            SobotLiveEventBus.get("sobot_action_tm_refresh_all_task").removeObserver(allTaskObserver);
            SobotLiveEventBus.get("sobot_action_tm_released").removeObserver(callReleasedObserver);
        }
        // Only raises a flag; the refresh it asks for happens on the next call-released event.
        allTaskObserverTag = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                isRefresh =true;
            }
        };
        // Asks for an immediate reload; the null check covers events that arrive before the view
        // has been built.
        allTaskObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean b) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        };
        // The event map carries the record id and the bridge time; a matching row gets its dial
        // count increased by one, and is set to state 2 when the bridge time is positive, since
        // only that one row is redrawn.
        callReleasedObserver= new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(HashMap<String, Object> map) {
                String campaignRecordId = (String) map.get("campaignRecordId");
                long bridgeUepoch = (Long) map.get("bridgeUepoch");
                if(!SobotStringUtils.isEmpty(campaignRecordId)&&mDate!=null&&mAdapter!=null){
                    // Stops at the first row with the same record id, so at most one row is
                    // changed per event.
                    for (int i = 0; i < mDate.size(); i++) {
                        CallTaskDetailsModel taskDetailsModel = mDate.get(i);
                        if (campaignRecordId.equals(taskDetailsModel.getRecordId())) {
                            mDate.get(i).setDialCount(mDate.get(i).getDialCount()+1);
                            if(bridgeUepoch>0){
                                mDate.get(i).setState(2);
                            }
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // When a refresh was flagged, the list resets to page one and reloads after a
                // one-second delay, then the flag is cleared inside the delayed task.
                if(isRefresh){
                    pageNo = 1;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.autoRefresh();
                            isRefresh =false;
                        }
                    },1000);
                }
            }
        };
        // These observers use observeForever, so they are not tied to a lifecycle and stay
        // registered until a new view replaces them or onDestroy removes them.
        SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").observeForever(allTaskObserverTag);
        // Events from other screens can trigger an immediate reload of this list.
        SobotLiveEventBus.get("sobot_action_tm_refresh_all_task").observeForever(allTaskObserver);
        SobotLiveEventBus.get("sobot_action_tm_released").observeForever(callReleasedObserver);
    }


    /**
     * 收键盘清除焦点
     */
    public void edClearFocus() {
        if (et_search_input != null) {
            SobotTMCusFieldsUtils.hideKeyboard(getContext(), et_search_input);
            et_search_input.clearFocus();
        }
    }


    /**
     * Shared entry point for all user-driven searches: it shows the loading view, re-enables
     * load-more that an empty reply may have turned off, and always restarts at page one.
     */
    private void search() {
        //如果在连续输入过程中,就不触发请求
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        }
        //显示loadingView
        loadingLayout.showLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        pageNo = 1;
        refreshLayout.setEnableLoadMore(true);
        //发送请求
        requestDate(pageNo, searchType, type);
    }

    @Override
    public void onClick(View v) {

        // Clearing the text fires the text watcher, which stamps inputTime, so the direct search()
        // that follows returns at once and the delayed search from the watcher sends the request.
        if(v==iv_clear){
            et_search_input.setText("");
            pageNo = 1;
            search();
        }else if(v==iv_search){
            // Moving focus onto the search icon takes it off the text box, which hides the
            // keyboard before searching.
            et_search_input.clearFocus();
            pageNo = 1;
            iv_search.requestFocus();
            search();
        }else if(v==tv_search_type){
            et_search_input.clearFocus();
            // The popup's check marks are rebuilt from searchType each time so they show the
            // current selection.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            popupWindow = new SobotTMMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotTMMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int position) {
                    popupWindow.dismiss();
                    // The chosen position becomes the search type directly; the label and hint are
                    // updated before the new search runs.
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

            // The window is set to full opacity both when the popup opens and when it is
            // dismissed, so the screen behind it is never dimmed.
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1.0f;
            getActivity().getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            popupWindow.showAsDropDown(ll_search, 0, 0);

        }else if(v== tv_search_answer_status){
            et_search_input.clearFocus();
            // Any type other than "ALL" or "ALL_UNTALK" checks the third item, the answered
            // option.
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
            popupWindow = new SobotTMMoreMenuPop(getSobotActivity(), searchStatusItems, false, true, new SobotTMMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int position) {
                    popupWindow.dismiss();
                    pageNo = 1;
                    // Positions follow the order in which searchStatusItems was filled: 0 is all,
                    // 1 is unanswered, 2 is answered.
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

            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 1.0f;
            getActivity().getWindow().setAttributes(params);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1.0f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            popupWindow.showAsDropDown(ll_search_status, 0, 0);

        }
    }

    /**
     * Loads one page for the task with the current text, search type and status filter; page 1
     * replaces mDate and later pages are appended.
     */
    private void requestDate(final int pageIndex, int searchType,String type) {
        SobotLogUtils.i(" 任务明细 全部 刷新");
        String searchText = et_search_input.getText().toString();
        // Example: searchType 0, a number search, is sent as "2"; searchType 1, a name search, is
        // sent as "1".
        int queryType = searchType == 0 ? 2 : 1;
        zhiChiApi.getTaskDetails(this, getSobotActivity(), taskId, queryType + "", searchText,type, pageIndex, pageSize, new SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>>() {

            @Override
            public void onSuccess(SobotCallListSecondEntity<CallTaskDetailsModel> callListSecondEntity) {

                List<CallTaskDetailsModel> contacts=null;
                // A null reply or null contact list is treated the same as an empty page.
                if(null!=callListSecondEntity&&callListSecondEntity.getContacts()!=null){
                    contacts = callListSecondEntity.getContacts();
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // pageNo changes only on success, so after a failed load-more the next attempt
                // asks for the same page again.
                pageNo = pageIndex;

                if (pageIndex == 1) {
                    mDate.clear();
                    // An empty first page shows the empty view and turns off load-more; it returns
                    // before showContent() so the empty view stays.
                    if (null==contacts||contacts.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    } else {
                        // With more than 8 rows, the footer keeps following the last row once no
                        // more data is left; with 8 or fewer it does not.
                        if (contacts.size() > 8) {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                        } else {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                        }
                    }
                }
                // Example with pageSize 20: a reply of 20 rows allows another load, while 13 rows,
                // or none on a later page, marks the end of the list.
                if (null!=contacts&&contacts.size() >= pageSize) {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                } else {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                }
                if(null!=contacts){
                    mDate.addAll(contacts);
                    mAdapter.notifyDataSetChanged();
                }
                loadingLayout.showContent();
                // A fresh first page jumps back to the top so the new results are seen from the
                // start.
                if (pageNo == 1 && mDate.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Exception e, String err) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty view, whose retry button calls search()
                // again; a failed later page keeps the rows already shown and shows a toast with
                // the server message or a default network error text.
                if (pageIndex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getSobotActivity(), SobotStringUtils.isEmpty(err) ? getString("sobot_call_net_error_string") : err, R.drawable.sobot_icon_warning_attention);
                }

            }
        });
    }

    @Override
    public void onItemClick(CallTaskDetailsModel comment, int status) {
        if (comment == null) return;
        Intent intent = new Intent(getSobotActivity(), SobotTMTaskContactDetailActivity.class);
        intent.putExtra("recordId", comment.getRecordId());
        intent.putExtra("campaignId", comment.getCampaignId());
        intent.putExtra("dialCount", comment.getDialCount());
        intent.putExtra("status", this.status);
        intent.putExtra("taskFromType",1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("taskRecordList", mDate);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onItemClickCall(CallTaskDetailsModel comment, int status) {
        if (comment == null) return;
        // A call is placed only when the fragment status is 2 and the row has a screen number;
        // otherwise the tap does nothing.
        if(this.status==2&&!TextUtils.isEmpty(comment.getScreenNumber())){
            // The agent's login status is read from shared preferences, defaulting to "0";
            // finishing, system-busy and offline states each block the call with their own
            // message.
            String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus","0");
            if (call_loingStatus.equals(SobotTMStatusUtils.FINISHING)) {
                SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
            }else if (call_loingStatus.equals(SobotTMStatusUtils.SYSYTEM_BUSY)){
                SobotToastUtil.showToast(getSobotActivity(), getString("call_str_system_Lock_toast"));
            }else if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
                SobotToastUtil.showToast(getSobotActivity(), getString("sobot_call_error_hint"));
            }else {
                // If the call-status floating window is already showing, a call is in progress, so
                // a second call is refused.
                if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                    SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_seat_calling"));
                    return;
                }
                // The call screen gets the encrypted number to dial and the screen number to
                // display; a missing contact name is shown as "--".
                Intent intent = SobotTMStatusActivity.initIntent(getSobotActivity(),comment.getEncryptCustomerNumber(),comment.getScreenNumber());
                intent.putExtra("recordId", comment.getRecordId());
                intent.putExtra("campaignId", comment.getCampaignId());
                intent.putExtra("dialCount", comment.getDialCount());
                intent.putExtra("status", this.status);
                intent.putExtra("contactName", SobotStringUtils.isEmpty(comment.getContactName()) ? "--" : comment.getContactName());
                intent.putExtra("taskFromType",1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("taskRecordList", mDate);
                intent.putExtras(bundle);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
                // After the call screen starts, other lists are told to refresh: the unexecuted
                // list only for a record never dialled before, the executed list always, and the
                // last-call view gets the tapped record.
                if(comment.getDialCount()==0){
                    SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task_tag").post(true);
                }
                SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").post(true);
                SobotLiveEventBus.get("sobot_action_tm_refresh_last_call").post(comment);

            }
        }

    }


}
