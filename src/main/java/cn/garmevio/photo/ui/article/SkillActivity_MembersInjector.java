/*
 * Fills SkillActivity's injected fields through Dagger. It holds one provider per field, and
 * injectMembers pulls a value from each provider when it runs. The base-class injector is assigned
 * first through BaseActivity_MembersInjector, then mViewModelFactory, which SkillActivity reads in
 * initView.
 */
package cn.garmevio.photo.ui.article;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;

import cn.garmevio.photo.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class SkillActivity_MembersInjector implements MembersInjector<SkillActivity> {
  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public SkillActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  public static MembersInjector<SkillActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new SkillActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SkillActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(
        instance, dispatchingAndroidInjectorProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly. This relies on mViewModelFactory being package-private and on this
   * class sharing SkillActivity's package.
   */
  public static void injectMViewModelFactory(
      SkillActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
