/*
 * Shows the smart-reply answer for one question. initData posts requestText and questionFlag from
 * the fragment arguments to the internal chat endpoint, parses the JSON reply, and fills the
 * answer block and a list of suggested questions. Tapping a suggestion stacks a new instance of
 * this fragment on fl_container with the child-page marker set, and its back label pops that entry
 * off the stack. Tapping the answer asks for confirmation, then hands the whole response model
 * back to the host activity as its result. The click listeners read response state kept in fields,
 * so they only do something after a successful load.
 */
package com.sobot.custom.fragment.talk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.sobot.custom.R;
import com.sobot.custom.adapter.SmartReplyAdapter;
import com.sobot.custom.api.BaseUrl;
import com.sobot.custom.fragment.BaseFragment;
import com.sobot.custom.model.SmartReplyDataModel;
import com.sobot.custom.model.SmartReplyModel;
import com.sobot.custom.model.SmartReplyModelResult;
import com.sobot.custom.model.SuggestionModel;
import com.sobot.custom.model.ZhiChiReplyAnswer;
import com.sobot.custom.utils.BitmapUtil;
import com.sobot.custom.utils.GsonUtil;
import com.sobot.custom.utils.HttpUtilsTools;
import com.sobot.custom.utils.LogUtils;
import com.sobot.custom.utils.Utils;
import com.sobot.custom.widget.CommonDialog;
import com.sobot.custom.widget.MyListView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartReplyFragment extends BaseFragment {

    private TextView tv_answer;
    private TextView tv_answer_content;
    private ImageView gv_answer;
    private RelativeLayout rl_gif;
    private ImageView iv_answer;
    private LinearLayout ll_answer;
    private TextView tv_suggestion;
    private TextView tv_content_empty;
    private MyListView list_smartReply;
    private TextView tv_empty;
    private TextView tv_back;
    /**
     * Data payload of the last successful response; this object is what goes back to the activity
     * when the answer is confirmed.
     */
    private SmartReplyDataModel smartReplyDataModel;
    private SmartReplyModel smartReplyModel;
    /**
     * Raw answer JSON, set only when the response has respInfo. Being non-empty is what enables
     * sending, and what the child-page and empty-state checks treat as "has an answer".
     */
    private String str_answer_content;
    private int answer_type = -1;
    private String msg;
    /**
     * Suggested questions from the response. Null and empty are treated differently: only null
     * counts toward the full empty state.
     */
    private List<SuggestionModel> list_suggestions;
    private SmartReplyAdapter itemAdapter;
    /**
     * Argument key that marks an instance opened from a suggestion; its value is compared against
     * the string "true".
     */
    private String  HASCHILDPAGE = "hasChildPage";
    private int unknown_answer = 3;

    /**
     * Puts the question text and doc id in the arguments. initData reads neither key; it needs
     * requestText and questionFlag, which the suggestion click supplies by replacing this bundle.
     */
    public static SmartReplyFragment getInstance(String question, String docid) {
        SmartReplyFragment fragment = new SmartReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("question", question);
        bundle.putString("requestDocid", docid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Binds views from the inflated layout in view and wires the click handlers. If the fragment
     * has no activity it returns early, leaving every view field null.
     */
    public void findViews() {

        if (getActivity() == null) {
            return;
        }
        tv_answer = (TextView) view.findViewById(R.id.tv_answer);
        tv_answer_content = (TextView) view.findViewById(R.id.tv_answer_content);
        gv_answer = (ImageView) view.findViewById(R.id.gv_answer);
        rl_gif = (RelativeLayout) view.findViewById(R.id.rl_gif);
        iv_answer = (ImageView) view.findViewById(R.id.iv_answer);
        ll_answer = (LinearLayout) view.findViewById(R.id.ll_answer);
        tv_suggestion = (TextView) view.findViewById(R.id.tv_suggestion);
        tv_content_empty = (TextView) view.findViewById(R.id.tv_content_empty);
        list_smartReply = (MyListView) view.findViewById(R.id.list_suggestion);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        tv_back = (TextView) view.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes the fragment that commitFragmentToBackStack added, showing the one
                // beneath it again.
                getFragmentManager().popBackStack();
            }
        });

        ll_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // str_answer_content is only set after a response that carries respInfo, so before
                // loading, or for a reply with suggestions only, the tap does nothing.
                if (!TextUtils.isEmpty(str_answer_content)) {
                    CommonDialog commonDialog = new CommonDialog("确认发送？",
                            getString(R.string.btn_sure),
                            new CommonDialog.OnBtnClickListener() {
                                @Override
                                public void onClick() {
                                    Intent intent = new Intent();
                                    // The host activity receives result code 201 with the full
                                    // data model under smart_reply_content, and then closes.
                                    intent.putExtra("smart_reply_content", smartReplyDataModel);
                                    getActivity().setResult(201, intent);
                                    getActivity().finish();

                                }
                            },
                            getString(R.string.btn_cancle),
                            new CommonDialog.OnBtnClickListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                    commonDialog.show(getFragmentManager(), "dialog");
                }

            }
        });
        //点击推荐问题，打开对应的子页面
        list_smartReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes list_suggestions directly because the adapter was built from
                // this same list.
                if (list_suggestions != null && list_suggestions.size() > 0) {
                    SmartReplyFragment smartReplyFragment = SmartReplyFragment.getInstance(list_suggestions.get(i).getQuestion(), list_suggestions.get(i).getDocId());
                    Bundle bundle = new Bundle();
                    bundle.putString("requestText", list_suggestions.get(i).getDocId());
                    bundle.putString("questionFlag", "1");
                    bundle.putString(HASCHILDPAGE, "true");
                    // setArguments replaces the question/docid bundle from getInstance. The child
                    // therefore loads with the suggestion's doc id as requestText, questionFlag
                    // "1" and the child-page marker.
                    smartReplyFragment.setArguments(bundle);
                    commitFragmentToBackStack(R.id.fl_container, smartReplyFragment, "");
                }
            }
        });
    }

    @Override
    public View initView() {
        return View.inflate(context, R.layout.fragment_smart_reply, null);
    }

    @Override
    public void initData() {
        // getArguments() is assumed non-null. Both keys must be non-empty or no request is made,
        // and the no-content label shows instead.
        String requestText = getArguments().getString("requestText");
        String questionFlag = getArguments().getString("questionFlag");
        if (!TextUtils.isEmpty(requestText) && !TextUtils.isEmpty(questionFlag)) {
            Map<String, String> map = new HashMap<>();
            map.put("requestText", requestText);
            map.put("questionFlag", questionFlag);
            HttpUtilsTools.getDataWithHeader(SmartReplyFragment.this, getActivity(), BaseUrl.Url.internalChat(), map, new StringCallback() {
                @Override
                public void onSuccess(Response<String> response) {
                    try {
                        LogUtils.i("请求数据成功： " + response.body());
                        String str = response.body();
                        if (!TextUtils.isEmpty(str)) {
                            LogUtils.i("internalChat请求数据成功： " + str);
                            // A null or non-numeric code makes parseInt throw. Like any other
                            // exception in this block, it is only logged and the views stay as
                            // they were.
                            SmartReplyModelResult smartReplyModelResult = GsonUtil.jsonToBean(str, SmartReplyModelResult.class);

                            if (Integer.parseInt(smartReplyModelResult.getCode()) == 1) {
                                smartReplyDataModel = smartReplyModelResult.getData();
                                LogUtils.i("internalChat请求数据成功：SmartReplyModelResult " + smartReplyDataModel.toString());
                                smartReplyModel = smartReplyDataModel.getRespInfo();
                                answer_type = smartReplyDataModel.getAnswerType();
                                msg = smartReplyDataModel.getAnswer();
                                list_suggestions = smartReplyDataModel.getSugguestions();
                                // The answer block is filled only when respInfo is present; msg
                                // itself is then parsed again as JSON into the answer model.
                                if (smartReplyModel != null) {
                                    str_answer_content = msg;
                                    ZhiChiReplyAnswer messageModel = GsonUtil.jsonToBean(msg, ZhiChiReplyAnswer.class);
                                    if (messageModel != null) {
                                        tv_answer.setVisibility(View.VISIBLE);
                                        ll_answer.setVisibility(View.VISIBLE);
                                        if (!TextUtils.isEmpty(messageModel.getMsg())) {
                                            tv_answer_content.setVisibility(View.VISIBLE);
                                            tv_answer_content.setText(Html.fromHtml(messageModel.getMsg()));
                                        } else {
                                            tv_answer_content.setVisibility(View.GONE);
                                        }
                                        if (!TextUtils.isEmpty(messageModel.getRichpricurl())) {
                                            // Example: a URL ending in .gif loads into gv_answer
                                            // inside rl_gif and hides iv_answer, while a .png URL
                                            // goes to iv_answer and hides rl_gif. The check is
                                            // case-sensitive, so .GIF takes the still-image path.
                                            if (messageModel.getRichpricurl().endsWith(".gif")) {
                                                BitmapUtil.display(context, messageModel.getRichpricurl(), gv_answer);
                                                rl_gif.setVisibility(View.VISIBLE);
                                                iv_answer.setVisibility(View.GONE);
                                            } else {
                                                iv_answer.setVisibility(View.VISIBLE);
                                                rl_gif.setVisibility(View.GONE);
                                                BitmapUtil.display(context, messageModel.getRichpricurl(), iv_answer);
                                            }
                                        } else {
                                            iv_answer.setVisibility(View.GONE);
                                            rl_gif.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // Answer JSON that yields no model hides both the answer
                                        // title and its clickable block.
                                        tv_answer.setVisibility(View.GONE);
                                        ll_answer.setVisibility(View.GONE);
                                    }
                                }
                                // A null or empty list leaves the suggestion list and its title at
                                // their layout defaults.
                                if (list_suggestions != null && list_suggestions.size() > 0) {
                                    itemAdapter = new SmartReplyAdapter(getActivity(), list_suggestions);
                                    list_smartReply.setAdapter(itemAdapter);
                                    list_smartReply.setVisibility(View.VISIBLE);
                                    tv_suggestion.setVisibility(View.VISIBLE);
                                    // Runs after setAdapter so the helper works with the rows the
                                    // adapter now supplies.
                                    Utils.setListViewHeightBasedOnChildren(list_smartReply);
                                }

                                // In a child page the back label takes the place of a title. With
                                // an answer, the answer title hides; with only suggestions, the
                                // suggestion title hides.
                                String isChildPage = getArguments().getString(HASCHILDPAGE);
                                if (!TextUtils.isEmpty(isChildPage) && isChildPage.equals("true")) {
                                    if (!TextUtils.isEmpty(str_answer_content)) {
                                        tv_back.setVisibility(View.VISIBLE);
                                        tv_answer.setVisibility(View.GONE);
                                    } else {
                                        if (list_suggestions != null && list_suggestions.size() > 0) {
                                            tv_back.setVisibility(View.VISIBLE);
                                            tv_suggestion.setVisibility(View.GONE);
                                        }
                                    }
                                }
                                // The empty state needs both no answer and a null list. An empty
                                // but non-null list falls to the else branch, which shows neither
                                // tv_empty nor tv_content_empty.
                                if (TextUtils.isEmpty(str_answer_content) && list_suggestions == null) {
                                    list_smartReply.setVisibility(View.GONE);
                                    tv_suggestion.setVisibility(View.GONE);
                                    tv_answer_content.setVisibility(View.GONE);
                                    tv_answer.setVisibility(View.GONE);
                                    tv_empty.setVisibility(View.VISIBLE);
                                } else {
                                    tv_empty.setVisibility(View.GONE);
                                    tv_content_empty.setVisibility(View.GONE);
                                }
                            } else {
                                // A code other than 1 and an empty body both end the same way,
                                // showing only the empty label.
                                tv_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_empty.setVisibility(View.VISIBLE);
                        }

                    } catch (Exception e) {
                        LogUtils.i("catch-catch");
                    }
                }

                @Override
                public void onError(Response<String> response) {
                    super.onError(response);
                    // Only a toast is shown; no view changes on a network failure.
                    showCustomToast("连接失败请检查您的网络");
                }
            });
        } else {
            // Reached when a request key is missing, e.g. an instance built by getInstance alone.
            tv_content_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Uses add rather than replace, so the current fragment stays under the new one.
     * addToBackStack under the given name lets popBackStack remove just the new fragment.
     */
    public void commitFragmentToBackStack(int containerId, Fragment fragment, String tag) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.add(containerId, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Uses the app-specific external directory named pathSubName when external storage is mounted.
     * Otherwise it returns the internal files directory, and pathSubName is ignored.
     */
    public File getFilesDir(Context context, String pathSubName) {
        return isSdCardExist() ? context.getExternalFilesDir(pathSubName) : context.getFilesDir();
    }

    public File getImageDir(Context context) {
        // Example: with storage mounted this gives the external files directory's images folder;
        // without it, the plain internal files directory.
        return getFilesDir(context, "images");
    }

    public boolean isSdCardExist() {
        // True only for MEDIA_MOUNTED, so a read-only mount counts as absent.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}
