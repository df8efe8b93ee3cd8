/*
 * A linear layout manager, never reversed, that snaps each fling or drag to a whole item. It does
 * this by attaching its own PagerSnapHelper when the RecyclerView is attached to a window.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 整页翻动的 LinearLayoutManager：滑动停下时对齐到一整项
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mPagerSnapHelper = new PagerSnapHelper();

    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // PagerSnapHelper throws IllegalStateException when another OnFlingListener is already
        // set, so attaching is skipped in that case.
        if (view.getOnFlingListener() == null) {
            mPagerSnapHelper.attachToRecyclerView(view);
        }
    }
}
