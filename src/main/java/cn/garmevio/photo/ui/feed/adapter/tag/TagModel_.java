/*
 * Builds one feed tag row from item_blog_labels on top of TagModel, adding a tagStr setter and
 * typed bind, unbind and click callbacks. Its setters return TagModel_ so calls can be chained.
 * After addTo registers the model with an EpoxyController, handlePreBind validates the state and
 * rewraps the typed click listener, TagModel.bind writes the text and listener, and handlePostBind
 * fires the bound callback and validates again. tagStr counts in equals and hashCode by value,
 * while listeners count only by whether they are set.
 */
package cn.garmevio.photo.ui.feed.adapter.tag;

import android.view.View;

import cn.garmevio.photo.R;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

/**
 * Feed tag
 */
public class TagModel_ extends TagModel implements GeneratedModel<TagModel.TagHolder> {
  /**
   * Concrete model for TagModel. Setters call onMutation first, so tagStr and listeners
   * are meant to be set only before the model is added to a controller.
   */
  private OnModelBoundListener<TagModel_, TagModel.TagHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Optional unbind callback; only its presence counts in equality.
   */
  private OnModelUnboundListener<TagModel_, TagModel.TagHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Typed click listener, mirrored into the inherited clickListener that bind attaches. It is null
   * after a plain listener is set.
   */
  private OnModelClickListener<TagModel_, TagModel.TagHolder> clickListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // Base add first, then addWithDebugValidation records the state that the validation calls in
    // the bind hooks check against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * The check runs before bind. If a typed click listener is set, it sets the wrapper again; the
   * wrapper reads the adapter position when clicked, not the position at bind.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final TagHolder boundHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    if (clickListener_epoxyGeneratedModel != null) { 
      this.clickListener = new WrappedEpoxyModelClickListener(clickListener_epoxyGeneratedModel); 
    }
  }

  @Override
  public void handlePostBind(TagHolder holder, int position) {
    // The callback runs before validation, so any change it makes to the model is caught by the
    // check.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public TagModel_ onBind(
      OnModelBoundListener<TagModel_, TagHolder> onModelBoundListener_epoxyGeneratedModel) {
    // A null argument removes the callback, and that also changes equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(TagHolder holder) {
    // TagModel.unbind clears the TextView's click listener first, then the unbind callback runs.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  public TagModel_ onUnbind(
      OnModelUnboundListener<TagModel_, TagHolder> onModelUnboundListener_epoxyGeneratedModel) {
    // A null argument removes the callback, which also changes equality.
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  public TagModel_ tagStr(String tagStr) {
    // Unlike a listener, a different string makes this model unequal to its earlier copy. Null is
    // allowed, and bind passes it on to setText.
    onMutation();
    this.tagStr = tagStr;
    return this;
  }

  public String tagStr() {
    return this.tagStr;
  }

  /**
   * A non-null typed listener gets the forwarding wrapper right away. This keeps clickListener
   * non-null for equals and hashCode before binding.
   */
  public TagModel_ clickListener(
      OnModelClickListener<TagModel_, TagHolder> clickListener) {
    onMutation();
    this.clickListener_epoxyGeneratedModel = clickListener;
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener(clickListener);
    }
    return this;
  }

  public TagModel_ clickListener(View.OnClickListener clickListener) {
    // Clears the typed listener so handlePreBind does not later replace this plain listener with a
    // wrapper.
    onMutation();
    this.clickListener = clickListener;
    this.clickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener clickListener() {
    // May return the wrapper built from a typed listener rather than the object that was passed
    // in.
    return this.clickListener;
  }

  @Override
  public TagModel_ id(long id) {
    // The id, layout, show and hide overrides delegate to the base and return this, so chaining
    // keeps the TagModel_ type.
    super.id(id);
    return this;
  }

  @Override
  public TagModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public TagModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public TagModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public TagModel_ id(CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public TagModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public TagModel_ show() {
    super.show();
    return this;
  }

  @Override
  public TagModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public TagModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected TagHolder createNewHolder() {
    // Each new row view gets its own TagHolder, which TagHolder.bindView then fills.
    return new TagHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used unless layout(int) has set another layout, and that layout must contain the view
    // TagHolder looks up.
    return R.layout.item_blog_labels;
  }

  @Override
  public TagModel_ reset() {
    // Clears tagStr and every listener before the base reset, leaving the model as if newly built.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.tagStr = null;
    this.clickListener = null;
    this.clickListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof TagModel_)) return false;
    if (!super.equals(o)) return false;
    TagModel_ that = (TagModel_) o;
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }

    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }

    // tagStr is the only field here compared by value; null equals only null.
    if (tagStr != null ? !tagStr.equals(that.tagStr) : that.tagStr != null) {
      return false;
    }

    // Only nullness counts, so swapping one non-null listener for another keeps the models equal.
    if ((clickListener == null) != (that.clickListener == null)) {
      return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    int result = super.hashCode();
    // Example: with base hash h, no bind or unbind callbacks, tagStr "a" (hash 97) and a click
    // listener, the result is 31h, then 961h, then 29791h + 97, then 923521h + 3008.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (tagStr != null ? tagStr.hashCode() : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Prints tagStr and clickListener, followed by the base model's text.
    return "TagModel_{" +
        "tagStr=" + tagStr +
        ", clickListener=" + clickListener +
        "}" + super.toString();
  }
}
