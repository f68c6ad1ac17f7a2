/*
 * Serializable key and display-name pair for one satisfaction option; both strings are set and
 * read as given.
 */
package com.sobot.callbase.model.callinfo;

import java.io.Serializable;

public class CallSatisfactionModel implements Serializable {
    private String key;
    private String keyName;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getKeyName() {
        return keyName;
    }

    public void setKeyName(String keyName) {
        this.keyName = keyName;
    }
}
