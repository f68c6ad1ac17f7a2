/*
 * Base activity for the CRM screens. It creates the CRM service before the parent's onCreate runs,
 * so the service already exists during anything that call triggers. It finds the title bar and the
 * title view by the widget library's ids, and it resolves strings by name, preferring the shared
 * string map. The left title-bar button closes the screen, and on destroy the HTTP requests tagged
 * with this activity are cancelled.
 */
package com.sobot.crm.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sobot.common.utils.SobotStringResource;
import com.sobot.crmlibrary.api.SobotCRMService;
import com.sobot.crmlibrary.api.SobotCRMServiceFactory;
import com.sobot.network.http.SobotOkHttpUtils;
import com.sobot.widget.ui.base.SobotBaseActivity;

/**
 * Base of the CRM screens: the CRM service, the title bar and strings looked up by name.
 */
public abstract class SobotCRMBaseActivity extends SobotBaseActivity {
    /**
     * Visible to subclasses. It is set once in onCreate unless it was already assigned.
     */
    public SobotCRMService zhiChiApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (zhiChiApi == null) {
            zhiChiApi = SobotCRMServiceFactory.createZhiChiApi(this);
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The title bar of the screen.
     */
    public View getToolBar() {
        // Null if the layout has no view with this id.
        return findViewById(com.sobot.widget.R.id.sobot_layout_titlebar);
    }

    /**
     * The title text of the title bar.
     */
    public TextView getTitleView() {
        View v = findViewById(com.sobot.widget.R.id.sobot_text_title);
        // Null when the view is missing or is not a TextView, so callers must check.
        return v instanceof TextView ? (TextView) v : null;
    }

    /**
     * A string by its resource name; the server-fed string map wins over the app's resources.
     */
    public String getString(String key) {
        String s = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(s)) {
            // An unknown name gives id 0, and the map's value is then returned unchanged.
            int id = getResources().getIdentifier(key, "string", getPackageName());
            if (id > 0) {
                s = getString(id);
            }
        }
        return s;
    }

    @Override
    protected void onLeftMenuClick(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Requests tagged with this activity are cancelled after the parent's cleanup.
        SobotOkHttpUtils.getInstance().cancelTag(this);
    }
}
