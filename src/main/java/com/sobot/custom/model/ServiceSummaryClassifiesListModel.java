/*
 * Wraps a response made of a code, a reason and a list of classify entries, and offers fromJson to
 * build one from a JSON string.
 */
package com.sobot.custom.model;

import java.io.Serializable;
import java.util.List;

/**
 * Field names follow the JSON the server sends.
 */
public class ServiceSummaryClassifiesListModel implements Serializable {

    private String code;
    private List<ServiceSummaryClassifiesModel> data;
    private String reason;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<ServiceSummaryClassifiesModel> getData() {
        return data;
    }

    public void setData(List<ServiceSummaryClassifiesModel> data) {
        this.data = data;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    /**
     * Creates a new Gson instance on each call and maps JSON keys onto the private fields by name.
     * Any exception thrown while parsing, such as one for malformed JSON, is swallowed and null is
     * returned, so callers must check for null before reading code or data.
     */
    public static ServiceSummaryClassifiesListModel fromJson(String json) {
        try {
            return new com.google.gson.Gson().fromJson(json, ServiceSummaryClassifiesListModel.class);
        } catch (Exception e) {
            return null;
        }
    }

    // GENERATED-END
}
