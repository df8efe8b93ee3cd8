/*
 * Describes one blog entry in an Epoxy-driven list on top of the state declared in BlogModel. Each
 * field setter here calls onMutation before writing, and returns this so calls can be chained.
 * Click listeners are kept in two forms: the typed OnModelClickListener goes in a private field,
 * and a View.OnClickListener goes in the inherited field of the same name. handlePreBind rebuilds
 * the wrappers from the typed form before each bind. equals and hashCode compare data fields by
 * value but listeners only by whether they are set, so Epoxy's diffing redraws an item for changed
 * content but not for a fresh listener instance.
 */
package cn.garmevio.photo.ui.feed.adapter;

import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import cn.garmevio.photo.ui.feed.view.BlogView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

import java.util.List;

/**
 * Implements GeneratedModel so Epoxy drives the pre-bind and post-bind hooks below around the bind
 * that BlogModel performs.
 */
public class BlogModel_ extends BlogModel
    implements GeneratedModel<BlogView> {
  /**
   * Called after every bind from handlePostBind; for equality only its presence counts, not which
   * callback it is.
   */
  private OnModelBoundListener<BlogModel_, BlogView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<BlogModel_, BlogView> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Typed click callbacks kept so handlePreBind can wrap them again; the inherited fields without
   * the suffix hold what the view actually uses.
   */
  private OnModelClickListener<BlogModel_, BlogView> headClickListener_epoxyGeneratedModel;
  private OnModelClickListener<BlogModel_, BlogView> blogClickListener_epoxyGeneratedModel;
  private OnModelClickListener<BlogModel_, BlogView> shareClickListener_epoxyGeneratedModel;
  private OnModelClickListener<BlogModel_, BlogView> replyClickListener_epoxyGeneratedModel;
  private OnModelClickListener<BlogModel_, BlogView> voteClickListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    // The debug registration follows the normal add, recording the model's state so the later
    // validateStateHasNotChangedSinceAdded calls have something to compare against.
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final BlogView object,
      final int position) {
    // Runs before the listeners are rewrapped, so a model edited after being added fails here and
    // not part way through the bind.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    // Re-wrap model click listeners so they report the bound view and its adapter position.
    if (headClickListener_epoxyGeneratedModel != null) {
      // A new wrapper each bind; the typed callback itself is unchanged, so equality, which checks
      // only for null, stays the same.
      headClickListener = new WrappedEpoxyModelClickListener(headClickListener_epoxyGeneratedModel);
    }
    if (blogClickListener_epoxyGeneratedModel != null) {
      blogClickListener = new WrappedEpoxyModelClickListener(blogClickListener_epoxyGeneratedModel);
    }
    if (shareClickListener_epoxyGeneratedModel != null) {
      shareClickListener = new WrappedEpoxyModelClickListener(shareClickListener_epoxyGeneratedModel);
    }
    if (replyClickListener_epoxyGeneratedModel != null) {
      replyClickListener = new WrappedEpoxyModelClickListener(replyClickListener_epoxyGeneratedModel);
    }
    if (voteClickListener_epoxyGeneratedModel != null) {
      voteClickListener = new WrappedEpoxyModelClickListener(voteClickListener_epoxyGeneratedModel);
    }
  }

  @Override
  public void handlePostBind(BlogView object, int position) {
    // The bound callback runs before the second check, so a callback that edits this model makes
    // that check fail.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public BlogModel_ onBind(
      OnModelBoundListener<BlogModel_, BlogView> listener) {
    // onMutation comes before the write, so a model that may no longer change is rejected while
    // its state is still intact.
    onMutation();
    this.onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(BlogView object) {
    // BlogModel's unbind runs first; the unbound callback sees a view it has already finished
    // with.
    super.unbind(object);
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public BlogModel_ onUnbind(
      OnModelUnboundListener<BlogModel_, BlogView> listener) {
    onMutation();
    this.onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Setters store values as given with no range checks; zero and negative counts are kept as is.
   */
  public BlogModel_ viewCounts(int viewCounts) {
    onMutation();
    this.viewCounts = viewCounts;
    return this;
  }

  public int viewCounts() {
    return viewCounts;
  }

  public BlogModel_ isLike(boolean isLike) {
    onMutation();
    this.isLike = isLike;
    return this;
  }

  public boolean isLike() {
    return isLike;
  }

  public BlogModel_ sendTime(int sendTime) {
    onMutation();
    this.sendTime = sendTime;
    return this;
  }

  public int sendTime() {
    return sendTime;
  }

  public BlogModel_ title(String title) {
    onMutation();
    this.title = title;
    return this;
  }

  public String title() {
    return title;
  }

  /**
   * Stores the typed callback and, when it is non-null, a wrapper in the view-facing field;
   * passing null clears both forms.
   */
  public BlogModel_ headClickListener(
      OnModelClickListener<BlogModel_, BlogView> headClickListener) {
    onMutation();
    this.headClickListener_epoxyGeneratedModel = headClickListener;
    if (headClickListener == null) {
      this.headClickListener = null;
    } else {
      // The wrapper forwards the click with the model, view and position, and makes the
      // view-facing field non-null right away, which equals and hashCode rely on.
      this.headClickListener = new WrappedEpoxyModelClickListener(headClickListener);
    }
    return this;
  }

  /**
   * Clearing the typed field matters: otherwise handlePreBind would replace this plain listener
   * with a wrapper around an older typed one.
   */
  public BlogModel_ headClickListener(
      View.OnClickListener headClickListener) {
    onMutation();
    this.headClickListener = headClickListener;
    this.headClickListener_epoxyGeneratedModel = null;
    return this;
  }

  /**
   * Returns the view-facing listener, which after the typed overload is the wrapper and not the
   * callback passed in.
   */
  public View.OnClickListener headClickListener() {
    return headClickListener;
  }

  public BlogModel_ imgW(int imgW) {
    onMutation();
    this.imgW = imgW;
    return this;
  }

  public int imgW() {
    return imgW;
  }

  public BlogModel_ certifyTagId(int certifyTagId) {
    onMutation();
    this.certifyTagId = certifyTagId;
    return this;
  }

  public int certifyTagId() {
    return certifyTagId;
  }

  public BlogModel_ isPocositeMaster(boolean isPocositeMaster) {
    onMutation();
    this.isPocositeMaster = isPocositeMaster;
    return this;
  }

  public boolean isPocositeMaster() {
    return isPocositeMaster;
  }

  public BlogModel_ nickName(String nickName) {
    onMutation();
    this.nickName = nickName;
    return this;
  }

  public String nickName() {
    return nickName;
  }

  public BlogModel_ avatar(String avatar) {
    onMutation();
    this.avatar = avatar;
    return this;
  }

  public String avatar() {
    return avatar;
  }

  /**
   * Same two-field pattern as the head listener: the typed form is kept for rewrapping and the
   * wrapper is set at once.
   */
  public BlogModel_ blogClickListener(
      OnModelClickListener<BlogModel_, BlogView> blogClickListener) {
    onMutation();
    this.blogClickListener_epoxyGeneratedModel = blogClickListener;
    if (blogClickListener == null) {
      this.blogClickListener = null;
    } else {
      this.blogClickListener = new WrappedEpoxyModelClickListener(blogClickListener);
    }
    return this;
  }

  /**
   * Drops any typed blog callback so the next pre-bind keeps this listener unchanged.
   */
  public BlogModel_ blogClickListener(
      View.OnClickListener blogClickListener) {
    onMutation();
    this.blogClickListener = blogClickListener;
    this.blogClickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener blogClickListener() {
    return blogClickListener;
  }

  /**
   * The list is kept by reference and compared with List.equals, so nested label models are
   * matched element by element; editing the list after adding changes hashCode and fails
   * validation.
   */
  public BlogModel_ labelModels(List<? extends EpoxyModel<?>> labelModels) {
    onMutation();
    this.labelModels = labelModels;
    return this;
  }

  public List<? extends EpoxyModel<?>> labelModels() {
    return labelModels;
  }

  public BlogModel_ discussCount(int discussCount) {
    onMutation();
    this.discussCount = discussCount;
    return this;
  }

  public int discussCount() {
    return discussCount;
  }

  public BlogModel_ summary(String summary) {
    onMutation();
    this.summary = summary;
    return this;
  }

  public String summary() {
    return summary;
  }

  /**
   * Share callback follows the same rule: null clears both fields, non-null sets the typed field
   * and a fresh wrapper.
   */
  public BlogModel_ shareClickListener(
      OnModelClickListener<BlogModel_, BlogView> shareClickListener) {
    onMutation();
    this.shareClickListener_epoxyGeneratedModel = shareClickListener;
    if (shareClickListener == null) {
      this.shareClickListener = null;
    } else {
      this.shareClickListener = new WrappedEpoxyModelClickListener(shareClickListener);
    }
    return this;
  }

  /**
   * Plain-listener form; the typed share field is nulled so pre-bind leaves this listener in
   * place.
   */
  public BlogModel_ shareClickListener(
      View.OnClickListener shareClickListener) {
    onMutation();
    this.shareClickListener = shareClickListener;
    this.shareClickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener shareClickListener() {
    return shareClickListener;
  }

  /**
   * Reply callback, stored in typed and wrapped form like the other four click listeners.
   */
  public BlogModel_ replyClickListener(
      OnModelClickListener<BlogModel_, BlogView> replyClickListener) {
    onMutation();
    this.replyClickListener_epoxyGeneratedModel = replyClickListener;
    if (replyClickListener == null) {
      this.replyClickListener = null;
    } else {
      this.replyClickListener = new WrappedEpoxyModelClickListener(replyClickListener);
    }
    return this;
  }

  public BlogModel_ replyClickListener(
      View.OnClickListener replyClickListener) {
    onMutation();
    this.replyClickListener = replyClickListener;
    this.replyClickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener replyClickListener() {
    return replyClickListener;
  }

  public BlogModel_ worksType(int worksType) {
    onMutation();
    this.worksType = worksType;
    return this;
  }

  public int worksType() {
    return worksType;
  }

  public BlogModel_ isModerator(boolean isModerator) {
    onMutation();
    this.isModerator = isModerator;
    return this;
  }

  public boolean isModerator() {
    return isModerator;
  }

  public BlogModel_ imgH(int imgH) {
    onMutation();
    this.imgH = imgH;
    return this;
  }

  public int imgH() {
    return imgH;
  }

  /**
   * Equality for this field depends on IdentityInfo's own equals and hashCode.
   */
  public BlogModel_ identityInfo(IdentityInfo identityInfo) {
    onMutation();
    this.identityInfo = identityInfo;
    return this;
  }

  public IdentityInfo identityInfo() {
    return identityInfo;
  }

  public BlogModel_ imgUrl(String imgUrl) {
    onMutation();
    this.imgUrl = imgUrl;
    return this;
  }

  public String imgUrl() {
    return imgUrl;
  }

  /**
   * Vote callback, the last of the five listeners that handlePreBind rewraps.
   */
  public BlogModel_ voteClickListener(
      OnModelClickListener<BlogModel_, BlogView> voteClickListener) {
    onMutation();
    this.voteClickListener_epoxyGeneratedModel = voteClickListener;
    if (voteClickListener == null) {
      this.voteClickListener = null;
    } else {
      this.voteClickListener = new WrappedEpoxyModelClickListener(voteClickListener);
    }
    return this;
  }

  /**
   * Sets the vote listener directly and drops the typed vote callback.
   */
  public BlogModel_ voteClickListener(
      View.OnClickListener voteClickListener) {
    onMutation();
    this.voteClickListener = voteClickListener;
    this.voteClickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener voteClickListener() {
    return voteClickListener;
  }

  public BlogModel_ likeCount(int likeCount) {
    onMutation();
    this.likeCount = likeCount;
    return this;
  }

  public int likeCount() {
    return likeCount;
  }

  public BlogModel_ imgCount(int imgCount) {
    onMutation();
    this.imgCount = imgCount;
    return this;
  }

  public int imgCount() {
    return imgCount;
  }

  /**
   * The id overloads only narrow the return type so chained calls keep access to this class's
   * setters.
   */
  @Override
  public BlogModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public BlogModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public BlogModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public BlogModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public BlogModel_ id(CharSequence key1, long id2) {
    super.id(key1, id2);
    return this;
  }

  /**
   * An explicit layout replaces the one given by getDefaultLayout.
   */
  @Override
  public BlogModel_ layout(int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  /**
   * show, show(boolean) and hide pass straight through and return this for chaining.
   */
  @Override
  public BlogModel_ show() {
    super.show();
    return this;
  }

  @Override
  public BlogModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public BlogModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  public BlogModel_ reset() {
    // Typed and wrapped listener fields are cleared together so no stale wrapper outlives its
    // callback; numbers return to 0, flags to false and references to null.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    viewCounts = 0;
    isLike = false;
    sendTime = 0;
    title = null;
    headClickListener = null;
    headClickListener_epoxyGeneratedModel = null;
    imgW = 0;
    certifyTagId = 0;
    isPocositeMaster = false;
    nickName = null;
    avatar = null;
    blogClickListener = null;
    blogClickListener_epoxyGeneratedModel = null;
    labelModels = null;
    discussCount = 0;
    summary = null;
    shareClickListener = null;
    shareClickListener_epoxyGeneratedModel = null;
    replyClickListener = null;
    replyClickListener_epoxyGeneratedModel = null;
    worksType = 0;
    isModerator = false;
    imgH = 0;
    identityInfo = null;
    imgUrl = null;
    voteClickListener = null;
    voteClickListener_epoxyGeneratedModel = null;
    likeCount = 0;
    imgCount = 0;
    // Inherited state is reset last, after every field declared for this model is cleared.
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    // The inherited comparison runs before any field here, so models that differ in base state,
    // such as id, never reach the field checks.
    if (o == this) return true;
    if (!(o instanceof BlogModel_)) return false;
    if (!super.equals(o)) return false;

    BlogModel_ that = (BlogModel_) o;

    // Bound and unbound callbacks count only as set or not set; two different non-null callbacks
    // compare equal.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
      return false;
    }
    if (viewCounts != that.viewCounts) {
      return false;
    }
    if (isLike != that.isLike) {
      return false;
    }
    if (sendTime != that.sendTime) {
      return false;
    }
    // Strings and other objects use null-safe equals: two nulls match, and null never matches a
    // value.
    if (title != null ? !title.equals(that.title) : that.title != null) {
      return false;
    }
    // A listener counts only as set or unset: two models that differ only in which head listener
    // instance they hold are equal, so Epoxy does not redraw the item.
    if ((headClickListener == null) != (that.headClickListener == null)) {
      return false;
    }
    if (imgW != that.imgW) {
      return false;
    }
    if (certifyTagId != that.certifyTagId) {
      return false;
    }
    if (isPocositeMaster != that.isPocositeMaster) {
      return false;
    }
    if (nickName != null ? !nickName.equals(that.nickName) : that.nickName != null) {
      return false;
    }
    if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) {
      return false;
    }
    if ((blogClickListener == null) != (that.blogClickListener == null)) {
      return false;
    }
    // Nested models are compared through List.equals, so a change to any label model makes the
    // whole blog model unequal.
    if (labelModels != null ? !labelModels.equals(that.labelModels) : that.labelModels != null) {
      return false;
    }
    if (discussCount != that.discussCount) {
      return false;
    }
    if (summary != null ? !summary.equals(that.summary) : that.summary != null) {
      return false;
    }
    if ((shareClickListener == null) != (that.shareClickListener == null)) {
      return false;
    }
    if ((replyClickListener == null) != (that.replyClickListener == null)) {
      return false;
    }
    if (worksType != that.worksType) {
      return false;
    }
    if (isModerator != that.isModerator) {
      return false;
    }
    if (imgH != that.imgH) {
      return false;
    }
    // Delegates to IdentityInfo.equals; both null counts as equal.
    if (identityInfo != null ? !identityInfo.equals(that.identityInfo) : that.identityInfo != null) {
      return false;
    }
    if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) {
      return false;
    }
    if ((voteClickListener == null) != (that.voteClickListener == null)) {
      return false;
    }
    if (likeCount != that.likeCount) {
      return false;
    }
    if (imgCount != that.imgCount) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // Folds the same fields as equals, in the same order, using result = 31 * result + part; int
    // overflow just wraps. Example: starting from base hash h, a set bound callback and an unset
    // unbound one give 31 * (31 * h + 1) + 0 = 961h + 31.
    int result = super.hashCode();
    // Listener presence adds 1 or 0, matching the null checks in equals so equal models hash
    // alike.
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + viewCounts;
    result = 31 * result + (isLike ? 1 : 0);
    result = 31 * result + sendTime;
    // Null references add 0, which keeps a null field consistent with the null-safe checks in
    // equals.
    result = 31 * result + (title != null ? title.hashCode() : 0);
    result = 31 * result + (headClickListener != null ? 1 : 0);
    result = 31 * result + imgW;
    result = 31 * result + certifyTagId;
    result = 31 * result + (isPocositeMaster ? 1 : 0);
    result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
    result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
    result = 31 * result + (blogClickListener != null ? 1 : 0);
    // Uses List.hashCode, so this depends on each label model's hashCode.
    result = 31 * result + (labelModels != null ? labelModels.hashCode() : 0);
    result = 31 * result + discussCount;
    result = 31 * result + (summary != null ? summary.hashCode() : 0);
    result = 31 * result + (shareClickListener != null ? 1 : 0);
    result = 31 * result + (replyClickListener != null ? 1 : 0);
    result = 31 * result + worksType;
    result = 31 * result + (isModerator ? 1 : 0);
    result = 31 * result + imgH;
    result = 31 * result + (identityInfo != null ? identityInfo.hashCode() : 0);
    result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
    result = 31 * result + (voteClickListener != null ? 1 : 0);
    result = 31 * result + likeCount;
    result = 31 * result + imgCount;
    // This value is what debug validation compares, so any setter that skips onMutation still
    // changes it.
    return result;
  }

  @Override
  public String toString() {
    // Bound and unbound callbacks are left out. Click listeners print with their own toString,
    // which for a wrapper is the default object form.
    return "BlogModel_{" +
        "viewCounts=" + viewCounts +
        ", isLike=" + isLike +
        ", sendTime=" + sendTime +
        ", title=" + title +
        ", headClickListener=" + headClickListener +
        ", imgW=" + imgW +
        ", certifyTagId=" + certifyTagId +
        ", isPocositeMaster=" + isPocositeMaster +
        ", nickName=" + nickName +
        ", avatar=" + avatar +
        ", blogClickListener=" + blogClickListener +
        ", labelModels=" + labelModels +
        ", discussCount=" + discussCount +
        ", summary=" + summary +
        ", shareClickListener=" + shareClickListener +
        ", replyClickListener=" + replyClickListener +
        ", worksType=" + worksType +
        ", isModerator=" + isModerator +
        ", imgH=" + imgH +
        ", identityInfo=" + identityInfo +
        ", imgUrl=" + imgUrl +
        ", voteClickListener=" + voteClickListener +
        ", likeCount=" + likeCount +
        ", imgCount=" + imgCount +
        "}" + super.toString();
  }

  @Override
  protected int getDefaultLayout() {
    // Used when no layout has been set through layout(int).
    return R.layout.model_blog_layout;
  }
}
