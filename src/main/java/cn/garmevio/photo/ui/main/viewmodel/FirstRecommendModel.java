/*
 * Fetches a page of recommended works for one category, from either the app recommend endpoint or
 * the school list endpoint. The data comes from the local cache or over HTTP, and the result goes
 * to the Handler given at construction. load records fromTag and mStart, builds a cache name from
 * the URL and the parameter map, and starts the base class read. parseContent, overridden from the
 * base class, reads those fields, so it reflects the most recent load call.
 */
package cn.garmevio.photo.ui.main.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.main.bean.FirstRecommendList;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 发现首页其他频道的推荐作品。100/102 成功（arg1 为 0），101/103 失败
 */
public class FirstRecommendModel extends BaseCommonViewModel {

    /**
     * 60 * 60 * 24 * 3 = 259200, the lifetime passed to aCache.put for stored replies.
     */
    private final int CACHE_TIME = 60 * 60 * 24 * 3;

    private int fromTag;
    private int mStart;

    public FirstRecommendModel(Handler handler) {
        super(handler);
    }

    public void getFirstRecommendList(String category, int start, int length, String timePoint, int fromTag) {
        load(ApiURL.RANK_GET_APP_RECOMMEND_WORKS, category, start, length, timePoint, fromTag);
    }

    /**
     * 校园推荐
     */
    public void getSchoolGreatRecommendList(String category, int start, int length, String timePoint, int fromTag) {
        load(ApiURL.RANK_GET_SCHOOL_ISSUE_LIST, category, start, length, timePoint, fromTag);
    }

    private void load(String url, String category, int start, int length, String timePoint, int fromTag) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("works_category", category);
        params.put("start", start);
        params.put("length", length);
        if (!TextUtils.isEmpty(timePoint)) {
            params.put("time_point", timePoint);
        }
        this.fromTag = fromTag;
        this.mStart = start;
        // The cache name is computed from the URL together with the same parameter map sent to the
        // server.
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);
        // A fromTag other than FROM_CACHE or FROM_HTTP starts no load at all.
        switch (fromTag) {
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                loadFromHttp(params, url, TAG);
                break;
        }
    }

    @Override
    protected void parseContent(String json, boolean isCache) {
        // Empty input, from the cache or the network, is reported as failure through
        // getDataSetMessage.
        if (TextUtils.isEmpty(json)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        BaseDataListSet<BaseDataListData<FirstRecommendList>> set = ParseBase.genericFromJson(json,
                new TypeToken<BaseDataListSet<BaseDataListData<FirstRecommendList>>>() {}.getType());
        if (set == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        Message message = new Message();
        // Example: a parsed cached reply is sent as 102, and the same reply from the network as
        // 100.
        message.what = fromTag == FROM_CACHE ? 102 : 100;
        message.obj = set.getData();
        message.arg1 = 0;
        mHandler.sendMessage(message);
        // Only a fresh network reply for the first page, start 0, is stored; later pages and
        // replies read from the cache are not written back.
        if (!isCache && mStart == 0 && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, json, CACHE_TIME);
        }
    }
}
