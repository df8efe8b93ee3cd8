/*
 * Expands ActivityModule's contributeStationMemberActivity entry. A subcomponent injects
 * StationMemberActivity, and its builder is bound as the factory stored under
 * StationMemberActivity's class in the map the dispatching injector searches.
 */
package cn.garmevio.photo.di;

import cn.garmevio.photo.ui.main.StationMemberActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeStationMemberActivity.StationMemberActivitySubcomponent.class)
public abstract class ActivityModule_ContributeStationMemberActivity {
  /**
   * The private constructor keeps this annotation-only class from being instantiated.
   */
  private ActivityModule_ContributeStationMemberActivity() {}

  @Binds
  @IntoMap
  @ClassKey(StationMemberActivity.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StationMemberActivitySubcomponent.Builder builder);

  /**
   * Listing FragmentModule makes this subcomponent the parent of every fragment subcomponent,
   * StationMemberFragment's included.
   */
  @Subcomponent(modules = FragmentModule.class)
  public interface StationMemberActivitySubcomponent extends AndroidInjector<StationMemberActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StationMemberActivity> {}
  }
}
