/*
 * Fetches the current user's notification settings with a GET carrying the user id and the stored
 * access token. The response body reaches parseContent, which parses it into a PushSet and posts
 * exactly one message to the handler given to the constructor. On success that message has what
 * 404 and the PushSet as obj; otherwise it has what 403 and no obj. Each outcome is also reported
 * to SensorTj under a name derived from the request URL.
 */
package cn.garmevio.photo.ui.more.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.center.push.PushSet;
import cn.garmevio.photo.data.parse.PushParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取推送信息
 */
public class GetPushViewModel  extends BaseViewModel{

    private static final String url = ApiURL.MEMBER_GET_USER_NOTIFY_SETTING;
    //sensorstatis
    private final String api = StringUtils.getSensorTjApi(url);

    public GetPushViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String userId){
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("access_token", LoginManager.sharedManager().getAccessToken());

        VolleyManager.httpGet(url, MyApplication.getQueue(),
                mListener, mErrorListener, params);

    }

    /**
     * 	统一返回
     * @param isOk
     * @param pushSet
     */
    private void getDataSetMessage(boolean isOk, PushSet pushSet){

        Message msg = new Message();
        if(isOk){
            msg.what = 404;
            msg.obj  = pushSet;
            SensorTj.tjApiSuccess(api);
        } else{
            msg.what = 403;
            SensorTj.tjApiUnkown(api,"Unknown Error");
        }
        mHandler.sendMessage(msg);

    }

    /**
     * 	错误监听器
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // A network error posts the same 403 as a parse failure, so the handler cannot tell
            // them apart; SensorTj gets both the unknown and the network record.
            getDataSetMessage(false, null);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    @Override
    protected void parseContent(String data,boolean isFromCache) {
        // An empty body counts as failure without calling the parser.
        if(TextUtils.isEmpty(data)){
            getDataSetMessage(false, null);
            return;
        }
        PushSet pushSet = PushParse.parseJson(data);
        // Success needs both a parsed PushSet and non-null settings; every failure path passes
        // null, so handlers must not read obj for 403.
        if (pushSet == null  ||  pushSet.getSettings() == null) {
            getDataSetMessage(false, null);
        } else {
            getDataSetMessage(true, pushSet);
        }
    }
}
