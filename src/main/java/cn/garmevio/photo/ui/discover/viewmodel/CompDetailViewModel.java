/*
 * Fetches one online activity's detail by id, either from the network or from a local cache keyed
 * by the URL and the id. The base class's loadFromHttp and loadFromCache feed the body into
 * parseContent, which reports through getDataSetMessage using the fromTag saved by the last fetch.
 * Only network replies that parse to an activity are written back to the cache.
 */
package cn.garmevio.photo.ui.discover.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.competition.detail.CompDetailSet;
import cn.garmevio.photo.data.parse.CompDetailParse;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class CompDetailViewModel extends BaseCommonViewModel {
    private final String url = ApiURL.ACTIVITY_GET_ONLINE_ACTIVITY_INFO;
    /**
     * TAG is this class's own name, so stop() here cancels only requests tagged by
     * CompDetailViewModel.
     */
    private static final String TAG = CompDetailViewModel.class.getSimpleName();
    /**
     * Cache lifetime in seconds: 3 × 24 × 60 × 60 = 259200, three days.
     */
    private final int saveTime = 3 * 24 * 60 * 60;
    /**
     * Set by each fetch and read when the reply arrives; a second fetch before the first reply
     * overwrites it.
     */
    private int fromTag;
    private Response.ErrorListener mErrorListener;

    public CompDetailViewModel(Handler messageHandler) {
        super(messageHandler);
        // A network error is reported as a failure for the current fromTag, with no data.
        mErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                getDataSetMessage(fromTag, false, null);
            }
        };
        mContext = MyApplication.getAppContext();
    }

    /**
     * A fromTag other than FROM_HTTP or FROM_CACHE starts no load and sends no message.
     */
    public void fetch(String id, int fromTag) {
        this.fromTag = fromTag;
        Map<String, Object> param = new HashMap<>();
        param.put("id", id);
        cacheName = HttpURLUtils.getUrlCachaName(url, param);
        aCache = ACache.get(mContext, cacheName);
        // 3: load from network, 2: load from cache
        switch (fromTag) {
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
        // An empty body and a parse without activity info both report failure; success passes the
        // whole CompDetailSet.
        if (TextUtils.isEmpty(value)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        CompDetailSet compDetailSet = CompDetailParse.parseJson(value);
        if (compDetailSet == null || compDetailSet.getActiveInfo() == null) {
            getDataSetMessage(fromTag, false, null);
        } else {
            getDataSetMessage(fromTag, true, compDetailSet);
            // A body read from the cache is not written back, so reading it does not restart its
            // three-day lifetime.
            if (!fromCache) {
                aCache.put(cacheName, value, saveTime);
            }
        }
    }

    public void stop() {
        MyApplication.getQueue().cancelAll(TAG);
    }
}
