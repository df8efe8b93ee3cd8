/*
 * Dagger factory for PageBannerViewModel: it holds a PageBannerRepository provider and, on each
 * get(), constructs a new view model with a repository fetched from that provider at that time.
 */
package cn.garmevio.photo.ui.article.viewmodel;

import cn.garmevio.photo.data.repository.PageBannerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PageBannerViewModel_Factory implements Factory<PageBannerViewModel> {
    private final Provider<PageBannerRepository> pageBannerRepoProvider;

    public PageBannerViewModel_Factory(Provider<PageBannerRepository> pageBannerRepoProvider) {
        this.pageBannerRepoProvider = pageBannerRepoProvider;
    }

    @Override
    public PageBannerViewModel get() {
        return new PageBannerViewModel(pageBannerRepoProvider.get());
    }

    public static PageBannerViewModel_Factory create(Provider<PageBannerRepository> pageBannerRepoProvider) {
        return new PageBannerViewModel_Factory(pageBannerRepoProvider);
    }
}
