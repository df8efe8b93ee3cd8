/*
 * Adds nothing to BaseRecyclerView: its constructors pass straight through, so it keeps
 * loadMoreComplete, loadMoreError, scrollToTop and the footer the caller sets.
 */
package cn.garmevio.photo.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

import cn.garmevio.photo.view.refreshlayout.BaseRecyclerView;

/**
 * 带加载更多的 RecyclerView，同 BaseRecyclerView
 */
public class LoadMoreRecyclerView extends BaseRecyclerView {

    public LoadMoreRecyclerView(Context context) {
        super(context);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
