/*
 * Lazily creates the single MediaPlayer shared by every caller of getInstance, so starting one
 * recording replaces whatever was playing.
 */
package com.sobot.callbase.widget.voice;

import android.media.MediaPlayer;

/**
 * The one media player of the recordings.
 */
public class AudioTools extends MediaPlayer {
    private static AudioTools instance;

    public static synchronized AudioTools getInstance() {
        if (instance == null) {
            instance = new AudioTools();
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to get the player.
     */
    private AudioTools() {
    }
}
