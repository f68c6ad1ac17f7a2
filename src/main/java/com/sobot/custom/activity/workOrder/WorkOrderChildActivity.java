/*
 * Lists the tickets of one task in pages and lets the ticket detail screen pull further pages
 * through broadcasts. pageNo, items and hasMore are shared by pull-to-refresh, load-more and the
 * broadcast receiver. Every request goes through load, which either replaces or appends items and,
 * when the detail screen asked, also answers it with the new page. Taking a ticket updates its row
 * in place.
 */
package com.sobot.custom.activity.workOrder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.WorkOrderChildAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.model.CustomerServiceInfoModel;
import com.sobot.custom.model.TaskModelResult;
import com.sobot.custom.model.TicketListModel;
import com.sobot.custom.model.TicketListModelResult;
import com.sobot.custom.model.base.SobotSimpleResponse;
import com.sobot.custom.widget.XListView;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickets of one task group (bundle "modelResult"), paged 20 at a time. A row opens the
 * detail with the loaded list, so it can step to the previous or next ticket and ask this list
 * for the next page (com.sobot.custom.ticket.loadmore.send, answered by ...loadmore.receive or
 * com.sobot.ticket.nomore). The list reloads on com.sobot.custom.ticket.list.refresh.
 */
public class WorkOrderChildActivity extends TitleActivity implements XListView.IXListViewListener, WorkOrderChildAdapter.TakeWorkOrderCallBack {
    private XListView xListView;
    private TextView tvEmpty;
    private WorkOrderChildAdapter adapter;
    private final ArrayList<TicketListModelResult> items = new ArrayList<>();
    private TaskModelResult task;
    /**
     * 1-based number of the page last requested. It is raised before a load-more and lowered again
     * if that load fails.
     */
    private int pageNo = 1;
    private final int pageSize = 20;
    /**
     * Judged from the size of the last page: a full page means another may exist.
     */
    private boolean hasMore = false;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.sobot.custom.ticket.list.refresh".equals(intent.getAction())) {
                onRefresh();
            } else if ("com.sobot.custom.ticket.loadmore.send".equals(intent.getAction())) {
                // A request from the detail screen is served only when another page may exist;
                // otherwise the screen is told at once that there is nothing more.
                if (hasMore) {
                    pageNo++;
                    load(true, true);
                } else {
                    sendBroadcast(new Intent("com.sobot.ticket.nomore"));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_child);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        if (bundle != null) {
            task = (TaskModelResult) bundle.getSerializable("modelResult");
        }
        if (task == null) {
            finish();
            return;
        }
        setTitle(task.getTaskName());
        showLeftView(0, true);
        xListView = findViewById(R.id.xlistView);
        tvEmpty = findViewById(R.id.tv_work_order_empty);
        xListView.setPullRefreshEnable(true);
        // Load-more stays off until a full first page arrives.
        xListView.setPullLoadEnable(false);
        xListView.setXListViewListener(this);
        adapter = new WorkOrderChildAdapter(this, items, this);
        xListView.setAdapter(adapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Header views come before the rows in XListView positions, so the header count is
                // subtracted. Taps that land outside items are ignored.
                int index = position - xListView.getHeaderViewsCount();
                if (index < 0 || index >= items.size()) {
                    return;
                }
                Intent intent = new Intent(WorkOrderChildActivity.this, WorkOrderDetailInfoActivity.class);
                intent.putExtra("work_order_detail_info_ticketId", items.get(index).getTicketId());
                // The detail screen gets the whole loaded list, its count and whether more may
                // follow. With these it can step between tickets and decide when to ask for
                // another page.
                intent.putExtra("items", items);
                intent.putExtra("flag", true);
                intent.putExtra("ticketNum", items.size());
                intent.putExtra("isLoadMore", hasMore);
                startActivity(intent);
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sobot.custom.ticket.list.refresh");
        filter.addAction("com.sobot.custom.ticket.loadmore.send");
        registerReceiver(receiver, filter);
        load(false, false);
    }

    @Override
    public void onRefresh() {
        // Back to the first page, which replaces the list instead of appending to it.
        pageNo = 1;
        load(false, false);
    }

    @Override
    public void onLoadMore() {
        pageNo++;
        load(true, false);
    }

    /**
     * isLoadMore appends the page instead of replacing the list. forDetail also reports the result
     * by broadcast to the detail screen.
     */
    private void load(final boolean isLoadMore, final boolean forDetail) {
        HttpManager.getInstance().queryAppTicketListByTaskId(this, task.getTaskId(), pageNo, pageSize, new StopProgressDialogCallBack<TicketListModel>() {
            @Override
            public void onSuccessed(TicketListModel result) {
                List<TicketListModelResult> page = result != null && result.getItems() != null ? result.getItems() : new ArrayList<TicketListModelResult>();
                if (!isLoadMore) {
                    items.clear();
                }
                items.addAll(page);
                // With pageSize 20, a page of 20 keeps load-more on and a page of 13 turns it off.
                // If the total is an exact multiple of 20, the next request brings an empty page.
                hasMore = page.size() >= pageSize;
                xListView.setPullLoadEnable(hasMore);
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                onLoad();
                if (forDetail) {
                    if (page.isEmpty()) {
                        sendBroadcast(new Intent("com.sobot.ticket.nomore"));
                    } else {
                        Intent intent = new Intent("com.sobot.custom.ticket.loadmore.receive");
                        // Only the newly loaded page is sent, not the whole list, so the detail
                        // screen appends it.
                        intent.putExtra("items", new ArrayList<>(page));
                        sendBroadcast(intent);
                    }
                }
            }

            @Override
            public boolean onEmpty() {
                onLoad();
                // An empty answer clears the list only for the first page; an empty later page
                // leaves the loaded rows in place.
                if (pageNo == 1) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    tvEmpty.setVisibility(View.VISIBLE);
                }
                if (forDetail) {
                    sendBroadcast(new Intent("com.sobot.ticket.nomore"));
                }
                return true;
            }

            @Override
            public void onFailure(Exception e, String des) {
                super.onFailure(e, des);
                // Undoes the increment made before the request, so the next load-more asks for the
                // same page again.
                if (isLoadMore && pageNo > 1) {
                    pageNo--;
                }
                onLoad();
            }
        });
    }

    private void onLoad() {
        xListView.stopRefresh();
        xListView.stopLoadMore();
    }

    @Override
    public void takeWorkOrder(final TicketListModelResult modelResult, int position) {
        // Asks the server to assign this ticket; a response code of "1" means success.
        HttpManager.getInstance().updateAppTicketDealInfo(this, modelResult.getTicketId(), new JsonCallback<SobotSimpleResponse>() {
            @Override
            public void onSuccess(Response<SobotSimpleResponse> response) {
                SobotSimpleResponse simpleResponse = response.body();
                if (simpleResponse != null && "1".equals(simpleResponse.code)) {
                    showSuccessToast(getString(R.string.work_order_take_success));
                    // The row is updated locally with the signed-in staff's name and id instead of
                    // reloading the page.
                    CustomerServiceInfoModel user = MyApplication.getServiceInfo();
                    if (user != null) {
                        modelResult.setDealUserName(user.getStaffName());
                        modelResult.setDealUserId(user.getAid());
                    }
                    adapter.notifyDataSetChanged();
                } else if (simpleResponse != null) {
                    showCustomToast(simpleResponse.msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            unregisterReceiver(receiver);
        } catch (Exception e) {
            // not registered when the screen closed before its list was set up
        }
        super.onDestroy();
    }
}
