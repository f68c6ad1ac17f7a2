/*
 * Lists the customer-service agents currently online and starts a transfer to one of them.
 * onCreate sets up the title bar with a refresh button, looks up the list and empty views, and
 * loads the list; the refresh button repeats the same load. startChat reads cid and uid from the
 * launching intent's extras and passes them, with the chosen agent's id, to transferToService.
 */
package com.sobot.custom.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.OnlineServiceAdapter;
import com.sobot.custom.api.ZhiChiApi;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.OnLineService;
import com.sobot.custom.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OnLineCustomServiceActivity extends TitleActivity {

	ListView listView;
	TextView emptyView;
	/**在线客服列表*/
	List<OnLineService> services = new ArrayList<OnLineService>();
	OnlineServiceAdapter adapter;

	private ZhiChiApi api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_online_custom);
		setTitle("当前在线客服");
		setLeftButton(0,true);
		setRightButton(0,R.string.btn_renovate, true);
		listView = (ListView) findViewById(R.id.online_custom_listview);
		emptyView = (TextView) findViewById(R.id.tv_content_empty);
		api = new ZhiChiApiImpl(this);
		loadOnlineServices();
	}

	private void loadOnlineServices() {
		// The loading dialog is shown before every request, including refreshes.
		LoadingDialog.show(this);
		api.getOnlineServices(new OnlineServicesCallback(this));
	}

    @Override
	public void onRightButtonClick() {
		loadOnlineServices();
	}
	
	private void startChat(int index) {
		Bundle extras = getIntent().getExtras();
		LoadingDialog.show(this);
		api.transferToService(extras.getString("cid"),
				services.get(index).getId(),extras.getString("uid"),
				new StartChatCallback(this, extras));
	}
	
}
