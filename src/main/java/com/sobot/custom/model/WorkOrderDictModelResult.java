/*
 * Both parts are Strings stored as given and stay null until set.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * One dictionary entry (value and name) of a ticket field.
 */
public class WorkOrderDictModelResult implements Serializable {

    /**
     * dictValue is kept as text even when it looks numeric, so any comparison works on the text.
     */
    private String dictValue;
    private String dictName;

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }
}
