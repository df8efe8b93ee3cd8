// Stand-in for okhttputils' OkHttpRequestBuilder (com.zhy.http.okhttp.builder), which no registry serves.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Only url, params, addParams and headers are kept; okhttputils' builder also has tag, id and
 * addHeader, which this stub lacks.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder> {
    protected String url;
    protected Map<String, String> headers;
    protected Map<String, String> params;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T params(Map<String, String> params) {
        this.params = params;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T addParams(String key, String val) {
        if (params == null) params = new LinkedHashMap<>();
        params.put(key, val);
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return (T) this;
    }

    public abstract RequestCall build();
}
