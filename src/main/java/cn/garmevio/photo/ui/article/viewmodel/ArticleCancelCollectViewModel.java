/*
 * Sends a request that removes an article from the user's collection and reports the result to the
 * Handler given at construction. fetch stores the article id and POSTs article_id, user_id and
 * access_token. The inherited mListener passes the reply body to parseContent, and the local error
 * listener handles transport errors. Each outcome sends one Handler message: 836 with the article
 * id in arg1 on success, or 837 with a text in obj. Each outcome also logs one SensorTj analytics
 * event.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import android.os.Handler;
import android.os.Message;

import cn.garmevio.photo.MyApplication;
import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.base.net.VolleyManager;
import cn.garmevio.photo.data.model.SimpleSet;
import cn.garmevio.photo.data.parse.SimpleParse;
import cn.garmevio.photo.ui.base.BaseNoCacheViewModel;
import cn.garmevio.photo.ui.login.AccessTokenManager;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * 取消收藏文章
 */
public class ArticleCancelCollectViewModel extends BaseNoCacheViewModel {

    private final String TAG = this.getClass().getSimpleName();
    private final String url = ApiURL.SPACE_CANCEL_COLLECT_ARTICLE;
    private final String api = StringUtils.getSensorTjApi(url);
    /**
     * Set by fetch so that the success message can name the article. A second fetch made before
     * the first reply arrives replaces it.
     */
    private int mActId;

    public ArticleCancelCollectViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void fetch(int actId, String userId, String accessToken) {
        mActId = actId;
        Map<String, Object> params = new HashMap<>();
        params.put("article_id", actId);
        params.put("user_id", userId);
        params.put("access_token", accessToken);
        VolleyManager.httpPost(url, MyApplication.getQueue(), mListener, mErrorListener, params);

    }

    @Override
    protected void parseContent(String data, boolean fromCache) {

        QLog.d(TAG, "" + data);
        SimpleSet simpleParse = SimpleParse.parseJson(data);
        // A null parse result means the body could not be read. The failure message then carries
        // an empty text.
        if(simpleParse == null){
            fail("", 837);
            SensorTj.tjApiUnkown(api, "Unknown Error");
            return;
        }
        if(NetWarnMsg.SUCCESS != simpleParse.getCode()){
            fail(simpleParse.getMessage(), 837);
            // The server's code goes to AccessTokenManager.handleCodeErr as well as to analytics.
            AccessTokenManager.sharedInstance().handleCodeErr(simpleParse.getCode());
            SensorTj.tjApiFail(api, simpleParse.getCode(), simpleParse.getMessage());
            return;
        }
        // obtainMessage takes a pooled Message that is already targeted at mHandler.
        Message msg = mHandler.obtainMessage();
        msg.what = 836;
        msg.arg1 = mActId;
        mHandler.sendMessage(msg);
        SensorTj.tjApiSuccess(api);
    }

    /**
     * The base class declares no error listener, so fetch gives Volley this field to report
     * transport failures.
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            fail("请检查网络", 837);
            SensorTj.tjApiNetwork(api, "Network Problem");
        }
    };
}
