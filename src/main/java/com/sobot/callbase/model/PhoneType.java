/*
 * Serializable bean naming a phone type and whether it is the default, with getJson building a
 * JSON object from the two fields.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class PhoneType implements Serializable {
    private String phoneType;
    private boolean defaultPhoneType;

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
     * The record as JSON, as it is sent back to the server.
     */
    public org.json.JSONObject getJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        try {
            // A null phoneType leaves this key out of the result, since org.json's put removes a
            // key when given null.
            json.put("phoneType", phoneType);
            json.put("defaultPhoneType", defaultPhoneType);
        } catch (org.json.JSONException e) {
            // The exception is only printed, so the method still returns the object with whatever
            // keys were put before the failure.
            e.printStackTrace();
        }
        return json;
    }
}
