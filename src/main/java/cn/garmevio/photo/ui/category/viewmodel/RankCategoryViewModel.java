/*
 * Keeps a LiveData of ranked categories that reloads from RankCategoryRepository each time refresh
 * pushes a query map. switchMap hands each new map and the isRefresh flag to the repository and
 * follows the LiveData it returns.
 */
package cn.garmevio.photo.ui.category.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.category.RankCategoryInfo;
import cn.garmevio.photo.data.repository.RankCategoryRepository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class RankCategoryViewModel extends ViewModel {
    private LiveData<Resource<List<RankCategoryInfo>>> mCategorys;
    private final MutableLiveData<Map<String, Object>> mRefreshQuery = new MutableLiveData<>();
    private RankCategoryRepository mCategoryRepo;
    private boolean isRefresh;

    @Inject
    public RankCategoryViewModel(RankCategoryRepository categoryRepo) {
        mCategoryRepo = categoryRepo;

        // apply runs only while the LiveData from getCategorySet has an active observer, and each
        // new query value drops the previous repository LiveData.
        mCategorys = Transformations.switchMap(mRefreshQuery, new Function<Map<String, Object>, LiveData<Resource<List<RankCategoryInfo>>>>() {
            @Override
            public LiveData<Resource<List<RankCategoryInfo>>> apply(Map<String, Object> input) {
                return mCategoryRepo.request(isRefresh, input);
            }
        });
    }

    public void refresh() {
        // Set before setValue because switchMap reads it when it calls request.
        isRefresh = true;
        if (mRefreshQuery.getValue() != null) {
            // Setting the same map again still emits, so switchMap asks the repository again; the
            // first call seeds an empty LinkedHashMap.
            mRefreshQuery.setValue(mRefreshQuery.getValue());
        } else {
            mRefreshQuery.setValue(new LinkedHashMap<String, Object>());
        }
    }

    public LiveData<Resource<List<RankCategoryInfo>>> getCategorySet() {
        return mCategorys;
    }
}
