/*
 * Shows a paged list of blocked users, with swipe menus built by MenuCreator and handled by
 * MenuItemClickListener. onCreate registers one broadcast receiver and creates the API client.
 * initView wires the list and the loading/no-network panels, and initData asks loadPage for page
 * 1, whose response goes to LoadPageCallback. showLoading and hideLoading switch one shared retry
 * panel between its loading and "reload" states. removeBlackName sends a removal request for the
 * user at a list position and hands that position to RemoveCallback. The receiver is registered on
 * the activity in onCreate and unregistered from it in onDestroy, so the two calls must stay
 * paired.
 */
package com.sobot.custom.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.BlackNameAdapter;
import com.sobot.custom.api.ZhiChiApi;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.NetworkUtils;
import com.sobot.custom.widget.LoadingDialog;
import com.sobot.custom.widget.SwipePulltorefresh.pulltorefresh.RefreshTimeUtils;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class BlackNameMenuFragment extends BaseFragment implements SwipeMenuListView.OnXListViewListener {
    SwipeMenuListView listView;
    BlackNameAdapter adapter;
    /**
     * Starts empty rather than null. hideLoading reads its size to decide whether the retry panel
     * shows, and removeBlackName looks up user ids in it by position.
     */
    List<UserInfo> blackList = new ArrayList<UserInfo>();
    RelativeLayout blackLayout;
    RelativeLayout noNetLayout;
    RelativeLayout netErrorTopLayout;
    /**
     * 页码
     */
    int pageIndex = 1;
    /**
     * 每页数量
     */
    private int pageSize = 15;
    /**
     * Built when the fragment is constructed, but it only receives broadcasts once onCreate has
     * registered it.
     */
    private BroadcastReceiver receiver = new BlackNameReceiver(this);
    private RelativeLayout loadingLayout;
    private TextView loadingText;
    private ImageView loadingIcon;
    private AnimationDrawable loadingAnimation;
    /**
     * Null until onCreate runs. After that, every request from this fragment goes through this one
     * client.
     */
    private ZhiChiApi api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses getActivity(), so the fragment must already be attached when onCreate runs.
        registerActions();
        api = new ZhiChiApiImpl(getActivity());
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.fragment_blockname_conversation, null);
    }

    @Override
    public void initView() {
        // 下拉刷新
        listView = (SwipeMenuListView) rootView.findViewById(R.id.blockname_listview);
        // Both list gestures are turned off, and the listener callbacks below are empty, so pages
        // are requested only through loadPage.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new BlackNameItemClickListener(this));
        blackLayout = (RelativeLayout) rootView.findViewById(R.id.rl_black);
        noNetLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_net);
        noNetLayout = (RelativeLayout) rootView.findViewById(R.id.rl_no_net);
        loadingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_loading);
        loadingText = (TextView) rootView.findViewById(R.id.tv_loading);
        loadingIcon = (ImageView) rootView.findViewById(R.id.iv_loading);
        loadingLayout.setOnClickListener(new LoadingClickListener(this));
        netErrorTopLayout = (RelativeLayout) rootView.findViewById(R.id.rl_net_error_top);
        // Must come after listView is assigned, because initMenu sets the menu creator and menu
        // listener on it.
        initMenu();
        // The top error banner reflects connectivity only at the moment the view is built.
        if (NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            netErrorTopLayout.setVisibility(View.GONE);
        } else {
            netErrorTopLayout.setVisibility(View.VISIBLE);
        }

    }

    private void initMenu() {
        // step 1. create a MenuCreator
        MenuCreator creator = new MenuCreator(this);
        // set creator
        listView.setMenuCreator(creator);
        listView.setOnMenuItemClickListener(new MenuItemClickListener(this));
    }

    @Override
    public void initData() {
        // The first load requests page 1 as a fresh load (loadMore false) and shows the blocking
        // dialog.
        loadPage(1, false, true);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Opens the modal dialog when showDialog is set, and hides the no-network panel on a fresh
     * load. It then stores the page and requests pageSize rows. showDialog is passed on to
     * LoadPageCallback. For example, loadPage(2, true, false) leaves the panel alone and asks for
     * rows 16 to 30. finishRefresh runs as soon as the request has been issued, before any
     * response arrives.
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
        // The parameter shadows the field, so the "this." prefix is what stores the new page.
        this.pageIndex = pageIndex;
        api.getBlackList(this.pageIndex, pageSize, new LoadPageCallback(this, showDialog));
        finishRefresh();
    }

    /**
     * Multiplies dp by the display density. At density 2.0, 48 dp gives 96.0, which the int cast
     * turns into 96 px; fractional results are truncated.
     */
    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    /**
     * One receiver handles all six actions. onDestroy unregisters that same receiver object from
     * the same activity.
     */
    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.net");
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.removeBlack");
        filter.addAction("com.sobot.custom.update.userinfo");
        filter.addAction("com.sobot.custom.update.customer");
        filter.addAction("com.sobot.custom.black.updata");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }

    /**
     * Stamps the refresh time and stops both the pull-refresh and load-more indicators on the
     * list.
     */
    private void finishRefresh() {
        listView.setRefreshTime(RefreshTimeUtils.getRefreshTime(getActivity().getApplicationContext()));
        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * Puts the retry panel into its loading state. The icon's background must be an
     * AnimationDrawable, or the cast below throws ClassCastException. The panel is made visible so
     * the spinner can be seen during the retry.
     */
    final void showLoading() {
        loadingLayout.setBackgroundResource(R.drawable.buton_net_error_loading);
        loadingText.setText("加载中...");
        loadingIcon.setVisibility(View.VISIBLE);
        // Kept in a field so that hideLoading can stop the same animation later.
        loadingAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingAnimation.start(); // 启动动画
        noNetLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Always hides blackLayout. The retry panel stays visible only when there is nothing to show:
     * with 0 users it remains with the "重新加载" text, and with 3 users it is hidden.
     */
    final void hideLoading() {
        if (blackLayout.getVisibility() == View.VISIBLE) {
            blackLayout.setVisibility(View.GONE);
        }
        if (blackList != null && blackList.size() > 0) {
            noNetLayout.setVisibility(View.GONE);
        } else {
            noNetLayout.setVisibility(View.VISIBLE);
        }
        loadingLayout.setBackgroundResource(R.drawable.btn_no_net_selecter);
        loadingIcon.setVisibility(View.GONE);
        // Null if showLoading has never run.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        loadingText.setText("重新加载");
    }

    /**
     * The guard checks only that the list is non-empty, so position must still be a valid index,
     * or get throws IndexOutOfBoundsException.
     */
    private void removeBlackName(int position) {
        if (blackList != null && blackList.size() != 0) {
            api.removeBlack(blackList.get(position).getId(), new RemoveCallback(this, position));
        }
    }
}
