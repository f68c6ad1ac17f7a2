/*
 * The same class carries reply text (value and valueWithoutTag) and group data (groupName, groupId
 * and a nested quickreply list of the same class), so instances can nest inside one another.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class QuickReplyModel implements Serializable {

    private String value;
    /**
     * valueWithoutTag is stored apart from value, and nothing here strips tags or keeps the two in
     * step, so update both together.
     */
    private String valueWithoutTag;
    private int adminFlag;
    private String groupName;
    /**
     * quickreply stays null until set, and the getter returns the stored list, not a copy.
     */
    private List<QuickReplyModel> quickreply;
    private String groupId;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValueWithoutTag() {
        return valueWithoutTag;
    }

    public void setValueWithoutTag(String valueWithoutTag) {
        this.valueWithoutTag = valueWithoutTag;
    }

    public int getAdminFlag() {
        return adminFlag;
    }

    public void setAdminFlag(int adminFlag) {
        this.adminFlag = adminFlag;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public List<QuickReplyModel> getQuickreply() {
        return quickreply;
    }

    public void setQuickreply(List<QuickReplyModel> quickreply) {
        this.quickreply = quickreply;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    // GENERATED-END
}
