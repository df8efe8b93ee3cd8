/*
 * Registers ExtremeFragment with dagger.android's support fragment injection: the subcomponent
 * Builder is bound under ExtremeFragment.class in the map of androidx Fragment injector factories.
 */
package cn.garmevio.photo.di;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.ui.article.fragment.ExtremeFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeExtremeFragment.ExtremeFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeExtremeFragment {

    private FragmentModule_ContributeExtremeFragment(){}

    @Binds
    @IntoMap
    @FragmentKey(ExtremeFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
        bindAndroidInjectorFactory(ExtremeFragmentSubcomponent.Builder builder);

    /**
     * Declares no modules, so this subcomponent injects only from bindings visible in its parent
     * component.
     */
    @Subcomponent
    public interface ExtremeFragmentSubcomponent extends AndroidInjector<ExtremeFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ExtremeFragment> {}

    }


}
