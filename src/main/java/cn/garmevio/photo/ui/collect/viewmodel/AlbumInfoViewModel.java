/*
 * Loads details of one album, either from a disk cache or over HTTP, and sends an AlbumInfoSet to
 * the Handler as message 1600, or 1601 on failure. fetch derives cacheName and aCache from the URL
 * and the parameters before branching, so parseContent later writes to the same cache entry. Only
 * content fetched over HTTP is written back, and it is kept for saveTime.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.collect.ablum.info.AlbumInfoSet;
import cn.garmevio.photo.data.parse.PlazaAlbumDetailParse;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import java.util.HashMap;
import java.util.Map;

public class AlbumInfoViewModel extends BaseCommonViewModel {
    private static final String TAG = BaseAlbumDetailViewModel.class.getSimpleName();
    private final String url = ApiURL.WORKS_GET_ALBUM_INFO;
    private int fromTag;
    /**
     * 3 * 24 * 60 * 60 = 259200, which is three days when read as seconds.
     */
    private final int saveTime = 3 * 24 * 60 * 60;

    public AlbumInfoViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(String userId, int albumId, String visitId, int fromTag) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("album_id", albumId);
        // visitId and userId are optional: empty or null values are left out of the map, which
        // also changes the derived cacheName.
        if (!TextUtils.isEmpty(visitId)) {
            map.put("visited_user_id", visitId);
        }
        if (!TextUtils.isEmpty(userId)) {
            map.put("user_id", userId);
        }
        this.fromTag = fromTag;
        // Has to run before the switch, because loadFromCache and the later aCache.put both use
        // this cache name.
        cacheName = HttpURLUtils.getUrlCachaName(url, map);
        aCache = ACache.get(mContext, cacheName);
        switch (fromTag) {
            case FROM_CACHE:
                loadFromCache();
                break;
            // FROM_MEMORY takes the same HTTP path as FROM_HTTP; a fromTag matching no case loads
            // nothing and sends no message.
            case FROM_MEMORY:
                loadFromHttp(map, url, TAG);
                break;
            case FROM_HTTP:
                loadFromHttp(map, url, TAG);
                break;
        }
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        // An empty body goes to a three-argument overload with 101 instead of the 1601 path below.
        if (TextUtils.isEmpty(content)) {
            getDataSetMessage(101, false, null);
            return;
        }

        AlbumInfoSet albumSet = PlazaAlbumDetailParse.parseInfoJson(content);
        if (albumSet == null) {
            getDataSetMessage(false, null);
            return;
        }

        getDataSetMessage(true, albumSet);
        // Content read from the cache is not stored again, so reading it does not renew its
        // three-day expiry.
        if (!isCache) {
            aCache.put(cacheName, content, saveTime);
        }
    }

    private void getDataSetMessage(boolean isSuccess, AlbumInfoSet albumDetailSet) {
        // Uses new Message() rather than obtainMessage; sendMessage sets the target handler.
        Message message = new Message();

        if (isSuccess) {
            message.what = 1600;
            message.obj = albumDetailSet;
        } else {
            message.what = 1601;
        }

        mHandler.sendMessage(message);
    }
}
