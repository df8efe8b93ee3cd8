package cn.garmevio.photo.ui.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Adapter of a grid whose cells can be dragged: one cell can be hidden while it is dragged, and
 * two cells swapped when it is dropped.
 */
public abstract class BaseGridViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mList;
    protected int mWidth;
    /** Position of the cell being dragged, shown blank; -1 when none. */
    protected int hidePosition = -1;

    public BaseGridViewAdapter(Context context, List<T> list, int width) {
        mContext = context;
        mList = list;
        mWidth = width;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void hideView(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /** Moves the dragged item to the target position; the hidden cell follows it. */
    public void swapView(int dragged, int target) {
        if (dragged < target) {
            Collections.rotate(mList.subList(dragged, target + 1), -1);
        } else if (dragged > target) {
            Collections.rotate(mList.subList(target, dragged + 1), 1);
        }
        hidePosition = target;
        notifyDataSetChanged();
    }
}
