/*
 * Plain serializable settings holder with a getter and setter per field and no checks; values stay
 * exactly as the caller set them.
 */
package com.sobot.chat.api.model;

import java.io.Serializable;
import java.util.Map;

/**
 * What the help chat is opened with: the app key, the agent's picture and remarks, extra parameters and its options.
 */
public class Information implements Serializable {
    /**
     * The underscore in the field name carries into the accessors, getApp_key and setApp_key.
     */
    private String app_key;
    private String face;
    private String qq;
    private String remark;
    /**
     * The map is kept as given, not copied; it serializes only if the map implementation used is
     * Serializable, as HashMap is.
     */
    private Map<String,String> params;
    /**
     * Defaults to false until set.
     */
    private boolean showSatisfaction;
    /**
     * Defaults to false until set.
     */
    private boolean useVoice;

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Map<String,String> getParams() {
        return params;
    }

    public void setParams(Map<String,String> params) {
        this.params = params;
    }

    public boolean isShowSatisfaction() {
        return showSatisfaction;
    }

    public void setShowSatisfaction(boolean showSatisfaction) {
        this.showSatisfaction = showSatisfaction;
    }

    public boolean isUseVoice() {
        return useVoice;
    }

    public void setUseVoice(boolean useVoice) {
        this.useVoice = useVoice;
    }
}
