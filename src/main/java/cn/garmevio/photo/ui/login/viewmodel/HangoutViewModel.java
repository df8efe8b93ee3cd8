/*
 * Fetches the app's common configuration over Volley and hands the parsed HangOutStatus data to a
 * caller-supplied Handler. commentHangout posts with an empty parameter map, parses the body into
 * BaseDataListSet<HangOutStatus>, and sends its getData() result as a message with what 1014,
 * which the Handler must recognize. Parse failures and network errors send nothing.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.login.setting.HangOutStatus;
import cn.garmevio.photo.data.parse.base.ParseBase;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class HangoutViewModel {
    private static final String TAG = "HangoutViewModel";
    private Handler mHandler;

    public HangoutViewModel(Handler handler) {
        this.mHandler = handler;
    }

    public void commentHangout() {
        Map<String, Object> paramsMap = new HashMap<>();
        VolleyManager.httpPost(ApiURL.COMMON_GET_APP_COMMON_CONFIG, MyApplication.getQueue(), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.i(TAG, "onResponse: " + s);
                // The anonymous TypeToken subclass keeps the full generic type at runtime, which
                // erasure would otherwise lose before Gson sees it.
                Type type = new TypeToken<BaseDataListSet<HangOutStatus>>() {
                }.getType();
                BaseDataListSet<HangOutStatus> baseData = ParseBase.genericFromJson(s, type);
                // A null parse result returns early, so the Handler gets no message at all rather
                // than a null payload.
                if (baseData == null) {
                    return;
                }
                // obtainMessage takes a pooled Message that is already targeted at this Handler.
                Message message = mHandler.obtainMessage(1014);
                message.obj = baseData.getData();
                mHandler.sendMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, paramsMap, null, false);
    }
}
