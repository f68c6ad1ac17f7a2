/*
 * Holds one code string as a public field with a matching getter and setter, and nothing checks
 * its value.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class CommonModelResult implements Serializable {
    public String code;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
