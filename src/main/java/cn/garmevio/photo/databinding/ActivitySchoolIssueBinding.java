/*
 * Binds the activity_school_issue layout and exposes a refresh layout, a custom recycler view and
 * a toolbar as final fields. The static inflate and bind methods delegate to the data-binding
 * runtime with this layout's ID, and a subclass supplies the found views through the protected
 * constructor.
 */
package cn.garmevio.photo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.recyclerview.SmartRecyclerView;
import cn.garmevio.photo.view.toolbar.BaseToolBar;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

@SuppressWarnings("unchecked")
public abstract class ActivitySchoolIssueBinding extends ViewDataBinding {
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final SmartRecyclerView srvContainer;

  @NonNull
  public final BaseToolBar toolbar;

  /**
   * The three views come in alphabetical order of field name, so refreshLayout is first even
   * though the toolbar is first in the ID table.
   */
  protected ActivitySchoolIssueBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmartRefreshLayout refreshLayout, SmartRecyclerView srvContainer, BaseToolBar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshLayout = refreshLayout;
    this.srvContainer = srvContainer;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ActivitySchoolIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the default component, so both paths end in the
    // same inflateInternal call.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySchoolIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout and returns its binding; when attachToRoot is false, root only supplies
    // layout params.
    return ViewDataBinding.<ActivitySchoolIssueBinding>inflateInternal(inflater, R.layout.activity_school_issue, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySchoolIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySchoolIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the view itself.
    return ViewDataBinding.<ActivitySchoolIssueBinding>inflateInternal(inflater, R.layout.activity_school_issue, null, false, component);
  }

  public static ActivitySchoolIssueBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySchoolIssueBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only when the view is the root of this layout; the result of the base bind is cast to
    // this type.
    return (ActivitySchoolIssueBinding)bind(component, view, R.layout.activity_school_issue);
  }
}
