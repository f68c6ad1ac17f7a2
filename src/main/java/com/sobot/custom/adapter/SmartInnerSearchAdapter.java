/*
 * Shows knowledge-base search results as a RecyclerView list, one row per result, with the
 * question title (the search key marked in red), a badge, a "kb > type" path and a preview of the
 * first answer. onBindViewHolder walks each result's answer groups once and builds three things:
 * one send string per group, one combined text for the input box, and a flat list of rich items
 * for "see all". All three go to the OnItemViewClick listener when the row's buttons are tapped.
 * showMessage draws the preview by message type (0 text, 1 image, 2 or 4 file card, 3 video, 5
 * object) and passes rich-text entries to showRichListMessage. The search key and listener are
 * adapter-wide, and both are read while binding or clicking.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.activity.SobotPhotoActivity;
import com.sobot.chat.activity.SobotVideoActivity;
import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.SobotSectorProgressView;
import com.sobot.chat.widget.attachment.FileTypeConfig;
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
import com.sobot.custom.utils.HtmlTools;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends the raw Adapter type, so onBindViewHolder has to cast; onCreateViewHolder only ever
 * makes a RobotSearchResultVH, so that cast always holds.
 */
public class SmartInnerSearchAdapter extends RecyclerView.Adapter {
    /**
     * Used to inflate every row and answer view, to read colors and strings, and to start every
     * activity opened from a click.
     */
    private Context mContext;
    /**
     * Kept by reference as given to the constructor, so changes the caller makes to the list show
     * up in getItemCount and in the last-row check once the adapter is notified.
     */
    private List<SmartReplyInterDataModel> mDate;
    /**
     * May be null; each click handler checks it at click time, so a listener set after binding
     * still gets the events.
     */
    private OnItemViewClick onItemViewClick;
    /**
     * Set through setSearchKey before rows are bound; onBindViewHolder passes it to
     * String.replace, which throws on a null target.
     */
    private String searchKey;

    /**
     * The row's three buttons report here: send gets every group's answers, input gets one joined
     * text, and see all gets the flat rich list.
     */
    public interface OnItemViewClick {
        /**
         * model is the bound result, sendList has one string per answer group, richListModels
         * holds the collected rich items, and sendStr is the same text given to onCLickInput.
         */
        void onCLickSend(SmartReplyInterDataModel model, ArrayList<String> sendList, List<ChatMessageRichListModel> richListModels, String sendStr);

        /**
         * Gets the visible answer texts joined in group order; it is only called when that text is
         * not empty.
         */
        void onCLickInput(String sendStr);

        /**
         * Gets the rich items from every visible answer of the result, in group and answer order;
         * the list may be empty.
         */
        void onCLickSeeAll(SmartReplyInterDataModel model, ArrayList<ChatMessageRichListModel> richListModels);
    }

    /**
     * Does not copy the list, and no search key or listener is set yet; setSearchKey has to be
     * called before the first bind.
     */
    public SmartInnerSearchAdapter(Context context, List<SmartReplyInterDataModel> listDate) {
        this.mContext = context;
        this.mDate = listDate;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_smart_inner, viewGroup, false);
        return new RobotSearchResultVH(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Safe cast: onCreateViewHolder is the only source of holders for this adapter.
        RobotSearchResultVH holder = (RobotSearchResultVH) viewHolder;
        SmartReplyInterDataModel data = mDate.get(position);
        // A null entry skips all binding, so the holder keeps whatever the previous bind put in
        // it.
        if (data != null) {
            if (!TextUtils.isEmpty(data.getQuestionTitle())) {
                holder.tv_question.setVisibility(View.VISIBLE);
                // Every occurrence of the key is wrapped in a red font tag before Html.fromHtml,
                // for example key "password" in "reset password" renders as "reset " plus a red
                // "password"; the key is put into the HTML as is.
                holder.tv_question.setText(Html.fromHtml(data.getQuestionTitle().replace(getSearchKey(), "<font  color=\"#ff0000\">" + getSearchKey() + "</font>")));
            } else {
                holder.tv_question.setVisibility(View.GONE);
            }
            // The badge shows only when the scope flag is exactly "0"; in that case the title is
            // also capped at 300dp so it fits next to the badge.
            if (!TextUtils.isEmpty(data.getScopeFlag()) && "0".equals(data.getScopeFlag())) {
                holder.tv_question.setMaxWidth(ScreenUtils.dip2px(mContext, 300));
                holder.tv_only_inner_icon.setVisibility(View.VISIBLE);
            } else {
                holder.tv_only_inner_icon.setVisibility(View.GONE);
            }
            // Both lists are new for each bind and are captured by this row's click listeners, so
            // each row hands over only its own data.
            ArrayList<String> sendMsgs = new ArrayList<>();
            ArrayList<ChatMessageRichListModel> innerQuestionList = new ArrayList<>();
            // Holders are reused, so the answer container is emptied first; without this, previews
            // from earlier rows would pile up under this one.
            holder.ll_answer.removeAllViews();
            // getDocAnswerInfos is a list of groups, and each group is a list of answers; the
            // preview uses only the first answer of the first group.
            if (data.getDocAnswerInfos() != null && data.getDocAnswerInfos().size() > 0) {
                List<SmartReplyInterModel> zeroModelList = data.getDocAnswerInfos().get(0);
                if (zeroModelList != null && zeroModelList.size() > 0) {
                    // An invisible flag of 1 hides the answer's rich message; the preview then
                    // shows the plain answer text in the hidden-answer layout.
                    if (1 != zeroModelList.get(0).getInvisible()) {
                        // Passing 1 as the ID makes a type 5 rich message show only its first rich
                        // item in the preview.
                        showMessage(zeroModelList.get(0).getMessage(), holder.ll_answer, 1);
                    } else {
                        View view = LayoutInflater.from(mContext).inflate(R.layout.smart_inner_user_no_see, null);
                        TextView tv_send_user_no_see_content = (TextView) view.findViewById(R.id.tv_send_user_no_see_content);
                        tv_send_user_no_see_content.setText(zeroModelList.get(0).getAnswerTxt());
                        holder.ll_answer.addView(view);
                    }
                }
                // Collects text across all groups for the input button; it is effectively final,
                // so the click listener can read it later.
                StringBuffer inputContentBf = new StringBuffer();

                // Example: groups [[A "a1", B "b1"], [C hidden, D "d1"]] give the input text
                // "a1\nb1d1" and sendMsgs [A.answer + B.answer, D.answer]. A newline goes after
                // each non-empty text except one at the last index, so there is no separator
                // between groups.
                for (int j = 0; j < data.getDocAnswerInfos().size(); j++) {
                    List<SmartReplyInterModel> modelList = data.getDocAnswerInfos().get(j);
                    StringBuffer sendStr = new StringBuffer();
                    // "Last" is judged by index, not by visibility, so if the final answer is
                    // hidden the visible one before it still ends with a newline.
                    for (int k = 0; k < modelList.size(); k++) {
                        if (1 != modelList.get(k).getInvisible()) {
                            if (k == modelList.size() - 1) {//最后一条：显示在输入框
                                inputContentBf.append(modelList.get(k).getAnswerTxt());
                            } else {
                                if (!TextUtils.isEmpty(modelList.get(k).getAnswerTxt())) {
                                    inputContentBf.append(modelList.get(k).getAnswerTxt()).append("\n");
                                }
                            }
                            // The send string uses getAnswer, while the input text above uses
                            // getAnswerTxt, so the two can differ for the same answer.
                            sendStr.append(modelList.get(k).getAnswer());

                            //收集图文消息：用来点击查看全部内容用
                            ChatMessageMsgModel msgModel = modelList.get(k).getMessage();
                            // Unlike the preview, this gathers rich items from every visible
                            // answer in every group; "see all" and send get the full set.
                            if (msgModel != null) {
                                // Types 0 and 1 copy getContent().toString(); a null content
                                // is copied as "".
                                if (msgModel.getMsgType() == 0) {
                                    ChatMessageRichListModel listModel = new ChatMessageRichListModel();
                                    listModel.setType(0);
                                    listModel.setMsg(msgModel.getContent() != null ? msgModel.getContent().toString() : "");
                                    innerQuestionList.add(listModel);
                                } else if (msgModel.getMsgType() == 1) {
                                    ChatMessageRichListModel listModel = new ChatMessageRichListModel();
                                    listModel.setType(1);
                                    listModel.setMsg(msgModel.getContent() != null ? msgModel.getContent().toString() : "");
                                    innerQuestionList.add(listModel);
                                } else if (msgModel.getMsgType() == 2 || msgModel.getMsgType() == 4) {
                                    if (msgModel.getContent() != null) {
                                        // The content object is written to JSON and read back as
                                        // ChatMessageFileModel so its fields can be read as typed
                                        // values; if the JSON is empty or the parse gives null,
                                        // nothing is added.
                                        String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                                        if (!TextUtils.isEmpty(temp)) {
                                            ChatMessageFileModel fileModel = SobotGsonUtil.jsonToBean(temp, ChatMessageFileModel.class);
                                            if (fileModel != null) {
                                                ChatMessageRichListModel listModel = new ChatMessageRichListModel();
                                                // Keeps 2 or 4 as the item type, so
                                                // showRichListMessage can later choose between the
                                                // web view and the file detail screen.
                                                listModel.setType(msgModel.getMsgType());
                                                listModel.setMsg(fileModel.getUrl());
                                                listModel.setName(fileModel.getFileName());
                                                listModel.setFileSize(fileModel.getFileSize());
                                                innerQuestionList.add(listModel);
                                            }
                                        }
                                    }
                                } else if (msgModel.getMsgType() == 3) {
                                    if (msgModel.getContent() != null) {
                                        String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                                        if (!TextUtils.isEmpty(temp)) {
                                            // Same JSON round trip, here into the video model; the
                                            // URL, file name and size become a type 3 rich item.
                                            ChatMessageVideoModel messageVideoModel = SobotGsonUtil.jsonToBean(temp, ChatMessageVideoModel.class);
                                            if (messageVideoModel != null) {
                                                ChatMessageRichListModel listModel = new ChatMessageRichListModel();
                                                listModel.setType(3);
                                                listModel.setMsg(messageVideoModel.getUrl());
                                                listModel.setName(messageVideoModel.getFileName());
                                                listModel.setFileSize(messageVideoModel.getFileSize());
                                                innerQuestionList.add(listModel);
                                            }
                                        }
                                    }
                                } else if (msgModel.getMsgType() == 5) {
                                    // Content is parsed only when its JSON contains "msg"; of the
                                    // object types, only type 0 (rich text) adds anything, and it
                                    // adds its whole rich list.
                                    String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                                    if (!TextUtils.isEmpty(temp) && temp.contains("msg")) {
                                        ChatMessageObjectModel messageObjectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                                        if (messageObjectModel != null) {
                                            String temp1 = SobotGsonUtil.beanToJson(messageObjectModel.getMsg());
                                            //图文消息
                                            if (messageObjectModel.getType() == 0) {
                                                ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageRichTextModel.class);
                                                if (richTextModel != null&&richTextModel.getRichList()!=null) {
                                                    innerQuestionList.addAll(richTextModel.getRichList());
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // One entry per group, always added; a group whose answers are all hidden adds
                    // an empty string, so sendMsgs.size() equals the number of groups.
                    sendMsgs.add(sendStr.toString());
                }
                // The input button works only when at least one answer group exists, because this
                // listener is set inside that branch. A recycled holder whose new item has no
                // groups has its input and send listeners cleared.
                holder.tv_input.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty collected text shows a toast and the listener is not called.
                        if (StringUtils.isEmpty(inputContentBf.toString())) {
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.sobot_send_msg_input_empty));
                            return;
                        }
                        if (onItemViewClick != null) {
                            onItemViewClick.onCLickInput(inputContentBf.toString());
                        }
                    }
                });
                holder.tv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemViewClick != null) {
                            // Passes the live lists built above; the listener gets the same
                            // instances this row holds.
                            onItemViewClick.onCLickSend(data, sendMsgs, innerQuestionList, inputContentBf.toString());
                        }
                    }
                });
            } else {
                holder.tv_input.setOnClickListener(null);
                holder.tv_send.setOnClickListener(null);
            }
            // Set on every bind, so for a result without groups the listener gets an empty list.
            holder.tv_see_all.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemViewClick != null) {
                        onItemViewClick.onCLickSeeAll(data, innerQuestionList);
                    }
                }
            });

            // Hides the divider under the last row only; it is decided at bind time, so rows bound
            // before the list grew need a rebind to get their divider back.
            if (position == mDate.size() - 1) {
                holder.view_line.setVisibility(View.GONE);
            } else {
                holder.view_line.setVisibility(View.VISIBLE);
            }
            // Shows the path when either name is present, as the two names joined by " > ".
            if (!TextUtils.isEmpty(data.getKbName()) || !TextUtils.isEmpty(data.getQuestionTypeName())) {
                holder.tv_question_type_name.setVisibility(View.VISIBLE);
                holder.tv_question_type_name.setText(data.getKbName() + " > " + data.getQuestionTypeName());
            } else {
                holder.tv_question_type_name.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Draws one rich item into the container: a text or link, image, video card, or file card,
     * chosen by type. index is the bottom spacing; showMessage passes 5 when it shows the whole
     * list and 0 when it shows only the first item.
     */
    private void showRichListMessage(ChatMessageRichListModel infoListModel, LinearLayout llAnswersView, int index) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // index becomes a dp margin, so 5 gives 5dp of space below a text item.
        layoutParams.setMargins(0, 0, 0, ScreenUtils.formatDipToPx(mContext, index));
        if (infoListModel.getType() == 0) {
            TextView textView = new TextView(mContext);

            textView.setLayoutParams(layoutParams);
            // A named text item whose message matches HtmlTools' patterns shows its name in the
            // link color and opens the message in WebViewActivity when tapped; otherwise the
            // message itself is shown as rich text.
            if (!TextUtils.isEmpty(infoListModel.getName()) && HtmlTools.isHasPatterns(infoListModel.getMsg())) {
                textView.setTextColor(mContext.getResources().getColor(R.color.custom_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", infoListModel.getMsg());
                        mContext.startActivity(intent);
                    }
                });
                HtmlTools.getInstance(mContext).setRichText(textView, infoListModel.getName(), R.color.custom_color_link);
            } else {
                HtmlTools.getInstance(mContext).setRichText(textView, infoListModel.getMsg(), R.color.custom_color_link);
            }
            llAnswersView.addView(textView);
        } else if (infoListModel.getType() == 1 && HtmlTools.isHasPatterns(infoListModel.getMsg())) {//图片
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ScreenUtils.formatDipToPx(mContext, 200));
            // Here index is used directly as pixels, not converted from dp as in the text branch.
            mlayoutParams.setMargins(0, 0, 0, index);
            ImageView imageView = new ImageView(mContext);
            //为ImageView设置图片填充方式
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            //为ImageView设置布局参数
            imageView.setLayoutParams(mlayoutParams);
            //为ImageView载入一个图片
            SobotBitmapUtil.display(mContext, infoListModel.getMsg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(infoListModel.getMsg())) {
                        Intent photoIntent = new Intent(mContext, SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", infoListModel.getMsg());
                        mContext.startActivity(photoIntent);
                    }
                }
            });
            llAnswersView.addView(imageView);
        } else if (infoListModel.getType() == 3 && HtmlTools.isHasPatterns(infoListModel.getMsg())) {//视频
            View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_msg_item_video_view, null);
            LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            videoView.setLayoutParams(vlayoutParams);
            llAnswersView.addView(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCacheFile cacheFile = new SobotCacheFile();
                    cacheFile.setFileName(infoListModel != null ? infoListModel.getName() : "");
                    cacheFile.setUrl(infoListModel != null ? infoListModel.getMsg() : "");
                    cacheFile.setMsgId(infoListModel != null ? infoListModel.getMsg() : "" + System.currentTimeMillis());
                    Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                    mContext.startActivity(intent);
                }
            });
        } else if ((infoListModel.getType() == 4 ||infoListModel.getType() == 2) && HtmlTools.isHasPatterns(infoListModel.getMsg())) {//文件 和 网址
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = (TextView) view.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = (TextView) view.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = (SobotSectorProgressView) view.findViewById(R.id.sobot_progress);
            sobot_file_name.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
            sobot_file_name.setText(infoListModel != null ? infoListModel.getName() : "");
            sobot_file_size.setText(infoListModel != null ? infoListModel.getFileSize() : "");
            sobot_file_size.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
            SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(infoListModel != null ? infoListModel.getMsg() : ""))), sobot_progress);
            LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(
                    com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 240),
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(flayoutParams);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 opens the URL in the chat library's web view; type 4 passes a file
                    // model, keyed by its URL, to the file detail screen.
                    if(infoListModel.getType()==2){//网址
                        Intent intent = new Intent(mContext, com.sobot.chat.activity.WebViewActivity.class);
                        intent.putExtra("url", infoListModel.getMsg());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, SobotFileDetailActivity.class);

                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(infoListModel.getName());
                        cacheFile.setUrl(infoListModel.getMsg());
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(infoListModel.getMsg())));
                        cacheFile.setMsgId(infoListModel.getMsg());

                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        // With the new-task flag, startActivity also works when mContext is not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
            llAnswersView.addView(view);
        } else {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParams);
            HtmlTools.getInstance(mContext).setRichText(textView, !TextUtils.isEmpty(infoListModel.getMsg()) ? infoListModel.getMsg() : "", R.color.custom_color_link);
            llAnswersView.addView(textView);
        }
    }

    /**
     * Draws one answer message into the container, by message type. It does nothing when the
     * message or the container is null. ID matters only for type 5 rich text: 0 draws every rich
     * item, and any other value draws only the first. The only caller passes 1.
     */
    private void showMessage(ChatMessageMsgModel auxiliaryMsgModel, LinearLayout llAnswersView, int ID) {
        if (llAnswersView == null || auxiliaryMsgModel == null) {
            return;
        }
        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // 文字
        if (auxiliaryMsgModel.getMsgType() == 0) {
            TextView textView = new TextView(mContext);
            textView.setTextSize(14);
            textView.setLayoutParams(wlayoutParams);
            // Text that matches HtmlTools' patterns is shown in the link color, and tapping it
            // opens the whole content as a URL in WebViewActivity.
            if (auxiliaryMsgModel.getContent() != null && !TextUtils.isEmpty(auxiliaryMsgModel.getContent().toString()) && HtmlTools.isHasPatterns(auxiliaryMsgModel.getContent().toString())) {
                textView.setTextColor(mContext.getResources().getColor(R.color.custom_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("url", auxiliaryMsgModel.getContent().toString());
                        mContext.startActivity(intent);
                    }
                });
                HtmlTools.getInstance(mContext).setRichText(textView, auxiliaryMsgModel.getContent().toString(), R.color.custom_color_link);
            } else {
                // A null type 0 content is shown as empty text.
                HtmlTools.getInstance(mContext).setRichText(textView, auxiliaryMsgModel.getContent() != null ? auxiliaryMsgModel.getContent().toString() : "", R.color.custom_color_link);
            }

            llAnswersView.addView(textView);
            // 图片
        } else if (auxiliaryMsgModel.getMsgType() == 1) {
            // Images get a fixed 200dp height with center crop, so tall and wide images both fill
            // the same box.
            int maxHeight = ScreenUtils.dip2px(mContext, 200);
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    maxHeight);
            ImageView imageView = new ImageView(mContext);
            // 为ImageView设置图片填充方式
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            imageView.setLayoutParams(mlayoutParams);
            if (auxiliaryMsgModel.getContent() != null) {
                SobotBitmapUtil.display(mContext, auxiliaryMsgModel.getContent()
                        .toString(), imageView);
            }
            llAnswersView.addView(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (auxiliaryMsgModel.getContent() != null && !TextUtils.isEmpty(auxiliaryMsgModel.getContent().toString())) {
                        Intent photoIntent = new Intent(mContext, SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", auxiliaryMsgModel.getContent().toString());
                        mContext.startActivity(photoIntent);
                    }
                }
            });
            // 文件
        } else if (auxiliaryMsgModel.getMsgType() == 2 || auxiliaryMsgModel.getMsgType() == 4) {
            // The file card is added even if no model could be parsed; it then stays unfilled and
            // has no click action.
            View view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = (TextView) view.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = (TextView) view.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = (SobotSectorProgressView) view.findViewById(R.id.sobot_progress);
            ChatMessageFileModel fileModel = null;
            if (auxiliaryMsgModel.getContent() != null) {
                //把content转成json
                String temp = SobotGsonUtil.beanToJson(auxiliaryMsgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    fileModel = SobotGsonUtil.jsonToBean(temp, ChatMessageFileModel.class);
                }
                if (fileModel == null) {
                    // If the JSON round trip gives null, the content is parsed directly as a JSON
                    // string.
                    fileModel = SobotGsonUtil.jsonToBean((String) auxiliaryMsgModel.getContent(), ChatMessageFileModel.class);
                }
            }
            if (fileModel != null) {
                sobot_file_name.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
                sobot_file_name.setText(fileModel != null ? fileModel.getFileName() : "");
                // Prefers getFileSize and uses getSize when that is empty.
                if (TextUtils.isEmpty(fileModel.getFileSize())) {
                    sobot_file_size.setText(fileModel != null ? fileModel.getSize() : "");
                } else {
                    sobot_file_size.setText(fileModel.getFileSize());
                }
                sobot_file_size.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(fileModel != null ? fileModel.getUrl() : ""))), sobot_progress);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 240),
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(layoutParams);
                ChatMessageFileModel finalFileModel = fileModel;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 2 opens the URL in the web view; type 4 opens the file detail
                        // screen with a file model that uses the URL as its message id.
                        if (auxiliaryMsgModel.getMsgType() == 2) {
                            Intent intent = new Intent(mContext, com.sobot.chat.activity.WebViewActivity.class);
                            intent.putExtra("url", finalFileModel.getUrl());
                            mContext.startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, SobotFileDetailActivity.class);

                            ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                            cacheFile.setFileName(finalFileModel.getFileName());
                            cacheFile.setUrl(finalFileModel.getUrl());
                            cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalFileModel.getUrl())));
                            cacheFile.setMsgId(finalFileModel.getUrl());

                            intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(intent);
                        }
                    }
                });
            }
            llAnswersView.addView(view);
        } else if (auxiliaryMsgModel.getMsgType() == 3) {
            View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_msg_item_video_view, null);
            // The video card is always added, but it can only be tapped when the content parses
            // into a video model.
            if (auxiliaryMsgModel.getContent() != null) {
                //把content转成json
                String temp = SobotGsonUtil.beanToJson(auxiliaryMsgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    ChatMessageVideoModel messageVideoModel = SobotGsonUtil.jsonToBean(temp, ChatMessageVideoModel.class);
                    if (messageVideoModel != null) {
                        videoView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SobotCacheFile cacheFile = new SobotCacheFile();
                                cacheFile.setFileName(messageVideoModel.getFileName());
                                cacheFile.setUrl(messageVideoModel.getUrl());
                                cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(messageVideoModel.getUrl())));
                                cacheFile.setMsgId(messageVideoModel.getUrl());

                                Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                }
            }
            llAnswersView.addView(videoView);
        } else if (auxiliaryMsgModel.getMsgType() == 5) {
            // Same "msg" check as in onBindViewHolder; object type 0 draws rich text and type 6
            // draws a mini-program card, and any other object type draws nothing.
            String temp = SobotGsonUtil.beanToJson(auxiliaryMsgModel.getContent());
            if (!TextUtils.isEmpty(temp) && temp.contains("msg")) {
                ChatMessageObjectModel messageObjectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                if (messageObjectModel != null) {
                    String temp1 = SobotGsonUtil.beanToJson(messageObjectModel.getMsg());
                    //图文消息
                    if (messageObjectModel.getType() == 0) {
                        ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageRichTextModel.class);
                        // A failed rich-text parse gives null and adds nothing.
                        if (richTextModel != null && richTextModel.getRichList() != null && richTextModel.getRichList().size() > 0 && llAnswersView != null) {
                            // Both branches of the loop use the same 5dp spacing, so every item in
                            // the full list is spaced the same.
                            if (ID == 0) {
                                for (int i = 0; i < richTextModel.getRichList().size(); i++) {
                                    ChatMessageRichListModel richListModel = richTextModel.getRichList().get(i);
                                    if (i != richTextModel.getRichList().size() - 1) {
                                        showRichListMessage(richListModel, llAnswersView, 5);
                                    } else {
                                        showRichListMessage(richListModel, llAnswersView, 5);
                                    }
                                }
                            } else {
                                // Preview mode: only the first rich item is drawn, with no bottom
                                // margin.
                                ChatMessageRichListModel richListModel = richTextModel.getRichList().get(0);

                                showRichListMessage(richListModel, llAnswersView, 0);
                            }
                        }
                        //小程序
                    } else if (messageObjectModel.getType() == 6) {
                        // Mini-program card fixed at 256dp wide; each of its logo, description,
                        // title and thumbnail is hidden when empty, and nothing is added if
                        // parsing fails.
                        LinearLayout.LayoutParams playoutParams = new LinearLayout.LayoutParams(
                                ScreenUtils.dip2px(mContext, 256),
                                LinearLayout.LayoutParams.WRAP_CONTENT);

                        View convertView = LayoutInflater.from(mContext).inflate(R.layout.robot_search_item_mini_program, null);
                        convertView.setLayoutParams(playoutParams);

                        ImageView tv_mimi_logo = (ImageView) convertView.findViewById(R.id.tv_mimi_logo);
                        TextView tv_mimi_des = (TextView) convertView.findViewById(R.id.tv_mimi_des);
                        TextView tv_mimi_title = (TextView) convertView.findViewById(R.id.tv_mimi_title);
                        ImageView tv_mimi_thumbUrl = (ImageView) convertView.findViewById(R.id.tv_mimi_thumbUrl);

                        ChatMessageMiniProgramModel messageMiniProgramModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageMiniProgramModel.class);
                        if (messageMiniProgramModel != null) {
                            if (!TextUtils.isEmpty(messageMiniProgramModel.getLogo())) {
                                SobotBitmapUtil.display(mContext, messageMiniProgramModel.getLogo(), tv_mimi_logo);
                                tv_mimi_logo.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_logo.setVisibility(View.GONE);
                            }

                            if (!TextUtils.isEmpty(messageMiniProgramModel.getDescribe())) {
                                tv_mimi_des.setText(messageMiniProgramModel.getDescribe());
                                tv_mimi_des.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_des.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(messageMiniProgramModel.getTitle())) {
                                tv_mimi_title.setText(messageMiniProgramModel.getTitle());
                                tv_mimi_title.setVisibility(View.VISIBLE);
                            } else {
                                tv_mimi_title.setVisibility(View.GONE);
                            }
                            if (!TextUtils.isEmpty(messageMiniProgramModel.getThumbUrl())) {
                                SobotBitmapUtil.display(mContext, messageMiniProgramModel.getThumbUrl(), tv_mimi_thumbUrl);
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


    @Override
    public int getItemCount() {
        // Reads the shared list each time, so the caller must notify the adapter after changing
        // it.
        return mDate.size();
    }

    /**
     * Turns null or empty input into "" and returns any other string unchanged.
     */
    public String checkString(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        return str;
    }

    /**
     * Read on every bind.
     */
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Rows already bound keep their old highlight until they are bound again.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    /**
     * Holds views from fragment_item_smart_inner. ll_answer is cleared on each bind and refilled
     * when the item has answer groups.
     */
    public class RobotSearchResultVH extends RecyclerView.ViewHolder {
        //问题
        public TextView tv_question;
        /**
         * Shown only for results whose scope flag is "0".
         */
        public TextView tv_only_inner_icon;
        /**
         * Divider under each row, hidden on the last one.
         */
        public View view_line;
        //内容区
        public LinearLayout ll_answer;
        //我来发
        public TextView tv_send;
        //我来说
        public TextView tv_input;
        //查看全部
        public TextView tv_see_all;
        //二级知识库
        public TextView tv_question_type_name;

        /**
         * Looks up every child view once, so bind never calls findViewById on the row layout.
         */
        public RobotSearchResultVH(View itemView) {
            super(itemView);
            tv_question = itemView.findViewById(R.id.tv_question);
            tv_only_inner_icon = itemView.findViewById(R.id.tv_only_inner_icon);
            view_line = itemView.findViewById(R.id.view_line);
            ll_answer = itemView.findViewById(R.id.ll_answer);
            tv_send = itemView.findViewById(R.id.tv_send);
            tv_input = itemView.findViewById(R.id.tv_input);
            tv_see_all = itemView.findViewById(R.id.tv_see_all);
            tv_question_type_name = itemView.findViewById(R.id.tv_question_type_name);
        }
    }

    /**
     * A single callback that takes an untyped tag.
     */
    public interface OnItemClickListener {
        public void onItemClick(Object tag);
    }

    /**
     * Returns the current listener, which may be null.
     */
    public OnItemViewClick getOnItemViewClick() {
        return onItemViewClick;
    }

    /**
     * Can be called at any time, since handlers look up the listener only when tapped.
     */
    public void setOnItemViewClick(OnItemViewClick onItemViewClick) {
        this.onItemViewClick = onItemViewClick;
    }
}
