/*
 * Pairs a dictionary id with its name. Both are public Strings whose getters and setters only read
 * or assign them.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;

public class CallCenterStatus implements Serializable {
    public String dictId;
    public String dictName;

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
