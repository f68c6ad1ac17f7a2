/*
 * Plain serializable record of one agent: company, agent, type, extension (thisDN), device type,
 * call state, work state, busy reason and whether the workbench may be closed to go offline. Every
 * field is a String, so coded values such as "0" or "1" stay in text form and must be compared
 * with equals. Setters store whatever they are given, including null, without checks. toString
 * renders all fields for display.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotAgentInfoEntity implements Serializable {
    private String companyId;
    private String agent;
    private String agentType;
    private String thisDN;
    private String phoneType;                    //电话设备类型，0-软电话，1-座机，2-手机
    private String agentState;                  //坐席通话状态 ，0-空闲，1-通话中，3-挂机保持，4-振铃中
    /**
     * Has its own code table, separate from agentState. "1" means in a call in both, but "3" means
     * hang-up hold in agentState and busy here.
     */
    private String workStatus;                  //状态，0-空闲，1-通话中，2-签入，3-示忙，4-事后整理
    private String reasonCode;                   //置忙原因代码
    private String closeWorkbenchOffLine;      //是否允许关闭工作台下线 0-允许，1-不允许

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getAgentType() {
        return agentType;
    }

    public void setAgentType(String agentType) {
        this.agentType = agentType;
    }

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

    public String getPhoneType() {
        return phoneType;
    }

    public void setPhoneType(String phoneType) {
        this.phoneType = phoneType;
    }

    public String getAgentState() {
        return agentState;
    }

    public void setAgentState(String agentState) {
        this.agentState = agentState;
    }

    public String getWorkStatus() {
        return workStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    public String getCloseWorkbenchOffLine() {
        return closeWorkbenchOffLine;
    }

    public void setCloseWorkbenchOffLine(String closeWorkbenchOffLine) {
        this.closeWorkbenchOffLine = closeWorkbenchOffLine;
    }

    @Override
    public String toString() {
        // Joins the nine fields in declaration order as name='value'. A null field prints as the
        // text null inside the quotes, e.g. reasonCode='null', because string concatenation turns
        // null into that word.
        return "SobotAgentInfoEntity{" +
                "companyId='" + companyId + '\'' +
                ", agent='" + agent + '\'' +
                ", agentType='" + agentType + '\'' +
                ", thisDN='" + thisDN + '\'' +
                ", phoneType='" + phoneType + '\'' +
                ", agentState='" + agentState + '\'' +
                ", workStatus='" + workStatus + '\'' +
                ", reasonCode='" + reasonCode + '\'' +
                ", closeWorkbenchOffLine='" + closeWorkbenchOffLine + '\'' +
                '}';
    }
}
