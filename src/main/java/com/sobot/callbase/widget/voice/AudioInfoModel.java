/*
 * Holds one recording's playback data: where it is, how long it lasts, the speed to play it at and
 * whether it is playing now.
 */
package com.sobot.callbase.widget.voice;

import java.io.Serializable;

public class AudioInfoModel implements Serializable {
    private String audioUrl;
    private long duration;
    /**
     * Playback speed applied once the player is prepared; zero or less leaves the player's normal
     * speed.
     */
    private float speed;
    /**
     * Set true by AudioPlayPresenter when playback starts, and false when it ends, fails or is
     * stopped.
     */
    private boolean voideIsPlaying;

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public boolean isVoideIsPlaying() {
        return voideIsPlaying;
    }

    public void setVoideIsPlaying(boolean voideIsPlaying) {
        this.voideIsPlaying = voideIsPlaying;
    }
}
