/*
 * Loads one page of the album list, from an ACache file or over HTTP via BaseCommonViewModel, with
 * only start and length as parameters. Unlike the photo square model, it first extracts the root
 * data with ParseBase.getRootData, then requires a non-null list before reporting success. fetch
 * sets the state that parseContent reads, and only a first page fetched from the network is
 * cached.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 摄影广场专辑ViewModel
 */
public class PlazaAlbumViewModel extends BaseCommonViewModel {
    private static final String TAG = PlazaAlbumViewModel.class.getSimpleName();
    private final String url = ApiURL.WORKS_GET_ALBUM_LIST;
    private final int saveTime = 259200;
    private int start;
    private int fromTag;
    public PlazaAlbumViewModel(Handler handler) {
        super(handler);
        // -1 marks that fetch has not run yet.
        start = -1;
    }

    public void fetch(int start, int length, int fromTag) {
        if (start == 0) {
            // Calls the inherited clearVolleyCache, which this class does not override.
            clearVolleyCache();
        }
        this.fromTag = fromTag;
        this.start = start;

        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("length", length);

        // The cache key depends on the URL, start and length, so every page has a separate entry.
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);

        // 2: load from cache, 3: load from network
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
    protected void parseContent(String pareContent, boolean isCache) {
        if (TextUtils.isEmpty(pareContent)) {
            // Empty content is reported with code 101 rather than fromTag.
            getDataSetMessage(101, false, null);
            return;
        }
        Type type = new TypeToken<BaseDataListData<UserAlbumBean>>() {
        }.getType();
        // The raw response is cached as a whole, so a cache replay goes through the same
        // getRootData extraction before parsing.
        BaseDataListData<UserAlbumBean> baseDataListData = (BaseDataListData<UserAlbumBean>) ParseBase.genericFromJson(ParseBase.getRootData(pareContent), type);
        if (baseDataListData != null && null != baseDataListData.getList()) {
            // Sends the whole wrapper rather than getList, so receivers get the list together with
            // the wrapper's other fields.
            getDataSetMessage(fromTag, true, baseDataListData);
            if (!isCache && start == 0) {
                aCache.put(cacheName, pareContent, saveTime);
            }
        } else {
            getDataSetMessage(fromTag, false, null);
        }
    }

    /**
     * Offset of the latest fetch, or -1 before any fetch.
     */
    public int getStart() {
        return start;
    }
}
