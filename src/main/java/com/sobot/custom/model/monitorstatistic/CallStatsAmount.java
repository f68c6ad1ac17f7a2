/*
 * Holds aggregate call statistics read through Gson: inbound and outbound call counts, agent
 * answer and miss counts, and counts of inbound calls lost at each stage. Every field is private
 * with a getter and no setter, so values stay 0 or null unless the mapper fills them.
 */
package com.sobot.custom.model.monitorstatistic;

import com.google.gson.annotations.SerializedName;

public class CallStatsAmount {
    @SerializedName(value = "inbound_calls")
    private long inboundCalls;
    @SerializedName(value = "outbound_calls")
    private long outboundCalls;
    /**
     * The key outbound_answer_ratio lands in a field named for gateway numbers. The ratio arrives
     * as a String, so callers must parse it and handle null.
     */
    @SerializedName(value = "outbound_answer_ratio")
    private String outboundGatewayNumbersRatio;
    @SerializedName(value = "inbound_agent_answered_calls")
    private long inboundAgentAnsweredCalls;//客服接通量
    /**
     * Both talk durations are kept as Strings, exactly as received, and any numeric conversion
     * happens outside this class.
     */
    @SerializedName(value = "inbound_agentTalk_duration")
    private String inboundCallsDuration;
    @SerializedName(value = "outbound_calls_talk_duration")
    private String outboundCallsTalkDuration;

    @SerializedName(value = "inbound_agentNoAnswer_calls")
    private long inboundAgentNoAnswerCalls;
    @SerializedName(value = "inbound_agentQuickHangup_calls")
    private long inboundAgentQuickHangupCalls;

    /**
     * Each loss counter from here down comes from its own key, and nothing sums them or checks
     * them against inboundCalls.
     */
    @SerializedName(value = "inbound_agentOriginateFail_calls")
    private long inboundAgentOriginateFailCalls;
    @SerializedName(value = "inbound_ivr_abandon_calls")
    private long inboundIvrAbandonCalls;
    /**
     * The key inbound_queue_loss_calls is stored in inboundQueueLossUnlockedCalls, so trace this
     * value by its key rather than its field name.
     */
    @SerializedName(value = "inbound_queue_loss_calls")
    private long inboundQueueLossUnlockedCalls;
    @SerializedName(value = "inbound_queue_timeout_calls")
    private long inboundQueueTimeoutCalls;
    @SerializedName(value = "inbound_non_serviceTime_loss_calls")
    private long inboundNonServiceTimeLossCalls;
    @SerializedName(value = "inbound_route_none_calls")
    private long inboundRouteNoneCalls;


    public long getInboundCalls() {
        return inboundCalls;
    }

    public long getOutboundCalls() {
        return outboundCalls;
    }

    public String getOutboundGatewayNumbersRatio() {
        return outboundGatewayNumbersRatio;
    }

    public long getInboundAgentAnsweredCalls() {
        return inboundAgentAnsweredCalls;
    }


    public String getInboundCallsDuration() {
        return inboundCallsDuration;
    }


    public String getOutboundCallsTalkDuration() {
        return outboundCallsTalkDuration;
    }

    public long getInboundAgentNoAnswerCalls() {
        return inboundAgentNoAnswerCalls;
    }

    public long getInboundAgentQuickHangupCalls() {
        return inboundAgentQuickHangupCalls;
    }

    public long getInboundAgentOriginateFailCalls() {
        return inboundAgentOriginateFailCalls;
    }

    public long getInboundIvrAbandonCalls() {
        return inboundIvrAbandonCalls;
    }

    public long getInboundQueueLossUnlockedCalls() {
        return inboundQueueLossUnlockedCalls;
    }

    public long getInboundQueueTimeoutCalls() {
        return inboundQueueTimeoutCalls;
    }

    public long getInboundNonServiceTimeLossCalls() {
        return inboundNonServiceTimeLossCalls;
    }

    public long getInboundRouteNoneCalls() {
        return inboundRouteNoneCalls;
    }
}
