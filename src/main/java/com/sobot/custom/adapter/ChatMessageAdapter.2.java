package com.sobot.custom.adapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.adapter.viewholder.AiCardLeftMessageHolder;
import com.sobot.custom.adapter.viewholder.AiCardRightMessageHolder;
import com.sobot.custom.adapter.viewholder.FileMessageHolder;
import com.sobot.custom.adapter.viewholder.InsideRemarkAppoint;
import com.sobot.custom.adapter.viewholder.LocationMessageHolder;
import com.sobot.custom.adapter.viewholder.VariableMessageHolder;
import com.sobot.custom.adapter.viewholder.VideoMessageHolder;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.widget.lablesview.CustomLabelsView;

/**
 * ListView adapter for the chat screen. Each message type gets its own layout and holder, and rows
 * are recycled through the convertView/tag pattern.
 */
public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {

    /**
     * Used as the inflater context for the text-and-image rows and passed to the card holders.
     * Every other row uses the base class's context, so both must be set before rows are drawn.
     */
    private Context mContext;
    /**
     * Read for its source on every holder that calls initNameAndFace. It must be non-null before
     * any of those message types is shown.
     */
    private UserInfo userInfo;

    /**
     * 转接提示语句
     */
    public static class RemindMessageHolder extends BaseMessageHolder {
        RelativeLayout reminde_layout;//提示共同的布局
        TextView remindText;
        TextView reminde_nodata;//提示最大的等待人数

        LinearLayout content_layout;
        TextView msgContent;
        TextView reminde_time_Text;//提示时间
        /**
         * All view lookups run once here, so recycled rows skip findViewById.
         */
        public RemindMessageHolder(View convertView) {
            super(convertView);
            reminde_layout = (RelativeLayout) convertView.findViewById(R.id.reminde_layout);
            remindText = (TextView) convertView.findViewById(R.id.remindeText);
            reminde_nodata = (TextView) convertView.findViewById(R.id.reminde_nodata);

            content_layout = (LinearLayout) convertView.findViewById(R.id.content_layout);
            msgContent = (TextView) convertView.findViewById(R.id.msgContent);
            reminde_time_Text = (TextView) convertView.findViewById(R.id.reminde_time_Text);
        }
    }

    /**
     * 访客轨迹
     */
    public static class VisitMessageHolder extends BaseMessageHolder {
        ImageView ivVisitPic;
        TextView ivVisitTitle;
        TextView ivVisitDescribe;
        TextView ivVisitLabel;
        TextView tvVisitHyplink;

        public VisitMessageHolder(View convertView) {
            super(convertView);
            ivVisitPic = (ImageView) convertView.findViewById(R.id.iv_visit_pic);
            ivVisitTitle = (TextView) convertView.findViewById(R.id.iv_visit_title);
            ivVisitDescribe = (TextView) convertView.findViewById(R.id.iv_visit_describe);
            ivVisitLabel = (TextView) convertView.findViewById(R.id.iv_visit_label);
            tvVisitHyplink = (TextView) convertView.findViewById(R.id.tv_visit_hyplink);
        }
    }

    /**
     * Holder for template one: a title above a horizontally scrolling row of items.
     */
    public static class MultiRoundSessionTemplateOne extends BaseMessageHolder {
        TextView tv_title;
        LinearLayout sobot_horizontal_scrollview_layout;
        HorizontalScrollView sobot_horizontal_scrollview;

        public MultiRoundSessionTemplateOne(View convertView) {
            super(convertView);
            tv_title = (TextView) convertView.findViewById(R.id.sobot__template1_msg);
            sobot_horizontal_scrollview_layout = (LinearLayout) convertView.findViewById(R.id.sobot_template1_horizontal_scrollview_layout);
            sobot_horizontal_scrollview = (HorizontalScrollView) convertView.findViewById(R.id.sobot_template1_horizontal_scrollview);
        }
    }

    /**
     * Holder for template two: a message text plus a labels view.
     */
    public static class MultiRoundSessionTemplateTwo extends BaseMessageHolder {
        private TextView tv_msg;
        private CustomLabelsView slv_labels;

        public MultiRoundSessionTemplateTwo(View convertView) {
            super(convertView);
            tv_msg = (TextView) convertView.findViewById(R.id.sobot_template2_msg);
            slv_labels = (CustomLabelsView) convertView.findViewById(R.id.sobot_template2_labels);
        }
    }

    /**
     * Holder for template three: a message text plus a vertical container that is filled at bind
     * time.
     */
    public static class MultiRoundSessionTemplateThree extends BaseMessageHolder {
        private TextView sobot_msg;
        private LinearLayout sobot_template3_layout;

        public MultiRoundSessionTemplateThree(View convertView) {
            super(convertView);
            sobot_msg = (TextView) convertView.findViewById(R.id.sobot_template3_msg);
            sobot_template3_layout = (LinearLayout) convertView.findViewById(R.id.sobot_template3_layout);
        }
    }

    /**
     * Holder for template four: a thumbnail, a title, a summary and an anchor text.
     */
    public static class MultiRoundSessionTemplateFour extends BaseMessageHolder {
        private ImageView sobot_template4_thumbnail;
        private TextView sobot_template4_title;
        private TextView sobot_template4_summary;
        private TextView sobot_template4_anchor;

        public MultiRoundSessionTemplateFour(View convertView) {
            super(convertView);
            sobot_template4_thumbnail = (ImageView) convertView.findViewById(R.id.sobot_template4_thumbnail);
            sobot_template4_title = (TextView) convertView.findViewById(R.id.sobot_template4_title);
            sobot_template4_summary = (TextView) convertView.findViewById(R.id.sobot_template4_summary);
            sobot_template4_anchor = (TextView) convertView.findViewById(R.id.sobot_template4_anchor);
        }
    }

    /**
     * Holder for template five: a message text and a title.
     */
    public static class MultiRoundSessionTemplateFive extends BaseMessageHolder {
        private TextView sobot_template5_msg;
        private TextView sobot_template5_title;

        public MultiRoundSessionTemplateFive(View convertView) {
            super(convertView);
            sobot_template5_msg = (TextView) convertView.findViewById(R.id.sobot_template5_msg);
            sobot_template5_title = (TextView) convertView.findViewById(R.id.sobot_template5_title);
        }
    }

    /**
     * Holder for template six: a single history message text.
     */
    public static class MultiRoundSessionTemplateSix extends BaseMessageHolder {
        private TextView sobot_sdk_history_msg;

        public MultiRoundSessionTemplateSix(View convertView) {
            super(convertView);
            sobot_sdk_history_msg = (TextView) convertView.findViewById(R.id.sobot_sdk_history_msg);
        }
    }

    /**
     * This field always holds the holder most recently created by the inflate branch, not the
     * holder of the row being bound. It is overwritten on every new inflation.
     */
    private BaseMessageHolder baseMessageHolder = null;

    /**
     * 按消息类型创建或复用条目视图并绑定数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The row type picks both the layout and the holder class. ListView only hands back a
        // recycled row of the same view type, so every cast of getTag() in the reuse branch
        // depends on each type always inflating the same holder class here.
        int type = getItemViewType(position);
        LogUtils.i("ChatMessageAdapter getView type=" + type);


        // A null convertView means no recycled row is available. The row is inflated, its holder
        // is kept in the tag for later reuse, and it is bound straight away, so the reuse branch
        // never runs for a new view.
        if (convertView == null) {
            //receiver left message item
            if (type == 2) {
                // Inflating with a null root means the layout's root layout params are not
                // resolved against the list. The list then applies its own default params when the
                // row is attached.
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_sdk_text_layout, null);
                this.baseMessageHolder = new TextMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                // Binding happens right after setTag so that a freshly inflated row shows its data
                // on the first pass as well.
                this.handTextMessage((TextMessageHolder) this.baseMessageHolder, position, 2);
            }

            //receiver right message item
            else if (type == 0) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_text_layout, null);
                this.baseMessageHolder = new TextMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextMessage((TextMessageHolder) this.baseMessageHolder, position, 0);
            }
            
            //receiver left message item to
            else if (type == 1) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_text_layout, null);
                this.baseMessageHolder = new TextMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextMessage((TextMessageHolder) this.baseMessageHolder, position, 1);
            }

            //receiver left image item
            else if (type == 5) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_sdk_image_layout, null);
                this.baseMessageHolder = new ImageMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handImageMessage((ImageMessageHolder) this.baseMessageHolder, position, 5,parent);
            }
            //receiver right image item
            else if (type == 3) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_image_layout, null);
                this.baseMessageHolder = new ImageMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handImageMessage((ImageMessageHolder) this.baseMessageHolder, position, 3,parent);
            }
            //当改最离线收到机器人发送的图片时
            else if (type == 4) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_image_layout, null);
                this.baseMessageHolder = new ImageMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handImageMessage((ImageMessageHolder) this.baseMessageHolder, position, 4,parent);
            }
            //receiver left voice item
            else if (type == 8) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_sdk_voice_layout, null);
                this.baseMessageHolder = new VoiceMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handVoiceMessage((VoiceMessageHolder) this.baseMessageHolder, position, 8);
            }
            else if (type == 6) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_voice, null);
                this.baseMessageHolder = new VoiceMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handVoiceMessage((VoiceMessageHolder) this.baseMessageHolder, position, 6);
            }
            else if (type == 7) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_voice, null);
                this.baseMessageHolder = new VoiceMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handVoiceMessage((VoiceMessageHolder) this.baseMessageHolder, position, 6);
            }
            else if (type == 13) {
                // This branch uses mContext while its neighbours use context.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_sdk_textimg_layout, null);
                this.baseMessageHolder = new TextAndImgMsgHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextImgMessage((TextAndImgMsgHolder) this.baseMessageHolder, position, 13);
            }else if (type == 11) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_my_textimg_layout, null);
                this.baseMessageHolder = new TextAndImgMsgHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextImgMessage((TextAndImgMsgHolder) this.baseMessageHolder, position, 11);
            }else if (type == 12) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_my_textimg_layout, null);
                this.baseMessageHolder = new TextAndImgMsgHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextImgMessage((TextAndImgMsgHolder) this.baseMessageHolder, position, 12);
            }
            //转接提示语句
            else if (type == 10) {
                // Transfer prompts are bound by position only, without a side flag.
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_remind, null);
                this.baseMessageHolder = new RemindMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handRemindMessage((RemindMessageHolder) this.baseMessageHolder, position);

            }
            //访客轨迹的view
            else if (type == 14) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_visit_trail, null);
                this.baseMessageHolder = new VisitMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handVisitMessage((VisitMessageHolder) this.baseMessageHolder, position);
            } else if (type == 15) {    //机器人发送的多轮单个伸缩列表
                // The multi-round template rows are bound by position only. The side is fixed by
                // the layout.
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_chat_msg_item_template1_l, null);
                this.baseMessageHolder = new MultiRoundSessionTemplateOne(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handMultiRoundSessionTemplateOne((MultiRoundSessionTemplateOne) this.baseMessageHolder, position);
            } else if (type == 16) {  //机器人发送的多轮问题集合
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_chat_msg_item_template2_l, null);
                this.baseMessageHolder = new MultiRoundSessionTemplateTwo(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handMultiRoundSessionTemplateTwo((MultiRoundSessionTemplateTwo) this.baseMessageHolder, position);
            } else if (type == 17) {  //机器人发送的分类多轮会话关联问
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_chat_msg_item_template3_l, null);
                this.baseMessageHolder = new MultiRoundSessionTemplateThree(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handMultiRoundSessionTemplateThree((MultiRoundSessionTemplateThree) this.baseMessageHolder, position);
            } else if (type == 18) {  //机器人发送的文章类型
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_chat_msg_item_template4_l, null);
                this.baseMessageHolder = new MultiRoundSessionTemplateFour(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handMultiRoundSessionTemplateFour((MultiRoundSessionTemplateFour) this.baseMessageHolder, position);
            } else if (type == 19) {  //机器人发送的留言模板
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_chat_msg_item_template5_l, null);
                this.baseMessageHolder = new MultiRoundSessionTemplateFive(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handMultiRoundSessionTemplateFive((MultiRoundSessionTemplateFive) this.baseMessageHolder, position);
            } else if (type == 20) {
                convertView = LayoutInflater.from(context).inflate(R.layout.custom_chat_msg_item_sdk_history_r, null);
                this.baseMessageHolder = new MultiRoundSessionTemplateSix(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handMultiRoundSessionTemplateSix((MultiRoundSessionTemplateSix) this.baseMessageHolder, position);
            } else if (type == 21) {    // 用户发送物理文件
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_file_r, null);
                this.baseMessageHolder = new FileMessageHolder(context, convertView);
                convertView.setTag(this.baseMessageHolder);
                // These self-binding holders follow a fixed order: avatar and name first, then the
                // nickname, then the message data. The boolean marks the right-hand (true) or
                // left-hand (false) layout.
                this.baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                this.baseMessageHolder.bindData(context, mList.get(position), true);
            } else if (type == 22) {   // 坐席发送物理文件
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_file_l, null);
                this.baseMessageHolder = new FileMessageHolder(context, convertView);
                convertView.setTag(this.baseMessageHolder);
                this.baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                // Only left-hand rows, which show the other party's avatar, get the head click
                // listener.
                setHeadClickListener(baseMessageHolder.head_avator);
                this.baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (type == 23) {//地理位置信息
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_location_l, null);
                this.baseMessageHolder = new LocationMessageHolder(context, convertView);
                convertView.setTag(this.baseMessageHolder);
                this.baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(baseMessageHolder.head_avator);
                this.baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (type == 24) {//视频信息
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_video_l, null);
                this.baseMessageHolder = new VideoMessageHolder(context, convertView);
                convertView.setTag(this.baseMessageHolder);
                this.baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(baseMessageHolder.head_avator);
                this.baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (type == 31) {   // 用户发送视频文件
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_video_r, null);
                // Outgoing video uses its own holder, which is bound through handVideoMessage
                // rather than bindData.
                this.baseMessageHolder = new RightVideoMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handVideoMessage((RightVideoMessageHolder) this.baseMessageHolder, position, 31);
            }else if (type == 26) {   // 转接提示加评价
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_remind_evaluate, null);
                this.baseMessageHolder = new RemindMessageHolderEvaluate(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handRemindMessageEvatuate((RemindMessageHolderEvaluate) this.baseMessageHolder, position);
            }
            //发送方卡片样式
            else if (30 == type) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_card_l, null);
                baseMessageHolder = new CardMessageHolder(mContext, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                this.baseMessageHolder.bindData(context, mList.get(position), false);
            }
            //接收方卡片样式
            else if (27 == type) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_card_r, null);
                baseMessageHolder = new CardMessageHolder(mContext, convertView);
                convertView.setTag(baseMessageHolder);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                this.baseMessageHolder.bindData(context, mList.get(position), true);
            }
            // 订单卡片 用户
            else if (28 == type) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_other_order_card_r, null);
                baseMessageHolder = new OrderCardMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), true);
            }
            // 订单卡片 坐席端
            else if (29 == type) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_other_order_card_l, null);
                baseMessageHolder = new OrderCardMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), false);
            }
            //坐席发送小程序消息 用户端
            else if (32 == type) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_mini_program_r, null);
                baseMessageHolder = new MiniProgramMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), false);
            }
            //微信文章消息 用户端
            else if (33 == type) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_article_r, null);
                baseMessageHolder = new ArticleMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (34 == type) {//邮件 坐席发送
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_email_l, null);
                baseMessageHolder = new EmailMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (35 == type) {//邮件 用户发送
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_email_r, null);
                baseMessageHolder = new EmailMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (36 == type) {//机器人发起多轮消息
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_ai_card_l, null);
                baseMessageHolder = new AiCardLeftMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                setHeadClickListener(baseMessageHolder.head_avator);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), false);
            } else if (37 == type) {//我坐席发起的多轮回复 询问卡片
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_ai_card_r, null);
                baseMessageHolder = new AiCardRightMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), true);
            } else if (38 == type) {    //精准类型
                // Types 38 and 39 use separate holders and layouts, so the old and new precise
                // rows are never recycled into each other.
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_ai_precis, null);
                baseMessageHolder = new AiPresicHolder(convertView);
                convertView.setTag(baseMessageHolder);
                this.handAiPrecis((AiPresicHolder) this.baseMessageHolder, position);
            } else if (39 == type) {    //精准类型新版
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_ai_precis_new, null);
                baseMessageHolder = new AiPresicHolderNew(convertView);
                convertView.setTag(baseMessageHolder);
                this.handAiPrecisNew((AiPresicHolderNew) this.baseMessageHolder, position);
            } else if (43 == type) {    //会话内备注提醒
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_appoint, null);
                baseMessageHolder = new InsideRemarkAppoint(context, convertView);
                convertView.setTag(baseMessageHolder);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                baseMessageHolder.bindData(context, mList.get(position), true);
            } else if (44 == type) {    //表单消息
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_variable_from, null);
                baseMessageHolder = new VariableMessageHolder(context, convertView);
                convertView.setTag(baseMessageHolder);
                baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                this.baseMessageHolder.bindData(context, mList.get(position), false);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_text_layout, null);
                this.baseMessageHolder = new TextMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextMessage((TextMessageHolder) this.baseMessageHolder, position, 1);
            }

        } else {
            //receiver left message item
            if (type == 2) {
                // Type 2 was inflated with a TextMessageHolder, so this cast matches what the
                // inflate branch created.
                TextMessageHolder firstHolder = (TextMessageHolder) convertView.getTag();
                this.handTextMessage(firstHolder, position, 2);
            }
            //receiver right message item
            else if (type == 0) {
                TextMessageHolder firstHolder = (TextMessageHolder) convertView.getTag();
                this.handTextMessage(firstHolder, position, 0);
            }
            //receiver left message item to
            else if (type == 1) {
                TextMessageHolder firstHolder = (TextMessageHolder) convertView.getTag();
                this.handTextMessage(firstHolder, position, 1);
            }
            //receiver left image item
            else if (type == 5) {
                // Types 3, 4 and 5 share ImageMessageHolder. The parent list is passed through to
                // the image binder.
                ImageMessageHolder secondHolder = (ImageMessageHolder) convertView.getTag();
                this.handImageMessage(secondHolder, position, 5,parent);
            }
            //receiver right image item
            else if (type == 3) {
                ImageMessageHolder secondHolder = (ImageMessageHolder) convertView.getTag();
                this.handImageMessage(secondHolder, position, 3,parent);
            }
            //当改最离线收到机器人发送的图片时
            else if (type == 4) {
                ImageMessageHolder secondHolder = (ImageMessageHolder) convertView.getTag();
                this.handImageMessage(secondHolder, position, 4,parent);
            }
            //receiver left voice item
            else if (type == 8) {
                VoiceMessageHolder voiceHolder = (VoiceMessageHolder) convertView.getTag();
                this.handVoiceMessage(voiceHolder, position, 8);
            }
            else if (type == 6) {
                VoiceMessageHolder voiceHolder = (VoiceMessageHolder) convertView.getTag();
                this.handVoiceMessage(voiceHolder, position, 8);
            }
            else if (type == 7) {
                VoiceMessageHolder msgHolder = (VoiceMessageHolder) convertView
                        .getTag();
                this.handVoiceMessage(msgHolder, position, 8);
            }
            else if (type == 13) {
                // Types 11, 12 and 13 share TextAndImgMsgHolder, with the layout differing by
                // side.
                TextAndImgMsgHolder msgHolder = (TextAndImgMsgHolder) convertView.getTag();
                this.handTextImgMessage(msgHolder, position, 13);
            }else if (type == 11) {
                TextAndImgMsgHolder msgHolder = (TextAndImgMsgHolder) convertView.getTag();
                this.handTextImgMessage(msgHolder, position, 11);
            }else if (type == 12) {
                TextAndImgMsgHolder msgHolder = (TextAndImgMsgHolder) convertView.getTag();
                this.handTextImgMessage(msgHolder, position, 12);
            }

            //转接提示语句
            else if (type == 10) {
                RemindMessageHolder remindHolder = (RemindMessageHolder) convertView.getTag();
                this.handRemindMessage(remindHolder, position);
            }
            //访客轨迹的view
            else if (type == 14) {
                VisitMessageHolder visitHolder = (VisitMessageHolder) convertView.getTag();
                this.handVisitMessage(visitHolder, position);
            } else if (type == 15) {    //机器人发送的多轮单个伸缩列表
                MultiRoundSessionTemplateOne templateOne = (MultiRoundSessionTemplateOne) convertView.getTag();
                this.handMultiRoundSessionTemplateOne(templateOne, position);
            } else if (type == 16) {  //机器人发送的多轮问题集合
                MultiRoundSessionTemplateTwo templateTwo = (MultiRoundSessionTemplateTwo) convertView.getTag();
                this.handMultiRoundSessionTemplateTwo(templateTwo, position);
            } else if (type == 17) {  //机器人发送的分类多轮会话关联问
                MultiRoundSessionTemplateThree templateThree = (MultiRoundSessionTemplateThree) convertView.getTag();
                this.handMultiRoundSessionTemplateThree(templateThree, position);
            } else if (type == 18) {  //机器人发送的文章类型
                MultiRoundSessionTemplateFour templateFour = (MultiRoundSessionTemplateFour) convertView.getTag();
                this.handMultiRoundSessionTemplateFour(templateFour, position);
            } else if (type == 19) {  //机器人发送的留言模板
                MultiRoundSessionTemplateFive templateFive = (MultiRoundSessionTemplateFive) convertView.getTag();
                this.handMultiRoundSessionTemplateFive(templateFive, position);
            } else if (type == 20) {
                MultiRoundSessionTemplateSix templateSix = (MultiRoundSessionTemplateSix) convertView.getTag();
                this.handMultiRoundSessionTemplateSix(templateSix, position);
            } else if (type == 21) {
                // Calls are repeated in the same order as on inflation, so a recycled row shows
                // this position's sender rather than the previous one.
                FileMessageHolder fileHolder = (FileMessageHolder) convertView.getTag();
                fileHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                fileHolder.setNickName(mList.get(position));
                fileHolder.bindData(context, mList.get(position), true);
            } else if (type == 22) {
                FileMessageHolder fileHolder = (FileMessageHolder) convertView.getTag();
                fileHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                fileHolder.setNickName(mList.get(position));
                setHeadClickListener(fileHolder.head_avator);
                fileHolder.bindData(context, mList.get(position), false);
            } else if (type == 23) {
                LocationMessageHolder locationMessageHolder = (LocationMessageHolder) convertView.getTag();
                locationMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                locationMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(locationMessageHolder.head_avator);
                locationMessageHolder.bindData(context, mList.get(position), false);
            } else if (type == 24) {
                VideoMessageHolder videoMessageHolder = (VideoMessageHolder) convertView.getTag();
                videoMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                videoMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(videoMessageHolder.head_avator);
                videoMessageHolder.bindData(context, mList.get(position), false);
            } else if (type == 31) {
                RightVideoMessageHolder videoHolder = (RightVideoMessageHolder) convertView.getTag();
                this.handVideoMessage(videoHolder, position, 31);
            }else if (type == 26) {
                RemindMessageHolderEvaluate remindHolderEvaluate = (RemindMessageHolderEvaluate) convertView.getTag();
                this.handRemindMessageEvatuate(remindHolderEvaluate, position);
            }
            //发送方卡片样式
            else if (30 == type) {
                CardMessageHolder cardMessageHolder = (CardMessageHolder) convertView.getTag();
                cardMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                cardMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(baseMessageHolder.head_avator);
                cardMessageHolder.bindData(context, mList.get(position), false);
            }
            //接收方卡片样式
            else if (27 == type) {
                CardMessageHolder cardMessageHolder = (CardMessageHolder) convertView.getTag();
                cardMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                cardMessageHolder.setNickName(mList.get(position));
                cardMessageHolder.bindData(context, mList.get(position), true);
            }
            // 订单卡片 用户
            else if (28 == type) {
                OrderCardMessageHolder orderCardMessageHolder = (OrderCardMessageHolder) convertView.getTag();
                orderCardMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                orderCardMessageHolder.setNickName(mList.get(position));
                orderCardMessageHolder.bindData(context, mList.get(position), true);
            }
            // 订单卡片 坐席
            else if (29 == type) {
                OrderCardMessageHolder orderCardMessageHolder = (OrderCardMessageHolder) convertView.getTag();
                orderCardMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                orderCardMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(baseMessageHolder.head_avator);
                orderCardMessageHolder.bindData(context, mList.get(position), false);
            }
            //坐席发送小程序消息 用户端
            else if (32 == type) {
                MiniProgramMessageHolder miniProgramMessageHolder = (MiniProgramMessageHolder) convertView.getTag();
                miniProgramMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                miniProgramMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(baseMessageHolder.head_avator);
                miniProgramMessageHolder.bindData(context, mList.get(position), false);
            }
            //微信文章消息 用户端
            else if (33 == type) {
                ArticleMessageHolder articleMessageHolder = (ArticleMessageHolder) convertView.getTag();
                articleMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                articleMessageHolder.setNickName(mList.get(position));
                setHeadClickListener(baseMessageHolder.head_avator);
                articleMessageHolder.bindData(context, mList.get(position), false);
            } else if (34 == type) {//邮件 坐席发送
                EmailMessageHolder emailHolder = (EmailMessageHolder) convertView.getTag();
                emailHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                emailHolder.setNickName(mList.get(position));
                emailHolder.bindData(context, mList.get(position), false);
            } else if (35 == type) {//邮件 用户发送
                EmailMessageHolder emailHolder = (EmailMessageHolder) convertView.getTag();
                emailHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                emailHolder.setNickName(mList.get(position));
                emailHolder.bindData(context, mList.get(position), true);
            } else if (36 == type) {//机器人发起多轮消息
                AiCardLeftMessageHolder aiCardReply = (AiCardLeftMessageHolder) convertView.getTag();
                aiCardReply.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                aiCardReply.setNickName(mList.get(position));
                aiCardReply.bindData(context, mList.get(position), false);
            } else if (38 == type) {  //精准类型
                AiPresicHolder aiPresicHolder = (AiPresicHolder) convertView.getTag();
                this.handAiPrecis(aiPresicHolder, position);
            } else if (39 == type) {  //精准类型新版
                AiPresicHolderNew aiPresicHolder = (AiPresicHolderNew) convertView.getTag();
                this.handAiPrecisNew(aiPresicHolder, position);
            } else if (37 == type) {
                AiCardRightMessageHolder aiCardReply = (AiCardRightMessageHolder) convertView.getTag();
                aiCardReply.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                aiCardReply.setNickName(mList.get(position));
                aiCardReply.bindData(context, mList.get(position), true);
            } else if (43 == type) { //会话内备注提醒
                InsideRemarkAppoint initRemark = (InsideRemarkAppoint) convertView.getTag();
                initRemark.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                initRemark.setNickName(mList.get(position));
                initRemark.bindData(context, mList.get(position), true);
            } else if (44 == type) { //表单消息
                VariableMessageHolder baseMessageHolderTwo = (VariableMessageHolder) convertView.getTag();
                baseMessageHolderTwo.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolderTwo.setNickName(mList.get(position));
                baseMessageHolderTwo.bindData(context, mList.get(position), false);
            } else {
                // This mirrors the inflate fallback: unknown types were given a TextMessageHolder,
                // so the cast matches.
                TextMessageHolder firstHolder = (TextMessageHolder) convertView.getTag();
                this.handTextMessage(firstHolder, position, 1);
            }
        }
        // The same view is returned on both paths. It becomes the row shown at this position and
        // the candidate for later recycling.
        return convertView;
    }
}
