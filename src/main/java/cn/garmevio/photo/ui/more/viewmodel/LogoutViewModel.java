/*
 * Asks the server to log the user out by POSTing the user id and token, then reports the outcome
 * to the constructor's handler as one message with no payload. It posts 248 when the JSON reply's
 * code equals NetWarnMsg.SUCCESS. It posts 249 for an empty body, any other code or unparseable
 * JSON, and 104 when the request itself fails. Each outcome is also sent to SensorTj.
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
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  登出账号viewModel
 */

public class LogoutViewModel extends BaseViewModel{

    //sensorstatis
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_LOGOUT);

    public LogoutViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String userId, String token){
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("access_token", token);

        VolleyManager.httpPost(ApiURL.MEMBER_LOGOUT, MyApplication.getQueue(),
                mListener, mErrorListener, params);

    }

    /**
     * 	统一返回结果
     * @param result
     */
    private void getDataSetMessage(boolean result){
        Message msg = new Message();
        if(result){
            SensorTj.tjApiSuccess(api);
            msg.what = 248;
        }else{
            SensorTj.tjApiUnkown(api,"Unknown Error");
            msg.what = 249;
        }
        mHandler.sendMessage(msg);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Network failures bypass getDataSetMessage, so they get their own code 104 and only
            // the network record, not the unknown-error one.
            Message msg = new Message();
            msg.what = 104;
            mHandler.sendMessage(msg);
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    @Override
    protected void parseContent(String data,boolean isFromCache) {
        if(TextUtils.isEmpty(data)){
            getDataSetMessage(false);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getInt throws JSONException when code is missing or not numeric, which lands in the
            // catch and posts 249.
            int code =  jsonObject.getInt("code");
            // Example: a reply whose code equals NetWarnMsg.SUCCESS posts 248; any other code
            // posts 249.
            if(NetWarnMsg.SUCCESS == code){
                getDataSetMessage(true);
            }else{
                getDataSetMessage(false);
            }
        } catch (JSONException e) {
            getDataSetMessage(false);
            e.printStackTrace();
        }

    }
}
