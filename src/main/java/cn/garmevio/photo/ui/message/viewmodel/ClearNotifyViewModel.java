/*
 * Asks the server to clear the notify messages of one thread and tells a UI Handler the result.
 * fetch stores the thread id and issues a GET. On success parseContent sends what 1204 with that
 * thread id as obj. A network error, an unparseable body or a non-success code each send an empty
 * what 1205, along with a matching SensorTj record.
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

public class ClearNotifyViewModel extends BaseViewModel {

    private static final String TAG = MessageListViewModel.class.getSimpleName();

    /**
     * Thread id of the most recent fetch; the success message reports whatever value it holds when
     * the reply is parsed.
     */
    private String mThreadId;

    private final String URL = ApiURL.MESSAGE_CLEAR_NOTIFY_MSG;

    private final String api = StringUtils.getSensorTjApi(URL);

    public ClearNotifyViewModel(Handler handler) {
        super(handler);
    }
    public void fetch(String userId, String threadId) {

        mThreadId = threadId;

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        // The access token is read from LoginManager at call time, not passed in by the caller.
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        map.put("thread_id", threadId);

        VolleyManager.httpGet(URL, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {

        QLog.d(TAG, content);

        SimpleSet simpleSet = SimpleParse.parseJson(content);
        // A body that SimpleParse cannot turn into a SimpleSet counts as an unknown error, not as
        // a server failure.
        if (simpleSet == null) {
            requestFail();
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        if (NetWarnMsg.SUCCESS != simpleSet.getCode()) {
            requestFail();
            SensorTj.tjApiFail(api, simpleSet.getCode(), simpleSet.getMessage());
        } else {
            SensorTj.tjApiSuccess(api);
            Message msg = mHandler.obtainMessage(1204);
            msg.obj = mThreadId;
            mHandler.sendMessage(msg);
        }
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            requestFail();
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    private void requestFail(){
        mHandler.sendEmptyMessage(1205);
    }
}
