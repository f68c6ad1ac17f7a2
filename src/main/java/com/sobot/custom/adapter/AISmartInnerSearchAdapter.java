/*
 * Binds AI knowledge-search results to RecyclerView rows, each with a highlighted question title,
 * one rendered answer and buttons to copy the answer into the input box, send it to the user, open
 * a multilingual list or open the full answer. onBindViewHolder reads one AIDocInfoModel per row,
 * calls showMessage to build the answer view inside the row's answer container, and attaches click
 * handlers that capture that row's model and the strings built during binding. The copy and send
 * actions post to the "smart_reply_input", "smart_reply_send" and "smart_reply_close" live event
 * bus channels instead of calling a listener. Copy, send and see-all first report a usage count
 * through docCount with type codes "3", "2" and "1". The search key from setSearchKey is read at
 * bind time, so it must be set before rows are bound for highlighting to apply.
 */
package com.sobot.custom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.activity.SobotPhotoActivity;
import com.sobot.chat.activity.SobotVideoActivity;
import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.SobotSectorProgressView;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.activity.talk.AIIntelligenceReplyMultilingualActivity;
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.AIDocInfoModel;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.SmartReplyInterModel;
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.SobotFileSizeUtil;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.widget.livedatabus.SobotLiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the caller's list object rather than a copy, so a caller that adds, removes or replaces
 * rows in that list must notify the adapter itself.
 */
public class AISmartInnerSearchAdapter extends RecyclerView.Adapter {

    /**
     * The rows shown, in order; getItemCount and the last-row divider check both read its size.
     */
    private List<AIDocInfoModel> mDate;
    private Activity mContext;
    /**
     * Starts as the empty string; setSearchKey may store null, and getSearchKey turns that back
     * into "" before it is used.
     */
    private String searchKey="";
    /**
     * Optional callback, used only when a non-file row's see-all area is clicked; while it is null
     * those clicks only send the usage count.
     */
    private AIOnItemViewClick onItemViewClick;
    /**
     * The Activity serves as inflater context, resource source, dialog owner and starter of every
     * detail screen opened from a row.
     */
    public AISmartInnerSearchAdapter(Activity context, List<AIDocInfoModel> date) {
        mContext = context;
        mDate = date;

    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the row the RecyclerView's layout
        // params while leaving attachment to the RecyclerView; viewType is ignored because every
        // row uses this one layout.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_ai_smart_inner, parent, false);

        return new RobotSearchResultVH(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates RobotSearchResultVH, so
        // this cast matches.
        final RobotSearchResultVH vh = (RobotSearchResultVH) holder;
        AIDocInfoModel interDataModel = mDate.get(position);
        // A null row skips all binding, so a recycled holder keeps whatever the previous row put
        // on it.
        if (interDataModel != null) {
            if (!TextUtils.isEmpty(interDataModel.getQuestionTitle())){
                vh.tv_question.setVisibility(View.VISIBLE);
                // Each literal occurrence of the search key is wrapped in a red font tag and the
                // whole title is then parsed as HTML. For example, title "reset password" with key
                // "pass" becomes "reset <font color="#ff0000">pass</font>word". Because the raw
                // title goes through Html.fromHtml, any markup already in the title is rendered
                // too.
                vh.tv_question.setText(Html.fromHtml(interDataModel.getQuestionTitle().replace(getSearchKey(),"<font " +
                        " color=\"#ff0000\">" + getSearchKey() + "</font>")));
            }else {
                vh.tv_question.setVisibility(View.GONE);
            }
            // Scope flag 0 marks an inner-only result: the marker is shown and the title is capped
            // at 300dp so both fit on one line. The same flag hides the send button further down.
            if (interDataModel.getScopeFlag() == 0){

                vh.tv_question.setMaxWidth(ScreenUtils.dip2px(mContext, 300));
                vh.tv_only_inner_icon.setVisibility(View.VISIBLE);
            }else {
                vh.tv_only_inner_icon.setVisibility(View.GONE);

            }
            // Receives at most one entry per bind, the joined answer string built below; the send
            // click checks its size to choose the confirmation text.
            final ArrayList<String> sendMsgs = new ArrayList<>();
            vh.ll_answer.removeAllViews();
            vh.tv_input.setVisibility(View.GONE);
            vh.tv_send.setVisibility(View.GONE);
            vh.ll_all_language.setVisibility(View.GONE);
            if (interDataModel.getAnswerInfo() != null) {
                if (interDataModel.getAnswerInfo() != null && interDataModel.getAnswerInfo().size() > 0) {
                    // Answer views are cleared before rebuilding because holders are recycled;
                    // without this the previous row's answer would stay stacked above the new one.
                    // A row with no answers is also cleared above, and its buttons are hidden
                    // there.
                    vh.ll_answer.removeAllViews();
                    List<SmartReplyInterModel> interModels = interDataModel.getAnswerInfo();
                    if (interModels != null && interModels.size() > 0) {
                        // Only the first answer decides how the row looks. If its invisible flag
                        // is not 1, showMessage builds the normal answer view, and it too reads
                        // only the first answer. If the flag is 1, a "not visible to the user"
                        // layout shows that answer's plain text instead.
                        if(1 != interModels.get(0).getInvisible()) {
                            showMessage(interDataModel, vh.ll_answer, 1);
                        }else{
                            View view = LayoutInflater.from(mContext).inflate(R.layout.smart_inner_user_no_see, null);
                            TextView tv_send_user_no_see_content=(TextView)view.findViewById(R.id.tv_send_user_no_see_content);
                            tv_send_user_no_see_content.setText(interModels.get(0).getAnswerTxt());
                            vh.ll_answer.addView(view);
                        }
                    }
                    // Two buffers built once per bind and captured by the listeners below, so each
                    // row's buttons act on that row's text: one gathers plain answer text for
                    // copying, the other gathers the answer field for sending.
                    final StringBuffer inputContentBf = new StringBuffer();
                    final StringBuffer sendStr = new StringBuffer();
                    if(interDataModel.getAnswerInfo() != null && interDataModel.getAnswerInfo().size() > 0){
                        List<SmartReplyInterModel> interModelList = interDataModel.getAnswerInfo();
                        // Answers whose invisible flag is 1 are skipped entirely. A visible answer
                        // at the last index is appended with no separator. A visible earlier
                        // answer is appended with a trailing newline only when its text is
                        // non-empty. Example: visible answers "Hi" and "Bye" give "Hi\nBye" for
                        // copying.
                        for(int k = 0;k<interModelList.size();k++){
                            if(1 != interModelList.get(k).getInvisible()) {
                                if (k == interModelList.size() - 1) {
                                    inputContentBf.append(interModelList.get(k).getAnswerTxt());
                                } else {
                                    if (!TextUtils.isEmpty(interModelList.get(k).getAnswerTxt())) {
                                        inputContentBf.append(interModelList.get(k).getAnswerTxt()).append("\n");
                                    }
                                }
                                // Answer fields are joined with no separator, so two visible
                                // answers "<p>a</p>" and "<p>b</p>" become "<p>a</p><p>b</p>".
                                sendStr.append(interModelList.get(k).getAnswer());
                            }
                        }
                        // Added even when no answer was visible, so sendMsgs is non-empty whenever
                        // this branch runs.
                        sendMsgs.add(sendStr.toString());
                    }

                    //文件类型不展示复制按钮
                    if(interDataModel.getDocType() == 3){
                        vh.tv_input.setVisibility(View.GONE);
                    }else{
                        vh.tv_input.setVisibility(View.VISIBLE);
                    }
                    // With empty copy text only a toast appears: nothing is counted and nothing is
                    // posted. Otherwise the count is sent with type "3", then the text goes to the
                    // input channel before the close channel, so the receiver has the text before
                    // the panel is closed.
                    vh.tv_input.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if(StringUtils.isEmpty(inputContentBf.toString())){
                                ToastUtil.showToast(mContext,mContext.getResources().getString(R.string.sobot_send_msg_input_empty));
                            }else{
                                docCount(interDataModel.getDocId(), "3");

                                SobotLiveEventBus
                                        .get("smart_reply_input")
                                        .post(inputContentBf.toString());
                                SobotLiveEventBus
                                        .get("smart_reply_close")
                                        .post(true);

                            }
                        }
                    });
                    // Inner-only results (scope flag 0) can be copied but not sent to the user.
                    if (interDataModel.getScopeFlag() == 0) {
                        vh.tv_send.setVisibility(View.GONE);
                    }else {
                        vh.tv_send.setVisibility(View.VISIBLE);

                    }
                    // The send count (type "2") is reported as soon as the button is tapped,
                    // before the confirmation dialog, so it is recorded even if the user cancels.
                    vh.tv_send.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                           docCount(interDataModel.getDocId(), "2");
                            if(interDataModel != null){
                                if(sendMsgs != null && sendMsgs.size() > 0){
                                    String sendTip;
                                    // The dialog text depends on the document type: 1 gives the
                                    // article wording, 3 the file wording, and any other value the
                                    // plain message wording.
                                    if(sendMsgs.size() > 1){
                                        sendTip = mContext.getString(R.string.sobot_send_more_msg_to_user);
                                    }else{
                                        if(interDataModel.getDocType() == 1){
                                            sendTip = mContext.getString(R.string.sobot_send_article_to_user);
                                        }else if (interDataModel.getDocType() == 3){
                                            sendTip = mContext.getString(R.string.sobot_send_file_to_user);
                                        } else{
                                            sendTip = mContext.getString(R.string.sobot_send_msg_to_user);
                                        }
                                    }
                                    CustomDialog.ClickListener clickListener
                                            = new CustomDialog.ClickListener() {
                                        @Override
                                        public void onClickListener(boolean isOkOrCancle) {
                                            // Only a confirmed dialog sends. The map always
                                            // carries type 0, title, docId, coverUrl, innerBody
                                            // (the sendMsgs list) and innerDesc (the joined
                                            // answer). The knowledge-base type then adds
                                            // innerType: "1" gives "17"; "2" or "4" gives "18"
                                            // plus a rich-text model; "3" gives "4" plus a file
                                            // model. An empty or other kbType leaves innerType
                                            // out.
                                            if(isOkOrCancle){
                                                Map<String,Object> map= new HashMap<>();
                                                map.put("type",0);
                                                map.put("title",interDataModel.getQuestionTitle());
                                                map.put("docId",interDataModel.getDocId());
                                                map.put("coverUrl",interDataModel.getCover());
                                                map.put("innerBody",sendMsgs);
                                                map.put("innerDesc",sendStr.toString());
                                                if(!TextUtils.isEmpty(interDataModel.getKbType())) {
                                                    if("1".equals(interDataModel.getKbType())){
                                                        map.put("innerType","17");
                                                    }
                                                    if("2".equals(interDataModel.getKbType()) || "4".equals(interDataModel.getKbType())){
                                                        map.put("innerType","18");
                                                        ChatMessageRichTextModel richTextModel = new ChatMessageRichTextModel();
                                                        // Index 0 can be read here because this listener is
                                                        // only attached inside the branch where the answer
                                                        // list is non-empty; without a rich list the model
                                                        // is sent empty.
                                                        if(interDataModel.getAnswerInfo().get(0).getRichList() !=null){
                                                            richTextModel.setRichList(interDataModel.getAnswerInfo().get(0).getRichList());
                                                        }
                                                        map.put("innerQuestionList",richTextModel);
                                                        map.put("innerDesc",sendStr.toString());
                                                    }

                                                    if("3".equals(interDataModel.getKbType())){
                                                        map.put("innerType","4");
                                                        ChatMessageFileModel richTextModel = new ChatMessageFileModel();

                                                        if(interDataModel.getAnswerInfo() !=null){
                                                            richTextModel.setFileSize(interDataModel.getFileSize());
                                                            richTextModel.setFileName(interDataModel.getFileName());
                                                            // For file documents the first answer's text holds
                                                            // the file location, so it fills both the path and
                                                            // the URL of the file message.
                                                            richTextModel.setFilePath(interDataModel.getAnswerInfo().get(0).getAnswerTxt());
                                                            richTextModel.setUrl(interDataModel.getAnswerInfo().get(0).getAnswerTxt());
                                                        }

                                                        map.put("innerFileMsg",richTextModel);
                                                    }
                                                }

                                                // The send map is posted before the close signal,
                                                // the same order as the copy action.
                                                SobotLiveEventBus
                                                        .get("smart_reply_send")
                                                        .post(map);
                                                SobotLiveEventBus
                                                        .get("smart_reply_close")
                                                        .post(true);
                                            }
                                        }
                                    };
                                    CustomDialog customDialog = new CustomDialog(mContext, sendTip,
                                            clickListener);
                                    customDialog.show();
                                }
                            }
                        }
                    });

                    //查看全部
                   if(interDataModel.getSubDoc() !=null && interDataModel.getSubDoc().size()>0){
                       // The multilingual "view all" entry is shown only when the row has
                       // sub-documents; both branches set visibility because holders are recycled.
                       vh.ll_all_language.setVisibility(View.VISIBLE);
                   }else{
                       vh.ll_all_language.setVisibility(View.GONE);
                   }
                    vh.ll_all_language.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //多语言回复查看全部页面
                            Intent intent = new Intent(mContext, AIIntelligenceReplyMultilingualActivity.class);
                            Bundle bundle = new Bundle();
                            // Builds a new model from the row's fields rather than passing the row
                            // itself. The subDoc and nativeLans lists are not copied onto it. The
                            // answer list is handed over as the same list object.
                            AIDocInfoModel originObj = new AIDocInfoModel();
                            originObj.setAnswerInfo(interDataModel.getAnswerInfo());
                            originObj.setCompanyId(interDataModel.getCompanyId());
                            originObj.setCover(interDataModel.getCover());
                            originObj.setDataId(interDataModel.getDataId());
                            originObj.setDefaultLanFlag(interDataModel.getDefaultLanFlag());
                            originObj.setDocId(interDataModel.getDocId());
                            originObj.setDocType(interDataModel.getDocType());
                            originObj.setFileName(interDataModel.getFileName());
                            originObj.setFileSize(interDataModel.getFileSize());
                            originObj.setKbId(interDataModel.getKbId());
                            originObj.setKbName(interDataModel.getKbName());
                            originObj.setKbType(interDataModel.getKbType());
                            originObj.setLanguage(interDataModel.getLanguage());
                            originObj.setQuestionId(interDataModel.getQuestionId());
                            originObj.setQuestionStatus(interDataModel.getQuestionStatus());
                            originObj.setQuestionTitle(interDataModel.getQuestionTitle());
                            originObj.setQuestionTypeId(interDataModel.getQuestionTypeId());
                            originObj.setQuestionTypeName(interDataModel.getQuestionTypeName());
                            originObj.setRobotOrKnow(interDataModel.getRobotOrKnow());
                            originObj.setSaveType(interDataModel.getSaveType());
                            originObj.setScopeFlag(interDataModel.getScopeFlag());
                            originObj.setSectionStatus(interDataModel.getSectionStatus());
                            originObj.setTimezone(interDataModel.getTimezone());
                            originObj.setUsedFlag(interDataModel.getUsedFlag());
                            originObj.setSitemapUrl(interDataModel.getSitemapUrl());

                            // The new list holds the same sub-document objects as the row, so
                            // setting kbName and scopeFlag here changes the row's own
                            // sub-documents. With the original inserted at index 0, the next
                            // screen receives [original, sub1, sub2, …].
                            ArrayList<AIDocInfoModel> temList= new ArrayList<>(interDataModel.getSubDoc());
                            for(int j=0;j<temList.size();j++){
                                temList.get(j).setKbName(interDataModel.getKbName());
                                temList.get(j).setScopeFlag(interDataModel.getScopeFlag());
                            }
                            temList.add(0,originObj);

                            bundle.putSerializable("list", temList);
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);
                        }
                    });


                }

            }


            // Native languages are joined with commas. For ["en","zh"]: at j=0 the buffer is empty
            // so no comma is added and "en" is appended; at j=1 its length is 2, so "," and then
            // "zh" are appended, giving "en,zh".
            if(interDataModel.getNativeLans() !=null && interDataModel.getNativeLans().size()>0){
                StringBuffer sb =new StringBuffer();
                for(int j=0 ;j<interDataModel.getNativeLans().size();j++){
                    if(sb.length() >1){
                        sb.append(",");
                    }
                    sb.append(interDataModel.getNativeLans().get(j));
                }
                vh.tv_question_language.setVisibility(View.VISIBLE);
                vh.tv_question_language.setText(sb.toString());
            }else {
                vh.tv_question_language.setVisibility(View.GONE);
            }
           // The see-all area always reports type "1" first. A file document (docType 3) opens the
           // file detail screen built from the first answer's text, which serves as both URL and
           // message id. Any other type is handed to onItemViewClick when one is set.
           vh.ll_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看AI回答（文件类型打开文件详情）
                    docCount(interDataModel.getDocId(), "1");
                    if(interDataModel.getDocType() == 3){
                        String finalContentTXT = "";
                        if(interDataModel.getAnswerInfo() !=null && interDataModel.getAnswerInfo().size()>0){
                            finalContentTXT = interDataModel.getAnswerInfo().get(0).getAnswerTxt();
                        }
                        String finalContentTXT1 = finalContentTXT;
                        Intent intent = new Intent(mContext, SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(interDataModel.getFileName());
                        cacheFile.setUrl(finalContentTXT1);
                        cacheFile.setFileSize(SobotFileSizeUtil.FormetFileSize(interDataModel.getFileSize()));
                        // The file type comes from the extension of the answer text, which decides
                        // the icon and handling on the detail screen; the size is formatted for
                        // display before it is passed on.
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalContentTXT1)));
                        cacheFile.setMsgId(finalContentTXT1);
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }else{
                        if (onItemViewClick != null) {
                            onItemViewClick.onCLickSeeAll(interDataModel);
                        }
                    }



                }
            });

            // The divider is hidden only on the last row, so when rows are appended the previous
            // last row must be rebound for its divider to reappear.
            if (position == mDate.size() - 1) {
                vh.view_line.setVisibility(View.GONE);
            }else{
                vh.view_line.setVisibility(View.VISIBLE);
            }
            // The category line is hidden only when both the knowledge-base name and the question
            // type name are empty; otherwise both are shown joined by " > ", for example "Billing
            // > Refunds".
            if(TextUtils.isEmpty(interDataModel.getKbName()) && TextUtils.isEmpty(interDataModel.getQuestionTypeName())  ){
                vh.tv_question_type_name.setVisibility(View.GONE);
            }else{
                vh.tv_question_type_name.setVisibility(View.VISIBLE);
                vh.tv_question_type_name.setText(interDataModel.getKbName()+" > "+interDataModel.getQuestionTypeName());
            }

        }
    }

    /**
     * Reports which action was taken on a document: "1" for see-all, "2" for send and "3" for copy
     * in this adapter. The request runs in the background and every callback is empty, so success,
     * failure and progress are ignored and the caller never waits on it.
     */
    public void docCount(String docId,String userType){
        HttpManager.getInstance().aiInnerDocSearchCount(mContext, docId, userType, new ResultCallBack<String>() {
            @Override
            public void onSuccess(String response) {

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
     * Renders one rich-list item into the given container, chosen by type: 0 text or link text, 1
     * image, 3 video, 2 and 4 a file-style card. Types 1 to 4 also need their message to match
     * HtmlTools.isHasPatterns; an item that fails that check, or has another type, falls through
     * to plain rich text.
     */
    private void showRichListMessage(ChatMessageRichListModel richListModel, LinearLayout llAnswersView, int margin) {
        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The margin argument is in dp and is converted to pixels for the bottom margin of text
        // items.
        layoutParams.setMargins(0, 0, 0, ScreenUtils.formatDipToPx(mContext, margin));
        if (richListModel.getType() == 0) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParams);
            // When an item has a name and a link-like message, the name is the visible text and
            // the message is the URL opened on tap; otherwise the message itself is rendered.
            if (!TextUtils.isEmpty(richListModel.getName()) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                textView.setTextColor(mContext.getResources().getColor(R.color.custom_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", richListModel.getMsg());
                        mContext.startActivity(intent);

                    }
                });
                HtmlTools.getInstance(mContext).setRichText(textView, richListModel.getName(), R.color
                .custom_color_link);
            } else {
                HtmlTools.getInstance(mContext).setRichText(textView, richListModel.getMsg(), R.color
                .custom_color_link);
            }
            llAnswersView.addView(textView);

        } else if (richListModel.getType() == 1 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            // Images get a fixed 200dp height with wrapped width, and CENTER scaling shows the
            // bitmap unscaled in the middle of that box.
            final LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.formatDipToPx(mContext, 200));
            mlayoutParams.setMargins(0, 0, 0, margin);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(mlayoutParams);
            SobotBitmapUtil.display(mContext, richListModel.getMsg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap opens the full-screen photo viewer only when the item has a URL.
                    if (!TextUtils.isEmpty(richListModel.getMsg())) {
                        Intent photoIntent = new Intent(mContext, SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", richListModel.getMsg());
                        mContext.startActivity(photoIntent);
                    }
                }
            });
            llAnswersView.addView(imageView);
        } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            // The video layout is added as inflated with none of its fields filled. A tap builds a
            // cache-file record from the item's name and URL and opens the video player with it.
            final View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_msg_item_video_view, null);
            final LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(vlayoutParams);
            llAnswersView.addView(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCacheFile cacheFile = new SobotCacheFile();
                    cacheFile.setFileName(richListModel != null ? richListModel.getName() : "");
                    cacheFile.setUrl(richListModel != null ? richListModel.getMsg() : "");
                    cacheFile.setMsgId(richListModel != null ? richListModel.getMsg() : "" + System.currentTimeMillis());
                    Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);

                    mContext.startActivity(intent);

                }
            });
        } else if ((richListModel.getType() == 4 || richListModel.getType() == 2) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            View mFileView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name =  mFileView.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size =  mFileView.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = mFileView.findViewById(R.id.sobot_progress);

            sobot_file_name.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
            sobot_file_name.setText(richListModel != null ?richListModel.getName():"");
            sobot_file_size.setText( richListModel != null ? SobotFileSizeUtil.FormetFileSize(richListModel.getFileSize()) : "");
            sobot_file_size.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
            SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel != null ? richListModel.getMsg() : ""))), sobot_progress);
            final LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 240),
                    LinearLayout.LayoutParams.WRAP_CONTENT);


            mFileView.setLayoutParams(flayoutParams);


            mFileView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Type 2 opens its URL in the chat library's web view, not the app's
                    // WebViewActivity used for type 0 links. Type 4 opens the file detail screen.
                    if (richListModel.getType() == 2) {
                        Intent intent = new Intent(mContext, com.sobot.chat.activity.WebViewActivity.class);
                        intent.putExtra("url", richListModel.getMsg());
                        mContext.startActivity(intent);
                    }else{

                        Intent intent = new Intent(mContext, SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(richListModel.getName());
                        cacheFile.setUrl(richListModel.getMsg());
                        cacheFile.setFileSize(SobotFileSizeUtil.FormetFileSize(richListModel.getFileSize()));
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                        cacheFile.setMsgId(richListModel.getMsg());
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
            llAnswersView.addView(mFileView);
        } else {
            // Fallback text view; an empty message is rendered as "" so setRichText always gets a
            // string.
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParams);
            HtmlTools.getInstance(mContext).setRichText(textView, !TextUtils.isEmpty(richListModel.getMsg()) ? richListModel.getMsg() : "", R.color.custom_color_link);
            llAnswersView.addView(textView);
        }
    }


    /**
     * Adds exactly one view for the row's first answer to the container, or nothing when the
     * container or model is null. docType 3 gives a file card; every other type gives a text view.
     */
    private void showMessage(final AIDocInfoModel msgModel, LinearLayout llAnswersView, int msgpadding) {

        if (llAnswersView == null || msgModel == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Stays "" when there are no answers; otherwise it takes the first answer's text, which
        // may be null.
        String contentTXT = "";
        if(msgModel.getAnswerInfo() !=null && msgModel.getAnswerInfo().size()>0){
            contentTXT =  msgModel.getAnswerInfo().get(0).getAnswerTxt();
        }


        if (msgModel.getDocType() == 3) {
            View mFileView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name =  mFileView.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size =  mFileView.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = mFileView.findViewById(R.id.sobot_progress);
            // With a null answer text the card is still added, but it keeps the inflated layout's
            // defaults and has no click handler.
            if(contentTXT !=null) {
                sobot_file_name.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
                sobot_file_name.setText(msgModel.getFileName());
                // An empty size shows "--" rather than running the formatter on it.
                if(TextUtils.isEmpty(msgModel.getFileSize())){
                    sobot_file_size.setText("--");
                }else{
                    sobot_file_size.setText(SobotFileSizeUtil.FormetFileSize(msgModel.getFileSize()));
                }

                sobot_file_size.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                // The file icon comes from the extension of the answer text, as in the see-all
                // handler, so both paths show the same type.
                SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(contentTXT))), sobot_progress);
                final LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 240), LinearLayout.LayoutParams.WRAP_CONTENT);
                mFileView.setLayoutParams(flayoutParams);
                // contentTXT is reassigned above, so it is not effectively final; this copy is
                // what the anonymous listener may capture.
                String finalContentTXT1 = contentTXT;
                mFileView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(msgModel.getFileName());
                        cacheFile.setUrl(finalContentTXT1);
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalContentTXT1)));
                        cacheFile.setMsgId(finalContentTXT1);
                        cacheFile.setFileSize(SobotFileSizeUtil.FormetFileSize(msgModel.getFileSize()));
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
            llAnswersView.addView(mFileView);
            } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.smart_reply_item_text, null);
            TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
            // 支持两种格式
            // 1. 正常文本  2. 带热链接
            if (!TextUtils.isEmpty(contentTXT) && HtmlTools.isHasPatterns(contentTXT)) {

                tv_content.setTextColor(mContext.getResources().getColor(R.color.custom_color_link));
                // Copied into an effectively final local so the anonymous listener can capture it.
                String finalContentTXT = contentTXT;
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", finalContentTXT);
                        mContext.startActivity(intent);
                    }
                });
                HtmlTools.getInstance(mContext).setRichText(tv_content, contentTXT, R.color
                .custom_color_link);
            } else {
                HtmlTools.getInstance(mContext).setRichText(tv_content, contentTXT, R.color
                .custom_color_link);
            }
            llAnswersView.addView(view);
        }
    }

    @Override
    public int getItemCount() {
        // Row count is the backing list's current size, so it changes as soon as the caller's list
        // changes.
        return mDate.size();
    }





    // 内部类的ViewHolder
    public class RobotSearchResultVH extends RecyclerView.ViewHolder {
        public TextView tv_question;
        public TextView tv_only_inner_icon;
        public View view_line;
        public LinearLayout ll_answer ;
        public TextView tv_send;
        public TextView tv_input;
        public TextView tv_see_all;
        public LinearLayout ll_see_all;
        public TextView tv_question_type_name;
        public TextView tv_question_language;
        public TextView tv_all_language;
        public LinearLayout ll_all_language;

        public RobotSearchResultVH(@NonNull View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_only_inner_icon = itemView.findViewById(R.id.tv_only_inner_icon);
            view_line = itemView.findViewById(R.id.view_line);
            ll_answer = itemView.findViewById(R.id.ll_answer);
            tv_send = itemView.findViewById(R.id.tv_send);
            tv_input = itemView.findViewById(R.id.tv_input);
            tv_see_all = itemView.findViewById(R.id.tv_see_all);
            ll_see_all = itemView.findViewById(R.id.ll_see_all);
            tv_question_type_name = itemView.findViewById(R.id.tv_question_type_name);
            tv_question_language = itemView.findViewById(R.id.tv_question_language);
            tv_all_language = itemView.findViewById(R.id.tv_all_language);
            ll_all_language = itemView.findViewById(R.id.ll_all_language);
        }
    }

    /**
     * Returns "" for null or empty input and the input unchanged otherwise, so callers can
     * concatenate or display the result without null checks.
     */
    public String checkString(String str){
        if(TextUtils.isEmpty(str)){
            return "";
        }else{
            return str;
        }
    }

    /**
     * Callback contract that passes the clicked data as an untyped object.
     */
    public interface OnItemClickListener {
        void onItemClick(Object data);
    }



    /**
     * Never returns null, so the String.replace call in onBindViewHolder always gets non-null
     * arguments.
     */
    public String getSearchKey() {
        if(searchKey ==null){
            return "";
        }else{
            return searchKey;
        }
    }

    /**
     * Only stores the key; rows already on screen keep their old highlighting until they are
     * rebound, for example after notifyDataSetChanged.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public AIOnItemViewClick getOnItemViewClick() {
        return onItemViewClick;
    }

    /**
     * Set before rows are clicked; a null value makes non-file see-all clicks only report their
     * usage count.
     */
    public void setOnItemViewClick(AIOnItemViewClick onItemViewClick) {
        this.onItemViewClick = onItemViewClick;
    }

    /**
     * Receives the row's own model object for a non-file see-all click, so changes made to it in
     * the callback affect the adapter's data.
     */
    public interface AIOnItemViewClick {

        public void onCLickSeeAll(AIDocInfoModel interDataModel);

    }
}
