/*
 * Edits one field of a customer profile and posts the whole profile back. The launching bundle
 * supplies a UserInfoModel and a content_type from 1 to 7. From these, initViews shows either the
 * single-line editor or the remark editor, sets the title and keyboard type, and raises one of the
 * is*Field flags. A text watcher re-runs isInputValid on each edit to enable or dim confirm. On
 * confirm, onRightClick sends every field: the edited one comes from the editor and the others
 * come unchanged from userInfo.
 */
package com.sobot.custom.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.util.LogUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.UserInfoModel;
import com.sobot.custom.utils.ValidationUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息 修改
 */
@SuppressLint("NewApi")
public class UserInfoUpdateActivity extends TitleActivity {

	// 编辑框布局
	private RelativeLayout contentLayout;
	// 备注布局
	private RelativeLayout remarkLayout;
	// 清空按钮
	ImageView clearButton;
	// 客户 电话等 编辑框
	EditText contentEdit;
	// 备注
	private EditText remarkEdit;

	// 判断是客户名称
	boolean isNameField = false;
	// 判断是邮箱
	private boolean isEmailField = false;
	// 判断是电话号码
	private boolean isTelField = false;
	// 判断是QQ
	private boolean isQqField = false;

	// 用户详情信息
	UserInfoModel userInfo;
	/**
	 * Field number read from the bundle, or -1 when absent. It decides which editor is shown,
	 * which validity rule applies and which request parameter is replaced.
	 */
	int contentType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		this.setContentView(R.layout.activity_user_info_update);
		setRightButton(0, R.string.btn_sure, true);
		rightButton.setAlpha(0.2f);
		leftButton.setText("取消");
		// The button ends up clickable at full alpha, so confirm works until the first text change
		// re-runs isInputValid.
		rightButton.setClickable(true);
		rightButton.setAlpha(1);
		// Removes the left button's icons so only the cancel text shows.
		leftButton.setCompoundDrawables(null, null, null, null);
		leftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
	}

	/**
	 * 初始化子控件
	 */
	private void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.rl_content);
		remarkLayout = (RelativeLayout) findViewById(R.id.rl_remark);
		remarkEdit = (EditText) findViewById(R.id.et_remark);
		clearButton = (ImageView) findViewById(R.id.img_clear_et);
		contentEdit = (EditText) findViewById(R.id.et_content);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Emptying the text fires the watcher, which hides this button and re-checks
				// validity; for a name, for example, confirm then dims.
				contentEdit.setText("");
			}
		});

		Bundle bundle = getIntent().getExtras();
		userInfo = (UserInfoModel) bundle.getSerializable("userInfo");

		// 1 客户名称，2 客户备注 3 电话 4 QQ 5 邮箱 6 操作系统 7 浏览器
		if (bundle != null && userInfo != null) {
			contentType = bundle.getInt("content_type", -1);
			// A missing content_type of -1 skips the switch, so no field is loaded and no flag is
			// raised.
			if (contentType > 0) {
				switch (contentType) {
				case 1:
					showContent("客户名称", userInfo.getUname());
					contentLayout.setVisibility(View.VISIBLE);
					isNameField = true;
					break;
				case 2:
					// The remark uses its own editor, remarkEdit. contentEdit has no text for it,
					// and the watcher never fires for remark edits.
					showContent("客户备注", userInfo.getRemark());
					remarkLayout.setVisibility(View.VISIBLE);
					break;
				case 3:
					showContent("手机号码", userInfo.getTel());
					// A numeric keyboard is used for both tel and QQ. Their validity still
					// differs: QQ only needs a length, while tel must pass ValidationUtils.
					contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
					contentLayout.setVisibility(View.VISIBLE);
					isTelField = true;
					break;
				case 4:
					showContent("QQ号码", userInfo.getQq());
					contentEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
					contentLayout.setVisibility(View.VISIBLE);
					isQqField = true;
					break;
				case 5:
					showContent("电子邮箱", userInfo.getEmail());
					contentLayout.setVisibility(View.VISIBLE);
					isEmailField = true;
					break;
				case 6:
					// The os and browser fields raise no flag; isInputValid accepts them by
					// contentType alone.
					showContent("操作系统", userInfo.getOs());
					contentLayout.setVisibility(View.VISIBLE);
					break;
				case 7:
					showContent("浏览器", userInfo.getBrowser());
					contentLayout.setVisibility(View.VISIBLE);
					break;
				default:
					break;
				}
			}
		}
		// After this, confirm is enabled only while isInputValid holds. The os and browser fields
		// always pass that check.
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(final CharSequence arg0, int arg1,
					int arg2, int arg3) {
				// Example for QQ: "1234" fails the check and the button dims, while "12345" passes
				// and it turns clickable again. The isClickable tests skip redundant updates.
				if (isInputValid()) {
					if (rightButton.isClickable() == false) {
						rightButton.setClickable(true);
						rightButton.setAlpha(1f);
					}
				} else {
					if (rightButton.isClickable() == true) {
						rightButton.setClickable(false);
						rightButton.setAlpha(0.2f);
					}
				}

				if (TextUtils.isEmpty(arg0)) {
					clearButton.setVisibility(View.GONE);
				} else {
					clearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	/**
	 * 
	 * 判断某些编辑框是否有输入 QQ 手机号码 邮箱 是否合法
	 */
	final boolean isInputValid() {

		// QQ needs at least 5 characters, tel and email must pass ValidationUtils, and the name
		// only has to be non-empty. The os and browser fields always pass, and any other field
		// type returns false here.
		if (contentType == 6 || contentType == 7
				|| (isNameField && !TextUtils.isEmpty(contentEdit.getText()
				.toString()))
				|| (isQqField
						&& !TextUtils.isEmpty(contentEdit.getText().toString()) && contentEdit
						.getText().toString().length() >= 5)
				|| (isTelField
						&& !TextUtils.isEmpty(contentEdit.getText().toString()) && ValidationUtils
						.isMobileNumber(contentEdit.getText().toString()))
				|| (isEmailField
						&& !TextUtils.isEmpty(contentEdit.getText().toString()) && ValidationUtils
						.isEmail(contentEdit.getText().toString())))
			return true;
		else
			return false;

	}

	/**
	 * Routes by title: "客户备注" fills remarkEdit, and any other title fills contentEdit. The cursor
	 * goes to the end, which needs a non-null content string.
	 */
	private void showContent(String title, String content) {
		setTitle(title);
		if (!title.equals("客户备注")) {
			contentEdit.setText(content);
			contentEdit.setSelection(content.length());

			if (!TextUtils.isEmpty(content)) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.GONE);
			}
		} else {
			remarkEdit.setText(content);
			remarkEdit.setSelection(content.length());

			// Since the watcher is attached only to contentEdit, confirm is enabled here once and
			// then stays enabled while the remark is edited.
			clearButton.setVisibility(View.VISIBLE);

			rightButton.setClickable(true);
			rightButton.setAlpha(1);
		}

	}

	@Override
	public void onRightClick() {
		// 如果是备注
		if (contentType == 2) {
			String content = remarkEdit.getText().toString().trim();
			// The length is counted after trimming, so 101 visible characters show the toast and
			// no request is sent.
			if (content.length() > 100) {
				showToast("长度不能大于100个字符！");
				return;
			}
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before the request goes out.
		imm.hideSoftInputFromWindow(rightButton.getWindowToken(), 0);
		if (userInfo != null) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("userId", userInfo.getUserId());
			// Each parameter takes the trimmed editor text only when contentType matches that
			// field, and otherwise keeps the model's value. For example, with contentType 4 only
			// "qq" comes from contentEdit.
			params.put("uname", contentType == 1 ? contentEdit.getText()
					.toString().trim() : userInfo.getUname());
			params.put(
					"qq",
					contentType == 4 ? contentEdit.getText().toString().trim()
							: userInfo.getQq());
			params.put("remark",
					contentType == 2 ? remarkEdit.getText().toString().trim()
							: userInfo.getRemark());
			params.put("email", contentType == 5 ? contentEdit.getText()
					.toString().trim() : userInfo.getEmail());
			params.put(
					"tel",
					contentType == 3 ? contentEdit.getText().toString().trim()
							: userInfo.getTel());
			params.put(
					"os",
					contentType == 6 ? contentEdit.getText().toString().trim()
							: userInfo.getOs());
			params.put("browser", contentType == 7 ? contentEdit.getText()
					.toString().trim() : userInfo.getBrowser());
			// Logs the model, which holds the values from before the edit, not the outgoing
			// params.
			LogUtils.c("参数信息： " + userInfo.toString());
			sendRequest(getApplicationContext(),
					com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST,
					"https://api.helpdesk.example/chat/sdk/admin/v1/modifyUserInfo.action",
					params, new ModifyUserInfoCallback(this),true);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		closePage();
	}

}
