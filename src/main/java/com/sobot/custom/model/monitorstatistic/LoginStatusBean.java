/*
 * Serializable record of an int code, an int enabled value and a name; the fields are public as
 * well as having accessors, so callers can bypass the setters.
 */
package com.sobot.custom.model.monitorstatistic;

import java.io.Serializable;

public class LoginStatusBean implements Serializable {
    public int code;
    public int enabled;
    public String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
