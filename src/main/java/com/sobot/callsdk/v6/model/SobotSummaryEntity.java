/*
 * Collects the values of one summary record in a serializable bean: the creating and updating
 * agents, the template, the follow-up choice, the classification codes, names, ids and paths, the
 * source and call references, timestamps and custom field values. Apart from plain accessors, the
 * only logic is getCustomerFieldStr. It walks customerFields, turns each entry into a JSONObject
 * with a fixed set of keys and collects the objects into a JSONArray. The accessors do no
 * validation, so the conversion sees whatever list was last handed to setCustomerFields.
 */
package com.sobot.callsdk.v6.model;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
总结参数
 */
public class SobotSummaryEntity implements Serializable {


    private String companyId; //公司ID
    private String createAgentId; //创建人ID
    private String updateAgentId; //最后修改人ID
    private String summaryTemplateId; //模板ID
    private String summaryTemplateName; //模板名称
    private String summaryHandleProgressName; //后续跟进内容
    /**
     * The code, name, id and path collections are each held as one String rather than a list; this
     * class neither splits nor joins them, so the separator and order are whatever the code that
     * fills them uses.
     */
    private String summaryClassifyCodes; //分类编码集合
    private String summaryClassifyNames; //分类名称集合
    private String summaryClassifyIds; //分类ID集合
    private String summaryClassifyPaths; //分类路径集合
    /**
     * Kept beside summaryClassifyPaths with no link between them; setting one never updates the
     * other.
     */
    private String summaryClassifyNewPaths;
    /**
     * The only field that getCustomerFieldStr reads; it is null until setCustomerFields runs.
     */
    private ArrayList<CusFieldConfig> customerFields; //自定义字段值集合

    private String customerId; //客户id
    private int summaryHandleProgress; //跟进内容
    private int sourceType; //来源类型
    private String sourceId; //来源ID
    private String sourceCode; //来源类型（编码）
    private int summaryTemplateEnabled;
    private String remark;
    private String version;
    private String createAgentNo;
    private String departmentId;
    private String callID;
    private String updateAgentName;
    private String updateAgentNo;
    /**
     * Both times are plain longs with no unit checks, and createTime and updateTime are never
     * compared or ordered here.
     */
    private long createTime;
    private long updateTime;
    /**
     * Starts at 1, while every other int field starts at 0, so a newly built entity reports
     * planType 1 until setPlanType changes it.
     */
    private int planType = 1;
    private String createAgentName;

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setSummaryTemplateId(String summaryTemplateId) {
        this.summaryTemplateId = summaryTemplateId;
    }

    public void setSummaryClassifyNames(String summaryClassifyNames) {
        this.summaryClassifyNames = summaryClassifyNames;
    }

    public void setSummaryClassifyIds(String summaryClassifyIds) {
        this.summaryClassifyIds = summaryClassifyIds;
    }

    public void setCreateAgentId(String createAgentId) {
        this.createAgentId = createAgentId;
    }

    public void setUpdateAgentId(String updateAgentId) {
        this.updateAgentId = updateAgentId;
    }

    public void setSummaryHandleProgressName(String summaryHandleProgressName) {
        this.summaryHandleProgressName = summaryHandleProgressName;
    }

    public void setSummaryClassifyCodes(String summaryClassifyCodes) {
        this.summaryClassifyCodes = summaryClassifyCodes;
    }

    public void setSummaryTemplateName(String summaryTemplateName) {
        this.summaryTemplateName = summaryTemplateName;
    }

    /**
     * Stores the caller's list itself, so entries the caller adds or removes afterwards show up in
     * the next getCustomerFieldStr call.
     */
    public void setCustomerFields(ArrayList<CusFieldConfig> customerFields) {
        this.customerFields = customerFields;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getSummaryTemplateId() {
        return summaryTemplateId;
    }

    public String getSummaryClassifyNames() {
        return summaryClassifyNames;
    }

    public String getSummaryClassifyIds() {
        return summaryClassifyIds;
    }

    public String getCreateAgentId() {
        return createAgentId;
    }

    public String getUpdateAgentId() {
        return updateAgentId;
    }

    public String getSummaryHandleProgressName() {
        return summaryHandleProgressName;
    }

    public String getSummaryClassifyCodes() {
        return summaryClassifyCodes;
    }

    public String getSummaryTemplateName() {
        return summaryTemplateName;
    }

    public ArrayList<CusFieldConfig> getCustomerFields() {
        return customerFields;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public String getUpdateAgentName() {
        return updateAgentName;
    }

    public void setUpdateAgentName(String updateAgentName) {
        this.updateAgentName = updateAgentName;
    }

    public String getUpdateAgentNo() {
        return updateAgentNo;
    }

    public void setUpdateAgentNo(String updateAgentNo) {
        this.updateAgentNo = updateAgentNo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceCode() {
        return sourceCode;
    }

    public void setSourceCode(String sourceCode) {
        this.sourceCode = sourceCode;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public String getCreateAgentName() {
        return createAgentName;
    }

    public void setCreateAgentName(String createAgentName) {
        this.createAgentName = createAgentName;
    }

    public int getSummaryHandleProgress() {
        return summaryHandleProgress;
    }

    public void setSummaryHandleProgress(int summaryHandleProgress) {
        this.summaryHandleProgress = summaryHandleProgress;
    }

    public String getSummaryClassifyNewPaths() {
        return summaryClassifyNewPaths;
    }

    public void setSummaryClassifyNewPaths(String summaryClassifyNewPaths) {
        this.summaryClassifyNewPaths = summaryClassifyNewPaths;
    }

    public String getSummaryClassifyPaths() {
        return summaryClassifyPaths;
    }

    public void setSummaryClassifyPaths(String summaryClassifyPaths) {
        this.summaryClassifyPaths = summaryClassifyPaths;
    }

    public int getSummaryTemplateEnabled() {
        return summaryTemplateEnabled;
    }

    public void setSummaryTemplateEnabled(int summaryTemplateEnabled) {
        this.summaryTemplateEnabled = summaryTemplateEnabled;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCreateAgentNo() {
        return createAgentNo;
    }

    public void setCreateAgentNo(String createAgentNo) {
        this.createAgentNo = createAgentNo;
    }

    /**
     * Builds a fresh JSONArray on each call by copying each CusFieldConfig's values under fixed
     * key names. Nothing is cached, so later changes to the list or its entries appear on the next
     * call; for a list of three fields the array holds three objects in list order, unless one of
     * them fails.
     */
    public JSONArray getCustomerFieldStr() {
        JSONArray jsonArray = new JSONArray();
        // A null or empty list skips the loop and yields an empty array rather than null, so
        // callers can always iterate the result.
        if (customerFields != null && customerFields.size() > 0) {
            for (int i = 0; i < customerFields.size(); i++) {
                // A new object per entry keeps values from one entry out of the next.
                JSONObject json = new JSONObject();
                // The try covers one entry at a time, so a JSONException while filling one object
                // drops only that entry, and the loop moves on to the next.
                try {
                    // A null entry in the list throws NullPointerException on the first getter
                    // call here; only JSONException is caught below, so that exception leaves the
                    // method.
                    json.put("authStatus", customerFields.get(i).getAuthStatus());
                    json.put("creationTime", customerFields.get(i).getCreationTime());
                    json.put("creatorId", customerFields.get(i).getCreatorId());
                    json.put("customFieldFlag", customerFields.get(i).getCustomFieldFlag());
                    json.put("displayFlag", customerFields.get(i).getDisplayFlag());
                    json.put("fieldLevel", customerFields.get(i).getFieldLevel());
                    json.put("fieldStatus", customerFields.get(i).getFieldStatus());
                    // When a getter returns null, org.json's put removes the key instead of
                    // storing JSON null, so null values from the entry simply leave their keys out
                    // of the object.
                    json.put("fieldVariable", customerFields.get(i).getFieldVariable());
                    json.put("limitChar", customerFields.get(i).getLimitChar());
                    json.put("limitOptions", customerFields.get(i).getLimitOptions());
                    json.put("numericalFlag", customerFields.get(i).getNumericalFlag());
                    json.put("operateType", customerFields.get(i).getOperateType());
                    json.put("optionFlag", customerFields.get(i).getOpenFlag());
                    json.put("optionValueFlag", customerFields.get(i).getOptionValueFlag());
                    json.put("queryFlag", customerFields.get(i).getQueryFlag());
                    json.put("queryShowFlag", customerFields.get(i).getQueryShowFlag());
                    json.put("relatedFlag", customerFields.get(i).getRelatedFlag());
                    json.put("removed", customerFields.get(i).getRemoved());
                    json.put("sort", customerFields.get(i).getSort());
                    json.put("sortNo", customerFields.get(i).getSortNo());
                    json.put("validInformationFlag", customerFields.get(i).getValidInformationFlag());
                    json.put("workShowFlag", customerFields.get(i).getWorkShowFlag());
                    json.put("workSortNo", customerFields.get(i).getWorkSortNo());

                    json.put("fieldName", customerFields.get(i).getFieldName());
                    json.put("fieldRemark", customerFields.get(i).getFieldRemark());
                    json.put("openFlag", customerFields.get(i).getOpenFlag());
                    json.put("fillFlag", customerFields.get(i).getFillFlag());
                    json.put("fieldType", customerFields.get(i).getFieldType());
                    json.put("fieldValue", customerFields.get(i).getFieldValue());
                    json.put("fieldId", customerFields.get(i).getFieldId());
                    // The nested list goes in as whatever getCusFieldDataInfoListStr returns;
                    // CusFieldConfig builds that value, not this method.
                    json.put("cusFieldDataInfoList", customerFields.get(i).getCusFieldDataInfoListStr());
                    // Appended only after every put for the entry has succeeded, so the array
                    // never holds a half-filled object.
                    jsonArray.put(json);
                } catch (JSONException e) {
                    // The failure is only printed, and the caller gets no other signal; the
                    // returned array is one shorter than customerFields for each failed entry.
                    e.printStackTrace();
                }
            }
        }
        return jsonArray;
    }
}
