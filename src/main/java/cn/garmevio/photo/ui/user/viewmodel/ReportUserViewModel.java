/*
 * Files a report against another user by POSTing the reporter id, the stored access token, the
 * reported user id, a report type and a remark. The reply becomes a Handler result: success sends
 * what 1337. A network error calls the base fail with code 1305. An unparsable reply or a
 * non-success code uses 1338; the non-success case also passes the server's message and runs the
 * shared error-code handling. Each outcome is recorded with SensorTj under the URL's path.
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
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 举报用户
 */
public class ReportUserViewModel extends BaseNoCacheViewModel {

    private final String TAG = getClass().getSimpleName();
    private final String url = ApiURL.AUDIT_INFORM_USER;
    /**
     * Strips BASE_URL from the full URL so tracking records only the path part.
     */
    private final String api = url.replace(ApiURL.BASE_URL, "");

    public ReportUserViewModel(Handler handler) {
        super(handler);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // An empty string is passed because a transport failure has no server message.
            fail("", 1305);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * 举报用户
     * @param informUserId 被举报人ID
     * @param uid 举报人ID
     * @param reportType 举报类型
     * @param remark 备注
     */
    public void report(RequestQueue queue, int informUserId, String uid, int reportType, String remark) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("inform_user_id", informUserId);
        params.put("type_id", reportType);
        params.put("remark", remark);
        // The request queue comes from the caller rather than from MyApplication; the access token
        // is read from LoginManager at call time.
        VolleyManager.httpPost(url, queue, mListener, mErrorListener, params);
    }

    @Override
    protected void parseContent(String content, boolean isRefresh) {
        QLog.d(TAG, content);
        SimpleSet set = SimpleParse.parseJson(content);
        if (set == null) {
            // A null parse result has no message to show, so an empty string goes out with the
            // same code used for server-side failure.
            fail("", 1338);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        } else {
            if (NetWarnMsg.SUCCESS != set.getCode()) {
                fail(set.getMessage(), 1338);
                // 处理错误码
                AccessTokenManager.sharedInstance().handleCodeErr(set.getCode());
                SensorTj.tjApiFail(api, set.getCode(), set.getMessage());
            } else {
                // Only what 1337 is set; no payload is attached to the success message.
                Message msg = mHandler.obtainMessage();
                msg.what = 1337;
                mHandler.sendMessage(msg);
                SensorTj.tjApiSuccess(api);
            }
        }
    }
}
