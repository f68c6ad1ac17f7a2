/*
 * Contract for the transport under STOMP: raw text frames in, raw text frames out, plus a stream
 * of socket state changes.
 */
package com.sobot.callbase.stomp.provider;

import com.sobot.callbase.stomp.dto.LifecycleEvent;

import io.reactivex.Completable;
import io.reactivex.Observable;

/**
 * The socket under the STOMP client.
 */
public interface ConnectionProvider {

    /**
     * Raw frames received; subscribing opens the socket.
     */
    Observable<String> messages();

    /**
     * Sends one raw frame; fails when the socket is not open.
     */
    Completable send(String stompMessage);

    /**
     * Emits OPENED, CLOSED and ERROR events for the socket.
     */
    Observable<LifecycleEvent> lifecycle();

    /**
     * Asks the socket to close; the resulting state arrives on lifecycle.
     */
    Completable disconnect();
}
