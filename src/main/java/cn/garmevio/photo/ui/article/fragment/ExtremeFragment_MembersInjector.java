/*
 * Sets ExtremeFragment's view model factory for Dagger: injectMembers fetches a factory and passes
 * it to the static injectMViewModelFactory, which writes the field directly. The field is
 * package-visible and this class is in the same package, which is what lets that write compile.
 */
package cn.garmevio.photo.ui.article.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExtremeFragment_MembersInjector implements MembersInjector<ExtremeFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public ExtremeFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<ExtremeFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new ExtremeFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ExtremeFragment instance) {
    // get() is called once per injected fragment, so the provider's own scoping decides whether
    // fragments share a factory.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(
      ExtremeFragment instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
