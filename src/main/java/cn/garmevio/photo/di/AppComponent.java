/*
 * Root Dagger component with @Singleton scope; it is built from the Application instance and
 * injects MyApplication. It includes the Android injection modules that declare the class-keyed
 * injector maps the contributed modules fill.
 */
package cn.garmevio.photo.di;

import android.app.Application;

import cn.garmevio.photo.MyApplication;

import dagger.BindsInstance;
import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.support.AndroidSupportInjectionModule;

import javax.inject.Singleton;

/**
 * dagger框架的入口。也就是配置依赖注入的入口,
 * 需要将Application注入给AppComponent,而想要达到使用其他的类需要使用Module或Component注册
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, AndroidSupportInjectionModule.class, AppModule.class})
public interface AppComponent {
    /**
     * 将依赖注入到 MyApplication
     *
     * @param app 需要注入的 Application
     */
    void inject(MyApplication app);

    @Component.Builder
    interface Builder {

        // 将 Application 实例绑定入 Component
        @BindsInstance
        Builder application(Application application);

        /**
         * Building fails with IllegalStateException unless application(...) was called first,
         * because that instance is a required binding.
         */
        AppComponent build();
    }
}
