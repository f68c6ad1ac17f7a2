/*
 * Builds a popup list menu from a list of action items, one clickable row per item with thin
 * divider lines between rows. The constructor only stores its arguments; getPopWindow does all the
 * work, inflating a fresh view tree on every call and wrapping it in a focusable PopupWindow of
 * the given width and content height. A row click passes that row's item and list position to the
 * PopItemClick callback, if one was given. The window is returned unshown, so the caller positions
 * and shows it.
 */
package com.sobot.callsdk.v6.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sobot.callbase.dialog.SobotActionItem;
import com.sobot.callsdk.R;
import com.sobot.utils.SobotDensityUtil;

import java.util.List;

/**
 * 弹出菜单
 */
public class CallSpeedMenu {
    /**
     * Read only when getPopWindow runs, so changes made to this list after construction but before
     * that call appear in the menu; null or empty gives a menu with no rows.
     */
    private List<SobotActionItem> mActionItems;
    private PopItemClick mPopItemClick;
    private Context mContext;
    /**
     * Popup width handed to the PopupWindow as is; the height always wraps the content.
     */
    private int mWidth;

    public CallSpeedMenu(Context context, List<SobotActionItem> actionItems,
                              int width, PopItemClick popItemClick) {
        this.mActionItems = actionItems;
        this.mContext = context;
        this.mWidth = width;
        mPopItemClick = popItemClick;
    }
    /**
     * 获取PopWindow实例
     */
    public PopupWindow getPopWindow() {
        // PopupMenu view
        View popView = LayoutInflater.from(mContext).inflate(R.layout.call_pop_menu, null);
        // segment list view
        LinearLayout linearLayout = popView.findViewById(R.id.sobot_pop_content);
        if (mActionItems != null && mActionItems.size() > 0) {
            for (int i = 0; i < mActionItems.size(); i++) {
                // Copied into a local per iteration so the anonymous listener captures this row's
                // own position; Java would not let it capture the changing loop variable.
                int index = i;
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.call_pop_item_menu, null);
                final TextView txt_name = itemView.findViewById(R.id.sobot_txt_name);
                final SobotActionItem actionItem = mActionItems.get(i);
                txt_name.setText(actionItem.mTitle);
                txt_name.setTextSize(14);
                txt_name.setTextColor(mContext.getResources().getColor(R.color.sobot_call_wenzi_gray1));
                txt_name.setSingleLine(true);
                if (actionItem.mDrawable != null) {
                    // setCompoundDrawables draws nothing without bounds, so the icon is sized to
                    // its minimum width and height and placed left of the title.
                    actionItem.mDrawable.setBounds(0, 0, actionItem.mDrawable.getMinimumWidth(), actionItem.mDrawable.getMinimumHeight());
                    txt_name.setCompoundDrawables(actionItem.mDrawable, null, null, null);
                    txt_name.setCompoundDrawablePadding(30);
                }
                txt_name.setLineSpacing(0.0f, 1.1f);

                itemView.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no callback the rows still take clicks but do nothing.
                        if (mPopItemClick != null) {
                            mPopItemClick.onPopItemClick(actionItem, index);
                        }
                    }
                });
                linearLayout.addView(itemView);
                // Dividers go only between rows: three items give three rows and two lines, five
                // children in all.
                if(i!=mActionItems.size()-1){
                    View line = new View(mContext);
                    LinearLayout.LayoutParams ss = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            SobotDensityUtil.dp2px(mContext, 0.5f));
                    line.setLayoutParams(ss);
                    line.setBackgroundColor(mContext.getResources().getColor(R.color.call_line));
                    linearLayout.addView(line);
                }
            }
        }
        // The fourth argument makes the window focusable, so it takes input focus while shown.
        PopupWindow popWindow = new PopupWindow(popView, mWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        return popWindow;
    }

    public interface PopItemClick {
        void onPopItemClick(SobotActionItem actionItem, int position);
    }
}
