/*
 * Loads a page of articles with an HTTP POST, choosing one of three endpoints from flag and
 * typeId, and reports the result to the Handler given at construction. fetch stores the caller's
 * sortFlag in fromTag, stores the offset in start and stores the chosen endpoint's name in api. It
 * then sends the request, and FROM_CACHE and FROM_HTTP both go through the network path.
 * parseContent parses the body with ArticleParse, and getDataSetMessage turns fromTag plus a
 * has-data flag into one of four message codes. fromTag and api are shared fields that each fetch
 * overwrites, so a response to an earlier request is labelled with the flag and API name of the
 * latest fetch.
 */
package cn.garmevio.photo.ui.search.viewmodel;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.article.list.ArticleSet;
import cn.garmevio.photo.data.parse.ArticleParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

public class SearchTopicsViewModel extends BaseViewModel
{
    private static final String TAG = SearchTopicsViewModel.class.getSimpleName();

    /**
     * Stays -1 until the first fetch, after which getStart returns the offset of the most recent
     * request.
     */
    private int start = -1;

    public static final int FROM_CACHE = 2;//缓存
    public static final int FROM_HTTP = 3;//网络

    /**
     * Holds the name of the default endpoint until fetch replaces it with the name of the endpoint
     * actually used.
     */
    private String api = StringUtils.getSensorTjApi(ApiURL.ARTICLE_GET_ARTICLE_LIST);

    /**
     * Read by both the error listener and parseContent to decide which pair of success and fail
     * codes the handler receives.
     */
    private int fromTag = FROM_HTTP;//默认网络请求

    public SearchTopicsViewModel(Handler handler)
    {
        super(handler);
    }

    /**
     * 获取数据
     *
     * @param flag         用于服务端识别
     * @param typeId       标签type_id
     * @param start        起始条数
     * @param length       总条数
     * @param sortFlag     数据来源标志
     * @param searchFromed 搜索内容
     */
    public void fetch(String flag, String typeId, String searchFromed, int start, int length, int sortFlag)
    {
        // A request for the first page (start 0) clears the whole cache of the shared application
        // queue, not only the entries from this class.
        if (start == 0)
        {
            clearVolleyCache();
        }
        fromTag = sortFlag;
        Map<String, Object> map = new HashMap<String, Object>();
        String url = "";
        // The "jump_flag" flag always uses SEARCH_GET_ARTICLE_LIST and ignores typeId. Otherwise,
        // a non-empty typeId selects ARTICLE_GET_ARTICLE_LIST and is sent as type_id, and a null
        // typeId falls through to ARTICLE_SEARCH_ARTICLE.
        if ("jump_flag".equals(flag))
        {
            url = ApiURL.SEARCH_GET_ARTICLE_LIST;
        }
        else
        {
            if (!TextUtils.isEmpty(typeId))
            {
                map.put("type_id", typeId);
                url = ApiURL.ARTICLE_GET_ARTICLE_LIST;
            }
            else
            {
                url = ApiURL.ARTICLE_SEARCH_ARTICLE;
            }
        }
        // keyword, start and length are sent to every endpoint, whichever branch was taken above.
        map.put("keyword", searchFromed);//搜索内容
        map.put("start", start);//开始的页
        map.put("length", length);//每页的条目数
        this.start = start;
        // api is recomputed so that analytics events name the endpoint this request actually used.
        api = StringUtils.getSensorTjApi(url);

        // A sortFlag other than FROM_CACHE or FROM_HTTP sends no request, but fromTag, start and
        // api have already been overwritten by then.
        switch (sortFlag)
        {
            case FROM_CACHE:
                loadFromHttp(url, map);
                break;
            case FROM_HTTP:
                loadFromHttp(url, map);
                break;
        }
    }

    private void loadFromHttp(String url, Map<String, Object> map)
    {
        VolleyManager.httpPost(url, MyApplication.getQueue(), mListener, mErrorListener, map, TAG);
    }

    public void stop()
    {
        // Cancelled requests deliver neither listener, so no 100/101 follows a stop.
        MyApplication.getQueue().cancelAll(TAG);
    }

    private Response.ErrorListener mErrorListener = new Response.ErrorListener()
    {
        @Override
        public void onErrorResponse(VolleyError volleyError)
        {
            getDataSetMessage(fromTag, false, null);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    /**
     * With data, FROM_HTTP maps to the request-success code and FROM_CACHE to the cache-success
     * code. Without data, they map to the request-fail and cache-fail codes. For any other tag,
     * what keeps the Message default of 0 and the message is still sent.
     */
    private void getDataSetMessage(int tag, boolean isHaveDate, ArticleSet dSet)
    {
        Message msg = new Message();
        if (isHaveDate)
        {
            switch (tag)
            {
                case FROM_HTTP:
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;//网络
                    msg.obj = dSet;
                    break;
                case FROM_CACHE:
                    msg.what = CommonCanstants.MSG_LOAD_CACHE_SUCCESS;//缓存
                    msg.obj = dSet;
                    break;
            }
        }
        else
        {
            switch (tag)
            {
                case FROM_HTTP:
                    msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;//无数据
                    break;
                case FROM_CACHE:
                    msg.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;//缓存失败
                    break;
            }
        }
        mHandler.sendMessage(msg);
    }

    @Override
    protected void parseContent(String responseStr, boolean isFromCache)
    {
        QLog.d(TAG, responseStr);
        // An empty body is reported through the fail variant that matches the current fromTag.
        if (TextUtils.isEmpty(responseStr))
        {
            getDataSetMessage(fromTag, false, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // ArticleParse receives the full response string, unlike the ParseBase.getRootData path
        // used by the other search models.
        ArticleSet listSet = ArticleParse.parseJson(responseStr);
        // A missing set or a missing list is a failure. An empty list still counts as success.
        if (listSet == null || listSet.getList() == null)
        {
            SensorTj.tjApiUnkown(api, "Unknown Error");
            getDataSetMessage(fromTag, false, null);
        }
        else
        {
            getDataSetMessage(fromTag, true, listSet);
            SensorTj.tjApiSuccess(api);
        }
    }

    /**
     * 清除Volley缓存
     */
    public void clearVolleyCache()
    {
        // The cache belongs to the application-wide queue, so every cached response in the app is
        // dropped.
        MyApplication.getQueue().getCache().clear();
    }

    public int getStart()
    {
        return start;
    }

}
