/*
 * Builds one list row from the model_bp_more_layout layout on top of MoreModel, and adds typed
 * bind, unbind and click callbacks. Its setters return MoreModel_ so calls can be chained. A
 * caller sets up the model, then addTo registers it with an EpoxyController. At bind time,
 * handlePreBind validates the state and rebuilds the click wrapper, the base bind runs, and
 * handlePostBind fires the bound callback and validates again. The typed click listener is kept in
 * its own field and mirrored into the inherited clickListener, which is the field equals and
 * hashCode read. Listeners count toward equality only by whether they are set.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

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
 * Concrete model for MoreModel. Each setter calls onMutation first, so listeners are meant
 * to be set only before the model is added to a controller.
 */
public class MoreModel_ extends MoreModel implements GeneratedModel<MoreModel.MoreHolder> {
  /**
   * Optional callback fired after each bind. Only whether it is set, not which instance it is,
   * counts in equals and hashCode.
   */
  private OnModelBoundListener<MoreModel_, MoreModel.MoreHolder> onModelBoundListener_epoxyGeneratedModel;
  /**
   * Optional callback fired after each unbind, compared by nullness in the same way.
   */
  private OnModelUnboundListener<MoreModel_, MoreModel.MoreHolder> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Typed click listener, kept apart from the inherited clickListener so handlePreBind can wrap it
   * again. It is null whenever a plain View.OnClickListener was the last one set.
   */
  private OnModelClickListener<MoreModel_, MoreModel.MoreHolder> clickListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The base add runs first, then addWithDebugValidation records the model's state, so the later
    // validateStateHasNotChangedSinceAdded calls have a baseline to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  /**
   * Runs before bind. It first checks that the model is unchanged since addTo. If a typed click
   * listener is set, it sets the wrapper again; the wrapper reads the holder and adapter position
   * from the clicked view, so clicks report the row's current position.
   */
  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final MoreModel.MoreHolder boundHolder,
      final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    if (clickListener_epoxyGeneratedModel != null) { 
      this.clickListener = new WrappedEpoxyModelClickListener(clickListener_epoxyGeneratedModel); 
    }
  }

  @Override
  public void handlePostBind(MoreModel.MoreHolder holder, int position) {
    // The bound callback runs before the check, so a callback that changes the model is caught by
    // the validation on the next line.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, holder, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public MoreModel_ onBind(
      OnModelBoundListener<MoreModel_, MoreModel.MoreHolder> onModelBoundListener_epoxyGeneratedModel) {
    // Passing null removes the callback, and because equality tracks whether it is set, that also
    // changes equals and hashCode.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(MoreModel.MoreHolder holder) {
    // The base unbind runs before the callback, so the callback sees the holder after the base
    // cleanup.
    super.unbind(holder);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, holder);
    }
  }

  public MoreModel_ onUnbind(
      OnModelUnboundListener<MoreModel_, MoreModel.MoreHolder> onModelUnboundListener_epoxyGeneratedModel) {
    // As with onBind, null removes the callback and changes the model's equality.
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * A non-null typed listener installs the forwarding wrapper at once. This makes clickListener
   * non-null before binding, which equals and hashCode depend on.
   */
  public MoreModel_ clickListener(
      OnModelClickListener<MoreModel_, MoreModel.MoreHolder> clickListener) {
    onMutation();
    this.clickListener_epoxyGeneratedModel = clickListener;
    if (clickListener == null) {
      this.clickListener = null;
    } else {
      this.clickListener = new WrappedEpoxyModelClickListener(clickListener);
    }
    return this;
  }

  public MoreModel_ clickListener(View.OnClickListener clickListener) {
    onMutation();
    // Setting a plain listener clears the typed one, so handlePreBind will not replace this
    // listener with a wrapper at bind time.
    this.clickListener = clickListener;
    this.clickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener clickListener() {
    // Returns whichever listener is active, which is the wrapper if a typed listener was set.
    return this.clickListener;
  }

  @Override
  public MoreModel_ id(long id) {
    // Each id, layout, show and hide override only delegates to the base and returns this, so
    // chained calls keep the MoreModel_ type.
    super.id(id);
    return this;
  }

  @Override
  public MoreModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public MoreModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public MoreModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public MoreModel_ id(CharSequence key1, long id1) {
    super.id(key1, id1);
    return this;
  }

  @Override
  public MoreModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public MoreModel_ show() {
    super.show();
    return this;
  }

  @Override
  public MoreModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public MoreModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  protected MoreModel.MoreHolder createNewHolder() {
    // Returns a fresh, empty holder for each new row view.
    return new MoreModel.MoreHolder();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no layout has been set through layout(int).
    return R.layout.model_bp_more_layout;
  }

  @Override
  public MoreModel_ reset() {
    // The listener fields are cleared before the base reset, so these fields match a newly built
    // model again.
    this.onModelBoundListener_epoxyGeneratedModel = null;
    this.onModelUnboundListener_epoxyGeneratedModel = null;
    this.clickListener = null;
    this.clickListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    // A MoreModel subclass passes this check too, and is then compared on the fields below.
    if (!(o instanceof MoreModel_)) return false;
    if (!super.equals(o)) return false;
    MoreModel_ that = (MoreModel_) o;
    // Listeners compare by nullness only, so two models holding different non-null listeners are
    // equal and a new listener instance alone does not make them differ.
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
    // Example: with only the click listener set and a base hash h, the result is 31h, then 961h,
    // then 29791h + 1.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (clickListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // Only clickListener is printed; the bound and unbound callbacks are left out.
    return "MoreModel_{" +
        "clickListener=" + clickListener +
        "}" + super.toString();
  }
}
