/*
 * Abstract binding for the item_course layout that exposes its seven id-tagged views as final
 * fields; every inflate and bind overload funnels into ViewDataBinding with the default component
 * or the one given.
 */
package cn.garmevio.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.garmevio.photo.R;

@SuppressWarnings("unchecked")
public abstract class ItemCourseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final LinearLayout lltTagContainer;

  @NonNull
  public final TextView tvBeforePrice;

  @NonNull
  public final TextView tvHeat;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vDivider;

  /**
   * Receives views already looked up by the concrete subclass; _localFieldCount is the number of
   * observed fields it tracks.
   */
  protected ItemCourseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivCover, LinearLayout lltTagContainer, TextView tvBeforePrice, TextView tvHeat, TextView tvPrice, TextView tvTitle, View vDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivCover = ivCover;
    this.lltTagContainer = lltTagContainer;
    this.tvBeforePrice = tvBeforePrice;
    this.tvHeat = tvHeat;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.vDivider = vDivider;
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component, which stays null unless one was set for the app.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates item_course, attaching it to root only when attachToRoot is true, and returns the
    // binding for the inflated root view.
    return ViewDataBinding.<ItemCourseBinding>inflateInternal(inflater, R.layout.item_course, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching, so the root's layout params are not resolved against a
    // container.
    return ViewDataBinding.<ItemCourseBinding>inflateInternal(inflater, R.layout.item_course, null, false, component);
  }

  public static ItemCourseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCourseBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because bind looks the binding up by the item_course layout id.
    return (ItemCourseBinding)bind(component, view, R.layout.item_course);
  }
}
