/*
 * Holds one agent's identity, extension, phone number, current call type and the list of call
 * types open to it, and flattens them into an org.json object. getJson writes each scalar field
 * under a key spelled like the field, then builds the "phoneTypes" array by calling
 * SobotTMPhoneTypesEntity.getJson on each list element in list order, so nested entries follow
 * that class's own key layout.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotTMAgentEntity implements Serializable {
    /**
     * 座席id，外部id，转成string
     */
    private String agentID;
    /**
     * 座席名
     */
    private String agentName;
    /**
     * 通话类型 sip，phone
     */
    private String currentPhoneType;
    /**
     * 业务id
     */
    private String serviceId;
    /**
     * 通话内线分机号
     */
    private String ext;

    /**
     * 可用的通话类型
     */
    private List<SobotTMPhoneTypesEntity> phoneTypes;


    /**
     * 电话号码
     */
    private String phone;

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

    public List<SobotTMPhoneTypesEntity> getPhoneTypes() {
        return phoneTypes;
    }

    public void setPhoneTypes(List<SobotTMPhoneTypesEntity> phoneTypes) {
        this.phoneTypes = phoneTypes;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Builds a fresh object on every call, so callers may change the result without touching this
     * entity. Under org.json a put with a null String drops the key, so unset scalar fields are
     * absent rather than present as null.
     */
    public JSONObject getJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("serviceId", serviceId);
            json.put("agentID", agentID);
            json.put("ext", ext);
            json.put("agentName", agentName);
            json.put("phone", phone);
            json.put("currentPhoneType", currentPhoneType);
            JSONArray array= new JSONArray();
            // A null list and an empty list both end up as an empty "phoneTypes" array, so the key
            // is always written when no JSONException occurs first.
            if(phoneTypes != null){
                for (int i = 0; i < phoneTypes.size(); i++) {
                    // Each element's getJson is called directly, so the list is expected to hold
                    // no null elements.
                    array.put(phoneTypes.get(i).getJson());
                }
            }
            json.put("phoneTypes",array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

}
