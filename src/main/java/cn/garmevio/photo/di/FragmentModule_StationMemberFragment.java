/*
 * Expands FragmentModule's stationMemberFragment entry. A subcomponent injects
 * StationMemberFragment, and its builder is bound under that class in each activity subcomponent
 * that installs FragmentModule, StationMemberActivity's included.
 */
package cn.garmevio.photo.di;

import cn.garmevio.photo.ui.main.fragment.StationMemberFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_StationMemberFragment.StationMemberFragmentSubcomponent.class)
public abstract class FragmentModule_StationMemberFragment {
  private FragmentModule_StationMemberFragment() {}

  /**
   * Map values are provided lazily, so each injection takes a new builder and builds a separate
   * subcomponent for that fragment instance.
   */
  @Binds
  @IntoMap
  @ClassKey(StationMemberFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StationMemberFragmentSubcomponent.Builder builder);

  @Subcomponent
  public interface StationMemberFragmentSubcomponent extends AndroidInjector<StationMemberFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StationMemberFragment> {}
  }
}
