/*
 * Runs a password-recovery form with five inputs: email, phone, verification code, new password
 * and confirmation. Text watchers and focus listeners show the clear icons and decide when the
 * code button and the submit button are enabled. Two 500 ms debounced RxBinding streams check the
 * new password and its confirmation; their error texts, textView1 and textView2, feed back into
 * the submit gating through their visibility. Both the code request and the submit first call
 * checkServiceAccount with the email and point BaseUrl at the host that comes back, asking the
 * user through ChoiceHostDialog when there are two or more. A sent code starts a 30-second
 * countdown on the code button, and a successful reset stores the credentials and opens
 * LoginActivity.
 */
package com.sobot.custom.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.lzy.okgo.model.Response;
import com.sobot.common.login.model.HostModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.LoginActivity;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.api.callback.JsonCallback;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.GetCodeModel;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.model.base.SobotWResponse;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;
import com.sobot.custom.widget.dialog.ChoiceHostDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 找回密码
 */
public class FindPassWordActivity extends TitleActivity implements View.OnClickListener, View.OnFocusChangeListener {
    /**
     * Emptiness and length checks always trim these fields first, but some comparisons and
     * requests use the raw text, so leading or trailing spaces can matter.
     */
    private EditText edit_reg_email, edit_reg_phone, edit_verification_code, edit_new_password, edit_confim_password;//绑定的邮箱、绑定的手机号、验证码、新密码、确认密码
    /**
     * Each icon is shown only while its field holds non-blank text. Clicking an icon empties its
     * field through onClick.
     */
    private ImageView word_delete_email, word_delete_verification_code, word_delete_new_password, word_delete_confim_password, word_delete_tel;// 各输入框的清除按钮
    /**
     * The code button is enabled only for a well-formed email and phone, and it stays disabled
     * while the countdown runs. The submit button starts disabled and is re-evaluated after every
     * edit.
     */
    private Button btn_verification_code, btn_confim_amend;// 一键获取、确认修改
    /**
     * Visibility carries state here: GONE means no pending error. afterTextChanged and the
     * confirmation stream will not enable submit while either text is VISIBLE.
     */
    private TextView textView1, textView2;// 新密码、确认密码的错误提示
    /**
     * The root layout is also a click target. Its clicks fall into the final else of onClick,
     * which hides the soft keyboard when the user taps outside the inputs.
     */
    private LinearLayout activity_findpwd;
    /**
     * Stays null until the first code request succeeds, which is why onDestroy checks it before
     * cancelling.
     */
    private CountDownTimer timer;
    /**
     * Holds both debounce subscriptions so that onDestroy can dispose of them in one call.
     */
    private CompositeDisposable disposable = new CompositeDisposable();
    /**
     * These underlines below the two password fields take one background color while an error is
     * shown and another once it is cleared.
     */
    private View viewLine1, viewLine2;
    /**
     * onCreate makes this activity the click listener of every ID in this array. An ID with no
     * matching branch in onClick falls into the keyboard-hiding else.
     */
    private int[] views = new int[]{R.id.acquire_verification_code, R.id.btn_confim_amend, R.id.word_delete_email, R.id.word_delete_verification_code,
            R.id.word_delete_new_password, R.id.word_delete_confim_password, R.id.word_delete_tel};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setTitle and setContentView, so the title and the layout are created after
        // it has run.
        useSysLanguage();
        relative.setVisibility(View.VISIBLE);
        setTitle(getString("sobot_find_pwd"));//找回密码
        // The layout has to be inflated before initViews and the listener wiring, because
        // findViewById can only find views that are already in the content view.
        setContentView(R.layout.activity_findpwd);
        initViews();
        // Registers the single onClick dispatcher on every ID in views. This must run after
        // initViews so that the views exist.
        for (int id : views) {
            findViewById(id).setOnClickListener(this);
        }
        // Runs last because the watchers and streams read fields that initViews assigns.
        setTextChangedListener();
    }

    /**
     * Looks up and caches every view this screen uses. It also puts the submit button into its
     * disabled look: half alpha, not clickable and not enabled.
     */
    private void initViews() {
        edit_reg_email = findViewById(R.id.edit_reg_email);
        edit_reg_phone = findViewById(R.id.edit_reg_phone);
        edit_verification_code = findViewById(R.id.edit_verification_code);
        edit_new_password = findViewById(R.id.edit_new_password);
        edit_confim_password = findViewById(R.id.edit_confim_password);
        viewLine1 = findViewById(R.id.line_oldPwd_newPwd_same);
        textView1 = findViewById(R.id.oldPwd_newPwd_same);
        viewLine2 = findViewById(R.id.line_newPwd_confimPwd_same);
        textView2 = findViewById(R.id.newPwd_confimPwd_same);
        word_delete_email = findViewById(R.id.word_delete_email);
        word_delete_verification_code = findViewById(R.id.word_delete_verification_code);
        word_delete_new_password = findViewById(R.id.word_delete_new_password);
        word_delete_confim_password = findViewById(R.id.word_delete_confim_password);
        word_delete_tel = findViewById(R.id.word_delete_tel);
        btn_verification_code = findViewById(R.id.acquire_verification_code);
        btn_confim_amend = findViewById(R.id.btn_confim_amend);
        // A fresh form can never be submitted; only the watchers or the streams turn the button
        // on.
        btn_confim_amend.setAlpha(0.5f);
        btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
        btn_confim_amend.setClickable(false);
        btn_confim_amend.setEnabled(false);
        activity_findpwd = findViewById(R.id.activity_findpwd);
    }

    /**
     * Wires every input: one shared watcher drives both buttons, per-field watchers drive the
     * clear icons, two Rx streams validate the passwords, and focus listeners handle the icons on
     * focus changes.
     */
    private void setTextChangedListener() {
        activity_findpwd.setOnClickListener(this);
        // Ignores which field changed and recomputes the button states from all five fields, so
        // one instance can serve every input.
        TextWatcher tw = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // First pass at submit gating: all five fields must be non-blank and both
                // passwords at least 8 characters after trimming. For example, "abc12345" (8) with
                // "abc1234" (7) keeps submit disabled. This pass ignores the error texts;
                // afterTextChanged runs right after it and settles the final state.
                if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0 && edit_verification_code.getText().toString().trim().length() != 0
                        && edit_new_password.getText().toString().trim().length() != 0 && edit_confim_password.getText().toString().trim().length() != 0
                        && edit_new_password.getText().toString().trim().length() >= 8 && edit_confim_password.getText().toString().trim().length() >= 8) {
                    btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                    btn_confim_amend.setAlpha(1f);
                    btn_confim_amend.setClickable(true);
                    btn_confim_amend.setEnabled(true);
                } else {
                    btn_confim_amend.setTextColor(Color.parseColor("#bae6e7"));
                    btn_confim_amend.setClickable(false);
                    btn_confim_amend.setAlpha(0.5f);
                    btn_confim_amend.setEnabled(false);
                }
                // Enables the code button as soon as email and phone are merely non-blank.
                // afterTextChanged then re-applies the same decision with the format checks, so
                // the format rule is what the user ends up seeing.
                if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0) {
                    btn_verification_code.setTextColor(Color.parseColor("#09AEB0"));
                    btn_verification_code.setEnabled(true);
                    btn_verification_code.setClickable(true);
                    btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border);
                } else {
                    btn_verification_code.setTextColor(Color.parseColor("#ffffff"));
                    btn_verification_code.setClickable(false);
                    btn_verification_code.setEnabled(false);
                    btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border_false);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The code button is enabled only when ScreenUtils accepts both the email and the
                // phone. Otherwise it gets its disabled color and border.
                if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0) {
                    if (ScreenUtils.isEmail(edit_reg_email.getText().toString().trim()) && ScreenUtils.isMobileNO(edit_reg_phone.getText().toString().trim())) {
                        btn_verification_code.setTextColor(Color.parseColor("#09AEB0"));
                        btn_verification_code.setClickable(true);
                        btn_verification_code.setEnabled(true);
                        btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border);
                    } else {
                        btn_verification_code.setTextColor(Color.parseColor("#ffffff"));
                        btn_verification_code.setClickable(false);
                        btn_verification_code.setEnabled(false);
                        btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border_false);
                    }
                } else {
                    btn_verification_code.setTextColor(Color.parseColor("#ffffff"));
                    btn_verification_code.setClickable(false);
                    btn_verification_code.setEnabled(false);
                    btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border_false);
                }
                // Same gate as onTextChanged, plus both error texts must be GONE. The streams
                // update those texts about 500 ms after typing stops, so a state decided here can
                // still be overridden by a later stream emission.
                if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0 && edit_verification_code.getText().toString().trim().length() != 0
                        && edit_new_password.getText().toString().trim().length() != 0 && edit_confim_password.getText().toString().trim().length() != 0
                        && edit_new_password.getText().toString().trim().length() >= 8 && edit_confim_password.getText().toString().trim().length() >= 8 &&
                        textView1.getVisibility() == View.GONE && textView2.getVisibility() == View.GONE) {
                    btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                    btn_confim_amend.setAlpha(1f);
                    btn_confim_amend.setClickable(true);
                    btn_confim_amend.setEnabled(true);
                } else {
                    btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                    btn_confim_amend.setClickable(false);
                    btn_confim_amend.setAlpha(0.5f);
                    btn_confim_amend.setEnabled(false);
                }
            }
        };
        // The same watcher instance is attached to all five fields, so an edit in any of them
        // re-evaluates both buttons.
        edit_verification_code.addTextChangedListener(tw);
        edit_new_password.addTextChangedListener(tw);
        edit_confim_password.addTextChangedListener(tw);
        edit_reg_email.addTextChangedListener(tw);
        edit_reg_phone.addTextChangedListener(tw);
        // Shows the code field's clear icon whenever it has text, whether or not the field has
        // focus. onFocusChange hides the icon again when focus leaves.
        edit_verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so a field holding only spaces keeps its icon hidden.
                if (edit_verification_code.getText().toString().trim().length() != 0) {
                    word_delete_verification_code.setVisibility(View.VISIBLE);
                } else {
                    word_delete_verification_code.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 初始化第一个验证
        Disposable disposable1 = RxTextView.textChanges(edit_new_password)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        // Fires only after 500 ms without edits. Blank values are dropped, so
                        // clearing the field produces no error and no server call.
                        return charSequence.toString().trim().length() > 0;
                    }
                })
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        // The server check needs the email, so nothing is validated until the
                        // email field holds a well-formed address.
                        return !TextUtils.isEmpty(edit_reg_email.getText().toString().trim()) && ScreenUtils.isEmail(edit_reg_email.getText().toString().trim());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                               @Override
                               public void accept(CharSequence charSequence) {
                                   // Local rule applied first: a password that ScreenUtils judges
                                   // to be all digits or all letters gets the wo_pass_num_and_en
                                   // error and is never sent to the server.
                                   if (ScreenUtils.isAllNumber(charSequence.toString()) || ScreenUtils.isAllYingWen(charSequence.toString())) {
                                       viewLine1.setBackgroundColor(Color.parseColor("#FF6B6B"));
                                       textView1.setText(getString("wo_pass_num_and_en"));
                                       textView1.setVisibility(View.VISIBLE);
                                   } else {
                                       // 服务端校验新密码
                                       HttpManager.getInstance().getServicePwdCheckPwd(FindPassWordActivity.this, edit_reg_email.getText().toString(), charSequence.toString(), new JsonCallback<SobotWResponse>() {
                                           @Override
                                           public void onSuccess(Response<SobotWResponse> response) {
                                               SobotWResponse body = response.body();
                                               // Only retCode "000000" counts as accepted. A null
                                               // body or any other code shows the wo_pass_repeat
                                               // error and disables submit.
                                               if (body != null && "000000".equals(body.retCode)) {
                                                   viewLine1.setBackgroundColor(Color.parseColor("#d9d9d9"));
                                                   textView1.setVisibility(View.GONE);
                                                   // 验证2次密码是否相同
                                                   if (!TextUtils.isEmpty(edit_confim_password.getText()) && !edit_new_password.getText().toString().equals(edit_confim_password.getText().toString())) {
                                                       viewLine2.setBackgroundColor(Color.parseColor("#FF6B6B"));
                                                       textView2.setText(getString("wo_pass_inconsistent"));
                                                       textView2.setVisibility(View.VISIBLE);
                                                       btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                                                       btn_confim_amend.setClickable(false);
                                                       btn_confim_amend.setAlpha(0.5f);
                                                       btn_confim_amend.setEnabled(false);
                                                   } else if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0 && edit_verification_code.getText().toString().trim().length() != 0
                                                           && edit_new_password.getText().toString().trim().length() != 0 && edit_confim_password.getText().toString().trim().length() != 0
                                                           && edit_new_password.getText().toString().trim().length() >= 8 && edit_confim_password.getText().toString().trim().length() >= 8) {
                                                       btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                                                       btn_confim_amend.setAlpha(1f);
                                                       btn_confim_amend.setClickable(true);
                                                       btn_confim_amend.setEnabled(true);
                                                   }

                                               } else {
                                                   viewLine1.setBackgroundColor(Color.parseColor("#FF6B6B"));
                                                   textView1.setText(getString("wo_pass_repeat"));
                                                   textView1.setVisibility(View.VISIBLE);
                                                   btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                                                   btn_confim_amend.setClickable(false);
                                                   btn_confim_amend.setAlpha(0.5f);
                                                   btn_confim_amend.setEnabled(false);
                                               }
                                           }
                                       });
                                   }
                               }
                           }
                );
        // 初始化第二个控件
        Disposable disposable2 = RxTextView.textChanges(edit_confim_password)
                .debounce(500, TimeUnit.MILLISECONDS)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        // Same 500 ms debounce as the new-password stream. Blank confirmations are
                        // ignored.
                        return charSequence.toString().trim().length() > 0;
                    }
                })
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        // Requires a well-formed email, like the new-password stream, before
                        // anything is checked.
                        return !TextUtils.isEmpty(edit_reg_email.getText().toString().trim()) && ScreenUtils.isEmail(edit_reg_email.getText().toString().trim());
                    }
                })
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(CharSequence charSequence) {
                        // Without a new password there is nothing to compare against, so
                        // confirmation edits are ignored until one has been typed.
                        return !TextUtils.isEmpty(edit_new_password.getText().toString().trim());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                               @Override
                               public void accept(CharSequence charSequence) {
                                   // The same local digits-or-letters rule as the new password,
                                   // reported in the confirmation's own error slot.
                                   if (ScreenUtils.isAllNumber(charSequence.toString()) || ScreenUtils.isAllYingWen(charSequence.toString())) {
                                       viewLine2.setBackgroundColor(Color.parseColor("#FF6B6B"));
                                       textView2.setText(getString("wo_pass_num_and_en"));
                                       textView2.setVisibility(View.VISIBLE);
                                   } else {
                                       // 验证2次密码是否相同
                                       if (!charSequence.toString().equals(edit_new_password.getText().toString())) {
                                           viewLine2.setBackgroundColor(Color.parseColor("#FF6B6B"));
                                           textView2.setVisibility(View.VISIBLE);
                                           btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                                           btn_confim_amend.setClickable(false);
                                           btn_confim_amend.setAlpha(0.5f);
                                           btn_confim_amend.setEnabled(false);
                                       } else {
                                           // A match clears the confirmation error. Submit is
                                           // enabled only if the length gate passes and textView1
                                           // is GONE, meaning the new password has no pending
                                           // error.
                                           viewLine2.setBackgroundColor(Color.parseColor("#d9d9d9"));
                                           textView2.setVisibility(View.GONE);
                                           if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0 && edit_verification_code.getText().toString().trim().length() != 0
                                                   && edit_new_password.getText().toString().trim().length() != 0 && edit_confim_password.getText().toString().trim().length() != 0
                                                   && edit_new_password.getText().toString().trim().length() >= 8 && edit_confim_password.getText().toString().trim().length() >= 8 &&
                                                   textView1.getVisibility() == View.GONE) {
                                               btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                                               btn_confim_amend.setAlpha(1f);
                                               btn_confim_amend.setClickable(true);
                                               btn_confim_amend.setEnabled(true);
                                           } else {
                                               btn_confim_amend.setTextColor(Color.parseColor("#ffffff"));
                                               btn_confim_amend.setClickable(false);
                                               btn_confim_amend.setAlpha(0.5f);
                                               btn_confim_amend.setEnabled(false);
                                           }
                                       }
                                   }

                               }
                           }

                );
        // Registering both subscriptions here is what lets onDestroy stop the debounced callbacks.
        disposable.add(disposable1);
        disposable.add(disposable2);
        // Clear icon for the email field; it follows the text, not focus. The shared watcher is
        // also attached to this field.
        edit_reg_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_reg_email.getText().toString().trim().length() != 0) {
                    word_delete_email.setVisibility(View.VISIBLE);
                } else {
                    word_delete_email.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Clear icon for the phone field, with the same text-driven rule as the email icon.
        edit_reg_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_reg_phone.getText().toString().trim().length() != 0) {
                    word_delete_tel.setVisibility(View.VISIBLE);
                } else {
                    word_delete_tel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The focus listeners handle all five clear icons. For the two password fields they are
        // the only thing that ever shows those icons.
        edit_verification_code.setOnFocusChangeListener(this);
        edit_new_password.setOnFocusChangeListener(this);
        edit_confim_password.setOnFocusChangeListener(this);
        edit_reg_email.setOnFocusChangeListener(this);
        edit_reg_phone.setOnFocusChangeListener(this);
    }

    /**
     * Dispatches by view ID: the code request, the submit, the five clear icons, and anything
     * else, which hides the keyboard.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.acquire_verification_code) {// 验证码按钮点击
            LogUtils.i("获取验证码");
            // Formats are checked again on click, before any network call. The first failure shows
            // a toast and stops.
            if (!ScreenUtils.isEmail(edit_reg_email.getText().toString().trim())) {
                String string = getString("app_pass_email_error");
                showCustomToast(string);
                return;
            }
            if (!ScreenUtils.isMobileNO(edit_reg_phone.getText().toString().trim())) {
                String string = getString("app_pass_phone_error");
                showCustomToast(string);
                return;
            }
            // 选择区域重新获取ip
            HttpManager.getInstance().checkServiceAccount(this,
                    edit_reg_email.getText().toString().trim(),
                    getSysPreferredLocale(),
                    new ResultCallBack<List<HostModel>>() {
                        // Progress updates are ignored.
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        @Override
                        public void onSuccess(List<HostModel> hostModels) {
                            // An empty or null host list is reported as an unregistered email, and
                            // no code is requested.
                            if (hostModels != null && hostModels.size() > 0) {
                                // With two or more hosts the user picks one in ChoiceHostDialog.
                                // The code is requested only after that choice.
                                if (hostModels.size() >= 2) {
                                    // 选择站点
                                    ChoiceHostDialog.OnClickListener o = new ChoiceHostDialog.OnClickListener() {
                                        @Override
                                        public void onClick(HostModel host) {
                                            // BaseUrl is updated to the chosen host before getCode
                                            // is sent.
                                            BaseUrl.setHost(host.getHost());
                                            BaseUrl.setOpenApiHost(host.getOpenApiHost());
                                            HttpManager.getInstance().getCode(FindPassWordActivity.this,
                                                    edit_reg_phone.getText().toString().trim(),
                                                    edit_reg_email.getText().toString().trim(),
                                                    new JsonCallback<SobotResponse<GetCodeModel>>() {
                                                        @Override
                                                        public void onSuccess(Response<SobotResponse<GetCodeModel>> response) {
                                                            SobotResponse<GetCodeModel> body = response.body();
                                                            // Only code "1" counts as sent: the code button is
                                                            // disabled and the countdown starts. body.msg is
                                                            // shown whether or not the code was sent.
                                                            if (!TextUtils.isEmpty(body.code) && body.code.equals("1")) {
                                                                btn_verification_code.setEnabled(false);
                                                                btn_verification_code.setClickable(false);
                                                                countDownTime();
                                                            }
                                                            if (!TextUtils.isEmpty(body.msg)) {
                                                                showSuccessToast(body.msg);
                                                            }
                                                        }
                                                    });
                                        }
                                    };
                                    ChoiceHostDialog choiceHost = new ChoiceHostDialog(FindPassWordActivity.this, hostModels, o);
                                    // Dismissing the dialog, with or without a choice, gives the
                                    // submit button its enabled look.
                                    choiceHost.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            btn_confim_amend.setTextColor(Color.parseColor("#FFFFFF"));
                                            btn_confim_amend.setAlpha(1f);
                                            btn_confim_amend.setClickable(true);
                                            btn_confim_amend.setEnabled(true);
                                        }
                                    });
                                    choiceHost.show();
                                } else {
                                    // With exactly one host it is applied directly, with no
                                    // dialog, and the code is requested at once.
                                    BaseUrl.setHost(hostModels.get(0).getHost());
                                    BaseUrl.setOpenApiHost(hostModels.get(0).getOpenApiHost());

                                    HttpManager.getInstance().getCode(FindPassWordActivity.this,
                                            edit_reg_phone.getText().toString().trim(),
                                            edit_reg_email.getText().toString().trim(),
                                            new JsonCallback<SobotResponse<GetCodeModel>>() {
                                                @Override
                                                public void onSuccess(Response<SobotResponse<GetCodeModel>> response) {
                                                    SobotResponse<GetCodeModel> body = response.body();
                                                    if (!TextUtils.isEmpty(body.code) && body.code.equals("1")) {
                                                        btn_verification_code.setEnabled(false);
                                                        btn_verification_code.setClickable(false);
                                                        countDownTime();
                                                    }
                                                    if (!TextUtils.isEmpty(body.msg)) {
                                                        showSuccessToast(body.msg);
                                                    }
                                                }
                                            });
                                }
                            } else {
                                // Uses the application context for the toast instead of the
                                // activity.
                                CustomToast.makeText(MyApplication.context, getString("app_email_not_registered"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String des) {
                            // On a network failure: shows the net-error toast, stops any progress
                            // dialog, and gives the submit button its enabled look.
                            showToast(getString("sobot_str_net_error"));
                            DialogUtils.stopProgressDialog(FindPassWordActivity.this);
                            btn_confim_amend.setTextColor(Color.parseColor("#FFFFFF"));
                            btn_confim_amend.setAlpha(1f);
                            btn_confim_amend.setClickable(true);
                            btn_confim_amend.setEnabled(true);
                        }
                    });

        } else if (v.getId() == R.id.btn_confim_amend) { //确认按钮点击
            // Checks run in order: email empty, email format, phone empty, phone format, code
            // empty, new password empty, confirmation empty, mismatch, rejected literal. The first
            // failure shows a toast, focuses the offending field and returns. The emptiness checks
            // do not trim, so "  " passes them but then fails the format checks.
            if (TextUtils.isEmpty(edit_reg_email.getText().toString())) {
                String str = getString("wo_emailbox_empty");
                showCustomToast(str);
                setFocusTrue(edit_reg_email);
                return;
            } else {
                if (!ScreenUtils.isEmail(edit_reg_email.getText().toString().trim())) {
                    edit_reg_email.setFocusable(true);
                    String string = getString("app_pass_email_error");
                    showCustomToast(string);
                    setFocusTrue(edit_reg_email);
                    return;
                }
            }
            // Same pattern as the email check: an empty phone is reported first, and only a
            // non-empty phone gets the ScreenUtils format check.
            if (TextUtils.isEmpty(edit_reg_phone.getText().toString())) {
                edit_reg_phone.setFocusable(true);
                String str = getString("wo_register_phone_empty");
                showCustomToast(str);
                setFocusTrue(edit_reg_phone);
                return;
            } else {
                if (!ScreenUtils.isMobileNO(edit_reg_phone.getText().toString().trim())) {
                    edit_reg_phone.setFocusable(true);
                    String string = getString("app_pass_phone_error");
                    showCustomToast(string);
                    setFocusTrue(edit_reg_phone);
                    return;
                }
            }
            // The code is only checked for presence; its value is left for the server to judge in
            // findPasswd.
            if (TextUtils.isEmpty(edit_verification_code.getText().toString())) {
                edit_verification_code.setFocusable(true);
                String str = getString("wo_verification_code_empty");
                showCustomToast(str);
                setFocusTrue(edit_verification_code);
                return;
            }
            if (TextUtils.isEmpty(edit_new_password.getText().toString())) {
                edit_new_password.setFocusable(true);
                String str = getString("wo_new_pass_empty");
                showCustomToast(str);
                setFocusTrue(edit_new_password);
                return;
            }
            if (TextUtils.isEmpty(edit_confim_password.getText().toString())) {
                edit_confim_password.setFocusable(true);
                String str = getString("wo_confirm_pass_empty");
                showCustomToast(str);
                setFocusTrue(edit_confim_password);
                return;
            }
            // Compares trimmed text, unlike the confirmation stream. "abcd1234 " against
            // "abcd1234" passes here.
            if (!edit_new_password.getText().toString().trim().equals(edit_confim_password.getText().toString().trim())) {
                edit_new_password.setFocusable(true);
                String str = getString("wo_pass_disaccord");
                setFocusTrue(edit_confim_password);
                showCustomToast(str);
                return;
            }
            // Rejects exactly this one literal after trimming. Any other password that passed the
            // previous checks goes on to host resolution.
            if ("1q2w3e4r".equals(edit_new_password.getText().toString().trim())) {
                edit_new_password.setFocusable(true);
                String str = getString("wo_pass_unsafe");
                setFocusTrue(edit_new_password);
                showCustomToast(str);
                return;
            }
            // 选择区域重新获取ip
            HttpManager.getInstance().checkServiceAccount(this,
                    edit_reg_email.getText().toString().trim(),
                    getSysPreferredLocale(),
                    new ResultCallBack<List<HostModel>>() {
                        @Override
                        public void onLoading(long total, long current, boolean isUploading) {
                        }

                        // Resolves the host the same way as the code request. Here the chosen host
                        // leads to submit() instead of getCode.
                        @Override
                        public void onSuccess(List<HostModel> hostModels) {
                            if (hostModels != null && hostModels.size() > 0) {
                                if (hostModels.size() >= 2) {
                                    // 选择站点
                                    ChoiceHostDialog.OnClickListener o = new ChoiceHostDialog.OnClickListener() {
                                        @Override
                                        public void onClick(HostModel host) {
                                            // The hosts must be set before submit(), because the
                                            // request is sent from inside it.
                                            BaseUrl.setHost(host.getHost());
                                            BaseUrl.setOpenApiHost(host.getOpenApiHost());
                                            submit();
                                        }
                                    };
                                    ChoiceHostDialog choiceHost = new ChoiceHostDialog(FindPassWordActivity.this, hostModels, o);
                                    // As in the code flow, closing the dialog gives the submit
                                    // button its enabled look whether or not a host was picked.
                                    choiceHost.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            btn_confim_amend.setTextColor(Color.parseColor("#FFFFFF"));
                                            btn_confim_amend.setAlpha(1f);
                                            btn_confim_amend.setClickable(true);
                                            btn_confim_amend.setEnabled(true);
                                        }
                                    });
                                    choiceHost.show();
                                } else {
                                    // Single host: it is applied without a dialog and submitted
                                    // immediately.
                                    BaseUrl.setHost(hostModels.get(0).getHost());
                                    BaseUrl.setOpenApiHost(hostModels.get(0).getOpenApiHost());
                                    submit();
                                }
                            } else {
                                // No hosts means the email is reported as not registered, and
                                // nothing is submitted.
                                CustomToast.makeText(MyApplication.context, getString("app_email_not_registered"), Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Exception e, String des) {
                            // Same failure handling as the code request: net-error toast, progress
                            // dialog stopped, submit button given its enabled look.
                            showToast(getString("sobot_str_net_error"));
                            DialogUtils.stopProgressDialog(FindPassWordActivity.this);
                            btn_confim_amend.setTextColor(Color.parseColor("#FFFFFF"));
                            btn_confim_amend.setAlpha(1f);
                            btn_confim_amend.setClickable(true);
                            btn_confim_amend.setEnabled(true);
                        }
                    });

        } else if (v.getId() == R.id.word_delete_email) {
            // setText("") triggers the field's watchers, which hide its clear icon and disable the
            // buttons as needed.
            edit_reg_email.setText("");
        } else if (v.getId() == R.id.word_delete_verification_code) {
            edit_verification_code.setText("");
        } else if (v.getId() == R.id.word_delete_tel) {
            edit_reg_phone.setText("");
        } else if (v.getId() == R.id.word_delete_new_password) {
            // No text watcher controls the password icons, so the icon has to be hidden here by
            // hand.
            edit_new_password.setText("");
            word_delete_new_password.setVisibility(View.GONE);
        } else if (v.getId() == R.id.word_delete_confim_password) {
            edit_confim_password.setText("");
            word_delete_confim_password.setVisibility(View.GONE);
        } else {
            // Reached by the root layout click and by any registered ID without its own branch.
            SoftInputManage.hideInputMode(this);
        }
    }

    /**
     * Sends the trimmed code, email, phone and new password to findPasswd, using the host that was
     * just set on BaseUrl.
     */
    private void submit() {
        HttpManager.getInstance().findPasswd(FindPassWordActivity.this,
                edit_verification_code.getText().toString().trim(),
                edit_reg_email.getText().toString().trim(),
                edit_reg_phone.getText().toString().trim(),
                edit_new_password.getText().toString().trim(),
                new DialogCallback<SobotResponse<CommonModel>>(FindPassWordActivity.this) {
                    @Override
                    public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                        SobotResponse<CommonModel> commonModelSobotResponse = response.body();
                        // Success is data.getStatus() equal to "1". The email is stored as
                        // user_name and the new password as password before the screen is finished
                        // and LoginActivity is opened. Any other status shows the server's msg.
                        if ("1".equals(commonModelSobotResponse.data.getStatus())) {
                            showSuccessToast(getString("wo_pass_edit_success"));
                            SharedPreferencesUtil.saveStringData(FindPassWordActivity.this, "user_name",
                                    edit_reg_email.getText().toString().trim());
                            SharedPreferencesUtil.saveStringData(FindPassWordActivity.this, "password",
                                    edit_new_password.getText().toString().trim());
                            finish();
                            startActivity(new Intent(FindPassWordActivity.this, LoginActivity.class));
                        } else {
                            showCustomToast(commonModelSobotResponse.msg);
                        }
                    }
                });
    }

    /**
     * Posts to the UI thread, because it is called from network callbacks and CountDownTimer
     * callbacks touch views. It counts down 30000 ms with 1000 ms ticks and stores the timer in
     * the field so onDestroy can cancel it.
     */
    private void countDownTime() {
        runOnUiThread(new Runnable() {
            public void run() {
                //实例化对象
                timer = new CountDownTimer(30000, 1000) {

                    /**
                     * 在倒计时过程中调用
                     */
                    @Override
                    public void onTick(long millisUntilFinished) {
                        try {
                            // The seconds come from integer division: 29500 ms left shows 29. The
                            // number and the wo_s_reacquire text go in two colored spans, parsed
                            // by Html.fromHtml.
                            btn_verification_code.setText(Html.fromHtml("<font  color=\"#09aeb0\">" + millisUntilFinished / 1000 +
                                    "</font><font  color=\"#ffffff\">" + getString("wo_s_reacquire") + "</font>"));
                            // The disabled border is re-applied on every tick, so edits that
                            // restyle the button during the countdown are overwritten within a
                            // second.
                            btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border_false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    /**
                     * 计时结束时调用
                     */
                    @Override
                    public void onFinish() {
                        // Restores the label and re-applies the same rule as afterTextChanged: the
                        // button is enabled only for a well-formed email and phone.
                        btn_verification_code.setText(getString("wo_get_verification_code"));
                        if (edit_reg_email.getText().toString().trim().length() != 0 && edit_reg_phone.getText().toString().trim().length() != 0) {
                            if (ScreenUtils.isEmail(edit_reg_email.getText().toString().trim()) &&
                                    ScreenUtils.isMobileNO(edit_reg_phone.getText().toString().trim())) {
                                btn_verification_code.setTextColor(Color.parseColor("#09AEB0"));
                                btn_verification_code.setClickable(true);
                                btn_verification_code.setEnabled(true);
                                btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border);
                            } else {
                                btn_verification_code.setTextColor(Color.parseColor("#ffffff"));
                                btn_verification_code.setClickable(false);
                                btn_verification_code.setEnabled(false);
                                btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border_false);
                            }
                        } else {
                            btn_verification_code.setTextColor(Color.parseColor("#ffffff"));
                            btn_verification_code.setClickable(false);
                            btn_verification_code.setEnabled(false);
                            btn_verification_code.setBackgroundResource(R.drawable.btn_acquire_verification_code_border_false);
                        }
                    }
                };
                timer.start();//启动计时器
            }
        });
    }

    /**
     * requestFocus does not take focus on a view that is not focusable, and in touch mode
     * focusableInTouchMode is also needed. Both flags are set first so the caller's field really
     * receives focus.
     */
    private void setFocusTrue(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    /**
     * TitleActivity hook for the right title action; this screen does nothing there.
     */
    @Override
    public void rightMethod() {

    }

    /**
     * Shows a field's clear icon only while it has focus and non-blank text, and hides it on blur.
     * For the two password fields this is the only place their icons appear, so typing alone does
     * not reveal them.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.edit_verification_code) {
            if (hasFocus && edit_verification_code.getText().toString().trim().length() != 0) {
                word_delete_verification_code.setVisibility(View.VISIBLE);
            } else {
                word_delete_verification_code.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.edit_new_password) {
            if (hasFocus && edit_new_password.getText().toString().trim().length() != 0) {
                word_delete_new_password.setVisibility(View.VISIBLE);
            } else {
                word_delete_new_password.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.edit_confim_password) {
            if (hasFocus && edit_confim_password.getText().toString().trim().length() != 0) {
                word_delete_confim_password.setVisibility(View.VISIBLE);
            } else {
                word_delete_confim_password.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.edit_reg_email) {
            if (hasFocus && edit_reg_email.getText().toString().trim().length() != 0) {
                word_delete_email.setVisibility(View.VISIBLE);
            } else {
                word_delete_email.setVisibility(View.GONE);
            }
        } else if (v.getId() == R.id.edit_reg_phone) {
            if (hasFocus && edit_reg_phone.getText().toString().trim().length() != 0) {
                word_delete_tel.setVisibility(View.VISIBLE);
            } else {
                word_delete_tel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Cancels the countdown and disposes both streams before super.onDestroy(), so no tick or
     * debounced emission updates views of a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        disposable.dispose();
        super.onDestroy();
    }

}
