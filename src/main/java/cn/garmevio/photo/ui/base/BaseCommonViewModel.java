/*
 * Base for view models that can take data from a disk cache or from the network, reporting every
 * outcome to a Handler. A subclass builds the parameters, sets cacheName and aCache, then calls
 * loadFromHttp or loadFromCache. Both paths end in the subclass's parseContent, where fromCache
 * tells them apart. Network errors and non-data results become Handler messages, and every message
 * built here carries arg1.
 */
package cn.garmevio.photo.ui.base;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.utils.ACache;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class BaseCommonViewModel {

    /**
     * The source codes subclasses pass around. getDataSetMessage sets what only for FROM_CACHE and
     * FROM_HTTP.
     */
    public static final int FROM_MEMORY = 1;
    public static final int FROM_CACHE  = 2;
    public static final int FROM_HTTP   = 3;
    protected final String TAG = this.getClass().getSimpleName();
    /**
     * Never assigned here. A subclass must set aCache and cacheName before loadFromCache runs.
     */
    protected ACache aCache;
    protected String cacheName;
    protected Context mContext;
    protected Handler mHandler;
    protected String  api;
    /** arg1 of the messages getDataSetMessage sends */
    protected int arg1;

    public BaseCommonViewModel(Handler mHandler) {
        mContext = MyApplication.getAppContext();
        this.mHandler = mHandler;
    }


    /**
     * 从网络加载数据
     * @param params
     */
    protected void loadFromHttp(Map<String, Object> params, String url, String tag) {
        // The request is queued before the empty-url check. After that check, api is the URL with
        // BASE_URL removed, for example BASE_URL+"x/y" gives "x/y".
        this.url = url;
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, mErrorListener, params, tag);
        if(TextUtils.isEmpty(url)){
            return;
        }
        api = url.replace(ApiURL.BASE_URL, "");
    }

    /**
     * 加载网络请求接口成功
     */
    protected Response.Listener<String> mListener = new Response.Listener<String>() {

        @Override
        public void onResponse(String object) {
           // Network replies are always parsed with fromCache false.
           parseContent(object, false);
        }
    };

    /**
     * 加载网络请求接口失败
     */
    protected Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Each transport error becomes MSG_REQUEST_DATA_FAIL with this model's arg1, plus a
            // network event for api.
            Message msg = new Message();
            msg.arg1 = arg1;
            msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
            mHandler.sendMessage(msg);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
    /**
     * 解析数据
     * @param data
     * @param fromCache
     */
    protected abstract void parseContent(String data, boolean fromCache);

    protected void loadFromCache() {

        // The cache is read on a new thread, so for cache hits parseContent runs off the main
        // thread and must report through mHandler. An empty entry sends MSG_LOAD_CACHE_FAIL.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = aCache.getAsString(cacheName);
                if(TextUtils.isEmpty(json)){
                    getDataSetMessage(FROM_CACHE, false, null);
                    return;
                }
                parseContent(json, true);
            }
        }).start();
    }

    /**
     * 加载数据返回子的Hanlder消息处理
     * @param from
     * @param isSuccess
     * @param setData
     */
    protected void getDataSetMessage(int from, boolean isSuccess, Object setData){

        // Example: from FROM_HTTP with isSuccess false logs an unknown-error event and sends
        // MSG_REQUEST_DATA_FAIL with no obj. Only success messages carry setData.
        Message msg = new Message();
        msg.arg1 = arg1;
        if(isSuccess){
            switch (from){
                case FROM_CACHE:
                    msg.obj = setData;
                    msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                    break;
                case FROM_HTTP:
                    SensorTj.tjApiSuccess(api);
                    msg.obj = setData;
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    break;
            }
        }else {
            switch (from){
                case FROM_CACHE:
                    msg.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;
                    break;
                case FROM_HTTP:
                    SensorTj.tjApiUnkown(api, "Unknown Error");
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                    break;
            }
        }
        mHandler.sendMessage(msg);
    }

    private String url;

    /**
     * 清除缓存
     */
    public void clearVolleyCache()
    {
        // Clears the shared application request queue's cache, which affects every model that uses
        // it.
        MyApplication.getQueue().getCache().clear();
    }

    /**
     * 取消加载数据
     * @param tag
     */
    protected void cancelTag(String tag){
        // Cancels every queued request with this tag, for example the tag a subclass passed to
        // loadFromHttp.
        MyApplication.getQueue().cancelAll(tag);
    }
}
