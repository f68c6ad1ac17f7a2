/*
 * Thread-safe bounded FIFO; every method locks the instance, and indexOf matches with equals.
 */
package com.sobot.custom.socket.channel;

import java.util.LinkedList;

/**
 * A FIFO queue holding at most limit elements; offering more drops the oldest.
 */
public class LimitQueue<E> {
    private final int limit;
    private final LinkedList<E> queue = new LinkedList<>();

    public LimitQueue(int limit) {
        this.limit = limit;
    }

    public synchronized boolean offer(E e) {
        // At capacity the head is dropped first: with limit 3 holding a, b, c, offering d leaves
        // b, c, d.
        if (queue.size() >= limit) {
            queue.poll();
        }
        return queue.offer(e);
    }

    public synchronized E poll() {
        return queue.poll();
    }

    public synchronized int indexOf(E e) {
        return queue.indexOf(e);
    }

    public synchronized int size() {
        return queue.size();
    }
}
