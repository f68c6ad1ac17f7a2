/*
 * Started service that loops a raw sound resource while it lives: the player is built once in
 * onCreate, started on each start command unless it is already playing, and stopped and released
 * in onDestroy. Binding is not supported, since onBind returns null.
 */
package com.sobot.custom.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import com.sobot.custom.R;
import com.sobot.custom.utils.LogUtils;

/**
 * Keeps the app's process alive in the background by looping a silent sound.
 */
public class PlayerMusicService extends Service {
    private MediaPlayer mMediaPlayer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // create returns null when the resource cannot be prepared; every later step checks
            // for null, so the service then runs without sound.
            mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.silent);
            if (mMediaPlayer != null) {
                mMediaPlayer.setLooping(true);
            }
        } catch (Exception e) {
            LogUtils.e("PlayerMusicService create", e);
            mMediaPlayer = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
                mMediaPlayer.start();
            }
        } catch (Exception e) {
            LogUtils.e("PlayerMusicService start", e);
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
                mMediaPlayer.release();
            } catch (Exception e) {
                LogUtils.e("PlayerMusicService stop", e);
            }
            mMediaPlayer = null;
        }
        super.onDestroy();
    }
}
