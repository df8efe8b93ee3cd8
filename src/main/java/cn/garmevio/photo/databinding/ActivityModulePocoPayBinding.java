/*
 * Binds the activity_module_poco_pay layout and holds its eight ID'd views as final fields, so
 * callers reach them without findViewById. Static inflate and bind methods hand the work to the
 * data-binding runtime with this layout's resource ID. The runtime builds a concrete subclass,
 * which passes the views it found into the protected constructor.
 */
package cn.garmevio.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.garmevio.photo.R;

@SuppressWarnings("unchecked")
public abstract class ActivityModulePocoPayBinding extends ViewDataBinding {
  @NonNull
  public final Button btnPay;

  @NonNull
  public final CheckBox cbWeChatPay;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rltToolbar;

  @NonNull
  public final TextView tvAmount;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  /**
   * Views arrive in alphabetical order of field name, not in layout order, so a subclass must pass
   * them in this order. _localFieldCount is the number of observable fields the base class tracks
   * for this binding.
   */
  protected ActivityModulePocoPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnPay, CheckBox cbWeChatPay, ImageView ivBack, RelativeLayout rltToolbar,
      TextView tvAmount, TextView tvContact, TextView tvDesc, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnPay = btnPay;
    this.cbWeChatPay = cbWeChatPay;
    this.ivBack = ivBack;
    this.rltToolbar = rltToolbar;
    this.tvAmount = tvAmount;
    this.tvContact = tvContact;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static ActivityModulePocoPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the app-wide default component, so callers with no custom binding component can use
    // the short form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModulePocoPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only lends its layout params to the inflated view; with true,
    // the view is also added to root.
    return ViewDataBinding.<ActivityModulePocoPayBinding>inflateInternal(inflater, R.layout.activity_module_poco_pay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityModulePocoPayBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root view gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityModulePocoPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityModulePocoPayBinding>inflateInternal(inflater, R.layout.activity_module_poco_pay, null, false, component);
  }

  public static ActivityModulePocoPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityModulePocoPayBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of this layout; the base bind returns a ViewDataBinding, which is
    // cast to this type here.
    return (ActivityModulePocoPayBinding)bind(component, view, R.layout.activity_module_poco_pay);
  }
}
