/*
 * Loads the followed users' works feed from the network, or a first page from a disk cache, and
 * reports results to the owner's Handler as message codes. Both paths build the same request
 * parameters, including a comma-joined list of the user's selected interest names read once at
 * construction. Both end in parseContent, which picks one of four messages from whether the data
 * came from cache and whether it parsed. Only a first page fetched over the network is written to
 * the cache, under a key derived from the URL and parameters.
 */
package cn.garmevio.photo.ui.feed.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.CommonCanstants;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.config.sp.InterestedConfig;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.feed.FeedSet;
import cn.garmevio.photo.data.model.interested.InterestedItem;
import cn.garmevio.photo.data.model.interested.InterestedSet;
import cn.garmevio.photo.data.parse.FeedListParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedListViewModel extends BaseNoCacheViewModel{
    private static final String TAG = "FeedListViewModel";
    private String mCacheName;
    /**
     * 60*60*24*3 = 259200, three days when read as seconds; passed as the cache entry's lifetime.
     */
    private final int CACHE_TIME = 60*60*24*3;
    private String URL = ApiURL.SPACE_GET_FOLLOWERS_WORKS_LIST;
    /**
     * Stays -1 until a network fetch records its start, so a cache write in parseContent needs a
     * network first page.
     */
    private int mStart = -1;//开始的位置

    private InterestedConfig mInterestedConfig;//感兴趣的本地存储
    /**
     * 属类
     */
    private String mGenus;

    private final String api = StringUtils.getSensorTjApi(URL);
    private com.android.volley.Response.ErrorListener mErrorListener = new com.android.volley.Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // 加载失败
            mHandler.sendEmptyMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL);
            //神策统计
            SensorTj.tjApiNetwork(api,"Network Problem");
        }
    };

    public FeedListViewModel(Handler handler) {
        super(handler);
        mInterestedConfig = new InterestedConfig(mContext);
        // Read once, so later changes to the stored interests reach requests and cache keys only
        // through a new instance.
        mGenus = getGenusFromLocal();
    }


    /**
     * 从本地获取喜好
     *
     * @return
     */
    private String getGenusFromLocal() {
        String interested = mInterestedConfig.getJsonData();
        if (TextUtils.isEmpty(interested)){
            return "";
        }
        Gson gson = new Gson();
        InterestedSet interestedSet = gson.fromJson(interested, InterestedSet.class);
        List<InterestedItem> interestedList = interestedSet.getInterested();
        StringBuilder sb = new StringBuilder();
        // Keeps only selected items, joined with commas in list order: A selected, B not, C
        // selected gives "A,C". No selected items gives an empty string, the same as when nothing
        // is stored.
        for (int i = 0; i < interestedList.size(); i++) {
            if (interestedList.get(i).isSelect()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(interestedList.get(i).getName());
            }
        }
        return sb.toString();
    }



    /**
     * 构造请求参数
     */
    public Map<String, Object> getParams(String uid, int start, int length, String time_point) {
        Map<String, Object> params = new HashMap<>();
        // user_id is left out entirely for an empty uid, which is how fetchByNotLogin requests
        // differ; works_type is always 0.
        if (!TextUtils.isEmpty(uid)){
            params.put("user_id", uid);
        }
        params.put("works_type", 0);
        //开始位置，首次 为0
        params.put("start", start);
        //长度
        params.put("length", length);
        params.put("type_str", mGenus);//	标签，多标签传递，字符串逗号隔开,如：”风景,黑白”

        //当前分页开始时间戳
        params.put("time_point", time_point);
        return params;
    }


    public void fetchByCache(String userId, int start, int length, String timePoint) {
        //缓存
        if (start == 0) {
            mCacheName = HttpURLUtils.getUrlCachaName(URL, getParams(userId, start,length, timePoint));
        } else {
            mCacheName = null;
        }
        String content = ACache.get(mContext).getAsString(mCacheName);
        parseContent(content, true);
    }


    /**
     * 获取网络数据 未登录调用
     *
     * @param start
     */
    public void fetchByNotLogin(int start, int length, String timePoint) {
        fetchByLogin("", start,length, timePoint);
    }

    /**
     * 获取网络数据 需要登录调用
     *
     * @param start
     * @param timePoint
     */
    public void fetchByLogin(String uid, int start, int length,String timePoint) {
        //清除磁盘缓存
         if (start == 0){
             // A first page empties the shared queue's whole Volley disk cache. It also sends an
             // empty time point, so the cache key does not depend on the caller's timestamp.
             clearVolleyCache();
             timePoint = "";
         }

        Map<String, Object> params = getParams(uid,start,length, timePoint);
        // Recorded before the request so parseContent can tell a first page when the response
        // arrives.
        mStart = start;
        //缓存
        if (start == 0) {
            mCacheName = HttpURLUtils.getUrlCachaName(URL, params);
        } else {
            mCacheName = null;
        }
        VolleyManager.httpGet(URL, MyApplication.getQueue(), mListener, mErrorListener, params, TAG);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, "content="+content);
        FeedSet feedSet = FeedListParse.parseJson(content);
        if (feedSet != null && feedSet.getList()!=null) {
            //神策统计
            SensorTj.tjApiSuccess(api);
            getDataSetMessage(isCache,true,feedSet);
            if (!TextUtils.isEmpty(mCacheName)) {
                // A cache write needs a network result for start 0 and a key. Cache hits are never
                // written back, so the lifetime runs from the network fetch.
                if (!isCache && mStart == 0){
                    ACache.get(mContext).put(mCacheName, content, CACHE_TIME);
                }
            }
        } else {
            // A null parse or a missing list yields a failure message with no object.
            getDataSetMessage(isCache, false, null);
            //神策统计
            SensorTj.tjApiUnkown(api,"Unknown Error");
        }
    }

    private void getDataSetMessage(boolean isCache ,boolean isSuccess, FeedSet feedSet){
        // isCache chooses between the cache pair and the request pair of codes, and isSuccess
        // chooses success or fail. Only success messages carry the FeedSet in obj.
        Message msg = new Message();
        if(isCache){
            if(isSuccess){
                msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;
                msg.obj = feedSet;
            } else {
                msg.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;
            }
            mHandler.sendMessage(msg);
        } else {
            if(isSuccess){
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                msg.obj = feedSet;
            } else {
                msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
            }
            mHandler.sendMessage(msg);
        }

    }

    public int getStart(){
        return mStart;
    }

    @Override
    public void clearVolleyCache(){
        MyApplication.getQueue().getCache().clear();
    }
}
