/*
 * Dialog-style confirmation for logging out. Cancel just closes it. Confirm closes it, calls the
 * api's out request with the logged-in user's puid, and only in the success callback does logout
 * close every registered activity and open LoginActivity.
 */
package com.sobot.custom.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.base.SobotResponse;

public class LogoutAppActivity extends Activity implements OnClickListener {

	private Button cancelButton;
	private Button confirmButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_logout_dialog);
		cancelButton = (Button) findViewById(R.id.btn_cancle);
		cancelButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_sure);
		confirmButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancle:
			finish();
			break;

		case R.id.btn_sure:
			// The dialog finishes before the request is issued, so the user sees no waiting state
			// while out runs.
			finish();
			ZhiChiApiImpl api = new ZhiChiApiImpl(LogoutAppActivity.this);
			api.out(this, MyApplication.getLoginUser().getPuid(),
					new JsonCallback<SobotResponse<CommonModel>>() {
						@Override
						public void onSuccess(Response<SobotResponse<CommonModel>> response) {
							logout();
						}
					});
			break;

		default:
			break;
		}
	}

	/**
	 * finishAllActivities runs first so the registered screens close. The CLEAR_TOP and SINGLE_TOP
	 * flags then bring LoginActivity to the top, reusing it if it is already there.
	 */
	final void logout() {
		MyApplication.getInstance().finishAllActivities();
		Intent intent = new Intent(getApplicationContext(),
				LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}
}
