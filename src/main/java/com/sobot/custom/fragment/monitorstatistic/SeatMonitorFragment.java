/*
 * Lists the agents of the monitored groups and reloads them on every start, on pull-to-refresh and
 * when the detail screen returns data. findViews must run before the other methods, because it
 * binds the views and builds the adapter once through lazyInitView. A refresh first fetches the
 * login model number and then the group report for that number. The report is copied into
 * modelList, agents with status "-1" are removed, and the rest are sorted by OrderComparator and
 * shown. The click handler indexes modelList by row position, so the list must keep the adapter's
 * order.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import anet.channel.util.StringUtils;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.SeatDetailActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.base.SobotW2Response;
import com.sobot.custom.model.monitorstatistic.SeatMonitorModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.viewHolder.SeatViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 座席监控
 */
public class SeatMonitorFragment extends BaseFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {
    private TextView monitor_online_service_seat;
    private EasyRecyclerView recyclerView;
    /**
     * Holds the filtered and sorted report. Rows are filled from this same list, so an adapter
     * position picks the matching element here.
     */
    private List<SeatMonitorModel> modelList = new ArrayList<>();
    /**
     * Created only once, in lazyInitView; null means the list has not been set up yet.
     */
    private RecyclerArrayAdapter spadapter;

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_cuservice_monitor, null);
    }

    @Override
    public void findViews() {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.cuservice_monitor_lstView);
        monitor_online_service_seat = (TextView) view.findViewById(R.id.monitor_online_service_seat);
        lazyInitView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, not only the first, so the list is fetched again whenever the
        // fragment is started.
        onRefresh();
    }

    @Override
    public void initData() {
        // Hides the seat count until a non-empty result arrives, and shows the spinner before the
        // request goes out.
        monitor_online_service_seat.setVisibility(View.GONE);
        recyclerView.setRefreshing(true);
        onRefresh();
    }


    public void lazyInitView() {
        // The guard keeps a second call from adding another divider decoration and replacing the
        // adapter.
        if (spadapter != null) {
            return;
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The divider is 0.5 dp converted to pixels with no insets, and it is not drawn after the
        // last row.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#eff4f5"), ScreenUtils.formatDipToPx(getContext(), 0.5f), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        // swiperefreshlayout的颜色
        recyclerView.setRefreshingColor(Color.parseColor("#09aeb0"));
        spadapter = new RecyclerArrayAdapter(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new SeatViewHolder(parent);
            }
        };
        // setAdapterWithProgress shows a progress view until the adapter gets data. The empty
        // layout registered next is what showEmpty displays.
        recyclerView.setAdapterWithProgress(spadapter);
        recyclerView.setEmptyView(R.layout.recycler_view_seat_empty);
        recyclerView.setRefreshListener(this);
        spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is checked against modelList, so a tap that has no matching element
                // does nothing. putExtra accepts the model only as a Serializable or Parcelable.
                // Request code 2 is the one onActivityResult checks for.
                if (modelList != null && modelList.size() != 0 && position < modelList.size()) {
                    SeatMonitorModel model = modelList.get(position);
                    Intent seatDetailIntent = new Intent(getActivity(), SeatDetailActivity.class);
                    seatDetailIntent.putExtra("model", model);
                    startActivityForResult(seatDetailIntent, 2);
                }
            }
        });

    }

    private void fillServiceData() {
        // Two steps: first fetch the login model number, then request the group report with it. If
        // the first step returns a retCode other than "000000", the empty view is shown and a
        // message is displayed.
        HttpManager.getInstance().appAgentLoginModel(this, new JsonCallback<SobotW2Response<Integer>>() {

            @Override
            public void onSuccess(Response<SobotW2Response<Integer>> response) {
                // A success needs a body whose retCode is exactly "000000"; its item then carries
                // the model number for the second request.
                if (response != null && response.body() != null && "000000".equals(response.body().retCode)) {
                    int model = response.body().item;
                    // Inside this anonymous JsonCallback, this is the callback itself, not the
                    // fragment, and it is passed as the first argument.
                    HttpManager.getInstance().getAppCallStaffGroupReport(this, model, new ResultCallBack<List<SeatMonitorModel>>() {


                        @Override
                        public void onSuccess(List<SeatMonitorModel> result) {
                            // The list is cleared and refilled before filtering, so earlier
                            // results never mix in. The adapter is cleared only when the new
                            // report is non-empty.
                            modelList.clear();
                            modelList.addAll(result);
                            if (modelList != null && modelList.size() != 0) {
                                spadapter.clear();
                                // Walks backward so that removing index i does not shift elements
                                // not yet visited. result.size() equals modelList.size() here
                                // because the list was just refilled from result.
                                for (int i = result.size() - 1; i > -1; i--) {
                                    if ("-1".equals(modelList.get(i).getAgentStatus())) {
                                        modelList.remove(i);
                                    }
                                }
                                // For example, statuses "2", "0", "", "1" end up in the order "",
                                // "1", "0", "2".
                                Collections.sort(modelList, new OrderComparator());
                                showData(modelList);
                            } else {
                                showData(modelList);
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String des) {
                            // A RuntimeException shows des only when des is not blank; any other
                            // exception shows the generic no-response text.
                            recyclerView.showEmpty();
                            monitor_online_service_seat.setVisibility(View.GONE);
                            if (e instanceof RuntimeException) {
                                if (!StringUtils.isBlank(des)) {
                                    ToastUtil.showToast(getContext(), des);
                                }
                            } else {
                                ToastUtil.showToast(getContext(), getString(R.string.sobot_no_response));
                            }
                        }

                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {

                        }
                    });
                } else {
                    recyclerView.showEmpty();
                    monitor_online_service_seat.setVisibility(View.GONE);
                    ToastUtil.showToast(getContext(), getString(R.string.sobot_no_response));
                }
            }
        });
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * 下拉刷新监听
     */
    @Override
    public void onRefresh() {
        fillServiceData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for the detail request, and only when that request returned an Intent;
        // resultCode is not checked.
        if (2 == requestCode) {
            if (data != null) {
                recyclerView.setRefreshing(true);
                onRefresh();
            }
        }
    }


    private void showData(List<SeatMonitorModel> SeatMonitorModellist) {
        if (SeatMonitorModellist != null && SeatMonitorModellist.size() != 0) {
            monitor_online_service_seat.setVisibility(View.VISIBLE);
            // The count comes from modelList, which is the same list fillServiceData passes in. It
            // reads as the label, a colon, a tab and then the size.
            monitor_online_service_seat.setText(getString(R.string.current_seats) + ":" + "\t" + modelList.size());
            spadapter.addAll(SeatMonitorModellist);
        } else {
            recyclerView.showEmpty();
            monitor_online_service_seat.setVisibility(View.GONE);
        }
    }


    /**
     * Puts agents with a null or empty status first, then status 1 before 0, and otherwise orders
     * by ascending numeric status, giving 1, 0, 2, 3. Collections.sort is stable, so elements that
     * compare equal keep their report order.
     */
    private static class OrderComparator implements Comparator<SeatMonitorModel> {

        @Override
        public int compare(SeatMonitorModel p1, SeatMonitorModel p2) {
            boolean lInValid = p1 == null || TextUtils.isEmpty(p1.getAgentStatus());
            boolean rInValid = p2 == null || TextUtils.isEmpty(p2.getAgentStatus());
            boolean bothInValid = lInValid && rInValid;//两者都无效
            if (bothInValid) {
                return 0;
            } else if (lInValid) {//左侧无效
                return -1;
            } else if (rInValid) {
                return 1;
            }
            try {
                int statusOne = Integer.parseInt(p1.getAgentStatus());
                int statusTwo = Integer.parseInt(p2.getAgentStatus());
                if (statusOne == statusTwo) {
                    return 0;
                } else if (statusOne > statusTwo) {
                    // In this branch statusOne is the larger, so the pair 1 against 0 falls to the
                    // final return of 1, which puts 0 first. Every other pair is ordered
                    // ascending.
                    if ((statusOne == 0 || statusOne == 1) && (statusTwo == 0 || statusTwo == 1)) {
                        if (statusOne < statusTwo) {
                            return 1;
                        } else if (statusOne > statusTwo) {
                            return -1;
                        }
                    }
                    return 1;
                } else if (statusOne < statusTwo) {
                    // Mirror case: 0 against 1 returns 1, which also puts 1 first; other pairs
                    // return -1 and stay ascending.
                    if ((statusOne == 0 || statusOne == 1) && (statusTwo == 0 || statusTwo == 1) && statusOne < statusTwo) {
                        return 1;
                    }
                    return -1;
                }
            } catch (Exception e) {
            }

            // A status that is not an integer falls through to here and compares equal to the
            // other element.
            return 0;
        }
    }
}
