/*
 * Shows a searchable, paged list of a task's unexecuted contacts in a pull-to-refresh
 * RecyclerView, loaded through zhiChiApi.getTaskDetails in pages of 20. initView wires the search
 * box (debounced typing, the keyboard search key, clear and search icons, and a number/name
 * popup), and all of these funnel into search(), which resets to page 1 and calls requestDate;
 * load-more asks for the next page. Each successful response reports the total count to the host
 * activity, which must implement SobotTMTaskDetailsCountListener. Tapping a row opens contact
 * details, and tapping call opens a call screen if the agent's stored login status allows it.
 * Event-bus observers are registered in initView and removed in onDestroy; they refresh the list
 * and drop a contact whose call was released.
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

import androidx.annotation.NonNull;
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
 * 任务明细-未执行的任务
 */
public class SobotTMTaskDetailsUnexecutedFragment extends SobotTMBaseFragment implements SobotTMTaskExecutedTypeAdapter.OnItemClickListener ,View.OnClickListener{
    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SobotTMTaskExecutedTypeAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. requestDate clears it on page 1 and appends later pages,
     * the released observer removes rows from it, and both click paths pass it serialized as
     * taskRecordList.
     */
    private ArrayList<CallTaskDetailsModel> mDate;
    private SobotLoadingLayout loadingLayout;
    /**
     * Total count from the last successful response; the released observer lowers it locally and
     * sends it to mListener again.
     */
    private int unexecutedCount;
    /**
     * Last page loaded successfully. requestDate only assigns it in onSuccess, so after a failed
     * load-more it is unchanged and the next attempt asks for the same page.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server and also the threshold for assuming more pages exist: a page of
     * 20 or more rows keeps load-more open.
     */
    private int pageSize = 20;
    private boolean isHasMoreData = false;
    private SobotTMTaskDetailsCountListener mListener;
    private EditText et_search_input;
    private LinearLayout ll_search;
    private ImageView iv_clear,iv_search;
    /**
     * Time of the last text edit, which search() uses as its debounce stamp.
     */
    private long inputTime = 0;
    private boolean isautoText = false;
    /**
     * 0 searches by number and 1 by name. It is the popup item position, and requestDate maps it
     * to the server code "2" or "1".
     */
    private int searchType = 0;
    private PopupWindow popupWindow;
    private TextView tv_search_type;
    private List<SobotActionItem> searchItems;
    /**
     * Type filter sent with every getTaskDetails request.
     */
    private String type = "UNEXECUTE";
    /**
     * Task status from the arguments; it is passed to the adapter and to both detail screens, and
     * call() only dials when it is 2.
     */
    private int status;
    /**
     * Set by the tag event and used up by the next released event, which then triggers a full
     * refresh.
     */
    private boolean isRefresh = false;
    /**
     * Kept so that liveDateObserver can replace, and onDestroy can remove, the exact instances
     * registered with observeForever.
     */
    private Observer unexecutedTaskObserverTag;
    private Observer unexecutedTaskObserver;
    private Observer callReleasedObserver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host activity must implement the count listener; any other host fails here at once
        // rather than later, when counts are reported.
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
        // Cleared so that late network callbacks, which check it for null, do not report counts to
        // a detached activity.
        mListener = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tm_fragment_task_details_unexecuted, container, false);
        initView(view);
        return view;
    }

    private String taskId;

    @Override
    public void setArguments(@Nullable Bundle bundle) {
        super.setArguments(bundle);
        // Both values must be set before onCreateView: initView hands status to the adapter and
        // requestDate sends taskId. A missing taskId defaults to an empty string.
        taskId = bundle.getString("taskId", "");
        status = bundle.getInt("status");
    }

    @Override
    public void onDestroy() {
        // Removes the three observeForever registrations made in liveDateObserver; otherwise they
        // would outlive the fragment and keep references to its views.
        SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task_tag").removeObserver(unexecutedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task").removeObserver(unexecutedTaskObserver);
        SobotLiveEventBus.get("sobot_action_tm_released").removeObserver(callReleasedObserver);
        super.onDestroy();
    }

    public void initView(View view) {
        ll_search = view.findViewById(R.id.ll_search);
        iv_clear = view.findViewById(R.id.iv_clear);
        tv_search_type = view.findViewById(R.id.tv_search_type);
        et_search_input = view.findViewById(R.id.et_search_input_unexecuted);
        iv_search = view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        iv_clear.setOnClickListener(this);

        // Called on every view creation; liveDateObserver unregisters any earlier set first, so
        // observers do not pile up.
        liveDateObserver();

        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the keyboard and the highlighted search background; losing
                // focus, including through the scroll handler below, hides both.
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

                // Only the keyboard's search action is consumed; other actions fall through to
                // default handling.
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
                // While the flag is set, one change is skipped and the flag is reset, so that edit
                // does not start a search.
                if (isautoText) {
                    isautoText = false;
                    return;
                }
                // An empty box hides the clear icon and restores the hint for the current search
                // type.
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
                // Debounce: each edit stamps inputTime and schedules search() 500 ms later, and
                // search() returns early if less than 500 ms have passed since the latest edit.
                // Typing at 0, 200 and 400 ms schedules runs at 500, 700 and 900 ms; the first two
                // see gaps of 100 and 300 ms and return, so only the run at 900 ms queries.
                inputTime = System.currentTimeMillis();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        search();
                    }
                }, 500);
            }
        });

        // Popup entries are in position order, index 0 number and index 1 name, matching the
        // searchType values.
        SobotActionItem searchType1 = new SobotActionItem(getString("sobot_call_search_number"), false);
        SobotActionItem searchType2 = new SobotActionItem(getString("call_name"), false);
        searchItems = new ArrayList<>();
        searchItems.add(searchType1);
        searchItems.add(searchType2);
        tv_search_type.setOnClickListener(this);


        refreshLayout = view.findViewById(R.id.sobot_srl_call_record);
        recyclerView = view.findViewById(R.id.sobot_rv_record_list);
        loadingLayout = view.findViewById(R.id.sobot_loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotActivity()));
        mDate = new ArrayList<>();
        mAdapter = new SobotTMTaskExecutedTypeAdapter(getSobotActivity(), mDate, status, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));

        // The footer is as wide as the screen and 94 dp tall.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 94));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // requestDate switches footer-follow on each first-page response, depending on how many
        // rows arrived.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list clears focus, and the focus listener then hides the keyboard;
                // returning false leaves the scrolling itself to the RecyclerView.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    et_search_input.clearFocus();
                }
                return false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // isHasMoreData comes from the last success; when it is false the footer is set to
                // no-more-data instead of sending a request.
                if (isHasMoreData) {
                    requestDate(pageNo + 1,searchType,type);
                } else {
                    refreshlayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 with the current search type and text, without
                // the loading overlay that search() shows.
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestDate(pageNo, searchType, type);
            }
        });

        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        // Initial load of the first page when the view is created.
        search();
    }

    /**
     * Lets the host drop the search box's focus and keyboard; it does nothing when the box is not
     * focused.
     */
    public void edClearFocus(){
        if (et_search_input != null && et_search_input.hasFocus()) {
            SobotTMCusFieldsUtils.hideKeyboard(getContext(), et_search_input);
            et_search_input.clearFocus();
        }
    }

    private void search() {
        // Every caller passes this guard, including the icons and retry, so a call within 500 ms
        // of a text edit returns without loading, and the delayed run from afterTextChanged
        // performs the query.
        long inputTimeDis = System.currentTimeMillis() - inputTime;
        if (inputTimeDis < 500) {
            return;
        }
        // Shows the loading overlay and restarts at page 1 with load-more enabled again, since an
        // earlier empty result may have turned it off.
        loadingLayout.showLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        pageNo = 1;
        refreshLayout.setEnableLoadMore(true);
        requestDate(pageNo,searchType,type);
    }

    //监听(搜索相关)
    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // Clearing the text fires afterTextChanged, which stamps inputTime, so the direct
            // search() below is stopped by the debounce and the delayed run reloads the list.
            et_search_input.setText("");
            pageNo = 1;
            search();
        }else if (v == iv_search){
            // Clears focus so the keyboard hides, then moves focus to the icon before searching.
            et_search_input.clearFocus();
            pageNo = 1;
            iv_search.requestFocus();
            search();
        }else if (v == tv_search_type) {
            // Marks the active search type as checked before the popup is built.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            SobotTMMoreMenuPop menu = new SobotTMMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotTMMoreMenuPop.PopItemClick() {
                @Override
                public void onPopItemClick(SobotActionItem item, int postion) {
                    // The item position becomes the new searchType, so the order of searchItems
                    // must match the mapping of 0 to number and 1 to name; the hint and label are
                    // then updated and the list is reloaded.
                    popupWindow.dismiss();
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
            });
            // Stored so the item callback can dismiss it; the window alpha is set to 1 when the
            // popup is created and again when it closes.
            popupWindow = menu.getPopWindow();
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
            int i = -(SobotDensityUtil.dp2px(getSobotActivity(), 112) + tv_search_type.getHeight());
            // Drops down directly under the search bar with no offset.
            popupWindow.showAsDropDown(ll_search, 0, 0);
        }
    }



    /**
     * Fetches one page for the current task, filtered by type and by the box's text under the
     * chosen search type. Only a successful response makes page the current pageNo.
     */
    private void requestDate(int page,int searchType,String type) {
        SobotLogUtils.i(" 任务明细 未执行 刷新");
        // searchType 0 (number) is sent as "2", and any other value (name) as "1".
        String searchTypeStr = searchType == 0 ? "2" : "1";
        String inPutStr = et_search_input.getText().toString();
        zhiChiApi.getTaskDetails(this, getSobotActivity(), taskId, searchTypeStr, inPutStr, type, page, pageSize, new SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>>() {
            @Override
            public void onSuccess(SobotCallListSecondEntity<CallTaskDetailsModel> entity) {
                List<CallTaskDetailsModel> data = null;
                // The count is only updated and reported when the response carries a contact list.
                if (entity != null && entity.getContacts() != null) {
                    data = entity.getContacts();
                    unexecutedCount = entity.getCount();
                    if (mListener != null) {
                        mListener.onUpdateTaskUnexecutedCount(unexecutedCount);
                    }
                }
                // Stops both the refresh and load-more spinners, whichever of them started the
                // request.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();

                pageNo = page;

                // Page 1 replaces the list. An empty first page shows the empty state, turns
                // load-more off and returns. The footer follows the content only when more than 8
                // rows arrived: 12 rows turn it on, 5 rows leave it off.
                if (pageNo == 1) {
                    mDate.clear();
                    if (data == null || data.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    } else if (data.size() > 8) {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    } else {
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                }

                // A full page suggests more: with pageSize 20, 20 rows keep load-more open and 13
                // rows mark no more data. A null list on a later page also ends paging.
                if (data != null && data.size() >= pageSize) {
                    isHasMoreData = true;
                    refreshLayout.setNoMoreData(false);
                } else {
                    isHasMoreData = false;
                    refreshLayout.setNoMoreData(true);
                }

                if (data != null) {
                    mDate.addAll(data);
                    mAdapter.notifyDataSetChanged();
                }
                loadingLayout.showContent();

                // After a first-page load the list jumps back to the top, so a new search does not
                // keep the old scroll position.
                if (pageNo == 1 && mDate.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }


            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty state, whose retry calls search(); a failed
                // later page keeps the loaded rows and shows a toast with the server message or a
                // default network error.
                if (page == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getSobotActivity(), SobotStringUtils.isEmpty(des) ? getString("sobot_call_net_error_string") : des, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    /**
     * Opens the contact detail screen for the tapped row, passing its record, campaign and dial
     * count, the task status, taskFromType 2 and the whole loaded list.
     */
    @Override
    public void onItemClick(CallTaskDetailsModel item, int postion) {
        if (item != null) {
            Intent intent = new Intent(getSobotActivity(), SobotTMTaskContactDetailActivity.class);
            intent.putExtra("recordId", item.getRecordId());
            intent.putExtra("campaignId", item.getCampaignId());
            intent.putExtra("dialCount", item.getDialCount());
            intent.putExtra("status", status);
            intent.putExtra("taskFromType", 2);
            Bundle data = new Bundle();
            data.putSerializable("taskRecordList", mDate);
            intent.putExtras(data);
            startActivity(intent);
        }
    }

    @Override
    public void onItemClickCall(CallTaskDetailsModel item, int postion) {
        if (item != null) {
            call(item, postion);
        }
    }

    /**
     * Starts a call only when the task status is 2 and the row has a screen number; otherwise the
     * tap does nothing.
     */
    private void call(CallTaskDetailsModel detailsEntity, final int listPostion) {
        if (detailsEntity != null) {
            if (status == 2 && !TextUtils.isEmpty(detailsEntity.getScreenNumber())) {
                // The agent's stored login status, default "0", blocks dialing when it is
                // finishing, system busy or offline, each with its own toast.
                String call_loingStatus = SobotTMSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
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
                // A visible call_status float window means a call is already in progress, so a
                // second one is refused.
                if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                    SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_seat_calling"));
                    return;
                }

                Intent intent = SobotTMStatusActivity.initIntent(getSobotActivity(), detailsEntity.getEncryptCustomerNumber(), detailsEntity.getScreenNumber());
                intent.putExtra("recordId", detailsEntity.getRecordId());
                intent.putExtra("campaignId", detailsEntity.getCampaignId());
                intent.putExtra("dialCount", detailsEntity.getDialCount());
                intent.putExtra("status", status);
                intent.putExtra("contactName", SobotStringUtils.isEmpty(detailsEntity.getContactName()) ? "--" : detailsEntity.getContactName());
                intent.putExtra("taskFromType", 2);
                Bundle data = new Bundle();
                data.putSerializable("taskRecordList", mDate);
                intent.putExtras(data);
                // With SINGLE_TOP and CLEAR_TOP, a status screen already in the task is brought
                // forward and the activities above it are cleared, instead of a second one being
                // created.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                // After the launch, the all-tasks and executed lists are flagged for refresh and
                // the dialed row is published as the last call.
                SobotLiveEventBus.get("sobot_action_tm_refresh_all_task_tag").post(true);
                SobotLiveEventBus.get("sobot_action_tm_refresh_executed_task_tag").post(true);
                SobotLiveEventBus.get("sobot_action_tm_refresh_last_call").post(detailsEntity);
            }
        }

    }

    //监听
    private void liveDateObserver(){
        // The previous instances are kept so they can be unregistered once the new ones are built.
        Observer oldTagObserver = unexecutedTaskObserverTag;
        Observer oldTaskObserver = unexecutedTaskObserver;
        Observer oldReleasedObserver = callReleasedObserver;
        unexecutedTaskObserverTag = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Only raises a flag; the refresh waits for the next released event.
                isRefresh = true;
            }
        };
        unexecutedTaskObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // The null check covers events that arrive before initView has assigned the
                // refresh layout.
                if (refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
            }
        };
        callReleasedObserver = new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(HashMap<String, Object> stringObjectHashMap) {
                // Finds the released record by id, removes its row, lowers the count and reports
                // it; only the first match is removed.
                String campaignRecordId = (String) stringObjectHashMap.get("campaignRecordId");
                if (mDate != null && mAdapter != null) {
                    for (int i = 0; i < mDate.size(); i++) {
                        if (campaignRecordId.equals(mDate.get(i).getRecordId())) {
                            mDate.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            mAdapter.notifyItemRangeChanged(i, mDate.size());
                            unexecutedCount = unexecutedCount - 1;
                            if (mListener != null) {
                                mListener.onUpdateTaskUnexecutedCount(unexecutedCount);
                            }
                            break;
                        }
                    }
                }
                // A pending tag from an earlier event turns this release into a full page 1
                // refresh, and clearing the flag makes it run once.
                if (isRefresh){
                    pageNo = 1;
                    refreshLayout.autoRefresh();
                    isRefresh = false;
                }
            }
        };
        // These observers are registered with observeForever, which is not tied to a lifecycle, so
        // they stay active until they are replaced here or onDestroy removes them.
        if (oldTagObserver != null) {
            // All three old observers are removed together, since the same earlier call set all of
            // them.
            SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task_tag").removeObserver(oldTagObserver);
            SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task").removeObserver(oldTaskObserver);
            SobotLiveEventBus.get("sobot_action_tm_released").removeObserver(oldReleasedObserver);
        }
        SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task_tag")
                .observeForever(unexecutedTaskObserverTag);

        SobotLiveEventBus.get("sobot_action_tm_refresh_unexecuted_task")
                .observeForever(unexecutedTaskObserver);//更新当前列表

        SobotLiveEventBus.get("sobot_action_tm_released")
                .observeForever(callReleasedObserver); //通话释放

    }
}
