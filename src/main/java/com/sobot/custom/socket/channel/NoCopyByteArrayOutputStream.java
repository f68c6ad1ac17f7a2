/*
 * Byte sink whose backing array can be read directly, and whose text decodes only the written
 * bytes.
 */
package com.sobot.custom.socket.channel;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Collects a packet body; its text is read as UTF-8 without copying the buffer first.
 */
public class NoCopyByteArrayOutputStream extends ByteArrayOutputStream {

    public NoCopyByteArrayOutputStream() {
        super();
    }

    /**
     * Returns the live internal array, which may be longer than the data; only the first size()
     * bytes are valid.
     */
    public byte[] getByteArray() {
        return buf;
    }

    @Override
    public synchronized String toString() {
        return new String(buf, 0, count, StandardCharsets.UTF_8);
    }
}
