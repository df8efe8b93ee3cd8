/*
 * Combines pull-to-refresh from PtrClassicFrameLayout with a BaseRecyclerView it builds itself. A
 * pull-down the handler allows calls OnRefreshListener. After setLoadMoreEnabled(true) adds a
 * BaseFooter, a load-more request from the list, or a tap on the footer, calls OnLoadMoreListener.
 * Callers report pages through loadMoreComplete and loadMoreError. EmptyViewHelper updates the
 * empty view both when a refresh finishes and after each loadMoreComplete. Listeners and the empty
 * view may be set in any order, because each callback reads its field when it fires and skips a
 * null listener.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.garmevio.photo.view.refresh.BaseFooter;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新 + 加载更多的列表：内含一个 BaseRecyclerView，下拉回调 OnRefreshListener，
 * 滑到底部回调 OnLoadMoreListener，刷新完成时按条数显示空布局
 */
public class BaseRefreshLayout extends PtrClassicFrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private BaseRecyclerView mRecyclerView;
    private BaseFooter mFooter;
    private View mEmptyView;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    public BaseRefreshLayout(Context context) {
        super(context);
        init(context);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRecyclerView = new BaseRecyclerView(context);
        // Makes the list built here the content view the Ptr layout moves and checks, since it is
        // added in code rather than inflated.
        mContent = mRecyclerView;
        addView(mRecyclerView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is at its top; pulling down mid-list just
                // scrolls it.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // Runs after each refresh completes, so the empty view matches the item count the
                // refresh left behind.
                EmptyViewHelper.update(mEmptyView, mRecyclerView);
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    public BaseRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * 打开或关闭加载更多（打开时在列表底部加 BaseFooter）
     */
    public void setLoadMoreEnabled(boolean enabled) {
        // A second call with true, or a call with false when there is no footer, does nothing, so
        // the footer is never added twice.
        if (enabled && mFooter == null) {
            mFooter = new BaseFooter(getContext());
            SwipeMenuRecyclerView.LoadMoreListener loadMoreListener = new SwipeMenuRecyclerView.LoadMoreListener() {
                @Override
                public void onLoadMore() {
                    if (mOnLoadMoreListener != null) {
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
            };
            // The same footer is registered both as a footer row and as the load-more view, and
            // one listener serves the list and the footer's retry tap.
            mRecyclerView.addFooterView(mFooter);
            mRecyclerView.setLoadMoreView(mFooter);
            mRecyclerView.setLoadMoreListener(loadMoreListener);
            // 加载失败后点底部重试
            mFooter.setLoadMoreListener(loadMoreListener);
        } else if (!enabled && mFooter != null) {
            mRecyclerView.removeFooterView(mFooter);
            // Clearing the list's listener stops page requests once the footer is gone; the
            // footer's own retry listener is dropped along with it.
            mRecyclerView.setLoadMoreListener(null);
            mFooter = null;
        }
    }

    public void loadMoreComplete(boolean dataEmpty, boolean hasMore) {
        mRecyclerView.loadMoreComplete(dataEmpty, hasMore);
        // Updates the empty view after each page, so a first page with no items shows it.
        EmptyViewHelper.update(mEmptyView, mRecyclerView);
    }

    public void loadMoreError() {
        mRecyclerView.loadMoreError();
    }
}
