/*
 * Footer model that adds chainable setters for state and callback, optional bound and unbound
 * listeners, and bind-time checks that the model was not changed after addTo. Each setter calls
 * onMutation first and returns this. equals and hashCode cover state, the callback by equals and
 * the listeners only by presence, so the controller's diff rebinds the footer when its state
 * changes. The layout defaults to model_footer_layout.
 */
package cn.garmevio.photo.ui.feed.adapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.listener.FooterCallback;
import cn.garmevio.photo.ui.feed.view.FooterView;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

/**
 * //上拉正在加载
 */

public class FooterModel_ extends FooterModel implements GeneratedModel<FooterView> {
    /**
     * Only whether this is set counts in equals and hashCode.
     */
    private OnModelBoundListener<FooterModel_, FooterView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<FooterModel_, FooterView> onModelUnboundListener_epoxyGeneratedModel;

    public FooterModel_() {
        super();
    }


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Must follow the parent addTo so the checks in handlePreBind and handlePostBind have the
        // state at add time to compare against.
        addWithDebugValidation(controller);
    }


    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final FooterView object, final int position) {
        // Fails if state or callback changed after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(FooterView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The listener runs before the post-bind check, so any change it makes to the model is
            // caught.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public FooterModel_ onBind(OnModelBoundListener<FooterModel_, FooterView> listener) {
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(FooterView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    public FooterModel_ onUnbind(OnModelUnboundListener<FooterModel_, FooterView> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    public FooterModel_ state(int state) {
        // Setters are allowed only before addTo, through onMutation.
        onMutation();
        this.state = state;
        return this;
    }

    public int state() {
        return state;
    }

    /**
     * Compared with equals; FeedListController passes the same callbacks object on every build, so
     * this field alone does not make the footer differ.
     */
    public FooterModel_ callback(FooterCallback callback) {
        onMutation();
        this.callback = callback;
        return this;
    }

    public FooterCallback callback() {
        return callback;
    }

    @Override
    public FooterModel_ id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public FooterModel_ id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public FooterModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public FooterModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public FooterModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public FooterModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public FooterModel_ show() {
        super.show();
        return this;
    }

    @Override
    public FooterModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public FooterModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public FooterModel_ reset() {
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        // Zero is the value FeedListController uses for the loading state.
        state = 0;
        callback = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FooterModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        FooterModel_ that = (FooterModel_) o;

        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // A changed state makes the models unequal, which is how the footer switches between
        // loading, complete and no more on a rebuild.
        if (state != that.state) {
            return false;
        }
        if (callback != null ? !callback.equals(that.callback) : that.callback != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        // Example: parent hash h, no listeners, state 2 and a null callback gives 31 × (29791h +
        // 2).
        result = 31 * result + state;
        result = 31 * result + (callback != null ? callback.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FooterModel_{" +
                "state=" + state +
                ", callback=" + callback +
                "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.model_footer_layout;
    }
}
