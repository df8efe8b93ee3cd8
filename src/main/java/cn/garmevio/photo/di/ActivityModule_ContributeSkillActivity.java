/*
 * Makes SkillActivity injectable through dagger.android by binding its subcomponent Builder as the
 * AndroidInjector.Factory stored under SkillActivity.class in the activity map.
 */
package cn.garmevio.photo.di;

import android.app.Activity;

import cn.garmevio.photo.ui.article.SkillActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeSkillActivity.SkillActivitySubcomponent.class)
public abstract class ActivityModule_ContributeSkillActivity {

    private ActivityModule_ContributeSkillActivity(){}

    @Binds
    @IntoMap
    @ActivityKey(SkillActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
        bindAndroidInjectorFactory(SkillActivitySubcomponent.Builder builder);

    @Subcomponent(modules = FragmentModule.class)
    public interface SkillActivitySubcomponent extends AndroidInjector<SkillActivity> {

        /**
         * Dagger generates the implementation; AndroidInjector.Builder's create seeds the
         * SkillActivity instance and then builds the subcomponent.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SkillActivity> {}

    }


}
