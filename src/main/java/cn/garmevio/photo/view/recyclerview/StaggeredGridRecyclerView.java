/*
 * Turns the inherited inner RecyclerView into a two-column vertical staggered grid in every
 * constructor. Each call to setStaggerGridManager builds a new layout manager, replaces the scroll
 * listener registered by the previous call and removes the item animator. That listener asks the
 * manager to recompute span assignments when scrolling stops near the top.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 瀑布流
 * 使用瀑布流布局的，请使用该view
 */
public class StaggeredGridRecyclerView extends SmartRecyclerView {

    /**
     * Kept so a repeated setup can remove the old listener first; otherwise the listeners would
     * pile up, each bound to an earlier manager.
     */
    private RecyclerView.OnScrollListener mStaggerScrollListener;

    public StaggeredGridRecyclerView(Context context) {
        super(context);
        setStaggerGridManager();
    }

    public StaggeredGridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaggerGridManager();
    }

    public StaggeredGridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setStaggerGridManager();
    }

    /**
     * 默认可垂直滚动，两列，垂直排列（瀑布流方式）
     */
    public void setStaggerGridManager() {
        setStaggerGridManager(true);
    }

    /**
     * 设置两列垂直瀑布流布局
     *
     * @param canVerticalScroll 为false时子项默认使用宽度填满、高度自适应的布局参数
     */
    public void setStaggerGridManager(boolean canVerticalScroll) {
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public RecyclerView.LayoutParams generateDefaultLayoutParams() {
                // Used when a child lacks RecyclerView params. If true the manager's defaults are
                // kept; if false, full width and content height.
                if (canVerticalScroll) {
                    return super.generateDefaultLayoutParams();
                } else {
                    return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
                }
            }
        };
        //防止item交换位置
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        // Captured for the anonymous listener, which must query the same manager it was created
        // with.
        final StaggeredGridLayoutManager finalStaggeredGridLayoutManager = staggeredGridLayoutManager;
        if (mStaggerScrollListener != null) {
            mRvSmartContainer.removeOnScrollListener(mStaggerScrollListener);
        }
        mStaggerScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Size 2 matches the span count, one slot per column filled by the call below.
                int[] firstPositions = new int[2];
                firstPositions = finalStaggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(firstPositions);
                // Acts only when scrolling has stopped and either column's first fully visible
                // item is position 1. Example: {0, 1} while idle triggers a span recompute, and
                // {4, 5} does not.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (firstPositions[0] == 1 || firstPositions[1] == 1)) {
                    finalStaggeredGridLayoutManager.invalidateSpanAssignments();
                }
            }
        };
        mRvSmartContainer.addOnScrollListener(mStaggerScrollListener);
        // Dropped together with the gap-handling change, so items are not animated while spans are
        // reassigned.
        removeItemAnimator();
        mRvSmartContainer.setLayoutManager(staggeredGridLayoutManager);
    }

    /**
     * Replaces only the layout manager; the stagger scroll listener added earlier stays
     * registered.
     */
    public void setLinearLayoutManager() {
        mRvSmartContainer.setLayoutManager(new LinearLayoutManager(getContext()));
    }
}
