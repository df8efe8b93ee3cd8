/*
 * Fetches one page of offline events for a status and a city, either from the HTTP API or from a
 * per-request disk cache, and reports the result as a Message to the given Handler. fetch records
 * start and fromTag, builds the parameters and the cache name, then dispatches by source.
 * parseContent turns a JSON string into BaseDataListData, sends a success or failure message, and
 * stores first-page HTTP answers in the cache for 48 hours. start and fromTag are fields read by
 * later callbacks, so a new fetch made before an earlier answer arrives changes how that answer is
 * labelled.
 */
package cn.garmevio.photo.ui.yueyue;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.yue.OfflineInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

public class OfflineViewModel extends BaseViewModel {

    private final static String TAG = "OfflineViewModel";

    private final String url = ApiURL.ACTIVITY_GET_YUEYUE_ACTIVITY_LIST;
    /**
     * Cache lifetime in seconds: 48 × 60 × 60 = 172800.
     */
    private final int saveTime = 48 * 60 * 60;
    private String cacheName;

    private ACache aCache;
    private final String api = StringUtils.getSensorTjApi(url);
    /**
     * Stays -1 until the first fetch. The fragment compares getStart() with 0 to decide whether to
     * replace its rows.
     */
    private int start = -1;
    private int fromTag = FROM_HTTP;

    public static final int FROM_CACHE = 2;             //从缓存获取
    public static final int FROM_HTTP = 3;              //从请求获取

    public OfflineViewModel(Handler handler) {
        super(handler);
    }
    public void fetch(int start, int length, int fromTag, String status,String  locationId) {
        // 下拉刷新的时候清除缓存
        if (start == 0) {
            // This clears the whole cache of the shared Volley queue, not only entries for this
            // URL.
            clearVolleyCache();
        }
        this.fromTag = fromTag;
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("length", length);
        params.put("status", status);
        params.put("location_id", locationId);

        this.start = start;
        // The name is derived from the URL and all four parameters, so each start, length, status
        // and city combination gets its own entry. Only start-0 entries are ever written.
        this.cacheName = HttpURLUtils.getUrlCachaName(url,params);
        // Reopened on every fetch because the cache name changes with the parameters.
        aCache = ACache.get(mContext, cacheName);

        switch (fromTag) {
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                loadFromHttp(params);
                break;
        }

    }

    private void loadFromHttp(Map<String, Object> params) {

        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, mErrorListener, params, TAG);
    }

    private void loadFromCache() {
        String cacheContent = aCache.getAsString(cacheName);
        // A missing or empty entry is reported as a FROM_CACHE failure, which the fragment answers
        // with an HTTP refresh.
        if (TextUtils.isEmpty(cacheContent)) {//没有缓存
            getDataSetMessage(fromTag, false, null);
        } else {
            parseContent(cacheContent, true);
        }
    }

    /**
     * Maps source and outcome to one of four message codes; obj carries data only on success.
     */
    private void getDataSetMessage(int fromType, boolean success, BaseDataListData<OfflineInfo> data) {
        Message msg = new Message();
        if (success) {//成功
            switch (fromType) {
                case FROM_CACHE:
                    msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                    msg.obj = data;
                    break;
                case FROM_HTTP:
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    msg.obj = data;
                    break;
            }

        } else {
            //失败
            switch (fromType) {
                case FROM_CACHE:
                    msg.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;
                    break;
                case FROM_HTTP:
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                    break;
            }
        }
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parseContent(String jsonString, boolean fromCache) {
        QLog.d(TAG, jsonString);
        if (TextUtils.isEmpty(jsonString)) {//数据格式错误
            getDataSetMessage(fromTag, false, null);
        } else {
            // The TypeToken keeps the nested generic type, so the parser can build BaseDataListSet
            // of BaseDataListData of OfflineInfo.
            Type jsonType = new TypeToken<BaseDataListSet<BaseDataListData<OfflineInfo>>>() {
            }.getType();
            BaseDataListSet<BaseDataListData<OfflineInfo>> baseData = (BaseDataListSet<BaseDataListData<OfflineInfo>>) ParseBase.genericFromJson(jsonString, jsonType);
            if (baseData == null) {//数据格式错误
                SensorTj.tjApiUnkown(api, "Unknown Error");
                getDataSetMessage(fromTag, false, null);
            } else if (baseData.getCode() != NetWarnMsg.SUCCESS) {//服务器反馈错误
                SensorTj.tjApiFail(api, baseData.getCode(), baseData.getMessage());
                getDataSetMessage(fromTag, false, null);
            } else {//请求成功
                SensorTj.tjApiSuccess(api);
                getDataSetMessage(fromTag, true, baseData.getData());
                // Only a first-page HTTP answer is cached, and answers read from the cache never
                // rewrite their own entry.
                if (!fromCache && start == 0) {
                    aCache.put(cacheName, jsonString, saveTime);
                }
            }
        }

    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // fromTag is read when the callback runs, so the failure is labelled with the source
            // of the latest fetch.
            getDataSetMessage(fromTag, false, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * TAG is the same for every instance, so this cancels queued requests of both list pages, not
     * only this one.
     */
    public void stop() {
        MyApplication.getQueue().cancelAll(TAG);
        clearVolleyCache();
    }

    private void clearVolleyCache() {
        MyApplication.getQueue().getCache().clear();
    }

    public int getStart() {
        return start;
    }

}
