/*
 * Keeps exactly one RadioButton checked among buttons nested at any depth of its subtree. hook
 * walks each added child, or the whole inflated tree, giving buttons ids and attaching one shared
 * listener. A user check goes through that listener into setCheckedId, which unchecks the previous
 * button and notifies. mCheckedId is the single record of the selection, and
 * mProtectFromCheckedChange keeps the group's own setChecked calls from re-entering setCheckedId.
 */
package com.sobot.custom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit at any depth inside it (e.g. a bottom tab with a badge
 * beside its button): checking one unchecks the others and tells the listener.
 */
public class NestRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(NestRadioGroup group, int checkedId);
    }

    private int mCheckedId = View.NO_ID;
    /**
     * True only around setChecked in setCheckedStateForView, so the child listener ignores changes
     * the group makes itself.
     */
    private boolean mProtectFromCheckedChange = false;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener mChildListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecks also arrive here, for example when a button is unchecked, but they carry no
            // new selection, so only a check is acted on.
            if (mProtectFromCheckedChange || !isChecked) {
                return;
            }
            setCheckedId(buttonView.getId());
        }
    };

    public NestRadioGroup(Context context) {
        super(context);
    }

    public NestRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Hooks every button the inflated tree holds once inflation ends; a button added later to
        // a nested ViewGroup, rather than to this group, is never hooked.
        hook(this);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Hooks at add time, so a subtree added at runtime has its buttons wired in recursively.
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // setCheckedStateForView finds buttons again by id through findViewById, so a button
            // without an id gets a generated one.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(mChildListener);
            if (button.isChecked()) {
                // If a second button arrives already checked, the earlier one is unchecked without
                // notifying the listener, so at most one stays checked.
                if (mCheckedId != View.NO_ID && mCheckedId != button.getId()) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mCheckedId = button.getId();
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    /** Checks the button with this id (and unchecks the others). */
    public void check(int id) {
        // Checking the current id again does nothing, so the listener is not called twice;
        // check(View.NO_ID) falls through and clears the selection.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        if (id != View.NO_ID) {
            // Checking the view first does not recurse, because the protect flag mutes the child
            // listener; setCheckedId then unchecks the old button and notifies.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    private void setCheckedId(int id) {
        // An id that does not resolve to a RadioButton in this subtree is still stored and
        // reported, because setCheckedStateForView skips anything findViewById does not return as
        // a RadioButton.
        if (mCheckedId != View.NO_ID && mCheckedId != id) {
            setCheckedStateForView(mCheckedId, false);
        }
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }
}
