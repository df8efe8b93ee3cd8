/*
 * Clears the messages of one official account for the user and reports to a UI Handler. fetch
 * remembers the official id and sends a GET. parseContent answers with what 1202 carrying that id
 * on success. Every failure path (network error, unparseable body, non-success code) sends an
 * empty what 1203 plus a SensorTj record under the api key.
 */
package cn.garmevio.photo.ui.message.viewmodel;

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
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class ClearOfficialViewModel extends BaseViewModel {

    private static final String TAG = MessageListViewModel.class.getSimpleName();

    /**
     * Official id of the latest fetch, echoed back as obj of the success message.
     */
    private String mOfficalId;

    private final String URL = ApiURL.MESSAGE_CLEAR_OFFICIAL_MSG;

    private final String api = StringUtils.getSensorTjApi(URL);
    /**
     * Created by a field initializer, so it already exists when fetch hands it to VolleyManager.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            requestFail();
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };


    public ClearOfficialViewModel(Handler handler) {
        super(handler);
    }


    public void fetch(String userId, String officialId) {

        mOfficalId = officialId;

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        map.put("official_id", officialId);

        VolleyManager.httpGet(URL, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {

        QLog.d(TAG, content);

        SimpleSet simpleSet = SimpleParse.parseJson(content);
        if (simpleSet == null) {
            requestFail();
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // The failure message carries neither the id nor the server code; only the SensorTj record
        // keeps the code and message.
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            requestFail();
            SensorTj.tjApiFail(api, simpleSet.getCode(), simpleSet.getMessage());
        } else {
            SensorTj.tjApiSuccess(api);
            Message msg = mHandler.obtainMessage(1202);
            msg.obj = mOfficalId;
            mHandler.sendMessage(msg);
        }
    }

    private void requestFail() {
        mHandler.sendEmptyMessage(1203);
    }
}
