/*
 * Sends like and top requests for a comment and tells the handler how each ended. Each call builds
 * its own listeners that capture position and type, so requests in flight do not share state, and
 * any response body counts as success without being read. Like answers with what 1010 or 1011, top
 * with 1012 or 1013, each carrying the position in arg1 and the type string in obj.
 */
package cn.garmevio.photo.ui.reply.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.login.LoginManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CommentDealViewModel{
    private Handler mHandler = null;

    public CommentDealViewModel(Handler handler){
        mHandler = handler;
    }

    public void commentLike(final int position, int topicId, String topicType, int commentId, final String type){
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", topicId);
        map.put("comment_id", commentId);
        map.put("topic_type", topicType);
        map.put("type", type);
        // The user id and token are read from LoginManager at call time, not passed in by the
        // caller.
        map.put("user_id",LoginManager.sharedManager().loginUid());
        map.put("access_token",LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpPost(ApiURL.COMMENT_COMMENT_LIKE, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // obtainMessage(what) sets the code directly; the captured position and type tell
                // the handler which item and which type of action this result is for.
                Message message = mHandler.obtainMessage(1010);
                message.arg1 = position;
                message.obj = type;
                mHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport error, including a timeout, reports 1011 with the same position
                // and type, so the handler can tell which item failed.
                Message message = mHandler.obtainMessage(1011);
                message.arg1 = position;
                message.obj = type;
                mHandler.sendMessage(message);
            }
        }, map, null, false);
    }

    /**
     * Argument order differs from commentLike: commentId comes before topicType here.
     */
    public void commentToTop(final int position, int topicId, int commentId, String topicType, final String type){
        Map<String, Object> map = new HashMap<>();
        map.put("topic_id", topicId);
        map.put("comment_id", commentId);
        map.put("topic_type", topicType);
        map.put("type", type);
        map.put("user_id",LoginManager.sharedManager().loginUid());
        map.put("access_token",LoginManager.sharedManager().getAccessToken());
        VolleyManager.httpPost(ApiURL.COMMENT_COMMENT_TOP, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Message message = mHandler.obtainMessage(1012);
                message.arg1 = position;
                message.obj = type;
                mHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message message = mHandler.obtainMessage(1013);
                message.arg1 = position;
                message.obj = type;
                mHandler.sendMessage(message);
            }
        }, map, null, false);
    }
}
