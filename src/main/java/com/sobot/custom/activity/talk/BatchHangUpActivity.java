/*
 * Lets an agent choose a time until which a batch of conversations, passed in as the serializable
 * extra "selectPatch", is suspended. initView builds a fixed list of five options whose values are
 * absolute epoch-millisecond deadlines. initData binds that list to the RecyclerView, so it relies
 * on initView having run first, and records the tapped option, opening a date-time picker for the
 * custom one. The confirm button sends the chosen deadline and the batch through
 * HttpManager.chatSuspend; on success it broadcasts "RESULT_PATCH_REFRESH" and closes. The
 * interface language comes from the login tools' service language and is applied before the
 * activity is created.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.callbase.utils.SobotDateUtils;
import com.sobot.callbase.widget.timePicker.SobotTimePickerView;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.toast.ToastUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.crm.base.SobotDialogBaseActivity;
import com.sobot.custom.R;
import com.sobot.custom.adapter.HangUpAdapter;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.model.ServiceStatus;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Description: 批量挂起
 */
public class BatchHangUpActivity extends SobotDialogBaseActivity implements View.OnClickListener {
    private RecyclerView rv_list;
    private TextView sure_btn;
    private HangUpAdapter adapter;
    /**
     * Five options built in initView; the custom entry (code "5") is updated in place once a time
     * is picked.
     */
    private List<ServiceStatus> list;
    private LinearLayout sobot_negativeButton;//取消
    /**
     * Option last tapped in the list, null until the first tap; its dictValue must hold a deadline
     * in milliseconds before submission is allowed.
     */
    private ServiceStatus selectStauts;
    /**
     * Conversations to suspend, read once in onCreate and passed to chatSuspend.
     */
    private ArrayList<PushMessageModel> selectPatch;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the resources already use the agent's language when the
        // base setup runs.
        changeAppLanguage();
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            selectPatch = (ArrayList<PushMessageModel>) getIntent().getSerializableExtra("selectPatch");
        }
        // Without a batch there is nothing to suspend, so the screen closes at once.
        if (selectPatch == null) {
            finish();
            return;
        }
    }

    @Override
    public void changeAppLanguage() {
        // Any failure here, including a null language from the login tools, is caught and logged,
        // and the current locale stays in place.
        try {
            String lang = SobotLoginTools.getInstance().getServicLang();
            Locale locale;
            // "zh-Hant" needs a country to select Traditional Chinese resources, so it becomes
            // zh_TW; other codes such as "en" are used as a bare language.
            if (lang.equals("zh-Hant")) {
                locale = new Locale("zh", "TW");
            } else {
                locale = new Locale(lang);
            }
            updateLanguage(locale);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLanguage(Locale locale) {
        if (locale != null) {
            try {
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = resources.getConfiguration();
                // Both the single locale and the locale list are set, then pushed into the
                // activity's resources so later string lookups resolve in that language.
                config.setLocale(locale);
                config.setLocales(new LocaleList(locale));
                createConfigurationContext(config);
                resources.updateConfiguration(config, dm);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_patch_hangup;
    }

    @Override
    protected void initView() {
        sobot_negativeButton = findViewById(R.id.sobot_negativeButton);
        sobot_negativeButton.setOnClickListener(this);
        rv_list = findViewById(R.id.rv_list);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        sure_btn = findViewById(R.id.btn_sure);
        sure_btn.setOnClickListener(this);
        list = new ArrayList<>();
        // One calendar is shifted forward for each preset and then shifted back, so every preset
        // is measured from the same moment; dictValue holds the deadline in epoch milliseconds and
        // dictRemark a readable label.
        Calendar calendar = Calendar.getInstance();
        // Locale.CHINA makes the "a" field print the Chinese morning or afternoon marker beside a
        // 12-hour clock, so a deadline at 17:00 shows the afternoon marker and 05:00.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 a hh:mm", Locale.CHINA);
        // Option 1 is three hours from now; starting at 22:00 it rolls over to 01:00 on the next
        // day.
        calendar.add(Calendar.HOUR, 3);
        ServiceStatus status1 = new ServiceStatus();
        status1.setDictCode("1");
        status1.setDictName(getString("chat_hang_up_hours"));
        status1.setDictRemark(sdf.format(calendar.getTime()));
        status1.setDictValue(calendar.getTimeInMillis() + "");
        list.add(status1);

        // Removes the three hours before adding a day, so option 2 is the same clock time
        // tomorrow.
        calendar.add(Calendar.HOUR, -3);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        String t1 = sdf.format(calendar.getTime());
        ServiceStatus status2 = new ServiceStatus();
        status2.setDictCode("2");
        status2.setDictName(getString("chat_hang_up_tomorrow"));
        status2.setDictRemark(t1);
        status2.setDictValue(calendar.getTimeInMillis() + "");
        list.add(status2);
        calendar.add(Calendar.DAY_OF_MONTH, -1);

        // Option 3 is the same clock time seven days ahead.
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        String t3 = sdf.format(calendar.getTime());
        ServiceStatus status3 = new ServiceStatus();
        status3.setDictCode("3");
        status3.setDictName(getString("chat_hang_up_week"));
        status3.setDictRemark(t3);
        status3.setDictValue(calendar.getTimeInMillis() + "");
        list.add(status3);
        calendar.add(Calendar.DAY_OF_MONTH, -7);

        // Option 4 is one calendar month ahead; Calendar clamps the day when the next month is
        // shorter, so the 31st becomes the 30th.
        calendar.add(Calendar.MONTH, 1);
        String t4 = sdf.format(calendar.getTime());
        ServiceStatus status4 = new ServiceStatus();
        status4.setDictCode("4");
        status4.setDictName(getString("chat_hang_up_month"));
        status4.setDictRemark(t4);
        status4.setDictValue(calendar.getTimeInMillis() + "");
        list.add(status4);
        // Option 5 has no dictValue until a time is picked, so selecting it alone cannot be
        // submitted.
        ServiceStatus status5 = new ServiceStatus();
        status5.setDictCode("5");
        status5.setDictName(getString("chat_hang_up_custom"));
        status5.setDictRemark(getString("chat_hang_up_custom_hint"));
        list.add(status5);
    }

    @Override
    protected void initData() {
        // selectStauts starts null, so the adapter opens with no option selected.
        adapter = new HangUpAdapter(this, list, selectStauts, new HangUpAdapter.StatusListener() {
            @Override
            public void selectStatus(ServiceStatus status) {
                if (status == null) {
                    return;
                }
                selectStauts = status;
                // Only the custom option needs input; the presets already carry their deadline.
                if (status.getDictCode().equals("5")) {
                    // The picker opens on the previously picked time if one is stored and parses
                    // as a number; otherwise it opens on now.
                    Date date = new Date();
                    if (StringUtils.isNoEmpty(selectStauts.getDictValue())) {
                        try {
                            long time = Long.parseLong(selectStauts.getDictValue());
                            date.setTime(time);
                        } catch (NumberFormatException e) {
                        }
                    }
                    // The selectable range runs from now to ten years ahead.
                    Calendar nowTime = Calendar.getInstance();
                    Calendar endTime = Calendar.getInstance();
                    endTime.add(Calendar.YEAR, 10);
                    SobotDateUtils.openTimePickerView(
                            BatchHangUpActivity.this, null, date,
                            nowTime, endTime, getString("chat_hang_up_custom_hint"),
                            new SobotTimePickerView.OnTimeSelectListener() {
                                @Override
                                public void onTimeSelect(Date date, View v) {
                                    long currentTime = System.currentTimeMillis();
                                    // A time already past at the moment of confirmation is
                                    // rejected with a toast, and the option keeps its previous
                                    // value.
                                    if (currentTime > date.getTime()) {
                                        ToastUtil.showCustomToast(getApplicationContext(), getString("chat_hand_up_time"));
                                        return;
                                    }
                                    selectStauts.setDictValue(date.getTime() + "");
                                    selectStauts.setDictRemark(SobotDateUtils.date2String(date, "yyyy-MM-dd HH:mm"));
                                    //把更新时间的余下的时间改成一致
                                    for (int i = 0; i < list.size(); i++) {
                                        if (list.get(i).getDictCode().equals("5")) {
                                            list.get(i).setDictRemark(selectStauts.getDictRemark());
                                            list.get(i).setDictValue(selectStauts.getDictValue());
                                            break;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();

                                }
                            });

                }
            }
        });
        rv_list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v == sobot_negativeButton) {
            finish();
            return;
        }
        if (v == sure_btn) {
            patchHandup();
            return;
        }
    }

    private void patchHandup() {
        // Blocks submission when nothing is selected, or when the custom option is selected but no
        // time has been picked.
        if (selectStauts == null || StringUtils.isEmpty(selectStauts.getDictValue())) {
            Toast.makeText(getApplicationContext(), getString("chat_hang_up_title"), Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.startProgressDialog(this);
        // Sends the whole batch with the deadline as absolute epoch milliseconds; the progress
        // dialog stays open until one of the callbacks below closes it.
        HttpManager.getInstance().chatSuspend(this, selectPatch, Long.parseLong(selectStauts.getDictValue()), new ResultCallBack<String>() {
            @Override
            public void onSuccess(String o) {
                // 显示挂起完成提示
                CustomToast.makeText(BatchHangUpActivity.this, getResources().getString(R.string.chat_hang_up_success), 0, R.drawable.iv_login_right).show();
                DialogUtils.stopProgressDialog(BatchHangUpActivity.this);
                // Notifies receivers registered for RESULT_PATCH_REFRESH that the batch changed,
                // then closes this screen.
                Intent intent = new Intent();
                intent.setAction("RESULT_PATCH_REFRESH");
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onFailure(Exception e, String des) {
                // The server message is shown only when one is given; the screen stays open so the
                // agent can try again.
                if (des != null) {
                    Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();
                }
                DialogUtils.stopProgressDialog(BatchHangUpActivity.this);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also dismisses a progress dialog that may still be showing from a pending request.
        DialogUtils.stopProgressDialog(BatchHangUpActivity.this);

    }
}
