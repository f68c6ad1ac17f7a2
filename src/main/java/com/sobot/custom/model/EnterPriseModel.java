/*
 * Carries a single enterpriseName string, exposed both as a public field and through a getter and
 * setter.
 */
package com.sobot.custom.model;

import java.io.Serializable;

public class EnterPriseModel implements Serializable {
    public String enterpriseName;

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }
}
