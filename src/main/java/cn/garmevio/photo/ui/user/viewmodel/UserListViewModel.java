/*
 * Loads one page of a user relation list as FriendItem entries, from the network or from a disk
 * cache keyed by URL and request parameters. Results reach the Handler through getDataSetMessage.
 * fetch stores the URL, tracking name, page start and cache handle in fields that the error
 * listener and parseContent read later, so a new fetch replaces the state used by any reply still
 * pending. Network replies and cached text both go through parseContent, with isRefresh marking
 * the cache path. Only a successful network reply for the first page is written back to the cache.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.center.relation.FriendItem;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户列表
 */

public class UserListViewModel extends BaseViewModel {

    private String api;
    private String url;
    /**
     * 2*24*60*60 = 172800, two days in seconds, passed as the lifetime whenever a page is cached.
     */
    private final int saveTime = 2 * 24 * 60 * 60; // 缓存保存时间
    /**
     * Set by fetch; the initial -1 matches no page, and only 0 allows a reply to be cached.
     */
    private int start = -1;
    private ACache aCache;
    private String cacheName; // 缓存文件名

    public UserListViewModel(Handler mHandler) {
        super(mHandler);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public void fetch(String url, String loginId, String visitedUserId, int start, int pageSize, boolean fromCache) {
        this.url = url;
        this.api = StringUtils.getSensorTjApi(url);
        this.start = start;
        Map<String, Object> params = new HashMap<>();
        params.put("visited_user_id", visitedUserId);
        params.put("user_id", loginId);
        params.put("start", start);
        params.put("length", pageSize);
        // 获取缓存名称
        cacheName = HttpURLUtils.getUrlCachaName(this.url, params);
        // The cache name includes start and length, so each page and visited user gets its own
        // entry. aCache must be set here before loadFromCache or parseContent uses it.
        aCache = ACache.get(mContext, cacheName);
        // With fromCache true no request is sent; the caller fetches again with false to get fresh
        // data.
        if (fromCache) {
            loadFromCache();
        } else {
            loadFromHttp(params);
        }

    }


    private void loadFromHttp(Map<String, Object> params) {
        VolleyManager.httpPost(this.url, MyApplication.getQueue(), mListener, mErrorListener, params);
    }

    private void loadFromCache() {
        // A missing entry gives null and sends the cache-failure code instead of parsing.
        String content = aCache.getAsString(cacheName);
        if (content == null) {
            getDataSetMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL, null);
        } else {
            parseContent(content, true);
        }
    }

    /**
     * Only 100 and 102 attach the list as obj. Every other code is sent without an
     * object.
     */
    private void getDataSetMessage(int what, BaseDataListData<FriendItem> data) {
        Message msg = new Message();
        msg.what = what;
        switch (msg.what) {
            case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                mHandler.sendMessage(msg);
                break;
            case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                mHandler.sendMessage(msg);
                break;
            case CommonCanstants.MSG_LOAD_CACHE_SUCCESS:
            case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                msg.obj = data;
                mHandler.sendMessage(msg);
                break;
            default:
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void parseContent(String content, boolean isRefresh) {
        String rootData = ParseBase.getRootData(content);
        // An empty root sends the request-failure code even on the cache path, because isRefresh
        // is not checked here.
        if (TextUtils.isEmpty(rootData)) {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            return;
        }
        Type type = new TypeToken<BaseDataListData<FriendItem>>() {
        }.getType();
        BaseDataListData<FriendItem> data = (BaseDataListData<FriendItem>) ParseBase.genericFromJson(rootData, type);
        // A parsed body without a list counts as failure, and the code sent depends on whether the
        // text came from the cache.
        if (data == null || data.getList() == null) {
            // Recorded as an unknown API error even when the text came from the cache.
            SensorTj.tjApiUnkown(api, "Unknown Error");
            if (isRefresh) {
                getDataSetMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL, null);
            } else {
                getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            }
        } else {
            SensorTj.tjApiSuccess(api);
            if (isRefresh) {
                getDataSetMessage(CommonCanstants.MSG_LOAD_CACHE_SUCCESS, data);
            } else {
                getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS, data);
            }
            // 保存缓存
            if (!isRefresh && start == 0) {
                // Only a network reply (isRefresh false) for the first page (start 0) is cached.
                // The whole original reply is stored, not rootData, so loadFromCache can send it
                // back through this method. For example, fetch with start 20 shows the page but
                // never writes it.
                aCache.put(cacheName, content, saveTime);
            }
        }

    }
}
