/*
 * Suspends a batch of conversations until a chosen moment. The conversations arrive as the
 * "selectPatch" extra. initView builds five options (in three hours, tomorrow, in a week, in a
 * month, custom), and each preset stores its target time as epoch milliseconds in dictValue.
 * initData passes the options to HangUpAdapter, whose selection callback records selectStauts and,
 * for the custom option, opens a date picker that fills in dictValue. The confirm button sends
 * selectPatch and the chosen time through chatSuspend; on success it broadcasts
 * "RESULT_PATCH_REFRESH" and closes.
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

public class PatchHangUpActivity extends SobotDialogBaseActivity implements View.OnClickListener {


    private LinearLayout sobot_negativeButton;
    private RecyclerView rv_list;
    private TextView sure_btn;
    /**
     * The conversations to suspend, taken from the launch intent; if the extra is missing, the
     * activity finishes.
     */
    private ArrayList<PushMessageModel> selectPatch;
    private HangUpAdapter adapter;
    private List<ServiceStatus> list;
    /**
     * Null until the adapter reports a choice, and it is also the adapter's initial selection.
     * patchHandup refuses to send while it is null or has no dictValue.
     */
    private ServiceStatus selectStauts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the service language is already applied when the base
        // activity's creation work runs.
        changeAppLanguage();
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            selectPatch = (ArrayList<PushMessageModel>) getIntent()
                    .getSerializableExtra("selectPatch");
        }
        if (selectPatch == null) {
            // finish only schedules closing; onCreate still returns normally.
            finish();
        }
    }

    @Override
    public void changeAppLanguage() {

        try {
            Locale locale;
            String lang = SobotLoginTools.getInstance().getServicLang();
            // "zh-Hant" maps to Chinese (Taiwan); any other code is used as a plain language tag.
            // A null language throws on equals, and the catch below then leaves the current locale
            // in place.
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
        try {
            if (locale != null) {
                Resources resources = getResources();
                DisplayMetrics metrics = resources.getDisplayMetrics();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                configuration.setLocales(new LocaleList(locale));
                createConfigurationContext(configuration);

                // Updates this activity's resources, so later getString calls use the new locale.
                resources.updateConfiguration(configuration, metrics);
            }
        } catch (Exception e) {
            e.printStackTrace();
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
        String remake;
        ServiceStatus info;
        Calendar calendar = Calendar.getInstance();
        // Option remarks always use the Chinese-locale pattern, with a 12-hour clock and an AM/PM
        // marker, whatever the app language.
        SimpleDateFormat sdf = new SimpleDateFormat("M月d日 a hh:mm", Locale.CHINA);

        // One shared Calendar holds the current time. Each preset adds its offset and the next
        // step undoes it, so every option is measured from the same moment. For example, starting
        // at 22:30, this option falls at 01:30 the next day.
        calendar.add(Calendar.HOUR, 3);
        info = new ServiceStatus();
        info.setDictCode("1");
        info.setDictName(getString("chat_hang_up_hours"));
        info.setDictRemark(sdf.format(calendar.getTime()));
        // The absolute time is kept as a decimal millisecond string; patchHandup parses it back
        // with Long.parseLong.
        info.setDictValue(calendar.getTimeInMillis() + "");
        list.add(info);

        // Undoes the three hours, then moves one day ahead: the same clock time tomorrow.
        calendar.add(Calendar.HOUR, -3);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        remake = sdf.format(calendar.getTime());
        info = new ServiceStatus();
        info.setDictCode("2");
        info.setDictName(getString("chat_hang_up_tomorrow"));
        info.setDictRemark(remake);
        info.setDictValue(calendar.getTimeInMillis() + "");
        list.add(info);

        // Undoes the extra day, then moves seven days ahead of the current time.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.add(Calendar.DAY_OF_MONTH, 7);
        remake = sdf.format(calendar.getTime());
        info = new ServiceStatus();
        info.setDictCode("3");
        info.setDictName(getString("chat_hang_up_week"));
        info.setDictRemark(remake);
        info.setDictValue(calendar.getTimeInMillis() + "");
        list.add(info);

        calendar.add(Calendar.DAY_OF_MONTH, -7);
        // Undoing the seven days and adding one month gives the same day next month. Calendar
        // clamps to a shorter month, so the 31st becomes the 30th when the next month has 30 days.
        calendar.add(Calendar.MONTH, 1);
        remake = sdf.format(calendar.getTime());
        info = new ServiceStatus();
        info.setDictCode("4");
        info.setDictName(getString("chat_hang_up_month"));
        info.setDictRemark(remake);
        info.setDictValue(calendar.getTimeInMillis() + "");
        list.add(info);

        // The custom option starts without a dictValue. Choosing it without picking a time makes
        // patchHandup show the hint and refuse to send.
        info = new ServiceStatus();
        info.setDictCode("5");
        info.setDictName(getString("chat_hang_up_custom"));
        info.setDictRemark(getString("chat_hang_up_custom_hint"));
        list.add(info);
    }

    @Override
    protected void initData() {
        // Uses the list built in initView, so initView must have run first.
        adapter = new HangUpAdapter(this, list, selectStauts,
                new HangUpAdapter.StatusListener() {
                    @Override
                    public void selectStatus(ServiceStatus model) {
                        if (model == null) {
                            return;
                        }
                        selectStauts = model;
                        // Custom option: the picker starts at the previously chosen custom time if
                        // one is stored and parses. Otherwise it silently falls back to the
                        // current time.
                        if (model.getDictCode().equals("5")) {
                            Date defaultDate = new Date();
                            if (StringUtils.isNoEmpty(selectStauts.getDictValue())) {
                                try {
                                    long time = Long.parseLong(selectStauts.getDictValue());
                                    defaultDate.setTime(time);
                                } catch (NumberFormatException e) {
                                }
                            }
                            Calendar selectedDate = Calendar.getInstance();
                            Calendar endDate = Calendar.getInstance();
                            // The picker is given the current time and a calendar ten years ahead.
                            endDate.add(Calendar.YEAR, 10);
                            SobotDateUtils.openTimePickerView(PatchHangUpActivity.this, null, defaultDate,
                                    selectedDate, endDate,
                                    getString("chat_hang_up_custom_hint"), new SobotTimePickerView.OnTimeSelectListener() {
                                        @Override
                                        public void onTimeSelect(Date date, View v) {
                                            // A time already in the past is rejected with a toast,
                                            // and the selection keeps its old value.
                                            if (System.currentTimeMillis() > date.getTime()) {
                                                ToastUtil.showCustomToast(getApplicationContext(), getString("chat_hand_up_time"));
                                                return;
                                            }
                                            // The remark switches to the "yyyy-MM-dd HH:mm"
                                            // format. The value and remark are also copied onto
                                            // the list's code "5" entry and the adapter is
                                            // refreshed, so the row shows the picked time.
                                            selectStauts.setDictValue(date.getTime() + "");
                                            selectStauts.setDictRemark(SobotDateUtils.date2String(date, "yyyy-MM-dd HH:mm"));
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
        } else if (v == sure_btn) {
            patchHandup();
        }
    }

    /**
     * 批量挂起
     */
    private void patchHandup() {
        // Nothing chosen, or custom chosen without a time: show the prompt and send nothing.
        if (selectStauts == null || StringUtils.isEmpty(selectStauts.getDictValue())) {
            Toast.makeText(getApplicationContext(), getString("chat_hang_up_title"), Toast.LENGTH_SHORT).show();
            return;
        }
        DialogUtils.startProgressDialog(this);
        // The whole selected batch is suspended until the parsed millisecond time.
        HttpManager.getInstance().chatSuspend(this, selectPatch,
                Long.parseLong(selectStauts.getDictValue()), new ResultCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // On success: show a confirmation, close the progress dialog, broadcast
                        // "RESULT_PATCH_REFRESH", then close this screen.
                        CustomToast.makeText(
                                PatchHangUpActivity.this,
                                getResources()
                                        .getString(
                                                R.string.chat_hang_up_success),
                                0,
                                R.drawable.iv_login_right).show();
                        DialogUtils.stopProgressDialog(PatchHangUpActivity.this);
                        Intent intent = new Intent();
                        intent.setAction("RESULT_PATCH_REFRESH");
                        PatchHangUpActivity.this.sendBroadcast(intent);
                        PatchHangUpActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Exception e, String des) {
                        // The error text is shown only when present. The screen stays open with
                        // the same selection, so the user can try again.
                        if (des != null) {
                            Toast.makeText(getApplicationContext(), des, Toast.LENGTH_SHORT).show();

                        }
                        DialogUtils.stopProgressDialog(PatchHangUpActivity.this);
                    }

                    @Override
                    public void onLoading(long count, long current, final boolean isUpload) {
                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Also closes the progress dialog on back, so a pending request's dialog does not outlive
        // the screen.
        DialogUtils.stopProgressDialog(PatchHangUpActivity.this);
    }
}
