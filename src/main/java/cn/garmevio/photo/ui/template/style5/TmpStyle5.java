/*
 * Renders a template block as a titled header over a horizontally scrolling row of exhibit entries
 * from the TmpInfo given at construction. The holder built in onCreateViewHolder owns the nested
 * RecyclerView, its TmpStyle5Adapter and a spacing decoration. onBindViewHolder feeds the title
 * and exhibit list into them. Header taps route the block's more-url and report it through
 * SensorTj, while entry taps come back through clickItem and are only routed.
 */
package cn.garmevio.photo.ui.template.style5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;
import cn.garmevio.photo.ui.template.view.CategoryView;
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.view.decoration.LinerHoriDecoration;

import java.util.List;

public class TmpStyle5 extends TemplateItem<TmpStyle5.ViewHodler> implements TmpStyle5Adapter.CallBack {
    private TmpInfo mData;

    public TmpStyle5(TmpInfo info) {
        mData = info;
    }

    @Override
    public TmpStyle5.ViewHodler onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style5, parent, false);
        return new ViewHodler(view);
    }

    @Override
    public void onBindViewHolder(ViewHodler viewHodler, int posotion) {
        String title = mData.getTitle();
        // These are captured as finals so the header listener uses this bind's values; binding
        // again replaces the listener.
        final String moreUrl = mData.getMore();
        final String id = mData.getDmid();
        final String eventLabel = mData.getEvent();
        List<ExhibitItem> exhibit = mData.getExhibit();

        viewHodler.categoryView.setTitleText(title);
        viewHodler.adapter.notifi(exhibit);
        // The adapter stores only its first callback, so a recycled holder keeps the first
        // TmpStyle5 bound to it; clickItem reads only the url, so routing is unaffected.
        viewHodler.adapter.setCallBack(this);
        viewHodler.categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TmpRouterUtil.postRouter(moreUrl);
                SensorTj.tjMainContainer(id, eventLabel, moreUrl);
            }
        });
    }

    @Override
    public void clickItem(String url) {
        TmpRouterUtil.postRouter(url);
    }

    static class ViewHodler extends RecyclerView.ViewHolder {
        RecyclerView recyclerView;
        CategoryView categoryView;

        TmpStyle5Adapter adapter;

        ViewHodler(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            categoryView = view.findViewById(R.id.categoryView);

            // The holder builds the adapter, layout manager and decoration once; doing this in
            // onBindViewHolder would add another decoration on each bind.
            adapter = new TmpStyle5Adapter(view.getContext());
            recyclerView.setAdapter(adapter);
            LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);

            // White gaps of 10 dp, converted to pixels, go before the first item and between
            // items.
            LinerHoriDecoration yDecoration = new LinerHoriDecoration(view.getContext());
            yDecoration.setHeadSpace(DimenUtils.dip2px(view.getContext(), 10));
            yDecoration.setItemSpace(DimenUtils.dip2px(view.getContext(), 10));
            yDecoration.setSpaceColor("#FFFFFFFF");
            recyclerView.addItemDecoration(yDecoration);
        }
    }
}
