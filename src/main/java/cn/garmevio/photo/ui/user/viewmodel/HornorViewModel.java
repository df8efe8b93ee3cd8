/*
 * Loads a user's honor data from INTEGRAL_GET_USER_HONOR and sends 822 with a HonorSet on success,
 * or an empty 823 on failure. fetch and the static getCacheName build the cache key from the same
 * single visited_user_id parameter, so a caller can get the key without making a request.
 * parseContent handles both cached and network content, told apart by aCache. Fresh successful
 * replies are cached, and a cached entry that fails to parse is removed.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.user.honor.HonorSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

public class HornorViewModel extends BaseViewModel {
    private final String TAG =  HornorViewModel.class.getSimpleName();
    private static final int CACHE_TIME = 259200;

    private final String url = ApiURL.INTEGRAL_GET_USER_HONOR;
    private final String api = StringUtils.getSensorTjApi(url);

    public HornorViewModel(Handler handler){
        super(handler);
    }


    public void fetch(String mVisitedUserId){
        Map<String,Object> params = new HashMap<>();
        params.put("visited_user_id",mVisitedUserId);
        // mCacheName is set before the request so that parseContent can use it as the key when
        // storing or removing the reply.
        mCacheName = HttpURLUtils.getUrlCachaName(ApiURL.INTEGRAL_GET_USER_HONOR, params);
        VolleyManager.httpGet(ApiURL.INTEGRAL_GET_USER_HONOR,MyApplication.getQueue(),mListener,mErrorListener,params);
    }

    public static String getCacheName(String mVisitedUserId){
        Map<String,Object> params = new HashMap<>();
        params.put("visited_user_id",mVisitedUserId);
        return HttpURLUtils.getUrlCachaName(ApiURL.INTEGRAL_GET_USER_HONOR, params);
    }

    @Override
    protected void parseContent(String json, boolean aCache) {
        // The string returned by getRootData is what gets parsed, while the unmodified json is
        // what gets cached.
        String content = ParseBase.getRootData(json);
        QLog.d(TAG,content);
        if (TextUtils.isEmpty(content)){
            requestFail(aCache);
            return;
        }
        // A null parse is recorded as an unknown error; empty content fails without any statistic.
        HonorSet honorSet = ParseBase.otherFromJson(content,HonorSet.class);
        if (honorSet == null){
            requestFail(aCache);
            //统计
            SensorTj.tjApiUnkown(api,"Unknown Error");
            return;
        }
        Message message = mHandler.obtainMessage();
        message.what = 822;
        message.obj = honorSet;
        mHandler.sendMessage(message);
        //统计
        SensorTj.tjApiSuccess(api);
        // Only replies from the network are stored, so a cached read is never written back.
        if (!TextUtils.isEmpty(mCacheName) &&
                !aCache){
            ACache.get(mContext).put(mCacheName,json,CACHE_TIME);
        }
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Network errors send 823 but leave the cache untouched.
            mHandler.sendEmptyMessage(823);
            //统计
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    /**
     * Example: cached content that turns out empty sends 823 and removes mCacheName from ACache,
     * so the next read under that key finds nothing.
     */
    private void requestFail(boolean aCache){
        mHandler.sendEmptyMessage(823);
        if (aCache &&
                !TextUtils.isEmpty(mCacheName)){
            ACache.get(mContext).remove(mCacheName);
        }
    }
}
