/*
 * Wraps two token calls on a caller-supplied Volley queue: a GET asking for the access token's
 * status, and a POST trading a refresh token for new credentials. Each listener parses the JSON
 * body and reports through the handler given at construction, using AccessTokenManager message
 * codes with arg1 as detail: the status itself on success, -2 for an unexpected code or status, -3
 * for parse or null failures, -4 for network errors. A refresh that returns complete credentials
 * goes to LoginManager instead of the handler. Outcomes are also counted through SensorTj and
 * Baidu StatService.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * token检查，刷新 ViewModel
 */
public class AccessTokenViewModel {

    private Context mContext;
    /**
     * The handler is dereferenced inside the response callbacks, so it must still be usable when a
     * request completes, not just when this object is built.
     */
    private Handler mHandler;

    public AccessTokenViewModel(Context context, Handler handler) {
        this.mContext = context;
        this.mHandler = handler;
    }

    //====================检查token状态=======================
    public static final int TOKEN_STATUS_GOOD = 0;
    /**
     * Only these three status values (0, 1 and 2) are forwarded as success; any other status from
     * the server becomes a failure message.
     */
    public static final int TOKEN_STATUS_OVER_TIME = 1;
    public static final int TOKEN_STATUS_BAD = 2;

    public static final String TAG = "AccessTokenViewModel";
    /**
     * Analytics key derived from the status endpoint, used by every SensorTj call in the two
     * status listeners.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_DETECT_TOKEN_STATUS);
    /**
     * 检查token状态
     *
     * @param mQueue
     * @param uid
     * @param accessToken
     */
    public void checkTokenStatus(RequestQueue mQueue, String uid, String accessToken) {
        // Nothing is returned; the result arrives asynchronously in mCheckTokenListener or
        // mCheckTokenErrorListener.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("access_token", accessToken);
        VolleyManager.httpGet(ApiURL.MEMBER_DETECT_TOKEN_STATUS, mQueue, mCheckTokenListener, mCheckTokenErrorListener, params);
    }

    private Response.Listener<String> mCheckTokenListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            try {
                QLog.i(TAG,"checkToken");
                QLog.i(TAG,"onResponse:" +result);
                // A body that is not JSON, or that lacks code, data or status, throws
                // JSONException from these calls and is reported as -3.
                JSONObject jsonObject = new JSONObject(result);

                int code = jsonObject.getInt("code");
                Message msg;
                // Only code 10000 has its data object read. Any other code becomes a fail message
                // with arg1 -2, and the code is logged to StatService.
                if (code == 10000) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    int status = data.getInt("status");
                    SensorTj.tjApiSuccess(api);
                    // For example, status 1 sends MSG_TOKEN_STATUS_SUCCESS with arg1 1, while
                    // status 7 sends MSG_TOKEN_STATUS_FAIL with arg1 -2.
                    if (status != TOKEN_STATUS_GOOD && status != TOKEN_STATUS_OVER_TIME && status != TOKEN_STATUS_BAD) {
                        msg = mHandler.obtainMessage();
                        msg.what = AccessTokenManager.MSG_TOKEN_STATUS_FAIL;
                        msg.arg1 = -2;
                        mHandler.sendMessage(msg);
                    } else {
                        msg = mHandler.obtainMessage();
                        msg.what = AccessTokenManager.MSG_TOKEN_STATUS_SUCCESS;
                        msg.arg1 = status;
                        mHandler.sendMessage(msg);
                    }
                    // Runs after both branches, so StatService records the status for accepted and
                    // rejected values alike.
                    StatService.onEvent(mContext, "err/user/access_status", String.format("status=%d", status));
                } else {
                    msg = mHandler.obtainMessage();
                    msg.what = AccessTokenManager.MSG_TOKEN_STATUS_FAIL;
                    msg.arg1 = -2;
                    mHandler.sendMessage(msg);
                    SensorTj.tjApiUnkown(api, "Unknown Error");
                    StatService.onEvent(mContext, "err/user/access_status", String.format("code=%d", code));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = AccessTokenManager.MSG_TOKEN_STATUS_FAIL;
                msg.arg1 = -3;
                mHandler.sendMessage(msg);
                StatService.onEvent(mContext, "err/user/access_status", "json");
            } catch (NullPointerException e) {
                // A NullPointerException during handling is reported the same way as a JSON error
                // (-3), but under its own event label.
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = AccessTokenManager.MSG_TOKEN_STATUS_FAIL;
                msg.arg1 = -3;
                mHandler.sendMessage(msg);
                StatService.onEvent(mContext, "err/user/access_status", "NullPointerException");
            }
        }
    };


    private Response.ErrorListener mCheckTokenErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // No body is parsed on this path; arg1 -4 separates network failures from the server
            // and parse failures above.
            Message msg = mHandler.obtainMessage();
            msg.what = AccessTokenManager.MSG_TOKEN_STATUS_FAIL;
            msg.arg1 = -4;
            mHandler.sendMessage(msg);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    //====================刷新token=======================

    private final String apiInfo = StringUtils.getSensorTjApi(ApiURL.MEMBER_REFRESH_TOKEN_INFO);
    public void refreshToken(RequestQueue mQueue, String uid, String refreshToken) {
        // The outcome arrives asynchronously in mRefreshTokenListener or
        // mRefreshTokenErrorListener, under the MSG_REFRESH_TOKEN codes.
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("refresh_token", refreshToken);
        VolleyManager.httpPost(ApiURL.MEMBER_REFRESH_TOKEN_INFO, mQueue, mRefreshTokenListener, mRefreshTokenErrorListener, params);
    }

    private Response.Listener<String> mRefreshTokenListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String result) {
            try {
                // 响应中含有token，不输出内容
                QLog.i(TAG,"result received");
                JSONObject jsonObject = new JSONObject(result);
                int code = jsonObject.getInt("code");
                if (code == 10000) {
                    if (jsonObject.has("data")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        // optString and optInt return "" and 0 for missing keys, so absent fields
                        // fail the check below instead of throwing. For example, a missing
                        // expire_time gives time 0 and the fail branch.
                        String token = dataObject.optString("access_token");
                        String uid = dataObject.optString("user_id");
                        int time = dataObject.optInt("expire_time");
                        String refresh_token = dataObject.optString("refresh_token");
                        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid) && time > 0 && !TextUtils.isEmpty(refresh_token)) {
                            // On this success path no message is posted to mHandler; the four
                            // values go only to LoginManager.refreshTokenInfo.
                            LoginManager.sharedManager().refreshTokenInfo(uid, token, refresh_token, time);
                        } else {
                            // arg1 is not set here, so it stays 0 from obtainMessage. That lets
                            // incomplete credentials be told apart from the -2, -3 and -4
                            // failures.
                            Message msg = mHandler.obtainMessage();
                            msg.what = AccessTokenManager.MSG_REFRESH_TOKEN_FAIL;
                            mHandler.sendMessage(msg);
                            SensorTj.tjApiUnkown(apiInfo, "Unknown Error");
                        }
                    } else {
                        // Code 10000 without a data object fails with -2, and the status_code
                        // field is logged, which is 0 when absent.
                        Message msg = mHandler.obtainMessage();
                        msg.what = AccessTokenManager.MSG_REFRESH_TOKEN_FAIL;
                        msg.arg1 = -2;
                        mHandler.sendMessage(msg);
                        int err = jsonObject.optInt("status_code");
                        StatService.onEvent(mContext, "err/user/refresh_access", String.format("code=%d", err));
                    }
                } else {
                    Message msg = mHandler.obtainMessage();
                    msg.what = AccessTokenManager.MSG_REFRESH_TOKEN_FAIL;
                    msg.arg1 = -2;
                    mHandler.sendMessage(msg);
                    SensorTj.tjApiUnkown(apiInfo, "Unknown Error");
                    StatService.onEvent(mContext, "err/user/refresh_access", String.format("code=%d", code));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = AccessTokenManager.MSG_REFRESH_TOKEN_FAIL;
                msg.arg1 = -3;
                mHandler.sendMessage(msg);
                StatService.onEvent(mContext, "err/user/refresh_access", "json");
                // Only the body length is logged, never its content, because the response carries
                // tokens.
                StatService.onEvent(mContext, "log/user/refresh_access", String.format("length=%d", result.length()));
            } catch (NullPointerException e) {
                e.printStackTrace();
                Message msg = mHandler.obtainMessage();
                msg.what = AccessTokenManager.MSG_REFRESH_TOKEN_FAIL;
                msg.arg1 = -3;
                mHandler.sendMessage(msg);
                StatService.onEvent(mContext, "err/user/refresh_access", "NullPointerException");
            }
        }
    };

    private Response.ErrorListener mRefreshTokenErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network failure of the refresh request uses arg1 -4, matching the status check's
            // network case.
            Message msg = mHandler.obtainMessage();
            msg.what = AccessTokenManager.MSG_REFRESH_TOKEN_FAIL;
            msg.arg1 = -4;
            mHandler.sendMessage(msg);
            SensorTj.tjApiNetwork(apiInfo, "Network Problem");
        }
    };
}
