/*
 * Loads the works of one recommendation issue from the cache or the network and posts the result
 * to the Handler given at construction. getFirstRecommendList records fromTag and the cache name,
 * then starts the read. parseContent turns the JSON into a HomePageRecommentList and passes it to
 * the overridden getDataSetMessage. That method maps the source and the outcome to a message code
 * and reports network outcomes through SensorTj.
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
import cn.garmevio.photo.ui.main.bean.HomePageRecommentList;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 首页推荐：一期的作品列表。8000 缓存成功，8001 缓存失败，8002 网络成功，8003 网络失败
 */
public class HomepageRecommentViewModel extends BaseCommonViewModel {

    // 缓存时间3天
    private final int CACHE_TIME = 60 * 60 * 24 * 3;

    private int fromTag;

    public HomepageRecommentViewModel(Handler handler) {
        super(handler);
    }

    /**
     * @param issueId 期号id，0 为最新一期
     */
    public void getFirstRecommendList(int issueId, int fromTag) {
        String url = ApiURL.RANK_GET_HOMEPAGE_RECOMMEND_ISSUE_WORKS_LIST;
        HashMap<String, Object> params = new HashMap<>();
        // An issueId of 0 leaves issue_id out, so the request and the cache-name parameters are
        // empty.
        if (issueId != 0) {
            params.put("issue_id", issueId);
        }
        this.fromTag = fromTag;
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
        BaseDataListSet<HomePageRecommentList> set = ParseBase.genericFromJson(response,
                new TypeToken<BaseDataListSet<HomePageRecommentList>>() {}.getType());
        // A reply whose data is null counts as failure too.
        if (set == null || set.getData() == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        getDataSetMessage(fromTag, true, set.getData());
        // Every fresh network reply is stored, since this list has no paging.
        if (!isCache && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, response, CACHE_TIME);
        }
    }

    @Override
    protected void getDataSetMessage(int fromTag, boolean success, Object object) {
        Message message = new Message();
        if (success) {
            message.what = fromTag == FROM_CACHE ? 8000 : 8002;
            // obj carries the HomePageRecommentList only on success; failure messages leave obj
            // null.
            message.obj = object;
            // Cache results are not counted; only network outcomes go to SensorTj, using the api
            // value kept by the base class.
            if (fromTag == FROM_HTTP) {
                SensorTj.tjApiSuccess(api);
            }
        } else {
            message.what = fromTag == FROM_CACHE ? 8001 : 8003;
            if (fromTag == FROM_HTTP) {
                SensorTj.tjApiUnkown(api, "Unknown Error");
            }
        }
        mHandler.sendMessage(message);
    }
}
