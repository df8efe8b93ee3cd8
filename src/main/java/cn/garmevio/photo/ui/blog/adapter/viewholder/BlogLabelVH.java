/*
 * Shows a post's labels in a horizontally scrolling list. The view found must be a
 * FixBugRecyclerView, or the cast fails. Its adapter is supplied by the owner through the public
 * rvLabels field.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.ui.template.view.FixBugRecyclerView;

public class BlogLabelVH extends RecyclerView.ViewHolder {

    public RecyclerView rvLabels;

    public BlogLabelVH(View labelItem) {
        super(labelItem);
        rvLabels = (FixBugRecyclerView) labelItem.findViewById(R.id.blog_labels_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(labelItem.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvLabels.setLayoutManager(layoutManager);
    }
}
