/*
 * A response with only code and msg, which can be converted to the generic envelope.
 */
package com.sobot.custom.model.base;

import java.io.Serializable;

public class SobotSimpleResponse implements Serializable {
    public String code;

    public String msg;

    /**
     * Builds a raw SobotResponse whose data is left null.
     */
    public SobotResponse toSobotResponse() {
        SobotResponse response = new SobotResponse();
        response.code = this.code;
        response.msg = this.msg;
        return response;
    }
}
