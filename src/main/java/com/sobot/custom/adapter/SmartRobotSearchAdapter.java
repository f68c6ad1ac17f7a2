/*
 * Turns knowledge-base search results into RecyclerView rows. For each row, onBindViewHolder takes
 * the first entry of the row's info list, shows its question with the search key marked in red,
 * and fills ll_answer through showMessage, which passes rich-text parts on to showRichListMessage.
 * Row 0 also shows every other entry as a related-question link, and it expands multi-part answers
 * in full, while later rows show a short preview. Send, input and see-all taps go to the
 * OnItemViewClick set through setOnItemViewClick. Taps on images, videos, files and links start
 * activities directly from mContext. setSearchKey must be called before binding any row whose
 * question is non-empty.
 */
package com.sobot.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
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
import com.sobot.chat.gson.SobotGsonUtil;
import com.sobot.chat.utils.ChatUtils;
import com.sobot.chat.utils.HtmlTools;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.SobotSectorProgressView;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageMiniProgramModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageMsgsModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.custom.model.SmartReplyRobotDataModel;
import com.sobot.custom.model.SmartReplyRobotModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.pictureframe.SobotBitmapUtil;

import java.util.List;

/**
 *  Des:智能机器人在线知识库适配器
 */

public class SmartRobotSearchAdapter extends RecyclerView.Adapter {
    /**
     * Used for every inflation, view construction, resource lookup and startActivity call in this
     * adapter.
     */
    private Context mContext;
    /**
     * Read at click time, not at bind time, so a listener set after rows are bound still receives
     * their clicks. While it is null, send, input and see-all taps do nothing.
     */
    private OnItemViewClick onItemViewClick;
    /**
     * Holds the caller's list by reference, with no copy. getItemCount and the last-row divider
     * check read whatever that list contains when they run.
     */
    private List<SmartReplyRobotDataModel> mDate = null;
    /**
     * Passed to String.replace while binding a title. A null value makes that call throw for any
     * row whose question is non-empty.
     */
    private String searchKey;//搜索内容


    /**
     * Stores only the context and the list. The click listener and the search key are set
     * separately through their setters.
     */
    public SmartRobotSearchAdapter(Context mContext, List<SmartReplyRobotDataModel> mDate) {
        this.mContext = mContext;
        this.mDate = mDate;

    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent so the layout params come from the RecyclerView, but
        // attachToRoot is false so RecyclerView attaches the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_smart_robot, parent, false);
        // There is a single row type, so viewType is ignored.
        return new RobotSearchResultVH(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        // This cast holds because onCreateViewHolder only creates RobotSearchResultVH.
        RobotSearchResultVH vh = (RobotSearchResultVH) viewHolder;
        // A null entry skips all binding below, so the recycled holder keeps the views and
        // listeners of whatever it showed before.
        final SmartReplyRobotDataModel replyRobotDataModel = mDate.get(position);
        if (replyRobotDataModel != null) {
            final List<SmartReplyRobotModel> robotList = replyRobotDataModel.getInfos();
            if (robotList != null && robotList.size() > 0) {
                // Only the first info drives the title, answer, buttons and see-all target. Row 0
                // uses the remaining infos for its related-question list.
                final SmartReplyRobotModel robotModel = robotList.get(0);

                //设置标题
                if (!TextUtils.isEmpty(robotModel.getQuestion())) {
                    vh.tv_question.setVisibility(View.VISIBLE);
                    // Wraps each literal, case-sensitive occurrence of the key in a red font tag,
                    // then parses the result as HTML. For example, question "reset password" with
                    // key "password" becomes "reset <font color="#ff0000">password</font>".
                    vh.tv_question.setText(Html.fromHtml(robotModel.getQuestion()
                            .replace(getSearchKey(), "<font  color=\"#ff0000\">" + getSearchKey() + "</font>")));
                } else {
                    vh.tv_question.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(robotModel.getAnswerType())) {
                    // Answer type "1" marks an entry with several answers. It caps the title width
                    // at 296dp to leave room for the icon, shows the icon, and shows the rule
                    // description only when that text is non-empty. Any other value, or an empty
                    // one, hides both the icon and the description.
                    if ("1".equals(robotModel.getAnswerType())) {
                        vh.tv_question.setMaxWidth(ScreenUtils.dip2px(mContext, 296));
                        vh.tv_more_answers_icon.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(robotModel.getRuleDesc())) {
                            vh.tv_more_answers_rule_desc.setVisibility(View.VISIBLE);
                            vh.tv_more_answers_rule_desc.setText(robotModel.getRuleDesc());
                        } else {
                            vh.tv_more_answers_rule_desc.setVisibility(View.GONE);
                        }
                    } else {
                        vh.tv_more_answers_icon.setVisibility(View.GONE);
                        vh.tv_more_answers_rule_desc.setVisibility(View.GONE);
                    }
                } else {
                    vh.tv_more_answers_icon.setVisibility(View.GONE);
                    vh.tv_more_answers_rule_desc.setVisibility(View.GONE);
                }


                //是否多轮
                if (robotModel.getMsgs() != null && robotModel.getMsgs().size() > 0) {
                    // Cleared first because holders are recycled and showMessage only appends
                    // views.
                    vh.ll_answer.removeAllViews();
                    // A single message is shown as it is, with no numbered label.
                    if (robotModel.getMsgs().size() == 1) {
                        showMessage(robotModel.getMsgs().get(0).getMessage(), vh.ll_answer, position);
                    } else {
                        //第一条
                        if (position == 0) {
                            for (int j = 0; j < robotModel.getMsgs().size(); j++) {
                                TextView textView = new TextView(mContext);
                                textView.setTextSize(14f);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                // The first label gets only a 10dp bottom margin. Later labels
                                // also get a 10dp top margin, which separates them from the views
                                // of the previous message.
                                if (j > 0) {
                                    params.setMargins(0, ScreenUtils.dip2px(mContext, 10), 0, ScreenUtils.dip2px(mContext, 10));
                                } else {
                                    params.setMargins(0, 0, 0, ScreenUtils.dip2px(mContext, 10));
                                }
                                textView.setText(mContext.getResources().getString(R.string.sobot_message) + (j + 1) + "：");
                                textView.setLayoutParams(params);
                                textView.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                                vh.ll_answer.addView(textView);
                                showMessage(robotModel.getMsgs().get(j).getMessage(), vh.ll_answer, position);
                            }
                        } else {
                            showMessage(robotModel.getMsgs().get(0).getMessage(), vh.ll_answer, position);
                        }
                    }

                    // 多消息时拼接所有消息的答案文本，以换行分隔
                    final StringBuffer inputContentBf = new StringBuffer();
                    // Builds the text the input button hands out: non-empty answer texts joined by
                    // newlines. For texts "A", "", "B": j=0 appends "A\n", j=1 is skipped, and j=2
                    // is the last one, so it appends "B" with no newline, giving "A\nB". If the
                    // last text is empty, the newline after the previous one stays, so "A", "B",
                    // "" gives "A\nB\n".
                    for (int j = 0; j < robotModel.getMsgs().size(); j++) {
                        ChatMessageMsgsModel msgsModel = robotModel.getMsgs().get(j);
                        if (msgsModel != null && !TextUtils.isEmpty(msgsModel.getAnswerTxt())) {
                            if (j == robotModel.getMsgs().size() - 1) {
                                inputContentBf.append(msgsModel.getAnswerTxt());
                            } else if (!TextUtils.isEmpty(msgsModel.getAnswerTxt())) {
                                inputContentBf.append(msgsModel.getAnswerTxt());
                                inputContentBf.append("\n");
                            }
                        }
                    }


                    // The buffer is built once per bind and captured by the listener. A tap shows
                    // the empty-input toast when the buffer is empty, and otherwise passes its
                    // text to onCLickInput.
                    vh.tv_input.setVisibility(View.VISIBLE);
                    vh.tv_input.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (StringUtils.isEmpty(inputContentBf.toString())) {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.sobot_send_msg_input_empty));
                            } else {
                                if (onItemViewClick != null) {
                                    onItemViewClick.onCLickInput(inputContentBf.toString());
                                }
                            }
                        }
                    });
                } else {
                    // For a single answer, the container is always cleared first, so a recycled
                    // holder keeps no views from the item it held before.
                    vh.ll_answer.removeAllViews();
                    if (robotModel.getMessage() != null) {
                        showMessage(robotModel.getMessage(), vh.ll_answer, position);
                    }

                    // With no message list, the input button uses the model's own answer text
                    // rather than any per-message text.
                    vh.tv_input.setVisibility(View.VISIBLE);
                    vh.tv_input.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (StringUtils.isEmpty(robotModel.getAnswerTxt())) {
                                ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.sobot_send_msg_input_empty));
                            } else {
                                if (onItemViewClick != null) {
                                    onItemViewClick.onCLickInput(robotModel.getAnswerTxt());
                                }
                            }
                        }
                    });
                }


                //查看所有内容
                if (position > 0) {
                    vh.tv_see_all.setVisibility(View.VISIBLE);
                } else {
                    if (!TextUtils.isEmpty(robotModel.getAnswerType())) {
                        if ("1".equals(robotModel.getAnswerType())) {
                            vh.tv_see_all.setVisibility(View.VISIBLE);
                        } else {
                            vh.tv_see_all.setVisibility(View.GONE);
                        }
                    } else {
                        vh.tv_see_all.setVisibility(View.GONE);
                    }
                }
                // Targets the same first entry that drives the title. onCLickSeeAll receives its
                // doc id and question.
                vh.tv_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemViewClick != null) {
                            onItemViewClick.onCLickSeeAll(robotList.get(0).getDocId(), robotList.get(0).getQuestion());
                        }
                    }
                });

                // Send passes the whole first model, not just its text.
                vh.tv_send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemViewClick != null) {
                            onItemViewClick.onCLickSend(robotList.get(0));
                        }
                    }
                });
            }
            //相似问题
            if (robotList != null && robotList.size() > 1 && position == 0) {

                // Rebuilt from scratch each bind, because the container may still hold links from
                // a previously bound item.
                vh.ll_relation_question.removeAllViews();
                TextView tv_relation_question_count = new TextView(mContext);
                tv_relation_question_count.setTextSize(14f);
                tv_relation_question_count.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
                tv_relation_question_count.setText(mContext.getResources().getText(R.string.sobot_relation_question) + "（" + (robotList.size() - 1) + "）");
                vh.ll_relation_question.addView(tv_relation_question_count);

                // This single LayoutParams instance is shared by every link view and gives each of
                // them a 10dp top margin.
                LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                wlayoutParams.setMargins(0, ScreenUtils.dip2px(mContext, 10), 0, 0);
                for (int j = 0; j < robotList.size(); j++) {
                    if (j > 0) {
                        TextView textView = new TextView(mContext);
                        textView.setTextSize(14f);
                        textView.setLayoutParams(wlayoutParams);
                        textView.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
                        textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        // setCompoundDrawables draws the drawable at its own bounds, so the bounds
                        // are set to 5dp square to form a small bullet, with a 7dp gap before the
                        // text.
                        Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.custom_service_offline);
                        drawable1.setBounds(0, 0, ScreenUtils.dip2px(mContext, 5), ScreenUtils.dip2px(mContext, 5));
                        textView.setCompoundDrawables(drawable1, null, null, null);
                        textView.setCompoundDrawablePadding(ScreenUtils.dip2px(mContext, 7));
                        textView.setText(robotList.get(j).getQuestion());
                        // Copied into final locals so each link's listener keeps its own entry
                        // instead of reading the loop index later.
                        final String docId = robotList.get(j).getDocId();
                        final String question = robotList.get(j).getQuestion();
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (onItemViewClick != null) {
                                    // Related-question taps reuse the see-all callback, with that
                                    // entry's doc id and question.
                                    onItemViewClick.onCLickSeeAll(docId, question);
                                }
                            }
                        });
                        vh.ll_relation_question.addView(textView);
                    }
                }
                vh.ll_relation_question.setVisibility(View.VISIBLE);

            } else {
                vh.ll_relation_question.setVisibility(View.GONE);
            }

            // Hides the divider only under the last row, judged by the list size at bind time.
            if (position == mDate.size() - 1) {
                vh.view_line.setVisibility(View.GONE);
            } else {
                vh.view_line.setVisibility(View.VISIBLE);
            }
        }


    }


    /**
     * 显示消息
     *
     * @param richListModel richListModel
     * @param llAnswersView llAnswersView
     * @param margin        下边距
     */
    private void showRichListMessage(final ChatMessageRichListModel richListModel, LinearLayout llAnswersView, int margin) {
        // Appends one view for a rich-list part, chosen by type: 0 text, 1 image, 3 video, 2 or 4
        // file. Image, video and file parts need their msg to match HtmlTools.isHasPatterns. Any
        // part that fails that check, or has another type, falls through to plain rich text. For
        // example, type 1 with a non-matching msg ends up as a text view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Text views convert margin from dp to px.
        layoutParams.setMargins(0, 0, 0, ScreenUtils.formatDipToPx(mContext, margin));
        if (richListModel.getType() == 0) {
            //文本
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(layoutParams);
            // A named part whose msg matches a link pattern shows its name in the link color and
            // opens msg in WebViewActivity when tapped. Otherwise msg itself is rendered as rich
            // text.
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
                HtmlTools.getInstance(mContext).setRichText(textView, richListModel.getName(), R.color.custom_color_link);
            } else {
                HtmlTools.getInstance(mContext).setRichText(textView, richListModel.getMsg(), R.color.custom_color_link);
            }
            llAnswersView.addView(textView);
        } else if (richListModel.getType() == 1 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            //图片
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.formatDipToPx(mContext, 200));
            // In this branch margin is applied as the raw value, with no dp conversion.
            mlayoutParams.setMargins(0, 0, 0, margin);
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(mlayoutParams);
            SobotBitmapUtil.display(mContext, richListModel.getMsg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(richListModel.getMsg())) {
                        Intent photoIntent = new Intent(mContext, SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", richListModel.getMsg());
                        mContext.startActivity(photoIntent);
                    }

                }
            });
            llAnswersView.addView(imageView);

        } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            // Inflated with no parent, so the MATCH_PARENT-width params are set explicitly.
            View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_msg_item_video_view, null);
            LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            videoView.setLayoutParams(vlayoutParams);
            llAnswersView.addView(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the cache-file record the video player takes from the part's name and
                    // msg.
                    SobotCacheFile cacheFile = new SobotCacheFile();
                    cacheFile.setFileName(richListModel != null ? richListModel.getName() : "");
                    cacheFile.setUrl(richListModel != null ? richListModel.getMsg() : "");
                    cacheFile.setMsgId(richListModel != null ? richListModel.getMsg() : "" + System.currentTimeMillis());
                    Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                    mContext.startActivity(intent);
                }
            });
        } else {
            //文件
            if ((richListModel.getType() == 4 || richListModel.getType() == 2) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                // File card, 240dp wide. Its icon comes from the file extension of msg, through
                // checkFileEndWith, then getFileType, then getFileIcon, and is drawn into the
                // progress view.
                View view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_msg_file_l, null);
                TextView sobot_file_name = (TextView) view.findViewById(R.id.sobot_file_name);
                TextView sobot_file_size = (TextView) view.findViewById(R.id.sobot_file_size);
                SobotSectorProgressView sobot_progress = (SobotSectorProgressView) view.findViewById(R.id.sobot_progress);
                sobot_file_name.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
                sobot_file_name.setText(richListModel != null ? richListModel.getName() : "");
                sobot_file_size.setText(richListModel != null ? richListModel.getFileSize() : "");
                sobot_file_size.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel != null ? richListModel.getMsg() : ""))), sobot_progress);
                LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setLayoutParams(flayoutParams);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the file detail screen with a ChatMessageFileModel under the key
                        // "sobot_intent_data_selected_file". The URL is used as both the url and
                        // the message id.
                        Intent intent = new Intent(mContext, SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(richListModel.getName());
                        cacheFile.setUrl(richListModel.getMsg());
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                        cacheFile.setMsgId(richListModel.getMsg());
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
                llAnswersView.addView(view);
            } else {
                // Fallback text view: a null or empty msg is rendered as "".
                TextView textView = new TextView(mContext);
                textView.setLayoutParams(layoutParams);
                HtmlTools.getInstance(mContext).setRichText(textView, TextUtils.isEmpty(richListModel.getMsg()) ? "" : richListModel.getMsg(), R.color.custom_color_link);
                llAnswersView.addView(textView);
            }
        }
    }

    /**
     * 显示消息
     *
     * @param msgModel       msgModel
     * @param llAnswersView  llAnswersView
     * @param position       列表位置
     */
    private void showMessage(final ChatMessageMsgModel msgModel, LinearLayout llAnswersView, final int position) {
        // Appends views for one answer, chosen by msgType: 0 text, 1 image, 2 or 4 file, 3 video,
        // 5 structured object. Other types, a null container or a null model add nothing. position
        // only affects type 5, where row 0 shows every rich-text part.
        if (llAnswersView != null && msgModel != null) {
            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (msgModel.getMsgType() == 0) {
                TextView textView = new TextView(mContext);
                textView.setTextSize(14f);
                textView.setLayoutParams(wlayoutParams);
                // Content that matches a link pattern is shown in the link color and opens in
                // WebViewActivity when tapped. Other content, including null, is rendered as rich
                // text, with null treated as "".
                if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString()) && HtmlTools.isHasPatterns(msgModel.getContent().toString())) {
                    textView.setTextColor(mContext.getResources().getColor(R.color.custom_color_link));
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(mContext, WebViewActivity.class);
                            intent.putExtra("url", msgModel.getContent().toString());
                            mContext.startActivity(intent);
                        }
                    });
                    HtmlTools.getInstance(mContext).setRichText(textView, msgModel.getContent().toString(), R.color.custom_color_link);
                } else {

                    HtmlTools.getInstance(mContext).setRichText(textView, msgModel.getContent() != null ? msgModel.getContent().toString() : "", R.color.custom_color_link);

                }
                llAnswersView.addView(textView);
            } else if (msgModel.getMsgType() == 1) {
                //图片
                int pictureHeight = ScreenUtils.dip2px(mContext, 200);
                LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pictureHeight);
                ImageView imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(mlayoutParams);
                if (msgModel.getContent() != null) {
                    SobotBitmapUtil.display(mContext, msgModel.getContent().toString(), imageView);
                }
                llAnswersView.addView(imageView);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString())) {
                            Intent photoIntent = new Intent(mContext, SobotPhotoActivity.class);
                            photoIntent.putExtra("imageUrL", msgModel.getContent().toString());
                            mContext.startActivity(photoIntent);
                        }
                    }
                });

            } else if (msgModel.getMsgType() == 2 || msgModel.getMsgType() == 4) {
                //文件
                View view = LayoutInflater.from(mContext).inflate(R.layout.chatroom_item_msg_file_l, null);
                TextView sobot_file_name = (TextView) view.findViewById(R.id.sobot_file_name);
                TextView sobot_file_size = (TextView) view.findViewById(R.id.sobot_file_size);
                SobotSectorProgressView sobot_progress = (SobotSectorProgressView) view.findViewById(R.id.sobot_progress);

                // Content is an untyped object. Serializing it to JSON and parsing it back with
                // SobotGsonUtil turns it into a typed model, and the video and type 5 branches do
                // the same.
                ChatMessageFileModel fileModel = null;
                if (msgModel.getContent() != null) {
                    String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                    if (!TextUtils.isEmpty(temp)) {
                        fileModel = SobotGsonUtil.jsonToBean(temp, ChatMessageFileModel.class);
                    }
                }
                // If parsing yields no model, the inflated card is still added below with its
                // layout defaults, blank fields and no click handler.
                if (fileModel != null) {
                    sobot_file_name.setTextColor(mContext.getResources().getColor(R.color.sobot_first_wenzi_color));
                    sobot_file_name.setText(fileModel != null ? fileModel.getFileName() : "");
                    // Prefers fileSize and falls back to size when fileSize is empty.
                    if (TextUtils.isEmpty(fileModel.getFileSize())) {
                        sobot_file_size.setText(fileModel != null ? fileModel.getSize() : "");
                    } else {
                        sobot_file_size.setText(fileModel.getFileSize());
                    }
                    sobot_file_size.setTextColor(mContext.getResources().getColor(R.color.sobot_second_wenzi_color));
                    SobotBitmapUtil.display(mContext, ChatUtils.getFileIcon(mContext, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(fileModel != null ? fileModel.getUrl() : ""))), sobot_progress);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(com.sobot.chat.utils.ScreenUtils.dip2px(mContext, 240), ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.setLayoutParams(layoutParams);
                    final ChatMessageFileModel finalFileModel = fileModel;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 类型2按链接在网页中打开，其余按文件详情打开
                            if (msgModel.getMsgType() == 2) {
                                // This is the chat SDK's WebViewActivity, not the app's own
                                // WebViewActivity that is imported at the top.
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
            } else if (msgModel.getMsgType() == 3) {
                //视频
                View videoView = LayoutInflater.from(mContext).inflate(R.layout.chatroom_msg_item_video_view, null);
                if (msgModel.getContent() != null) {
                    String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                    if (!TextUtils.isEmpty(temp)) {
                        ChatMessageVideoModel messageVideoModel = SobotGsonUtil.jsonToBean(temp, ChatMessageVideoModel.class);

                        if (messageVideoModel != null) {
                            final ChatMessageVideoModel VideoModel = messageVideoModel;
                            videoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SobotCacheFile cacheFile = new SobotCacheFile();
                                    cacheFile.setFileName(VideoModel.getFileName());
                                    cacheFile.setUrl(VideoModel.getUrl());
                                    cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(VideoModel.getUrl())));
                                    cacheFile.setMsgId(VideoModel.getUrl());
                                    Intent intent = SobotVideoActivity.newIntent(mContext, cacheFile);
                                    mContext.startActivity(intent);
                                }
                            });


                        }
                    }
                }
                llAnswersView.addView(videoView);
            } else if (msgModel.getMsgType() == 5) {
                // Type 5 is parsed only when its JSON text contains "msg" anywhere. The inner msg
                // is then serialized again into temp1 and read according to the object type: 0
                // rich text, 6 mini program. Other object types add nothing.
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    if (temp.contains("msg")) {
                        ChatMessageObjectModel messageObjectModel = SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);
                        if (messageObjectModel != null) {
                            String temp1 = SobotGsonUtil.beanToJson(messageObjectModel.getMsg());
                            //富文本消息
                            if (messageObjectModel.getType() == 0) {
                                ChatMessageRichTextModel richTextModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageRichTextModel.class);
                                if (richTextModel != null && richTextModel.getRichList() != null && richTextModel.getRichList().size() > 0) {
                                    if (llAnswersView != null) {
                                        //第一条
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
                                            ChatMessageRichListModel richListModel = richTextModel.getRichList().get(0);
                                            showRichListMessage(richListModel, llAnswersView, 0);
                                        }

                                    }
                                }
                            } else if (messageObjectModel.getType() == 6) {
                                //小程序
                                final LinearLayout.LayoutParams playoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(mContext, 256), ViewGroup.LayoutParams.WRAP_CONTENT);
                                View convertView = LayoutInflater.from(mContext).inflate(R.layout.robot_search_item_mini_program, null);
                                convertView.setLayoutParams(playoutParams);
                                ImageView tv_mimi_logo = (ImageView) convertView.findViewById(R.id.tv_mimi_logo);
                                TextView tv_mimi_des = (TextView) convertView.findViewById(R.id.tv_mimi_des);
                                TextView tv_mimi_title = (TextView) convertView.findViewById(R.id.tv_mimi_title);
                                ImageView tv_mimi_thumbUrl = (ImageView) convertView.findViewById(R.id.tv_mimi_thumbUrl);
                                final ChatMessageMiniProgramModel miniProgramModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageMiniProgramModel.class);
                                if (miniProgramModel != null) {

                                    if (!TextUtils.isEmpty(miniProgramModel.getLogo())) {
                                        SobotBitmapUtil.display(mContext, miniProgramModel.getLogo(), tv_mimi_logo);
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
                                        SobotBitmapUtil.display(mContext, miniProgramModel.getThumbUrl(), tv_mimi_thumbUrl);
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
        }
    }


    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size is read directly.
        return mDate.size();
    }

    /**
     * Returns "" for null or empty input and the value unchanged otherwise.
     */
    public String checkString(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        } else {
            return value;
        }
    }


    /**
     * Looks up the row's child views once per inflated row, so binding reuses them without further
     * findViewById calls.
     */
    public class RobotSearchResultVH extends RecyclerView.ViewHolder {

        public TextView tv_question;//标题
        public TextView tv_more_answers_rule_desc;//规则描述
        public TextView tv_more_answers_icon;//多答案图标
        public View view_line;
        public LinearLayout ll_relation_question;//相关问题
        public LinearLayout ll_answer;//答案
        public TextView tv_send;//发送
        public TextView tv_input;//输入
        public TextView tv_see_all;//查看全部


        public RobotSearchResultVH(View itemView) {
            super(itemView);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_more_answers_rule_desc = (TextView) itemView.findViewById(R.id.tv_more_answers_rule_desc);
            tv_more_answers_icon = (TextView) itemView.findViewById(R.id.tv_more_answers_icon);
            view_line = itemView.findViewById(R.id.view_line);
            ll_relation_question = (LinearLayout) itemView.findViewById(R.id.ll_relation_question);
            ll_answer = (LinearLayout) itemView.findViewById(R.id.ll_answer);
            tv_send = (TextView) itemView.findViewById(R.id.tv_send);
            tv_input = (TextView) itemView.findViewById(R.id.tv_input);
            tv_see_all = (TextView) itemView.findViewById(R.id.tv_see_all);
        }
    }


    /**
     * Callback that receives a clicked item as an untyped Object.
     */
    public interface OnItemClickListener {
        void onItemClick(Object bean);
    }


    /**
     * Called twice per non-empty title during binding, once as the text to find and once inside
     * the replacement tag.
     */
    public String getSearchKey() {
        return searchKey;
    }

    /**
     * Does not refresh the list, so rows already bound keep their old highlight until they are
     * bound again.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }


    /**
     * onCLickSend receives the row's first info model. onCLickInput receives answer text that has
     * already been checked as non-empty. onCLickSeeAll receives a doc id and question, either from
     * the see-all button or from a related-question link.
     */
    public interface OnItemViewClick {
        //点击发送
        void onCLickSend(SmartReplyRobotModel robotModel);

        //点击输入
        void onCLickInput(String inputContent);

        //查看所有
        void onCLickSeeAll(String docId, String question);
    }

    public OnItemViewClick getOnItemViewClick() {
        return onItemViewClick;
    }

    /**
     * Takes effect for rows that are already bound too, since every listener reads this field when
     * tapped.
     */
    public void setOnItemViewClick(OnItemViewClick onItemViewClick) {
        this.onItemViewClick = onItemViewClick;
    }
}
