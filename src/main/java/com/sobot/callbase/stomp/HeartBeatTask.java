/*
 * Runs STOMP heart-beats for one connection on RxJava's io scheduler. The caller sets the wanted
 * intervals first, then passes every received frame to consumeHeartBeat. A CONNECTED frame fixes
 * the agreed intervals and starts two self-rescheduling one-shot tasks: one sends a ping through
 * SendCallback, and the other compares the time of the last server frame and reports through
 * FailedListener. Other frames refresh that time and restart the check. shutdown disposes both
 * tasks but keeps the agreed intervals.
 */
package com.sobot.callbase.stomp;

import com.sobot.callbase.stomp.dto.StompMessage;

import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * STOMP heart-beating: after CONNECTED the client sends a ping every client interval (unless a
 * frame went out meanwhile) and expects a frame or ping from the server within three server
 * intervals.
 */
public class HeartBeatTask {

    public interface SendCallback {
        void sendClientHeartBeat(String pingMessage);
    }

    public interface FailedListener {
        void onServerHeartBeatFailed();
    }

    private static final String HEART_BEAT = "heart-beat";
    private static final String CONNECTED = "CONNECTED";
    private static final String MESSAGE = "MESSAGE";

    private final Scheduler scheduler = Schedulers.io();
    /**
     * Agreed intervals in milliseconds, written only by heartBeatHandshake; 0 turns that direction
     * off.
     */
    private int serverHeartbeat = 0;
    private int clientHeartbeat = 0;
    /**
     * Requested intervals from the setters, which take effect only at the next CONNECTED frame.
     */
    private int serverHeartbeatNew = 0;
    private int clientHeartbeatNew = 0;
    /**
     * Millisecond time of the last server frame, written both by the caller of consumeHeartBeat
     * and by the scheduler thread.
     */
    private transient long lastServerHeartBeat = 0;
    private transient Disposable clientSendHeartBeatTask;
    private transient Disposable serverCheckHeartBeatTask;
    private final SendCallback sendCallback;
    private final FailedListener failedListener;

    public HeartBeatTask(SendCallback sendCallback, FailedListener failedListener) {
        this.sendCallback = sendCallback;
        this.failedListener = failedListener;
    }

    public void setServerHeartbeat(int serverHeartbeat) {
        this.serverHeartbeatNew = serverHeartbeat;
    }

    public void setClientHeartbeat(int clientHeartbeat) {
        this.clientHeartbeatNew = clientHeartbeat;
    }

    /**
     * Returns the requested value, not the one agreed in the handshake.
     */
    public int getServerHeartbeat() {
        return serverHeartbeatNew;
    }

    public int getClientHeartbeat() {
        return clientHeartbeatNew;
    }

    /**
     * Watches each received frame. Returns false for a bare heart-beat, which is not passed on.
     */
    public boolean consumeHeartBeat(StompMessage message) {
        // CONNECTED starts the timers without refreshing them; an UNKNOWN frame whose payload is
        // null or non-blank changes no timer and is passed on.
        switch (message.getStompCommand()) {
            case CONNECTED:
                heartBeatHandshake(message.findHeader(HEART_BEAT));
                break;
            case MESSAGE:
                abortServerHeartBeatCheck();
                break;
            case StompMessage.UNKNOWN:
                // A payload of only whitespace counts as a server heart-beat: it refreshes the
                // timer and the caller is told to drop it.
                if (message.getPayload() != null && message.getPayload().trim().isEmpty()) {
                    abortServerHeartBeatCheck();
                    return false;
                }
                break;
            default:
                abortServerHeartBeatCheck();
                break;
        }
        return true;
    }

    /**
     * After this a later CONNECTED frame starts heart-beating again, reusing the kept intervals if
     * its header is unusable.
     */
    public void shutdown() {
        if (clientSendHeartBeatTask != null) {
            clientSendHeartBeatTask.dispose();
        }
        if (serverCheckHeartBeatTask != null) {
            serverCheckHeartBeatTask.dispose();
        }
        lastServerHeartBeat = 0;
    }

    /**
     * "cx,cy" from the server: the client sends every max(our client value, cy) and expects the
     * server every max(our server value, cx).
     */
    private void heartBeatHandshake(String heartBeatHeader) {
        // With no header, or one not split into exactly two parts, the intervals agreed earlier
        // are kept.
        if (heartBeatHeader != null) {
            String[] heartbeats = heartBeatHeader.split(",");
            if (heartbeats.length == 2) {
                int cx = parse(heartbeats[0]);
                int cy = parse(heartbeats[1]);
                // Example: asking client 10000 and server 3000 against header "4000,5000" gives
                // client max(10000,5000)=10000 and server max(3000,4000)=4000; a 0 on either side
                // turns that direction off.
                if (clientHeartbeatNew > 0 && cy > 0) {
                    clientHeartbeat = Math.max(clientHeartbeatNew, cy);
                } else {
                    clientHeartbeat = 0;
                }
                if (serverHeartbeatNew > 0 && cx > 0) {
                    serverHeartbeat = Math.max(serverHeartbeatNew, cx);
                } else {
                    serverHeartbeat = 0;
                }
            }
        }
        if (clientHeartbeat > 0 || serverHeartbeat > 0) {
            if (clientHeartbeat > 0) {
                scheduleClientHeartBeat();
            }
            if (serverHeartbeat > 0) {
                scheduleServerHeartBeatCheck();
                // Starts the miss window at the handshake; the check queued just above runs one
                // interval later, well inside the three-interval limit.
                lastServerHeartBeat = System.currentTimeMillis();
            }
        }
    }

    /**
     * Non-numeric text yields 0, which turns that direction off.
     */
    private static int parse(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void scheduleServerHeartBeatCheck() {
        if (serverHeartbeat > 0) {
            // Disposing first means a new frame replaces the pending check rather than adding a
            // second one.
            if (serverCheckHeartBeatTask != null) {
                serverCheckHeartBeatTask.dispose();
            }
            serverCheckHeartBeatTask = scheduler.scheduleDirect(this::checkServerHeartBeat, serverHeartbeat, TimeUnit.MILLISECONDS);
        }
    }

    private void checkServerHeartBeat() {
        if (serverHeartbeat > 0) {
            long now = System.currentTimeMillis();
            // Allows three missed intervals before reporting the server as gone.
            long boundary = now - (3L * serverHeartbeat);
            // With a 4000 ms interval the boundary is now minus 12000, so failure is reported once
            // more than 12 s pass without a frame.
            if (lastServerHeartBeat < boundary) {
                // The failure is reported once and checking stops, with no reschedule, until a new
                // frame or handshake queues a check again.
                lastServerHeartBeat = now;
                if (failedListener != null) {
                    failedListener.onServerHeartBeatFailed();
                }
            } else {
                scheduleServerHeartBeatCheck();
            }
        }
    }

    /**
     * Does nothing to the schedule while server heart-beats are off, because
     * scheduleServerHeartBeatCheck tests serverHeartbeat.
     */
    private void abortServerHeartBeatCheck() {
        lastServerHeartBeat = System.currentTimeMillis();
        scheduleServerHeartBeatCheck();
    }

    /**
     * Disposing first keeps one pending ping at a time; with the interval at 0 nothing is queued
     * and the loop ends.
     */
    private void scheduleClientHeartBeat() {
        if (clientSendHeartBeatTask != null) {
            clientSendHeartBeatTask.dispose();
        }
        if (clientHeartbeat > 0) {
            clientSendHeartBeatTask = scheduler.scheduleDirect(this::sendClientHeartBeat, clientHeartbeat, TimeUnit.MILLISECONDS);
        }
    }

    private void sendClientHeartBeat() {
        // Sends a bare CR LF line as the STOMP heart-beat, then queues the next one, so pings
        // repeat every clientHeartbeat ms until shutdown.
        sendCallback.sendClientHeartBeat("\r\n");
        scheduleClientHeartBeat();
    }
}
