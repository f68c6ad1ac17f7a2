/*
 * Password-recovery screen: the user enters a registered email, a mobile number, a verification
 * code and a new password twice. The screen then sends either a code request or a reset request
 * through ZhiChiApi. onCreate binds the layout, makes this activity the click listener for every
 * id in clickableIds, and attaches one text watcher to the five inputs. onClick dispatches by view
 * id. Clear icons empty their field, the code button checks email and then phone format before
 * calling sendVerificationCode, and the confirm button validates every field in order before
 * calling resetPassword. Results come back through callback objects that are handed this activity.
 */
package com.sobot.custom.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lidroid.xutils.d_2;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.ZhiChiApi;
import com.sobot.custom.api.ZhiChiApiImpl;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.utils.BitmapHelper;
import com.sobot.custom.utils.FormatUtils;
import com.sobot.custom.widget.LoadingDialog;

@SuppressLint("NewApi")
public class FindPassWordActivity extends TitleActivity implements View.OnClickListener{
	/**提交修改*/
	@com.lidroid.xutils.f.a.d(a = R.id.btn_confim_amend)
	Button confirmAmendButton;
	@com.lidroid.xutils.f.a.d(a = R.id.edit_reg_email)
	EditText emailInput;
	@com.lidroid.xutils.f.a.d(a = R.id.edit_reg_phone)
	EditText phoneInput;
	@com.lidroid.xutils.f.a.d(a = R.id.edit_verification_code)
	EditText verificationCodeInput;
	@com.lidroid.xutils.f.a.d(a = R.id.edit_new_password)
	EditText newPasswordInput;
	@com.lidroid.xutils.f.a.d(a = R.id.edit_confim_password)
	EditText confirmPasswordInput;
	@com.lidroid.xutils.f.a.d(a = R.id.word_delete_email)
	ImageView deleteEmailButton;
	@com.lidroid.xutils.f.a.d(a = R.id.word_delete_verification_code)
	ImageView deleteVerificationCodeButton;
	@com.lidroid.xutils.f.a.d(a = R.id.word_delete_new_password)
	ImageView deleteNewPasswordButton;
	@com.lidroid.xutils.f.a.d(a = R.id.word_delete_confim_password)
	ImageView deleteConfirmPasswordButton;
	@com.lidroid.xutils.f.a.d(a = R.id.word_delete_tel)
	ImageView deleteTelButton;
	@com.lidroid.xutils.f.a.d(a = R.id.acquire_verification_code)
	Button acquireCodeButton;
	GradientDrawable acquireCodeBackground = null;
	@com.lidroid.xutils.f.a.d(a = R.id.btn_confim_amend)
	private Button confirmAmendBtn;
	private ZhiChiApi api;
	/**
	 * Every id here must exist in activity_findpwd, since onCreate calls setOnClickListener on
	 * findViewById's result with no null check; login_now has no field and is reached only through
	 * this list.
	 */
	private int [] clickableIds =new int[]{R.id.acquire_verification_code,
			R.id.btn_confim_amend,R.id.login_now,R.id.word_delete_email,R.id.word_delete_verification_code,
			R.id.word_delete_new_password,R.id.word_delete_confim_password,R.id.word_delete_tel};


	boolean codeEnabled = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		titleBar
				.setVisibility(View.GONE);
		this.setContentView(R.layout.activity_findpwd);
		// 注入带注解的控件
		d_2.a(this);	
		for(int i=0;i<clickableIds.length;i++){
			this.findViewById(clickableIds[i]).setOnClickListener(this);
		}
		// The cast needs the code button's background to be a GradientDrawable; any other drawable
		// makes onCreate throw ClassCastException.
		acquireCodeBackground = (GradientDrawable) acquireCodeButton.getBackground();
		bindTextWatchers();
		api = new ZhiChiApiImpl(this);
	}
	
	private void bindTextWatchers(){
		/**绑定输入框监听器*/
		InputTextWatcher inputTextWatcher = new InputTextWatcher(FindPassWordActivity.this);
		verificationCodeInput.addTextChangedListener(inputTextWatcher);
		newPasswordInput.addTextChangedListener(inputTextWatcher);
		confirmPasswordInput.addTextChangedListener(inputTextWatcher);
		emailInput.addTextChangedListener(inputTextWatcher);
		phoneInput.addTextChangedListener(inputTextWatcher);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		/***删除邮件**/
		case R.id.word_delete_email:
			emailInput.setText("");
			break;
		/***点击获取验证码**/
		case R.id.acquire_verification_code:
			com.lidroid.xutils.util.d.c("获取验证码");
			// Email is checked before phone, so when both are malformed only the email toast
			// appears; both values are trimmed before checking and before sending.
			if (!FormatUtils.isEmail(emailInput.getText().toString().trim())) {
				showToast("邮箱格式错误!");
				return;
			}
			if (!FormatUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
				showToast("手机号码格式错误!");
				return;
			}
			// Unlike the reset branch, this request is sent without showing LoadingDialog first.
			api.sendVerificationCode(phoneInput.getText().toString().trim(),
					emailInput.getText().toString().trim(),
					new SendCodeCallback(FindPassWordActivity.this));
			break;
		case R.id.word_delete_tel:
			phoneInput.setText("");
			break;
		case R.id.word_delete_verification_code:
			verificationCodeInput.setText("");
			break;
		case R.id.word_delete_new_password:
			newPasswordInput.setText("");
			break;
		case R.id.word_delete_confim_password:
			confirmPasswordInput.setText("");
			break;
		case R.id.btn_confim_amend:
			// Checks run in a fixed order and stop at the first failure, which shows a toast and
			// focuses that field. Emptiness is tested on the raw text but format and equality on
			// trimmed text, so a field holding only spaces passes the empty check and is judged by
			// the next check.
			if (TextUtils.isEmpty(emailInput.getText().toString()))
			{
				showToast("注册邮箱不能为空");
				focusView(emailInput);
			}else if (!FormatUtils.isEmail(emailInput.getText().toString().trim())) {
				emailInput.setFocusable(true);
				showToast("邮箱格式错误！");
				focusView(emailInput);
			}else if (TextUtils.isEmpty(phoneInput.getText().toString())) {
				phoneInput.setFocusable(true);
				showToast("注册手机号不能为空");
				focusView(phoneInput);
			}else if (!FormatUtils.isMobileNumber(phoneInput.getText().toString().trim())) {
				phoneInput.setFocusable(true);
				showToast("手机号码格式错误！");
				focusView(phoneInput);
			}else if (TextUtils.isEmpty(verificationCodeInput.getText().toString())) {
				verificationCodeInput.setFocusable(true);
				showToast("验证码不能为空");
				focusView(verificationCodeInput);
			}else if (TextUtils.isEmpty(newPasswordInput.getText()
					.toString())) {
				newPasswordInput.setFocusable(true);
				showToast("新密码不能为空");
				focusView(newPasswordInput);
			} else if (TextUtils.isEmpty(confirmPasswordInput.getText()
					.toString())) {
				confirmPasswordInput.setFocusable(true);
				showToast("确认密码不能为空");
				focusView(confirmPasswordInput);
			} else if (!newPasswordInput.getText().toString()
					.trim()
					.equals(confirmPasswordInput.getText().toString().trim())) {
				newPasswordInput.setFocusable(true);
				focusView(confirmPasswordInput);
				showToast("密码不一致");
				return;
			} else {
				// The dialog is shown just before the request; nothing in this class hides it, so
				// closing it is left to the callback side.
				LoadingDialog.show(FindPassWordActivity.this);
				api.resetPassword(verificationCodeInput.getText().toString().trim(),
						emailInput.getText().toString().trim(),
						phoneInput.getText().toString().trim(),
						newPasswordInput.getText().toString().trim(),
						new ResetPasswordCallback(FindPassWordActivity.this));
			}
			break;
		case R.id.login_now:
			// Login opens and this screen finishes, so pressing back from login does not return
			// here.
			BitmapHelper.startActivity(this, LoginActivity.class);
			this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onRightButtonClick() {
	}
	
	/**
	 * 验证码倒计时
	 */
	final void startCountdown() {
		// Each call builds and starts a new timer with 60000 and 1000 as its spans (60 seconds in
		// 1-second steps if read as milliseconds), independent of any earlier timer.
		CodeCountDownTimer codeTimer = new CodeCountDownTimer(FindPassWordActivity.this, 60000L, 1000L);
				codeTimer.start();
	}
	
	/**
	 * setFocusable alone does not allow focus in touch mode, so setFocusableInTouchMode is set
	 * before requestFocus.
	 */
	private void focusView(View view){
		view.setFocusable(true) ;
		view. setFocusableInTouchMode(true) ;
		view.requestFocus() ;
	}
}
