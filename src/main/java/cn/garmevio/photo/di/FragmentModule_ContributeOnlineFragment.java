/*
 * Binds the OnlineFragment subcomponent Builder into the fragment injector map keyed by
 * OnlineFragment.class, so a dispatching injector for androidx Fragments can create the
 * subcomponent and inject that fragment.
 */
package cn.garmevio.photo.di;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.ui.yueyue.OnlineFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeOnlineFragment.OnlineFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeOnlineFragment {

    private FragmentModule_ContributeOnlineFragment(){}

    /**
     * The key uses dagger.android.support's FragmentKey, matching the androidx Fragment type of
     * the map value.
     */
    @Binds
    @IntoMap
    @FragmentKey(OnlineFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
        bindAndroidInjectorFactory(OnlineFragmentSubcomponent.Builder builder);

    @Subcomponent
    public interface OnlineFragmentSubcomponent extends AndroidInjector<OnlineFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<OnlineFragment> {}

    }


}
