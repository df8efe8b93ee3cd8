/*
 * Sets up process-wide services in onCreate: the static instance, the Volley queue, the image
 * loader, Dagger injection and the greenDAO session, then tracks the front activity through
 * lifecycle callbacks. The static getters work only after onCreate; getAppContext throws a
 * NullPointerException before it.
 */
package cn.garmevio.photo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import cn.garmevio.photo.base.imageload.ImageLoader;
import cn.garmevio.photo.di.AppInjector;
import cn.garmevio.photo.di.DaggerAppComponent;
import cn.garmevio.photo.greendao.gen.DaoMaster;
import cn.garmevio.photo.greendao.gen.DaoSession;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.HasAndroidInjector;

import javax.inject.Inject;

/**
 * The application: holds the app context, the Volley request queue and the activity in front, and
 * builds the Dagger component that injects the screens.
 */
public class MyApplication extends Application implements HasAndroidInjector {

    /**
     * Filled by the inject call in onCreate and returned by androidInjector, so screens can be
     * injected only after that call.
     */
    @Inject
    DispatchingAndroidInjector<Object> dispatchingAndroidInjector;

    private static MyApplication sInstance;
    private static RequestQueue sQueue;
    /**
     * Static reference to an Activity; onActivityDestroyed clears it only when that same activity
     * is destroyed.
     */
    private static Activity sCurrentActivity;
    private DaoSession mDaoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the other steps, so any of them that call getInstances or getAppContext
        // already see this instance.
        sInstance = this;
        sQueue = Volley.newRequestQueue(this);
        ImageLoader.init(this);
        // Must run before AppInjector.init and before any activity starts, since androidInjector
        // returns the field this call fills.
        DaggerAppComponent.builder().application(this).build().inject(this);
        AppInjector.init(this);
        // Opens app_data.db writable on the main thread at startup; greenDAO's DevOpenHelper drops
        // and recreates all tables when the schema version changes.
        mDaoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "app_data.db").getWritableDb()).newSession();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Both created and resumed set it, so whichever of the two ran last wins; a screen
                // coming back becomes current again on resume.
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                sCurrentActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The check keeps a newer front activity when an older one is destroyed
                // afterwards.
                if (sCurrentActivity == activity) {
                    sCurrentActivity = null;
                }
            }
        });
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return dispatchingAndroidInjector;
    }

    public static MyApplication getInstances() {
        return sInstance;
    }

    public DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static Context getAppContext() {
        return sInstance.getApplicationContext();
    }

    public static RequestQueue getQueue() {
        return sQueue;
    }

    public static Activity getCurrentActivity() {
        return sCurrentActivity;
    }
}
