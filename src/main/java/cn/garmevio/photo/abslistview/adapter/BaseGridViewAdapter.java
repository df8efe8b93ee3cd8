/*
 * Keeps the item list and the index of the dragged cell for a reorderable grid; swapView moves an
 * item and sets hidePosition to its new index, so the blank cell follows it. Subclasses draw the
 * views and read hidePosition.
 */
package cn.garmevio.photo.abslistview.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 可拖动排序的网格适配器：拖动中的格子（hidePosition）由子类画成空白，
 * swapView 在数据里移动一项
 */
public abstract class BaseGridViewAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;
    /**
     * -1 means no cell is hidden.
     */
    protected int hidePosition = -1;
    private final int mItemTypeCount;

    public BaseGridViewAdapter(Context context, List<T> list, int itemTypeCount) {
        mContext = context;
        mList = list;
        // At least 1, since BaseAdapter needs a positive view type count.
        mItemTypeCount = Math.max(1, itemTypeCount);
    }

    @Override
    public int getCount() {
        // A null list shows as empty, though getItem still needs a list.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes after swapView.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return mItemTypeCount;
    }

    /**
     * 拖动开始：该格画成空白
     */
    public void hideView(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    /**
     * 拖动结束：恢复显示
     */
    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 把 from 处的一项移到 to 处，其间各项依次挪一格
     */
    public void swapView(int from, int to) {
        // Equal or out-of-range indices are ignored without notifying.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        // Example: A B C D with swapView(0, 2) swaps to B A C D, then B C A D, so A lands at 2 and
        // B, C shift left one.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mList, i, i - 1);
            }
        }
        hidePosition = to;
        notifyDataSetChanged();
    }
}
