/*
 * A SwipeMenuRecyclerView with shorter load-more calls for the list wrappers. Each method passes
 * straight to the parent's loadMoreFinish, loadMoreError or scrollToPosition.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 带加载更多的 RecyclerView（底部由调用方用 addFooterView / setLoadMoreView 设置）
 */
public class BaseRecyclerView extends SwipeMenuRecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 一页加载完成
     *
     * @param dataEmpty 这一页是否为空
     * @param hasMore   是否还有下一页
     */
    public void loadMoreComplete(boolean dataEmpty, boolean hasMore) {
        loadMoreFinish(dataEmpty, hasMore);
    }

    /**
     * 加载失败，底部显示点击重试
     */
    public void loadMoreError() {
        // Always passes code 0 and a null message, so callers have no way to give a reason.
        loadMoreError(0, null);
    }

    public void scrollToTop() {
        // Jumps without animation, unlike smoothScrollToPosition.
        scrollToPosition(0);
    }
}
