/*
 * Extends LoginOutWarnModel with the builder methods and lifecycle hooks that Epoxy calls.
 * handlePreBind checks that the model was not changed after it was added and rebuilds the click
 * wrapper; handlePostBind fires the bound listener and checks again; unbind fires the unbound
 * listener. Each holder comes from createNewHolder, and the default layout is
 * model_login_out_layout. equals and hashCode look only at whether each listener is set, so
 * replacing one listener with another does not count as a change to the model.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;

import androidx.annotation.LayoutRes;

import cn.garmevio.photo.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

/**
 * Epoxy-generated companion of LoginOutWarnModel. Setters return this for chaining and call
 * onMutation, so they cannot run after the model is added to a controller.
 */
public class LoginOutWarnModel_ extends LoginOutWarnModel implements GeneratedModel<LoginOutWarnModel.WranHolder> {
  private OnModelBoundListener<LoginOutWarnModel_, LoginOutWarnModel.WranHolder> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<LoginOutWarnModel_, LoginOutWarnModel.WranHolder> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelClickListener<LoginOutWarnModel_, LoginOutWarnModel.WranHolder> clickListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after super.addTo so that the debug validation records the model's state at the moment
    // it joins the controller, and the later bind checks compare against that state.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder viewHolder, final LoginOutWarnModel.WranHolder boundObject,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // A model-level listener is re-wrapped here, right before bind attaches clickListener to the
    // login view.
    if (clickListener_epoxyGeneratedModel != null) {
      clickListener = new WrappedEpoxyModelClickListener(clickListener_epoxyGeneratedModel);
    }
  }

  @Override
  public void handlePostBind(LoginOutWarnModel.WranHolder holder, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    // Runs after the bound listener, so a listener that mutates the model fails this check.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public LoginOutWarnModel_ onBind(
      OnModelBoundListener<LoginOutWarnModel_, LoginOutWarnModel.WranHolder> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(LoginOutWarnModel.WranHolder holder) {
    // The base unbind runs before the user's unbound listener is notified.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  public LoginOutWarnModel_ onUnbind(
      OnModelUnboundListener<LoginOutWarnModel_, LoginOutWarnModel.WranHolder> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Stores the model listener plus the wrapper that forwards clicks to it. The wrapper keeps
   * clickListener non-null for equals and hashCode.
   */
  public LoginOutWarnModel_ clickListener(
      OnModelClickListener<LoginOutWarnModel_, LoginOutWarnModel.WranHolder> clickListener) {
    onMutation();
    clickListener_epoxyGeneratedModel = clickListener;
    // Passing null clears both the model-level listener and the view-level listener.
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener(clickListener);
    }
    return this;
  }

  /**
   * Clearing the model-level listener keeps handlePreBind from replacing this plain listener with
   * a wrapper.
   */
  public LoginOutWarnModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    this.clickListener = clickListener;
    clickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener clickListener() {
    return clickListener;
  }

  /**
   * Each id and visibility overload defers to the superclass and only narrows the return type for
   * chaining.
   */
  public LoginOutWarnModel_ id(long id) {
    super.id(id);
    return this;
  }

  public LoginOutWarnModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  public LoginOutWarnModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  public LoginOutWarnModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  public LoginOutWarnModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  public LoginOutWarnModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  public LoginOutWarnModel_ show() {
    super.show();
    return this;
  }

  public LoginOutWarnModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  public LoginOutWarnModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected LoginOutWarnModel.WranHolder createNewHolder() {
    return new WranHolder();
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.model_login_out_layout;
  }

  /**
   * Clears every listener before the superclass resets the shared model state.
   */
  @Override
  public LoginOutWarnModel_ reset() {
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    clickListener = null;
    clickListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof LoginOutWarnModel_)) {
      return false;
    }
    if (!super.equals(o)) {
      return false;
    }
    LoginOutWarnModel_ that = (LoginOutWarnModel_) o;
    // Compares nullness only. Two models that each hold a different bound listener are still
    // equal, and a model with a bound listener is never equal to one without.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Each listener adds 1 or 0, matching the nullness-only rule in equals so that equal models
    // hash alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints only the view-level click listener, followed by the superclass description.
    return "LoginOutWarnModel_{"
        + "clickListener=" + clickListener
        + "}"
        + super.toString();
  }
}
