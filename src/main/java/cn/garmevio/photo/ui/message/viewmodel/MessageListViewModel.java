/*
 * Fetches a page of the user's message list and posts it to a UI Handler as BaseDataListData of
 * MsgInfo. fetch sends a GET and, for the first page only, sets the cache name so parseContent
 * stores the network reply. getFromCache replays a stored page on a new thread through the same
 * parseContent, with isCache true. Success sends what 1200 with the parsed data, while a network
 * error or an unparseable body sends an empty what 1201.
 */
package cn.garmevio.photo.ui.message.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.message.list.MsgInfo;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class MessageListViewModel extends BaseViewModel {
    private final int CACHE_TIME = 72 * 60 * 60;        // 缓存的过期时间：72小时

    private static final String TAG = MessageListViewModel.class.getSimpleName();

    private final String URL = ApiURL.MESSAGE_GET_MESSAGE_LIST;

    private final String api = StringUtils.getSensorTjApi(URL);

    /**
     * Start offset of the latest fetch call; getFromCache does not change it.
     */
    private int start;

    public MessageListViewModel(Handler handler) {
        super(handler);
    }

    public int getStart() {
        return start;
    }

    public void fetch(String userId, int action, int start, int lenght) {

        this.start = start;

        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("access_token", LoginManager.sharedManager().getAccessToken());
        map.put("action", action);
        map.put("start", start);
        map.put("length", lenght);

        // Only start 0 is cached; for any other page mCacheName is null and parseContent skips the
        // write.
        mCacheName = start == 0 ? getCacheName(userId, start, lenght) : null;
        VolleyManager.httpGet(URL, MyApplication.getQueue(), mListener, mErrorListener, map);
    }

    /**
     * The cached page is posted whatever its age. The result is true only when a cache file exists
     * and was modified within 2 * 60 * 1000 = 120000 ms: a file written 90 s ago gives true, one
     * written 150 s ago gives false.
     */
    public boolean getFromCache(String userId, int start, int length) {

        mCacheName = getCacheName(userId, start, length);


        final String cacheName = mCacheName;
        File cacheFile = ACache.get(mContext).file(cacheName);
        if (cacheFile != null) {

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

        return cacheFile != null && System.currentTimeMillis() <= cacheFile.lastModified() + 2 * 60 * 1000;
    }

    /**
     * The key uses user id, start and length only, so it does not change with action or access
     * token, and for start 0 it equals the name fetch sets.
     */
    public String getCacheName(String userId, int start, int length) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        map.put("start", start);
        map.put("length", length);

        return HttpURLUtils.getUrlCachaName(URL, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);

        // The anonymous TypeToken subclass carries the full generic type, so genericFromJson gets
        // BaseDataListData<MsgInfo> rather than only the raw class.
        Type type = new TypeToken<BaseDataListData<MsgInfo>>() {
        }.getType();
        BaseDataListData<MsgInfo> dataInfo = ParseBase.genericFromJson(ParseBase.getRootData(content), type);
        if (dataInfo != null && dataInfo.getList() != null) {
            Message msg = mHandler.obtainMessage(1200);
            msg.obj = dataInfo;
            mHandler.sendMessage(msg);

            SensorTj.tjApiSuccess(api);

            // Only network replies are written; cached content is never written back, so its file
            // time stays unchanged.
            if (!TextUtils.isEmpty(mCacheName) && !isCache) {
                ACache.get(mContext).put(mCacheName, content, CACHE_TIME);
            }
        } else {
            requestFail();
            SensorTj.tjApiUnkown(api, "Unknown Error");
        }
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            requestFail();
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    private void requestFail() {
        mHandler.sendEmptyMessage(1201);
    }
}
