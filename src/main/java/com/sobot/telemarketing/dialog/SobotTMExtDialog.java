/*
 * Bottom dialog that loads extension accounts from the service API one page at a time. The list
 * can be filtered by the keyword in the search box, and the shared data list is handed to an
 * adapter together with the ExtsListener. The constructor reads the current service info, and
 * initData binds the adapter and loads page 1 when the list is empty. Typing, search, clear and
 * pull-to-refresh all restart at page 1, and load-more requests curPage + 1 only while
 * isHasMoreData is true. Each successful reply commits the page number and more-data flag, marks
 * preselected rows, then redraws.
 */
package com.sobot.telemarketing.dialog;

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

import com.sobot.callbase.model.SobotExtensionEntity;
import com.sobot.callbase.widget.CallClassicsFooter;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.network.http.callback.SobotResultCallBack;
import com.sobot.telemarketing.R;
import com.sobot.telemarketing.adapter.SobotTMExtsAdapter;
import com.sobot.telemarketing.api.SobotTMServiceFactory;
import com.sobot.telemarketing.utils.SobotTMCusFieldsUtils;
import com.sobot.utils.SobotDensityUtil;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.refresh.layout.SobotRefreshLayout;
import com.sobot.widget.refresh.layout.api.RefreshLayout;
import com.sobot.widget.refresh.layout.header.ClassicsHeader;
import com.sobot.widget.refresh.layout.listener.OnLoadMoreListener;
import com.sobot.widget.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SobotTMExtDialog extends SobotTMBottomDialog implements View.OnClickListener {
    private Activity activity;
    private LinearLayout coustom_pop_layout;
    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private EditText et_ext;
    private ImageView iv_clear;
    private ImageView iv_ext_search;
    private LinearLayout ll_search;
    private ExtsListener listener;
    /**
     * Loaded rows; replies change this list in place rather than replacing it, so the adapter
     * built on it in initData stays bound to it.
     */
    private List<SobotExtensionEntity> data;
    /**
     * Filled with the rows passed to setData and otherwise untouched here.
     */
    private List<SobotExtensionEntity> oldData;
    /**
     * Only emptied by setData here.
     */
    private List<SobotExtensionEntity> tempData;
    private SobotTMExtsAdapter adapter;
    private RecyclerView rv_list;
    private TextView tv_nodata;
    private SobotRefreshLayout refreshLayout;
    /**
     * One-based page of the last successful reply; load-more asks for the one after it.
     */
    private int curPage = 1;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 50;
    private boolean isHasMoreData = false;
    /**
     * Extension to mark as selected; when null, rows with bindStatus 1 are marked instead.
     */
    private SobotExtensionEntity selectData;
    private SobotLoadingLayout loadingLayout;
    /**
     * Read once at construction; when it is null, the first load closes the dialog.
     */
    private SobotServiceInfoModel serviceVo;

    /**
     * The lists start empty, so the first initData call requests page 1.
     */
    public SobotTMExtDialog(Activity context, ExtsListener listener, SobotExtensionEntity data) {
        super(context);
        this.activity = context;
        selectData = data;
        this.listener = listener;
        this.data = new ArrayList<>();
        this.oldData = new ArrayList<>();
        this.tempData = new ArrayList<>();
        serviceVo = SobotLoginTools.getInstance().getServiceInfo();
    }

    @Override
    protected int getLayout() {
        return R.layout.tm_dialog_select_ext;
    }

    @Override
    protected View getDialogContainer() {
        // The container is looked up once, on first call, and cached.
        if (coustom_pop_layout == null) {
            coustom_pop_layout = findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // The adapter gets the same list object that replies fill, and it also gets the listener,
        // so a pick reaches the caller through the adapter.
        adapter = new SobotTMExtsAdapter(activity, data, listener);
        rv_list.setAdapter(adapter);
        // Rows already present, for example from setData, skip the initial request.
        if (data == null || data.size() == 0) {
            curPage = 1;
            getExtensionList("", curPage);
        }
    }

    /**
     * Requests one page for the keyword and the current service id, then applies the result in the
     * callback; an empty keyword is sent as is.
     */
    private void getExtensionList(String keyword, final int page) {

        // Without service info there is no service id to query, so the dialog closes instead.
        if (serviceVo == null) {
            dismiss();
            return;
        }
        SobotTMServiceFactory.createZhiChiApi(activity).getExtensionList(SobotTMExtDialog.this, keyword, serviceVo.getServiceId(), "1", page, pageSize, new SobotResultCallBack<List<SobotExtensionEntity>>() {
            @Override
            public void onSuccess(List<SobotExtensionEntity> extensionModelList) {
                // Stopped on every success, whether the request came from refresh, load-more or
                // search.
                refreshLayout.finishRefresh();
                // Set only here, so a failed load-more leaves curPage alone and the next attempt
                // asks for the same page again.
                curPage = page;
                // Page 1 replaces the list; an empty page 1 shows the empty state and returns
                // before the adapter is notified.
                if (page == 1) {//清空
                    data.clear();
                    if (extensionModelList == null || extensionModelList.size() == 0) {//下拉刷新 无数据时更新页面 显示兜底查询无数据页面
                        isHasMoreData = false;
                        loadingLayout.showEmpty();
                        return;
                    }
                }

                if (extensionModelList != null) {
                    // For example, with pageSize 50 a reply of 37 rows ends paging, while exactly
                    // 50 rows allows one more request; if that request returns 0 rows, paging ends
                    // then.
                    if (extensionModelList.size() < pageSize) {// 无更多数据
                        isHasMoreData = false;
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
                    } else {// 自动加载更多
                        isHasMoreData = true;
                        refreshLayout.setNoMoreData(false);
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
                    }
                    // Later pages append, so the list holds every page loaded since the last
                    // page-1 reply.
                    data.addAll(extensionModelList);

                    // Marking runs over the whole accumulated list and only sets flags to true, so
                    // every row whose ext equals the preselected ext is marked.
                    if (selectData != null) {
                        for (int i = 0; i < data.size(); i++) {
                            // This local shadows the field, which is why the list is reached
                            // through SobotTMExtDialog.this.
                            SobotExtensionEntity data = SobotTMExtDialog.this.data.get(i);
                            if (data.getExt().equals(selectData.getExt())) {
                                data.setSelect(true);
                            }
                        }
                    }else{
                        // With no preselection, rows with bindStatus 1 are marked.
                        for (int i = 0; i < data.size(); i++) {
                            SobotExtensionEntity data = SobotTMExtDialog.this.data.get(i);
                            if (data.getBindStatus()==1) {
                                data.setSelect(true);
                            }
                        }
                    }
                    // The content view and load-more stop come after the redraw, so the footer
                    // closes on the updated list.
                    adapter.notifyDataSetChanged();
                    loadingLayout.showContent();
                    refreshLayout.finishLoadMore();
                }

            }

            // On failure the refresh and load-more indicators are stopped so the user can retry.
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
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        ll_search = findViewById(R.id.ll_search);
        sobot_tv_title.setText(R.string.sobot_extension_account);
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        et_ext = findViewById(R.id.et_ext);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        et_ext.setHint(R.string.call_search_ext);
        iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        iv_clear.setOnClickListener(this);
        // Dragging the list drops focus from the search box, and the focus listener then hides the
        // keyboard; returning false lets the list still scroll.
        rv_list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // 手指移动状态
                    et_ext.clearFocus();
                }
                return false;
            }
        });
        // Focus drives both the soft keyboard and the highlighted search background.
        et_ext.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    SobotTMCusFieldsUtils.showKeyboard(getContext(), et_ext);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search_f);
                } else {
                    SobotTMCusFieldsUtils.hideKeyboard(getContext(), v);
                    ll_search.setBackgroundResource(R.drawable.sobot_call_v6_bg_search);
                }
            }
        });
        et_ext.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            // Spaces are stripped as they arrive: "12 34" becomes "1234". setText calls the
            // watcher again with text that has no spaces, so it does not repeat; the cursor goes
            // back to where the edit began.
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains(" ")) {
                    String[] parts = s.toString().split(" ");
                    String noSpaces = "";
                    for (int i = 0; i < parts.length; i++) {
                        noSpaces += parts[i];
                    }
                    et_ext.setText(noSpaces);
                    et_ext.setSelection(start);
                }
            }

            // Each text change, including setText(""), updates the clear icon and starts a page-1
            // search, so typing sends one request per change.
            public void afterTextChanged(Editable s) {
                int counter = s.length();
                if (counter > 0) {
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
                // The keyboard's search key runs the same search and consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        refreshLayout.setRefreshHeader(new ClassicsHeader(activity));
        // The footer is sized to the full screen width and 145dp high.
        refreshLayout.setRefreshFooter(new CallClassicsFooter(activity),
                SobotDensityUtil.getScreenWidth(activity), SobotDensityUtil.dp2px(activity, 145));
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableFooterFollowWhenNoMoreData(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The keyword is read again from the box, so later pages keep the current filter.
                if (isHasMoreData) {
                    String keyword = et_ext.getText().toString();
                    getExtensionList(keyword, curPage + 1);
                } else {
                    // With no further pages, the footer is switched to its no-more-data state
                    // instead of making a request.
                    refreshLayout.setNoMoreData(true);
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads page 1 with the current keyword, and that reply replaces the
                // list.
                curPage = 1;
                String keyword = et_ext.getText().toString();
                getExtensionList(keyword, curPage);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rv_list.setLayoutManager(layoutManager);

        sobot_negativeButton.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);
    }

    /**
     * Copies the given rows into data and oldData, clears tempData and redraws; clearing the
     * search box also sets off the text watcher's page-1 search.
     */
    public void setData(List<SobotExtensionEntity> data) {
        if (this.data == null) {
            this.data = new ArrayList<>();
        } else {
            this.data.clear();
            this.data.addAll(data);
        }
        if (this.oldData == null) {
            this.oldData = new ArrayList<>();
        } else {
            this.oldData.clear();
            this.oldData.addAll(data);
        }
        et_ext.setText("");
        if (this.tempData == null) {
            this.tempData = new ArrayList<>();
        } else {
            this.tempData.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            et_ext.clearFocus();
            SobotTMExtDialog.this.dismiss();
        } else if (iv_clear == v) {
            et_ext.setText("");
            search();
        } else if (iv_ext_search == v) {
            et_ext.clearFocus();
            search();

        }
    }

    /**
     * Always restarts at page 1 with the box text; the reply then replaces the list.
     */
    private void search() {
        String keyword = et_ext.getText().toString();
        curPage = 1;
        getExtensionList(keyword, curPage);


    }

    /**
     * Passed to the adapter; the dialog itself never calls it.
     */
    public interface ExtsListener {
        void selectExts(SobotExtensionEntity sel);
    }

    /**
     * Focus is cleared first so the keyboard hides; closing is skipped when not showing, and
     * window exceptions are ignored.
     */
    @Override
    public void dismiss() {
        et_ext.clearFocus();
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
