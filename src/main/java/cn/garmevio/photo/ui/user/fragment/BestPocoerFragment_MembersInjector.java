/*
 * Fills BestPocoerFragment's mViewModelFactory field for dependency injection. injectMembers takes
 * a ViewModelProvider.Factory from the Provider and hands it to the static
 * injectMViewModelFactory, which assigns the field directly, so the field must be accessible from
 * this package.
 */
package cn.garmevio.photo.ui.user.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BestPocoerFragment_MembersInjector implements MembersInjector<BestPocoerFragment> {
    private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

    public BestPocoerFragment_MembersInjector(Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
        this.mViewModelFactoryProvider = mViewModelFactoryProvider;
    }

    public static MembersInjector<BestPocoerFragment> create(Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
        return new BestPocoerFragment_MembersInjector(mViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(BestPocoerFragment instance) {
        // The Provider is asked on every injection. This must run before the fragment uses
        // mViewModelFactory.
        injectMViewModelFactory(instance, this.mViewModelFactoryProvider.get());
    }

    public static void injectMViewModelFactory(BestPocoerFragment instance, ViewModelProvider.Factory mViewModelFactory) {
        instance.mViewModelFactory = mViewModelFactory;
    }
}
