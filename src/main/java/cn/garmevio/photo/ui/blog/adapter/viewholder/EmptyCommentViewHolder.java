/*
 * Uses a bare ImageView as the row shown when there are no comments: it is full width and 300 dp
 * tall, with the empty-comment drawable centered and not scaled.
 */
package cn.garmevio.photo.ui.blog.adapter.viewholder;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.utils.Screen;

public class EmptyCommentViewHolder extends RecyclerView.ViewHolder {

    public EmptyCommentViewHolder(ImageView site) {
        super(site);
        site.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                Screen.dip2px(site.getContext(),300)));
        site.setScaleType(ImageView.ScaleType.CENTER);
        site.setImageResource(R.drawable.empty_comment);
    }
}
