/*
 * Loads page banners for a page-type string. queryPageBanners sets a MutableLiveData trigger, and
 * Transformations.switchMap turns each value into the repository's banner LiveData, which the UI
 * reads through getPageBanners. The query runs only while that result is observed, and a new value
 * replaces the previous query.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import androidx.arch.core.util.Function;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;

import cn.garmevio.photo.base.net.Resource;
import cn.garmevio.photo.data.model.article.banner.PageBannerInfo;
import cn.garmevio.photo.data.repository.PageBannerRepository;

import java.util.List;

import javax.inject.Inject;

public class PageBannerViewModel extends ViewModel {

    private PageBannerRepository mPageBannerRepo;
    //当前显示的页面横幅
    private LiveData<Resource<List<PageBannerInfo>>> mPageBanners;

    @Inject
    public PageBannerViewModel(PageBannerRepository pageBannerRepo) {
        mPageBannerRepo = pageBannerRepo;

        // mPageType is declared further down, but it is initialized before this constructor body
        // runs.
        mPageBanners = Transformations.switchMap(mPageType, new Function<String, LiveData<Resource<List<PageBannerInfo>>>>() {
            @Override
            public LiveData<Resource<List<PageBannerInfo>>> apply(String input) {
                return mPageBannerRepo.queryArticleInfos(input);
            }
        });
    }

    public LiveData<Resource<List<PageBannerInfo>>> getPageBanners() {
        return mPageBanners;
    }

    private final MutableLiveData<String> mPageType = new MutableLiveData<>();

    public void queryPageBanners(String pageType) {
        // Both branches set the given value, so each call re-emits and re-runs the query, even
        // when the type is unchanged.
        if (mPageType.getValue() != null) {
            mPageType.setValue(pageType);
        } else {
            mPageType.setValue(pageType);
        }
    }
}
