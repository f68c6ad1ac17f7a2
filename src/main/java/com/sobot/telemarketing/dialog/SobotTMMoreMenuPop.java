/*
 * Builds a drop-down menu as a PopupWindow from a list of SobotActionItem entries, inflating one
 * row per item, and reports taps back through PopItemClick with the item and its list position.
 * Two flags are fixed at construction. One decides whether a checked item shows a check icon and
 * selected text. The other decides whether a checked item is drawn bold. Each getPopWindow call
 * inflates a fresh view tree, so the window reflects the list and each item's isChecked as they
 * are at that moment.
 */
package com.sobot.telemarketing.dialog;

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
import com.sobot.telemarketing.R;

import java.util.List;

public class SobotTMMoreMenuPop {

    /**
     * Read on every getPopWindow call; a null or empty list yields a window whose container has no
     * rows.
     */
    private List<SobotActionItem> mActionItems;
    private PopItemClick mPopItemClick;
    private Context mContext;
    /**
     * Both flags default to false, so the three-argument constructor never shows a check icon or
     * bold text, even for items with isChecked set.
     */
    private boolean isShowCheck = false;
    private boolean isShowBold = false;

    public SobotTMMoreMenuPop(Context mContext, List<SobotActionItem> actionItems, PopItemClick mPopItemClick) {
        this.mActionItems = actionItems;
        this.mContext = mContext;
        this.mPopItemClick = mPopItemClick;
    }

    public SobotTMMoreMenuPop(Context mContext, List<SobotActionItem> actionItems,
                              boolean isShowCheck, boolean isShowBold, PopItemClick mPopItemClick) {
        this.mActionItems = actionItems;
        this.mContext = mContext;
        this.mPopItemClick = mPopItemClick;
        this.isShowCheck = isShowCheck;
        this.isShowBold = isShowBold;
    }


    public PopupWindow getPopWindow() {
        View mPopView = LayoutInflater.from(mContext).inflate(R.layout.tm_pop_menu2, null);
        LinearLayout container = mPopView.findViewById(R.id.sobot_pop_content);

        if (mActionItems != null && mActionItems.size() > 0) {

            for (int i = 0; i < mActionItems.size(); i++) {
                // Copied into a final local so the anonymous click listener reports this row's own
                // position; for three items the rows report 0, 1 and 2.
                final int index = i;
                View mMenuItemView = LayoutInflater.from(mContext).inflate(R.layout.tm_pop_item_menu_more, null);
                TextView txt_name = mMenuItemView.findViewById(R.id.sobot_txt_title);
                final SobotActionItem actionItem = mActionItems.get(i);
                txt_name.setText(actionItem.mTitle);
                txt_name.setTextColor(mContext.getResources().getColor(R.color.call_wenzi_gray1));
                txt_name.setSingleLine(true);

                if (actionItem.mDrawable != null) {
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set to its minimum size; this changes the item's drawable object itself,
                    // not a copy.
                    actionItem.mDrawable.setBounds(0, 0, actionItem.mDrawable.getMinimumWidth(), actionItem.mDrawable.getMinimumHeight());
                    txt_name.setCompoundDrawables(actionItem.mDrawable, null, null, null);
                    txt_name.setCompoundDrawablePadding(30);
                }

                txt_name.setLineSpacing(0, 1.1f);

                mMenuItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mPopItemClick != null) {
                            mPopItemClick.onPopItemClick(actionItem, index);
                        }
                    }
                });

                ImageView stateView = mMenuItemView.findViewById(R.id.sobot_img_state);
                // The check icon and selected state need both the flag and the item's isChecked;
                // the else branch resets them explicitly, e.g. isShowCheck true with an unchecked
                // item hides the icon.
                if (isShowCheck && actionItem.isChecked) {
                    stateView.setVisibility(View.VISIBLE);
                    txt_name.setSelected(true);
                } else {
                    txt_name.setSelected(false);
                    stateView.setVisibility(View.GONE);
                }
                if (isShowBold && actionItem.isChecked) {
                    txt_name.setTypeface(null, Typeface.BOLD);
                } else {
                    txt_name.setTypeface(null, Typeface.NORMAL);
                }

                // Hides the divider inside the last row only, so dividers separate rows without
                // one under the final row.
                if (i == mActionItems.size() - 1) {
                    mMenuItemView.findViewById(R.id.sobot_v_line).setVisibility(View.GONE);
                }
                container.addView(mMenuItemView);

            }

        }
        // Focusable, wrapping both dimensions; the fully transparent ColorDrawable gives the
        // window a background drawable without visibly painting one.
        PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        return mPopWindow;
    }

    /**
     * position is the index in the list passed to the constructor.
     */
    public interface PopItemClick {
        void onPopItemClick(SobotActionItem item, int position);
    }
}
