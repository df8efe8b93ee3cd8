/*
 * Wraps a list of CameramanBean entries as an Epoxy model that renders into a CameramanView from
 * the model_cameraman_layout resource. Each setter calls onMutation before storing its value and
 * returns this, so one chain such as id(...).cameramanDatas(...).addTo(controller) configures the
 * model. Around binding, handlePreBind and handlePostBind check that nothing changed since addTo,
 * and the optional bound and unbound listeners are called. equals and hashCode compare the data
 * list by value but the listeners only by whether they are set, which is what the controller's
 * diff relies on.
 */
package cn.garmevio.photo.ui.feed.adapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.view.CameramanView;
import cn.garmevio.photo.ui.user.bean.CameramanBean;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;

import java.util.List;

public class CameramanModel_ extends CameramanModel implements GeneratedModel<CameramanView>  {
    /**
     * Optional callback run after each bind; only whether it is set, not which object it is,
     * counts in equals and hashCode.
     */
    private OnModelBoundListener<CameramanModel_, CameramanView> onModelBoundListener_epoxyGeneratedModel;
    private OnModelUnboundListener<CameramanModel_, CameramanView> onModelUnboundListener_epoxyGeneratedModel;

    public CameramanModel_() {
        super();
    }


    @Override
    public void addTo(EpoxyController controller) {
        super.addTo(controller);
        // Runs after the parent addTo so the checks in handlePreBind and handlePostBind have the
        // state at add time to compare against.
        addWithDebugValidation(controller);
    }


    @Override
    public void handlePreBind(final EpoxyViewHolder holder, final CameramanView object, final int position) {
        // Fails if a setter changed the model after addTo, because the controller diffed it using
        // the state it had then.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position);
    }

    @Override
    public void handlePostBind(CameramanView object, int position) {
        if (onModelBoundListener_epoxyGeneratedModel != null) {
            // The listener runs before the post-bind check, so a listener that changes the model
            // is caught right after.
            onModelBoundListener_epoxyGeneratedModel.onModelBound(this, object, position);
        }
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position);
    }

    public CameramanModel_ onBind(OnModelBoundListener<CameramanModel_, CameramanView> listener) {
        // onMutation allows setters only while the model has not been added to a
        // controller.
        onMutation();
        this.onModelBoundListener_epoxyGeneratedModel = listener;
        return this;
    }

    @Override
    public void unbind(CameramanView object) {
        super.unbind(object);
        if (onModelUnboundListener_epoxyGeneratedModel != null) {
            onModelUnboundListener_epoxyGeneratedModel.onModelUnbound(this, object);
        }
    }

    public CameramanModel_ onUnbind(OnModelUnboundListener<CameramanModel_, CameramanView> listener) {
        onMutation();
        this.onModelUnboundListener_epoxyGeneratedModel = listener;
        return this;
    }

    /**
     * Keeps the list reference as passed; if that list is changed after addTo, equals and hashCode
     * change too and the bind-time checks can report it.
     */
    public CameramanModel_ cameramanDatas(List<CameramanBean> cameramanDatas) {
        onMutation();
        this.cameramanDatas = cameramanDatas;
        return this;
    }

    public List<CameramanBean> cameramanDatas() {
        return cameramanDatas;
    }

    @Override
    public CameramanModel_ id(long id) {
        // Each id overload only delegates and narrows the return type, so a chain can continue
        // with cameramanDatas.
        super.id(id);
        return this;
    }

    @Override
    public CameramanModel_ id(long id, long id2) {
        super.id(id, id2);
        return this;
    }

    @Override
    public CameramanModel_ id(CharSequence key) {
        super.id(key);
        return this;
    }

    @Override
    public CameramanModel_ id(CharSequence key, long id) {
        super.id(key, id);
        return this;
    }

    @Override
    public CameramanModel_ id(Number... ids) {
        super.id(ids);
        return this;
    }

    @Override
    public CameramanModel_ layout(int layoutRes) {
        super.layout(layoutRes);
        return this;
    }

    @Override
    public CameramanModel_ show() {
        super.show();
        return this;
    }

    @Override
    public CameramanModel_ show(boolean show) {
        super.show(show);
        return this;
    }

    @Override
    public CameramanModel_ hide() {
        super.hide();
        return this;
    }

    @Override
    public CameramanModel_ reset() {
        // Clears this class's fields before the parent reset, so a reused model has no listeners
        // and no data.
        onModelBoundListener_epoxyGeneratedModel = null;
        onModelUnboundListener_epoxyGeneratedModel = null;
        cameramanDatas = null;
        super.reset();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CameramanModel_)) {
            return false;
        }
        if (!super.equals(o)) {
            return false;
        }

        CameramanModel_ that = (CameramanModel_) o;

        // A new listener instance on a rebuilt model is not a change, but adding or removing one
        // is.
        if ((onModelBoundListener_epoxyGeneratedModel == null) != (that.onModelBoundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        if ((onModelUnboundListener_epoxyGeneratedModel == null) != (that.onModelUnboundListener_epoxyGeneratedModel == null)) {
            return false;
        }
        // Null-safe value comparison; two null lists count as equal.
        if (cameramanDatas != null ? !cameramanDatas.equals(that.cameramanDatas) : that.cameramanDatas != null) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mirrors equals. Example: parent hash h, both listeners set, null list gives
        // ((31h+1)*31+1)*31.
        result = 31 * result + (onModelBoundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (onModelUnboundListener_epoxyGeneratedModel != null ? 1 : 0);
        result = 31 * result + (cameramanDatas != null ? cameramanDatas.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CameramanModel_{" +
                "cameramanDatas=" + cameramanDatas +
                "}" + super.toString();
    }

    @Override
    protected int getDefaultLayout() {
        return R.layout.model_cameraman_layout;
    }
}
