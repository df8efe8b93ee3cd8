/*
 * Dagger factory that builds a RankCategoryViewModel with a repository taken from the provider;
 * create wraps a provider in a factory.
 */
package cn.garmevio.photo.ui.category.viewmodel;

import cn.garmevio.photo.data.repository.RankCategoryRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RankCategoryViewModel_Factory implements Factory<RankCategoryViewModel> {

    private final Provider<RankCategoryRepository> categoryRepoProvider;

    public RankCategoryViewModel_Factory(Provider<RankCategoryRepository> categoryRepoProvider) {
        this.categoryRepoProvider = categoryRepoProvider;
    }

    @Override
    public RankCategoryViewModel get() {
        // The provider is asked for each instance, and every get call returns a new view model.
        return new RankCategoryViewModel(categoryRepoProvider.get());
    }

    public static RankCategoryViewModel_Factory create(Provider<RankCategoryRepository> categoryRepoProvider) {
        return new RankCategoryViewModel_Factory(categoryRepoProvider);
    }
}
