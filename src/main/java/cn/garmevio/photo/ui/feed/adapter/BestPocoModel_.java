/*
 * Concrete Epoxy model for the BestPocoView row, adding chainable setters and getters, optional
 * bind and unbind callbacks, and value-based equals and hashCode. Every setter and listener
 * registration goes through onMutation, so configuration has to finish before addTo. addTo puts
 * the model into the controller with debug validation. Each bind is then bracketed by
 * handlePreBind and handlePostBind, and both check that the model's state still matches what it
 * was when added. That check rests on the same hashCode shown below, so anything hashCode covers
 * must stay fixed while the model sits in a controller.
 */
package cn.garmevio.photo.ui.feed.adapter;

import androidx.annotation.LayoutRes;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.adapter.bestpoco.MoreModel;
import cn.garmevio.photo.ui.feed.view.BestPocoView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.List;

public class BestPocoModel_ extends BestPocoModel implements GeneratedModel<BestPocoView> {
  /**
   * Called after each bind with this model, the view and the adapter position. Only whether it is
   * set, not which object it is, counts in equals and hashCode.
   */
  private OnModelBoundListener<BestPocoModel_, BestPocoView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BestPocoModel_, BestPocoView> onModelUnboundListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    // Runs after the base addTo. It registers the model for the checks that handlePreBind and
    // handlePostBind later make against its state at add time.
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BestPocoView object, final int position) {
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
  }

  @Override
  public void handlePostBind(final BestPocoView object, int position) {
    // The bound listener fires before the second state check, so a listener that changes the model
    // during binding is reported by the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public BestPocoModel_ onBind(OnModelBoundListener<BestPocoModel_, BestPocoView> listener) {
    // Registering a listener flips a hashCode term from 0 to 1, which is why this goes through
    // onMutation like any attribute setter.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(BestPocoView object) {
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public BestPocoModel_ onUnbind(OnModelUnboundListener<BestPocoModel_, BestPocoView> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  public BestPocoModel_ moreModel(MoreModel moreModel) {
    onMutation();
    this.moreModel = moreModel;
    return this;
  }

  public MoreModel moreModel() {
    return moreModel;
  }

  /**
   * The list is stored by reference, not copied. Changing its elements after the model is added
   * alters the list's hashCode and fails the bind-time state check.
   */
  public BestPocoModel_ itemContentModels(List<? extends EpoxyModel<?>> itemContentModels) {
    onMutation();
    this.itemContentModels = itemContentModels;
    return this;
  }

  public List<? extends EpoxyModel<?>> itemContentModels() {
    return itemContentModels;
  }

  /**
   * The id, layout and visibility overrides only narrow the return type, so a chain can continue
   * with this class's own setters afterwards.
   */
  @Override
  public BestPocoModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BestPocoModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BestPocoModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BestPocoModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BestPocoModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public BestPocoModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public BestPocoModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BestPocoModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BestPocoModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.model_best_poco_layout;
  }

  @Override
  public BestPocoModel_ reset() {
    // Returns every attribute and listener to its field default before the base reset runs, so a
    // reused instance keeps nothing from its previous configuration.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    moreModel = null;
    itemContentModels = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof BestPocoModel_)) return false;
    if (!super.equals(o)) return false;
    BestPocoModel_ that = (BestPocoModel_) o;
    // Listeners are compared by presence only, so two models that differ just in which listener
    // object they hold still count as equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if (moreModel != null ? !moreModel.equals(that.moreModel) : that.moreModel != null) return false;
    if (itemContentModels != null ? !itemContentModels.equals(that.itemContentModels) : that.itemContentModels != null) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example with base hash h, both listeners set and both attributes null: 31h+1, then 961h+32,
    // then 29791h+992, then 923521h+30752, with int overflow simply wrapping.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (moreModel != null ? moreModel.hashCode() : 0);
    result = 31 * result + (itemContentModels != null ? itemContentModels.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    // Listeners are left out, and the base class's own string is appended after the closing brace.
    return "BestPocoModel_{" +
        "moreModel=" + moreModel +
        ", itemContentModels=" + itemContentModels +
        "}" + super.toString();
  }
}
