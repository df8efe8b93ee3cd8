/*
 * Sends a like on a work and reports the result with the work's id attached. startVote first
 * checks connectivity, remembers the id, and posts works_id, user_id, type and the caller's token.
 * parseContent sends what 1312 with arg1 set to that id on success and fails with code 1313
 * otherwise. Network errors fail with the same code and the text "请检查网络" (please check the
 * network).
 */
package cn.garmevio.photo.ui.blog.viewmodel;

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
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.NetWorkHelper;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class VoteViewModel extends BaseNoCacheViewModel {

    private final String TAG = getClass().getSimpleName();
    private final String api = StringUtils.getSensorTjApi(ApiURL.WORKS_WORKS_LIKE);

    /**
     * Id from the most recent startVote call that passed the network check, copied into arg1 of
     * the success message.
     */
    private int mActId;
    public VoteViewModel(Handler handler) {
        super(handler);
    }

    public void startVote(RequestQueue mQueue, int actId, String userCode, String type, String accessToken) {
        // With no network the call returns silently: no request, no Handler message, no tracking
        // event, and mActId keeps its old value.
        if(!NetWorkHelper.checkNetState(MyApplication.getAppContext())){
            return;
        }
        mActId = actId;
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("works_id", actId);
        paramMap.put("user_id", userCode);
        // type is sent unchanged; the caller chooses its values.
        paramMap.put("type", type);
        paramMap.put("access_token", accessToken);
        VolleyManager.httpPost(ApiURL.WORKS_WORKS_LIKE, mQueue, mListener, mErrorListener, paramMap);
    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        // Prefixing an empty string turns a null body into the text "null" for the log call.
        QLog.d(TAG, "" + content);
        SimpleSet simpleSet = SimpleParse.parseJson(content);
        if (simpleSet == null) {
            fail("", 1313);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 1313);
            AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
            SensorTj.tjApiFail(api, simpleSet.getCode(), simpleSet.getMessage());
            return;
        }

        Message msg = mHandler.obtainMessage();
        msg.what = 1312;
        // arg1 lets the screen match the success to the work that was voted on.
        msg.arg1 = mActId;
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("请检查网络", 1313);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

}
