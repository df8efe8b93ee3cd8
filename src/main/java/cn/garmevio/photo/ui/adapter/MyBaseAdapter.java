/*
 * Base for list adapters over a List of T: a subclass gives the row layout, builds a holder from a
 * newly inflated row and fills that holder for each position. A recycled row gets its holder back
 * from the row's tag instead of being inflated again. The item id is simply the position.
 */
package cn.garmevio.photo.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter that inflates getLayoutId(), keeps the holder made by getHolder in the row's
 * tag, and binds each row with initItem.
 */
public abstract class MyBaseAdapter<T, VH> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDatas;

    public MyBaseAdapter(Context context, List<T> datas) {
        mContext = context;
        // A null list becomes a new empty list, so getCount returns 0 instead of failing. A
        // non-null list is kept by reference, so changes the caller makes to it show once the
        // adapter is notified.
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    protected abstract int getLayoutId();

    protected abstract VH getHolder(View convertView);

    protected abstract void initItem(int position, T item, VH holder);

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VH holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false);
            holder = getHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled row was inflated by this adapter and tagged above, so its tag is this
            // adapter's holder; the cast is unchecked.
            holder = (VH) convertView.getTag();
        }
        initItem(position, getItem(position), holder);
        return convertView;
    }
}
