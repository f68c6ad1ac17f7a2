/*
 * Describes one monitored entry by id, name, service number, face, status text, status code and
 * count. All of them are Strings stored as given with no checks.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class CustomServiceMonitorModel implements Serializable {

    private String id;
    private String name;
    private String serviceNo;
    private String face;
    /**
     * status and statusCode are separate fields, and setting one never updates the other. A caller
     * that changes the state has to set both to keep them matching.
     */
    private String status;
    private String statusCode;
    /**
     * count is a String, so it has to be parsed before any arithmetic.
     */
    private String count;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getServiceNo() {
        return serviceNo;
    }

    public void setServiceNo(String serviceNo) {
        this.serviceNo = serviceNo;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
