/*
 * Shows one outbound-call task's already-dialled contacts as a paged list that can be searched by
 * number or name and filtered to all, unanswered or answered. Every reload goes through search(),
 * which resets to page 1, or through load-more, and both call requestDate, whose server callback
 * replaces or extends mDate and sets the empty, content and no-more-data states. Typing is
 * debounced through inputTime, so only the last keystroke in a 500 ms burst triggers a request.
 * Three LiveEventBus observers, registered in initView and removed in onDestroy, update a row's
 * dial count when a call ends and trigger reloads. Tapping a row opens its contact details, and
 * the call button starts a call once login status allows it.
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

import androidx.annotation.Nullable;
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
 * @Description 任务明细中已拨打状态的列表分页
 */
public class CallTaskDetailsExecutedFragment extends SobotBaseFragment implements CallTaskExecutedTypeAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Backing list shared by reference with the adapter, so it is changed in place and followed by
     * a notify call; it is also serialized whole into the intents that row taps start.
     */
    private ArrayList<CallTaskDetailsModel> mDate;
    private CallTaskExecutedTypeAdapter mAdapter;
    /**
     * Last page that loaded successfully; load-more asks for pageNo + 1, and requestDate sets it
     * only in onSuccess, so a failed page is asked for again on the next load-more.
     */
    private int pageNo = 1;
    /**
     * A reply with at least this many rows is taken to mean more pages exist.
     */
    private int pageSize = 20;//分页条数
    /**
     * Set by each successful reply; load-more only requests when this is true and otherwise just
     * marks the footer as having no more data.
     */
    private boolean isHasMoreData = false;
    private SobotLoadingLayout loadingLayout;
    private RecyclerView recyclerView;
    private SobotRefreshLayout refreshLayout;

    private LinearLayout ll_search;//搜索布局（编号 名字）
    private ImageView iv_clear;
    private TextView tv_search_type;
    private LinearLayout ll_search_status;//搜索布局（全部 未接 接听）
    private TextView tv_search_answer_status;
    private EditText et_search_input;
    private ImageView iv_search;
    /**
     * Time of the last text change, checked by search() to debounce typing.
     */
    private long inputTime = 0;
    private List<SobotActionItem> searchItems;
    private List<SobotActionItem> searchStatusItems;

    /**
     * When true, the next text change is ignored once (no clear-icon update, no search) and the
     * flag is reset.
     */
    private boolean isautoText = false;
    /**
     * Also used as the popup position: choosing item 0 or 1 in the search-type popup stores that
     * index here.
     */
    private int searchType = 0;// 搜索方式 0 编号  1名字
    /**
     * Sent to the server as the filter; the status popup sets it from positions 0, 1 and 2 in the
     * order all, unanswered, answered.
     */
    private String type = "ENEXECUTE";//已执行：未接=ENEXECUTE_UNTALK  已执行：已接=ENEXECUTE_ENTALK 已执行：全部ENEXECUTE
    /**
     * Holds whichever popup is open so its item callback can dismiss it.
     */
    private PopupWindow popupWindow;
    private CallTaskDetailsCountListener mListener;
    private Observer callReleasedObserver;
    private Observer executedTaskObserver;
    private Observer executedTaskObserverTag;
    /**
     * Set by the tag event and consumed by the next call-released event, which then reloads the
     * first page.
     */
    private boolean isRefresh = false;
    /**
     * Copied from the arguments; the call button only works when it equals 2, and it is passed to
     * the adapter and to started activities.
     */
    private int status;//外呼任务状态
    private String taskId;
    /**
     * Total count from the last successful reply, reported to the host.
     */
    private int executedCount;

    public CallTaskDetailsExecutedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The host activity must implement CallTaskDetailsCountListener, because each successful load
     * reports the total to it; any other host makes attaching throw a RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CallTaskDetailsCountListener) {
            mListener = (CallTaskDetailsCountListener) context;
        } else {
            throw new RuntimeException(context
                    .toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Dropping the host reference lets callbacks that finish after detaching skip the count
     * update.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_details_executed, container, false);
        initView(view);
        return view;
    }

    /**
     * Reads taskId and status as soon as arguments are set, so they are ready before onCreateView;
     * initView passes status to the adapter and the first request uses taskId. The taskId default
     * is an empty string when the key is absent.
     */
    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        taskId = bundle.getString("taskId", "");
        status = bundle.getInt("status");
    }

    /**
     * The observers were registered with observeForever, which is not tied to a lifecycle, so they
     * must be removed here or they keep firing and keep this fragment reachable after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").removeObserver(executedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_refresh_executed_task").removeObserver(executedTaskObserver);
        SobotLiveEventBus.get("sobot_action_call_released").removeObserver(callReleasedObserver);
        super.onDestroy();
    }

    /**
     * Wires the search bar, both popups, the list and refresh layout, registers the bus observers,
     * and ends with a first search() that loads page 1.
     */
    public void initView(View view) {
        ll_search = view.findViewById(R.id.ll_search);
        iv_clear = view.findViewById(R.id.iv_clear);
        tv_search_type = view.findViewById(R.id.tv_search_type);
        ll_search_status = view.findViewById(R.id.ll_search_status);
        tv_search_answer_status = view.findViewById(R.id.tv_search_answer_status);
        et_search_input = view.findViewById(R.id.et_search_input_executed);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        liveDateObserver();

        // Gaining focus shows the keyboard and the focused search background; losing focus, as
        // from a list drag or the popup buttons, hides both.
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {// 监听输入框的焦点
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
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true consumes the search key so the IME does not also handle it.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {//按键是搜索的时候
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

            // Debounce: each change stamps inputTime and posts a search 500 ms later, and search()
            // returns early unless 500 ms passed since the latest stamp. With changes at t=0 and
            // t=300, the t=0 post runs at 500, finds 500-300=200 < 500 and stops; the t=300 post
            // runs at 800, finds 800-300=500 and loads.
            @Override
            public void afterTextChanged(Editable s) {
                if (isautoText) {
                    isautoText = false;
                } else {
                    int inputCount = s.length();
                    // The clear icon shows only while there is text; when the field is empty the
                    // hint is reset to suit the current search type.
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
                    //延迟搜索
                    inputTime = System.currentTimeMillis();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            search();
                        }
                    }, 500);
                }
            }
        });

        // Entries for the search-type popup; their order (number, then name) must match searchType
        // 0 and 1, because the popup position is stored as searchType.
        SobotActionItem sobot_call_search_number = new SobotActionItem<>(getString("sobot_call_search_number"), false);// 编号
        SobotActionItem sobot_nickname_string = new SobotActionItem<>(getString("call_name"), false);// 姓名
        searchItems = new ArrayList<>();
        searchItems.add(sobot_call_search_number);
        searchItems.add(sobot_nickname_string);
        tv_search_type.setOnClickListener(this);
        //接听状态搜索模块
        SobotActionItem call_all_string = new SobotActionItem<>(getString("call_all_string"), false);// 全部
        SobotActionItem call_result_answered = new SobotActionItem<>(getString("call_result_answered"), false);// 接听
        SobotActionItem call_result_unanswered = new SobotActionItem<>(getString("call_result_unanswered"), false);// 未接
        searchStatusItems = new ArrayList<>();
        searchStatusItems.add(call_all_string);
        searchStatusItems.add(call_result_unanswered);
        searchStatusItems.add(call_result_answered);
        tv_search_answer_status.setOnClickListener(this);
        //列表
        refreshLayout = view.findViewById(R.id.sobot_srl_call_record);
        recyclerView = view.findViewById(R.id.sobot_rv_record_list);
        loadingLayout = view.findViewById(R.id.sobot_loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
        // A fresh list each time the view is built, so a recreated view starts empty and the
        // adapter never shares data with a previous view.
        mDate = new ArrayList<>();
        mAdapter = new CallTaskExecutedTypeAdapter(getSobotActivity(), mDate, status,this);
        recyclerView.setAdapter(mAdapter);
        // Replaces the layout manager set just above; this second one, built from getContext(), is
        // the one the list keeps.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        // The footer is sized to the screen width and 94 dp tall.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 94));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // A drag on the list clears the search focus, which through the focus listener hides the
        // keyboard; returning false leaves the touch to the list so scrolling still works.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {//移动时
                    et_search_input.clearFocus();
                }
                return false;
            }
        });
        // pageNo only advances when the next page succeeds, so repeated load-more after a failure
        // asks for the same page again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (isHasMoreData) {
                    requestDate(pageNo + 1, searchType, type);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        // Pull-to-refresh re-enables load-more because an empty first page disables it, and it
        // skips the loading view that search() shows.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestDate(pageNo, searchType, type);
            }
        });
        // The retry button on the empty view (also shown after a failed first page) simply runs a
        // new search.
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
        // Initial load; inputTime is still 0 here, so the debounce check passes.
        search();
    }

    /**
     * 搜索
     */
    private void search() {
        // Shared entry point for every full reload: clicks, the IME search key, popup choices,
        // retry and the delayed typing task. A call within 500 ms of the last text change returns
        // without loading, which leaves the reload to the delayed task the text watcher posted.
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        } else {
            loadingLayout.showLoading();
            refreshLayout.setVisibility(View.VISIBLE);
            pageNo = 1;
            refreshLayout.setEnableLoadMore(true);
            requestDate(pageNo, searchType, type);
        }
    }

    /**
     * 清空搜索框焦点
     */
    public void edClearFocus() {
        if (et_search_input != null) {
            if (et_search_input.hasFocus()) {
                CustomFieldsUtils.hideKeyboard(getContext(), et_search_input);
                et_search_input.clearFocus();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // Setting empty text fires the text watcher, which stamps inputTime, so the search()
            // just below returns early and the watcher's delayed task performs the reload.
            et_search_input.setText("");
            pageNo = 1;
            search();
        } else if (v == iv_search) {
            et_search_input.clearFocus();
            pageNo = 1;
            // Moving focus to the search icon takes it off the input field so the keyboard hides
            // before reloading.
            iv_search.requestFocus();
            search();
        } else if (v == tv_search_type) {//搜索类型（编号 名字）
            et_search_input.clearFocus();
            // The current mode is ticked before the popup opens so it shows the active choice.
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
                    // The popup position is the mode itself: 0 searches by number, 1 by name; the
                    // hint and label follow the choice.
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
            // The window is kept at full opacity both when the popup opens and when it is
            // dismissed.
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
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
        } else if (v == tv_search_answer_status) {//全部 接听 未接
            et_search_input.clearFocus();
            // Any type other than ENEXECUTE or ENEXECUTE_UNTALK ticks the third item, answered.
            if (type.equals("ENEXECUTE")){
                searchStatusItems.get(0).setChecked(true);
                searchStatusItems.get(1).setChecked(false);
                searchStatusItems.get(2).setChecked(false);
            }else if (type.equals("ENEXECUTE_UNTALK")){
                searchStatusItems.get(0).setChecked(false);
                searchStatusItems.get(1).setChecked(true);
                searchStatusItems.get(2).setChecked(false);
            }else {
                searchStatusItems.get(0).setChecked(false);
                searchStatusItems.get(1).setChecked(false);
                searchStatusItems.get(2).setChecked(true);
            }
            popupWindow = new SobotMoreMenuPop(getSobotActivity(), searchStatusItems, false, true, new SobotMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int position) {
                    popupWindow.dismiss();
                    pageNo = 1;
                    // Positions follow searchStatusItems: 0 all, 1 unanswered, 2 answered;
                    // changing the filter reloads from page 1 through search().
                    if (position == 0) {
                        type = "ENEXECUTE";
                        tv_search_answer_status.setText(getString("call_all_string"));
                    } else if (position == 1) {
                        type = "ENEXECUTE_UNTALK";
                        tv_search_answer_status.setText(getString("call_result_unanswered"));
                    } else {
                        type = "ENEXECUTE_ENTALK";
                        tv_search_answer_status.setText(getString("call_result_answered"));
                    }
                    search();
                }
            }).getPopWindow();
            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
            lp.alpha = 1.0f;
            getActivity().getWindow().setAttributes(lp);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                    lp.alpha = 1f;
                    getActivity().getWindow().setAttributes(lp);
                }
            });
            popupWindow.showAsDropDown(ll_search_status, 0, 0);
        }
    }

    /**
     * 获取列表数据
     */
    private void requestDate(final int pageIndex1, final int searchType, final String type) {
        SobotLogUtils.i(" 任务明细 已执行 刷新");
        String content = et_search_input.getText().toString();
        // The server uses its own codes: UI mode 0 (number) is sent as "2" and mode 1 (name) as
        // "1".
        int searchMode;
        if (searchType == 0) {
            searchMode = 2;//2搜索编号，1搜索名字
        } else {
            searchMode = 1;//2搜索编号，1搜索名字
        }
        zhiChiApi.getTaskDetailsV6(this, getSobotActivity(), taskId, searchMode + "", content, type, pageIndex1, pageSize, new SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>>() {
            @Override
            public void onSuccess(SobotCallListSecondEntity<CallTaskDetailsModel> result) {
                List<CallTaskDetailsModel> tasksDate = null;
                // The total is read and reported to the host only when the reply has a contacts
                // list; otherwise tasksDate stays null and is treated as an empty page.
                if (result != null && result.getContacts() !=null){
                    tasksDate = result.getContacts();
                    executedCount = result.getCount();
                    if (mListener != null){
                        mListener.onUpdateTaskExecutedCount(executedCount);
                    }
                }
                // Both spinners are stopped whichever action started the request, since the
                // callback cannot tell refresh from load-more.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pageNo = pageIndex1;
                if (pageIndex1 == 1) {
                    mDate.clear();
                    // An empty first page shows the empty view and disables load-more, leaving the
                    // list cleared; pull-to-refresh turns load-more back on.
                    if (tasksDate == null || tasksDate.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    }
                    int size = tasksDate.size();
                    // The footer follows the content only when the first page has more than 8
                    // rows, e.g. 12 rows follow and 5 rows do not.
                    if (size > 8){
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    }else{
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                }
                // A full page means more may follow: with pageSize 20, a reply of 20 rows enables
                // load-more, while 13 rows marks no more data.
                if (tasksDate != null && tasksDate.size() >= pageSize) {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                } else {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                }
                if (tasksDate != null) {
                    mDate.addAll(tasksDate);
                    mAdapter.notifyDataSetChanged();
                }
                loadingLayout.showContent();
                // A new first page jumps back to the top so results from an earlier scroll
                // position are not left in view.
                if (pageNo == 1 && mDate.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                if (pageIndex1 == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getSobotActivity(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    /**
     * RV列表条目点击事件
     */
    @Override
    public void onItemClick(CallTaskDetailsModel taskRecordList, int position) {
        if (taskRecordList != null) {
            Intent intent = new Intent(getSobotActivity(), CallTaskContactDetailActivity.class);
            intent.putExtra("recordId",taskRecordList.getRecordId());
            intent.putExtra("campaignId",taskRecordList.getCampaignId());
            intent.putExtra("dialCount",taskRecordList.getDialCount());
            intent.putExtra("status",status);
            intent.putExtra("taskFromType",3);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", mDate);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * rv列表条目的拨打电话
     */
    @Override
    public void onItemClickCall(CallTaskDetailsModel taskRecordList, int position) {
        // Calling is allowed only for a non-null row with a screen number while the task status is
        // 2; otherwise the tap is ignored.
        if (!(taskRecordList != null && status == 2 && !TextUtils.isEmpty(taskRecordList.getScreenNumber())))
            return;
        // Login status comes from shared preferences with "0" as default, so a missing value is
        // handled like "0"; the values "4", "98" and "0" each stop the call with their own toast.
        String call_loingStatus = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
        if (call_loingStatus.equals("4")) {
            SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
        } else if (call_loingStatus.equals("98")) {
            SobotToastUtil.showToast(getSobotActivity(), getString("call_str_system_Lock_toast"));
        } else if (call_loingStatus.equals("0")) {
            SobotToastUtil.showToast(getSobotActivity(), getString("sobot_call_error_hint"));
        } else {
            // A call-status float window that is showing means a call is already in progress, so
            // no second one is started.
            if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_seat_calling"));
                return;
            }
            Intent intent = CallStatusActivity.initIntent(getSobotActivity(), taskRecordList.getEncryptCustomerNumber(), taskRecordList.getScreenNumber());
            intent.putExtra("recordId",taskRecordList.getRecordId());
            intent.putExtra("campaignId",taskRecordList.getCampaignId());
            intent.putExtra("dialCount",taskRecordList.getDialCount());
            intent.putExtra("status",status);
            // A missing contact name is shown as "--".
            intent.putExtra("contactName", SobotStringUtils.isEmpty(taskRecordList.getContactName()) ? "--" : taskRecordList.getContactName());
            intent.putExtra("taskFromType",3);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", mDate);
            intent.putExtras(bundle);
            // NEW_TASK with CLEAR_TOP and SINGLE_TOP reuses an existing call screen instead of
            // stacking another.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // After starting the call, other pages are told to refresh and the dialled row is
            // broadcast as the last call.
            SobotLiveEventBus.get("sobot_action_refresh_all_task_tag").post(true);
            SobotLiveEventBus.get("sobot_action_refresh_last_call").post(taskRecordList);
        }
    }

    /**
     * Registers the three bus observers; any earlier set is removed first, so running initView
     * again does not leave duplicate observers.
     */
    private void liveDateObserver() {
        if (executedTaskObserverTag != null) {
            SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").removeObserver(executedTaskObserverTag);
            SobotLiveEventBus.get("sobot_action_refresh_executed_task").removeObserver(executedTaskObserver);
            SobotLiveEventBus.get("sobot_action_call_released").removeObserver(callReleasedObserver);
        }
        // The tag event only raises a flag; the reload waits for the next call-released event.
        executedTaskObserverTag = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                isRefresh = true;
            }
        };
        // An explicit refresh request reloads through the refresh header, which also runs
        // onRefresh.
        executedTaskObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
            }
        };
        // On call end, the row whose recordId matches campaignRecordId has its dial count raised
        // by one, e.g. 1 becomes 2, and is marked with state 2 when bridgeUepoch is above 0; only
        // that row is redrawn and the loop stops at the first match.
        callReleasedObserver = new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(@Nullable HashMap<String, Object> paramMap) {
                String campaignRecordId = (String) paramMap.get("campaignRecordId");//通话记录id
                // The unboxing cast expects the map to carry bridgeUepoch as a Long.
                long bridgeUepoch = (long) paramMap.get("bridgeUepoch");//接通时间，大于0为已接通
                if (!SobotStringUtils.isEmpty(campaignRecordId) && mDate != null && mAdapter != null) {
                    for (int i = 0; i < mDate.size(); i++) {
                        CallTaskDetailsModel contentList = mDate.get(i);
                        if (campaignRecordId.equals(contentList.getRecordId())) {
                            mDate.get(i).setDialCount(mDate.get(i).getDialCount() + 1);
                            if (bridgeUepoch > 0) {//已接通
                                mDate.get(i).setState(2);
                            }
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // A pending refresh flag from the tag event is consumed here, reloading page 1
                // after the row update.
                if (isRefresh) {
                    pageNo = 1;
                    refreshLayout.autoRefresh();
                    isRefresh = false;
                }
            }
        };
        SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").observeForever(executedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_refresh_executed_task").observeForever(executedTaskObserver);
        SobotLiveEventBus.get("sobot_action_call_released").observeForever(callReleasedObserver);
    }
}
