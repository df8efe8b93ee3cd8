/*
 * Adds or removes a user from the logged-in user's blacklist, reading the user id and access token
 * from LoginManager at call time. Both operations share one success listener and parseContent. Any
 * success sends what 6000, and every failure calls the base fail with code 6001. The message alone
 * does not show which of the two requests finished. The server's message is passed on only when
 * the reply parsed but carried a non-success code.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class UserBlackListViewModel extends BaseNoCacheViewModel {

    private final String TAG = getClass().getSimpleName();

    public UserBlackListViewModel(Handler handler) {
        super(handler);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network errors pass an empty message; unlike the other result paths in this package,
            // nothing is recorded with SensorTj.
            fail("", 6001);

        }
    };

    public void putToblackList(String blackUid) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("blacklist_user_id", blackUid);

        VolleyManager.httpPost(ApiURL.SPACE_ADD_USER_BLACKLIST, MyApplication.getQueue(), mListener, mErrorListener, params);
    }

    /**
     * Same body as putToblackList; only the endpoint differs, so the same listeners handle its
     * reply.
     */
    public void freeToblackList(String blackUid) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", LoginManager.sharedManager().loginUid());
        params.put("access_token", LoginManager.sharedManager().getAccessToken());
        params.put("blacklist_user_id", blackUid);
        VolleyManager.httpPost(ApiURL.SPACE_CANCEL_USER_BLACKLIST, MyApplication.getQueue(), mListener, mErrorListener, params);
    }

    @Override
    protected void parseContent(String content, boolean isRefresh) {
        QLog.d(TAG, content);
        SimpleSet set = SimpleParse.parseJson(content);
        if (set == null) {
            // An unparsable reply cannot be told apart from a network error, since both send 6001
            // with empty text.
            fail("", 6001);
        } else {
            if (NetWarnMsg.SUCCESS != set.getCode()) {
                // The failure is reported first, then the code goes to AccessTokenManager for
                // shared handling.
                fail(set.getMessage(), 6001);
                // 处理错误码
                AccessTokenManager.sharedInstance().handleCodeErr(set.getCode());
            } else {
                Message msg = mHandler.obtainMessage();
                msg.what = 6000;
                mHandler.sendMessage(msg);
            }
        }
    }
}
