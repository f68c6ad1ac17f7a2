/*
 * Carries an agent's identity and three lists of explicit-rule entries, and turns them into an
 * org.json object. Callers fill the fields through the setters, then call getJson. getJson writes
 * the three string fields and builds one array per list by calling getJson on each entry, in list
 * order.
 */
package com.sobot.callbase.model;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field makes earlier serialized copies fail to load.
 */
public class SobotOutboundRoutesEntity implements Serializable {

    private String agentUuid;
    private String agentID;
    private String agentName;
    /**
     * The three lists are kept exactly as the setters received them and returned as is by the
     * getters, so changes a caller makes to a list show up in the next getJson call.
     */
    private List<SobotExplicitRuleEntity> explicitRule;
    private List<SobotExplicitRuleEntity> explicitSchema;
    private List<SobotExplicitRuleEntity> explicitNumbers;

    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String agentID) {
        this.agentID = agentID;
    }

    public String getAgentName() {
        return agentName;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public List<SobotExplicitRuleEntity> getExplicitRule() {
        return explicitRule;
    }

    public void setExplicitRule(List<SobotExplicitRuleEntity> explicitRule) {
        this.explicitRule = explicitRule;
    }

    public List<SobotExplicitRuleEntity> getExplicitSchema() {
        return explicitSchema;
    }

    public void setExplicitSchema(List<SobotExplicitRuleEntity> explicitSchema) {
        this.explicitSchema = explicitSchema;
    }

    public List<SobotExplicitRuleEntity> getExplicitNumbers() {
        return explicitNumbers;
    }

    public void setExplicitNumbers(List<SobotExplicitRuleEntity> explicitNumbers) {
        this.explicitNumbers = explicitNumbers;
    }

    /**
     * A null list still yields its key with an empty array, so barring an exception all three
     * array keys are present; a null agent field is left out instead, because org.json's put
     * removes the key when the value is null.
     */
    public JSONObject getJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("agentUuid", agentUuid);
            jsonObject.put("agentID", agentID);
            jsonObject.put("agentName", agentName);

            JSONArray explicitRuleArray = new JSONArray();
            if (explicitRule != null) {
                for (int i = 0; i < explicitRule.size(); i++) {
                    // A null entry inside a list throws a NullPointerException here, which the
                    // catch below does not handle.
                    explicitRuleArray.put(explicitRule.get(i).getJson());
                }
            }
            jsonObject.put("explicitRule", explicitRuleArray);

            JSONArray explicitSchemaArray = new JSONArray();
            if (explicitSchema != null) {
                for (int i = 0; i < explicitSchema.size(); i++) {
                    explicitSchemaArray.put(explicitSchema.get(i).getJson());
                }
            }
            jsonObject.put("explicitSchema", explicitSchemaArray);

            JSONArray explicitNumbersArray = new JSONArray();
            if (explicitNumbers != null) {
                for (int i = 0; i < explicitNumbers.size(); i++) {
                    explicitNumbersArray.put(explicitNumbers.get(i).getJson());
                }
            }
            jsonObject.put("explicitNumbers", explicitNumbersArray);

        } catch (JSONException e) {
            // A JSONException stops the remaining puts, so the returned object holds only the
            // fields written before the failure.
            e.printStackTrace();
        }
        return jsonObject;
    }


}
