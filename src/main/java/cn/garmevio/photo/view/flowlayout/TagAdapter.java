/*
 * Holds the data list behind a TagFlowLayout and tells one registered listener when the data
 * changes. The layout registers itself through setOnDataChangedListener, then reads getCount,
 * getItem and getView to rebuild its children.
 */
package cn.garmevio.photo.view.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TagFlowLayout 的数据适配器
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    protected List<T> mTagDatas;
    private OnDataChangedListener mOnDataChangedListener;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        mOnDataChangedListener = listener;
    }

    public int getCount() {
        // A null list counts as zero tags, so the layout builds no children instead of failing.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    public T getItem(int position) {
        return mTagDatas.get(position);
    }

    public List<T> getDatas() {
        // A null list gives a new empty list on each call, so items added to that result are not
        // kept.
        return mTagDatas == null ? new ArrayList<T>() : mTagDatas;
    }

    public void notifyDataChanged() {
        if (mOnDataChangedListener != null) {
            mOnDataChangedListener.onChanged();
        }
    }

    /**
     * Swaps the list reference and then rebuilds through the listener; with no listener set, only
     * the reference changes.
     */
    public void notifyDataChanged(List<T> datas) {
        mTagDatas = datas;
        notifyDataChanged();
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
