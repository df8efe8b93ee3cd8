// Stand-in for okhttputils' CountingRequestBody (com.zhy.http.okhttp.request), which no registry serves: reports the
// share of the body written so far (0..1).
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.utils.SyncProcessListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public class CountingRequestBody extends RequestBody {
    private final RequestBody delegate;
    private final SyncProcessListener listener;

    public CountingRequestBody(RequestBody delegate, SyncProcessListener listener) {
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
        final long total = contentLength();
        BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
            private long written;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (total > 0) listener.inProgress(written * 1.0f / total);
            }
        });
        delegate.writeTo(counting);
        counting.flush();
    }
}
