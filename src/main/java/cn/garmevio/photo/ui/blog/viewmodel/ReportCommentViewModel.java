/*
 * Reports a comment on a topic to the audit endpoint and passes the outcome to the Handler. report
 * posts the comment, topic, reason type and remark together with the logged-in user's access
 * token. parseContent reads the simple result and sends what 1319 on success or fails with code
 * 1320. Network errors fail with the same code, and each outcome is also recorded with SensorTj
 * under api.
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
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 类描述：举报评论
 */
public class ReportCommentViewModel extends BaseNoCacheViewModel {

    private final String TAG = getClass().getSimpleName();
    private final String url = ApiURL.AUDIT_INFORM_COMMENT;
    /**
     * The tracking path comes from StringUtils.getSensorTjApi applied to url.
     */
    private String api = StringUtils.getSensorTjApi(url);
    public ReportCommentViewModel(Handler handler) {
        super(handler);
    }

    /**
     * topicType and topicId say what the comment belongs to, while typeId and remark carry the
     * report reason. Only the user id is passed in; the token is read from LoginManager when the
     * call runs.
     */
    public void report(RequestQueue mQueue, int commentId, String userId,String topicType,int topicId,int typeId,String remark){
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("comment_id", commentId);
        paramMap.put("user_id", userId);
        paramMap.put("topic_type",topicType);
        paramMap.put("topic_id",topicId);
        paramMap.put("type_id", typeId);
        paramMap.put("remark",remark);
        paramMap.put("access_token",LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpPost(url, mQueue, mListener, mErrorListener, paramMap);
    }

    @Override
    protected void parseContent(String content, boolean isFromCache) {
        QLog.d(TAG, content);
        SimpleSet simpleSet = SimpleParse.parseJson(content);
        // Null means the body could not be parsed, so there is no server code to give
        // AccessTokenManager.
        if (simpleSet == null) {
            fail("", 1320);
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            fail(simpleSet.getMessage(), 1320);
            // The raw server code is handed to AccessTokenManager after the failure has been
            // signalled.
            AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
            SensorTj.tjApiFail(api,simpleSet.getCode(),simpleSet.getMessage());
            return;
        }
        // The success message carries no payload.
        Message msg = mHandler.obtainMessage();
        msg.what = 1319;
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 1320);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };
}
