/*
 * Binds a list of ChatMessageModel rows to ListView rows for a chat screen. getItemViewType turns
 * each model's revoke flag, action, msgType, senderType and custom-content type into an integer
 * code. getView inflates the layout and holder for that code on first use, or reuses the holder
 * kept in the row's tag, and then either calls a matching hand* method or the holder's own
 * initNameAndFace, setNickName and bindData. AI answers go through tag processing that turns
 * @@[n]$$ reference tags and %%[n]## button tags into inline markup and builds paged button rows.
 * All voice rows share one playback state (current item, last icon, last send type), and missing
 * audio is downloaded before it plays. Resend, revoke, copy and re-edit actions are confirmed in
 * dialogs or popups and then carried out through ChatUtils, activity starts or broadcast intents.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.widget.ImageView;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.SobotLoginTools;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.custom.R;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.SobotMultiDiaRespInfo;
import com.sobot.custom.model.UpLoadLogoModelResult;
import com.sobot.custom.model.UserInfo;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.SharedPreferencesUtil;
import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;
import java.util.List;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sobot.custom.adapter.viewholder.AiCardLeftMessageHolder;
import com.sobot.custom.adapter.viewholder.AiCardRightMessageHolder;
import com.sobot.custom.adapter.viewholder.FileMessageHolder;
import com.sobot.custom.adapter.viewholder.InsideRemarkAppoint;
import com.sobot.custom.adapter.viewholder.LocationMessageHolder;
import com.sobot.custom.adapter.viewholder.VariableMessageHolder;
import com.sobot.custom.adapter.viewholder.VideoMessageHolder;
import com.sobot.custom.widget.lablesview.CustomLabelsView;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import androidx.core.content.res.ResourcesCompat;
import com.sobot.custom.activity.setting.PhotoActivity;
import com.sobot.custom.utils.BitmapUtil;
import com.sobot.custom.utils.ChatUtils;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.dialog.SobotOnlyRetractDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.sobot.chat.activity.SobotVideoActivity;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.custom.widget.lablesview.CustomLablesViewModel;
import java.util.ArrayList;
import java.util.Map;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.PopupWindow;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.model.ChatMessageAudioModel;
import com.sobot.custom.model.VisitTrailModel;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.FirstClickCheck;
import com.sobot.custom.utils.NoDoubleClickListener;
import java.io.File;
import java.io.IOException;
import android.os.Build;
import androidx.core.content.ContextCompat;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.SobotAiButtonInfo;
import com.sobot.custom.utils.DateUtil;
import com.sobot.custom.widget.SobotRightAlignLineLayout;
import com.sobot.chat.activity.SobotPhotoActivity;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.utils.ThemeUtils;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.crm.utils.SobotCustomerUtils;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.widget.SobotSectorProgressView;
import java.util.Collections;
import java.util.Comparator;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import androidx.fragment.app.FragmentActivity;
import com.sobot.custom.activity.talk.IntelligenceReplyActivity;
import com.sobot.custom.control.MsgManager;
import com.sobot.custom.model.ChatMessageAiPrecisModel;
import com.sobot.custom.model.ChatMessageIntelligenceModel;
import com.sobot.custom.utils.AudioTools;
import com.sobot.custom.utils.HtmlUnescaper;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.CustomToast;
import com.sobot.custom.widget.ExpandableTextView;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.activity.talk.SobotAIFromListActivity;
import com.sobot.custom.model.SobotAiAnalysisInfo;
import com.sobot.custom.model.SobotAiLinkInfo;
import java.util.HashSet;
import java.util.Set;
import android.widget.ProgressBar;
import com.sobot.custom.model.ChatMessageCardModel;
import com.sobot.custom.widget.PowerLinearLayout;
import com.sobot.custom.widget.RoundProgressBar;
import com.sobot.custom.widget.SobotImageView;
import com.sobot.custom.model.ChatMessageArticleModel;
import com.sobot.custom.model.ChatMessageGoodsModel;
import com.sobot.custom.model.ChatMessageMiniProgramModel;
import com.sobot.custom.model.ChatMessageOrderCardModel;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.image.SobotRCImageView;
import android.view.inputmethod.InputMethodManager;
import com.sobot.custom.activity.talk.SobotEmailMsgActivity;
import com.sobot.custom.model.ChatMessageEmailModel;

/**
 * ListView adapter for the chat screen. Each message type gets its own layout and holder, and rows
 * are recycled through the convertView/tag pattern.
 * 聊天消息的适配器
 * List adapter for chat rows. Each bind resets the row's views from the ChatMessageModel at that
 * position, so recycled holders don't show data from another message.
 */
public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {
    /**
     * Activity passed to the constructor. The hand* methods use it for resources, inflation, image
     * loading and starting activities; dialog code elsewhere in this class casts the adapter's
     * context to Activity or FragmentActivity, so the constructor is meant to receive one.
     */
    private Context mContext;
    /**
     * The conversation partner. Its source picks default avatars in every holder, its id goes into
     * intelligent-reply bundles and into the undelivered-store removal, and its lastCid is the
     * fallback for mLastCid and for getTimeStr's current-conversation check.
     */
    private UserInfo userInfo;
    /**
     * Renders HTML message text into TextViews with a given link colour resource. It is created
     * once per adapter; some methods instead use the shared HtmlTools.getInstance(mContext) with a
     * colour looked up by name.
     */
    private HtmlTools htmlTools;
    // 上一条voice
    private ImageView lasgImageView;
    /**
     * System audio service fetched in the constructor. Only changeToSpeaker and changeToReceiver
     * use it, to route voice playback to the loudspeaker or the earpiece before playPublicVoice
     * starts.
     */
    private AudioManager audioManager = null;
    /**
     * Holder created by the most recent getView call that inflated a new row. The creation
     * branches assign it and immediately bind through it; it is overwritten on every new row, so
     * it does not belong to any single position.
     */
    private BaseMessageHolder baseMessageHolder = null;
    // 判断当前播放的是哪条语音
    private int currentVoiceItem = -1;// 当前播放语音的item索引

    // 区分客服消息类型
    private boolean isAi = false;

    private static final int MultiRoundTwoShowMaxNum = 9;    //级连(二叉树)展示最大条数
    private static final int MultiRoundThreeShowMaxNum = 3;    //级连(三叉树)展示最大条数
    /**
     * sendType of the voice most recently started by playVoiceByPath: 0 for the layout bound with
     * type 6, 1 for the others. playVoice reads it to decide which idle icon to put back on the
     * previously playing row. It is -1 until the first play.
     */
    private int lastSendType = -1;
    /**
     * Logged-in agent's service info, read in the constructor and reloaded lazily wherever it is
     * still null. It supplies the nickname fallback in setNickName, the sender stamped by
     * updateMsgInfoById, and the agent id that retractOk and the revoked-message branch compare
     * against.
     */
    private SobotServiceInfoModel admin;
    /**
     * Conversation id read once at construction from shared preferences under "lastCid",
     * defaulting to userInfo.getLastCid(). handRemindMessage offers re-editing of a revoked
     * message only when that message's cid equals this value.
     */
    private String mLastCid;
    /**
     * Receiver for send requests, stored by setListener; a new call replaces the previous one.
     */
    private CallBackS callBack;
    /**
     * Listener notified by the avatar click handlers that setHeadClickListener installs. It may be
     * null, in which case avatar taps do nothing.
     */
    private onHeadImgClickListener onHeadImgClickListener;

    /**
     * Markdown renderer built once in the constructor with a custom theme; handAiPrecis uses it to
     * render successful summary text into the summary TextView.
     */
    private Markwon markwon;

    /**
     * TODD 点击回调
     */
    public interface onHeadImgClickListener {
        void onHeadImgClick();
    }

    /**
     * TODD 点击回调
     */
    public interface CallBackS {
        void onClickSendMsg(String sendMsg);
    }

    /**
     * userInfo must be non-null, since its lastCid is read below. The dialog methods later cast
     * the same context to FragmentActivity, so passing a plain Activity limits which actions work.
     */
    public ChatMessageAdapter(Activity context, List<ChatMessageModel> list, UserInfo userInfo, boolean isAi) {
        super(context, list);
        this.mContext = context;
        this.userInfo = userInfo;
        this.isAi = isAi;
        this.htmlTools = new HtmlTools(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        admin = SobotLoginTools.getInstance().getServiceInfo(mContext);
        // A stored preference value takes priority; userInfo's lastCid is only used when the
        // preference is missing.
        mLastCid = SharedPreferencesUtil.getStringData(context, "lastCid", userInfo.getLastCid());

        // Markwon theme: inline code text and links use fixed resource colours, the line under
        // headings has height 0, and heading sizes scale H1 to 2x, H2 to 1.5x, H3 to 1.17x and H4
        // through H6 to 1x of the body text size.
        markwon = Markwon.builder(mContext)
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureTheme(MarkwonTheme.Builder builder) {
                        builder.codeTextColor(mContext.getResources().getColor(R.color.sobot_color_aiprecis_wenzi))
                                .linkColor(mContext.getResources().getColor(R.color.custom_color_link))
                                .headingBreakHeight(0)
                                .headingTextSizeMultipliers(new float[]{
                                        // H1 - 200%
                                        2F,
                                        // H2 - 150%
                                        1.5F,
                                        // H3 - 117%
                                        1.17F,
                                        // H4 - 100%
                                        1,
                                        // H5 - 100%
                                        1,
                                        // H6 - 100%
                                        1
                                });
                    }
                }).build();
    }

    /**
     * Linear search by local id (getId), skipping entries that aren't models or have no id. It
     * returns the first match or null; updateMsgInfoById relies on null meaning "no such row" and
     * then does nothing.
     */
    private ChatMessageModel getMsgInfo(String id) {
        for (Object obj : mList) {
            if (!(obj instanceof ChatMessageModel)) {
                continue;
            }

            ChatMessageModel msgInfo = (ChatMessageModel) obj;
            if (msgInfo.getId() == null) {
                continue;
            }

            if (msgInfo.getId().equals(id)) {
                return msgInfo;
            }
        }
        return null;
    }

    /**
     * 通过msgId 获取对应的位置
     *
     * @param msgid
     * @return
     */
    private int getMsgInfoIndexByMsgId(String msgid) {
        // Matches on msgId, not on the local id used by getMsgInfo. It returns the list index, or
        // -1 when nothing matches, so addOrUpdateMsgInfoById can choose between replacing in place
        // and appending.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof ChatMessageModel) {
                ChatMessageModel msgInfo = mList.get(i);
                if (msgInfo.getMsgId() == null) {
                    continue;
                }

                if (msgInfo.getMsgId().equals(msgid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * position is incremented before each entry is tested, so a match at list index i returns i +
     * 1: a match at index 0 gives 1, at index 4 gives 5. Entries without an id are still counted.
     * With no match the method returns mList.size() - 1.
     */
    public int getMsgInfoPosition(String id) {
        int position = 0;
        for (Object obj : mList) {
            position++;
            if (!(obj instanceof ChatMessageModel)) {
                continue;
            }

            ChatMessageModel msgInfo = (ChatMessageModel) obj;
            if (msgInfo.getId() == null) {
                continue;
            }

            if (msgInfo.getId().equals(id)) {
                return position;
            }
        }

        return mList.size() - 1;
    }

    @Override
    public int getViewTypeCount() {
        // ListView sizes its recycle bins from this count, so it has to exceed the largest code
        // getItemViewType hands out (44 is the largest here).
        return 80;
    }

    /**
     * Maps a row to a layout code. Revoked messages get 10 first. Action 5 chooses by msgType and
     * then senderType (0, 1 and 2 pick different codes). Other actions map 18 to 2, 98 to 14, 148
     * or 53 to 38, 151 or 58 to 39 and 23 to 26; anything else gets 10, the reminder row.
     */
    @Override
    public int getItemViewType(int position) {
        ChatMessageModel model = mList.get(position);

        if (model.isRevokeFlag()) {//撤回消息
            return 10;
        }
        if (model.getAction() == 5) {//消息
            //消息分类
            int msgType = 0;
            // msgType comes from the nested message when there is one, taken as 0 when StringUtils
            // reports that value empty; without a nested message it comes from the model itself.
            if (model.getMessage() != null) {
                if (StringUtils.isEmpty(model.getMessage().getMsgType())) {
                    msgType = 0;
                } else {
                    msgType = model.getMessage().getMsgType();
                }
            } else {
                msgType = model.getMsgType();
            }
            // senderType 7 is written back into the model as 2 before any branch reads it, so the
            // later binding code for this row also sees an agent sender.
            if (model.getSenderType() == 7) {
                model.setSenderType(2);
            }
            // An internal remark that quotes another message (appointMessage set) gets code 43
            // whatever its msgType is; remarks without a quote fall through to the normal mapping
            // below.
            if (model.isInsideRemarks()) {
                LogUtils.d("==adapter 内部备注=111=");
                if (model.getMessage() != null && model.getMessage().getAppointMessage() != null) {
                    LogUtils.d("==adapter 内部备注引用不为空=2222=");
                    return 43;
                }
            }
            // Text messages: senderType 0 gives 2, 1 gives 0 and 2 gives 1; any other sender gives
            // -1, which getView binds with its fallback text branch.
            if (msgType == 0) {//文本
                if (model.getSenderType() == 0) {//用户:右方
                    return 2;
                } else if (model.getSenderType() == 1) {//机器人
                    return 0;
                } else if (model.getSenderType() == 2) {//客服
                    return 1;
                } else {
                    return -1;
                }
            } else if (msgType == 1) {//图片msgType
                // msgType 1, with existing comments calling it images: user 5, robot 3, agent 4,
                // all bound with ImageMessageHolder by handImageMessage.
                if (model.getSenderType() == 0) {//消息为图片显示
                    return 5;
                } else if (model.getSenderType() == 1) {
                    return 3;
                } else if (model.getSenderType() == 2) {
                    return 4;
                } else {
                    return -1;
                }
            } else if (msgType == 2) {//文件
                // msgType 2: user 8, robot 6, agent 7. getView binds all three codes with
                // VoiceMessageHolder through handVoiceMessage.
                if (model.getSenderType() == 0) {
                    return 8;
                } else if (model.getSenderType() == 1) {
                    return 6;
                } else if (model.getSenderType() == 2) {
                    return 7;
                } else {
                    return -1;
                }
            } else if (msgType == 3) {//语音
                // msgType 3: user 24, robot or agent 31. getView binds 24 with VideoMessageHolder
                // and 31 with RightVideoMessageHolder through handVideoMessage.
                if (model.getSenderType() == 0) {
                    return 24;
                } else if (model.getSenderType() == 2 || model.getSenderType() == 1) {
                    return 31;
                } else {
                    return -1;
                }
            } else if (msgType == 4) {//视频
                // msgType 4: user 22, robot and agent both 21. getView binds both with
                // FileMessageHolder, 22 on the left-hand layout and 21 on the right-hand one.
                if (model.getSenderType() == 0) {
                    return 22;
                } else if (model.getSenderType() == 1) {
                    return 21;
                } else if (model.getSenderType() == 2) {
                    return 21;
                } else {
                    return -1;
                }
            } else if (msgType == 5) {//自定义消息
                // Custom content is serialized to JSON and parsed back as ChatMessageObjectModel
                // only to read its type. When the nested message or its content is null this block
                // is skipped and the method ends at the return of 10 below.
                if (model.getMessage() != null && model.getMessage().getContent() != null) {
                    String temp = SobotGsonUtil.beanToJson(model.getMessage().getContent());
                    ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                    if (msgObj.getType() == 0) {//通用消息模板
                        if (model.getSenderType() == 0) {//用户:右方
                            return 13;
                        } else if (model.getSenderType() == 1) {//机器人
                            return 11;
                        } else if (model.getSenderType() == 2) {//坐席
                            return 12;
                        } else {
                            return -1;
                        }

                    } else if (msgObj.getType() == 1) {//多轮会话
                        // This branch casts the content directly instead of round-tripping it, so
                        // it assumes the content object already is a ChatMessageObjectModel whose
                        // msg is a SobotMultiDiaRespInfo.
                        SobotMultiDiaRespInfo multiDiaRespInfo = (SobotMultiDiaRespInfo) ((ChatMessageObjectModel) model.getMessage().getContent()).getMsg();
                        String tempLate = multiDiaRespInfo.getTemplate();
                        // Any non-empty input-content list forces code 16 before the template
                        // value is even looked at.
                        if (multiDiaRespInfo.getInputContentList() != null && multiDiaRespInfo.getInputContentList().length > 0) {
                            return 16;
                        }
                        // Without a template, cascade results or input entries give 16 and
                        // everything else 19. With a template, "0" through "4" map to 15 through
                        // 19 in order; any other template value falls through to the final return
                        // of 10.
                        if (TextUtils.isEmpty(tempLate)) {//没模版
                            if ((multiDiaRespInfo.getInterfaceRetList() != null && multiDiaRespInfo.getInterfaceRetList().size() > 0) || (multiDiaRespInfo.getInputContentList() != null && multiDiaRespInfo.getInputContentList().length > 0)) {//有输入框或者级连
                                return 16;
                            }
                            return 19;
                        } else {
                            if ("0".equals(multiDiaRespInfo.getTemplate())) {//二叉树
                                return 15;
                            } else if ("1".equals(multiDiaRespInfo.getTemplate())) {//三叉树
                                return 16;
                            } else if ("2".equals(multiDiaRespInfo.getTemplate())) {//树结构
                                return 17;
                            } else if ("3".equals(multiDiaRespInfo.getTemplate())) {//评价
                                return 18;
                            } else if ("4".equals(multiDiaRespInfo.getTemplate())) {//文本消息
                                return 19;
                            }
                        }
                    } else if (msgObj.getType() == 2) {//提示语
                        // Object type 2 has a layout only for user senders (23, the location
                        // holder); other senders get -1.
                        if (model.getSenderType() == 0) {//用户:右方
                            return 23;
                        } else {
                            return -1;
                        }
                    } else if (msgObj.getType() == 3) {
                        // Object type 3 splits user (30) from robot and agent (27); getView binds
                        // both with CardMessageHolder, 27 on the right-hand layout.
                        if (model.getSenderType() == 0) {//用户:右方
                            return 30;
                        } else if (model.getSenderType() == 1) {//机器人
                            return 27;
                        } else if (model.getSenderType() == 2) {//坐席
                            return 27;
                        } else {
                            return -1;
                        }
                    } else if (msgObj.getType() == 4) {//卡片
                        // Object type 4 splits user (29) from robot and agent (28); both codes use
                        // OrderCardMessageHolder.
                        if (model.getSenderType() == 0) {//用户:右方
                            return 29;
                        } else if (model.getSenderType() == 1) {//机器人
                            return 28;
                        } else if (model.getSenderType() == 2) {//坐席
                            return 28;
                        } else {
                            return -1;
                        }
                    } else if (msgObj.getType() == 6) {
                        return 32;
                    } else if (msgObj.getType() == 17) {
                        return 33;
                    } else if (msgObj.getType() == 21) {
                        if (model.getSenderType() == 0) {//用户:右方
                            return 36;
                        } else {
                            return 37;
                        }
                    } else if (msgObj.getType() == 26) {
                        return 44;
                    }
                }
            } else if (msgType == 7) {//ai问题分类
                if (model.getSenderType() == 0) {
                    return 34;
                } else {
                    return 35;
                }
            }
            // Any action-5 message not matched above, including custom content of an unlisted
            // type, is shown as a reminder row.
            return 10;
        } else if (model.getAction() == 18) {
            return 2;
        } else if (model.getAction() == 98) {
            return 14;
        } else if (148 == model.getAction() || 53 == model.getAction()) {
            return 38;
        } else if (151 == model.getAction() || 58 == model.getAction()) {
            return 39;
        } else if (model.getAction() == 23) {
            return 26;
        }
        return 10;
    }

    public void setListener(CallBackS callBack) {
        // Replaces any earlier send callback; passing null clears it.
        this.callBack = callBack;
    }

    /**
     * 添加一条消息
     *
     * @param msg
     */
    public void addChatMsg(ChatMessageModel msg) {
        // Inserts at the head of the list, whereas addOrUpdateMsgInfoById and addMsg append at the
        // end. It does not refresh the list, so the caller must call notifyDataSetChanged.
        mList.add(0, msg);
    }

    /**
     * 更新消息体状态和msgId
     */
    public void updateMsgInfoById(String id, int senderState, int progressBar, UpLoadLogoModelResult uploadModel) {
        // If no row has this local id, nothing is changed and no error is reported.
        ChatMessageModel info = getMsgInfo(id);
        if (info != null) {
            info.setIsSendOk(senderState);
            // When the upload returned data, the server msgId replaces both msgId and the local
            // id. Later lookups by the old local id through getMsgInfo will then no longer find
            // this row.
            if (uploadModel != null && uploadModel.getData() != null) {
                info.setMsgId(uploadModel.getData().getMsgId());
                info.setId(uploadModel.getData().getMsgId());
            }
            info.setSendMessageTime(System.currentTimeMillis());
            // The fail-time counter rises on every call, whatever senderState is passed.
            info.setTextFailTimes(info.getTextFailTimes() + 1);
            info.setProgressBar(progressBar);
            // Agent info is loaded lazily; if it still can't be loaded, sender and senderName keep
            // their previous values.
            if (admin == null) {
                admin = SobotLoginTools.getInstance().getServiceInfo();
            }
            if (admin != null) {
                info.setSender(admin.getServiceId());
                info.setSenderName(admin.getServiceNick());
            }
            // t is stored as a millisecond string; getTimeStr, isPastTowMinute and therefore
            // retractOk parse it back, so the revoke window starts from this update.
            info.setT("" + System.currentTimeMillis());

        }
    }

    /**
     * msgId must be non-null because equals is called on it; null list entries are skipped. The
     * first row with that msgId is returned, or null.
     */
    public ChatMessageModel getMsgByMsgId(String msgId) {
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j) != null) {
                if (msgId.equals(mList.get(j).getMsgId())) {
                    return mList.get(j);
                }
            }
        }
        return null;
    }

    /**
     * Replaces the row with the same msgId in place, or appends it at the end when there is none,
     * then refreshes the list. A model whose msgId is null is compared against nothing and is
     * always appended.
     */
    public void addOrUpdateMsgInfoById(ChatMessageModel chatMessageModel) {
        int infoIndex = getMsgInfoIndexByMsgId(chatMessageModel.getMsgId());
        if (infoIndex >= 0) {
            mList.set(infoIndex, chatMessageModel);
        } else {
            mList.add(chatMessageModel);
        }
        notifyDataSetChanged();
    }

    /**
     * 更新消息的已读状态
     *
     * @param messageBases
     */
    public void updateReadStatus(List<String> messageBases) {
        // Marks every row whose msgId appears in the given list as read (status 2, which
        // refreshReadStatus shows with the read icon). The cost grows with the product of both
        // list sizes, and the list is refreshed once at the end.
        for (int i = 0; i < messageBases.size(); i++) {
            for (int j = 0; j < mList.size(); j++) {
                if (mList.get(j) != null) {
                    if (messageBases.get(i).equals(mList.get(j).getMsgId())) {
                        mList.get(j).setReadStatus(2);
                    }
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 更新发送失败的消息
     *
     * @param msgError
     */
    public void setMsgError(String msgError) {
        // Puts the same error text on every row whose send state is 3; the bind methods show it in
        // the row's error tip whenever that text is non-empty.
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j) != null && mList.get(j).getIsSendOk() == 3) {
                mList.get(j).setSendErrorTip(msgError);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 转接提示语句
     */
    public static class RemindMessageHolder extends BaseMessageHolder {
        /**
         * Layout shared by most reminder actions; handRemindMessage shows it for each action it
         * recognises.
         */
        RelativeLayout reminde_layout;//提示共同的布局
        TextView remindText;
        /**
         * Label that only action 22 shows, in place of remindText.
         */
        TextView reminde_nodata;//提示最大的等待人数

        LinearLayout content_layout;
        TextView msgContent;
        TextView reminde_time_Text;//提示时间
        /**
         * Looks up the reminder row's views. handRemindMessage switches between remindText and
         * reminde_nodata, always hides content_layout, and shows reminde_time_Text only under its
         * timestamp rules.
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

        /**
         * Looks up the visit-trail views by id; handVisitMessage hides the picture, description
         * and label when their data is empty.
         */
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
     * Holder for code 15: a title plus a horizontal strip whose child cards are reused across
     * binds by handMultiRoundSessionTemplateOne through Template1ViewHolder tags.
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

    /**
     * Holder for code 16: message text plus a CustomLabelsView filled with at most nine entries by
     * handMultiRoundSessionTemplateTwo.
     */
    public static class MultiRoundSessionTemplateTwo extends BaseMessageHolder {
        private TextView tv_msg;
        private CustomLabelsView slv_labels;

        public MultiRoundSessionTemplateTwo(View itemView) {
            super(itemView);
            tv_msg = (TextView) itemView.findViewById(R.id.sobot_template2_msg);
            slv_labels = (CustomLabelsView) itemView.findViewById(R.id.sobot_template2_labels);
        }
    }

    /**
     * Holder for code 17: message text plus a vertical list that
     * handMultiRoundSessionTemplateThree clears and rebuilds on every bind.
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
     * Holder for code 18: a single article card whose parts setSuccessView and setFailureView show
     * or hide together.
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
     * Holder for code 19: message text that always shows and a title that only shows on success.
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
     * Holder for code 20: one text view showing the titles of all interface results joined
     * together.
     */
    public static class MultiRoundSessionTemplateSix extends BaseMessageHolder {
        private TextView sobot_sdk_history_msg;

        public MultiRoundSessionTemplateSix(View convertView) {
            super(convertView);
            sobot_sdk_history_msg = (TextView) convertView.findViewById(R.id.sobot_sdk_history_msg);
        }
    }

    /**
     * 按消息类型创建或复用条目视图并绑定数据
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // ListView hands back only convertViews that were created for the same type code, so each
        // reuse branch below can cast the tag to the holder class that its creation branch stored.
        int type = getItemViewType(position);
        LogUtils.i("ChatMessageAdapter getView type=" + type);


        // First use: inflate the layout for the code, create its holder, store it as the view tag,
        // then bind. Reuse: fetch the tagged holder and bind again. The branches for each code
        // must stay in step, or the cast in the reuse branch fails.
        if (convertView == null) {
            //receiver left message item
            if (type == 2) {
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_sdk_text_layout, null);
                this.baseMessageHolder = new TextMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextMessage((TextMessageHolder) this.baseMessageHolder, position, 2);
            }

            //receiver right message item
            else if (type == 0) {
                // Robot (0) and agent (1) text share the same right-hand layout; handTextMessage
                // tells them apart only by the type argument passed in.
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
                // Images use the left-hand layout for user senders (5) and the right-hand layout
                // for robot (3) and agent (4), which handImageMessage binds differently.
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
                // Codes 8, 6 and 7 all use VoiceMessageHolder; the creation branch passes 8 or 6
                // as the type, and handVoiceMessage only parses audio for those two values.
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
                // Codes 13, 11 and 12 use TextAndImgMsgHolder; the type argument decides whether
                // the send-status icon is considered.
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
                // Reminder rows cover revoked messages and every action not mapped to its own
                // layout.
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
                // From here on most codes use self-binding holders: initNameAndFace sets the
                // avatar by sender type, setNickName the name, and bindData the content. The
                // boolean argument tells bindData whether the row is drawn on the right.
                this.baseMessageHolder = new FileMessageHolder(context, convertView);
                convertView.setTag(this.baseMessageHolder);
                this.baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
                this.baseMessageHolder.bindData(context, mList.get(position), true);
            } else if (type == 22) {   // 坐席发送物理文件
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_msg_item_file_l, null);
                this.baseMessageHolder = new FileMessageHolder(context, convertView);
                convertView.setTag(this.baseMessageHolder);
                this.baseMessageHolder.initNameAndFace(context, userInfo.getSource(), mList.get(position));
                baseMessageHolder.setNickName(mList.get(position));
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
                // Code 31 is bound by the adapter's own handVideoMessage rather than by
                // holder.bindData.
                this.baseMessageHolder = new RightVideoMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handVideoMessage((RightVideoMessageHolder) this.baseMessageHolder, position, 31);
            }else if (type == 26) {   // 转接提示加评价
                // Code 26 uses a separate evaluate layout with its own view ids.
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
                // Codes 38 and 39 are the two AI summary layouts; their holders tint the bubble at
                // creation and are bound by handAiPrecis and handAiPrecisNew.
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
                // Code 43, a remark quoting another message, uses InsideRemarkAppoint with the
                // right-side flag.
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
                // Unmapped codes, including -1, fall back to the agent-text layout and binding.
                convertView = LayoutInflater.from(context).inflate(R.layout.chatroom_item_my_text_layout, null);
                this.baseMessageHolder = new TextMessageHolder(convertView);
                convertView.setTag(this.baseMessageHolder);
                this.handTextMessage((TextMessageHolder) this.baseMessageHolder, position, 1);
            }

        } else {
            //receiver left message item
            if (type == 2) {
                // Reuse branches repeat the binding of their creation branch without inflating, so
                // all state is reset by the bind methods themselves.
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
                // Self-binding reuse: name, face and content are refreshed on every bind so the
                // recycled holder shows the current message.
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
                // Same fallback as creation: the tag holds a TextMessageHolder and the row is
                // bound as agent text.
                TextMessageHolder firstHolder = (TextMessageHolder) convertView.getTag();
                this.handTextMessage(firstHolder, position, 1);
            }
        }
        return convertView;
    }

    /**
     * Click handler for a text row's resend icon or undelivered tip. It captures the local id,
     * message text and position when the row is bound, not when it is clicked.
     */
    public class ReSendTextLisenter implements View.OnClickListener {

        private String id;
        private String msgContext;
        private ImageView msgStatus;
        private int posi;
        private boolean isUndelivered;

        /**
         * Only id, msgContext, the status icon, the second position argument and the undelivered
         * flag are kept.
         */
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
            // The icon is disabled so repeated taps don't stack dialogs; showReSendTextDialog
            // turns it clickable again right after showing.
            if (msgStatus != null) {
                msgStatus.setClickable(false);
            }
            showReSendTextDialog(id, msgContext, false, msgStatus, posi, isUndelivered);
        }

    }

    /**
     * Opens PhotoActivity to show imageUrl full size. The two-argument form also passes "isRight",
     * added only when it is non-empty.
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
            if(!TextUtils.isEmpty(isRight)){
                intent.putExtra("isRight", isRight);
            }
            context.startActivity(intent);
        }
    }

    /**
     * Click handler for an image row's resend icon; the id and image URL are captured when the row
     * is bound.
     */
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
            // Disables the icon until the confirm dialog is shown; showReSendPicDialog re-enables
            // it.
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
        // Binds text rows by type: 2 is the user on the left, 0 the robot, 1 the agent and the
        // fallback. Read status is refreshed first, so it is right whichever branch runs.
        refreshReadStatus(textHolder, mList.get(position));
        ChatMessageModel chatMsg = mList.get(position);
        // User text: avatar and nickname, then either the typing indicator or the message bubble.
        if (type == 2) {
            setUserHead(textHolder, position);
            setNickName(textHolder, position);
            textHolder.sdk_layout.setVisibility(View.VISIBLE);
            // While the user is typing, the gif and the draft text in content_layout1 replace the
            // normal bubble, and no long-press menu is set.
            if (mList.get(position).isInputIng()) {
                SobotBitmapUtil.display(mContext, R.drawable.sobot_user_inputing, textHolder.gifView);
                textHolder.content_layout.setVisibility(View.GONE);
                textHolder.content_layout1.setVisibility(View.VISIBLE);
                textHolder.msgContent1.setText(Html.fromHtml(mList.get(position).getMsg()));
            } else {
                textHolder.content_layout.setVisibility(View.VISIBLE);
                textHolder.content_layout1.setVisibility(View.GONE);
                if (TextUtils.isEmpty(mList.get(position).getMsg())) {
                    // An empty message shows a fixed error placeholder instead of a blank bubble.
                    textHolder.msgContent.setText("错误数据");
                } else if (!TextUtils.isEmpty(mList.get(position).getMsg())&&mList.get(position).getAction()== 18){
                    htmlTools.setRichText(textHolder.msgContent, "用户申请与您语音通话<br/>通话号码为：<a href='tel:" + mList.get(position).getMsg() + "'>" + mList.get(position).getMsg() + "</a>", R.color.custom_color_link);
                } else {
                    htmlTools.setRichText(textHolder.msgContent, mList.get(position).getMsg(), R.color.custom_color_link);
                }

                setHeadClickListener(textHolder.head_avator);
                // Long press opens the copy/reply/revoke popup anchored at the bubble with
                // location 3; returning false lets the view's normal long-click handling continue.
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
        // Robot text: senderFace is loaded as an image only when it ends in .jpg, .jpeg or .png;
        // otherwise, or when empty, the sender-type default avatar is set as background.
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
            // Robot rows show the resend icon unless the message has been sent (isSendOk 1).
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
                    // Reference views are hidden first so a recycled row doesn't keep a previous
                    // answer's reference count; processContentWithButtonTags shows them again if
                    // this answer has references.
                    if (textHolder.view_ai_reference_split != null && textHolder.ll_ai_reference_count != null && textHolder.tv_ai_reference_count != null) {
                        textHolder.view_ai_reference_split.setVisibility(View.GONE);
                        textHolder.ll_ai_reference_count.setVisibility(View.GONE);
                        textHolder.tv_ai_reference_count.setText("");
                    }
                    // Structured content, when present, takes priority over msg as the text to
                    // render.
                    String tempContent = mList.get(position).getMsg();
                    if (chatMsg.getMessage()!=null&&chatMsg.getMessage().getContent()!=null){
                        tempContent = chatMsg.getMessage().getContent().toString();
                    }
                    // Tag processing runs only when there is analysis or button info and the text
                    // contains a tag terminator "]$$" or "]##". Tighter padding and line spacing
                    // are applied because the inline buttons change line height.
                    if (chatMsg.getMessage() != null && (chatMsg.getMessage().getAnalysisInfo() != null||chatMsg.getMessage().getButtonInfos() != null) && (tempContent.contains("]$$") || tempContent.contains("]##"))) {
                        textHolder.msgContent.setPadding(0, ScreenUtils.dip2px(mContext, 3), 0, ScreenUtils.dip2px(mContext, 3));
                        textHolder.msgContent.setLineSpacing(mContext.getResources().getDimension(R.dimen.sobot_text_line_spacing_aianswar_button), 1.0f);
                        tempContent = processContentWithButtonTags(tempContent, chatMsg.getMessage(),textHolder.ll_ai_reference_count, textHolder.tv_ai_reference_count,textHolder.view_ai_reference_split);
                    }
                    // 处理markdown文档(AI回复才处理)
                    if (com.sobot.chat.utils.StringUtils.isNoEmpty(chatMsg.getServant()) && "aiagent".equals(chatMsg.getServant())) {
                        // Markdown is converted only for servant "aiagent", and only after tag
                        // processing, so inline tags have already been replaced when the markdown
                        // parser sees the text.
                        tempContent = ChatUtils.parseMarkdownData(tempContent);
                    }
                    HtmlTools.getInstance(mContext).setRichText(textHolder.msgContent, tempContent, getLinkTextColor(true));
                } else {
                    htmlTools.setRichText(textHolder.msgContent, mList.get(position).getMsg(), R.color.custom_color_rlink);
                }

            }
            // Robot rows get the long-press popup with location 2.
            textHolder.msgContent.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View arg0) {
                    ChatMessageModel chatMessageModel = mList.get(position);
                    showPopWindows(textHolder.content_layout, chatMessageModel, 2, position);
                    return false;
                }
            });
        }
        // Agent text, also used for the fallback: send state 1 hides all indicators, 2 shows the
        // undelivered tip with a resend prompt, 3 shows the error tip when an error text exists,
        // and any other state shows the resend icon.
        if (type == 1) {
            SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(),
                    textHolder.head_avator, getAvatarResource(mList.get(position).getSenderType())
                    , getAvatarResource(mList.get(position).getSenderType()));

            setNickName(textHolder, position);

            if (mList.get(position).getIsSendOk() == 1) {
                textHolder.text_sendstatus.setVisibility(View.GONE);
                textHolder.msg_undelivered_tip.setVisibility(View.GONE);
                textHolder.ll_error_tip.setVisibility(View.GONE);
            } else if (mList.get(position).getIsSendOk() == 2) {
                textHolder.msg_undelivered_tip.setVisibility(View.VISIBLE);
                textHolder.ll_error_tip.setVisibility(View.GONE);
                // The resend prompt is injected as an HTML font span into the undelivered_tip
                // format string, then the whole string is parsed by Html.fromHtml.
                Object[] os = new Object[]{"<font " + " color=\"#ff4a4a\">" + mContext.getResources().getString(R.string.sobot_click_resend) + "</font>"};

                textHolder.msg_undelivered_tip.setText(Html.fromHtml(String.format(
                        context.getResources().getString(R.string.undelivered_tip), os)));
            } else if (mList.get(position).getIsSendOk() == 3) {
                textHolder.text_sendstatus.setVisibility(View.GONE);
                textHolder.msg_undelivered_tip.setVisibility(View.GONE);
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
                // Text that starts with "<" and ends with ">" is treated as HTML and shown in
                // msgContent_from_smart after trimming one leading and one trailing <br/>; for
                // example "<br/><p>hi</p><br/>" becomes "<p>hi</p>".
                if (msg.startsWith("<") && msg.endsWith(">")) {

                    if (msg.startsWith("<br/>")) {
                        msg = msg.replaceFirst("<br/>", "");
                    }
                    if (msg.endsWith("<br/>")) {
                        // 5 is the length of "<br/>"; the length check keeps the substring end
                        // from going below zero.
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

                    // Plain agent text gets a long-press menu that consumes the event (returns
                    // true), unlike the user and robot menus.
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
        // Resend listeners are set on every bind. The undelivered-tip variant passes true, so its
        // dialog marks the row sent and removes it from the undelivered store before broadcasting.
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
            // Text colour: agent internal remarks get gray only while msgContent is the visible
            // view; other agent text and all robot text get white.
            if (mList.get(position).isInsideRemarks() && textHolder.msgContent.getVisibility()==View.VISIBLE) {
                //内部备注 text 需要单独变更
                textHolder.msgContent.setTextColor(mContext.getResources().getColor(R.color.sobot_wenzi_gray1));
            } else {
                textHolder.msgContent.setTextColor(mContext.getResources().getColor(R.color.sobot_white_wenzi_color));
            }
        } else if (mList.get(position).getSenderType() == 1) {
            textHolder.msgContent.setTextColor(mContext.getResources().getColor(R.color.sobot_white_wenzi_color));
        }

        // Background: agent internal remarks get the remark bubble and other non-user rows the
        // normal bubble, which undoes a remark background left by a recycled row. User rows keep
        // whatever background their layout has.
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
        // Binds image rows: 5 user, 3 robot, 4 agent. An image URL may be a raw URL or HTML, and
        // filterImgSrc pulls the src out of an <img> tag before loading.
        refreshReadStatus(imageHolder, mList.get(position));
        if (type == 5) {
            setUserHead(imageHolder, position);
            setNickName(imageHolder, position);
            //如果这条消息不属于历史消息，那么直接开启预加载
            if (mList.get(position).getIsHistory() == 0) {
                // With isHistory 0 the msg goes through filterImgSrc before loading and for the
                // viewer; with any other value msg is used as is.
                BitmapUtil.displayPic(mContext, filterImgSrc(mList.get(position).getMsg()), imageHolder.image_pic,imageHolder);
                imageHolder.image_pic.setOnClickListener(new ImageItemClick(filterImgSrc(mList.get(position).getMsg())));//点击查看大图
            } else {
                BitmapUtil.displayPic(mContext, mList.get(position).getMsg(), imageHolder.image_pic,imageHolder);
                imageHolder.image_pic.setOnClickListener(new ImageItemClick(mList.get(position).getMsg()));//点击查看大图
            }
            setHeadClickListener(imageHolder.head_avator);
        }
        if (type == 4 || type == 3) {
            // Robot and agent avatars load senderFace with the sender-type default as placeholder
            // and error image.
            SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(), imageHolder.head_avator
                    , getAvatarResource(mList.get(position).getSenderType()), getAvatarResource(mList.get(position).getSenderType()));

            setNickName(imageHolder, position);

            RetrySendImageLisenter lisenter;
            // The retry icon captures the local id and the msg at bind time, not the structured
            // content URL.
            imageHolder.send_imgstatus.setOnClickListener(lisenter = new RetrySendImageLisenter(mList.get(position).getId(),
                    mList.get(position).getMsg(), imageHolder.send_imgstatus, position));
            // isHistory 0: the URL is the structured content when present, else msg, and no
            // send-state views are touched. Other values additionally show the send state before
            // loading the same way.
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
                imageHolder.send_img_load_failed.setVisibility(View.GONE);
                // Send state 1 hides everything, 2 shows the round upload progress, any other
                // value shows the resend icon.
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

        // Only agent images (type 4) get the long-press revoke popup, and only while retractOk
        // allows it; the handler consumes the long press either way.
        if (type == 4) {
            final ChatMessageModel chatMsg = mList.get(position);
            imageHolder.image_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (retractOk(chatMsg)) {
                        SobotOnlyRetractDialog onlyRetractDialog = SobotOnlyRetractDialog.newInstance(context, 1);
                        onlyRetractDialog.setRetractListener(new SobotOnlyRetractDialog.RetractListener() {

                            @Override
                            public void onRetractClickL(View v, int whichBtn) {
                                // Revocation is delegated to ChatUtils with this adapter and the
                                // captured position.
                                ChatUtils.revokeMsg(userInfo, mContext, ChatMessageAdapter.this, chatMsg, position);
                            }
                        });
                        onlyRetractDialog.showPopWindow(imageHolder.image_pic, 1);
                    }
                    return true;
                }
            });
        }
        // Tapping the load-failed icon reloads from msg through filterImgSrc, ignoring any
        // structured content.
        imageHolder.send_img_load_failed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BitmapUtil.displayPic(mContext, filterImgSrc(mList.get(position).getMsg()),
                        imageHolder.image_pic,imageHolder);
            }
        });
        // Agent internal remarks tint the existing bubble background with a fixed colour through
        // SRC_ATOP; other agent rows get a fresh normal bubble, which clears a tint left by a
        // recycled row.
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
            // The error tip appears only for send state 3 with a non-empty error text; any other
            // row hides it.
            if (mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())) {
                imageHolder.ll_error_tip.setVisibility(View.VISIBLE);
                imageHolder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
            } else {
                imageHolder.ll_error_tip.setVisibility(View.GONE);
            }
        }
    }

    private void handVideoMessage(RightVideoMessageHolder holder, int position, int type) {
        // Binds code 31. Structured content may arrive as a Gson LinkedTreeMap or as a bean; both
        // are turned into a ChatMessageVideoModel whose url and snapshot are written back into the
        // model's msg and snapshotPath, where the click and retry handlers read them.
        ChatMessageModel chatMessageBean = mList.get(position);
        if (type == 31) {
            ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
            refreshReadStatus(holder, mList.get(position));
            if (sdkMsg != null && sdkMsg.getContent() != null) {
                ChatMessageVideoModel videoBean = null;
                // A LinkedTreeMap is read key by key, and missing keys leave fields unset; any
                // other content type goes through a JSON round trip.
                if (sdkMsg.getContent() instanceof LinkedTreeMap) {
                    LinkedTreeMap<String, String> linkedTreeMap = (LinkedTreeMap<String, String>) sdkMsg.getContent();
                    videoBean = new ChatMessageVideoModel();
                    if (linkedTreeMap.containsKey("url")) {
                        videoBean.setUrl(linkedTreeMap.get("url"));
                    }
                    if (linkedTreeMap.containsKey("fileName")) {
                        videoBean.setFileName(linkedTreeMap.get("fileName"));
                    }
                    if (linkedTreeMap.containsKey("fileSize")) {
                        videoBean.setFileSize(linkedTreeMap.get("fileSize"));
                    }
                    if (linkedTreeMap.containsKey("serviceUrl")) {
                        videoBean.setServiceUrl(linkedTreeMap.get("serviceUrl"));
                    }
                    if (linkedTreeMap.containsKey("snapshot")) {
                        videoBean.setSnapshot(linkedTreeMap.get("snapshot"));
                    }
                } else {
                    String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
                    videoBean = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageVideoModel.class);
                }

                if (videoBean != null) {
                    chatMessageBean.setMsg(videoBean.getUrl());
                    chatMessageBean.setSnapshotPath(videoBean.getSnapshot());
                }
            }
            // 渲染头像
            SobotBitmapUtil.display(mContext, chatMessageBean.getSenderFace(), holder.head_avator,
                    getAvatarResource(mList.get(position).getSenderType()), getAvatarResource(mList.get(position).getSenderType()));
            // 渲染昵称
            setNickName(holder, position);
            // The retry listener captures msg after it has been overwritten with the video url
            // above.
            holder.send_imgstatus.setOnClickListener(new RetrySendVideoLisenter(mList.get(position).getId(), chatMessageBean.getMsg(), holder.send_imgstatus, position));
            // isHistory 0 plays from the remote URL with the message's msgId; other values pass
            // msg as a local file path with the local id and also show the send state.
            if (chatMessageBean.getIsHistory() == 0) {
                //渲染视频封面
                SobotBitmapUtil.display(mContext, filterImgSrc(chatMessageBean.getSnapshotPath()), holder.image_pic);
                holder.image_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!TextUtils.isEmpty(chatMessageBean.getMsg())) {
                            SobotCacheFile cacheFile = new SobotCacheFile();
                            cacheFile.setUrl(chatMessageBean.getMsg());
                            cacheFile.setMsgId(chatMessageBean.getMsgId());
                            Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                holder.send_img_load_failed.setVisibility(View.GONE);
                // Send state 1 hides everything, 2 shows the round progress, anything else the
                // resend icon, the same rule as image rows.
                if (chatMessageBean.getIsSendOk() == 1) { //发送成功
                    holder.send_imgstatus.setVisibility(View.GONE);
                    holder.msgProgressBar.setVisibility(View.GONE);
                    holder.pic_progress_round_rl.setVisibility(View.GONE);
                } else if (chatMessageBean.getIsSendOk() == 2) { // 发送中
                    holder.send_imgstatus.setVisibility(View.GONE);
                    holder.msgProgressBar.setVisibility(View.GONE);
                    holder.pic_progress_round_rl.setVisibility(View.VISIBLE);
                } else { // 发送失败
                    holder.send_imgstatus.setVisibility(View.VISIBLE);
                    holder.msgProgressBar.setVisibility(View.GONE);
                    holder.pic_progress_round_rl.setVisibility(View.GONE);
                }
                SobotBitmapUtil.display(mContext, filterImgSrc(chatMessageBean.getSnapshotPath()), holder.image_pic);
                holder.image_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!TextUtils.isEmpty(chatMessageBean.getMsg())) {
                            SobotCacheFile cacheFile = new SobotCacheFile();
                            cacheFile.setMsgId(chatMessageBean.getId());
                            cacheFile.setFilePath(chatMessageBean.getMsg());
                            Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            // Long press offers the revoke popup only while retractOk holds and consumes the event
            // either way.
            holder.image_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (retractOk(chatMessageBean)) {
                        SobotOnlyRetractDialog notClickableDialog = SobotOnlyRetractDialog.newInstance(context, 1);
                        notClickableDialog.setRetractListener(new SobotOnlyRetractDialog.RetractListener() {
                            @Override
                            public void onRetractClickL(View v, int whichBtn) {
                                ChatUtils.revokeMsg(userInfo, mContext, ChatMessageAdapter.this, chatMessageBean, position);
                            }
                        });
                        notClickableDialog.showPopWindow(holder.image_pic, 1);
                    }
                    return true;
                }
            });
            // Same error-tip rule as the other rows: only state 3 with a non-empty text.
            if (holder.ll_error_tip != null) {
                if (mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())) {
                    holder.ll_error_tip.setVisibility(View.VISIBLE);
                    holder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
                } else {
                    holder.ll_error_tip.setVisibility(View.GONE);
                }
            }
        }
        // 点击加载失败，重新加载图片
        holder.send_img_load_failed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SobotBitmapUtil.display(mContext, filterImgSrc(mList.get(position).getSnapshotPath()), holder.image_pic);
            }
        });
        // Same remark tint and reset rule as image rows, applied only to agent rows.
        if (holder.content_layout != null && mList.get(position).getSenderType() == 2) {
            if (mList.get(position).isInsideRemarks()) {
                Drawable drawable = holder.content_layout.getBackground();
                LogUtils.d("=======内部备注===drawable===" + (drawable != null));
                //内部备注纯色背景色处理
                if (drawable != null) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                    drawable.setColorFilter(porterDuffColorFilter);
                    holder.content_layout.setBackground(drawable);
                }
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
                if (drawable != null) {
                    holder.content_layout.setBackground(drawable);
                }
            }
        }
    }

    /**
     * 设置昵称
     */
    private void setNickName(BaseMessageHolder holder, int position) {
        // Uses the message's senderName; when it is empty, falls back to the logged-in agent's
        // nickname, loading agent info lazily. If neither is available the nickname view keeps its
        // previous text.
        if (!TextUtils.isEmpty(mList.get(position).getSenderName())) {
            holder.custom_nickname.setText(mList.get(position).getSenderName());
        } else {
            if (admin == null) {
                admin = SobotLoginTools.getInstance().getServiceInfo();
            }
            if (admin != null) {
                holder.custom_nickname.setText(admin.getServiceNick());
            }
        }

    }

    /**
     * Binds code 15. Content goes through two JSON round trips, first to ChatMessageObjectModel
     * and then its msg to SobotMultiDiaRespInfo; only object type 1 is rendered.
     */
    private void handMultiRoundSessionTemplateOne(MultiRoundSessionTemplateOne holder, int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
        if (sdkMsg != null && sdkMsg.getContent() != null) {
            String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageObjectModel.class);
            if (msgObj != null && msgObj.getType() == 1) {
                jsonStr = SobotGsonUtil.beanToJson(msgObj.getMsg());
                SobotMultiDiaRespInfo info = SobotGsonUtil.jsonToBean(jsonStr, SobotMultiDiaRespInfo.class);
                htmlTools.setRichText(holder.tv_title, ChatUtils.getMultiMsgTitle(info), R.color.custom_color_rlink);

                List<Map<String, String>> interfaceRetList = info.getInterfaceRetList();
                // The card strip shows only when retCode equals "000000" and there are interface
                // results; otherwise it is hidden.
                if ("000000".equals(info.getRetCode()) && interfaceRetList != null && interfaceRetList.size() > 0) {
                    holder.sobot_horizontal_scrollview.setVisibility(View.VISIBLE);
                    // Existing children are reused. With 5 children and 3 results, children 3 and
                    // 4 are hidden and 0 to 2 rebound; with 7 results, all 5 are rebound and 2
                    // more are inflated and tagged with a Template1ViewHolder.
                    int count = holder.sobot_horizontal_scrollview_layout.getChildCount();
                    for (int i = interfaceRetList.size(); i < count; i++) {
                        holder.sobot_horizontal_scrollview_layout.getChildAt(i).setVisibility(View.GONE);
                    }
                    for (int i = 0; i < interfaceRetList.size(); i++) {
                        Map<String, String> map = interfaceRetList.get(i);
                        Template1ViewHolder template1ViewHolder;
                        if (i < count) {
                            View child = holder.sobot_horizontal_scrollview_layout.getChildAt(i);
                            child.setVisibility(View.VISIBLE);
                            template1ViewHolder = (Template1ViewHolder) child.getTag();
                        } else {
                            View view = View.inflate(context, R.layout.custom_chat_msg_item_template1_item_l, null);
                            template1ViewHolder = new Template1ViewHolder(view);
                            view.setTag(template1ViewHolder);
                            holder.sobot_horizontal_scrollview_layout.addView(view);
                        }
                        template1ViewHolder.bindData(context, map, info);
                    }
                } else {
                    holder.sobot_horizontal_scrollview.setVisibility(View.GONE);
                }
            }
        }
        // Same remark tint and reset rule for agent rows.
        if (holder.content_layout != null && mList.get(position).getSenderType() == 2) {
            if (mList.get(position).isInsideRemarks()) {
                Drawable drawable = holder.content_layout.getBackground();
                LogUtils.d("=======内部备注===drawable===" + (drawable != null));
                //内部备注纯色背景色处理
                if (drawable != null) {
                    PorterDuffColorFilter porterDuffColorFilter = new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                    drawable.setColorFilter(porterDuffColorFilter);
                    holder.content_layout.setBackground(drawable);
                }
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.chatto_bg_normal, null);
                if (drawable != null) {
                    holder.content_layout.setBackground(drawable);
                }
            }
        }
    }

    /**
     * Binds code 16. Labels come from interface results (title and anchor) or, when there are
     * none, from input entries (title only), capped at nine either way; for example twelve results
     * show the first nine.
     */
    private void handMultiRoundSessionTemplateTwo(MultiRoundSessionTemplateTwo holder, int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
        if (sdkMsg != null && sdkMsg.getContent() != null) {
            String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageObjectModel.class);
            if (msgObj != null && msgObj.getType() == 1) {
                jsonStr = SobotGsonUtil.beanToJson(msgObj.getMsg());
                SobotMultiDiaRespInfo info = SobotGsonUtil.jsonToBean(jsonStr, SobotMultiDiaRespInfo.class);
                htmlTools.setRichText(holder.tv_msg, ChatUtils.getMultiMsgTitle(info), R.color.custom_color_rlink);
                if ("000000".equals(info.getRetCode())) {
                    List<Map<String, String>> interfaceRetList = info.getInterfaceRetList();
                    String[] inputContentList = info.getInputContentList();
                    ArrayList<CustomLablesViewModel> labelList = new ArrayList<>();
                    if (interfaceRetList != null && interfaceRetList.size() > 0) {
                        for (int i = 0; i < Math.min(interfaceRetList.size(), 9); i++) {
                            Map<String, String> map = interfaceRetList.get(i);
                            CustomLablesViewModel customLablesViewModel = new CustomLablesViewModel();
                            customLablesViewModel.setTitle(map.get("title"));
                            customLablesViewModel.setAnchor(map.get("anchor"));
                            labelList.add(customLablesViewModel);
                        }
                        holder.slv_labels.setVisibility(View.VISIBLE);
                        holder.slv_labels.setLabels(labelList);
                    } else if (inputContentList != null && inputContentList.length > 0) {
                        for (int i = 0; i < Math.min(inputContentList.length, 9); i++) {
                            CustomLablesViewModel customLablesViewModel = new CustomLablesViewModel();
                            customLablesViewModel.setTitle(inputContentList[i]);
                            labelList.add(customLablesViewModel);
                        }
                        holder.slv_labels.setVisibility(View.VISIBLE);
                        holder.slv_labels.setLabels(labelList);
                    } else {
                        holder.slv_labels.setVisibility(View.GONE);
                    }
                    // Label taps are turned off for this row, so the labels are display-only.
                    holder.slv_labels.setTabEnable(false);
                } else {
                    holder.slv_labels.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Binds code 17. The list is cleared and rebuilt on every bind, so no reuse bookkeeping is
     * needed; at most three results are shown.
     */
    private void handMultiRoundSessionTemplateThree(MultiRoundSessionTemplateThree holder, int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        ChatMessageMsgModel sdkMsg = mList.get(position).getMessage();
        if (sdkMsg != null && sdkMsg.getContent() != null) {
            String jsonStr = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel msgObj = SobotGsonUtil.jsonToBean(jsonStr, ChatMessageObjectModel.class);
            if (msgObj != null && msgObj.getType() == 1) {
                jsonStr = SobotGsonUtil.beanToJson(msgObj.getMsg());
                SobotMultiDiaRespInfo info = SobotGsonUtil.jsonToBean(jsonStr, SobotMultiDiaRespInfo.class);
                htmlTools.setRichText(holder.sobot_msg, ChatUtils.getMultiMsgTitle(info), R.color.custom_color_rlink);
                List<Map<String, String>> interfaceRetList = info.getInterfaceRetList();
                if ("000000".equals(info.getRetCode()) && interfaceRetList != null && interfaceRetList.size() > 0) {
                    holder.sobot_template3_layout.setVisibility(View.VISIBLE);
                    holder.sobot_template3_layout.removeAllViews();
                    for (int i = 0; i < Math.min(interfaceRetList.size(), 3); i++) {
                        Map<String, String> map = interfaceRetList.get(i);
                        // Null or empty result maps are skipped, so they produce no row.
                        if (map != null && map.size() > 0) {
                            View view = View.inflate(context, R.layout.custom_chat_msg_item_template3_item_l, null);
                            LinearLayout sobot_template3_anchor = (LinearLayout) view.findViewById(R.id.sobot_template3_anchor);
                            ImageView sobot_template3_thumbrail = (ImageView) view.findViewById(R.id.sobot_template3_thumbrail);
                            TextView sobot_template3_title = (TextView) view.findViewById(R.id.sobot_template3_title);
                            TextView sobot_template3_summary = (TextView) view.findViewById(R.id.sobot_template3_summary);
                            TextView sobot_template3_tag = (TextView) view.findViewById(R.id.sobot_template3_tag);
                            View sobot_template3_line = view.findViewById(R.id.sobot_template3_line);

                            // The separator line shows only on the last shown entry (index
                            // min(size, 3) - 1), for example index 2 when there are five results.
                            if (i == Math.min(interfaceRetList.size(), 3) - 1) {
                                sobot_template3_line.setVisibility(View.VISIBLE);
                            } else {
                                sobot_template3_line.setVisibility(View.GONE);
                            }

                            // A thumbnail is shown only when the map has one; 0 is passed for both
                            // placeholder and error images.
                            if (!TextUtils.isEmpty(map.get("thumbnail"))) {
                                sobot_template3_thumbrail.setVisibility(View.VISIBLE);
                                SobotBitmapUtil.display(context, map.get("thumbnail"), sobot_template3_thumbrail, 0, 0);
                            } else {
                                sobot_template3_thumbrail.setVisibility(View.GONE);
                            }
                            sobot_template3_title.setText(map.get("title"));
                            String summary = map.get("summary");
                            if (!TextUtils.isEmpty(summary)) {
                                sobot_template3_summary.setVisibility(View.VISIBLE);
                                sobot_template3_summary.setText(summary);
                            } else {
                                sobot_template3_summary.setVisibility(View.GONE);
                            }
                            sobot_template3_tag.setText(map.get("tag"));
                            // The anchor keeps the result map as its tag but is disabled, so it
                            // takes no taps.
                            sobot_template3_anchor.setTag(map);
                            sobot_template3_anchor.setEnabled(false);
                            holder.sobot_template3_layout.addView(view);
                        }
                    }
                } else {
                    holder.sobot_template3_layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 重新发送点击实现
     */
    public class RetrySendVideoLisenter implements View.OnClickListener {
        private ImageView img;
        private String imageUrl;
        private String id;
        private int position;

        public RetrySendVideoLisenter(String id, String imageUrl, ImageView image, int position) {
            this.id = id;
            this.imageUrl = imageUrl;
            this.img = image;
            this.position = position;
        }

        /**
         * Disables the icon, then asks for confirmation; showReSendVideoDialog makes it clickable
         * again after showing.
         */
        @Override
        public void onClick(View v) {
            if (img != null) {
                img.setClickable(false);
            }
            showReSendVideoDialog(position, imageUrl, id, img);
        }

    }

    /**
     * 用户已评价提醒
     */
    public static class RemindMessageHolderEvaluate extends BaseMessageHolder {
        RelativeLayout reminde_layout;
        TextView remindText;

        /**
         * Uses the evaluate layout's own ids rather than the ids shared by the normal reminder
         * layout.
         */
        public RemindMessageHolderEvaluate(View convertView) {
            super(convertView);
            reminde_layout = (RelativeLayout) convertView.findViewById(R.id.reminde_layout_evaluate);
            remindText = (TextView) convertView.findViewById(R.id.remindeTextEvaluate);

        }
    }

    /**
     * Binds code 18. Success with results shows the first result's title, thumbnail and summary.
     * Success without results shows answerStrip as the title, and any other retCode shows
     * retErrorMsg; both failure cases hide everything but the title.
     */
    private void handMultiRoundSessionTemplateFour(final MultiRoundSessionTemplateFour holder, final int position) {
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
                if ("000000".equals(multiDiaRespInfo.getRetCode())) {
                    List<Map<String, String>> interfaceRetList = multiDiaRespInfo.getInterfaceRetList();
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

    /**
     * Null-safe; shows all four article views.
     */
    private void setSuccessView(MultiRoundSessionTemplateFour holder) {
        if (holder == null) {
            return;
        }
        holder.sobot_template4_title.setVisibility(View.VISIBLE);
        holder.sobot_template4_thumbnail.setVisibility(View.VISIBLE);
        holder.sobot_template4_summary.setVisibility(View.VISIBLE);
        holder.sobot_template4_anchor.setVisibility(View.VISIBLE);
    }

    /**
     * Null-safe; keeps only the title visible, for the error or answer text.
     */
    private void setFailureView(MultiRoundSessionTemplateFour holder) {
        if (holder == null) {
            return;
        }
        holder.sobot_template4_title.setVisibility(View.VISIBLE);
        holder.sobot_template4_thumbnail.setVisibility(View.GONE);
        holder.sobot_template4_summary.setVisibility(View.GONE);
        holder.sobot_template4_anchor.setVisibility(View.GONE);
    }

    /**
     * Binds code 19. The message text always shows; the title appears only for retCode "000000"
     * with a non-empty first result.
     */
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
                htmlTools.setRichText(holder.sobot_template5_msg, ChatUtils.getMultiMsgTitle(multiDiaRespInfo), R.color.custom_color_rlink);
                List<Map<String, String>> interfaceRetList = multiDiaRespInfo.getInterfaceRetList();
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

    /**
     * Binds code 20 by concatenating every result title with no separator; titles "A" and "B" give
     * "AB". Null or empty maps are skipped.
     */
    private void handMultiRoundSessionTemplateSix(final MultiRoundSessionTemplateSix holder, final int position) {
        setUserHead(holder, position);
        setNickName(holder, position);
        refreshReadStatus(holder, mList.get(position));
        final ChatMessageMsgModel sdkmsg = mList.get(position).getMessage();
        if (sdkmsg != null && sdkmsg.getContent() != null) {
            String temp = SobotGsonUtil.beanToJson(sdkmsg.getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
            if (objectModel != null) {
                List<Map<String, String>> listMap = ((SobotMultiDiaRespInfo) objectModel.getMsg()).getInterfaceRetList();
                if (listMap != null && listMap.size() > 0) {
                    StringBuilder sbuffer = new StringBuilder();
                    for (int i = 0; i < listMap.size(); i++) {
                        Map<String, String> map = listMap.get(i);
                        if (map != null && map.size() > 0) {
                            sbuffer.append(map.get("title"));
                        }
                    }
                    holder.sobot_sdk_history_msg.setText(sbuffer);
                }
            }
        }
    }

    /**
     * Overload for template five: message and title both visible.
     */
    private void setSuccessView(MultiRoundSessionTemplateFive holder) {
        if (holder == null) {
            return;
        }
        holder.sobot_template5_msg.setVisibility(View.VISIBLE);
        holder.sobot_template5_title.setVisibility(View.VISIBLE);
    }

    /**
     * Overload for template five: only the message text stays visible.
     */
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
        // Binds codes 8, 6 and 7 (passed as 8 or 6). The structured content is parsed into a
        // ChatMessageAudioModel; duration, the listened marker and the speech-to-text state are
        // shown, and click handlers are wired only when there is an audio URL.
        setUserHead(voiceHolder, position);
        setNickName(voiceHolder, position);
        setHeadClickListener(voiceHolder.head_avator);
        refreshReadStatus(voiceHolder, mList.get(position));
        if ((type == 8
                || type == 6)
                && mList.get(position).getMessage() != null) {
            String temp = SobotGsonUtil.beanToJson(mList.get(position).getMessage().getContent());
            final ChatMessageAudioModel sdkmsg = SobotGsonUtil.jsonToBean(temp, ChatMessageAudioModel.class);
            if (sdkmsg != null) {
                // 显示时间
                voiceHolder.voiceTimeLong.setText(sdkmsg.getDuration());
                // isListend true shows the marker and playing a voice clears it. INVISIBLE rather
                // than GONE keeps the marker's space in the layout.
                if (mList.get(position).isListend()) {
                    voiceHolder.voiceIsListendImg.setVisibility(View.VISIBLE);
                } else {
                    voiceHolder.voiceIsListendImg.setVisibility(View.INVISIBLE);
                }
                if (voiceHolder.ll_voiceText != null) {

                    // Transcript state -1 hides the transcript area and 1 shows the text with a
                    // done icon. Other states show a failure notice only for rows whose isHistory
                    // isn't 0.
                    if (sdkmsg.getState() == -1) {//未转换,展现语音原有布局
                        voiceHolder.ll_voiceText.setVisibility(View.GONE);
                    } else if (sdkmsg.getState() == 1) {// 转换成功
                        voiceHolder.ll_voiceText.setVisibility(View.VISIBLE);
                        voiceHolder.voiceText.setText(sdkmsg.getVoiceText());
                        voiceHolder.status.setText(R.string.sobot_conversion_done);
                        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.done);
                        // setCompoundDrawables uses the drawable's bounds as they are, so the
                        // minimum size is set as bounds first.
                        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                        voiceHolder.status.setCompoundDrawables(drawable1, null, null, null);
                    } else { // 其他状态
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
                    // The local cache name is the URL's last path segment; ".../voice/a1.amr"
                    // caches as "a1.amr" under the SD card root path.
                    final String contentPath = path.substring(path.lastIndexOf("/") + 1, path.length());
                    // Makes sure the parent directory of the cache file exists; if mkdirs fails,
                    // createNewFile is tried on that path and failures are only printed.
                    File directory = new File(CommonUtils.getSDCardRootPath(mContext) + contentPath).getParentFile();
                    if (!directory.exists() && !directory.mkdirs()) {
                        try {
                            directory.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Long press opens a popup that plays through the earpiece; returning false
                    // lets normal long-click handling continue.
                    voiceHolder.rl_voice_layout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // 长按弹出听筒播放框
                            int y = 30;
                            int x = 0;
                            showPopWindowsTing(v, y, x, voiceHolder, position, path, contentPath, type);
                            return false;
                        }
                    });
                    // Tap routes audio to the loudspeaker, plays the voice and clears the listened
                    // marker right away.
                    voiceHolder.rl_voice_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            changeToSpeaker();
                            playPublicVoice(voiceHolder, position, path, contentPath, type);
                            mList.get(position).setListend(false);
                            voiceHolder.voiceIsListendImg.setVisibility(View.INVISIBLE);
                        }
                    });
                } else {
                    // A missing URL, or an audio model that doesn't parse, shows an error
                    // placeholder in the duration field.
                    voiceHolder.voiceTimeLong.setText("错误数据");
                }
            } else {
                voiceHolder.voiceTimeLong.setText("错误数据");
            }
        }
        // Same error-tip rule as other rows: only send state 3 with a non-empty text.
        if (voiceHolder.ll_error_tip != null) {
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

        // Null avatars are ignored. A tap reaches onHeadImgClickListener only when
        // FirstClickCheck.isFastClick() returns true and a listener has been set.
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
        // Replaces any earlier avatar listener; rows bound afterwards and rows already bound both
        // read the field at tap time.
        this.onHeadImgClickListener = onHeadImgClickListener;
    }


    /**
     * 语音长按
     */
    private void showPopWindowsTing(View v, int x, int y, final VoiceMessageHolder voiceHolder,
                                    final int position, String path, final String contentPath, final int type) {

        // 获取屏幕和PopupWindow的width和height
        final View mPopView = LayoutInflater.from(mContext).inflate(R.layout.pop_chat_room_long_press_ting, null);
        // Focusable popup with a transparent background. The caller passes (30, 0) into the (x, y)
        // parameters, so x is 30 and y is 0 here.
        final PopupWindow mPopWindow = new PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopView.measure(150, 150);
        // The popup view is measured once to learn its size before it is placed; 20 px is added to
        // the height as a gap above the anchor.
        int popupWidth = mPopView.getMeasuredWidth();//  获取测量后的宽度
        int popupHeight = mPopView.getMeasuredHeight() + 20;// 获取测量后的高度
        //获取在整个屏幕内的绝对坐标
        int[] location = new int[2];
        // Position: anchor's screen x plus half its width, minus half the popup width, plus x; and
        // anchor top minus popupHeight plus y. An anchor at x 100 with width 200, a popup 120 wide
        // and x 30 gives 170.
        v.getLocationOnScreen(location);
        //显示在View的上方，和水平居中
        mPopWindow.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - (popupWidth / 2) + x, (location[1] - popupHeight) + y);
        mPopWindow.update();

        // The popup's single action plays through the earpiece, clears the listened marker and
        // closes the popup.
        mPopView.findViewById(R.id.tv_copy_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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


    /**
     * Normal mode with the speakerphone on, so playback goes to the loudspeaker; called before
     * every tap-to-play.
     */
    public void changeToSpeaker() {

        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Speakerphone off and MODE_IN_CALL, so playback goes to the earpiece. The mode stays set
     * until changeToSpeaker runs on a later tap.
     */
    public void changeToReceiver() {
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_CALL);
    }


    /**
     * 访客轨迹消息处理
     */
    private void handVisitMessage(VisitMessageHolder visitHolder, int position) {
        // Rows without a visit-trail model return early and keep whatever the recycled view
        // showed. All texts pass through CommonUtils.decodeUrl before display.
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

        // NoDoubleClickListener filters rapid repeat taps before the decoded URL is opened in
        // WebViewActivity.
        visitHolder.tvVisitHyplink.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                //点击后以webview打开链接
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", CommonUtils.decodeUrl(data.getCurVisitUrl()));
                mContext.startActivity(intent);
            }
        });
    }





    /**
     * 用户已评价提醒处理
     */
    private void handRemindMessageEvatuate(RemindMessageHolderEvaluate remideHolder, int position) {
        // Only action 23 sets the text, using msg when it is non-empty and the local
        // "online_user_already_evaluate" string otherwise.
        remideHolder.remindText.setVisibility(View.VISIBLE);
        if (mList.get(position).getAction() == 23) {
            remideHolder.reminde_layout.setVisibility(View.VISIBLE);
            //优先使用消息中返回的提示，为空时使用本地资源文案
            remideHolder.remindText.setText(StringUtils.isEmpty(mList.get(position).getMsg()) ? ResourceUtils.getResString(mContext,"online_user_already_evaluate") : mList.get(position).getMsg());
        }
    }

    private void handRemindMessage(RemindMessageHolder remideHolder, final int position) {
        // Builds the reminder text from the action code. Each action test is a separate if, so
        // when several match the last one to set the text wins; any exception is swallowed and
        // leaves the row partly bound.
        try {
            // Resets to the default state first: text visible, no-data label and content hidden,
            // so a recycled action-22 row doesn't keep its layout.
            remideHolder.reminde_nodata.setVisibility(View.GONE);
            remideHolder.remindText.setVisibility(View.VISIBLE);
            remideHolder.content_layout.setVisibility(View.GONE);
            String receiver = "";
            // Action 21 puts the sender's name in the receiver slot; both names are padded with
            // two spaces on each side.
            if (mList.get(position).getAction() == 21) {
                receiver = "  " + mList.get(position).getSenderName() + "  ";
            } else {
                receiver = "  " + mList.get(position).getReceiverName() + "  ";
            }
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
                remideHolder.remindText.setText((Html.fromHtml(mContext.getResources().getString(R.string.online_user_and_service) + receiver + mContext.getResources().getString(R.string.online_new_one_session))));
            }
            if (mList.get(position).getAction() == 42) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(R.string.online_click_ransfer_tips);
            }
            // Action 25 first renders msg as rich text; the next line sets the text again from msg
            // with <p> and </p> removed, and that is what remains.
            if (mList.get(position).getAction() == 25) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                HtmlTools.getInstance(mContext).setRichText(
                        remideHolder.remindText,
                        mList.get(position).getMsg(), getLinkTextColor(false)
                );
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
                // Action 10 text depends on offlineType "1" to "6"; an unknown non-empty value
                // sets an empty text, and an empty offlineType shows the generic offline text.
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
            // Action 22 is the end-of-history row: only the no-more-data label shows, in the
            // secondary text colour and with its background removed.
            if (mList.get(position).getAction() == 22) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setVisibility(View.GONE);
                remideHolder.reminde_nodata.setVisibility(View.VISIBLE);
                remideHolder.reminde_nodata.setText(R.string.app_list_no_more);
                remideHolder.reminde_nodata.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                remideHolder.reminde_nodata.setBackgroundResource(0);
            }
            // The action-99 block further down runs afterwards and sets this text again.
            if (mList.get(position).getAction() == 99) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(context.getResources().getString(R.string.custom_retracted_sensitive));
            }
            if (mList.get(position).getAction() == 30) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                String s = mContext.getResources().getString(R.string.online_apply_transfer);
                // Format arguments are sender, receiver, and msg or "--" when msg is empty.
                remideHolder.remindText.setText(String.format(s, sender, receiver, TextUtils.isEmpty(mList.get(position).getMsg()) ? "--" : (mList.get(position).getMsg())));
            }
            if (mList.get(position).getAction() == 31) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                // Action 31: msg "1" reads as agreed and any other non-empty value as refused; an
                // empty msg leaves the text unchanged.
                if (!TextUtils.isEmpty(mList.get(position).getMsg())) {
                    String tempstr;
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

            // Action 99 with a non-empty msg shows a re-edit link whose tap broadcasts the
            // withdrawn text under "message_revoke" with action com.sobot.custom.revoke.message;
            // without msg the re-edit label is plain text and no click is set.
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

            // Revoked rows use a different template for user senders. Re-edit is offered only when
            // this agent sent the message, its cid equals mLastCid and isHistory isn't 0, and the
            // link text is appended only for msgType 0; otherwise the click listener is cleared so
            // a recycled row can't fire another message's re-edit.
            if (mList.get(position).isRevokeFlag()) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                String tipStr = context.getResources().getString(R.string.custom_retracted_msg_tip);
                if (mList.get(position).getSenderType() == 0) {
                    tipStr = context.getResources().getString(R.string.custom_sanfang_retracted_msg_tip);
                }
                if (admin == null) {
                    admin = SobotLoginTools.getInstance().getServiceInfo();
                }
                if (!TextUtils.isEmpty(mList.get(position).getSender()) && !TextUtils.isEmpty(mList.get(position).getCid()) && admin != null && mList.get(position).getSender().equals(admin.getServiceId()) && mList.get(position).getCid().equals(mLastCid) && mList.get(position).getIsHistory() != 0) { //是最新会话中，自己撤回的消息
                    String str = String.format(tipStr, TextUtils.isEmpty(mList.get(position).getSenderName()) ? "" : mList.get(position).getSenderName());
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
                // For actions 22 and 10 a timestamp appears only on a revoked user message.
                if (mList.get(position).isRevokeFlag() && mList.get(position).getSenderType() == 0) {  //只显示用户的
                    String time = getTimeStr(mList.get(position), position);
                    remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                    remideHolder.reminde_time_Text.setText(time);
                } else {
                    remideHolder.reminde_time_Text.setVisibility(View.GONE);
                }
            } else {
                ChatMessageModel tempModel = mList.get(position);
                // Other rows show a time at list index 0, where the cid differs from the previous
                // row's (a new conversation begins), or on a revoked user message; otherwise it is
                // hidden.
                if (position == 0) {
                    String time = getTimeStr(tempModel, position);
                    remideHolder.reminde_time_Text.setText(time);
                    remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                } else if (tempModel.getCid() != null && !tempModel.getCid().equals(mList.get(position - 1).getCid())) {
                    String time = getTimeStr(tempModel, position);
                    remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                    remideHolder.reminde_time_Text.setText(time);
                } else {
                    if (tempModel.isRevokeFlag() && tempModel.getSenderType() == 0) {
                        String time = getTimeStr(tempModel, position);
                        remideHolder.reminde_time_Text.setVisibility(View.VISIBLE);
                        remideHolder.reminde_time_Text.setText(time);
                    } else {
                        remideHolder.reminde_time_Text.setVisibility(View.GONE);
                    }
                }
            }
            // Action 21 sets only the text, so its place after the time logic doesn't affect the
            // timestamp.
            if (mList.get(position).getAction() == 21) {
                remideHolder.reminde_layout.setVisibility(View.VISIBLE);
                remideHolder.remindText.setText(Html.fromHtml(mContext.getResources().getString(R.string.app_kefu) + receiver + mContext.getResources().getString(R.string.online_invite_conversation)));
            }

        } catch (Exception e) {

        }
    }

    /**
     * Messages in the current conversation (cid equals the stored lastCid) and sent on today's
     * date, compared as DATE_FORMAT2 strings, get DateUtil.formatDateTime output; all others get
     * the DATE_FORMAT8 form. tempModel supplies the cid while the time is read from mList at
     * position.
     */
    private String getTimeStr(ChatMessageModel tempModel, int position) {
        String time;
        // Read from preferences on every call, so it can differ from the mLastCid captured in the
        // constructor.
        String stringData = SharedPreferencesUtil.getStringData(context, "lastCid", userInfo.getLastCid()); //当前会话id
        String dataTime = DateUtil.toDate(mList.get(position).getT(), DateUtil.DATE_FORMAT2); //消息发送的时间
        String nowTime = DateUtil.toDate(System.currentTimeMillis(), DateUtil.DATE_FORMAT2); //当前系统时间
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
     * Appends one page of buttons to alButton and stores the running total in chatMsg's
     * currentLoadedCount, so the count survives row recycling and rebinds.
     */
    private void loadMoreItems(final TextAndImgMsgHolder tamsgHolder, ChatMessageModel chatMsg, int itemsPerLoad, List<SobotAiButtonInfo> inputContentList, boolean isClickMore) {
        try {
            // No buttons: the More bar is hidden and the button area is left as the caller set it.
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
            // With 20 buttons and 8 per page: the first bind (count 0) adds 0 to 8 and stores 8;
            // each More tap adds the next page, 8 to 16 and then 16 to 20; a rebind of a recycled
            // row (not a More tap, count 20) adds 0 to 20 again, since the caller cleared alButton
            // first.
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
                if (i >= inputContentList.size()) continue;
                // 读取标签出错时交由外层处理，结束加载
                String lable = inputContentList.get(i).getLabel();
                try {
                    // Each button view is inflated fresh. An exception inside this try skips only
                    // that button, while one outside it hides the More bar.
                    View view = LayoutInflater.from(mContext).inflate(R.layout.sobot_aiagent_item_bottom_layout, null);
                    TextView nameTv = view.findViewById(R.id.tv_lable_name);
                    if (nameTv == null) {
                        continue;
                    }
                    // Defaults are set on every button: plain background and text colour, no
                    // elevation, transparent shadow and no translation; only URL buttons change
                    // them.
                    nameTv.setText(StringUtils.isEmpty(lable) ? "" : "" + lable);
                    nameTv.setTextColor(ContextCompat.getColor(context, R.color.sobot_color_ai_btn_text));
                    nameTv.setElevation(0);
                    Drawable defDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_aiagent_button_item_bg, null);
                    if (defDrawable != null) {
                        nameTv.setBackground(defDrawable);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        nameTv.setOutlineSpotShadowColor(ContextCompat.getColor(context, R.color.transparent));
                    }
                    nameTv.setTranslationY(0);
                    if (StringUtils.isNoEmpty(inputContentList.get(i).getButtonAction())) {
                        // URL buttons get the raised style (elevation 12, a shadow colour on API
                        // 28 and up, where setOutlineSpotShadowColor exists, and a 6 px drop), a
                        // 14 dp web icon, child type 0, and a tap that opens the URL in
                        // WebViewActivity as a new task.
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
                            nameTv.setTranslationY(6);
                            Drawable lDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_icon_goto_web_black_second, null);
                            if (lDrawable != null) {
                                int iconSize = com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 14);
                                lDrawable.setBounds(0, 0, iconSize, iconSize);
                                nameTv.setCompoundDrawables(lDrawable, null, null, null);
                            }
                            SobotRightAlignLineLayout.setChildType(view, 0);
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
                            // TRANSFER buttons get a half-transparent transfer icon (alpha 128 of
                            // 255) and child type 1; other actions get child type 2. A button with
                            // an empty action gets no child type set here.
                            Drawable lDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_icon_goto_transfer_second, null);
                            if (lDrawable != null) {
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
                    continue;
                }
            }
            // The stored count is the end of the range requested, so the More bar hides once it
            // reaches the list size.
            chatMsg.setCurrentLoadedCount(endIndex);
            if (tamsgHolder.moreLL != null) {
                if (chatMsg.getCurrentLoadedCount() >= inputContentList.size()) {
                    tamsgHolder.moreLL.setVisibility(View.GONE);
                } else {
                    tamsgHolder.moreLL.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure outside the per-button try hides the More bar, leaving already added
            // buttons in place.
            if (tamsgHolder.moreLL != null) {
                tamsgHolder.moreLL.setVisibility(View.GONE);
            }
        }
    }

    private void handTextImgMessage(TextAndImgMsgHolder tamsgHolder, final int
            position, int type) {
        // Binds structured text-and-image rows (13 user, 11 robot, 12 agent): builds the AI button
        // list, renders the rich list or plain content, then sets send status, remark background
        // and error tip.
        if (tamsgHolder == null)
            return;
        List<SobotAiButtonInfo> inputContentList = new ArrayList<>();
        // Page size for loadMoreItems; more buttons than this shows the More bar.
        final int itemsPerLoad = 8;
        final ChatMessageModel chatMsg = mList.get(position);

        ChatMessageMsgModel sdkMsg = null;
        setNickName(tamsgHolder, position);
        if (chatMsg.getMessage() != null) {
            sdkMsg = chatMsg.getMessage();
        }
        // The button area and the reference count are hidden first and shown again only if this
        // message has them, so a recycled row doesn't keep another message's buttons.
        if (tamsgHolder.llButtonRoot != null) {
            tamsgHolder.llButtonRoot.setVisibility(View.GONE);
        }
        if (tamsgHolder.ll_ai_reference_count != null) {
            tamsgHolder.view_ai_reference_split.setVisibility(View.GONE);
            tamsgHolder.ll_ai_reference_count.setVisibility(View.GONE);
            tamsgHolder.tv_ai_reference_count.setText("");
        }
        if (sdkMsg != null) {
            String temp = SobotGsonUtil.beanToJson(sdkMsg.getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
            if (objectModel != null && tamsgHolder.llButtonRoot != null) {
                if (sdkMsg.getButtonInfos() != null && !sdkMsg.getButtonInfos().isEmpty()) {
                    tamsgHolder.alButton.removeAllViews();

                    // If the text has no %%[..]## tags, all MSG, TRANSFER and URL buttons go into
                    // the bottom list; if it does, only MSG buttons go there, because URL and
                    // TRANSFER buttons are rendered inline by processButtonContentTags.
                    boolean isShow = false;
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
                        // Collections.sort is stable, so buttons with the same action keep their
                        // server order while the groups are ordered URL, TRANSFER, MSG, then
                        // anything else.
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
                        if (inputContentList.size() > itemsPerLoad) {
                            tamsgHolder.moreLL.setVisibility(View.VISIBLE);
                            tamsgHolder.moreIV.setVisibility(View.VISIBLE);
                            tamsgHolder.moreTV.setVisibility(View.VISIBLE);
                            Drawable arrowDownDrawable = ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.sobot_notice_arrow_down, null);
                            if (arrowDownDrawable != null) {
                                tamsgHolder.moreIV.setBackground(ThemeUtils.applyColorToDrawable(arrowDownDrawable, mContext.getColor(R.color.sobot_color)));
                            }
                            // A More tap calls loadMoreItems with isClickMore true to append the
                            // next page to the same captured list.
                            tamsgHolder.moreLL.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadMoreItems(tamsgHolder, chatMsg, itemsPerLoad, inputContentList,true);
                                }
                            });
                        } else {
                            tamsgHolder.moreLL.setVisibility(View.GONE);
                        }
                        // Initial page; on a rebind it restores as many buttons as had been loaded
                        // before.
                        loadMoreItems(tamsgHolder, chatMsg, itemsPerLoad, inputContentList,false);
                    } else {
                        tamsgHolder.llButtonRoot.setVisibility(View.GONE);
                    }
                } else {
                    tamsgHolder.llButtonRoot.setVisibility(View.GONE);
                }

                // Object type 0 is a rich-text model; the avatar and content are set only when it
                // parses.
                if (objectModel.getType() == 0) {
                    String temp2 = SobotGsonUtil.beanToJson(objectModel.getMsg());
                    final ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp2, ChatMessageRichTextModel.class);
                    boolean isLeft = false;
                    if (richTextModel != null) {
                        SobotBitmapUtil.display(mContext, mList.get(position).getSenderFace(), tamsgHolder.head_avator,
                                getAvatarResource(mList.get(position).getSenderType()),
                                getAvatarResource(mList.get(position).getSenderType()));

                        // isLeft is true only for user senders; robot and agent rows use the
                        // right-side text and link colours.
                        if (chatMsg.getSenderType() == 0) {
                            isLeft = true;
                        }
                        if (chatMsg.getSenderType() == 1 || chatMsg.getSenderType() == 2) {
                            isLeft = false;
                        }
                        // The answer list is emptied on every bind, since items are added as new
                        // views below.
                        if (tamsgHolder.answer_list != null) {
                            tamsgHolder.answer_list.removeAllViews();
                        }
                        if (richTextModel.getRichList() != null && !richTextModel.getRichList().isEmpty() && tamsgHolder.answer_list != null) {
                            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            wlayoutParams.setMargins(ScreenUtils.formatDipToPx(mContext, 10), ScreenUtils.formatDipToPx(mContext, 8), ScreenUtils.formatDipToPx(mContext, 10), 0);

                            for (int i = 0; i < richTextModel.getRichList().size(); i++) {
                                final ChatMessageRichListModel richListModel = richTextModel.getRichList().get(i);
                                // Rich item types: 0 text, 1 image, 3 video, 2 and 4 file; video
                                // and file items are added only when their msg passes
                                // HtmlTools.isHasPatterns.
                                if (richListModel.getType() == 0) {
                                    TextView textView = new TextView(mContext);
                                    textView.setLayoutParams(wlayoutParams);
                                    textView.setTextSize(16);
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

                                    // A text item with a name and a linkable msg shows the name as
                                    // rich text and opens msg in WebViewActivity on tap; otherwise
                                    // msg itself is tag-processed and rendered.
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

                                    // LinearLayout.addView assigns default LinearLayout params to
                                    // a view that has none, so the image's margins are set after
                                    // adding it.
                                    LinearLayout.LayoutParams mlayoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
                                    if (mlayoutParams != null) {
                                        mlayoutParams.setMargins(ScreenUtils.formatDipToPx(mContext, 10), ScreenUtils.formatDipToPx(mContext, 3), ScreenUtils.formatDipToPx(mContext, 10), 0);
                                        imageView.setLayoutParams(mlayoutParams);
                                    }
                                } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                                    View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_rich_vedio, null);
                                    tamsgHolder.answer_list.addView(videoView);
                                    videoView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            SobotCacheFile cacheFile = new SobotCacheFile();
                                            cacheFile.setFileName(richListModel.getName());
                                            cacheFile.setUrl(richListModel.getMsg());
                                            cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                                            // The cache key is the msgId followed by the URL, so
                                            // two videos in one message get different keys.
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
                                            // fileSize is in bytes and integer division picks the
                                            // unit: 1536 shows as "1.0K", 5,000,000 as "4.0M", 512
                                            // as "512.0B". A value that doesn't parse is shown as
                                            // given, and an empty one as blank.
                                            long size = Long.parseLong(richListModel.getFileSize());
                                            String Stype = "";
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

                                    // The file icon is chosen from the extension of the URL and
                                    // shown in the progress view.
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
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            mContext.startActivity(intent);
                                        }
                                    });
                                }
                            }
                        } else { //服务端返回的richList为空
                            // No rich list: the plain content string is shown in one TextView,
                            // coloured by sender type and remark flag, and empty content renders
                            // as an empty string.
                            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);

                            TextView textView = new TextView(mContext);
                            textView.setLayoutParams(wlayoutParams);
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
                    // Only robot and agent codes consider the send-status icon, which is hidden
                    // once the message is sent (isSendOk 1).
                    if (type == 11 || type == 12) {
                        if (mList.get(position).getIsSendOk() == 1) {
                            tamsgHolder.msgStatus.setVisibility(View.GONE);
                        } else {
                            tamsgHolder.msgStatus.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (mList.get(position).isInsideRemarks()) {
                    // The remark bubble applies only to agent rows marked as internal remarks.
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
        if(tamsgHolder.ll_error_tip != null){
            // Same error-tip rule as other rows: only send state 3 with a non-empty text.
            if(mList.get(position).getIsSendOk() == 3 && SobotStringUtils.isNoEmpty(mList.get(position).getSendErrorTip())){
                tamsgHolder.ll_error_tip.setVisibility(View.VISIBLE);
                tamsgHolder.msg_error_tip.setText(mList.get(position).getSendErrorTip());
            }else{
                tamsgHolder.ll_error_tip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets name and face through the holder, then overrides the avatar with senderFace when
     * present, or with the source-based online avatar as background otherwise.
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

    /**
     * Hides the read icon when the layout has one; layouts without it are ignored.
     */
    public void goneReadStatus(BaseMessageHolder holder) {// 未读已读状态
        if (holder.msgReadStatus != null) {
            holder.msgReadStatus.setVisibility(View.GONE);
        }
    }

    /**
     * readStatus 1 shows the unread icon and 2 the read icon; 0 or below hides it, and so does
     * isSendOk 0. Other positive values show the icon with whatever image it had.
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

            if (message.getIsSendOk() == 0 && holder.msgReadStatus != null) {
                holder.msgReadStatus.setVisibility(View.GONE);
            }
        } else {
            if (holder.msgReadStatus != null) {
                holder.msgReadStatus.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Binds the AI summary row (code 38) by digest status: PROCESSING shows a spinner, FAIL an
     * error icon, SUCCESS the markdown content with collapsing at 11 lines. Other statuses leave
     * visibility as the recycled row had it.
     */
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

        // Line count is known only after layout, so the check runs 50 ms later: a tip that wraps
        // beyond one line is swapped for the vertical variant.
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
                    // isShowTime records that this summary was expanded, so later rebinds skip the
                    // collapse control.
                    messageModel.setShowTime(true);
                    holder.expand_collapse.setVisibility(View.GONE);
                    holder.expand_line.setVisibility(View.GONE);
                }
            });

            String content = "";
            // Summary text comes from the message content when msgType is 0 and content is set
            // (cast to String), otherwise from msg.
            if (messageModel.getMessage() != null && messageModel.getMessage().getMsgType() == 0 && messageModel.getMessage().getContent() != null) {
                content = (String) messageModel.getMessage().getContent();
            }
            if (StringUtils.isEmpty(content)) {
                content = messageModel.getMsg();
            }
            // Empty text shows a fixed no-content string instead of rendering markdown.
            if (content != null && !"".equals(content)) {
                markwon.setMarkdown(holder.tv_content, content);
                holder.ll_md_content.setmRelayout(true);
            } else {
                holder.tv_content.setText(context.getResources().getString(R.string.sobot_ai_precis_no_content));
            }

            // Also waits 50 ms for layout: 11 or more lines collapse the text and show the expand
            // control, unless it was already expanded.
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
        // Newer summary row (code 39): until expanded (isShowTime), only the first of several
        // summaries shows, with an expand control; tapping it sets isShowTime and renders them
        // all.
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

            // The expand handler renders the full summary list captured from the model, not the
            // shortened list below.
            holder.expand_collapse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageModel.setShowTime(true);
                    holder.expand_collapse.setVisibility(View.GONE);
                    holder.expand_line.setVisibility(View.GONE);
                    showAIPrecisList(holder.ll_list, messageModel.getAiPrecis());
                }
            });
            List<ChatMessageAiPrecisModel> list = new ArrayList<>();
            if (messageModel.getAiPrecis() != null) {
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

    /**
     * Rebuilds all entries on each call. Problem, progress and solution show "--" when empty; the
     * others line is hidden only when null, and an empty string shows "--". Separators appear
     * between entries, not after the last.
     */
    private void showAIPrecisList(LinearLayout ll_list, List<ChatMessageAiPrecisModel> list) {
        ll_list.removeAllViews();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ChatMessageAiPrecisModel aiPrecisModel = list.get(i);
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


    /**
     * Popup mode 2 includes revoke when retractOk holds, otherwise mode 3; whichBtn 1 copies, 2
     * opens intelligent reply, 3 revokes.
     */
    private void showPopWindows(View v, final ChatMessageModel chatMsg, int location, final int posi) {
        SobotOnlyRetractDialog onlyRetractDialog = SobotOnlyRetractDialog.newInstance(context, retractOk(chatMsg) ? 2 : 3);
        onlyRetractDialog.setRetractListener(new SobotOnlyRetractDialog.RetractListener() {
            @Override
            public void onRetractClickL(View v, int whichBtn) {
                switch (whichBtn) {
                    case 1:
                        //复制
                        ClipboardManager cmb = (ClipboardManager) mContext.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // Copy turns <br/> into the platform line separator and unescapes HTML
                        // entities; if that throws, the partly converted text is copied.
                        String msg = chatMsg.getMsg();
                        if (msg != null) {
                            try {
                                msg = msg.replace("<br/>", System.getProperty("line.separator"));
                                msg = HtmlUnescaper.unescapeHtml4(msg);
                            } catch (Exception e) {
                            }
                        }
                        cmb.setText(msg);
                        cmb.getText();
                        // The toast confirms the copy with a fixed icon.
                        CustomToast.makeText(mContext, mContext.getResources().getString(R.string.app_copy_success), 0, R.drawable.iv_login_right).show();
                        break;
                    case 2:
                        // 跳转智能回复
                        Bundle bundle = new Bundle();
                        bundle.putString("content", chatMsg.getMsg());
                        // visitorId is empty when there is no userInfo; the context is cast to
                        // Activity to start the reply screen.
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

    /**
     * A non-zero posi replaces the row at that index; posi 0 appends after removing a trailing
     * typing placeholder, and drops a new typing placeholder that has no text. Exceptions such as
     * a bad index are swallowed, and the list isn't refreshed here.
     */
    public void addMsg(ChatMessageModel msg, int posi) {
        try {
            if (posi != 0) {
                mList.remove(posi);
                mList.add(posi, msg);
            } else {
                if (mList.size() > 0) {
                    if (mList.get(mList.size() - 1).isInputIng()) {
                        mList.remove(mList.size() - 1);
                    }
                }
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
        // Tap handling across rows using currentVoiceItem (-1 before any play), lasgImageView and
        // lastSendType. A different row: the previous row's icon is reset if audio is playing,
        // then the new file plays. The same row: playing audio stops, otherwise it plays again.
        if (currentVoiceItem != position) { // 上一条和现在播放的不是同一条语音,就继续执行连续播放
            if (currentVoiceItem != -1) {// 如果上一条音频还在播放
                if (AudioTools.getInstance().isPlaying()) {// 如果上一条音频还在播放,stop上一条,播放当前
                    // Only lastSendType 0 stops the player here; for 1 only the icon is reset, and
                    // playVoiceByPath stops any ongoing audio itself before starting.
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
            // The clicked row and its icon become the reference for the next tap.
            currentVoiceItem = position; // 将当前点击的位置给上一个点击对象引用,用于判断
            lasgImageView = image;
        } else if (currentVoiceItem == position) {// 和上一条是同一个item的语音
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

    /**
     * Resets the shared AudioTools player, sets the source and prepares asynchronously; playback
     * starts in onPrepared, and onCompletion clears the row's playing flag, stops the animation
     * and restores the idle icon for sendType 0 or 1.
     */
    public void playVoiceByPath(final int position, final int sendType, String voidePath, final AnimationDrawable animationDrawable, final ImageView image) {
        mList.get(position).setVoideIsPlaying(true);
        lastSendType = sendType;
        try {
            if (AudioTools.getInstance().getIsPlaying()) {
                AudioTools.stop();
            }
            AudioTools.getInstance().setAudioStreamType(AudioManager.STREAM_MUSIC);
            AudioTools.getInstance().reset();
            AudioTools.getInstance().setDataSource(voidePath);
            AudioTools.getInstance().prepareAsync();
            AudioTools.getInstance().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.start();
                }
            });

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
            // On a setup failure the idle icon is restored at once.
            if (sendType == 0) {
                image.setImageResource(R.drawable.pop_voice_send_anime_3);
            } else if (sendType == 1) {
                image.setImageResource(R.drawable.pop_voice_receive_anime_3);
            }
        } finally {
            // finally runs as soon as setup returns, before asynchronous preparation completes; it
            // stops the player only if it reports playing at that moment, and clears the row's
            // playing flag.
            if (AudioTools.getInstance() != null && AudioTools.getInstance().isPlaying()) {
                AudioTools.getInstance().stop();
            }
            mList.get(position).setVoideIsPlaying(false);
        }
    }

    /**
     * Extension check on the trimmed senderFace, case-sensitive, so ".PNG" doesn't match.
     * senderFace must be non-null; handTextMessage checks that before calling.
     */
    private boolean isImage(int posi) {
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

    /**
     * Empty input gives "" and text without "<img" is returned as is. Otherwise each <img ... src=
     * match is unquoted (single, double, or up to whitespace) and the last one wins; `<img
     * src="a.png" alt=x>` yields a.png. If "<img" appears but no src matches, null is returned.
     */
    private static String filterImgSrc(String imgString) {
        if (TextUtils.isEmpty(imgString)) {
            return "";
        } else if (!imgString.contains("<img")) {
            return imgString;
        } else {
            String img = "";
            String returnString = null;
            Pattern pattern = null;
            Matcher matcher = null;
            String patternStr = "<\\s*img\\s*(?:[^>]*)src\\s*=\\s*([^>]+)";
            pattern = Pattern.compile(patternStr);
            matcher = pattern.matcher(imgString);

            while (matcher.find()) {
                img = matcher.group(1);
                if (img == null) {
                    continue;
                }
                if (img.startsWith("'")) {
                    img = img.substring(1, img.indexOf("'", 1));
                } else if (img.startsWith("\"")) {
                    img = img.substring(1, img.indexOf("\"", 1));
                } else {
                    img = img.split("\\s")[0];
                }
                returnString = img;
            }
            return returnString;
        }
    }

    /**
     * Confirm dialog for resending an intelligence model. For undelivered items the row is marked
     * sent and removed from the undelivered store before the broadcast goes out with position 0.
     * The status icon is made clickable right after the dialog is shown.
     */
    private void showReSendIntelligenceDialog(ChatMessageIntelligenceModel model, ImageView imgStatus, final boolean isUndelivered, final int posi) {
        final ChatMessageIntelligenceModel finalModel1 = model;
        CommonDialog commonDialog = new CommonDialog(context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure), new CommonDialog.OnBtnClickListener() {

            @Override
            public void onClick() {
                if (isUndelivered) {
                    mList.get(posi).setIsSendOk(1);
                    sendIntelligenceBrocast(context, finalModel1, 0);
                    MsgManager.getInstance().removeUndeliverdeByMsgId(userInfo.getId(), mList.get(posi).getMsgId());
                } else {
                    sendIntelligenceBrocast(context, finalModel1, posi);
                }
            }
        }, context.getString(R.string.btn_cancle), null);
        // The context must be a FragmentActivity here, since the dialog is shown through its
        // fragment manager.
        commonDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        imgStatus.setClickable(true);
    }

    /**
     * Broadcasts the model under "intelligenceModel" with the resend-text action.
     */
    private void sendIntelligenceBrocast(Context context, ChatMessageIntelligenceModel model, int posi) {
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.reSendTextMsg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("intelligenceModel", model);
        context.sendBroadcast(intent);
    }

    /**
     * Same flow as the intelligence dialog for plain text: undelivered items are marked sent and
     * removed from the undelivered store, and the broadcast uses position 0 for them.
     */
    private void showReSendTextDialog(final String mid, final String mmsgContext, final boolean misTimeNull, ImageView imgStatus, final int posi, final boolean isUndelivered) {
        CommonDialog commonDialog = new CommonDialog(context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure), new CommonDialog.OnBtnClickListener() {

            @Override
            public void onClick() {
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

    /**
     * 功能描述：广播通知重新发送文本消息
     *
     */
    private void sendTextBrocast(Context context, String id, String msgContext, boolean isTimeNull, int posi) {
        // Packs text, id and position into a JSON string built by concatenation under
        // "msgContent", with the row's sensitive flag under "sensitive"; receivers of
        // com.sobot.custom.reSendTextMsg parse it.
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.reSendTextMsg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("sensitive", mList.get(posi).isSensitive());
        intent.putExtra("msgContent", "{\"context\":\"" + msgContext + "\",\"id\":\"" + id + "\",\"posi\":\"" + posi + "\"}");
        context.sendBroadcast(intent);
    }

    /**
     * 功能描述：dialog确认重新发送
     *
     */
    private void showReSendPicDialog(final int mposition, final String mimageUrl, final String mid, ImageView img) {
        // On confirm the row goes to state 2 and the list refreshes so the round progress shows,
        // then the image resend broadcast carries the URL and id as a JSON string.
        CommonDialog commonDialog = new CommonDialog(
                context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure),
                new CommonDialog.OnBtnClickListener() {

                    @Override
                    public void onClick() {
                        mList.get(mposition).setIsSendOk(2);
                        notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("com.sobot.custom.reSendImgMsg");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msgContent", "{\"context\":\"" + mimageUrl + "\",\"id\":\"" + mid + "\"}");
                        context.sendBroadcast(intent);
                    }
                }, context.getString(R.string.btn_cancle), null);
        commonDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        img.setClickable(true);
    }


    /**
     * 功能描述：dialog确认重新发送
     *
     */
    private void showReSendVideoDialog(final int mposition, final String mimageUrl, final String mid, ImageView img) {
        // Same as the image dialog, but with the video resend action.
        CommonDialog commonDialog = new CommonDialog(
                context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure),
                new CommonDialog.OnBtnClickListener() {

                    @Override
                    public void onClick() {
                        mList.get(mposition).setIsSendOk(2);
                        notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("com.sobot.custom.reSendVideoMsg");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msgContent", "{\"context\":\"" + mimageUrl + "\",\"id\":\"" + mid + "\"}");
                        context.sendBroadcast(intent);
                    }
                }, context.getString(R.string.btn_cancle), null);
        commonDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        img.setClickable(true);
    }

    @Override
    public void addData(List<ChatMessageModel> moreList) {
        // Null entries and action-3 messages are dropped before the base class adds the rest.
        List<ChatMessageModel> moreList_new = filter(moreList);
        super.addData(moreList_new);
    }

    private List<ChatMessageModel> filter(List<ChatMessageModel> moreList) {
        // Null input gives an empty list; the order of the remaining entries is kept.
        List<ChatMessageModel> moreList_new = new ArrayList<>();
        for (int i = 0; moreList != null && i < moreList.size(); i++) {
            ChatMessageModel temp = moreList.get(i);
            if (temp == null)
                continue;
            if (temp.getAction() == 3)
                continue;
            moreList_new.add(temp);
        }
       return moreList_new;
    }

    @Override
    public void setData(List<ChatMessageModel> moreList) {
        // Uses the same filter and then hands the result to the base addData.
        List<ChatMessageModel> moreList_new = filter(moreList);
        super.addData(moreList_new);
    }
    public void playPublicVoice(final VoiceMessageHolder voiceHolder, final int position, final String path, final String contentPath, final int type) {
        // Switches the icon to the animated drawable for the layout (type 6 uses the "to" icon),
        // starts the animation, then plays the cached file or downloads it first. The cast
        // requires that drawable to be an AnimationDrawable.
        LogUtils.i("path--->点击语音=====" + type);
        //渲染语音播放
        if (type == 6) {
            voiceHolder.iv_voice.setImageResource(R.drawable.voice_to_icon);
        } else {
            voiceHolder.iv_voice.setImageResource(R.drawable.voice_from_icon);
        }
        mList.get(position).setVoideIsPlaying(true);
        final AnimationDrawable animationDrawable = (AnimationDrawable) voiceHolder.iv_voice.getDrawable();
        animationDrawable.start();


        //播放下载的语音信息
        if (!new File(CommonUtils.getSDCardRootPath(mContext) + contentPath).exists()) {
            LogUtils.i("path--->语音不存在下载");
            LogUtils.i("path--->语音下载的地址" + path);
            LogUtils.i("path--->语音在本地的地址" + CommonUtils.getSDCardRootPath(mContext) + contentPath);
            OkGo.<File>get(path).tag(context)
                    .execute(new FileCallback(CommonUtils.getSDCardRootPath(mContext), contentPath) {
                        @Override
                        public void onSuccess(Response<File> response) {
                            LogUtils.i("path--->下载成功" + String.valueOf(response.body()));
                            // Type 6 plays with sendType 0, everything else with 1.
                            playVoice(position, response.body().getAbsolutePath(), animationDrawable, voiceHolder.iv_voice, type == 6 ? 0 : 1);
                        }

                        @Override
                        public void onError(Response<File> response) {
                            //删除没下载成功的音频
                            File file = new File(CommonUtils.getSDCardRootPath(mContext) + contentPath);
                            if (file.exists()) {
                                file.delete();
                            }
                            LogUtils.i("语音下载失败：", response.getException());
                        }
                    });
        } else {
            LogUtils.i("path--->语音存在" + CommonUtils.getSDCardRootPath(mContext) + contentPath);
            playVoice(position, CommonUtils.getSDCardRootPath(mContext) + contentPath, animationDrawable, voiceHolder.iv_voice, type == 6 ? 0 : 1);
        }


    }

    /**
     * Returns true when fewer than 120 seconds have passed since t; t 90,000 ms ago gives 90 and
     * true, 150,000 ms ago gives false. A t that doesn't parse gives false. Integer division has
     * already truncated, so ceil doesn't round up.
     */
    private boolean isPastTowMinute(ChatMessageModel chatMsg) {
        boolean isPast = false;
        try {
            long time = Long.parseLong(chatMsg.getT());
            long diff = (long) Math.ceil((System.currentTimeMillis() - time) / 1000);
            if (diff < 120) {
                isPast = true;
            } else {
                isPast = false;
            }
        } catch (Exception e) {

        }
        return isPast;
    }

    /**
     * Revoke is allowed for an agent message sent by this agent, sent successfully (isSendOk 1)
     * and within the 120-second window, or for any message with userNoSeeFlag 1 within that
     * window.
     */
    private boolean retractOk(ChatMessageModel chatMsg) {
        if (2 == chatMsg.getSenderType() && !TextUtils.isEmpty(chatMsg.getSender()) && admin != null && chatMsg.getSender().equals(admin.getServiceId()) && 1 == chatMsg.getIsSendOk() && isPastTowMinute(chatMsg)) {
            return true;
        } else if (1 == chatMsg.getUserNoSeeFlag() && isPastTowMinute(chatMsg)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Resolves link colour ids by resource name: left rows use sobot_color_link, right rows
     * sobot_color_rlink.
     */
    protected int getLinkTextColor(boolean isLeft) {
        if(isLeft) {
            return ResourceUtils.getIdByName(mContext, "color", "sobot_color_link");
        }else{
            return ResourceUtils.getIdByName(mContext, "color", "sobot_color_rlink");
        }
    }
    /**
     * Converts an amount in hundredths to a float string: 1250 gives "12.5" and 500 gives "5.0".
     */
    public static String getMoney(int handlingFee) {
        return "" + handlingFee / 100.00f;
    }

    /**
     * 获取头像资源
     *
     * @param senderType 发送者类型：1-客户；2-坐席；
     * @return 头像资源ID
     */
    private int getAvatarResource(int senderType) {
        // Only 2 maps to the customer-service avatar; every other value, including 0 and 1, gets
        // the default avatar.
        switch (senderType) {
            case 1: // 客户
                return R.drawable.avatar_default;
            case 2: // 坐席
                return R.drawable.sobot_avatar_customerservice;
            default:
                return R.drawable.avatar_default;
        }
    }

    /**
     * 处理消息内容中的引用标签和按钮标签
     * 引用标签：@@[i]$$，按钮标签：%%[i]##，处理后移除剩余的标签
     *
     * @param content 原始消息内容
     * @return 处理后的消息内容
     */
    public String processContentWithButtonTags(String content,ChatMessageMsgModel msg,LinearLayout ll_ai_reference_count,TextView tv_ai_reference_count,View view_ai_reference_split) {
        // Null content or message comes back unchanged. Reference tags are processed first (only
        // when the knowledge source is to be shown and file contents exist), then button tags,
        // then leftover tags are stripped; on an exception the content as processed so far is
        // returned.
        if (content == null || msg ==null) {
            return content;
        }

        try {
            SobotAiAnalysisInfo analysisInfo = msg.getAnalysisInfo();
            List<SobotAiButtonInfo> list = msg.getButtonInfos();
            if (analysisInfo != null && analysisInfo.isShowKbSource() && analysisInfo.getFileContents()!=null && !analysisInfo.getFileContents().isEmpty()) {
                content = processFromContentTags(content, analysisInfo.getFileContents(),ll_ai_reference_count,tv_ai_reference_count,view_ai_reference_split);
            }
            if (list != null && !list.isEmpty()) {
                content = processButtonContentTags(content,  list);
            }

            if (StringUtils.isNoEmpty(content)){
                //移除可能剩余的处理标签
                content = content.replaceAll("@@\\[\\d+(?:,\\d+)*\\]\\$\\$", "");
                content = content.replaceAll("%%\\[[^\\]]*\\]##", "");
            }

            return content;

        } catch (Exception e) {
            // 如果处理过程中发生异常，返回原始内容
            return content;
        }
    }

    /**
     * 处理@@[1]$$格式的标签
     * 将@@[1]$$替换为对应文档的标签，并显示引用资料数量
     *
     * @param content 原始消息内容
     * @param fileContents 文档列表，根据标签中的数字索引从1开始获取对应的文档对象
     * @return 处理后的消息内容
     */
    public String processFromContentTags(String content, List<SobotAiLinkInfo> fileContents,LinearLayout ll_ai_reference_count,TextView tv_ai_reference_count,View view_ai_reference_split ) {
         // Turns @@[n]$$ reference tags into button markup from fileContents and shows the
         // reference count. Numbers are 1-based into the list filtered to usedFlag entries, and
         // only WEB or FILE section types produce markup.
         String content1 = content;
        if(StringUtils.isEmpty(content)){
            return content;
        }
        // With no documents, only empty "@@[]$$" tags are removed; numbered tags are left for the
        // caller's cleanup.
        if (fileContents == null || fileContents.isEmpty()) {
            // 如果没有文档列表，移除所有@@[]$$标签
            if (StringUtils.isNoEmpty(content))
                content1 = content.replaceAll("@@\\[\\]\\$\\$", "");
            return content1;
        }

        try {
            // 预处理：过滤fileContents，保留usedFlag为true的元素
            List<SobotAiLinkInfo> filteredFileContents = new ArrayList<>();
            for (SobotAiLinkInfo item : fileContents) {
                if (item != null && item.isUsedFlag()) {
                    filteredFileContents.add(item);
                }
            }

            // 如果过滤后列表为空，直接返回原内容
            if (filteredFileContents.isEmpty()) {
                return content1;
            }

            // 创建用于处理的唯一列表，避免重复的引用内容
            final ArrayList<SobotAiLinkInfo> uniqueFileContents = new ArrayList<>();

            // 预处理：将连在一起的标签合并
            // ]$$后跟可选空白、@@或@，再跟[ 时替换为逗号
            Pattern mergePattern = Pattern.compile("\\]\\$\\$\\s*(@@|@)\\[");
            // Adjacent tags merge into one: "@@[1]$$ @@[2]$$" becomes "@@[1,2]$$", and a following
            // single "@[" merges too.
            Matcher mergeMatcher = mergePattern.matcher(content);
            content1 = mergeMatcher.replaceAll(",");

            // 匹配 @@[...]$$ 格式的标签
            Pattern pattern = Pattern.compile("(@@)\\[([^\\]]+)\\]\\$\\$");
            Matcher matcher = pattern.matcher(content1);
            StringBuffer result = new StringBuffer();
            // Each tag's numbers become the joined markup of their documents. With used documents
            // A and B, "@@[2,1,2]$$" yields B's markup then A's; the second 2 is skipped because
            // its fileId was already used in this tag.
            while (matcher.find()) {
                // 获取方括号内的所有内容
                String bracketContent = matcher.group(2);
                LogUtils.d("获取方括号内的所有内容-----------" + bracketContent);

                // 为当前匹配项创建新的已处理文件ID集合
                Set<String> processedFileIdsForCurrentMatch = new HashSet<>();

                // 使用正则表达式提取方括号内的所有数字
                Pattern numberPattern = Pattern.compile("\\d+");
                Matcher numberMatcher = numberPattern.matcher(bracketContent);

                StringBuilder individualReplacement = new StringBuilder();

                // 处理方括号内的每一个数字
                while (numberMatcher.find()) {
                    String numberStr = numberMatcher.group();
                    try {
                        int number = Integer.parseInt(numberStr);
                        // Out-of-range numbers, such as 0 or more than the used-document count,
                        // are logged and skipped.
                        int index = number - 1;

                        // 检查索引范围
                        if (index >= 0 && index < filteredFileContents.size()) {
                            SobotAiLinkInfo linkInfo = filteredFileContents.get(index);
                            if (linkInfo != null) {
                                String sectionTypeEnum = linkInfo.getSectionTypeEnum();
                                //如果typeEnum是WEB或FILE，则处理其他的不处理
                                if (sectionTypeEnum == null || (!"WEB".equalsIgnoreCase(linkInfo.getSectionTypeEnum()) && !"FILE".equalsIgnoreCase(linkInfo.getSectionTypeEnum() ))) {
                                    LogUtils.d("跳过了非WEB或FILE类型的链接: " + linkInfo.getSectionTypeEnum());
                                    continue;
                                }
                                // Markup is deduplicated per tag and the count across the whole
                                // content: a fileId already in uniqueFileContents isn't counted
                                // twice. Documents with an empty fileId are never deduplicated and
                                // count every time.
                                String fileId = linkInfo.getFileId();

                                // 检查是否已经在当前数字组内处理过相同文档
                                if (!TextUtils.isEmpty(fileId) && !processedFileIdsForCurrentMatch.contains(fileId)) {
                                    // 转换为统一标签并追加到当前替换内容
                                    String replacement = SobotAiLinkInfo.convertTosobotbuttonTag(linkInfo);
                                    individualReplacement.append(StringUtils.checkStringIsNull(replacement));
                                    // 标记为当前数字组内已处理
                                    processedFileIdsForCurrentMatch.add(fileId);

                                    if(!containsFileId(uniqueFileContents,fileId)){
                                        uniqueFileContents.add(linkInfo);
                                    }
                                }else {
                                    //当fileId为空的时候，不去重
                                    if(TextUtils.isEmpty(fileId)){
                                        String replacement = SobotAiLinkInfo.convertTosobotbuttonTag(linkInfo);
                                        individualReplacement.append(StringUtils.checkStringIsNull(replacement));
                                        uniqueFileContents.add(linkInfo);
                                    }
                                }
                            } else {
                                LogUtils.d("linkInfo为null，跳过索引: " + index);
                            }
                        } else {
                            LogUtils.d("索引超出范围: " + index + ", 集合大小: " + filteredFileContents.size());
                        }
                    } catch (NumberFormatException e) {
                        LogUtils.d("无法解析数字: " + numberStr);
                    }
                }
                // quoteReplacement keeps any $ or backslash in the generated markup literal.
                matcher.appendReplacement(result, Matcher.quoteReplacement(individualReplacement.toString()));
            }
            matcher.appendTail(result);
            content1 = result.toString();


            // With at least one counted document the reference bar shows; the string gets the
            // count only if it contains %d. Tapping opens the reference list from the app's last
            // activity and does nothing when there is none.
            if (!uniqueFileContents.isEmpty() && ll_ai_reference_count != null && view_ai_reference_split != null && tv_ai_reference_count != null) {
                view_ai_reference_split.setVisibility(View.VISIBLE);
                ll_ai_reference_count.setVisibility(View.VISIBLE);
                String tempStr = mContext.getResources()
                        .getString(R.string.sobot_reference_materials_quantity);
                if (tempStr.contains("%d")) {
                    tv_ai_reference_count.setText(
                            String.format(tempStr, uniqueFileContents.size()));
                } else {
                    tv_ai_reference_count.setText(tempStr);
                }
                ll_ai_reference_count.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        //跳转到引用列表
                        Intent intent = new Intent(mContext,
                                SobotAIFromListActivity.class);
                        Bundle bundle = new Bundle();
                        // The list handed to the reference screen is the one filled while
                        // processing these tags.
                        bundle.putSerializable("aiLinkInfoList", uniqueFileContents);
                        intent.putExtras(bundle);
                        Activity activity = MyApplication.getInstance().getLastActivity();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }

                    }
                });
            } else {
                // With nothing counted, both bar views are hidden.
                if (ll_ai_reference_count != null) {
                    ll_ai_reference_count.setVisibility(View.GONE);
                }
                if (view_ai_reference_split != null) {
                    view_ai_reference_split.setVisibility(View.GONE);
                }
            }

            //移除可能剩余的处理标签
            content1 = content1.replaceAll("@@\\[\\d+(?:,\\d+)*\\]\\$\\$", "");
            return content1;

        } catch (Exception e) {
            // 如果处理过程中发生异常，返回原始内容
            return content;
        }
    }

    /**
     * 检查列表中是否已包含指定fileId的文档
     *
     * @param list 文档列表
     * @param fileId 要检查的fileId
     * @return true如果已包含相同fileId的文档，false否则
     */
    private boolean containsFileId(List<SobotAiLinkInfo> list, String fileId) {
        // An empty fileId or null list gives false, which is why documents without a fileId are
        // added every time.
        if (TextUtils.isEmpty(fileId) || list == null) {
            return false;
        }

        for (SobotAiLinkInfo item : list) {
            if (fileId.equals(item.getFileId())) {
                return true;
            }
        }
        return false;
    }





    /**
     * 检测内容是否已经包含按钮标签格式
     * 按钮标签格式：%%[...]##
     *
     * @param content 要检测的内容
     * @return true如果内容已包含按钮标签格式，false否则
     */
    public static boolean isMatchButtonContentTags(String content) {
        // Loose check: both markers must appear somewhere, not necessarily as one well-formed tag,
        // so "%%[" early and "]##" much later still match.
        if (content == null || content.isEmpty()) {
            return false;
        }

        // 检查是否包含基本的标签格式标记
        return content.contains("%%[") && content.contains("]##");
    }



    /**
     * 处理消息内容中的按钮标签
     * 按钮标签：%%[i]##，其中i是按钮索引位置，替换为按钮对应的标签
     *
     * @param content 原始消息内容
     * @param list 按钮列表，用于获取按钮的详细信息
     * @return 处理后的消息内容
     */
    private static String processButtonContentTags(String content, List<SobotAiButtonInfo> list) {
        // Button numbers are 0-based, unlike the 1-based reference tags: "%%[0]##" is the first
        // button. URL and TRANSFER buttons become inline markup; other actions or a null entry
        // become "%%[]##"; out-of-range indices are kept; the final cleanup then removes every
        // remaining %%[...]## tag, those included.
        if (content == null || list == null || list.isEmpty()) {
            return content;
        }

        try {
            // 处理按钮标签：%%[i]##，其中i为方括号内的数字索引
            Pattern pattern = Pattern.compile("%%\\[(\\d+)\\]##");
            Matcher matcher = pattern.matcher(content);
            StringBuffer result = new StringBuffer();

            while (matcher.find()) {
                String indexStr = matcher.group(1);
                if (indexStr != null && StringUtils.isNoEmpty(indexStr)) {
                    try {
                        int index = Integer.parseInt(indexStr);
                        if (index >= 0 && index < list.size()) {
                            SobotAiButtonInfo buttonInfo = list.get(index);
                            if (buttonInfo != null) {
                                // buttonAction为URL或TRANSFER时，生成按钮标签
                                if ("URL".equals(buttonInfo.getButtonAction())  || "TRANSFER".equals(buttonInfo.getButtonAction()) ) {
                                    String replacement = SobotAiButtonInfo.convertTosobotbuttonTag(buttonInfo);
                                    matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
                                } else {
                                    // 如果不是URL或TRANSFER类型，替换为空标签
                                    matcher.appendReplacement(result, "%%[]##");
                                }
                            } else {
                                // 如果buttonInfo为null，替换为空标签
                                matcher.appendReplacement(result, "%%[]##");
                            }
                        } else {
                            // 如果索引超出范围，保持原样（不替换）
                            matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(0)));
                        }
                    } catch (NumberFormatException e) {
                        // 如果无法解析数字，保持原样
                        matcher.appendReplacement(result, Matcher.quoteReplacement(matcher.group(0)));
                    }
                }
            }
            matcher.appendTail(result);
            content = result.toString();


            //移除可能剩余的处理标签
            content = content.replaceAll("%%\\[[^\\]]*\\]##", "");

            return content;

        } catch (Exception e) {
            // 如果处理过程中发生异常，返回原始内容
            return content;
        }
    }


    /**
     * 获取字符串资源，优先通过key从SobotStringResource获取，
     * 如果结果为空则尝试从strings.xml获取
     *
     * @param context 上下文
     * @param key SobotStringResource中的key或strings.xml中的字符串资源名
     * @return 字符串值
     */
    public String getString(Context context, String key) {
        // Looks up SobotStringResource first; if that is empty, resolves key as a string resource
        // name in this package. If neither has it, the first lookup's result is returned as is.
        String result = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(result)) {
            // 如果SobotStringResource返回空，尝试从strings.xml获取
            if (context != null) {
                int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                if (resId > 0) {
                    result = context.getString(resId);
                }
            }
        }
        return result;
    }

    /**
     * Views for voice rows; ll_voiceText and ll_error_tip may be absent from a layout, and
     * handVoiceMessage checks them for null.
     */
    public static class VoiceMessageHolder extends BaseMessageHolder {
        LinearLayout ll_voiceText;
        ImageView iv_voice;
        TextView voiceTimeLong;
        ImageView voiceIsListendImg;
        TextView status;
        TextView voiceText;
        RelativeLayout rl_voice_layout;
        public LinearLayout ll_error_tip;
        public TextView msg_error_tip;

        public VoiceMessageHolder(View convertView) {
            super(convertView);

            iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
            voiceTimeLong = (TextView) convertView.findViewById(R.id.voiceTimeLong);
            voiceIsListendImg = (ImageView) convertView.findViewById(R.id.voiceIsListendImg);
            rl_voice_layout = (RelativeLayout) convertView.findViewById(R.id.rl_voice_layout);
            voiceText = (TextView) convertView.findViewById(R.id.voiceText);
            status = (TextView) convertView.findViewById(R.id.status);
            ll_voiceText = (LinearLayout) convertView.findViewById(R.id.ll_voiceText);
            ll_error_tip = (LinearLayout) convertView.findViewById(R.id.ll_error_tip);
            msg_error_tip = (TextView) convertView.findViewById(R.id.tv_error_text);
        }

    }

    /**
     * Views shared by the user, robot and agent text layouts; several exist only in some layouts,
     * so the binding code null-checks the optional ones.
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

    /**
     * Views for image rows: the picture, send status, round upload progress, reload icon and error
     * tip.
     */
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
     * Declares its own content_layout as a PowerLinearLayout, which hides the base class field of
     * the same name; both are looked up from the same id.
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

        /**
         * Button area and the line layout that holds the paged AI buttons; loadMoreItems adds
         * views to alButton.
         */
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
     * Same view set as ImageMessageHolder, used for code 31 by handVideoMessage.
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
     * Self-binding card holder for codes 30 and 27; the last parsed card stays in
     * mConsultingContent for the click handler.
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
            // getMessage() must be non-null here. The card is parsed in two JSON round trips:
            // content to the object model, then its msg to the card model.
            if (model.getMessage().getContent() != null) {
                String temp = SobotGsonUtil.beanToJson(model.getMessage().getContent());
                ChatMessageObjectModel object = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (object != null) {
                    String temp1 = SobotGsonUtil.beanToJson(object.getMsg());
                    mConsultingContent = SobotGsonUtil.jsonToBean(temp1, ChatMessageCardModel.class);
                }
            }
            if (null != mConsultingContent) {
                // With a thumbnail, the description is limited to one ellipsized line and the
                // thumbnail URL is passed through CommonUtils.encode before loading.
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
                // Right-side cards show send state: 1 nothing, 0 resend icon, 2 progress; other
                // values leave the views as they were.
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
            mContainer.setOnClickListener(this);
        }

        /**
         * Opens the card URL in WebViewActivity with the NEW_TASK flag set on the intent.
         */
        @Override
        public void onClick(View view) {
            if (view == mContainer && null != mConsultingContent) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", mConsultingContent.getUrl());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }


    /**
     * Common views found by id in every row; any of them can be null when a layout lacks that id.
     */
    public static class BaseMessageHolder {
        public View content_layout;
        protected SobotImageView head_avator;
        protected TextView custom_nickname;

        public ImageView msgReadStatus;

        public BaseMessageHolder(View view) {
            content_layout = view.findViewById(R.id.content_layout);
            head_avator = (SobotImageView) view.findViewById(R.id.head_avator);
            // Avatar corners are rounded (radius 4) once at creation.
            if (head_avator != null) {
                head_avator.setCornerRadius(4);
            }
            custom_nickname = (TextView) view.findViewById(R.id.custom_nickname);

            msgReadStatus = (ImageView) view.findViewById(R.id.sobot_msg_read_status);
        }


        /**
         * Avatar by sender type. face is the user's source, not an image URL. Users get senderFace
         * with a source-based default that differs for isHistory 0 and non-zero; with no
         * senderFace and a non-empty source, the online avatar for the source is set as
         * background. Robots fall back to the default avatar, everyone else to the
         * customer-service avatar.
         */
        public void initNameAndFace(final Context context, final String face, ChatMessageModel model) {
            // 用户头像和昵称
            if (model.getSenderType() == 0) {
                String faceUrlF = model.getSenderFace();
                if (!TextUtils.isEmpty(faceUrlF)) {
                    SobotBitmapUtil.display(context, model.getSenderFace(), head_avator, ChatUtils.getUserAvatorWithSource(face, model.getIsHistory() != 0),
                            ChatUtils.getUserAvatorWithSource(face, model.getIsHistory() != 0));
                } else {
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
         * No-op here; self-binding holders override it.
         */
        public void bindData(Context context, ChatMessageModel model, boolean isRight) {

        }

        /**
         * Falls back to the logged-in agent's nickname, or empty text when no agent info is
         * available.
         */
        public void setNickName(ChatMessageModel model) {
            if (!TextUtils.isEmpty(model.getSenderName())) {
                custom_nickname.setText(model.getSenderName());
            } else {
                custom_nickname.setText((null != SobotLoginTools.getInstance().getServiceInfo()) ? SobotLoginTools.getInstance().getServiceInfo().getServiceNick() : "");
            }
        }


    }

    public static class OrderCardMessageHolder extends BaseMessageHolder implements View.OnClickListener {

        private LinearLayout mOrderExtentFieldsLL;
        private SobotRCImageView mPic;
        private TextView mTitle;
        private TextView mGoodsCount;
        private TextView mGoodsTotalMoney;
        private TextView mOrderStatus;
        private TextView mOrderNumber;
        private TextView mOrderCreatetime;

        private ImageView msgStatus;
        private View mGoodsOrderSplit;//goods_order_split
        private ProgressBar msgProgressBar;
        private int defaultPicResId;
        private View mContainer;
        private ChatMessageOrderCardModel orderCardContent;
        private Context context;
        private View mSeeAllSplitTV;
        private TextView mSeeAllTV;


        public OrderCardMessageHolder(final Context context, View convertView) {
            super(convertView);
            this.context = context;
            this.mContainer = convertView.findViewById(R.id.sobot_ll_content);
            this.mPic = convertView.findViewById(R.id.sobot_goods_pic);
            this.mTitle = convertView.findViewById(R.id.sobot_goods_title);
            this.mGoodsCount = convertView.findViewById(R.id.sobot_goods_count);
            this.mGoodsTotalMoney = convertView.findViewById(R.id.sobot_goods_total_money);
            this.mGoodsOrderSplit = convertView.findViewById(R.id.sobot_goods_order_split);
            this.mOrderStatus = convertView.findViewById(R.id.sobot_order_status);
            this.mOrderNumber = convertView.findViewById(R.id.sobot_order_number);
            this.mOrderCreatetime = convertView.findViewById(R.id.sobot_order_createtime);
            this.msgStatus = convertView.findViewById(R.id.sobot_msgStatus);
            this.msgProgressBar = convertView.findViewById(R.id.sobot_msgProgressBar);
            this.defaultPicResId = R.drawable.sobot_icon_consulting_default_pic;
            this.mOrderExtentFieldsLL = convertView.findViewById(R.id.sobot_order_ll_extent_fields);
            this.mSeeAllSplitTV = convertView.findViewById(R.id.sobot_see_all_split);
            this.mSeeAllTV = convertView.findViewById(R.id.sobot_order_see_all);

        }

        /**
         * Parses the order card from content, then its msg. Each field is shown or hidden on its
         * own, so a recycled card hides what this order lacks.
         */
        @Override
        public void bindData(final Context context, final ChatMessageModel message, boolean isRight) {
            if (null != message.getMessage()) {
                String temp = SobotGsonUtil.beanToJson(message.getMessage().getContent());
                ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (null != objectModel) {
                    String temp1 = SobotGsonUtil.beanToJson(objectModel.getMsg());
                    this.orderCardContent = SobotGsonUtil.jsonToBean(temp1, ChatMessageOrderCardModel.class);
                }
            }

            if (null != orderCardContent) {
                if (orderCardContent.getGoods() != null && orderCardContent.getGoods().size() > 0) {
                    this.mPic.setVisibility(View.VISIBLE);
                    this.mTitle.setVisibility(View.VISIBLE);
                    ChatMessageGoodsModel cmg = orderCardContent.getGoods().get(0);
                    String s = CommonUtils.encodeZh(cmg.getPictureUrl());
                    SobotBitmapUtil.display(context, s, mPic, defaultPicResId, defaultPicResId);
                    this.mTitle.setText(cmg.getName());
                } else {
                    this.mPic.setVisibility(View.GONE);
                    this.mTitle.setVisibility(View.GONE);
                }

                // The split line shows when any of goods, a goods count or a positive total is
                // present.
                if ((orderCardContent.getGoods() != null && orderCardContent.getGoods().size() > 0) || !TextUtils.isEmpty(orderCardContent.getGoodsCount()) || orderCardContent.getTotalFee() > 0) {
                    this.mGoodsOrderSplit.setVisibility(View.VISIBLE);
                } else {
                    this.mGoodsOrderSplit.setVisibility(View.GONE);
                }

                // Status 1 to 7 map to fixed strings, 0 shows statusCustom, negative values hide
                // the line. An unknown positive status shows the label with an empty value.
                if (orderCardContent.getOrderStatus() > 0) {
                    mOrderStatus.setVisibility(View.VISIBLE);
                    String statusStr = "";
                    switch (orderCardContent.getOrderStatus()) {
                        case 1:
                            statusStr = context.getResources().getString(R.string.online_to_paid);
                            break;
                        case 2:
                            statusStr = context.getResources().getString(R.string.online_to_shipped);
                            break;
                        case 3:
                            statusStr = context.getResources().getString(R.string.online_in_transit);
                            break;
                        case 4:
                            statusStr = context.getResources().getString(R.string.online_dispatching);
                            break;
                        case 5:
                            statusStr = context.getResources().getString(R.string.online_completed);
                            break;

                        case 6:
                            statusStr = context.getResources().getString(R.string.online_to_evaluated);
                            break;
                        case 7:
                            statusStr = context.getResources().getString(R.string.online_canceled);
                            break;
                    }
                    mOrderStatus.setText(Html.fromHtml(context.getResources().getString(R.string.online_order_status) + "<b><font color='#E67F17'>" + statusStr + "</font></b>"));
                } else {
                    if (orderCardContent.getOrderStatus() == 0) {// 0 自定义状态
                        mOrderStatus.setText(Html.fromHtml(context.getResources().getString(R.string.online_order_status) + "<b><font color='#E67F17'>" + orderCardContent.getStatusCustom() + "</font></b>"));
                    } else {
                        mOrderStatus.setVisibility(View.GONE);
                    }
                }

                if (orderCardContent.getTotalFee() > 0) {
                    this.mGoodsTotalMoney.setVisibility(View.VISIBLE);
                    // The total is in hundredths: 1250 shows as 12.5 through getMoney. A comma is
                    // prefixed when a goods count is shown before it.
                    this.mGoodsTotalMoney.setText((TextUtils.isEmpty(orderCardContent.getGoodsCount()) ? "" : ",") + context.getResources().getString(R.string.online_total) +ChatMessageAdapter.getMoney( orderCardContent.getTotalFee()));
                } else {
                    this.mGoodsTotalMoney.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(orderCardContent.getGoodsCount())) {
                    this.mGoodsCount.setVisibility(View.VISIBLE);
                    this.mGoodsCount.setText(orderCardContent.getGoodsCount() + context.getResources().getString(R.string.online_goods));
                } else {
                    this.mGoodsCount.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(orderCardContent.getOrderCode())) {
                    this.mOrderNumber.setText(context.getResources().getString(R.string.online_order_no) + orderCardContent.getOrderCode());
                    this.mOrderNumber.setVisibility(View.VISIBLE);
                } else {
                    this.mOrderNumber.setVisibility(View.GONE);
                }
                // Extend fields are rebuilt on each bind as "name：value" lines. The see-all link
                // shows only when there is an orderUrl, and only when extend fields exist.
                if (orderCardContent.getExtendFields() != null) {
                    mOrderExtentFieldsLL.removeAllViews();
                    for (int i = 0; i < orderCardContent.getExtendFields().size(); i++) {
                        TextView tv = new TextView(context);
                        tv.setTextSize(12);
                        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        wlayoutParams.setMargins(0, ScreenUtils.dip2px(context, 2), 0, 0);
                        tv.setLayoutParams(wlayoutParams);
                        tv.setTextColor(ContextCompat.getColor(context, R.color.sobot_third_wenzi_color));
                        tv.setText(orderCardContent.getExtendFields().get(i).getFieldName()+"："+orderCardContent.getExtendFields().get(i).getFieldValue());
                        mOrderExtentFieldsLL.addView(tv);
                    }
                    mOrderExtentFieldsLL.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(orderCardContent.getOrderUrl())){
                        mSeeAllSplitTV.setVisibility(View.VISIBLE);
                        mSeeAllTV.setVisibility(View.VISIBLE);
                    }else{
                        mSeeAllSplitTV.setVisibility(View.GONE);
                        mSeeAllTV.setVisibility(View.GONE);
                    }
                } else {
                    mOrderExtentFieldsLL.setVisibility(View.GONE);
                    mSeeAllSplitTV.setVisibility(View.GONE);
                    mSeeAllTV.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(orderCardContent.getCreateTime())) {
                    try {
                        // createTime must be a millisecond string; a value that doesn't parse
                        // leaves the line as it was.
                        long time = Long.parseLong(orderCardContent.getCreateTime());
                        this.mOrderCreatetime.setText(context.getResources().getString(R.string.online_ordering_time) + DateUtil.longToDateStr(time, "yyyy-MM-dd HH:mm"));
                        this.mOrderCreatetime.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                    }

                } else {
                    mOrderCreatetime.setVisibility(View.GONE);
                }

                // Right-side order cards use the same send-state rule as CardMessageHolder.
                if (isRight) {
                    try {
                        msgStatus.setClickable(true);
                        if (message.getIsSendOk() == 1) {

                            msgStatus.setVisibility(View.GONE);
                            msgProgressBar.setVisibility(View.GONE);
                        } else if (message.getIsSendOk() == 0) {
                            msgStatus.setVisibility(View.VISIBLE);
                            msgProgressBar.setVisibility(View.GONE);
                        } else if (message.getIsSendOk() == 2) {
                            msgProgressBar.setVisibility(View.VISIBLE);
                            msgStatus.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            mContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Opens orderUrl in WebViewActivity with the NEW_TASK flag.
            if (view == this.mContainer) {
                if (orderCardContent != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", orderCardContent.getOrderUrl());
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }


    /**
     * Self-binding holder for code 32. Each view shows only when its field is non-empty, and
     * tapping a bound card only shows a toast.
     */
    public static class MiniProgramMessageHolder extends BaseMessageHolder implements View.OnClickListener {
        private ImageView tv_mimi_logo;
        private TextView tv_mimi_des;
        private TextView tv_mimi_title;
        private ImageView tv_mimi_thumbUrl;
        private ChatMessageMiniProgramModel miniProgramModel;
        private View mContainer;
        private Context context;

        public MiniProgramMessageHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            this.tv_mimi_logo = convertView.findViewById(R.id.tv_mimi_logo);
            tv_mimi_des = convertView.findViewById(R.id.tv_mimi_des);
            tv_mimi_title = convertView.findViewById(R.id.tv_mimi_title);
            tv_mimi_thumbUrl = convertView.findViewById(R.id.tv_mimi_thumbUrl);
            mContainer = convertView.findViewById(R.id.sobot_ll_content);

        }

        @Override
        public void bindData(Context context, ChatMessageModel message, boolean isRight) {
            if (null != message.getMessage()) {

                String temp1 = SobotGsonUtil.beanToJson(message.getMessage().getContent());
                ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageObjectModel.class);
                if (null != objectModel) {
                    String temp = SobotGsonUtil.beanToJson(objectModel.getMsg());
                    miniProgramModel = SobotGsonUtil.jsonToBean(temp, ChatMessageMiniProgramModel.class);
                }
            }


            if (null != miniProgramModel) {
                if (!TextUtils.isEmpty(miniProgramModel.getLogo())) {

                    SobotBitmapUtil.display(context, miniProgramModel.getLogo(), tv_mimi_logo);
                    this.tv_mimi_logo.setVisibility(View.VISIBLE);
                } else {
                    this.tv_mimi_logo.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(miniProgramModel.getDescribe())) {
                    this.tv_mimi_des.setText(miniProgramModel.getDescribe());
                    this.tv_mimi_des.setVisibility(View.VISIBLE);
                } else {
                    this.tv_mimi_des.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(miniProgramModel.getTitle())) {
                    this.tv_mimi_title.setText(miniProgramModel.getTitle());
                    this.tv_mimi_title.setVisibility(View.VISIBLE);
                } else {
                    this.tv_mimi_title.setVisibility(View.GONE);
                }


                if (!TextUtils.isEmpty(miniProgramModel.getThumbUrl())) {

                    SobotBitmapUtil.display(context, miniProgramModel.getThumbUrl(), tv_mimi_thumbUrl);
                    tv_mimi_thumbUrl.setVisibility(View.VISIBLE);
                } else {
                    tv_mimi_thumbUrl.setVisibility(View.GONE);
                }
                // Agent internal remarks tint the container background with a fixed colour; other
                // agent rows reset it to the normal bubble.
                if (mContainer != null) {
                    if (message.getSenderType() == 2) {
                        if (message.isInsideRemarks()) {
                            Drawable drawable = mContainer.getBackground();
                            LogUtils.d("=======内部备注===drawable==="+(drawable!=null?true:false));
                            if (drawable != null) {
                                PorterDuffColorFilter porterDuffColorFilter= new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                                drawable.setColorFilter(porterDuffColorFilter);
                                mContainer.setBackground(drawable);
                            }
                        } else {
                            Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.chatto_bg_normal, null);
                            if (drawable != null) {
                                mContainer.setBackground(drawable);
                            }
                        }
                    }

                }

            }
            mContainer.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v == this.mContainer) {
                if (miniProgramModel != null) {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.sobot_mini_program_only_open_by_weixin));
                }
            }
        }
    }


/**
 *  图文消息结构体
 */
public static class ArticleMessageHolder extends BaseMessageHolder implements View.OnClickListener {
    private ImageView iv_snapshot;
    private TextView tv_title;
    private TextView tv_desc;
    private ChatMessageArticleModel articleModel;
    private View mContainer;
    private Context context;

        /**
         * View ids are resolved by name through ResourceUtils, except the container.
         */
        public ArticleMessageHolder(Context context, View convertView) {
        super(convertView);
        this.context = context;
        this.iv_snapshot =  convertView.findViewById(ResourceUtils.getResId(context, "iv_snapshot"));
        tv_title = convertView.findViewById(ResourceUtils.getResId(context, "tv_title"));
        tv_desc = convertView.findViewById(ResourceUtils.getResId(context, "tv_desc"));
        mContainer = convertView.findViewById(R.id.sobot_ll_content);

    }

    /**
     * Parses the article from content, then its msg. Clicks are wired only for agent rows, and the
     * remark tint or normal bubble is applied to both content_layout and the container.
     */
    @Override
        public void bindData(Context context, ChatMessageModel message, boolean isRight) {
        if (null != message.getMessage()) {

            String temp1 = SobotGsonUtil.beanToJson(message.getMessage().getContent());
            ChatMessageObjectModel objectModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageObjectModel.class);

            if (null != objectModel) {
                String temp = SobotGsonUtil.beanToJson(objectModel.getMsg());
                articleModel = SobotGsonUtil.jsonToBean(temp, ChatMessageArticleModel.class);
            }
        }

        if (null != articleModel) {

            if (!TextUtils.isEmpty(articleModel.getSnapshot())) {
                SobotBitmapUtil.display(context, articleModel.getSnapshot(), iv_snapshot);
                this.iv_snapshot.setVisibility(View.VISIBLE);
            } else {
                this.iv_snapshot.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(articleModel.getTitle())) {
                this.tv_title.setText(articleModel.getTitle());
                this.tv_title.setVisibility(View.VISIBLE);
            } else {
                this.tv_title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(articleModel.getDesc())) {
                // The description is rendered as rich text with the link colour.
                HtmlTools.getInstance(context).setRichText(this.tv_desc, articleModel.getDesc(),R.color.custom_color_link);
                this.tv_desc.setVisibility(View.VISIBLE);
            } else {
                this.tv_desc.setVisibility(View.GONE);
            }

        }
        if (content_layout != null ){

            if (message.getSenderType() == 2 ){
                if (message.isInsideRemarks()){
                    Drawable drawable = content_layout.getBackground();
                    LogUtils.d("=======内部备注===drawable==="+(drawable!=null));
                    if (drawable != null) {
                        PorterDuffColorFilter porterDuffColorFilter= new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                        drawable.setColorFilter(porterDuffColorFilter);
                        content_layout.setBackground(drawable);
                    }
                }else {
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.chatto_bg_normal, null);
                    if (drawable != null){
                        content_layout.setBackground(drawable);
                    }
                }
            }

        }
        if (mContainer != null ){
            if (message.getSenderType() == 2 ){
                mContainer.setOnClickListener(this);
                if (message.isInsideRemarks()){
                    Drawable drawable = mContainer.getBackground();
                    LogUtils.d("=======内部备注===drawable==="+(drawable!=null?true:false));
                    if (drawable != null) {
                        PorterDuffColorFilter porterDuffColorFilter= new PorterDuffColorFilter(Color.parseColor("#FFDF6E"), PorterDuff.Mode.SRC_ATOP);
                        drawable.setColorFilter(porterDuffColorFilter);
                        mContainer.setBackground(drawable);
                    }
                }else {
                    Drawable drawable = ResourcesCompat.getDrawable(context.getResources(), R.drawable.chatto_bg_normal, null);
                    if (drawable != null){
                        mContainer.setBackground(drawable);
                    }
                }
            }
        }

    }

    /**
     * Opens richMoreUrl in WebViewActivity when an article has been parsed.
     */
    @Override
    public void onClick(View v) {
            if (v == this.mContainer) {
                if (articleModel != null) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("url", articleModel.getRichMoreUrl());
                    context.startActivity(intent);
                }
            }
        }
    }

    /**
     * Tints the bubble once at creation with a fixed colour through SRC_ATOP, so every bind keeps
     * that tint.
     */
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
            Drawable drawable = content_layout.getBackground();
            if (drawable != null) {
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

    /**
     * Same one-time tint as AiPresicHolder; ll_list receives the entries built by
     * showAIPrecisList.
     */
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

    /**
     * Hides the given view and the soft keyboard, then broadcasts the text, plus the id when it is
     * set, as a JSON string on the resend-text action.
     */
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
            if (img != null) {
                img.setVisibility(View.GONE);
            }
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // 隐藏软键盘
            imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
            Intent intent = new Intent();
            intent.setAction("com.sobot.custom.reSendTextMsg");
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

    public class ReadAllTextLisenter implements View.OnClickListener {
        private String mUrlContent;

        public ReadAllTextLisenter(String urlContent) {
            mUrlContent = urlContent;
        }

        @Override
        public void onClick(View arg0) {
            if (!mUrlContent.startsWith("http://")
                    && !mUrlContent.startsWith("https://")) {
                mUrlContent = "http://" + mUrlContent;
            }
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", mUrlContent);
            context.startActivity(intent);
        }
    }

    /**
     * Holder for one card in the template-one strip; created once per child view and kept in that
     * view's tag.
     */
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

        /**
         * Only non-empty maps update the card. The title is parsed as HTML and the card is
         * disabled, so it takes no taps.
         */
        public void bindData(Context context, Map<String, String> interfaceRet, SobotMultiDiaRespInfo multiDiaRespInfo) {
            mContext = context;
            mInterfaceRet = interfaceRet;
            mMultiDiaRespInfo = multiDiaRespInfo;
            if (interfaceRet != null && interfaceRet.size() > 0) {
                SobotBitmapUtil.display(context, interfaceRet.get("thumbnail"), sobotThumbnail, 0, 0);
                sobotTitle.setText(Html.fromHtml(interfaceRet.get("title")));
                sobotSummary.setText(interfaceRet.get("summary"));
                sobotLable.setText(interfaceRet.get("label"));
                sobotLayout.setEnabled(false);
            }
        }
    }

    /**
     * Opens the resend dialog for an intelligence model; unlike the other resend listeners it does
     * not disable the icon first.
     */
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


        /**
         * The container's click is registered once at creation and handled by this holder.
         */
        public EmailMessageHolder(Context context, View convertView) {
            super(convertView);
            this.context = context;
            view = convertView.findViewById(R.id.sobot_ll_container);

            sobot_sender_name = (TextView) convertView.findViewById(R.id.sobot_sender_name);
            sobot_receive_name = (TextView) convertView.findViewById(R.id.sobot_receive_name);
            sobot_theme = (TextView) convertView.findViewById(R.id.sobot_theme);
            view.setOnClickListener(this);
        }

        /**
         * Content is parsed straight into a ChatMessageEmailModel, with no object wrapper. Sender
         * and receiver show as "name <address>", and the subject line is hidden when it is empty.
         */
        @Override
        public void bindData(Context context, ChatMessageModel message, boolean isRight) {
            if (message.getMessage() != null) {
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

        /**
         * Opens the email detail screen with the last parsed model as a Serializable extra;
         * nothing happens before a model has been parsed.
         */
        @Override
        public void onClick(View view) {
            if (emailModel != null) {
                Intent intent = new Intent(context, SobotEmailMsgActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("emailModel", emailModel);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }
}
