/*
 * Wraps a LoadMoreRecyclerView and an empty view inflated from one layout, and passes layout,
 * adapter, scrolling and load-more calls straight through to the inner list. The adapter is kept
 * in a field so setEmptyViewOrNot can read its item count. Nothing here watches the adapter, so
 * callers must call setEmptyViewOrNot themselves after data changes. Every constructor runs
 * initView, and the other methods rely on the two inner views it looks up.
 */
package cn.garmevio.photo.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.R;
import cn.garmevio.photo.view.refresh.LoadMoreFooter;
import cn.garmevio.photo.view.refresh.LoadMoreRecyclerView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 带空布局和加载更多的RecyclerView
 */
public class SmartLoadMoreRecyclerView extends RelativeLayout {
    private LoadMoreRecyclerView mRvContainer;
    private View mEmptyView;
    private RecyclerView.Adapter mAdapter;

    public SmartLoadMoreRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public SmartLoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SmartLoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_smart_laod_more_recyclerview_layout, this);
        mRvContainer = (LoadMoreRecyclerView) findViewById(R.id.lmrv_container);
        mEmptyView = findViewById(R.id.empty_view);
    }

    /**
     * Sends the flag to the inner list only; the wrapper's own nested-scrolling flag is left as it
     * was, because super is not called.
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mRvContainer.setNestedScrollingEnabled(enabled);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        mRvContainer.setLayoutManager(layout);
    }

    /**
     * Kept so setEmptyViewOrNot can count items; a null adapter makes that method show the empty
     * view.
     */
    public void setAdapter(RecyclerView.Adapter adapter) {
        this.mAdapter = adapter;
        mRvContainer.setAdapter(mAdapter);
    }

    /**
     * 滑动到顶部
     */
    public void smoothScrollToTop(){
        mRvContainer.scrollToTop();
    }

    public void scrollToPosition(int position) {
        mRvContainer.scrollToPosition(position);
    }

    public RecyclerView getRecyclerView(){
        return mRvContainer;
    }

    /**
     * 设置加载更多完成
     */
    public void finishLoadMore(boolean error,boolean hasMore){
        // Forwards both flags to the inner list, which updates its load-more footer to match.
        mRvContainer.loadMoreComplete(error,hasMore);
    }

    public void setLoadMoreListener(SwipeMenuRecyclerView.LoadMoreListener loadMoreListener) {
        mRvContainer.setLoadMoreListener(loadMoreListener);
    }

    public void loadMoreError(){
        mRvContainer.loadMoreError();
    }
    public void setLoadMoreView(LoadMoreFooter loadMoreFooter){
        mRvContainer.setLoadMoreView(loadMoreFooter);
    }
    public void addFooterView(LoadMoreFooter loadMoreFooter){
        mRvContainer.addFooterView(loadMoreFooter);
    }
    public void remodeFootView(LoadMoreFooter loadMoreFooter){
        mRvContainer.removeFooterView(loadMoreFooter);
    }

    public LoadMoreRecyclerView getLoadMoreRecyclerView(){
        return mRvContainer;
    }

    /**
     * 检查是否显示无数据空布局
     *
     * @return true, 显示空布局
     */
    public boolean setEmptyViewOrNot() {
        // Without an adapter there is nothing to show, so the result is treated as empty.
        if (mAdapter == null) {
            mRvContainer.setVisibility(GONE);
            mEmptyView.setVisibility(VISIBLE);
            return true;
        } else {
            // Fast path when the visibilities already match the item count; nothing is touched.
            // Example: 3 items, list VISIBLE and empty view GONE, so it returns false with no
            // change.
            if ((mAdapter.getItemCount() == 0 && mEmptyView.getVisibility() == VISIBLE && mRvContainer.getVisibility() == GONE)
                    || (mAdapter.getItemCount() != 0 && mRvContainer.getVisibility() == VISIBLE && mEmptyView.getVisibility() == GONE)) {
                return mAdapter.getItemCount() == 0;
            } else if (mAdapter.getItemCount() == 0) {
                mRvContainer.setVisibility(GONE);
                mEmptyView.setVisibility(VISIBLE);
                return true;
            } else {
                mRvContainer.setVisibility(VISIBLE);
                mEmptyView.setVisibility(GONE);
                return false;
            }
        }
    }

}
