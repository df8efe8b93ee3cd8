/*
 * Concrete AdModel with chained setters, optional bind, unbind and click callbacks, and value
 * equality that Epoxy uses to diff models. Every setter calls onMutation before changing a field,
 * so Epoxy can detect a model altered after it was added to a controller. handlePreBind checks the
 * state and rewraps the model-level click listener; handlePostBind runs the bound callback and
 * checks again. Listeners count only by whether they are set, so a new listener instance alone is
 * never seen as a change.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.view.AdView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

/**
 * Generated file. Do not modify! */
@SuppressWarnings({"unchecked", "WeakerAccess", "rawtypes", "DefaultAnnotationParam"})
public class AdModel_ extends AdModel implements GeneratedModel<AdView> {
  private OnModelBoundListener<AdModel_, AdView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<AdModel_, AdView> onModelUnboundListener_epoxyGeneratedModel;
  // Model-level click callback; kept so handlePreBind can wrap it again into the View listener
  // that bind hands to AdView.
  private OnModelClickListener<AdModel_, AdView> listener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Registers the model with Epoxy's debug validation, which records its state so later checks
    // can spot edits made after adding.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final AdView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // When only a plain View.OnClickListener was set, this field is null and that listener is
    // bound unchanged.
    if (listener_epoxyGeneratedModel != null) { 
      this.listener = new WrappedEpoxyModelClickListener(listener_epoxyGeneratedModel);
    }
  }

  @Override
  public void handlePostBind(AdView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // Checked after the callback, so a callback that edits the model is caught too.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public AdModel_ onBind(
      OnModelBoundListener<AdModel_, AdView> listener) {
    // Called before the field changes, as in every setter here.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(AdView object) {
    // Base unbind runs before the user callback.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public AdModel_ onUnbind(OnModelUnboundListener<AdModel_, AdView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public AdModel_ content(String content) {
    onMutation();
    this.content = content;
    return this;
  }

  public String content() {
    return content;
  }

  public AdModel_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public String title() {
    return title;
  }

  public AdModel_ h(int h) {
    onMutation();
    this.h = h;
    return this;
  }

  public int h() {
    return h;
  }

  // The wrapper forwards clicks and makes listener non-null for equals and hashCode. Passing null
  // clears both fields.
  public AdModel_ listener(
      OnModelClickListener<AdModel_, AdView> listener) {
    onMutation();
    this.listener_epoxyGeneratedModel = listener;
    // Passing null clears both the wrapper and the stored model-level listener.
    if (listener == null) {
      this.listener = null;
    } else {
      this.listener = new WrappedEpoxyModelClickListener(listener);
    }
    return this;
  }

  public AdModel_ listener(View.OnClickListener listener) {
    onMutation();
    this.listener = listener;
    // Clearing the model-level listener stops handlePreBind from replacing this plain listener
    // with a wrapper.
    listener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener listener() {
    return listener;
  }

  public AdModel_ imgUrl(String imgUrl) {
    onMutation();
    this.imgUrl = imgUrl;
    return this;
  }

  public String imgUrl() {
    return imgUrl;
  }

  public AdModel_ w(int w) {
    onMutation();
    this.w = w;
    return this;
  }

  public int w() {
    return w;
  }

  @Override
  public AdModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public AdModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public AdModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AdModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public AdModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public AdModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public AdModel_ show() {
    super.show();
    return this;
  }

  @Override
  public AdModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public AdModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public AdModel_ reset() {
    // Returns every field to its Java default before the base reset, so a reused model keeps
    // nothing from its last use.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    this.content = null;
    this.title = null;
    this.h = 0;
    this.listener = null;
    listener_epoxyGeneratedModel = null;
    this.imgUrl = null;
    this.w = 0;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AdModel_)) return false;
    // Compares the base model's state before the fields added here.
    if (!super.equals(o)) return false;
    AdModel_ that = (AdModel_) o;
    // Callbacks compare by null-ness only; two models that differ just in which callback they hold
    // are equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (content != null ? !content.equals(that.content) : that.content != null) {
      return false;
    }
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    if (h != that.h) {
      return false;
    }
    if ((listener == null) != (that.listener == null)) {
      return false;
    }
    if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) {
      return false;
    }
    if (w != that.w) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Mirrors equals: each listener adds 1 when set and 0 when null. So two models that differ
    // only in listener instance hash the same, which keeps hashCode consistent with equals.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (content != null ? content.hashCode() : 0);
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + h;
    result = 31 * result + (listener != null ? 1 : 0);
    result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
    result = 31 * result + w;
    return result;
  }

  @Override
  public String toString() {
    return "AdModel_{" +
        "content=" + content +
        ", title=" + title +
        ", h=" + h +
        ", listener=" + listener +
        ", imgUrl=" + imgUrl +
        ", w=" + w +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Layout used unless layout() sets another one.
    return R.layout.model_ad_layout;
  }
}
