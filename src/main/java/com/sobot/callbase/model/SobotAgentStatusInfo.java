/*
 * Status snapshot of one agent: device type, call state, work state, busy reason and extension
 * (thisDN). It also holds two lists of SobotAgentStatusQueueInfo, one for the queues the agent is
 * logged into and one for the queues the agent belongs to. All values are stored by reference,
 * with no checks or conversion.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.List;

public class SobotAgentStatusInfo implements Serializable {

    private String phoneType; //电话设备类型，0-软电话，1-座机，2-手机
    /**
     * Adds code 8 (answered) to the codes used by SobotAgentInfoEntity.agentState. The value is a
     * String, so compare it with equals.
     */
    private String agentState;  //坐席通话状态，0-空闲，1-通话，3-挂机保持，4-振铃， 8-应答
    private String workStatus; // 坐席工作状态，0-空闲，1-通话中，2-签入，3-示忙，4-事后整理
    private String reasonCode; //示忙原因代码
    private String thisDN; //坐席工号
    private List<SobotAgentStatusQueueInfo> agentLoginQueueInfos; // 坐席登录队列信息，如果队列过多，此字段值为：01..请重新登录工作台来获取所有队列数据
    private List<SobotAgentStatusQueueInfo> agentBelongInQueueInfos;  //坐席归属队列信息，如果队列过多，此字段值为：01..请重新登录工作台来获取所有队列数据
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

    /**
     * Returns the held list itself, which is null until the setter runs. The same holds for the
     * belong-in list getter below.
     */
    public List<SobotAgentStatusQueueInfo> getAgentLoginQueueInfos() {
        return agentLoginQueueInfos;
    }

    public void setAgentLoginQueueInfos(List<SobotAgentStatusQueueInfo> agentLoginQueueInfos) {
        this.agentLoginQueueInfos = agentLoginQueueInfos;
    }

    public List<SobotAgentStatusQueueInfo> getAgentBelongInQueueInfos() {
        return agentBelongInQueueInfos;
    }

    public void setAgentBelongInQueueInfos(List<SobotAgentStatusQueueInfo> agentBelongInQueueInfos) {
        this.agentBelongInQueueInfos = agentBelongInQueueInfos;
    }

    public String getThisDN() {
        return thisDN;
    }

    public void setThisDN(String thisDN) {
        this.thisDN = thisDN;
    }

}
