/*
 * Shows one internal knowledge-base answer passed in through the launching Intent, and lets the
 * agent either send it into the conversation or copy its text into the input box. initView reads
 * the serialized extras and binds the views. initData then builds the answer list: each group of
 * reply parts adds either a rendered message or a hidden-note view to ll_answers, and showMessage
 * hands form-style rich content on to showRichListMessage. While building, initData fills sendMsgs
 * and inputMsgs. onClick later packs these into a result Intent with code 2001 and finishes.
 * initData reads fields that initView sets, so it must run after initView.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.activity.SobotPhotoActivity;
import com.sobot.chat.activity.SobotVideoActivity;
import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.utils.HtmlTools;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.SobotSectorProgressView;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageMiniProgramModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.custom.model.SmartReplyInterDataModel;
import com.sobot.custom.model.SmartReplyInterModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.widget.ui.base.SobotBaseActivity;
import com.sobot.widget.ui.utils.SobotWidgetUtils;
import com.sobot.workorder.weight.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for a single knowledge answer. It listens to its own send and input buttons, and it
 * returns its choice to the caller through setResult rather than sending anything itself.
 */
public class InnerKnowledgeInfosActivity extends SobotBaseActivity implements View.OnClickListener {
    /**
     * One concatenated answer string for each answer group, rebuilt by initData. onClick sends it
     * as "innerBody", and its size chooses between the singular and plural confirmation text.
     */
    private ArrayList<String> sendMsgs;
    private TextView tv_send, tv_input, tv_question_type_name;
    private LinearLayout ll_answers;
    /**
     * Plain text of the visible answer parts. It is copied into the input box by tv_input and sent
     * as "innerDesc". It stays null when no answers were built, which makes the input button show
     * the empty-input toast.
     */
    private String inputMsgs;
    /**
     * Source answer model read from the Intent. When it is null nothing is rendered, and the send
     * result carries only the "type" extra.
     */
    private SmartReplyInterDataModel interDataModel;
    /**
     * Confirmation dialog created lazily on the first send tap. The dialog callback sets it back
     * to null after either choice, so the next tap builds a fresh one with the current tip.
     */
    private CustomDialog customDialog;
    /**
     * Rich list passed through unchanged from the Intent. It is only used when kbType is "2",
     * where it is wrapped into a rich-text model for the result.
     */
    private ArrayList<ChatMessageRichListModel> innerQuestionList;

    @Override
    protected int getContentViewResId() {
        // The layout must contain every id looked up in initView; a missing id makes findViewById
        // return null and the later calls throw.
        return R.layout.activity_inner_knowledge_infos;
    }


    @Override
    public void initView() {
        changeAppLanguage();
        sendMsgs = new ArrayList<>();
        // Unchecked cast: the extra must be an ArrayList of rich list items, or this throws
        // ClassCastException. A missing extra just gives null, which the send path checks before
        // use.
        innerQuestionList = (ArrayList<ChatMessageRichListModel>) getIntent().getSerializableExtra("innerQuestionList");
        // A missing extra gives null, which leaves the default title in place and makes initData
        // render nothing.
        interDataModel = (SmartReplyInterDataModel) getIntent().getSerializableExtra("interDataModel");
        if (interDataModel != null) {
            setTitle(interDataModel.getQuestionTitle());
        }
        tv_send = findViewById(R.id.tv_send);
        tv_input = findViewById(R.id.tv_input);
        tv_send.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        ll_answers = findViewById(R.id.ll_answers);
        tv_question_type_name = findViewById(R.id.tv_question_type_name);
        View ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom inset is applied only when positive. setPadding replaces all four paddings,
        // so the side and top padding of ll_bottom become zero.
        if (SobotWidgetUtils.EDGEPADDINGBOTTOM > 0) {
            ll_bottom.setPadding(0, 0, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
        }
    }

    @Override
    public void initData() {
        // With no model, sendMsgs stays empty, so the send button does nothing, and inputMsgs
        // stays null.
        if (interDataModel != null) {
            //设置知识库标题
            if (TextUtils.isEmpty(interDataModel.getKbName()) && TextUtils.isEmpty(interDataModel.getQuestionTypeName())) {
                tv_question_type_name.setVisibility(View.GONE);
            } else {
                tv_question_type_name.setVisibility(View.VISIBLE);
                tv_question_type_name.setText(interDataModel.getKbName() + " > " + interDataModel.getQuestionTypeName());
            }
            //设置消息内容
            if (interDataModel.getDocAnswerInfos() != null && interDataModel.getDocAnswerInfos().size() > 0) {
                // Clearing first keeps a repeated initData from stacking duplicate views or send
                // entries.
                ll_answers.removeAllViews();
                sendMsgs.clear();
                for (int i = 0; i < interDataModel.getDocAnswerInfos().size(); i++) {
                    List<SmartReplyInterModel> interModels = interDataModel.getDocAnswerInfos().get(i);
                    TextView textView = new TextView(getSobotBaseContext());
                    textView.setTextSize(14);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (i > 0) {
                        params.setMargins(0, ScreenUtils.dip2px(getSobotBaseContext(), 10), 0, ScreenUtils.dip2px(getSobotBaseContext(), 10));
                    } else {
                        params.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), 10));
                    }
                    if (interDataModel.getDocAnswerInfos().size() > 1) {
                        textView.setText(getString("sobot_message") + (i + 1) + "：");
                    }
                    textView.setLayoutParams(params);
                    textView.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_second_wenzi_color));
                    StringBuffer inputContentBf = new StringBuffer();
                    StringBuffer sendBf = new StringBuffer();
                    // Each part of one group is appended in order. For example, parts "A" and "B"
                    // (both visible) give a send string "AB" and an input string built from their
                    // answerTxt values in the same order.
                    for (int j = 0; j < interModels.size(); j++) {
                        // An invisible value of 1 marks a part hidden from the customer. Every
                        // other value, including 0, counts as visible: it is sent, copied and
                        // rendered with showMessage at position 0 with a 5dp gap.
                        if (1 != interModels.get(j).getInvisible()) {
                            sendBf.append(interModels.get(j).getAnswer());
                            inputContentBf.append(interModels.get(j).getAnswerTxt());
                            showMessage(interModels.get(j).getMessage(), ll_answers, 0, 5);
                        } else {
                            // A hidden part is neither sent nor copied. It is shown to the agent
                            // as a note holding its answerTxt, with a 5dp bottom margin.
                            View view = LayoutInflater.from(this).inflate(R.layout.smart_inner_user_no_see, null);
                            TextView tv_send_user_no_see_content = view.findViewById(R.id.tv_send_user_no_see_content);
                            tv_send_user_no_see_content.setText(interModels.get(j).getAnswerTxt());
                            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            wlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), 5));
                            view.setLayoutParams(wlayoutParams);
                            ll_answers.addView(view);
                        }
                    }
                    // Reassigned once per group, so after the loop inputMsgs holds only the last
                    // group's text. With two groups, sendMsgs holds two strings but the input
                    // button copies the second group only.
                    inputMsgs = inputContentBf.toString();
                    // Exactly one entry is added per group, even when every part in it is hidden;
                    // in that case the entry is an empty string.
                    sendMsgs.add(sendBf.toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Nothing happens when no answers were built, because the whole branch depends on sendMsgs
        // having entries.
        if (v.getId() == tv_send.getId()) {//发送到对话
            if (sendMsgs != null && sendMsgs.size() > 0) {
                String sendTip;
                // Two or more answer groups pick the plural tip; exactly one picks the singular
                // tip.
                if (sendMsgs.size() > 1) {
                    sendTip = getString("sobot_send_more_msg_to_user");
                } else {
                    sendTip = getString("sobot_send_msg_to_user");
                }
                // The dialog is reused only while it still exists. After a choice the callback
                // clears it, so tapping send again creates a new dialog.
                if (customDialog == null) {
                    CustomDialog.ClickListener clickListener = new CustomDialog.ClickListener() {
                        @Override
                        public void onClickListener(boolean isOkOrCancle) {
                            // The dialog is dismissed before acting, for both confirm and cancel,
                            // so it never outlives the choice.
                            if (customDialog != null) {
                                customDialog.dismiss();
                                customDialog = null;
                            }
                            // Only confirm builds a result; cancel just closes the dialog and
                            // leaves the screen open.
                            if (isOkOrCancle) {//确定
                                Intent intent = new Intent();
                                // Type 0 marks a send result and type 1 marks an input result.
                                // Both use result code 2001, so the caller tells them apart by
                                // this extra.
                                intent.putExtra("type", 0);
                                if (interDataModel != null) {
                                    intent.putExtra("docId", interDataModel.getKbDocId());
                                    intent.putExtra("title", interDataModel.getQuestionTitle());
                                    intent.putExtra("coverUrl", interDataModel.getCover());
                                    // All answer groups are passed as the serializable ArrayList,
                                    // while "innerDesc" carries only the last group's plain text.
                                    intent.putExtra("innerBody", sendMsgs);
                                    intent.putExtra("innerDesc", inputMsgs);
                                    // Only kbType "1" or "2" adds an "innerType" extra. Any other
                                    // value, or an empty one, leaves it out of the result.
                                    if (!TextUtils.isEmpty(interDataModel.getKbType())) {
                                        if ("1".equals(interDataModel.getKbType())) {
                                            intent.putExtra("innerType", "17");
                                        }
                                        if ("2".equals(interDataModel.getKbType())) {
                                            intent.putExtra("innerType", "18");
                                            // For kbType "2" a rich-text wrapper is always
                                            // attached. When the Intent had no list, the wrapper
                                            // is sent without a rich list set.
                                            ChatMessageRichTextModel richTextModel = new ChatMessageRichTextModel();
                                            if (innerQuestionList != null) {
                                                richTextModel.setRichList(innerQuestionList);
                                            }
                                            intent.putExtra("innerQuestionList", richTextModel);
                                        }
                                    }
                                }
                                // Result is set before finish so the caller receives it when this
                                // activity closes.
                                setResult(2001, intent);
                                finish();
                            }
                        }
                    };
                    customDialog = new CustomDialog(getSobotBaseActivity(), sendTip, clickListener);
                }
                customDialog.show();
            }
        } else if (v.getId() == tv_input.getId()) {//输入到输入框
            // Any exception while building the result is printed and swallowed, so the screen
            // stays open instead of crashing.
            try {
                // Text made only of whitespace counts as empty. For example, "   " trims to "" and
                // shows the toast instead of returning a result.
                if (!StringUtils.isEmpty(inputMsgs) && !StringUtils.isEmpty(inputMsgs.trim())) {
                    Intent intent = new Intent();
                    intent.putExtra("inputContent", inputMsgs);
                    intent.putExtra("type", 1);
                    setResult(2001, intent);
                    finish();
                } else {
                    SobotToastUtil.showCustomToast(this, getString("sobot_send_msg_input_empty"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 自定义form表单展示内容
     */
    private void showRichListMessage(ChatMessageRichListModel richListModel, LinearLayout llAnswersView, int margin) {
        // Renders one form item by its type code: text, image (1), video (3) or file (2 and 4).
        // Image, video and file items whose msg fails the pattern check fall through to the plain
        // rich-text branch at the end. For text items, margin is given in dp and converted here.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ScreenUtils.formatDipToPx(getSobotBaseContext(), margin));
        // The 文本类型 branch handles any item type 0, whether or not its msg holds a link.
        if (richListModel.getType() == 0) {//文本类型
            TextView textView = new TextView(getSobotBaseContext());
            textView.setLayoutParams(layoutParams);
            // A named item whose msg matches the link pattern shows the name in link colour, and a
            // tap opens msg in the web view. Otherwise msg itself is rendered as rich text.
            if (!TextUtils.isEmpty(richListModel.getName()) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                textView.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSobotBaseContext(), WebViewActivity.class);
                        intent.putExtra("url", richListModel.getMsg());
                        getSobotBaseContext().startActivity(intent);
                    }
                });
                HtmlTools.getInstance(getSobotBaseContext()).setRichText(textView, richListModel.getName(), getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
            } else {
                HtmlTools.getInstance(getSobotBaseContext()).setRichText(textView, richListModel.getMsg(), getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
            }
            llAnswersView.addView(textView);
        } else if (richListModel.getType() == 1 && HtmlTools.isHasPatterns(richListModel.getMsg())) {//图片类型
            // Images get a fixed 200dp height with wrapped width. CENTER scaling leaves larger
            // images cropped around the middle instead of scaled.
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.formatDipToPx(getSobotBaseContext(), 200));
            mlayoutParams.setMargins(0, 0, 0, margin);
            ImageView imageView = new ImageView(getSobotBaseContext());
            // Tapping an image opens the full-screen photo viewer only when msg is non-empty.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(mlayoutParams);
            SobotBitmapUtil.display(getSobotBaseContext(), richListModel.getMsg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(richListModel.getMsg())) {
                        Intent photoIntent = new Intent(getSobotBaseContext(), SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", richListModel.getMsg());
                        getSobotBaseContext().startActivity(photoIntent);
                    }
                }
            });
            llAnswersView.addView(imageView);
        } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {//视频类型
            // The video card is inflated without a parent and added with default LinearLayout
            // params. A tap builds a cache file from the item's name and msg and opens the video
            // player.
            View videoView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_msg_item_video_view, null);
            llAnswersView.addView(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCacheFile cacheFile = new SobotCacheFile();
                    cacheFile.setFileName(richListModel != null ? richListModel.getName() : "");
                    cacheFile.setUrl(richListModel != null ? richListModel.getMsg() : "");
                    cacheFile.setMsgId(richListModel != null ? richListModel.getMsg() : "" + System.currentTimeMillis());
                    Intent intent = SobotVideoActivity.newIntent(getSobotBaseContext(), cacheFile);
                    getSobotBaseContext().startActivity(intent);
                }
            });
        } else if ((richListModel.getType() == 4 || richListModel.getType() == 2) && HtmlTools.isHasPatterns(richListModel.getMsg())) {//文件类型
            // Type 2 and type 4 share the same file card. The card shows name and size and an icon
            // chosen from the file extension of msg.
            View view = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = view.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = view.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = view.findViewById(R.id.sobot_progress);
            sobot_file_name.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            sobot_file_name.setText(richListModel != null ? richListModel.getName() : "");
            sobot_file_size.setText(richListModel != null ? richListModel.getFileSize() : "");
            sobot_file_size.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_second_wenzi_color));
            SobotBitmapUtil.display(getSobotBaseContext(),
                    ChatUtils.getFileIcon(getSobotBaseContext(), FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel != null ? richListModel.getMsg() : ""))),
                    sobot_progress);
            // File cards have a fixed 240dp width and wrapped height, with no bottom margin.
            LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(getSobotBaseContext(), 240), ViewGroup.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(flayoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens msg as a URL in the chat library's web view. Type 4 opens the
                    // file detail screen with a model built from the item, with the type taken
                    // from msg's extension.
                    if (richListModel.getType() == 2) {
                        Intent intent = new Intent(getSobotBaseContext(), com.sobot.chat.activity.WebViewActivity.class);
                        intent.putExtra("url", richListModel.getMsg());
                        getSobotBaseContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getSobotBaseContext(), SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(richListModel.getName());
                        cacheFile.setUrl(richListModel.getMsg());
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                        cacheFile.setMsgId(richListModel.getMsg());
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        // NEW_TASK lets the start run from a base context that may not be an
                        // activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getSobotBaseContext().startActivity(intent);
                    }
                }
            });
            llAnswersView.addView(view);
        } else {//剩下都当富文本处理
            TextView textView = new TextView(getSobotBaseContext());
            textView.setLayoutParams(layoutParams);
            // The fallback covers every unmatched type, and a null or empty msg renders as empty
            // rich text.
            HtmlTools.getInstance(getSobotBaseContext()).setRichText(textView, !TextUtils.isEmpty(richListModel.getMsg()) ? richListModel.getMsg() : "", getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
            llAnswersView.addView(textView);
        }
    }

    /**
     * Adds one view for a message part to llAnswersView, chosen by msgType: text 0, image 1, file
     * 2 or 4, video 3, rich 5. splitHeight is the bottom gap in dp. For form content, position 0
     * renders the whole rich list, and any other position renders only its item at index 1.
     */
    private void showMessage(final ChatMessageMsgModel msgModel, LinearLayout llAnswersView, int position, int splitHeight) {
        // A null container or model adds nothing, so a part without a message leaves no gap.
        if (llAnswersView == null || msgModel == null) {
            return;
        }
        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        wlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
        if (msgModel.getMsgType() == 0) {//文本类型
            TextView textView = new TextView(getSobotBaseContext());
            textView.setTextSize(14);
            textView.setLayoutParams(wlayoutParams);
            // Content is a loose object read through toString. If that text matches the link
            // pattern, the whole text turns into one link that opens itself in the web view.
            if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString()) && HtmlTools.isHasPatterns(msgModel.getContent().toString())) {
                textView.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getSobotBaseContext(), WebViewActivity.class);
                        intent.putExtra("url", msgModel.getContent().toString());
                        getSobotBaseContext().startActivity(intent);
                    }
                });
                HtmlTools.getInstance(getSobotBaseContext()).setRichText(textView, msgModel.getContent().toString(), getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
            } else {
                HtmlTools.getInstance(getSobotBaseContext()).setRichText(textView, msgModel.getContent() != null ? msgModel.getContent().toString() : "", getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
            }
            llAnswersView.addView(textView);
        } else if (msgModel.getMsgType() == 1) {//图片类型
            // 200dp height with CENTER_CROP fills the box and crops whatever does not fit. The
            // click opens the photo viewer only for non-empty content.
            int pictureHeight = ScreenUtils.dip2px(getSobotBaseContext(), 200);
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pictureHeight);
            mlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
            ImageView imageView = new ImageView(getSobotBaseContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(mlayoutParams);
            if (msgModel.getContent() != null) {
                SobotBitmapUtil.display(getSobotBaseContext(), msgModel.getContent().toString(), imageView);
            }
            llAnswersView.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString())) {
                        Intent photoIntent = new Intent(getSobotBaseContext(), SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", msgModel.getContent().toString());
                        getSobotBaseContext().startActivity(photoIntent);
                    }
                }
            });
        } else if (msgModel.getMsgType() == 2 || msgModel.getMsgType() == 4) {//文件类型
            View view = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = view.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = view.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = view.findViewById(R.id.sobot_progress);
            ChatMessageFileModel fileModel = null;
            // Content is round-tripped through JSON to turn the loosely typed object into a file
            // model; null content or empty JSON leaves fileModel null.
            if (msgModel.getContent() != null) {
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    fileModel = SobotGsonUtil.jsonToBean(temp, ChatMessageFileModel.class);
                }
            }
            // If parsing gives no model, the inflated card is still added below, but it keeps its
            // layout defaults, has no margin and has no click handler.
            if (fileModel != null) {
                sobot_file_name.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_first_wenzi_color));
                sobot_file_name.setText(fileModel != null ? fileModel.getFileName() : "");
                // The display size prefers getFileSize and falls back to getSize when that is
                // empty.
                if (TextUtils.isEmpty(fileModel.getFileSize())) {
                    sobot_file_size.setText(fileModel != null ? fileModel.getSize() : "");
                } else {
                    sobot_file_size.setText(fileModel.getFileSize());
                }
                sobot_file_size.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_second_wenzi_color));
                SobotBitmapUtil.display(getSobotBaseContext(),
                        ChatUtils.getFileIcon(getSobotBaseContext(), FileTypeConfig.getFileType(FileUtil.checkFileEndWith(fileModel != null ? fileModel.getUrl() : ""))),
                        sobot_progress);
                ChatMessageFileModel finalFileModel = fileModel;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(getSobotBaseContext(), 240), ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 opens the file URL in the web view, and type 4 opens the file
                        // detail screen. Both read the captured finalFileModel.
                        if (msgModel.getMsgType() == 2) {
                            Intent intent = new Intent(getSobotBaseContext(), com.sobot.chat.activity.WebViewActivity.class);
                            intent.putExtra("url", finalFileModel.getUrl());
                            getSobotBaseContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getSobotBaseContext(), SobotFileDetailActivity.class);
                            ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                            cacheFile.setFileName(finalFileModel.getFileName());
                            cacheFile.setUrl(finalFileModel.getUrl());
                            cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalFileModel.getUrl())));
                            cacheFile.setMsgId(finalFileModel.getUrl());
                            intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getSobotBaseContext().startActivity(intent);
                        }
                    }
                });
            }
            llAnswersView.addView(view);
        } else if (msgModel.getMsgType() == 3) {//视频类型
            View videoView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_msg_item_video_view, null);
            // Video cards span the full width with the split gap below them.
            LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            vlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
            videoView.setLayoutParams(vlayoutParams);
            // The click handler is attached only when content parses into a video model; otherwise
            // the card is still added but does nothing on tap.
            if (msgModel.getContent() != null) {
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    ChatMessageVideoModel messageVideoModel = SobotGsonUtil.jsonToBean(temp, ChatMessageVideoModel.class);
                    if (messageVideoModel != null) {
                        ChatMessageVideoModel finalVideoModel = messageVideoModel;
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SobotCacheFile cacheFile = new SobotCacheFile();
                                cacheFile.setFileName(finalVideoModel.getFileName());
                                cacheFile.setUrl(finalVideoModel.getUrl());
                                cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalVideoModel.getUrl())));
                                cacheFile.setMsgId(finalVideoModel.getUrl());
                                Intent intent = SobotVideoActivity.newIntent(getSobotBaseContext(), cacheFile);
                                getSobotBaseContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
            llAnswersView.addView(videoView);
        } else if (msgModel.getMsgType() == 5) {//富文本
            // The JSON text must contain "msg" before it is parsed, so content without that key
            // renders nothing at all.
            String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
            if (!TextUtils.isEmpty(temp) && temp.contains("msg")) {
                ChatMessageObjectModel messageObjectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (messageObjectModel != null) {
                    // The inner msg is serialized again so it can be parsed a second time into the
                    // model that matches the outer type.
                    String temp1 = SobotGsonUtil.beanToJson(messageObjectModel.getMsg());
                    // Only type 0 (form) and type 6 (mini program) render anything. Every other
                    // inner type adds no view.
                    if (messageObjectModel.getType() == 0) {//form类型
                        ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageRichTextModel.class);
                        if (richTextModel != null && richTextModel.getRichList() != null && richTextModel.getRichList().size() > 0 && llAnswersView != null) {
                            // At position 0 every item gets a 5dp gap; both branches of the loop
                            // pass the same value. The other branch shows only the list item at
                            // index 1, with no gap.
                            if (position == 0) {
                                for (int i = 0; i < richTextModel.getRichList().size(); i++) {
                                    ChatMessageRichListModel richListModel = richTextModel.getRichList().get(i);
                                    if (i != richTextModel.getRichList().size() - 1) {
                                        showRichListMessage(richListModel, llAnswersView, 5);
                                    } else {
                                        showRichListMessage(richListModel, llAnswersView, 5);
                                    }
                                }
                            } else {
                                ChatMessageRichListModel richListModel = richTextModel.getRichList().get(1);
                                showRichListMessage(richListModel, llAnswersView, 0);
                            }
                        }
                    } else if (messageObjectModel.getType() == 6) {//小程序
                        // The mini program card has a fixed 256dp width. If parsing fails, nothing
                        // is added.
                        LinearLayout.LayoutParams playoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(getSobotBaseContext(), 256), ViewGroup.LayoutParams.WRAP_CONTENT);
                        View convertView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.robot_search_item_mini_program, null);
                        convertView.setLayoutParams(playoutParams);
                        ImageView tv_mimi_logo = convertView.findViewById(R.id.tv_mimi_logo);
                        TextView tv_mimi_des = convertView.findViewById(R.id.tv_mimi_des);
                        TextView tv_mimi_title = convertView.findViewById(R.id.tv_mimi_title);
                        ImageView tv_mimi_thumbUrl = convertView.findViewById(R.id.tv_mimi_thumbUrl);
                        ChatMessageMiniProgramModel miniProgramModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageMiniProgramModel.class);
                        // Each of the four fields is shown only when non-empty and hidden
                        // otherwise, so a card with only a title collapses to that title.
                        if (miniProgramModel != null) {
                            if (!TextUtils.isEmpty(miniProgramModel.getLogo())) {
                                SobotBitmapUtil.display(getSobotBaseContext(), miniProgramModel.getLogo(), tv_mimi_logo);
                                tv_mimi_logo.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_logo.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(miniProgramModel.getDescribe())) {
                                tv_mimi_des.setText(miniProgramModel.getDescribe());
                                tv_mimi_des.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_des.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(miniProgramModel.getTitle())) {
                                tv_mimi_title.setText(miniProgramModel.getTitle());
                                tv_mimi_title.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_title.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(miniProgramModel.getThumbUrl())) {
                                SobotBitmapUtil.display(getSobotBaseContext(), miniProgramModel.getThumbUrl(), tv_mimi_thumbUrl);
                                tv_mimi_thumbUrl.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_thumbUrl.setVisibility(View.GONE);
                            }
                            llAnswersView.addView(convertView);
                        }
                    }
                }
            }
        }
    }

    /**
     * 先取多语言字符串，取不到再查应用资源
     */
    public String getString(String key) {
        // The multi-language table is tried first. The app's own resources are checked only when
        // that returns an empty value, and for a key missing from both, the first lookup's empty
        // result is returned.
        String value = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(value)) {
            // getIdentifier returns 0 when no string resource has this name, which skips the
            // fallback.
            int resId = getResources().getIdentifier(key, "string", getPackageName());
            if (resId > 0) {
                // This calls the platform's getString(int) overload, not this method again, so
                // there is no recursion.
                value = getString(resId);
            }
        }
        return value;
    }

}
