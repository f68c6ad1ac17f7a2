package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.activity.setting.PhotoActivity;
import com.sobot.custom.activity.talk.SobotEmailMsgActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageEmailModel;
import com.sobot.custom.model.ChatMessageIntelligenceModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.SobotMultiDiaRespInfo;
import com.sobot.custom.widget.ExpandableTextView;
import com.sobot.pictureframe.SobotBitmapUtil;
import java.util.Map;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {

    public static class AiPresicHolder extends BaseMessageHolder {

        private TextView tv_tip_h;
        private TextView tv_tip_v;
        private TextView tv_content;
        private LinearLayout ll_tip_v_loading;
        private ProgressBar pb_aiprecis_loading;
        private ImageView iv_aiprecis_loading_error;
        private TextView msg_aiprecis_tip_status;

        private ExpandableTextView ll_md_content;
        private TextView expand_collapse;
        private View expand_line;

        public AiPresicHolder(View v) {
            super(v);
            content_layout = v.findViewById(R.id.content_layout);
            // Tints the existing background in place with SRC_ATOP, which keeps the shape's alpha
            // but replaces its colour; when the layout has no background, null is set back and
            // nothing is tinted.
            Drawable drawable = content_layout.getBackground();
            if (drawable != null) {
                // Color.parseColor throws IllegalArgumentException on a malformed string, so this
                // literal must remain a valid #RRGGBB value.
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FEECAF"), PorterDuff.Mode.SRC_ATOP);
                drawable.setColorFilter(porterDuffColorFilter);
            }
            content_layout.setBackground(drawable);

            tv_tip_h = (TextView) v.findViewById(R.id.tv_tip_h);
            tv_tip_v = (TextView) v.findViewById(R.id.tv_tip_v);
            tv_content = (TextView) v.findViewById(R.id.expandable_text);
            ll_tip_v_loading = (LinearLayout) v.findViewById(R.id.ll_tip_v_loading);
            pb_aiprecis_loading = (ProgressBar) v.findViewById(R.id.pb_aiprecis_loading);
            iv_aiprecis_loading_error = (ImageView) v.findViewById(R.id.iv_aiprecis_loading_error);
            msg_aiprecis_tip_status = (TextView) v.findViewById(R.id.msg_aiprecis_tip_status);


            ll_md_content = (ExpandableTextView) v.findViewById(R.id.ll_md_content);
            expand_collapse = (TextView) v.findViewById(R.id.expand_collapse);
            expand_line = v.findViewById(R.id.expand_line);
        }
    }

    public static class AiPresicHolderNew extends BaseMessageHolder {

        private TextView tv_tip_h;//第一行提示语
        private TextView tv_tip_v;//第二行提示语（加载中等）
        private LinearLayout ll_list;//列表
        private LinearLayout ll_tip_v_loading;
        private ProgressBar pb_aiprecis_loading;
        private ImageView iv_aiprecis_loading_error;
        private TextView msg_aiprecis_tip_status;

        private LinearLayout ll_content;
        private TextView expand_collapse;
        private View expand_line;

        public AiPresicHolderNew(View v) {
            super(v);
            content_layout = v.findViewById(R.id.content_layout);
            // Same tinting as in AiPresicHolder; the two holders must change together to keep both
            // layouts the same colour.
            Drawable drawable = content_layout.getBackground();
            if (drawable != null) {
                PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FEECAF"), PorterDuff.Mode.SRC_ATOP);
                drawable.setColorFilter(porterDuffColorFilter);
            }
            content_layout.setBackground(drawable);

            tv_tip_h = (TextView) v.findViewById(R.id.tv_tip_h);
            tv_tip_v = (TextView) v.findViewById(R.id.tv_tip_v);
            ll_list = (LinearLayout) v.findViewById(R.id.ll_list);
            ll_tip_v_loading = (LinearLayout) v.findViewById(R.id.ll_tip_v_loading);
            pb_aiprecis_loading = (ProgressBar) v.findViewById(R.id.pb_aiprecis_loading);
            iv_aiprecis_loading_error = (ImageView) v.findViewById(R.id.iv_aiprecis_loading_error);
            msg_aiprecis_tip_status = (TextView) v.findViewById(R.id.msg_aiprecis_tip_status);

            ll_content = (LinearLayout) v.findViewById(R.id.ll_content);
            expand_collapse = (TextView) v.findViewById(R.id.expand_collapse);
            expand_line = v.findViewById(R.id.expand_line);
        }
    }

    public class ReSendTextLisenter implements View.OnClickListener {
        private String id;
        private String msgContext;
        private ImageView msgStatus;
        private int posi;
        private boolean isUndelivered;

        /**
         * position and isDeplay are accepted but not stored; only posi is passed on to the dialog.
         */
        public ReSendTextLisenter(String id, String msgContext, int position, boolean isDeplay, ImageView msgStatus, int posi, boolean isUndelivered) {
            this.id = id;
            this.msgContext = msgContext;
            this.msgStatus = msgStatus;
            this.posi = posi;
            this.isUndelivered = isUndelivered;
        }

        @Override
        public void onClick(View arg0) {
            // Disabled before showing the dialog so a second tap cannot open another resend prompt
            // for the same message; the dialog side is expected to re-enable it.
            if (msgStatus != null) {
                msgStatus.setClickable(false);
            }
            showReSendTextDialog(id, msgContext, false, msgStatus, posi, isUndelivered);
        }
    }
    public class RetrySendImageLisenter implements View.OnClickListener {
        private ImageView img;
        private String id;
        private String imageUrl;
        private int position;

        public RetrySendImageLisenter(String id, String imageUrl, ImageView img, int position) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.img = img;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Disabled so repeated taps do not stack resend dialogs for one image.
            if (img != null) {
                img.setClickable(false);
            }
            showReSendPicDialog(position, imageUrl, id, img);
        }
    }

    public class RetrySendVideoLisenter implements View.OnClickListener {
        private ImageView img;
        private String id;
        private String imageUrl;
        private int position;

        public RetrySendVideoLisenter(String id, String imageUrl, ImageView img, int position) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.img = img;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Disabled so repeated taps do not stack resend dialogs for one video.
            if (img != null) {
                img.setClickable(false);
            }
            showReSendVideoDialog(position, imageUrl, id, img);
        }
    }

    public class AnsWerClickLisenter implements View.OnClickListener {

        private String id;
        private ImageView img;
        private String msgContext;

        public AnsWerClickLisenter(String id, String msgContext, ImageView img) {
            this.msgContext = msgContext;
            this.id = id;
            this.img = img;
        }

        @Override
        public void onClick(View arg0) {
            // Hides the status icon at once, before the broadcast is handled, so the retry shows
            // as started.
            if (img != null) {
                img.setVisibility(View.GONE);
            }
            // Closes the keyboard attached to the clicked view's window before the resend begins.
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
            Intent intent = new Intent();
            intent.setAction("com.sobot.custom.reSendTextMsg");
            // The JSON is built by string concatenation with no escaping, so a quote or backslash
            // in msgContext or id yields a payload the receiver of this broadcast cannot parse as
            // intended; a null msgContext becomes the literal text null.
            if (id == null) {
                intent.putExtra("msgContent", "{\"context\":\""
                        + msgContext + "\"}");
            } else {
                intent.putExtra(
                        "msgContent",
                        "{\"context\":\"" + msgContext + "\",\"id\":\""
                                + id + "\"}");
            }
            context.sendBroadcast(intent);
        }
    }

    public class ImageItemClick implements View.OnClickListener {
        private String isRight;

        public ImageItemClick(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public ImageItemClick(String imageUrl, String isRight) {
            this.imageUrl = imageUrl;
            this.isRight = isRight;
        }

        String imageUrl;

        @Override
        public void onClick(View arg0) {
            Intent intent = new Intent(context, PhotoActivity.class);
            intent.putExtra("imageUrL", imageUrl);
            // The isRight extra is only added when non-empty, so the viewer must treat a missing
            // extra as the default side.
            if (!TextUtils.isEmpty(isRight)) {
                intent.putExtra("isRight", isRight);
            }
            context.startActivity(intent);
        }
    }

    public class ReadAllTextLisenter implements View.OnClickListener {
        private String mUrlContent;

        public ReadAllTextLisenter(String urlContent) {
            mUrlContent = urlContent;
        }

        @Override
        public void onClick(View arg0) {
            if (!mUrlContent.startsWith("http://")
                    && !mUrlContent.startsWith("https://")) {
                // Rewrites the field itself, so a second click sees the prefixed value and leaves
                // it unchanged.
                mUrlContent = "http://" + mUrlContent;
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", mUrlContent);
            context.startActivity(intent);
        }
    }

    public static class Template1ViewHolder {

        // 拓展字段
        Map<String, String> mInterfaceRet;

        LinearLayout sobotLayout;
        ImageView sobotThumbnail;
        TextView sobotLable;
        TextView sobotTitle;
        TextView sobotSummary;

        // 数据类
        SobotMultiDiaRespInfo mMultiDiaRespInfo;

        Context mContext;

        public Template1ViewHolder(View convertView) {
            sobotLayout = (LinearLayout) convertView.findViewById(R.id.sobot_template1_item_);
            sobotThumbnail = (ImageView) convertView.findViewById(R.id.sobot_template1_item_thumbnail);
            sobotTitle = (TextView) convertView.findViewById(R.id.sobot_template1_item_title);
            sobotSummary = (TextView) convertView.findViewById(R.id.sobot_template1_item_summary);
            sobotLable = (TextView) convertView.findViewById(R.id.sobot_template1_item_lable);
        }

        public void bindData(Context context, Map<String, String> interfaceRet, SobotMultiDiaRespInfo multiDiaRespInfo) {
            mContext = context;
            mInterfaceRet = interfaceRet;
            mMultiDiaRespInfo = multiDiaRespInfo;
            // With a null or empty map the views keep whatever a previous bind set.
            if (interfaceRet != null && interfaceRet.size() > 0) {
                SobotBitmapUtil.display(context, interfaceRet.get("thumbnail"), sobotThumbnail, 0, 0);
                // Html.fromHtml gets the raw title; a missing "title" key passes null.
                sobotTitle.setText(Html.fromHtml(interfaceRet.get("title")));
                sobotSummary.setText(interfaceRet.get("summary"));
                sobotLable.setText(interfaceRet.get("label"));
                // The item is disabled after data is bound, so it does not react as a pressed or
                // clickable row.
                sobotLayout.setEnabled(false);
            }
        }
    }

    public class ReSendIntelligenceLisenter implements View.OnClickListener {
        ChatMessageIntelligenceModel model;
        ImageView imgStatus;
        boolean isUndelivered;
        int posi;
        public ReSendIntelligenceLisenter(ChatMessageIntelligenceModel model, ImageView imgStatus, boolean isUndelivered,int posi){
            this.model = model;
            this.imgStatus = imgStatus;
            this.isUndelivered = isUndelivered;
            this.posi = posi;
        }
        @Override
        public void onClick(View view) {
            // Unlike the text and media listeners, the status icon is not disabled here, so
            // repeated taps can open the dialog again.
            showReSendIntelligenceDialog(model, imgStatus, isUndelivered,posi);
        }
    }

    /**
     * 邮件消息
     */
    public static class EmailMessageHolder extends BaseMessageHolder implements View.OnClickListener {
        private TextView sobot_sender_name;//发送人
        private TextView sobot_receive_name;//收件人
        private TextView sobot_theme;//主题
        private Context context;
        private ChatMessageEmailModel emailModel;
        private View view;


        public EmailMessageHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            view = convertView.findViewById(R.id.sobot_ll_container);

            sobot_sender_name = (TextView) convertView.findViewById(R.id.sobot_sender_name);
            sobot_receive_name = (TextView) convertView.findViewById(R.id.sobot_receive_name);
            sobot_theme = (TextView) convertView.findViewById(R.id.sobot_theme);
            // The listener is attached once to the container; bindData only replaces emailModel,
            // which onClick reads at click time.
            view.setOnClickListener(this);
        }

        @Override
        public void bindData(Context context, ChatMessageModel message, boolean isRight) {
            // If getMessage() is null, emailModel keeps the value from the previous bind, so a
            // recycled holder shows and opens the previous email.
            if (message.getMessage() != null) {
                // Round-trips the content through JSON because getContent() is not typed as
                // ChatMessageEmailModel; this converts whatever map or object it holds into the
                // email model's fields.
                String temp = SobotGsonUtil.beanToJson(message.getMessage().getContent());
                emailModel = SobotGsonUtil.jsonToBean(temp, ChatMessageEmailModel.class);
            }
            if (emailModel != null) {
                if (!TextUtils.isEmpty(emailModel.getEmailTitle())){
                    sobot_theme.setText(context.getResources().getString(R.string.app_msg_email_them)+": "+ emailModel.getEmailTitle());
                    sobot_theme.setVisibility(View.VISIBLE);
                }else {
                    sobot_theme.setVisibility(View.GONE);
                }

                String s=emailModel.getSenderName()+" <"+emailModel.getSenderEmail()+">";
                sobot_sender_name.setText(s);

                String ss=emailModel.getReceiveName()+" <"+emailModel.getReceiveEmail()+">";
                sobot_receive_name.setText(context.getResources().getString(R.string.app_msg_email_sender)+": "+ ss);
            }
        }

        @Override
        public void onClick(View view) {
            // Clicks before a successful bind, or when the content did not convert, do nothing.
            if (emailModel != null) {
                Intent intent = new Intent(context, SobotEmailMsgActivity.class);
                Bundle bundle = new Bundle();
                // Passed as Serializable, so ChatMessageEmailModel must stay serializable for this
                // extra to work.
                bundle.putSerializable("emailModel", emailModel);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
