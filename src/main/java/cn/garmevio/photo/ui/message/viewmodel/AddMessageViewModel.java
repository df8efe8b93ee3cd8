/*
 * Creates a notify message addressed to another user and reports the outcome to a UI Handler.
 * addMessage posts the form fields, and its two reply callbacks pass the reply on to the base
 * listener or to mErrorListener. parseContent, the hook this class overrides, reads the body as a
 * SimpleSet and posts what 1212 on success or what 1213 on any failure. Every Handler message
 * carries the cid in arg1, and each outcome is also recorded with SensorTj under the api key.
 */
package cn.garmevio.photo.ui.message.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;
import cn.garmevio.photo.utils.ToastUtil;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class AddMessageViewModel extends BaseViewModel {

    public static final String TAG = "AddMessageViewModel";
    /**
     * Cid of the send whose reply is being handled, read into arg1 of every message sent to the
     * Handler.
     */
    private int mCid;
    /**
     * Statistics key, derived once from the create-notify URL, used by every SensorTj call in this
     * class.
     */
    private final String api = StringUtils.getSensorTjApi(ApiURL.MESSAGE_CREATE_NOTIFY);

    public AddMessageViewModel(Handler handler) {
        super(handler);
    }

    /**
     * The cid is not sent to the server; it only travels back to the Handler with the reply.
     */
    public void addMessage(String content, String id, String userId, String accessToken, final int cid) {
        Map<String, Object> map = new HashMap<>();
        map.put("target_type", 3);
        map.put("action", 4);
        map.put("content", content);
        map.put("receiver_user_id", id);
        map.put("user_id", userId);
        map.put("access_token", accessToken);
        // Each reply sets mCid to the cid of its own send before it is handled, so a second call
        // before the first reply does not change the cid the first reply carries.
        VolleyManager.httpPost(ApiURL.MESSAGE_CREATE_NOTIFY, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                mCid = cid;
                mListener.onResponse(s);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                mCid = cid;
                mErrorListener.onErrorResponse(error);
            }
        }, map);
    }

    /**
     * Reached only after the wrapper in addMessage has set mCid, so requestFail reports the cid of
     * the send that failed.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            requestFail();
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);
        // An empty body is treated as a failed request, with no SensorTj record.
        if (TextUtils.isEmpty(content)) {
            requestFail();
            return;
        }
        SimpleSet simpleSet = ParseBase.infoFromJson(content, SimpleSet.class);
        if (simpleSet != null) {
            // A server-side failure puts the message text in obj, the cid in arg1 and the code in
            // arg2, then hands the code to AccessTokenManager.
            if ( NetWarnMsg.SUCCESS != simpleSet.getCode()) {
                Message msg = mHandler.obtainMessage();
                msg.obj = simpleSet.getMessage();
                msg.arg1 = mCid;
                msg.arg2 = simpleSet.getCode();
                msg.what = 1213;
                mHandler.sendMessage(msg);
                AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
                SensorTj.tjApiFail(api, simpleSet.getCode(), simpleSet.getMessage());
                // Only codes from 40000 up to 49999 also show a toast: 40100 shows the server's
                // message, 50000 does not.
                if (simpleSet.getCode() >= 40000 && simpleSet.getCode() < 50000) {
                    ToastUtil.getInstance().showShort(simpleSet.getMessage());
                }
            } else {
                Message msg = mHandler.obtainMessage();
                msg.arg1 = mCid;
                msg.what = 1212;
                mHandler.sendMessage(msg);
                SensorTj.tjApiSuccess(api);
            }
        } else {
            requestFail();
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }
    }

    private void requestFail() {
        Message msg = mHandler.obtainMessage();
        msg.what = 1213;
        msg.arg1 = mCid;
        mHandler.sendMessage(msg);
    }
}
