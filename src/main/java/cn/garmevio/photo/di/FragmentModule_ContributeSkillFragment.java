/*
 * Lets dagger.android inject SkillFragment: this module binds the nested subcomponent's Builder as
 * the androidx Fragment injector factory stored under SkillFragment.class.
 */
package cn.garmevio.photo.di;

import androidx.fragment.app.Fragment;

import cn.garmevio.photo.ui.article.fragment.SkillFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.android.support.FragmentKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = FragmentModule_ContributeSkillFragment.SkillFragmentSubcomponent.class)
public abstract class FragmentModule_ContributeSkillFragment {

    private FragmentModule_ContributeSkillFragment(){}

    @Binds
    @IntoMap
    @FragmentKey(SkillFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment>
        bindAndroidInjectorFactory(SkillFragmentSubcomponent.Builder builder);

    /**
     * The subcomponent inherits the bindings of the component that includes this module and adds
     * none of its own.
     */
    @Subcomponent
    public interface SkillFragmentSubcomponent extends AndroidInjector<SkillFragment> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SkillFragment> {}

    }


}
