/*
 * Wraps an ERecyclerView in a pull-to-refresh frame and sends both gestures to one
 * PtrOnRefreshListener. A pull that passes checkCanDoRefresh calls onRefresh, and the list's own
 * load-more callback calls onLoadMore. Callers end either operation with onRefreshComplete. It
 * stops the header, passes hasMore to the list and updates the empty view through EmptyViewHelper.
 * The listener and the empty view are read only when events fire, so they can be set at any time
 * after construction.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新 + 加载更多的 RecyclerView：内含一个 ERecyclerView，下拉回调 onRefresh，滑到底部回调 onLoadMore
 */
public class PtrWrapRecyclerView extends PtrClassicFrameLayout {

    /**
     * Created in init by every constructor, so it is never null once the view exists.
     */
    private ERecyclerView mRecyclerView;
    /**
     * Read only when a refresh ends, in setRefreshing(false) or onRefreshComplete.
     */
    private View mEmptyView;
    private PtrOnRefreshListener mRefreshListener;

    public PtrWrapRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public PtrWrapRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtrWrapRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mRecyclerView = new ERecyclerView(context);
        // Registers the list as the frame's content view before adding it, so the pull handler
        // receives it as the content argument.
        mContent = mRecyclerView;
        addView(mRecyclerView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRecyclerView.setLoadMoreListener(new ERecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A load-more that fires before setRefreshListener is called is silently dropped.
                if (mRefreshListener != null) {
                    mRefreshListener.onLoadMore();
                }
            }
        });
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is refused while the list is loading more, so onRefresh and onLoadMore
                // never overlap from this side. Otherwise the default rule applies, which allows a
                // pull only when the content is scrolled to its top.
                return !mRecyclerView.isLoadingMore() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    public ERecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setRefreshListener(PtrOnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mRecyclerView.setLoadingMoreEnabled(enabled);
    }

    public void setAutoLoad(boolean autoLoad) {
        mRecyclerView.setAutoLoad(autoLoad);
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }

    /**
     * true 开始刷新，false 结束刷新
     */
    public void setRefreshing(boolean refreshing) {
        // Only the false branch touches the empty view. Unlike onRefreshComplete, it leaves the
        // list's load-more state alone.
        if (refreshing) {
            autoRefresh();
        } else {
            refreshComplete();
            EmptyViewHelper.update(mEmptyView, mRecyclerView);
        }
    }

    /**
     * 刷新或加载更多完成
     */
    public void onRefreshComplete(boolean hasMore) {
        // Use this after either gesture's data arrives. The list is reset with hasMore, and the
        // empty view is checked against the list's new contents.
        refreshComplete();
        mRecyclerView.reset(hasMore);
        EmptyViewHelper.update(mEmptyView, mRecyclerView);
    }
}
