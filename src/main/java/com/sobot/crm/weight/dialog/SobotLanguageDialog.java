/*
 * Shows a bottom dialog for picking a SobotLanguage from a searchable list and confirming the
 * choice. The adapter's own listener only records the tapped language in selectStauts. The outer
 * listener hears about it only when the confirm button is pressed, so cancelling discards the
 * choice. Typing in the search field filters the full list by substring of getLanguageValue and
 * switches between the list and a no-data message, and the clear icon restores the whole list.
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
import com.sobot.crm.adapter.SobotLanguageAdapter;
import com.sobot.crmlibrary.model.SobotLanguage;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 语言切换
 */
public class SobotLanguageDialog extends SobotBottomDialog implements View.OnClickListener {

    private LinearLayout sobot_negativeButton;
    private TextView sobot_tv_title;
    private TextView sobot_sureButton;
    private RecyclerView rv_list;
    private LinearLayout coustom_pop_layout;
    private SobotLanguageAdapter adapter;
    private List<SobotLanguage> list;
    /**
     * Holds the pending choice. It starts from the constructor argument and is overwritten on each
     * row tap, so it stays null if the caller passed null and nothing is tapped.
     */
    private SobotLanguage selectStauts;
    private EditText et_ext;
    private ImageView iv_clear;
    private ImageView iv_ext_search;
    private TextView tv_nodata;
    private Activity activity;
    private SobotLanguageAdapter.SobotLanguageListener listener;

    public SobotLanguageDialog(Activity context, List<SobotLanguage> list, SobotLanguage selectStauts, SobotLanguageAdapter.SobotLanguageListener listner) {
        super(context);
        this.selectStauts = selectStauts;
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
                listener.selectStatus(selectStauts);
            }
            dismiss();
        } else if (v == iv_clear) {
            et_ext.setText("");
            // Resets the adapter to the full list. The text watcher also fires on this setText and
            // repeats the reset.
            adapter.setList(list);
            showList();
        } else if (v == iv_ext_search) {
            // Drops focus from the field and reruns the filter with the current text.
            et_ext.clearFocus();
            setIv_search();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.sobot_dialog_time_zone;
    }

    @Override
    protected View getDialogContainer() {
        if (coustom_pop_layout == null) {
            coustom_pop_layout = (LinearLayout) findViewById(R.id.sobot_container);
        }
        return coustom_pop_layout;
    }

    @Override
    protected void initData() {
        // The adapter starts with a copy, so its list can be swapped during a search while list
        // stays the unfiltered source for every filter pass.
        List<SobotLanguage> temList = new ArrayList<>();
        temList.addAll(list);
        adapter = new SobotLanguageAdapter(activity, temList, selectStauts, new SobotLanguageAdapter.SobotLanguageListener() {
            @Override
            public void selectStatus(SobotLanguage model) {
                selectStauts = model;
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        rv_list = findViewById(R.id.rv_list);
        sobot_sureButton = findViewById(R.id.btnSubmit);
        sobot_tv_title = findViewById(R.id.sobot_tv_title);
        sobot_sureButton.setOnClickListener(this);
        sobot_negativeButton.setOnClickListener(this);
        rv_list.setLayoutManager(new LinearLayoutManager(activity));
        sobot_tv_title.setText(R.string.sobot_language);

        et_ext = findViewById(R.id.et_ext);
        iv_clear = findViewById(R.id.iv_clear);
        iv_ext_search = findViewById(R.id.iv_ext_search);
        tv_nodata = findViewById(R.id.tv_nodata);
        iv_clear.setOnClickListener(this);
        iv_ext_search.setOnClickListener(this);
        // The watcher uses adapter, which initData creates, so the text must not change before
        // initData has run.
        et_ext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int count = s.length();
                // A non-empty field shows the clear icon. An empty one hides it and restores the
                // full list. setIv_search runs in both cases.
                if (count > 0) {
                    iv_clear.setVisibility(View.VISIBLE);
                } else {
                    iv_clear.setVisibility(View.GONE);
                    adapter.setList(list);
                    showList();
                }
                setIv_search();
            }
        });
    }


    private void setIv_search() {
        String string = et_ext.getText().toString();
        if (SobotStringUtils.isEmpty(string)) {
            showList();
            adapter.setList(list);
        } else {
            List<SobotLanguage> temList = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // This is a case-sensitive substring match on the language value. With values
                // "English" and "Spanish", typing "ish" keeps both and "Eng" keeps only English.
                // Typing "eng" keeps none and shows the no-data text.
                if (list.get(i).getLanguageValue().contains(string)) {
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


    /**
     * showEmpt and showList keep exactly one of the no-data text and the list visible.
     */
    private void showEmpt() {
        tv_nodata.setVisibility(View.VISIBLE);
        rv_list.setVisibility(View.GONE);
    }

    private void showList() {
        tv_nodata.setVisibility(View.GONE);
        rv_list.setVisibility(View.VISIBLE);
    }
}
