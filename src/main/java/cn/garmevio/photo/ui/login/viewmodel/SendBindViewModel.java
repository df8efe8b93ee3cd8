/*
 * Requests a verification code by posting a mobile number, its area code and an access token to
 * the MEMBER_SEND_VERIFY endpoint. parseContent checks the JSON reply and tells the caller's
 * Handler the outcome: message 302 on success, or a call to fail with code 303 on any failure.
 * Each outcome also records a SensorTj event under the label held in api.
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
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class SendBindViewModel extends BaseNoCacheViewModel {
    /**
     * Label for every SensorTj event below, derived from the same endpoint constant that fetch
     * posts to.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_SEND_VERIFY);
    public SendBindViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String mobile, int areaCode, String accessToken) {
        Map<String, Object> params = new HashMap<>();
        params.put("verify_type", "mobile");
        params.put("mobile", mobile);
        params.put("area_code", areaCode);
        params.put("access_token", accessToken);
        // The reply goes to mListener from the base class, and transport errors go to
        // errorListener below.
        VolleyManager.httpPost(ApiURL.MEMBER_SEND_VERIFY, MyApplication.getQueue(), mListener, errorListener, params);
    }

    @Override
    protected void parseContent(String jsonStr, boolean isOpenCache) {
        QLog.d("SendBind=",jsonStr);
        SimpleSet simpleSet = SimpleParse.parseJson(jsonStr);
        // A reply that cannot be parsed counts as an unknown error, so it fails with empty text.
        if (simpleSet == null) {
            fail("", 303);
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        // Any code other than NetWarnMsg.SUCCESS fails with the server's own message, so the
        // caller can show it.
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 303);
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }
        Message msg = mHandler.obtainMessage(302);
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Transport failures carry empty error text, as the unparseable-reply case does.
            fail("", 303);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
