/*
 * Bean for one function code of the agent, holding an id, a code and two forms of its checked
 * state.
 */
package com.sobot.common.login.model;

import java.io.Serializable;

/**
 * One menu or permission code the agent holds; checkedCode is what the local table keeps of checked.
 */
public class ServiceFunctionVoModel implements Serializable {
    private String id;
    private String code;
    /**
     * checkedCode and checked are independent fields, and neither setter updates the other. Code
     * that stores one must set the other itself.
     */
    private int checkedCode;
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getCheckedCode() {
        return checkedCode;
    }

    public void setCheckedCode(int checkedCode) {
        this.checkedCode = checkedCode;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
