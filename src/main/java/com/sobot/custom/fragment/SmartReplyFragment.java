/*
 * Looks up an answer and related suggestions for one question by POSTing the arguments
 * "requestText" and "questionFlag" to the server. The response goes to InternalChatCallback.
 * sendRobotChat posts the current answer, with the uid and last cid saved in preferences, and
 * SendRobotChatCallback handles the result. downloadGif saves a GIF into the app's images
 * directory, but only after checking that the target path stays inside that directory. addFragment
 * pushes another fragment onto the back stack. The GIF view is released in onDestroy.
 */
package com.sobot.custom.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.sobot.custom.R;
import com.sobot.custom.adapter.SuggestionAdapter;
import com.sobot.custom.application.MyApplication;
import com.sobot.custom.model.CustomerServiceInfoModel;
import com.sobot.custom.model.SmartReplyDataModel;
import com.sobot.custom.model.SmartReplyModel;
import com.sobot.custom.model.SuggestionModel;
import com.sobot.custom.utils.BitmapHelper;
import com.sobot.custom.utils.PreferenceUtils;
import com.sobot.custom.widget.MyListView;
import com.sobot.custom.widget.gif.GifView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SmartReplyFragment extends BaseFragment {
    TextView answerTitle;
    TextView answerContent;
    ImageView answerImage;
    GifView gifView;
    RelativeLayout gifLayout;
    LinearLayout answerLayout;
    TextView suggestionTitle;
    TextView emptyContentText;
    TextView emptyText;
    TextView backButton;
    MyListView suggestionList;
    SuggestionAdapter suggestionAdapter;
    List<SuggestionModel> suggestions;
    String question;
    String requestDocid;
    SmartReplyModel answerModel;
    SmartReplyDataModel dataModel;
    Bitmap bitmap;
    int selectedIndex = -1;
    protected BitmapUtils bitmapUtils;
    String hasChildPage = "hasChildPage";
    private int maxCount = 3;

    public SmartReplyFragment() {
    }

    /**
     * Stores the values under the keys "question" and "requestDocid".
     */
    public static SmartReplyFragment newInstance(String question, String requestDocid) {
        SmartReplyFragment fragment = new SmartReplyFragment();
        Bundle args = new Bundle();
        args.putString("question", question);
        args.putString("requestDocid", requestDocid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the context field, so it must already be set when onCreate runs.
        bitmapUtils = BitmapHelper.getBitmapUtils(context);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void initView() {
        answerTitle = (TextView) rootView.findViewById(R.id.tv_answer);
        answerContent = (TextView) rootView.findViewById(R.id.tv_answer_content);
        gifView = (GifView) rootView.findViewById(R.id.gv_answer);
        gifLayout = (RelativeLayout) rootView.findViewById(R.id.rl_gif);
        answerImage = (ImageView) rootView.findViewById(R.id.iv_answer);
        answerLayout = (LinearLayout) rootView.findViewById(R.id.ll_answer);
        suggestionTitle = (TextView) rootView.findViewById(R.id.tv_suggestion);
        emptyContentText = (TextView) rootView.findViewById(R.id.tv_content_empty);
        suggestionList = (MyListView) rootView.findViewById(R.id.list_suggestion);
        emptyText = (TextView) rootView.findViewById(R.id.tv_empty);
        backButton = (TextView) rootView.findViewById(R.id.tv_back);
        backButton.setOnClickListener(new BackClickListener(this));
        answerLayout.setOnClickListener(new AnswerClickListener(this));
        suggestionList.setOnItemClickListener(new SuggestionItemClickListener(this));
    }

    @Override
    public View createView() {
        return View.inflate(context, R.layout.fragment_smart_reply, null);
    }

    @Override
    public void initData() {
        Bundle arguments = getArguments();
        String question = arguments.getString("requestText");
        String requestDocid = arguments.getString("questionFlag");
        // When either value is missing or empty, the empty-content text is shown and no request is
        // sent.
        if (TextUtils.isEmpty(question) || TextUtils.isEmpty(requestDocid)) {
            emptyContentText.setVisibility(View.VISIBLE);
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("requestText", question);
        params.put("questionFlag", requestDocid);
        sendHttpRequest(getActivity(), com.lidroid.xutils.d.b.c_2.a_2.POST,
                "https://api.chatdesk.example/chat/sdk/admin/v1/internalChat.action", params,
                new InternalChatCallback(this), false);
    }

    /**
     * Adds the fragment on top of what is already in the container, rather than replacing it. It
     * also records the transaction under tag, so pressing back removes it again.
     */
    public void addFragment(int resId, Fragment fragment, String tag) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(resId, fragment);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * Runs only when an answer is loaded. dataModel and the service info must then be non-null, or
     * building the parameters throws NullPointerException. Missing uid or cid values become empty
     * strings through the "" defaults.
     */
    final void sendRobotChat() {
        if (answerModel != null) {
            CustomerServiceInfoModel configModel = MyApplication.getServiceInfo();
            Map<String, String> params = new HashMap<String, String>();
            params.put("uid", PreferenceUtils.getValue(getActivity(), "uid", "") + "");
            params.put("cid", PreferenceUtils.getValue(getActivity(), "lastCid", "") + "");
            params.put("answer", answerModel.getAnswer());
            params.put("answerType", dataModel.getAnswerType() + "");
            params.put("docId", answerModel.getDocId() + "");
            params.put("pid", configModel.getCompanyId() + "");
            params.put("questionId", answerModel.getQuestionId() + "");
            sendHttpRequest(getActivity(), com.lidroid.xutils.d.b.c_2.a_2.POST,
                    "https://api.chatdesk.example/chat/sdk/admin/v1/sendRobotChat.action", params,
                    new SendRobotChatCallback(this), false);
        }
    }

    /**
     * Uses uri as a path relative to the images directory. For example, "a.gif" resolves inside it
     * and is downloaded, while "../a.gif" resolves outside it and the method returns without
     * downloading anything.
     */
    public void downloadGif(String uri, GifView gifImageView) {
        File cacheDir = getImageDir((Context) getActivity());
        File file = new File(cacheDir, uri);
        if (!isInsideDir(cacheDir, file)) {
            return;
        }
        com.lidroid.xutils.a_2 httpUtils = new com.lidroid.xutils.a_2();
        httpUtils.a(uri, file.getAbsolutePath(), new DownloadCallback(this, gifImageView));
    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The base
     * gets a trailing separator so that a sibling such as "images2/x" does not match the prefix
     * "images". A null dir falls back to the current directory, and an IOException counts as
     * outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir != null ? dir : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns the external files subdirectory when external storage is mounted. Otherwise it
     * returns the internal files directory, which ignores dirName.
     */
    public File getStorageDir(Context context, String dirName) {
        File dir = isExternalStorageMounted() ?
                context.getExternalFilesDir(dirName) : context.getFilesDir();
        return dir;
    }

    public File getImageDir(Context context) {
        return getStorageDir(context, "images");
    }

    public boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    public void onDestroy() {
        // Releases the GIF view before the base class tears the fragment down.
        gifView.release();
        super.onDestroy();
    }
}
