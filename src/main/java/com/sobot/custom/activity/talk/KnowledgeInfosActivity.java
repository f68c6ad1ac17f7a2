/*
 * Shows one knowledge-base document's answers, loaded by document id, and hands the chosen answers
 * back to the calling screen, either as messages to send or as text for its input box. initView
 * reads the docId and question extras and sets up the loading layout; searchInfosByDocId fetches
 * the document through HttpManager.docInfo and, on success, builds one answer block per rule
 * (answer type "1") or a single block through showMsgs. showMsgs renders each message with
 * showMessage, which picks a view by message type and passes rich-text lists on to
 * showRichListMessage. The shared sendMsgs list holds what the send and input buttons act on, and
 * checkBoxList keeps the rule checkboxes single-choice. Both buttons end the screen with
 * setResult(2001), using extra "type" 0 for messages and 1 for input text.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.sobot.custom.api.HttpManager;
import com.sobot.custom.api.ResultCallBack;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.ChatMessageMiniProgramModel;
import com.sobot.custom.model.ChatMessageMsgModel;
import com.sobot.custom.model.ChatMessageMsgsModel;
import com.sobot.custom.model.ChatMessageObjectModel;
import com.sobot.custom.model.ChatMessageRichListModel;
import com.sobot.custom.model.ChatMessageRichTextModel;
import com.sobot.custom.model.ChatMessageVideoModel;
import com.sobot.custom.model.SmartReplyDocInfosModel;
import com.sobot.custom.model.SmartReplyLinkQuestionModel;
import com.sobot.custom.utils.ScreenUtils;
import com.sobot.custom.utils.ToastUtil;
import com.sobot.custom.widget.CustomDialog;
import com.sobot.pictureframe.SobotBitmapUtil;
import com.sobot.widget.loading.SobotLoadingLayout;
import com.sobot.widget.ui.base.SobotBaseActivity;
import com.sobot.widget.ui.utils.SobotWidgetUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 知识库详情页面
 */
public class KnowledgeInfosActivity extends SobotBaseActivity implements View.OnClickListener {
    /**
     * Holds the answer blocks: one inflated block per rule, with spacer views between them, or one
     * block for a plain answer. searchInfosByDocId clears it on every successful load.
     */
    private LinearLayout ll_answers;
    /**
     * Rebuilt by showRelationQuestion on each load and hidden when there are fewer than two linked
     * questions.
     */
    private LinearLayout ll_relation_question;
    /**
     * Send button; its background is greyed while rule mode has no checked rule and set to the
     * theme color once a rule is checked.
     */
    private TextView tv_send;
    private TextView tv_input;
    /**
     * Messages the send and input buttons act on. In plain mode showMsgs fills it with the
     * document's messages. In rule mode it stays empty until a rule checkbox is checked, and it is
     * cleared again when that box is unchecked.
     */
    private ArrayList<ChatMessageMsgsModel> sendMsgs;
    /**
     * Created lazily on a send tap and set back to null whenever it is dismissed, through its own
     * listener or in onDestroy, so each new tap builds a dialog with the current tip.
     */
    private CustomDialog customDialog;
    //保存CheckBox的集合，用于规则的单选
    private List<CheckBox> checkBoxList;
    /**
     * Starts as the intent extra and is replaced when a related question is tapped; retry and the
     * send result use whatever value it holds then.
     */
    private String docId;
    /**
     * Used as the screen title and returned as "title" on send; it changes together with docId
     * when a related question is opened.
     */
    private String question;
    /**
     * Switches among loading, content, empty and error states; its retry button reloads the
     * current docId.
     */
    private SobotLoadingLayout loading_layout;

    /**
     * Layout resource the base activity inflates for this screen.
     */
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_knowledge_infos;
    }

    /**
     * Wires the views, reads the document id and question from the intent, and configures the
     * loading layout's empty, error and retry states.
     */
    @Override
    public void initView() {
        changeAppLanguage();
        sendMsgs = new ArrayList<>();
        checkBoxList = new ArrayList<>();
        // If either extra is missing, the field stays null and is passed on unchanged to the title
        // and the request.
        docId = getIntent().getStringExtra("docId");
        question = getIntent().getStringExtra("question");
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_input = (TextView) findViewById(R.id.tv_input);
        tv_send.setOnClickListener(this);
        tv_input.setOnClickListener(this);
        ll_answers = (LinearLayout) findViewById(R.id.ll_answers);
        ll_relation_question = (LinearLayout) findViewById(R.id.ll_relation_question);
        loading_layout = (SobotLoadingLayout) findViewById(R.id.sobot_loading_layout);
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.setErrorText(getString("sobot_error_net_no_data"));
        // Retry reads the docId field at tap time, so after a related question was opened it
        // reloads that linked document, not the first one.
        loading_layout.setRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                searchInfosByDocId(docId);
            }
        });

        // The initial empty state shows a search prompt; showEmptyList later swaps in the no-data
        // image and text for a null response.
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_init_empty_knowlege);
        loading_layout.setEmptyText(getString("sobot_input_key_search"));
        // 初始显示空布局
        loading_layout.showEmpty();
        // showEmpty is followed straight away by showError, so the error view is what remains
        // visible until searchInfosByDocId switches the layout to loading.
        showError();
        View ll_bottom = findViewById(R.id.ll_bottom);
        // The bottom bar gets extra bottom padding only when the shared edge value is positive;
        // otherwise the layout's own padding is kept.
        if (SobotWidgetUtils.EDGEPADDINGBOTTOM > 0) {
            ll_bottom.setPadding(0, 0, 0, SobotWidgetUtils.EDGEPADDINGBOTTOM);
        }
    }

    /**
     * Used only when the request succeeds but returns a null model; it replaces the initial
     * search-prompt image and text with the no-data variant before showing the empty view.
     */
    private void showEmptyList() {
        loading_layout.setEmptyImage(R.drawable.sobot_icon_search_nodate_knowlege);
        loading_layout.setEmptyText(getString("sobot_no_data"));
        loading_layout.showEmpty();
    }

    /**
     * Shown before the first load and after any failed request; the layout's retry listener then
     * calls searchInfosByDocId again.
     */
    private void showError() {
        loading_layout.setErrorImage(R.drawable.sobot_icon_search_nonet_knowlege);
        loading_layout.showError();
    }

    /**
     * Starts the first load with the id taken from the intent in initView.
     */
    @Override
    public void initData() {
        searchInfosByDocId(docId);
    }


    /**
     * Handles the two bottom buttons: send returns the pending messages after confirmation, and
     * input returns their answer text for the input box.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == tv_send.getId()) {
            // sendMsgs is created in initView, so this only guards a tap before that. An empty
            // list still opens the dialog here, and on confirm returns an empty message list.
            if (sendMsgs != null) {
                String sendTip;
                // The tip text is chosen by count: more than one pending message uses the plural
                // string, zero or one uses the singular string.
                if (sendMsgs.size() > 1) {
                    sendTip = getString("sobot_send_more_msg_to_user");
                } else {
                    sendTip = getString("sobot_send_msg_to_user");
                }
                // The tip is fixed when the dialog is built; because the listener nulls
                // customDialog on every answer, a later tap always rebuilds it with the
                // then-current count.
                if (customDialog == null) {
                    CustomDialog.ClickListener clickListener = new CustomDialog.ClickListener() {
                        @Override
                        public void onClickListener(boolean isOkOrCancle) {
                            // The dialog is dismissed and dropped before acting on the answer, so
                            // a cancel leaves the screen open and ready for a new tap.
                            if (customDialog != null) {
                                customDialog.dismiss();
                                customDialog = null;
                            }
                            // Only the confirm answer returns a result. It unwraps each
                            // ChatMessageMsgsModel into its ChatMessageMsgModel and sends them
                            // with the current docId and question under code 2001 and type 0.
                            if (isOkOrCancle) {
                                Intent intent = new Intent();
                                intent.putExtra("type", 0);
                                ArrayList<ChatMessageMsgModel> list = new ArrayList<>();
                                // The list is read when the user confirms, so it reflects the rule
                                // that was checked at that moment.
                                for (int i = 0; i < sendMsgs.size(); i++) {
                                    list.add(sendMsgs.get(i).getMessage());
                                }
                                intent.putExtra("messageMsgsModels", list);
                                intent.putExtra("docId", docId);
                                intent.putExtra("title", question);
                                setResult(2001, intent);
                                finish();
                            }
                        }
                    };
                    customDialog = new CustomDialog(getSobotBaseActivity(), sendTip, clickListener);

                }
                customDialog.show();
            }
        } else if (v.getId() == tv_input.getId()) {
            // With no pending messages the input button does nothing, and no toast is shown.
            if (sendMsgs == null || sendMsgs.size() == 0) {//没有回答内容时不处理
                return;
            }
            // 把机器人回复的内容放到输入框里
            StringBuffer inputContentBf = new StringBuffer();
            // This buffer is the one returned: every answer text appended in order with no
            // separator, so answers "Hi" and "there" give "Hithere".
            StringBuffer tempInputContentBf = new StringBuffer();
            for (int i = 0; i < sendMsgs.size(); i++) {
                if (i == sendMsgs.size() - 1) {
                    inputContentBf.append(sendMsgs.get(i).getAnswerTxt());
                } else {
                    if (!TextUtils.isEmpty(sendMsgs.get(i).getAnswerTxt())) {
                        inputContentBf.append(sendMsgs.get(i).getAnswerTxt()).append("\n");
                    }
                }
                tempInputContentBf.append(sendMsgs.get(i).getAnswerTxt());
            }
            // When every answer text is empty, the user gets a toast and stays on the screen;
            // otherwise the text is returned as type 1 under code 2001.
            if (StringUtils.isEmpty(tempInputContentBf.toString())) {
                ToastUtil.showToast(this, getString("sobot_send_msg_input_empty"));
            } else {
                Intent intent = new Intent();
                intent.putExtra("inputContent", tempInputContentBf.toString());
                intent.putExtra("type", 1);
                setResult(2001, intent);
                finish();
            }


        }
    }

    /**
     * Sets the title from the question field rather than from the parameter, shows loading, and
     * requests the document. Success rebuilds the answers and related questions; a null model
     * shows the no-data view and a failure shows the error view.
     */
    public void searchInfosByDocId(String docId) {
        setTitle(question);
        loading_layout.showLoading();
        HttpManager.getInstance().docInfo(this, docId, new ResultCallBack<SmartReplyDocInfosModel>() {

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
            }

            @Override
            public void onSuccess(SmartReplyDocInfosModel docInfosModel) {
                // A null model counts as no data rather than as an error, so it shows the empty
                // view without a retry button.
                if(docInfosModel!=null) {
                    loading_layout.showContent();
                    // Old answer blocks are removed before new ones are built, so opening a
                    // related question replaces the previous document's answers instead of adding
                    // to them.
                    ll_answers.removeAllViews();
                    // Answer type "1" means rule-based answers: both buttons start greyed, and
                    // checkBoxList is cleared so checkboxes from a previously shown document don't
                    // join the new single-choice group.
                    if(TextUtils.equals("1",docInfosModel.getAnswerType())){
                        tv_send.setBackgroundColor(getResources().getColor(R.color.doc_info_gray));
                        tv_input.setTextColor(getResources().getColor(R.color.doc_info_gray));
                        checkBoxList.clear();
                        if(docInfosModel.getRuleList()!=null&&docInfosModel.getRuleList().size()>0){
                            for(int i=0;i<docInfosModel.getRuleList().size();i++){
                                if(docInfosModel.getRuleList().get(i).getRuleDesc()!=null){
                                    // The rule's description lines are joined with "<br/>" between
                                    // them and none at the end: ["a","b","c"] becomes
                                    // "a<br/>b<br/>c". A null array passes an empty description,
                                    // which hides the description view.
                                    String[]rulDesc=docInfosModel.getRuleList().get(i).getRuleDesc();
                                    StringBuffer sb=new StringBuffer();
                                    for(int j=0;j<rulDesc.length;j++){
                                        if(j!=rulDesc.length-1){
                                            sb.append(rulDesc[j]).append("<br/>");
                                        }else{
                                            sb.append(rulDesc[j]);
                                        }
                                    }
                                    showMsgs(docInfosModel.getRuleList().get(i).getMsgs(), ll_answers, docInfosModel.getAnswerType(),docInfosModel.getRuleList().get(i).getRuleTitle(),sb.toString());

                                }else{
                                    showMsgs(docInfosModel.getRuleList().get(i).getMsgs(), ll_answers, docInfosModel.getAnswerType(),docInfosModel.getRuleList().get(i).getRuleTitle(),"");
                                }

                                // A 15dp spacer in the label background color goes between rules,
                                // but not after the last one.
                                if(i!=docInfosModel.getRuleList().size()-1){
                                   View view=new View(KnowledgeInfosActivity.this);
                                   view.setBackgroundColor(getResources().getColor(R.color.custom_color_smart_lable_bg));
                                   LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dip2px(KnowledgeInfosActivity.this,15));
                                   view.setLayoutParams(params);
                                   ll_answers.addView(view);

                                }

                            }

                        }
                        showRelationQuestion(docInfosModel.getLinkQuestionList());
                    }else {
                        // In plain mode there is one block with no rule title or description, so
                        // showMsgs hides both views and fills sendMsgs directly.
                        showMsgs(docInfosModel.getMsgs(), ll_answers, docInfosModel.getAnswerType(),"","");
                        showRelationQuestion(docInfosModel.getLinkQuestionList());
                    }


                }else{
                    showEmptyList();
                }
            }

            @Override
            public void onFailure(Exception e, String des) {
                showError();

            }

        });

    }




    /**
     * 显示相关问题
     */
    private void showRelationQuestion(List<SmartReplyLinkQuestionModel> linkQuestionList) {
        // Index 0 of the list is never shown, so the section needs at least two entries. With 4
        // linked questions the header reads "(3)" and links are built for indices 1 to 3.
        if (linkQuestionList != null && linkQuestionList.size() > 1) {
            ll_relation_question.removeAllViews();
            TextView tv_relation_question_count = new TextView(this);
            tv_relation_question_count.setTextSize(14);
            tv_relation_question_count.setTextColor(getResources().getColor(R.color.sobot_first_wenzi_color));
            tv_relation_question_count.setText(getResources().getText(R.string.sobot_relation_question) + "（" + (linkQuestionList.size() - 1) + "）");
            ll_relation_question.addView(tv_relation_question_count);
            // One layout-params object with a 10dp top margin is shared by every link TextView in
            // this pass.
            LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            wlayoutParams.setMargins(0, ScreenUtils.dip2px(this, 10), 0, 0);

            for (int j = 0; j < linkQuestionList.size(); j++) {
                if (j > 0) {
                    TextView textView = new TextView(this);
                    textView.setTextSize(14);
                    textView.setLayoutParams(wlayoutParams);
                    textView.setTextColor(getResources().getColor(R.color.sobot_first_wenzi_color));
                    textView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
                    // Each link gets a 5dp-square drawable on its left with 7dp padding between
                    // the drawable and the text.
                    Drawable drawable = getResources().getDrawable(R.drawable.custom_service_offline);
                    drawable.setBounds(0, 0, ScreenUtils.dip2px(this, 5), ScreenUtils.dip2px(this, 5));
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(ScreenUtils.dip2px(this, 7));
                    textView.setText(linkQuestionList.get(j).getLinkQuestionTitle());
                    // Id and title are copied into finals for the listener. A tap overwrites docId
                    // and question, so the title, retry and send result all follow the linked
                    // document, and then it reloads.
                    final String linkDocId = linkQuestionList.get(j).getDocId();
                    final String linkQuestionTitle = linkQuestionList.get(j).getLinkQuestionTitle();
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            docId = linkDocId;
                            question = linkQuestionTitle;
                            searchInfosByDocId(docId);
                        }
                    });
                    ll_relation_question.addView(textView);
                }

            }

            // The section is made visible only after it is rebuilt; with fewer than two linked
            // questions it is hidden and its old children are left in place.
            ll_relation_question.setVisibility(View.VISIBLE);
        } else {
            ll_relation_question.setVisibility(View.GONE);
        }


    }



    /**
     * Builds one answer block (rule title, description, checkbox and the messages) and adds it to
     * the given container, which shadows the field of the same name. Null or empty msgs add
     * nothing and leave sendMsgs untouched.
     */
    private void showMsgs(List<ChatMessageMsgsModel> msgs, LinearLayout ll_answers,String snswerType,String ruleTitle,String ruleDesc) {
        if (msgs != null && msgs.size() > 0) {
            // sendMsgs is cleared on every call. In rule mode it is not refilled, so after all
            // rules are drawn it stays empty until a checkbox is checked; in plain mode it holds
            // this block's messages.
            sendMsgs.clear();
            if(!TextUtils.equals(snswerType,"1")){
                sendMsgs.addAll(msgs);
            }
            // 初始化一个要显示的布局对象view
            View rootView = LayoutInflater.from(this).inflate(
                    R.layout.smart_doc_infos, ll_answers, false);
            LinearLayout ll_rule_title = (LinearLayout) rootView.findViewById(R.id.ll_rule_title);
            TextView tv_rule_desc = (TextView) rootView.findViewById(R.id.tv_rule_desc);
            TextView tv_rule_title = (TextView) rootView.findViewById(R.id.tv_rule_title);
            LinearLayout ll_answer = (LinearLayout) rootView.findViewById(R.id.ll_answer);
            CheckBox cb_rule = (CheckBox) rootView.findViewById(R.id.cb_rule);
            // Every block's checkbox joins the shared list that the listener below walks to keep
            // the choice single.
            checkBoxList.add(cb_rule);
            // Captures this block's msgs, so checking the box makes exactly these messages
            // pending. Unchecking it leaves sendMsgs empty, because of the clear at the top, and
            // greys both buttons.
            cb_rule.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    sendMsgs.clear();
                    if(isChecked){
                        sendMsgs.addAll(msgs);
                        // Keeps the rule choice single: all other boxes are unchecked, and the
                        // pending list is then refilled with this rule's messages only.
                        for(int i=0;i<checkBoxList.size();i++){
                            if(checkBoxList.get(i)!=cb_rule){
                                checkBoxList.get(i).setChecked(false);
                            }
                        }
                        // The box is already checked at this point, so this causes no second
                        // listener call.
                        cb_rule.setChecked(true);
                        // Unchecking the previously checked box runs its own listener
                        // synchronously, which clears sendMsgs and greys the buttons. That is why
                        // the list is refilled and the buttons are colored only after the loop.
                        sendMsgs.clear();
                        sendMsgs.addAll(msgs);
                        tv_send.setBackgroundColor(getResources().getColor(R.color.sobot_color));
                        tv_input.setTextColor(getResources().getColor(R.color.sobot_color));

                    }else{
                        tv_send.setBackgroundColor(getResources().getColor(R.color.doc_info_gray));
                        tv_input.setTextColor(getResources().getColor(R.color.doc_info_gray));

                    }


                }
            });

            // Title row and description are each shown only when non-empty; plain mode passes ""
            // for both, so both are hidden.
            if(!TextUtils.isEmpty(ruleTitle)){
                ll_rule_title.setVisibility(View.VISIBLE);
                tv_rule_title.setText(ruleTitle);
            }else{
                ll_rule_title.setVisibility(View.GONE);

            }
            if(!TextUtils.isEmpty(ruleDesc)) {
                tv_rule_desc.setVisibility(View.VISIBLE);
                tv_rule_desc.setText(ruleDesc);
            }else{
                tv_rule_desc.setVisibility(View.GONE);
            }
            // Every showMessage call made from this method receives type 0.
            int type=0;
            // ll_answer belongs to a freshly inflated block; removing its children makes sure only
            // the messages added below appear in it.
            ll_answer.removeAllViews();
            // A single message is drawn without a label. With several messages, each is preceded
            // by a grey label made of the "sobot_message" text plus its 1-based index and "：", so
            // the third one gets a label ending in "3："
            if (msgs.size() == 1) {
                showMessage(msgs.get(0).getMessage(), ll_answer, type, 5);
            } else {
                if (type == 0) {
                    for (int j = 0; j < msgs.size(); j++) {
                        TextView textView = new TextView(this);
                        textView.setTextSize(14);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The first label has no top margin and later labels get 10dp above; all
                        // labels get 10dp below, which separates each message from the one before
                        // it.
                        if (j > 0) {
                            params.setMargins(0, ScreenUtils.dip2px(this, 10), 0, ScreenUtils.dip2px(this, 10));
                        } else {
                            params.setMargins(0, 0, 0, ScreenUtils.dip2px(this, 10));
                        }
                        textView.setText(getString("sobot_message") + (j + 1) + "：");
                        textView.setLayoutParams(params);
                        textView.setTextColor(getResources().getColor(R.color.sobot_second_wenzi_color));
                        ll_answer.addView(textView);
                        showMessage(msgs.get(j).getMessage(), ll_answer, type, 5);
                    }

                } else {
                    showMessage(msgs.get(0).getMessage(), ll_answer, type, 5);
                }
                // 把机器人回复的内容放到输入框里
                StringBuffer inputContentBf = new StringBuffer();
                for (int j = 0; j < msgs.size(); j++) {
                    ChatMessageMsgsModel msgsModel = msgs.get(j);
                    if (msgsModel != null) {
                        if (!TextUtils.isEmpty(msgsModel.getAnswerTxt())) {
                            if (j == msgs.size() - 1) {
                                inputContentBf.append(msgsModel.getAnswerTxt());
                            } else {
                                if (!TextUtils.isEmpty(msgsModel.getAnswerTxt())) {
                                    inputContentBf.append(msgsModel.getAnswerTxt()).append("\n");
                                }
                            }
                        }
                    }
                }
            }



            // The block is attached only after its content is built; being inflated with
            // attachToRoot false, it is not yet in the container before this line.
            ll_answers.addView(rootView);
        }
    }

    /**
     * Renders one item of a rich-text list by its type: 0 text, 1 image, 3 video, 2 or 4 file
     * card. Any other type, or types 1 to 4 whose msg fails HtmlTools.isHasPatterns, falls back to
     * plain rich text. margin is the bottom spacing and is converted from dip for text items.
     */
    private void showRichListMessage(final ChatMessageRichListModel richListModel, LinearLayout llAnswersView, int margin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, ScreenUtils.formatDipToPx(this, margin));
        if (richListModel.getType() == 0) {
            TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParams);
            // A type-0 item with a name and a msg that HtmlTools.isHasPatterns accepts shows the
            // name in link color and opens msg in WebViewActivity; otherwise msg itself is
            // rendered as rich text.
            if (!TextUtils.isEmpty(richListModel.getName()) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
                textView.setTextColor(getResources().getColor(R.color.sobot_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KnowledgeInfosActivity.this, WebViewActivity.class);
                        intent.putExtra("url", richListModel.getMsg());
                        startActivity(intent);
                    }
                });
                HtmlTools.getInstance(this).setRichText(textView, richListModel.getName(), getResources().getColor(R.color.sobot_color_link));
            } else {
                HtmlTools.getInstance(this).setRichText(textView, richListModel.getMsg(), getResources().getColor(R.color.sobot_color_link));

            }
            llAnswersView.addView(textView);

        } else if (richListModel.getType() == 1 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            // Images use a fixed 200dp height and centered scaling; a tap opens the full photo
            // screen only when msg is non-empty.
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ScreenUtils.formatDipToPx(this, 200));
            mlayoutParams.setMargins(0, 0, 0, margin);
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(mlayoutParams);

            SobotBitmapUtil.display(this, richListModel.getMsg(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(richListModel.getMsg())) {
                        Intent photoIntent = new Intent(KnowledgeInfosActivity.this, SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", richListModel.getMsg());
                        startActivity(photoIntent);
                    }
                }
            });
            llAnswersView.addView(imageView);

        } else if (richListModel.getType() == 3 && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            View videoView = LayoutInflater.from(this).inflate(R.layout.chatroom_msg_item_video_view, null);
            llAnswersView.addView(videoView);
            videoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SobotCacheFile cacheFile = new SobotCacheFile();
                    cacheFile.setFileName(richListModel != null ? richListModel.getName() : "");
                    cacheFile.setUrl(richListModel != null ? richListModel.getMsg() : "");
                    // String concatenation binds tighter than ?:, so the timestamp suffix applies
                    // only when richListModel is null; here msgId is always msg itself.
                    cacheFile.setMsgId(richListModel != null ? richListModel.getMsg() : "" + System.currentTimeMillis());
                    Intent intent = SobotVideoActivity.newIntent(KnowledgeInfosActivity.this, cacheFile);
                    startActivity(intent);

                }
            });

        } else if ((richListModel.getType() == 4 || richListModel.getType() == 2 ) && HtmlTools.isHasPatterns(richListModel.getMsg())) {
            View view = LayoutInflater.from(this).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = (TextView) view.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = (TextView) view.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = (SobotSectorProgressView) view.findViewById(R.id.sobot_progress);
            sobot_file_name.setTextColor(getResources().getColor(R.color.sobot_first_wenzi_color));
            sobot_file_name.setText(richListModel != null ? richListModel.getName() : "");
            sobot_file_size.setText(richListModel != null ? richListModel.getFileSize() : "");
            sobot_file_size.setTextColor(getResources().getColor(R.color.sobot_second_wenzi_color));
            // The card's icon is chosen from the file extension of msg, mapped to a file type and
            // then to an icon.
            SobotBitmapUtil.display(this,
                    ChatUtils.getFileIcon(this, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel != null ? richListModel.getMsg() : ""))), sobot_progress);
            LinearLayout.LayoutParams flayoutParams = new LinearLayout.LayoutParams(
                    com.sobot.chat.utils.ScreenUtils.dip2px(this, 240), LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(flayoutParams);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Type 2 cards open msg in the chat library's web view; type 4 cards open the
                    // file detail screen with a ChatMessageFileModel built from name and msg.
                    if (richListModel.getType() == 2) {
                        Intent intent = new Intent(KnowledgeInfosActivity.this, com.sobot.chat.activity.WebViewActivity.class);
                        intent.putExtra("url", richListModel.getMsg());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(KnowledgeInfosActivity.this, SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(richListModel.getName());
                        cacheFile.setUrl(richListModel.getMsg());
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(richListModel.getMsg())));
                        cacheFile.setMsgId(richListModel.getMsg());
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        // NEW_TASK is set on this file-detail intent, which is launched from an
                        // activity context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            });
            llAnswersView.addView(view);
        } else {
            TextView textView = new TextView(this);
            textView.setLayoutParams(layoutParams);
            HtmlTools.getInstance(this).setRichText(textView, TextUtils.isEmpty(richListModel.getMsg()) ? "" : richListModel.getMsg(), getResources().getColor(R.color.sobot_color_link));
            llAnswersView.addView(textView);
        }
    }

    /**
     * Adds the view for one message to llAnswersView, chosen by msgType: 0 text, 1 image, 2 or 4
     * file, 3 video, 5 rich content. Any other type adds nothing. height is the bottom margin in
     * dip, and a null container or message returns at once.
     */
    private void showMessage(final ChatMessageMsgModel msgModel, LinearLayout llAnswersView, int type, int height) {
        if (llAnswersView == null || msgModel == null) {
            return;
        }
        LinearLayout.LayoutParams wlayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        wlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(this, height));
        if (msgModel.getMsgType() == 0) {
            //文本消息
            TextView textView = new TextView(this);
            textView.setTextSize(14);
            textView.setLayoutParams(wlayoutParams);
            // Text content that HtmlTools.isHasPatterns accepts is shown in link color, and a tap
            // opens the whole content string as a URL in WebViewActivity.
            if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString()) && HtmlTools.isHasPatterns(msgModel.getContent().toString())) {
                textView.setTextColor(getResources().getColor(R.color.sobot_color_link));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(KnowledgeInfosActivity.this, WebViewActivity.class);
                        intent.putExtra("url", msgModel.getContent().toString());
                        startActivity(intent);
                    }
                });
                HtmlTools.getInstance(this).setRichText(textView, msgModel.getContent().toString(), getResources().getColor(R.color.sobot_color_link));
            } else {
                HtmlTools.getInstance(this).setRichText(textView, msgModel.getContent() == null ? "" : msgModel.getContent().toString(), getResources().getColor(R.color.sobot_color_link));

            }
            llAnswersView.addView(textView);
        } else if (msgModel.getMsgType() == 1) {
            //图片消息
            int pictureHeight = ScreenUtils.dip2px(this, 200);
            LinearLayout.LayoutParams mlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, pictureHeight);
            mlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(this, height));
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(mlayoutParams);

            if (msgModel.getContent() != null) {
                SobotBitmapUtil.display(this, msgModel.getContent().toString(), imageView);
            }

            llAnswersView.addView(imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (msgModel.getContent() != null && !TextUtils.isEmpty(msgModel.getContent().toString())) {
                        Intent photoIntent = new Intent(KnowledgeInfosActivity.this, SobotPhotoActivity.class);
                        photoIntent.putExtra("imageUrL", msgModel.getContent().toString());
                        startActivity(photoIntent);
                    }
                }
            });
        } else if (msgModel.getMsgType() == 2 || msgModel.getMsgType() == 4) {
            //文件消息
            View view = LayoutInflater.from(this).inflate(R.layout.chatroom_item_msg_file_l, null);
            TextView sobot_file_name = (TextView) view.findViewById(R.id.sobot_file_name);
            TextView sobot_file_size = (TextView) view.findViewById(R.id.sobot_file_size);
            SobotSectorProgressView sobot_progress = (SobotSectorProgressView) view.findViewById(R.id.sobot_progress);
            ChatMessageFileModel fileModel = null;
            if (msgModel.getContent() != null) {
                // The content object is serialized to JSON and parsed back as
                // ChatMessageFileModel, turning whatever getContent holds into the typed model. If
                // either step yields nothing, fileModel stays null.
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp)) {
                    fileModel = SobotGsonUtil.jsonToBean(temp, ChatMessageFileModel.class);
                }
            }
            // With no parsed model the card is still added below, but with its layout defaults, no
            // text and no click handler.
            if (fileModel != null) {
                sobot_file_name.setTextColor(getResources().getColor(R.color.sobot_first_wenzi_color));
                sobot_file_name.setText(fileModel != null ? fileModel.getFileName() : "");
                // Shows fileSize when it is set and falls back to the size field otherwise.
                if (TextUtils.isEmpty(fileModel.getFileSize())) {
                    sobot_file_size.setText(fileModel != null ? fileModel.getSize() : "");
                } else {
                    sobot_file_size.setText(fileModel.getFileSize());
                }
                sobot_file_size.setTextColor(getResources().getColor(R.color.sobot_second_wenzi_color));
                SobotBitmapUtil.display(this,
                        ChatUtils.getFileIcon(this, FileTypeConfig.getFileType(FileUtil.checkFileEndWith(fileModel != null ? fileModel.getUrl() : ""))), sobot_progress);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        com.sobot.chat.utils.ScreenUtils.dip2px(this, 240), LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(this, height));
                view.setLayoutParams(layoutParams);

                final ChatMessageFileModel finalFileModel = fileModel;
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Type 2 opens the file URL in the chat library's web view; type 4 opens
                        // the file detail screen with a copy whose type comes from the URL's
                        // extension.
                        if (msgModel.getMsgType() == 2) {
                            Intent intent = new Intent(KnowledgeInfosActivity.this, com.sobot.chat.activity.WebViewActivity.class);
                            intent.putExtra("url", finalFileModel.getUrl());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(KnowledgeInfosActivity.this, SobotFileDetailActivity.class);
                            ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                            cacheFile.setFileName(finalFileModel.getFileName());
                            cacheFile.setUrl(finalFileModel.getUrl());
                            cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalFileModel.getUrl())));
                            cacheFile.setMsgId(finalFileModel.getUrl());
                            intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            }

            llAnswersView.addView(view);

        } else {
            // The video view is always added at full width, but a tap handler is attached only
            // when the content parses into a ChatMessageVideoModel.
            if (msgModel.getMsgType() == 3) {
                //视频消息
                View videoView = LayoutInflater.from(this).inflate(R.layout.chatroom_msg_item_video_view, null);
                LinearLayout.LayoutParams vlayoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                vlayoutParams.setMargins(0, 0, 0, ScreenUtils.dip2px(this, height));
                videoView.setLayoutParams(vlayoutParams);
                if (msgModel.getContent() != null) {
                    String temp = SobotGsonUtil.beanToJson(msgModel.getContent());

                    if (!TextUtils.isEmpty(temp)) {
                        ChatMessageVideoModel messageVideoModel = SobotGsonUtil.jsonToBean(temp, ChatMessageVideoModel.class);
                        if (messageVideoModel != null) {
                            final ChatMessageVideoModel finalVideoModel = messageVideoModel;
                            videoView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SobotCacheFile cacheFile = new SobotCacheFile();
                                    cacheFile.setFileName(finalVideoModel.getFileName());
                                    cacheFile.setUrl(finalVideoModel.getUrl());
                                    // File type and message id are both derived from the video
                                    // URL, with the type taken from its extension.
                                    cacheFile.setFileType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(finalVideoModel.getUrl())));
                                    cacheFile.setMsgId(finalVideoModel.getUrl());
                                    Intent intent = SobotVideoActivity.newIntent(KnowledgeInfosActivity.this, cacheFile);
                                    startActivity(intent);
                                }
                            });
                        }

                    }
                }

                llAnswersView.addView(videoView);
            } else if (msgModel != null && msgModel.getMsgType() == 5) {
                //富文本消息
                String temp = SobotGsonUtil.beanToJson(msgModel.getContent());
                if (!TextUtils.isEmpty(temp) && temp.contains("msg")) {
                    ChatMessageObjectModel messageObjectModel =
                            SobotGsonUtil.jsonToBean(temp, ChatMessageObjectModel.class);

                    if (messageObjectModel != null) {
                        String temp1 = SobotGsonUtil.beanToJson(messageObjectModel.getMsg());
                        ChatMessageRichTextModel richTextModel;

                        // The object's type picks the inner model: 0 is a list of rich items
                        // rendered in order, 6 is a mini-program card, and any other value adds
                        // nothing.
                        switch (messageObjectModel.getType()) {
                            //图文混排消息
                            case 0:
                                richTextModel =
                                        SobotGsonUtil.jsonToBean(temp1, ChatMessageRichTextModel.class);
                                if (richTextModel != null && richTextModel.getRichList() != null && richTextModel.getRichList().size() > 0 && llAnswersView != null) {
                                    if (type == 0) {
                                        // Every rich item is rendered in list order with a 5dp
                                        // bottom margin; both branches inside the loop pass the
                                        // same margin.
                                        for (int i = 0; i < richTextModel.getRichList().size(); i++) {
                                            final ChatMessageRichListModel richListModel = richTextModel.getRichList().get(i);
                                            if (i != richTextModel.getRichList().size() - 1) {
                                                showRichListMessage(richListModel, llAnswersView, 5);
                                            } else {
                                                showRichListMessage(richListModel, llAnswersView, 5);
                                            }
                                        }
                                    } else {
                                        final ChatMessageRichListModel richListModel = richTextModel.getRichList().get(1);
                                        showRichListMessage(richListModel, llAnswersView, 0);
                                    }

                                }
                                break;

                            //小程序消息
                            case 6:
                                // The mini-program card is 256dp wide. Its logo, description,
                                // title and thumbnail are each hidden when empty, and the card is
                                // added only when the inner msg parses.
                                LinearLayout.LayoutParams playoutParams = new LinearLayout.LayoutParams(ScreenUtils.dip2px(this, 256), LinearLayout.LayoutParams.WRAP_CONTENT);
                                View convertView = LayoutInflater.from(this).inflate(R.layout.robot_search_item_mini_program,
                                        null);

                                convertView.setLayoutParams(playoutParams);
                                ImageView tv_mimi_logo = (ImageView) convertView.findViewById(R.id.tv_mimi_logo);
                                TextView tv_mimi_des = (TextView) convertView.findViewById(R.id.tv_mimi_des);
                                TextView tv_mimi_title = (TextView) convertView.findViewById(R.id.tv_mimi_title);
                                ImageView tv_mimi_thumbUrl = (ImageView) convertView.findViewById(R.id.tv_mimi_thumbUrl);

                                ChatMessageMiniProgramModel miniProgramModel = SobotGsonUtil.jsonToBean(temp1, ChatMessageMiniProgramModel.class);
                                if (miniProgramModel != null) {
                                    if (!TextUtils.isEmpty(miniProgramModel.getLogo())) {
                                        SobotBitmapUtil.display(this, miniProgramModel.getLogo(), tv_mimi_logo);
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
                                        SobotBitmapUtil.display(this, miniProgramModel.getThumbUrl(), tv_mimi_thumbUrl);
                                        tv_mimi_thumbUrl.setVisibility(View.VISIBLE);
                                    } else {
                                        tv_mimi_thumbUrl.setVisibility(View.GONE);

                                    }
                                    llAnswersView.addView(convertView);

                                }

                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismisses a dialog that is still showing so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customDialog != null) {
            customDialog.dismiss();
            customDialog = null;
        }
    }

    /**
     * 获取key对应的文字，先查SobotStringResource，再查string.xml
     */
    public String getString(String key) {
        String str = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(str)) {
            int id = getResources().getIdentifier(key, "string", getPackageName());
            // getIdentifier returns 0 for an unknown name, so only a real resource id reaches the
            // int overload below, which is Context's own method and not a call back into this one.
            if (id > 0) {
                str = getString(id);
            }
        }
        return str;
    }


}
