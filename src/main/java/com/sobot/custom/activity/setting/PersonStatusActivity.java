/*
 * Lets the agent pick a presence status from a list and returns the choice to the caller. onCreate
 * builds the rows: fixed online and busy entries, plus cached extra statuses when the flag is
 * person_status. It checks the row matching the incoming status. Tapping an unchecked row calls
 * modifyStatus, which sends the new status to the server. On success it updates the saved login
 * status, the cached service info and the check marks. Both back paths hand the current status
 * back with result code 2.
 */
package com.sobot.custom.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import com.lzy.okgo.model.Response;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.adapter.PersonStatusAdapter;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.callback.DialogCallback;
import com.sobot.custom.model.CommonModel;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.model.base.SobotResponse;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.utils.SobotStringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人状态
 */
public class PersonStatusActivity extends TitleActivity {

    @BindView(R.id.pc_status_listview)
    ListView mListView;
    /**
     * Rows shown in the list: the two fixed entries first, then any cached ones. Positions here
     * match the adapter positions used by the click handler and modifyStatus.
     */
    private List<ServiceStatus> list = new ArrayList<ServiceStatus>();
    /**
     * The value returned on back. It starts as the display name passed in current_status, and
     * after a successful change it holds the chosen row's dict value.
     */
    private String status = "";
    /**
     * Decides whether cached statuses are appended. It survives recreation through
     * onSaveInstanceState.
     */
    private String flag;
    private PersonStatusAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_status);
        showRightView(0, 0, false);
        setTitle(getResources().getString(R.string.person_status));
        // Online (dict value 1) and busy (dict value 2) are always offered, ahead of any other
        // status.
        ServiceStatus statusO = new ServiceStatus();
        statusO.setDictValue("1");
        statusO.setDictName(getResources().getString(R.string.custom_online));
        ServiceStatus statusB = new ServiceStatus();
        statusB.setDictValue("2");
        statusB.setDictName(getResources().getString(R.string.custom_busy));
        list.add(statusO);
        list.add(statusB);

        // After recreation the flag comes from saved state, but current_status is still read from
        // the launching intent.
        if (savedInstanceState == null) {
            flag = getIntent().getStringExtra("person_flag");
        } else {
            flag = savedInstanceState.getString("person_flag");
        }
        if ("person_status".equals(flag)) {
            status = getIntent().getStringExtra("current_status");

            // Extra statuses come from the preferences cache under serviceStatusList. A missing or
            // empty cache leaves only the two fixed rows.
            List<ServiceStatus> otherDataList = (List<ServiceStatus>) SharedPreferencesUtil.getObjectByKey(
                    getApplicationContext(), "serviceStatusList");
            if (otherDataList != null && otherDataList.size() > 0) {
                list.addAll(otherDataList);
            }
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // The incoming status is matched against display names, not dict values, and only
                // the first match is checked.
                if (status.equals(list.get(i).getDictName())) {
                    list.get(i).setChecked(true);
                    break;
                }
            }
            // Because the two fixed rows are always added, this branch always runs, so the adapter
            // used later in modifyStatus exists.
            adapter = new PersonStatusAdapter(getApplicationContext(), list);
            mListView.setAdapter(adapter);
        }

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (list == null || list.size() == 0)
                    return;
                // Tapping the row that is already selected sends no request.
                if (list.get(position).isChecked())
                    return;
                modifyStatus(list.get(position).getDictName(), list.get(position).getDictValue(), position);
            }
        });

        // The title back button and the system back key both return the status with result code 2,
        // so the caller gets the same result either way.
        mBackwardbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.putExtra("person_status", status);
                setResult(2, intent);
                finish();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the flag is saved; the list and the status are rebuilt in onCreate.
        outState.putString("person_flag", flag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void rightMethod() {
    }

    /**
     * Picks the endpoint by display name. The online name uses the online URL, and every other
     * status, busy or cached, uses the busy URL. statusCode is the dict value sent with it; for
     * example, a cached row with value 3 posts 3 to the busy endpoint.
     */
    private void modifyStatus(final String mstatus, final String statusCode, final int posi) {
        String url;
        if (mstatus.equals(getString(R.string.custom_online))) {
            url = BaseUrl.Url.transfer_to_online();
        } else if (mstatus.equals(getString(R.string.custom_busy))) {
            url = BaseUrl.Url.transfer_to_busy();
        } else {
            url = BaseUrl.Url.transfer_to_busy();
        }
        HttpManager.getInstance().busyOrOnline(this, url, statusCode, new DialogCallback<SobotResponse<CommonModel>>(this) {
            @Override
            public void onSuccess(Response<SobotResponse<CommonModel>> response) {
                CommonModel data = response.body().data;
                // Only a response status of "1" counts as success. Otherwise nothing changes and
                // the old row stays checked.
                if ("1".equals(data.getStatus())) {
                    status = mstatus;
                    SharedPreferencesUtil.saveStringData(getApplicationContext(), "loginStatus",
                            statusCode);
                    showSuccessToast(getResources().getString(R.string.sobot_update_sucess));
                    // The cached service info is updated only when statusCode is a non-empty
                    // number. Any exception here is swallowed, so the list update below still
                    // runs.
                    try {
                        SobotServiceInfoModel userEntity = SobotLoginTools.getInstance().getServiceInfo();
                        if (userEntity != null && SobotStringUtils.isNoEmpty(statusCode) && SobotStringUtils.isNumber(statusCode)) {
                            userEntity.setStatus(Integer.parseInt(statusCode));
                            SobotLoginTools.getInstance().setServiceInfo(userEntity);
                        }
                    } catch (Exception e) {
                    }
                    // Overwrites the name set above, so the returned status becomes the dict
                    // value, for example "2" for busy.
                    status = (list.get(posi)).getDictValue();
                    // Clears every check before checking the tapped row, so exactly one row is
                    // selected.
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setChecked(false);
                    }
                    list.get(posi).setChecked(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Response<SobotResponse<CommonModel>> response) {
                super.onError(response);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("person_status", status);
        setResult(2, intent);
        finish();
    }
}
