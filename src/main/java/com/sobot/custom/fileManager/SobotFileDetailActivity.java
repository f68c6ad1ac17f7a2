package com.sobot.custom.fileManager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.TextView;

import com.sobot.chat.api.model.SobotCacheFile;
import com.sobot.chat.utils.FileOpenHelper;
import com.sobot.custom.R;
import com.sobot.custom.activity.base.TitleActivity;

import java.io.File;

/**
 * A file of a chat message or knowledge answer: its name and address, with a button that opens it
 * in an app that can show it.
 */
public class SobotFileDetailActivity extends TitleActivity {

    private SobotCacheFile cacheFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_detail);
        // Chat file messages pass a SobotCacheFile, AI answer sources a ChatMessageFileModel.
        java.io.Serializable file = getIntent().getSerializableExtra("sobot_intent_data_selected_file");
        if (file instanceof SobotCacheFile) {
            cacheFile = (SobotCacheFile) file;
        } else if (file instanceof com.sobot.custom.model.ChatMessageFileModel) {
            com.sobot.custom.model.ChatMessageFileModel model = (com.sobot.custom.model.ChatMessageFileModel) file;
            cacheFile = new SobotCacheFile();
            cacheFile.setFileName(model.getFileName());
            cacheFile.setUrl(model.getUrl());
        }
        TextView name = (TextView) findViewById(R.id.tv_file_detail_name);
        TextView url = (TextView) findViewById(R.id.tv_file_detail_url);
        Button open = (Button) findViewById(R.id.btn_file_detail_open);
        if (cacheFile != null) {
            setTitle(cacheFile.getFileName());
            name.setText(cacheFile.getFileName());
            url.setText(!TextUtils.isEmpty(cacheFile.getUrl()) ? cacheFile.getUrl() : cacheFile.getFilePath());
        }
        open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cacheFile == null) {
                    return;
                }
                String address = !TextUtils.isEmpty(cacheFile.getUrl()) ? cacheFile.getUrl() : cacheFile.getFilePath();
                if (TextUtils.isEmpty(address)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address));
                if (TextUtils.isEmpty(cacheFile.getUrl())) {
                    // A bare path names no scheme or type, so no viewer takes it: a file on this device
                    // is handed over as a content Uri of the app's FileProvider, with its type.
                    String extension = address.substring(address.lastIndexOf('.') + 1).toLowerCase();
                    intent.setDataAndType(FileOpenHelper.getUri(SobotFileDetailActivity.this, new File(address)),
                            MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        });
    }
}
