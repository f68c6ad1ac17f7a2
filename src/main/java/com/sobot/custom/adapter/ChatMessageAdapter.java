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

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {
    private Context mContext;
    private UserInfo userInfo;
    private HtmlTools htmlTools;
    private ImageView lasgImageView;
    private AudioManager audioManager = null;
    private BaseMessageHolder baseMessageHolder = null;
    private int currentVoiceItem = -1;// 当前播放语音的item索引

    private boolean isAi = false;

    private static final int MultiRoundTwoShowMaxNum = 9;    //级连(二叉树)展示最大条数
    private static final int MultiRoundThreeShowMaxNum = 3;    //级连(三叉树)展示最大条数
    private int lastSendType = -1;
    private SobotServiceInfoModel admin;
    private String mLastCid;
    private CallBackS callBack;
    private onHeadImgClickListener onHeadImgClickListener;

    private Markwon markwon;

    public interface onHeadImgClickListener {
        void onHeadImgClick();
    }

    public interface CallBackS {
        void onClickSendMsg(String sendMsg);
    }

    public ChatMessageAdapter(Activity context, List<ChatMessageModel> list, UserInfo userInfo, boolean isAi) {
        super(context, list);
        this.mContext = context;
        this.userInfo = userInfo;
        this.isAi = isAi;
        this.htmlTools = new HtmlTools(context);
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        admin = SobotLoginTools.getInstance().getServiceInfo(mContext);
        // A stored lastCid takes precedence; the user's own lastCid is only the default when
        // nothing is saved.
        mLastCid = SharedPreferencesUtil.getStringData(context, "lastCid", userInfo.getLastCid());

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
     * Linear search by local id, skipping entries without an id; returns the first match or null.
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
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) instanceof ChatMessageModel) {
                ChatMessageModel msgInfo = (ChatMessageModel) mList.get(i);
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
     * The returned value is one past the matching index, since position is incremented before the
     * check; when nothing matches it is mList.size() - 1, so an empty list gives -1.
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
        // This must stay above the largest type returned by getItemViewType (44 at present); the
        // list view uses it to size its recycling pools.
        return 80;
    }

    @Override
    public int getItemViewType(int position) {
        // Position comes straight from the adapter's index into mList, so an item must exist
        // there; the returned type must stay inside the 80 slots declared by getViewTypeCount.
        ChatMessageModel model = mList.get(position);

        // A revoked message always renders as type 10, whatever its action or message type, so
        // this check must come before any content inspection.
        if (model.isRevokeFlag()) {//撤回消息
            return 10;
        }
        if (model.getAction() == 5) {//消息
            //消息分类
            int msgType = 0;
            if (model.getMessage() != null) {
                if (StringUtils.isEmpty(model.getMessage().getMsgType())) {
                    msgType = 0;
                } else {
                    msgType = model.getMessage().getMsgType();
                }
            } else {
                msgType = model.getMsgType();
            }
            // Sender type 7 is rewritten to 2 in place, so the model itself is changed, and every
            // branch below treats it the same as 2.
            if (model.getSenderType() == 7) {
                model.setSenderType(2);
            }
            // An internal remark only gets type 43 when it quotes another message; otherwise it
            // falls through and is classified by its msgType like any other message.
            if (model.isInsideRemarks()) {
                LogUtils.d("==adapter 内部备注=111=");
                if (model.getMessage() != null && model.getMessage().getAppointMessage() != null) {
                    LogUtils.d("==adapter 内部备注引用不为空=2222=");
                    return 43;
                }
            }
            if (msgType == 0) {//文本
                if (model.getSenderType() == 0) {//用户:右方
                    return 2;
                } else if (model.getSenderType() == 1) {//机器人
                    return 0;
                } else if (model.getSenderType() == 2) {//客服
                    return 1;
                } else {
                    // An unknown sender type yields -1, which lies outside the 0..79 range the
                    // adapter declares, so callers must not see such senders here.
                    return -1;
                }
            } else if (msgType == 1) {//图片msgType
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
                if (model.getSenderType() == 0) {
                    return 24;
                } else if (model.getSenderType() == 2 || model.getSenderType() == 1) {
                    return 31;
                } else {
                    return -1;
                }
            } else if (msgType == 4) {//视频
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
                if (model.getMessage() != null && model.getMessage().getContent() != null) {
                    // The content is serialized to JSON and read back to get a typed
                    // ChatMessageObjectModel, so its type can be read whatever class the content
                    // was parsed into.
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
                        // This branch casts the original content object rather than the
                        // round-tripped copy, so it assumes the content is already a
                        // ChatMessageObjectModel holding a SobotMultiDiaRespInfo.
                        SobotMultiDiaRespInfo multiDiaRespInfo = (SobotMultiDiaRespInfo) ((ChatMessageObjectModel) model.getMessage().getContent()).getMsg();
                        String tempLate = multiDiaRespInfo.getTemplate();
                        // A non-empty input list forces type 16 before the template is looked at,
                        // so it overrides any template value.
                        if (multiDiaRespInfo.getInputContentList() != null && multiDiaRespInfo.getInputContentList().length > 0) {
                            return 16;
                        }
                        if (TextUtils.isEmpty(tempLate)) {//没模版
                            if ((multiDiaRespInfo.getInterfaceRetList() != null && multiDiaRespInfo.getInterfaceRetList().size() > 0) || (multiDiaRespInfo.getInputContentList() != null && multiDiaRespInfo.getInputContentList().length > 0)) {//有输入框或者级连
                                return 16;
                            }
                            return 19;
                        } else {
                            // A template outside "0".."4" matches no branch and ends at the shared
                            // fallback type 10.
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
                        if (model.getSenderType() == 0) {//用户:右方
                            return 23;
                        } else {
                            return -1;
                        }
                    } else if (msgObj.getType() == 3) {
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
            // Any message action (5) not matched above, including unknown custom types, falls back
            // to 10, the same type used for revoked messages.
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
        this.callBack = callBack;
    }

    /**
     * 添加一条消息
     *
     * @param msg
     */
    public void addChatMsg(ChatMessageModel msg) {
        // New messages go to index 0, so the list is newest-first here, while
        // addOrUpdateMsgInfoById appends at the end.
        mList.add(0, msg);
    }

    /**
     * 更新消息体状态和msgId
     */
    public void updateMsgInfoById(String id, int senderState, int progressBar, UpLoadLogoModelResult uploadModel) {
        ChatMessageModel info = getMsgInfo(id);
        if (info != null) {
            info.setIsSendOk(senderState);
            if (uploadModel != null && uploadModel.getData() != null) {
                // When the upload returns a server msgId, it replaces both msgId and the local id,
                // so later getMsgInfo lookups must use the new id.
                info.setMsgId(uploadModel.getData().getMsgId());
                info.setId(uploadModel.getData().getMsgId());
            }
            info.setSendMessageTime(System.currentTimeMillis());
            // The fail counter goes up on every call, success or not.
            info.setTextFailTimes(info.getTextFailTimes() + 1);
            info.setProgressBar(progressBar);
            // The cached service info is fetched again if it was missing at construction, so
            // sender fields are filled as soon as login info becomes available.
            if (admin == null) {
                admin = SobotLoginTools.getInstance().getServiceInfo();
            }
            if (admin != null) {
                info.setSender(admin.getServiceId());
                info.setSenderName(admin.getServiceNick());
            }
            info.setT("" + System.currentTimeMillis());

        }
    }

    public ChatMessageModel getMsgByMsgId(String msgId) {
        for (int j = 0; j < mList.size(); j++) {
            if (mList.get(j) != null) {
                // msgId must be non-null, because equals is called on it; list entries with a null
                // msgId simply do not match.
                if (msgId.equals(mList.get(j).getMsgId())) {
                    return mList.get(j);
                }
            }
        }
        return null;
    }

    public void addOrUpdateMsgInfoById(ChatMessageModel chatMessageModel) {
        // A model whose msgId is already present replaces the entry in place, keeping its
        // position; otherwise it is appended.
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
        // Every listed msgId present in the list is marked read (status 2); the cost is ids × list
        // size, and ids not in the list are ignored.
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
        for (int j = 0; j < mList.size(); j++) {
            // Only messages whose send state is 3 receive the error tip; all of them share the
            // same text.
            if (mList.get(j) != null && mList.get(j).getIsSendOk() == 3) {
                mList.get(j).setSendErrorTip(msgError);
            }
        }
        notifyDataSetChanged();
    }


}
