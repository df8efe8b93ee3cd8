package cn.garmevio.photo.ui.collect.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One row of the collect page (CollectAdapter): the row makes its own view holder and binds
 * itself; rows of one class share a view type.
 */
public abstract class BaseItem<VH extends RecyclerView.ViewHolder> {

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position);
}
