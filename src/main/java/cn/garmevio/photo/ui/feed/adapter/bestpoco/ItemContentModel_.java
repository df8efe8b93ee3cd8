/*
 * The Epoxy model used for ItemContentView, adding a fluent setter and a getter for each field of
 * ItemContentModel. Every setter calls onMutation before writing, so Epoxy can reject changes made
 * after the model was added to a controller. Each click listener has two forms: a plain
 * View.OnClickListener, or an OnModelClickListener that is kept separately and wrapped in
 * WrappedEpoxyModelClickListener. handlePreBind re-wraps these before each bind. equals and
 * hashCode compare data fields by value but listeners only by whether they are set, so Epoxy
 * diffing rebinds on content changes and not on a new listener instance.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

import android.view.View;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public class ItemContentModel_ extends ItemContentModel implements GeneratedModel<ItemContentView>{
  /**
   * Called from handlePostBind, after ItemContentModel.bind has applied every field to the view.
   */
  private OnModelBoundListener<ItemContentModel_, ItemContentView> onModelBoundListener_epoxyGeneratedModel;

  private OnModelUnboundListener<ItemContentModel_, ItemContentView> onModelUnboundListener_epoxyGeneratedModel;

  private OnModelClickListener<ItemContentModel_, ItemContentView> likeListener_epoxyGeneratedModel;

  private OnModelClickListener<ItemContentModel_, ItemContentView> headListener_epoxyGeneratedModel;

  private OnModelClickListener<ItemContentModel_, ItemContentView> imgListener_epoxyGeneratedModel;

  /**
   * After the base add, the current state is recorded so that validateStateHasNotChangedSinceAdded
   * can later detect changes made after adding.
   */
  @Override public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder epoxyHolder, final ItemContentView object,
      final int position) {
    // This check runs before the listeners are replaced. Swapping in a fresh wrapper does not
    // change equals or hashCode, because those only look at whether each listener is null.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    if (likeListener_epoxyGeneratedModel != null) {
      likeListener = new WrappedEpoxyModelClickListener(likeListener_epoxyGeneratedModel);
    }
    if (headListener_epoxyGeneratedModel != null) {
      headListener = new WrappedEpoxyModelClickListener(headListener_epoxyGeneratedModel);
    }
    if (imgListener_epoxyGeneratedModel != null) {
      imgListener = new WrappedEpoxyModelClickListener(imgListener_epoxyGeneratedModel);
    }
  }

  @Override
  public void handlePostBind(ItemContentView object, int position) {
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    // A second check catches changes made inside bind or inside the bound callback itself.
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  /**
   * Replacing one non-null callback with another counts as a mutation but leaves equals and
   * hashCode unchanged.
   */
  public ItemContentModel_ onBind(
      OnModelBoundListener<ItemContentModel_, ItemContentView> onModelBoundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = onModelBoundListener_epoxyGeneratedModel;
    return this;
  }

  @Override
  public void unbind(ItemContentView object) {
    // The base unbind runs first, so the callback sees a view that has already been unbound.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public ItemContentModel_ onUnbind(
      OnModelUnboundListener<ItemContentModel_, ItemContentView> onModelUnboundListener_epoxyGeneratedModel) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = onModelUnboundListener_epoxyGeneratedModel;
    return this;
  }

  /**
   * Like every setter here, this calls onMutation before writing and returns this, so values can
   * be chained but must all be set before the model is added.
   */
  public ItemContentModel_ isFamous(boolean isFamous) {
    onMutation();
    this.isFamous = isFamous;
    return this;
  }

  public boolean isFamous() {
    return isFamous;
  }

  public ItemContentModel_ rightUrl(String rightUrl) {
    onMutation();
    this.rightUrl = rightUrl;
    return this;
  }

  public String rightUrl() {
    return rightUrl;
  }

  public ItemContentModel_ isLoading(boolean isLoading) {
    onMutation();
    this.isLoading = isLoading;
    return this;
  }

  public boolean isLoading() {
    return isLoading;
  }

  public ItemContentModel_ centerUrl(String centerUrl) {
    onMutation();
    this.centerUrl = centerUrl;
    return this;
  }

  public String centerUrl() {
    return centerUrl;
  }

  public ItemContentModel_ nickname(String nickname) {
    onMutation();
    this.nickname = nickname;
    return this;
  }

  public String nickname() {
    return nickname;
  }

  /**
   * The value is stored and takes part in equals and hashCode, but ItemContentModel.bind does not
   * pass it to the view.
   */
  public ItemContentModel_ memberId(String memberId) {
    onMutation();
    this.memberId = memberId;
    return this;
  }

  public String memberId() {
    return memberId;
  }

  /**
   * The forwarding wrapper keeps the view listener non-null, so equals and hashCode see that a
   * listener is present. Passing null clears both fields.
   */
  public ItemContentModel_ likeListener(
      OnModelClickListener<ItemContentModel_, ItemContentView> likeListener) {
    onMutation();
    this.likeListener_epoxyGeneratedModel = likeListener;
    // A null listener clears the view listener as well, so the view's click handler is removed on
    // the next bind.
    if (likeListener == null) {
      this.likeListener = null;
    } else {
      this.likeListener = new WrappedEpoxyModelClickListener(this.likeListener_epoxyGeneratedModel);
    }
    return this;
  }

  /**
   * The model-click field is cleared so that handlePreBind does not overwrite this plain listener
   * with a wrapper.
   */
  public ItemContentModel_ likeListener(android.view.View.OnClickListener likeListener) {
    onMutation();
    this.likeListener = likeListener;
    likeListener_epoxyGeneratedModel = null;
    return this;
  }

  public android.view.View.OnClickListener likeListener() {
    return likeListener;
  }

  public ItemContentModel_ avater(String avater) {
    onMutation();
    this.avater = avater;
    return this;
  }

  public String avater() {
    return avater;
  }

  public ItemContentModel_ leftUrl(String leftUrl) {
    onMutation();
    this.leftUrl = leftUrl;
    return this;
  }

  public String leftUrl() {
    return leftUrl;
  }

  public ItemContentModel_ desc(String desc) {
    onMutation();
    this.desc = desc;
    return this;
  }

  public String desc() {
    return desc;
  }

  /**
   * Same rules as the likeListener overload.
   */
  public ItemContentModel_ headListener(
      OnModelClickListener<ItemContentModel_, ItemContentView> headListener) {
    onMutation();
    this.headListener_epoxyGeneratedModel = headListener;
    if (headListener == null) {
      this.headListener = null;
    } else {
      this.headListener = new WrappedEpoxyModelClickListener(this.headListener_epoxyGeneratedModel);
    }
    return this;
  }

  /**
   * As with the like listener, the plain form clears the model-click form, so only the last one
   * set is used.
   */
  public ItemContentModel_ headListener(android.view.View.OnClickListener headListener) {
    onMutation();
    this.headListener = headListener;
    headListener_epoxyGeneratedModel = null;
    return this;
  }

  public android.view.View.OnClickListener headListener() {
    return headListener;
  }

  /**
   * The view shows the liked state only when this is 1 and isLoading is false. Any other value
   * shows the unliked state.
   */
  public ItemContentModel_ relation(int relation) {
    onMutation();
    this.relation = relation;
    return this;
  }

  public int relation() {
    return relation;
  }

  /**
   * Same rules as the likeListener overload.
   */
  public ItemContentModel_ imgListener(
      OnModelClickListener<ItemContentModel_, ItemContentView> imgListener) {
    onMutation();
    this.imgListener_epoxyGeneratedModel = imgListener;
    if (imgListener == null) {
      this.imgListener = null;
    } else {
      this.imgListener = new WrappedEpoxyModelClickListener(this.imgListener_epoxyGeneratedModel);
    }
    return this;
  }

  /**
   * As with the like listener, the plain form clears the model-click form, so only the last one
   * set is used.
   */
  public ItemContentModel_ imgListener(android.view.View.OnClickListener imgListener) {
    onMutation();
    this.imgListener = imgListener;
    imgListener_epoxyGeneratedModel = null;
    return this;
  }

  public android.view.View.OnClickListener imgListener() {
    return imgListener;
  }

  /**
   * The id, layout, show and hide overrides only narrow the return type so they can be chained
   * with the setters above.
   */
  @Override
  public ItemContentModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public ItemContentModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public ItemContentModel_ id(long key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ItemContentModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public ItemContentModel_ id(CharSequence key1, long key2) {
    super.id(key1, key2);
    return this;
  }

  @Override
  public ItemContentModel_ layout(int arg0) {
    super.layout(arg0);
    return this;
  }

  @Override
  public ItemContentModel_ show() {
    super.show();
    return this;
  }

  @Override
  public ItemContentModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public ItemContentModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public ItemContentModel_ reset() {
    // Every field is returned to its Java default, including both forms of each listener and the
    // bound and unbound callbacks, before the base state is reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    isFamous = false;
    rightUrl = null;
    isLoading = false;
    centerUrl = null;
    nickname = null;
    memberId = null;
    likeListener = null;
    likeListener_epoxyGeneratedModel = null;
    avater = null;
    leftUrl = null;
    desc = null;
    headListener = null;
    headListener_epoxyGeneratedModel = null;
    relation = 0;
    imgListener = null;
    imgListener_epoxyGeneratedModel = null;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // super.equals compares the base model state first. Strings count as equal when both are null
    // or equal by value.
    if (o == this) return true;
    if (!(o instanceof ItemContentModel_)) return false;
    if (!super.equals(o)) return false;
    ItemContentModel_ that = (ItemContentModel_) o;
    // Callbacks and listeners are compared only by presence, so two models that differ only in
    // their listener instances are equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if (isFamous != that.isFamous) return false;
    if (rightUrl != null ? !rightUrl.equals(that.rightUrl) : that.rightUrl != null) return false;
    if (isLoading != that.isLoading) return false;
    if (centerUrl != null ? !centerUrl.equals(that.centerUrl) : that.centerUrl != null) return false;
    if (nickname != null ? !nickname.equals(that.nickname) : that.nickname != null) return false;
    if (memberId != null ? !memberId.equals(that.memberId) : that.memberId != null) return false;
    if ((likeListener == null) != (that.likeListener == null)) return false;
    if (avater != null ? !avater.equals(that.avater) : that.avater != null) return false;
    if (leftUrl != null ? !leftUrl.equals(that.leftUrl) : that.leftUrl != null) return false;
    if (desc != null ? !desc.equals(that.desc) : that.desc != null) return false;
    if ((headListener == null) != (that.headListener == null)) return false;
    if (relation != that.relation) return false;
    if ((imgListener == null) != (that.imgListener == null)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Each field is combined in the same order with the multiplier 31. Listeners add 1 or 0, so
    // the hash agrees with equals. For example, two models that differ only in which like listener
    // they hold produce the same hash.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (isFamous ? 1 : 0);
    result = 31 * result + (rightUrl != null ? rightUrl.hashCode() : 0);
    result = 31 * result + (isLoading ? 1 : 0);
    result = 31 * result + (centerUrl != null ? centerUrl.hashCode() : 0);
    result = 31 * result + (nickname != null ? nickname.hashCode() : 0);
    result = 31 * result + (memberId != null ? memberId.hashCode() : 0);
    result = 31 * result + (likeListener != null ? 1 : 0);
    result = 31 * result + (avater != null ? avater.hashCode() : 0);
    result = 31 * result + (leftUrl != null ? leftUrl.hashCode() : 0);
    result = 31 * result + (desc != null ? desc.hashCode() : 0);
    result = 31 * result + (headListener != null ? 1 : 0);
    result = 31 * result + relation;
    result = 31 * result + (imgListener != null ? 1 : 0);
    return result;
  }

  @Override
  public String toString() {
    // The bound and unbound callbacks are left out, and the base model's own string is appended
    // after the closing brace.
    return "ItemContentModel_{" +
        "isFamous=" + isFamous +
        ", rightUrl=" + rightUrl +
        ", isLoading=" + isLoading +
        ", centerUrl=" + centerUrl +
        ", nickname=" + nickname +
        ", memberId=" + memberId +
        ", likeListener=" + likeListener +
        ", avater=" + avater +
        ", leftUrl=" + leftUrl +
        ", desc=" + desc +
        ", headListener=" + headListener +
        ", relation=" + relation +
        ", imgListener=" + imgListener +
        "}" + super.toString();
  }
}
