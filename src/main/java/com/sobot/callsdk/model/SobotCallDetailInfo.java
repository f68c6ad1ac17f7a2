/*
 * Models one call record as a flat Serializable bean of several dozen fields, each read and
 * written through its own getter and setter. Many moments are stored twice, as a long and as a
 * separate string, and nothing here keeps a pair in step. Numeric fields default to 0 and callSucc
 * to false until set, so an unset record reads as the 0 case of each flag's documented meaning.
 * getCallResultStr maps the string callResult code to a display label and is the only method that
 * derives a value.
 */
package com.sobot.callsdk.model;

import java.io.Serializable;

/**
 * 通话记录
 */
public class SobotCallDetailInfo implements Serializable {
    /**
     * Left unset, the value is 0, which the codes above read as not abandoned.
     */
    private int abandonFlag; // 放弃标识//0为未放弃，1为IVR放弃，2为双方主动放弃
    /**
     * Paired with agentAlertingTimeStr. No method converts between the two, so whoever fills one
     * must also fill the other to keep them consistent.
     */
    private long agentAlertingTime;// 坐席振铃开始时间（毫秒）
    private String agentAlertingTimeStr;// 坐席振铃开始时间
    /**
     * Same pairing as the alerting time: agentEndTimeStr is set on its own and is not derived from
     * this value.
     */
    private long agentEndTime;// 坐席结束时间（毫秒）
    private String agentEndTimeStr;// 坐席结束时间
    private long agentStartTime;// 坐席接起时间（毫秒）
    private String agentStartTimeStr;// 坐席接起时间
    /**
     * Separate from staffId and userId; the class links none of these ids to one another.
     */
    private String agentid;// 处理通话的坐席工号
    private int alertingTimeDuration;//用户振铃时长
    private String img;//用户头像地址
    /**
     * Defaults to false, so a record whose setter was never called reads as not connected.
     */
    private boolean callSucc;//接通状态，true：接通，false：未接通
    private String businessId;//通话业务Id
    private String businessName;//通话业务Name
    private String businessTypeId;//业务分类Id
    private String businessTypeName;//业务分类名称
    private String bussinessTypePathId;//业务分类名称路径
    private String bussinessTypePathName;//业务名称路径
    private int callDuration;// 通话时长
    /**
     * The codes listed are 1 and 2 only; an unset record holds 0, which matches neither.
     */
    private int callFlag;// 用户呼叫标识 // 1：呼入 2：呼出
    private String callRecordId;// 通话记录iD
    /**
     * Kept as a String code rather than an int, which is why getCallResultStr compares it with
     * equals against string literals. That method handles more codes than the three noted here.
     */
    private String callResult; // @说明: 通话结果10：坐席接听，11：振铃未接听，12：IVR放弃
    private int callWay;// 通话方式
    private String callee;// 被叫号码
    private String calleeId;// 被叫用户Id
    private String calleeName;// 被叫用户名
    private String caller;// 主叫号码
    private String callerId;// 主叫用户Id
    private String callerName;// 主叫用户名
    private String companyId;// 企业id
    private String departmentId;// 部门id
    /**
     * The numbers run opposite to the usual boolean sense: 0 means the customer called in and 1
     * means not, so an unset record reads as a customer call.
     */
    private int direction;// 是否是客户主动来电（1-false不是，0-true是）//
    private String disNumber;// 通信平台上生成的电话号码，用户来电号码与该电话号码绑定
    /**
     * Separate from callDuration; neither is computed from the other or from the start and end
     * times.
     */
    private int duration;// 坐席处理通话的总时长，不同于通话时长
    /**
     * A long paired with endTimeStr, and the two are set independently. Unlike startTime, this
     * value is numeric.
     */
    private long endTime;// 结束时间
    private String endTimeStr;// 结束时间
    /**
     * An unset record holds 0, so it reads as ended by the agent.
     */
    private int ender;// 结束用户标识 0:坐席 1：用户
    private int endtype;// 通话结束原因
    private int enterGroupFlag;// 是否进过队列
    /**
     * Unlike the flags around it, this is a String, so an unset value is null rather than 0.
     */
    private String existFlag;
    private String groupId;// 坐席组id
    private String groupName;// 坐席组名称
    private int groupType;// 坐席组类型
    /**
     * Defaults to 0, the pending state, until set.
     */
    private int handleStatus;// 处理状态 0:待处理 1:已处理
    private int hiddenFlag;// 删除标识
    /**
     * An int here, while holdTime is a long; the two are separate fields and neither is computed
     * from the other.
     */
    private int hold;// 用户来电通话保持时长
    private int holdCount;// 保持次数
    private String id;// 通话ID
    /**
     * Has inQueueTimeStr as its string twin; like the other long/String pairs, the two are set
     * independently.
     */
    private long inQueueTime;//入队时长
    private String inQueueTimeStr;// 入队时间
    /**
     * 0 is both the default and the no-message value, so an unset record reports no message.
     */
    private int isLeaveMsg; // 是否留言，1:留言，0:不留言,
    private int isOutCallInTask;//是否外呼任务，0：否 1：是
    private int isqueue;// 是否排队
    private String leaveMsgUrl; // 留言地址
    private int lineType; // 线路类型
    private String nick;// 昵称
    private String numberCity; // 归属城市
    private String numberProvice; // 归属省份
    private long outQueueTime;//出队时长
    private String outQueueTimeStr;// 出队时间
    /**
     * passPlatformType and platformType are separate ints, and neither is derived from the other
     * here.
     */
    private int passPlatformType;//转技能组前的平台类型
    /**
     * The comment lists values 1 to 3; the default 0 lies outside that set.
     */
    private int platformType; // 当次呼叫原平台类型,来源于CallPlatformTypeEnum 1：电销系统、2：电话呼叫、 3：电销系统+电话呼叫
    /**
     * 1 means checked and 0 means not; 0 is also the default.
     */
    private int qualityStatus;//是否检测过质检1已质检0未质检
    /**
     * queueDuration, queueState, isqueue and enterGroupFlag are all stored separately, and none is
     * checked against the others.
     */
    private int queueDuration;// 排队时长
    private int queueState;// 排队状态
    private String receiveStaffIds;//转接接受人Ids
    private String receiveStaffNames;//转接接受人名称
    private String remarks;// 备注
    /**
     * Stored and returned as is; the class never compares it with satisfyNumber or satisfyValue or
     * derives it from them.
     */
    private int satisfyLevel;
    private int satisfyNumber;// 用户最后提交满意度
    private String satisfyValue;
    private String serviceEmail;//客服邮件
    private String staffId;// 员工id
    private String staffName;// 员工名称
    /**
     * Held as a String, unlike endTime, which is a long, so start and end cannot be compared
     * without converting one. startTimeStr is a second String beside it.
     */
    private String startTime;// 开始时间
    private String startTimeStr;// 开始时间
    private String summaryStaffName;
    private String taskId;// 任务id
    private int taskStatus;
    private int transferCount;//转接次数
    /**
     * 0 means not transferred and is also the default; transferCount is kept separately and is not
     * checked against this flag.
     */
    private int transferFlag;// 用户来电转接标识 0：未转接 1：转接
    private String userCompanyId;// 用户所属企业id
    private String userCompanyName;// 用户所属企业名称
    private String userId;// 用户id
    private String userName;
    private int unHold;
    /**
     * This field and userAnswerTimeStr exist only as strings, with no numeric counterpart.
     */
    private String userAlertingTimeStr;// 用户振铃开始时间
    private String userAnswerTimeStr;// 用户提机时间
    /**
     * This and voiceRonglianUrl are two independent recording URL fields, and the class does not
     * choose between them.
     */
    private String voiceAliyunUrl; // 阿里巴巴录音地址
    private String voiceRonglianUrl; // 容联录音地址
    /**
     * A long, unlike the int hold field above, and set independently of it.
     */
    private long holdTime;//保持时长

    public int getAbandonFlag() {
        return this.abandonFlag;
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
        return this.agentAlertingTimeStr;
    }

    public void setAgentAlertingTimeStr(String agentAlertingTimeStr) {
        this.agentAlertingTimeStr = agentAlertingTimeStr;
    }

    public long getAgentEndTime() {
        return this.agentEndTime;
    }

    public void setAgentEndTime(long agentEndTime) {
        this.agentEndTime = agentEndTime;
    }

    public String getAgentEndTimeStr() {
        return this.agentEndTimeStr;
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
        return this.agentStartTimeStr;
    }

    public void setAgentStartTimeStr(String agentStartTimeStr) {
        this.agentStartTimeStr = agentStartTimeStr;
    }

    public String getAgentid() {
        return this.agentid;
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
        return this.img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getBusinessName() {
        return this.businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getBusinessTypeId() {
        return this.businessTypeId;
    }

    public void setBusinessTypeId(String businessTypeId) {
        this.businessTypeId = businessTypeId;
    }

    public String getBusinessTypeName() {
        return this.businessTypeName;
    }

    public void setBusinessTypeName(String businessTypeName) {
        this.businessTypeName = businessTypeName;
    }

    public String getBussinessTypePathId() {
        return this.bussinessTypePathId;
    }

    public void setBussinessTypePathId(String bussinessTypePathId) {
        this.bussinessTypePathId = bussinessTypePathId;
    }

    public String getBussinessTypePathName() {
        return this.bussinessTypePathName;
    }

    public void setBussinessTypePathName(String bussinessTypePathName) {
        this.bussinessTypePathName = bussinessTypePathName;
    }

    public int getCallDuration() {
        return this.callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public int getCallFlag() {
        return this.callFlag;
    }

    public void setCallFlag(int callFlag) {
        this.callFlag = callFlag;
    }

    public String getCallRecordId() {
        return this.callRecordId;
    }

    public void setCallRecordId(String callRecordId) {
        this.callRecordId = callRecordId;
    }

    /**
     * Returns the raw code; use getCallResultStr for the readable label.
     */
    public String getCallResult() {
        return this.callResult;
    }

    public void setCallResult(String callResult) {
        this.callResult = callResult;
    }

    /**
     * A boolean getter named with "is", which JavaBeans tools map to the property callSucc.
     */
    public boolean isCallSucc() {
        return callSucc;
    }

    public void setCallSucc(boolean callSucc) {
        this.callSucc = callSucc;
    }

    public int getCallWay() {
        return this.callWay;
    }

    public void setCallWay(int callWay) {
        this.callWay = callWay;
    }

    public String getCallee() {
        return this.callee;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public String getCalleeId() {
        return this.calleeId;
    }

    public void setCalleeId(String calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeName() {
        return this.calleeName;
    }

    public void setCalleeName(String calleeName) {
        this.calleeName = calleeName;
    }

    public String getCaller() {
        return this.caller;
    }

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public String getCallerId() {
        return this.callerId;
    }

    public void setCallerId(String callerId) {
        this.callerId = callerId;
    }

    public String getCallerName() {
        return this.callerName;
    }

    public void setCallerName(String callerName) {
        this.callerName = callerName;
    }

    public String getCompanyId() {
        return this.companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getDepartmentId() {
        return this.departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    /**
     * Returns the raw 0/1 code as stored, so callers must apply the inverted sense noted on the
     * field.
     */
    public int getDirection() {
        return this.direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getDisNumber() {
        return this.disNumber;
    }

    public void setDisNumber(String disNumber) {
        this.disNumber = disNumber;
    }

    public int getDuration() {
        return this.duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEndTimeStr() {
        return this.endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public int getEnder() {
        return this.ender;
    }

    public void setEnder(int ender) {
        this.ender = ender;
    }

    public int getEndtype() {
        return this.endtype;
    }

    public void setEndtype(int endtype) {
        this.endtype = endtype;
    }

    public int getEnterGroupFlag() {
        return this.enterGroupFlag;
    }

    public void setEnterGroupFlag(int enterGroupFlag) {
        this.enterGroupFlag = enterGroupFlag;
    }

    public String getExistFlag() {
        return this.existFlag;
    }

    public void setExistFlag(String existFlag) {
        this.existFlag = existFlag;
    }

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupType() {
        return this.groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public int getHandleStatus() {
        return this.handleStatus;
    }

    public void setHandleStatus(int handleStatus) {
        this.handleStatus = handleStatus;
    }

    public int getHiddenFlag() {
        return this.hiddenFlag;
    }

    public void setHiddenFlag(int hiddenFlag) {
        this.hiddenFlag = hiddenFlag;
    }

    public int getHold() {
        return this.hold;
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
        return this.id;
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
        return this.inQueueTimeStr;
    }

    public void setInQueueTimeStr(String inQueueTimeStr) {
        this.inQueueTimeStr = inQueueTimeStr;
    }

    public int getIsLeaveMsg() {
        return this.isLeaveMsg;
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
        return this.isqueue;
    }

    public void setIsqueue(int isqueue) {
        this.isqueue = isqueue;
    }

    public String getLeaveMsgUrl() {
        return this.leaveMsgUrl;
    }

    public void setLeaveMsgUrl(String leaveMsgUrl) {
        this.leaveMsgUrl = leaveMsgUrl;
    }

    public int getLineType() {
        return this.lineType;
    }

    public void setLineType(int lineType) {
        this.lineType = lineType;
    }

    public String getNick() {
        return this.nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNumberCity() {
        return this.numberCity;
    }

    public void setNumberCity(String numberCity) {
        this.numberCity = numberCity;
    }

    public String getNumberProvice() {
        return this.numberProvice;
    }

    public void setNumberProvice(String numberProvice) {
        this.numberProvice = numberProvice;
    }

    public String getOutQueueTimeStr() {
        return this.outQueueTimeStr;
    }

    public void setOutQueueTimeStr(String outQueueTimeStr) {
        this.outQueueTimeStr = outQueueTimeStr;
    }

    public int getPassPlatformType() {
        return this.passPlatformType;
    }

    public void setPassPlatformType(int passPlatformType) {
        this.passPlatformType = passPlatformType;
    }

    public int getPlatformType() {
        return this.platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getQualityStatus() {
        return this.qualityStatus;
    }

    public void setQualityStatus(int qualityStatus) {
        this.qualityStatus = qualityStatus;
    }

    public int getQueueDuration() {
        return this.queueDuration;
    }

    public void setQueueDuration(int queueDuration) {
        this.queueDuration = queueDuration;
    }

    public int getQueueState() {
        return this.queueState;
    }

    public void setQueueState(int queueState) {
        this.queueState = queueState;
    }

    public String getReceiveStaffIds() {
        return this.receiveStaffIds;
    }

    public void setReceiveStaffIds(String receiveStaffIds) {
        this.receiveStaffIds = receiveStaffIds;
    }

    public String getReceiveStaffNames() {
        return this.receiveStaffNames;
    }

    public void setReceiveStaffNames(String receiveStaffNames) {
        this.receiveStaffNames = receiveStaffNames;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getSatisfyLevel() {
        return this.satisfyLevel;
    }

    public void setSatisfyLevel(int satisfyLevel) {
        this.satisfyLevel = satisfyLevel;
    }

    public int getSatisfyNumber() {
        return this.satisfyNumber;
    }

    public void setSatisfyNumber(int satisfyNumber) {
        this.satisfyNumber = satisfyNumber;
    }

    public String getSatisfyValue() {
        return this.satisfyValue;
    }

    public void setSatisfyValue(String satisfyValue) {
        this.satisfyValue = satisfyValue;
    }

    public String getServiceEmail() {
        return this.serviceEmail;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public String getStaffId() {
        return this.staffId;
    }

    public void setStaffId(String staffId) {
        this.staffId = staffId;
    }

    public String getStaffName() {
        return this.staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartTimeStr() {
        return this.startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getSummaryStaffName() {
        return this.summaryStaffName;
    }

    public void setSummaryStaffName(String summaryStaffName) {
        this.summaryStaffName = summaryStaffName;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getTaskStatus() {
        return this.taskStatus;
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
        return this.userAlertingTimeStr;
    }

    public void setUserAlertingTimeStr(String userAlertingTimeStr) {
        this.userAlertingTimeStr = userAlertingTimeStr;
    }

    public String getUserAnswerTimeStr() {
        return this.userAnswerTimeStr;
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
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getVoiceAliyunUrl() {
        return this.voiceAliyunUrl;
    }

    public void setVoiceAliyunUrl(String voiceAliyunUrl) {
        this.voiceAliyunUrl = voiceAliyunUrl;
    }

    public String getVoiceRonglianUrl() {
        return this.voiceRonglianUrl;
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

    /**
     * Maps callResult to a label by exact, case-sensitive string comparison along a fixed chain of
     * codes. Each test calls equals on the literal, so a null callResult matches nothing and falls
     * through to an empty string.
     */
    public String getCallResultStr() {
        // Example: "10" matches at once and returns the agent-answered label, while " 10" with a
        // space, or "010", matches nothing and returns "".
        if ("10".equals(callResult)) {
            return "座席接听";
        } else if ("11".equals(callResult)) {
            return "振铃未接听";
        } else if ("12".equals(callResult)) {
            return "IVR放弃";
        } else if ("13".equals(callResult)) {
            return "排队失败";
        } else if ("14".equals(callResult)) {
            return "非服务时间来电";
        } else if ("15".equals(callResult)) {
            return "呼入话机异常";
        } else if ("16".equals(callResult)) {
            return "呼入网络异常";
        } else if ("20".equals(callResult)) {
            return "客户接听";
        } else if ("770".equals(callResult)) {
            return "客户关机";
        } else if ("771".equals(callResult)) {
            return "客户停机";
        } else if ("772".equals(callResult)) {
            return "暂时无法接通";
        } else if ("773".equals(callResult)) {
            return "客户正在通话";
        } else if ("774".equals(callResult)) {
            return "号码空号";
        } else if ("781".equals(callResult)) {
            return "客户拒接";
        } else if ("21".equals(callResult)) {
            return "客户未接听";
        } else if ("24".equals(callResult)) {
            return "客户未接听";
        } else if ("25".equals(callResult)) {
            return "呼出话机异常";
        } else if ("26".equals(callResult)) {
            return "呼出网络异常";
        } else {
            // Any code not listed, including an empty string, yields an empty label rather than
            // null, so callers can display the result without a null check.
            return "";
        }
    }
}
