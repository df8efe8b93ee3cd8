/*
 * Lays out a vertical RecyclerView in rows of equal height, taking each cell's size from
 * GreedoLayoutSizeCalculator. The calculator caches sizes and rows by position; any adapter change
 * clears that cache, and it is refilled lazily during layout. Scrolling only moves mScrollOffset
 * and then runs a full layout pass again. When the view's height is exact, cells outside the
 * visible area are skipped. GreedoSpacingItemDecoration uses isFirstInRow and isInFirstRow to
 * decide where gaps go.
 */
package cn.garmevio.photo.view.greenlayout;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 按宽高比把图片排成等高行的 LayoutManager，尺寸由 GreedoLayoutSizeCalculator 计算。
 */
public class GreedoLayoutManager extends RecyclerView.LayoutManager {

    private final GreedoLayoutSizeCalculator mSizeCalculator;
    /**
     * Pixels scrolled from the top of the content, never below zero; clamped to the scroll range
     * after each layout.
     */
    private int mScrollOffset;
    /**
     * Total height of all rows measured in the last layout pass; it bounds how far scrolling may
     * go.
     */
    private int mContentHeight;

    public GreedoLayoutManager(GreedoLayoutSizeCalculator.SizeCalculatorDelegate delegate) {
        mSizeCalculator = new GreedoLayoutSizeCalculator(delegate);
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    public void setMaxRowHeight(int maxRowHeight) {
        // The calculator clears its cache only when the value actually changes; the layout is
        // requested either way.
        mSizeCalculator.setMaxRowHeight(maxRowHeight);
        requestLayout();
    }

    public void setFixedHeight(boolean fixedHeight) {
        mSizeCalculator.setFixedHeight(fixedHeight);
        requestLayout();
    }

    public void setFirstViewAsHeader(boolean firstViewAsHeader) {
        mSizeCalculator.setFirstViewAsHeader(firstViewAsHeader);
        requestLayout();
    }

    public void setHeaderViewHeight(int headerViewHeight) {
        mSizeCalculator.setHeaderViewHeight(headerViewHeight);
        requestLayout();
    }

    public Size sizeForChildAtPosition(int position) {
        return mSizeCalculator.sizeForChildAtPosition(position, getItemCount());
    }

    /**
     * 该位置是否在所在行的第一个
     */
    boolean isFirstInRow(int position) {
        // Fills the calculator's cache up to this position first, because firstChildPositionForRow
        // reads the cache without computing anything.
        int row = mSizeCalculator.rowForChildAtPosition(position, getItemCount());
        return mSizeCalculator.firstChildPositionForRow(row) == position;
    }

    boolean isInFirstRow(int position) {
        return mSizeCalculator.rowForChildAtPosition(position, getItemCount()) == 0;
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // Any data change makes the cached sizes stale. They are rebuilt from position 0 on the
        // next request.
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsAdded(RecyclerView recyclerView, int positionStart, int itemCount) {
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsRemoved(RecyclerView recyclerView, int positionStart, int itemCount) {
        mSizeCalculator.reset();
    }

    @Override
    public void onItemsUpdated(RecyclerView recyclerView, int positionStart, int itemCount) {
        mSizeCalculator.reset();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each pass removes all views and places them again from scratch; scrolling also goes
        // through this path.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        if (count == 0) {
            mContentHeight = 0;
            mScrollOffset = 0;
            return;
        }
        // A new width clears the calculator's cache, since every row depends on the width.
        mSizeCalculator.setContentWidth(getWidth() - getPaddingLeft() - getPaddingRight());
        int top = 0;
        int left = 0;
        int rowHeight = 0;
        for (int i = 0; i < count; i++) {
            Size size = mSizeCalculator.sizeForChildAtPosition(i, count);
            // A new row starts below the previous one, so its height is added to top and left goes
            // back to the start edge.
            if (i > 0 && isFirstInRow(i)) {
                top += rowHeight;
                left = 0;
            }
            rowHeight = size.getHeight();
            int l = getPaddingLeft() + left;
            int t = getPaddingTop() + top - mScrollOffset;
            // left advances before the visibility check so that a skipped cell still shifts the
            // cells after it in the same row.
            left += size.getWidth();
            // 高度固定时只摆放可见区域内的格子
            if (getHeightMode() == View.MeasureSpec.EXACTLY
                    && (t + size.getHeight() < 0 || t > getHeight())) {
                continue;
            }
            View child = recycler.getViewForPosition(i);
            addView(child);
            // Decoration insets are taken out of the measured size while layoutDecorated uses the
            // full cell. Spacing therefore sits inside the cell, and each row still adds up to the
            // content width.
            Rect insets = new Rect();
            calculateItemDecorationsForChild(child, insets);
            child.measure(View.MeasureSpec.makeMeasureSpec(Math.max(0, size.getWidth() - insets.left - insets.right), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(Math.max(0, size.getHeight() - insets.top - insets.bottom), View.MeasureSpec.EXACTLY));
            layoutDecorated(child, l, t, l + size.getWidth(), t + size.getHeight());
        }
        // Height of the last row added to its top edge. Example: rows of 400 and 300 give top 400
        // and content height 700.
        mContentHeight = top + rowHeight;
        int maxOffset = Math.max(0, mContentHeight - verticalSpace());
        // After the data shrinks, the old offset can pass the end. Example: content 2000 and space
        // 800 allow at most 1200, so 1500 is clamped to 1200 and the layout runs once more with
        // the valid offset.
        if (mScrollOffset > maxOffset) {
            mScrollOffset = maxOffset;
            onLayoutChildren(recycler, state);
        }
    }

    private int verticalSpace() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mContentHeight - verticalSpace());
        // Clamps the new offset to the range 0 to maxOffset. Example: offset 100 and dy -250 give
        // target 0, so only -100 is consumed and reported back.
        int target = Math.max(0, Math.min(maxOffset, mScrollOffset + dy));
        int consumed = target - mScrollOffset;
        if (consumed != 0) {
            mScrollOffset = target;
            onLayoutChildren(recycler, state);
            // Views that this layout pass scrapped and did not reuse are handed back to the
            // recycler's pool.
            for (int i = recycler.getScrapList().size() - 1; i >= 0; i--) {
                recycler.recycleView(recycler.getScrapList().get(i).itemView);
            }
        }
        return consumed;
    }

    /**
     * Positions outside the adapter are ignored.
     */
    @Override
    public void scrollToPosition(int position) {
        if (position < 0 || position >= getItemCount()) {
            return;
        }
        int top = 0;
        int rowHeight = 0;
        // Adds up the heights of the rows above the target's row, so the offset becomes the top of
        // that row. The next layout clamps it if the content ends sooner.
        for (int i = 0; i <= position; i++) {
            Size size = mSizeCalculator.sizeForChildAtPosition(i, getItemCount());
            if (i > 0 && isFirstInRow(i)) {
                top += rowHeight;
            }
            rowHeight = size.getHeight();
        }
        mScrollOffset = top;
        requestLayout();
    }
}
