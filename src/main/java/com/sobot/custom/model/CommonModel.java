/*
 * Wraps a single status string as a public field with a matching getter and setter.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class CommonModel implements Serializable {
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
