/*
 * Caches banners per page type and serves them as LiveData through NetworkBoundResource. Stored
 * banners for a pageType are reused as long as any exist. Otherwise the list is requested by
 * page_type, and each item is numbered by its position and tagged with the pageType. The stored
 * set for that pageType is then replaced by the new one.
 */
package cn.garmevio.photo.data.repository;

import androidx.lifecycle.LiveData;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.garmevio.photo.base.common.ApiURL;
import cn.garmevio.photo.base.net.ApiResponse;
import cn.garmevio.photo.base.net.HttpManager;
import cn.garmevio.photo.base.net.NetworkBoundResource;
import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.db.article.PageBannerDao;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import cn.garmevio.photo.data.model.article.banner.PageBannerResponse;
import cn.garmevio.photo.schedulers.AppExecutors;

import io.reactivex.Flowable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class PageBannerRepository {

    private AppExecutors scheduler;

    private PageBannerDao pageBannerDao;

    @Inject
    PageBannerRepository(AppExecutors scheduler, PageBannerDao pageBannerDao) {
        this.scheduler = scheduler;
        this.pageBannerDao = pageBannerDao;
    }

    /**
     * Fetches only when nothing is stored for pageType; with no forced refresh, a stored list is
     * reused as it is.
     */
    public LiveData<Resource<List<PageBannerInfo>>> queryArticleInfos(final String pageType) {
        return new NetworkBoundResource<List<PageBannerInfo>, PageBannerResponse>(scheduler) {
            @Override
            protected PageBannerResponse processResponse(ApiResponse<PageBannerResponse> response) {
                List<PageBannerInfo> infos = response.body.getData();
                for (int i = 0; i < infos.size(); i++) {
                    // Ids are list positions, so three banners get ids 0, 1 and 2, and each is
                    // tagged with the pageType that find and load filter by.
                    infos.get(i).setId(i);
                    infos.get(i).setPageType(pageType);
                }
                return super.processResponse(response);
            }

            @Override
            protected void saveCallResult(@NonNull PageBannerResponse response) {
                // Deleting the old set first means banners the server no longer returns do not
                // stay in the list.
                pageBannerDao.delete(pageBannerDao.find(pageType));
                pageBannerDao.insert(response.getData());
            }

            @Override
            protected boolean shouldFetch(@Nullable List<PageBannerInfo> data) {
                return data == null || data.isEmpty();
            }

            @NonNull
            @Override
            protected LiveData<List<PageBannerInfo>> loadFromDb() {
                return pageBannerDao.load(pageType);
            }

            @NonNull
            @Override
            protected Flowable<ApiResponse<PageBannerResponse>> loadFromHttp() {
                Map<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("page_type", pageType);
                return HttpManager.rxGet(PageBannerResponse.class, ApiURL.RANK_GET_APP_PAGE_BANNER, paramsMap);
            }
        }.asLiveData();
    }
}
