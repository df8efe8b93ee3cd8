/*
 * Caches the title, count, cover and lock views of an item_my_album row so AlbumItem can bind them
 * without repeated lookups.
 */
package cn.garmevio.photo.ui.collect.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;

import com.facebook.drawee.view.SimpleDraweeView;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    /**
     * This is the row root, and AlbumItem puts its tap listener here.
     */
    final View mView;
    TextView mTitleView;
    TextView mCount;
    SimpleDraweeView mCoverView;
    ImageView lockIv;

    public AlbumViewHolder(View view) {
        super(view);
        mView = view;
        mTitleView = (TextView) view.findViewById(R.id.tv_title);
        mCount = (TextView) view.findViewById(R.id.tv_count);
        mCoverView = (SimpleDraweeView) view.findViewById(R.id.dv_cover);
        lockIv = view.findViewById(R.id.lockIv);
    }


}
