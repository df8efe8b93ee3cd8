/*
 * Loads one page of the latest articles for a type id, either from the disk cache or from the
 * network. It then posts the parsed list to the Handler. fetch records the request state and
 * builds a cache key from the URL and parameters, then picks a source from fromTag. Both sources
 * end in parseContent. parseContent parses into BaseDataListSet and sends a success message that
 * depends on the source. It saves a fresh first page to the cache for three days.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.article.ArticleInfo;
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

/**
 * 文章最新
 */

public class ArticleNewViewModel extends BaseCommonViewModel {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * 60*60*24*3 = 259200 seconds. This is the lifetime given to ACache.put for the saved first
     * page.
     */
    private final int CACHE_TIME = 60 * 60 * 24 * 3;
    /**
     * Holds -1 until the first fetch, then the offset of the latest request. parseContent reads it
     * to decide whether to cache, and getStart exposes it.
     */
    private int         start           = -1;
    private int         fromTag;
    /**
     * Separate from the inherited api field, which loadFromHttp fills. This one is used for the
     * success events sent here.
     */
    private String api;
    /**
     * When non-empty, success analytics are logged with this label and "hot_article".
     */
    private String from;

    public ArticleNewViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void fetch(String tagId, int start, int length, String time, int fromTag, String from) {
        String url = ApiURL.ARTICLE_GET_ARTICLE_LIST;
        this.api = StringUtils.getSensorTjApi(url);
        this.fromTag = fromTag;
        this.start = start;
        this.from = from;
        Map<String, Object> params = new HashMap<>();
        params.put("type_id", tagId);
        params.put("start", start);
        params.put("length", length);
        if(!TextUtils.isEmpty(time)){
            params.put("time_point", time);
        }
        // The key covers type_id, start, length and time_point, so each page and time point gets
        // its own cache entry.
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);
        if(!TextUtils.isEmpty(time)){
            params.put("time_point", time);
        }
        // FROM_MEMORY and FROM_HTTP both go to the network. FROM_CACHE reads from disk on a
        // background thread. Any other value sends nothing.
        switch (fromTag){
            case FROM_MEMORY:
                loadFromHttp(params, url, TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                loadFromHttp(params, url, TAG);
                break;
        }

    }


    @Override
    protected void parseContent(String content, boolean fromCache) {

        QLog.d(TAG, content);
        // Empty content is reported as a failure for the current source, for example
        // MSG_LOAD_CACHE_FAIL for FROM_CACHE.
        if(TextUtils.isEmpty(content)){
            getDataSetMessage(fromTag, false, null);
            return;
        }
        BaseDataListSet<BaseDataListData<ArticleInfo>> articleListData =
                (BaseDataListSet<BaseDataListData<ArticleInfo>>) ParseBase.genericFromJson(content,
                new TypeToken<BaseDataListSet<BaseDataListData<ArticleInfo>>>() {
                }.getType());
        if (articleListData == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        Message msg = new Message();
        // FROM_MEMORY results come from the network, so they are sent the same way as FROM_HTTP.
        switch (fromTag){
            case FROM_CACHE:
                msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                msg.obj = articleListData.getData();
                break;
            case FROM_MEMORY:
            case FROM_HTTP:
                if(TextUtils.isEmpty(from)){
                    SensorTj.tjApiSuccess(api);
                }else {
                    SensorTj.tjApiSuccess(api, from, "hot_article");
                }
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                msg.obj = articleListData.getData();
                break;
        }
        mHandler.sendMessage(msg);
        // Only a network reply for the first page is stored. For example, start=0 is saved but
        // start=20 is not, and a cache hit is never written back.
        if(!fromCache && start == 0 && !TextUtils.isEmpty(cacheName)){
            aCache.put(cacheName, content, CACHE_TIME);
        }
    }

    /**
     * Returns the offset of the latest fetch, or -1 before any fetch.
     */
    public int getStart() {
        return start;
    }
}
