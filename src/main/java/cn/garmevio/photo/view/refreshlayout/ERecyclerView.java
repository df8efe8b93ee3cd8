package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 带加载更多底部的 RecyclerView：滑到底部时回调 LoadMoreListener.onLoadMore
 */
public class ERecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final ELoadMoreFooter mFooter;
    private LoadMoreListener mLoadMoreListener;
    private Adapter mDataAdapter;
    private boolean mLoadingMoreEnabled;
    private boolean mAutoLoad = true;
    private boolean mLoading;
    private boolean mNoMore;

    public ERecyclerView(Context context) {
        this(context, null);
    }

    public ERecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ERecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFooter = new ELoadMoreFooter(context);
        mFooter.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFooter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore();
            }
        });
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && mAutoLoad && isLastItemVisible()) {
                    loadMore();
                }
            }
        });
        updateFooter();
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        mLoadMoreListener = loadMoreListener;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mLoadingMoreEnabled = enabled;
        updateFooter();
    }

    /**
     * true：滑到底部自动加载；false：点击底部才加载
     */
    public void setAutoLoad(boolean autoLoad) {
        mAutoLoad = autoLoad;
    }

    /**
     * 底部内容 View（LinearLayout.LayoutParams）
     */
    public View getFootView() {
        return mFooter.getFootView();
    }

    /**
     * 一页加载完成，还有更多
     */
    public void loadMoreComplete() {
        mLoading = false;
        updateFooter();
    }

    /**
     * 没有更多数据
     */
    public void noMore() {
        mLoading = false;
        mNoMore = true;
        updateFooter();
    }

    public void setNoMore() {
        noMore();
    }

    /**
     * 刷新后重新允许加载更多
     */
    void reset(boolean hasMore) {
        mLoading = false;
        mNoMore = !hasMore;
        updateFooter();
    }

    boolean isLoadingMore() {
        return mLoading;
    }

    int getDataItemCount() {
        return mDataAdapter == null ? 0 : mDataAdapter.getItemCount();
    }

    void loadMore() {
        if (!mLoadingMoreEnabled || mLoading || mNoMore || mLoadMoreListener == null || getDataItemCount() == 0) {
            return;
        }
        mLoading = true;
        updateFooter();
        mLoadMoreListener.onLoadMore();
    }

    private boolean isLastItemVisible() {
        LayoutManager manager = getLayoutManager();
        if (manager == null || manager.getItemCount() == 0) {
            return false;
        }
        int last = -1;
        if (manager instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            for (int p : positions) {
                last = Math.max(last, p);
            }
        }
        return last >= manager.getItemCount() - 1;
    }

    private void updateFooter() {
        boolean visible = mLoadingMoreEnabled && getDataItemCount() > 0;
        mFooter.getFootView().setVisibility(visible ? VISIBLE : GONE);
        mFooter.setState(mLoading ? ELoadMoreFooter.STATE_LOADING
                : mNoMore ? ELoadMoreFooter.STATE_NO_MORE : ELoadMoreFooter.STATE_NORMAL);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        Adapter old = getAdapter();
        if (old instanceof FooterAdapter) {
            ((FooterAdapter) old).mInner.unregisterAdapterDataObserver(((FooterAdapter) old).mObserver);
        }
        mDataAdapter = adapter;
        super.setAdapter(adapter == null ? null : new FooterAdapter(adapter));
        updateFooter();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layout;
            final GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position >= getDataItemCount() ? grid.getSpanCount() : lookup.getSpanSize(position);
                }
            });
        }
    }

    /**
     * 在数据 Adapter 后面加一个底部
     */
    private class FooterAdapter extends Adapter<ViewHolder> {
        private final Adapter mInner;
        private AdapterDataObserver mObserver;

        FooterAdapter(Adapter inner) {
            mInner = inner;
            mInner.registerAdapterDataObserver(mObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                    updateFooter();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                    updateFooter();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                    updateFooter();
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mInner.getItemCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == mInner.getItemCount() ? TYPE_FOOTER : mInner.getItemViewType(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                if (mFooter.getParent() != null) {
                    ((ViewGroup) mFooter.getParent()).removeView(mFooter);
                }
                return new ViewHolder(mFooter) {
                };
            }
            return mInner.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position);
            } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams()).setFullSpan(true);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull java.util.List<Object> payloads) {
            if (position < mInner.getItemCount()) {
                mInner.onBindViewHolder(holder, position, payloads);
            } else {
                onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (holder.getItemViewType() != TYPE_FOOTER) {
                mInner.onViewRecycled(holder);
            }
        }
    }
}
