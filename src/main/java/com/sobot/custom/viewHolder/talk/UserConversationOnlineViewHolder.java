/*
 * Binds a row of the online conversation list that sits inside a sliding menu. The row shows two
 * swipe actions, the avatar, a star mark, the name, the last time and message hint, a transfer
 * icon, an unread badge, queue invite details and a batch-edit checkbox. The constructor takes the
 * summary permission and batch mode once and looks up the views, including the labels inside the
 * menu items from the sliding menu base. bindData then redraws every part from a PushMessageModel.
 * It reads the in-memory summary set for the second label and the message cache for the unread
 * count, which it writes back into the model.
 */
package com.sobot.custom.viewHolder.talk;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.custom.R;
import com.sobot.custom.api.MemoryCacheManager;
import com.sobot.custom.model.PushMessageModel;
import com.sobot.custom.socket.MsgCacheManager;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.custom.widget.slidingMenu.SlidingMenuViewHolder;
import com.sobot.pictureframe.SobotBitmapUtil;

public class UserConversationOnlineViewHolder extends SlidingMenuViewHolder<PushMessageModel> {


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

    /**
     * Fixed at construction; when false, the second swipe item is hidden on every bind.
     */
    private boolean canSummary;
    private TextView unread_msg_number;
    private boolean isPatchEdit = false;//是否是批量操作
    private Context context;

    public TextView menuText1;

    public TextView menuText2;
    private CheckBox cb_coversion;

    public UserConversationOnlineViewHolder(Context context, ViewGroup parent, boolean canSummary, boolean isPatchEdit) {
        super(parent);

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
        // mMenuItem1 and mMenuItem2 come from the sliding menu base, so they already exist when
        // these labels are looked up.
        menuText1 = mMenuItem1.findViewById(R.id.menuText1);
        menuText2 = mMenuItem2.findViewById(R.id.menuText2);
        cb_coversion = (CheckBox) $(R.id.cb_coversion);
        if (head_avator != null) {
            head_avator.setCornerRadius(4);
        }
    }

    @Override
    public void bindData(PushMessageModel model) {
        // A mark above 1 hides both menu labels, and marks of 1 or below show them. Mark 3 also
        // switches the row to queue details further down.
        if (model.getMark() > 1) {
            menuText1.setVisibility(View.GONE);
            menuText2.setVisibility(View.GONE);
        } else {
            menuText1.setVisibility(View.VISIBLE);
            menuText2.setVisibility(View.VISIBLE);
        }
        String menuContext1StrId;
        // Type 108 gets the remove label on the first action; every other type gets the offline
        // label.
        if (model.getType() != 108) {
            menuContext1StrId = context.getResources().getString(R.string.online_offline);
        } else {
            menuContext1StrId = context.getResources().getString(R.string.online_remove);
        }
        menuText1.setText(menuContext1StrId);
        String menuContext2StrId;
        if (canSummary) {
            mMenuItem2.setVisibility(View.VISIBLE);
            // The label reads summarized once the cid is in the in-memory summary set, and service
            // summary otherwise.
            if (MemoryCacheManager.getInstance().hasSummaryCid(model.getCid())) {
                menuContext2StrId = context.getResources().getString(R.string.online_summarized);
            } else {
                menuContext2StrId = context.getResources().getString(R.string.online_service_summary);
            }
            menuText2.setText(menuContext2StrId);
        } else {
            mMenuItem2.setVisibility(View.GONE);
        }
        //用户头像处理
        setUserHead(model);
        if (model.getIsmark() == 0) {
            ll_userMark.setVisibility(View.GONE);
        } else {
            ll_userMark.setVisibility(View.VISIBLE);
            userMark.setVisibility(View.VISIBLE);
        }

        username.setText(model.getUname());
        // An empty timestamp leaves the previous time text in place.
        if (!TextUtils.isEmpty(model.getTs())) {
            tv_lastTime.setText(model.getTs());
        }
        // The hint may carry HTML, so it is parsed before display. An empty hint clears the line
        // so a recycled row shows no earlier message.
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
        // The count is read from the message cache by uid and stored on the model before the badge
        // is drawn. For example, 7 uses the smallest bubble and shows "7", 42 uses the middle
        // bubble, and 150 uses the widest bubble and shows "99+".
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
            // A count of zero or less clears the text and hides the badge.
            unread_msg_number.setText("");
            unread_msg_number.setVisibility(View.GONE);
        }
        // Mark 3 turns the row into a queue invite. The remaining time replaces the timestamp, and
        // the content line shows the skill group label, ending in "--" when no group name is set.
        // This overwrites the hint set above.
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
        if (isPatchEdit) {
            cb_coversion.setVisibility(View.VISIBLE);
            // Each check change is forwarded to contentSelect from the sliding menu base. Outside
            // batch mode the checkbox is hidden.
            cb_coversion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    contentSelect(isChecked);
                }
            });
        } else {
            cb_coversion.setVisibility(View.GONE);
        }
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
        if (isOnline && !TextUtils.isEmpty(model.getFace())) {//在线并且有头像地址，显示自定义头像
            // With a face address, the default avatar for the source and online state serves as
            // both the placeholder and the error image. Without one, that default is shown
            // directly.
            SobotBitmapUtil.display(getContext(), model.getFace(), head_avator, ChatUtils.getUserAvatorWithSource(source, isOnline), ChatUtils.getUserAvatorWithSource(source, isOnline));
        } else {
            SobotBitmapUtil.display(getContext(), ChatUtils.getUserAvatorWithSource(source, isOnline), head_avator);
        }

    }
}
