/*
 * Rewrites each outgoing OkHttp request by adding a signature, common query parameters, a login
 * value, a timestamp, a host override, an access token and a User-Agent. The signature is computed
 * from the original request's query or body before any other parameter is added. The access token
 * is computed last, from the URL that already holds those parameters and the reset host.
 * Subclasses supply every value through the abstract hooks.
 */
package cn.garmevio.photo.base.net;

import android.content.Context;
import android.text.TextUtils;

import com.seedit.util.Crypt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Description: OKHttp请求自定义拦截器
 */
public abstract class BZCommonInterceptor implements Interceptor {
    /**
     * These three fields are filled once in the constructor, so the common parameters and
     * User-Agent stay fixed for the interceptor's lifetime.
     */
    private Context appContext;
    private HashMap<String, String> queryMap;
    private String userAgent;

    public BZCommonInterceptor(Context context) {
        this.appContext = context.getApplicationContext();
        queryMap = getCommQueryMap();
        userAgent = getUserAgent(appContext);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        HttpUrl.Builder httpUrlBuilder = originalRequest.url().newBuilder();
        // getUID and get__L are called per request, so their values can change between requests.
        int uid = getUID(appContext);
        encodes(originalRequest, uid, httpUrlBuilder);
        // 放入公共参数
        Set<String> keySet = queryMap.keySet();
        // setQueryParameter replaces any existing parameter of the same name, so the common values
        // override ones the caller set.
        for (String key : keySet) {
            httpUrlBuilder.setQueryParameter(key, queryMap.get(key));
        }
        String __l = get__L(appContext);
        if (!TextUtils.isEmpty(__l)) {
            httpUrlBuilder.setQueryParameter("__l", __l);
        }
        // __time is added only to GET requests and is in seconds.
        if ("GET".equalsIgnoreCase(originalRequest.method())) {
            long __time = System.currentTimeMillis() / 1000;
            httpUrlBuilder.setQueryParameter("__time", __time + "");
        }
        Request.Builder requestBuilder = originalRequest.newBuilder();
        // The host is reset before the URL string is taken, so getAccessToken sees the final host
        // and parameters.
        resetHost(originalRequest, httpUrlBuilder);
        // 放入 access_token
        String url = httpUrlBuilder.toString();
        String accessToken = getAccessToken(appContext, url);
        if (!TextUtils.isEmpty(accessToken)) {
            httpUrlBuilder.setQueryParameter("access_token", accessToken);
        }
        requestBuilder.url(httpUrlBuilder.build());
        // A null User-Agent is sent as an empty header value.
        requestBuilder.header("User-Agent", userAgent != null ? userAgent : "");
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * 添加签名参数 seedit_signature
     *
     * @param originalRequest
     * @param uid
     * @param httpUrlBuilder
     */
    private void encodes(Request originalRequest, int uid, HttpUrl.Builder httpUrlBuilder) {
        // POST and PUT sign the body, GET and DELETE sign the encoded query, and any other method
        // signs the MD5 of an empty string.
        String requestParams = "";
        if (!"POST".equalsIgnoreCase(originalRequest.method()) && !"PUT".equalsIgnoreCase(originalRequest.method())) {
            if ("GET".equalsIgnoreCase(originalRequest.method()) || "DELETE".equalsIgnoreCase(originalRequest.method())) {
                String queryParameterValues = originalRequest.url().encodedQuery();
                if (queryParameterValues != null) {
                    // '+' is rewritten as %20 so both space encodings sign the same, e.g. "a=1+2"
                    // becomes "a=1%202".
                    requestParams = queryParameterValues.replaceAll("\\+", "%20");
                }
            }
        } else {
            requestParams = HelperUtils.bodyToString(originalRequest.body());
            requestParams = requestParams.replaceAll("\\+", "%20");
        }
        requestParams = HelperUtils.md5(requestParams);
        String timestamp = System.currentTimeMillis() / 1000 + "";
        // Example: with uid 7 and timestamp 100, the encoded input is "<md5 of params>_100_7".
        String signature = Crypt.encode(requestParams + "_" + timestamp + "_" + uid);
        httpUrlBuilder.setQueryParameter("seedit_signature", signature);
    }

    /**
     * Example: "b=2&c&a=1" becomes "a=1&b=2&c=". For a repeated key the last pair wins, and a pair
     * with more than one '=' is dropped.
     */
    private String getSortedRequestParams(String requForm) {
        String result = "";
        if (!requForm.trim().isEmpty()) {
            Map<String, String> paramMap = new HashMap<>();
            String[] params = requForm.split("&");
            for (String param : params) {
                String[] kv = param.split("=");
                if (kv.length == 2) {
                    paramMap.put(kv[0], kv[1]);
                } else if (kv.length == 1) {
                    paramMap.put(kv[0], "");
                }
            }
            Set<String> keys = paramMap.keySet();
            List<String> keyList = new ArrayList<>(keys);
            Collections.sort(keyList);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < keyList.size(); i++) {
                String key = keyList.get(i);
                if (i > 0) {
                    sb.append("&");
                }
                sb.append(key).append("=").append(paramMap.get(key));
            }
            result = sb.toString();
        }
        return result;
    }

    private HashMap<String, String> getCommQueryMap() {
        HashMap<String, String> tm = new HashMap<>(3);
        String __p = get__P(appContext);
        putIfNotEmpty(tm, "__p", __p);
        String __p2 = get__P2(appContext);
        putIfNotEmpty(tm, "__p2", __p2);
        // __t is always "a", so the map holds __t even when the hook values are empty.
        putIfNotEmpty(tm, "__t", "a");
        String appVersion = getAppVersionName(appContext);
        putIfNotEmpty(tm, "__v", appVersion);
        return tm;
    }

    private void putIfNotEmpty(Map<String, String> map, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    /**
     * 设置host  scheme port
     *
     * @param absoluteUrl 请求地址
     */
    protected void setHost(String absoluteUrl, HttpUrl.Builder httpUrlBuilder) {
        String[] urlInfo = absoluteUrl.split("://");
        String[] hostNameInfo = urlInfo[1].split("/");
        String hostName = hostNameInfo[0];
        httpUrlBuilder.host(hostName);
        if (urlInfo[0].toLowerCase().equals("https")) {
            httpUrlBuilder.scheme("https");
            httpUrlBuilder.port(443);
        } else if (urlInfo[0].toLowerCase().equals("http")) {
            httpUrlBuilder.scheme("http");
            httpUrlBuilder.port(80);
        }
    }

    /**
     * Hooks that subclasses implement. Only getUID, get__L, getAccessToken and resetHost run per
     * request; the others run once in the constructor.
     */
    protected abstract int getUID(Context context);

    protected abstract String getAppVersionName(Context context);

    protected abstract String getUserAgent(Context context);

    protected abstract String get__P(Context context);

    protected abstract String get__P2(Context context);

    protected abstract String get__L(Context context);

    /**
     * Receives the URL with the signature, common parameters and reset host already applied.
     */
    protected abstract String getAccessToken(Context context, String url);

    protected abstract void resetHost(Request originalRequest, HttpUrl.Builder httpUrlBuilder);
}
