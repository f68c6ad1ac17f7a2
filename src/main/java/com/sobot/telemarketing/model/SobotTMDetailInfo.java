/*
 * Carries the detail record of one call as a serializable bean and turns its result code into a
 * Chinese display label. Most fields are plain values behind paired getters and setters. Several
 * moments are held twice, as a long and as a matching String, and the class keeps each pair
 * independent, so setting one never updates the other. getCallResultStr is the only method with
 * logic: it compares callResult with a fixed set of string codes and returns an empty string for
 * anything else.
 */
package com.sobot.telemarketing.model;

import java.io.Serializable;

public class SobotTMDetailInfo implements Serializable {

    /**
     * Int fields default to 0 when never set, so for abandonFlag and every other int field below a
     * stored 0 cannot be told apart from a value that was never filled in.
     */
    private int abandonFlag;
    /**
     * First of the long/String time pairs; nothing in the class derives agentAlertingTimeStr from
     * agentAlertingTime, so whoever builds the object must fill both.
     */
    private long agentAlertingTime;
    private String agentAlertingTimeStr;
    /**
     * Same pairing as above: agentEndTime and agentEndTimeStr, then agentStartTime and
     * agentStartTimeStr, are set and read separately.
     */
    private long agentEndTime;
    private String agentEndTimeStr;
    private long agentStartTime;
    private String agentStartTimeStr;
    /**
     * Spelled agentid here, with accessors getAgentid and setAgentid, unlike agentID in
     * SobotTMAgentEntity; code copying between the two classes has to map the differing names
     * itself.
     */
    private String agentid;
    /**
     * alertingTimeDuration, like callDuration, duration and queueDuration below, is a bare int;
     * the class states no unit and does no conversion.
     */
    private int alertingTimeDuration;
    private String img;
    private String businessId;
    private String businessName;
    private String businessTypeId;
    private String businessTypeName;
    /**
     * The bussinessTypePath fields keep this spelling in their accessor names too, so renaming the
     * field without its getter and setter splits the bean property names.
     */
    private String bussinessTypePathId;
    private String bussinessTypePathName;
    private int callDuration;
    private int callFlag;
    private String callRecordId;
    /**
     * Held as a String, not an int: getCallResultStr matches it with equals against string
     * literals, so "10" gets a label while forms such as "010" or " 10" do not.
     */
    private String callResult;
    /**
     * The only boolean field; its getter follows the isX form, isCallSucc, rather than
     * getCallSucc.
     */
    private boolean callSucc;
    private int callWay;
    private String callee;
    private String calleeId;
    private String calleeName;
    private String caller;
    private String callerId;
    private String callerName;
    private String companyId;
    private String departmentId;
    private int direction;
    private String disNumber;
    private int duration;
    /**
     * endTime and endTimeStr form another independent long/String pair.
     */
    private long endTime;
    private String endTimeStr;
    private int ender;
    private int endtype;
    private int enterGroupFlag;
    /**
     * existFlag is a String, unlike the int flag fields around it, so it defaults to null rather
     * than 0.
     */
    private String existFlag;
    private String groupId;
    private String groupName;
    private int groupType;
    private int handleStatus;
    private int hiddenFlag;
    private int hold;
    /**
     * holdCount, together with hold and unHold, is a plain int; holdTime further down is the only
     * hold-related long.
     */
    private int holdCount;
    private String id;
    /**
     * inQueueTime pairs with inQueueTimeStr, and outQueueTime with outQueueTimeStr; the
     * outQueueTime accessors sit at the end of the class, away from the other pairs.
     */
    private long inQueueTime;
    private String inQueueTimeStr;
    private int isLeaveMsg;
    private int isOutCallInTask;
    private int isqueue;
    private String leaveMsgUrl;
    private int lineType;
    private String nick;
    private String numberCity;
    private String numberProvice;
    private long outQueueTime;
    private String outQueueTimeStr;
    private int passPlatformType;
    private int platformType;
    private int qualityStatus;
    private int queueDuration;
    private int queueState;
    /**
     * Ids and names of receiving staff are each kept in one String; any splitting into several
     * entries is left to callers.
     */
    private String receiveStaffIds;
    private String receiveStaffNames;
    private String remarks;
    /**
     * satisfyLevel and satisfyNumber are ints while satisfyValue is a String, so the three are
     * read and set separately with no link kept between them.
     */
    private int satisfyLevel;
    private int satisfyNumber;
    private String satisfyValue;
    private String serviceEmail;
    private String staffId;
    private String staffName;
    /**
     * startTime is a String, unlike the other time fields held as long, so there is no numeric
     * form next to startTimeStr and comparing start times needs parsing first.
     */
    private String startTime;
    private String startTimeStr;
    private String summaryStaffName;
    private String taskId;
    private int taskStatus;
    private int transferCount;
    private int transferFlag;
    private int unHold;
    /**
     * userAlertingTimeStr and userAnswerTimeStr exist only as Strings, with no long partner.
     */
    private String userAlertingTimeStr;
    private String userAnswerTimeStr;
    private String userCompanyId;
    private String userCompanyName;
    private String userId;
    private String userName;
    /**
     * Two separate recording link fields; each is stored and returned as set, and neither is
     * chosen over the other here.
     */
    private String voiceAliyunUrl;
    private String voiceRonglianUrl;
    /**
     * holdTime is a long with no String partner, the reverse of the user time fields above.
     */
    private long holdTime;

    public int getAbandonFlag() {
        return abandonFlag;
    }

    public void setAbandonFlag(int abandonFlag) {
        this.abandonFlag = abandonFlag;
    }

    public long getAgentAlertingTime() {
        return agentAlertingTime;
    }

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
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

    public int getHandleStatus() {
        return handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public int getHiddenFlag() {
        return hiddenFlag;
    }

    public void setHiddenFlag(int hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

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

    public int getPassPlatformType() {
        return passPlatformType;
    }

    public void setPassPlatformType(int passPlatformType) {
        this.passPlatformType = passPlatformType;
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

    /**
     * These accessors read and write the outQueueTime field declared next to outQueueTimeStr;
     * their place at the end of the class has no effect.
     */
    public long getOutQueueTime() {
        return outQueueTime;
    }

    public void setOutQueueTime(long outQueueTime) {
        this.outQueueTime = outQueueTime;
    }

    /**
     * Walks an if/else chain of 18 codes, testing each as "literal".equals(callResult). Putting
     * the literal first means a null callResult throws nothing: every test fails and "" is
     * returned. Each code appears once, so the order of the tests never changes the result; it
     * only decides how many comparisons run, e.g. "773" fails the 11 tests before it and returns
     * 客户正在通话.
     */
    public String getCallResultStr(){
        // Codes 10 to 16 give the labels for incoming calls: agent answered, ringing with no
        // answer, IVR abandoned, queue failure, call outside service hours, and the inbound
        // handset and network errors.
        if("10".equals(callResult)){//坐席
            return "座席接听";
        } else if("11".equals(callResult)){//振铃
            return "振铃未接听";
        } else if("12".equals(callResult)){//IVR放弃
            return "IVR放弃";
        } else if("13".equals(callResult)){//排队失败
            return "排队失败";
        } else if("14".equals(callResult)){//非服务来电
            return "非服务时间来电";
        } else if("15".equals(callResult)){
            return "呼入话机异常";
        } else if("16".equals(callResult)){
            return "呼入网络异常";
        } else if("20".equals(callResult)){//电话接通
            return "客户接听";
        } else if("770".equals(callResult)){//手机关机
            return "客户关机";
        } else if("771".equals(callResult)){//手机停机
            return "客户停机";
        } else if("772".equals(callResult)){//暂时无法接通
            return "暂时无法接通";
        } else if("773".equals(callResult)){//其他呼叫
            return "客户正在通话";
        } else if("774".equals(callResult)){//无此空号
            return "号码空号";
        } else if("781".equals(callResult)){//客户拒绝
            return "客户拒接";
        } else if("21".equals(callResult)){//振铃
            return "客户未接听";
        } else if("24".equals(callResult)){//手机未应答
            return "客户未接听";
        } else if("25".equals(callResult)){
            return "呼出话机异常";
        } else if("26".equals(callResult)){
            return "呼出网络异常";
        }
        // Reached by null, an empty string or any code not listed above; for example "99" fails
        // all 18 comparisons and returns "", so display code should expect a blank rather than the
        // raw code.
        return "";
    }
}
