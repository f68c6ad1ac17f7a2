/*
 * Names message types and maps raw type strings onto them, with other as the fallback for anything
 * unrecognised.
 */
package com.sobot.callsdk.janus;

public enum JanusMessageType {
        message,
        trickle,
        detach,
        destroy,
        keepalive,
        create,
        attach,
        event,
        error,
        ack,
        success,
        webrtcup,
        hangup,
        detached,
        timeout,
        media,
        other;

        @Override
        public String toString() {
            return this.name();
        }

        /**
         * Case-sensitive match against the constant name, so Event is not equal to event, and a
         * null argument gives false.
         */
        public boolean EqualsString(String  type){
            return this.toString().equals(type);
        }
        public static JanusMessageType fromString(String string) {

            try {
                // Lowercasing first makes lookup case-insensitive, e.g. WebRTCUp resolves to
                // webrtcup; this works only while every constant name stays lowercase.
                return JanusMessageType.valueOf(JanusMessageType.class,string.toLowerCase());
            } catch (Exception ex) {
                // unknown or null type falls through to "other"
            }
            return other;
        }
    }
