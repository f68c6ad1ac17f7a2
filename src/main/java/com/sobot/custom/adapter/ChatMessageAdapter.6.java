package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.SobotAiButtonInfo;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.SharedPreferencesUtil;
import com.sobot.custom.widget.SobotRightAlignLineLayout;
import com.sobot.utils.SobotStringUtils;
import java.util.List;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {

    private UserInfo userInfo;
    private Context mContext;
    private SobotServiceInfoModel admin;

    public static class RemindMessageHolder extends BaseMessageHolder {
        RelativeLayout reminde_layout;
        TextView remindText;
        TextView reminde_nodata;
        LinearLayout content_layout;
        TextView msgContent;
        TextView reminde_time_Text;

        public RemindMessageHolder(View convertView) {
            super(convertView);
            reminde_layout = convertView.findViewById(R.id.reminde_layout);
            remindText = convertView
                    .findViewById(R.id.remindeText);
            reminde_nodata = convertView.findViewById(R.id.reminde_nodata);
            content_layout = convertView.findViewById(R.id.content_layout);
            msgContent = convertView.findViewById(R.id.msgContent);
            reminde_time_Text = convertView.findViewById(R.id.reminde_time_Text);
        }
    }


    private String mLastCid = "";

    /**
     * Binds one system notice row. Every visibility and text is reset first because the holder may
     * still show another row's state. The checks below are independent ifs, not an else chain, so
     * a later block can overwrite text set by an earlier one.
     */
    private void handRemindMessage(RemindMessageHolder remideHolder, final int position) {
        try {
            remideHolder.reminde_nodata.setVisibility(View.GONE);
            remideHolder.remindText.setVisibility(View.VISIBLE);
            remideHolder.content_layout.setVisibility(View.GONE);
            String receiver = "";
            // For action 21 the name shown as the receiver is the sender name; every other action
            // uses the receiver name.
            if (mList.get(position).getAction() == 21) {
                receiver = "  " + mList.get(position).getSenderName() + "  ";
            } else {
                receiver = "  " + mList.get(position).getReceiverName() + "  ";
            }
            // The padding spaces keep names apart from the surrounding resource text, which is
            // concatenated without separators.
            String sender = "  " + mList.get(position).getSenderName() + "  ";

            if (mList.get(position).getAction() == 1) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_service_online);
            }
            if (mList.get(position).getAction() == 2) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_service_offline);
            }
            if (mList.get(position).getAction() == 4) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_user_get_session);
            }

            if (mList.get(position).getAction() == 6) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_transfer_to_service);
            }
            if (mList.get(position).getAction() == 7) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_user_queuing);
            }
            if (mList.get(position).getAction() == 8) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                // These resource strings and the name are joined and then parsed as HTML, so any
                // markup inside the name is interpreted.
                remideHolder.remindText.setText((Html.fromHtml(mContext.getResources().getString(R.string.online_user_and_service) + receiver + mContext.getResources().getString(R.string.online_new_one_session))));
            }
            if (mList.get(position).getAction() == 42) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_click_ransfer_tips);
            }
            if (mList.get(position).getAction() == 25) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                HtmlTools.getInstance(mContext).setRichText(
                        remideHolder.remindText,
                        mList.get(position).getMsg(), getLinkTextColor(false)
                );
                // This setText runs after setRichText and replaces the text it set. An empty or
                // null message shows as an empty string. The paragraph tags are stripped so no
                // paragraph spacing is added around the notice.
                remideHolder.remindText.setText(TextUtils.isEmpty(mList.get(position).getMsg()) ? "" : Html.fromHtml(mList.get(position).getMsg().replace("<p>", "").replace("</p>", "")));
            }
            if (mList.get(position).getAction() == 9) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.app_kefu) + sender +
                        mContext.getResources().getString(R.string.online_transfer_users_to_service)
                        + receiver));

            }
            if (mList.get(position).getAction() == 10) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                // An empty offlineType falls back to the generic offline text. A non-empty value
                // outside 1 to 6 leaves the message empty, so the row shows blank text.
                String offlineType = mList.get(position).getOfflineType();

                if (!TextUtils.isEmpty(offlineType)) {
                    String message = "";
                    if ("4".equals(offlineType)) {
                        message = mContext.getResources().getString(R.string.monitor_session_timeout_close);
                    } else if ("5".equals(offlineType)) {
                        message = mContext.getResources().getString(R.string.monitor_session_finish_close);
                    } else if ("3".equals(offlineType)) {
                        message = mContext.getResources().getString(R.string.online_user_did_sevice) + receiver + mContext.getResources().getString(R.string.online_session_close_add_black);
                    } else if ("2".equals(offlineType)) {
                        message = mContext.getResources().getString(R.string.online_user_did_sevice) + receiver + mContext.getResources().getString(R.string.online_session_close_remove);
                    } else if ("1".equals(offlineType)) {
                        message = mContext.getResources().getString(R.string.app_kefu) + receiver + mContext.getResources().getString(R.string.online_session_close_offline);
                    } else if ("6".equals(offlineType)) {
                        message = mContext.getResources().getString(R.string.online_session_reopen_close);
                    }
                    remideHolder.remindText.setText(message);
                } else {
                    remideHolder.remindText.setText(R.string.online_customer_offline);
                }
            }
            if (mList.get(position).getAction() == 11) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.online_user_did_sevice) + sender + mContext.getResources().getString(R.string.pullToBlacklist)));
            }
            if (mList.get(position).getAction() == 12) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.online_user_did_sevice) + sender + mContext.getResources().getString(
                        R.string.online_remove_black)));

            }
            if (mList.get(position).getAction() == 15) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_administrator_busy);
            }
            if (mList.get(position).getAction() == 16) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.online_user_did_sevice) + sender + mContext.getResources().getString(R.string.online_add_mark)));
            }
            if (mList.get(position).getAction() == 17) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.online_user_did_sevice) + sender + mContext.getResources().getString(R.string.online_cancel_mark)));
            }
            if (mList.get(position).getAction() == 22) {
                // Action 22 is the end-of-list marker. It hides the normal notice text and shows a
                // plain, background-less "no more" label.
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setVisibility(View.GONE);
                remideHolder.reminde_nodata.setVisibility(View.VISIBLE);
                remideHolder.reminde_nodata.setText(R.string.app_list_no_more);
                remideHolder.reminde_nodata.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                remideHolder.reminde_nodata.setBackgroundResource(0);
            }
            if (mList.get(position).getAction() == 99) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(context.getResources().getString(R.string.custom_retracted_sensitive));
            }
            if (mList.get(position).getAction() == 30) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                String s = mContext.getResources().getString(R.string.online_apply_transfer);
                // The format takes sender, receiver, then the reason. An empty reason prints as
                // "--".
                remideHolder.remindText.setText(String.format(s, sender, receiver, TextUtils.isEmpty(mList.get(position).getMsg()) ? "--" : (mList.get(position).getMsg())));
            }
            if (mList.get(position).getAction() == 31) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mList.get(position).getMsg())) {
                    String tempstr;
                    // A message of "1" means agreed. Any other non-empty value is treated as a
                    // refusal.
                    if ("1".equals(mList.get(position).getMsg())) {
                        tempstr = mContext.getResources().getString(R.string.app_agree);
                    } else {
                        tempstr = mContext.getResources().getString(R.string.sobot_refuse);
                    }
                    String s = mContext.getResources().getString(R.string.online_is_transfer);
                    if (!TextUtils.isEmpty(mList.get(position).getMsg())) {
                        remideHolder.remindText.setText(String.format(s, receiver + " " + tempstr, sender));
                    } else {
                        remideHolder.remindText.setText("");
                    }
                }
            }

            // This is the second check for action 99, so its text replaces the plain text set by
            // the first one. The re-edit link is shown only when there is a message to hand back.
            if (mList.get(position).getAction() == 99) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                String sensitiveStr = context.getResources().getString(R.string.custom_retracted_sensitive);
                if (SobotStringUtils.isNoEmpty(mList.get(position).getMsg())) {
                    String tempStr = sensitiveStr + " <font  color=\"#0d81c0\">   " + mContext.getResources().getString(R.string.online_reedit) + "</font>";
                    remideHolder.remindText.setText(Html.fromHtml(tempStr));
                    remideHolder.remindText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 发送广播
                            Intent intent = new Intent();
                            intent.setAction("com.sobot.custom.revoke.message");
                            intent.putExtra("message_revoke", mList.get(position).getMsg());
                            // The revoke broadcast carries the original message so that a receiver
                            // can refill the input box. It is sent through the application context
                            // because the row's context may not outlive the list.
                            MyApplication.context.sendBroadcast(intent);
                        }
                    });
                } else {
                    String tempStr = sensitiveStr + mContext.getResources().getString(R.string.online_reedit);
                    remideHolder.remindText.setText(tempStr);
                }
            }

            if (mList.get(position).getAction() == 999) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(mList.get(position).getMsg());
            }

            // This block runs after all the action checks. For any revoked message it overrides
            // whatever notice text was set above. A sender type of 0 selects the third-party
            // wording.
            if (mList.get(position).isRevokeFlag()) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                String tipStr = context.getResources().getString(R.string.custom_retracted_msg_tip);
                if (mList.get(position).getSenderType() == 0) {
                    tipStr = context.getResources().getString(R.string.custom_sanfang_retracted_msg_tip);
                }
                // The service info is looked up lazily and kept. If it is still null, the re-edit
                // branch below is never taken.
                if (admin == null) {
                    admin = SobotLoginTools.getInstance().getServiceInfo();
                }
                // Re-editing is offered only when all of these hold: the message was sent by the
                // logged-in agent, it belongs to mLastCid, and its isHistory value is not 0. In
                // every other case the listener is cleared, so a recycled row cannot fire a stale
                // revoke.
                if (!TextUtils.isEmpty(mList.get(position).getSender()) && !TextUtils.isEmpty(mList.get(position).getCid()) && admin != null && mList.get(position).getSender().equals(admin.getServiceId()) && mList.get(position).getCid().equals(mLastCid) && mList.get(position).getIsHistory() != 0) { //是最新会话中，自己撤回的消息
                    String str = String.format(tipStr, TextUtils.isEmpty(mList.get(position).getSenderName()) ? "" : mList.get(position).getSenderName());
                    // Only msgType 0 gets the re-edit link. Other types show the revoke tip alone.
                    if (mList.get(position).getMsgType() == 0) {
                        str = str + " <font  color=\"#0d81c0\">   " + mContext.getResources().getString(R.string.online_reedit) + "</font>";
                    }
                    remideHolder.remindText.setText(Html.fromHtml(str));
                    remideHolder.remindText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 发送广播
                            Intent intent = new Intent();
                            intent.setAction("com.sobot.custom.revoke.message");
                            intent.putExtra("message_revoke", mList.get(position).getMsg());
                            MyApplication.context.sendBroadcast(intent);
                        }
                    });
                } else {
                    remideHolder.remindText.setOnClickListener(null);
                    remideHolder.remindText.setText(String.format(tipStr, TextUtils.isEmpty(mList.get(position).getSenderName()) ? "" : mList.get(position).getSenderName()));
                }
            }
            //显示时间
            if (mList.get(position).getAction() == 22 || mList.get(position).getAction() == 10) {
                if (mList.get(position).isRevokeFlag() && mList.get(position).getSenderType() == 0) {  //只显示用户的
                    String time = getTimeStr(mList.get(position), position);
                    remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                    remideHolder.reminde_time_Text.setText(time);
                } else {
                    remideHolder.reminde_time_Text.setVisibility(View.GONE);
                }
            } else {
                ChatMessageModel tempModel = mList.get(position);
                // Other rows show a time on the first item and wherever the session id differs
                // from the previous item, which marks the start of a new session. A null cid never
                // starts a new group.
                if (position == 0) {
                    String time = getTimeStr(tempModel, position);
                    remideHolder.reminde_time_Text.setText(time);
                    remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                } else if (tempModel.getCid() != null && !tempModel.getCid().equals(mList.get(position - 1).getCid())) {
                    String time = getTimeStr(tempModel, position);
                    remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                    remideHolder.reminde_time_Text.setText(time);
                } else {
                    // Inside the same session, a time is still shown for messages the user
                    // revoked.
                    if (tempModel.isRevokeFlag() && tempModel.getSenderType() == 0) {
                        String time = getTimeStr(tempModel, position);
                        remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                        remideHolder.reminde_time_Text.setText(time);
                    } else {
                        remideHolder.reminde_time_Text.setVisibility(View.GONE);
                    }
                }
            }
            // Action 21 is handled after the time logic, but it only sets the text, so the result
            // is the same as if it had been set earlier.
            if (mList.get(position).getAction() == 21) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.app_kefu) + receiver + mContext.getResources().getString(R.string.online_invite_conversation)));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Builds the time label for a row. Messages in the current session that were sent today get
     * the relative format from formatDateTime. All other messages get the full DATE_FORMAT8 date.
     * The timestamp is read from mList at position; callers pass the model from that same slot.
     */
    private String getTimeStr(ChatMessageModel tempModel, int position) {
        String time;
        // The current session id comes from preferences, and the user's last cid is used as the
        // default when nothing is stored.
        String stringData = SharedPreferencesUtil.getStringData(context, "lastCid", userInfo.getLastCid()); //当前会话id
        String dataTime = DateUtil.toDate(mList.get(position).getT(), DateUtil.DATE_FORMAT2); //消息发送的时间
        String nowTime = DateUtil.toDate(System.currentTimeMillis(), DateUtil.DATE_FORMAT2); //当前系统时间
        // Equal DATE_FORMAT2 strings are used to mean the same calendar day.
        if (tempModel.getCid() != null && tempModel.getCid().equals(stringData) && nowTime != null && nowTime.equals(dataTime)) {
            time = DateUtil.formatDateTime(DateUtil.toDate(mList.get(position).getT(),
                    DateUtil.DATE_FORMAT), true, "");
        } else {
            time = DateUtil.toDate(mList.get(position).getT(),
                    DateUtil.DATE_FORMAT8);
        }
        return time;
    }

    /**
     * Adds AI reply buttons to alButton one page at a time. The count of buttons already shown is
     * stored on the message, so paging survives when the row is rebound. With an empty or null
     * list, only the "more" row is hidden and the button area is left unchanged.
     */
    private void loadMoreItems(final TextAndImgMsgHolder tamsgHolder, ChatMessageModel chatMsg, int itemsPerLoad, List<SobotAiButtonInfo> inputContentList, boolean isClickMore) {
        try {
            if (inputContentList == null || inputContentList.isEmpty()) {
                if (tamsgHolder.moreLL != null) {
                    tamsgHolder.moreLL.setVisibility(View.GONE);
                }
                return;
            }
            // A negative stored count is treated as nothing loaded yet.
            if (chatMsg.getCurrentLoadedCount() < 0) {
                chatMsg.setCurrentLoadedCount(0);
            }
            tamsgHolder.llButtonRoot.setVisibility(View.VISIBLE);
            tamsgHolder.alButton.setVisibility(View.VISIBLE);
            int startIndex;
            int endIndex;
            int currentLoadedCount = chatMsg.getCurrentLoadedCount();
            // Clicking "more" continues from the stored count. Example: with 7 buttons and 3 per
            // load, the first bind shows indices 0 to 3, and the clicks then add 3 to 6 and 6 to
            // 7. After that the count is 7, so the "more" row is hidden.
            if (isClickMore && currentLoadedCount > 0) {
                int lastIndex = currentLoadedCount;
                int maxItemsToLoad = inputContentList.size() - lastIndex;
                int newItemsToLoad = Math.min(itemsPerLoad, maxItemsToLoad);
                startIndex = lastIndex;
                endIndex = lastIndex + newItemsToLoad;
            } else if (currentLoadedCount == 0) {
                startIndex = 0;
                endIndex = Math.min(itemsPerLoad, inputContentList.size());
            } else {
                startIndex = 0;
                endIndex = Math.min(currentLoadedCount, inputContentList.size());
            }

            for (int i = startIndex; i < endIndex; i++) {
                // endIndex is never above the list size, so this check only guards against the
                // list shrinking during the loop.
                if (i >= inputContentList.size()) continue;
                // 读取标签出错时交由外层处理，结束加载
                String lable = inputContentList.get(i).getLabel();
                try {
                    // Each button gets a fresh view from its own inflate call. Views are only
                    // appended here and never removed, so on a "more" click the new page follows
                    // the buttons already present.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.sobot_aiagent_item_bottom_layout, null);
                    TextView nameTv = view.findViewById(R.id.tv_lable_name);
                    if (nameTv == null) {
                        continue;
                    }
                    nameTv.setText(StringUtils.isEmpty(lable) ? "" : "" + lable);
                    nameTv.setTextColor(ContextCompat.getColor(context, R.color.sobot_color_ai_btn_text));
                    // Elevation, shadow and translation are reset to flat defaults. Only URL
                    // buttons are raised below, so every non-URL button keeps the flat look.
                    nameTv.setElevation(0);
                    Drawable defDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_aiagent_button_item_bg, null);
                    if (defDrawable != null) {
                        nameTv.setBackground(defDrawable);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        nameTv.setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.transparent));
                    }
                    nameTv.setTranslationY(0);
                    // Buttons with an empty action keep the defaults and get no child type.
                    if (StringUtils.isNoEmpty(inputContentList.get(i).getButtonAction())) {
                        if ("URL".equals(inputContentList.get(i).getButtonAction())) {
                            Drawable moreDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_aiagent_button_item_bg_def, null);
                            if (moreDrawable != null) {
                                nameTv.setBackground(moreDrawable);
                            }
                            nameTv.setTextColor(ContextCompat.getColor(context, R.color.sobot_color_ai_btn_text_click));
                            nameTv.setBackground(moreDrawable);
                            nameTv.setElevation(12);
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                nameTv.setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.sobot_color_shado));
                            }
                            // URL buttons are raised with elevation 12 and shifted down 6 pixels,
                            // and a 14 dp link icon is placed on the left.
                            nameTv.setTranslationY(6);
                            Drawable lDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_icon_goto_web_black_second, null);
                            if (lDrawable != null) {
                                int iconSize = com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 14);
                                lDrawable.setBounds(0, 0, iconSize, iconSize);
                                nameTv.setCompoundDrawables(lDrawable, null, null, null);
                            }
                            // Child type 0 is URL, 1 is TRANSFER and 2 is any other action.
                            // SobotRightAlignLineLayout reads this type when it lays the buttons
                            // out.
                            SobotRightAlignLineLayout.setChildType(view, 0);
                            // The url is captured once per button, so each listener opens its own
                            // link. FLAG_ACTIVITY_NEW_TASK lets the start work even if mContext is
                            // not an activity.
                            String url = StringUtils.checkStringIsNull(inputContentList.get(i).getUrl());
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(mContext, WebViewActivity.class);
                                    intent.putExtra("url", url);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    mContext.startActivity(intent);
                                }
                            });
                        } else if ("TRANSFER".equals(inputContentList.get(i).getButtonAction())) {
                            Drawable lDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_icon_goto_transfer_second, null);
                            if (lDrawable != null) {
                                // The transfer icon is drawn at half opacity (128 of 255). The
                                // button has no click listener of its own here.
                                lDrawable.setAlpha(128);
                                int iconSize = com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 14);
                                lDrawable.setBounds(0, 0, iconSize, iconSize);
                                nameTv.setCompoundDrawables(lDrawable, null, null, null);
                            }
                            SobotRightAlignLineLayout.setChildType(view, 1);
                        } else {
                            SobotRightAlignLineLayout.setChildType(view, 2);
                        }
                    }
                    tamsgHolder.alButton.addView(view);
                } catch (Exception e) {
                    // A button that fails to build is skipped, but the stored count below still
                    // advances past it, so it is not retried on the next page.
                    continue;
                }
            }
            // Saving endIndex is what lets the next "more" click and later rebinds pick up at the
            // right place.
            chatMsg.setCurrentLoadedCount(endIndex);
            if (tamsgHolder.moreLL != null) {
                // The "more" row stays visible only while some buttons are not yet loaded.
                if (chatMsg.getCurrentLoadedCount() >= inputContentList.size()) {
                    tamsgHolder.moreLL.setVisibility(View.GONE);
                } else {
                    tamsgHolder.moreLL.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // On any failure the "more" row is hidden, so a half-built list does not offer further
            // paging.
            if (tamsgHolder.moreLL != null) {
                tamsgHolder.moreLL.setVisibility(View.GONE);
            }
        }
    }
}
