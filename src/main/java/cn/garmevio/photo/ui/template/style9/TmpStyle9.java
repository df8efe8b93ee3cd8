/*
 * Shows one template block: a CategoryView header with the block title above a three-column grid
 * of exhibit images fed from a single TmpInfo. Each view holder builds its own TmpStyle9Adapter,
 * grid layout and divider once, so binding only pushes the current exhibit list and listeners. A
 * tap on a grid cell travels through the adapter's CallBack to clickItem, which routes the cell's
 * url. A tap on the header routes the block's more url and reports it through SensorTj.
 */
package cn.garmevio.photo.ui.template.style9;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.base.common.SensorTj;
import cn.garmevio.photo.data.model.template.info.ExhibitItem;
import cn.garmevio.photo.data.model.template.info.TmpInfo;
import cn.garmevio.photo.ui.discover.view.DividerGridItemDecoration;
import cn.garmevio.photo.ui.template.base.TemplateItem;
import cn.garmevio.photo.ui.template.utils.TmpRouterUtil;
import cn.garmevio.photo.ui.template.view.CategoryView;

import java.util.List;

public class TmpStyle9 extends TemplateItem<TmpStyle9.ViewHodler> implements TmpStyle9Adapter.CallBack {

    private TmpInfo mData;

    public TmpStyle9(TmpInfo data) {
        mData = data;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style9, parent, false);
        return new ViewHodler(view);
    }

    /**
     * Position is ignored because each TmpStyle9 wraps exactly one TmpInfo. The header listener is
     * replaced on every bind, so a recycled holder routes to the current block's more url and not
     * to an earlier block's.
     */
    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        final String title = mData.getTitle();
        final String moreUrl = mData.getMore();
        final String id = mData.getDmid();
        final String eventLabel = mData.getEvent();
        List<ExhibitItem> exhibit = mData.getExhibit();
        holder.categoryView.setTitleText(title);
        holder.adapter.notifi(exhibit);
        // Only the first call on a given adapter takes effect. clickItem reads no instance state,
        // so later blocks that reuse the holder still route the tapped url the same way.
        holder.adapter.setCallBack(TmpStyle9.this);
        holder.categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        TmpStyle9Adapter adapter;

        ViewHodler(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            categoryView = itemView.findViewById(R.id.categoryView);
            adapter = new TmpStyle9Adapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new DividerGridItemDecoration(itemView.getContext()));
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
        }
    }
}
