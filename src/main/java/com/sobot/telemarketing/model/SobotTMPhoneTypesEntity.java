/*
 * Describes one call type an agent can choose, with two separate default flags, and writes itself
 * into an org.json object; SobotTMAgentEntity.getJson uses this to fill its "phoneTypes" array.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotTMPhoneTypesEntity implements Serializable {
    /**
     * phoneType : sip
     * defaultPhoneType : false
     * isDefault : false
     */
    private String phoneType;
    private boolean defaultPhoneType;
    /**
     * The field name isDefault gives accessors isDefault and setDefault, so the bean property is
     * named default while getJson writes "isDefault"; nothing here keeps it in step with
     * defaultPhoneType.
     */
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

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("phoneType", phoneType);
            json.put("defaultPhoneType", defaultPhoneType);
            // Both booleans are always written, while phoneType is left out when null; a
            // JSONException stops the later puts and the partial object is still returned.
            json.put("isDefault", isDefault);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
