/*
 * Starts and stops recordings on the shared AudioTools player in answer to taps, keeping one
 * current recording and its callback. clickAudio decides whether to only stop, or to stop and then
 * play. play prepares the player asynchronously, and its listeners set the model's playing flag
 * and tell the callback. Completion, error, failed set-up and a manual stop each send onPlayEnd
 * when a callback is set, so every onPlayStart gets a matching end.
 */
package com.sobot.callbase.widget.voice;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.PlaybackParams;
import android.os.Build;

/**
 * Plays recordings on AudioTools: tapping the playing recording stops it, tapping another one
 * stops the current one and plays the new one at its speed.
 */
public class AudioPlayPresenter {
    private final Context mContext;
    private AudioInfoModel mCurrentMsg;
    private AudioPlayCallBack mCallBack;

    public AudioPlayPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized so two taps cannot interleave a stop with a new start. The same model object,
     * compared by reference, tapped while it plays is only stopped; tapped after it ended, it is
     * stopped again and replayed.
     */
    public synchronized void clickAudio(AudioInfoModel message, AudioPlayCallBack callBack) {
        if (mCurrentMsg != null && mCurrentMsg == message && AudioTools.getInstance().isPlaying()) {
            stop();
            return;
        }
        // The old recording is stopped before mCallBack is replaced, so its onPlayEnd goes to the
        // callback that received its onPlayStart.
        if (mCurrentMsg != null) {
            stop();
        }
        mCurrentMsg = message;
        mCallBack = callBack;
        play(message);
    }

    private void stop() {
        AudioInfoModel msg = mCurrentMsg;
        // stop() on an idle or unprepared player throws IllegalStateException; it is ignored so
        // that the flag and the callback below still run.
        try {
            AudioTools.getInstance().stop();
        } catch (IllegalStateException ignored) {
        }
        if (msg != null) {
            msg.setVoideIsPlaying(false);
        }
        if (mCallBack != null && msg != null) {
            mCallBack.onPlayEnd(msg);
        }
    }

    private void play(final AudioInfoModel message) {
        final AudioTools player = AudioTools.getInstance();
        try {
            // reset returns the shared player to idle, whatever it was doing, so that a new data
            // source can be set.
            player.reset();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA).build());
            player.setDataSource(message.getAudioUrl());
            player.setOnPreparedListener(mp -> {
                // PlaybackParams needs API 23 (M); on older devices, or with a speed of 0, the
                // recording plays at normal speed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && message.getSpeed() > 0) {
                    mp.setPlaybackParams(new PlaybackParams().setSpeed(message.getSpeed()));
                }
                mp.start();
                message.setVoideIsPlaying(true);
                if (mCallBack != null) {
                    mCallBack.onPlayStart(message);
                }
            });
            player.setOnCompletionListener(mp -> {
                message.setVoideIsPlaying(false);
                if (mCallBack != null) {
                    mCallBack.onPlayEnd(message);
                }
            });
            player.setOnErrorListener((mp, what, extra) -> {
                message.setVoideIsPlaying(false);
                if (mCallBack != null) {
                    mCallBack.onPlayEnd(message);
                }
                // Returning true marks the error handled, so the completion listener is not also
                // called and onPlayEnd fires once.
                return true;
            });
            // Preparation runs in the background; the prepared listener above does the starting.
            player.prepareAsync();
        } catch (Exception e) {
            message.setVoideIsPlaying(false);
            if (mCallBack != null) {
                mCallBack.onPlayEnd(message);
            }
        }
    }
}
