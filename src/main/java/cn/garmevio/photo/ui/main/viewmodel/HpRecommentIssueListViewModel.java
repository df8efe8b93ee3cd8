/*
 * Loads pages of past recommendation issues, optionally for one year, from the cache or the
 * network and posts the results to the Handler given at construction. getRecommendList stores
 * fromTag and mStart in fields that parseContent reads, so parseContent reflects the latest
 * request. The overridden getDataSetMessage picks the message code from the source and the
 * outcome. Its codes run in a different order from HomepageRecommentViewModel, with network
 * success first at 8004.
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
import cn.garmevio.photo.ui.main.bean.RecommendIssueList;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 往期推荐列表。8004 网络成功，8005 网络失败，8006 缓存成功，8007 缓存失败
 */
public class HpRecommentIssueListViewModel extends BaseCommonViewModel {

    private final int CACHE_TIME = 60 * 60 * 24 * 3;

    private int fromTag;
    private int mStart;

    public HpRecommentIssueListViewModel(Handler handler) {
        super(handler);
    }

    /**
     * @param year 年份，0 为不限
     */
    public void getRecommendList(int year, int start, int length, int fromTag) {
        String url = ApiURL.RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_LIST;
        HashMap<String, Object> params = new HashMap<>();
        // A year of 0 sends no year parameter, so the year does not enter the request or the cache
        // name.
        if (year != 0) {
            params.put("year", year);
        }
        params.put("start", start);
        params.put("length", length);
        this.fromTag = fromTag;
        this.mStart = start;
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);
        // A fromTag other than FROM_CACHE or FROM_HTTP starts nothing.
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
    protected void parseContent(String response, boolean isCache) {
        if (TextUtils.isEmpty(response)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        BaseDataListSet<RecommendIssueList> set = ParseBase.genericFromJson(response,
                new TypeToken<BaseDataListSet<RecommendIssueList>>() {}.getType());
        // A reply whose data is null is treated the same as an unparsable one.
        if (set == null || set.getData() == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        getDataSetMessage(fromTag, true, set.getData());
        // Only the first page, start 0, of a fresh network reply is written to the cache.
        if (!isCache && mStart == 0 && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, response, CACHE_TIME);
        }
    }

    @Override
    protected void getDataSetMessage(int fromTag, boolean success, Object object) {
        Message message = new Message();
        if (success) {
            // Example: a cached page succeeds with 8006, and the same page from the network
            // succeeds with 8004.
            message.what = fromTag == FROM_CACHE ? 8006 : 8004;
            message.obj = object;
            // Only network outcomes are reported to SensorTj; cache reads are not counted.
            if (fromTag == FROM_HTTP) {
                SensorTj.tjApiSuccess(api);
            }
        } else {
            message.what = fromTag == FROM_CACHE ? 8007 : 8005;
            if (fromTag == FROM_HTTP) {
                SensorTj.tjApiUnkown(api, "Unknown Error");
            }
        }
        mHandler.sendMessage(message);
    }
}
