/*
 * Shows a task's contacts that have not been called yet as a paged, searchable list, and lets the
 * user open a contact's details or dial it. Typing, the search key, the search-type menu,
 * pull-to-refresh, load-more and retry all go through requestDate. requestDate sends the task id,
 * a query key and the field text to getTaskDetailsV6, then rebuilds or extends mDate and reports
 * the total to the host activity. pageNo, isHasMoreData, searchType and mDate are shared by all of
 * these paths. setArguments is expected to supply taskId and status before the view is built,
 * because initView passes status to the adapter and runs the first search. Three event-bus
 * observers, registered from initView and removed in onDestroy, drop a row whose call was
 * released, mark the list as stale, or force a refresh.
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
 * 任务明细，未执行列表
 */
public class CallTaskDetailsUnexecutedFragment extends SobotBaseFragment implements CallTaskExecutedTypeAdapter.OnItemClickListener,View.OnClickListener{
    /**
     * Task whose contacts are queried; it is read from the arguments bundle and falls back to an
     * empty string when the key is absent.
     */
    private String taskId;
    /**
     * Last page that loaded successfully, counting from 1. Only onSuccess advances it, so a failed
     * load-more asks for the same next page again.
     */
    private int pageNo = 1;
    /**
     * Page size sent to the server; a page that returns at least this many rows is taken to mean
     * more rows may follow.
     */
    private int pageSize = 20;
    /**
     * Set from the size of the last page; load-more requests pageNo + 1 only while this is true.
     */
    private boolean isHasMoreData = false;
    private RecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. It is cleared for page 1, appended to for later pages,
     * and passed whole to the detail and call screens.
     */
    private ArrayList<CallTaskDetailsModel> mDate;
    private CallTaskExecutedTypeAdapter mAdapter;
    private SobotRefreshLayout refreshLayout;
    private SobotLoadingLayout loadingLayout;
    /**
     * Time of the last text edit; searchTipsValue skips any search that comes less than 500 ms
     * after it.
     */
    private long inputTime = 0L;
    /**
     * When true, the next text change is consumed without touching the clear button or scheduling
     * a search, and the flag resets.
     */
    private boolean isautoText = false;
    private EditText et_search_input;
    private ImageView iv_clear;
    private TextView tv_search_type;
    private ImageView iv_search;
    private int searchType = 0;//搜索类型 0-根据号码进行模糊查询  1-根据昵称进行查询
    private CallTaskDetailsCountListener mListener;
    private LinearLayout ll_search;
    private PopupWindow popupWindow;
    private List<SobotActionItem> searchItems;
    private Observer callReleasedObserver;//呼叫接通释放
    private Observer unexecutedTaskObserverTag;//通知刷新
    private Observer unexecutedTaskObserver;//任务明细 未执行列表数据刷新
    /**
     * Task status taken from the arguments. Dialing is only allowed when it equals 2, and it is
     * forwarded to the adapter and to the screens this fragment starts.
     */
    private int status;//外呼任务状态
    private String type = "UNEXECUTE";//UNEXECUTE-未执行
    /**
     * Starts from the server's total, is decremented locally when a released call removes a row,
     * and is pushed to the listener each time it changes.
     */
    private int unexecutedCount;//未执行数量
    /**
     * Set by the tag event; the next call-released event consumes it to reload the list from page
     * 1.
     */
    private boolean isRefresh = false;//是否要刷新

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement CallTaskDetailsCountListener; any other context fails at attach
        // time with a RuntimeException.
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
        // Cleared so that network callbacks arriving after detach skip the count update, since
        // they null-check it.
        mListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_task_details_unexecuted, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // Arguments are read as soon as they are set, so the bundle passed here must be non-null.
        taskId = bundle.getString("taskId","");
        status = bundle.getInt("status");
    }

    @Override
    public void onDestroy() {
        // These observers are registered with observeForever and are not tied to a lifecycle
        // owner, so each one must be removed here explicitly.
        SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task_tag").removeObserver(unexecutedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task").removeObserver(unexecutedTaskObserver);
        SobotLiveEventBus.get("sobot_action_call_released").removeObserver(callReleasedObserver);
        super.onDestroy();
    }

    public void initView(View rootView) {
        ll_search = rootView.findViewById(R.id.ll_search);
        iv_clear = rootView.findViewById(R.id.iv_clear);
        tv_search_type = rootView.findViewById(R.id.tv_search_type);
        et_search_input = rootView.findViewById(R.id.et_search_input_unexecuted);
        iv_search = rootView.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        // Registers the three bus observers; calling it again replaces the earlier ones instead of
        // stacking duplicates.
        liveDateObserver();
        //焦点的监听
        et_search_input.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus opens the keyboard and shows the focused background; losing focus,
                // for example when the list is dragged, hides the keyboard again.
                if (b){
                    CustomFieldsUtils.showKeyboard(getContext(),et_search_input);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                }else{
                    CustomFieldsUtils.hideKeyboard(getContext(),view);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // The search key is subject to the same 500 ms check, so pressing it within half a
                // second of the last keystroke leaves the search to the delayed post.
                if (i == EditorInfo.IME_ACTION_SEARCH){
                    searchTipsValue();
                    return true;
                }
                return false;
            }
        });
        et_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (isautoText) {
                    isautoText = false;
                    return;
                }
                // An empty field hides the clear button and restores the hint that matches the
                // current search type.
                int count = editable.length();
                if (count > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    //根据类型设置提示内容
                    iv_clear.setVisibility(View.GONE);
                    if (searchType == 0) {
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    } else {
                        et_search_input.setHint(getString("sobot_nickname_hide_string"));
                    }
                }
                // Each edit stamps inputTime and posts a search 500 ms later. With keys typed at 0
                // and 200 ms, the first post runs at 500 ms, only 300 ms after the latest stamp,
                // and is dropped; the second post runs at 700 ms and searches.
                inputTime = System.currentTimeMillis();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        searchTipsValue();
                    }
                }, 500);
            }
        });
        // Order matters: the menu reports the clicked position, which becomes searchType, so index
        // 0 must be number search and index 1 name search.
        SobotActionItem item1 = new SobotActionItem<>(getString("sobot_call_search_number"), false);
        SobotActionItem item2 = new SobotActionItem<>(getString("call_name"), false);
        searchItems = new ArrayList<>();
        searchItems.add(item1);
        searchItems.add(item2);
        tv_search_type.setOnClickListener(this);
        refreshLayout = rootView.findViewById(R.id.sobot_srl_call_record);
        recyclerView = rootView.findViewById(R.id.sobot_rv_record_list);
        loadingLayout = rootView.findViewById(R.id.sobot_loading_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getSobotActivity()));

        mDate = new ArrayList<>();
        mAdapter = new CallTaskExecutedTypeAdapter(getSobotActivity(), mDate, status, this);
        recyclerView.setAdapter(mAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        // The footer is one screen wide and 94 dp tall.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(getSobotActivity()), SobotDensityUtil.getScreenWidth(getSobotActivity()), SobotDensityUtil.dp2px(getSobotActivity(), 94));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Starts off; onSuccess turns it on only when the first page has more than 8 rows.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Dragging the list clears the search focus, which hides the keyboard through the
                // focus listener; returning false still lets the list scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE){
                    et_search_input.clearFocus();
                }
                return false;
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // When no more data is expected, the footer switches to its no-more state instead
                // of sending a request.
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
                pageNo = 1;
                // Load-more is re-enabled because an empty first page turns it off.
                refreshLayout.setEnableLoadMore(true);
                requestDate(pageNo, searchType, type);
            }
        });
        loadingLayout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the current search from page 1, with the same type and text.
                searchTipsValue();
            }
        });

        //调用搜索
        searchTipsValue();

    }

    /**
     * Lets the host dismiss the keyboard; it does nothing if the field is not yet built or has no
     * focus.
     */
    public void edClearFocus() {
        if (null != et_search_input && et_search_input.hasFocus()) {
            CustomFieldsUtils.hideKeyboard(getContext(),et_search_input);
            et_search_input.clearFocus();
        }
    }

    /**
     * Restarts from page 1 with the current text and search type, and shows the loading view until
     * requestDate's callback swaps in content or the empty view. The first call from initView
     * passes the time check because inputTime starts at 0.
     */
    private void searchTipsValue() {
//      时间限制
        if (System.currentTimeMillis() - inputTime < 500) {
            return;
        }
        loadingLayout.showLoading();
        refreshLayout.setVisibility(View.VISIBLE);
        pageNo = 1;
        refreshLayout.setEnableLoadMore(true);
        requestDate(pageNo, searchType,type);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_clear) {
            // setText("") fires afterTextChanged, which restamps inputTime. The direct search
            // below therefore returns early, and the post 500 ms later runs the query with the
            // empty text.
            et_search_input.setText("");
            pageNo = 1;
            searchTipsValue();
        } else if (v == iv_search) {
            // Moving focus to the icon hides the keyboard through the focus listener before the
            // query runs.
            et_search_input.clearFocus();
            pageNo = 1;
            iv_search.requestFocus();
            searchTipsValue();
        } else if (v == tv_search_type) {
            // The check marks are set to the current type before the menu opens.
            if (searchType == 0) {
                searchItems.get(0).setChecked(true);
                searchItems.get(1).setChecked(false);
            } else {
                searchItems.get(0).setChecked(false);
                searchItems.get(1).setChecked(true);
            }
            SobotMoreMenuPop sobotMoreMenuPop = new SobotMoreMenuPop(getSobotActivity(), searchItems, false, true, new SobotMoreMenuPop.PopItemClick() {

                @Override
                public void onPopItemClick(SobotActionItem item, int position) {
                    // popupWindow is assigned just below, before the menu is shown, so it is
                    // already set by the time an item can be clicked.
                    popupWindow.dismiss();
                    searchType = position;
                    pageNo = 1;
                    if (searchType == 1) {
                        et_search_input.setHint(getString("call_name_hide_string"));
                        tv_search_type.setText(getString("call_name"));
                    } else {
                        tv_search_type.setText(getString("sobot_call_search_number"));
                        et_search_input.setHint(getString("sobot_call_search_tip"));
                    }
                    searchTipsValue();
                }
            });
            popupWindow = sobotMoreMenuPop.getPopWindow();
            // Keeps the window fully opaque while the menu is open and restores the same value on
            // dismiss.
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
            int offY = -(SobotDensityUtil.dp2px(getSobotActivity(), 112)+tv_search_type.getHeight());
            // The menu is anchored directly under the search bar, with no offset.
            popupWindow.showAsDropDown(ll_search, 0, 0);
        }
    }
    /**
     * 获取 未执行 列表
     * type 0:根据号码进行模糊查询  1:根据昵称进行查询
     */
    private void requestDate(final int pageindex, int type,String taskState) {
        SobotLogUtils.i(" 任务明细 未执行 刷新");
        // Maps searchType to the server's query key: type 0 (number) sends "2", and type 1 (name)
        // sends "1".
        int queryKey;
        if (type == 0) {
            //根据号码进行模糊查询
            queryKey = 2;
        } else {
            //根据昵称进行查询
            queryKey = 1;
        }
        // The current field text is sent as it is, including when it is empty.
        String queryValue = et_search_input.getText().toString();

        zhiChiApi.getTaskDetailsV6(this, getSobotActivity(), taskId, queryKey + "", queryValue, taskState, pageindex, pageSize, new SobotResultCallBack<SobotCallListSecondEntity<CallTaskDetailsModel>>() {
            @Override
            public void onSuccess(SobotCallListSecondEntity<CallTaskDetailsModel> callListSecondEntity) {
                final List<CallTaskDetailsModel> callTaskDetailsModels;
                // A null entity or null contacts is handled like an empty page, and the count is
                // not reported in that case.
                if (callListSecondEntity != null && callListSecondEntity.getContacts() != null) {
                    callTaskDetailsModels = callListSecondEntity.getContacts();
                    unexecutedCount = callListSecondEntity.getCount();
                    if (mListener != null) {
                        mListener.onUpdateTaskUnexecutedCount(unexecutedCount);
                    }
                } else {
                    callTaskDetailsModels = null;
                }

                // Both indicators are finished whichever gesture started the request.
                refreshLayout.finishRefresh();

                refreshLayout.finishLoadMore();

                // pageNo advances only here on success, and it advances before the empty-page
                // return.
                pageNo = pageindex;
                if (pageindex == 1) {
                    mDate.clear();
                    if (callTaskDetailsModels != null && callTaskDetailsModels.size() != 0) {
                        // The no-more footer follows the content only when the first page has more
                        // than 8 rows.
                        if (callTaskDetailsModels.size() > 8) {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                        } else {
                            refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                        }
                    } else {
                        // An empty first page shows the empty view and turns off load-more until
                        // the next refresh re-enables it.
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        refreshLayout.setEnableLoadMore(false);
                        return;
                    }
                }
                // With pageSize 20, a page of 20 rows allows another load of pageNo + 1; a page of
                // 13 rows marks the end and shows the no-more footer.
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
                // A fresh first page scrolls back to the top so the new results are visible.
                if (pageNo == 1 && mDate.size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                refreshLayout.finishLoadMore();
                refreshLayout.finishRefresh();
                // A failed first page shows the empty view; a failed later page keeps the loaded
                // rows and shows a toast with the server message, or a default text when the
                // message is empty.
                if (pageindex == 1) {
                    loadingLayout.showEmpty();
                } else {
                    SobotToastUtil.showCustomToast(getSobotActivity(), SobotStringUtils.isEmpty(s) ? getString("sobot_call_net_error_string") : s, R.drawable.sobot_icon_warning_attention);
                }
            }
        });
    }

    @Override
    public void onItemClick(CallTaskDetailsModel entity, int position) {
        //任务明细 联系人列表 条目点击事件，跳转联系人详情
        if (entity != null) {
            // The whole loaded list is attached, so the detail screen receives every row fetched
            // so far, not just this entry.
            Intent intent = new Intent(getSobotActivity(), CallTaskContactDetailActivity.class);
            intent.putExtra("recordId",entity.getRecordId());
            intent.putExtra("campaignId",entity.getCampaignId());
            intent.putExtra("dialCount",entity.getDialCount());
            intent.putExtra("status",status);
            intent.putExtra("taskFromType",2);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", mDate);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 任务明细 联系人列表 拨号点击事件,跳转到拨打中页面
     */
    @Override
    public void onItemClickCall(CallTaskDetailsModel entity, int position) {
        if (entity != null) {
            call(entity,position);
        }
    }


    /**
     * 拨打电话
     */
    private void call(CallTaskDetailsModel detailsEntity, int position) {
        // Dialing needs task status 2 and a screen number; otherwise the tap is ignored silently.
        if (detailsEntity == null || status != 2) {
            return;
        }
        if (TextUtils.isEmpty(detailsEntity.getScreenNumber())) {
            return;
        }
        // The stored status defaults to "0" when absent, which leads to the error toast. Only
        // values other than "4", "98" and "0" reach the dialing branch.
        String loginStatue = CallSharedPreferencesUtils.getInstance(getSobotActivity()).get("sobot_call_loginStatus", "0");
        if (loginStatue.equals("4")) {
            SobotToastUtil.showToast(getSobotActivity(), getString("sobot_error_switch_status"));
        } else if (loginStatue.equals("98")) {
            SobotToastUtil.showToast(getSobotActivity(), getString("call_str_system_Lock_toast"));
        } else if (loginStatue.equals("0")) {
            SobotToastUtil.showToast(getSobotActivity(), getString("sobot_call_error_hint"));
        } else {
            // A visible "call_status" floating window blocks a second call and shows a toast
            // instead.
            if (SobotFloatWindow.get("call_status") != null && SobotFloatWindow.get("call_status").isShowing()) {
                SobotToastUtil.showCustomToast(getSobotActivity(), getString("sobot_seat_calling"));
                return;
            }
            Intent intent = CallStatusActivity.initIntent(getSobotActivity(), detailsEntity.getEncryptCustomerNumber(), detailsEntity.getScreenNumber());
            intent.putExtra("recordId", detailsEntity.getRecordId());
            intent.putExtra("campaignId",detailsEntity.getCampaignId());
            intent.putExtra("dialCount",detailsEntity.getDialCount());
            intent.putExtra("status",status);
            intent.putExtra("contactName",SobotStringUtils.isEmpty(detailsEntity.getContactName())?"--":detailsEntity.getContactName());
            intent.putExtra("taskFromType",2);
            Bundle bundle = new Bundle();
            bundle.putSerializable("taskRecordList", mDate);
            intent.putExtras(bundle);
            // These flags let the call screen start from this context and reuse an existing
            // instance instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            //点击拨号发送通知 "任务" Tab通知 "全部" 列表刷新以及 "已执行的" 列表刷新
            SobotLiveEventBus.get("sobot_action_refresh_all_task_tag").post(true);
            SobotLiveEventBus.get("sobot_action_refresh_executed_task_tag").post(true);
            SobotLiveEventBus.get("sobot_action_refresh_last_call").post(detailsEntity);
        }
    }

    /**
     * liveDate 监听
     */
    private void liveDateObserver() {
        // The three observers are always created together, so checking one is enough before
        // removing the previous set.
        if (unexecutedTaskObserverTag != null) {
            SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task_tag").removeObserver(unexecutedTaskObserverTag);
            SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task").removeObserver(unexecutedTaskObserver);
            SobotLiveEventBus.get("sobot_action_call_released").removeObserver(callReleasedObserver);
        }
        unexecutedTaskObserverTag = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // This only marks the list as stale; the reload waits for the next call-released
                // event.
                isRefresh = true;
            }
        };

        unexecutedTaskObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                // Triggers the refresh listener, which reloads from page 1.
                if (refreshLayout!=null){
                    refreshLayout.autoRefresh();
                }
            }
        };

        callReleasedObserver = new Observer<HashMap<String, Object>>() {
            @Override
            public void onChanged(HashMap<String, Object> stringObjectHashMap) {
                // The posted map must hold a non-null String under campaignRecordId, because
                // equals is called on it.
                String campaignRecordId = (String) stringObjectHashMap.get("campaignRecordId");
                //接听后移除未执行列表的数据,刷新"未执行"数量
                if (mDate != null && mAdapter != null) {
                    // Removes only the first row whose record id matches, then stops. The range
                    // notify rebinds the rows that shifted up so their positions stay correct.
                    for (int i = 0; i < mDate.size(); i++) {
                        if (campaignRecordId.equals(mDate.get(i).getRecordId())) {
                            mDate.remove(i);
                            mAdapter.notifyItemRemoved(i);
                            mAdapter.notifyItemRangeChanged(i,mDate.size());
                            unexecutedCount = unexecutedCount-1;
                            if (mListener != null) {
                                mListener.onUpdateTaskUnexecutedCount(unexecutedCount);
                            }
                            break;
                        }
                    }
                }
                //收到过刷新通知时，界面刷新
                if (isRefresh){
                    // The stale mark is consumed here, so one tag event causes at most one reload.
                    pageNo=1;
                    refreshLayout.autoRefresh();
                    isRefresh = false;
                }

            }
        };
        // Registration is not bound to a lifecycle, so these observers receive events even while
        // the fragment is off screen.
        SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task_tag").observeForever(unexecutedTaskObserverTag);
        SobotLiveEventBus.get("sobot_action_refresh_unexecuted_task").observeForever(unexecutedTaskObserver);
        SobotLiveEventBus.get("sobot_action_call_released").observeForever(callReleasedObserver);
    }
}
