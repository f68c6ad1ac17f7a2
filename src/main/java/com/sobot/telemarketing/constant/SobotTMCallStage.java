/*
 * Lists the roles a party can hold in a call, from caller and callee to conference, monitoring,
 * transfer, consult, barge-in and intercept roles. Each constant carries a numeric code from 1 to
 * 16 in declaration order, a string value equal to its own name, and a Chinese description.
 */
package com.sobot.telemarketing.constant;

public enum SobotTMCallStage {
    Origination (1, "Origination", "发起电话者"),
    Destination (2, "Destination", "接电话者"),
    AddedBy (3, "AddedBy", "加入会议者"),
    NewParty (4, "NewParty", "被加入会议中者"),
    DeletedBy (5, "DeletedBy", "踢出会议者"),
    DeletedParty (6, "DeletedParty", "退出会议者"),
    ObserveBy (7, "ObserveBy", "监听者"),
    TransferBy (8, "TransferBy", "发起转接成功者"),
    ConsultBy (9, "ConsultBy", "发起咨询者"),
    BargeinBy (10, "BargeinBy", "发起强插者"),
    BargeinTo (11, "BargeinTo", "被强插者"),
    InterceptTo (12, "InterceptTo", "被抢接者"),
    TransferTo (13, "TransferTo", "被转接者"),
    ObserveTo (14, "ObserveTo", "被监听者"),
    InterceptBy (15, "InterceptBy", "发起抢接者"),
    ConferenceBy (16, "ConferenceBy", "咨询后会议");

    /**
     * Package-private fields. The setters below change them on the one shared constant instance,
     * so every holder of that constant sees the change.
     */
    int num;
    String value;
    String des;

    SobotTMCallStage(int num, String value, String des) {
        this.num = num;
        this.value = value;
        this.des = des;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
