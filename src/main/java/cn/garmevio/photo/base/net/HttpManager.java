/*
 * Wraps blocking Volley requests as RxJava Flowables that emit a single ApiResponse. Each request
 * runs only when the Flowable is subscribed; it is added to the application's shared queue and
 * awaited through a RequestFuture on the subscribing thread. Failures are wrapped in an
 * ApiResponse instead of being signalled as a stream error.
 */
package cn.garmevio.photo.base.net;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;

import io.reactivex.Flowable;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.apache.http.message.BasicNameValuePair;

public class HttpManager {
    private static final String TAG = "HttpManager";

    /**
     * The whole paramsMap is turned into a single name/value pair by HttpURLUtils.createPostPair,
     * optionally encrypted, and sent as one form field.
     */
    public static <T> Flowable<ApiResponse<T>> rxPost(final Class<T> classOfT, final String basePath, final Map<String, Object> paramsMap,
                                                      final boolean isEncrypt) {
        return Flowable.fromCallable(new Callable<ApiResponse<T>>() {
            @Override
            public ApiResponse<T> call() throws Exception {
                try {
                    BasicNameValuePair basicNameValuePair = HttpURLUtils.createPostPair(paramsMap, isEncrypt);
                    final String name = basicNameValuePair.getName();
                    final String value = basicNameValuePair.getValue();
                    RequestFuture<String> future = RequestFuture.newFuture();
                    // The future serves as both the success and the error listener, so future.get
                    // returns the body or throws.
                    StringRequest postRequest = new StringRequest(Request.Method.POST, basePath, future, future) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> params = new HashMap<>();
                            params.put(name, value);
                            return params;
                        }
                    };
                    MyApplication.getQueue().add(postRequest);
                    // Blocks the subscribing thread until the queue delivers a response or an
                    // error.
                    String res = future.get();
                    return new ApiResponse<T>(res, classOfT);
                } catch (Exception e) {
                    // Any exception, including a network error from future.get, becomes an error
                    // ApiResponse, so the Flowable completes normally.
                    return new ApiResponse<T>(e);
                }
            }
        });
    }

    /**
     * classOfT is a Type rather than a Class, so generic response types can be parsed.
     */
    public static <T> Flowable<ApiResponse<T>> rxGet(final Type classOfT, final String url, final Map<String, Object> paramsMap) {
        return Flowable.fromCallable(new Callable<ApiResponse<T>>() {
            @Override
            public ApiResponse<T> call() throws Exception {
                try {
                    // Example: url "u" with params a=1 gives "u?a=1". The "?" is always added,
                    // even when the query is empty.
                    String realUrl = String.format("%s?%s", url, HttpURLUtils.createGetUrl(paramsMap));
                    RequestFuture<String> future = RequestFuture.newFuture();
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, realUrl, future, future);
                    MyApplication.getQueue().add(stringRequest);
                    String res = future.get();
                    // The URL is logged only after a successful response.
                    QLog.d(TAG, realUrl);
                    return new ApiResponse<T>(res, classOfT);
                } catch (Exception e) {
                    e.printStackTrace();
                    return new ApiResponse<T>(e);
                }
            }
        });
    }
}
