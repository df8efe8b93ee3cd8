/*
 * Shows a row of category labels, each sized to a fifth of the screen width after a fixed inset,
 * and tracks which one is selected. setDatas supplies the list and the index already selected, and
 * setSelect moves the selection flag between items and redraws. Taps are sent to
 * OnCategorySelectListener only for items that are not already selected, so re-tapping the current
 * category does nothing.
 */
package cn.garmevio.photo.ui.send.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.data.model.send.SortItemTag;
import cn.garmevio.photo.utils.Screen;

import java.util.ArrayList;

/**
 * The list passed to setDatas must be set before setSelect is called, since setSelect indexes it
 * directly.
 */
public class RvCategoryAdapter extends RecyclerView.Adapter<RvCategoryAdapter.ViewHolder> {

    private Context mContext;
    private ArrayList<SortItemTag> mSortList;
    private OnCategorySelectListener listener;
    private int mItemWidth;
    /**
     * Index of the item whose flag was last set; a negative value means there is no earlier
     * selection to clear.
     */
    private int lastSelectIndex;


    public RvCategoryAdapter(Context context, OnCategorySelectListener listen) {
        mContext = context;
        this.listener = listen;

        // Integer division truncates: if Screen.getWidth gives 1080 and the inset converts to 138,
        // each item is (1080 - 138) / 5 = 188.
        mItemWidth = (Screen.getWidth(context) - Screen.dip2px(context, 46.0F)) / 5;
    }



    public void setDatas(ArrayList<SortItemTag> sortList, int lastSelectIndex){
        mSortList = sortList;
        this.lastSelectIndex = lastSelectIndex;
        notifyDataSetChanged();
    }

    /**
     * Only the previous index is cleared, so at most one item stays selected as long as all
     * selections go through here; index must be within the list.
     */
    public void setSelect(int index, boolean isSelect){
        if(lastSelectIndex >= 0 && lastSelectIndex != index){
            mSortList.get(lastSelectIndex).setSelected(false);
        }
        lastSelectIndex = index;
        mSortList.get(index).setSelected(isSelect);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_works_category,
                viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        viewHolder.itemText.setOnClickListener(null);
        final SortItemTag sortItemTag = mSortList.get(i);

        String sortName = sortItemTag.getItemName();
        // Items with a null or empty name show a fixed fallback label instead of a blank cell.
        if(TextUtils.isEmpty(sortName)){
            sortName = "其他";
        }

        viewHolder.itemText.setText(sortName);
        viewHolder.itemText.setSelected(sortItemTag.isSelected());

        viewHolder.itemText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) {
                    // The listener fires only when the tapped item is not already selected, so it
                    // is up to the listener to change the selection.
                    if(!sortItemTag.isSelected()){
                        listener.onCategorySelect(sortItemTag, i);
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mSortList == null ? 0 : mSortList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            itemText = itemView.findViewById(R.id.poco_sort_item_text);

            // Changes the inflated layout params, so every cell gets the same computed width
            // whatever the layout declares.
            itemText.getLayoutParams().width = mItemWidth;

        }
    }

    public interface OnCategorySelectListener{
        void onCategorySelect(SortItemTag sortItemTag, int position);
    }
}
