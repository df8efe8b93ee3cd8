/*
 * Loads one page of the photo square list, from an ACache file or over HTTP via
 * BaseCommonViewModel, and hands the parsed BaseDataListData back through getDataSetMessage. fetch
 * must run before parseContent, because it sets fromTag, start, cacheName and aCache, which
 * parseContent reads. Only a first page (start 0) that came from the network is written to the
 * cache.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.discover.PhotoPlazaInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 摄影广场
 */
public class PhotoPlazaViewModel extends BaseCommonViewModel {

    private static final String TAG = "PhotoPlazaViewModel";
    private final String url = ApiURL.WORKS_GET_WORKS_PHOTO_SQUARE_LIST;
    /**
     * Lifetime passed to ACache.put when the first page is saved.
     */
    private final int saveTime = 259200;

    /**
     * Stays -1 until the first fetch, so getStart can show that nothing was requested yet.
     */
    private int start;
    private int fromTag;

    public PhotoPlazaViewModel(Handler handler) {
        super(handler);
        start = -1;
    }

    public void fetch(String user_id, int start, int length, String category, int fromTag) {
        // start 0 is treated as a refresh and clears every cached response in the shared Volley
        // queue, not only this URL's.
        if (start == 0) {
            clearVolleyCache();
        }
        this.fromTag = fromTag;
        this.start = start;

        Map<String, Object> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("start", start);
        params.put("length", length);
        params.put("category", category);

        // The key is built from the URL plus all four params, so each user, page, length and
        // category combination gets its own cache entry.
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);

        // 2: load from cache, 3: load from network
        switch (fromTag) {
            // fromTag values other than FROM_CACHE and FROM_HTTP load nothing.
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                loadFromHttp(params, url, TAG);
                break;
        }

    }

    @Override
    protected void parseContent(String pareContent, boolean isCache) {
        if (TextUtils.isEmpty(pareContent)) {
            // Empty content reports code 101 instead of fromTag, together with the failure flag.
            getDataSetMessage(101, false, null);
            return;
        }
        Type type = new TypeToken<BaseDataListSet<BaseDataListData<PhotoPlazaInfo>>>() {
        }.getType();
        BaseDataListSet<BaseDataListData<PhotoPlazaInfo>> baseDataListSet = (BaseDataListSet<BaseDataListData<PhotoPlazaInfo>>) ParseBase.genericFromJson(pareContent, type);
        if (baseDataListSet != null && null != baseDataListSet.getData()) {
            getDataSetMessage(fromTag, true, baseDataListSet.getData());

            // Cached replays and later pages are not written, so reading from the cache does not
            // rewrite the entry or extend its lifetime.
            if (!isCache && start == 0) {
                aCache.put(cacheName, pareContent, saveTime);
            }
        } else {
            getDataSetMessage(fromTag, false, null);
        }

    }

    @Override
    public void clearVolleyCache() {
        MyApplication.getQueue().getCache().clear();
    }

    public int getStart() {
        return start;
    }
}
