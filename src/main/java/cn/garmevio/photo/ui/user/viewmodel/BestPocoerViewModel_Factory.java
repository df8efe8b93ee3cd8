/*
 * Creates BestPocoerViewModel for dependency injection: get draws a BestPocoerRepository from the
 * Provider and builds a new view model each time, and the static create returns a new factory
 * around the given Provider.
 */
package cn.garmevio.photo.ui.user.viewmodel;

import cn.garmevio.photo.data.repository.BestPocoerRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BestPocoerViewModel_Factory implements Factory<BestPocoerViewModel> {
    private final Provider<BestPocoerRepository> bestPocoerRepoProvider;

    public BestPocoerViewModel_Factory(Provider<BestPocoerRepository> bestPocoerRepoProvider) {
        this.bestPocoerRepoProvider = bestPocoerRepoProvider;
    }

    @Override
    public BestPocoerViewModel get() {
        return new BestPocoerViewModel(this.bestPocoerRepoProvider.get());
    }

    public static BestPocoerViewModel_Factory create(Provider<BestPocoerRepository> bestPocoerRepoProvider) {
        return new BestPocoerViewModel_Factory(bestPocoerRepoProvider);
    }
}
