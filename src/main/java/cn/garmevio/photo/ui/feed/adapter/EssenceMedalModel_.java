/*
 * Concrete Epoxy model for EssenceMedalView that adds chainable setters and getters for each
 * attribute, bind and unbind callbacks, and two click listeners. Each click listener can be given
 * either as a plain View.OnClickListener or as a model-aware OnModelClickListener. Every setter
 * passes through onMutation, and addTo adds the model with debug validation. handlePreBind checks
 * the state and refreshes the click wrappers before bind; handlePostBind fires the bound callback
 * and checks the state again. equals and hashCode cover every attribute, with listeners counting
 * only by whether they are set, which keeps the wrapper refresh from upsetting those checks.
 */
package cn.garmevio.photo.ui.feed.adapter;

import androidx.annotation.LayoutRes;
import android.view.View;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.view.EssenceMedalView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelClickListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.WrappedEpoxyModelClickListener;

public class EssenceMedalModel_ extends EssenceMedalModel implements GeneratedModel<EssenceMedalView> {
  private OnModelBoundListener<EssenceMedalModel_, EssenceMedalView> onModelBoundListener_epoxyGeneratedModel;
  private OnModelUnboundListener<EssenceMedalModel_, EssenceMedalView> onModelUnboundListener_epoxyGeneratedModel;
  /**
   * Model-aware form of the head click handler. While it is set, the inherited
   * View.OnClickListener field holds a wrapper around it. The setters and reset keep the two
   * fields paired, so at most one of them holds a listener the caller supplied.
   */
  private OnModelClickListener<EssenceMedalModel_, EssenceMedalView> headClickListener_epoxyGeneratedModel;
  private OnModelClickListener<EssenceMedalModel_, EssenceMedalView> blogClickListener_epoxyGeneratedModel;

  @Override
  public void addTo(EpoxyController controller) {
    super.addTo(controller);
    addWithDebugValidation(controller);
  }

  @Override
  public void handlePreBind(final EpoxyViewHolder holder, final EssenceMedalView object,
      final int position) {
    // Validation runs before the wrappers are replaced. Only the nullness of headClickListener and
    // blogClickListener feeds hashCode, so swapping one non-null wrapper for a fresh non-null
    // wrapper leaves the hash unchanged and handlePostBind's check still passes.
    validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    if (headClickListener_epoxyGeneratedModel != null) {
      // The wrapper finds the holder and position from the clicked view at click time, so the
      // position reflects moves since binding.
      headClickListener = new WrappedEpoxyModelClickListener(headClickListener_epoxyGeneratedModel);
    }
    if (blogClickListener_epoxyGeneratedModel != null) {
      blogClickListener = new WrappedEpoxyModelClickListener(blogClickListener_epoxyGeneratedModel);
    }
  }

  @Override
  public void handlePostBind(final EssenceMedalView object, int position) {
    // The bound callback runs before the second check, so any change it makes to the model is
    // reported with the during-bind message.
    if (onModelBoundListener_epoxyGeneratedModel != null) {
      onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
    }
    validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
  }

  public EssenceMedalModel_ onBind(
      OnModelBoundListener<EssenceMedalModel_, EssenceMedalView> listener) {
    // Setting or clearing the callback changes a hashCode term between 0 and 1, so it is treated
    // as a mutation like any attribute.
    onMutation();
    onModelBoundListener_epoxyGeneratedModel = listener;
    return this;
  }

  @Override
  public void unbind(EssenceMedalView object) {
    super.unbind(object);
    // The base unbind completes before the unbind callback is told.
    if (onModelUnboundListener_epoxyGeneratedModel != null) {
      onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
    }
  }

  public EssenceMedalModel_ onUnbind(
      OnModelUnboundListener<EssenceMedalModel_, EssenceMedalView> listener) {
    onMutation();
    onModelUnboundListener_epoxyGeneratedModel = listener;
    return this;
  }

  /**
   * Every setter calls onMutation first, so attributes may change only before the model is
   * added to a controller.
   */
  public EssenceMedalModel_ sendTime(int sendTime) {
    onMutation();
    this.sendTime = sendTime;
    return this;
  }

  public int sendTime() {
    return sendTime;
  }

  public EssenceMedalModel_ medalIconUrl(String medalIconUrl) {
    onMutation();
    this.medalIconUrl = medalIconUrl;
    return this;
  }

  public String medalIconUrl() {
    return medalIconUrl;
  }

  /**
   * Example: passing a model-aware listener m stores m and sets the View field to a wrapper around
   * it. Passing null clears both fields, so the next bind calls setHeadClickListener(null) on the
   * view.
   */
  public EssenceMedalModel_ headClickListener(
      OnModelClickListener<EssenceMedalModel_, EssenceMedalView> headClickListener) {
    onMutation();
    headClickListener_epoxyGeneratedModel = headClickListener;
    if (headClickListener == null) {
      this.headClickListener = null;
    } else {
      // The wrapper forwards clicks and makes the listener non-null for equals and hashCode.
      this.headClickListener = new WrappedEpoxyModelClickListener(headClickListener);
    }
    return this;
  }

  public EssenceMedalModel_ headClickListener(View.OnClickListener headClickListener) {
    onMutation();
    this.headClickListener = headClickListener;
    // Dropping the model-aware listener matters: if it stayed, handlePreBind would overwrite this
    // plain listener with a wrapper on the next bind.
    headClickListener_epoxyGeneratedModel = null;
    return this;
  }

  /**
   * Returns whatever View.OnClickListener is stored. After the model-aware setter was used, that
   * is the wrapper, not the listener that was passed in.
   */
  public View.OnClickListener headClickListener() {
    return headClickListener;
  }

  public EssenceMedalModel_ imgW(int imgW) {
    onMutation();
    this.imgW = imgW;
    return this;
  }

  public int imgW() {
    return imgW;
  }

  public EssenceMedalModel_ bottomTitle(String bottomTitle) {
    onMutation();
    this.bottomTitle = bottomTitle;
    return this;
  }

  public String bottomTitle() {
    return bottomTitle;
  }

  public EssenceMedalModel_ isPocositeMaster(boolean isPocositeMaster) {
    onMutation();
    this.isPocositeMaster = isPocositeMaster;
    return this;
  }

  public boolean isPocositeMaster() {
    return isPocositeMaster;
  }

  public EssenceMedalModel_ nickName(String nickName) {
    onMutation();
    this.nickName = nickName;
    return this;
  }

  public String nickName() {
    return nickName;
  }

  public EssenceMedalModel_ avatar(String avatar) {
    onMutation();
    this.avatar = avatar;
    return this;
  }

  public String avatar() {
    return avatar;
  }

  public EssenceMedalModel_ blogClickListener(
      OnModelClickListener<EssenceMedalModel_, EssenceMedalView> blogClickListener) {
    onMutation();
    blogClickListener_epoxyGeneratedModel = blogClickListener;
    // Same pairing as headClickListener: null clears both fields, and anything else gets a
    // forwarding wrapper.
    if (blogClickListener == null) {
      this.blogClickListener = null;
    } else {
      this.blogClickListener = new WrappedEpoxyModelClickListener(blogClickListener);
    }
    return this;
  }

  public EssenceMedalModel_ blogClickListener(View.OnClickListener blogClickListener) {
    onMutation();
    // Same rule as the plain head setter: the model-aware blog listener is cleared so
    // handlePreBind cannot replace this one.
    this.blogClickListener = blogClickListener;
    blogClickListener_epoxyGeneratedModel = null;
    return this;
  }

  public View.OnClickListener blogClickListener() {
    return blogClickListener;
  }

  public EssenceMedalModel_ topTitle(String topTitle) {
    onMutation();
    this.topTitle = topTitle;
    return this;
  }

  public String topTitle() {
    return topTitle;
  }

  /**
   * equals and hashCode use the raw int, so values such as 1 and 2 count as different states even
   * where the view might show them alike.
   */
  public EssenceMedalModel_ isBestPoco(int isBestPoco) {
    onMutation();
    this.isBestPoco = isBestPoco;
    return this;
  }

  public int isBestPoco() {
    return isBestPoco;
  }

  public EssenceMedalModel_ worksType(int worksType) {
    onMutation();
    this.worksType = worksType;
    return this;
  }

  public int worksType() {
    return worksType;
  }

  public EssenceMedalModel_ isModerator(boolean isModerator) {
    onMutation();
    this.isModerator = isModerator;
    return this;
  }

  public boolean isModerator() {
    return isModerator;
  }

  public EssenceMedalModel_ imgH(int imgH) {
    onMutation();
    this.imgH = imgH;
    return this;
  }

  public int imgH() {
    return imgH;
  }

  public EssenceMedalModel_ imgUrl(String imgUrl) {
    onMutation();
    this.imgUrl = imgUrl;
    return this;
  }

  public String imgUrl() {
    return imgUrl;
  }

  public EssenceMedalModel_ imgCount(int imgCount) {
    onMutation();
    this.imgCount = imgCount;
    return this;
  }

  public int imgCount() {
    return imgCount;
  }

  /**
   * The id, layout and visibility overrides only narrow the return type, so chained calls keep
   * access to the setters declared here.
   */
  @Override
  public EssenceMedalModel_ id(long id) {
    super.id(id);
    return this;
  }

  @Override
  public EssenceMedalModel_ id(Number... ids) {
    super.id(ids);
    return this;
  }

  @Override
  public EssenceMedalModel_ id(long id1, long id2) {
    super.id(id1, id2);
    return this;
  }

  @Override
  public EssenceMedalModel_ id(CharSequence key) {
    super.id(key);
    return this;
  }

  @Override
  public EssenceMedalModel_ id(CharSequence key, long id) {
    super.id(key, id);
    return this;
  }

  @Override
  public EssenceMedalModel_ layout(@LayoutRes int layoutRes) {
    super.layout(layoutRes);
    return this;
  }

  @Override
  public EssenceMedalModel_ show() {
    super.show();
    return this;
  }

  @Override
  public EssenceMedalModel_ show(boolean show) {
    super.show(show);
    return this;
  }

  @Override
  public EssenceMedalModel_ hide() {
    super.hide();
    return this;
  }

  @Override
  @LayoutRes
  protected int getDefaultLayout() {
    return R.layout.model_essence_medal_layout;
  }

  @Override
  public EssenceMedalModel_ reset() {
    // Both halves of each click-listener pair are cleared, so no stale model-aware listener can
    // recreate a wrapper at a later bind. Numbers return to 0 and flags to false before the base
    // reset.
    onModelBoundListener_epoxyGeneratedModel = null;
    onModelUnboundListener_epoxyGeneratedModel = null;
    sendTime = 0;
    medalIconUrl = null;
    headClickListener = null;
    headClickListener_epoxyGeneratedModel = null;
    imgW = 0;
    bottomTitle = null;
    isPocositeMaster = false;
    nickName = null;
    avatar = null;
    blogClickListener = null;
    blogClickListener_epoxyGeneratedModel = null;
    topTitle = null;
    isBestPoco = 0;
    worksType = 0;
    isModerator = false;
    imgH = 0;
    imgUrl = null;
    imgCount = 0;
    super.reset();
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof EssenceMedalModel_)) return false;
    if (!super.equals(o)) return false;
    EssenceMedalModel_ that = (EssenceMedalModel_) o;
    // Strings use equals, with null matching only null; ints and booleans compare by value. The
    // bound and unbound callbacks and both View click fields count only by presence. The
    // model-aware click fields are not compared directly, though setting one makes its View field
    // non-null.
    if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) return false;
    if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) return false;
    if (sendTime != that.sendTime) return false;
    if (medalIconUrl != null ? !medalIconUrl.equals(that.medalIconUrl) : that.medalIconUrl != null) return false;
    if ((headClickListener == null) != (that.headClickListener == null)) return false;
    if (imgW != that.imgW) return false;
    if (bottomTitle != null ? !bottomTitle.equals(that.bottomTitle) : that.bottomTitle != null) return false;
    if (isPocositeMaster != that.isPocositeMaster) return false;
    if (nickName != null ? !nickName.equals(that.nickName) : that.nickName != null) return false;
    if (avatar != null ? !avatar.equals(that.avatar) : that.avatar != null) return false;
    if ((blogClickListener == null) != (that.blogClickListener == null)) return false;
    if (topTitle != null ? !topTitle.equals(that.topTitle) : that.topTitle != null) return false;
    if (isBestPoco != that.isBestPoco) return false;
    if (worksType != that.worksType) return false;
    if (isModerator != that.isModerator) return false;
    if (imgH != that.imgH) return false;
    if (imgUrl != null ? !imgUrl.equals(that.imgUrl) : that.imgUrl != null) return false;
    if (imgCount != that.imgCount) return false;
    return true;
  }

  @Override
  public int hashCode() {
    // Example: with every attribute at its default and no listeners, each of the 18 steps only
    // multiplies by 31, so the result is super.hashCode() times 31 to the 18th power, wrapped to
    // int.
    int result = super.hashCode();
    result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
    result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
    // Changing sendTime from 0 to 5 adds 5 times 31 to the 15th power to the final value, modulo
    // int overflow, because 15 more multiplications follow this step.
    result = 31 * result + sendTime;
    result = 31 * result + (medalIconUrl != null ? medalIconUrl.hashCode() : 0);
    result = 31 * result + (headClickListener != null ? 1 : 0);
    result = 31 * result + imgW;
    result = 31 * result + (bottomTitle != null ? bottomTitle.hashCode() : 0);
    result = 31 * result + (isPocositeMaster ? 1 : 0);
    result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
    result = 31 * result + (avatar != null ? avatar.hashCode() : 0);
    result = 31 * result + (blogClickListener != null ? 1 : 0);
    result = 31 * result + (topTitle != null ? topTitle.hashCode() : 0);
    result = 31 * result + isBestPoco;
    result = 31 * result + worksType;
    result = 31 * result + (isModerator ? 1 : 0);
    result = 31 * result + imgH;
    result = 31 * result + (imgUrl != null ? imgUrl.hashCode() : 0);
    result = 31 * result + imgCount;
    return result;
  }

  @Override
  public String toString() {
    // The two model-aware click listeners and the bound and unbound callbacks are not printed. The
    // click handlers show up only through the View click fields, which may hold wrappers.
    return "EssenceMedalModel_{" +
        "sendTime=" + sendTime +
        ", medalIconUrl=" + medalIconUrl +
        ", headClickListener=" + headClickListener +
        ", imgW=" + imgW +
        ", bottomTitle=" + bottomTitle +
        ", isPocositeMaster=" + isPocositeMaster +
        ", nickName=" + nickName +
        ", avatar=" + avatar +
        ", blogClickListener=" + blogClickListener +
        ", topTitle=" + topTitle +
        ", isBestPoco=" + isBestPoco +
        ", worksType=" + worksType +
        ", isModerator=" + isModerator +
        ", imgH=" + imgH +
        ", imgUrl=" + imgUrl +
        ", imgCount=" + imgCount +
        "}" + super.toString();
  }
}
