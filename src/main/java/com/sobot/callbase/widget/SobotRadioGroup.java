/*
 * Keeps at most one RadioButton checked among all RadioButtons anywhere below this LinearLayout,
 * including those inside nested ViewGroups. Each button found gets one shared listener. When a
 * button becomes checked, setCheckedId records its id, walks the whole tree so that only that id
 * stays checked, and then notifies the group listener. The mProtectFromCheckedChange flag makes
 * the shared listener ignore the setChecked calls that this walk itself triggers.
 */
package com.sobot.callbase.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit in nested rows: checking one button unchecks every other
 * radio button inside the group.
 */
public class SobotRadioGroup extends LinearLayout {

    /**
     * Called after every selection change with the new id; View.NO_ID means the selection was
     * cleared.
     */
    public interface OnCheckedChangeListener {
        void onCheckedChanged(SobotRadioGroup group, int checkedId);
    }

    /**
     * Id of the checked button, or View.NO_ID when none is checked.
     */
    private int mCheckedId = View.NO_ID;
    /**
     * Set only while uncheckOthers runs, so the childListener callbacks it triggers do not
     * re-enter setCheckedId.
     */
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = (buttonView, isChecked) -> {
        // Unchecking events are ignored; only the button that becomes checked drives the group.
        if (mProtectFromCheckedChange || !isChecked) {
            return;
        }
        setCheckedId(buttonView.getId());
    };

    public SobotRadioGroup(Context context) {
        super(context);
        // Only this constructor forces vertical orientation; when built from XML, the LinearLayout
        // attributes decide.
        setOrientation(VERTICAL);
    }

    public SobotRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Buttons added at runtime are hooked here; for a ViewGroup added directly, only the
        // children it has at that moment are reached.
        hook(child);
    }

    private void hook(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // Selection is tracked by id, so each unnamed button gets a generated one; otherwise
            // they would all share View.NO_ID.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            button.setOnCheckedChangeListener(childListener);
            // A button that is already checked when hooked becomes the selection and unchecks the
            // others; if several arrive checked, the last one hooked wins.
            if (button.isChecked()) {
                setCheckedId(button.getId());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hook(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        // Hooks the whole tree again after inflation; hooking a button twice only sets the same
        // listener again and, if the button is checked, repeats the selection.
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            hook(getChildAt(i));
        }
    }

    public void check(int id) {
        // Checking the current id again is skipped, but NO_ID always goes through, so clearCheck
        // unchecks every button and notifies with NO_ID even when nothing was checked.
        if (id != View.NO_ID && id == mCheckedId) {
            return;
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(View.NO_ID);
    }

    public int getCheckedRadioButtonId() {
        return mCheckedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    /**
     * The id is stored before the walk, and the listener is told only after every other button is
     * unchecked, so it always sees a consistent group.
     */
    private void setCheckedId(int id) {
        mCheckedId = id;
        mProtectFromCheckedChange = true;
        uncheckOthers(this, id);
        mProtectFromCheckedChange = false;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, id);
        }
    }

    /**
     * Sets each RadioButton to whether its id matches and recurses into ViewGroups, so passing
     * NO_ID unchecks them all.
     */
    private void uncheckOthers(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                ((RadioButton) child).setChecked(child.getId() == id);
            } else if (child instanceof ViewGroup) {
                uncheckOthers((ViewGroup) child, id);
            }
        }
    }
}
