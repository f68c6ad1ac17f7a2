/*
 * Serializable record of one staff member: staff name, nick name, phone, an int maxAccept and a
 * list of ReplyGroupInfoModel groups, with plain getters and setters that store and return values
 * as given.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

public class AdminInfoModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String staffName;
    private String nickName;
    private String tel;
    /**
     * An int field, so it reads 0 when never set.
     */
    private int maxAccept;
    private List<ReplyGroupInfoModel> groupInfoModelList;

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public int getMaxAccept() {
        return maxAccept;
    }

    public void setMaxAccept(int maxAccept) {
        this.maxAccept = maxAccept;
    }

    public List<ReplyGroupInfoModel> getGroupInfoModelList() {
        return groupInfoModelList;
    }

    public void setGroupInfoModelList(List<ReplyGroupInfoModel> groupInfoModelList) {
        this.groupInfoModelList = groupInfoModelList;
    }

    /**
     * Prints the four scalar fields only; groupInfoModelList is left out of the text.
     */
    @Override
    public String toString() {
        return "AdminInfoModel{" +
                "staffName='" + staffName + '\'' +
                ", nickName='" + nickName + '\'' +
                ", tel='" + tel + '\'' +
                ", maxAccept=" + maxAccept +
                '}';
    }
}
