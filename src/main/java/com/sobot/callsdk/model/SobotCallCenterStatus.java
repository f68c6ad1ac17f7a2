/*
 * Holds one agent status entry as an id and a display name.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

/**
 * One agent status of the v1 call center's dictionary (id and name).
 */
public class SobotCallCenterStatus implements Serializable {
    private String dictId;
    private String dictName;

    public String getDictId() {
        return dictId;
    }

    public void setDictId(String dictId) {
        this.dictId = dictId;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
