/*
 * Holds one agent's id, name, extension, phone, service id and current phone type, plus the list
 * of phone types the agent may choose from, all filled through plain setters. getJson turns the
 * agent into an org.json JSONObject under fixed keys. It asks each phone-type entry for its own
 * JSON, so the output nests one object per list element.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotAgentEntity implements Serializable {

    private String agentID;
    private String agentName;
    private String currentPhoneType;
    private String serviceId;
    private String ext;
    private String phone;
    private List<SobotPhoneTypesEntity> phoneTypes;//坐席可选话机列表

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public String getCurrentPhoneType() {
        return currentPhoneType;
    }

    public void setCurrentPhoneType(String currentPhoneType) {
        this.currentPhoneType = currentPhoneType;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public List<SobotPhoneTypesEntity> getPhoneTypes() {
        return phoneTypes;
    }

    public void setPhoneTypes(List<SobotPhoneTypesEntity> phoneTypes) {
        this.phoneTypes = phoneTypes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 将当前对象转换成json
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            // In org.json, put with a null value removes the key rather than storing null, so any
            // string field left unset is absent from the result.
            jsonObject.put("serviceId", serviceId);
            jsonObject.put("agentID", agentID);
            jsonObject.put("ext", ext);
            jsonObject.put("agentName", agentName);
            jsonObject.put("phone", phone);
            jsonObject.put("currentPhoneType", currentPhoneType);
            JSONArray array = new JSONArray();
            // A null list still yields an empty "phoneTypes" array, so readers always find that
            // key. Each element must be non-null, since its getJson is called directly.
            if (phoneTypes != null) {
                for (int i = 0; i < phoneTypes.size(); i++) {
                    array.put(phoneTypes.get(i).getJson());
                }
            }
            jsonObject.put("phoneTypes", array);
        } catch (JSONException e) {
            // Only JSONException is caught: the stack trace is printed and the object is returned
            // with whatever keys were already added.
            e.printStackTrace();
        }
        return jsonObject;
    }
}
