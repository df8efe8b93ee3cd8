/*
 * Wraps InterviewRefreshManager so that a pull on these screens calls
 * RefreshListener.initStatistics, while the collapsing-header check and refreshComplete come
 * unchanged from the base class.
 */
package cn.garmevio.photo.ui.discover.helper;

import cn.garmevio.photo.ui.discover.util.InterviewRefreshManager;

import com.google.android.material.appbar.AppBarLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The older screens' name for InterviewRefreshManager: a pull refreshes the current tab through
 * RefreshListener.initStatistics.
 */
public class RefreshHelper extends InterviewRefreshManager {

    public interface RefreshListener {
        void initStatistics();
    }

    public RefreshHelper(PtrFrameLayout refreshLayout, AppBarLayout appBarLayout) {
        super(refreshLayout, appBarLayout);
    }

    /**
     * Replaces any callback set before; the listener must be non-null, because it is called
     * without a check on every pull.
     */
    public void setRefreshListener(final RefreshListener listener) {
        setCallback(new Callback() {
            @Override
            public void onRefresh() {
                listener.initStatistics();
            }
        });
    }
}
