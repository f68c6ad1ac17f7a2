/*
 * Shows a bottom-sheet dialog for picking an extension for the logged-in service user. The list is
 * fetched page by page from the call API, with pull-to-refresh, load-more and a search field that
 * filters by extension text. initView finds the views and wires the listeners, and initData builds
 * the adapter over the shared data list and loads page 1. Typing, the IME search key, the search
 * icon, the clear icon and refresh all restart at page 1 through getExtensionList. Its callback
 * replaces or extends data, marks the selected entry, and updates curPage and isHasMoreData, which
 * the load-more listener reads.
 */
package com.sobot.callsdk.v6.dialog;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.callsdk.R;
import com.sobot.callsdk.api.SobotCallServiceFactory;
import com.sobot.callsdk.dialog.SobotBottomDialog;
import com.sobot.callsdk.utils.CustomFieldsUtils;
import com.sobot.callsdk.v6.adapter.CallExtsAdapter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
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

public class SelectExtDialog extends SobotBottomDialog implements View.OnClickListener {
    private Activity activity;
    private SobotRefreshLayout refreshLayout;
    private RecyclerView rv_list;
    private ExtsListener listener;
    private CallExtsAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * reassigned, so notifyDataSetChanged shows the new rows.
     */
    private List<SobotExtensionEntity> data;
    private List<SobotExtensionEntity> oldData;
    private List<SobotExtensionEntity> tempData;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private SobotServiceInfoModel serviceVo;
    /**
     * Page of the last successful response, 1-based; load-more asks for curPage + 1.
     */
    private int curPage = 1;
    /**
     * A response with fewer rows than this is taken as the last page.
     */
    private int pageSize = 50;
    /**
     * Set from the size of each successful response and read by the load-more listener to decide
     * whether to request another page.
     */
    private boolean isHasMoreData = false;
    private ImageView iv_ext_search;
    /**
     * Entry to show as selected, matched by getExt(); when null, entries whose bindStatus is 1 are
     * marked instead.
     */
    private SobotExtensionEntity selectData;
    private EditText et_ext;
    private SobotLoadingLayout loadingLayout;
    private TextView tv_nodata;
    private LinearLayout ll_search;
    private ImageView iv_clear;

    /**
     * selectData may be null. The service info is read once here, and if it is null the first load
     * dismisses the dialog instead of sending a request.
     */
    public SelectExtDialog(Activity activity,  ExtsListener listener, SobotExtensionEntity selectData) {
        super(activity);
        this.activity = activity;
        this.selectData = selectData;
        this.listener = listener;
        data = new ArrayList<>();
        oldData = new ArrayList<>();
        tempData = new ArrayList<>();
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
    }
    @Override
    protected int getLayout() {
        return R.layout.call_dialog_select_ext;
    }

    @Override
    protected View getDialogContainer() {
        // Looked up on first call and cached for later calls.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // The listener goes straight to the adapter; the dialog only fills data. rv_list comes
        // from initView, so that must already have run.
        adapter = new CallExtsAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
        // On a fresh dialog data is empty, so page 1 is loaded with an empty filter.
        if (data == null || data.size() == 0) {
            curPage = 1;
            getExtensionList("", 1);
        }
    }

    /**
     * ext is the search text, sent as typed; page is 1-based. Without service info no request is
     * made.
     */
    private void getExtensionList(String ext, int page) {
        if (serviceVo == null) {
            dismiss();
            return;
        }
        SobotCallServiceFactory.createZhiChiApi(activity).getExtensionList(this, ext, serviceVo.getServiceId(), "1", page, pageSize, new SobotResultCallBack<List<SobotExtensionEntity>>() {
            @Override
            public void onSuccess(List<SobotExtensionEntity> extensionModels) {
                // Ends the pull-to-refresh spinner on every success, even when this was a
                // load-more request.
                refreshLayout.finishRefresh();
                // curPage changes only on success, so a failed load-more asks for the same page
                // again next time.
                curPage = page;
                // Page 1 replaces the list. An empty or null first page shows the empty state and
                // returns before any rows are added.
                if (page == 1) {
                    data.clear();
                    if (extensionModels == null || extensionModels.size() == 0) {
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        return;
                    }
                }
                if (extensionModels != null) {
                    // With pageSize 50, a page of 50 rows enables load-more; a page of 37 rows
                    // marks no more data and lets the footer follow the list end.
                    if (extensionModels.size() < pageSize) {
                        isHasMoreData = false;
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    } else {
                        isHasMoreData = true;
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                    data.addAll(extensionModels);
                    // The marking pass runs over all accumulated rows, not just the new page. If
                    // selectData.getExt() is "8001", every row with ext "8001" gets
                    // setSelect(true).
                    if (selectData != null) {
                        for (int i = 0; i < data.size(); i++) {
                            SobotExtensionEntity e = data.get(i);
                            if (e.getExt().equals(selectData.getExt())) {
                                e.setSelect(true);
                            }
                        }
                    }else {
                        for (int i = 0; i < data.size(); i++) {
                            SobotExtensionEntity e = data.get(i);
                            if (e.getBindStatus() == 1) {
                                e.setSelect(true);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    loadingLayout.showContent();
                    // Closes the load-more footer only after rows are added.
                    refreshLayout.finishLoadMore();
                }
            }

            // On failure the refresh header and load-more footer are finished so neither spinner
            // keeps running.
            @Override
            public void onFailure(Exception e, String des) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });

    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.sobot_srl_call_record);
        loadingLayout = findViewById(R.id.sobot_loading_layout);
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        sobot_tv_title = findViewById(R.id.sobot_tv_title);
        ll_search = findViewById(R.id.ll_search);
        sobot_tv_title.setText(R.string.sobot_extension_account);
        rv_list = findViewById(R.id.rv_list);
        et_ext = findViewById(R.id.et_ext);
        tv_nodata = findViewById(R.id.tv_nodata);
        et_ext.setHint(R.string.call_search_ext);
        iv_ext_search = findViewById(R.id.iv_ext_search);
        iv_clear = findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);

        //滑动列表时清除输入框焦点以收起键盘
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only a drag clears focus; returning false leaves the touch to the RecyclerView
                // so scrolling still works.
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    et_ext.clearFocus();
                }
                return false;
            }
        });
        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus shows the keyboard and the highlighted search background; losing focus
                // hides both.
                if (hasFocus) {
                    CustomFieldsUtils.showKeyboard(getContext(), et_ext);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    CustomFieldsUtils.hideKeyboard(getContext(), view);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        // 添加一个文本变化的监听
        et_ext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Strips every space, so typing "80 01" leaves "8001". setText fires this watcher
                // again, but the new text has no spaces, so it stops there. The cursor goes back
                // to start, where the edit began.
                if (charSequence.toString().contains(" ")) {
                    String[] str = charSequence.toString().split(" ");
                    String withoutSpaces = "";
                    for (int j = 0; j < str.length; j++) {
                        withoutSpaces += str[j];
                    }
                    et_ext.setText(withoutSpaces);

                    et_ext.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon appears only when there is text. Every text change, including the
                // programmatic ones above, starts a page-1 search.
                int length = editable.length();
                if (length > 0) {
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
                // The IME search key is consumed here; other editor actions fall through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        //刷新
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // The footer is as wide as the screen and 145 dp tall.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(activity), SobotDensityUtil.getScreenWidth(activity), SobotDensityUtil.dp2px(activity, 145));
        refreshLayout.setEnableLoadMore(true);//启用加载
        refreshLayout.setEnableRefresh(true);//启用刷新
        refreshLayout.setEnableAutoLoadMore(true);
        // Turned on later only when a short page arrives, so the footer sits at the list end
        // instead of the bottom edge.
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the current search text, so later pages stay within the same filter.
                if (isHasMoreData) {
                    String ext = et_ext.getText().toString();
                    getExtensionList(ext, curPage + 1);
                } else {
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1 with whatever filter is in the field.
                curPage = 1;
                String ext = et_ext.getText().toString();
                getExtensionList(ext, curPage);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(linearLayoutManager);
        sobot_negativeButton.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);
    }

    /**
     * Replaces the list contents and clears the search field. Clearing the field fires the text
     * watcher, which starts a page-1 reload that replaces data again. et_ext must already exist,
     * so initView has to have run.
     */
    public void setData(List<SobotExtensionEntity> groups) {
        if (data == null) {
            data = new ArrayList<>();
        } else {
            data.clear();
            data.addAll(groups);
        }
        if (oldData == null) {
            oldData = new ArrayList<>();
        } else {
            oldData.clear();
            oldData.addAll(groups);
        }
        et_ext.setText("");
        if (tempData == null) {
            tempData = new ArrayList<>();
        } else {
            tempData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            et_ext.clearFocus();
            dismiss();
        } else if (iv_clear == v) {
            // setText("") already triggers a search through the watcher; the explicit search()
            // call then sends another page-1 request.
            et_ext.setText("");
            search();
        } else if (iv_ext_search == v) {
            // Clearing focus hides the keyboard through the focus listener before the search
            // starts.
            et_ext.clearFocus();
            search();
        }
    }

    /**
     * Every search starts over at page 1 with the field's current text.
     */
    private void search() {
        String ext = et_ext.getText().toString();
        curPage = 1;
        getExtensionList(ext, 1);
    }

    @Override
    public void dismiss() {
        // Focus is cleared first so the keyboard is hidden. Dismissing only while showing makes
        // repeat calls no-ops, and any exception from the base dismiss is swallowed.
        et_ext.clearFocus();
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Handed to CallExtsAdapter in initData; this dialog never calls it directly.
     */
    public interface ExtsListener {
        void selectExts(SobotExtensionEntity entity);
    }
}
