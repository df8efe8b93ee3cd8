/*
 * Expands ActivityModule's contributeNewAdActivity entry. It declares a subcomponent that injects
 * NewAdActivity with FragmentModule installed, and binds that subcomponent's builder into the
 * activity-injector map under NewAdActivity's class.
 */
package cn.garmevio.photo.di;

import cn.garmevio.photo.ui.ad.NewAdActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeNewAdActivity.NewAdActivitySubcomponent.class)
public abstract class ActivityModule_ContributeNewAdActivity {
  private ActivityModule_ContributeNewAdActivity() {}

  @Binds
  @IntoMap
  @ClassKey(NewAdActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(NewAdActivitySubcomponent.Builder builder);

  @Subcomponent(modules = FragmentModule.class)
  public interface NewAdActivitySubcomponent extends AndroidInjector<NewAdActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewAdActivity> {}
  }
}
