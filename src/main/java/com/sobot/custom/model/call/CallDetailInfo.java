/*
 * Holds one call's detail and hang-up record as a Serializable bean: ids for the record, business,
 * group, company, caller, callee, agent and customer, plus timing, queue, transfer, satisfaction
 * and recording fields. Nearly every member is a plain getter or setter over a private field. The
 * exception is getCallResultStr, which maps the callResult code string to a Chinese display label.
 * No setter changes any other field, so each long timestamp and its formatted *Str twin must be
 * set separately by whoever fills the bean.
 */
package com.sobot.custom.model.call;

import java.io.Serializable;

/**
 * 通话详细&挂机的信息bean
 */

public class CallDetailInfo implements Serializable{

    private String id;

    private String callRecordId; //通话记录ID

    private String businessId;//业务标识ID
    private String businessName;//业务标识名称
    private String businessTypeId;//业务类型ID
    private String businessTypeName;//业务类型名称

    /**
     * Nothing checks the value against the table in the trailing note, so any int is stored as
     * given. An unset field reads 0, which that table treats as the "other group" case.
     */
    private int groupType; //对应组的类型： 0:其他组 1:技能组 2:号码组 3:应用组入口
    private String groupId; //对应组的ID
    private String groupName; //对应组的名称

    private String departmentId;//部门ID
    private String companyId;//企业ID

    /**
     * An unset callFlag is 0 and so reads as inbound; an outbound record has to set 1 explicitly.
     */
    private int callFlag;//呼叫类型： 0:呼入，1:呼出

    private String callee;
    private String calleeId;
    private String calleeName;//被叫号码

    private String caller;
    private String callerId;
    private String callerName;//主叫号码

    private String nick; //外显号码

    private String numberCity; //主叫号码归属地:城市
    private String numberProvice; //主叫号码归属地:省份

    /**
     * Kept apart from callFlag; neither field is derived from the other in this class.
     */
    private int direction; //呼叫方向 0：下行 1：上行

    private String disNumber; //是否屏显主叫号码

    /**
     * agentid and staffId are separate strings, and neither accessor falls back to the other.
     */
    private String agentid; //通话过程中的座席ID

    private String staffId; //员工ID
    private String staffName; //员工名称

    private String userId; //用户ID
    private String userName; //用户名称
    private String userCompanyId;//用户公司ID
    private String userCompanyName;//用户公司名称

    private String existFlag;

    /**
     * Only 1 and 2 are named in the trailing note; the default 0 is neither of them.
     */
    private int callWay; //呼叫途径:1:公网，2:专网（对语音通知无意义）

    private String summaryStaffName;//小结人员
    private String remarks;//备注

    private String taskId; //任务ID
    /**
     * The meaningful states run from 1 to 9, so the default 0 matches none of them and shows that
     * the status was never set.
     */
    private int taskStatus; //1.任务接触中，2.任务空闲，3.任务待拨号，4.任务通话中，5.任务成功率，6.任务完成，7.任务放弃，8.成功等待次数用完，9.失败等待次数用完

    private String bussinessTypePathId;//业务受理节点path
    private String bussinessTypePathName;//业务受理节点path

    /**
     * These are plain ints with no unit enforced. None of them, nor duration further down, is
     * computed here from the start, end or queue timestamps.
     */
    private int callDuration;//座席通话时长
    private int queueDuration;//用户排队时长
    private int alertingTimeDuration;//振铃时长

    /**
     * startTime is a String while endTime is a long, so the two ends of a call cannot be
     * subtracted directly. startTimeStr and endTimeStr are separate display strings that nothing
     * here keeps in step.
     */
    private String startTime; // 通话开始时间
    private String startTimeStr;//通话开始时间
    private long endTime; // 通话结束时间
    private String endTimeStr;//通话结束时间
    private int ender; // 挂机端 0：客户 1：座席
    /**
     * Holds the raw code as text, for example "10" or "770". getCallResultStr matches it with
     * String.equals, so a form such as "010" or " 10" finds no label.
     */
    private String callResult;//呼叫结果类型，取值含义见 getCallResultStr

    /**
     * Stored independently of callResult; no method derives success from the result code.
     */
    private boolean callSucc;
    /**
     * Both 0 and 2 mean "not queued", so a test for queued calls should check for 1 rather than
     * for any non-zero value. The value 10 marks an outbound call.
     */
    private int queueState; //0为呼入，1为排队成功，2为排队失败（注意：为0和为2，都表示未排队），10表示呼出的情况
    private int endtype;
    private int duration;

    private int satisfyLevel;  //是否支持满意度评价
    private int satisfyNumber;  //满意度分数
    private int lineType;  //线路类型：1-公网专线，2-VoIP中继
    private int enterGroupFlag;  //是否进入了组标识
    private int isLeaveMsg;  //是否支持您可以留言标识
    private int holdCount;  //保持次数
    private String satisfyValue;  //满意度标题

    /**
     * holdTime and the two queue times are longs, each with a separate *Str display field.
     * inQueueTime and outQueueTime are never compared here, and queueDuration is not computed from
     * them.
     */
    private long holdTime; //保持时间
    private long outQueueTime; //离开排队时间
    private long inQueueTime; //进入排队时间
    private String outQueueTimeStr; //离开排队时间
    private String inQueueTimeStr; //进入排队时间
    
    /**
     * An int flag kept apart from queueState; setting one leaves the other unchanged.
     */
    private int isqueue;//是否是排队状态

    private int unHold;

    private long agentAlertingTime; //座席接收到应答时间
    private String agentAlertingTimeStr;//座席接收到应答时间

    private long agentStartTime; //座席接听时间
    private String agentStartTimeStr;//座席接听时间

    private long agentEndTime; //座席挂机时间
    private String agentEndTimeStr;//座席挂机时间

    /**
     * The customer's alerting and answer times exist only as strings. Unlike the agent times, they
     * have no long counterpart in this class.
     */
    private String userAlertingTimeStr;//客户接收到应答时间
    private String userAnswerTimeStr;//客户接听时间

    private String serviceEmail;//服务邮箱
    private int isOutCallInTask;//是否任务外呼

    /**
     * transferFlag and transferCount are set independently, so a transferCount above 0 does not by
     * itself make transferFlag 1.
     */
    private int transferFlag;//转接标识，1:为转接记录，0不算转接记录

    private int transferCount;//转接次数
    private String leaveMsgUrl; //留言url
    /**
     * Both hold a single string rather than a list; how several staff are packed into one value is
     * left to whoever fills the bean.
     */
    private String receiveStaffIds;
    private String receiveStaffNames;
    private String voiceRonglianUrl;//融联回收地址
    private String voiceAliyunUrl;//阿里云回收地址

    private int abandonFlag; //放弃标识

    /**
     * Two separate ints carry the same label. Each has its own accessor pair, and neither falls
     * back to the other.
     */
    private int passPlatformType;//平台类型
    private int platformType;//平台类型

    private int qualityStatus;


    public int getAbandonFlag() {
        return abandonFlag;
    }

    public void setAbandonFlag(int abandonFlag) {
        this.abandonFlag = abandonFlag;
    }

    /**
     * Reads hiddenFlag, which is declared below this method; Java allows a field to be used before
     * its declaration inside a method body.
     */
    public int getHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(int hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    private int hiddenFlag; //隐私保护

    //通话结果
    public String getCallResultStr() {
        // Starting from "" means a null callResult, or any code outside the chain below, yields ""
        // rather than null. For example, "99" falls through every branch and returns "".
        String callResultStr ="";
        // The literal is always the receiver of equals, so a null callResult is simply unequal and
        // never throws. Codes 10 to 16 carry inbound outcomes, 20 to 26 outbound ones, and 770 to
        // 781 describe the called customer's phone, such as powered off, suspended, busy or
        // refused.
        if("10".equals(callResult)){
            callResultStr = "坐席接听";
        }else if("11".equals(callResult)){
            callResultStr = "振铃未接听";
        }else if("12".equals(callResult)){
            callResultStr = "IVR放弃";
        }else if("13".equals(callResult)){
            callResultStr = "排队失败";
        }else if("14".equals(callResult)){
            callResultStr = "非服务时间来电";
        }else if("15".equals(callResult)){
            callResultStr = "呼入话机异常";
        }else if("16".equals(callResult)){
            callResultStr = "呼入网络异常";
        }else if("20".equals(callResult)){
            callResultStr = "客户接听";
        }else if("770".equals(callResult)){
            callResultStr = "客户关机";
        }else if("771".equals(callResult)){
            callResultStr = "客户停机";
        }else if("772".equals(callResult)){
            callResultStr = "暂时无法接通";
        }else if("773".equals(callResult)){
            callResultStr = "客户正在通话";
        }else if("774".equals(callResult)){
            callResultStr = "号码空号";
        }else if("781".equals(callResult)){
            callResultStr = "客户拒接";
        }else if("21".equals(callResult)){
            // Reached for code "21". Code "24" below returns the same not-answered label, so the
            // text alone cannot tell the two codes apart.
            callResultStr = "客户未接听";
        }else if("24".equals(callResult)){
            callResultStr = "客户未接听";
        }else if("25".equals(callResult)){
            callResultStr = "呼出话机异常";
        }else if("26".equals(callResult)){
            callResultStr = "呼出网络异常";
        }

        return callResultStr;
    }

    public String getReceiveStaffIds() {
        return receiveStaffIds;
    }

    public void setReceiveStaffIds(String receiveStaffIds) {
        this.receiveStaffIds = receiveStaffIds;
    }

    public String getReceiveStaffNames() {
        return receiveStaffNames;
    }

    public void setReceiveStaffNames(String receiveStaffNames) {
        this.receiveStaffNames = receiveStaffNames;
    }

    public long getAgentAlertingTime() {
        return agentAlertingTime;
    }

    /**
     * Sets only the raw alerting time; agentAlertingTimeStr keeps whatever it held until its own
     * setter is called.
     */
    public void setAgentAlertingTime(long agentAlertingTime) {
        this.agentAlertingTime = agentAlertingTime;
    }

    public String getAgentAlertingTimeStr() {
        return agentAlertingTimeStr;
    }

    public void setAgentAlertingTimeStr(String agentAlertingTimeStr) {
        this.agentAlertingTimeStr = agentAlertingTimeStr;
    }

    public long getAgentEndTime() {
        return agentEndTime;
    }

    public void setAgentEndTime(long agentEndTime) {
        this.agentEndTime = agentEndTime;
    }

    public String getAgentEndTimeStr() {
        return agentEndTimeStr;
    }

    public void setAgentEndTimeStr(String agentEndTimeStr) {
        this.agentEndTimeStr = agentEndTimeStr;
    }

    public long getAgentStartTime() {
        return agentStartTime;
    }

    public void setAgentStartTime(long agentStartTime) {
        this.agentStartTime = agentStartTime;
    }

    public String getAgentStartTimeStr() {
        return agentStartTimeStr;
    }

    public void setAgentStartTimeStr(String agentStartTimeStr) {
        this.agentStartTimeStr = agentStartTimeStr;
    }

    public String getAgentid() {
        return agentid;
    }

    public void setAgentid(String agentid) {
        this.agentid = agentid;
    }

    public int getAlertingTimeDuration() {
        return alertingTimeDuration;
    }

    public void setAlertingTimeDuration(int alertingTimeDuration) {
        this.alertingTimeDuration = alertingTimeDuration;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessTypeId() {
        return businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public String getBusinessTypeName() {
        return businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getBussinessTypePathId() {
        return bussinessTypePathId;
    }

    public void setBussinessTypePathId(String bussinessTypePathId) {
        this.bussinessTypePathId = bussinessTypePathId;
    }

    public String getBussinessTypePathName() {
        return bussinessTypePathName;
    }

    public void setBussinessTypePathName(String bussinessTypePathName) {
        this.bussinessTypePathName = bussinessTypePathName;
    }

    public int getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public int getCallFlag() {
        return callFlag;
    }

    public void setCallFlag(int callFlag) {
        this.callFlag = callFlag;
    }

    public String getCallRecordId() {
        return callRecordId;
    }

    public void setCallRecordId(String callRecordId) {
        this.callRecordId = callRecordId;
    }

    public String getCallResult() {
        return callResult;
    }

    /**
     * Stores only the raw code. getCallResultStr looks the label up again on every call, so a new
     * code takes effect at the next lookup with no cached text to clear.
     */
    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    public boolean isCallSucc() {
        return callSucc;
    }

    public void setCallSucc(boolean callSucc) {
        this.callSucc = callSucc;
    }

    public int getCallWay() {
        return callWay;
    }

    public void setCallWay(int callWay) {
        this.callWay = callWay;
    }

    public String getCallee() {
        return callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeName() {
        return calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCaller() {
        return caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCallerId() {
        return callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCallerName() {
        return callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getDisNumber() {
        return disNumber;
    }

    public void setDisNumber(String disNumber) {
        this.disNumber = disNumber;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getEnder() {
        return ender;
    }

    public void setEnder(int ender) {
        this.ender = ender;
    }

    public int getEndtype() {
        return endtype;
    }

    public void setEndtype(int endtype) {
        this.endtype = endtype;
    }

    public int getEnterGroupFlag() {
        return enterGroupFlag;
    }

    public void setEnterGroupFlag(int enterGroupFlag) {
        this.enterGroupFlag = enterGroupFlag;
    }

    public String getExistFlag() {
        return existFlag;
    }

    public void setExistFlag(String existFlag) {
        this.existFlag = existFlag;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns the int hold field declared near the end of the class. It is separate from holdCount
     * and holdTime, and nothing here updates it when those change.
     */
    public int getHold() {
        return hold;
    }

    public void setHold(int hold) {
        this.hold = hold;
    }

    public int getHoldCount() {
        return holdCount;
    }

    public void setHoldCount(int holdCount) {
        this.holdCount = holdCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getInQueueTime() {
        return inQueueTime;
    }

    public void setInQueueTime(long inQueueTime) {
        this.inQueueTime = inQueueTime;
    }

    public String getInQueueTimeStr() {
        return inQueueTimeStr;
    }

    public void setInQueueTimeStr(String inQueueTimeStr) {
        this.inQueueTimeStr = inQueueTimeStr;
    }

    public int getIsLeaveMsg() {
        return isLeaveMsg;
    }

    public void setIsLeaveMsg(int isLeaveMsg) {
        this.isLeaveMsg = isLeaveMsg;
    }

    public int getIsOutCallInTask() {
        return isOutCallInTask;
    }

    public void setIsOutCallInTask(int isOutCallInTask) {
        this.isOutCallInTask = isOutCallInTask;
    }

    public int getIsqueue() {
        return isqueue;
    }

    public void setIsqueue(int isqueue) {
        this.isqueue = isqueue;
    }

    public String getLeaveMsgUrl() {
        return leaveMsgUrl;
    }

    public void setLeaveMsgUrl(String leaveMsgUrl) {
        this.leaveMsgUrl = leaveMsgUrl;
    }

    public int getLineType() {
        return lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNumberCity() {
        return numberCity;
    }

    public void setNumberCity(String numberCity) {
        this.numberCity = numberCity;
    }

    public String getNumberProvice() {
        return numberProvice;
    }

    public void setNumberProvice(String numberProvice) {
        this.numberProvice = numberProvice;
    }

    public String getOutQueueTimeStr() {
        return outQueueTimeStr;
    }

    public void setOutQueueTimeStr(String outQueueTimeStr) {
        this.outQueueTimeStr = outQueueTimeStr;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getQualityStatus() {
        return qualityStatus;
    }

    public void setQualityStatus(int qualityStatus) {
        this.qualityStatus = qualityStatus;
    }

    public int getQueueDuration() {
        return queueDuration;
    }

    public void setQueueDuration(int queueDuration) {
        this.queueDuration = queueDuration;
    }

    public int getQueueState() {
        return queueState;
    }

    public void setQueueState(int queueState) {
        this.queueState = queueState;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getSatisfyLevel() {
        return satisfyLevel;
    }

    public void setSatisfyLevel(int satisfyLevel) {
        this.satisfyLevel = satisfyLevel;
    }

    public int getSatisfyNumber() {
        return satisfyNumber;
    }

    public void setSatisfyNumber(int satisfyNumber) {
        this.satisfyNumber = satisfyNumber;
    }

    public String getSatisfyValue() {
        return satisfyValue;
    }

    public void setSatisfyValue(String satisfyValue) {
        this.satisfyValue = satisfyValue;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public String getStaffId() {
        return staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Takes a String, unlike setEndTime, which takes a long, so start and end values come in
     * different forms.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getSummaryStaffName() {
        return summaryStaffName;
    }

    public void setSummaryStaffName(String summaryStaffName) {
        this.summaryStaffName = summaryStaffName;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskStatus() {
        return taskStatus;
    }

    public void setTaskStatus(int taskStatus) {
        this.taskStatus = taskStatus;
    }

    public int getTransferCount() {
        return transferCount;
    }

    public void setTransferCount(int transferCount) {
        this.transferCount = transferCount;
    }

    public int getTransferFlag() {
        return transferFlag;
    }

    public void setTransferFlag(int transferFlag) {
        this.transferFlag = transferFlag;
    }

    public int getUnHold() {
        return unHold;
    }

    public void setUnHold(int unHold) {
        this.unHold = unHold;
    }

    public String getUserAlertingTimeStr() {
        return userAlertingTimeStr;
    }

    public void setUserAlertingTimeStr(String userAlertingTimeStr) {
        this.userAlertingTimeStr = userAlertingTimeStr;
    }

    public String getUserAnswerTimeStr() {
        return userAnswerTimeStr;
    }

    public void setUserAnswerTimeStr(String userAnswerTimeStr) {
        this.userAnswerTimeStr = userAnswerTimeStr;
    }

    public String getUserCompanyId() {
        return userCompanyId;
    }

    public void setUserCompanyId(String userCompanyId) {
        this.userCompanyId = userCompanyId;
    }

    public String getUserCompanyName() {
        return userCompanyName;
    }

    public void setUserCompanyName(String userCompanyName) {
        this.userCompanyName = userCompanyName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVoiceAliyunUrl() {
        return voiceAliyunUrl;
    }

    public void setVoiceAliyunUrl(String voiceAliyunUrl) {
        this.voiceAliyunUrl = voiceAliyunUrl;
    }

    public String getVoiceRonglianUrl() {
        return voiceRonglianUrl;
    }

    public void setVoiceRonglianUrl(String voiceRonglianUrl) {
        this.voiceRonglianUrl = voiceRonglianUrl;
    }


    public long getHoldTime() {
        return holdTime;
    }

    public void setHoldTime(long holdTime) {
        this.holdTime = holdTime;
    }

    public long getOutQueueTime() {
        return outQueueTime;
    }

    public void setOutQueueTime(long outQueueTime) {
        this.outQueueTime = outQueueTime;
    }

    public int getPassPlatformType() {
        return passPlatformType;
    }

    public void setPassPlatformType(int passPlatformType) {
        this.passPlatformType = passPlatformType;
    }

    /**
     * Returns handleStatus, declared at the end of the class; an unset bean reports 0, which is
     * neither of the two listed states.
     */
    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    private int hold;

    private int handleStatus; //1-未处理，2-已处理

}
