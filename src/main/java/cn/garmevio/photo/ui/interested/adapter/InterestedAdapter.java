/*
 * Binds each interest item to a cell showing its name, with a mark and the selected state when it
 * is chosen. Every cell's image shares the one listener passed in, and its tag holds the adapter
 * position, so the screen can look the item up in the same list. An optional fixed cell size set
 * through setSize applies only to views created afterwards.
 */
package cn.garmevio.photo.ui.interested.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.interested.InterestedItem;

import java.util.List;

/**
 * 兴趣分类格子：名称与选中标记，点击交给页面（tag 为位置）
 */
public class InterestedAdapter extends RecyclerView.Adapter<InterestedAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied: the screen changes selections in this same list and must
     * notify the adapter afterwards.
     */
    private List<InterestedItem> mDatas;
    private View.OnClickListener mListener;
    private int mItemW;
    private int mItemH;

    public InterestedAdapter(List<InterestedItem> datas, View.OnClickListener listener) {
        mDatas = datas;
        mListener = listener;
    }

    /**
     * Only views created after this call take the size, so it must come before the list first lays
     * out; if either value is 0, the layout's own size stays.
     */
    public void setSize(int itemW, int itemH) {
        mItemW = itemW;
        mItemH = itemH;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_interested, parent, false);
        if (mItemW > 0 && mItemH > 0) {
            view.getLayoutParams().width = mItemW;
            view.getLayoutParams().height = mItemH;
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        InterestedItem item = mDatas.get(position);
        holder.mTvName.setText(item.getName());
        // The mark is removed with GONE rather than hidden, so an unselected cell takes no room
        // for it.
        holder.mVSelect.setVisibility(item.isSelect() ? View.VISIBLE : View.GONE);
        holder.mImg.setSelected(item.isSelect());
        // The position as tag lets the one shared listener find the tapped item; it is set again
        // on every bind, so recycled views always carry their current position.
        holder.mImg.setTag(position);
        holder.mImg.setOnClickListener(mListener);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        View mImg;
        TextView mTvName;
        View mVSelect;

        ViewHolder(View itemView) {
            super(itemView);
            mImg = itemView.findViewById(R.id.item_interested_img);
            mTvName = itemView.findViewById(R.id.item_interested_name);
            mVSelect = itemView.findViewById(R.id.item_interested_select);
        }
    }
}
