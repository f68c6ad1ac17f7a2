/*
 * Holds the data of one TitlePopup row, built through a chain of constructors that each add one
 * field: title (text or resource), icon, checked flag and the ServiceStatus the row selects.
 */
package com.sobot.custom.dialog.TitleMenu;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.sobot.custom.model.ServiceStatus;

/**
 * One row of a TitlePopup menu: title, icon, whether it is the checked row, and the agent status
 * it stands for (status menus).
 */
public class ActionItem {
    public Drawable mDrawable;
    public String mTitle;
    public boolean isChecked;
    public ServiceStatus serviceStatus;

    public ActionItem(Context context, String title, int drawableId) {
        this.mTitle = title;
        // A drawable id of 0 means the row has no icon, so mDrawable stays null.
        this.mDrawable = drawableId == 0 ? null : context.getResources().getDrawable(drawableId);
    }

    public ActionItem(Context context, int titleId, int drawableId) {
        // The title resource is resolved once, here, into the plain string.
        this(context, context.getResources().getString(titleId), drawableId);
    }

    public ActionItem(Context context, String title, int drawableId, boolean isChecked) {
        this(context, title, drawableId);
        this.isChecked = isChecked;
    }

    public ActionItem(Context context, String title, int drawableId, boolean isChecked, ServiceStatus serviceStatus) {
        this(context, title, drawableId, isChecked);
        this.serviceStatus = serviceStatus;
    }
}
