/*
 * Shows a one-button page without the base title bar. Tapping the button records in shared
 * preferences that first use is over, opens LoginActivity with isSuccess set to true and finishes,
 * so pressing back from the login screen does not return here.
 */
package com.sobot.custom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.utils.Utils;

/**
 * First-use page: shown once after the consent; "start" marks first use done and opens the
 * login screen.
 */
public class WelcomeActivity extends TitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the base frame's relative view before this page's layout goes into the content
        // container.
        relative.setVisibility(View.GONE);
        setContentView(R.layout.activity_welcome);
        findViewById(R.id.btn_welcome_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored as the string "false", not a boolean, so readers of first_use must
                // compare text.
                SharedPreferencesUtil.saveStringData(getApplicationContext(), "first_use", "false");
                Intent intent = new Intent(WelcomeActivity.this, LoginActivity.class);
                intent.putExtra("isSuccess", true);
                Utils.start_Activity(WelcomeActivity.this, intent);
                finish();
            }
        });
    }
}
