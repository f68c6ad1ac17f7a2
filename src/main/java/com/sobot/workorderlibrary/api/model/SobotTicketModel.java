/*
 * Serializable ticket record that carries ticket details such as code, title, content, handling
 * group and user, status, level, copy recipients, attachments, timestamps, followers, custom and
 * default field lists, customer contact data and origin. Nearly every member is a plain getter and
 * setter; the only logic is the follow flag, which is stored as an int but can also be read and
 * written as a boolean, and toString, which joins most fields into one line. Several numeric
 * fields start at 0, and firstContactType is an Integer that stays null until set.
 */
package com.sobot.workorderlibrary.api.model;

import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.crmlibrary.model.SobotCustomerModel;
import com.sobot.workorderlibrary.api.apiutils.SobotWOBaseCode;

import java.io.Serializable;
import java.util.List;

/**
 * Inherits from SobotWOBaseCode parameterized with this same class, so the fields below add to
 * whatever that base holds.
 */
public class SobotTicketModel extends SobotWOBaseCode<SobotTicketModel> implements Serializable{
    private String ticketCode; // 工单号
    private String ticketId; //工单id
    private String ticketTitle; //标题
    private String ticketContent; //内容
    private String dealGroupId; //处理组id
    private String dealGroupName; //处理组名称
    private String dealUserId; //处理人id
    private String dealUserName; //处理人名称
    /**
     * Status is held as a String, unlike the int ticketLevel, and toString prints it without the
     * quotes it puts around the other strings.
     */
    private String ticketStatus; //工单状态 TicketState
    private String ticketType;//问题类型 ID
    private int ticketLevel; //工单级别 TicketLevel
    /**
     * copyUser and copyUserName are separate comma-separated strings; nothing here splits them or
     * checks that they list the same number of entries.
     */
    private String copyUser; //抄送人ID 多个逗号隔开
    private String copyUserName; //抄送人Name 多个逗号隔开
    /**
     * Per the comments, fileStr carries attachment IDs and fileIds carries URLs, the opposite of
     * what the names suggest, so check which one a caller reads before swapping them.
     */
    private String fileStr; //附件 附件ID多个附件ID逗号分隔
    private String fileIds; // 附件 附件链接url多个链接url逗号分隔
    private String replyFileStr; // 回复追加 附件ID多个附件ID逗号分隔
    private long createTime; //创建时间
    /**
     * The accessor for this field is getGetTicketTime, since the field name itself begins with
     * get.
     */
    private long getTicketTime; //取单时间，获取用户首次进入到技能组的时间
    /**
     * startName and userName are separate fields; the model never copies one into the other, so
     * both must be set to keep them equal.
     */
    private String startName; //开始联系人,联系人来源：1）在线 2）手机 3）邮件 4）自助服务台 5）人工
    private String userName; //和startname保持一致
    /**
     * Read it as a boolean through getConcerned or set it from a boolean through the second
     * setIsConcerned overload; both map onto this int.
     */
    private int isConcerned; //工单是否关注 0不关注 1关注
    private List<SobotTicketConcernUserModel> concernUsers; //工单关注人员id列表
    private String concernServiceName; //工单关注人员名称 掌通关注时 用来显示是谁关注，android端不需要
    /**
     * A missing value reads as 0 since the type is a primitive long.
     */
    private long updateTime; //更新时间=修改提问内容的时间
    private String extendFields; //工单自定义字段和参数；当工单多处使用时-会以此字段为准！必须保留！
    private List<SobotTicketResultListModel> resultList; //结果内容 :考虑到返回以前的历史数据，故缓存一份
    private List<SobotFileItemModel> fileList; //附件列表
    private String ticketTypeName; //工单类型名称
    private String customerId; //客户id
    private String replyContent; //追单回复

    private String voiceUrl; //语音录音，只在追单回复调用
    /**
     * templateFieldList and defaultFieldList are separate lists of different types; nothing here
     * merges them or keeps them in step with extendFields.
     */
    private List<SobotCusFieldConfig> templateFieldList; //自定义列表
    private List<SobotCombinFormFieldModel> defaultFieldList; //默认列表
    private String tel; //客户电话
    private String email; //客户邮箱
    private int startType;//startType
    /**
     * Left unset this stays 0, a value not among the listed sources.
     */
    private int ticketFrom;//工单来源 1在线创建，2电子邮件，3后台创建，4中断转人工，5机器人转人工 6自助留言 7智能质检工单，8会话聊天记录生成工单,9 显示唯一标识;按照IM会话聊天风格，点击【我的】-【工单记录】，其中显示【以论坛标题”显示】
    /**
     * Starts as an empty string instead of null, so getTicketFromStr returns a non-null value
     * until a caller sets null.
     */
    private String ticketFromStr ="";//工单来源String类型
    private int isShowReceipt = 0; // 是否显示已读未读
    /**
     * isShowReceipt and robotHandleStatus both start at 0; for robotHandleStatus that matches none
     * of the listed states 1 to 4.
     */
    private int robotHandleStatus = 0; //工单机器人处理状态(1:未处理2:处理中3:成功4:失败)
    /**
     * Holds a customer model from the crm library by reference, and toString leaves it out.
     */
    private SobotCustomerModel sobotCallCustomerModel;//下载联系人，模型
    private int ticketProcessType;//是否呼叫系统发起工单
    /**
     * Boxed Integer, so unlike the int fields it can be null; unboxing getFirstContactType into an
     * int while it is unset throws NullPointerException.
     */
    private Integer firstContactType;//首条渠道类型 2:微信公众号 17:微信小程序
    private String firstContactInfo;//小程序mp_openid


    public int getTicketProcessType() {
        return ticketProcessType;
    }

    public void setTicketProcessType(int ticketProcessType) {
        this.ticketProcessType = ticketProcessType;
    }

    public int getRobotHandleStatus() {
        return robotHandleStatus;
    }

    public void setRobotHandleStatus(int robotHandleStatus) {
        this.robotHandleStatus = robotHandleStatus;
    }

    public List<SobotCusFieldConfig> getTemplateFieldList() {
        return templateFieldList;
    }

    public void setTemplateFieldList(List<SobotCusFieldConfig> templateFieldList) {
        this.templateFieldList = templateFieldList;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    /**
     * Returns the raw source code; the text form lives in ticketFromStr and is not derived from it
     * here.
     */
    public int getTicketFrom() {
        return ticketFrom;
    }

    public void setTicketFrom(int ticketFrom) {
        this.ticketFrom = ticketFrom;
    }

    /**
     * These template fields are declared between methods; Java allows this and their position has
     * no effect on behaviour.
     */
    private String templateId;//模版id
    private String templateName;//模版名称

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * Joins the ticket fields into one line; lists are printed through their own toString, and
     * robotHandleStatus, sobotCallCustomerModel, ticketProcessType, firstContactType and
     * firstContactInfo are left out, so they never appear in this output.
     */
    @Override
    public String toString() {
        return "SobotTicketModel{" +
                "ticketCode='" + ticketCode + '\'' +
                ", ticketId='" + ticketId + '\'' +
                ", ticketTitle='" + ticketTitle + '\'' +
                ", ticketContent='" + ticketContent + '\'' +
                ", dealGroupId='" + dealGroupId + '\'' +
                ", dealGroupName='" + dealGroupName + '\'' +
                ", dealUserId='" + dealUserId + '\'' +
                ", dealUserName='" + dealUserName + '\'' +
                ", ticketStatus=" + ticketStatus +
                ", ticketType='" + ticketType + '\'' +
                ", ticketLevel=" + ticketLevel +
                ", copyUser='" + copyUser + '\'' +
                ", copyUserName='" + copyUserName + '\'' +
                ", fileStr='" + fileStr + '\'' +
                ", fileIds='" + fileIds + '\'' +
                ", replyFileStr='" + replyFileStr + '\'' +
                ", createTime=" + createTime +
                ", getTicketTime=" + getTicketTime +
                ", startName='" + startName + '\'' +
                ", userName='" + userName + '\'' +
                ", isConcerned=" + isConcerned +
                ", concernUsers=" + concernUsers +
                ", concernServiceName='" + concernServiceName + '\'' +
                ", updateTime=" + updateTime +
                ", extendFields='" + extendFields + '\'' +
                ", resultList=" + resultList +
                ", fileList=" + fileList +
                ", ticketTypeName='" + ticketTypeName + '\'' +
                ", customerId='" + customerId + '\'' +
                ", replyContent='" + replyContent + '\'' +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", templateFieldList=" + templateFieldList +
                ", defaultFieldList=" + defaultFieldList +
                ", tel='" + tel + '\'' +
                ", email='" + email + '\'' +
                ", startType=" + startType +
                ", ticketFrom=" + ticketFrom +
                ", ticketFromStr='" + ticketFromStr + '\'' +
                ", isShowReceipt=" + isShowReceipt +
                ", templateId='" + templateId + '\'' +
                ", templateName='" + templateName + '\'' +
                ", nick='" + nick + '\'' +
                '}';
    }

    public String getTicketFromStr() {
        return ticketFromStr;
    }

    public void setTicketFromStr(String ticketFromStr) {
        this.ticketFromStr = ticketFromStr;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    /**
     * Printed by toString as nick even though it is declared here, after that method.
     */
    private String nick; //客户昵称

    public String getFileIds() {
        return fileIds;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public String getReplyFileStr() {
        return replyFileStr;
    }

    public void setReplyFileStr(String replyFileStr) {
        this.replyFileStr = replyFileStr;
    }

    public String getCopyUserName() {
        return copyUserName;
    }

    public void setCopyUserName(String copyUserName) {
        this.copyUserName = copyUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getTicketCode() {
        return ticketCode;
    }

    public void setTicketCode(String ticketCode) {
        this.ticketCode = ticketCode;
    }

    public String getTicketId() {
        return ticketId;
    }

    public void setTicketId(String ticketId) {
        this.ticketId = ticketId;
    }

    public String getTicketTitle() {
        return ticketTitle;
    }

    public void setTicketTitle(String ticketTitle) {
        this.ticketTitle = ticketTitle;
    }

    public String getTicketContent() {
        return ticketContent;
    }

    public void setTicketContent(String ticketContent) {
        this.ticketContent = ticketContent;
    }

    public String getDealGroupId() {
        return dealGroupId;
    }

    public void setDealGroupId(String dealGroupId) {
        this.dealGroupId = dealGroupId;
    }

    public String getDealGroupName() {
        return dealGroupName;
    }

    public void setDealGroupName(String dealGroupName) {
        this.dealGroupName = dealGroupName;
    }

    public String getDealUserId() {
        return dealUserId;
    }

    public void setDealUserId(String dealUserId) {
        this.dealUserId = dealUserId;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public void setDealUserName(String dealUserName) {
        this.dealUserName = dealUserName;
    }

    public String getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(String ticketStatus) {
        this.ticketStatus = ticketStatus;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public int getTicketLevel() {
        return ticketLevel;
    }

    public void setTicketLevel(int ticketLevel) {
        this.ticketLevel = ticketLevel;
    }

    public String getCopyUser() {
        return copyUser;
    }

    public void setCopyUser(String copyUser) {
        this.copyUser = copyUser;
    }

    public String getFileStr() {
        return fileStr;
    }

    public void setFileStr(String fileStr) {
        this.fileStr = fileStr;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getGetTicketTime() {
        return getTicketTime;
    }

    public void setGetTicketTime(long getTicketTime) {
        this.getTicketTime = getTicketTime;
    }

    public String getStartName() {
        return startName;
    }

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getExtendFields() {
        return extendFields;
    }

    public void setExtendFields(String extendFields) {
        this.extendFields = extendFields;
    }

    public List<SobotTicketResultListModel> getResultList() {
        return resultList;
    }

    /**
     * Stores the caller's list as is; later changes to that list are visible through
     * getResultList.
     */
    public void setResultList(List<SobotTicketResultListModel> resultList) {
        this.resultList = resultList;
    }

    /**
     * Returns the stored attachment list itself, or null if none was set.
     */
    public List<SobotFileItemModel> getFileList() {
        return fileList;
    }

    public void setFileList(List<SobotFileItemModel> fileList) {
        this.fileList = fileList;
    }

    public String getTicketTypeName() {
        return ticketTypeName;
    }

    public void setTicketTypeName(String ticketTypeName) {
        this.ticketTypeName = ticketTypeName;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public List<SobotTicketConcernUserModel> getConcernUsers() {
        return concernUsers;
    }

    public void setConcernUsers(List<SobotTicketConcernUserModel> concernUsers) {
        this.concernUsers = concernUsers;
    }

    public int getIsConcerned() {
        return isConcerned;
    }

    /**
     * True only when isConcerned is exactly 1; a value of 0 or any other number, for example 2,
     * gives false.
     */
    public boolean getConcerned(){
        return isConcerned==1;
    }

    public void setIsConcerned(int isConcerned) {
        this.isConcerned = isConcerned;
    }
    /**
     * Boolean overload: true stores 1 and false stores 0, so a later getIsConcerned returns one of
     * those two values.
     */
    public void setIsConcerned(boolean concerned) {
        isConcerned = concerned?1:0;
    }

    public String getConcernServiceName() {
        return concernServiceName;
    }

    public void setConcernServiceName(String concernServiceName) {
        this.concernServiceName = concernServiceName;
    }

    public List<SobotCombinFormFieldModel> getDefaultFieldList() {
        return defaultFieldList;
    }

    public void setDefaultFieldList(List<SobotCombinFormFieldModel> defaultFieldList) {
        this.defaultFieldList = defaultFieldList;
    }

    public int getIsShowReceipt() {
        return isShowReceipt;
    }

    public void setIsShowReceipt(int isShowReceipt) {
        this.isShowReceipt = isShowReceipt;
    }

    public SobotCustomerModel getSobotCallCustomerModel() {
        return sobotCallCustomerModel;
    }

    public void setSobotCallCustomerModel(SobotCustomerModel sobotCallCustomerModel) {
        this.sobotCallCustomerModel = sobotCallCustomerModel;
    }

    /**
     * Returns null when no first-contact type was set.
     */
    public Integer getFirstContactType() {
        return firstContactType;
    }

    public void setFirstContactType(Integer firstContactType) {
        this.firstContactType = firstContactType;
    }

    public String getFirstContactInfo() {
        return firstContactInfo;
    }

    public void setFirstContactInfo(String firstContactInfo) {
        this.firstContactInfo = firstContactInfo;
    }
}
