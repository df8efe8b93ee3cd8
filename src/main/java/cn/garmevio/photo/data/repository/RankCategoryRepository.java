/*
 * Serves the ranking categories as LiveData from a local table through NetworkBoundResource. It
 * fetches them with the caller's params when the table is empty or dataIsDirty is set, and stores
 * a non-empty answer, clearing the table first when dirty.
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
import cn.garmevio.photo.data.db.category.RankCategoryDao;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.data.model.category.RankCategoryResponse;
import cn.garmevio.photo.schedulers.AppExecutors;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class RankCategoryRepository {

    private AppExecutors scheduler;

    private RankCategoryDao categoryDao;

    @Inject
    RankCategoryRepository(AppExecutors scheduler, RankCategoryDao categoryDao) {
        this.scheduler = scheduler;
        this.categoryDao = categoryDao;
    }

    /**
     * Every category in the table is returned; params go unchanged to the request and do not
     * filter what is read from the database.
     */
    public LiveData<Resource<List<RankCategoryInfo>>> request(final boolean dataIsDirty, final Map<String,Object> params) {
        final String uri = ApiURL.WORKS_GET_WORKS_RANK_CATEGORY;
        return new NetworkBoundResource<List<RankCategoryInfo>, RankCategoryResponse>(scheduler) {
            @Override
            protected void saveCallResult(@NonNull RankCategoryResponse item) {

                //处理缓存存储时的一些边角状况
                List<RankCategoryInfo> categoryInfos = item.getData();
                // A null or empty response stores nothing, so the existing rows stay even when
                // dataIsDirty is set.
                if (categoryInfos != null && !categoryInfos.isEmpty()) {
                    //如果会话数据过时，在存储前清空本地数据
                    if (dataIsDirty) {
                        categoryDao.clearTable();
                    }
                    categoryDao.insertRankCategorys(item.getData());
                }
            }

            @Override
            protected boolean shouldFetch(@Nullable List<RankCategoryInfo> data) {
                // A dirty flag forces a request even when rows are stored; otherwise a stored list
                // is reused.
                return data == null || data.isEmpty() || dataIsDirty;
            }

            @NonNull
            @Override
            protected LiveData<List<RankCategoryInfo>> loadFromDb() {
                return categoryDao.loadRankCategorys();
            }

            @NonNull
            @Override
            protected Flowable<ApiResponse<RankCategoryResponse>> loadFromHttp() {
                return HttpManager.rxGet(RankCategoryResponse.class, uri, params);
            }

        }.asLiveData();
    }
}
