/*
 * Collects one service summary filled in by an agent. It holds channel and company ids, the
 * visitor, the chosen handling progress, the template and classification ids, names and codes, a
 * remark, the creating and updating agents, and the template's custom field list. Setters and
 * getters store values as given. getCustomerFieldStr turns the custom field list into a JSON array
 * string and leaves out fields of the remark type.
 */
package com.sobot.custom.model;

import com.sobot.callsdk.utils.CustomFieldsUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable without an explicit serialVersionUID; serializing it also writes each
 * CusFieldConfig in customerFields, so those elements must be serializable too.
 */
public class ServiceSummaryModel implements Serializable {
	private ArrayList<CusFieldConfig>       customerFields; //服务汇总自定义字段列表
    private String               cid;                    //多渠道ID
    private String               companyId;              //企业ID
	private String               visitorId;              //用户ID
    private String               summaryHandleProgress;  //服务汇总处理进展ID
    private String               summaryTemplateId;      //服务模板ID
    private String               summaryClassifyNames;   //分类名称
    private String               summaryClassifyIds;     //服务分类ID
    private String               summaryRemark;          //备注
    private String               createAgentId;          //创建人客服ID
    private String               updateAgentId;          //修改人客服ID
    private String               summaryHandleProgressName;  //服务汇总处理进展
    private String               summaryClassifyCodes;  //服务分类编码
    private String               summaryTemplateName;      //服务模板名称


    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

	public void setVisitorId(String visitorId) {
		this.visitorId = visitorId;
	}

    public void setSummaryHandleProgress(String summaryHandleProgress) {
        this.summaryHandleProgress = summaryHandleProgress;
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

    public void setSummaryRemark(String summaryRemark) {
        this.summaryRemark = summaryRemark;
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

    public void setCustomerFields(ArrayList<CusFieldConfig> customerFields) {
        this.customerFields = customerFields;
    }

    public String getCid() {
        return cid;
    }

    public String getCompanyId() {
        return companyId;
    }

	public String getVisitorId() {
		return visitorId;
	}

    public String getSummaryHandleProgress() {
        return summaryHandleProgress;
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

    public String getSummaryRemark() {
        return summaryRemark;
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

    /**
     * 获取模板json
     * @return
     */
    public String getCustomerFieldStr(){
        // Returns "" when customerFields is null, but "[]" when the list is empty or holds only
        // remark-type fields, so an absent list and a list with no usable fields give different
        // results.
        String result = "";
        if (customerFields != null) {//处理模板字段
            JSONArray jsonArray = new JSONArray();
            // Walks the list in index order, so the array keeps the list's order minus skipped
            // entries; for example, fields A, remark, B give [A, B].
            for (int i = 0; i < customerFields.size(); i++) {
                //备注类型字段不处理
                if (customerFields.get(i).getFieldType() != CustomFieldsUtils.WORK_ORDER_CUSTOMER_FIELD_BEIZHU_TYPE){
                    // Each entry gets eight keys copied from the field's getters; a key whose
                    // value is null is left out, because JSONObject.put with null removes the
                    // mapping.
                    JSONObject temp = new JSONObject();
                    try {
                        temp.put("fieldId", customerFields.get(i).getFieldId());
                        temp.put("fieldName", customerFields.get(i).getFieldName());
                        temp.put("fieldText", customerFields.get(i).getFieldText());
                        temp.put("fieldType", customerFields.get(i).getFieldType());
                        temp.put("fieldValue", customerFields.get(i).getFieldValue());
                        temp.put("fieldVariable", customerFields.get(i).getFieldVariable());
                        temp.put("openFlag", customerFields.get(i).getOpenFlag());
                        temp.put("fillFlag", customerFields.get(i).getFillFlag());
                        jsonArray.put(temp);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // JSONArray.toString gives compact JSON with no line breaks.
            result = jsonArray.toString();
        }
        return result;

    }
}
