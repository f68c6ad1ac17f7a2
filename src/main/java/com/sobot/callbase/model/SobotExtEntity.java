/*
 * Holds an extension and its bind status, both as strings, and getJson writes them under the keys
 * ext and bindStatus.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotExtEntity implements Serializable {
    private String ext;
    private String bindStatus;

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(String bindStatus) {
        this.bindStatus = bindStatus;
    }

    /**
     * Both values are Strings, so a null one is left out of the object instead of being written as
     * null.
     */
    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("ext", ext);
            obj.put("bindStatus", bindStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }
}
