/*
 * Fetches the carousel images endpoint with type 2 on the shared application queue. It reports the
 * raw response string through the inherited handler as message 252, or message 253 for an empty
 * body or a network error. Requests carry TAG, so stop() can cancel them.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 描述：登录引导背景
 */
public class BackViewModel extends BaseNoCacheViewModel {

    /**
     * Used as both the log tag and the Volley request tag, so stop() cancels every request on the
     * shared queue tagged with this class's simple name.
     */
    private final String TAG = BackViewModel.class.getSimpleName();
    private final String api = StringUtils.getSensorTjApi(ApiURL.MEMBER_CAROUSEL_IMAGES);

    public BackViewModel(Handler handler) {
        super(handler);
    }

    public void fetch() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", 2);

        VolleyManager.httpGet(ApiURL.MEMBER_CAROUSEL_IMAGES, MyApplication.getQueue(), mListener, errorListener, params, TAG);
    }

    public void stop() {
        MyApplication.getQueue().cancelAll(TAG);
    }

    @Override
    protected void parseContent(String result, boolean isCache) {
        QLog.d(TAG, result);
        // An empty body is treated like a failure: message 253 with no obj.
        if (TextUtils.isEmpty(result)) {
            getDataSetMessage(false, null);
        } else {
            getDataSetMessage(true, result);
        }
    }


    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network errors reuse the failure message, so a receiver sees 253 for both an empty
            // body and a network error.
            getDataSetMessage(false, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    private void getDataSetMessage(boolean success, String obj) {
        // obj is set only on success, where it holds the unparsed response string for the receiver
        // to decode.
        Message msg = new Message();
        if (success) {
            msg.what = 252;
            msg.obj = obj;
            SensorTj.tjApiSuccess(api);
        } else {
            msg.what = 253;
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }
        mHandler.sendMessage(msg);
    }
}
