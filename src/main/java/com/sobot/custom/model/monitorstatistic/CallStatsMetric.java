/*
 * One dated row of inbound and outbound call counts. result_date is kept as the raw String, and
 * with no setters the fields stay null or 0 unless Gson fills them.
 */
package com.sobot.custom.model.monitorstatistic;

import com.google.gson.annotations.SerializedName;

public class CallStatsMetric {
    @SerializedName("result_date")
    private String resultDate;
    @SerializedName("inbound_calls")
    private long inboundCalls;
    @SerializedName("outbound_calls")
    private long outboundCalls;

    public String getResultDate() {
        return resultDate;
    }

    public long getInboundCalls() {
        return inboundCalls;
    }

    public long getOutboundCalls() {
        return outboundCalls;
    }
}
