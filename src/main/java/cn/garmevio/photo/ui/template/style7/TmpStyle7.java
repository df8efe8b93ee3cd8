/*
 * Shows a template block whose exhibits scroll sideways as cards in a nested RecyclerView. Each
 * holder builds its own TmpStyle7Adapter, horizontal layout manager and spacing decoration once.
 * Binding only pushes the TmpInfo's exhibit list into that adapter and registers this item as its
 * click callback. A card tap comes back through clickItem, which routes to the card's url and
 * reports the click.
 */
package cn.garmevio.photo.ui.template.style7;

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
import cn.garmevio.photo.utils.DimenUtils;
import cn.garmevio.photo.view.decoration.LinerHoriDecoration;

import java.util.List;

public class TmpStyle7 extends TemplateItem<TmpStyle7.ViewHodler>implements TmpStyle7Adapter.CallBack {
    private TmpInfo mData;

    public TmpStyle7(TmpInfo mData) {
        this.mData = mData;
    }

    @Override
    public ViewHodler onCreateViewHolder(ViewGroup parent) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_style7,parent,false);
        return new ViewHodler(inflate);
    }

    @Override
    public void onBindViewHolder(ViewHodler holder, int position) {
        // The list must not be null, because notifi copies it with addAll; because it is copied,
        // later changes to the TmpInfo list reach the adapter only on the next bind.
        List<ExhibitItem> exhibit = mData.getExhibit();
        holder.adapter.notifi(exhibit);
        // The adapter keeps only the first callback it is given, so a reused holder keeps
        // reporting clicks to the item first bound to it.
        holder.adapter.setCallBack(this);
    }

    @Override
    public void clickItem(String dmid, String event, String url) {
        // Navigation runs first, then the dmid, event and url go unchanged to
        // SensorTj.tjMainContainer.
        TmpRouterUtil.postRouter(url);
        SensorTj.tjMainContainer(dmid,event,url);
    }

    static class ViewHodler extends RecyclerView.ViewHolder{
        RecyclerView recyclerView;
        TmpStyle7Adapter adapter;

        ViewHodler(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new TmpStyle7Adapter(itemView.getContext());
            recyclerView.setAdapter(adapter);
            LinearLayoutManager manager=new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(RecyclerView.HORIZONTAL);
            recyclerView.setLayoutManager(manager);

            LinerHoriDecoration decoration=new LinerHoriDecoration(recyclerView.getContext());
            // The space before the first card and the gap between cards are both 10 passed through
            // DimenUtils.dip2px, and the decoration paints them white.
            decoration.setHeadSpace(DimenUtils.dip2px(recyclerView.getContext(),10));
            decoration.setItemSpace(DimenUtils.dip2px(recyclerView.getContext(),10));
            decoration.setSpaceColor("#FFFFFFFF");
            recyclerView.addItemDecoration(decoration);
        }
    }
}
