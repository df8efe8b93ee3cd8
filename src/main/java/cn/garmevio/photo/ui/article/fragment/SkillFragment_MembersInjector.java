/*
 * Injects SkillFragment's view model factory for Dagger: injectMembers gets a factory from the
 * provider and the static injectMViewModelFactory stores it straight into the fragment's field.
 * That direct write works only because the field is package-visible and this class shares its
 * package.
 */
package cn.garmevio.photo.ui.article.fragment;

import androidx.lifecycle.ViewModelProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkillFragment_MembersInjector implements MembersInjector<SkillFragment> {
  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public SkillFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<SkillFragment> create(
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new SkillFragment_MembersInjector(mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SkillFragment instance) {
    // The provider is called anew for every fragment injected, so its binding decides whether one
    // factory is shared.
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  public static void injectMViewModelFactory(
      SkillFragment instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
