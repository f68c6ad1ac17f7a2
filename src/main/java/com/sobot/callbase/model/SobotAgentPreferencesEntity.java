/*
 * Serializable bean holding one stored preference: an id and its content as a plain string that
 * this class never parses.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotAgentPreferencesEntity implements Serializable {
    private String id;
    private String preferenceContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreferenceContent() {
        return preferenceContent;
    }

    public void setPreferenceContent(String preferenceContent) {
        this.preferenceContent = preferenceContent;
    }
}
