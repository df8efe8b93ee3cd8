/*
 * Reports a work to the audit endpoint. report posts works_id, user_id, type_id and remark with
 * the access token read from LoginManager. parseContent sends what 1304 when the server code
 * equals NetWarnMsg.SUCCESS and fails with code 1305 otherwise, the same code mErrorListener uses
 * for network errors. SensorTj receives a matching unknown, fail, network or success event for
 * each outcome.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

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
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ReportViewModel extends BaseNoCacheViewModel {

    private final String TAG = getClass().getSimpleName();
    private final String url = ApiURL.AUDIT_INFORM_WORKS;
    /**
     * The endpoint URL minus every occurrence of ApiURL.BASE_URL. It is declared after url because
     * a field initializer cannot read a later field by its simple name.
     */
    private final String api = url.replace(ApiURL.BASE_URL,"");
    public ReportViewModel(Handler handler) {
        super(handler);
    }

    public void report(RequestQueue mQueue, int worksId, String userId,int typeId,String remark){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("works_id", worksId);
        paramMap.put("user_id", userId);
        paramMap.put("type_id", typeId);
        paramMap.put("remark",remark);
        // The token is read each time report runs, so a login change between calls is picked up
        // without rebuilding the view model.
        paramMap.put("access_token",LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpPost(ApiURL.AUDIT_INFORM_WORKS, mQueue, mListener, mErrorListener, paramMap);
    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        QLog.d(TAG, content);
        SimpleSet simpleSet = SimpleParse.parseJson(content);
        // A parse failure and a server rejection share code 1305; only the rejection passes the
        // server message to fail.
        if (simpleSet == null) {
            fail("", 1305);
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 1305);
            AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }
        // The message carries neither the works id nor the reason, so the receiver must keep them
        // if it needs them.
        Message msg = mHandler.obtainMessage();
        msg.what = 1304;
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 1305);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
