/*
 * Shows one child view per adapter item, laid out by FlowLayout, and forwards clicks with the
 * item's position. setAdapter registers this layout as the adapter's change listener, and each
 * notify call rebuilds every child. The tag click listener can be set before or after the adapter;
 * either order leaves each current child with a click handler.
 */
package cn.garmevio.photo.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 由 TagAdapter 提供标签的流式布局，点击标签回调 OnTagClickListener
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    private TagAdapter mTagAdapter;
    private OnTagClickListener mOnTagClickListener;

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The adapter must not be null. The adapter keeps only one listener, so this replaces any
     * layout that used the adapter before.
     */
    public void setAdapter(TagAdapter adapter) {
        mTagAdapter = adapter;
        mTagAdapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return mTagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
        // Children built while no tag listener was set got no click handler from bindClick, so
        // they are bound again here.
        for (int i = 0; i < getChildCount(); i++) {
            bindClick(getChildAt(i), i);
        }
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Every change discards all children and asks getView for fresh ones; no view is reused.
        removeAllViews();
        for (int i = 0; i < mTagAdapter.getCount(); i++) {
            View tagView = mTagAdapter.getView(this, i, mTagAdapter.getItem(i));
            addView(tagView);
            bindClick(tagView, i);
        }
    }

    private void bindClick(View tagView, final int position) {
        // Without a tag listener no handler is attached. The null check inside onClick still
        // covers a listener that is cleared later.
        if (mOnTagClickListener == null) {
            return;
        }
        tagView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnTagClickListener != null) {
                    // The position is fixed when the handler is attached, and changeAdapter
                    // attaches new handlers on every rebuild.
                    mOnTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            }
        });
    }
}
