/*
 * Shows the about page, whose version line is the "sobot_version" string followed by the version
 * name that VersionUtils reads from the application context.
 */
package com.sobot.custom.activity.setting;

import android.os.Bundle;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.utils.VersionUtils;

/**
 * About screen: the app's logo and its version.
 */
public class AboutActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        setTitle(getString("about_us"));
        TextView version = findViewById(R.id.tv_about_version);
        version.setText(getString("sobot_version") + VersionUtils.getVersionName(getApplicationContext()));
    }
}
