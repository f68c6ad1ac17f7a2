/*
 * Builds a drop-down menu from a list of action items by inflating a shell layout and adding one
 * row view per item to its container. Each row shows the item's title and optional left icon. Its
 * check mark and bold text depend on both the constructor flags and the item's own checked state,
 * and the last row hides its divider. A tap hands the item and its index to the caller's listener;
 * the menu does not dismiss itself, so the listener must do that.
 */
package com.sobot.callsdk.v6.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callsdk.R;

import java.util.List;

/**
 * A pop-up menu, one row per action item; checked items may show a check mark and bold text.
 * Tapping a row reports the item and its position.
 */
public class SobotMoreMenuPop extends PopupWindow {

    /**
     * Receives the tapped item together with its zero-based position in the list given to the
     * constructor.
     */
    public interface PopItemClick {
        void onPopItemClick(SobotActionItem item, int position);
    }

    public SobotMoreMenuPop(Context context, List<SobotActionItem> actionItems, boolean isShowCheck,
                            boolean isShowBold, final PopItemClick popItemClick) {
        super(LayoutInflater.from(context).inflate(R.layout.sobot_pop_title_menu, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A fully transparent background, so only the inflated layout shows; PopupWindow relies on
        // a set background for outside-touch dismissal on older Android releases.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        LinearLayout container = getContentView().findViewById(R.id.sobot_pop_content);
        // A null list leaves an empty but still focusable menu shell.
        if (actionItems == null) {
            return;
        }
        for (int i = 0; i < actionItems.size(); i++) {
            final int index = i;
            final SobotActionItem actionItem = actionItems.get(i);
            View itemView = LayoutInflater.from(context).inflate(R.layout.sobot_pop_item_more_menu, null);
            TextView txtName = itemView.findViewById(R.id.sobot_txt_title);
            txtName.setText(actionItem.mTitle);
            txtName.setSingleLine(true);
            if (actionItem.mDrawable != null) {
                // setCompoundDrawables draws nothing without bounds, so the icon is sized to its
                // minimum width and height first.
                actionItem.mDrawable.setBounds(0, 0, actionItem.mDrawable.getMinimumWidth(), actionItem.mDrawable.getMinimumHeight());
                txtName.setCompoundDrawables(actionItem.mDrawable, null, null, null);
            }
            ImageView stateView = itemView.findViewById(R.id.sobot_img_state);
            // Both conditions must hold: with isShowCheck true and the item checked, the mark
            // shows and the text is selected; with isShowCheck false, nothing shows even for a
            // checked item.
            boolean showCheck = isShowCheck && actionItem.isChecked;
            stateView.setVisibility(showCheck ? View.VISIBLE : View.GONE);
            txtName.setSelected(showCheck);
            // Bold follows isShowBold alone, not isShowCheck, so a checked item can be bold
            // without a check mark.
            txtName.setTypeface(null, isShowBold && actionItem.isChecked ? Typeface.BOLD : Typeface.NORMAL);
            // Only the final row loses its divider; in a one-item list that row is the final one.
            if (i == actionItems.size() - 1) {
                itemView.findViewById(R.id.sobot_v_line).setVisibility(View.GONE);
            }
            // index is a per-iteration final copy, so each row reports its own position; with a
            // null listener taps do nothing.
            itemView.setOnClickListener(v -> {
                if (popItemClick != null) {
                    popItemClick.onPopItemClick(actionItem, index);
                }
            });
            container.addView(itemView);
        }
    }

    /**
     * The menu itself, for callers that keep it as a PopupWindow.
     */
    public PopupWindow getPopWindow() {
        return this;
    }
}
