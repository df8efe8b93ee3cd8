/*
 * Drives a screen of BestPocoerInfo entries grouped under BestPocoerTab tabs, with refresh, paging
 * and follow toggling, all backed by BestPocoerRepository. Each query method sets a
 * MutableLiveData trigger, and switchMap maps it to a repository LiveData: mNavName to the tabs,
 * mRefreshParams to the info list and mLoadMoreParams to a load-more state. Page length is fixed
 * at 15, and requests only run while their LiveData is observed. When the view model is cleared,
 * the last loaded info list goes back to the repository to reset its load status.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.base.net.params.BestPocoerParams;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerInfo;
import cn.garmevio.photo.data.model.user.bestpocoer.BestPocoerTab;
import cn.garmevio.photo.data.repository.BestPocoerRepository;

import java.util.List;

import javax.inject.Inject;

public class BestPocoerViewModel extends ViewModel {

    /**
     * Page size, passed both inside the params objects and as a separate argument to the
     * repository queries.
     */
    private final int PAGE_LENGTH = 15;

    private BestPocoerRepository mBestPocoerRepo;

    private LiveData<List<BestPocoerTab>> mTabs;

    private final MutableLiveData<String> mNavName = new MutableLiveData<>();

    private LiveData<Resource<List<BestPocoerInfo>>> mInfos;

    private final MutableLiveData<BestPocoerParams> mRefreshParams = new MutableLiveData<>();

    /**
     * Read inside the mInfos mapping at the moment it runs, so it must be set before
     * mRefreshParams changes; refreshInfos sets it to true just before setting the trigger.
     */
    private boolean forceRefresh;

    private LiveData<Resource<Boolean>> mLoadMoreState;

    private final MutableLiveData<BestPocoerParams> mLoadMoreParams = new MutableLiveData<>();

    @Inject
    public BestPocoerViewModel(BestPocoerRepository bestPocoerRepo){
        this.mBestPocoerRepo = bestPocoerRepo;

        mTabs = Transformations.switchMap(mNavName, new Function<String, LiveData<List<BestPocoerTab>>>() {
            @Override
            public LiveData<List<BestPocoerTab>> apply(String input) {
                // The string in input is ignored; mNavName only serves as a trigger to read the
                // tabs again.
                return BestPocoerViewModel.this.mBestPocoerRepo.queryBestPocoerTabs();
            }
        });

        mInfos = Transformations.switchMap(mRefreshParams, new Function<BestPocoerParams, LiveData<Resource<List<BestPocoerInfo>>>>() {
            @Override
            public LiveData<Resource<List<BestPocoerInfo>>> apply(BestPocoerParams params) {
                return BestPocoerViewModel.this.mBestPocoerRepo.queryBestPocoerInfos(forceRefresh, PAGE_LENGTH, params);
            }
        });

        mLoadMoreState = Transformations.switchMap(mLoadMoreParams, new Function<BestPocoerParams, LiveData<Resource<Boolean>>>() {
            @Override
            public LiveData<Resource<Boolean>> apply(BestPocoerParams params) {
                return BestPocoerViewModel.this.mBestPocoerRepo.nextPageBestPocoerInfos(PAGE_LENGTH, params);
            }
        });
    }

    public void handlerFollowStatus(BestPocoerInfo info) {
        this.mBestPocoerRepo.handlerFollowStatus(info);
    }

    public LiveData<List<BestPocoerTab>> getTabs() {
        return mTabs;
    }

    public void queryTabs() {
        // Setting the current value again, or an empty string the first time, makes switchMap
        // query the tabs again, since LiveData notifies even when the value is unchanged.
        if (mNavName.getValue() != null) {
            mNavName.setValue(mNavName.getValue());
        } else {
            mNavName.setValue("");
        }
    }


    public LiveData<Resource<List<BestPocoerInfo>>> getInfos() {
        return mInfos;
    }

    public void refreshInfos(String typeId, String userId) {
        forceRefresh = true;
        // Offset 0 with length 15, so a refresh asks for the first 15 entries of the given type
        // and user.
        this.mRefreshParams.setValue(new BestPocoerParams(0, PAGE_LENGTH, typeId, userId));
    }

    public LiveData<Resource<Boolean>> getLoadMoreState() {
        return mLoadMoreState;
    }

    public void nextPageInfos(String typeId, String userId) {
        // Built the same way as in refreshInfos, with offset 0 and length 15. The outcome arrives
        // through getLoadMoreState, not getInfos.
        this.mLoadMoreParams.setValue(new BestPocoerParams(0, PAGE_LENGTH, typeId, userId));
    }

    /**
     * 清理时重置关注请求状态
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        // Each check guards a stage that may not exist yet. If the screen is cleared before the
        // first load yields data, nothing is reset.
        if (mInfos != null
                && mInfos.getValue() != null
                && mInfos.getValue().data != null) {
            mBestPocoerRepo.resetAllLoadStatus(mInfos.getValue().data);
        }
    }
}
