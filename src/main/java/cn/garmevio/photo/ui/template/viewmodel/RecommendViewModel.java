/*
 * Fetches one page of recommended works for the logged-in user around a time point, from the
 * network or from the cache. It validates the parsed reply and posts the result through the
 * inherited getDataSetMessage. The first network page is cached for three days.
 */
package cn.garmevio.photo.ui.template.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.base.net.NetWarnMsg;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.template.bean.RecommendBean;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;
import cn.garmevio.photo.utils.QLog;
import cn.garmevio.photo.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class RecommendViewModel extends BaseCommonViewModel {
    private final String TAG = getClass().getSimpleName();
    private final String url = ApiURL.WORKS_GET_RECOMMEND_LIST;
    /**
     * 3 * 24 * 60 * 60 = 259200 seconds.
     */
    private final int CACHE_TIME = 3 * 24 * 60 * 60;    //缓存3天
    private int fromTag;
    private int mPageNum;
    private final String api = StringUtils.getSensorTjApi(url);

    public RecommendViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void fetch(int pageNum, String timePoint, int fromTag) {
        this.fromTag = fromTag;
        this.mPageNum = pageNum;

        String uid = LoginManager.sharedManager().loginUid();
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", uid);//用户id
        params.put("page", pageNum);
        params.put("time_point", timePoint);

        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);

        switch (fromTag) {
            // A fromTag of 1 loads from the network like FROM_HTTP, and that same 1 is passed on
            // to the result messages.
            case 1:
                loadFromHttp(params, url, TAG);
                break;
            case FROM_CACHE:
                loadFromCache();
                break;
            case FROM_HTTP:
                loadFromHttp(params, url, TAG);
                break;
        }
    }


    @Override
    protected void parseContent(final String content, boolean fromCache) {
        QLog.d(TAG, content);
        RecommendBean bean = ParseBase.listFromJson(content, RecommendBean.class);
        // Checks run in this order: empty content sends a failure with no report, and an
        // unparsable reply is reported as unknown. A code other than NetWarnMsg.SUCCESS is
        // reported with that code. getCode must be non-null, and on failure numeric, because
        // Integer.valueOf parses it.
        if (TextUtils.isEmpty(content)) {
            getDataSetMessage(fromTag, false, null);
        } else if (bean == null) {
            getDataSetMessage(fromTag, false, null);
            SensorTj.tjApiUnkown(api, "Unknown Error");
        } else if (!bean.getCode().equals(NetWarnMsg.SUCCESS + "")) {
            getDataSetMessage(fromTag, false, null);
            SensorTj.tjApiFail(api, Integer.valueOf(bean.getCode()), bean.getMessage());
        } else {
            getDataSetMessage(fromTag, true, bean);
            SensorTj.tjApiSuccess(api);
            // Only page 1 fetched from the network is saved, so later pages and cache reads never
            // overwrite the entry.
            if (!fromCache && 1 == mPageNum && !TextUtils.isEmpty(cacheName))  // 如果是第一页，保存在本地
                aCache.put(cacheName, content, CACHE_TIME);

        }

    }

}
