/*
 * A ListView with its own ELoadMoreFooter that asks the package's refresh listener for the next
 * page. Loading starts when scrolling stops with the last row shown, or when the footer is tapped,
 * and only if canLoadMore allows it. mLoading and mNoMore hold the paging state from loadMore
 * until the caller's loadComplete, noMore or stopRefresh. updateFooter sets the footer's
 * visibility and state from these flags. setRefreshListener is package-private, so a class in this
 * package must call it before any loading happens.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 带加载更多底部的 ListView：滑到底部停下或点击底部时回调 onLoadMore
 */
public class EListView extends ListView {

    private final ELoadMoreFooter mFooter;
    private PtrOnRefreshListener mRefreshListener;
    private OnScrollListener mOnScrollListener;
    private boolean mLoadingMoreEnabled;
    private boolean mLoading;
    private boolean mNoMore;
    private int mCriticalValue;

    public EListView(Context context) {
        this(context, null);
    }

    public EListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFooter = new ELoadMoreFooter(context);
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        // The list keeps this scroll listener for itself; setOnScrollListener only stores the
        // caller's listener, which is forwarded first, so the bottom check can't be replaced.
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScrollStateChanged(view, scrollState);
                }
                // 滑动停在底部时加载下一页
                if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mOnScrollListener != null) {
                    mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only the first call adds the footer, so setting a new adapter doesn't stack a second
        // one.
        if (getFooterViewsCount() == 0) {
            addFooterView(mFooter, null, false);
        }
        super.setAdapter(adapter);
        updateFooter();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        mOnScrollListener = l;
    }

    void setRefreshListener(PtrOnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        updateFooter();
    }

    /**
     * 条数达到 count 才显示底部、才加载更多
     */
    public void setCriticalValueToVisible(int count) {
        mCriticalValue = count;
        updateFooter();
    }

    /**
     * 列表数据条数（不含头尾）
     */
    int getDataCount() {
        // Subtracts header and footer rows from the adapter count; e.g. 21 rows with one footer
        // and no header give 20.
        return getAdapter() == null ? 0 : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    boolean isLoadingMore() {
        return mLoading;
    }

    private boolean canLoadMore() {
        // With the default critical value of 0, any non-empty list qualifies; with 10, a list of 7
        // rows keeps loading off.
        return mLoadingMoreEnabled && !mLoading && !mNoMore && mRefreshListener != null
                && getDataCount() > 0 && getDataCount() >= mCriticalValue;
    }

    void loadMore() {
        if (!canLoadMore()) {
            return;
        }
        // Set before calling out, so a second scroll stop or tap during the request returns early.
        mLoading = true;
        mFooter.setState(ELoadMoreFooter.STATE_LOADING);
        mRefreshListener.onLoadMore();
    }

    /**
     * 一页加载完成
     */
    public void loadComplete(boolean hasMore) {
        mLoading = false;
        // hasMore false blocks further loading until loadComplete(true) is called.
        mNoMore = !hasMore;
        updateFooter();
    }

    /**
     * 没有更多数据
     */
    public void noMore() {
        loadComplete(false);
    }

    /**
     * 停止加载（刷新或加载失败时）
     */
    public void stopRefresh() {
        // Leaves mNoMore as it was, so a failed load can be retried by scrolling or tapping.
        mLoading = false;
        updateFooter();
    }

    private void updateFooter() {
        // Uses the same count rules as canLoadMore; the state shown puts loading ahead of no-more.
        boolean visible = mLoadingMoreEnabled && getDataCount() > 0 && getDataCount() >= mCriticalValue;
        mFooter.getFootView().setVisibility(visible ? VISIBLE : GONE);
        mFooter.setState(mLoading ? ELoadMoreFooter.STATE_LOADING
                : mNoMore ? ELoadMoreFooter.STATE_NO_MORE : ELoadMoreFooter.STATE_NORMAL);
    }
}
