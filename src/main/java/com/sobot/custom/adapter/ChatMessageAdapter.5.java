package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageAudioModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.SobotMultiDiaRespInfo;
import com.sobot.custom.model.VisitTrailModel;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.FirstClickCheck;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.NoDoubleClickListener;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {


    private onHeadImgClickListener onHeadImgClickListener;
    private Context mContext;
    private HtmlTools htmlTools;

    public interface onHeadImgClickListener {
        void onHeadImgClick();
    }


    private AudioManager audioManager = null;


    public static class VisitMessageHolder extends BaseMessageHolder {
        ImageView ivVisitPic;
        TextView ivVisitTitle, ivVisitDescribe, ivVisitLabel, tvVisitHyplink;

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
     * 多轮会话模板四：图片、标题、摘要
     */
    public static class MultiRoundSessionTemplateFour extends BaseMessageHolder {
        private ImageView sobot_template4_thumbnail;
        private TextView sobot_template4_title;
        private TextView sobot_template4_summary;
        private TextView sobot_template4_anchor;

        public MultiRoundSessionTemplateFour(View contentView) {
            super(contentView);
            sobot_template4_thumbnail = (ImageView) contentView.findViewById(R.id.sobot_template4_thumbnail);
            sobot_template4_title = (TextView) contentView.findViewById(R.id.sobot_template4_title);
            sobot_template4_summary = (TextView) contentView.findViewById(R.id.sobot_template4_summary);
            sobot_template4_anchor = (TextView) contentView.findViewById(R.id.sobot_template4_anchor);
        }
    }

    /**
     * 多轮会话模板五：消息和标题
     */
    public static class MultiRoundSessionTemplateFive extends BaseMessageHolder {
        private TextView sobot_template5_msg;
        private TextView sobot_template5_title;

        public MultiRoundSessionTemplateFive(View contentView) {
            super(contentView);
            sobot_template5_msg = (TextView) contentView.findViewById(R.id.sobot_template5_msg);
            sobot_template5_title = (TextView) contentView.findViewById(R.id.sobot_template5_title);

        }
    }

    /**
     * 多轮会话模板六：历史记录
     */
    public static class MultiRoundSessionTemplateSix extends BaseMessageHolder {
        private TextView sobot_sdk_history_msg;

        public MultiRoundSessionTemplateSix(View contentView) {
            super(contentView);
            sobot_sdk_history_msg = (TextView) contentView.findViewById(R.id.sobot_sdk_history_msg);
        }
    }

    /**
     * 用户已评价提醒
     */
    public static class RemindMessageHolderEvaluate extends BaseMessageHolder {
        RelativeLayout reminde_layout;
        TextView remindText;

        public RemindMessageHolderEvaluate(View convertView) {
            super(convertView);
            reminde_layout = (RelativeLayout) convertView.findViewById(R.id.reminde_layout_evaluate);
            remindText = (TextView) convertView.findViewById(R.id.remindeTextEvaluate);

        }
    }

    private void handMultiRoundSessionTemplateFour(final MultiRoundSessionTemplateFour holder, final int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        final ChatMessageMsgModel sdkmsg = mList.get(position).getMessage();
        if (sdkmsg != null && sdkmsg.getContent() != null) {
            String temp = SobotGsonUtil.beanToJson(sdkmsg.getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
            // Only type 1 content is drawn; other types leave this recycled row showing whatever
            // it last held.
            if (objectModel != null && objectModel.getType() == 1) {
                String temp1 = SobotGsonUtil.beanToJson(objectModel.getMsg());
                // This assumes the message object converts to a SobotMultiDiaRespInfo; a null
                // result here would make the retCode check throw.
                SobotMultiDiaRespInfo multiDiaRespInfo = SobotGsonUtil.jsonToBean(temp1, SobotMultiDiaRespInfo.class);
                // Only retCode "000000" counts as success; any other code shows the server's error
                // text in the title and hides the thumbnail, summary and anchor.
                if ("000000".equals(multiDiaRespInfo.getRetCode())) {
                    List<Map<String, String>> interfaceRetList = multiDiaRespInfo.getInterfaceRetList();
                    // A successful response with an empty result list shows answerStrip instead; a
                    // non-empty list whose first map is null or empty leaves the views as they
                    // were from the previous bind.
                    if (interfaceRetList != null && interfaceRetList.size() > 0) {
                        Map<String, String> interfaceRet = interfaceRetList.get(0);
                        if (interfaceRet != null && interfaceRet.size() > 0) {
                            setSuccessView(holder);
                            holder.sobot_template4_title.setText(interfaceRet.get("title"));
                            SobotBitmapUtil.display(context, interfaceRet.get("thumbnail"), holder.sobot_template4_thumbnail, 0, 0);
                            holder.sobot_template4_summary.setText(interfaceRet.get("summary"));
                        }
                    } else {
                        holder.sobot_template4_title.setText(multiDiaRespInfo.getAnswerStrip());
                        setFailureView(holder);
                    }
                } else {
                    holder.sobot_template4_title.setText(multiDiaRespInfo.getRetErrorMsg());
                    setFailureView(holder);
                }
            }
        }
    }

    private void setSuccessView(MultiRoundSessionTemplateFour holder) {
        // A null holder is ignored, so callers may pass a row that failed to inflate.
        if (holder == null) {
            return;
        }
        holder.sobot_template4_title.setVisibility(View.VISIBLE);
        holder.sobot_template4_thumbnail.setVisibility(View.VISIBLE);
        holder.sobot_template4_summary.setVisibility(View.VISIBLE);
        holder.sobot_template4_anchor.setVisibility(View.VISIBLE);
    }

    private void setFailureView(MultiRoundSessionTemplateFour holder) {
        if (holder == null) {
            return;
        }
        holder.sobot_template4_title.setVisibility(View.VISIBLE);
        holder.sobot_template4_thumbnail.setVisibility(View.GONE);
        holder.sobot_template4_summary.setVisibility(View.GONE);
        holder.sobot_template4_anchor.setVisibility(View.GONE);
    }

    private void handMultiRoundSessionTemplateFive(final MultiRoundSessionTemplateFive holder, final int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        final ChatMessageMsgModel sdkmsg = mList.get(position).getMessage();
        if (sdkmsg != null && sdkmsg.getContent() != null) {
            String temp = SobotGsonUtil.beanToJson(sdkmsg.getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
            if (objectModel != null && objectModel.getType() == 1) {
                String temp1 = SobotGsonUtil.beanToJson(objectModel.getMsg());
                SobotMultiDiaRespInfo multiDiaRespInfo = SobotGsonUtil.jsonToBean(temp1, SobotMultiDiaRespInfo.class);
                // The message text is set before the retCode check, so it stays visible on both
                // the success and the failure paths.
                htmlTools.setRichText(holder.sobot_template5_msg, ChatUtils.getMultiMsgTitle(multiDiaRespInfo), R.color.custom_color_rlink);
                List<Map<String, String>> interfaceRetList = multiDiaRespInfo.getInterfaceRetList();
                // Success here needs both retCode "000000" and a non-empty list; otherwise only
                // the title line is hidden.
                if ("000000".equals(multiDiaRespInfo.getRetCode()) && interfaceRetList != null && interfaceRetList.size() > 0) {
                    Map<String, String> interfaceRet = interfaceRetList.get(0);
                    if (interfaceRet != null && interfaceRet.size() > 0) {
                        setSuccessView(holder);
                        holder.sobot_template5_title.setText(interfaceRet.get("title"));
                    }
                } else {
                    setFailureView(holder);
                }

            }
        }
    }

    private void handMultiRoundSessionTemplateSix(final MultiRoundSessionTemplateSix holder, final int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        final ChatMessageMsgModel sdkmsg = mList.get(position).getMessage();
        if (sdkmsg != null && sdkmsg.getContent() != null) {
            String temp = SobotGsonUtil.beanToJson(sdkmsg.getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
            if (objectModel != null) {
                // Unlike templates four and five, the msg is cast directly instead of
                // round-tripping through JSON, so it must already be a SobotMultiDiaRespInfo.
                List<Map<String, String>> listMap = ((SobotMultiDiaRespInfo) objectModel.getMsg()).getInterfaceRetList();
                if (listMap != null && listMap.size() > 0) {
                    StringBuilder sbuffer = new StringBuilder();
                    for (int i = 0; i < listMap.size(); i++) {
                        Map<String, String> map = listMap.get(i);
                        if (map != null && map.size() > 0) {
                            // Titles are joined with no separator, and a map that lacks "title"
                            // appends the text "null".
                            sbuffer.append(map.get("title"));
                        }
                    }
                    holder.sobot_sdk_history_msg.setText(sbuffer);
                }
            }
        }
    }

    private void setSuccessView(MultiRoundSessionTemplateFive holder) {
        if (holder == null) {
            return;
        }
        holder.sobot_template5_msg.setVisibility(View.VISIBLE);
        holder.sobot_template5_title.setVisibility(View.VISIBLE);
    }

    private void setFailureView(MultiRoundSessionTemplateFive holder) {
        if (holder == null) {
            return;
        }
        holder.sobot_template5_msg.setVisibility(View.VISIBLE);
        holder.sobot_template5_title.setVisibility(View.GONE);
    }


    /**
     * 客服 顾客 语音消息处理
     */
    private void handVoiceMessage(final VoiceMessageHolder voiceHolder, final int position, int type) {
        setUserHead(voiceHolder, position);
        setNickName(voiceHolder, position);
        setHeadClickListener(voiceHolder.head_avator);
        refreshReadStatus(voiceHolder, mList.get(position));
        // Only message types 8 and 6 fill in voice details; other types still get the head,
        // nickname and error-tip handling.
        if ((type == 8
                || type == 6)
                && mList.get(position).getMessage() != null) {
            String temp = SobotGsonUtil.beanToJson(mList.get(position).getMessage().getContent());
            final ChatMessageAudioModel sdkmsg = SobotGsonUtil.jsonToBean(temp, ChatMessageAudioModel.class);
            if (sdkmsg != null) {
                // 显示时间
                voiceHolder.voiceTimeLong.setText(sdkmsg.getDuration());
                if (mList.get(position).isListend()) {
                    voiceHolder.voiceIsListendImg.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.voiceIsListendImg.setVisibility(View.INVISIBLE);
                }
                if (voiceHolder.ll_voiceText != null) {

                    // State -1 means not converted, 1 means converted, and every other value is
                    // handled as a failed conversion.
                    if (sdkmsg.getState() == -1) {//未转换,展现语音原有布局
                        voiceHolder.ll_voiceText.setVisibility(View.GONE);
                    } else if (sdkmsg.getState() == 1) {// 转换成功
                        voiceHolder.ll_voiceText.setVisibility(View.VISIBLE);
                        voiceHolder.voiceText.setText(sdkmsg.getVoiceText());
                        voiceHolder.status.setText(R.string.sobot_conversion_done);
                        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.done);
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        voiceHolder.status.setCompoundDrawables(drawable1, null, null, null);
                    } else { // 其他状态
                        // A failed conversion is shown only for history messages (isHistory
                        // non-zero); live messages keep the plain voice layout.
                        if (mList.get(position).getIsHistory() == 0) {
                            voiceHolder.ll_voiceText.setVisibility(View.GONE);
                        } else {//历史消息显示转换失败
                            voiceHolder.ll_voiceText.setVisibility(View.VISIBLE);
                            voiceHolder.voiceText.setVisibility(View.GONE);
                            voiceHolder.status.setText(R.string.sobot_conversion_failed);
                            Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.failed);
                            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());//图片宽高
                            voiceHolder.status.setCompoundDrawables(drawable1, null, null, null);
                        }

                    }
                }
                final String path = sdkmsg.getUrl();
                LogUtils.i("path--->" + path);
                if (!TextUtils.isEmpty(path)) {
                    // The file name is everything after the last '/', so "a/b/c.amr" gives
                    // "c.amr"; a path with no '/' yields the whole string because lastIndexOf
                    // returns -1 and the start becomes 0.
                    final String contentPath = path.substring(path.lastIndexOf("/") + 1, path.length());
                    // The local target is the SD card root joined directly with the file name, so
                    // the root path must already end in a separator for the file to land inside
                    // it.
                    File directory = new File(CommonUtils.getSDCardRootPath(mContext) + contentPath).getParentFile();
                    // If the parent directory is missing and mkdirs fails, a plain file is created
                    // at that path as a last attempt; an IOException there is only printed and the
                    // bind continues.
                    if (!directory.exists() && !directory.mkdirs()) {
                        try {
                            directory.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    voiceHolder.rl_voice_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // 长按弹出听筒播放框
                            int y = 30;
                            int x = 0;
                            showPopWindowsTing(v, y, x, voiceHolder, position, path, contentPath, type);
                            // Returning false leaves the long press unconsumed, so other
                            // long-press handling on this view still runs after the popup is
                            // shown.
                            return false;
                        }
                    });
                    voiceHolder.rl_voice_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Tapping always routes playback to the loudspeaker; only the
                            // long-press popup switches to the earpiece before playing.
                            changeToSpeaker();
                            playPublicVoice(voiceHolder, position, path, contentPath, type);
                            // Clearing the flag on the model as well as hiding the icon keeps the
                            // icon hidden when this row is rebound after scrolling.
                            mList.get(position).setListend(false);
                            voiceHolder.voiceIsListendImg.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    voiceHolder.voiceTimeLong.setText("错误数据");
                }
            } else {
                voiceHolder.voiceTimeLong.setText("错误数据");
            }
        }
        if (voiceHolder.ll_error_tip != null) {
            // The send error tip appears only when isSendOk is 3 and the tip text is non-empty.
            if (mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())) {
                voiceHolder.ll_error_tip.setVisibility(View.VISIBLE);
                voiceHolder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
            } else {
                voiceHolder.ll_error_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 头像点击事件
     */
    private void setHeadClickListener(ImageView head_avator) {

        if (head_avator != null) {

            head_avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止多次点击事件
                    if (!FirstClickCheck.isFastClick()) {
                        return;
                    }
                    if (onHeadImgClickListener != null)
                        onHeadImgClickListener.onHeadImgClick();

                }
            });
        }

    }

    public onHeadImgClickListener getOnHeadImgClickListener() {
        return onHeadImgClickListener;
    }

    public void setOnHeadImgClickListener(
            onHeadImgClickListener onHeadImgClickListener) {
        this.onHeadImgClickListener = onHeadImgClickListener;
    }


    /**
     * 语音长按
     */
    private void showPopWindowsTing(View v, int x, int y, final VoiceMessageHolder voiceHolder,
                                    final int position, String path, final String contentPath, final int type) {

        // 获取屏幕和PopupWindow的width和height
        final View mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_chat_room_long_press_ting, null);
        final PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so the focusable popup closes when the user touches outside
        // it.
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Measuring with the raw value 150 instead of a MeasureSpec-built value is what yields the
        // width and height used below to place the popup.
        mPopView.measure(150, 150);
        int popupWidth = mPopView.getMeasuredWidth();//  获取测量后的宽度
        // The extra 20 pixels lift the popup slightly above the pressed view so it does not
        // overlap it.
        int popupHeight = mPopView.getMeasuredHeight() + 20;// 获取测量后的高度
        //获取在整个屏幕内的绝对坐标
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        //显示在View的上方，和水平居中
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - (popupWidth / 2) + x, (location[1] - popupHeight) + y);
        mPopWindow.update();

        mPopView.findViewById(R.id.tv_copy_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The earpiece route uses MODE_IN_CALL, so playback continues in that mode until a
                // tap calls changeToSpeaker again.
                changeToReceiver();
                playPublicVoice(voiceHolder, position, path, contentPath, type);
                mList.get(position).setListend(false);
                voiceHolder.voiceIsListendImg.setVisibility(View.INVISIBLE);
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }
        });

    }


    public void changeToSpeaker() {

        // audioManager starts as null and no assignment appears in this class, so both routing
        // methods need it set before any voice row is tapped.
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * The speaker is switched off before entering call mode, the reverse of the order used in
     * changeToSpeaker.
     */
    public void changeToReceiver() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
    }


    /**
     * 访客轨迹消息处理
     */
    private void handVisitMessage(VisitMessageHolder visitHolder, int position) {
        final VisitTrailModel data = mList.get(position).getVisitTrailModel();
        if (data == null) return;
        //判断是否有图片
        if (!TextUtils.isEmpty(data.getCurThumbnail())) {
            visitHolder.ivVisitPic.setVisibility(View.VISIBLE);
            //判断是否是http:开头
            if (CommonUtils.decodeUrl(data.getCurThumbnail()).startsWith("http:")) {
                SobotBitmapUtil.display(context, CommonUtils.decodeUrl(data.getCurThumbnail()), visitHolder.ivVisitPic, R.drawable.custom_visit_default_pic, R.drawable.custom_visit_default_pic);
            } else {
                SobotBitmapUtil.display(context, "http:"+ CommonUtils.decodeUrl(data.getCurThumbnail()), visitHolder.ivVisitPic, R.drawable.custom_visit_default_pic, R.drawable.custom_visit_default_pic);
            }

        } else {
            visitHolder.ivVisitPic.setVisibility(View.GONE);
        }
        visitHolder.ivVisitTitle.setText(CommonUtils.decodeUrl(data.getCurVisitTitle()));
        //判断是否描述
        if (!TextUtils.isEmpty(data.getCurAbstract())) {
            visitHolder.ivVisitDescribe.setVisibility(View.VISIBLE);
            visitHolder.ivVisitDescribe.setText(CommonUtils.decodeUrl(data.getCurAbstract()));
        } else {
            visitHolder.ivVisitDescribe.setVisibility(View.GONE);
        }
        //判断标签是否为空
        if (!TextUtils.isEmpty(data.getCurTags())) {
            visitHolder.ivVisitLabel.setVisibility(View.VISIBLE);
            visitHolder.ivVisitLabel.setText(CommonUtils.decodeUrl(data.getCurTags()));
        } else {
            visitHolder.ivVisitLabel.setVisibility(View.GONE);
        }
        visitHolder.tvVisitHyplink.setText(CommonUtils.decodeUrl(data.getCurVisitUrl()));

        visitHolder.tvVisitHyplink.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //点击后以webview打开链接
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The URL is decoded again when tapped, so it matches the decoded text shown in
                // the link.
                intent.putExtra("url", CommonUtils.decodeUrl(data.getCurVisitUrl()));
                mContext.startActivity(intent);
            }
        });
    }





    /**
     * 用户已评价提醒处理
     */
    private void handRemindMessageEvatuate(RemindMessageHolderEvaluate remideHolder, int position) {
        remideHolder.remindText.setVisibility(View.VISIBLE);
        // Only action 23 makes the layout visible; for other actions the text is made visible but
        // the layout keeps its previous visibility.
        if (mList.get(position).getAction() == 23) {
            remideHolder.reminde_layout.setVisibility(View.VISIBLE);
            //优先使用消息中返回的提示，为空时使用本地资源文案
            remideHolder.remindText.setText(StringUtils.isEmpty(mList.get(position).getMsg()) ? ResourceUtils.getResString(mContext,"online_user_already_evaluate") : mList.get(position).getMsg());
        }
    }


}
