/*
 * Sends a delete-works POST through the shared Volley helper and reports the result to the
 * screen's Handler. deleteBlog builds the form from the caller's ids and token. The inherited
 * mListener receives the reply, and parseContent turns it into either a what 1310 message or a
 * fail call with code 1311. Network errors go through mErrorListener to the same failure code, and
 * each outcome is also reported to SensorTj under the api path.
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
import cn.garmevio.photo.utils.QLog;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：删除作品
 */
public class DeleteBlogViewModel extends BaseNoCacheViewModel {

    private final String TAG = getClass().getSimpleName();
    private final String httpUrl = ApiURL.WORKS_DELETE_WORKS;
    /**
     * Built from httpUrl with every occurrence of ApiURL.BASE_URL removed, so tracking events
     * carry only the path part. It must stay below httpUrl, because a field initializer cannot
     * read a later field by its simple name.
     */
    private String api = httpUrl.replace(ApiURL.BASE_URL,"");
    public DeleteBlogViewModel(Handler handler) {
        super(handler);
    }

    /**
     * The caller supplies the queue and the access token. The three values are sent as works_id,
     * user_id and access_token.
     */
    public void deleteBlog(RequestQueue mQueue,int worksId, String userId, String accessToken) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("works_id", worksId);
        paramMap.put("user_id", userId);
        paramMap.put("access_token", accessToken);
        VolleyManager.httpPost(httpUrl, mQueue, mListener, mErrorListener, paramMap);
    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        QLog.d(TAG, content);
        SimpleSet simpleSet = SimpleParse.parseJson(content);
        // A null parse means the body could not be read as a simple result, so there is no server
        // code to pass to AccessTokenManager.
        if (simpleSet == null) {
            fail("", 1311);
            SensorTj.tjApiUnkown(api,"");
            return;
        }
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 1311);
            // Only non-success codes reach AccessTokenManager, and only after the failure has
            // already been signalled.
            AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }

        // The success message carries no data; the screen learns only that the delete went
        // through.
        Message msg = mHandler.obtainMessage();
        msg.what = 1310;
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 1311);
            SensorTj.tjApiNetwork(api,"Internet problem");
        }
    };

}
