// Stand-in for okhttputils' PostFormBuilder (com.zhy.http.okhttp.builder), which no registry serves: a url-encoded
// form, or multipart/form-data when files are added; the upload's progress goes to the process listener.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.CountingRequestBody;
import com.zhy.http.okhttp.request.RequestCall;
import com.zhy.http.okhttp.utils.SyncProcessListener;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private final List<Object[]> files = new ArrayList<>();
    private SyncProcessListener processListener;

    public PostFormBuilder addFile(String name, String filename, File file) {
        files.add(new Object[]{name, filename, file});
        return this;
    }

    public PostFormBuilder setProcessListener(SyncProcessListener listener) {
        this.processListener = listener;
        return this;
    }

    @Override
    public RequestCall build() {
        RequestBody body;
        if (files.isEmpty()) {
            FormBody.Builder fb = new FormBody.Builder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) fb.add(e.getKey(), e.getValue());
                }
            }
            body = fb.build();
        } else {
            MultipartBody.Builder mb = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null && e.getValue() != null) mb.addFormDataPart(e.getKey(), e.getValue());
                }
            }
            for (Object[] f : files) {
                String filename = (String) f[1];
                String type = URLConnection.guessContentTypeFromName(filename);
                mb.addFormDataPart((String) f[0], filename,
                        RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), (File) f[2]));
            }
            body = mb.build();
        }
        if (processListener != null) body = new CountingRequestBody(body, processListener);
        Request.Builder rb = new Request.Builder().url(url).post(body);
        if (headers != null) for (Map.Entry<String, String> e : headers.entrySet()) rb.header(e.getKey(), e.getValue());
        return new RequestCall(rb.build());
    }
}
