/*
 * Describes one selectable phone type with two separate default flags, and can turn itself into a
 * JSONObject under the keys phoneType, defaultPhoneType and isDefault.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话类型
 */
public class SobotPhoneTypesEntity implements Serializable {
    private String phoneType;
    private boolean defaultPhoneType;
    private boolean isDefault;

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public boolean isDefaultPhoneType() {
        return defaultPhoneType;
    }

    public void setDefaultPhoneType(boolean defaultPhoneType) {
        this.defaultPhoneType = defaultPhoneType;
    }

    /**
     * isDefault and defaultPhoneType are independent flags; setting one never changes the other.
     */
    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    /**
     * Builds a new JSONObject on every call. In org.json, putting a null phoneType removes that
     * key instead of storing null, so the result then holds only the two booleans. A JSONException
     * is printed and swallowed, so the method still returns whatever was put before the failure.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phoneType", phoneType);
            jsonObject.put("defaultPhoneType", defaultPhoneType);
            jsonObject.put("isDefault", isDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
