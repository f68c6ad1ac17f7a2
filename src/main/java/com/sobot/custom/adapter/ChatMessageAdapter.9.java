package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.sobot.chat.utils.ResourceUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.common.login.model.SobotServiceInfoModel;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.activity.talk.SobotAIFromListActivity;
import com.sobot.custom.adapter.base.MyBaseAdapter;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.ChatMessageModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.SobotAiAnalysisInfo;
import com.sobot.custom.model.SobotAiButtonInfo;
import com.sobot.custom.model.SobotAiLinkInfo;
import com.sobot.custom.utils.CommonUtils;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.widget.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatMessageAdapter extends MyBaseAdapter<ChatMessageModel> {
   private onHeadImgClickListener onHeadImgClickListener;
    private Context mContext;
    private SobotServiceInfoModel admin;

    /**
     * 功能描述：广播通知重新发送文本消息
     *
     */
    private void sendTextBrocast(Context context, String id, String msgContext, boolean isTimeNull, int posi) {
        Intent intent = new Intent();
        intent.setAction("com.sobot.custom.reSendTextMsg");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // mList.get(posi) throws if the position is no longer in range after the list changes.
        intent.putExtra("sensitive", mList.get(posi).isSensitive());
        // The JSON is built by concatenation without escaping, so a message containing quotes
        // produces an unparsable payload. The position travels as a string.
        intent.putExtra("msgContent", "{\"context\":\"" + msgContext + "\",\"id\":\"" + id + "\",\"posi\":\"" + posi + "\"}");
        context.sendBroadcast(intent);
    }

    /**
     * 功能描述：dialog确认重新发送
     *
     */
    private void showReSendPicDialog(final int mposition, final String mimageUrl, final String mid, ImageView img) {
        CommonDialog commonDialog = new CommonDialog(
                context.getResources().getString(R.string.sobot_resendmsg),
                context.getString(R.string.btn_sure),
                new CommonDialog.OnBtnClickListener() {

                    @Override
                    public void onClick() {
                        // A status of 2 shows the row as sending before the broadcast is sent; the
                        // receiver has to update it afterward.
                        mList.get(mposition).setIsSendOk(2);
                        notifyDataSetChanged();
                        Intent intent = new Intent();
                        intent.setAction("com.sobot.custom.reSendImgMsg");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("msgContent", "{\"context\":\"" + mimageUrl + "\",\"id\":\"" + mid + "\"}");
                        context.sendBroadcast(intent);
                    }
                }, context.getString(R.string.btn_cancle), null);
        // The context must be a FragmentActivity, or this cast throws.
        commonDialog.show(((FragmentActivity) context).getSupportFragmentManager(), "dialog");
        img.setClickable(true);
    }


    /**
     * 功能描述：dialog确认重新发送
     *
     */
    private void showReSendVideoDialog(final int mposition, final String mimageUrl, final String mid, ImageView img) {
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
        List<ChatMessageModel> moreList_new = filter(moreList);
        super.addData(moreList_new);
    }

    private List<ChatMessageModel> filter(List<ChatMessageModel> moreList) {
        List<ChatMessageModel> moreList_new = new ArrayList<>();
        for (int i = 0; moreList != null && i < moreList.size(); i++) {
            ChatMessageModel temp = moreList.get(i);
            if (temp == null)
                continue;
            // Messages with action 3 are never added to the list, whether they come through
            // setData or addData.
            if (temp.getAction() == 3)
                continue;
            moreList_new.add(temp);
        }
       return moreList_new;
    }

    @Override
    public void setData(List<ChatMessageModel> moreList) {
        List<ChatMessageModel> moreList_new = filter(moreList);
        // setData appends rather than replaces, so clearing the old rows is up to the caller.
        super.addData(moreList_new);
    }
    public void playPublicVoice(final VoiceMessageHolder voiceHolder, final int position, final String path, final String contentPath, final int type) {
        LogUtils.i("path--->点击语音=====" + type);
        //渲染语音播放
        if (type == 6) {
            voiceHolder.iv_voice.setImageResource(R.drawable.voice_to_icon);
        } else {
            voiceHolder.iv_voice.setImageResource(R.drawable.voice_from_icon);
        }
        // The playing flag is set before the download finishes; a failed download does not reset
        // the flag or stop the animation.
        mList.get(position).setVoideIsPlaying(true);
        // The cast is valid only because the drawables set above are animation lists; replacing
        // them with static images would throw here.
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
                            // Type 6 selects the outgoing icon and maps to direction 0; every
                            // other type maps to 1.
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

    private boolean isPastTowMinute(ChatMessageModel chatMsg) {
        boolean isPast = false;
        try {
            long time = Long.parseLong(chatMsg.getT());
            // Integer division happens before ceil, so ceil has no effect: a 119.9 s difference
            // becomes 119.
            long diff = (long) Math.ceil((System.currentTimeMillis() - time) / 1000);
            // Despite the method name, this returns true while the message is younger than 120 s.
            // It also returns false when the timestamp cannot be parsed.
            if (diff < 120) {
                isPast = true;
            } else {
                isPast = false;
            }
        } catch (Exception e) {

        }
        return isPast;
    }

    private boolean retractOk(ChatMessageModel chatMsg) {
        // A message can be retracted when it is an agent message sent successfully by the current
        // admin, or flagged with userNoSeeFlag, and is less than 120 s old.
        if (2 == chatMsg.getSenderType() && !TextUtils.isEmpty(chatMsg.getSender()) && chatMsg.getSender().equals(admin.getServiceId()) && 1 == chatMsg.getIsSendOk() && isPastTowMinute(chatMsg)) {
            return true;
        } else if (1 == chatMsg.getUserNoSeeFlag() && isPastTowMinute(chatMsg)) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * TODD 点击回调
     *
     */
    public  interface onHeadImgClickListener {
        public void onHeadImgClick();
    }


    /**
     * TODD 点击回调
     *
     */
    public interface CallBackS {
        public void onClickSendMsg(String content);
    }

    protected int getLinkTextColor(boolean isLeft) {
        if(isLeft) {
            return ResourceUtils.getIdByName(mContext, "color", "sobot_color_link");
        }else{
            return ResourceUtils.getIdByName(mContext, "color", "sobot_color_rlink");
        }
    }
    public static String getMoney(int handlingFee) {
        // The fee is in hundredths: 1250 becomes "12.5" and 100 becomes "1.0", using float
        // formatting.
        return "" + handlingFee / 100.00f;
    }

    /**
     * 获取头像资源
     *
     * @param senderType 发送者类型：1-客户；2-坐席；
     * @return 头像资源ID
     */
    private int getAvatarResource(int senderType) {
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
        if (content == null || msg ==null) {
            return content;
        }

        try {
            SobotAiAnalysisInfo analysisInfo = msg.getAnalysisInfo();
            List<SobotAiButtonInfo> list = msg.getButtonInfos();
            // References are resolved before buttons; both steps leave leftover tags that the
            // cleanup below removes.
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
         // content1 holds the working text; content is left untouched so the catch block can
         // return it unchanged.
         String content1 = content;
        if(StringUtils.isEmpty(content)){
            return content;
        }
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
            Matcher mergeMatcher = mergePattern.matcher(content);
            content1 = mergeMatcher.replaceAll(",");

            // 匹配 @@[...]$$ 格式的标签
            Pattern pattern = Pattern.compile("(@@)\\[([^\\]]+)\\]\\$\\$");
            // The merge step ran first, so adjacent tags like "@@[1]$$ @@[2]$$" arrive here as a
            // single "@@[1,2]$$" and produce one combined replacement instead of two separate
            // ones.
            Matcher matcher = pattern.matcher(content1);
            StringBuffer result = new StringBuffer();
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
                        // Indices count only items whose usedFlag is true, not positions in the
                        // original fileContents list; numbers past the filtered size are logged
                        // and dropped.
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
                // quoteReplacement is needed because the generated tag may contain "$" or "\",
                // which appendReplacement would otherwise read as group references or escapes.
                matcher.appendReplacement(result, Matcher.quoteReplacement(individualReplacement.toString()));
            }
            matcher.appendTail(result);
            content1 = result.toString();


            // The reference bar is shown only when at least one WEB or FILE item was emitted and
            // all three views exist; otherwise it is hidden, so a recycled row never keeps a
            // previous message's count.
            if (!uniqueFileContents.isEmpty() && ll_ai_reference_count != null && view_ai_reference_split != null && tv_ai_reference_count != null) {
                view_ai_reference_split.setVisibility(View.VISIBLE);
                ll_ai_reference_count.setVisibility(View.VISIBLE);
                String tempStr = mContext.getResources()
                        .getString(R.string.sobot_reference_materials_quantity);
                // The localized string may or may not contain a count placeholder; formatting a
                // string without "%d" would ignore the argument, so the text is then used
                // unchanged.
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
                        // The list is captured by this click handler, so it must not be modified
                        // after this point; the list opened on click is exactly the one counted
                        // here.
                        bundle.putSerializable("aiLinkInfoList", uniqueFileContents);
                        intent.putExtras(bundle);
                        Activity activity = MyApplication.getInstance().getLastActivity();
                        if (activity != null) {
                            activity.startActivity(intent);
                        }

                    }
                });
            } else {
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
                        // Unlike reference tags, button indices are 0-based: "%%[0]##" refers to
                        // the first button.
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
        // Values from SobotStringResource take precedence; strings.xml is consulted only when that
        // value is empty, and the result can still be null.
        String result = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(result)) {
            // 如果SobotStringResource返回空，尝试从strings.xml获取
            if (context != null) {
                int resId = context.getResources().getIdentifier(key, "string", context.getPackageName());
                // getIdentifier returns 0 for an unknown name, so a missing resource leaves the
                // result unchanged.
                if (resId > 0) {
                    result = context.getString(resId);
                }
            }
        }
        return result;
    }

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
}
