/*
 * Holds one queue's ID, name, weight and check-in flag, plus a selection flag that only lives in
 * memory. getJson turns the four queue fields into a JSONObject for callers such as
 * SobotLoginBindEntity.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueAgentCheckin implements Serializable {

    //是否选中
    private boolean isSelected;

    private String queueID;      //队列ID
    private String queueName;       //队列名称
    private int queueWeight;      //队列权重
    private int checkin;             //队列登录情况，0-未登录，1-登录


    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getQueueID() {
        return queueID;
    }

    public void setQueueID(String queueID) {
        this.queueID = queueID;
    }

    public String getQueueName() {
        return queueName;
    }

    public void setQueueName(String queueName) {
        this.queueName = queueName;
    }

    public int getQueueWeight() {
        return queueWeight;
    }

    public void setQueueWeight(int queueWeight) {
        this.queueWeight = queueWeight;
    }

    public int getCheckin() {
        return checkin;
    }

    public void setCheckin(int checkin) {
        this.checkin = checkin;
    }

    /**
     * Builds a new object on each call with the keys queueID, queueName, queueWeight and checkin.
     * The two ints are always written, while a null String field leaves its key out, because
     * org.json's put drops null values.
     */
    public JSONObject getJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("queueID", queueID);
            obj.put("queueName", queueName);
            obj.put("queueWeight", queueWeight);
            obj.put("checkin", checkin);
        } catch (JSONException e) {
            // On a JSONException the stack trace is printed and the object built so far is
            // returned, so the caller gets a possibly partial object rather than an exception.
            e.printStackTrace();
        }
        return obj;
    }
}
