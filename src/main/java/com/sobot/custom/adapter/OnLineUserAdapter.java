/*
 * Shows each conversation from a list of PushMessageModel entries as a row in a SwipeMenuListView,
 * with avatar, star mark, transfer icon, name, last time, last message hint and unread badge. The
 * view type packs two bits: the 108 type and whether the conversation is already summarized. The
 * swipe menu creator reads those bits to choose its titles. canSummary is read once, in the
 * constructor, and decides both the summary bit and whether a second menu item exists. Rows are
 * reused through a ViewHolder kept in each view's tag.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.api.MemoryCacheManager;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.utils.BitmapUtil;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenu;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuCreator;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuItem;
import com.sobot.custom.widget.SwipePulltorefresh.view.SwipeMenuListView;

import java.util.List;

/**
 * 在线用户
 */
public class OnLineUserAdapter extends MyBaseAdapter<PushMessageModel> {
    /**
     * Reassigned on every getView call, so it only refers to the current row's holder while that
     * call runs.
     */
    private ViewHolder holder = null;
    private LayoutInflater mInflater;
    /**
     * Its menu creator is replaced with a new one on every getView call.
     */
    private SwipeMenuListView mListview;
    private Context mContext;
    // 坐席端：会话摘要开关（true：开启，false：关闭）
    private boolean canSummary;

    public OnLineUserAdapter(Activity context, List<PushMessageModel> list, SwipeMenuListView mListview) {
        super(context, list);
        mInflater = LayoutInflater.from(context);
        this.mListview = mListview;
        this.mContext = context;
        // Read only here, so a later change to the preference reaches only adapters created after
        // it.
        canSummary = SharedPreferencesUtil.getBooleanData(context, "open_summary_flag", false);
    }

    /**
     * The swipe menu is built once per row view, from the row's view type: bit 1 a conversation
     * that can only be removed (type 108), bit 2 an already summarized one. Rows that need other
     * titles therefore never share a view or its menu.
     */
    @Override
    public int getViewTypeCount() {
        // The two independent bits give values 0 through 3, hence four types.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        PushMessageModel model = mList.get(position);
        // Example: a type 108 conversation whose cid is in the summary cache, with canSummary on,
        // gives 1 + 2 = 3. When canSummary is off, bit 2 is never set, so only types 0 and 1
        // occur.
        return (model.getType() == 108 ? 1 : 0)
                + (canSummary && MemoryCacheManager.getInstance().hasSummaryCid(model.getCid()) ? 2 : 0);
    }

    /**
     * The swipe menu creator is set on the whole list view, not per row; it takes the titles from
     * the view type of the menu it builds.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PushMessageModel model = mList.get(position);
        if (convertView == null) {
            // A holder is built only for a freshly inflated view. Recycled views reuse the one
            // stored in their tag.
            convertView = mInflater.inflate(R.layout.conversation_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        setUserHead(holder, position, model.getFace());
        // An ismark of 0 hides the star. Any other value shows it.
        if (model.getIsmark() == 0) {
            holder.userMark.setVisibility(View.GONE);
        } else {
            holder.userMark.setVisibility(View.VISIBLE);
        }
        if (model.getChatType() == 0) {
            holder.transfer_user.setVisibility(View.GONE);
        } else {
            holder.transfer_user.setVisibility(View.VISIBLE);
        }
        holder.username.setText(model.getUname());
        // Recycled rows keep the previous row's text, so an empty time must be cleared explicitly
        // rather than skipped.
        if (!TextUtils.isEmpty(model.getTs())) {
            holder.tv_lastTime.setText(model.getTs());
        } else {
            holder.tv_lastTime.setText("");
        }
        // The hint may contain HTML markup, which is why it is rendered through Html.fromHtml.
        String str = ChatUtils.getChatHintStr(context, 0, model, "");
        if (!TextUtils.isEmpty(str)) {
            holder.tv_lastContent.setText(Html.fromHtml(str));
        } else {
            holder.tv_lastContent.setText("");
        }
        // Badge ranges: 1 to 9 use bubble_1, 10 to 99 use bubble_2, and above that bubble_3 with a
        // fixed "99+". For example, 150 shows "99+". Zero or a negative count hides the badge.
        if (model.getUnReadCount() > 0) {
            if (model.getUnReadCount() <= 9) {
                holder.unread_msg_number.setBackgroundResource(R.drawable.message_bubble_1);
                holder.unread_msg_number.setText(model.getUnReadCount() + "");
            } else if (model.getUnReadCount() > 9 && model.getUnReadCount() <= 99) {
                holder.unread_msg_number.setBackgroundResource(R.drawable.message_bubble_2);
                holder.unread_msg_number.setText(model.getUnReadCount() + "");
            } else {
                holder.unread_msg_number.setBackgroundResource(R.drawable.message_bubble_3);
                holder.unread_msg_number.setText("99+");
            }
            holder.unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            holder.unread_msg_number.setVisibility(View.GONE);
        }

        // A new creator is built on each call. It reads only the menu's view type and the
        // canSummary field, never this row's position or model.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // type 108: conversation can only be removed
                String option = mContext.getResources().getString((menu.getViewType() & 1) == 0
                        ? R.string.online_offline : R.string.online_remove);
                // Bit 2 set means the conversation is already summarized, so that title is shown
                // in place of the summary action.
                String option2 = mContext.getResources().getString((menu.getViewType() & 2) == 0
                        ? R.string.online_service_summary : R.string.online_summarized);
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(mContext);
                // set item background
                openItem.setBackground(new ColorDrawable(Color.parseColor("#f25555")));
                // set item width
                openItem.setWidth(dp2px(85));
                // set item title
                openItem.setTitle(option);
                // set item title fontsize
                openItem.setTitleSize(16);
                // set item title font color
                openItem.setTitleColor(Color.WHITE);
                // add to menu
                if (canSummary) {
                    // Added before the primary item, so when summaries are enabled it comes first
                    // in the menu.
                    SwipeMenuItem openItem2 = new SwipeMenuItem(mContext);
                    // set item background
                    openItem2.setBackground(new ColorDrawable(Color.parseColor("#0fc5c7")));
                    // set item width
                    openItem2.setWidth(dp2px(85));
                    // set item title
                    openItem2.setTitle(option2);
                    // set item title fontsize
                    openItem2.setTitleSize(16);
                    // set item title font color
                    openItem2.setTitleColor(Color.WHITE);
                    menu.addMenuItem(openItem2);
                }
                // The offline or remove item is always added, whether or not the summary item is.
                menu.addMenuItem(openItem);
            }
        };
// set creator
        mListview.setMenuCreator(creator);
        return convertView;
    }

    /**
     * Scales dp by the display density and truncates to int. For example, 85 dp at density 2.0
     * gives 170 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                mContext.getResources().getDisplayMetrics());
    }

    /**
     * 加载用户头像
     */
    private void setUserHead(ViewHolder holder, int pos, String faceUrl) {
        int source = mList.get(pos).getUsource();
        boolean isOnline = mList.get(pos).isOnline();
        // A literal "null" string is treated as having no avatar.
        if ("null".equals(faceUrl)) {
            faceUrl = "";
        }
        if (isOnline && !TextUtils.isEmpty(faceUrl)) {
            // The normalized faceUrl only picks the branch; the image itself is loaded from the
            // model's face value.
            BitmapUtil.display(mContext, mList.get(pos).getFace(), holder.head_avator);
        } else {
            // Offline users, and users without an avatar, get a default image chosen by source and
            // online state.
            BitmapUtil.display(mContext, ChatUtils.getUserAvatorWithSource(source, isOnline), holder.head_avator);
        }
    }

    /**
     * Caches the child view lookups once per inflated row.
     */
    private static class ViewHolder {
        public TextView username;
        public ImageView head_avator;
        ImageView userMark, transfer_user;
        TextView tv_lastContent, tv_lastTime,unread_msg_number;
        LinearLayout ll_userMark;

        ViewHolder(View view) {
            this.head_avator = view.findViewById(R.id.head_avator);
            this.ll_userMark = view.findViewById(R.id.ll_userMark);
            this.username = view.findViewById(R.id.username);
            this.userMark = view.findViewById(R.id.star_user);
            this.tv_lastContent = view.findViewById(R.id.tv_lastContent);
            this.tv_lastTime = view.findViewById(R.id.tv_lastTime);
            this.unread_msg_number = view.findViewById(R.id.unread_msg_number);
            this.transfer_user = view.findViewById(R.id.transfer_user);
        }
    }
}
