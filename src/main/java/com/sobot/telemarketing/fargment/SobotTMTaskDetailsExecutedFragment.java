/*
 * Shows the executed contacts of one call task as a paged, searchable list, and lets the agent
 * open a contact or dial it. The search text, search type (phone or name) and answer filter feed
 * requestDate. It loads pages of pageSize records into mDate, the list the adapter renders, and
 * reports the total count to the host activity. search() and pull-to-refresh both restart from
 * page one, while load-more asks for pageNo + 1 only while the last page came back full. Three
 * event-bus observers are registered with observeForever in liveDateObserver and removed in
 * onDestroy; they trigger refreshes and patch a row's dial count when a call is released.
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

import androidx.annotation.Nullable;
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

/**
 * Acts both as the adapter's row click listener and as the click handler for the search bar's
 * clear, search, type and status views.
 */
public class SobotTMTaskDetailsExecutedFragment extends SobotTMBaseFragment implements SobotTMTaskExecutedTypeAdapter.OnItemClickListener, View.OnClickListener {
    /**
     * Host activity, cast in onAttach; it receives the executed total after each successful page
     * load and is cleared on detach.
     */
    private SobotTMTaskDetailsCountListener mListener;
    private RecyclerView recyclerView;
    private SobotTMTaskExecutedTypeAdapter mAdapter;
    /**
     * Backing list shared by reference with the adapter, so rows are changed here and then the
     * adapter is notified; it is also passed whole to the detail and call screens.
     */
    private ArrayList<CallTaskDetailsModel> mDate;
    private SobotRefreshLayout refreshLayout;
    /**
     * pageNo is the last page loaded successfully; pageSize 20 is both the request size and the
     * threshold that decides whether more pages exist.
     */
    private int pageNo = 1, pageSize = 20;
    /**
     * True when the last page returned at least pageSize rows; load-more only requests the next
     * page while this holds.
     */
    private boolean isHasMoreData = false;
    private SobotLoadingLayout loadingLayout;
    private String taskId;
    private int executedCount;
    /**
     * Task status taken from the arguments; it is passed to the adapter and to intents, and only
     * status 2 allows dialing from a row.
     */
    private int status;
    /**
     * Holds whichever dropdown menu is open, so that the menu's item callback can dismiss it.
     */
    private PopupWindow popupWindow;
    private LinearLayout ll_search;
    private EditText et_search_input;
    private ImageView iv_clear;
    /**
     * Time of the last text edit; search() uses it to drop calls that arrive within 500 ms of
     * typing.
     */
    private long inputTime = 0;
    /**
     * When true, the next text change is ignored once (no clear-button update, no search) and the
     * flag is reset.
     */
    private boolean isautoText = false;
    //0 手机号码   1名称
    private int searchType = 0;
    /**
     * Answer filter sent to the server: ENEXECUTE for all, ENEXECUTE_UNTALK for unanswered,
     * ENEXECUTE_ENTALK for answered.
     */
    private String type = "ENEXECUTE";
    //搜索类型
    private TextView tv_search_type;
    // 已接 / 未接
    private TextView tv_search_answer_status;
    private LinearLayout ll_search_status;
    private ImageView iv_search;
    /**
     * Answer-filter menu items, ordered all, unanswered, answered to match popup positions 0 to 2.
     */
    private List<SobotActionItem> searchStatusItems;
    /**
     * Search-type menu items, index 0 phone and 1 name, matching the values of searchType.
     */
    private List<SobotActionItem> searchItems;
    /**
     * Set by the tag event; the next call-released event consumes it to reload from page one.
     */
    private boolean isRefresh = false;
    public SobotTMTaskDetailsExecutedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the count listener; any other host fails fast with a
        // RuntimeException when attached.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tm_fragment_task_details_executed, container, false);
        initView(v);
        return v;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Captures taskId and status as soon as arguments are set, before the view exists, because
        // initView passes status to the adapter; a non-null bundle is expected.
        taskId = args.getString("taskId", "");
        status = args.getInt("status");
    }

    @Override
    public void onDestroy() {
        // The observers are registered with observeForever, so they are not tied to a lifecycle
        // and must be removed here by hand.
        SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").removeObserver(executedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task").removeObserver(executedTaskObserver);
        SobotLiveEventBus.get("sobot_action_tm_released").removeObserver(callReleasedObserver);
        super.onDestroy();
    }

    public void initView(View v) {
        ll_search = (LinearLayout) v.findViewById(R.id.ll_search);
        iv_clear = (ImageView) v.findViewById(R.id.iv_clear);
        tv_search_type = (TextView) v.findViewById(R.id.tv_search_type);
        ll_search_status = (LinearLayout) v.findViewById(R.id.ll_search_status);
        tv_search_answer_status = (TextView) v.findViewById(R.id.tv_search_answer_status);
        et_search_input = (EditText) v.findViewById(R.id.et_search_input_executed);
        iv_search = (ImageView) v.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // Registers the bus observers; this runs on each view creation and replaces any earlier
        // registration.
        liveDateObserver();
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //弹出软键盘
                    SobotTMCusFieldsUtils.showKeyboard(getContext(), et_search_input);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    //隐藏软键盘
                    SobotTMCusFieldsUtils.hideKeyboard(getContext(),v);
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
                // Code that changes the text can set isautoText so that this pass is skipped once.
                if (isautoText) {
                    isautoText = false;
                } else {
                    int inputCount = s.length();
                    if (inputCount > 0) {
                        //显示清除按钮
                        iv_clear.setVisibility(View.VISIBLE);
                    } else {
                        //隐藏清除按钮
						iv_clear.setVisibility(View.GONE);
                        // When the input is empty, the hint matching the current search type is
                        // restored.
                        if (searchType == 0) {
                            et_search_input.setHint(getString("sobot_call_search_tip"));
                        } else {
                            et_search_input.setHint(getString("sobot_nickname_hide_string"));
                        }
                    }
                    // Debounces typing: each edit stamps inputTime and posts a search 500 ms
                    // later, and search() drops the run unless 500 ms have passed since the last
                    // edit, so only the final edit's run goes through. With edits at t=0 and t=300
                    // ms, the run at 500 sees 200 ms and returns, and the run at 800 sees 500 ms
                    // and searches.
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
        // Index 0 is phone and 1 is name, so a popup position can be stored directly as
        // searchType.
        SobotActionItem phoneActionItem = new SobotActionItem(getString("sobot_call_search_number"), false);
        SobotActionItem nameActionItem = new SobotActionItem(getString("call_name"), false);
        searchItems = new ArrayList<SobotActionItem>();
        searchItems.add(phoneActionItem);
        searchItems.add(nameActionItem);
        tv_search_type.setOnClickListener(this);

        SobotActionItem allActionItem = new SobotActionItem(getString("call_all_string"), false);
        SobotActionItem answerActionItem = new SobotActionItem(getString("call_result_answered"), false);
        SobotActionItem un_answerActionItem = new SobotActionItem(getString("call_result_unanswered"), false);
        // The order all, unanswered, answered matches the popup positions that onClick maps to
        // type.
        searchStatusItems = new ArrayList<>();
        searchStatusItems.add(allActionItem);
        searchStatusItems.add(un_answerActionItem);
        searchStatusItems.add(answerActionItem);
        tv_search_answer_status.setOnClickListener(this);
        refreshLayout = (SobotRefreshLayout) v.findViewById(R.id.sobot_srl_call_record);
        recyclerView = (RecyclerView) v.findViewById(R.id.sobot_rv_record_list);
        loadingLayout = (SobotLoadingLayout) v.findViewById(R.id.sobot_loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
        mDate = new ArrayList<>();

        mAdapter = new SobotTMTaskExecutedTypeAdapter(getSobotActivity(), mDate, status, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 94));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // 有脚布局时候,没有更多数据后,脚布局显示
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        // Any drag on the list clears the input's focus, which hides the keyboard through the
        // focus listener; returning false leaves scrolling to the list.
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
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page only when the previous one was full; otherwise it marks
                // the footer as having no more data and requests nothing.
                if (isHasMoreData) {
                    requestDate(pageNo + 1, searchType, type);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resets to page one and re-enables load-more, which an empty first page switches
                // off.
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestDate(pageNo, searchType, type);
            }
        });


        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

        search();
    }

    private void search() {
        // Returns early if the user typed within the last 500 ms; the delayed run from the text
        // watcher performs the search instead.
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        }
        // Shows the loading view and restarts paging from page one with the current search type
        // and answer filter.
        loadingLayout.showLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        pageNo = 1;
        refreshLayout.setEnableLoadMore(true);
        requestDate(pageNo, searchType, type);
    }


    /**
     * Public so the host can drop the input focus; the null check covers calls made before the
     * view is created.
     */
    public void edClearFocus() {
        if (et_search_input != null && et_search_input.hasFocus()) {
            SobotTMCusFieldsUtils.hideKeyboard(getContext(),et_search_input);
            et_search_input.clearFocus();
        }
    }


    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // setText fires the text watcher, which stamps inputTime and posts a delayed search,
            // so the direct search() below returns early and the delayed run reloads the list.
            et_search_input.setText("");
            pageNo = 1;
            search();
        } else if (v == iv_search) {
            et_search_input.clearFocus();
            pageNo = 1;
            // Moves focus to the search icon so the input loses it and the keyboard hides, then
            // searches.
            iv_search.requestFocus();
            search();
        } else if (v == tv_search_type) {
            et_search_input.clearFocus();
            // Marks the current search type as checked before the menu opens.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }

            popupWindow = new SobotTMMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotTMMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int postion) {
                    popupWindow.dismiss();
                    // The popup position becomes searchType: 0 phone, 1 name.
                    searchType = postion;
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
            // Sets the host window alpha to fully opaque before showing; the dismiss listener sets
            // it again after the menu closes.
            WindowManager.LayoutParams ll = getActivity().getWindow().getAttributes();
            ll.alpha = 1f;
            getActivity().getWindow().setAttributes(ll);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams ll = getActivity().getWindow().getAttributes();
                    ll.alpha = 1f;
                    getActivity().getWindow().setAttributes(ll);
                }
            });
            popupWindow.showAsDropDown(ll_search, 0, 0);
        } else if (v == tv_search_answer_status) {
            et_search_input.clearFocus();
            // Checks the item matching the current filter; any type other than the two named here
            // falls to the answered item.
            if (type.equals("ENEXECUTE")) {
                searchStatusItems.get(0).setChecked(true);
                searchStatusItems.get(1).setChecked(false);
                searchStatusItems.get(2).setChecked(false);
            } else if (type.equals("ENEXECUTE_UNTALK")) {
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
                public void onPopItemClick(SobotActionItem item, int postion) {
                    popupWindow.dismiss();
                    pageNo = 1;
                    if (postion == 0) {//全部
                        type = "ENEXECUTE";
                        tv_search_answer_status.setText(getString("call_all_string"));
                    } else if (postion == 1) {//未接
                        type = "ENEXECUTE_UNTALK";
                        tv_search_answer_status.setText(getString("call_result_unanswered"));
                    } else {//已接
                        type = "ENEXECUTE_ENTALK";
                        tv_search_answer_status.setText(getString("call_result_answered"));
                    }
                    search();
                }
            }).getPopWindow();
            WindowManager.LayoutParams ll = getActivity().getWindow().getAttributes();
            ll.alpha = 1f;
            getActivity().getWindow().setAttributes(ll);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams ll = getActivity().getWindow().getAttributes();
                    ll.alpha = 1f;
                    getActivity().getWindow().setAttributes(ll);
                }
            });
            popupWindow.showAsDropDown(ll_search_status, 0, 0);
        }
    }

    /**
     * Loads page p, where type is the search type (0 phone, 1 name) and statusType is the answer
     * filter. The search text is read from the input at call time. On success pageNo becomes p;
     * page one replaces mDate and later pages append to it.
     */
    private void requestDate(final int p, int type, String statusType) {
        SobotLogUtils.i(" 任务明细 已执行 刷新");
        String searchText = et_search_input.getText().toString();
        // Server code for the search type: phone (0) is sent as 2 and name (1) as 1.
        int typeCode = type == 0 ? 2 : 1;
        zhiChiApi.getTaskDetails(this, getSobotActivity(), taskId, "" + typeCode, searchText, statusType, p, pageSize, new SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>>() {
            @Override
            public void onSuccess(SobotCallListSecondEntity<CallTaskDetailsModel> callListSecondEntity) {
                List<CallTaskDetailsModel> callTaskDetailsModels = null;
                // The count is only taken and reported when the response carries a contact list.
                if (callListSecondEntity != null && callListSecondEntity.getContacts() != null) {
                    callTaskDetailsModels = callListSecondEntity.getContacts();
                    executedCount = callListSecondEntity.getCount();
                    if (mListener != null) {
                        mListener.onUpdateTaskExecutedCount(executedCount);
                    }
                }
                // Both spinners are stopped, whichever action started the request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pageNo = p;
                // Page one replaces the list; an empty result shows the empty view, turns off
                // load-more and returns before the adapter is notified.
                if (p == 1) {
                    mDate.clear();
                    if (callTaskDetailsModels == null || callTaskDetailsModels.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    } else if (callTaskDetailsModels.size() > 8) {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    } else {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                }
                // A full page means more rows may exist: for example, 20 rows enable the next
                // load, while 13 rows mark the end.
                if (callTaskDetailsModels != null && callTaskDetailsModels.size() >= pageSize) {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                } else {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                }
                if (callTaskDetailsModels != null) {
                    mDate.addAll(callTaskDetailsModels);
                    mAdapter.notifyDataSetChanged();
                }
                loadingLayout.showContent();
                // After a fresh first page, the list returns to the top.
                if (pageNo == 1 && mDate.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty view; a failed later page keeps the rows and
                // shows the server message, or a default network error when that message is empty.
                if (p == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getSobotActivity(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    /**
     * Opens the contact detail screen for the tapped row with its record fields, task status and
     * taskFromType 3, passing the whole loaded list as well.
     */
    @Override
    public void onItemClick(CallTaskDetailsModel detailsModel, int postion) {
        if (detailsModel != null) {
            Intent intent = new Intent(getSobotActivity(), SobotTMTaskContactDetailActivity.class);
            intent.putExtra("recordId", detailsModel.getRecordId());
            intent.putExtra("campaignId", detailsModel.getCampaignId());
            intent.putExtra("dialCount", detailsModel.getDialCount());
            intent.putExtra("status", status);
            intent.putExtra("taskFromType", 3);
            Bundle b = new Bundle();
            b.putSerializable("taskRecordList", mDate);
            intent.putExtras(b);
            startActivity(intent);
        }
    }

    /**
     * Dials the tapped contact only when the task status is 2 and the row has a screen number. The
     * agent status read from shared preferences must not be finishing, system busy or offline, and
     * no call_status float window may be showing.
     */
    @Override
    public void onItemClickCall(CallTaskDetailsModel detailsModel, int postion) {
        if (detailsModel != null) {
            if (status != 2 || TextUtils.isEmpty(detailsModel.getScreenNumber())) {
                // 号码为空的时候也不进行呼出
                return;
            }
            String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
            // Each blocked agent status shows its own toast and stops the dial.
            if (call_loingStatus.equals(SobotTMStatusUtils.FINISHING)) {
                SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
                return;
            } else if (call_loingStatus.equals(SobotTMStatusUtils.SYSYTEM_BUSY)) {
                SobotToastUtil.showToast(getSobotActivity(), getString("call_str_system_Lock_toast"));
                return;
            } else if (call_loingStatus.equals(SobotTMStatusUtils.OFFLINE)) {
                SobotToastUtil.showToast(getSobotActivity(), getString("sobot_call_error_hint"));
                return;
            }
            // A showing call_status float window blocks the dial with the sobot_seat_calling
            // message.
            if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_seat_calling"));
                return;
            }
            // The status screen receives the encrypted and display numbers plus the record fields;
            // the flags bring an existing instance to the top instead of stacking a new one.
            Intent intent = SobotTMStatusActivity.initIntent(getSobotActivity(), detailsModel.getEncryptCustomerNumber(), detailsModel.getScreenNumber());
            intent.putExtra("recordId", detailsModel.getRecordId());
            intent.putExtra("campaignId", detailsModel.getCampaignId());
            intent.putExtra("dialCount", detailsModel.getDialCount());
            intent.putExtra("status", status);
            intent.putExtra("contactName", SobotStringUtils.isEmpty(detailsModel.getContactName()) ? "--" : detailsModel.getContactName());
            intent.putExtra("taskFromType", 3);
            Bundle b = new Bundle();
            b.putSerializable("taskRecordList", mDate);
            intent.putExtras(b);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            // After launching, posts a refresh-tag event for the task lists and passes the dialed
            // row as the last call.
            SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").post(true);
            SobotLiveEventBus.get("sobot_action_tm_refresh_last_call").post(detailsModel);
        }
    }

    /**
     * Creates and registers the three forever observers; any earlier set is removed first, so
     * re-creating the view does not register them twice.
     */
    private void liveDateObserver() {
        if (executedTaskObserverTag != null) {
            SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").removeObserver(executedTaskObserverTag);
            SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task").removeObserver(executedTaskObserver);
            SobotLiveEventBus.get("sobot_action_tm_released").removeObserver(callReleasedObserver);
        }
        //按标签加载
        executedTaskObserverTag = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isRefresh) {
                SobotTMTaskDetailsExecutedFragment.this.isRefresh = true;
            }
        };
        //明细已执行状态刷新
        executedTaskObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean isRefresh) {
                if (refreshLayout != null) {
                    refreshLayout.autoRefresh();
                }
            }
        };
        //通话释放
        callReleasedObserver = new androidx.lifecycle.Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(@Nullable HashMap<String, Object> map) {
                String campaignRecordId = (String) map.get("campaignRecordId");
                long bridgeUepoch = (long) map.get("bridgeUepoch");
                if (!SobotStringUtils.isEmpty(campaignRecordId) && mDate != null && mAdapter != null) {
                    for (int i = 0; i < mDate.size(); i++) {
                        CallTaskDetailsModel data = mDate.get(i);
                        if (campaignRecordId.equals(data.getRecordId())) {
                            mDate.get(i).setDialCount(mDate.get(i).getDialCount() + 1);
                            if (bridgeUepoch > 0) {
                                mDate.get(i).setState(2);
                            }
                            mAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // A pending tag refresh runs here, once, after the row update.
                if (isRefresh) {
                    pageNo = 1;
                    refreshLayout.autoRefresh();
                    isRefresh = false;
                }
            }
        };
        SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").observeForever(executedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task").observeForever(executedTaskObserver);
        SobotLiveEventBus.get("sobot_action_tm_released").observeForever(callReleasedObserver);
    }

    /**
     * Raw observer types let these fields hold observers of both Boolean and map payloads; removal
     * matches them by identity.
     */
    private androidx.lifecycle.Observer callReleasedObserver;
    private androidx.lifecycle.Observer executedTaskObserver;
    private androidx.lifecycle.Observer executedTaskObserverTag;
}
