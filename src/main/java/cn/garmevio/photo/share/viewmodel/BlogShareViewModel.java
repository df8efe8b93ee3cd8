/*
 * Posts a share event for one work to the works share endpoint on the app's Volley queue. The
 * response or error is only logged, and callers get no result.
 */
package cn.garmevio.photo.share.viewmodel;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 作品被分享后告知服务器（分享数统计），结果不回报
 */
public class BlogShareViewModel {

    private static final String TAG = "BlogShareViewModel";

    /**
     * @param worksId 作品id
     * @param type    分享平台类型
     */
    public void fecth(String worksId, int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("works_id", worksId);
        params.put("type", type);
        // user_id is added only for a logged-in user, so an anonymous share sends just works_id
        // and type.
        if (LoginManager.sharedManager().isLogin()) {
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        // Both listeners only log, so a failed report is neither retried nor shown to the user.
        VolleyManager.httpPost(ApiURL.WORKS_WORKS_SHARE, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                QLog.d(TAG, response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                QLog.d(TAG, String.valueOf(error));
            }
        }, params);
    }
}
