/*
 * A BaseItem row holding a horizontally scrolling list of works. Each WorksVH sets up its inner
 * RecyclerView once, with a horizontal LinearLayoutManager, a divider decoration and its own
 * WorksItemRvAdapter. Each bind then replaces that adapter's contents with mData's list.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.BaseDataListData;
import cn.garmevio.photo.data.model.blog.WorksInfo;
import cn.garmevio.photo.view.FixScrollerRecyclerView;
import cn.garmevio.photo.view.decoration.LinerHoriDecoration;

import java.util.List;

public class WorksItem extends BaseItem<WorksItem.WorksVH> {

    private BaseDataListData<WorksInfo> mData;

    public WorksItem(BaseDataListData<WorksInfo> data) {
        mData = data;
    }

    @Override
    public WorksVH onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect_works, parent, false);
        return new WorksVH(view);
    }

    @Override
    public void onBindViewHolder(WorksVH holder, int position) {
        // With null data, a recycled holder's inner list keeps the works from its last bind.
        if (mData == null) {
            return;
        }
        List<WorksInfo> list = mData.getList();
        // update copies the list, so changes made later to mData's list show up only on the next
        // bind.
        holder.adapter.update(list);
    }

    protected static class WorksVH extends RecyclerView.ViewHolder {

        FixScrollerRecyclerView rv;
        WorksItemRvAdapter adapter;

        public WorksVH(View itemView) {
            super(itemView);
            rv = itemView.findViewById(R.id.rv);
            // Nested scrolling is off so the inner list's scrolls are not dispatched to the outer
            // scrolling parent.
            rv.setNestedScrollingEnabled(false);
            // Added once in the constructor. Adding it during bind would stack another decoration
            // on every rebind.
            rv.addItemDecoration(new LinerHoriDecoration(itemView.getContext()));
            LinearLayoutManager manager = new LinearLayoutManager(itemView.getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv.setLayoutManager(manager);
            adapter = new WorksItemRvAdapter();
            rv.setAdapter(adapter);
        }
    }
}
