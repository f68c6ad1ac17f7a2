/*
 * Callback a screen hands to AudioPlayPresenter.clickAudio so its views can follow a recording's
 * playing state.
 */
package com.sobot.callbase.widget.voice;

/**
 * Told when a recording starts and when it stops (ended, paused or replaced).
 */
public interface AudioPlayCallBack {
    void onPlayStart(AudioInfoModel mCurrentMsg);

    void onPlayEnd(AudioInfoModel mCurrentMsg);
}
