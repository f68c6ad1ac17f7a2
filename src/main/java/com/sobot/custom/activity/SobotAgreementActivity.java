/*
 * Shows the privacy agreement screen and records the user's choice. Agreeing saves the consent,
 * may start a background service and opens the splash screen; declining saves the refusal and
 * exits the app. When the screen opens, it also applies any language the user saved earlier.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.callsdk.R;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.service.ServiceUtils;
import com.sobot.custom.utils.PreferenceUtils;

import common.data.cache.PreferenceStore;

import java.util.Locale;

/**
 * <p>
 *     隐私协议窗
 */
public class SobotAgreementActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView agreeView;
    private TextView disagreeView;

    /**
     * Reads a Locale stored under SobotLanguage and, when one is present, pushes it into this
     * activity's resources through a new Configuration that sets only the locale; with nothing
     * stored the resources stay as they are, and any exception is printed and swallowed.
     */
    public void changeAppLanguage() {
        try {
            PreferenceStore preferenceStore = PreferenceStore.getInstance(this);
            Locale locale = preferenceStore.getObject("SobotLanguage", Locale.class);
            if (locale != null) {
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration config = new Configuration();
                config.locale = locale;
                //updateConfiguration
                resources.updateConfiguration(config, dm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobot_agreement_activity);
        //添加到栈中
        MyApplication.getInstance().addActivity(this);
        agreeView = findViewById(R.id.sobot_act_agree_btn);
        disagreeView = findViewById(R.id.sobot_act_disagree_btn);
        agreeView.setOnClickListener(this);
        disagreeView.setOnClickListener(this);
        changeAppLanguage();
    }

    @Override
    public void onClick(View v) {
        // Both buttons set first_use to false, so the choice is recorded either way; only the
        // stored sobot_privacy_agreement flag and the next step differ.
        switch (v.getId()) {
            case R.id.sobot_act_agree_btn:
                //同意
                PreferenceUtils.saveString(this, "first_use", "false");
                PreferenceUtils.saveBoolean(this, "sobot_privacy_agreement", true);
                // The service starts only when ServiceUtils.shouldStart allows it, and it is given
                // the application context rather than this activity.
                if (ServiceUtils.shouldStart(this)){
                    ServiceUtils.start(MyApplication.appContext);
                }
                startActivity(new Intent(this,SplashActivity.class));
                break;
            case R.id.sobot_act_disagree_btn:
                PreferenceUtils.saveString(this, "first_use", "false");
                PreferenceUtils.saveBoolean(this, "sobot_privacy_agreement", false);
                // Declining hands off to MyApplication.exit; onCreate registered this activity
                // with the same application object.
                MyApplication.getInstance().exit();
                break;
        }
    }
}
