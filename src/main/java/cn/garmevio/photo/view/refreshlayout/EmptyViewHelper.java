package cn.garmevio.photo.view.refreshlayout;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

/**
 * 按列表内容的条数显示或隐藏空布局
 */
final class EmptyViewHelper {

    private EmptyViewHelper() {
    }

    /**
     * @return 列表条数；取不到时返回 -1
     */
    static int itemCount(View content) {
        if (content instanceof ERecyclerView) {
            return ((ERecyclerView) content).getDataItemCount();
        }
        if (content instanceof SwipeMenuRecyclerView) {
            RecyclerView.Adapter adapter = ((SwipeMenuRecyclerView) content).getOriginAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (content instanceof RecyclerView) {
            RecyclerView.Adapter adapter = ((RecyclerView) content).getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }
        if (content instanceof EListView) {
            return ((EListView) content).getDataCount();
        }
        if (content instanceof AdapterView) {
            Adapter adapter = ((AdapterView) content).getAdapter();
            return adapter == null ? 0 : adapter.getCount();
        }
        return -1;
    }

    static void update(View emptyView, View content) {
        if (emptyView == null || content == null) {
            return;
        }
        int count = itemCount(content);
        if (count >= 0) {
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
        }
    }
}
