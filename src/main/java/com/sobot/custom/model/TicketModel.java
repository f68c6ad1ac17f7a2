/*
 * Carries one ticket's full data: identity, title and content, owner and group, status and
 * priority, attachments, followers, custom template and default field lists, and requester contact
 * details. Almost every member is a plain field with a getter and setter. The exceptions are the
 * follow flag, which is exposed both as an int and as a boolean view, and the two fields that have
 * explicit initial values. toString renders the fields, and nested lists are printed through their
 * elements' own toString.
 */
package com.sobot.custom.model;

import java.util.List;

public class TicketModel extends BaseModel<TicketModel> {

    private String ticketCode;//工单流水号
    private String ticketId;//工单id
    private String ticketTitle;//工单标题
    private String ticketContent;//工单内容
    private String dealGroupId;//负责人所属技能组id
    private String dealGroupName;//负责人所属技能组name
    private String dealUserId;//负责人id
    private String dealUserName;//负责人name
    /**
     * Defaults to 0, outside the listed range 1 to 4, until setTicketStatus is called.
     */
    private int ticketStatus;//工单状态1未受理2进行中3超时4已完成
    private String ticketType;//工单类别id
    private int ticketLevel;//工单优先级
    private String copyUser;//抄送人id
    private String copyUserName;//抄送人name
    private String fileStr;//附件
    /**
     * Example: a value of "a1,b2" names two attachments. fileStr and fileList are separate fields
     * and are not derived from this string.
     */
    private String fileIds;//多附件Id  ','分割
    private String replyFileStr;//回复工单附件
    /**
     * createTime, getTicketTime and updateTime are int, not long; they are stored exactly as
     * given, with no unit conversion here.
     */
    private int createTime;//创建时间
    private int getTicketTime;//受理时间
    private String startName;//发起人
    private String userName;//负责人
    /**
     * getConcerned counts only 1 as followed; any other stored value, such as 2, reads as not
     * followed.
     */
    private int isConcerned;//关注标识 1关注 0取消关注
    private List<TicketConcernUser> concernUsers;//关注人列表
    private String concernServiceName;//关注客服名称
    private int updateTime;//更新时间
    private String extendFields;//扩展自定义字段
    private List<TicketResultListModel> resultList;
    private List<TicketFileListModel> fileList;
    private String ticketTypeName;// 工单类别名称
    private String customerId;//客户id
    private String replyContent;//回复工单内容
    private String voiceUrl;//录音地址

    /**
     * Starts as the empty string, so getTicketFromStr and toString show nothing instead of null
     * until a value is set; setTicketFromStr can still store null.
     */
    private String ticketFromStr = "";//影响工单查看-工单来源
    /**
     * Defaults to 0, so the receipt stays hidden unless a caller sets 1.
     */
    private int isShowReceipt = 0; // 1:显示回执,  0:不显示

    private List<CusFieldConfig> templateFieldList;//模板字段列表

    private List<CombinFormField> defaultFieldList;//默认字段列表
    private String tel;//手机号
    private String email;
    private int startType;//1访客,2客服
    /**
     * Numeric source code; ticketFromStr holds a text form but is filled independently.
     */
    private int ticketFrom;//工单来源

    /**
     * Returns the stored list itself, so changes the caller makes to it are seen by this model
     * too.
     */
    public List<CusFieldConfig> getTemplateFieldList() {
        return templateFieldList;
    }

    public void setTemplateFieldList(List<CusFieldConfig> templateFieldList) {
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

    public int getTicketFrom() {
        return ticketFrom;
    }

    public void setTicketFrom(int ticketFrom) {
        this.ticketFrom = ticketFrom;
    }

    /**
     * Nested lists such as concernUsers and resultList print through List.toString, which calls
     * each element's toString; a null list prints as null.
     */
    @Override
    public String toString() {
        return "TicketModel{" +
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
                '}';
    }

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

    public int getTicketStatus() {
        return ticketStatus;
    }

    public void setTicketStatus(int ticketStatus) {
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

    public int getCreateTime() {
        return createTime;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getGetTicketTime() {
        return getTicketTime;
    }

    public void setGetTicketTime(int getTicketTime) {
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

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public String getExtendFields() {
        return extendFields;
    }

    public void setExtendFields(String extendFields) {
        this.extendFields = extendFields;
    }

    public List<TicketResultListModel> getResultList() {
        return resultList;
    }

    public void setResultList(List<TicketResultListModel> resultList) {
        this.resultList = resultList;
    }

    public List<TicketFileListModel> getFileList() {
        return fileList;
    }

    public void setFileList(List<TicketFileListModel> fileList) {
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

    public List<TicketConcernUser> getConcernUsers() {
        return concernUsers;
    }

    public void setConcernUsers(List<TicketConcernUser> concernUsers) {
        this.concernUsers = concernUsers;
    }

    public int getIsConcerned() {
        return isConcerned;
    }

    /**
     * Boolean view of isConcerned: true only when the stored int is exactly 1.
     */
    public boolean getConcerned() {
        return isConcerned == 1;
    }

    /**
     * Stores any int unchanged, including values other than 0 and 1.
     */
    public void setIsConcerned(int isConcerned) {
        this.isConcerned = isConcerned;
    }

    /**
     * Maps true to 1 and false to 0, so a later getIsConcerned returns one of those two codes and
     * getConcerned gives back the same flag. Java picks this overload for boolean or Boolean
     * arguments and picks the int overload for int arguments.
     */
    public void setIsConcerned(boolean isConcerned) {
        this.isConcerned = (isConcerned ? 1 : 0);
    }

    public String getConcernServiceName() {
        return concernServiceName;
    }

    public void setConcernServiceName(String concernServiceName) {
        this.concernServiceName = concernServiceName;
    }

    /**
     * Like the template list, this list is returned by reference with no copy.
     */
    public List<CombinFormField> getDefaultFieldList() {
        return defaultFieldList;
    }

    public void setDefaultFieldList(List<CombinFormField> defaultFieldList) {
        this.defaultFieldList = defaultFieldList;
    }

    public int getIsShowReceipt() {
        return isShowReceipt;
    }

    public void setIsShowReceipt(int isShowReceipt) {
        this.isShowReceipt = isShowReceipt;
    }

    public String getTicketFromStr() {
        return ticketFromStr;
    }

    public void setTicketFromStr(String ticketFromStr) {
        this.ticketFromStr = ticketFromStr;
    }
}
