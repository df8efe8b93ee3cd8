/*
 * Loads the home page's recommended banner list from a local ACache entry or over HTTP, depending
 * on the tag passed in, and reports the result to the owning Handler as a Message.
 * getRecommendBanner records the source and prepares the cache. parseContent then parses the JSON
 * and calls getDataSetMessage with that same tag to pick the message code. Parsed responses are
 * written back to the cache.
 */
package cn.garmevio.photo.ui.main.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.main.bean.RecommentBannerBean;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 类描述:首页顶部推荐大图数据
 */

public class RecommentBannerViewModel extends BaseCommonViewModel{

    private final String TAG = getClass().getSimpleName();

    /**
     * Kept as a field because parseContent and getDataSetMessage run after getRecommendBanner
     * returns and still need the source.
     */
    private int fromTag;

    // 这是缓存时间3天
    private final int CACHE_TIME = 60 * 60 * 24 * 3;

    public RecommentBannerViewModel(Handler handler) {
        super(handler);
    }

    public void getRecommendBanner(int fromTag){
        String api = ApiURL.RANK_GET_HOMEPAGE_RECOMMENT_BANNER;
        HashMap<String, Object> params = new HashMap<>();

        this.fromTag = fromTag;

        // The key is built from the API URL and the empty parameter map, so cache and HTTP loads
        // share one entry. aCache is set before either branch because parseContent writes to it.
        cacheName = HttpURLUtils.getUrlCachaName(api, params);
        aCache = ACache.get(mContext, cacheName);
        switch (fromTag) {
            case FROM_CACHE://来自缓存
                loadFromCache();
                break;
            case FROM_HTTP://来自网络
                loadFromHttp(params, api, TAG);
                break;
        }
    }

    @Override
    protected void parseContent(String response, boolean isCache) {
        // An empty body is reported as a failure for whichever source produced it.
        if (TextUtils.isEmpty(response)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }

        BaseDataListSet<List<RecommentBannerBean>> baseDataListSet = (BaseDataListSet<List<RecommentBannerBean>>) ParseBase.genericFromJson(response, new TypeToken<BaseDataListSet<List<RecommentBannerBean>>>(){}.getType());
        if (baseDataListSet == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }

        List<RecommentBannerBean> dataList = baseDataListSet.getData();
        // A parsed envelope with null data still counts as success; the handler just gets a null
        // obj.
        if (dataList == null) {
            getDataSetMessage(fromTag, true, null);//成功获取数据但是数据为null
        } else {
            getDataSetMessage(fromTag, true, dataList);
        }

        // 原始数据无异常，缓存
        if (!TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, response, CACHE_TIME);
        }
    }

    @Override
    protected void getDataSetMessage(int fromTag, boolean success, Object object) {
        // Success sends 8009 (cache) or 8008 (network); failure sends 8011 (cache) or 8010
        // (network). Only network results go to SensorTj. An unknown fromTag leaves what at 0, and
        // the message is still sent.
        Message message = new Message();

        if (success) {
            switch (fromTag) {
                case FROM_CACHE://来自缓存
                    message.what = 8009;
                    message.obj = object;
                    break;
                case FROM_HTTP://来自网络
                    SensorTj.tjApiSuccess(api);
                    message.what = 8008;
                    message.obj = object;
                    break;
            }
        } else {
            switch (fromTag) {
                case FROM_CACHE://来自缓存
                    message.what = 8011;
                    break;
                case FROM_HTTP://来自网络
                    SensorTj.tjApiUnkown(api, "Unknown Error");
                    message.what = 8010;
                    break;
            }
        }

        mHandler.sendMessage(message);
    }

}
