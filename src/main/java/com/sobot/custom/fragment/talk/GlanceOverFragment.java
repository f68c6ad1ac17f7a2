/*
 * Shows a paged, pull-to-refresh list of visiting users and lets the agent invite one of them.
 * fillData drives paging through three shared fields: a refresh resets pageNow, mWaitSize and
 * isStop and replaces the adapter's rows, while load-more appends the next page until the server's
 * page count is reached. Each successful page also writes a running visitor count into the second
 * tab title of the host QueueActivity. invite updates a row's state before the request and again
 * from the server reply. A receiver registered in onCreate reloads from page one when a reload
 * broadcast arrives.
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
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.VisitUser;
import com.sobot.custom.model.VisitUserModel;
import com.sobot.custom.model.VisitUserModelResult;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.viewHolder.GlanceOverViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GlanceOverFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    private RecyclerArrayAdapter spadapter;
    /**
     * Sum of getVisitSize over every page loaded since the last refresh, used only for the tab
     * title.
     */
    int mWaitSize = 0;//浏览用户个数
    /**
     * Next page to request; it starts at 1 and goes up by one after each successful page.
     */
    private int pageNow = 1;//当前加载的页数
    /**
     * Set when the page just loaded equals the server's page count; a later load-more then stops
     * instead of sending a request.
     */
    private boolean isStop = false;//是否已加载完全部数据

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
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is kept across repeated findViews calls on the same instance, so its rows
        // and its load-more, no-more and error listeners are set up only once.
        if (spadapter == null) {//适配器未创建时才初始化
        spadapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new GlanceOverViewHolder(parent, GlanceOverFragment.this);
            }
        };
        spadapter.setMore(R.layout.recycler_view_more, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                fillData(true);
            }
        });
        spadapter.setNoMore(R.layout.recycler_view_nomore, new RecyclerArrayAdapter.OnNoMoreListener() {
            @Override
            public void onNoMoreShow() {
                // The no-more and error footers both call resumeMore, whether they are shown or
                // clicked, which re-arms the load-more footer.
                spadapter.resumeMore();
            }

            @Override
            public void onNoMoreClick() {
                spadapter.resumeMore();
            }
        });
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
        }
        recyclerView.setAdapterWithProgress(spadapter);

        // The empty view is rebuilt on each findViews call, with fixed text and image.
        View errorView = View.inflate(getContext(), R.layout.layout_invitationi_empty, null);
        TextView second_chat = (TextView) errorView.findViewById(R.id.second_chat);
        ImageView img_nochat = (ImageView) errorView.findViewById(R.id.img_nochat);
        second_chat.setText("暂无用户");
        img_nochat.setBackgroundResource(R.drawable.no_line_up_user);
        recyclerView.setEmptyView(errorView);
        recyclerView.setRefreshingColor(Color.parseColor("#09aeb0"));
        recyclerView.setRefreshListener(this);
    }

    //填充数据
    @Override
    public void initData() {
        // Shows the refresh spinner, then loads page one as a refresh.
        recyclerView.setRefreshing(true);
        fillData(false);
    }

    @Override
    public void onRefresh() {
        //刷新时,加载第一页数据
        fillData(false);
    }

    /**
     * The row's state is set to -1 and the whole list redrawn before the request goes out. The
     * reply then sets the state to the parsed status, and an error sets it back to 0.
     */
    public void invite(final VisitUser queueUser, final int position) {
        queueUser.setState(-1);
        spadapter.notifyDataSetChanged();
        HttpManager.getInstance().invite(this, queueUser.getId(), new JsonCallback<SobotResponse<CommonModel>>() {

            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                CommonModel data = response.body().data;
                LogUtils.i("邀请成功----status：" + data.getStatus());
                // parseInt throws if the status isn't a whole number. Only the row at position is
                // redrawn, so position must still point at queueUser when the reply arrives.
                queueUser.setState(Integer.parseInt(data.getStatus()));
                spadapter.notifyItemChanged(position);

            }

            @Override
            public void onError(Response<SobotResponse<CommonModel>> response) {
                super.onError(response);
                queueUser.setState(0);
                spadapter.notifyItemChanged(position);
            }
        });
    }

    //填充数据
    private void fillData(final boolean isLoadMore) {
        // A refresh starts over from page 1 with a zero count and clears the end flag, so a
        // pull-to-refresh after reaching the last page can page again.
        if (!isLoadMore) { //非加载更多，刷新第一页
            pageNow = 1;
            mWaitSize = 0;
            isStop = false;
        }
        //已经加载完全部数据
        if (isStop) {
            spadapter.stopMore();
            return;
        }
        HttpManager.getInstance().getQueryVisitUserList(this, pageNow, new ResultCallBack<VisitUserModelResult>() {
            @Override
            public void onSuccess(VisitUserModelResult result) {
                if (result != null) {
                    if ("1".equals(result.getCode()) && result.getData() != null) {
                        VisitUserModel visitUserModel = result.getData();
                        // The cast assumes the host is QueueActivity; any other host throws
                        // ClassCastException.
                        QueueActivity activity = (QueueActivity) getActivity();
                        // Counts add up across pages. Visit sizes of 40 and then 70 give 40 and
                        // then 110, so the title shows "(40)" and then "(99+)". A total of 0 shows
                        // the bare title.
                        mWaitSize = mWaitSize + visitUserModel.getVisitSize();
                        if (activity != null) {
                            if (mWaitSize > 99) {
                                activity.setTab2Name(getString(R.string.glance_over_user) + "(99+)");
                            } else if (mWaitSize == 0) {
                                activity.setTab2Name(getString(R.string.glance_over_user));
                            } else {
                                activity.setTab2Name(getString(R.string.glance_over_user) + "(" + mWaitSize + ")");
                            }
                        }
                        List<VisitUser> data = visitUserModel.getUsers();
                        // A null user list is treated as empty, so the page counters still
                        // advance.
                        if (data == null) {
                            data = new ArrayList<VisitUser>();
                        }
                        // A refresh clears the old rows only once the new page has arrived, so a
                        // failed refresh keeps them.
                        if (!isLoadMore) {
                            spadapter.clear();
                        }
                        // With a page count of 3, pages 1 and 2 leave isStop false. Loading page 3
                        // sets it, and the next load-more ends at stopMore.
                        isStop = pageNow == visitUserModel.getCountPage();
                        pageNow++;
                        spadapter.addAll(data);
                    } else {
                        showCustomToast(R.string.sobot_no_response);
                    }
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onFailure(Exception e, String msg) {
                showCustomToast(R.string.sobot_no_response);
                // A failed load-more pauses the footer so it can be tried again; a failed refresh
                // switches the list to its error view.
                if (isLoadMore) {
                    spadapter.pauseMore();
                } else {
                    showError();
                }
            }
        });
    }

    private void showError() {
        // The reply can arrive after the fragment is detached, and then the error view is left
        // alone.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        recyclerView.showError();
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("GlanceOverFragment---广播-----:" + intent.getAction());
            // Any other action is only logged.
            if ("com.sobot.custom.reLoading.glanceover".equals(intent.getAction())) {
                onRefresh();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            getActivity().unregisterReceiver(receiver);
        }
    }

    private void regReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.reLoading.glanceover");
        // Registered in onCreate and removed in onDestroy, so a reload broadcast refreshes the
        // list even when its view isn't showing.
        getActivity().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

}
