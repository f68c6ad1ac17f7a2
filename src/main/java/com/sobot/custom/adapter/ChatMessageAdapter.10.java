package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageCardModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.widget.PowerLinearLayout;
import com.sobot.custom.widget.RoundProgressBar;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.custom.widget.SobotRightAlignLineLayout;
import com.sobot.custom.widget.lablesview.CustomLabelsView;
import com.sobot.pictureframe.SobotBitmapUtil;

/**
 * 聊天消息的适配器
 */
public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {

    /**
     * Holder for text messages. text_sendstatus is looked up twice in the constructor; both
     * lookups use the same id, so the second assignment has no extra effect.
     */
    public static class TextMessageHolder extends BaseMessageHolder {
        RelativeLayout sdk_layout;
        LinearLayout content_layout;
        TextView msgContent;
        TextView msgContent_from_smart;
        ImageView text_sendstatus;
        LinearLayout content_layout1;
        TextView msgContent1;
        //表情
        ImageView gifView;
        TextView msg_undelivered_tip;

        LinearLayout ll_error_tip;
        TextView msg_error_tip;

        LinearLayout ll_ai_reference_count;
        TextView tv_ai_reference_count;
        View view_ai_reference_split;

        public TextMessageHolder(View view) {
            super(view);
            sdk_layout = (RelativeLayout) view.findViewById(R.id.sdk_layout);
            content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
            msgContent = (TextView) view.findViewById(R.id.msgContent);
            // Unlike most lookups, this one relies on generic findViewById and needs no cast.
            msgContent_from_smart = view.findViewById(R.id.msgContent_from_smart);
            text_sendstatus = (ImageView) view.findViewById(R.id.text_sendstatus);

            content_layout1 = (LinearLayout) view.findViewById(R.id.content_layout1);
            msgContent1 = (TextView) view.findViewById(R.id.msgContent1);
            // 表情
            gifView = (ImageView) view.findViewById(R.id.sobot_image_gifview);
            text_sendstatus = (ImageView) view.findViewById(R.id.text_sendstatus);

            msg_undelivered_tip = (TextView) view.findViewById(R.id.msg_undelivered_tip);
            ll_error_tip = (LinearLayout) view.findViewById(R.id.ll_error_tip);
            msg_error_tip = (TextView) view.findViewById(R.id.tv_error_text);

            ll_ai_reference_count = view.findViewById(R.id.ll_ai_reference_count);
            tv_ai_reference_count = view.findViewById(R.id.tv_ai_reference_count);
            view_ai_reference_split = view.findViewById(R.id.view_ai_reference_split);
        }

    }

    public static class ImageMessageHolder extends BaseMessageHolder {
        ImageView image_pic;
        public ProgressBar msgProgressBar;
        public ImageView send_imgstatus;

        public RoundProgressBar pic_progress_round;
        public RelativeLayout pic_progress_round_rl;

        public ImageView send_img_load_failed;

        public LinearLayout ll_error_tip;
        public TextView msg_error_tip;

        public ImageMessageHolder(View view) {
            super(view);
            image_pic = (ImageView) view.findViewById(R.id.image_pic);
            msgProgressBar = (ProgressBar) view.findViewById(R.id.msgProgressBar);
            send_imgstatus = (ImageView) view.findViewById(R.id.send_imgstatus);

            pic_progress_round = (RoundProgressBar) view
                    .findViewById(R.id.pic_progress_round);
            pic_progress_round_rl = (RelativeLayout) view
                    .findViewById(R.id.pic_progress_round_rl);

            send_img_load_failed = (ImageView) view
                    .findViewById(R.id.send_img_load_failed);
            ll_error_tip = (LinearLayout) view.findViewById(R.id.ll_error_tip);
            msg_error_tip = (TextView) view.findViewById(R.id.tv_error_text);
        }

    }

    /**
     * Holder for mixed text and image answers, including an optional expand control (moreTV,
     * moreLL, moreIV), a button row, and an AI reference count area.
     */
    public static class TextAndImgMsgHolder extends BaseMessageHolder {
        LinearLayout answer_list;

        PowerLinearLayout content_layout;
        ImageView msgStatus;
        ProgressBar msgProgressBar;
        LinearLayout ll_error_tip;
        TextView msg_error_tip;

        LinearLayout ll_ai_reference_count;
        TextView tv_ai_reference_count;
        View view_ai_reference_split;


        private TextView moreTV;//更多
        private LinearLayout moreLL;
        private ImageView moreIV;

        private LinearLayout llButtonRoot;
        private SobotRightAlignLineLayout alButton;


        public TextAndImgMsgHolder(View view) {
            super(view);
            content_layout = (PowerLinearLayout) view.findViewById(R.id.content_layout);
            answer_list = (LinearLayout) view.findViewById(R.id.answer_list);
            msgStatus = (ImageView) view.findViewById(R.id.send_imgstatus);
            msgProgressBar = (ProgressBar) view.findViewById(R.id.msgProgressBar);
            ll_error_tip = (LinearLayout) view.findViewById(R.id.ll_error_tip);
            msg_error_tip = (TextView) view.findViewById(R.id.tv_error_text);

            ll_ai_reference_count = view.findViewById(R.id.ll_ai_reference_count);
            tv_ai_reference_count = view.findViewById(R.id.tv_ai_reference_count);
            view_ai_reference_split = view.findViewById(R.id.view_ai_reference_split);

            moreTV = view.findViewById(R.id.tv_more);
            moreLL = view.findViewById(R.id.ll_more);
            moreIV = view.findViewById(R.id.iv_more);
            llButtonRoot = view.findViewById(R.id.ll_button_root);
            alButton = view.findViewById(R.id.al_button);
        }

    }

    /**
     * Holder for system reminder rows. It carries both a reminder layout and a regular content
     * layout, so one holder serves both forms.
     */
    public static class RemindMessageHolder extends BaseMessageHolder {
        RelativeLayout reminde_layout;
        TextView remindText;
        TextView reminde_nodata;
        LinearLayout content_layout;
        TextView msgContent;
        TextView reminde_time_Text;

        public RemindMessageHolder(View view) {
            super(view);

            reminde_layout = (RelativeLayout) view.findViewById(R.id.reminde_layout);
            remindText = (TextView) view.findViewById(R.id.remindeText);
            reminde_nodata = (TextView) view.findViewById(R.id.reminde_nodata);

            content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
            msgContent = (TextView) view.findViewById(R.id.msgContent);
            reminde_time_Text = (TextView) view.findViewById(R.id.reminde_time_Text);
        }

    }

    public static class VisitMessageHolder extends BaseMessageHolder {
        ImageView ivVisitPic;
        TextView ivVisitTitle;
        TextView ivVisitDescribe;
        TextView ivVisitLabel;
        TextView tvVisitHyplink;

        public VisitMessageHolder(View view) {
            super(view);
            ivVisitPic = (ImageView) view.findViewById(R.id.iv_visit_pic);
            ivVisitTitle = (TextView) view.findViewById(R.id.iv_visit_title);
            ivVisitDescribe = (TextView) view.findViewById(R.id.iv_visit_describe);
            ivVisitLabel = (TextView) view.findViewById(R.id.iv_visit_label);
            tvVisitHyplink = (TextView) view.findViewById(R.id.tv_visit_hyplink);
        }

    }


    /**
     * MultiRoundSessionTemplateOne through Six each bind a separate template layout. Every view id
     * includes its template number, so each holder only works with its own layout.
     */
    public static class MultiRoundSessionTemplateOne extends BaseMessageHolder {
        TextView tv_title;
        LinearLayout sobot_horizontal_scrollview_layout;
        HorizontalScrollView sobot_horizontal_scrollview;

        public MultiRoundSessionTemplateOne(View view) {
            super(view);
            tv_title = (TextView) view.findViewById(R.id.sobot__template1_msg);
            sobot_horizontal_scrollview_layout = (LinearLayout) view.findViewById(R.id.sobot_template1_horizontal_scrollview_layout);
            sobot_horizontal_scrollview = (HorizontalScrollView) view.findViewById(R.id.sobot_template1_horizontal_scrollview);
        }
    }

    public static class MultiRoundSessionTemplateTwo extends BaseMessageHolder {
        private TextView tv_msg;
        private CustomLabelsView slv_labels;

        public MultiRoundSessionTemplateTwo(View view) {
            super(view);
            tv_msg = (TextView) view.findViewById(R.id.sobot_template2_msg);
            slv_labels = (CustomLabelsView) view.findViewById(R.id.sobot_template2_labels);
        }
    }


    public static class MultiRoundSessionTemplateThree extends BaseMessageHolder {

        private TextView sobot_msg;
        private LinearLayout sobot_template3_layout;

        public MultiRoundSessionTemplateThree(View view) {
            super(view);
            sobot_msg = (TextView) view.findViewById(R.id.sobot_template3_msg);
            sobot_template3_layout = (LinearLayout) view.findViewById(R.id.sobot_template3_layout);
        }
    }


    public static class MultiRoundSessionTemplateFour extends BaseMessageHolder {

        private ImageView sobot_template4_thumbnail;
        private TextView sobot_template4_title;
        private TextView sobot_template4_summary;
        private TextView sobot_template4_anchor;

        public MultiRoundSessionTemplateFour(View view) {
            super(view);

            sobot_template4_thumbnail = (ImageView) view.findViewById(R.id.sobot_template4_thumbnail);
            sobot_template4_title = (TextView) view.findViewById(R.id.sobot_template4_title);
            sobot_template4_summary = (TextView) view.findViewById(R.id.sobot_template4_summary);
            sobot_template4_anchor = (TextView) view.findViewById(R.id.sobot_template4_anchor);
        }
    }


    public static class MultiRoundSessionTemplateFive extends BaseMessageHolder {

        private TextView sobot_template5_msg;
        private TextView sobot_template5_title;

        public MultiRoundSessionTemplateFive(View view) {
            super(view);
            sobot_template5_msg = (TextView) view.findViewById(R.id.sobot_template5_msg);
            sobot_template5_title = (TextView) view.findViewById(R.id.sobot_template5_title);
        }
    }

    public static class MultiRoundSessionTemplateSix extends BaseMessageHolder {

        private TextView sobot_sdk_history_msg;


        public MultiRoundSessionTemplateSix(View view) {
            super(view);
            sobot_sdk_history_msg = (TextView) view.findViewById(R.id.sobot_sdk_history_msg);
        }
    }


    /**
     * Holder for video rows. It uses the same ids as ImageMessageHolder, so the video layout must
     * define image_pic, the progress views and the error tip like the image layout does.
     */
    public static class RightVideoMessageHolder extends BaseMessageHolder {
        ImageView image_pic;
        public ProgressBar msgProgressBar;
        public ImageView send_imgstatus;

        public RoundProgressBar pic_progress_round;
        public RelativeLayout pic_progress_round_rl;

        public ImageView send_img_load_failed;

        public LinearLayout ll_error_tip;
        public TextView msg_error_tip;

        public RightVideoMessageHolder(View view) {
            super(view);
            image_pic = (ImageView) view.findViewById(R.id.image_pic);
            msgProgressBar = (ProgressBar) view.findViewById(R.id.msgProgressBar);
            send_imgstatus = (ImageView) view.findViewById(R.id.send_imgstatus);

            pic_progress_round = (RoundProgressBar) view
                    .findViewById(R.id.pic_progress_round);
            pic_progress_round_rl = (RelativeLayout) view
                    .findViewById(R.id.pic_progress_round_rl);

            send_img_load_failed = (ImageView) view
                    .findViewById(R.id.send_img_load_failed);
            ll_error_tip = (LinearLayout) view.findViewById(R.id.ll_error_tip);
            msg_error_tip = (TextView) view.findViewById(R.id.tv_error_text);
        }

    }


    /**
     * 评价提示
     */
    public static class RemindMessageHolderEvaluate extends BaseMessageHolder {
        RelativeLayout reminde_layout;
        TextView remindText;

        public RemindMessageHolderEvaluate(View view) {
            super(view);
            reminde_layout = (RelativeLayout) view.findViewById(R.id.reminde_layout_evaluate);
            remindText = (TextView) view.findViewById(R.id.remindeTextEvaluate);
        }
    }


    /**
     * Product card row. It keeps the context passed at construction for the click handler, so the
     * card opens its link with that context, not the one passed to bindData.
     */
    public static class CardMessageHolder extends BaseMessageHolder implements View.OnClickListener {
        private ChatMessageCardModel mConsultingContent;
        private int defaultPicResId;
        private Context mContext;
        private View mContainer;
        private ImageView mPic;
        private TextView mTitle;
        private TextView mLabel;
        private TextView mDes;

        private ImageView msgStatus;
        private ProgressBar msgProgressBar;

        public CardMessageHolder(Context context, View view) {
            super(view);
            mContext = context;
            mContainer = view.findViewById(R.id.sobot_ll_content);
            mPic = (ImageView) view.findViewById(R.id.sobot_goods_pic);
            mTitle = (TextView) view.findViewById(R.id.sobot_goods_title);
            mLabel = (TextView) view.findViewById(R.id.sobot_goods_label);
            mDes = (TextView) view.findViewById(R.id.sobot_goods_des);
            defaultPicResId = R.drawable.sobot_icon_consulting_default_pic;

            msgStatus = (ImageView) view.findViewById(R.id.sobot_msgStatus);
            msgProgressBar = (ProgressBar) view.findViewById(R.id.sobot_msgProgressBar);
        }

        @Override
        public void bindData(Context context, ChatMessageModel model, boolean isRight) {
            // The content object is serialized to JSON and parsed back twice, first into
            // ChatMessageObjectModel and then its msg into a card model, so loosely typed content
            // becomes typed fields.
            if (model.getMessage().getContent() != null) {
                String temp = SobotGsonUtil.beanToJson(model.getMessage().getContent());
                ChatMessageObjectModel object = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (object != null) {
                    String temp1 = SobotGsonUtil.beanToJson(object.getMsg());
                    mConsultingContent = SobotGsonUtil.jsonToBean(temp1, ChatMessageCardModel.class);
                }
            }
            // mConsultingContent is only assigned when parsing succeeds, so a recycled holder
            // whose new message has null content or fails to parse keeps the previous card's data
            // and still shows it.
            if (null != mConsultingContent) {
                // The thumbnail is checked after encoding. A card with a picture limits the
                // description to one ellipsized line, but the no-picture branch does not restore
                // maxLines, so a recycled view keeps the one-line limit.
                if (!TextUtils.isEmpty(CommonUtils.encode(mConsultingContent.getThumbnail()))) {
                    mPic.setVisibility(View.VISIBLE);
                    mDes.setMaxLines(1);
                    mDes.setEllipsize(TextUtils.TruncateAt.END);
                    String str = CommonUtils.encode(mConsultingContent.getThumbnail());
                    SobotBitmapUtil.display(context, str, mPic, defaultPicResId, defaultPicResId);
                } else {
                    mPic.setVisibility(View.GONE);
                }
                mTitle.setText(mConsultingContent.getTitle());
                mLabel.setText(mConsultingContent.getLabel());
                mDes.setText(mConsultingContent.getDescription());
                // Send status icons only apply to the right-hand (own) side. 1 hides both
                // indicators, 0 shows the status icon, and 2 shows the progress bar; any other
                // value leaves them as they were.
                if (isRight) {
                    try {
                        msgStatus.setClickable(true);
                        if (model.getIsSendOk() == 1) {
                            msgStatus.setVisibility(View.GONE);
                            msgProgressBar.setVisibility(View.GONE);
                        } else if (model.getIsSendOk() == 0) {
                            msgStatus.setVisibility(View.VISIBLE);
                            msgProgressBar.setVisibility(View.GONE);
                        } else if (model.getIsSendOk() == 2) {
                            msgProgressBar.setVisibility(View.VISIBLE);
                            msgStatus.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The listener is attached on every bind, even when no card was parsed; onClick then
            // ignores the tap because it checks for null content.
            mContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Opens the card URL in WebViewActivity. FLAG_ACTIVITY_NEW_TASK lets the start work
            // when mContext is not an Activity context.
            if (view == mContainer && null != mConsultingContent) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", mConsultingContent.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Shared base for every message row holder. Each lookup may return null when a layout lacks
     * that id, so subclasses and callers must tolerate absent views; only head_avator is
     * null-checked here.
     */
    public static class BaseMessageHolder {
        public View content_layout;
        protected SobotImageView head_avator;
        protected TextView custom_nickname;

        public ImageView msgReadStatus;

        public BaseMessageHolder(View view) {
            content_layout = view.findViewById(R.id.content_layout);
            head_avator = (SobotImageView) view.findViewById(R.id.head_avator);
            if (head_avator != null) {
                // The corner radius is applied once at construction, so every avatar bound later
                // through this holder keeps the same rounding without resetting it per bind.
                head_avator.setCornerRadius(4);
            }
            custom_nickname = (TextView) view.findViewById(R.id.custom_nickname);

            msgReadStatus = (ImageView) view.findViewById(R.id.sobot_msg_read_status);
        }


        /**
         * Chooses the avatar source by sender type: 0 uses the sender face with a fallback derived
         * from face and whether the message is from history, 1 uses the generic default avatar,
         * and any other value falls back to the customer service avatar.
         */
        public void initNameAndFace(final Context context, final String face, ChatMessageModel model) {
            // 用户头像和昵称
            if (model.getSenderType() == 0) {
                String faceUrlF = model.getSenderFace();
                if (!TextUtils.isEmpty(faceUrlF)) {
                    // The same fallback resource is passed as both the loading and the error
                    // image, so a slow or failed download shows the same picture.
                    SobotBitmapUtil.display(context, model.getSenderFace(), head_avator, ChatUtils.getUserAvatorWithSource(face, model.getIsHistory() != 0),
                            ChatUtils.getUserAvatorWithSource(face, model.getIsHistory() != 0));
                } else {
                    // With no sender face URL, the background is only set when face is non-empty
                    // and the view exists; otherwise the avatar keeps whatever a recycled row last
                    // showed.
                    if (null != head_avator && !TextUtils.isEmpty(face)) {
                        head_avator
                                .setBackgroundResource(SobotCustomerUtils
                                        .getAvatarOnlineByType(face));
                    }
                }
            } else if (model.getSenderType() == 1) {
                SobotBitmapUtil.display(context, model.getSenderFace(),
                        head_avator, R.drawable.avatar_default, R.drawable.avatar_default);

            } else {
                SobotBitmapUtil.display(context, model.getSenderFace(),
                        head_avator, R.drawable.sobot_avatar_customerservice, R.drawable.sobot_avatar_customerservice);
            }
        }

        /**
         * Empty default; holders that need per-message binding override this. Callers can invoke
         * it on any holder without checking the type.
         */
        public void bindData(Context context, ChatMessageModel model, boolean isRight) {

        }

        /**
         * Falls back to the logged-in service nick when the message has no sender name, and to an
         * empty string when no service info is available. custom_nickname is not null-checked, so
         * this must only be called on layouts that contain that view.
         */
        public void setNickName(ChatMessageModel model) {
            if (!TextUtils.isEmpty(model.getSenderName())) {
                custom_nickname.setText(model.getSenderName());
            } else {
                custom_nickname.setText((null != SobotLoginTools.getInstance().getServiceInfo()) ? SobotLoginTools.getInstance().getServiceInfo().getServiceNick() : "");
            }
        }


    }


}
