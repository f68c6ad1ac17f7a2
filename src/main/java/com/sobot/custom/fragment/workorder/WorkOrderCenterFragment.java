/*
 * Shows the agent's work-order groups as one flat list: each group's name row is followed by that
 * group's task rows. getData is called from initData, from pull-to-refresh, when the fragment is
 * shown again, when a WORK_ORDER_HAVE_MSG broadcast arrives, and when the empty button is tapped.
 * Each call stamps the refresh time and replaces the list contents. On an empty response or a
 * failure, rows already loaded stay on screen; with no rows, the empty view appears instead.
 * Tapping a task row opens WorkOrderChildActivity with that task.
 */
package com.sobot.custom.fragment.workorder;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sobot.custom.R;
import com.sobot.custom.activity.workOrder.WorkOrderChildActivity;
import com.sobot.custom.adapter.WorkOrderCenterAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.TaskListModel;
import com.sobot.custom.model.TaskModelResult;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.widget.XListView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WorkOrderCenterFragment extends BaseFragment {

    private XListView listView;//待处理工单组
    @BindView(R.id.btn_empty)
    TextView tvEmpty;
    private WorkOrderCenterAdapter workOrderAdapter;
    private List<TaskListModel> items = new ArrayList<>();
    /**
     * Mixed rows: each group's getItemName() value, then that group's TaskModelResult entries. The
     * adapter keeps this same list object, so it is cleared and refilled in place, never
     * reassigned.
     */
    private List<Object> obj_list = new ArrayList<>();
    /**
     * Reassigned to each group's task list while flattening, so after a load it holds the last
     * group's tasks.
     */
    private List<TaskModelResult> list = new ArrayList<TaskModelResult>();
    /**
     * Local time in the form yyyy-MM-dd HH:mm:ss, set at the start of every request rather than
     * when it completes.
     */
    public String lastRefreshTime = null;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Called from initView. The matching unregisterReceiver is in onDestroyView, so each
     * registration is paired with one removal.
     */
    private void registBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("WORK_ORDER_HAVE_MSG");
        context.registerReceiver(receiver, filter);
    }

    /**
     * Reloads the whole list whenever a WORK_ORDER_HAVE_MSG broadcast arrives; any other action is
     * only logged.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.i("WorkOrderCenterFragment-->广播是   ：" + intent.getAction());
            if ("WORK_ORDER_HAVE_MSG".equals(intent.getAction())) {
                //需要重新加载数据
                getData();
            }
        }

    };

    @Override
    public View initView() {

        registBroadCast();
        return View.inflate(context, R.layout.fragment_work_order, null);
    }

    @Override
    public void findViews() {

        listView = (XListView) view.findViewById(R.id.xlistView);
        listView.setPullRefreshEnable(true);
        // Load-more is off because one request returns every group, which is why onLoadMore is
        // empty.
        listView.setPullLoadEnable(false);

        listView.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {

                getData();

            }

            @Override
            public void onLoadMore() {


            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                // List positions run one ahead of obj_list indexes, so position 0 has no data row.
                if (position <= 0) {
                    return;
                }
                // Only view type 1 rows are cast to TaskModelResult; group-name rows ignore taps.
                // With rows [nameA, t1, t2], tapping position 2 reads index 1, which is t1.
                if (workOrderAdapter.getItemViewType(position - 1) == 1) {//是工单列表
                    TaskModelResult modelResult = (TaskModelResult) obj_list.get(position - 1);
                    Intent intent = new Intent(getActivity(), WorkOrderChildActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("modelResult", modelResult);
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {

        getData();
    }

    /**
     * Ends both the pull and load indicators. Called after a success, and by doFailure when rows
     * already exist.
     */
    private void onLoad() {

        listView.stopRefresh();
        listView.stopLoadMore();
    }

    /**
     * 请求任务列表
     */
    @SuppressLint("SimpleDateFormat")
    private void getData() {

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        lastRefreshTime = df.format(new Date());
        listView.setRefreshTime(lastRefreshTime);
        // All four callbacks end in either onLoad or showEmpty, so the pull indicator never stays
        // spinning.
        HttpManager.getInstance().getTaskList(this, new StopListProgressDialogCallBack<TaskListModel>() {

            @Override
            public void onSuccessed(List<TaskListModel> result) {

                // The response can arrive after the fragment has left its activity; in that case
                // the views are left untouched.
                if (getActivity() == null) {
                    return;
                }
                listView.setVisibility(View.VISIBLE);
                if (tvEmpty != null) {
                    tvEmpty.setVisibility(View.GONE);
                }
                items.clear();
                list.clear();
                obj_list.clear();
                // items now points at the response list itself, so the next load's items.clear()
                // empties that list.
                items = result;
                // A null result leaves obj_list empty without notifying the adapter; onLoad still
                // runs.
                if(null!= result) {
                    // Example: groups A with t1 and t2, and B with t3, flatten to [nameA, t1, t2,
                    // nameB, t3].
                    for (int i = 0; i < items.size(); i++) {
                        TaskListModel bean = items.get(i);
                        list = bean.getItemNewList();
                        obj_list.add(bean.getItemName());
                        for (int j = 0; j < list.size(); j++) {
                            obj_list.add(list.get(j));
                        }
                    }

                    // The adapter is built once around obj_list; later loads only notify it of the
                    // refilled contents.
                    if (workOrderAdapter == null) {
                        workOrderAdapter = new WorkOrderCenterAdapter(getActivity(), obj_list);
                        listView.setAdapter(workOrderAdapter);
                    } else {
                        workOrderAdapter.notifyDataSetChanged();
                    }
                }
                onLoad();
            }

            @Override
            public boolean onEmpty() {

                doFailure();
                return false;
            }

            @Override
            public void onLoading(long count, long current, boolean isUploading) {

            }

            @Override
            public void onFailure(Exception e, String des) {
                super.onFailure(e, des);
                doFailure();
            }

        });
    }

    /**
     * obj_list acts as the cache. Earlier rows stay visible with the indicator stopped; with none,
     * the empty view replaces the list.
     */
    private void doFailure() {

        /**
         * 检查是否有缓存 如果没有
         */
        if (obj_list.size() > 0) {
            onLoad();
        } else {
            showEmpty();
        }


    }

    /**
     * Without a bound empty view, the list stays as it is.
     */
    private void showEmpty() {

        if (tvEmpty != null) {
            listView.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Retry button on the empty view; it starts a fresh request.
     */
    @OnClick(R.id.btn_empty)
    public void refershData() {
        getData();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered.
        // The exception is logged so that super.onDestroyView still runs.
        try {
            context.unregisterReceiver(receiver);
        } catch (Exception e) {
            LogUtils.e("", e);
        }
        super.onDestroyView();
    }

}
