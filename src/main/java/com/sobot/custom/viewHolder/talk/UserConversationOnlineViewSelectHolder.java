/*
 * Binds a conversation row for a selection list. It uses a plain base view holder with a fixed
 * layout instead of the sliding menu, so it has no swipe actions. The row shows the avatar, a star
 * mark, the name, the last time and message hint, a transfer icon, an unread badge and queue
 * invite details. setData calls the base binding first, then redraws each part from the
 * PushMessageModel. It pulls the unread count from the message cache and stores it back on the
 * model.
 */
package com.sobot.custom.viewHolder.talk;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.sobot.custom.R;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.socket.MsgCacheManager;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.pictureframe.SobotBitmapUtil;

public class UserConversationOnlineViewSelectHolder extends BaseViewHolder<PushMessageModel> {


    public SobotImageView head_avator;
    public LinearLayout ll_userMark;
    public TextView username;
    public ImageView userMark;
    private TextView tv_remainTimeTitle;
    private ImageView custom_img_queue_invite;
    public TextView tv_lastContent;
    public TextView tv_lastTime;
    public ImageView tag_black;

    private ImageView transfer_user;

    private boolean canSummary;
    private TextView unread_msg_number;
    private boolean isPatchEdit = false;//是否是批量操作
    private Context context;

    public void setPatchEdit(boolean patchEdit) {
        isPatchEdit = patchEdit;
    }

    public UserConversationOnlineViewSelectHolder(Context context, ViewGroup parent, boolean canSummary, boolean isPatchEdit) {
        // The layout is passed to the base here, so no menu items or checkbox are looked up.
        super(parent, R.layout.conversation_item_select);
        this.context = context;
        this.canSummary = canSummary;
        this.isPatchEdit = isPatchEdit;

        head_avator = (SobotImageView) $(R.id.head_avator);
        ll_userMark = (LinearLayout) $(R.id.ll_userMark);
        username = (TextView) $(R.id.username);
        userMark = (ImageView) $(R.id.star_user);
        tv_remainTimeTitle = (TextView) $(R.id.tv_remainTimeTitle);
        custom_img_queue_invite = (ImageView) $(R.id.custom_img_queue_invite);
        tv_lastContent = (TextView) $(R.id.tv_lastContent);
        tv_lastTime = (TextView) $(R.id.tv_lastTime);
        tag_black = (ImageView) $(R.id.tag_black);
        transfer_user = (ImageView) $(R.id.transfer_user);
        unread_msg_number = (TextView) $(R.id.unread_msg_number);
        if (head_avator != null) {
            head_avator.setCornerRadius(4);
        }
    }

    @Override
    public void setData(PushMessageModel model) {
        super.setData(model);

        //用户头像处理
        setUserHead(model);
        // A mark value of 0 hides the whole star container; any other value shows both the
        // container and the star.
        if (model.getIsmark() == 0) {
            ll_userMark.setVisibility(View.GONE);
        } else {
            ll_userMark.setVisibility(View.VISIBLE);
            userMark.setVisibility(View.VISIBLE);
        }

        username.setText(model.getUname());
        // An empty timestamp leaves the earlier time text in place.
        if (!TextUtils.isEmpty(model.getTs())) {
            tv_lastTime.setText(model.getTs());
        }
        // A non-empty hint is parsed as HTML; an empty one clears the content line.
        String hintStr = ChatUtils.getChatHintStr(getContext(), 0, model, "");
        if (!TextUtils.isEmpty(hintStr)) {
            tv_lastContent.setText(Html.fromHtml(hintStr));
        } else {
            tv_lastContent.setText("");
        }
        // Chat type 0 hides the transfer icon; any other chat type shows it.
        if (model.getChatType() == 0) {
            transfer_user.setVisibility(View.GONE);
        } else {
            transfer_user.setVisibility(View.VISIBLE);
        }
        //未读数  9-99 99+
        model.setUnReadCount(MsgCacheManager.getInstance().getUnReadMsgCount(model.getUid()));
        // The count comes from the message cache by uid. For example, a cached 12 gives the middle
        // bubble and the text "12", and 100 or more shows "99+" on the widest bubble.
        if (model.getUnReadCount() > 0) {
            if (model.getUnReadCount() <= 9) {
                unread_msg_number.setBackgroundResource(R.drawable.message_bubble_1);
                unread_msg_number.setText(model.getUnReadCount() + "");

            } else if (model.getUnReadCount() > 9 && model.getUnReadCount() <= 99) {
                unread_msg_number.setBackgroundResource(R.drawable.message_bubble_2);
                unread_msg_number.setText(model.getUnReadCount() + "");
            } else {
                unread_msg_number.setBackgroundResource(R.drawable.message_bubble_3);
                unread_msg_number.setText("99+");
            }
            unread_msg_number.setVisibility(View.VISIBLE);
        } else {
            // At zero or below, the badge is hidden and its text is not changed.
            unread_msg_number.setVisibility(View.GONE);
        }
        // Mark 3 shows the invite icon and remaining time, hides the timestamp, and replaces the
        // hint with the skill group label, which ends in "--" when no group name is set.
        if (model.getMark() == 3) {
            custom_img_queue_invite.setVisibility(View.VISIBLE);
            tv_remainTimeTitle.setText(model.getRemainTime());
            tv_remainTimeTitle.setVisibility(View.VISIBLE);
            String groupName = context.getResources().getString(R.string.skill_group) + "：";
            if (TextUtils.isEmpty(model.getGroupName())) {
                groupName = groupName + "--";
            } else {
                groupName = groupName + model.getGroupName();
            }
            tv_lastContent.setText(groupName);
            tv_lastTime.setVisibility(View.GONE);
        } else {
            tv_lastTime.setVisibility(View.VISIBLE);
            custom_img_queue_invite.setVisibility(View.GONE);
            tv_remainTimeTitle.setVisibility(View.GONE);
        }
        // The blacklist tag is always hidden in this list.
        tag_black.setVisibility(View.GONE);
    }


    /**
     * 设置用户头像
     */
    private void setUserHead(PushMessageModel model) {
        int source = model.getUsource();
        boolean isOnline = model.isOnline();
        // Mark 3 forces the online avatar even when the user is reported offline.
        if (model.getMark() == 3) {//需要的话，显示在线用户头像
            isOnline = true;
        }
        // With a face address, the default avatar for the source and online state serves as both
        // the placeholder and the error image. Without one, that default is shown directly.
        if (isOnline && !TextUtils.isEmpty(model.getFace())) {//在线并且有头像地址，显示自定义头像
            SobotBitmapUtil.display(getContext(), model.getFace(), head_avator, ChatUtils.getUserAvatorWithSource(source, isOnline), ChatUtils.getUserAvatorWithSource(source, isOnline));
        } else {
            SobotBitmapUtil.display(getContext(), ChatUtils.getUserAvatorWithSource(source, isOnline), head_avator);
        }
    }
}
