/*
 * Shows a paged list of past conversation users in a list without a swipe menu. The flow matches
 * the block-list screen: onCreate registers a broadcast receiver, initView wires the list and
 * retry panels, and initData loads page 1 through loadPage. loadPage creates a new API client for
 * each call and passes the response to HistoryLoadPageCallback. Content is tracked in two lists,
 * pageList and pendingList, and hideLoading treats the screen as having content when either one is
 * non-empty. The receiver is registered on the activity in onCreate and unregistered from it in
 * onDestroy.
 */
package com.sobot.custom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.HistoryAdapter;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.NetworkUtils;
import com.sobot.custom.widget.LoadingDialog;
import com.sobot.custom.widget.SwipePulltorefresh.pulltorefresh.RefreshTimeUtils;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryConversationFragment extends BaseFragment implements SwipeMenuListView.OnXListViewListener {
    SwipeMenuListView listView;
    HistoryAdapter adapter;
    /**
     * Both lists start empty rather than null. hideLoading reads their sizes to choose between the
     * list and the retry panel.
     */
    List<UserInfo> pageList = new ArrayList<UserInfo>();
    List<UserInfo> pendingList = new ArrayList<UserInfo>();
    TextView emptyText;
    RelativeLayout historyLayout;
    RelativeLayout noNetLayout;
    RelativeLayout netErrorTopLayout;
    /**
     * 页码
     */
    int pageIndex = 1;
    private int pageSize = 15;
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    boolean loadingFlag = false;
    private BroadcastReceiver receiver = new HistoryReceiver(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActions();
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.fragment_history_conversation, null);
    }

    @Override
    public void initView() {
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty_content);
        // 下拉刷新
        listView = (SwipeMenuListView) rootView.findViewById(R.id.history_listview);
        // Pull-to-refresh is enabled here, and load-more is disabled.
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new HistoryItemClickListener(this));
        // A null creator means history rows get no swipe menu.
        listView.setMenuCreator(null);
        historyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_history);
        noNetLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_net);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        loadingIcon = (ImageView) rootView.findViewById(R.id.iv_loading);
        loadingLayout.setOnClickListener(new HistoryLoadingClickListener(this));
        netErrorTopLayout = (RelativeLayout) rootView.findViewById(R.id.rl_net_error_top);
        // The error banner is set once, from connectivity at the moment the view is built.
        if (NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            netErrorTopLayout.setVisibility(View.GONE);
        } else {
            netErrorTopLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initData() {
        // Fresh load of page 1 with the blocking dialog shown.
        loadPage(1, false, true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Shows the dialog when requested, and clears the no-network panel on a fresh load. It then
     * stores the page and asks for pageSize rows. For example, loadPage(3, true, false) requests
     * rows 31 to 45 with no dialog. finishRefresh runs right after the request is issued, without
     * waiting for the response.
     */
    final void loadPage(int pageIndex, final boolean loadMore, boolean showDialog) {
        if (showDialog) {
            LoadingDialog.show(getActivity());
        }
        if (!loadMore) {
            if (noNetLayout.getVisibility() == View.VISIBLE) {
                noNetLayout.setVisibility(View.GONE);
            }
        }
        // The parameter shadows the field, so the "this." prefix is needed to keep the new page.
        this.pageIndex = pageIndex;
        com.lidroid.xutils.util.d.c("当前是第" + this.pageIndex + "页");
        // A new client is built on every call with the current activity, so it requires the
        // fragment to be attached.
        ZhiChiApiImpl api = new ZhiChiApiImpl(getActivity());
        api.getHistoryList(this.pageIndex, pageSize, new HistoryLoadPageCallback(this, showDialog));
        finishRefresh();
    }

    /**
     * Ten actions are routed to one receiver. Any new action must be added here for that receiver
     * to get it.
     */
    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.net");
        filter.addAction("com.sobot.custom.mark");
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.remove.mark");
        filter.addAction("com.sobot.custom.removeBlack");
        filter.addAction("com.sobot.custom.select.mark");
        filter.addAction("com.sobot.custom.update.userinfo");
        filter.addAction("com.sobot.custom.update.customer");
        filter.addAction("com.sobot.custom.online.leave");
        filter.addAction("com.sobot.custom.history.updata");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must unregister from the same activity that registerActions registered on.
        getActivity().unregisterReceiver(receiver);
    }

    private void finishRefresh() {
        listView.setRefreshTime(RefreshTimeUtils.getRefreshTime(getActivity().getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Switches the retry panel to its loading look. This requires the icon background to be an
     * AnimationDrawable.
     */
    final void showLoading() {
        loadingLayout.setBackgroundResource(R.drawable.buton_net_error_loading);
        loadingText.setText("加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingAnimation.start(); // 启动动画
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides historyLayout. Afterwards the retry panel shows only when both lists are empty
     * or null.
     */
    final void hideLoading() {
        if (historyLayout.getVisibility() == View.VISIBLE) {
            historyLayout.setVisibility(View.GONE);
        }
        // Either list is enough to count as content. For example, an empty pageList with 2 pending
        // users hides the panel.
        if ((pageList != null && pageList.size() > 0) || (pendingList != null && pendingList.size() > 0)) {
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.setBackgroundResource(R.drawable.btn_no_net_selecter);
        loadingIcon.setVisibility(View.GONE);
        // Null if showLoading never ran, so stopping is skipped.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingText.setText("重新加载");
    }
}
