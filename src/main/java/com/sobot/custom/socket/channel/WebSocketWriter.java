/*
 * Handler bound to a writer thread's looper: forward queues connection messages, handleMessage
 * turns each into one packet written to the socket channel in queue order, and failures go back to
 * the master handler as messages instead of being thrown. A Quit message ends the looper, after
 * which queued messages are no longer handled.
 */
package com.sobot.custom.socket.channel;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sobot.custom.utils.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;

/**
 * Writes packets to the channel on its own thread. Packet: size (4 bytes, big-endian, counts
 * the two header bytes and the body), version (1 byte), type (1 byte), body (UTF-8 text).
 */
public class WebSocketWriter extends Handler {
    private final Handler mMaster;
    private final SocketChannel mChannel;
    private final WebSocketOptions mOptions;

    public WebSocketWriter(Looper looper, Handler master, SocketChannel channel, WebSocketOptions options) {
        super(looper);
        mMaster = master;
        mChannel = channel;
        mOptions = options;
    }

    /** Queues a message for writing. */
    public void forward(Object message) {
        // obtainMessage reuses pooled Message objects; the payload rides in obj.
        Message msg = obtainMessage();
        msg.obj = message;
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.obj instanceof WebSocketMessage.Quit) {
                // Quitting the looper stops the thread's loop; nothing is written for Quit.
                getLooper().quit();
                return;
            }
            if (msg.obj instanceof WebSocketMessage.ClientHandshake) {
                write(WebSocketMessage.TYPE_HANDSHAKE, ((WebSocketMessage.ClientHandshake) msg.obj).mAuth);
            } else if (msg.obj instanceof WebSocketMessage.TextMessage) {
                WebSocketMessage.TextMessage text = (WebSocketMessage.TextMessage) msg.obj;
                write(text.mType, text.mPayload);
            } else if (msg.obj instanceof WebSocketMessage.Ping) {
                write(WebSocketMessage.TYPE_HEARTBEAT, "ping");
            }
        } catch (IOException e) {
            // Socket failures, a disconnected channel and oversized payloads all throw IOException
            // and so reach the master as ConnectionLost.
            LogUtils.i("WebSocketWriter: " + e.getMessage());
            notify(new WebSocketMessage.ConnectionLost());
        } catch (Exception e) {
            notify(new WebSocketMessage.Error(e));
        }
    }

    private void write(int type, String payload) throws IOException {
        // Checked before every write so a dropped channel surfaces as an IOException.
        if (mChannel == null || !mChannel.isConnected()) {
            throw new IOException("channel not connected");
        }
        byte[] body = payload == null ? new byte[0] : payload.getBytes(StandardCharsets.UTF_8);
        if (body.length > mOptions.getMaxPayloadSize()) {
            throw new IOException("payload too large: " + body.length);
        }
        ByteBuffer buffer = ByteBuffer.wrap(Util.encodePacket(mOptions.getVersion(), type, body));
        // write may send only part of the buffer, for example on a non-blocking channel, so it
        // loops until all bytes are out.
        while (buffer.hasRemaining()) {
            mChannel.write(buffer);
        }
    }

    private void notify(Object message) {
        Message msg = mMaster.obtainMessage();
        msg.obj = message;
        mMaster.sendMessage(msg);
    }
}
