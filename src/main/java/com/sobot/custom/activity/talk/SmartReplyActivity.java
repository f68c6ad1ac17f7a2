/*
 * Search screen for smart replies. The user types a query and presses either the keyboard's search
 * action or the right-hand button, and a new SmartReplyFragment carrying the trimmed query is
 * committed into fl_container. If the launching intent carries a non-empty "content" extra, a
 * search for it runs at once and the field is prefilled. The button's text doubles as its mode: a
 * text watcher switches it between 取消 (cancel) and 搜索 (search) as the field empties or fills, and
 * onClick reads that text back to decide whether to close or search.
 */
package com.sobot.custom.activity.talk;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.fragment.talk.SmartReplyFragment;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.statusbar.StatusBarCompat;

public class SmartReplyActivity extends TitleActivity implements View.OnClickListener {
    private ImageView
            ivDeleteText;
    private RelativeLayout nothing;
    private Button btnCancle;
    private SmartReplyFragment smartReplyFragment;
    private TextView smart_reply_tv_content_empty;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the inherited relative view before this screen's own layout is set.
        relative.setVisibility(View.GONE);
        this.setContentView(R.layout.activity_smart_reply);
        StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
        // initView must run before initData, because initData uses the views it looks up.
        initView();
        initData();

    }

    private void initView() {
        nothing = (RelativeLayout) findViewById(R.id.custom_nothing);
        ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
        ivDeleteText.setVisibility(View.GONE);
        ivDeleteText.setOnClickListener(this);
        nothing.setOnClickListener(this);
        btnCancle = (Button) findViewById(R.id.btnCancle);
        btnCancle.setOnClickListener(this);
        smart_reply_tv_content_empty = (TextView) findViewById(R.id.smart_reply_tv_content_empty);
        // The empty-state views start visible, and each successful typed search hides them.
        nothing.setVisibility(View.VISIBLE);
        smart_reply_tv_content_empty.setVisibility(View.VISIBLE);
        etSearch = (EditText) findViewById(R.id.etSearch);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);// 设置软键盘的回车键显示搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed here; returning false for any other action
                // leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        smart_reply_tv_content_empty.setVisibility(View.GONE);
                        nothing.setVisibility(View.GONE);
                        // Each search builds a new fragment instance with the trimmed text, and
                        // questionFlag is always "0" on this screen.
                        smartReplyFragment = SmartReplyFragment.getInstance("", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("requestText", etSearch.getText().toString().trim());
                        bundle.putString("questionFlag", "0");
                        smartReplyFragment.setArguments(bundle);
                        commitFragment(R.id.fl_container, smartReplyFragment);
                        SoftInputManage.hideInputMode(SmartReplyActivity.this);
                    } else {
                        // Shown for blank input after trimming, so a query of "   " is rejected
                        // just like an empty one.
                        showCustomToast("输入文字不能为空！");
                    }
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence chars, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence chars, int start, int count, int before) {
                // Whitespace-only text counts as empty, so typing only spaces keeps the button on
                // 取消 and the delete icon hidden.
                if (chars.toString().trim().length() > 0) {
                    btnCancle.setText("搜索");
                    ivDeleteText.setVisibility(View.VISIBLE);
                } else {
                    ivDeleteText.setVisibility(View.GONE);
                    btnCancle.setText("取消");
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initData() {
        // Extras are null when the activity is launched without any, and that case skips the
        // automatic search.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("content"))) {
                // Unlike the typed search paths, this path hides only the empty-text label and
                // leaves the custom_nothing layout as it is. It also passes the content untrimmed.
                smart_reply_tv_content_empty.setVisibility(View.GONE);
                String content = bundle.getString("content");
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                smartReplyFragment = SmartReplyFragment.getInstance("", "");
                Bundle mBundle = new Bundle();
                mBundle.putString("requestText", content);
                mBundle.putString("questionFlag", "0");
                smartReplyFragment.setArguments(mBundle);
                commitFragment(R.id.fl_container, smartReplyFragment);
                // Setting the text fires the text watcher, so the button switches to 搜索 and the
                // delete icon appears; the cursor is then moved to the end of the text.
                etSearch.setText(content);
                etSearch.setSelection(content.length());
            }
        }

    }

    @Override
    public void rightMethod() {

    }

    @Override
    public void onBackPressed() {
        // Back presses go through finishByCancle instead of the default back handling.
        finishByCancle();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivDeleteText:
                // Clearing the field triggers the watcher, which hides this icon again and resets
                // the button to 取消.
                etSearch.setText("");
                break;
            case R.id.btnCancle:
                // The mode is read from the button's label, so these strings must match the ones
                // set in onTextChanged exactly. Any other label makes the button do nothing.
                if (btnCancle.getText().toString().trim().equals("取消")) {
                    SoftInputManage.hideInputMode(SmartReplyActivity.this);
                    finishByCancle();
                } else if (btnCancle.getText().toString().trim().equals("搜索")) {
                    if (!TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                        smart_reply_tv_content_empty.setVisibility(View.GONE);
                        nothing.setVisibility(View.GONE);
                        smartReplyFragment = SmartReplyFragment.getInstance("", "");
                        Bundle bundle = new Bundle();
                        bundle.putString("requestText", etSearch.getText().toString().trim());
                        bundle.putString("questionFlag", "0");
                        smartReplyFragment.setArguments(bundle);
                        commitFragment(R.id.fl_container, smartReplyFragment);
                        SoftInputManage.hideInputMode(SmartReplyActivity.this);
                    } else {
                        showCustomToast("输入文字不能为空！");
                    }
                }
                break;
            case R.id.custom_nothing:
                // Tapping the empty-state area only dismisses the keyboard.
                SoftInputManage.hideInputMode(SmartReplyActivity.this);
                break;
        }
    }

}
