package com.sobot.custom.adapter;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import com.sobot.chat.activity.SobotPhotoActivity;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.utils.ThemeUtils;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.activity.talk.SobotVideoActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.SobotAiButtonInfo;
import com.sobot.custom.model.SobotCacheFile;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.SobotSectorProgressView;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * List adapter for chat rows. Each bind resets the row's views from the ChatMessageModel at that
 * position, so recycled holders don't show data from another message.
 */
public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {
    private Context mContext;
    private UserInfo userInfo;

    /**
     * Binds a text/image message row: nickname, action buttons, rich content, send status,
     * internal-remark background and the send-error tip. A null holder is ignored.
     */
    private void handTextImgMessage(TextAndImgMsgHolder tamsgHolder, final int
            position, int type) {
        if (tamsgHolder == null)
            return;
        List<SobotAiButtonInfo> inputContentList = new ArrayList<>();
        // Page size for action buttons. More than 8 shown buttons brings up the "more" expander.
        final int itemsPerLoad = 8;
        final ChatMessageModel chatMsg = mList.get(position);

        ChatMessageMsgModel sdkMsg = null;
        setNickName(tamsgHolder, position);
        if (chatMsg.getMessage() != null) {
            sdkMsg = chatMsg.getMessage();
        }
        // Holders are reused across rows, so the button area and AI reference count are hidden and
        // cleared first. Without this, they would carry over from the previous message bound to
        // this holder.
        if (tamsgHolder.llButtonRoot != null) {
            tamsgHolder.llButtonRoot.setVisibility(View.GONE);
        }
        if (tamsgHolder.ll_ai_reference_count != null) {
            tamsgHolder.view_ai_reference_split.setVisibility(View.GONE);
            tamsgHolder.ll_ai_reference_count.setVisibility(View.GONE);
            tamsgHolder.tv_ai_reference_count.setText("");
        }
        if (sdkMsg != null) {
            // Round-trips content through JSON so that whatever shape the content has is read as
            // ChatMessageObjectModel. If it cannot be converted, objectModel is null and nothing
            // but the error tip is bound.
            String temp = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
            if (objectModel != null && tamsgHolder.llButtonRoot != null) {
                if (sdkMsg.getButtonInfos() != null && !sdkMsg.getButtonInfos().isEmpty()) {
                    tamsgHolder.alButton.removeAllViews();

                    boolean isShow = false;
                    // isShow is true only when the message text is non-empty and contains no
                    // button tags. Then MSG, TRANSFER and URL buttons are all listed below the
                    // text. Otherwise only MSG buttons are listed, since the others can be placed
                    // inline through tags.
                    if (objectModel.getMsg() != null && StringUtils.isNoEmpty(objectModel.getMsg().toString())) {
                        if (!isMatchButtonContentTags(objectModel.getMsg().toString())) {
                            // 消息 按钮不在content内，按钮支持全部展示
                            isShow = true;
                        }
                    }
                    for (int i = 0; i < sdkMsg.getButtonInfos().size(); i++) {
                        if (sdkMsg.getButtonInfos().get(i) != null) {
                            if (isShow) {
                                if ("MSG".equals(sdkMsg.getButtonInfos().get(i).getButtonAction())
                                        || "TRANSFER".equals(sdkMsg.getButtonInfos().get(i).getButtonAction())
                                        || "URL".equals(sdkMsg.getButtonInfos().get(i).getButtonAction())
                                ) {
                                    inputContentList.add(sdkMsg.getButtonInfos().get(i));
                                }
                            } else {
                                if ("MSG".equals(sdkMsg.getButtonInfos().get(i).getButtonAction())) {
                                    inputContentList.add(sdkMsg.getButtonInfos().get(i));
                                }
                            }
                        }
                    }
                    if (!inputContentList.isEmpty()) {
                        // Collections.sort is stable, so buttons of equal priority keep their
                        // server order. Final order is URL, then TRANSFER, then MSG. Other actions
                        // would sort last, though the filter above never admits them.
                        Collections.sort(inputContentList, new Comparator<SobotAiButtonInfo>() {
                            @Override
                            public int compare(SobotAiButtonInfo o1, SobotAiButtonInfo o2) {
                                // 定义类型优先级：URL (0) < TRANSFER (1) < MSG (2) < 其他 (3)
                                return getActionPriority(o1.getButtonAction()) - getActionPriority(o2.getButtonAction());
                            }

                            private int getActionPriority(String action) {
                                if ("URL".equals(action)) return 0;
                                if ("TRANSFER".equals(action)) return 1;
                                if ("MSG".equals(action)) return 2;
                                return 3; // 其他类型
                            }
                        });
                        // Example: 11 buttons with a page of 8 show the expander. The initial bind
                        // passes false, and the expander click passes true with the same list and
                        // page size.
                        if (inputContentList.size() > itemsPerLoad) {
                            tamsgHolder.moreLL.setVisibility(View.VISIBLE);
                            tamsgHolder.moreIV.setVisibility(View.VISIBLE);
                            tamsgHolder.moreTV.setVisibility(View.VISIBLE);
                            Drawable arrowDownDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_notice_arrow_down, null);
                            if (arrowDownDrawable != null) {
                                tamsgHolder.moreIV.setBackground(ThemeUtils.applyColorToDrawable(arrowDownDrawable, mContext.getColor(R.color.sobot_color)));
                            }
                            tamsgHolder.moreLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadMoreItems(tamsgHolder, chatMsg, itemsPerLoad, inputContentList,true);
                                }
                            });
                        } else {
                            tamsgHolder.moreLL.setVisibility(View.GONE);
                        }
                        // Runs on every bind with a non-empty list, whether or not the expander is
                        // shown.
                        loadMoreItems(tamsgHolder, chatMsg, itemsPerLoad, inputContentList,false);
                    } else {
                        tamsgHolder.llButtonRoot.setVisibility(View.GONE);
                    }
                } else {
                    tamsgHolder.llButtonRoot.setVisibility(View.GONE);
                }

                // Only type 0, rich text, renders body content here. Other types skip the body and
                // the send-status update.
                if (objectModel.getType() == 0) {
                    String temp2 = SobotGsonUtil.beanToJson(objectModel.getMsg());
                    final ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp2, ChatMessageRichTextModel.class);
                    boolean isLeft = false;
                    if (richTextModel != null) {
                        // The sender-type avatar resource is used both as placeholder and as error
                        // image.
                        SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(), tamsgHolder.head_avator,
                                getAvatarResource(mList.get(position).getSenderType()),
                                getAvatarResource(mList.get(position).getSenderType()));

                        // Sender type 0 is drawn on the left; 1 and 2 on the right. Any other
                        // value keeps the default, right.
                        if (chatMsg.getSenderType() == 0) {
                            isLeft = true;
                        }
                        if (chatMsg.getSenderType() == 1 || chatMsg.getSenderType() == 2) {
                            isLeft = false;
                        }
                        // Cleared before rebuilding so a rebind doesn't append a second copy of
                        // the rich list.
                        if (tamsgHolder.answer_list != null) {
                            tamsgHolder.answer_list.removeAllViews();
                        }
                        if (richTextModel.getRichList() != null && !richTextModel.getRichList().isEmpty() && tamsgHolder.answer_list != null) {
                            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            // Shared by every text and file item in this list: 10dp sides, 8dp
                            // top, no bottom margin.
                            wlayoutParams.setMargins(ScreenUtils.formatDipToPx(mContext, 10), ScreenUtils.formatDipToPx(mContext, 8), ScreenUtils.formatDipToPx(mContext, 10), 0);

                            for (int i = 0; i < richTextModel.getRichList().size(); i++) {
                                final ChatMessageRichListModel richListModel = richTextModel.getRichList().get(i);
                                if (richListModel.getType() == 0) {
                                    TextView textView = new TextView(mContext);
                                    textView.setLayoutParams(wlayoutParams);
                                    textView.setTextSize(16);
                                    // Sender 2 internal remarks use gray text. Other sender 2 rows
                                    // and sender 1 use the side color. Any other sender keeps the
                                    // TextView default color.
                                    if (chatMsg.getSenderType() == 2) {
                                        //内部备注通用
                                        if (mList.get(position).isInsideRemarks()) {
                                            textView.setTextColor(ContextCompat.getColor(mContext, R.color.sobot_wenzi_gray1));
                                        } else {
                                            //客服回复
                                            textView.setTextColor(ContextCompat.getColor(mContext, isLeft ? R.color.sobot_first_wenzi_color : R.color.white));
                                        }
                                    }else if (chatMsg.getSenderType() == 1) {

                                        textView.setTextColor(ContextCompat.getColor(mContext, isLeft ? R.color.sobot_first_wenzi_color : R.color.white));
                                    }

                                    // When a display name exists and msg matches a link pattern,
                                    // the name is shown and a tap opens msg in WebViewActivity.
                                    if (!TextUtils.isEmpty(richListModel.getName())
                                            && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                                        textView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                Intent intent = new Intent(mContext, WebViewActivity.class);
                                                intent.putExtra("url", richListModel.getMsg());
                                                mContext.startActivity(intent);
                                            }
                                        });
                                        HtmlTools.getInstance(mContext).setRichText(textView,
                                                richListModel.getName(),
                                                getLinkTextColor(isLeft));
                                    } else {
                                        String tempContent = richListModel.getMsg();
                                        // 判断是否有匹配的点附近链接标签
                                        if ((sdkMsg.getAnalysisInfo() != null || sdkMsg.getButtonInfos() != null) && (tempContent.contains("]$$") || tempContent.contains("]##"))) {
                                            textView.setPadding(0, ScreenUtils.dip2px(mContext, 3), 0, ScreenUtils.dip2px(mContext, 3));
                                            textView.setLineSpacing(mContext.getResources().getDimension(R.dimen.sobot_text_line_spacing_aianswar_button), 1);
                                            tempContent = processContentWithButtonTags(tempContent, sdkMsg, tamsgHolder.ll_ai_reference_count, tamsgHolder.tv_ai_reference_count, tamsgHolder.view_ai_reference_split);
                                        }
                                        // Markdown is parsed after tag processing, so the tag
                                        // rewrite sees the raw text.
                                        if (StringUtils.isNoEmpty(chatMsg.getServant()) && "aiagent".equals(chatMsg.getServant())) {
                                            tempContent = ChatUtils.parseMarkdownData(tempContent);
                                        }
                                        HtmlTools.getInstance(mContext).setRichText(textView,
                                                tempContent, getLinkTextColor(isLeft));
                                    }
                                    tamsgHolder.answer_list.addView(textView);
                                } else if (richListModel.getType() == 1) {
                                    final ImageView imageView = new ImageView(mContext);
                                    SobotBitmapUtil.display(mContext, richListModel.getMsg(), imageView);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent photoIntent = new Intent(mContext, SobotPhotoActivity.class);
                                            photoIntent.putExtra("imageUrL", richListModel.getMsg());
                                            mContext.startActivity(photoIntent);
                                        }
                                    });
                                    tamsgHolder.answer_list.addView(imageView);

                                    // Params are read after addView because LinearLayout assigns
                                    // default params during addView. Before that they are null.
                                    LinearLayout.LayoutParams mlayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    if (mlayoutParams != null) {
                                        mlayoutParams.setMargins(ScreenUtils.formatDipToPx(mContext, 10), ScreenUtils.formatDipToPx(mContext, 3), ScreenUtils.formatDipToPx(mContext, 10), 0);
                                        imageView.setLayoutParams(mlayoutParams);
                                    }
                                } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                                    // A video item renders only when msg matches a link pattern. A
                                    // type 3 entry without one is dropped.
                                    View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_rich_vedio, null);
                                    tamsgHolder.answer_list.addView(videoView);
                                    videoView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SobotCacheFile cacheFile = new SobotCacheFile();
                                            cacheFile.setFileName(richListModel.getName());
                                            cacheFile.setUrl(richListModel.getMsg());
                                            cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                                            // Appending the URL to the message id gives each
                                            // attachment of one message its own id.
                                            cacheFile.setMsgId(chatMsg.getMsgId() + richListModel.getMsg());
                                            Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                } else if ((richListModel.getType() == 4 || richListModel.getType() == 2)
                                        && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                                    View view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_file_l, null);
                                    view.setLayoutParams(wlayoutParams);
                                    TextView sobot_file_name = view.findViewById(R.id.sobot_file_name);
                                    TextView sobot_file_size = view.findViewById(R.id.sobot_file_size);
                                    SobotSectorProgressView sobot_progress = view.findViewById(R.id.sobot_progress);
                                    sobot_file_name.setText(richListModel.getName());

                                    if (SobotStringUtils.isNoEmpty(richListModel.getFileSize())) {
                                        try {
                                            long size = Long.parseLong(richListModel.getFileSize());
                                            String Stype = "";
                                            // Units step by 1024 with integer division. Example:
                                            // 2048 gives "2.0K", and 5242880 gives "5.0M". At 1024
                                            // G or more no branch matches, so the raw byte count
                                            // is shown with no suffix.
                                            if (size < 1024) {
                                                Stype = "B";
                                            } else if (size / 1024 < 1024) {
                                                size = size / 1024;
                                                Stype = "K";
                                            } else if (size / 1024 / 1024 < 1024) {
                                                size = size / 1024 / 1024;
                                                Stype = "M";
                                            } else if (size / 1024 / 1024 / 1024 < 1024) {
                                                size = size / 1024 / 1024 / 1024;
                                                Stype = "G";
                                            }
                                            // size is already a whole number here, so the ceil to
                                            // two decimals leaves it unchanged, as in 5 giving
                                            // 5.0.
                                            double t = size * 100;
                                            t = Math.ceil(t) / 100;
                                            sobot_file_size.setText(t + Stype);
                                        } catch (Exception e) {
                                            sobot_file_size.setText(richListModel.getFileSize());
                                        }
                                    } else {
                                        sobot_file_size.setText("");
                                    }

                                    sobot_file_name.setTextColor(ContextCompat.getColor(mContext, R.color.sobot_wenzi_gray1));
                                    sobot_file_size.setTextColor(ContextCompat.getColor(mContext, R.color.sobot_wenzi_gray1));

                                    SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg()))), sobot_progress);
                                    tamsgHolder.answer_list.addView(view);
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(mContext, SobotFileDetailActivity.class);
                                            ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                                            cacheFile.setFileName(richListModel.getName());
                                            cacheFile.setUrl(richListModel.getMsg());
                                            cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                                            cacheFile.setMsgId(chatMsg.getMsgId() + richListModel.getMsg());
                                            intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                                            // Started with FLAG_ACTIVITY_NEW_TASK, which lets the
                                            // start work from a non-activity context.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else { //服务端返回的richList为空
                            // The server sent no rich list, so the plain content string is shown
                            // instead. Empty content gives an empty text view.
                            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            TextView textView = new TextView(mContext);
                            textView.setLayoutParams(wlayoutParams);
                            // Same color rules as above, but looked up by resource name with the
                            // left and right message text colors.
                            if (mList.get(position).getSenderType() == 2) {
                                //内部备注通用
                                if (mList.get(position).isInsideRemarks()) {
                                    textView.setTextColor(ContextCompat.getColor(mContext, R.color.sobot_wenzi_gray1));
                                } else {
                                    textView.setTextColor(ContextCompat.getColor(mContext, isLeft ? ResourceUtils.getResColorId(mContext, "sobot_left_msg_text_color") :
                                            ResourceUtils.getResColorId(mContext, "sobot_right_msg_text_color")));
                                }
                            } else {
                                textView.setTextColor(ContextCompat.getColor(mContext, isLeft ? ResourceUtils.getResColorId(mContext, "sobot_left_msg_text_color") :
                                        ResourceUtils.getResColorId(mContext, "sobot_right_msg_text_color")));
                            }
                            HtmlTools.getInstance(mContext).setRichText(textView,
                                    TextUtils.isEmpty(richTextModel.getContent()) ? "" : richTextModel.getContent(),
                                    getLinkTextColor(isLeft));
                            tamsgHolder.answer_list.addView(textView);
                        }
                    }
                    // Only types 11 and 12 show the send-status view. It is hidden when isSendOk
                    // is 1, and visible for any other value.
                    if (type == 11 || type == 12) {
                        if (mList.get(position).getIsSendOk() == 1) {
                            tamsgHolder.msgStatus.setVisibility(View.GONE);
                        } else {
                            tamsgHolder.msgStatus.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // The internal-remark background applies only to sender type 2. It is checked
                // after the type branch, so it also covers non-rich-text types.
                if (mList.get(position).isInsideRemarks()) {
                    if(tamsgHolder.content_layout != null && mList.get(position).getSenderType()==2){
                        Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_innermark, null);
                        LogUtils.d("=======内部备注===drawable==="+(drawable!=null));
                        if (drawable != null) {
                            tamsgHolder.content_layout.setBackground(drawable);
                        }
                    }
                }

            }
        }
        // Runs even when there is no message body. The tip shows only for isSendOk 3 with a
        // non-empty error text, and is hidden otherwise so recycled rows don't keep an old tip.
        if(tamsgHolder.ll_error_tip != null){
            if(mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())){
                tamsgHolder.ll_error_tip.setVisibility(View.VISIBLE);
                tamsgHolder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
            }else{
                tamsgHolder.ll_error_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes nickname and avatar. userInfo must be set, since its source is read before any
     * check. An empty senderFace falls back to the local online avatar for the user's source.
     */
    public void setUserHead(BaseMessageHolder baseMessageHolder, int posi) {//刷新用户头像和昵称
        LogUtils.i("ChatMessageAdapter setUserHead source" + userInfo.getSource());
        if (baseMessageHolder != null) {
            baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(posi));
        }
        if (!TextUtils.isEmpty(mList.get(posi).getSenderFace())) {
            SobotBitmapUtil.display(mContext, mList.get(posi).getSenderFace(), baseMessageHolder.head_avator);
        } else {//显示本地头像
            baseMessageHolder.head_avator.setBackgroundResource(SobotCustomerUtils.getAvatarOnlineByType(userInfo.getSource()));
        }
    }

    public void goneReadStatus(BaseMessageHolder holder) {// 未读已读状态
        if (holder.msgReadStatus != null) {
            holder.msgReadStatus.setVisibility(View.GONE);
        }
    }

    /**
     * readStatus 1 shows the unread icon and 2 shows the read icon. Zero or below hides the
     * indicator.
     */
    public void refreshReadStatus(BaseMessageHolder holder, ChatMessageModel message) {// 未读已读状态
        if (message != null && message.getReadStatus() > 0) {
            // 1.获取 readStatus，如果是 1，就是代表未读；获取是 2 ，就是代表已读；
            if (holder.msgReadStatus != null) {
                holder.msgReadStatus.setVisibility(View.VISIBLE);
                if (message.getReadStatus() == 1) {
                    holder.msgReadStatus.setImageResource(
                            R.drawable.app_chat_unread);
                } else if (message.getReadStatus() == 2) {
                    holder.msgReadStatus.setImageResource(
                            R.drawable.app_chat_read);
                }
            }

            // A message with isSendOk 0 hides the read indicator whatever its readStatus.
            if (message.getIsSendOk() == 0 && holder.msgReadStatus != null) {
                holder.msgReadStatus.setVisibility(View.GONE);
            }
        } else {
            if (holder.msgReadStatus != null) {
                holder.msgReadStatus.setVisibility(View.GONE);
            }
        }
    }

}
