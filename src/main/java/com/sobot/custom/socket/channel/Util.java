/*
 * Stateless static helpers for the channel: big-endian int conversion and packet framing for the
 * writer, msgId and type extraction from message JSON, receipt building, quiet closing and a
 * connectivity check. The JSON helpers never throw; unparsable text gives "" or -1.
 */
package com.sobot.custom.socket.channel;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

import java.io.Closeable;

/**
 * Helpers of the channel protocol: packet framing, message ids and receipts, network state.
 */
public class Util {

    /** Big-endian int from 4 bytes at offset. */
    public static int bytesToInt(byte[] bytes, int offset) {
        // Masking with 0xff stops sign extension of bytes above 0x7f; e.g. 00 00 01 02 gives 258.
        // Four bytes must exist from offset.
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
                | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    public static byte[] intToBytes(int value) {
        // Unsigned shifts split the value high byte first; 7 becomes 00 00 00 07.
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    /** size(4) + version(1) + type(1) + body; size = 2 + body length. */
    public static byte[] encodePacket(int version, int type, byte[] body) {
        // A 5-byte body gives an 11-byte packet whose size field is 7, covering version, type and
        // body but not the size field itself.
        byte[] packet = new byte[6 + body.length];
        System.arraycopy(intToBytes(body.length + 2), 0, packet, 0, 4);
        packet[4] = (byte) version;
        packet[5] = (byte) type;
        System.arraycopy(body, 0, packet, 6, body.length);
        return packet;
    }

    /** A new message id for this agent: uid and the time in milliseconds. */
    public static String createMsgId(String uid) {
        // A null uid contributes nothing, so the id is then just the millisecond time.
        return (uid == null ? "" : uid) + System.currentTimeMillis();
    }

    /** msgId of a message's JSON, or "" when it has none. */
    public static String getMsgId(String json) {
        try {
            return new JSONObject(json).optString("msgId", "");
        } catch (Exception e) {
            return "";
        }
    }

    /** type of a message's JSON, or -1. */
    public static int getMsgType(String json) {
        try {
            return new JSONObject(json).optInt("type", -1);
        } catch (Exception e) {
            return -1;
        }
    }

    /** The receipt for a received message: {"msgId": id}. */
    public static String createReceipt(String msgId) {
        // put declares a checked JSONException, so any failure yields an empty receipt.
        try {
            JSONObject receipt = new JSONObject();
            receipt.put("msgId", msgId);
            return receipt.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            // Close failures are swallowed, and null is accepted.
            try {
                closeable.close();
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean hasNetWork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports connected; a missing system service
        // gives false.
        return info != null && info.isConnected();
    }
}
