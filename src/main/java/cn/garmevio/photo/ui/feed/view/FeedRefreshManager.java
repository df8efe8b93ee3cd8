/*
 * Drives one list's loading state: a pull on the PtrFrameLayout, or scrolling down to the last
 * row, calls OnRefreshListener, and the owner must then end that load with loadComplete,
 * loadNoFooterComplete or noMore. mLoading blocks a second load until one of those calls arrives,
 * and mHasMore blocks load-more after noMore until the next pull. Footer states go to
 * FeedListController, and the pull header is FeedPtrHeader.
 */
package cn.garmevio.photo.ui.feed.view;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.ui.feed.adapter.FeedListController;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 关注列表的刷新与加载更多：下拉由 PtrFrameLayout 和 FeedPtrHeader 完成，
 * 滑到列表底部时加载更多，底部状态交给 FeedListController
 */
public class FeedRefreshManager {

    private final PtrFrameLayout mPtrFrameLayout;
    private final RecyclerView mRecyclerView;
    private final FeedListController mController;
    private final FeedPtrHeader mHeader;
    private OnRefreshListener mListener;
    private View mEmptyView;

    /** 正在加载（刷新或加载更多） */
    private boolean mLoading;
    /** 还有更多可加载 */
    private boolean mHasMore = true;
    /** 本轮不显示底部（loadNoFooterComplete 之后的 noMore 不再改回） */
    private boolean mNoFooter;

    public FeedRefreshManager(PtrFrameLayout ptrFrameLayout, RecyclerView recyclerView, FeedListController controller) {
        mPtrFrameLayout = ptrFrameLayout;
        mRecyclerView = recyclerView;
        mController = controller;

        // The header is both the visible header view and a UI handler, so it follows every pull
        // state.
        mHeader = new FeedPtrHeader(ptrFrameLayout.getContext());
        mPtrFrameLayout.setHeaderView(mHeader);
        mPtrFrameLayout.addPtrUIHandler(mHeader);
        // Hands over the header's hook, which PtrFrameLayout runs when a refresh completes, so the
        // header can act before the pull closes.
        mPtrFrameLayout.setRefreshCompleteHook(mHeader.getHook());
        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // While the empty view is showing, the pull check looks at it instead of the list,
                // so an empty screen can still be pulled.
                View target = mEmptyView != null && mEmptyView.getVisibility() == View.VISIBLE ? mEmptyView : mRecyclerView;
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, target, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull resets paging: load-more is allowed again and the footer may come back,
                // even after noMore or loadNoFooterComplete.
                mLoading = true;
                mHasMore = true;
                mNoFooter = false;
                if (mListener != null) {
                    mListener.onRefresh();
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count, so the list reaching its end during an upward
                // scroll or a layout pass starts no load.
                if (dy > 0 && isAtBottom()) {
                    loadMore();
                }
            }
        });
    }

    private boolean isAtBottom() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) {
            return false;
        }
        int last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        // Example: with 20 items, a last visible position of 19 counts as the bottom; an empty
        // list reports -1 and never does. GridLayoutManager extends LinearLayoutManager, so grids
        // pass the check above.
        return last >= 0 && last >= lm.getItemCount() - 1;
    }

    private void loadMore() {
        // Skips while any load is running, after noMore, or before a listener is set; mLoading is
        // set before calling out so that repeated scroll events start only one load.
        if (mLoading || !mHasMore || mListener == null) {
            return;
        }
        mLoading = true;
        mController.footLoading();
        mListener.onLoadMore();
    }

    public void setRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 列表为空时显示的视图，下拉判断以它为准 */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /** 代码触发的下拉刷新 */
    public void manualRefresh() {
        // Scrolls back to the first row before starting, so the refresh shows at the top of the
        // list.
        mRecyclerView.scrollToPosition(0);
        mPtrFrameLayout.autoRefresh(true);
    }

    /** 本次加载结束，还可以继续加载 */
    public void loadComplete() {
        mLoading = false;
        mNoFooter = false;
        mController.footComplete();
        // Each end call also closes the pull header, because the same calls end a refresh and a
        // load-more.
        mPtrFrameLayout.refreshComplete();
    }

    /** 本次加载结束，不显示底部 */
    public void loadNoFooterComplete() {
        mLoading = false;
        mNoFooter = true;
        mController.noFooter();
        mPtrFrameLayout.refreshComplete();
    }

    /** 没有更多了 */
    public void noMore() {
        mLoading = false;
        // Stays false until the next pull resets it in onRefreshBegin.
        mHasMore = false;
        if (!mNoFooter) {
            mController.footNoMore();
        }
        mPtrFrameLayout.refreshComplete();
    }

    /** 刷新结束时是否先显示推荐提示 */
    public void showRecommendLayout(boolean show) {
        mHeader.showRecomemd(show);
    }

    public interface OnRefreshListener {

        void onRefresh();

        void onLoadMore();
    }
}
