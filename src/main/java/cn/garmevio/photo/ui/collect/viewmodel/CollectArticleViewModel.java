/*
 * Requests one page of the articles a visited user has collected and delivers a BaseDataListData
 * of ArticleListItem to the Handler as 832, or 833 on failure. fecth records the start offset and
 * sends a GET on the application queue. parseContent turns the body into the list. Every outcome
 * is also reported to SensorTj.
 */
package cn.garmevio.photo.ui.collect.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.collect.space.article.ArticleListItem;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人首页 收藏文章viewModel
 **/
public class CollectArticleViewModel extends BaseNoCacheViewModel {
    private static final String TAG = CollectArticleViewModel.class.getSimpleName();
    private final String api = StringUtils.getSensorTjApi(ApiURL.SPACE_GET_USER_ARTICLE_COLLECT_LIST);
    /**
     * Offset of the most recent fecth, returned by getStart; a later call overwrites it even if an
     * earlier response is still pending.
     */
    private int start;

    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("", 833);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };

    public CollectArticleViewModel(Handler handler) {
        super(handler);
    }

    public void fecth(String userId, String visitedUserId, int start, int length) {
        this.start = start;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("user_id", userId);
        map.put("visited_user_id", visitedUserId);
        map.put("start", start);
        map.put("length", length);
        // works_type is fixed at 0 for every request.
        map.put("works_type",0);
        VolleyManager.httpGet(ApiURL.SPACE_GET_USER_ARTICLE_COLLECT_LIST, MyApplication.getQueue()
                , mListener, mErrorListener, map);
    }

    @Override
    protected void parseContent(String content, boolean isCache) {
        QLog.d(TAG, content);
        // An empty or null body fails at once, before any parsing.
        if (TextUtils.isEmpty(content)) {
            fail("", 833);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // Only the data part returned by getRootData is parsed, so no server code is checked here;
        // any data that parses counts as success.
        BaseDataListData<ArticleListItem> mDataSet = (BaseDataListData<ArticleListItem>) ParseBase.genericFromJson(
                ParseBase.getRootData(content),
                new TypeToken<BaseDataListData<ArticleListItem>>(){}.getType());
        if (null == mDataSet) {
            fail("", 833);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        // 832 and 833 are the codes CollectHttpManager listens for to advance its chain.
        success(mDataSet, 832);
        SensorTj.tjApiSuccess(api);
    }

    public int getStart(){
        return start;
    }
}
