/*
 * Lets the user choose which customer in a list passed through the intent becomes the master
 * record of a merge, then opens the merge preview. The list and the initial main customer come
 * from intent extras. The adapter reports row taps as the current selection and opens the detail
 * screen for a row. That screen can return a different pick, which is copied back into the
 * adapter. On save, the selected customer is compared with the main customer by id to build the
 * isCurUser flag. A "crm_livebus_merge_finish" event on the bus closes this screen once the
 * preview completes the merge.
 */
package com.sobot.crm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.crm.R;
import com.sobot.crm.adapter.SobotMergCustomerAdapter;
import com.sobot.crm.base.SobotCRMBaseActivity;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import java.util.ArrayList;

/**
 * 合并客户
 */
public class SobotMergeCustomerActivity extends SobotCRMBaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView btn_cancel;
    private TextView btn_werge_save;
    private ArrayList<SobotCustomerModel> list;
    private SobotMergCustomerAdapter adapter;
    private SobotCustomerModel mainCustom;
    private SobotCustomerModel selectCustom;
    /**
     * Updated only by row taps or by the detail screen's result, and used as the fallback when
     * that result carries no index.
     */
    private int selectIndex = 0;
    private Observer refreshObserver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate with observeForever, so the observer stays active while the
        // preview screen is on top and can close this screen from there.
        initObserverTag();
    }

    private void initObserverTag() {
        refreshObserver = new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean close) {
                // Closes on any posted value; the Boolean itself is ignored.
                finish();
            }
        };
        SobotLiveEventBus.get("crm_livebus_merge_finish").observeForever(refreshObserver);
    }

    protected void onDestroy() {
        if (refreshObserver != null) {
            // observeForever is not tied to the lifecycle, so the observer has to be removed here
            // by hand or the bus keeps calling finish on a destroyed activity.
            SobotLiveEventBus.get("crm_livebus_merge_finish").removeObserver(refreshObserver);
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.sobot_activity_merge_customer;
    }

    @Override
    protected void initView() {
        setTitle(R.string.crm_merge_customers);
        recyclerView = findViewById(R.id.rv_date_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(this);
        btn_werge_save = findViewById(R.id.btn_werge_save);
        btn_werge_save.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            // A missing extra yields null, which is replaced by an empty list below.
            list = (ArrayList<SobotCustomerModel>) getIntent().getSerializableExtra("SOBOT_CUSTOMER_LIST");
            mainCustom = (SobotCustomerModel) getIntent().getSerializableExtra("SOBOT_CUSTOMER_ONE");
            if (mainCustom != null) {
                // Preselecting the main customer means pressing save without tapping any row
                // merges into it.
                selectCustom = mainCustom;
            }
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        // The same list instance is given to the adapter and later sent to both the detail and
        // preview screens.
        adapter = new SobotMergCustomerAdapter(this, list, mainCustom);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new SobotMergCustomerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(SobotCustomerModel info, int position) {
                // A tap only records the choice; nothing is sent until save is pressed.
                selectCustom = info;
                selectIndex = position;
            }

            @Override
            public void onItemDetail(SobotCustomerModel info, int position) {
                Intent intent = new Intent(SobotMergeCustomerActivity.this, SobotCustomerInfoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("SOBOT_CUSTOMER_LIST", list);
                bundle.putSerializable("SOBOT_CUSTOMER_ONE", info);
                bundle.putSerializable("SOBOT_CUSTOMER_MAIN", mainCustom);
                bundle.putSerializable("current_user_index", position);
                intent.putExtras(bundle);
                // The detail screen receives the whole list, the tapped customer, the main
                // customer and the position so it can hand back a different choice, which arrives
                // in onActivityResult under request code 0xCB.
                startActivityForResult(intent, 0xCB);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == btn_cancel) {
            finish();
        } else if (v == btn_werge_save) {
            Intent intent = new Intent(this, SobotMergePreviewActivity.class);
            Bundle bundle = new Bundle();
            // When no main customer came in and no row was tapped, selectCustom is null and no
            // isCurUser is put, so the preview reads its default of 0.
            bundle.putSerializable("SOBOT_CUSTOMER_ONE", selectCustom);
            bundle.putSerializable("SOBOT_CUSTOMER_LIST", list);
            // 当mainCustom不为空，selectCustom不为空时，比较是否为同一对象
            if (mainCustom != null && selectCustom != null) {
                // 两个都为未同步数据时相等
                if (SobotStringUtils.isEmpty(mainCustom.getId()) && SobotStringUtils.isEmpty(selectCustom.getId())) {
                    // For example, main id "" with selected id "" gives 1, "a1" with "a1" gives 1,
                    // and "a1" with "" gives 0.
                    bundle.putInt("isCurUser", 1);
                } else if (SobotStringUtils.isNoEmpty(mainCustom.getId()) && SobotStringUtils.isNoEmpty(selectCustom.getId())) {
                    // 两个都同步过数据，判断id是否相等
                    bundle.putInt("isCurUser", mainCustom.getId().equals(selectCustom.getId()) ? 1 : 0);
                } else {
                    // 一个同步一个未同步，不是同一客户
                    bundle.putInt("isCurUser", 0);
                }
            }
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0xCB && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // The index keeps its old value if the extra is missing, but selectCustom is
                // replaced by whatever the extra holds, including null.
                selectIndex = data.getIntExtra("current_user_index", selectIndex);
                selectCustom = (SobotCustomerModel) data.getSerializableExtra("SOBOT_CUSTOMER_ONE");
                // Moves the adapter's highlighted row to match the choice made on the detail
                // screen.
                adapter.setSelectIdex(selectIndex);
            }
        } else if (requestCode == 0xCC && resultCode == 0xCA) {
            // A request code of 0xCC answered with result code 0xCA also closes this screen.
            finish();
        }
    }
}
