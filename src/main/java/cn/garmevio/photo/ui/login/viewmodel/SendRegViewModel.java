/*
 * Asks the MEMBER_SEND_VERIFY endpoint to send a code to a mobile number, with the caller choosing
 * the verify_type. parseContent checks the JSON reply and reports to the caller's Handler as
 * message 200 on success or 201 with the error text in obj. Every outcome, including network
 * errors, also records a SensorTj event under the label in api.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取验证码
 */

public class SendRegViewModel extends BaseViewModel {
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_SEND_VERIFY);
    private static String TAG = SendRegViewModel.class.getSimpleName();
    /**
     * Intended values for the vType argument of fetch, which are sent as verify_type.
     */
    public static final String TYPE_MOBILE_LOGIN = "mobile_login";
    public static final String TYPE_MOBILE = "mobile";

    public SendRegViewModel(Handler handler) {
        super(handler);
    }

    /**
     * vType is posted unchanged. For example, TYPE_MOBILE_LOGIN gives verify_type=mobile_login,
     * and the rest is the same as the other send-code requests.
     */
    public void fetch(String mobile, int areaCode, String vType) {
        Map<String, Object> params = new HashMap<>();
        params.put("verify_type", vType);
        params.put("mobile", mobile);
        params.put("area_code", areaCode);
        VolleyManager.httpPost(ApiURL.MEMBER_SEND_VERIFY, MyApplication.getQueue(), mListener, errorListener, params);
    }

    @Override
    protected void parseContent(String jsonStr, boolean isOpenCache) {
        QLog.d(TAG, jsonStr);
        SimpleSet simpleSet = SimpleParse.parseJson(jsonStr);
        // A reply that cannot be parsed counts as an unknown error, so it fails with empty text.
        if (simpleSet == null) {
            requestFail("");
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        // Any code other than NetWarnMsg.SUCCESS fails with the server's message so the screen can
        // show it.
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            requestFail(simpleSet.getMessage());
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }
        // This class reports with codes 200 and 201 rather than 302 and 303, so its Handler must
        // match them.
        Message msg = mHandler.obtainMessage(200);
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    /**
     * Sends failure message 201 whose obj is the error text, which is empty when there is no
     * server message.
     */
    private void requestFail(String errorInfo) {
        Message msg = mHandler.obtainMessage(201);
        msg.obj = errorInfo;
        mHandler.sendMessage(msg);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network errors carry empty text and are logged as a network problem.
            requestFail("");
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
