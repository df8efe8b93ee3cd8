/*
 * Abstract binding for the fragment_moduel_self_school layout that exposes its six id-tagged views
 * as final fields; every inflate and bind overload funnels into ViewDataBinding with either the
 * default component or the one given.
 */
package cn.garmevio.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import cn.garmevio.photo.view.textview.StringEscapeTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.garmevio.photo.R;

@SuppressWarnings("unchecked")
public abstract class FragmentModuelSelfSchoolBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivHeader;

  @NonNull
  public final TextView tvMemberCount;

  @NonNull
  public final TextView tvSchoolIntro;

  @NonNull
  public final StringEscapeTextView tvSchoolName;

  @NonNull
  public final StringEscapeTextView tvTeacherName;

  /**
   * Receives views already looked up by the concrete subclass; _localFieldCount is the number of
   * observed fields it tracks.
   */
  protected FragmentModuelSelfSchoolBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCover, ImageView ivHeader, TextView tvMemberCount, TextView tvSchoolIntro, StringEscapeTextView tvSchoolName, StringEscapeTextView tvTeacherName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.ivHeader = ivHeader;
    this.tvMemberCount = tvMemberCount;
    this.tvSchoolIntro = tvSchoolIntro;
    this.tvSchoolName = tvSchoolName;
    this.tvTeacherName = tvTeacherName;
  }

  /**
   * Uses DataBindingUtil's default component, which stays null unless one was set for the app.
   */
  @NonNull
  public static FragmentModuelSelfSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModuelSelfSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout, attaching it to root only when attachToRoot is true, and returns the
    // binding for the inflated root view.
    return ViewDataBinding.<FragmentModuelSelfSchoolBinding>inflateInternal(inflater, R.layout.fragment_moduel_self_school, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentModuelSelfSchoolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentModuelSelfSchoolBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root's layout params are not resolved against a
    // container.
    return ViewDataBinding.<FragmentModuelSelfSchoolBinding>inflateInternal(inflater, R.layout.fragment_moduel_self_school, null, false, component);
  }

  public static FragmentModuelSelfSchoolBinding bind(@NonNull View view) {
    // Binds a view already inflated from this layout, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentModuelSelfSchoolBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because bind looks the binding up by this layout's id.
    return (FragmentModuelSelfSchoolBinding)bind(component, view, R.layout.fragment_moduel_self_school);
  }
}
