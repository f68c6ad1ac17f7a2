/*
 * Shows one knowledge-base answer, passed in the intent as an AIDocInfoModel, and lets the agent
 * either send it to the user or put its text into the chat input. initView reads the model and
 * sets the title, the optional link button and whether the send button shows. initData then builds
 * one view per answer part into ll_answers, and fills sendMsgs and inputMsgs with the concatenated
 * visible answer text. onClick reads those two fields, posts them on SobotLiveEventBus, reports
 * usage through docCount and closes the screen. initData depends on interDataModel and sendMsgs
 * set in initView, so it must run after initView.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sobot.chat.activity.SobotPhotoActivity;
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
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.AIDocInfoModel;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageMiniProgramModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.custom.model.SmartReplyInterModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.utils.SobotStringUtils;
import com.sobot.widget.livedatabus.SobotLiveEventBus;
import com.sobot.widget.ui.base.SobotBaseActivity;
import com.sobot.widget.ui.utils.SobotWidgetUtils;
import com.sobot.workorder.weight.toast.SobotToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 代答
 * 此处为智能问答-->知识库-->快捷发送信息界面
 */
public class AIInnerKnowledgeInfosActivity extends SobotBaseActivity implements View.OnClickListener {
    private TextView tv_send;
    private TextView tv_input;

    private LinearLayout ll_answers;
    private TextView tv_question_type_name;
    /**
     * Read once in initView from the "interDataModel" intent extra. When the extra is absent it is
     * null, and initData then builds nothing, so sendMsgs stays empty and the send button does
     * nothing.
     */
    private AIDocInfoModel interDataModel;
    /**
     * initData clears this and then adds exactly one string when the model has answers: all
     * visible answer texts joined with no separator. The whole list is sent as innerBody.
     */
    private ArrayList<String> sendMsgs;
    /**
     * Built on the first send click and reused by later clicks. Either dialog button sets it back
     * to null, so the next click builds a new dialog.
     */
    private CustomDialog customDialog;

    /**
     * Same joined text as the single sendMsgs entry. It stays null until initData finds answers,
     * and the input button checks it before posting it.
     */
    private String inputMsgs;

    /**
     * Layout whose views initView looks up by id: tv_send, tv_input, ll_answers,
     * tv_question_type_name and ll_bottom.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_inner_knowledge_infos;
    }


    /**
     * Wires the views and applies per-document settings. It must run before initData, which uses
     * sendMsgs and interDataModel.
     */
    @Override
    public void initView() {
        changeAppLanguage();
        // Created here rather than in initData so that onClick can always check its size, even
        // when no answers were loaded.
        sendMsgs = new ArrayList<>();
        interDataModel = (AIDocInfoModel) getIntent().getSerializableExtra("interDataModel");
        tv_send = findViewById(R.id.tv_send);
        tv_input = findViewById(R.id.tv_input);
        tv_send.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        ll_answers = findViewById(R.id.ll_answers);
        tv_question_type_name = findViewById(R.id.tv_question_type_name);
        if (interDataModel != null) {
            setTitle(interDataModel.getQuestionTitle());
            //设置右边按钮
            if (SobotStringUtils.isNoEmpty(interDataModel.getSitemapUrl())) {
                showRightMenu(R.drawable.sobot_icon_link, "", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                        intent.putExtra("url", interDataModel.getSitemapUrl());
                        // The activity is started from the application context, not from this
                        // activity, and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
            // A scopeFlag of 0 hides the send button, so only the "input" path stays available for
            // this document.
            if (interDataModel.getScopeFlag() == 0) {
                tv_send.setVisibility(View.GONE);
            } else {
                tv_send.setVisibility(View.VISIBLE);
            }
        }

        View ll_bottom = findViewById(R.id.ll_bottom);
        // Lifts the bottom bar by the shared edge padding only when that padding is positive;
        // otherwise the layout padding is left as it is.
        if (SobotWidgetUtils.EDGEPADDINGBOTTOM > 0) {
            ll_bottom.setPadding(0, 0, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
        }
    }

    /**
     * Builds the answer views and the send and input text from interDataModel. It does nothing
     * when the model is null or has no answer entries.
     */
    @Override
    public void initData() {


        if (interDataModel != null) {
            // The breadcrumb is hidden only when both names are empty. Otherwise it reads, for
            // example, "FAQ > Billing" for kbName "FAQ" and type name "Billing".
            if (TextUtils.isEmpty(interDataModel.getKbName()) && TextUtils.isEmpty(interDataModel.getQuestionTypeName())) {
                tv_question_type_name.setVisibility(View.GONE);
            } else {
                tv_question_type_name.setVisibility(View.VISIBLE);
                tv_question_type_name.setText(interDataModel.getKbName() + " > " + interDataModel.getQuestionTypeName());
            }
            if (interDataModel.getAnswerInfo() != null && interDataModel.getAnswerInfo().size() > 0) {
                // Clears earlier views and messages first, so that running initData again does not
                // duplicate answers or add a second sendMsgs entry.
                ll_answers.removeAllViews();
                sendMsgs.clear();
                //发送栏数据
                if (interDataModel.getAnswerInfo() != null && interDataModel.getAnswerInfo().size() > 0) {
                    List<SmartReplyInterModel> interModels = interDataModel.getAnswerInfo();
                    // Both buffers collect the same answer texts in order. For visible answers
                    // "Hi" and "Bye", both end up holding "HiBye".
                    StringBuffer inputContentBf = new StringBuffer();
                    StringBuffer sendBf = new StringBuffer();
                    for (int j = 0; j < interModels.size(); j++) {
                        TextView textView = new TextView(getSobotBaseContext());
                        textView.setTextSize(14.0F);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        if (j > 0) {
                            params.setMargins(0, ScreenUtils.dip2px(getSobotBaseContext(), 10), 0, ScreenUtils.dip2px(getSobotBaseContext(), 10));
                        } else {
                            params.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), 10));
                        }
                        if (interDataModel.getAnswerInfo().size() > 1) {
                            textView.setText(getString("sobot_message") + (j + 1) + "：");
                        }
                        textView.setLayoutParams(params);
                        textView.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_second_wenzi_color));
                        // Entries whose invisible flag is not 1 add their text to both buffers and
                        // show their message through showMessage, with position 0 and a 5dp gap.
                        // Entries with the flag set to 1 are shown only in the
                        // smart_inner_user_no_see layout and are never sent or inserted.
                        if (1 != interModels.get(j).getInvisible()) {
                            sendBf.append(interModels.get(j).getAnswerTxt());
                            inputContentBf.append(interModels.get(j).getAnswerTxt());
                            showMessage(interModels.get(j).getMessage(), ll_answers, 0, 5);
                        } else {
                            View view = LayoutInflater.from(AIInnerKnowledgeInfosActivity.this).inflate(R.layout.smart_inner_user_no_see, null);
                            TextView tv_send_user_no_see_content = view.findViewById(R.id.tv_send_user_no_see_content);
                            tv_send_user_no_see_content.setText(interModels.get(j).getAnswerTxt());
                            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            wlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), 5));
                            view.setLayoutParams(wlayoutParams);
                            ll_answers.addView(view);

                        }
                        // Rich list items are added after their entry whether or not the entry is
                        // invisible. Each one gets a 5dp bottom margin.
                        if (interModels.get(j).getRichList() != null) {
                            for (int i = 0; i < interModels.get(j).getRichList().size(); i++) {
                                showRichListMessage(interModels.get(j).getRichList().get(i), ll_answers, 5);
                            }
                        }
                    }
                    // Runs once after the loop, so inputMsgs and the single sendMsgs entry hold
                    // the text of every visible answer.
                    inputMsgs = inputContentBf.toString();
                    sendMsgs.add(sendBf.toString());
                }
            }
        }

    }

    /**
     * Handles two buttons, found by view id: send asks for confirmation and then posts a
     * structured payload; input posts only the plain text.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == tv_send.getId()) {
            // sendMsgs is non-empty only after initData found at least one answer entry. That
            // guarantee lets the code below read answer index 0.
            if (sendMsgs != null && sendMsgs.size() > 0) {
                String sendTip;
                // With the single entry that initData adds, size is 1, so the single-message
                // prompt is chosen.
                if (sendMsgs.size() > 1) {
                    sendTip = getString("sobot_send_more_msg_to_user");
                } else {
                    sendTip = getString("sobot_send_msg_to_user");
                }
                if (customDialog == null) {
                    CustomDialog.ClickListener v1ClickListener = new CustomDialog.ClickListener() {
                        @Override
                        public void onClickListener(boolean isOkOrCancle) {
                            // Runs before the button check, so both confirm and cancel report the
                            // document with user type "2".
                            docCount(interDataModel.getDocId(), "2");
                            // The dialog is dismissed and dropped on either button, so the next
                            // click builds a new dialog with the current prompt.
                            if (customDialog != null) {
                                customDialog.dismiss();
                                customDialog = null;
                            }
                            if (isOkOrCancle) {
                                // Payload for the "smart_reply_send" listener: type 0, the
                                // document id, title, cover, the sendMsgs list as innerBody and
                                // the joined text as innerDesc.
                                Map<String, Object> map = new HashMap<>();
                                map.put("type", 0);
                                if (interDataModel != null) {
                                    map.put("docId", interDataModel.getDocId());
                                    map.put("title", interDataModel.getQuestionTitle());
                                    map.put("coverUrl", interDataModel.getCover());
                                    map.put("innerBody", sendMsgs);
                                    map.put("innerDesc", inputMsgs);

                                    // innerType follows kbType: "1" gives "17"; "2" or "4" gives
                                    // "18" plus the first answer's rich list. A docType of 3 is
                                    // checked last and overrides both keys. For example, kbType
                                    // "2" with docType 3 ends as innerType "4" with a file-name
                                    // model. An empty kbType adds neither key.
                                    if (!TextUtils.isEmpty(interDataModel.getKbType())) {
                                        if ("1".equals(interDataModel.getKbType())) {
                                            map.put("innerType", "17");
                                        }

                                        if ("2".equals(interDataModel.getKbType()) || "4".equals(interDataModel.getKbType())) {
                                            map.put("innerType", "18");
                                            ChatMessageRichTextModel richTextModel = new ChatMessageRichTextModel();
                                            if (interDataModel.getAnswerInfo() != null && interDataModel.getAnswerInfo().size() > 0) {
                                                richTextModel.setRichList(interDataModel.getAnswerInfo().get(0).getRichList());
                                            }
                                            map.put("innerQuestionList", richTextModel);
                                        }
                                        if (interDataModel.getDocType() == 3) {
                                            ChatMessageRichTextModel richTextModel = new ChatMessageRichTextModel();
                                            richTextModel.setContent(interDataModel.getFileName());
                                            // Index 0 exists because this path is only reached
                                            // when sendMsgs, and therefore answerInfo, was
                                            // non-empty in initData.
                                            richTextModel.setDesc(interDataModel.getAnswerInfo().get(0).getAnswerTxt());
                                            map.put("innerQuestionList", richTextModel);
                                            map.put("innerType", "4");
                                        }
                                    }
                                }
                                // The send payload is posted before the close signal, and the
                                // activity finishes after both. Listeners therefore get the
                                // content before being told the reply screen is done.
                                SobotLiveEventBus.get("smart_reply_send").post(map);
                                SobotLiveEventBus.get("smart_reply_close").post(true);
                                finish();
                            }
                        }
                    };
                    customDialog = new CustomDialog(getSobotBaseActivity(), sendTip, v1ClickListener);
                }
                customDialog.show();
            }
        } else if (v.getId() == tv_input.getId()) {
            try {
                // Text that is null, empty or all whitespace shows a toast and keeps the screen
                // open. Otherwise the usage report uses user type "3".
                if (!StringUtils.isEmpty(inputMsgs) && !StringUtils.isEmpty(inputMsgs.trim())) {
                    docCount(interDataModel.getDocId(), "3");
                    // Posts the plain joined text for the input box, then the same close signal as
                    // the send path, then finishes.
                    SobotLiveEventBus.get("smart_reply_input").post(inputMsgs);
                    SobotLiveEventBus.get("smart_reply_close").post(true);
                    finish();
                } else {
                    SobotToastUtil.showCustomToast(AIInnerKnowledgeInfosActivity.this, getString("sobot_send_msg_input_empty"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 显示多个结果
     *
     * @param llAnswersView
     */
    private void showRichListMessage(final ChatMessageRichListModel richListModel, LinearLayout llAnswersView, int margin) {
        // Adds one view for a rich list item, chosen by its type. Types 1 to 4 are used only when
        // HtmlTools.isHasPatterns accepts msg; otherwise the item falls through to the plain
        // rich-text view at the end. margin is the bottom spacing.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ScreenUtils.formatDipToPx(getSobotBaseContext(), margin));
        // Type 0 text becomes a link-coloured label that opens msg in WebViewActivity, but only
        // when a name is present and msg passes the pattern check. Otherwise msg itself is
        // rendered as rich text.
        if (richListModel.getType() == 0) {
            final TextView textView = new TextView(getSobotBaseContext());
            textView.setLayoutParams(layoutParams);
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
        } else if (richListModel.getType() == 1 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            final View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(richListModel.getMsg())) {
                        Intent intent = new Intent(getSobotBaseContext(), SobotPhotoActivity.class);
                        intent.putExtra("imageUrL", richListModel.getMsg());
                        getSobotBaseContext().startActivity(intent);
                    }
                }
            };
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.formatDipToPx(getSobotBaseContext(), 200));
            mlayoutParams.setMargins(0, 0, 0, margin);
            ImageView imageView = new ImageView(getSobotBaseContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(mlayoutParams);
            SobotBitmapUtil.display(getSobotBaseContext(), richListModel.getMsg(), imageView);
            imageView.setOnClickListener(onClickListener);
            llAnswersView.addView(imageView);

        } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            View videoView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_msg_item_video_view, null);
            llAnswersView.addView(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCacheFile cacheFile = new SobotCacheFile();
                    cacheFile.setFileName(richListModel != null ? richListModel.getName() : "");
                    cacheFile.setUrl(richListModel != null ? richListModel.getMsg() : "");
                    // The ternary binds looser than the string concatenation, so the timestamp is
                    // used only when richListModel is null. Here it is non-null, so the message id
                    // is the URL.
                    cacheFile.setMsgId(richListModel != null ? richListModel.getMsg() : "" + System.currentTimeMillis());
                    Intent intent = com.sobot.chat.activity.SobotVideoActivity.newIntent(getSobotBaseContext(), cacheFile);
                    getSobotBaseContext().startActivity(intent);
                }
            });
        } else if ((richListModel.getType() == 4 || richListModel.getType() == 2) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            View convertView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = convertView.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = convertView.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = convertView.findViewById(R.id.sobot_progress);
            sobot_file_name.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_first_wenzi_color));
            sobot_file_name.setText(richListModel != null ? richListModel.getName() : "");
            sobot_file_size.setText(richListModel != null ? richListModel.getFileSize() : "");
            sobot_file_size.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_second_wenzi_color));
            SobotBitmapUtil.display(getSobotBaseContext(), ChatUtils.getFileIcon(getSobotBaseContext(), FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel != null ? richListModel.getMsg() : ""))), sobot_progress);
            LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(getSobotBaseContext(), 240),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.setLayoutParams(flayoutParams);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens msg as a web page. Type 4 opens the file detail screen with a
                    // file model built from the same URL, which also serves as its message id.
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
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getSobotBaseContext().startActivity(intent);
                    }
                }
            });
            llAnswersView.addView(convertView);
        } else {
            TextView textView = new TextView(getSobotBaseContext());
            textView.setLayoutParams(layoutParams);
            HtmlTools.getInstance(getSobotBaseContext()).setRichText(textView,

                    !TextUtils.isEmpty(richListModel.getMsg()) ? richListModel.getMsg() : "",
                    getSobotBaseContext().getResources().getColor(R.color.sobot_color_link));
            llAnswersView.addView(textView);
        }
    }

    /**
     * 显示追加内容
     *
     * @param msgModel
     * @param position
     */
    private void showMessage(final ChatMessageMsgModel msgModel, LinearLayout llAnswersView, int position, int splitHeight) {
        // Adds the view for one answer message by msgType and ignores null input. splitHeight is
        // the bottom gap in dp. Types outside 0 to 5 add nothing.
        if (llAnswersView == null || msgModel == null) {
            return;
        }
        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        wlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
        // Type 0: non-empty content that passes the pattern check is styled as a link and opens as
        // a URL when tapped. Any other content is shown as rich text, with null shown as "".
        if (msgModel.getMsgType() == 0) {
            TextView textView = new TextView(getSobotBaseContext());
            textView.setTextSize(14);
            textView.setLayoutParams(wlayoutParams);
            if (msgModel.getContent() != null
                    && !TextUtils.isEmpty(msgModel.getContent().toString())
                    && HtmlTools.isHasPatterns(msgModel.getContent().toString())) {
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
        } else if (msgModel.getMsgType() == 1) {
            int pictureHeight = ScreenUtils.dip2px(getSobotBaseContext(), 200);
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pictureHeight);
            mlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
            ImageView imageView = new ImageView(getSobotBaseContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(mlayoutParams);
            SobotBitmapUtil.display(getSobotBaseContext(),
                    msgModel.getContent() != null ? msgModel.getContent().toString() : "", imageView);
            llAnswersView.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString())) {
                        Intent intent = new Intent(getSobotBaseContext(), SobotPhotoActivity.class);
                        intent.putExtra("imageUrL", msgModel.getContent().toString());
                        getSobotBaseContext().startActivity(intent);
                    }
                }
            });
        } else if (msgModel.getMsgType() == 2 || msgModel.getMsgType() == 4) {
            View convertView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = convertView.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = convertView.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = convertView.findViewById(R.id.sobot_progress);
            // The content is written to JSON and read back as a ChatMessageFileModel, turning the
            // untyped content into the file fields used below. If that fails, an empty card is
            // still added, with no click action.
            ChatMessageFileModel fileModel = null;
            if (msgModel.getContent() != null) {
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    fileModel = SobotGsonUtil.jsonToBean(temp, ChatMessageFileModel.class);
                }
            }
            if (fileModel != null) {
                sobot_file_name.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_first_wenzi_color));
                sobot_file_name.setText(fileModel != null ? fileModel.getFileName() : "");
                // The fileSize text is preferred, and the size field is used only when fileSize is
                // empty.
                if (TextUtils.isEmpty(fileModel.getFileSize())) {
                    sobot_file_size.setText(fileModel != null ? fileModel.getSize() : "");
                } else {
                    sobot_file_size.setText(fileModel.getFileSize());
                }
                sobot_file_size.setTextColor(getSobotBaseContext().getResources().getColor(R.color.sobot_second_wenzi_color));
                SobotBitmapUtil.display(getSobotBaseContext(), ChatUtils.getFileIcon(getSobotBaseContext(), FileTypeConfig.getFileType(FileUtil.checkFileEndWith(fileModel != null ? fileModel.getUrl() : ""))), sobot_progress);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(getSobotBaseContext(), 240),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
                convertView.setLayoutParams(layoutParams);
                final ChatMessageFileModel finalFileModel = fileModel;
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The msgType captured here decides the action: 2 opens the file URL in a
                        // web view, and 4 opens the file detail screen.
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
            llAnswersView.addView(convertView);
        } else if (msgModel.getMsgType() == 3) {
            View videoView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.chatroom_msg_item_video_view, null);
            LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            vlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(getSobotBaseContext(), splitHeight));
            videoView.setLayoutParams(vlayoutParams);
            if (msgModel.getContent() != null) {
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    final ChatMessageVideoModel VideoModel = SobotGsonUtil.jsonToBean(temp, ChatMessageVideoModel.class);
                    if (VideoModel != null) {
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SobotCacheFile cacheFile = new SobotCacheFile();
                                cacheFile.setFileName(VideoModel.getFileName());
                                cacheFile.setUrl(VideoModel.getUrl());
                                cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(VideoModel.getUrl())));
                                cacheFile.setMsgId(VideoModel.getUrl());
                                Intent intent = com.sobot.chat.activity.SobotVideoActivity.newIntent(getSobotBaseContext(), cacheFile);
                                getSobotBaseContext().startActivity(intent);
                            }
                        });
                    }
                }
            }
            llAnswersView.addView(videoView);
        } else if (msgModel.getMsgType() == 5) {
            // Type 5 is handled only when the serialised content contains the text "msg". The
            // object's type then picks rich text (0) or a mini-program card (6), and its msg is
            // serialised again for the second parse.
            String temp = SobotGsonUtil.beanToJson(msgModel.getContent());

            if (!TextUtils.isEmpty(temp) && temp.contains("msg")) {
                ChatMessageObjectModel messageObjectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (messageObjectModel != null) {
                    String temp1 = SobotGsonUtil.beanToJson(messageObjectModel.getMsg());
                    if (messageObjectModel.getType() == 0) {
                        ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageRichTextModel.class);
                        if (richTextModel != null && richTextModel.getRichList() != null && richTextModel.getRichList().size() > 0 && llAnswersView != null) {
                            // With position 0, which is what initData passes, every rich item is
                            // shown with a 5dp margin. Any other position shows only the item at
                            // index 1, with no margin.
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
                    } else if (messageObjectModel.getType() == 6) {
                        // Type 6 builds a 256dp-wide mini-program card. Each of logo, description,
                        // title and thumbnail is hidden when its field is empty, and the card is
                        // added only when parsing succeeds.
                        LinearLayout.LayoutParams playoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(getSobotBaseContext(), 256), LinearLayout.LayoutParams.WRAP_CONTENT);
                        View convertView = LayoutInflater.from(getSobotBaseContext()).inflate(R.layout.robot_search_item_mini_program, null);
                        convertView.setLayoutParams(playoutParams);
                        ImageView tv_mimi_logo = convertView.findViewById(R.id.tv_mimi_logo);
                        TextView tv_mimi_des = convertView.findViewById(R.id.tv_mimi_des);
                        TextView tv_mimi_title = convertView.findViewById(R.id.tv_mimi_title);
                        ImageView tv_mimi_thumbUrl = convertView.findViewById(R.id.tv_mimi_thumbUrl);
                        ChatMessageMiniProgramModel miniProgramModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageMiniProgramModel.class);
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
     * Reports a use of the document to the server, with a fixed first argument "1", the document
     * id and the user type: "2" from the send dialog and "3" from the input button. All callbacks
     * are empty, so the result and any failure are ignored.
     */
    public void docCount(String docId, String userType) {
        HttpManager.getInstance().aiInnerDocSearchCount("1", docId, userType, new ResultCallBack<String>() {
            @Override
            public void onSuccess(String s) {

            }

            @Override
            public void onFailure(Exception e, String des) {

            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {

            }
        });

    }

    /**
     * Looks the key up in SobotStringResource first. If that gives nothing, it uses the app string
     * resource with the same name. If neither exists, it returns what the first lookup returned,
     * which may be empty or null.
     */
    public String getString(String key) {
        String value = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(value)) {
            int resId = getResources().getIdentifier(key, "string", getPackageName());
            if (resId > 0) {
                // This calls the framework getString(int) overload, not this method, so it does
                // not recurse.
                value = getString(resId);
            }
        }

        return value;
    }
}
