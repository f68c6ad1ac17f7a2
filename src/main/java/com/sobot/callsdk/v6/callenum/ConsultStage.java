/*
 * Lists ten consult stages, each with a string code from "0" to "9" and a description, where "0"
 * is Unknown. Because the codes are Strings, a match against an incoming code needs equals and not
 * ==. The setters change the shared constant for every user.
 */
package com.sobot.callsdk.v6.callenum;

public enum ConsultStage {

    Unknown("0", "未知"),
    consultStart("1", "开始咨询"),
    consultRing("2", "被咨询方振铃"),
    consultCancel("3", "咨询已取消"),
    consultAnswer("4", "被咨询方接听"),
    consultBack("5", "咨询后取回"),
    consultTransfer("6", "咨询后转接"),
    consultConference("7", "咨询后会议"),
    conferenceTransfer("8", "会议后转移"),
    conferenceBack("9", "会议后取回");

    private String num;
    private String des;

    private ConsultStage(String num, String des) {
        this.num = num;
        this.des = des;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
