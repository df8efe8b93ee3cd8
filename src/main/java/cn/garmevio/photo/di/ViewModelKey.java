/*
 * Lets Dagger use a ViewModel class as the key when it collects view model providers into the map
 * that ViewModelFactory reads.
 */
package cn.garmevio.photo.di;

import androidx.lifecycle.ViewModel;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import dagger.MapKey;

/**
 * Map key of the view models bound in ViewModelModule.
 */
@Documented
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@MapKey
@interface ViewModelKey {
    // This is the class that ViewModelFactory.create matches against.
    Class<? extends ViewModel> value();
}
