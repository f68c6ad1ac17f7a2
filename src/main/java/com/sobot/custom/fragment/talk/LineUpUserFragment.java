/*
 * Shows the waiting-user queue as a paged, pull-to-refresh list and lets each row send an invite
 * request. initData and onRefresh load page one and replace the adapter contents. The adapter's
 * load-more footer fetches the next pages and appends them. pageNow and mWaitSize hold the paging
 * state, and a first-page load resets both. Each successful page also relabels the first tab of
 * the hosting QueueActivity with the accumulated wait count. A broadcast receiver registered in
 * onCreate and unregistered in onDestroy lets other screens force a reload from page one.
 */
package com.sobot.custom.fragment.talk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.QueueActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.QueueUser;
import com.sobot.custom.model.QueueUserModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.viewHolder.LineUpUserViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 排队用户
 */
public class LineUpUserFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private List<QueueUser> list = new ArrayList<>();
    // 列表适配器
    private RecyclerArrayAdapter spadapter;

    /**
     * Running total of the waitSize values returned by each page loaded since the last first-page
     * load; it drives the tab label.
     */
    int mWaitSize = 0;

    /**
     * Next page number to request; set back to 1 on a first-page load and advanced after each
     * successful response.
     */
    private int pageNow = 1;

    /**
     * Rows requested per page, sent with every queryWaitUser call.
     */
    private int pageSize = 20;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        regReceiver();
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_line_up_user, null);
    }

    @Override
    public void findViews() {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.queue_listview);
        // The layout manager, adapter, footers and empty view are set up only while no adapter
        // exists, so a later findViews call only re-binds the recyclerView reference.
        if (spadapter != null) return;
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        spadapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new LineUpUserViewHolder(parent, LineUpUserFragment.this);
            }
        };
        recyclerView.setAdapterWithProgress(spadapter);
        // 加载更多
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Runs when the load-more footer is reached and appends the page numbered pageNow.
                fillData(true);
            }
        });
        // 没有更多
        spadapter.setNoMore(R.layout.recycler_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // The no-more and error footers both call resumeMore, so showing or tapping them
                // lets the list try to load further pages again.
                spadapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                spadapter.resumeMore();
            }
        });
        // 加载错误
        spadapter.setError(R.layout.recycler_view_error, new RecyclerArrayAdapter.OnErrorListener() {
            @Override
            public void onErrorShow() {
                spadapter.resumeMore();
            }

            @Override
            public void onErrorClick() {
                spadapter.resumeMore();
            }
        });

        // Shown by the recycler view while the adapter has no rows, with the no-user text and
        // image replacing the layout's own content.
        View errorView = View.inflate(getContext(), R.layout.layout_invitationi_empty, null);
        TextView second_chat = (TextView) errorView.findViewById(R.id.second_chat);
        ImageView img_nochat = (ImageView) errorView.findViewById(R.id.img_nochat);
        second_chat.setText(R.string.online_no_user);
        img_nochat.setBackgroundResource(R.drawable.no_line_up_user);
        recyclerView.setEmptyView(errorView);
        recyclerView.setRefreshingColor(Color.parseColor("#09aeb0"));
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void initData() {
        recyclerView.setRefreshing(true);
        fillData(false);
    }


    /**
     * Sends an invite for the given user. On either outcome it makes the row clickable again and
     * redraws only that position, so position must still match the user's row in the adapter.
     */
    public void invite(final QueueUser queueUser, final int position) {
        HttpManager.getInstance().invite(this, queueUser.getUid(), new DialogCallback<SobotResponse<CommonModel>>(getActivity()) {
            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {


                CommonModel data = response.body().data;
                queueUser.setClickable(true);
                LogUtils.i("邀请成功----status：" + data.getStatus());
                // The server status arrives as text and must parse as an integer, which
                // Integer.parseInt requires; it becomes the row state, while the error path sets
                // state 0.
                queueUser.setState(Integer.parseInt(data.getStatus()));
                spadapter.notifyItemChanged(position);
            }

            @Override
            public void onError(Response<SobotResponse<CommonModel>> response) {
                super.onError(response);
                queueUser.setClickable(true);
                queueUser.setState(0);
                spadapter.notifyItemChanged(position);

            }
        });
    }

    /**
     * With isLoadMore false this is a fresh first-page load. Paging state is reset before the
     * request, and the adapter is cleared only when rows arrive, so old rows stay visible until
     * then.
     */
    private void fillData(final boolean isLoadMore) {
        if (!isLoadMore) {
            pageNow = 1;
            mWaitSize = 0;
        }

        HttpManager.getInstance().queryWaitUser(this, pageNow, pageSize, new JsonCallback<SobotResponse<QueueUserModel>>() {
            @Override
            public void onSuccess(Response<SobotResponse<QueueUserModel>> response) {
                QueueUserModel data = response.body().data;
                LogUtils.i("queryWaitUser sucess----countPage:" + data.getCountPage());
                LogUtils.i("queryWaitUser sucess----list:" + data.getList());
                LogUtils.i("queryWaitUser sucess----waitSize:" + data.getWaitSize());

                QueueActivity queueActivity = (QueueActivity) getActivity();
                // Example: a refresh returning waitSize 60 followed by a load-more returning 50
                // gives 110, so the tab reads "(99+)". A total of 0 shows the bare label, and a
                // total of 7 shows "(7)".
                mWaitSize += data.getWaitSize();
                if (queueActivity != null) {
                    if (mWaitSize > 99) {
                        queueActivity.setTab1Name(getString(R.string.wait_user) + "(99+)");
                    } else if (mWaitSize == 0) {
                        queueActivity.setTab1Name(getString(R.string.wait_user));
                    } else {
                        queueActivity.setTab1Name(getString(R.string.wait_user) + "(" + mWaitSize + ")");
                    }
                }
                List<QueueUser> list = data.getList();
                // A missing list is treated as empty, so clear and addAll still run without a null
                // list.
                if (list == null) {
                    list = new ArrayList<>();
                }
                if (!isLoadMore) spadapter.clear();
                // pageNow advances even when the returned page is empty.
                pageNow++;
                spadapter.addAll(list);
            }

            @Override
            public void onError(Response<SobotResponse<QueueUserModel>> response) {
                super.onError(response);
                // A failed load-more pauses the footer into its error layout, while a failed
                // first-page load shows the list's full error view.
                if (isLoadMore) {
                    spadapter.pauseMore();
                } else {
                    showError();
                }
            }
        });
    }

    private void showError() {
        // The response can arrive after the fragment has left its activity, so the error view is
        // only shown while the fragment is still attached.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        recyclerView.showError();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity in onCreate, and it is unregistered only
        // while an activity is still attached.
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("LineUpUserFragment---广播-----:" + intent.getAction());
            // Other actions are only logged.
            if ("com.sobot.custom.reLoading.lineupuser".equals(intent.getAction())) {
                onRefresh();
            }
        }
    };

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.reLoading.lineupuser");
        getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }


    /**
     * Pull-to-refresh and the reload broadcast both arrive here and reload from page one.
     */
    @Override
    public void onRefresh() {
        fillData(false);
    }
}
