/*
 * Keeps a live list of open conversations and a running total of unread messages. The host
 * activity receives every change to that total through OnUnreadChangeListener. initData starts
 * with an empty list and builds the adapter. refreshList sorts the list with PushMessageUtils and
 * rebuilds the adapter. removeItem subtracts the removed row's unread count, reports the new total
 * and rebuilds the adapter. closeConversation sends an end-conversation request and gives the row
 * position to CloseCallback. A broadcast receiver is registered on the activity in onCreate and
 * unregistered in onDestroy.
 */
package com.sobot.custom.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.OnlineAdapter;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.utils.NetworkUtils;
import com.sobot.custom.utils.PushMessageUtils;
import com.sobot.custom.widget.LoadingDialog;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class OnlineConversationFragment extends BaseFragment implements SwipeMenuListView.OnXListViewListener {

    /**
     * 未读消息总数
     */
    int unreadCount;
    /**
     * 适配器
     */
    OnlineAdapter adapter;
    /**
     * model集合
     */
    List<PushMessageModel> list;
    String sessionKey;
    boolean hasLoaded = false;
    RelativeLayout emptyLayout;
    RelativeLayout tipLayout;
    /**
     * 转接布局
     */
    RelativeLayout turnLayout;
    RelativeLayout netErrorLayout;
    private SwipeMenuListView listView;
    TextView turnText;
    OnUnreadChangeListener listener;
    /**
     * Public field, registered in onCreate and unregistered in onDestroy.
     */
    public BroadcastReceiver receiver = new OnlineReceiver(this);

    /**
     * Must be implemented by the activity this fragment attaches to.
     */
    public interface OnUnreadChangeListener {
        void onUnreadChanged(int unreadCount);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerActions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // adapter is assigned only in initData, so initData must have run before the fragment
        // resumes.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement
        // OnUnreadChangeListener.
        listener = (OnUnreadChangeListener) activity;
    }

    @Override
    public View createView() {
        Log.i("TAG", "在线会话Fragment");
        return View.inflate(context, R.layout.fragment_online_conversation, null);
    }

    @Override
    public void initView() {
        //下拉刷新
        listView = (SwipeMenuListView) rootView.findViewById(R.id.online_listview);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.rl_online);
        tipLayout = (RelativeLayout) rootView.findViewById(R.id.rl_tip);
        turnLayout = (RelativeLayout) rootView.findViewById(R.id.rl_turn);
        netErrorLayout = (RelativeLayout) rootView.findViewById(R.id.rl_net_error);
        turnText = (TextView) rootView.findViewById(R.id.tv_turn);
        // Only the offline case changes visibility here. When online, both layouts keep the
        // visibility set in the layout file.
        if (!NetworkUtils.isNetworkAvailable((Context) getActivity())) {
            tipLayout.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.VISIBLE);
        }
        netErrorLayout.setOnClickListener(new NetErrorClickListener(this));
    }

    @Override
    public void initData() {
        list = new ArrayList<PushMessageModel>();
        // The list has just been created empty, so this branch always runs and the empty layout
        // always shows at start.
        if (list.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
        adapter = new OnlineAdapter(getActivity(), list, listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnlineItemClickListener(this));
        listView.setOnMenuItemClickListener(new OnlineMenuItemClickListener(this));
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Does nothing for an empty list. Otherwise it replaces list with the sorted result from
     * PushMessageUtils and attaches a new adapter over that result.
     */
    final void refreshList() {
        if (this.list != null && this.list.size() > 0) {
            this.list = PushMessageUtils.sortMessages(list);
            adapter = new OnlineAdapter(getActivity(), this.list, listView);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The order of steps matters: the row's unread count is read before it is zeroed. For example,
     * with a total of 7 and a row holding 3, the listener receives 4, then the row is zeroed and
     * removed. position must be a valid index.
     */
    private void removeItem(int position) {
        if (this.list != null && this.list.size() > 0) {
            unreadCount -= this.list.get(position).getUnReadCount();
            listener.onUnreadChanged(unreadCount);
            this.list.get(position).setUnReadCount(0);
            this.list.remove(position);
            // Updates the empty layout from the size after the removal, so removing the last row
            // shows it again.
            if (this.list.size() != 0) {
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
            // A fresh adapter is attached instead of notifying the old one.
            adapter = new OnlineAdapter(getActivity(), this.list, listView);
            listView.setAdapter(adapter);
        }
    }

    /**
     * The dialog opens before the request is sent. CloseCallback gets the position so the response
     * can be matched to that row.
     */
    private void closeConversation(int position) {
        if (this.list != null && this.list.size() > 0) {
            PushMessageModel pushMessageModel = this.list.get(position);
            LoadingDialog.show(getActivity());
            ZhiChiApiImpl api = new ZhiChiApiImpl(getActivity());
            api.endConversation(pushMessageModel.getCid(), pushMessageModel.getUid(), new CloseCallback(this, position));
        }
    }

    /**
     * Nine actions share one receiver, and onDestroy unregisters it from the same activity.
     */
    private void registerActions() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.msg");
        filter.addAction("com.sobot.custom.net");
        filter.addAction("com.sobot.custom.transfer");
        filter.addAction("com.sobot.custom.addBlack");
        filter.addAction("com.sobot.custom.mark");
        filter.addAction("com.sobot.custom.remove.mark");
        filter.addAction("com.sobot.custom.synChronous.users");
        filter.addAction("com.sobot.custom.update.userinfo");
        filter.addAction("com.sobot.custom.update.customer");
        getActivity().registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(receiver);
    }
}
