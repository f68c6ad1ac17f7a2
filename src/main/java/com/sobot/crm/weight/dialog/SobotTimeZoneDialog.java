/*
 * Bottom dialog that lists time zones, lets the user filter them by typing, and reports the chosen
 * one on confirm. initView wires the views and a text watcher, and initData gives the adapter a
 * copy of the full list. Each text change filters the original list again and swaps the adapter's
 * data. The adapter's selection callback stores the pick in selectStauts, which the confirm button
 * hands to the listener before dismissing.
 */
package com.sobot.crm.weight.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.adapter.SobotTimeZoneAdapter;
import com.sobot.crmlibrary.model.SobotTimezone;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;

public class SobotTimeZoneDialog extends SobotBottomDialog implements View.OnClickListener {

	private LinearLayout sobot_negativeButton;
	private TextView sobot_sureButton;
	private RecyclerView rv_list;
	private EditText et_ext;
	private ImageView iv_clear, iv_ext_search;
	private TextView tv_nodata;
	private LinearLayout coustom_pop_layout;

	/**
	 * Full, unfiltered list from the caller; every filter and reset reads from it, so it stays the
	 * source even while the adapter shows a subset.
	 */
	private List<SobotTimezone> list;
	private Activity activity;
	private SobotTimezoneListener listener;
	private SobotTimeZoneAdapter adapter;
	/**
	 * Last item the adapter reported as selected; null until a selection is made, and that null is
	 * what confirm passes on.
	 */
	private SobotTimezone selectStauts;

	public SobotTimeZoneDialog(Activity context, List<SobotTimezone> list, SobotTimezoneListener listner) {
		super(context);
		this.list = list;
		this.activity = context;
		this.listener = listner;
	}

	@Override
	public void onClick(View v) {
		if (v == sobot_negativeButton) {
			dismiss();
		} else if (v == sobot_sureButton) {
			if (listener != null) {
				listener.onStatusChange(selectStauts);
			}
			dismiss();
		} else if (v == iv_clear) {
			// Clearing the text also fires the watcher, which already restores the full list; the
			// reset below repeats it.
			et_ext.setText("");
			adapter.setList(list);
			showList();
		} else if (v == iv_ext_search) {
			et_ext.clearFocus();
			setIv_search();
		}
	}

	public interface SobotTimezoneListener {
		void onStatusChange(SobotTimezone timezoneModel);
	}

	@Override
	protected int getLayout() {
		return R.layout.sobot_dialog_time_zone;
	}

	@Override
	protected View getDialogContainer() {
		// Looked up once and cached for later calls.
		if (coustom_pop_layout == null)
			coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
		return coustom_pop_layout;
	}

	@Override
	protected void initData() {
		// The adapter receives a separate copy of list, and selectStauts, null unless already set,
		// as its starting selection.
		List<SobotTimezone> temList = new ArrayList<>();
		temList.addAll(list);
		adapter = new SobotTimeZoneAdapter(activity, temList, selectStauts, new SobotTimeZoneAdapter.SobotTimezoneListener() {
			@Override
			public void selectStatus(SobotTimezone timezoneModel) {
				selectStauts = timezoneModel;
			}
		});
		rv_list.setAdapter(adapter);
	}

	@Override
	protected void initView() {
		sobot_negativeButton = (LinearLayout) findViewById(R.id.sobot_negativeButton);
		rv_list = (RecyclerView) findViewById(R.id.rv_list);
		sobot_sureButton = (TextView) findViewById(R.id.btnSubmit);
		sobot_sureButton.setOnClickListener(this);
		sobot_negativeButton.setOnClickListener(this);
		rv_list.setLayoutManager(new LinearLayoutManager(activity));
		et_ext = (EditText) findViewById(R.id.et_ext);
		iv_clear = (ImageView) findViewById(R.id.iv_clear);
		iv_ext_search = (ImageView) findViewById(R.id.iv_ext_search);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
		iv_clear.setOnClickListener(this);
		iv_ext_search.setOnClickListener(this);

		et_ext.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				int inputCount = s.length();
				if (inputCount > 0) {
					iv_clear.setVisibility(View.VISIBLE);
				} else {
					iv_clear.setVisibility(View.GONE);
					adapter.setList(list);
					showList();
				}
				// Runs on every edit, so filtering is live while typing, not only when the search
				// icon is tapped.
				setIv_search();
			}
		});

	}

	private void setIv_search() {
		String searchText = et_ext.getText().toString();
		if (SobotStringUtils.isEmpty(searchText)) {
			showList();
			adapter.setList(list);
		} else {
			List<SobotTimezone> temList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				// Case-sensitive substring match: typing "08" keeps any entry whose value contains
				// "08" anywhere; no matches switch to the no-data view.
				if (list.get(i).getTimezoneValue().contains(searchText)) {
					temList.add(list.get(i));
				}
			}
			adapter.setList(temList);
			if (temList.size() > 0) {
				showList();
			} else {
				showEmpt();
			}
		}
	}

	private void showEmpt() {
		tv_nodata.setVisibility(View.VISIBLE);
		rv_list.setVisibility(View.GONE);

	}

	private void showList() {
		tv_nodata.setVisibility(View.GONE);
		rv_list.setVisibility(View.VISIBLE);
	}
}
