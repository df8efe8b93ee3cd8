/*
 * Registers ExtremeActivity with dagger.android. The @Binds method puts the nested subcomponent's
 * Builder into the activity-injector map under ExtremeActivity.class, so a dispatching injector
 * can look it up, build the subcomponent and inject that activity's fields.
 */
package cn.garmevio.photo.di;

import android.app.Activity;

import cn.garmevio.photo.ui.article.ExtremeActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeExtremeActivity.ExtremeActivitySubcomponent.class)
public abstract class ActivityModule_ContributeExtremeActivity {

    /**
     * Private constructor, because the class only carries annotations and is never instantiated.
     */
    private ActivityModule_ContributeExtremeActivity(){}

    @Binds
    @IntoMap
    @ActivityKey(ExtremeActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
        bindAndroidInjectorFactory(ExtremeActivitySubcomponent.Builder builder);

    @Subcomponent(modules = FragmentModule.class)
    public interface ExtremeActivitySubcomponent extends AndroidInjector<ExtremeActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ExtremeActivity> {}

    }


}
