/*
 * Runs the staff login screen: an email field with a dropdown of up to three remembered accounts,
 * a password field with a show/hide toggle, and a login button that is only enabled for a
 * valid-looking email plus a password. Pressing login first asks the server which host clusters
 * serve the email. One cluster is used directly, and several open a chooser dialog. The chosen
 * host is pushed into BaseUrl and the call, work-order and CRM SDKs, and then the credentials are
 * sent. On success the account is stored in the local account table and in SharedPreferences, the
 * message channel and keep-alive service are started, and HomeActivity opens. Certain server codes
 * instead route to the password-change or password-security screens.
 */
package com.sobot.custom.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sobot.callsdk.ZCSobotCallApi;
import com.sobot.callsdk.model.SobotCallConfigEntity;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.callback.SobotResultBlock;
import com.sobot.common.login.callback.SobotResultCode;
import com.sobot.common.login.model.HostModel;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.crm.SobotCRMApi;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.activity.setting.ChangePwdActivity;
import com.sobot.custom.activity.setting.FindPassWordActivity;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.fileManager.db.UserAccountManager;
import com.sobot.custom.model.UserAccount;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SobotMsgManager;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.AutoCompleteTextView;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.ChoiceHostDialog;
import com.sobot.workorder.SobotOrderApi;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆界面
 * Login interface
 */
public class LoginActivity extends TitleActivity implements OnClickListener {
	private Button btn_login;
	/**
	 * Set from the "reLogin" extra in onNewIntent and read once by initData, which shows the
	 * authentication-failed dialog and clears the flag so the dialog appears only once per intent.
	 */
	private boolean isReLong = false;

	/**
	 * 登录相关界面处理
	 */
	private ImageView word_delete_email;
	private TextView forget_password;
	private ImageView miv_changePwdStatus;
	private EditText edit_password;
	private AutoCompleteTextView edit_email;
	/**
	 * Every id here is wired to this activity's onClick in initView; adding a clickable control
	 * means adding its id here and a branch in onClick.
	 */
	public int[] buttons = {R.id.btn_login, R.id.forget_password, R.id.word_delete_email, R.id.iv_pwd_status};
	private GradientDrawable myGrad = null;
	/**
	 * Mirrors whether the email field has focus, so the text watcher only toggles the clear icon
	 * while the user is editing that field.
	 */
	private boolean idEditEmailFocus = false;
	private ArrayAdapter<UserAccount> mUserAccountAdapter;
	private ChoiceHostDialog choiceHost;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		relative.setVisibility(View.GONE);
		// Runs before setContentView, so the layout is inflated after any language change.
		useSysLanguage();//判断是否需要设置语言
		setContentView(R.layout.activity_login);
		// Order matters: initView builds the adapter and click wiring, setListener adds the
		// watchers, and initData then fills the fields, which fires those watchers and brings the
		// login button to its correct enabled state.
		initView();
		setListener();
		initData();
		showLoginFailure();
	}

	/**
	 * 登录失败，重新登录
	 */
	private void showLoginFailure() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		// The extra defaults to true, so the failure dialog only appears when the launcher
		// explicitly passes isSuccess=false.
		boolean isSuccess = intent.getBooleanExtra("isSuccess", true);
		if (!isSuccess) {
			CommonDialog dialog = new CommonDialog("", getString("login_authentication_failed"), getString("btn_sure"),
					new CommonDialog.OnBtnClickListener() {
						@Override
						public void onClick() {
						}
					});
			dialog.show(getSupportFragmentManager(), "dialog");
		}
	}

	private ScrollView mScrollView;
	private int screenHeight = 0;//屏幕高度
	private int loginRetry=0;    //判断用户验证是否已经访问过一次。
	private void initView() {
		screenHeight = getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
		mScrollView = findViewById(R.id.sobot_sv_root);
		btn_login = (Button) findViewById(R.id.btn_login);

		forget_password = (TextView) findViewById(R.id.forget_password);// 忘记密码
		word_delete_email = (ImageView) findViewById(R.id.word_delete_email);

		miv_changePwdStatus = (ImageView) findViewById(R.id.iv_pwd_status);// 切换密码登陆状态
		edit_email = findViewById(R.id.edit_email);// 邮箱输入框
		edit_password = (EditText) findViewById(R.id.edit_password);// 密码输入框

		// At this point the fields are normally still empty, because initData runs later, so the
		// button usually starts disabled and is enabled by the text watchers once initData sets
		// text.
		if (!edit_email.getText().toString().trim().equals("") && !edit_password.getText().toString().trim().equals("")) {
			myGrad = (GradientDrawable) btn_login.getBackground();
			myGrad.setColor(Color.parseColor("#09AEB0"));
			btn_login.setClickable(true);
			btn_login.setAlpha(1);
		} else {
			myGrad = (GradientDrawable) btn_login.getBackground();
			myGrad.setColor(Color.parseColor("#09AEB0"));
			btn_login.setAlpha(0.5f);
			btn_login.setClickable(false);
			btn_login.setTextColor(Color.parseColor("#bae6e7"));
		}
		btn_login.setBackgroundResource(R.drawable.round_angle_btn);
		for (int i = 0; i < buttons.length; i++) {
			findViewById(buttons[i]).setOnClickListener(this);
		}
		findViewById(R.id.ll_root_view).setOnClickListener(this);
		initAutoComplete();
	}

	/**
	 * 初始化下拉用户账号
	 */
	private void initAutoComplete() {
		// Only the three accounts returned by getDataByLimit(3) are offered in the dropdown.
		// Picking one fills in its stored password.
		List<UserAccount> dataByLimit = UserAccountManager.getInstance().getDataByLimit(3);
		mUserAccounts.addAll(dataByLimit);
		mUserAccountAdapter = new ArrayAdapter(this, R.layout.layout_simple_dropdown_item, mUserAccounts);
		edit_email.setAdapter(mUserAccountAdapter);
		edit_email.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				UserAccount item = mUserAccountAdapter.getItem(position);
				if (item != null) {
					edit_password.setText(item.password);
				}
			}
		});
	}

	/*
	 * 添加监听
	 */
	private void setListener() {
		edit_email.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping a non-empty field shows the clear icon, and tapping an empty one opens
				// the account dropdown instead.
				if (!TextUtils.isEmpty(edit_email.getText().toString().trim())) {
					word_delete_email.setVisibility(View.VISIBLE);
				} else {
					edit_email.showDropDown();
					word_delete_email.setVisibility(View.GONE);
				}

			}
		});
		//账号编辑框失去焦点
		edit_email.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				idEditEmailFocus = hasFocus;
				if (hasFocus) {
					if (edit_email.getText().toString().trim().length() != 0) {
						word_delete_email.setVisibility(View.VISIBLE);
						edit_email.dismissDropDown();
					} else {
						edit_email.showDropDown();
					}
				} else {
					word_delete_email.setVisibility(View.GONE);
				}
			}
		});
		edit_email.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// ACTION_DOWN arrives before the character is removed, so a trimmed length of 1
				// means this delete empties the field. For example, "a" followed by delete also
				// wipes the password, so a remembered password never stays paired with a different
				// account.
				if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
					if (edit_email.getText().toString().trim().length() == 1) {
						edit_password.setText("");
					}
				}
				// Returning false lets the field still perform the deletion itself.
				return false;
			}
		});
		edit_email.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (idEditEmailFocus && s.toString().length() != 0) {
					word_delete_email.setVisibility(View.VISIBLE);
				} else if (idEditEmailFocus && s.toString().length() == 0) {
					word_delete_email.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The same enable rule is repeated in the password watcher: both fields non-empty
				// after trimming and the lowercased email passing ScreenUtils.isEmail. Only alpha,
				// text colour and clickability differ between the two states.
				myGrad = (GradientDrawable) btn_login.getBackground();
				if (!edit_email.getText().toString().trim().equals("")
						&& !edit_password.getText().toString().trim().equals("")
						&& ScreenUtils.isEmail(edit_email.getText().toString().trim().toLowerCase())) {
					myGrad.setColor(Color.parseColor("#09AEB0"));
					btn_login.setTextColor(Color.parseColor("#FFFFFF"));
					btn_login.setAlpha(1);
					btn_login.setClickable(true);
				} else {
					myGrad.setColor(Color.parseColor("#09AEB0"));
					btn_login.setTextColor(Color.parseColor("#bae6e7"));
					btn_login.setAlpha(0.5f);
					btn_login.setClickable(false);
				}
				btn_login.setBackgroundResource(R.drawable.round_angle_btn);
			}
		});
		edit_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Re-evaluates the login button whenever the password changes, so either field can
				// complete the form.
				myGrad = (GradientDrawable) btn_login.getBackground();
				if (!edit_email.getText().toString().trim().equals("")
						&& !edit_password.getText().toString().trim().equals("")
						&& ScreenUtils.isEmail(edit_email.getText().toString().trim().toLowerCase())) {
					myGrad.setColor(Color.parseColor("#09AEB0"));
					btn_login.setTextColor(Color.parseColor("#FFFFFF"));
					btn_login.setAlpha(1);
					btn_login.setClickable(true);
				} else {
					myGrad.setColor(Color.parseColor("#09AEB0"));
					btn_login.setTextColor(Color.parseColor("#bae6e7"));
					btn_login.setAlpha(0.5f);
					btn_login.setClickable(false);
				}
				btn_login.setBackgroundResource(R.drawable.round_angle_btn);
			}
		});

	}

	/**
	 * 通过SharedPreferences获取到存储的用户名和密码
	 */
	private void initData() {
		String userName = SharedPreferencesUtil.getStringData(getApplicationContext(), "user_name", "");
		String passWord = SharedPreferencesUtil.getStringData(getApplicationContext(), "password", "");
		// An empty saved name leaves whatever is in the field. The saved password is always
		// written, even when empty.
		if (!TextUtils.isEmpty(userName)) {
			edit_email.setText(userName);
		}
		if (isReLong) {
			isReLong = false;
			CommonDialog dialog = new CommonDialog("", getString("login_authentication_failed"), getString("btn_sure"), null);
			dialog.show(getSupportFragmentManager(), "dialog");
		}
		// Because setText triggers the watchers, this call is what enables the button when both
		// saved values are present.
		edit_password.setText(passWord);
	}

	/**
	 * 点击事件捕捉
	 */
	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.btn_login) {// 登陆
			// The early return only fires when both fields are empty. A single empty field falls
			// through to the email check, and the button is normally not clickable in that state
			// anyway.
			if (edit_email.getText().toString().trim().equals("") && edit_password.getText().toString().trim()
					.equals("")) {
				return;
			}
			if (!ScreenUtils.isEmail(edit_email.getText().toString().trim().toLowerCase())) {
				String str = getString("app_pass_email_error");
				showCustomToast(str);
				edit_email.setFocusable(true);
				edit_email.setFocusableInTouchMode(true);
				edit_email.requestFocus();
				return;
			}
			// The button is disabled here and stays disabled through the host lookup. The
			// callbacks in checkAccount and login re-enable it on their failure paths.
			loginRetry = 0;// 在此处重置0，点击登录的时候清零
			btn_login.setAlpha(0.5f);
			btn_login.setClickable(false);
			btn_login.setTextColor(Color.parseColor("#bae6e7"));
			checkAccount();
		} else if (view.getId() == R.id.forget_password) {// 忘记密码
			Utils.start_Activity(this, FindPassWordActivity.class);
		} else if (view.getId() == R.id.word_delete_email) {
			edit_email.setText("");
			edit_password.setText("");
			word_delete_email.setVisibility(View.GONE);
		} else if (view.getId() == R.id.iv_pwd_status) {
			// Selected state means the password is shown in plain text, and unselected masks it
			// again.
			miv_changePwdStatus.setSelected(!miv_changePwdStatus.isSelected());
			if (miv_changePwdStatus.isSelected()) {
				edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
		} else {
			// Any other registered click, such as the root layout, just hides the soft keyboard.
			SoftInputManage.hideInputMode(LoginActivity.this);
		}
	}

	private void checkAccount() {
		// The account lookup always goes to the fixed API_HOST_ALI host. The real cluster host
		// replaces it only after setHostByservice runs.
		BaseUrl.setHost(BaseUrl.API_HOST_ALI);
		DialogUtils.startProgressDialog(LoginActivity.this);
		SoftInputManage.hideInputMode(LoginActivity.this);
		HttpManager.getInstance().checkServiceAccount(this, edit_email.getText().toString().trim(),
				getSysPreferredLocale(), new ResultCallBack<List<HostModel>>() {
				@Override
				public void onSuccess(List<HostModel> hostModels) {
					DialogUtils.stopProgressDialog(LoginActivity.this);
					// A null or empty list means no cluster knows the email. Only a toast is
					// shown, and the button is not re-enabled on this path.
					if (hostModels != null && hostModels.size() > 0) {
						LogUtils.d("=======hostModels=size=" + hostModels.size());
						if (hostModels.size() == 1) {
							setHostByservice(hostModels.get(0));
						} else {
							//弹窗选择集群：
							choiceHost = new ChoiceHostDialog(LoginActivity.this, hostModels, new ChoiceHostDialog.OnClickListener() {
								@Override
								public void onClick(HostModel hostModel) {
									setHostByservice(hostModel);
								}
							});
							// Runs when the chooser closes. If choosing a host has already started
							// login(), isLogining is true and the button stays disabled. Otherwise
							// the user can press login again.
							choiceHost.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									if (isLogining) {
										btn_login.setAlpha(0.5f);
										btn_login.setClickable(false);
										btn_login.setTextColor(Color.parseColor("#bae6e7"));
									} else {
										btn_login.setTextColor(Color.parseColor("#FFFFFF"));
										btn_login.setAlpha(1);
										btn_login.setClickable(true);
									}
								}
							});
							choiceHost.show();
						}
					} else {
						CustomToast.makeText(MyApplication.context, getString("app_email_not_registered"), 0).show();
					}
				}

				@Override
				public void onFailure(Exception e, String des) {
					// Network or server failure of the lookup restores the button and shows a
					// generic network-error toast.
					DialogUtils.stopProgressDialog(LoginActivity.this);
					btn_login.setTextColor(Color.parseColor("#FFFFFF"));
					btn_login.setAlpha(1);
					btn_login.setClickable(true);
					showToast(getString("sobot_str_net_error"));
				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {

				}
			});
	}

	private void setHostByservice(HostModel hostModel) {
		LogUtils.d("=======apphost==" + (hostModel == null));
		// hostModel is dereferenced right after this, so callers must pass a non-null model. Both
		// callers pass an element of the server's host list.
		SobotLoginTools.getInstance().setHostModel(hostModel);

		BaseUrl.setHost(hostModel.getHost());
		BaseUrl.setOpenApiHost(hostModel.getOpenApiHost());

		SobotCallConfigEntity config = new SobotCallConfigEntity();
		config.setCallApiHost(hostModel.getOpenApiHost());
		config.setStompSocketUri(hostModel.getStompSocket());
		config.setJanusSocketUri(hostModel.getJanusSocket());
		config.setSipProxy(hostModel.getJanussipProxy());
		// The call SDK receives the open-API host as its call API host, and the freshly set main
		// host as its open-API host.
		config.setOpenApiHost(BaseUrl.getHost());
		ZCSobotCallApi.setHost(MyApplication.getInstance(), config);
		//发起登录的时候初始化客服工单和CRM的地址
		SobotOrderApi.initWithHost(MyApplication.getInstance(), BaseUrl.getHost());
		SobotCRMApi.initWithHost(MyApplication.getInstance(), BaseUrl.getHost());
		login();
	}

	private void login() {
		DialogUtils.startProgressDialog(LoginActivity.this);
		isLogining = true;
		// The account is lowercased to match the lowercase email check in onClick, and the same
		// strings are later saved and passed to the follow-up screens.
		final String account = edit_email.getText().toString().trim().toLowerCase();
		final String pwd = edit_password.getText().toString().trim();
		baselogin(account, pwd, new SobotResultBlock() {
			@Override
			public void resultBolok(SobotResultCode code, String msg, Object obj) {
				DialogUtils.stopProgressDialog(LoginActivity.this);
				isLogining = false;
				if (code == SobotResultCode.CODE_SUCCEEDED) {
					// A success code without service info is treated silently: the button is
					// re-enabled and nothing else happens.
					if (SobotLoginTools.getInstance().getServiceInfo() != null) {
						SobotServiceInfoModel user = SobotLoginTools.getInstance().getServiceInfo();
						saveAccount(account, pwd);
						saveUserInfo(user, true);
						SharedPreferencesUtil.saveStringData(LoginActivity.this, "user_name", account);
						SharedPreferencesUtil.saveStringData(LoginActivity.this, "password", pwd);
						SharedPreferencesUtil.saveStringData(LoginActivity.this, "user_companyId", user.getCompanyId());
						// The channel is opened with the backup and default websocket links plus
						// the identity and workbench language from the service info returned by
						// this login.
						connChannel(user.getWslinkBak(), user.getWslinkDefault(), user.getServiceId(), user.getCompanyId(), user.getPuid(), user.getServiceWorkbenchLang());
						SobotMsgManager.startKeepAliveService(getApplicationContext());
						Utils.start_Activity(LoginActivity.this, HomeActivity.class);
					}else{
						btn_login.setTextColor(Color.parseColor("#FFFFFF"));
						btn_login.setAlpha(1);
						btn_login.setClickable(true);
					}
				} else {
					boolean isshowToast = true;
					btn_login.setTextColor(Color.parseColor("#FFFFFF"));
					btn_login.setAlpha(1);
					btn_login.setClickable(true);
					if (obj != null && obj instanceof String) {
						String codeStr = (String) obj;
						// These three server codes suppress the generic error toast because each
						// is handled by opening another screen below.
						if ("700117".equals(codeStr) || "700118".equals(codeStr) || "700783".equals(codeStr)) {
							isshowToast = false;
						}
					}
					if(isshowToast){
						if (!TextUtils.isEmpty(msg)) {
							showToast(msg);
						} else {
							showToast(getString("sobot_str_net_error"));
						}
					}
					if (obj != null && obj instanceof String) {
						String codeStr = (String) obj;
						// For these two codes the user is sent to ChangePwdActivity without the
						// old-password field, carrying the entered password as oldPwd and the
						// account.
						if ("700117".equals(codeStr)||"700118".equals(codeStr)) {
							btn_login.setTextColor(Color.parseColor("#FFFFFF"));
							btn_login.setAlpha(1);
							btn_login.setClickable(true);
							LoginActivity activity = LoginActivity.this;
							Intent changePwdIntent = new Intent(LoginActivity.this, ChangePwdActivity.class);
							changePwdIntent.putExtra("isShowOldPwd",false);
							changePwdIntent.putExtra("oldPwd",pwd);
							changePwdIntent.putExtra("account",account);
							startActivity(changePwdIntent);
						} else if("700783".equals(codeStr)){
							LoginActivity activity = LoginActivity.this;
							Intent intent = new Intent(LoginActivity.this,PassSercureActivity.class);
							intent.putExtra("passWord",pwd);
							intent.putExtra("userName",account);
							startActivity(intent);
						}else{
							showToast(msg);
						}
					}
				}
			}
		});
	}

	private void saveAccount(final String account, final String pwd) {
		UserAccount userAccount = new UserAccount();
		userAccount.account = account;
		userAccount.password = pwd;
		Observable<UserAccount> just = Observable.just(userAccount);
		// The database replace runs on the IO scheduler. The subscription is held in mDisposable,
		// so if the activity is destroyed before the write runs, onDestroy disposes it and the
		// write is dropped.
		mDisposable.add(just.subscribeOn(Schedulers.io()).subscribe(new Consumer<UserAccount>() {
			@Override
			public void accept(UserAccount userAccount) throws Exception {
				UserAccountManager.getInstance().replace(userAccount);
			}
		}));
	}

	/**
	 * True from the start of login() until its result callback runs. The host chooser's dismiss
	 * listener reads it to decide the button state.
	 */
	private boolean isLogining;

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The activity can be reused via a new intent, so the relogin flag and saved credentials
		// are re-read here rather than only in onCreate.
		isReLong = intent.getBooleanExtra("reLogin", false);
		initData();
	}

	@Override
	public void rightMethod() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Any stored login session is cleared every time this screen comes to the foreground, and
		// the form is refilled from SharedPreferences.
		SobotLoginTools.getInstance().clearLoginInfo();
		initData();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 按返回键最小化
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The task is moved to the background, and the key event is still passed on to super
			// afterwards.
			moveTaskToBack(true);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		mDisposable.dispose();
		super.onDestroy();
	}

	/**
	 * Height of the ScrollView at its first layout pass, used as the full-height baseline for
	 * detecting the keyboard.
	 */
	private int layoutHeight;//第一次ScrollView的高度
	boolean firstChange = true;

	/**
	 * 软键盘全局监听
	 */
	boolean firstLoad = true;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The layout listener is registered only on the first window focus, so repeated focus
		// changes do not stack listeners.
		if (hasFocus && firstLoad) {
			firstLoad = false;
			mScrollView.getViewTreeObserver()
					.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@Override
						public void onGlobalLayout() {
							if (firstChange) {
								firstChange = false;
								layoutHeight = mScrollView.getMeasuredHeight();
							} else {
								int h = mScrollView.getMeasuredHeight();
								// A smaller measured height than the baseline means the keyboard
								// has shrunk the view. For example, with a baseline of 1800 and a
								// current height of 1000, scrollTo(0, 1800) pushes to the bottom,
								// and ScrollView clamps that to its maximum scroll so the lower
								// controls stay visible.
								if (h < layoutHeight) {
									mScrollView.scrollTo(0, layoutHeight);
								}
							}
						}
					});
		}
	}

	/**
	 * Backing list of the dropdown adapter. It is initialised with the field, so it exists before
	 * initAutoComplete fills it during onCreate.
	 */
	private List<UserAccount> mUserAccounts = new ArrayList<>();
	private CompositeDisposable mDisposable = new CompositeDisposable();

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// After the normal back handling, the whole Sobot app is exited through CommonUtils.
		CommonUtils.exitSobotApp();
	}
}
