/*
 * Smart-reply search screen: it shows a search box and, when launched with a "content" extra, a
 * SmartReplyFragment that receives that text. onCreate hides the title bar and binds the
 * empty-state views. It then wires the keyboard search action and the search button to separate
 * listener classes, and finally calls loadExtras.
 */
package com.sobot.custom.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.fragment.SmartReplyFragment;

public class SmartReplyActivity extends TitleActivity{

	SmartReplyFragment replyFragment;
	EditText searchInput;
	TextView emptyView;
	RelativeLayout nothingLayout;

	private Button searchButton;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		titleBar.setVisibility(View.GONE);
		this.setContentView(R.layout.activity_smart_reply);
		nothingLayout = (RelativeLayout) findViewById(R.id.custom_nothing);
		nothingLayout.setOnClickListener(new EmptyViewClickListener(this));
		emptyView = (TextView) findViewById(R.id.tv_content_empty);
		searchInput = (EditText) findViewById(R.id.etSearch);
		// Makes the keyboard's action key a search key, whose action reaches
		// SearchEditorActionListener.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
		searchButton = (Button) findViewById(R.id.btnSearch);
		searchButton.setOnClickListener(new SearchClickListener(this));
		loadExtras();
	}
	
	private void loadExtras(){
		Bundle extras = getIntent().getExtras();
		// With extras present but an empty content string, no fragment is added and the empty view
		// stays hidden; only missing extras bring up the empty state.
		if (extras !=null) {
			emptyView.setVisibility(View.GONE);
			String reqText = extras.getString("content");
			if (!TextUtils.isEmpty(reqText)) {
				replyFragment = SmartReplyFragment.newInstance("", "");
				Bundle bundle = new Bundle();
				bundle.putString("requestText", reqText);
				bundle.putString("questionFlag", "0");
				replyFragment.setArguments(bundle);
				addFragment(R.id.fl_container, replyFragment);
				searchInput.setText(reqText);
				// Places the cursor after the prefilled text, for example at 5 for a 5-character
				// query.
				searchInput.setSelection(reqText.length());
			}
		}else {
			emptyView.setVisibility(View.VISIBLE);
			nothingLayout.setVisibility(View.VISIBLE);
		}
	}



	@Override
	public void onRightButtonClick() {
	
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default back handling runs only if goBack
		// performs it.
		goBack();
	}
	
}
