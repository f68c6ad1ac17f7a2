/*
 * Lists one transfer entry: an id, a displayName, groupInfo text, a face string, a status int, and
 * the current serviceCount next to maxServiceCount. All values are stored as given with no checks.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class TransferAdminItem implements Serializable {

    private String id;
    private String displayName;
    private String groupInfo;
    /**
     * serviceCount and maxServiceCount are separate ints, so a caller works out spare capacity
     * itself; for example, 3 of 5 leaves 5 - 3 = 2. Nothing here stops serviceCount from exceeding
     * maxServiceCount.
     */
    private int serviceCount;
    private int maxServiceCount;
    private String face;
    /**
     * An int whose meaning is not fixed in this class; it starts at 0.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(String groupInfo) {
        this.groupInfo = groupInfo;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(int serviceCount) {
        this.serviceCount = serviceCount;
    }

    public int getMaxServiceCount() {
        return maxServiceCount;
    }

    public void setMaxServiceCount(int maxServiceCount) {
        this.maxServiceCount = maxServiceCount;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    // GENERATED-END
}
