/*
 * Describes one status entry as four strings (code, name, remark and value in dict form), a
 * checked flag and an int statusImg. Every field is public and mutable, so callers may flip
 * checked in place, and statusImg reads 0 until it is set.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class ServiceStatus implements Serializable {
    /**
     * As a primitive boolean it is never null and starts false on a new instance.
     */
    public boolean checked;
    public String dictCode;
    public String dictName;
    public String dictRemark;
    public String dictValue;
    public int statusImg;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getDictCode() {
        return dictCode;
    }

    public void setDictCode(String dictCode) {
        this.dictCode = dictCode;
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public String getDictRemark() {
        return dictRemark;
    }

    public void setDictRemark(String dictRemark) {
        this.dictRemark = dictRemark;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    public int getStatusImg() {
        return statusImg;
    }

    public void setStatusImg(int statusImg) {
        this.statusImg = statusImg;
    }
}
