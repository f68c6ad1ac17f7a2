/*
 * Serializable bean for one rule entry with code, name, nickName, number, planName and a hasSet
 * flag; getJson turns all six fields back into a JSON object.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotExplicitRuleEntity implements Serializable {
    private String code;
    private String name;
    private String nickName;
    private String number;
    private String planName;
    /**
     * Primitive, so it reads false when never set and therefore always appears in the JSON output.
     */
    private boolean hasSet;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public boolean isHasSet() {
        return hasSet;
    }

    public void setHasSet(boolean hasSet) {
        this.hasSet = hasSet;
    }

    /**
     * The record as JSON, as it is sent back to the server.
     */
    public org.json.JSONObject getJson() {
        org.json.JSONObject json = new org.json.JSONObject();
        // Keys match the field names exactly; a null string field is dropped from the result
        // because org.json's put removes a key when given null.
        try {
            json.put("code", code);
            json.put("name", name);
            json.put("nickName", nickName);
            json.put("number", number);
            json.put("planName", planName);
            json.put("hasSet", hasSet);
        } catch (org.json.JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}
