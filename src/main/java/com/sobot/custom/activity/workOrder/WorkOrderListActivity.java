/*
 * Shows a single-choice list of work-order options and returns the tapped one to the caller. The
 * options come from a JSON array stored in shared preferences under "work_order_data", or from
 * saved state after recreation. onCreate fills displayType, selectedItemValue and tmplist, then
 * runs initView before initData, because initData attaches the adapter to mListView. initData
 * rebuilds list from scratch: a leading "-1" entry for some display types, then tmplist, with any
 * entry whose value equals the preselected value marked as checked. A tap checks only that entry,
 * sets it as the result under result code displayType, and finishes.
 */
package com.sobot.custom.activity.workOrder;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.WorkOrderListAdapter;
import com.sobot.custom.api.callback.Convert;
import com.sobot.custom.model.CommonItemModel;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.SoftInputManage;
import com.sobot.custom.widget.XListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WorkOrderListActivity extends TitleActivity implements XListView.IXListViewListener {
    private XListView mListView;
    private WorkOrderListAdapter adapter = null;
    private int displayType;
    private String selectedItemValue;
    /**
     * The raw options as parsed or restored. It is kept apart from list so the extra leading entry
     * is never saved or duplicated.
     */
    private ArrayList<CommonItemModel> tmplist;
    /**
     * Backs the adapter directly, so changes to it or its items appear after notifyDataSetChanged.
     */
    private List<CommonItemModel> list = new ArrayList<CommonItemModel>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_list);
        showRightView(0, 0, false);
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoftInputManage.hideInputMode(WorkOrderListActivity.this);
                finish();
            }
        });
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            // If the extras lack this key, getInt yields 0. That matches no case in initData, so
            // no title and no leading entry are set.
            displayType = intent.getExtras().getInt("work_order_display_type");
            if (!TextUtils.isEmpty(intent.getStringExtra("work_order_list_data_selected_value"))) {
                selectedItemValue = intent.getStringExtra("work_order_list_data_selected_value");
            }
            // A parse failure is swallowed and tmplist stays null, so the screen shows only the
            // leading entry, if any.
            try {
                String tmpData = SharedPreferencesUtil.getStringData(getApplicationContext(), "work_order_data",
                        "");
                if (!TextUtils.isEmpty(tmpData)) {
                    Type type = new TypeToken<ArrayList<CommonItemModel>>() {
                    }.getType();
                    tmplist = Convert.fromJson(tmpData, type);
                }
            } catch (Exception e) {
            }
        } else {
            displayType = savedInstanceState.getInt("displayType");
            selectedItemValue = savedInstanceState.getString("selectedItemValue");
            tmplist = (ArrayList<CommonItemModel>) savedInstanceState.getSerializable("tmplist");
        }

        initView();
        initData();
    }

    private void initData() {
        // Cleared first so repeated calls do not stack copies of the leading entry and tmplist.
        list.clear();
        // Display types 300, 301 and 303 each set a title and put an opt-out entry with value "-1"
        // at index 0, ahead of the stored options.
        switch (displayType) {
            case 300:
                setTitle("受理客服组");
                CommonItemModel serviceGroupModelResult = new CommonItemModel("不选择客服组", "-1");
                list.add(0, serviceGroupModelResult);
                break;
            case 301:
                setTitle("受理客服");
                CommonItemModel tempBean = new CommonItemModel("不选择客服", "-1");
                list.add(0, tempBean);
                break;
            case 303:
                setTitle("选择抄送客服");
                CommonItemModel tempBean1 = new CommonItemModel("不选择抄送客服", "-1");
                list.add(0, tempBean1);
                break;
            default:
                break;
        }
        if (tmplist != null) {
            list.addAll(tmplist);
        }

        // Every entry whose value equals selectedItemValue is checked, so duplicate values all
        // show as checked. With no preselection, nothing is checked.
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(selectedItemValue)) {
                if (list.get(i).getItemValue().equals(selectedItemValue)) {
                    list.get(i).setIsChecked(true);
                }
            }
        }
        // The adapter is created once and bound to the list. Later calls only refresh it.
        if (adapter == null) {
            adapter = new WorkOrderListAdapter(this, list, displayType);
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("displayType", displayType);
        if (!TextUtils.isEmpty(selectedItemValue)) {
            outState.putString("selectedItemValue", selectedItemValue);
        }
        // tmplist is saved rather than list, so restoring and calling initData again rebuilds the
        // same rows, including the leading entry.
        outState.putSerializable("tmplist", tmplist);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        mListView = (XListView) findViewById(R.id.xlv_data);
        // TRANSCRIPT_MODE_ALWAYS_SCROLL scrolls to the end when the data changes. Pull refresh and
        // load-more are off, which is why onRefresh and onLoadMore do nothing.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        mListView.setPullLoadEnable(false);
        mListView.setPullRefreshEnable(false);
        mListView.setXListViewListener(WorkOrderListActivity.this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is not a data row. Position n maps to list index n-1; for example, a
                // tap on position 1 returns the leading entry when one was added.
                if (position == 0) {
                    return;
                }
                CommonItemModel model = list.get(position - 1);
                if (!TextUtils.isEmpty(selectedItemValue)) {
                    if (!model.getItemValue().endsWith(selectedItemValue)) {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsChecked(false);
                        }
                        model.setIsChecked(true);
                        Intent intent = new Intent();
                        intent.putExtra("work_order_list_selected_item", model);
                        // The result code is displayType rather than a standard OK code, so the
                        // caller can tell which kind of choice came back.
                        setResult(displayType, intent);
                        adapter.notifyDataSetChanged();
                        finish();
                    } else {
                        for (int i = 0; i < list.size(); i++) {
                            list.get(i).setIsChecked(false);
                        }
                        model.setIsChecked(true);
                        Intent intent = new Intent();
                        intent.putExtra("work_order_list_selected_item", model);
                        setResult(displayType, intent);
                        adapter.notifyDataSetChanged();
                        finish();
                    }
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setIsChecked(false);
                    }
                    model.setIsChecked(true);
                    Intent intent = new Intent();
                    intent.putExtra("work_order_list_selected_item", model);
                    setResult(displayType, intent);
                    adapter.notifyDataSetChanged();
                    finish();
                }
            }
        });
    }

    @Override
    public void rightMethod() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
