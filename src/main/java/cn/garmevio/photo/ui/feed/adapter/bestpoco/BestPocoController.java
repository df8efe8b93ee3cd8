/*
 * Epoxy controller for a horizontal list: setModels stores the given models and asks for a
 * rebuild, and buildModels adds them in order with the More model last.
 */
package cn.garmevio.photo.ui.feed.adapter.bestpoco;

import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 精英摄影师横向列表：给定的条目，末尾接"更多"
 */
public class BestPocoController extends EpoxyController {

    private final List<EpoxyModel<?>> mModels = new ArrayList<>();
    private MoreModel mMoreModel;

    public void setModels(List<? extends EpoxyModel<?>> models, MoreModel moreModel) {
        // Copies the models into its own list, with null meaning no items; a null moreModel leaves
        // the tail off.
        mModels.clear();
        if (models != null) {
            mModels.addAll(models);
        }
        mMoreModel = moreModel;
        requestModelBuild();
    }

    @Override
    protected void buildModels() {
        for (EpoxyModel<?> model : mModels) {
            add(model);
        }
        if (mMoreModel != null) {
            add(mMoreModel);
        }
    }
}
