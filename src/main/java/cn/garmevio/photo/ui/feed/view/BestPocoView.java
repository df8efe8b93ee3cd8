/*
 * Shows a horizontally scrolling RecyclerView inflated from its layout, with item spacing from
 * RvItemDecoration, and feeds it Epoxy models through a BestPocoController. The controller and its
 * adapter are created only on the first setModels call, so init must have found the RecyclerView
 * first. Later calls hand new models and the trailing more-model to that same controller.
 */
package cn.garmevio.photo.ui.feed.view;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.feed.adapter.bestpoco.BestPocoController;
import cn.garmevio.photo.ui.feed.adapter.bestpoco.MoreModel;
import cn.garmevio.photo.ui.feed.adapter.bestpoco.RvItemDecoration;

import com.airbnb.epoxy.EpoxyModel;

import java.util.List;

public class BestPocoView extends RelativeLayout {
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BestPocoController mController;

    public BestPocoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.model_best_poco_view, this);
        recyclerView = (RecyclerView) findViewById(R.id.model_best_poco_rv);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RvItemDecoration(getContext()));
    }

    public void setModels(List<? extends EpoxyModel<?>> models, MoreModel moreModel) {
        // Creating the controller once means repeated calls reuse the same adapter instead of
        // attaching a new one each time.
        if (mController == null) {
            mController = new BestPocoController();
            recyclerView.setAdapter(mController.getAdapter());
        }
        mController.setModels(models,moreModel);
    }

}
