/*
 * Wires Dagger member injection into the Android lifecycle: init registers one activity callback,
 * and handleActivity injects each activity, then registers a fragment callback on its fragment
 * manager that injects fragments. Only activities created after init are seen, so it must run
 * before the first one starts.
 */
package cn.garmevio.photo.di;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import dagger.android.AndroidInjection;
import dagger.android.HasAndroidInjector;
import dagger.android.support.AndroidSupportInjection;

/**
 * Injects each created screen that has an injector (BaseActivity and its subclasses, listed in
 * ActivityModule) and, inside it, each created fragment marked Injectable (listed in
 * FragmentModule). The application must be the HasAndroidInjector that AppComponent injects.
 */
public class AppInjector {

    /**
     * Static use only; no instances.
     */
    private AppInjector() {
    }

    /**
     * Each call registers another callback, so calling init twice injects every activity twice.
     */
    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                // Dispatched from inside Activity.onCreate, so fields are set once the activity's
                // super.onCreate returns.
                handleActivity(activity);
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }
        });
    }

    private static void handleActivity(Activity activity) {
        // AndroidInjection.inject looks up the application's injector and throws when the
        // application provides none.
        if (activity instanceof HasAndroidInjector) {
            AndroidInjection.inject(activity);
        }
        // The true flag also covers fragments of child fragment managers; each activity gets its
        // own callback.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(
                    new FragmentManager.FragmentLifecycleCallbacks() {
                        @Override
                        public void onFragmentCreated(@NonNull FragmentManager fm, @NonNull Fragment f,
                                                      Bundle savedInstanceState) {
                            // onFragmentCreated runs after the fragment's onCreate, so injected
                            // fields are usable only in later callbacks.
                            if (f instanceof Injectable) {
                                AndroidSupportInjection.inject(f);
                            }
                        }
                    }, true);
        }
    }
}
