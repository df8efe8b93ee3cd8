// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils), which no registry serves: requests and downloads
// over HttpURLConnection on a worker thread; the callback runs on the main thread. Form fields go url-encoded, or as
// multipart/form-data when a file is among them.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int timeout;

    public HttpUtils() {
        this(15000);
    }

    public HttpUtils(int connTimeout) {
        this.timeout = connTimeout;
    }

    /**
     * Returns nothing in this stub, unlike xUtils 2, whose send hands back an HttpHandler that can
     * cancel the request.
     */
    public void send(HttpRequest.HttpMethod method, String url, RequestCallBack<String> callBack) {
        send(method, url, null, callBack);
    }

    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                     final RequestCallBack<String> callBack) {
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = open(method, url, params, callBack);
                    try {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(conn.getInputStream(), out, conn.getContentLength(), callBack);
                        success(callBack, new ResponseInfo<>(out.toString("UTF-8"), conn.getResponseCode()));
                    } finally {
                        conn.disconnect();
                    }
                } catch (HttpException e) {
                    failure(callBack, e);
                } catch (IOException | RuntimeException e) {
                    failure(callBack, new HttpException(e));
                }
            }
        });
    }

    /**
     * Returns nothing and always writes the whole file afresh in this stub, unlike xUtils 2, whose
     * download hands back a cancellable HttpHandler and has overloads that resume a partial file.
     */
    public void download(final String url, final String target, final RequestCallBack<File> callBack) {
        start(callBack);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(target);
                try {
                    HttpURLConnection conn = open(HttpRequest.HttpMethod.GET, url, null, callBack);
                    try {
                        File dir = file.getParentFile();
                        if (dir != null) dir.mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            copy(conn.getInputStream(), out, conn.getContentLength(), callBack);
                        }
                        success(callBack, new ResponseInfo<>(file, conn.getResponseCode()));
                    } finally {
                        conn.disconnect();
                    }
                } catch (HttpException e) {
                    failure(callBack, e);
                } catch (IOException | RuntimeException e) {
                    file.delete();
                    failure(callBack, new HttpException(e));
                }
            }
        });
    }

    private HttpURLConnection open(HttpRequest.HttpMethod method, String url, RequestParams params,
                                   RequestCallBack<?> callBack) throws IOException, HttpException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setRequestMethod(method.name());
        if (params != null && method != HttpRequest.HttpMethod.GET && method != HttpRequest.HttpMethod.HEAD) {
            conn.setDoOutput(true);
            byte[] body;
            if (params.getFileParams().isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String[] p : params.getBodyParams()) {
                    if (sb.length() > 0) sb.append('&');
                    sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
                            .append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
                }
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                body = sb.toString().getBytes("UTF-8");
            } else {
                String boundary = UUID.randomUUID().toString();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bos);
                for (String[] p : params.getBodyParams()) {
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                            + "\"\r\n\r\n" + (p[1] == null ? "" : p[1]) + "\r\n").getBytes("UTF-8"));
                }
                for (Object[] p : params.getFileParams()) {
                    File f = (File) p[1];
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0]
                            + "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                            .getBytes("UTF-8"));
                    try (InputStream in = new FileInputStream(f)) {
                        copy(in, out, -1, null);
                    }
                    out.write("\r\n".getBytes("UTF-8"));
                }
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                body = bos.toByteArray();
            }
            conn.setFixedLengthStreamingMode(body.length);
            try (OutputStream os = conn.getOutputStream()) {
                os.write(body);
            }
            // Upload progress comes once here, as one onLoading(len, len, true) after the whole
            // body is written, unlike xUtils 2, which reports upload progress as the body is sent.
            final long len = body.length;
            if (callBack != null) {
                final RequestCallBack<?> cb = callBack;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onLoading(len, len, true);
                    }
                });
            }
        }
        int code = conn.getResponseCode();
        if (code >= 300) {
            conn.disconnect();
            throw new HttpException(code, conn.getResponseMessage());
        }
        return conn;
    }

    private void copy(InputStream in, OutputStream out, final long total, final RequestCallBack<?> callBack) throws IOException {
        try {
            byte[] buf = new byte[8192];
            long current = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                current += n;
                if (callBack != null) {
                    final long c = current;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, c, false);
                        }
                    });
                }
            }
        } finally {
            in.close();
        }
    }

    private void start(final RequestCallBack<?> callBack) {
        if (callBack == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private <T> void success(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        if (callBack == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void failure(final RequestCallBack<?> callBack, final HttpException e) {
        if (callBack == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
