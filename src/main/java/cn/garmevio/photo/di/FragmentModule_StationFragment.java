/*
 * Expands FragmentModule's stationFragment entry. A subcomponent injects StationFragment, and its
 * builder is bound into the fragment-injector map under StationFragment's class inside each
 * activity subcomponent that installs FragmentModule.
 */
package cn.garmevio.photo.di;

import cn.garmevio.photo.ui.main.fragment.StationFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_StationFragment.StationFragmentSubcomponent.class)
public abstract class FragmentModule_StationFragment {
  private FragmentModule_StationFragment() {}

  @Binds
  @IntoMap
  @ClassKey(StationFragment.class)
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(StationFragmentSubcomponent.Builder builder);

  /**
   * With no modules listed, this subcomponent adds only the seeded StationFragment instance to
   * what its parent supplies.
   */
  @Subcomponent
  public interface StationFragmentSubcomponent extends AndroidInjector<StationFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StationFragment> {}
  }
}
