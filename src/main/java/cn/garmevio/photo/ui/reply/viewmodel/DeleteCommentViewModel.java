/*
 * Deletes a comment and reports the result to the handler. The caller stores the list index with
 * setIndex before deleteComment; parseContent returns it in arg1 with what 1002 on success, while
 * every failure goes through fail as what 1003.
 */
package cn.garmevio.photo.ui.reply.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class DeleteCommentViewModel extends BaseViewModel {
    private final String TAG = getClass().getSimpleName();
    private final String api = StringUtils.getSensorTjApi(ApiURL.COMMENT_DELETE_COMMENT);
    /**
     * Index of the comment being deleted, echoed back on success; it is a single field, so a
     * second setIndex before the first reply arrives changes which index is reported.
     */
    private int mIndex;

    public DeleteCommentViewModel(Handler handler){
        super(handler);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // An empty message marks a transport failure, unlike a server error, which carries the
            // server's text.
            fail("");
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public void setIndex(int index){
        this.mIndex = index;
    }

    public int getmIndex(){
        return  this.mIndex;
    }

    public void deleteComment(int topic_id,String userId,int comment_id,String accessToken, String topicType){
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("topic_id", topic_id);
        map.put("user_id", userId);
        map.put("comment_id", comment_id);
        map.put("access_token", accessToken);
        map.put("topic_type", topicType);

        VolleyManager.httpPost(ApiURL.COMMENT_DELETE_COMMENT, MyApplication.getQueue(), mListener, mErrorListener, map, null, false);
    }

    @Override
    protected void parseContent(String json, boolean isJsonFormCach) {
        QLog.d(TAG, json);
        SimpleSet simpleSet = SimpleParse.parseJson(json);
        // Unreadable body: the same empty-message failure as a network error, but reported to
        // analytics as unknown.
        if(simpleSet == null){
            fail("");
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }

        if(NetWarnMsg.SUCCESS != simpleSet.getCode()){
            fail(simpleSet.getMessage());
            SensorTj.tjApiFail(api, simpleSet.getCode(), simpleSet.getMessage());
            AccessTokenManager.sharedInstance().handleCodeErr(simpleSet.getCode());
            return;
        }

        SensorTj.tjApiSuccess(api);

        Message message = mHandler.obtainMessage();
        message.arg1 = mIndex;
        message.what = 1002;
        mHandler.sendMessage(message);
    }

    /**
     * Every failure path funnels here, so the handler always receives 1003 with a String obj,
     * possibly empty.
     */
    private void fail(String msg){
        Message message = mHandler.obtainMessage();
        message.what = 1003;
        message.obj = msg;
        mHandler.sendMessage(message);
    }
}
