// Stand-in for recyclerview-swipe 1.1.4's SwipeMenuRecyclerView (com.yanzhenjie.recyclerview.swipe), served only on
// the support library: an androidx RecyclerView with header and footer views and load-more at the end of the list
// (the swipe menus are not used by the app and are left out).
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenuRecyclerView extends RecyclerView {

    public interface LoadMoreListener {
        void onLoadMore();
    }

    public interface LoadMoreView {
        void onLoading();

        void onLoadFinish(boolean dataEmpty, boolean hasMore);

        void onWaitToLoadMore(LoadMoreListener loadMoreListener);

        void onLoadError(int errorCode, String errorMessage);
    }

    private static final int TYPE_HEADER = 100000;
    private static final int TYPE_FOOTER = 200000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter originAdapter;
    private WrapperAdapter wrapperAdapter;
    private LoadMoreView loadMoreView;
    private LoadMoreListener loadMoreListener;
    private boolean autoLoadMore = true;
    private boolean loadingMore;
    private boolean loadError;
    private boolean dataEmpty = true;
    private boolean hasMore;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        originAdapter = adapter;
        wrapperAdapter = adapter == null ? null : new WrapperAdapter(adapter);
        super.setAdapter(wrapperAdapter);
    }

    public Adapter getOriginAdapter() {
        return originAdapter;
    }

    public void addHeaderView(View view) {
        headers.add(view);
        if (wrapperAdapter != null) wrapperAdapter.notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headers.remove(view) && wrapperAdapter != null) wrapperAdapter.notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footers.add(view);
        if (wrapperAdapter != null) wrapperAdapter.notifyDataSetChanged();
    }

    public void removeFooterView(View view) {
        if (footers.remove(view) && wrapperAdapter != null) wrapperAdapter.notifyDataSetChanged();
    }

    public int getHeaderItemCount() {
        return headers.size();
    }

    public int getFooterItemCount() {
        return footers.size();
    }

    /**
     * The library's useDefaultLoadMore, which supplies its own loading footer, has no counterpart
     * here, so a LoadMoreView must be set here and also added to the list with addFooterView.
     */
    public void setLoadMoreView(LoadMoreView view) {
        loadMoreView = view;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Ends a load: whether the list is empty and whether more can be loaded. */
    public final void loadMoreFinish(boolean dataEmpty, boolean hasMore) {
        loadingMore = false;
        loadError = false;
        this.dataEmpty = dataEmpty;
        this.hasMore = hasMore;
        if (loadMoreView != null) loadMoreView.onLoadFinish(dataEmpty, hasMore);
    }

    public void loadMoreError(int errorCode, String errorMessage) {
        loadingMore = false;
        loadError = true;
        if (loadMoreView != null) loadMoreView.onLoadError(errorCode, errorMessage);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        LayoutManager lm = getLayoutManager();
        if (lm == null || lm.getItemCount() <= 0) return;
        int last = -1;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            for (int p : positions) last = Math.max(last, p);
        }
        int state = getScrollState();
        if (last + 1 == lm.getItemCount() && (state == SCROLL_STATE_DRAGGING || state == SCROLL_STATE_SETTLING)) {
            dispatchLoadMore();
        }
    }

    private void dispatchLoadMore() {
        if (loadError) return;
        if (!autoLoadMore) {
            if (loadMoreView != null) loadMoreView.onWaitToLoadMore(loadMoreListener);
            return;
        }
        if (loadingMore || dataEmpty || !hasMore) return;
        loadingMore = true;
        if (loadMoreView != null) loadMoreView.onLoading();
        if (loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    /** The app's adapter with the header views before its items and the footer views after them. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> origin;

        @SuppressWarnings("unchecked")
        WrapperAdapter(Adapter<?> origin) {
            this.origin = (Adapter<ViewHolder>) origin;
            origin.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + origin.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) return TYPE_HEADER + position;
            int p = position - headers.size();
            if (p >= origin.getItemCount()) return TYPE_FOOTER + p - origin.getItemCount();
            return origin.getItemViewType(p);
        }

        @Override
        public long getItemId(int position) {
            int p = position - headers.size();
            return p >= 0 && p < origin.getItemCount() ? origin.getItemId(p) : NO_ID;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = null;
            if (viewType >= TYPE_FOOTER && viewType - TYPE_FOOTER < footers.size()) view = footers.get(viewType - TYPE_FOOTER);
            else if (viewType >= TYPE_HEADER && viewType - TYPE_HEADER < headers.size()) view = headers.get(viewType - TYPE_HEADER);
            if (view == null) return origin.onCreateViewHolder(parent, viewType);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (getLayoutManager() instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager.LayoutParams lp = new StaggeredGridLayoutManager.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setFullSpan(true);
                holder.setLayoutParams(lp);
            }
            return new ViewHolder(holder) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int p = position - headers.size();
            if (p >= 0 && p < origin.getItemCount()) origin.onBindViewHolder(holder, p);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            int p = position - headers.size();
            if (p >= 0 && p < origin.getItemCount()) origin.onBindViewHolder(holder, p, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            origin.onAttachedToRecyclerView(recyclerView);
            LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof GridLayoutManager) {
                final GridLayoutManager glm = (GridLayoutManager) lm;
                final GridLayoutManager.SpanSizeLookup inner = glm.getSpanSizeLookup();
                glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        int p = position - headers.size();
                        if (p < 0 || p >= origin.getItemCount()) return glm.getSpanCount();
                        return inner != null ? inner.getSpanSize(p) : 1;
                    }
                });
            }
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            origin.onDetachedFromRecyclerView(recyclerView);
        }
    }
}
