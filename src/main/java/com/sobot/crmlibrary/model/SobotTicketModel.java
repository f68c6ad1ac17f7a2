/*
 * Carries one ticket as a mutable Serializable bean: its ids and code, title and content, handling
 * group and handler, status, type, priority, copy recipients, file references, timestamps, follow
 * flag, template fields, contact details and source. Beyond plain accessors, the only logic is the
 * two-way mapping between the int follow flag and a boolean, plus a toString that concatenates
 * most fields into one string. Fields start at Java defaults, except ticketFromStr, which starts
 * as an empty string, and isShowReceipt, which is set to 0 explicitly.
 */
package com.sobot.crmlibrary.model;

import com.sobot.common.model.SobotCombinFormField;
import com.sobot.common.model.SobotCusFieldConfig;
import com.sobot.network.apiUtils.SobotBaseCode;

import java.io.Serializable;
import java.util.List;

/**
 * Passes its own type as the type argument of SobotBaseCode. It implements Serializable without a
 * serialVersionUID, so the JVM derives the UID from the class shape, and any field change alters
 * it.
 */
public class SobotTicketModel extends SobotBaseCode<SobotTicketModel> implements Serializable {
    /**
     * The id and code strings are stored with no format check, and neither is derived from the
     * other.
     */
    private String ticketCode; //工单编号
    private String ticketId; //工单ID
    private String ticketTitle;// 工单主题
    private String ticketContent;//工单内容
    private String dealGroupId;//处理部门id
    private String dealGroupName;//处理部门名称
    private String dealUserId;//处理人id
    private String dealUserName;//处理人name
    /**
     * Status and priority are raw ints; an unset value reads as 0, the same as an explicit 0.
     */
    private int ticketStatus; //工单状态
    private String ticketType;// 工单类型
    private int ticketLevel;//优先级
    /**
     * The copy recipient and copy recipient name are separate fields, and nothing here keeps them
     * in step.
     */
    private String copyUser;//抄送人
    private String copyUserName;//抄送人name
    /**
     * fileStr, fileIds and replyFileStr are opaque strings, separate from the structured fileList;
     * setting one leaves the others unchanged.
     */
    private String fileStr;
    private String fileIds;
    private String replyFileStr;
    /**
     * All three times are longs stored as given; no unit is fixed and no conversion is done here.
     */
    private long createTime;
    private long getTicketTime;
    private String startName;//启动者
    private String userName;
    /**
     * Read as a boolean through getConcerned and written from one through the boolean overload of
     * setIsConcerned.
     */
    private int isConcerned;
    private String concernServiceName;
    private long updateTime;
    /**
     * The extension string is kept apart from templateFieldList and defaultFieldList, and nothing
     * here converts between them.
     */
    private String extendFields; //扩展字段
    private List<SobotFileItemModel> fileList;
    private String ticketTypeName;
    private String customerId;
    private String replyContent;
    private String voiceUrl;

    /**
     * Both lists are stored by reference, so later changes to the list passed to the setter show
     * through the getter.
     */
    private List<SobotCusFieldConfig> templateFieldList; //扩展字段
    private List<SobotCombinFormField> defaultFieldList; //默认扩展字段

    private String tel;
    private String email;
    private int startType;
    private int ticketFrom;
    /**
     * Starts as an empty string rather than null, so toString and the getter yield "" until a
     * value is set; the setter still accepts null.
     */
    private String ticketFromStr ="";

    /**
     * The explicit 0 matches the int default, so removing the initializer would not change
     * behavior.
     */
    private int isShowReceipt =0;
    private String templateId;
    private String templateName;
    private String nick;//昵称

    /**
     * An Integer rather than an int, so null can mean no value. Unboxing a null result of the
     * getter into an int throws NullPointerException.
     */
    private Integer firstContactType;
    private String firstContactInfo;

    /**
     * The attached customer is held by reference and is left out of toString.
     */
    private SobotCustomerModel sobotCallCustomerModel;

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

    public int getTicketFrom() {
        return ticketFrom;
    }

    public void setTicketFrom(int ticketFrom) {
        this.ticketFrom = ticketFrom;
    }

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
     * Builds the text by concatenation. String fields are wrapped in single quotes and numbers are
     * not, lists appear through their own toString, and a null field prints as null.
     * firstContactType, firstContactInfo and sobotCallCustomerModel are not included, and a new
     * field appears only if it is added here by hand.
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
                ", concernServiceName='" + concernServiceName + '\'' +
                ", updateTime=" + updateTime +
                ", extendFields='" + extendFields + '\'' +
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

    public List<SobotFileItemModel> getFileList() {
        return fileList;
    }

    /**
     * Keeps the caller's list object itself rather than a copy.
     */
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

    public int getIsConcerned() {
        return isConcerned;
    }

    /**
     * Returns true only when the stored flag is exactly 1; a stored 2 gives false here, while
     * getIsConcerned returns 2.
     */
    public boolean getConcerned() {
        return isConcerned == 1;
    }

    /**
     * Stores any int unchanged. The overload that runs depends on the argument's compile-time
     * type: an int or Integer selects this one, and a boolean or Boolean selects the one below.
     */
    public void setIsConcerned(int isConcerned) {
        this.isConcerned = isConcerned;
    }

    /**
     * Maps true to 1 and false to 0, so a value written here reads back through getConcerned as
     * the same boolean.
     */
    public void setIsConcerned(boolean isConcerned) {
        this.isConcerned = isConcerned ? 1 : 0;
    }

    public String getConcernServiceName() {
        return concernServiceName;
    }

    public void setConcernServiceName(String concernServiceName) {
        this.concernServiceName = concernServiceName;
    }

    public List<SobotCombinFormField> getDefaultFieldList() {
        return defaultFieldList;
    }

    public void setDefaultFieldList(List<SobotCombinFormField> defaultFieldList) {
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
     * May return null when no contact type was set; see the field for the unboxing rule.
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
