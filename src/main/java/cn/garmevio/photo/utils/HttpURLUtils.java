package cn.garmevio.photo.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the request forms of the API. Every request carries one parameter, "req": a JSON
 * object with the client fields (app_name, os_type, version, ctime, is_enc) and the call's
 * own parameters under "param". GET requests put it in the query ("?req=..."), POST requests
 * send it as the one form field.
 */
public class HttpURLUtils {
    public static final String REQ = "req";
    /** Standard (release) versus test mode; picks the version the client reports. */
    public static boolean isStandModel = true;
    /** Whether the older *.php requests are flagged as encrypted. */
    public static boolean isEncrypt = false;

    /**
     * The query of a GET request: "req=" and the URL-encoded request JSON.
     */
    public static String createGetUrl(Map<String, ?> params) {
        return REQ + "=" + encode(createReq(params, false));
    }

    public static Map.Entry<String, String> createPostPair(Map<String, ?> params) {
        BasicNameValuePair pair = createPostPair(params, false);
        return new AbstractMap.SimpleEntry<>(pair.getName(), pair.getValue());
    }

    /**
     * The single form field of a POST request.
     */
    public static BasicNameValuePair createPostPair(Map<String, ?> params, boolean isEncrypt) {
        return new BasicNameValuePair(REQ, createReq(params, isEncrypt));
    }

    /**
     * Name of the cache entry of a request: MD5 of the URL and its parameters in key order, so
     * the same call gives the same name whatever order the parameters were put in.
     */
    public static String getUrlCachaName(String url, Map<String, ?> params) {
        StringBuilder sb = new StringBuilder(url == null ? "" : url);
        if (params != null) {
            for (Map.Entry<String, ?> e : new TreeMap<String, Object>(params).entrySet()) {
                sb.append('&').append(e.getKey()).append('=').append(e.getValue());
            }
        }
        return MD5Utils.toMD5(sb.toString());
    }

    /**
     * The full URL of an older *.php request: relative paths are resolved against the API host.
     */
    public static String getBaseUrl(String baseUrl) {
        if (baseUrl == null || baseUrl.startsWith("http://") || baseUrl.startsWith("https://")) {
            return baseUrl;
        }
        String root = ApiURL.BASE_URL == null ? "" : ApiURL.BASE_URL;
        int scheme = root.indexOf("://");
        int slash = scheme < 0 ? -1 : root.indexOf('/', scheme + 3);
        String host = slash < 0 ? root : root.substring(0, slash);
        return host + "/" + (baseUrl.startsWith("/") ? baseUrl.substring(1) : baseUrl);
    }

    /**
     * The query of an older GET request built from a list of one-entry maps. It leaves ctime out:
     * the older screens name a page's cache after this URL, so the same call keeps one URL.
     */
    public static String getUrlKey_Value(Context context, List<Map<String, Object>> mapList) {
        return REQ + "=" + encode(createReq(merge(mapList), isEncrypt, false));
    }

    /** The form of an older POST request built from a list of one-entry maps. */
    public static List<BasicNameValuePair> getTokenURL_NameValuePair(Context context, List<Map<String, Object>> mapList) {
        List<BasicNameValuePair> list = new ArrayList<>();
        list.add(new BasicNameValuePair(REQ, createReq(merge(mapList), isEncrypt)));
        return list;
    }

    /** The form of the works upload; the same form as the other older POST requests. */
    public static List<BasicNameValuePair> getTokenURL_NameValuePair_SendWorks(Context context, List<Map<String, Object>> mapList) {
        return getTokenURL_NameValuePair(context, mapList);
    }

    /** The form of an older upload as a map. */
    public static Map<String, String> getNameValuePair(Context context, List<Map<String, Object>> mapList) {
        Map<String, String> map = new TreeMap<>();
        map.put(REQ, createReq(merge(mapList), isEncrypt));
        return map;
    }

    static Map<String, Object> merge(List<Map<String, Object>> mapList) {
        Map<String, Object> all = new TreeMap<>();
        if (mapList != null) {
            for (Map<String, Object> m : mapList) {
                if (m != null) {
                    all.putAll(m);
                }
            }
        }
        return all;
    }

    static String createReq(Map<String, ?> params, boolean encrypt) {
        return createReq(params, encrypt, true);
    }

    static String createReq(Map<String, ?> params, boolean encrypt, boolean withTime) {
        JSONObject req = new JSONObject();
        try {
            Context context = MyApplication.getAppContext();
            req.put("app_name", AppInfomationUtils.getAppName());
            req.put("os_type", AppInfomationUtils.getPhoneType());
            req.put("version", context == null ? "" : AppInfomationUtils.getVersion(context, isStandModel));
            if (withTime) {
                req.put("ctime", AppInfomationUtils.getOperTime());
            }
            req.put("is_enc", AppInfomationUtils.getEncrypt(encrypt));
            JSONObject param = new JSONObject();
            if (params != null) {
                for (Map.Entry<String, ?> e : params.entrySet()) {
                    if (!TextUtils.isEmpty(e.getKey())) {
                        param.put(e.getKey(), e.getValue() == null ? JSONObject.NULL : e.getValue());
                    }
                }
            }
            req.put("param", param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return req.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
