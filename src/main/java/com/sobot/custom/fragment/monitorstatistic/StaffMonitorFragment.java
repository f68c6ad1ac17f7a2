/*
 * Shows a pull-to-refresh list of customer-service staff and the count of staff online. The list
 * comes from HttpManager.getOnceData and is sorted by status before display. Every load goes
 * through onRefresh → fillServiceData, which runs from onStart, from initData, from a swipe, and
 * when StaffDetailActivity returns with data. Each successful response replaces listService and
 * refills the adapter in the same order, so a tapped adapter position indexes listService
 * directly. findViews must run before initData, because setSpadapter creates the adapter that
 * initData clears.
 */
package com.sobot.custom.fragment.monitorstatistic;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.sobot.custom.R;
import com.sobot.custom.activity.monitorstatistic.StaffDetailActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.monitorstatistic.CustomServiceMonitorModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorBaseModel;
import com.sobot.custom.model.monitorstatistic.OnLineMonitorModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.viewHolder.StaffViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Description:员工监控
 *
 */
public class StaffMonitorFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    private EasyRecyclerView recyclerView;
    /**
     * Created inside setSpadapter, not at declaration, so it is null until findViews has run.
     */
    private RecyclerArrayAdapter spadapter;
    /**
     * Holds the last non-empty, sorted response list; failures and empty responses leave the
     * previous list in place for item clicks.
     */
    private List<CustomServiceMonitorModel> listService = new ArrayList<CustomServiceMonitorModel>();

    /**
     * Count label; it is hidden whenever the last load was empty or failed, and shown only with a
     * non-empty list.
     */
    private TextView monitor_online_service_seat;

    @Override
    public void onClick(View v) {
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_cuservice_monitor, null);
    }

    @Override
    public void findViews() {
        recyclerView = (EasyRecyclerView) view.findViewById(R.id.cuservice_monitor_lstView);
        monitor_online_service_seat = (TextView) view.findViewById(R.id.monitor_online_service_seat);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setSpadapter();
    }

    /**
     * Reloads every time the fragment starts, so returning to this screen from another one
     * refreshes the list.
     */
    @Override
    public void onStart() {
        super.onStart();
        onRefresh();
    }

    /**
     * Resets the screen to a loading state (label hidden, spinner on, rows removed) before
     * fetching, so stale rows are not shown while the request runs.
     */
    @Override
    public void initData() {
        monitor_online_service_seat.setVisibility(View.GONE);
        recyclerView.setRefreshing(true);
        spadapter.clear();
        onRefresh();
    }

    private void fillServiceData() {
        HttpManager.getInstance().getOnceData(StaffMonitorFragment.this, new ResultCallBack<OnLineMonitorBaseModel>() {
            @Override
            public void onSuccess(OnLineMonitorBaseModel result) {
                // A response counts as data only with code "1", non-null data and a non-empty
                // service list; anything else shows the empty view.
                if ("1".equals(result.getCode()) && result.getData() != null && result.getData().getListService() != null && result.getData().getListService().size() != 0) {
                    OnLineMonitorModel model = result.getData();
                    if (model.getListService() != null && model.getListService().size() != 0) {
                        listService = model.getListService();
                        spadapter.clear();
                        // Sorting before addAll keeps adapter positions equal to listService
                        // indexes, which onItemClick relies on.
                        Collections.sort(listService, new OrderComparator());
                        spadapter.addAll(listService);
                        // Builds the label from the localized prefix, a full-width colon, a tab
                        // and the row count; for example, 5 staff gives the prefix followed by
                        // "：\t5".
                        monitor_online_service_seat.setText(getString(R.string.sobot_num_online_customer) + "：\t" + listService.size());
                        monitor_online_service_seat.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        monitor_online_service_seat.setVisibility(View.GONE);
                        recyclerView.showEmpty();
                    }
                } else {
                    monitor_online_service_seat.setVisibility(View.GONE);
                    recyclerView.showEmpty();
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                // A failed load shows the empty view but does not clear the adapter or
                // listService.
                recyclerView.showEmpty();
                monitor_online_service_seat.setVisibility(View.GONE);
                // RuntimeException failures show the message passed in by the callback, and any
                // other exception shows the generic no-response string.
                if (e instanceof RuntimeException) {
                    ToastUtil.showToast(getContext(), des);
                } else {
                    ToastUtil.showToast(getContext(), getString(R.string.sobot_no_response));
                }
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

    }

    private void setSpadapter() {
        // A 1dp divider with no side insets, not drawn under the last row.
        DividerDecoration itemDecoration = new DividerDecoration(Color.parseColor("#eff4f5"), ScreenUtils.formatDipToPx(getContext(), 1), 0, 0);
        itemDecoration.setDrawLastItem(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setRefreshingColor(Color.parseColor("#09aeb0"));
        // setAdapterWithProgress shows the progress view until data or the empty view replaces it.
        // Each row is bound by StaffViewHolder.
        recyclerView.setAdapterWithProgress(spadapter = new RecyclerArrayAdapter<CustomServiceMonitorModel>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new StaffViewHolder(parent);
            }
        });
        recyclerView.setEmptyView(R.layout.recycler_view_staff_empty);

        spadapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Guards against taps while listService is empty or with a negative position.
                if (listService == null || listService.size() == 0 || position < 0) {
                    return;
                }
                CustomServiceMonitorModel monitorModel = listService.get(position);
                Intent intent = new Intent(getActivity(), StaffDetailActivity.class);
                intent.putExtra("model", monitorModel);
                // Request code 1 is the only code onActivityResult reacts to.
                StaffMonitorFragment.this.startActivityForResult(intent, 1);
            }
        });
        recyclerView.setRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        fillServiceData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only for request code 1 when the detail screen returned an Intent, so a plain
        // back press with no result data does not reload.
        if (1 == requestCode && data != null) {
            recyclerView.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * Orders staff by the integer value of getStatus: status 1 first, then 0, then the rest
     * ascending. For example, statuses "2","0","1","3" sort to "1","0","2","3".
     */
    private static class OrderComparator implements Comparator<CustomServiceMonitorModel> {

        public int compare(CustomServiceMonitorModel usol, CustomServiceMonitorModel usol2) {
            try {
                int temp = Integer.parseInt(usol.getStatus());
                int temp2 = Integer.parseInt(usol2.getStatus());
                if (temp == temp2) {
                    return 0;
                } else if (temp > temp2) {
                    // Both statuses are 0 or 1 here, so temp is 1 and temp2 is 0, and this returns
                    // -1 to put 1 first. Otherwise the larger status sorts later.
                    if ((temp == 0 || temp == 1) && (temp2 == 0 || temp2 == 1)) {
                        if (temp < temp2) {
                            return 1;
                        } else if (temp > temp2) {
                            return -1;
                        }
                    } else {
                        return 1;
                    }
                } else if (temp < temp2) {
                    // Mirror of the branch above: with 0 against 1 it returns 1, so 1 still comes
                    // first. A smaller status outside 0/1 sorts earlier.
                    if ((temp == 0 || temp == 1) && (temp2 == 0 || temp2 == 1)) {
                        if (temp < temp2) {
                            return 1;
                        } else if (temp > temp2) {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
            } catch (Exception e) {

            }

            // Reached for equal statuses and when either status fails to parse as an integer; such
            // pairs compare as equal.
            return 0;
        }
    }

}
