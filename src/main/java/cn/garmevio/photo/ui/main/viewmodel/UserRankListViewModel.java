/*
 * Loads the city or school photography ranking list from the cache or the network. fetch records
 * fromTag and the cache name, and parseContent parses the data as a List<UserRankListBean>. The
 * result is reported through the base class getDataSetMessage.
 */
package cn.garmevio.photo.ui.main.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.BaseDataListSet;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.ui.login.LoginManager;
import cn.garmevio.photo.ui.main.bean.UserRankListBean;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 同城/同校摄影排行榜。100/102 成功（obj 为 List<UserRankListBean>），101/103 失败
 */
public class UserRankListViewModel extends BaseCommonViewModel {

    private final int CACHE_TIME = 60 * 60 * 24 * 3;
    private int fromTag;

    public UserRankListViewModel(Handler handler) {
        super(handler);
    }

    public void fetch(int fromTag) {
        String url = ApiURL.WORKS_GET_WORKS_USER_RANK_LIST;
        HashMap<String, Object> params = new HashMap<>();
        // user_id goes into the request and the cache-name parameters only when someone is logged
        // in; when logged out, the map is empty.
        if (LoginManager.sharedManager().isLogin()) {
            params.put("user_id", LoginManager.sharedManager().loginUid());
        }
        this.fromTag = fromTag;
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);
        // Any fromTag other than FROM_CACHE goes to the network.
        if (fromTag == FROM_CACHE) {
            loadFromCache();
        } else {
            loadFromHttp(params, url, TAG);
        }
    }

    @Override
    protected void parseContent(String json, boolean isCache) {
        if (TextUtils.isEmpty(json)) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        BaseDataListSet<List<UserRankListBean>> set = ParseBase.genericFromJson(json,
                new TypeToken<BaseDataListSet<List<UserRankListBean>>>() {}.getType());
        // A null list counts as failure, while an empty list still counts as success.
        if (set == null || set.getData() == null) {
            getDataSetMessage(fromTag, false, null);
            return;
        }
        getDataSetMessage(fromTag, true, set.getData());
        // Every fresh network reply is cached; cached replies are not written back.
        if (!isCache && !TextUtils.isEmpty(cacheName)) {
            aCache.put(cacheName, json, CACHE_TIME);
        }
    }
}
