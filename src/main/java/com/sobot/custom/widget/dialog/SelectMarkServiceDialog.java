/*
 * Shows a bottom dialog that lists services fetched page by page from
 * HttpManager.queryAllServiceList, filtered by the text typed in the search box. initView wires
 * the search field, the refresh layout and the click handlers; initData reads rv_list, so it
 * relies on initView having run first, then attaches the adapter and loads page 1 if the list is
 * empty. Searches, text changes and pull-to-refresh all restart at page 1, while load-more asks
 * for curPage + 1 with the same search text. getExtensionList's callback clears data on page 1,
 * appends each page, and sets isHasMoreData from whether the page was shorter than pageSize.
 */
package com.sobot.custom.widget.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.adapter.MarkServiceAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.MarkServiceModel;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SelectMarkServiceDialog extends SobotBottomDialog implements View.OnClickListener {
    private LinearLayout coustom_pop_layout;

    private SobotLoadingLayout loadingLayout;
    private SobotRefreshLayout refreshLayout;
    /**
     * Last page that arrived; onSuccess sets it from the captured page, so a failed request leaves
     * it unchanged and the next load-more retries the same page number.
     */
    private int curPage = 1;
    /**
     * Threshold each response's size is compared with: a page holding fewer items than this is
     * taken as the last one.
     */
    private int pageSize = 50;
    /**
     * Set by every response and cleared on failure; while false, load-more only marks the footer
     * as having no more data instead of sending a request.
     */
    private boolean isHasMoreData = false;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private LinearLayout ll_search;
    private EditText et_ext;
    private ImageView iv_ext_search;
    private RecyclerView rv_list;
    private TextView tv_nodata;
    private ImageView iv_clear;
    private Activity activity;
    private MarkServiceAdapter adapter;
    /**
     * Handed to the adapter in initData; onSuccess and setData clear and refill this same list
     * rather than reassigning it, and notifyDataSetChanged then redraws it.
     */
    private List<MarkServiceModel> data;
    private List<MarkServiceModel> oldData;
    private List<MarkServiceModel> tempData;
    private Listener listener;
    /**
     * Read once at construction; getExtensionList calls dismiss when it is null.
     */
    private SobotServiceInfoModel serviceVo;

    public SelectMarkServiceDialog(Activity activity, Listener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        data = new ArrayList<>();
        oldData = new ArrayList<>();
        tempData = new ArrayList<>();
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_mark_service;
    }

    @Override
    protected android.view.View getDialogContainer() {
        // Looked up on first call and cached, so later calls return the same view.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        adapter = new MarkServiceAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
        // Only fetches page 1 with an empty search key when the list is still empty, so items
        // already placed in data are kept.
        if (data == null || data.size() == 0) {
            curPage = 1;
            getExtensionList("", curPage);
        }
    }

    /**
     * Requests one page for searchKey; page is captured by the callback, so results are applied to
     * the page that was asked for, with page 1 replacing the list and later pages appending.
     */
    private void getExtensionList(String searchKey, final int page) {
        if (serviceVo == null) {
            dismiss();
        }
        HttpManager.getInstance().queryAllServiceList(getContext(), page, searchKey, new ResultCallBack<List<MarkServiceModel>>() {
            @Override
            public void onSuccess(List<MarkServiceModel> markServiceModels) {
                // Refresh and load-more share this callback, so the refresh indicator is stopped
                // whichever one started the request.
                refreshLayout.finishRefresh();
                curPage = page;
                if (page == 1) {
                    data.clear();
                    // An empty first page refreshes the adapter, finishes the footer and shows the
                    // empty state before returning.
                    if (markServiceModels == null || markServiceModels.isEmpty()) {
                        isHasMoreData = false;
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishLoadMore();
                        loadingLayout.showEmpty();
                        return;
                    }
                }
                if (markServiceModels != null) {
                    // Example: with pageSize 50, a page of 50 items keeps load-more enabled, while
                    // a page of 37 marks the end and lets the footer follow the content.
                    if (markServiceModels.size() < pageSize) {
                        isHasMoreData = false;
                        // 加载完成
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    } else {
                        isHasMoreData = true;
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                    // Page 1 was cleared above, so a refresh or search replaces the list while
                    // later pages extend it in arrival order.
                    data.addAll(markServiceModels);
                    adapter.notifyDataSetChanged();
                    loadingLayout.showContent();
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(Exception e, String msg) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                isHasMoreData = false;
                // A failure keeps whatever is already shown and switches to the empty state only
                // when nothing has been loaded; with isHasMoreData cleared, load-more sends
                // nothing until a refresh or search succeeds.
                if (data == null || data.isEmpty()) {
                    loadingLayout.showEmpty();
                }
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }
        });
    }

    @Override
    protected void initView() {
        refreshLayout = (SobotRefreshLayout) findViewById(R.id.sobot_srl_call_record);
        loadingLayout = (SobotLoadingLayout) findViewById(R.id.sobot_loading_layout);
        sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        ll_search = (LinearLayout) findViewById(R.id.ll_search);

        sobot_tv_title.setText(R.string.chat_mark_select_service);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        et_ext = (EditText) findViewById(R.id.et_ext);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        et_ext.setHint(R.string.coustom_search);

        iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        // Dragging the list clears the search field's focus, which hides the keyboard through the
        // focus listener; returning false lets the RecyclerView still handle the scroll.
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        et_ext.clearFocus();
                        break;
                }
                return false;
            }
        });
        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    CustomFieldsUtils.showKeyboard(getContext(), et_ext);
                } else {
                    CustomFieldsUtils.hideKeyboard(getContext(), v);
                }
            }
        });
        et_ext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips spaces as they are typed by splitting on them and rejoining, e.g. "ab c"
                // becomes "abc"; setText fires this watcher again, but the new text has no spaces,
                // so it stops there.
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    String withoutSpaces = "";
                    for (int i = 0; i < str.length; i++) {
                        withoutSpaces += str[i];
                    }
                    et_ext.setText(withoutSpaces);
                    // Puts the cursor back at the position where the edit began.
                    et_ext.setSelection(start);
                }
            }

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is visible only while there is text, and every change, including
                // emptying the field, starts a page-1 search with the new text.
                int num = s.length();
                if (num > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                }
                search();
            }
        });
        et_ext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query; other actions return false so
                // their default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // Footer spans the screen width and is 145dp high.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(activity), SobotDensityUtil.getScreenWidth(activity), SobotDensityUtil.dp2px(activity, 145));
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);//是否在全部加载结束之后Footer跟随内容
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Without more data no request is sent and the footer is put into its no-more-data
                // state.
                if (isHasMoreData) {
                    // Reuses the current search text so later pages match the same filter as page
                    // 1.
                    String contentStr = et_ext.getText().toString();
                    getExtensionList(contentStr, curPage + 1);
                } else {
                    refreshlayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes onSuccess clear data, so a refresh replaces the list
                // rather than extending it.
                curPage = 1;
                String contentStr = et_ext.getText().toString();
                getExtensionList(contentStr, curPage);
            }
        });
        LinearLayoutManager mLayoutManger = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(mLayoutManger);

        sobot_negativeButton.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MarkServiceModel> dataTemp) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            data.clear();
            data.addAll(dataTemp);
        }
        if (this.oldData == null) {
            this.oldData = new ArrayList<>();
        } else {
            oldData.clear();
            oldData.addAll(dataTemp);
        }
        et_ext.setText("");
        if (this.tempData == null) {
            this.tempData = new ArrayList<>();
        } else {
            tempData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        // Cancel clears focus so the keyboard hides before dismissing; the clear icon empties the
        // text and searches; the search icon hides the keyboard and searches with the current
        // text.
        if (view == sobot_negativeButton) {
            et_ext.clearFocus();
            dismiss();
        } else if (iv_clear == view) {
            et_ext.setText("");
            search();
        } else if (iv_ext_search == view) {
            et_ext.clearFocus();
            search();
        }
    }

    /**
     * Every search restarts at page 1 with the field's current text, and the result replaces the
     * list in onSuccess.
     */
    private void search() {
        String searchKey = et_ext.getText().toString();
        curPage = 1;
        getExtensionList(searchKey, curPage);
    }

    @Override
    public void dismiss() {
        // Clearing focus first lets the focus listener hide the keyboard before the window goes
        // away.
        et_ext.clearFocus();
        // super.dismiss runs only while the dialog is showing and any exception from it is
        // swallowed, so repeated dismiss calls do not throw.
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Passed to the adapter in initData; this class never calls selectItem itself.
     */
    public interface Listener {
        void selectItem(MarkServiceModel model);
    }
}
