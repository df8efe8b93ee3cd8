/*
 * Requests works info for a works/user pair and reports it to the inherited Handler: message 900
 * carries the parsed data, and 901 marks a network or parse failure. parseContent receives
 * response text with a flag saying whether it came from cache. Only text from the network is
 * stored in ACache under mCacheName, and cached text that fails to parse is removed.
 */
package cn.garmevio.photo.ui.blog.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.blog.detail.BlogDetailSet;
import cn.garmevio.photo.data.parse.BlogDetailParser;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class GetBlogDetailViewModel extends BaseViewModel {
    private static final String TAG = "GetBlogDetailViewModel";
    private static final String url = ApiURL.WORKS_GET_WORKS_INFO;
    /**
     * 60*60*24*3 = 259200, passed to ACache as the save time for the stored response.
     */
    private final int CACHE_TIME = 60*60*24*3;
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            // Network errors only post 901 and leave the cache as it is.
            mHandler.sendEmptyMessage(901);
        }
    };

    public GetBlogDetailViewModel(Handler handler) {
        super(handler);
        mContext = MyApplication.getAppContext();
    }

    public void getBlogDetail(int actId, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("works_id", actId);
        paramsMap.put("user_id", userId);
        // Set before the request so parseContent can cache under it; each new call overwrites it
        // for any response still pending.
        mCacheName = getCacheName(actId, userId);
        VolleyManager.httpGet(url, MyApplication.getQueue(), mListener, mErrorListener, paramsMap);
    }

    public static String getCacheName(int actId, String userId) {
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("works_id", actId);
        paramsMap.put("user_id", userId);
        return HttpURLUtils.getUrlCachaName(url, paramsMap);
    }

    @Override
    protected void parseContent(String result, boolean isLoadCache) {
        BlogDetailSet bean = BlogDetailParser.parseJson(result);
        if (bean != null && bean.getData() != null && bean.getData().getWorksInfo() != null) {
            if (mHandler != null) {
                Message msg = mHandler.obtainMessage();
                msg.obj = bean.getData();
                msg.what = 900;
                mHandler.sendMessage(msg);
                // Text that came from the cache is not written back, and the message goes out
                // before the write; nothing is cached when mHandler is null.
                if (!TextUtils.isEmpty(mCacheName)&& !isLoadCache) {
                    ACache cache = ACache.get(mContext);
                    cache.put(mCacheName, result,CACHE_TIME);
                }
            }
        } else {
            handleFail(isLoadCache);
        }
    }

    private void handleFail(boolean fromCache) {
        mHandler.sendEmptyMessage(901);
        if (fromCache) {//如果是从缓存获取数据的错误  需要清除缓存
            clearCache();
        }
    }

    public void clearCache() {
        // Does nothing before getBlogDetail has set a cache name.
        if (mContext != null && !TextUtils.isEmpty(mCacheName)) {
            ACache cache = ACache.get(mContext);
            cache.remove(mCacheName);
        }
    }

}
