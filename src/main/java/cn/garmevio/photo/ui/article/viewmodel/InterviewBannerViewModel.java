package cn.garmevio.photo.ui.article.viewmodel;

import android.os.Handler;
import android.text.TextUtils;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.data.model.article.banner.PageBannerResponse;
import cn.garmevio.photo.data.parse.base.ParseBase;
import cn.garmevio.photo.ui.base.BaseCommonViewModel;
import cn.garmevio.photo.utils.ACache;
import cn.garmevio.photo.utils.HttpURLUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The banners above the interview and video lists (rank/get_app_page_banner by page_type). From
 * FROM_CACHE they come as 102 (103 when none is cached), from FROM_HTTP as 100 (101 on failure);
 * the message carries the List of PageBannerInfo. A network answer is cached.
 */
public class InterviewBannerViewModel extends BaseCommonViewModel {

    public InterviewBannerViewModel(Handler mHandler) {
        super(mHandler);
    }

    public void fetch(String pageType, int start, int fromTag) {
        String url = ApiURL.RANK_GET_APP_PAGE_BANNER;
        Map<String, Object> params = new HashMap<>();
        params.put("page_type", pageType);
        cacheName = HttpURLUtils.getUrlCachaName(url, params);
        aCache = ACache.get(mContext, cacheName);
        if (fromTag == FROM_CACHE) {
            loadFromCache();
        } else {
            loadFromHttp(params, url, TAG);
        }
    }

    @Override
    protected void parseContent(String content, boolean fromCache) {
        PageBannerResponse response = TextUtils.isEmpty(content) ? null
                : ParseBase.otherFromJson(content, PageBannerResponse.class);
        if (response == null || response.getData() == null) {
            getDataSetMessage(fromCache ? FROM_CACHE : FROM_HTTP, false, null);
            return;
        }
        getDataSetMessage(fromCache ? FROM_CACHE : FROM_HTTP, true, response.getData());
        if (!fromCache) {
            aCache.put(cacheName, content);
        }
    }
}
