/*
 * Asks the MEMBER_SEND_FORGET_VERIFY endpoint to send a code to a mobile number with its area
 * code. parseContent checks the JSON reply and tells the caller's Handler the outcome: message 302
 * on success, or message 303 with the error text in obj, sent through requestFail. Parse failures,
 * server error codes and successes each also record a SensorTj event, while network errors only
 * send 303.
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

public class SendFindViewModel extends BaseViewModel {
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_SEND_FORGET_VERIFY);
    private static final String TAG = SendFindViewModel.class.getSimpleName();

    public SendFindViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String mobile, int areaCode) {
        // Only mobile and area_code are posted here, with no verify_type or token.
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("area_code", areaCode);
        VolleyManager.httpPost(ApiURL.MEMBER_SEND_FORGET_VERIFY, MyApplication.getQueue(), mListener, errorListener, params);
    }

    @Override
    protected void parseContent(String jsonStr, boolean isOpenCache) {
        QLog.d(TAG, jsonStr);
        SimpleSet simpleSet = SimpleParse.parseJson(jsonStr);
        // A reply that cannot be parsed is reported as an unknown error with empty text.
        if (simpleSet == null) {
            requestFail("");
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        // Any code other than NetWarnMsg.SUCCESS passes the server's message on to the screen.
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            requestFail(simpleSet.getMessage());
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }
        Message msg = mHandler.obtainMessage(302);
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    /**
     * Wraps a failure in Handler message 303 whose obj is the error text, which is empty when
     * there is no server message.
     */
    private void requestFail(String errorInfo) {
        Message msg = mHandler.obtainMessage(303);
        msg.obj = errorInfo;
        mHandler.sendMessage(msg);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Only the screen is told here, because this path records no analytics event.
            requestFail("");
        }
    };
}
