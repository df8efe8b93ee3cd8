/*
 * Updates one notification switch per call. Each setter records which switch it is in pushWhich
 * and puts that switch's server field name with the given flag into a fresh map; http then adds
 * the user id and token and sends a GET. When the reply arrives, pushSuccess or pushFail turns
 * pushWhich into a per-switch message code for the handler, and SensorTj records the outcome. The
 * code is chosen from pushWhich at reply time, so it reflects the switch set by the most recent
 * call.
 */
package cn.garmevio.photo.ui.more.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 推送修改
 */
public class SetPushViewModel extends BaseViewModel {

    private static final int PUSH_COMMENT = 1;
    private static final int PUSH_VOTE = 2;
    private static final int PUSH_MESSAGE = 3;
    private static final int PUSH_FOLLOW = 4;
    private static final int PUSH_FEEDS = 5;
    private static final int PUSH_SYSTEM = 6;
    /**
     * Shared between the setters and the reply handlers: it is written before the request is sent
     * and read when the response or error arrives.
     */
    private int pushWhich;
    private static final String url = ApiURL.MEMBER_UPDATE_USER_NOTIFY_SETTING;
    private final String api = StringUtils.getSensorTjApi(url);

    public SetPushViewModel(Handler handler) {
        super(handler);
    }
    /**
     * The flag is sent unchanged as the comment field; setVote, setMessage, setFollow, setFeeds
     * and setSystem follow the same pattern with their own field names.
     */
    public void setComment(String userId,String token,int flag){
        pushWhich = PUSH_COMMENT;
        Map<String, Object> params = new HashMap<>();
        params.put("comment", flag);
        http(userId,token,params);
    }
    public void setVote(String userId,String token,int flag){
        pushWhich = PUSH_VOTE;
        Map<String, Object> params = new HashMap<>();
        params.put("pushVote", flag);
        http(userId,token,params);

    }
    public void setMessage(String userId,String token,int flag){
        pushWhich = PUSH_MESSAGE;
        Map<String, Object> params = new HashMap<>();
        params.put("notify", flag);
        http(userId,token,params);
    }
    public void setFollow(String userId,String token,int flag){
        pushWhich = PUSH_FOLLOW;
        Map<String, Object> params = new HashMap<>();
        params.put("follow", flag);
        http(userId,token,params);
    }
    public void setFeeds(String userId,String token,int flag){
        pushWhich = PUSH_FEEDS;
        Map<String, Object> params = new HashMap<>();
        params.put("dynamic", flag);
        http(userId,token,params);
    }
    public void setSystem(String userId,String token,int flag){
        pushWhich = PUSH_SYSTEM;
        Map<String, Object> params = new HashMap<>();
        params.put("system", flag);
        http(userId,token,params);
    }

    /**
     * Adds the identity fields to the caller's map next to its single setting field, so each
     * request carries three parameters.
     */
    private void http(String userId,String token,Map<String, Object> params){
        params.put("user_id", userId);
        params.put("access_token", token);

        VolleyManager.httpGet(url, MyApplication.getQueue(),
                mListener,mErrorListener,params);
    }
    /**
     * 	统一返回结果
     * @param result
     */
    private void getDataSetMessage(boolean result){
        if(result){
            pushSuccess();
        }else{
            pushFail();
        }
    }
    private void pushFail(){
        // Failure codes are even and success codes odd: comment 4/3, message 2/1, follow 6/5,
        // feeds 8/7, system 10/9.
        Message msg = new Message();
        switch (pushWhich) {
            case PUSH_COMMENT:
                msg.what = 4;
                break;
            case PUSH_MESSAGE:
                msg.what = 2;
                break;
            case PUSH_FOLLOW:
                msg.what = 6;
                break;
            case PUSH_FEEDS:
                msg.what = 8;
                break;
            case PUSH_SYSTEM:
                msg.what = 10;
                break;
        }
        mHandler.sendMessage(msg);
    }
    private void pushSuccess(){

        Message msg = new Message();
        switch (pushWhich) {
            case PUSH_COMMENT:
                msg.what = 3;
                break;
            case PUSH_MESSAGE:
                msg.what = 1;
                break;
            case PUSH_FOLLOW:
                msg.what = 5;
                break;
            case PUSH_FEEDS:
                msg.what = 7;
                break;
            case PUSH_SYSTEM:
                msg.what = 9;
                break;
        }
        mHandler.sendMessage(msg);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            getDataSetMessage(false);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    @Override
    protected void parseContent(String data,boolean isFromCache) {
        // An empty body is a failure; the unknown-error record is made here because
        // getDataSetMessage makes none.
        if(TextUtils.isEmpty(data)){
            getDataSetMessage(false);
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        parseJSON(data);
    }

    /**
     * 	解析JSON
     * @param data
     */
    private void parseJSON(String data){
        SimpleSet simpleSet = SimpleParse.parseJson(data);
        if (simpleSet == null) {
            pushFail();
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return ;
        }
        // Example: after setFollow, a parsed reply whose code differs from NetWarnMsg.SUCCESS
        // posts 6 and records that code and message; a matching code posts 5.
        if(NetWarnMsg.SUCCESS != simpleSet.getCode()){
            pushFail();
            SensorTj.tjApiFail(api,simpleSet.getCode(), simpleSet.getMessage());
            return ;
        }
        pushSuccess();
        SensorTj.tjApiSuccess(api);
    }

}
