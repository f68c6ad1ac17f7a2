/*
 * Shows a searchable, paged list of customers loaded from the server through
 * zhiChiApi.getAppUserList. Pull-to-refresh reloads page one and load-more requests the next page.
 * Each search-text change, and each cancel or clear tap, resets to page one and queries again.
 * Matching parts of nicknames are wrapped in a colored font tag and stored in a separate nickname
 * field for the adapter. Two event-bus observers, registered in initData and removed in onDestroy,
 * trigger a delayed auto-refresh when events are posted on their channels. Tapping an item opens
 * customer details, or, when clickItemType is 1, checks for an existing ticket and returns the
 * chosen user to the host activity with result code 307.
 */
package com.sobot.crm.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.common.model.SobotCustomerListModel;
import com.sobot.crm.R;
import com.sobot.crm.activity.SobotCustomerInfoActivity;
import com.sobot.crm.adapter.SobotCRMAdapter;
import com.sobot.crm.base.SobotCRMBaseFragment;
import com.sobot.crm.weight.dialog.SobotCRMChoiceUserDialog;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.crmlibrary.model.SobotTicketTimeModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.footer.ClassicsFooter;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SobotCRMFragment extends SobotCRMBaseFragment implements View.OnClickListener, SobotCRMAdapter.OnItemClickListener {
    private SobotLoadingLayout loading_layout;
    private Button customer_center_user_search_btnCancle;
    private EditText customer_center_user_search_etSearch;
    private ImageView work_order_user_search_ivDeleteText;
    private SobotRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Last page that loaded successfully; it starts at 1, is set only in onSuccess or reset by
     * getFirstData, and load-more asks for pageNo + 1.
     */
    private int pageNo = 1;
    /**
     * Records requested per page; a response shorter than this marks the list as having no more
     * data.
     */
    private int pageSize = 10;
    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place and
     * then announced with notifyDataSetChanged.
     */
    private ArrayList<SobotCustomerModel> datas;
    private SobotCRMAdapter adapter;
    /**
     * Both observers are kept in fields so onDestroy can remove the exact instances passed to
     * observeForever.
     */
    private Observer createObserver;
    private Observer refreshObserver;
    /**
     * Sent as the query type and also selects the item-click mode, where 1 means picking a user;
     * it stays 0 when no argument is given.
     */
    private int clickItemType = 0;

    public static SobotCRMFragment newInstance() {
        return new SobotCRMFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and the adapter are built before the observers are registered, because the
        // observers call refreshLayout.
        View view = inflater.inflate(R.layout.sobot_fragment_crm_list, container, false);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so arguments without this key behave like
            // no arguments.
            clickItemType = getArguments().getInt("clickItemType");
        }
    }

    protected void initView(View view) {
        loading_layout = (SobotLoadingLayout) view.findViewById(R.id.loading_layout);
        loading_layout.showContent();
        Drawable drawable = getResources().getDrawable(R.drawable.sobot_icon_custom_title_right_invite_normal);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        customer_center_user_search_etSearch = (EditText) view.findViewById(R.id.work_order_user_search_etSearch);
        customer_center_user_search_btnCancle = (Button) view.findViewById(R.id.work_order_user_search_btnCancle);
        // The cancel button stays hidden until the search box gains focus or is clicked.
        customer_center_user_search_btnCancle.setVisibility(View.GONE);
        work_order_user_search_ivDeleteText = (ImageView) view.findViewById(R.id.work_order_user_search_ivDeleteText);
        refreshLayout = (SobotRefreshLayout) view.findViewById(R.id.sobot_srl_workorder_user_search);
        recyclerView = (RecyclerView) view.findViewById(R.id.sobot_rv_workorder_user_search_list);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getSobotActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getSobotActivity()));
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        // Requests the first load; refreshes are routed to getFirstData by the refresh listener
        // set below.
        refreshLayout.autoRefresh();
        refreshLayout.setEnableLoadMore(true);//是否启用上拉加载功能
        LinearLayoutManager layoutManager = new LinearLayoutManager(getSobotActivity());
        recyclerView.setLayoutManager(layoutManager);
        datas = new ArrayList<SobotCustomerModel>();
        // The adapter shares the datas instance, so later clear and addAll calls change what it
        // shows.
        adapter = new SobotCRMAdapter(getSobotActivity(), datas);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNo only advances when the response arrives, so a failed load-more leaves it
                // unchanged and the next pull asks for the same page again.
                getData(pageNo + 1);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getFirstData();
            }
        });
        initViewListener();
    }

    //初始化监听事件
    private void initViewListener() {
        customer_center_user_search_btnCancle.setOnClickListener(this);
        work_order_user_search_ivDeleteText.setOnClickListener(this);
        customer_center_user_search_etSearch.setOnClickListener(this);
        customer_center_user_search_etSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus enters search mode: the cancel button shows, true is posted on
                // "costomer_center_top", and the empty layout is shown until results arrive.
                // Losing focus does nothing here.
                if (hasFocus) {
                    //获取焦点
                    customer_center_user_search_btnCancle.setVisibility(View.VISIBLE);
                    SobotLiveEventBus.get("costomer_center_top").post(true);
                    loading_layout.showEmpty();
                }
            }
        });
        customer_center_user_search_etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change reloads from page one with the current text, including the
                // programmatic setText("") from the cancel and clear buttons. An empty box also
                // restores the hint and hides the clear icon.
                if (!TextUtils.isEmpty(s.toString())) {
                    work_order_user_search_ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    customer_center_user_search_etSearch.setHint(R.string.work_order_user_search_etSearch_hint);
                    work_order_user_search_ivDeleteText.setVisibility(View.GONE);
                }
                getFirstData();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void getFirstData() {
        // Resets to page one and clears the rows at once, so stale rows vanish before the response
        // arrives.
        pageNo = 1;
        datas.clear();
        adapter.notifyDataSetChanged();
        getData(pageNo);
    }

    protected void initData() {
        initObserverTag();
    }

    private void initObserverTag() {
        createObserver = new Observer<SobotCustomerModel>() {
            @Override
            public void onChanged(SobotCustomerModel customerModel) {
                // The payload is ignored. After 500 ms, autoRefresh goes through onRefresh to
                // getFirstData.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                }, 500);
            }
        };
        refreshObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean refersh) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.autoRefresh();
                    }
                }, 500);
            }
        };
        // observeForever is not tied to the fragment's lifecycle, so these registrations must be
        // undone in onDestroy.
        SobotLiveEventBus.get("crm_livebus_update_customer_list").observeForever(createObserver);
        SobotLiveEventBus.get("crm_livebus_refresh_customer_list").observeForever(refreshObserver);

    }

    private void getData(final int pageIndex) {
        SobotCustomerListModel params = new SobotCustomerListModel();
        params.setPageSize(pageSize);
        // The query is the current search text, which is empty when no search is active.
        params.setQueryContent(customer_center_user_search_etSearch.getText().toString());
        params.setPageNo(pageIndex);
        params.setPageNo(pageIndex);
        params.setQueryType(clickItemType);
        zhiChiApi.getAppUserList(SobotCRMFragment.this, params, new SobotResultCallBack<List<SobotCustomerModel>>() {

            @Override
            public void onSuccess(List<SobotCustomerModel> workOrderUsers) {
                // Both indicators are finished whichever gesture started the request, and pageNo
                // becomes the page actually received.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                pageNo = pageIndex;
                // A page-one result clears the list again, because responses from earlier requests
                // may have appended rows after getFirstData cleared it.
                if (pageIndex == 1) {
                    datas.clear();
                    adapter.notifyDataSetChanged();
                }
                // A null result leaves the rows and the no-more-data state unchanged.
                if (workOrderUsers != null) {
                    // An empty page shows the empty layout only for page one, and in either case
                    // stops further load-more.
                    if (workOrderUsers.size() == 0) {
                        if (pageIndex == 1) {
                            loading_layout.showEmpty();
                        }
                        refreshLayout.setNoMoreData(true);
                    } else {
                        // With pageSize 10, a reply of 7 records ends paging. A reply of exactly
                        // 10 allows another load; if that page is empty, the branch above then
                        // ends paging.
                        if (workOrderUsers.size() < pageSize) {
                            refreshLayout.setNoMoreData(true);
                        } else {
                            refreshLayout.setNoMoreData(false);
                        }
                        loading_layout.showContent();
                        datas.addAll(workOrderUsers);
                        //对用户名的搜索词汇做高亮处理
                        String queryContent = customer_center_user_search_etSearch.getText().toString();
                        if (!TextUtils.isEmpty(queryContent)) {
                            for (int i = 0; i < datas.size(); i++) {
                                SobotCustomerModel userModel = datas.get(i);
                                if (userModel != null && !TextUtils.isEmpty(userModel.getNick())) {
                                    try {
                                        // Pattern.quote makes the query match as literal,
                                        // case-sensitive text, and only its first occurrence is
                                        // tagged; quoteReplacement keeps any $ or \ in it literal.
                                        // For nick "Anna" and query "nn", the result is "A<font
                                        // color="#09aeb0">nn</font>a".
                                        String tmpname = userModel.getNick().replaceFirst(Pattern.quote(queryContent), "<font  color=\"#09aeb0\">"
                                                + Matcher.quoteReplacement(queryContent) + "</font>");
                                        userModel.setTmpNick(tmpname);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Exception e, String s) {
                // On failure only the indicators stop; the rows and pageNo stay as they were.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Being hidden or shown while search mode is active leaves that mode: the cancel button
        // hides, false is posted on "costomer_center_top", and page one reloads with whatever text
        // the box still holds.
        if (customer_center_user_search_btnCancle != null && customer_center_user_search_btnCancle.getVisibility() == View.VISIBLE) {
            customer_center_user_search_btnCancle.setVisibility(View.GONE);
            SobotLiveEventBus.get("costomer_center_top").post(false);
            getFirstData();
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.work_order_user_search_btnCancle) {
            // Focus is cleared first, then setText("") fires the TextWatcher reload, and
            // getFirstData below starts another page-one load.
            customer_center_user_search_etSearch.clearFocus();
            customer_center_user_search_etSearch.setText("");
            customer_center_user_search_btnCancle.setVisibility(View.GONE);
            SobotLiveEventBus.get("costomer_center_top").post(false);
            //隐藏输入法
            if (customer_center_user_search_btnCancle.getText().toString().trim().equals(getString("sobot_cancle_string"))) {
                InputMethodManager inputMethodManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            }
            getFirstData();
        } else if (i == R.id.work_order_user_search_ivDeleteText) {
            customer_center_user_search_etSearch.setText("");
            getFirstData();
        } else if (i == R.id.work_order_user_search_etSearch) {
            // Tapping the field shows the cancel button even if the field already had focus and so
            // no focus event fired.
            customer_center_user_search_btnCancle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(Object info, int position) {
        // Payloads that are null or not customer models are ignored.
        if (info == null || !(info instanceof SobotCustomerModel)) {
            return;
        }
        // Pick-user mode asks the server whether the user at this position in datas already has a
        // ticket.
        if (clickItemType == 1) {
            zhiChiApi.getUserCorrespondTicketInfo(this, datas.get(position).getId(), new SobotResultCallBack<SobotTicketTimeModel>() {

                @Override
                public void onSuccess(SobotTicketTimeModel ticketModel) {
                    // When a ticket exists, a dialog shows its time. One button returns the user
                    // with result 307 and closes the activity; the other posts the ticket id on
                    // "crm_livebus_contact_records_open_wo_details".
                    if (ticketModel != null && ticketModel.getItem() != null) {
                        String model = ticketModel.getTime();
                        String content = String.format(getString("sobot_str_gongdan_created"), model);
                        String cancle = getString("sobot_continue_adding_string");
                        SobotCRMChoiceUserDialog.OnBtnClickListener cancleListener = new SobotCRMChoiceUserDialog.OnBtnClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent();
                                intent.putExtra("userId", datas.get(position).getId());
                                intent.putExtra("userName", datas.get(position).getNick());
                                getSobotActivity().setResult(307, intent);
                                getSobotActivity().finish();
                            }
                        };
                        String gotoStr = getString("sobot_see_order_string");
                        SobotCRMChoiceUserDialog.OnBtnClickListener gotoListener = new SobotCRMChoiceUserDialog.OnBtnClickListener() {
                            @Override
                            public void onClick() {
                                // The ticket id is posted only when it is non-empty; otherwise
                                // this button does nothing.
                                if (ticketModel.getItem() != null &&
                                        !TextUtils.isEmpty(ticketModel.getItem().getTicketId())) {
                                    SobotLiveEventBus.get("crm_livebus_contact_records_open_wo_details")
                                            .post(SobotStringUtils.checkStringIsNull(ticketModel.getItem().getTicketId()));
                                }
                            }
                        };
                        SobotCRMChoiceUserDialog dialog = new SobotCRMChoiceUserDialog(content, cancle, "", cancleListener, gotoStr, gotoListener, "");
                        dialog.show(getFragmentManager(), "dialog");
                    } else {
                        // When no ticket item exists, the user is returned straight away with
                        // result 307.
                        Intent intent = new Intent();
                        intent.putExtra("userId", datas.get(position).getId());
                        intent.putExtra("userName", datas.get(position).getNick());
                        getSobotActivity().setResult(307, intent);
                        getSobotActivity().finish();
                    }
                }

                @Override
                public void onFailure(Exception e, String s) {
                    // Only an IllegalStateException failure returns the user; any other failure
                    // leaves the screen open with no feedback.
                    if (e instanceof IllegalStateException) {
                        Intent intent = new Intent();
                        intent.putExtra("userId", datas.get(position).getId());
                        intent.putExtra("userName", datas.get(position).getNick());
                        getSobotActivity().setResult(307, intent);
                        getSobotActivity().finish();

                    }
                }
            });

        } else {
            // In other modes the tapped model is passed as the "SOBOT_CUSTOMER_ONE" extra to the
            // detail activity.
            Intent intent = new Intent(getSobotActivity(), SobotCustomerInfoActivity.class);
            intent.putExtra("SOBOT_CUSTOMER_ONE", (SobotCustomerModel) info);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Both observers are created together in initObserverTag, so a null refreshObserver means
        // none were registered.
        if (refreshObserver != null) {
            SobotLiveEventBus.get("crm_livebus_update_customer_list").removeObserver(createObserver);
            SobotLiveEventBus.get("crm_livebus_refresh_customer_list").removeObserver(refreshObserver);
        }
        super.onDestroy();
    }
}
