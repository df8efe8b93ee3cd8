/*
 * Binds the fragment_moduel_school_main layout and holds thirteen views as final fields. They
 * include a refresh container around a nested scroll view, two tab layouts each paired with a
 * ViewPager, several text views and a custom gallery view. Static inflate and bind methods give
 * this layout's ID to the data-binding runtime, which returns a subclass that passes the found
 * views into the protected constructor.
 */
package cn.garmevio.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.school.view.PrivateSchoolGalleryView;
import cn.garmevio.photo.view.tablayout.SlidingTabLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class FragmentModuelSchoolMainBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshContainer;

  @NonNull
  public final RelativeLayout rltCourseContainer;

  /**
   * A NestedScrollView, so the scrolling content can take part in nested scrolling with the
   * refresh container.
   */
  @NonNull
  public final NestedScrollView svContainer;

  /**
   * tabLayoutArticle and tabLayoutCourse share the SlidingTabLayout type; only the names set them
   * apart.
   */
  @NonNull
  public final SlidingTabLayout tabLayoutArticle;

  @NonNull
  public final SlidingTabLayout tabLayoutCourse;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvArticleMore;

  @NonNull
  public final TextView tvCourseMore;

  @NonNull
  public final TextView tvSchoolMore;

  /**
   * Typed as plain View, so only View methods can be called on it without a cast.
   */
  @NonNull
  public final View vBlock;

  /**
   * Typed as the app's PrivateSchoolGalleryView, so its own methods can be used directly.
   */
  @NonNull
  public final PrivateSchoolGalleryView vGallery;

  /**
   * vpArticle and vpCourse are both ViewPager; each is paired by name with one of the two tab
   * layouts.
   */
  @NonNull
  public final ViewPager vpArticle;

  @NonNull
  public final ViewPager vpCourse;

  /**
   * The thirteen views follow alphabetical order of field name, from refreshContainer to vpCourse,
   * and a subclass must pass them in that order.
   */
  protected FragmentModuelSchoolMainBinding(Object _bindingComponent, View _root,
      int _localFieldCount, SmartRefreshLayout refreshContainer,
      RelativeLayout rltCourseContainer, NestedScrollView svContainer,
      SlidingTabLayout tabLayoutArticle, SlidingTabLayout tabLayoutCourse, TextView tv1,
      TextView tvArticleMore, TextView tvCourseMore, TextView tvSchoolMore, View vBlock,
      PrivateSchoolGalleryView vGallery, ViewPager vpArticle, ViewPager vpCourse) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshContainer = refreshContainer;
    this.rltCourseContainer = rltCourseContainer;
    this.svContainer = svContainer;
    this.tabLayoutArticle = tabLayoutArticle;
    this.tabLayoutCourse = tabLayoutCourse;
    this.tv1 = tv1;
    this.tvArticleMore = tvArticleMore;
    this.tvCourseMore = tvCourseMore;
    this.tvSchoolMore = tvSchoolMore;
    this.vBlock = vBlock;
    this.vGallery = vGallery;
    this.vpArticle = vpArticle;
    this.vpCourse = vpCourse;
  }

  @NonNull
  public static FragmentModuelSchoolMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so ordinary callers avoid the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModuelSchoolMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout; with attachToRoot false, root only supplies layout params to the new
    // view.
    return ViewDataBinding.<FragmentModuelSchoolMainBinding>inflateInternal(inflater, R.layout.fragment_moduel_school_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentModuelSchoolMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortest form: inflates with no parent and does not attach the result.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModuelSchoolMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent the inflated root gets no container layout params, and the caller must
    // attach it.
    return ViewDataBinding.<FragmentModuelSchoolMainBinding>inflateInternal(inflater, R.layout.fragment_moduel_school_main, null, false, component);
  }

  public static FragmentModuelSchoolMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentModuelSchoolMainBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be this layout's root; the base bind returns a ViewDataBinding that is cast
    // here.
    return (FragmentModuelSchoolMainBinding)bind(component, view, R.layout.fragment_moduel_school_main);
  }
}
