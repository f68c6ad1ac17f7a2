/*
 * Wraps an OkHttp request body to report upload progress. Content type and length come from the
 * wrapped body. writeTo sends the body's bytes through a counting sink, which calls the listener
 * after each chunk has been passed down.
 */
package com.sobot.network.http.request;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包一层请求体，写出时报告已写字节数
 */
public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final Listener listener;

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return delegate.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The length is read once, so every callback gets the same total. A body of unknown length
        // gives -1.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            private long written = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // The count grows only after the write returns, so a failing write reports nothing
                // for that chunk. The count is cumulative: chunks of 8192 and 100 bytes report
                // 8192, then 8292.
                written += byteCount;
                listener.onRequestProgress(written, total);
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        delegate.writeTo(buffered);
        // The flush pushes the bytes still held in the local buffer through the counter. Without
        // it, the tail of the body would be neither written nor reported.
        buffered.flush();
    }
}
