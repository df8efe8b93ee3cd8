/*
 * Loads one page of a chat thread, either from the network or from a local ACache entry, and posts
 * the parsed ListChatSet to a UI Handler. Both paths end in parseContent. A network reply has
 * isCache false and, for the first page only, is written to the cache. Cached content has isCache
 * true, is never rewritten, and is deleted if it fails to parse. Any failure sends an empty what
 * 1211. getCacheName rebuilds the request map with the same six keys, so the cache read and the
 * cache write use one name.
 */
package cn.garmevio.photo.ui.message.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.chat.list.ListChatSet;
import cn.garmevio.photo.data.parse.ChatParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FetchChatViewModel extends BaseViewModel {

    private static final String URL = ApiURL.MESSAGE_GET_NOTIFY;

    /**
     * 72 * 60 * 60 = 259200, passed to ACache.put as the lifetime of a cached page.
     */
    private final int CACHE_TIME = 72 * 60 * 60;        // 缓存的过期时间：72小时

    private static final String TAG = "FetchChatViewModel";
    private final String api = StringUtils.getSensorTjApi(URL);
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            mHandler.sendEmptyMessage(1211);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public FetchChatViewModel(Handler handler) {

        super(handler);
    }


    public void fetchChat(String userId, String receiver_user_id, String threadId, int start, int length, String accessToken) {

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("thread_id", threadId);
        map.put("receiver_user_id", receiver_user_id);
        map.put("start", start);
        map.put("length", length);
        map.put("access_token", accessToken);

        // Only the first page is cached: start 0 builds the name from this map, while start 20
        // sets mCacheName to null and parseContent skips the write.
        mCacheName = start == 0 ? HttpURLUtils.getUrlCachaName(URL, map) : null;

        VolleyManager.httpPost(URL, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    public boolean fetchChatFromCache(String userId, String receiver_user_id, String threadId, int start, int length, String accessToken) {

        // Sets mCacheName so that parseContent and handleFail act on this same entry.
        mCacheName = getCacheName(userId, receiver_user_id, threadId, start, length, accessToken);

        final String cacheName = mCacheName;
        File cacheFile = ACache.get(mContext).file(cacheName);
        if (cacheFile != null) {

            // The file is read and parsed on a new thread, so this method returns before the
            // cached result reaches the Handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String content = ACache.get(mContext).getAsString(cacheName);
                    if (!TextUtils.isEmpty(content)) {
                        parseContent(content, true);
                    }
                }
            }).start();
        }

        // The cached content is delivered whatever its age. The return value (refresh from the
        // network) is true when there is no cache or it is older than 2 * 60 * 1000 = 120000 ms.
        return cacheFile == null || System.currentTimeMillis() > cacheFile.lastModified() + 2 * 60 * 1000;
    }

    public static String getCacheName(String userId, String receiver_user_id, String threadId, int start, int length, String accessToken) {

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("thread_id", threadId);
        map.put("receiver_user_id", receiver_user_id);
        map.put("start", start);
        map.put("length", length);
        map.put("access_token", accessToken);

        return HttpURLUtils.getUrlCachaName(URL, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);

        ListChatSet sets = ChatParse.parseJson(content);
        if (sets != null && sets.getList() != null) {
            Message msg = mHandler.obtainMessage(1210);
            msg.obj = sets;
            mHandler.sendMessageDelayed(msg, 100);

            SensorTj.tjApiSuccess(api);

            if (!TextUtils.isEmpty(mCacheName) && !isCache) {
                ACache.get(mContext).put(mCacheName, content, CACHE_TIME);
            }
        } else {
            handleFail(-1, isCache);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }
    }

    private void handleFail(int code, boolean isCache) {

        mHandler.sendEmptyMessage(1211);

        // On failure, only cached content is removed: a bad network reply leaves any stored entry
        // in place, while cached content that fails to parse is deleted so it is not read again.
        if (!TextUtils.isEmpty(mCacheName) && isCache) {
            ACache.get(mContext).remove(mCacheName);
        }
    }

}
