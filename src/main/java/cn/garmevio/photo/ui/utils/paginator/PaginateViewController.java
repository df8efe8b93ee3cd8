/*
 * Watches a GridView, ListView or RecyclerView and calls LimitListener.requestToMemory when
 * scrolling brings the list near its end, so the caller can load more. The constructor attaches
 * the scroll listener that matches the view type. Each listener compares the first visible
 * position with the item count minus the visible count minus BEFORE_POSTION. lastRequestedTotal
 * holds the item count at the last request. Nothing is requested until setLimitListener has been
 * called.
 */
package cn.garmevio.photo.ui.utils.paginator;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

// 分页控制器
public class PaginateViewController {
    private static final String TAG = "PaginateViewController";
    /**
     * A load fires once the first visible position reaches total − visible − 3, at most once per
     * item count. For example, 20 items with 5 visible fire at position 12 or past it.
     */
    private static final int BEFORE_POSTION = 3;

    private View scrollView;     // 滑动的view
    private int firstVisibleItemPosition;   // 当前第一个可见的position
    private int[] firstPositions; // staggeredGridLayoutManager 一个列表中的第一个item的位置
    /**
     * This starts at -1, so the first count always differs. A load that adds no items leaves the
     * count unchanged, so no further request fires until the count changes.
     */
    private int lastRequestedTotal = -1; // 上次请求时的item总数

    // 添加LimitListener
    public void setLimitListener(LimitListener limitListener) {
        this.limitListener = limitListener;
    }

    private LimitListener limitListener;    // 到达临界点的回调

    // 绑定滑动的view，要适配
    public PaginateViewController(View scrollView) {
        // Java runs field initialisers before the constructor body, so both listener fields are
        // already non-null here even though they are declared below.
        this.scrollView = scrollView;
        if (scrollView instanceof GridView) {
            ((GridView) scrollView).setOnScrollListener(absOnScrollListener);
        } else if (scrollView instanceof ListView) {
            ((ListView) scrollView).setOnScrollListener(absOnScrollListener);
        } else if (scrollView instanceof RecyclerView) {
            ((RecyclerView) scrollView).addOnScrollListener(rvOnScrollListener);
        } else {
            // Any other view type fails at construction rather than never paging.
            throw new RuntimeException(PaginateViewController.class.getSimpleName() + "-->滑动的view只能是GridView，ListView，RecyclerView");
        }
    }

    // RecyclerView的适配
    private RecyclerView.OnScrollListener rvOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // With no listener set, nothing is computed on the RecyclerView path, whereas the
            // AbsListView path still records the first visible position.
            if (limitListener == null) return;

            // The layout manager must be set before scrolling begins; a null one would throw on
            // the next line.
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            findFirstVisibleItemPosition(layoutManager, visibleItemCount, totalItemCount);

        }
    };

    private void findFirstVisibleItemPosition(RecyclerView.LayoutManager layoutManager, int visibleItemCount, int totalItemCount) {

        if (visibleItemCount > 0 && limitListener != null) {
            // GridLayoutManager subclasses LinearLayoutManager, so grid layouts also take this
            // branch.
            if (layoutManager instanceof LinearLayoutManager) {
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                // Triggers once the position reaches or passes the target, at most once per item count.
                if (firstVisibleItemPosition >= (totalItemCount - visibleItemCount - BEFORE_POSTION/*提前n个就加载*/)
                        && totalItemCount != lastRequestedTotal) {
                    lastRequestedTotal = totalItemCount;
                    limitListener.requestToMemory();
                }
            } else if (layoutManager instanceof GridLayoutManager) {
                firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
                if (firstVisibleItemPosition == (totalItemCount - visibleItemCount - BEFORE_POSTION/*提前n个就加载*/)) {
                    limitListener.requestToMemory();
                }
            } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;

                int spanCount = staggeredGridLayoutManager.getSpanCount();
                // The array is allocated once, using the span count seen on the first call, and
                // then reused on later scrolls.
                if (firstPositions == null) {
                    firstPositions = new int[spanCount];
                }
                staggeredGridLayoutManager.findFirstVisibleItemPositions(firstPositions);

                // For example, 20 items with 6 visible give 11. With first positions [10, 11], the
                // second span reaches 11 and triggers the request.
                int needPostition = (totalItemCount - visibleItemCount - BEFORE_POSTION) /** 提前n个就加载*/;
                find(firstPositions, needPostition, totalItemCount);
            }

        }

    }

    private void find(int[] firstPositions, int needPostition, int totalItemCount) {
        // At most one request per item count, even if several spans reach the target position.
        for (int firstPostion : firstPositions) {
            if (firstPostion >= needPostition && totalItemCount != lastRequestedTotal) {
                lastRequestedTotal = totalItemCount;
                limitListener.requestToMemory();
                break;
            }
        }
    }


    // GridView/ListView 滑动监听
    private AbsListView.OnScrollListener absOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            firstVisibleItemPosition = firstVisibleItem;

            if (limitListener == null) return;
            if (firstVisibleItemPosition >= (totalItemCount - visibleItemCount - BEFORE_POSTION/*提前n个就加载*/)
                    && visibleItemCount > 0 && totalItemCount != lastRequestedTotal) {
                lastRequestedTotal = totalItemCount;
                limitListener.requestToMemory();
            }
        }
    };


    /**
     * Called from the scroll callbacks when the threshold is reached. The next call needs a
     * different item count from this one.
     */
    public interface LimitListener {
        void requestToMemory();
    }
}
