/*
 * Contributes an injector for InterviewActivity: its subcomponent Builder is bound into the map of
 * activity injector factories keyed by InterviewActivity.class, so dagger.android can pick it when
 * that activity is injected.
 */
package cn.garmevio.photo.di;

import android.app.Activity;

import cn.garmevio.photo.ui.article.InterviewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributeInterviewActivity.InterviewActivitySubcomponent.class)
public abstract class ActivityModule_ContributeInterviewActivity {

    private ActivityModule_ContributeInterviewActivity(){}

    @Binds
    @IntoMap
    @ActivityKey(InterviewActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
        bindAndroidInjectorFactory(InterviewActivitySubcomponent.Builder builder);

    /**
     * Installs FragmentModule, so its bindings are available only within this activity's
     * subcomponent.
     */
    @Subcomponent(modules = FragmentModule.class)
    public interface InterviewActivitySubcomponent extends AndroidInjector<InterviewActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<InterviewActivity> {}

    }


}
