package cn.garmevio.photo.ui.user.tool;

import androidx.recyclerview.widget.RecyclerView;

import cn.garmevio.photo.data.event.ViewTopStateEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts ViewTopStateEvent whenever the list comes to or leaves its top, for the hosting
 * activity's RvScrollTopHandler.
 */
public class RvScrollTopListener extends RecyclerView.OnScrollListener {

    private final RecyclerView mRecyclerView;
    private boolean mTop = true;

    public RvScrollTopListener(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        boolean top = !mRecyclerView.canScrollVertically(-1);
        if (top != mTop) {
            mTop = top;
            EventBus.getDefault().post(new ViewTopStateEvent(top));
        }
    }
}
