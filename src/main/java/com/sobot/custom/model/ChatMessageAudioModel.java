/*
 * Holds an audio message's duration, state, voice text and url. The duration is text rather than a
 * number, and the state is an int.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class ChatMessageAudioModel implements Serializable {

    /**
     * Because this is a string, parse it before any sum or comparison.
     */
    private String duration;
    /**
     * An unset state reads 0, the same as an explicit 0.
     */
    private int state;
    private String voiceText;
    private String url;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // GENERATED-END
}
