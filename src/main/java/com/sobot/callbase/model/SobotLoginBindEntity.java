/*
 * Login binding data for an agent: UUID, ID, name, extension, phone, a list of PhoneType device
 * types and a list of QueueAgentCheckin reception queues. getJson flattens it into one JSONObject.
 * Each list becomes an array built by calling each element's own getJson, so the queue entries
 * carry exactly the keys that QueueAgentCheckin.getJson writes.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SobotLoginBindEntity implements Serializable {

    private String agentUuid;
    private String agentID;//座席Id
    private String agentName;//座席姓名
    private String ext;//分机号
    private String phone;//手机号
    private List<PhoneType> phoneTypes;//电话设备类型
    private List<QueueAgentCheckin> receptionQueues;//接待队列


    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }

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

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<PhoneType> getPhoneTypes() {
        return phoneTypes;
    }

    public void setPhoneTypes(List<PhoneType> phoneTypes) {
        this.phoneTypes = phoneTypes;
    }

    public List<QueueAgentCheckin> getReceptionQueues() {
        return receptionQueues;
    }

    public void setReceptionQueues(List<QueueAgentCheckin> receptionQueues) {
        this.receptionQueues = receptionQueues;
    }

    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        try {
            // The five String fields are written first. Any that are null are left out of the
            // object.
            obj.put("agentUuid", agentUuid);
            obj.put("agentID", agentID);
            obj.put("agentName", agentName);
            obj.put("ext", ext);
            obj.put("phone", phone);
            // The array is added even when the list is null or empty, so consumers see an empty
            // array instead of a missing key.
            JSONArray phoneTypeArray = new JSONArray();
            if (phoneTypes != null && phoneTypes.size() > 0) {
                for (int i = 0; i < phoneTypes.size(); i++) {
                    // Elements are converted in list order, so each array position matches its
                    // list index.
                    phoneTypeArray.put(phoneTypes.get(i).getJson());
                }
            }
            obj.put("phoneTypes", phoneTypeArray);

            JSONArray receptionQueuesArray = new JSONArray();
            if (receptionQueues != null && receptionQueues.size() > 0) {
                for (int i = 0; i < receptionQueues.size(); i++) {
                    // Each queue comes from QueueAgentCheckin.getJson, which leaves out that
                    // queue's isSelected flag.
                    receptionQueuesArray.put(receptionQueues.get(i).getJson());
                }
            }
            obj.put("receptionQueues", receptionQueuesArray);

        } catch (JSONException e) {
            // A failure while building either array still returns the object, holding whatever
            // keys were added before the exception.
            e.printStackTrace();
        }
        return obj;
    }
}
