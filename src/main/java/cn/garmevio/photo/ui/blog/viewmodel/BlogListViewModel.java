/*
 * Loads pages of works lists from several endpoints and reports them through the base view model's
 * handler messages. Each public search builds shared paging parameters with page(), adds its own
 * keys and calls fetch(). fetch() records the start, picks a cache key for the first page only,
 * and then reads the cache or goes to the network. parseContent decodes the body, reports success
 * or failure along with its source, and caches a successful first network page. Every request
 * overwrites mStart and cacheName, so overlapping requests share them.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;

import com.google.gson.reflect.TypeToken;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作品列表 ViewModel：按用户、收藏、分类、关键字、标签、站点或私塾点评取作品。
 * fromTag 2 读缓存（102/103），3 请求网络（100/101）；
 * obj 为 BaseDataListData&lt;WorksInfo&gt;。只缓存网络返回的第一页（三天）。
 */
public class BlogListViewModel extends BaseCommonViewModel {

    /**
     * The lifetime passed to ACache.put, in seconds: 60 × 60 × 24 × 3 = 259200, which is three
     * days.
     */
    private final int CACHE_TIME = 60 * 60 * 24 * 3;
    /** searchByType 的类型，其序号即答复的 arg1（SortFragment 据此取舍）；其余类型为 0 */
    private static final List<String> TYPES = Arrays.asList("homepage", "editor", "moderator", "region", "newest", "tutor");
    /**
     * The start of the most recent request, read back from the parameter map in fetch.
     */
    private int mStart;

    public BlogListViewModel(Handler handler) {
        super(handler);
    }

    /** 最近一次请求的起始位置，0 为刷新 */
    public int getStart() {
        return mStart;
    }

    /** 某用户的作品 */
    public void searchByUser(String visitedUserId, String userId, int start, int length, String timePoint, int fromTag) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("user_id", userId);
        params.put("visited_user_id", visitedUserId);
        fetch(ApiURL.SPACE_GET_USER_WORKS_LIST, params, fromTag);
    }

    /** 某用户收藏的作品 */
    public void searchByWorksCollect(String visitedUserId, String userId, int start, int length, String timePoint, int fromTag) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("user_id", userId);
        params.put("visited_user_id", visitedUserId);
        fetch(ApiURL.SPACE_GET_USER_WORKS_COLLECT_LIST, params, fromTag);
    }

    /** 按类型（hot、newest、medal…）与分类 */
    public void searchByType(String userId, String visitedUserId, String type, String category, int start, int length,
                             String timePoint, int fromTag) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("user_id", userId);
        params.put("visited_user_id", visitedUserId);
        params.put("type", type);
        params.put("category", category);
        // indexOf gives -1 for a type not in TYPES, null included, and max turns that into 0. For
        // example, "newest" gives 4, while "hot" gives 0, the same as "homepage".
        arg1 = Math.max(0, TYPES.indexOf(type));
        fetch(ApiURL.WORKS_GET_WORKS_LIST, params, fromTag);
    }

    /** 按关键字搜索 */
    public void searchByKeyWorld(String userId, String keyword, int start, int length, String timePoint, int fromTag) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("user_id", userId);
        params.put("keyword", keyword);
        fetch(ApiURL.SEARCH_GET_WORKS_LIST, params, fromTag);
    }

    /** 按标签 */
    public void searchByLabel(String userId, String labelId, String label, int start, int length, String timePoint, int fromTag) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("user_id", userId);
        params.put("tag_id", labelId);
        params.put("tag_name", label);
        fetch(ApiURL.WORKS_GET_TAG_WORKS_LIST, params, fromTag);
    }

    /** 某站点（地区）的作品 */
    public void searchBySiteId(int siteId, String type, String category, int start, int length, String timePoint, int fromTag) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("site_id", siteId);
        params.put("type", type);
        params.put("category", category);
        fetch(ApiURL.WORKS_GET_REGION_WORKS_LIST, params, fromTag);
    }

    /** 私塾的点评作品 */
    public void getCommentWorks(int schoolId, int start, int length, int fromTag, int commentStatus, String timePoint) {
        Map<String, Object> params = page(start, length, timePoint);
        params.put("school_id", schoolId);
        params.put("comment_status", commentStatus);
        fetch(ApiURL.SCHOOL_GET_SCHOOL_COMMENT_WORKS_LIST, params, fromTag);
    }

    private Map<String, Object> page(int start, int length, String timePoint) {
        Map<String, Object> params = new HashMap<>();
        params.put("start", start);
        params.put("length", length);
        // Every search sends works_type as 0.
        params.put("works_type", 0);
        // A null time point is sent as an empty string, so the null filter in fetch never drops
        // this key.
        params.put("time_point", timePoint == null ? "" : timePoint);
        return params;
    }

    private void fetch(String url, Map<String, Object> params, int fromTag) {
        // Null values are left out of the request.
        params.values().removeIf(v -> v == null);
        // start always comes from page() as a boxed int, so it is present and the cast never meets
        // null.
        mStart = (Integer) params.get("start");
        // Only start 0 gets a cache key, built from the url and the remaining params. Later pages
        // have no key, so they always go to the network and are never cached. For example, start 0
        // with FROM_CACHE reads the cache, while start 20 with FROM_CACHE still requests over
        // HTTP.
        cacheName = mStart == 0 ? HttpURLUtils.getUrlCachaName(url, params) : null;
        aCache = ACache.get(mContext);
        // A cache read also needs a non-empty key; if getUrlCachaName returns an empty name, the
        // request goes over HTTP instead.
        if (fromTag == FROM_CACHE && !TextUtils.isEmpty(cacheName)) {
            loadFromCache();
        } else {
            loadFromHttp(params, url, TAG);
        }
    }

    @Override
    protected void parseContent(String content, boolean fromCache) {
        QLog.d(TAG, content);
        // A null or empty body leaves set null, and the request is reported as failed.
        BaseDataListSet<BaseDataListData<WorksInfo>> set = TextUtils.isEmpty(content) ? null
                : (BaseDataListSet<BaseDataListData<WorksInfo>>) ParseBase.genericFromJson(content,
                new TypeToken<BaseDataListSet<BaseDataListData<WorksInfo>>>() {}.getType());
        // ok needs both a parsed set and a SUCCESS code; on failure null is passed as the data.
        boolean ok = set != null && set.getCode() == NetWarnMsg.SUCCESS;
        // The source reported follows where the body came from, not the fromTag that was asked
        // for. A FROM_CACHE request for a later page is therefore reported as FROM_HTTP.
        getDataSetMessage(fromCache ? FROM_CACHE : FROM_HTTP, ok, ok ? set.getData() : null);
        // Only successful network replies for the first page are stored. The raw body is stored,
        // so a later cache read is parsed again by this method.
        if (ok && !fromCache && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, content, CACHE_TIME);
        }
    }
}
