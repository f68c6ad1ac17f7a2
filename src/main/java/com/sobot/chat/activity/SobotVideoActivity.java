/*
 * Plays a message's video from a SobotCacheFile passed in the intent, built with newIntent.
 * onCreate prefers a local file whose path exists and otherwise uses the remote url, then starts
 * playback with standard controls.
 */
package com.sobot.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.sobot.chat.R;
import com.sobot.chat.api.model.SobotCacheFile;

import java.io.File;

/**
 * Plays the video of a message: the file on this device when it is there, else its address.
 * The file's name is shown above the player.
 */
public class SobotVideoActivity extends AppCompatActivity {
    public static final String EXTRA_VIDEO_FILE = "sobot_intent_data_video_file";

    /**
     * The model is Serializable, so it travels as a serializable extra and is read back by the
     * same key.
     */
    public static Intent newIntent(Context context, SobotCacheFile cacheFile) {
        Intent intent = new Intent(context, SobotVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_FILE, cacheFile);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sobot_activity_video);
        TextView name = findViewById(R.id.sobot_file_name);
        VideoView videoView = findViewById(R.id.sobot_videoview);
        SobotCacheFile cacheFile = (SobotCacheFile) getIntent().getSerializableExtra(EXTRA_VIDEO_FILE);
        // Without a file model there is nothing to play, so the screen closes at once.
        if (cacheFile == null) {
            finish();
            return;
        }
        name.setText(cacheFile.getFileName() == null ? "" : cacheFile.getFileName());
        Uri source = null;
        // The local copy wins only when its path is set and the file exists; a stale path falls
        // through to the url.
        if (cacheFile.getFilePath() != null && new File(cacheFile.getFilePath()).exists()) {
            source = Uri.fromFile(new File(cacheFile.getFilePath()));
        } else if (cacheFile.getUrl() != null && cacheFile.getUrl().length() > 0) {
            source = Uri.parse(cacheFile.getUrl());
        }
        // With no source, the name still shows and the player stays empty.
        if (source != null) {
            // MediaController adds play, pause and seek controls over the video.
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(source);
            videoView.start();
        }
    }
}
