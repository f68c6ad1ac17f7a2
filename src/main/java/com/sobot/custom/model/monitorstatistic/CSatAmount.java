/*
 * Holds satisfaction-survey call counts for inbound and outbound calls. For each direction there
 * are nine per-key counts for question one, a total and a valid-answer count, all mapped from
 * snake_case JSON keys by Gson annotations. The per-key counts have no getters of their own;
 * getInboundQ1KeyCalls and getOutboundQ1KeyCalls pick one by its number. There are no setters, so
 * fields stay 0 unless Gson fills them.
 */
package com.sobot.custom.model.monitorstatistic;

import com.google.gson.annotations.SerializedName;

public class CSatAmount {
    /**
     * Every field below takes its value from the key in its annotation: fields may be renamed, but
     * changing an annotation value breaks the mapping.
     */
    @SerializedName("inbound_satisfaction_q1_key_1_calls")
    private long inboundKey1;
    @SerializedName("inbound_satisfaction_q1_key_2_calls")
    private long inboundKey2;
    @SerializedName("inbound_satisfaction_q1_key_3_calls")
    private long inboundKey3;
    @SerializedName("inbound_satisfaction_q1_key_4_calls")
    private long inboundKey4;
    @SerializedName("inbound_satisfaction_q1_key_5_calls")
    private long inboundKey5;
    @SerializedName("inbound_satisfaction_q1_key_6_calls")
    private long inboundKey6;
    @SerializedName("inbound_satisfaction_q1_key_7_calls")
    private long inboundKey7;
    @SerializedName("inbound_satisfaction_q1_key_8_calls")
    private long inboundKey8;
    @SerializedName("inbound_satisfaction_q1_key_9_calls")
    private long inboundKey9;
    /**
     * The totals come from their own keys, and nothing here checks that they equal the sum of the
     * nine key counts.
     */
    @SerializedName("inbound_satisfaction_calls")
    private long inboundSatisfactionCalls;
    @SerializedName("inbound_satisfaction_q1_valid_calls")
    private long inboundSatisfactionQ1ValidCalls;

    @SerializedName("outbound_satisfaction_q1_key_1_calls")
    private long outboundKey1;
    @SerializedName("outbound_satisfaction_q1_key_2_calls")
    private long outboundKey2;
    @SerializedName("outbound_satisfaction_q1_key_3_calls")
    private long outboundKey3;
    @SerializedName("outbound_satisfaction_q1_key_4_calls")
    private long outboundKey4;
    @SerializedName("outbound_satisfaction_q1_key_5_calls")
    private long outboundKey5;
    @SerializedName("outbound_satisfaction_q1_key_6_calls")
    private long outboundKey6;
    @SerializedName("outbound_satisfaction_q1_key_7_calls")
    private long outboundKey7;
    @SerializedName("outbound_satisfaction_q1_key_8_calls")
    private long outboundKey8;
    @SerializedName("outbound_satisfaction_q1_key_9_calls")
    private long outboundKey9;
    @SerializedName("outbound_satisfaction_calls")
    private long outboundSatisfactionCalls;
    @SerializedName("outbound_satisfaction_q1_valid_calls")
    private long outboundSatisfactionQ1ValidCalls;

    public long getInboundSatisfactionCalls() {
        return inboundSatisfactionCalls;
    }

    public long getInboundSatisfactionQ1ValidCalls() {
        return inboundSatisfactionQ1ValidCalls;
    }

    public long getOutboundSatisfactionCalls() {
        return outboundSatisfactionCalls;
    }

    public long getOutboundSatisfactionQ1ValidCalls() {
        return outboundSatisfactionQ1ValidCalls;
    }

    /**
     * Maps keys 1 to 9 onto the matching inbound field; for example, key 3 returns the value read
     * from inbound_satisfaction_q1_key_3_calls.
     */
    public long getInboundQ1KeyCalls(int key) {
        switch (key) {
            case 1:
                return inboundKey1;
            case 2:
                return inboundKey2;
            case 3:
                return inboundKey3;
            case 4:
                return inboundKey4;
            case 5:
                return inboundKey5;
            case 6:
                return inboundKey6;
            case 7:
                return inboundKey7;
            case 8:
                return inboundKey8;
            case 9:
                return inboundKey9;
            // Any key outside 1 to 9, such as 0 or 10, returns 0, which cannot be told apart from
            // a real count of zero.
            default:
                return 0;
        }
    }

    /**
     * Applies the same 1 to 9 mapping to the outbound fields and returns the same 0 for any other
     * key.
     */
    public long getOutboundQ1KeyCalls(int key) {
        switch (key) {
            case 1:
                return outboundKey1;
            case 2:
                return outboundKey2;
            case 3:
                return outboundKey3;
            case 4:
                return outboundKey4;
            case 5:
                return outboundKey5;
            case 6:
                return outboundKey6;
            case 7:
                return outboundKey7;
            case 8:
                return outboundKey8;
            case 9:
                return outboundKey9;
            default:
                return 0;
        }
    }
}
