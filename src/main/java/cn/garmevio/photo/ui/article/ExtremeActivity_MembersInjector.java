/*
 * Dagger members injector for ExtremeActivity. It holds providers for the fragment dispatching
 * injector and the ViewModelProvider.Factory. injectMembers takes one value from each provider and
 * writes it into the activity. The BaseActivity field is set first through BaseActivity's own
 * injector, then mViewModelFactory.
 */
package cn.garmevio.photo.ui.article;

import androidx.lifecycle.ViewModelProvider;
import androidx.fragment.app.Fragment;

import cn.garmevio.photo.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class ExtremeActivity_MembersInjector
    implements MembersInjector<ExtremeActivity> {
  /**
   * Providers are asked again on every injectMembers call, so their scoping decides whether
   * instances are shared across activities.
   */
  private final Provider<DispatchingAndroidInjector<Fragment>>
    dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelProvider.Factory> mViewModelFactoryProvider;

  public ExtremeActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.mViewModelFactoryProvider = mViewModelFactoryProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ExtremeActivity> create(
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelProvider.Factory> mViewModelFactoryProvider) {
    return new ExtremeActivity_MembersInjector(
        dispatchingAndroidInjectorProvider, mViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ExtremeActivity instance) {
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectMViewModelFactory(instance, mViewModelFactoryProvider.get());
  }

  /**
   * Static so a component can set the field directly; it writes the package-private field as
   * given, with no null check.
   */
  public static void injectMViewModelFactory(
      ExtremeActivity instance, ViewModelProvider.Factory mViewModelFactory) {
    instance.mViewModelFactory = mViewModelFactory;
  }
}
