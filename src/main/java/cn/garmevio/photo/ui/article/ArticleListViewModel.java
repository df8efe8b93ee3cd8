/*
 * Loads one page of an article list, either by POSTing type_id, start and length through Volley or
 * by reading a stored response from an ACache, and reports the outcome to the owner's Handler as a
 * Message. parseContent stores network content under the page's start offset, so a later
 * loadFromCache with the same start finds it. The cache is created in loadFromCache, so that
 * method must run before a network response reaches parseContent; until then aCache is null.
 */
package cn.garmevio.photo.ui.article;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.article.list.ArticleSet;
import cn.garmevio.photo.data.parse.ArticleParse;
import cn.garmevio.photo.ui.base.BaseViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.MD5Utils;
import cn.garmevio.photo.utils.QLog;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;
import cn.garmevio.photo.base.common.CommonCanstants;

public class ArticleListViewModel extends BaseViewModel {

    private static final String TAG = ArticleListViewModel.class.getSimpleName();

    private static final String URL = ApiURL.ARTICLE_GET_ARTICLE_LIST;
    /**
     * The cache name is the MD5 of the URL, and loadFromCache appends the typeId, so each type
     * opened first gets its own cache name, e.g. the hash plus "12" for type 12.
     */
    private static final String cacheName = MD5Utils.toMD5(URL);
    /**
     * Offset of the last requested page, which doubles as the cache key; it is 0 before any
     * request.
     */
    private int start = 0;

    private ACache aCache;

    public ArticleListViewModel(Handler handler) {
        super(handler);
    }

    public void loadFromHttp(String typeId, int start,int length){
        // Recorded before posting so the response is cached under this same key when it is parsed.
        this.start = start;
        Map<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("type_id", typeId);
        paramsMap.put("start", start);
        paramsMap.put("length", length);
        VolleyManager.httpPost(URL,
                MyApplication.getQueue(), mListener, mErrorListener, paramsMap);
    }

    public void loadFromCache(String typeId){
        // Created once per instance with the first typeId; later calls with another typeId keep
        // using that first cache.
        if(aCache == null) aCache = ACache.get(mContext,cacheName + typeId);
        String json = aCache.getAsString(String.valueOf(start));
        // A missing or empty entry reports MSG_LOAD_CACHE_FAIL instead of parsing.
        if (TextUtils.isEmpty(json))
            getDataSetMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL, null);
        else
            parseContent(json, true);
    }

    // 100：加载成功，101：加载失败，103：无数据
    private void getDataSetMessage(int action, ArticleSet bean) {
        Message msg = new Message();
        // Every branch sends exactly one message, only success attaches the ArticleSet as obj, and
        // an unknown action is reported as a request failure.
        switch (action) {
            case CommonCanstants.MSG_REQUEST_DATA_SUCCESS:
                msg.what = CommonCanstants.MSG_REQUEST_DATA_SUCCESS;
                msg.obj = bean;
                mHandler.sendMessage(msg);
                break;
            case CommonCanstants.MSG_REQUEST_DATA_FAIL:
                msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                mHandler.sendMessage(msg);
                break;
            case CommonCanstants.MSG_LOAD_CACHE_FAIL:
                msg.what = CommonCanstants.MSG_LOAD_CACHE_FAIL;
                mHandler.sendMessage(msg);
                break;
            default:
                msg.what = CommonCanstants.MSG_REQUEST_DATA_FAIL;
                mHandler.sendMessage(msg);
                break;
        }
    }

    @Override
    protected void parseContent(String content, boolean fromCache) {
        QLog.d(TAG, content);
        ArticleSet actGenusSet = ArticleParse.parseJson(content);
        // A result counts only if parsing produced a set with a non-null list; an empty list still
        // counts as success.
        if (actGenusSet != null && actGenusSet.getList() != null) {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_SUCCESS, actGenusSet);
            // Only network content is written back, keyed by the current start, e.g. start 20
            // stores under "20".
            if (!fromCache) {
                aCache.put(String.valueOf(start),content);
            }
        } else {
            // The failure message matches the source, so the Handler can tell a cache miss from a
            // network failure.
            if (fromCache) {
                getDataSetMessage(CommonCanstants.MSG_LOAD_CACHE_FAIL, null);
            } else {
                getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL, null);
            }
        }
    }

    /**
     * Any Volley error, such as a timeout or an HTTP error status, is reported as a request
     * failure with no data.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            getDataSetMessage(CommonCanstants.MSG_REQUEST_DATA_FAIL,null);
        }

    };

    public int getStart() {
        return start;
    }
}
