/*
 * Loads pages of a user's works list from a URL the caller chooses, by network or from a local
 * cache, and sends the parsed page to the Handler. Both fetch overloads store start, type, source
 * label and fromTag, build the request params and cache key, then hand off to the base class
 * loaders, which call parseContent with the body. Success from the network is reported to SensorTj
 * with the source label and type, and only a first-page network reply is cached for three days.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

public class GraphyFramentViewModel extends BaseCommonViewModel {

    /**
     * fetch requests the network for both FROM_MEMORY and FROM_HTTP, and reads the cache only for
     * FROM_CACHE.
     */
    public static final int FROM_CACHE = 2;
    public static final int FROM_HTTP = 3;
    public static final int FROM_MEMORY = 1;
    private static final String TAG = GraphyFramentViewModel.class.getSimpleName();
    private final int saveTime = 3 * 24 * 60 * 60;
    /**
     * from, api and mType keep the values of the last fetch for the SensorTj call in parseContent.
     */
    private String from;
    private String api;
    private int fromTag;
    private String mType;
    /**
     * -1 until the first fetch; parseContent caches a reply only when this is 0.
     */
    private int start = -1;

    public GraphyFramentViewModel(Handler handler) {
        super(handler);
        mContext = MyApplication.getAppContext();
    }

    /**
     * type must be non-null because it is trimmed; category and userId are sent as given.
     */
    public void fetch(String userId, int start, int length, String type, String category, String timPoint, int fromTag, String url, String from) {
        if (start == 0){
            clearVolleyCache();
        }
        api = StringUtils.getSensorTjApi(url);
        this.fromTag = fromTag;
        this.from = from;
        this.start = start;
        this.mType = type;
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("type", type.trim());
        param.put("start", start);
        param.put("length", length);
        param.put("category", category);
        param.put("works_type", 0);

        // The key is taken before time_point is added, so pages fetched at different time points
        // share one cache entry.
        cacheName = HttpURLUtils.getUrlCachaName(url, param);
        aCache = ACache.get(mContext, cacheName);
        if (!TextUtils.isEmpty(timPoint)) {
            param.put("time_point", timPoint);
        }
        switch (fromTag) {
            case FROM_MEMORY:
                loadFromHttp(param, url, TAG);
                break;
            case FROM_HTTP:
                loadFromHttp(param, url, TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
        }
    }



    /**
     * Same as the other fetch, but with a caller-given works_type instead of 0.
     */
    public void fetch(String userId, int start, int length, String type, int worksType, String category, String timPoint, int fromTag, String url, String from) {
        if (start == 0)
            clearVolleyCache();
        api = StringUtils.getSensorTjApi(url);
        this.from = from;
        this.mType = type;
        this.fromTag = fromTag;
        this.start = start;
        Map<String, Object> param = new HashMap<>();
        param.put("user_id", userId);
        param.put("type", type.trim());
        param.put("start", start);
        param.put("length", length);
        param.put("category", category);
        param.put("works_type", worksType);
        // As in the other overload, the key leaves out time_point but includes worksType, so each
        // works type is cached apart.
        cacheName = HttpURLUtils.getUrlCachaName(url, param);
        aCache = ACache.get(mContext, cacheName);
        if (!TextUtils.isEmpty(timPoint)) {
            param.put("time_point", timPoint);
        }
        switch (fromTag) {
            case FROM_MEMORY:
                loadFromHttp(param, url, TAG);
                break;
            case FROM_HTTP:
                loadFromHttp(param, url, TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
        }
    }


    @Override
    protected void parseContent(String value, boolean fromCache) {
        QLog.d(TAG, value);
        if (TextUtils.isEmpty(value)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }

        // The body is parsed whole, without getRootData, and only the data part of the result is
        // sent on.
        BaseDataListSet<BaseDataListData<WorksInfo>> dataSet = (BaseDataListSet<BaseDataListData<WorksInfo>>) ParseBase
                .genericFromJson(value, new TypeToken<BaseDataListSet<BaseDataListData<WorksInfo>>>() {
                }.getType());
        // Only a null parse counts as failure; a set whose data is null is still sent as a
        // success.
        if (dataSet == null ) {
            getDataSetMessage(fromTag, false, null);
        } else {
            Message message = new Message();
            switch (fromTag) {
                case FROM_HTTP:
                    // Tracking records hot as hot_rich; mType is changed in place and stays
                    // hot_rich until the next fetch sets it again.
                    if (mType.equals("hot")){
                        mType = "hot_rich";
                    }
                    SensorTj.tjApiSuccess(api, from, mType);
                    message.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                    message.obj = dataSet.getData();
                    break;
                case FROM_CACHE:
                    message.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                    message.obj = dataSet.getData();
                    break;
            }
            mHandler.sendMessage(message);
            // Caching also needs a non-empty cacheName; the raw body is stored as received, not
            // the parsed set.
            if (!fromCache && start == 0 && !TextUtils.isEmpty(cacheName)) {
                aCache.put(cacheName, value, saveTime);
            }
        }
    }

    /**
     * Cancels this class's tagged requests through the base cancelTag and then clears the Volley
     * cache.
     */
    public void stop() {
        cancelTag(TAG);
        clearVolleyCache();
    }

    public int getStart() {
        return start;
    }
}
