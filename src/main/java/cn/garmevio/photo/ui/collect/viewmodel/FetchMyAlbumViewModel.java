/*
 * Requests one page of a user's album list as seen by another user and hands the parsed page to
 * the caller's Handler. fetch records the requested start and, for the first page only, a cache
 * name, then sends a GET. parseContent receives the response text and a flag telling whether it
 * came from the cache. It turns the JSON into a list of UserAlbumBean, picks the message by the
 * recorded start, reports the outcome to SensorTj and stores a freshly fetched first page.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.ablum.list.UserAlbumBean;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

/**
 * 用户的专辑列表。成功发 100（列表）或 102（第一页），失败发 101。第一页按用户、被访用户、起点和长度缓存，
 * 作品收录进专辑后 ViewPagerActivity 按同一个名字清掉它。
 */
public class FetchMyAlbumViewModel extends BaseViewModel {

    private static final String URL = ApiURL.WORKS_GET_USER_ALBUM_LIST;
    /**
     * 72 × 60 × 60 = 259200, the lifetime handed to ACache with each stored first page.
     */
    private final int CACHE_TIME = 72 * 60 * 60;        // 缓存的过期时间：72小时
    /**
     * The name derived from URL under which every success and failure is reported to SensorTj.
     */
    private final String api = StringUtils.getSensorTjApi(URL);
    private int mStart;

    public FetchMyAlbumViewModel(Handler handler) {
        super(handler);
    }

    /**
     * @param worksId 作品 id：列表里标出哪些专辑已收录该作品，0 不标
     */
    public void fetch(String userId, String visitedUserId, int start, int worksId, int length) {
        // parseContent and getStart both read this. A second fetch made before the first answer
        // arrives overwrites it.
        mStart = start;
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("visited_user_id", visitedUserId);
        map.put("start", start);
        map.put("length", length);
        map.put("works_id", worksId);
        // Only start 0 gets a cache name, and later pages leave it null so they are never cached.
        // The name leaves out works_id, so first pages fetched for different works share one
        // entry.
        mCacheName = start == 0 ? getCacheName(userId, visitedUserId, start, length) : null;
        VolleyManager.httpGet(URL, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    /**
     * Builds the same key fetch uses, from the URL and the four parameters other than works_id.
     * Another screen can rebuild it with the same four values.
     */
    public String getCacheName(String userId, String visitedUserId, int start, int length) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("visited_user_id", visitedUserId);
        map.put("start", start);
        map.put("length", length);
        return HttpURLUtils.getUrlCachaName(URL, map);
    }

    public int getStart() {
        return mStart;
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);
        BaseDataListData<UserAlbumBean> result = ParseBase.genericFromJson(ParseBase.getRootData(content),
                new TypeToken<BaseDataListData<UserAlbumBean>>() {
                }.getType());
        // A body that does not parse, or parses without a list, counts as a failure and nothing is
        // cached.
        if (result == null || result.getList() == null) {
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // For example, a fetch with start 0 sends 102 and one with start 15 sends 100. The parsed
        // page travels as msg.obj.
        mHandler.sendMessage(mHandler.obtainMessage(mStart == 0 ? CommonCanstants.MSG_LOAD_CACHE_SUCCESS : CommonCanstants.MSG_REQUEST_DATA_SUCCESS, result));
        SensorTj.tjApiSuccess(api);
        // A page read back from the cache is not written again, so its expiry is not renewed.
        if (mCacheName != null && !isCache) {
            ACache.get(mContext).put(mCacheName, content, CACHE_TIME);
        }
    }
}
