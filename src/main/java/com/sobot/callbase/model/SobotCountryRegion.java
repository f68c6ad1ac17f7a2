/*
 * Serializable bean for one country or region choice: calling code, code, name and a select flag.
 */
package com.sobot.callbase.model;

import java.io.Serializable;

public class SobotCountryRegion implements Serializable {
    private String callingCode;
    private String code;
    private String name;
    /**
     * A per-instance flag that nothing here clears on other instances, so keeping a single
     * selection is up to whoever sets it.
     */
    private boolean select;

    public String getCallingCode() {
        return callingCode;
    }

    public void setCallingCode(String callingCode) {
        this.callingCode = callingCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
