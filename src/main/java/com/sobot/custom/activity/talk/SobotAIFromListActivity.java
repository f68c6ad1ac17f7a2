/*
 * Shows, in a dialog-style screen, a list of AI reference materials passed in as the
 * "aiLinkInfoList" extra, by overriding the layout, view and data hooks of
 * SobotDialogBaseActivity. initView sets up the title, the close button and a vertical
 * RecyclerView, and initData binds the list to an adapter whose click callback opens an entry.
 * Entries of type "web" open their URL in WebViewActivity, and entries of type "file" open
 * SobotFileDetailActivity with a file model built from the entry's title and URL; other types do
 * nothing.
 */
package com.sobot.custom.activity.talk;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sobot.chat.activity.base.SobotDialogBaseActivity;
import com.sobot.chat.camera.util.FileUtil;
import com.sobot.chat.utils.StringUtils;
import com.sobot.chat.widget.attachment.FileTypeConfig;
import com.sobot.common.utils.SobotStringResource;
import com.sobot.custom.R;
import com.sobot.custom.activity.WebViewActivity;
import com.sobot.custom.adapter.SobotAIFromListAdapter;
import com.sobot.custom.fileManager.SobotFileDetailActivity;
import com.sobot.custom.model.ChatMessageFileModel;
import com.sobot.custom.model.SobotAiLinkInfo;

import java.util.ArrayList;
import java.util.List;

public class SobotAIFromListActivity extends SobotDialogBaseActivity implements View.OnClickListener {


    private List<SobotAiLinkInfo> aiLinkInfoList;//信息内容
    private RecyclerView rv_list;
    private TextView sobot_tv_title;
    private ImageView iv_closes;
    private SobotAIFromListAdapter mListAdapter;

    @Override
    public int getContentViewResId() {
        return R.layout.sobot_dialog_list;
    }

    @Override
    public void initView() {
        sobot_tv_title = (TextView) findViewById(R.id.sobot_tv_title);
        sobot_tv_title.setText(getResources().getString(R.string.sobot_reference_materials));
        rv_list = (RecyclerView) findViewById(R.id.rv_list);
        iv_closes = (ImageView) findViewById(R.id.iv_closes);
        iv_closes.setOnClickListener(this);
        rv_list.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setRequestTag() {
        REQUEST_TAG = SobotAIFromListActivity.class.getSimpleName();
    }

    /**
     * Resolves a key through SobotStringResource first and falls back to an Android string
     * resource of the same name; if neither exists, the first lookup's result is returned as it
     * is.
     */
    public String getString(String key) {
        String value = SobotStringResource.getString(key);
        if (TextUtils.isEmpty(value)) {
            int resId = getResources().getIdentifier(key, "string", getPackageName());
            if (resId > 0) {
                value = getString(resId);
            }
        }
        return value;
    }

    @Override
    public void initData() {
        aiLinkInfoList = (List<SobotAiLinkInfo>) getIntent().getSerializableExtra("aiLinkInfoList");
        // A missing extra gives an empty list, so the adapter never receives null.
        if (aiLinkInfoList == null) {
            aiLinkInfoList = new ArrayList<SobotAiLinkInfo>();
        }
        mListAdapter = new SobotAIFromListAdapter(getContext(), aiLinkInfoList, new SobotAIFromListAdapter.RobotItemOnClick() {
            @Override
            public void onItemClick(SobotAiLinkInfo data) {
                if (data != null) {
                    // The type check ignores case, and an entry with neither "web" nor "file" type
                    // opens nothing when tapped.
                    if ("web".equalsIgnoreCase(data.getSectionTypeEnum())) {
                        Intent intent = new Intent(SobotAIFromListActivity.this, WebViewActivity.class);
                        intent.putExtra("url", StringUtils.checkStringIsNull(data.getReferenceUrl()));
                        // FLAG_ACTIVITY_NEW_TASK starts the target in its own task rather than
                        // stacking it on top of this dialog's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else if ("file".equalsIgnoreCase(data.getSectionTypeEnum())) {
                        Intent intent = new Intent(SobotAIFromListActivity.this, SobotFileDetailActivity.class);
                        ChatMessageFileModel cacheFile = new ChatMessageFileModel();
                        cacheFile.setFileName(StringUtils.checkStringIsNull(data.getReferenceTitle()));
                        cacheFile.setUrl(StringUtils.checkStringIsNull(data.getReferenceUrl()));
                        // The file type is worked out from the ending of the reference URL, so a
                        // URL without a recognised extension gets whatever type FileTypeConfig
                        // gives for that ending.
                        cacheFile.setType(FileTypeConfig.getFileType(FileUtil.checkFileEndWith(StringUtils.checkStringIsNull(data.getReferenceUrl()))));
                        cacheFile.setMsgId(StringUtils.checkStringIsNull(data.getReferenceTitle()));
                        intent.putExtra("sobot_intent_data_selected_file", cacheFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        });
        rv_list.setAdapter(mListAdapter);
        displayInNotch(this, rv_list);
    }

    @Override
    public void onClick(View v) {
        if (iv_closes == v) {
            finish();
        }
    }
}
