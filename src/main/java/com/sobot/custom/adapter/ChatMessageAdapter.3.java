package com.sobot.custom.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.core.content.res.ResourcesCompat;
import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.setting.PhotoActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.BitmapUtil;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.dialog.SobotOnlyRetractDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {

    private Context mContext;
    private HtmlTools htmlTools;
    private UserInfo userInfo;

    /**
     * Click handler that asks to resend a text message; it keeps the id, text and position
     * captured when the row was bound.
     */
    public class ReSendTextLisenter implements View.OnClickListener {

        private String id;
        private String msgContext;
        private ImageView msgStatus;
        private int posi;
        private boolean isUndelivered;

        public ReSendTextLisenter(String id, String msgContext, int itemPosition, boolean isInputOnlineMsg,
                                  ImageView myHolderMsgStatus, int position, boolean msgUndelivered) {
            this.id = id;
            this.msgContext = msgContext;
            this.msgStatus = myHolderMsgStatus;
            posi = position;
            isUndelivered = msgUndelivered;
        }

        @Override
        public void onClick(View arg0) {
            // The status view is made unclickable before the dialog opens so repeated taps cannot
            // start several resends of one message.
            if (msgStatus != null) {
                msgStatus.setClickable(false);
            }
            showReSendTextDialog(id, msgContext, false, msgStatus, posi, isUndelivered);
        }

    }

    /**
     * Opens PhotoActivity with the image address under the "imageUrL" extra key, which the viewer
     * must read with that exact spelling.
     */
    public class ImageItemClick implements View.OnClickListener {

        String imageUrl;
        private String isRight;

        public ImageItemClick(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public ImageItemClick(String imageUrl, String isRight){
            this.imageUrl = imageUrl;
            this.isRight = isRight;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("imageUrL", imageUrl);
            // The "isRight" extra is sent only when a value was given, so the one-argument
            // constructor opens the viewer without it.
            if(!TextUtils.isEmpty(isRight)){
                intent.putExtra("isRight", isRight);
            }
            context.startActivity(intent);
        }
    }

    public class RetrySendImageLisenter implements View.OnClickListener {
        private String id;
        private String imageUrl;
        private int position;
        private ImageView img;

        public RetrySendImageLisenter(String msgId, String imageUrl,
                                      ImageView imageView, int position) {
            this.id = msgId;
            this.imageUrl = imageUrl;
            img = imageView;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Same guard as the text resend: the image status view is disabled until the dialog
            // handles the retry.
            if (img != null) {
                img.setClickable(false);
            }
            showReSendPicDialog(position, imageUrl, id, img);
        }
    }

    /**
     * 短文本消息展示 type=0,2,1
     */
    private void handTextMessage(final TextMessageHolder textHolder, final int position, int type) {
        refreshReadStatus(textHolder, mList.get(position));
        ChatMessageModel chatMsg = mList.get(position);
        if (type == 2) {
            setUserHead(textHolder, position);
            setNickName(textHolder, position);
            textHolder.sdk_layout.setVisibility(View.VISIBLE);
            // While the user is typing, the animated input view replaces the normal content layout
            // and no long-press menu is attached.
            if (mList.get(position).isInputIng()) {
                SobotBitmapUtil.display(mContext, R.drawable.sobot_user_inputing, textHolder.gifView);
                textHolder.content_layout.setVisibility(View.GONE);
                textHolder.content_layout1.setVisibility(View.VISIBLE);
                textHolder.msgContent1.setText(Html.fromHtml(mList.get(position).getMsg()));
            } else {
                textHolder.content_layout.setVisibility(View.VISIBLE);
                textHolder.content_layout1.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mList.get(position).getMsg())) {
                    // An empty message shows a fixed placeholder instead of a blank bubble; the
                    // voice call branch below needs a non-empty number to build the tel link.
                    textHolder.msgContent.setText("错误数据");
                } else if (!TextUtils.isEmpty(mList.get(position).getMsg())&&mList.get(position).getAction()== 18){
                    // Action 18 wraps the message text as a phone number in a tel: link inside a
                    // fixed notice.
                    htmlTools.setRichText(textHolder.msgContent, "用户申请与您语音通话<br/>通话号码为：<a href='tel:" + mList.get(position).getMsg() + "'>" + mList.get(position).getMsg() + "</a>", R.color.custom_color_link);
                } else {
                    htmlTools.setRichText(textHolder.msgContent, mList.get(position).getMsg(), R.color.custom_color_link);
                }

                setHeadClickListener(textHolder.head_avator);
                textHolder.msgContent.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View arg0) {
                        ChatMessageModel chatMessageModel = mList.get(position);
                        showPopWindows(textHolder.content_layout, chatMessageModel, 3, position);
                        return false;
                    }
                });
            }
        }
        if (type == 0) {
            setNickName(textHolder, position);
            if (!TextUtils.isEmpty(mList.get(position).getSenderFace())) {
                if (isImage(position)) {
                    SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(), textHolder.head_avator);
                } else {
                    textHolder.head_avator.setBackgroundResource(getAvatarResource(mList.get(position).getSenderType()));
                }
            } else {
                textHolder.head_avator.setBackgroundResource(getAvatarResource(mList.get(position).getSenderType()));
            }
            if (mList.get(position).getIsSendOk() == 1) {
                textHolder.text_sendstatus.setVisibility(View.GONE);
            } else {
                textHolder.text_sendstatus.setVisibility(View.VISIBLE);
            }
            textHolder.sdk_layout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(mList.get(position).getMsg())) {
                textHolder.msgContent.setText("错误数据");
            } else {
                /**
                 * 先隐藏参考文档样式
                 */
                if (chatMsg != null) {
                    // The reference views are reset before every bind because holders are reused;
                    // without this a row could keep the reference count from an earlier message.
                    // All three views must exist, since some layouts lack them.
                    if (textHolder.view_ai_reference_split != null && textHolder.ll_ai_reference_count != null && textHolder.tv_ai_reference_count != null) {
                        textHolder.view_ai_reference_split.setVisibility(View.GONE);
                        textHolder.ll_ai_reference_count.setVisibility(View.GONE);
                        textHolder.tv_ai_reference_count.setText("");
                    }
                    String tempContent = mList.get(position).getMsg();
                    // The structured message content, when present, wins over getMsg(), so the
                    // marker and markdown checks below run on that content.
                    if (chatMsg.getMessage()!=null&&chatMsg.getMessage().getContent()!=null){
                        tempContent = chatMsg.getMessage().getContent().toString();
                    }
                    // Button and reference markers ("]$$" or "]##") are processed only when the
                    // message also carries analysis or button info; plain text that happens to
                    // contain these markers is rendered unchanged.
                    if (chatMsg.getMessage() != null && (chatMsg.getMessage().getAnalysisInfo() != null||chatMsg.getMessage().getButtonInfos() != null) && (tempContent.contains("]$$") || tempContent.contains("]##"))) {
                        textHolder.msgContent.setPadding(0, ScreenUtils.dip2px(mContext, 3), 0, ScreenUtils.dip2px(mContext, 3));
                        textHolder.msgContent.setLineSpacing(mContext.getResources().getDimension(R.dimen.sobot_text_line_spacing_aianswar_button), 1.0f);
                        tempContent = processContentWithButtonTags(tempContent, chatMsg.getMessage(),textHolder.ll_ai_reference_count, textHolder.tv_ai_reference_count,textHolder.view_ai_reference_split);
                    }
                    // 处理markdown文档(AI回复才处理)
                    if (com.sobot.chat.utils.StringUtils.isNoEmpty(chatMsg.getServant()) && "aiagent".equals(chatMsg.getServant())) {
                        tempContent = ChatUtils.parseMarkdownData(tempContent);
                    }
                    HtmlTools.getInstance(mContext).setRichText(textHolder.msgContent, tempContent, getLinkTextColor(true));
                } else {
                    htmlTools.setRichText(textHolder.msgContent, mList.get(position).getMsg(), R.color.custom_color_rlink);
                }

            }
            textHolder.msgContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    ChatMessageModel chatMessageModel = mList.get(position);
                    showPopWindows(textHolder.content_layout, chatMessageModel, 2, position);
                    return false;
                }
            });
        }
        if (type == 1) {
            SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(),
                    textHolder.head_avator, getAvatarResource(mList.get(position).getSenderType())
                    , getAvatarResource(mList.get(position).getSenderType()));

            setNickName(textHolder, position);

            // Send state: 1 sent, 2 undelivered with a resend link in the tip, 3 failed with an
            // optional server tip; any other value shows the resend status icon.
            if (mList.get(position).getIsSendOk() == 1) {
                textHolder.text_sendstatus.setVisibility(View.GONE);
                textHolder.msg_undelivered_tip.setVisibility(View.GONE);
                textHolder.ll_error_tip.setVisibility(View.GONE);
            } else if (mList.get(position).getIsSendOk() == 2) {
                textHolder.msg_undelivered_tip.setVisibility(View.VISIBLE);
                textHolder.ll_error_tip.setVisibility(View.GONE);
                // The colored resend label is formatted into the undelivered string and the whole
                // result is parsed as HTML so the color applies.
                Object[] os = new Object[]{"<font " + " color=\"#ff4a4a\">" + mContext.getResources().getString(R.string.sobot_click_resend) + "</font>"};

                textHolder.msg_undelivered_tip.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.undelivered_tip), os)));
            } else if (mList.get(position).getIsSendOk() == 3) {
                textHolder.text_sendstatus.setVisibility(View.GONE);
                textHolder.msg_undelivered_tip.setVisibility(View.GONE);
                // ll_error_tip is null-checked here because not every text layout contains it.
                if (textHolder.ll_error_tip != null) {
                    if (SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())) {
                        textHolder.ll_error_tip.setVisibility(View.VISIBLE);
                        textHolder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
                    } else {
                        textHolder.ll_error_tip.setVisibility(View.GONE);
                    }
                }
            } else {
                textHolder.text_sendstatus.setVisibility(View.VISIBLE);
                textHolder.msg_undelivered_tip.setVisibility(View.GONE);
                textHolder.ll_error_tip.setVisibility(View.GONE);
            }
            textHolder.sdk_layout.setVisibility(View.VISIBLE);
            String msg = mList.get(position).getMsg();
            if (TextUtils.isEmpty(msg)) {
                textHolder.msgContent.setText(R.string.sobot_error_data);
            } else {
                // Content wrapped in angle brackets is treated as HTML from the smart reply and
                // shown in msgContent_from_smart; anything else goes to the plain msgContent view,
                // so exactly one of the two is visible.
                if (msg.startsWith("<") && msg.endsWith(">")) {

                    if (msg.startsWith("<br/>")) {
                        // Only the first leading "<br/>" is removed, so the bubble does not open
                        // with a blank line; further leading breaks stay.
                        msg = msg.replaceFirst("<br/>", "");
                    }
                    if (msg.endsWith("<br/>")) {
                        // The length check keeps substring in range: only a trailing "<br/>" (5
                        // chars) is cut, and a msg that is exactly "<br/>" after the first strip
                        // is left as is rather than cut to empty.
                        if (!TextUtils.isEmpty(msg) && msg.length() > 5) {
                            msg = msg.substring(0, msg.length() - 5);
                        }
                    }
                    textHolder.msgContent_from_smart.setVisibility(View.VISIBLE);
                    textHolder.msgContent.setVisibility(View.GONE);
                    htmlTools.setRichText(textHolder.msgContent_from_smart, msg, R.color.custom_color_rlink);
                } else {
                    textHolder.msgContent.setVisibility(View.VISIBLE);
                    textHolder.msgContent_from_smart.setVisibility(View.GONE);

                    textHolder.msgContent.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View arg0) {
                            ChatMessageModel chatMessageModel = mList.get(position);
                            showPopWindows(textHolder.content_layout, chatMessageModel, 2, position);
                            return true;
                        }
                    });

                    htmlTools.setRichText(textHolder.msgContent, mList.get(position).getMsg(), R.color.custom_color_link);

                }

            }
        }
        // Both the status icon and the undelivered tip resend the same message; the last flag
        // tells the dialog whether the undelivered path was used. The tip listener still passes
        // text_sendstatus, so that icon is the one made unclickable on tap.
        textHolder.text_sendstatus.setOnClickListener(new ReSendTextLisenter(mList.get(position).getId(),
                mList.get(position).getMsg(), position,
                false, textHolder.text_sendstatus, position, false));
        if (textHolder.msg_undelivered_tip != null) {
            textHolder.msg_undelivered_tip.setOnClickListener(new ReSendTextLisenter(mList.get(position).getId(),
                    mList.get(position).getMsg(), position,
                    false, textHolder.text_sendstatus, position, true));
        }
        /**
         * 按发送者类型设置文字颜色，内部备注使用单独的颜色
         */
        if (textHolder.msgContent != null && mList.get(position).getSenderType() == 2) {
            if (mList.get(position).isInsideRemarks() && textHolder.msgContent.getVisibility()==View.VISIBLE) {
                //内部备注 text 需要单独变更
                textHolder.msgContent.setTextColor(mContext.getResources().getColor(R.color.sobot_wenzi_gray1));
            } else {
                textHolder.msgContent.setTextColor(mContext.getResources().getColor(R.color.sobot_white_wenzi_color));
            }
        } else if (mList.get(position).getSenderType() == 1) {
            textHolder.msgContent.setTextColor(mContext.getResources().getColor(R.color.sobot_white_wenzi_color));
        }

        // Internal remarks from sender type 2 use the remark bubble; any sender type other than 0
        // otherwise gets the normal bubble reset, which undoes a remark background left on a
        // reused holder.
        if (mList.get(position).isInsideRemarks() && textHolder.content_layout != null && mList.get(position).getSenderType() == 2) {
            Drawable drawable1 = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_innermark, null);
            if (drawable1 != null) {
                textHolder.content_layout.setBackground(drawable1);
            }
        } else if (mList.get(position).getSenderType() != 0) {
            Drawable drawable1 = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
            if (drawable1 != null) {
                textHolder.content_layout.setBackground(drawable1);
            }
        }
    }

    /**
     * 图片消息展示
     */
    private void handImageMessage(final ImageMessageHolder imageHolder, final int position, int type, ViewGroup viewGroup) {
        refreshReadStatus(imageHolder, mList.get(position));
        if (type == 5) {
            setUserHead(imageHolder, position);
            setNickName(imageHolder, position);
            //如果这条消息不属于历史消息，那么直接开启预加载
            if (mList.get(position).getIsHistory() == 0) {
                BitmapUtil.displayPic(mContext, filterImgSrc(mList.get(position).getMsg()), imageHolder.image_pic,imageHolder);
                imageHolder.image_pic.setOnClickListener(new ImageItemClick(filterImgSrc(mList.get(position).getMsg())));//点击查看大图
            } else {
                BitmapUtil.displayPic(mContext, mList.get(position).getMsg(), imageHolder.image_pic,imageHolder);
                imageHolder.image_pic.setOnClickListener(new ImageItemClick(mList.get(position).getMsg()));//点击查看大图
            }
            setHeadClickListener(imageHolder.head_avator);
        }
        if (type == 4 || type == 3) {
            SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(), imageHolder.head_avator
                    , getAvatarResource(mList.get(position).getSenderType()), getAvatarResource(mList.get(position).getSenderType()));

            setNickName(imageHolder, position);

            RetrySendImageLisenter lisenter;
            imageHolder.send_imgstatus.setOnClickListener(lisenter = new RetrySendImageLisenter(mList.get(position).getId(),
                    mList.get(position).getMsg(), imageHolder.send_imgstatus, position));
            // For types 3 and 4, structured content is preferred over getMsg() for the image
            // source, in both the history and non-history paths.
            if (mList.get(position).getIsHistory() == 0) {
                String imgUrl ;
                if (mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null){
                    imgUrl = mList.get(position).getMessage().getContent().toString();
                }else{
                    imgUrl = mList.get(position).getMsg();
                }
                //如果这条消息不属于历史消息，那么直接开启预加载
                BitmapUtil.displayPic(mContext, filterImgSrc(imgUrl), imageHolder.image_pic,imageHolder);
                imageHolder.image_pic.setOnClickListener(new ImageItemClick(filterImgSrc(imgUrl),"isRight"));//点击查看大图
            } else {
                // History images hide the load-failed view first; send state then picks exactly
                // one of the status icon or round progress (1 shows none, 2 shows progress, others
                // show the resend icon).
                imageHolder.send_img_load_failed.setVisibility(View.GONE);
                if (mList.get(position).getIsSendOk() == 1) {
                    imageHolder.send_imgstatus.setVisibility(View.GONE);
                    imageHolder.msgProgressBar.setVisibility(View.GONE);
                    imageHolder.pic_progress_round_rl.setVisibility(View.GONE);
                } else if (mList.get(position).getIsSendOk() == 2) {
                    imageHolder.send_imgstatus.setVisibility(View.GONE);
                    imageHolder.msgProgressBar.setVisibility(View.GONE);
                    imageHolder.pic_progress_round_rl.setVisibility(View.VISIBLE);
                } else {
                    imageHolder.send_imgstatus.setVisibility(View.VISIBLE);
                    imageHolder.msgProgressBar.setVisibility(View.GONE);
                    imageHolder.pic_progress_round_rl.setVisibility(View.GONE);
                }
                String imgUrl ;
                if (mList.get(position).getMessage()!=null&&mList.get(position).getMessage().getContent()!=null){
                    imgUrl = mList.get(position).getMessage().getContent().toString();
                }else{
                    imgUrl = mList.get(position).getMsg();
                }
                BitmapUtil.displayPic(mContext, filterImgSrc(imgUrl),
                        imageHolder.image_pic,imageHolder);
                imageHolder.image_pic.setOnClickListener(new ImageItemClick(filterImgSrc(imgUrl), "isRight"));//点击查看大图
            }
        }

        if (type == 4) {
            final ChatMessageModel chatMsg = mList.get(position);
            imageHolder.image_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The retract dialog is offered only when retractOk allows it; the long press
                    // is always consumed, so no other long-click handling runs either way.
                    if (retractOk(chatMsg)) {
                        SobotOnlyRetractDialog onlyRetractDialog = SobotOnlyRetractDialog.newInstance(context, 1);
                        onlyRetractDialog.setRetractListener(new SobotOnlyRetractDialog.RetractListener() {

                            @Override
                            public void onRetractClickL(View v, int whichBtn) {
                                ChatUtils.revokeMsg(userInfo, mContext, ChatMessageAdapter.this, chatMsg, position);
                            }
                        });
                        onlyRetractDialog.showPopWindow(imageHolder.image_pic, 1);
                    }
                    return true;
                }
            });
        }
        imageHolder.send_img_load_failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the failed-load view reloads from filterImgSrc(getMsg()), not from the
                // structured content used above, so the two sources can differ for types 3 and 4.
                BitmapUtil.displayPic(mContext, filterImgSrc(mList.get(position).getMsg()),
                        imageHolder.image_pic,imageHolder);
            }
        });
        // For sender type 2, a remark tints the current background with a color filter; a normal
        // message reloads a fresh drawable, which also clears a tint left by a reused holder.
        if (imageHolder.content_layout != null && mList.get(position).getSenderType() == 2) {
            if (mList.get(position).isInsideRemarks()) {
                Drawable drawable1 = imageHolder.content_layout.getBackground();
                LogUtils.d("=======内部备注===drawable===" + (drawable1 == null ? false : true));
                if (drawable1 != null) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                    drawable1.setColorFilter(porterDuffColorFilter);
                    imageHolder.content_layout.setBackground(drawable1);
                }

            } else {
                Drawable drawable1 = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
                if (drawable1 != null) {
                    imageHolder.content_layout.setBackground(drawable1);
                }
            }
        }
        if (imageHolder.ll_error_tip != null) {
            // The error tip shows only for send state 3 with a non-empty tip; every other case
            // hides it so reused rows do not keep a stale error.
            if (mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())) {
                imageHolder.ll_error_tip.setVisibility(View.VISIBLE);
                imageHolder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
            } else {
                imageHolder.ll_error_tip.setVisibility(View.GONE);
            }
        }
    }

}
