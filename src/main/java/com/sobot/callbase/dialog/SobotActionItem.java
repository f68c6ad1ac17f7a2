/*
 * A data model for one selectable row. Each constructor fills a different subset of fields, and
 * the rest keep Java defaults (null or false).
 */
package com.sobot.callbase.dialog;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One row of a pop-up menu or chooser: title, optional icon, checked state, and what the row
 * stands for (a type key, a dictionary id, or any object).
 */
public class SobotActionItem<T> implements Serializable {
    /**
     * transient, so the drawable is skipped when the item is serialized. After deserialization it
     * is null, and callers must cope with a missing icon.
     */
    public transient Drawable mDrawable;
    public String mTitle;
    public boolean isChecked;
    public String dicId;
    public String type;
    public Object obj;

    public SobotActionItem(String title, boolean isChecked) {
        this.mTitle = title;
        this.isChecked = isChecked;
    }

    public SobotActionItem(String title, boolean isChecked, Object obj) {
        this.mTitle = title;
        this.isChecked = isChecked;
        this.obj = obj;
    }

    public SobotActionItem(String title, Drawable drawable, boolean isChecked, String dicId) {
        this.mTitle = title;
        this.mDrawable = drawable;
        this.isChecked = isChecked;
        this.dicId = dicId;
    }

    /**
     * This constructor leaves isChecked false and leaves dicId and obj null.
     */
    public SobotActionItem(String title, String type, Drawable drawable) {
        this.mTitle = title;
        this.type = type;
        this.mDrawable = drawable;
    }

    public Drawable getmDrawable() {
        return mDrawable;
    }

    public String getmTitle() {
        return mTitle;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The fields are public, so the checked flag can change either here or through a direct field
     * write; the getters read those same fields.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getDicId() {
        return dicId;
    }

    public String getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
