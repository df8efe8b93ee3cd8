/*
 * Reports download progress for OkHttp responses whose request URL has a registered
 * ProgressListener. Listeners live in a static map keyed by the full URL string, so addListener
 * has to run before the request is made, and removeListener once it is done. intercept wraps the
 * body of a matching response, so every read through it passes the running percentage to the
 * listener.
 */
package cn.garmevio.photo.ui.photo.m_glide;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * OkHttp 拦截器：按图片地址登记的 ProgressListener 收到下载进度
 */
public class ProgressInterceptor implements Interceptor {

    /**
     * Shared by every interceptor instance and thread, hence the concurrent map. Each URL holds
     * one listener, and a second add replaces the first.
     */
    private static final Map<String, ProgressListener> LISTENER_MAP = new ConcurrentHashMap<>();

    public static void addListener(String url, ProgressListener listener) {
        LISTENER_MAP.put(url, listener);
    }

    public static void removeListener(String url) {
        LISTENER_MAP.remove(url);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        final ProgressListener listener = LISTENER_MAP.get(request.url().toString());
        // Responses with no listener for their URL, or with no body, pass through unchanged.
        if (listener == null || response.body() == null) {
            return response;
        }
        return response.newBuilder().body(new ProgressResponseBody(response.body(), listener)).build();
    }

    private static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody mBody;
        private final ProgressListener mListener;
        private BufferedSource mSource;

        ProgressResponseBody(ResponseBody body, ProgressListener listener) {
            mBody = body;
            mListener = listener;
        }

        @Override
        public MediaType contentType() {
            return mBody.contentType();
        }

        @Override
        public long contentLength() {
            return mBody.contentLength();
        }

        @Override
        public BufferedSource source() {
            // The source is wrapped once and cached, so repeated source() calls share one byte
            // counter.
            if (mSource == null) {
                mSource = Okio.buffer(new ProgressSource(mBody.source()));
            }
            return mSource;
        }

        private class ProgressSource extends ForwardingSource {
            private long mRead;
            private int mLastProgress = -1;

            ProgressSource(Source source) {
                super(source);
            }

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long n = super.read(sink, byteCount);
                long total = contentLength();
                if (n > 0) {
                    mRead += n;
                }
                // Percent of contentLength read so far; e.g. 30,000 of 120,000 bytes gives 25.
                // With an unknown length (-1) it stays 0 until the end of the stream, then reports
                // 100. The listener is called only when this whole number changes.
                int progress = total > 0 ? (int) (100 * mRead / total) : (n == -1 ? 100 : 0);
                if (progress != mLastProgress) {
                    mLastProgress = progress;
                    mListener.onProgress(progress);
                }
                return n;
            }
        }
    }
}
