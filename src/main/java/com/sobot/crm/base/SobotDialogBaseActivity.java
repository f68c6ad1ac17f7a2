/*
 * Base activity for screens shown as a bottom sheet. onCreate sets the subclass's layout,
 * stretches the window to full width and pins it to the bottom. It then calls initView before
 * initData, so data setup can rely on views already found. Strings are resolved by name, with the
 * shared string map taking precedence over the app's resources.
 */
package com.sobot.crm.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.common.utils.SobotStringResource;

/**
 * Base of the CRM screens shown as a sheet at the bottom of the window.
 */
public abstract class SobotDialogBaseActivity extends AppCompatActivity {

    /**
     * The layout that is set as content before the window is adjusted.
     */
    protected abstract int getContentViewResId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up views in it.
        setContentView(getContentViewResId());
        Window window = getWindow();
        if (window != null) {
            // Only the width and the gravity change, so the height stays whatever the theme and
            // the layout give.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
        initView();
        initData();
    }

    /**
     * Returns this activity as a Context for subclasses and callers.
     */
    public Context getContext() {
        return this;
    }

    /**
     * A string by its resource name; the server-fed string map wins over the app's resources.
     */
    public String getString(String key) {
        String s = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(s)) {
            // getIdentifier gives 0 for an unknown name, which leaves the map's value in place.
            int id = getResources().getIdentifier(key, "string", getPackageName());
            if (id > 0) {
                s = getString(id);
            }
        }
        return s;
    }

    /** Applies the agent's chosen language to this screen; screens that follow it override this. */
    public void changeAppLanguage() {
    }

    /** Switches this screen's resources to the given locale; screens that follow it override this. */
    public void updateLanguage(java.util.Locale locale) {
    }
}
