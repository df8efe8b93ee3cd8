/*
 * Posts a password change to MEMBER_RESET_PASSWORD and reports 256 on success, or 257 with a
 * message string in obj on failure. Replies reach parseContent, which passes them to parseJson;
 * the error listener covers network failures. When the server returns a non-success code, that
 * code is also passed to AccessTokenManager.handleCodeErr.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：修改密码
 */

public class EditPasswordViewModel extends BaseNoCacheViewModel {
    private final String TAG = this.getClass().getSimpleName();
    private final String url = ApiURL.MEMBER_RESET_PASSWORD;
    private final String api = StringUtils.getSensorTjApi(url);

    public EditPasswordViewModel(Handler handler) {
        super(handler);
    }

    @Override
    protected void parseContent(String json, boolean isCache) {
        parseJson(json);
    }

    /**
     * 修改密码
     * @param queue
     * @param userId
     * @param oldPass
     * @param newPass
     * @param rePass
     * @param accessToken
     */
    public void editPassword(RequestQueue queue, String userId, String oldPass,
                             String newPass,String rePass,String accessToken){
        // All six values are sent as given. Nothing here checks that newPass equals rePass.
        Map<String,Object> params = new HashMap<>();
        params.put("user_id",userId);
        params.put("old_password",oldPass);
        params.put("password",newPass);
        params.put("confirm_password",rePass);
        params.put("access_token",accessToken);
        VolleyManager.httpPost(ApiURL.MEMBER_RESET_PASSWORD,queue,mListener,mErrorListener,params);
    }

    private void parseJson(String json) {
        QLog.i(TAG, "onResponse:" + json);

        SimpleSet set = SimpleParse.parseJson(json);

        // An unparsable reply sends 257 with an empty string, the same obj the network error path
        // uses, so in both cases the handler gets no server text.
        if (set == null) {
            parseFail("");
            //统计
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }

        if (NetWarnMsg.SUCCESS != set.getCode()) {
            parseFail(set.getMessage());
            //统计
            SensorTj.tjApiFail(api,set.getCode(),set.getMessage());
            // The failure message is queued before handleCodeErr runs, so the handler sees 257
            // whatever the token handling then does.
            AccessTokenManager.sharedInstance().handleCodeErr(set.getCode());
            return;
        }
        parseSuccess();
        //统计
        SensorTj.tjApiSuccess(api);
    }

    private void parseSuccess() {
        // obtainMessage returns a Message already targeted at mHandler, which is then sent through
        // the same handler.
        Message message = mHandler.obtainMessage();
        message.what = 256;
        mHandler.sendMessage(message);
    }

    private void parseFail(String msg) {
        Message message = mHandler.obtainMessage();
        message.what = 257;
        message.obj = msg;
        mHandler.sendMessage(message);
    }

    private com.android.volley.Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            parseFail("");
            //统计
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
