/*
 * Shows a field's choice values in a list, narrows them as the user types, and returns the tapped
 * one. The full list in all is filled once from the config. shown is a filtered copy that the
 * adapter, the click handler and the empty view all read. So every change to shown must be
 * followed by notifyDataSetChanged and showNothing, as filter does.
 */
package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.model.CusFieldConfig;
import com.sobot.custom.model.CusFieldDataInfoList;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one value of a choice field (bundle "cusFieldConfig"); the search box narrows the list by
 * name. The picked value and name go back as category_typeValue and category_typeName.
 */
public class CategorySmallActivity extends TitleActivity {
    ListView mListView;
    Button custom_field_btnCancle;
    RelativeLayout custom_field_top;
    EditText custom_field_etSearch;
    RelativeLayout custom_field_nothing;

    /**
     * Every value of the field, in config order. It is filled once in onCreate and never changed
     * afterwards, so filtering always starts from the full set.
     */
    private final List<CusFieldDataInfoList> all = new ArrayList<>();
    /**
     * The values currently listed. List positions index into this list, not into all.
     */
    private final List<CusFieldDataInfoList> shown = new ArrayList<>();
    private ChoiceAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_category_small);
        showLeftView(0, true);
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle or config leaves both lists empty, and the screen then opens with only
        // the empty view showing.
        CusFieldConfig config = bundle != null ? (CusFieldConfig) bundle.getSerializable("cusFieldConfig") : null;
        if (config != null) {
            setTitle(config.getFieldName());
            if (config.getCusFieldDataInfoList() != null) {
                all.addAll(config.getCusFieldDataInfoList());
            }
        }
        // Starts unfiltered, so before any typing the list shows every value.
        shown.addAll(all);
        adapter = new ChoiceAdapter();
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from shown, so after filtering down to, say, three matches,
                // tapping the third row returns that match, not the third value of the whole
                // field.
                CusFieldDataInfoList item = shown.get(position);
                Intent data = new Intent();
                data.putExtra("category_typeValue", item.getDataValue());
                data.putExtra("category_typeName", item.getDataName());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        custom_field_btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        custom_field_etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so a search of only spaces counts as empty and restores the full list.
                filter(s.toString().trim());
            }
        });
        showNothing();
    }

    /**
     * Rebuilds shown from all on every edit rather than narrowing the previous result, so deleting
     * characters widens the list again. Matching is a case-sensitive substring test: typing "ab"
     * keeps "Cab" but not "AB". A value whose name is null appears only when the search is empty.
     */
    private void filter(String text) {
        shown.clear();
        for (CusFieldDataInfoList item : all) {
            if (text.isEmpty() || (item.getDataName() != null && item.getDataName().contains(text))) {
                shown.add(item);
            }
        }
        adapter.notifyDataSetChanged();
        showNothing();
    }

    /**
     * Shows the empty view exactly when nothing is listed, whether the field had no values or no
     * name matched.
     */
    private void showNothing() {
        custom_field_nothing.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private class ChoiceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shown.size();
        }

        @Override
        public Object getItem(int position) {
            return shown.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, and a reused view is rebound below. So both the name and the
            // check mark must be set every time, or a row would keep an old item's state.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_work_order_list, parent, false);
            }
            CusFieldDataInfoList item = shown.get(position);
            ((TextView) convertView.findViewById(R.id.work_order_list_item_name)).setText(item.getDataName());
            ((ImageView) convertView.findViewById(R.id.work_order_list_item_check)).setVisibility(item.isChecked() ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }
}
