/*
 * Fills InterviewFragment's view model factory through Dagger: injectMembers takes a factory from
 * the provider and hands it to injectMViewModelFactory, which assigns the field straight on the
 * instance. That assignment needs the field to be reachable from this package.
 */
package cn.garmevio.photo.ui.article.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InterviewFragment_MembersInjector implements MembersInjector<InterviewFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public InterviewFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<InterviewFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new InterviewFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(InterviewFragment instance) {
    // The provider is asked again for each fragment injected, so whether instances share a factory
    // depends on how the provider is bound.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(
      InterviewFragment instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
