/*
 * Shows one customer's profile and opens an editor for a chosen field. onCreate binds the views
 * and then posts the userId from the launching intent to the user-info endpoint, and
 * UserInfoCallback handles the reply. Tapping a row hands the current userInfo and a field number
 * from 1 to 7 to UserInfoUpdateActivity. When onActivityResult gets result code 1000, the same
 * request is sent again so the shown values reflect the edit.
 */
package com.sobot.custom.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.UserInfoModel;
import com.sobot.custom.utils.BitmapHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息
 */
@SuppressLint("NewApi")
public class UserInfoActivity extends TitleActivity implements OnClickListener {

	// 客户名称
	private RelativeLayout nameLayout;
	TextView nameText;
	// 客户描述
	private RelativeLayout detailLayout;
	TextView detailText;
	// 电话号码
	private RelativeLayout telLayout;
	TextView telText;
	// QQ
	private RelativeLayout qqLayout;
	TextView qqText;
	// 邮箱
	private RelativeLayout emailLayout;
	TextView emailText;
	// 操作系统
	private RelativeLayout systemLayout;
	private TextView unusedTextF;
	TextView systemText;
	// 浏览器
	private RelativeLayout browserLayout;
	private TextView unusedTextU;
	TextView browserText;

	private RelativeLayout unusedLayoutC;


	private RelativeLayout unusedLayoutD;
	
	// 用户详情信息
	UserInfoModel userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers the screen with MyApplication, the same registry that LogoutAppActivity clears
		// with finishAllActivities when the user logs out.
		MyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_user_info);
		// The right title button is dimmed to 0.2 alpha. Its click handler, set in initViews, just
		// closes the screen, and onRightClick is left empty.
		rightButton.setAlpha(0.2f);
		setRightButton(0, 0, false);
		setTitle("用户信息");
		// Views are bound before loadData sends the request, so every text field exists before any
		// reply arrives.
		initViews();
		loadData();
	}

	/**
	 * 初始化子控件
	 */
	private void initViews() {
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		nameLayout = (RelativeLayout) findViewById(R.id.rl_user_name);
		detailLayout = (RelativeLayout) findViewById(R.id.rl_user_detail);
		telLayout = (RelativeLayout) findViewById(R.id.rl_user_tel);
		qqLayout = (RelativeLayout) findViewById(R.id.rl_user_qq);
		emailLayout = (RelativeLayout) findViewById(R.id.rl_user_email);
		systemLayout = (RelativeLayout) findViewById(R.id.rl_user_system);
		browserLayout = (RelativeLayout) findViewById(R.id.rl_user_browser);

		// Only the name, detail, tel, QQ and email rows get this listener, so the system and
		// browser rows are display only.
		nameLayout.setOnClickListener(this);
		detailLayout.setOnClickListener(this);
		telLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		emailLayout.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.tv_user_name);
		detailText = (TextView) findViewById(R.id.tv_user_detail);
		telText = (TextView) findViewById(R.id.tv_user_tel);
		qqText = (TextView) findViewById(R.id.tv_user_qq);
		emailText = (TextView) findViewById(R.id.tv_user_email);
		systemText = (TextView) findViewById(R.id.tv_user_system);
		browserText = (TextView) findViewById(R.id.tv_user_browser);
	}

	/**
	 * 初始化请求
	 */
	private void loadData() {
		requestUserInfo();
	}

	@Override
	public void onRightClick() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();

	}

	@Override
	public void onClick(View v) {
		// The numbers passed to openEditor follow the mapping used by UserInfoUpdateActivity: 1
		// name, 2 remark, 3 tel, 4 QQ, 5 email, 6 os, 7 browser.
		switch (v.getId()) {
		case R.id.rl_user_name:
			openEditor(1);
			break;
		case R.id.rl_user_detail:
			openEditor(2);
			break;
		case R.id.rl_user_tel:
			openEditor(3);
			break;
		case R.id.rl_user_qq:
			openEditor(4);
			break;
		case R.id.rl_user_email:
			openEditor(5);
			break;
		case R.id.rl_user_system:
			openEditor(6);
			break;
		case R.id.rl_user_browser:
			openEditor(7);
			break;
		default:
			break;
		}
	}

	/**
	 * Packs the whole profile under "userInfo" and the field number under "content_type". If the
	 * request has not returned yet, userInfo is null and the editor loads no field.
	 */
	private void openEditor(int type) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", userInfo);
		bundle.putInt("content_type", type);
		BitmapHelper.openActivity(UserInfoActivity.this,
				UserInfoUpdateActivity.class, bundle);
	}

	private void requestUserInfo() {
		// Precondition: the launching intent carries extras that hold a "userId" string, which is
		// the only parameter of the request.
		Bundle bundle = getIntent().getExtras();
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", bundle.getString("userId"));
		sendRequest(this,
				com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
				"https://api.helpdesk.example/chat/sdk/admin/v1/getUserInfo.action",
				params, new UserInfoCallback(this),true);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1000：资料已修改，重新加载
		if (resultCode == 1000) {
			loadData();
		}
	}

	

}
