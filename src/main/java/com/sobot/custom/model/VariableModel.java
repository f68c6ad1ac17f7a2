/*
 * Pairs one variable's name with its value. Both are Strings stored as given and stay null until
 * set.
 */
package com.sobot.custom.model;

import java.io.Serializable;

/**
 * Field names follow the JSON the server sends.
 */
public class VariableModel implements Serializable {

    private String variableName;
    /**
     * The value is a String whatever it holds, and no conversion happens here.
     */
    private String variableValue;

    public String getVariableName() {
        return variableName;
    }

    public void setVariableName(String variableName) {
        this.variableName = variableName;
    }

    public String getVariableValue() {
        return variableValue;
    }

    public void setVariableValue(String variableValue) {
        this.variableValue = variableValue;
    }

    // GENERATED-END
}
