/*
 * Fetches the app's common configuration with a POST that carries no parameters and delivers the
 * result straight to the Handler given in the constructor. The response is parsed into
 * BaseDataListSet<CommonConfigBean>, and its data goes out as message 1014. A parse failure or
 * Volley error calls requestFail(1015) instead. Unlike the other view models here, it extends
 * BaseViewModel and keeps its own Handler, and it handles the reply in inline listeners.
 */
package cn.garmevio.photo.ui.login.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.login.setting.CommonConfigBean;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class CommonConfigViewModel extends BaseViewModel {
    private static final String TAG = "CommendConfigViewModel";
    /**
     * Receives message 1014. It must be non-null when a successful response arrives, since
     * obtainMessage is called on it.
     */
    private Handler mHandler;

    public CommonConfigViewModel(Handler handler) {
        this.mHandler = handler;
    }

    /**
     * 获取通用配置
     */
    public void getCommonConfig() {
        Map<String, Object> params = new HashMap<>();
        VolleyManager.httpPost(ApiURL.COMMON_GET_APP_COMMON_CONFIG, MyApplication.getQueue(),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "onResponse: "+ response);
                        // Only a null parse result counts as failure here; the code field inside
                        // the set is not examined before its data is sent.
                        BaseDataListSet<CommonConfigBean> baseDataListSet = ParseBase.genericFromJson(response, new TypeToken<BaseDataListSet<CommonConfigBean>>() {}.getType());
                        if (baseDataListSet == null) {
                            requestFail(1015);
                            return;
                        }
                        Message msg = mHandler.obtainMessage(1014);
                        msg.obj = baseDataListSet.getData();
                        mHandler.sendMessage(msg);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        requestFail(1015);
                    }
                },
                params,null, false);
    }

    /**
     * Empty; getCommonConfig processes its reply in its own listeners.
     */
    @Override
    protected void parseContent(String content, boolean fromCache) {

    }

}
