/*
 * Shows the work-order list fetched from the server as one flat list, with each group's name
 * followed by that group's items. getData records the refresh time, requests the task list and, on
 * success, rebuilds obj_list, which is passed to the adapter and read by item clicks. If a request
 * fails or comes back empty, the empty view is shown only when no rows are loaded yet, and tapping
 * that view calls getData again. Tapping an item row opens its detail screen, and the title
 * buttons open the create and search screens.
 */
package com.sobot.custom.activity.workOrder;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.WorkOrderCenterAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.ResultListBase;
import com.sobot.custom.model.TaskListModel;
import com.sobot.custom.model.TaskModelResult;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 工单中心列表页
 */
public class WorkOrderCenterActivity extends TitleActivity {
	@BindView(R.id.btn_empty)
	TextView tvEmpty;
	private XListView listView;
	private WorkOrderCenterAdapter workOrderAdapter;
	private List<TaskListModel> items = new ArrayList<TaskListModel>();
	/**
	 * Flat row data mixing group names and TaskModelResult items; because of the list header, row
	 * position p maps to index p-1.
	 */
	private List<Object> obj_list = new ArrayList<Object>();
	/**
	 * Holds the items of the group currently being flattened.
	 */
	private List<TaskModelResult> list = new ArrayList<TaskModelResult>();
	public String lastRefreshTime = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_order_center);
		findViews();
	}

	public void findViews() {
		button_new_workorder_activity.setVisibility(View.VISIBLE);
		button_new_workorder_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WorkOrderCenterActivity.this, CreateWorkOrderActivity.class);
				intent.putExtra("isFrom", false);
				startActivity(intent);
			}
		});
		button_search.setVisibility(View.VISIBLE);
		button_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(WorkOrderCenterActivity.this, WorkOrderSearchActivity.class));
				overridePendingTransition(R.anim.push_top_in, R.anim.push_keep_position);
			}
		});
		listView = (XListView) findViewById(R.id.xlistView);
		listView.setPullRefreshEnable(true);
		// getData fetches without paging, so load-more stays off and onLoadMore is left empty.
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
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 位置0为列表头
				if (position <= 0) {
					return;
				}

				// Only rows of view type 1 open a detail screen, and the cast relies on those rows
				// holding a TaskModelResult; group-name rows ignore taps. For example, tapping
				// position 3 reads obj_list index 2.
				if (workOrderAdapter.getItemViewType(position - 1) == 1) {
					TaskModelResult modelResult = (TaskModelResult) obj_list.get(position - 1);
					Intent intent = new Intent(getApplicationContext(), WorkOrderChildActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("modelResult", modelResult);
					intent.putExtra("bundle", bundle);
					startActivity(intent);
				}
			}
		});

		// Runs after the listeners are set, so the refresh callback can already stop the
		// indicators.
		getData();
	}
	
	/**
	 * Ends both the pull-refresh and load-more indicators; called after a success, and after a
	 * failure when rows already exist.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	@SuppressLint("SimpleDateFormat")
	private void getData() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The time is stamped before the request, so it changes even when the request then fails.
		lastRefreshTime=sdf.format(new Date());
		listView.setRefreshTime(lastRefreshTime);
		HttpManager.getInstance().getTaskList(this, new StopListProgressDialogCallBack<TaskListModel>() {
			@Override
			public void onSuccessed(List<TaskListModel> result) {
				listView.setVisibility(View.VISIBLE);
				if (tvEmpty != null) {
					tvEmpty.setVisibility(View.GONE);
				}
				// All three lists are cleared first, so a refresh replaces the old rows instead of
				// appending to them.
				items.clear();
				list.clear();
				obj_list.clear();
				// items keeps its own list and is refilled with the server's result, so the next
				// refresh's items.clear() empties the previous result.
				if (result != null) { items.addAll(result); }


				if (result != null) {
					for(int i = 0; i < items.size(); i++){
						TaskListModel bean = items.get(i);
						list = bean.getItemNewList();
						obj_list.add(bean.getItemName());
						//将小标题下的子项依次加入列表
						for (int j=0;j<list.size();j++){
							obj_list.add(list.get(j));
						}
					}
					// The adapter is built once, on the first success; later refreshes refill the
					// same obj_list and only notify.
					if(workOrderAdapter == null) {
						workOrderAdapter = new WorkOrderCenterAdapter(getApplicationContext(), obj_list);
						listView.setAdapter(workOrderAdapter);

					} else {
						workOrderAdapter.notifyDataSetChanged();
					}
					} else if (workOrderAdapter != null) {
						workOrderAdapter.notifyDataSetChanged();
					}
				onLoad();
			}
			@Override
			public boolean onEmpty() {
				doFailure();
				return false;
			}
			@Override
			public void onFailure(Exception e, String des) {
				super.onFailure(e, des);
				doFailure();

			}
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				
			}
		});
		
	}
	/**
	 * 数据请求失败
	 *
	 */
	private void doFailure(){
		// On failure the rows already shown are kept; the empty view appears only when nothing has
		// been loaded.
		if (obj_list.size() > 0) {
			onLoad();
		}else{
			showEmpty();
		}
	}

	/**
	 * 显示暂无数据点击刷新
	 *
	 */
	private void showEmpty() {
		// Both views switch only when tvEmpty is bound, so the list is never hidden unless the
		// empty view is shown.
		if (tvEmpty != null) {
			listView.setVisibility(View.GONE);
			tvEmpty.setVisibility(View.VISIBLE);
		}
	}

	@OnClick(R.id.btn_empty)
	public void refershData(){
		getData();
	}


	/**
	 * Unwraps ResultListBase by its code. Code "1" passes the data to onSuccessed, the two error
	 * codes only show a toast, and any other code calls onEmpty. For example, code "2" leads to
	 * onEmpty and then doFailure in this screen. A null result triggers nothing.
	 */
	abstract protected class StopListProgressDialogCallBack<T> implements ResultCallBack<ResultListBase<T>> {

		@Override
		public void onSuccess(ResultListBase<T> result) {
			if(result != null) {
				if("1".equals(result.getCode())) {
					onSuccessed(result.getData());
				} else if("999999".equals(result.getCode())){
					showCustomToast("未知异常！");
				}else if("200027".equals(result.getCode())) {
					showCustomToast("附件数量不能超过5个！");
				}else if("999998".equals(result.getRetCode())){
					onEmpty();
				}else{
					//数据为空
					onEmpty();
				}			
			}

		}

		abstract public void onSuccessed(List<T> result);

		public boolean onEmpty() {
			return false;
		}

		@Override
		public void onFailure(Exception e, String des) {
			// Stops the progress dialog and shows a toast; the subclass in getData then calls
			// doFailure.
			DialogUtils.stopProgressDialog(getApplicationContext());
			showCustomToast("网络错误！");

		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {

		}
	}

	@Override
	public void rightMethod() {
		
	}	
}
