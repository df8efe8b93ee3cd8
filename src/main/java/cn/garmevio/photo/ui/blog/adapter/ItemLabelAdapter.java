/*
 * Binds label strings to text rows. Each row's text view carries its label as its tag, so one
 * shared click listener can tell from the view which label was tapped.
 */
package cn.garmevio.photo.ui.blog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import java.util.List;

/**
 * 作品标签横向列表；每个标签以文字为 tag，点击交给传入的监听（R.id.item_blog_labels_text）
 */
public class ItemLabelAdapter extends RecyclerView.Adapter<ItemLabelAdapter.ViewHolder> {

    private final Context mContext;
    private final List<String> mLabels;
    private final View.OnClickListener mClickListener;

    public ItemLabelAdapter(Context context, List<String> labels, View.OnClickListener clickListener) {
        mContext = context;
        mLabels = labels;
        mClickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_blog_labels, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String label = mLabels.get(position);
        holder.title.setText(label);
        // The shared listener receives only the view, so the tag is how it knows the label.
        holder.title.setTag(label);
        holder.title.setOnClickListener(mClickListener);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows, so onBindViewHolder is never called with it.
        return mLabels == null ? 0 : mLabels.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_blog_labels_text);
        }
    }
}
