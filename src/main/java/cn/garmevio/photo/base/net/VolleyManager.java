/*
 * Static helpers that turn a URL, a parameter map and two Volley listeners into a StringRequest
 * and add it to the caller's RequestQueue. Each call returns at once; the queue later calls
 * resListener with the body, or errorListener with a VolleyError. GET variants encode the map into
 * the query string through HttpURLUtils.createGetUrl. POST variants fold the whole map into one
 * name/value pair from HttpURLUtils.createPostPair and send it as a single form field. The paged
 * GET ignores the server's cache headers and stores an entry built by cache() that lasts ten
 * minutes; the class keeps no mutable state, so calls need no particular order.
 */
package cn.garmevio.photo.base.net;

import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

@Deprecated
public class VolleyManager {
    /**
     * Used as the tag on every log line here, and httpGet also adds it as a Volley marker.
     */
    private static final String TAG = "VolleyManager";

    /**
     * Initial timeout in milliseconds for DefaultRetryPolicy in httpGet and the full httpPost;
     * with DEFAULT_MAX_RETRIES a request gets at most three attempts, the first one plus two
     * retries.
     */
    private static final int DEFAULT_TIMEOUT_MS = 25000;
    private static final int DEFAULT_MAX_RETRIES = 2;

    /**
     * 60 × 60 × 24 × 3 = 259200, a count of seconds, the same unit cache() takes for maxAge.
     */
    public static final int CACHE_MAX_TIME = 60 * 60 * 24 * 3; //缓存最长过期时间(最多缓存三天)

    /**
     * 60 × 2 = 120 seconds, in the unit cache() expects.
     */
    public static final int CACHE_HOT_TIME = 60 * 2; // 热数据的的缓存时间


    /**
     * 专门为分页的启用缓存的方法
     * @param url
     * @param queue
     * @param resListener
     * @param errorListener
     * @param params
     * @param tag
     */
    public static void httpPaginteGet(String url,RequestQueue queue, final Response.Listener<String> resListener
    	, final Response.ErrorListener errorListener, Map<String,Object> params,Object tag) {
    	// Whatever createGetUrl returns goes after a '?', and that '?' is appended even when the
    	// returned string is empty.
    	url = String.format("%s?%s", url, HttpURLUtils.createGetUrl(params));
    	QLog.i(TAG, url);
    	StringRequest strRequest = new StringRequest(Request.Method.GET, url, resListener, errorListener){

    		@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// The body is decoded with the charset named in the response headers; Volley's
				// parseCharset falls back to ISO-8859-1 when Content-Type names none.
				try {
					//长时间缓存
					String str = new String(response.data,
							HttpHeaderParser.parseCharset(response.headers));

					// 60L × 10 = 600 seconds; cache() never reads Cache-Control, and its soft and
					// hard expiry are equal, so this URL is answered from the cache for ten
					// minutes and then fetched again.
					return Response.success(str,
							cache(response, 60L * 10));
				} catch (Exception e) {
					// Any failure while decoding, such as an unsupported charset name, becomes a
					// ParseError and reaches errorListener.
					return Response.error(new ParseError(e));
				}
			}
    	};
    	// Without this flag the entry built above would not be written to the queue's cache.
    	strRequest.setShouldCache(true);
    	// A tag lets the caller cancel the request later with queue.cancelAll(tag); a null tag
    	// leaves the request untagged.
    	if (tag != null) {
    		strRequest.setTag(tag);
    	}
    	queue.add(strRequest);
    }

    /**
     * get请求吧，结果字符串返回回来
     *
     * @param url
     * @param queue
     * @param resListener
     * @param errorListener
     * @param params
     */
    public static void httpGet(String url, RequestQueue queue, final Response.Listener<String> resListener
            , final Response.ErrorListener errorListener, Map<String, Object> params) {
        //数据放到参数里面
        httpGet(url, queue, resListener, errorListener, params, null);
    }

    /**
     * get请求吧，结果字符串返回回来
     *
     * @param url
     * @param queue
     * @param resListener
     * @param errorListener
     * @param params
     * @param tag
     */
    public static void httpGet(String url, RequestQueue queue, final Response.Listener<String> resListener
            , final Response.ErrorListener errorListener, Map<String, Object> params, Object tag) {
        //数据放到参数里面
        url = String.format("%s?%s", url, HttpURLUtils.createGetUrl(params));
        QLog.i(TAG, url);
        // 编写request，这里采用StringRequest
        StringRequest strRequest = new StringRequest(Request.Method.GET, url, resListener, errorListener) {
            // Only logs the error; returning the parent's result leaves error delivery unchanged.
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                QLog.d(TAG, "VolleyError=" + volleyError.toString());
                return super.parseNetworkError(volleyError);
            }
        };
        if (tag != null) {
            strRequest.setTag(tag);
        }
        // Caching is left at Volley's default here, so the server's cache headers decide whether a
        // response is reused.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Records TAG in this request's Volley debug event log.
        strRequest.addMarker(TAG);
        queue.add(strRequest);
    }

    /**
     * post提交，数据对象放到map中，放到这个变量params中
     *
     * @param url
     * @param queue
     * @param resListener
     * @param errorListener
     * @param params
     */
    public static void httpPost(String url, RequestQueue queue, final Response.Listener<String> resListener
            , final Response.ErrorListener errorListener, Map<String, Object> params) {
        httpPost(url, queue, resListener, errorListener, params, null);
    }

    public static void httpPost(String url, RequestQueue queue, final Response.Listener<String> resListener
            , final Response.ErrorListener errorListener, Map<String, Object> params, Object tag) {
        // Passes false for isUTF8Encode to createPostPair.
        httpPost(url, queue, resListener, errorListener, params, tag,false);
    }

    public static void httpPost(String url, RequestQueue queue, final Response.Listener<String> resListener
            , final Response.ErrorListener errorListener, Map<String, Object> params, Object tag,boolean isUTF8Encode) {
        QLog.i(TAG, url);
        // All parameters collapse into one pair, so the body carries exactly one form field; its
        // name and value are copied into finals that the anonymous request below uses.
        final BasicNameValuePair basicNameValuePair = HttpURLUtils.createPostPair(params,isUTF8Encode);
        // 第一个参数为"数据名"，第二个为“参数”
        final String name = basicNameValuePair.getName();
        final String value = basicNameValuePair.getValue();
        // Both parts are logged in full, including every parameter value.
        QLog.i(TAG, "name:"+name);
        QLog.i(TAG, "value:"+value);
        StringRequest strRequest = new StringRequest(Request.Method.POST, url, resListener, errorListener) {
            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                QLog.d(TAG, "VolleyError=" + volleyError.toString());
                return super.parseNetworkError(volleyError);
            }

            // Volley form-encodes this map into the POST body, in UTF-8 unless getParamsEncoding
            // is overridden; a new map is built from the captured name and value on each call.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<String, String>();
                map.put(name, value);
                return map;
            }
        };
        // POST responses are kept out of the cache, so every call goes to the server.
        strRequest.setShouldCache(false);
        if (tag != null) {
            strRequest.setTag(tag);
        }
        strRequest.setRetryPolicy(new DefaultRetryPolicy(DEFAULT_TIMEOUT_MS,
                DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(strRequest);
    }



    //按maxAge(秒)构建缓存条目
    public static Cache.Entry cache(NetworkResponse networkResponse, long maxAge) {
        //volley实现缓存机制
        Cache.Entry entry = new Cache.Entry();
        // Expiry is counted in milliseconds from the local clock, not from the server's Date
        // header.
        long localExpire = System.currentTimeMillis();

        // A maxAge of 0 becomes 60 seconds; a negative maxAge is kept as it is and gives an entry
        // that has already expired.
        if (maxAge == 0) {
            maxAge = 60;
        }
        // serverDate stays 0 when the response has no Date header.
        long serverDate = 0;
        long softExpire = 0;
        long finalExpire = 0;

        Map<String, String> headers = networkResponse.headers;

        String headerValue;

        headerValue = headers.get("Date");

        if (headerValue != null) {
            serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }

        // maxAge is in seconds, so with maxAge 600 and localExpire 1,000,000, softExpire is
        // 1,000,000 + 600,000 = 1,600,000.
        softExpire = localExpire + maxAge * 1000;
        // Because ttl equals softTtl, the entry is either fresh or expired, never stale but
        // usable; Volley serves it without a refresh request until it expires.
        finalExpire = softExpire;

        entry.data = networkResponse.data;
        // With a null etag, a request made after expiry carries no If-None-Match header.
        entry.etag = null;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }


}
