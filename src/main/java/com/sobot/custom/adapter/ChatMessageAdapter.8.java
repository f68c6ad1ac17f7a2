package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.sobot.chat.utils.StringUtils;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.IntelligenceReplyActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.control.MsgManager;
import com.sobot.custom.model.ChatMessageAiPrecisModel;
import com.sobot.custom.model.ChatMessageIntelligenceModel;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.AudioTools;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.HtmlUnescaper;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.ExpandableTextView;
import com.sobot.custom.widget.dialog.SobotOnlyRetractDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import io.noties.markwon.Markwon;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter that renders the chat messages.
 */
public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {
    // 判断当前播放的是哪条语音
    private int currentVoiceItem = -1;
    // 上一条voice
    private ImageView lasgImageView;
    private Context mContext;
    private UserInfo userInfo;
    private Markwon markwon;
    // 区分客服消息类型
    private boolean isAi = false;

    private int lastSendType = -1;


    private void handAiPrecis(final AiPresicHolder holder, int position) {
        final ChatMessageModel messageModel = mList.get(position);
        // 设置昵称
        if (!TextUtils.isEmpty(messageModel.getSenderName())) {
            holder.custom_nickname.setText(messageModel.getSenderName());
        } else {
            holder.custom_nickname.setText(R.string.sobot_ai_precis);
        }
        // 设置头像，如果为空设置默认头像
        if (!TextUtils.isEmpty(messageModel.getSenderFace())) {
            SobotBitmapUtil.display(mContext, messageModel.getSenderFace(), holder.head_avator);
        } else {
            holder.head_avator.setImageResource(R.drawable.sobot_head_ai_precis);
        }

        // The line count is read after a 50 ms delay because it stays 0 until the TextView has
        // been laid out. If the tip wraps past one line, the vertical tip is shown instead of the
        // horizontal one.
        holder.tv_tip_h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.tv_tip_h.getLineCount() > 1) {
                    holder.tv_tip_h.setVisibility(View.GONE);
                    holder.tv_tip_v.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_tip_h.setVisibility(View.VISIBLE);
                    holder.tv_tip_v.setVisibility(View.GONE);
                }
            }
        }, 50);

        if ("PROCESSING".equals(messageModel.getDigestStatus())) {
            holder.msg_aiprecis_tip_status.setText(R.string.sobot_ai_precis_loading);
            holder.pb_aiprecis_loading.setVisibility(View.VISIBLE);
            holder.iv_aiprecis_loading_error.setVisibility(View.GONE);
            holder.ll_md_content.setVisibility(View.GONE);
            holder.ll_tip_v_loading.setVisibility(View.VISIBLE);
        } else if ("FAIL".equals(messageModel.getDigestStatus())) {
            holder.msg_aiprecis_tip_status.setText(R.string.sobot_ai_precis_error);
            holder.pb_aiprecis_loading.setVisibility(View.GONE);
            holder.ll_md_content.setVisibility(View.GONE);
            holder.iv_aiprecis_loading_error.setVisibility(View.VISIBLE);
            holder.ll_tip_v_loading.setVisibility(View.VISIBLE);
        } else if ("SUCCESS".equals(messageModel.getDigestStatus())) {
            holder.ll_tip_v_loading.setVisibility(View.GONE);
            holder.ll_md_content.setVisibility(View.VISIBLE);

            //收缩回调
            holder.ll_md_content.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
                @Override
                public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                    // isShowTime serves as the "already expanded" flag for this row. Once set,
                    // later binds of the same model never collapse it again.
                    messageModel.setShowTime(true);
                    holder.expand_collapse.setVisibility(View.GONE);
                    holder.expand_line.setVisibility(View.GONE);
                }
            });

            String content = "";
            // The structured message body is used only for msgType 0 with non-null content.
            // Otherwise, or when it is empty, the plain msg field is used.
            if (messageModel.getMessage() != null && messageModel.getMessage().getMsgType() == 0 && messageModel.getMessage().getContent() != null) {
                content = (String) messageModel.getMessage().getContent();
            }
            if (StringUtils.isEmpty(content)) {
                content = messageModel.getMsg();
            }
            // Markdown rendering is used only for non-empty content. Empty content shows the fixed
            // "no content" string instead.
            if (content != null && !"".equals(content)) {
                markwon.setMarkdown(holder.tv_content, content);
                holder.ll_md_content.setmRelayout(true);
            } else {
                holder.tv_content.setText(context.getResources().getString(R.string.sobot_ai_precis_no_content));
            }

            // The 50 ms delay lets tv_content finish layout before getLineCount is read. The
            // collapse control only appears at 11 or more lines and only while isShowTime is
            // false.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!messageModel.isShowTime() && holder.tv_content.getLineCount() >= 11) {
                        holder.expand_collapse.setVisibility(View.VISIBLE);
                        holder.expand_line.setVisibility(View.VISIBLE);
                        holder.ll_md_content.setmCollapsed(true);
                    } else {
                        holder.expand_collapse.setVisibility(View.GONE);
                        holder.expand_line.setVisibility(View.GONE);
                        holder.ll_md_content.setmCollapsed(false);
                    }
                }
            }, 50);
        }
    }


    private void handAiPrecisNew(final AiPresicHolderNew holder, int position) {
        final ChatMessageModel messageModel = mList.get(position);
        // 设置昵称
        if (!TextUtils.isEmpty(messageModel.getSenderName())) {
            holder.custom_nickname.setText(messageModel.getSenderName());
        } else {
            holder.custom_nickname.setText(R.string.sobot_ai_precis);
        }
        // 设置头像，如果为空设置默认头像
        if (!TextUtils.isEmpty(messageModel.getSenderFace())) {
            SobotBitmapUtil.display(mContext, messageModel.getSenderFace(), holder.head_avator);
        } else {
            holder.head_avator.setImageResource(R.drawable.sobot_head_ai_precis);
        }

        holder.tv_tip_h.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder.tv_tip_h.getLineCount() > 1) {
                    holder.tv_tip_h.setVisibility(View.GONE);
                    holder.tv_tip_v.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_tip_h.setVisibility(View.VISIBLE);
                    holder.tv_tip_v.setVisibility(View.GONE);
                }
            }
        }, 50);

        if ("PROCESSING".equals(messageModel.getDigestStatus())) {
            holder.msg_aiprecis_tip_status.setText(R.string.sobot_ai_precis_loading);
            holder.pb_aiprecis_loading.setVisibility(View.VISIBLE);
            holder.iv_aiprecis_loading_error.setVisibility(View.GONE);
            holder.ll_content.setVisibility(View.GONE);
            holder.ll_tip_v_loading.setVisibility(View.VISIBLE);
        } else if ("FAIL".equals(messageModel.getDigestStatus())) {
            holder.msg_aiprecis_tip_status.setText(R.string.sobot_ai_precis_error);
            holder.pb_aiprecis_loading.setVisibility(View.GONE);
            holder.ll_content.setVisibility(View.GONE);
            holder.iv_aiprecis_loading_error.setVisibility(View.VISIBLE);
            holder.ll_tip_v_loading.setVisibility(View.VISIBLE);
        } else if ("SUCCESS".equals(messageModel.getDigestStatus())) {
            holder.ll_tip_v_loading.setVisibility(View.GONE);
            holder.ll_content.setVisibility(View.VISIBLE);

            holder.expand_collapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting isShowTime makes the next bind show the full list without the expand
                    // control, so the state survives view recycling.
                    messageModel.setShowTime(true);
                    holder.expand_collapse.setVisibility(View.GONE);
                    holder.expand_line.setVisibility(View.GONE);
                    // The full list replaces the collapsed one; showAIPrecisList clears the
                    // container first, so entries are never duplicated.
                    showAIPrecisList(holder.ll_list, messageModel.getAiPrecis());
                }
            });
            List<ChatMessageAiPrecisModel> list = new ArrayList<>();
            if (messageModel.getAiPrecis() != null) {
                // While not expanded and the list holds more than one summary, only the first
                // entry is rendered. An empty list renders nothing, and a single entry is rendered
                // whole.
                if (!messageModel.isShowTime() && messageModel.getAiPrecis().size() > 1) {
                    list.add(messageModel.getAiPrecis().get(0));
                } else {
                    list.addAll(messageModel.getAiPrecis());
                }

            }

            showAIPrecisList(holder.ll_list, list);
            if (messageModel.isShowTime()) {
                holder.expand_collapse.setVisibility(View.GONE);
                holder.expand_line.setVisibility(View.GONE);
            } else {
                if (messageModel.getAiPrecis() != null && messageModel.getAiPrecis().size() > 1) {
                    holder.expand_collapse.setVisibility(View.VISIBLE);
                    holder.expand_line.setVisibility(View.VISIBLE);
                } else {
                    holder.expand_collapse.setVisibility(View.GONE);
                    holder.expand_line.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showAIPrecisList(LinearLayout ll_list, List<ChatMessageAiPrecisModel> list) {
        // The container is cleared on every call, so a recycled row never keeps children from an
        // earlier model.
        ll_list.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChatMessageAiPrecisModel aiPrecisModel = list.get(i);
                // Null entries are skipped, but they still count toward list.size(). A trailing
                // null therefore leaves the divider visible on the last real item.
                if (aiPrecisModel != null) {
                    View rootView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_ai_precis_new_item, null);
                    TextView title_problem = rootView.findViewById(R.id.tv_title_problem);
                    String problemStr = mContext.getResources().getString(R.string.aiprecis_problem);
                    String prossStr = mContext.getResources().getString(R.string.aiprecis_progress);
                    String soluteStr = mContext.getResources().getString(R.string.aiprecis_solution);
                    String otherStr = mContext.getResources().getString(R.string.aiprecis_other);
                    title_problem.setText(problemStr + "：");
                    TextView problem = rootView.findViewById(R.id.tv_problem);
                    problem.setText(SobotStringUtils.isNoEmpty(aiPrecisModel.getUserQuestion()) ? aiPrecisModel.getUserQuestion() : "--");
                    TextView title_progress = rootView.findViewById(R.id.tv_title_progress);
                    title_progress.setText(prossStr + "：");
                    TextView progress = rootView.findViewById(R.id.tv_progress);
                    progress.setText(SobotStringUtils.isNoEmpty(aiPrecisModel.getKpProgress()) ? aiPrecisModel.getKpProgress() : "--");
                    TextView title_solution = rootView.findViewById(R.id.tv_title_solution);
                    title_solution.setText(soluteStr + "：");
                    TextView solution = rootView.findViewById(R.id.tv_solution);
                    solution.setText(SobotStringUtils.isNoEmpty(aiPrecisModel.getKpSolution()) ? aiPrecisModel.getKpSolution() : "--");
                    TextView title_other = rootView.findViewById(R.id.tv_title_other);
                    TextView other = rootView.findViewById(R.id.tv_other);
                    // A null "others" value hides both the label and the value. An empty string
                    // still shows the label, with "--" as the value.
                    if (aiPrecisModel.getOthers() == null) {
                        title_other.setVisibility(View.GONE);
                        other.setVisibility(View.GONE);
                    } else {
                        title_other.setVisibility(View.VISIBLE);
                        other.setVisibility(View.VISIBLE);
                        title_other.setText(otherStr + "：");
                        other.setText(SobotStringUtils.isNoEmpty(aiPrecisModel.getOthers()) ? aiPrecisModel.getOthers() : "--");
                    }
                    View line = rootView.findViewById(R.id.line);
                    // The last item hides its divider so the list does not end with a separator
                    // line.
                    if (i == list.size() - 1) {
                        line.setVisibility(View.GONE);
                    } else {
                        line.setVisibility(View.VISIBLE);
                    }
                    ll_list.addView(rootView);
                }
            }
        }
    }


    private void showPopWindows(View v, final ChatMessageModel chatMsg, int location, final int posi) {
        // The dialog mode is 2 when retractOk allows revoking the message and 3 otherwise.
        // whichBtn 1 copies, 2 opens intelligent reply and 3 revokes.
        SobotOnlyRetractDialog onlyRetractDialog = SobotOnlyRetractDialog.newInstance(context, retractOk(chatMsg) ? 2 : 3);
        onlyRetractDialog.setRetractListener(new SobotOnlyRetractDialog.RetractListener() {
            @Override
            public void onRetractClickL(View v, int whichBtn) {
                switch (whichBtn) {
                    case 1:
                        //复制
                        ClipboardManager cmb = (ClipboardManager) mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        String msg = chatMsg.getMsg();
                        if (msg != null) {
                            try {
                                // "<br/>" becomes the platform line separator before HTML entities
                                // are unescaped. If unescaping throws, the text keeps whatever
                                // replacements already succeeded.
                                msg = msg.replace("<br/>", System.getProperty("line.separator"));
                                msg = HtmlUnescaper.unescapeHtml4(msg);
                            } catch (Exception e) {
                            }
                        }
                        cmb.setText(msg);
                        cmb.getText();
                        CustomToast.makeText(mContext, mContext.getResources().getString(R.string.app_copy_success), 0, R.drawable.iv_login_right).show();
                        break;
                    case 2:
                        // 跳转智能回复
                        Bundle bundle = new Bundle();
                        bundle.putString("content", chatMsg.getMsg());
                        // Without a user, an empty visitorId is passed rather than null.
                        bundle.putString("visitorId", userInfo != null ? userInfo.getId() : "");
                        bundle.putBoolean("isAi", isAi);
                        Utils.start_Activity_Cancle((Activity) mContext, IntelligenceReplyActivity.class, bundle);
                        break;
                    case 3:
                        //撤回
                        ChatUtils.revokeMsg(userInfo, mContext, ChatMessageAdapter.this, chatMsg, posi);
                        break;
                }
            }
        });
        onlyRetractDialog.showPopWindow(v, location);
    }

    public void addMsg(ChatMessageModel msg, int posi) {
        try {
            // A non-zero position replaces the row at that index in place. Position 0 means
            // append, so the first row can never be replaced through this method.
            if (posi != 0) {
                mList.remove(posi);
                mList.add(posi, msg);
            } else {
                // A trailing "typing" placeholder is always dropped before appending, so at most
                // one placeholder sits at the end of the list.
                if (mList.size() > 0) {
                    if (mList.get(mList.size() - 1).isInputIng()) {
                        mList.remove(mList.size() - 1);
                    }
                }
                // A typing placeholder with no text only clears the old placeholder and is not
                // added.
                if (msg.isInputIng() && TextUtils.isEmpty(msg.getMsg())) {

                } else {
                    LogUtils.i("GGG mList size = " + mList.size());
                    mList.add(msg);
                }
            }
        } catch (Exception e) {
        }
    }

    public void playVoice(int position, String voidePath, AnimationDrawable animationDrawable, ImageView image, int sendType) {
        // currentVoiceItem is -1 until the first playback and afterwards holds the list position
        // of the last tapped voice row.
        if (currentVoiceItem != position) { // 上一条和现在播放的不是同一条语音,就继续执行连续播放
            if (currentVoiceItem != -1) {// 如果上一条音频还在播放
                if (AudioTools.getInstance().isPlaying()) {// 如果上一条音频还在播放,stop上一条,播放当前
                    // sendType 0 marks a sent voice and 1 a received one; each resets its own idle
                    // icon. The player is stopped here only for 0, and playVoiceByPath stops any
                    // playback that is still running.
                    if (lastSendType == 0) {
                        AudioTools.stop();
                        lasgImageView.setImageResource(R.drawable.pop_voice_send_anime_3);
                    } else if (lastSendType == 1) {
                        lasgImageView.setImageResource(R.drawable.pop_voice_receive_anime_3);
                    }

                }
                playVoiceByPath(position, sendType, voidePath, animationDrawable, image);
            } else if (currentVoiceItem == -1) {// 是第一次播放
                playVoiceByPath(position, sendType, voidePath, animationDrawable, image);
            }
            currentVoiceItem = position; // 将当前点击的位置给上一个点击对象引用,用于判断
            // lasgImageView must point at the last row's icon so the next tap on another row can
            // reset that icon.
            lasgImageView = image;
        } else if (currentVoiceItem == position) {// 和上一条是同一个item的语音
            // Tapping the row that is currently playing stops it. Tapping the same row while it is
            // idle plays it again.
            if (currentVoiceItem == position && AudioTools.getInstance().isPlaying()) { // 如果是同一条，且正在播放，则停止
                AudioTools.stop();
                if (sendType == 0) {
                    image.setImageResource(R.drawable.pop_voice_send_anime_3);
                } else if (sendType == 1) {
                    image.setImageResource(R.drawable.pop_voice_receive_anime_3);
                }

            } else {
                // 如果是同一条，且未播放，则播放
                playVoiceByPath(position, sendType, voidePath, animationDrawable, image);
            }
            currentVoiceItem = position;// 保存当前播放的位置
        }
    }

    public void playVoiceByPath(final int position, final int sendType, String voidePath, final AnimationDrawable animationDrawable, final ImageView image) {
        mList.get(position).setVoideIsPlaying(true);
        // lastSendType records which icon set the currently playing row uses, so playVoice can
        // reset it later.
        lastSendType = sendType;
        try {
            if (AudioTools.getInstance().getIsPlaying()) {
                AudioTools.stop();
            }
            AudioTools.getInstance().setAudioStreamType(AudioManager.STREAM_MUSIC);
            AudioTools.getInstance().reset();
            AudioTools.getInstance().setDataSource(voidePath);
            // prepareAsync returns before the source is ready, so playback begins only in
            // onPrepared.
            AudioTools.getInstance().prepareAsync();
            AudioTools.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

            // On completion, the flag is cleared and the animation stopped, and the icon returns
            // to its idle frame for the row's direction.
            AudioTools.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer arg0) {
                    mList.get(position).setVoideIsPlaying(false);
                    AudioTools.getInstance().stop();
                    animationDrawable.stop();
                    if (sendType == 0) {
                        image.setImageResource(R.drawable.pop_voice_send_anime_3);
                    } else if (sendType == 1) {
                        image.setImageResource(R.drawable.pop_voice_receive_anime_3);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // If setting the source or preparing throws, the icon falls back to its idle frame
            // right away.
            if (sendType == 0) {
                image.setImageResource(R.drawable.pop_voice_send_anime_3);
            } else if (sendType == 1) {
                image.setImageResource(R.drawable.pop_voice_receive_anime_3);
            }
        } finally {
            if (AudioTools.getInstance() != null && AudioTools.getInstance().isPlaying()) {
                AudioTools.getInstance().stop();
            }
            mList.get(position).setVoideIsPlaying(false);
        }
    }

    private boolean isImage(int posi) {
        // The check assumes senderFace is non-null. It matches lowercase .jpg, .jpeg and .png
        // suffixes only, after trimming.
        if (mList.get(posi).getSenderFace().trim().endsWith(".jpg")) {
            return true;
        }
        if (mList.get(posi).getSenderFace().trim().endsWith(".jpeg")) {
            return true;
        }
        if (mList.get(posi).getSenderFace().trim().endsWith(".png")) {
            return true;
        }
        return false;
    }

    private static String filterImgSrc(String imgString) {
        // Null or empty input returns "". Text without "<img" is returned unchanged.
        if (TextUtils.isEmpty(imgString)) {
            return "";
        } else if (!imgString.contains("<img")) {
            return imgString;
        } else {
            String img = "";
            String returnString = null;
            Pattern pattern = null;
            Matcher matcher = null;
            // Group 1 captures everything after "src=" up to the next ">". The quote handling
            // below then cuts it down to the URL.
            String patternStr = "<\\s*img\\s*(?:[^>]*)src\\s*=\\s*([^>]+)";
            pattern = Pattern.compile(patternStr);
            matcher = pattern.matcher(imgString);

            while (matcher.find()) {
                img = matcher.group(1);
                if (img == null) {
                    continue;
                }
                // For a quoted value, the text up to the matching closing quote is kept. For
                // example, "'a.png' alt=x" becomes "a.png".
                if (img.startsWith("'")) {
                    img = img.substring(1, img.indexOf("'", 1));
                } else if (img.startsWith("\"")) {
                    img = img.substring(1, img.indexOf("\"", 1));
                } else {
                    // An unquoted value ends at the first whitespace. For example, "b.png width=3"
                    // becomes "b.png".
                    img = img.split("\\s")[0];
                }
                // With several img tags, each match overwrites the previous one, so the last src
                // wins. If no tag matches, null is returned.
                returnString = img;
            }
            return returnString;
        }
    }

    private void showReSendIntelligenceDialog(ChatMessageIntelligenceModel model, ImageView imgStatus, final boolean isUndelivered, final int posi) {
        final ChatMessageIntelligenceModel finalModel1 = model;
        CommonDialog commonDialog = new CommonDialog(context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure), new CommonDialog.OnBtnClickListener() {

            @Override
            public void onClick() {
                // An undelivered message is marked as sending (1) and rebroadcast with position 0.
                // It is then removed from the undelivered store for this user.
                if (isUndelivered) {
                    mList.get(posi).setIsSendOk(1);
                    sendIntelligenceBrocast(context, finalModel1, 0);
                    MsgManager.getInstance().removeUndeliverdeByMsgId(userInfo.getId(), mList.get(posi).getMsgId());
                } else {
                    sendIntelligenceBrocast(context, finalModel1, posi);
                }
            }
        }, context.getString(R.string.btn_cancle), null);
        // The context must be a FragmentActivity for the dialog to be shown.
        commonDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        // The status icon is made clickable again so the user can retry after cancelling.
        imgStatus.setClickable(true);
    }

    private void sendIntelligenceBrocast(Context context, ChatMessageIntelligenceModel model, int posi) {
        Intent intent = new Intent();
        // The resend itself happens in whatever receiver listens for this action. This adapter
        // only carries the model in the "intelligenceModel" extra.
        intent.setAction("com.sobot.custom.reSendTextMsg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intelligenceModel", model);
        context.sendBroadcast(intent);
    }

    private void showReSendTextDialog(final String mid, final String mmsgContext, final boolean misTimeNull, ImageView imgStatus, final int posi, final boolean isUndelivered) {
        CommonDialog commonDialog = new CommonDialog(context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure), new CommonDialog.OnBtnClickListener() {

            @Override
            public void onClick() {
                // As with the intelligent resend, an undelivered text is marked as sending and
                // broadcast with position 0. It is then dropped from the undelivered store.
                if (isUndelivered) {
                    mList.get(posi).setIsSendOk(1);
                    sendTextBrocast(context, mid, mmsgContext, misTimeNull, 0);
                    MsgManager.getInstance().removeUndeliverdeByMsgId(userInfo.getId(), mList.get(posi).getMsgId());
                } else {
                    sendTextBrocast(context, mid, mmsgContext, misTimeNull, posi);
                }
            }
        }, context.getString(R.string.btn_cancle), null);
        commonDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        imgStatus.setClickable(true);
    }

}
