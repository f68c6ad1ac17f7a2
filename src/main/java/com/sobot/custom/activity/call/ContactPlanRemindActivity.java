/*
 * Shows four fixed reminder offsets in a list, marks the one whose label equals the incoming
 * remindTime text, and returns the tapped option to the caller. onCreate reads remindTime, then
 * initTmpData builds the options and hands off to initAdapter, which wires the list. A tap checks
 * only that option, sends it back under "remindModel" with result code 101 and closes the screen.
 */
package com.sobot.custom.activity.call;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.call.ContactPlanRemindAdapter;
import com.sobot.custom.model.CusFieldDataInfoList;
import com.sobot.custom.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactPlanRemindActivity extends TitleActivity {

    @BindView(R.id.contact_plan_remind_listview)
    ListView mListView;
    private ContactPlanRemindAdapter adapter;
    private List<CusFieldDataInfoList> infoLists = new ArrayList<>();
    /**
     * Label text of the current choice, compared against option names; null or empty leaves every
     * option unchecked.
     */
    private String remindTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_plan_remind);

        setTitle("提醒");

        // On first launch the value comes from the intent extra; after recreation it is read from
        // the saved bundle under the same key.
        if (savedInstanceState == null) {
            remindTime = getIntent().getStringExtra("remindTime");
        } else {
            remindTime = savedInstanceState.getString("remindTime");
        }

        initTmpData();
    }

    private void initTmpData() {
        CusFieldDataInfoList data1 = new CusFieldDataInfoList();
        data1.setChecked(false);
        data1.setDataName("提前5分钟");
        // dataStatus holds the offset in minutes (5, 10, 60, 180); the caller stores it as the tag
        // it sends when saving.
        data1.setDataStatus(5);

        CusFieldDataInfoList data2 = new CusFieldDataInfoList();
        data2.setChecked(false);
        data2.setDataName("提前10分钟");
        data2.setDataStatus(10);

        CusFieldDataInfoList data3 = new CusFieldDataInfoList();
        data3.setChecked(false);
        data3.setDataName("提前1小时");
        data3.setDataStatus(60);

        CusFieldDataInfoList data4 = new CusFieldDataInfoList();
        data4.setChecked(false);
        data4.setDataName("提前3小时");
        data4.setDataStatus(180);

        // Matching is by exact label text, so the caller's label for a stored "60" selects the
        // third option; any text that matches no label checks nothing.
        if (!TextUtils.isEmpty(remindTime)) {
            if (data1.getDataName().equals(remindTime)) {
                data1.setChecked(true);
            } else if (data2.getDataName().equals(remindTime)) {
                data2.setChecked(true);
            } else if (data3.getDataName().equals(remindTime)) {
                data3.setChecked(true);
            } else if (data4.getDataName().equals(remindTime)) {
                data4.setChecked(true);
            }
        }

        infoLists.add(data1);
        infoLists.add(data2);
        infoLists.add(data3);
        infoLists.add(data4);

        initAdapter();
    }

    private void initAdapter() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                LogUtils.i("model---" + infoLists.get(position));

                // Clears every check first so exactly one option is marked in the returned item.
                for (int i = 0; i < infoLists.size(); i++) {
                    infoLists.get(i).setChecked(false);
                }
                infoLists.get(position).setChecked(true);

                Intent intent = new Intent();
                intent.putExtra("remindModel", infoLists.get(position));
                // Result code 101 equals the caller's request code; the caller checks only the
                // request code and the presence of data.
                setResult(101, intent);
                finish();

            }
        });

        // The null check keeps the adapter from being created twice if this method runs again; the
        // click listener is set again each time regardless.
        if (adapter == null) {
            adapter = new ContactPlanRemindAdapter(getApplicationContext(), infoLists);
            mListView.setAdapter(adapter);
        }

    }

    /**
     * Empty, so the title bar's right action does nothing on this screen.
     */
    @Override
    public void rightMethod() {
    }

}
