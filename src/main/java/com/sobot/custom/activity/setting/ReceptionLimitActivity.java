/*
 * Sets the maximum number of sessions an agent receives. The limit field is shown and pre-filled
 * only when the intent's person_flag is "reception_limit". A text watcher keeps confirm dimmed
 * while the field is empty and enables it once text is present. On confirm, the text is parsed as
 * an int, and a positive value is sent with the stored nick_name to setReceptionLimit, with
 * ReceptionLimitCallback handling the reply.
 */
package com.sobot.custom.activity.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.utils.PreferenceUtils;

/**
 * 设置接待上限
 */
@SuppressLint("NewApi")
public class ReceptionLimitActivity extends TitleActivity {

	// 接待上限布局
	private RelativeLayout limitLayout;
	// 请输入接待上限
	EditText limitEdit;
	// 接待上限清除按钮
	ImageView limitClearButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_pc_status);
		setRightButton(0, R.string.btn_sure,true);
		setTitle("接待上限");
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		limitLayout = (RelativeLayout) findViewById(R.id.rl_limit);
		limitEdit = (EditText) findViewById(R.id.et_pc_limit);
		limitClearButton = (ImageView) findViewById(R.id.img_limit);

		limitClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				limitEdit.setText("");
				// Setting empty text already fires the watcher, which also hides this button and
				// dims confirm.
				limitClearButton.setVisibility(View.GONE);
			}
		});

		limitEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// onTextChanged disables confirm when the field becomes empty, and
				// afterTextChanged enables it when text is present. Together they keep the button
				// tied to whether the field has text.
				if (TextUtils.isEmpty(limitEdit.getText().toString())) {
					rightButton.setClickable(false);
					rightButton.setAlpha(0.2f);
				}
				if (TextUtils.isEmpty(s)) {
					limitClearButton.setVisibility(View.GONE);
				} else {
					limitClearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (!TextUtils.isEmpty(limitEdit.getText().toString())) {
					rightButton.setClickable(true);
					rightButton.setAlpha(1);
				}
				if (TextUtils.isEmpty(s)) {
					limitClearButton.setVisibility(View.GONE);
				} else {
					limitClearButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// 判断是接待上限
		if (getIntent().getStringExtra("person_flag").trim()
				.equals("reception_limit")) {
			limitLayout.setVisibility(View.VISIBLE);
			String text = getIntent().getStringExtra("reception_limit");
			limitEdit.setText(text);
			limitEdit.setSelection(text.length());
		}
	}

	@Override
	public void onRightClick() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(rightButton.getWindowToken(), 0);
		// Confirm is enabled only when the field has text; values that are not integers or that
		// overflow an int, such as "99999999999", show a toast.
		int text;
		try {
			text = Integer.parseInt(limitEdit.getText().toString());
		} catch (NumberFormatException e) {
			showToast("请输入有效的接待上限！");
			return;
		}
		// For example, "0" or "-3" parse but only show the toast, while "5" is sent as the string
		// "5".
		if (text > 0) {
			ZhiChiApiImpl api = new ZhiChiApiImpl(ReceptionLimitActivity.this);
			// The nick_name preference defaults to an empty string when it has not been stored.
			api.setReceptionLimit(
					PreferenceUtils.getString(
							getApplicationContext(), "nick_name", ""),
							text + "", new ReceptionLimitCallback(ReceptionLimitActivity.this));
		} else {
			showToast("接待上限数必须大于0！");
		}
	}

}
