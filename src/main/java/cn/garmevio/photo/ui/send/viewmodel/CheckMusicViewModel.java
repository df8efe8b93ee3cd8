/*
 * Asks the server to check a background music value for a user and reports the result to the
 * handler. fetchMusic posts user_id and bg_music. parseContent parses the reply with SimpleParse
 * and routes it to one of three tags, recording each outcome with SensorTj.
 */
package cn.garmevio.photo.ui.send.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CheckMusicViewModel extends BaseNoCacheViewModel {

    private static final String TAG = CheckMusicViewModel.class.getSimpleName();

    private final String url = ApiURL.WORKS_CHECK_WORKS_BG_MUSIC;
    private final String api = StringUtils.getSensorTjApi(url);

    public CheckMusicViewModel(Handler handler) {
        super(handler);
    }

    public void fetchMusic(String userId, String bgMusic) {
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("bg_music", bgMusic);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mListener, errorListener, params);
    }

    @Override
    protected void parseContent(String content, boolean fromCache) {
        QLog.d(TAG, content);
        SimpleSet set = SimpleParse.parseJson(content);
        // An unparseable reply reports 1901 with an empty string, the same as a network error.
        if (set == null) {
            fail("", 1901);
            SensorTj.tjApiUnkown(api, "");
            return;
        }
        // A rejection by the server is sent as 1902 carrying the whole set, so the receiver can
        // read its code and message. The code is also handed to AccessTokenManager.
        if (NetWarnMsg.SUCCESS != set.getCode()) {
            Message message = new Message();
            message.what = 1902;
            message.obj = set;
            mHandler.sendMessage(message);
            AccessTokenManager.sharedInstance().handleCodeErr(set.getCode());
            SensorTj.tjApiFail(api, set.getCode(), set.getMessage());
            return;
        }
        // On success the whole set goes out under 1900, not just a data part.
        success(set, 1900);
        SensorTj.tjApiSuccess(api);
    }

    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            fail("", 1901);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
}
