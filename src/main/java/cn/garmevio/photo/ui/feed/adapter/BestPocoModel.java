/*
 * Describes a feed row backed by BestPocoView. Its two attributes, a list of child models and a
 * MoreModel, are passed to the view together in one setModels call each time the row is bound.
 */
package cn.garmevio.photo.ui.feed.adapter;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.adapter.bestpoco.MoreModel;
import cn.garmevio.photo.ui.feed.view.BestPocoView;

import com.airbnb.epoxy.EpoxyAttribute;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyModelClass;

import java.util.List;

@EpoxyModelClass(layout = R.layout.model_best_poco_layout)
public abstract class BestPocoModel extends EpoxyModel<BestPocoView> {

    @EpoxyAttribute
    List<? extends EpoxyModel<?>> itemContentModels;
    @EpoxyAttribute
    MoreModel moreModel;

    @Override
    public void bind(BestPocoView view) {
        view.setModels(itemContentModels, moreModel);
    }

}
