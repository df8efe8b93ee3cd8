/*
 * Sends a works-top request for the logged-in user and echoes the request's type back on success.
 * fetch reads the user id and token from LoginManager and posts them with works_id and type. It
 * wraps the inherited mListener so the type field is set for that request before the reply is
 * handled. parseContent then sends what 1332 with the type in obj or fails with code 1333, and
 * network errors through the shared mErrorListener fail with the same code.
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
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：作品置顶 ViewModel
 */

public class WorkToTopViewModel extends BaseNoCacheViewModel {
    private static final String TAG = CancelRecommentWorkViewModel.class.getSimpleName();
    private final String url = ApiURL.WORKS_WORKS_TOP;
    private final String api = StringUtils.getSensorTjApi(url);
    /**
     * Read by parseContent as the success payload; written both by fetch and by each per-request
     * listener.
     */
    private String type;
    public WorkToTopViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(int worksId,String type) {
        // Kept so the success message echoes it in obj. Each response restores its own request's
        // type before parsing, so overlapping requests echo their own type.
        this.type = type;
        // Local copy captured by the anonymous listener, since the field may change before the
        // reply arrives. Example: fetch(1,"a") then fetch(2,"b") leaves type as "b". When the
        // first reply comes back, its listener sets type to "a" before delegating, so that success
        // message carries "a".
        final String requestType = type;
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                WorkToTopViewModel.this.type = requestType;
                mListener.onResponse(response);
            }
        };
        String userId = LoginManager.sharedManager().loginUid();
        String accessToken = LoginManager.sharedManager().getAccessToken();
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("user_id",userId);
        paramMap.put("works_id",worksId);
        paramMap.put("access_token",accessToken);
        paramMap.put("type",type);
        // Volley gets the wrapper listener, not mListener. Errors still use the shared
        // mErrorListener, which does not touch type.
        VolleyManager.httpPost(url, MyApplication.getQueue(), listener, mErrorListener, paramMap);
    }
    @Override
    protected void parseContent(String content, boolean isFromCache) {
        QLog.d(TAG, content);
        SimpleSet simpleSet = SimpleParse.parseJson(content);
        if (simpleSet == null) {
            fail("", 1333);
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        // Non-success codes are passed to AccessTokenManager after the failure has been signalled.
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 1333);
            AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }
        Message msg = mHandler.obtainMessage();
        msg.what = 1332;
        // obj is the String type as it stands when parsing runs.
        msg.obj = type;
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 1333);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

}
