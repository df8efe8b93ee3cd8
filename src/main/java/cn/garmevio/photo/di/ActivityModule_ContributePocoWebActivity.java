/*
 * Adds PocoWebActivity to dagger.android's activity injector map: the key is PocoWebActivity.class
 * and the value is the subcomponent Builder, which builds a subcomponent that injects that
 * activity.
 */
package cn.garmevio.photo.di;

import android.app.Activity;

import cn.garmevio.photo.ui.web.PocoWebActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityModule_ContributePocoWebActivity.PocoWebActivitySubcomponent.class)
public abstract class ActivityModule_ContributePocoWebActivity {

    private ActivityModule_ContributePocoWebActivity(){}

    /**
     * Dagger rejects two map entries with the same key, so PocoWebActivity.class must be bound
     * only once per component.
     */
    @Binds
    @IntoMap
    @ActivityKey(PocoWebActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
        bindAndroidInjectorFactory(PocoWebActivitySubcomponent.Builder builder);

    @Subcomponent(modules = FragmentModule.class)
    public interface PocoWebActivitySubcomponent extends AndroidInjector<PocoWebActivity> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<PocoWebActivity> {}

    }


}
