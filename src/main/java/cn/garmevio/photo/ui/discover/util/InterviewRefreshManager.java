package cn.garmevio.photo.ui.discover.util;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * Pull-to-refresh over a collapsing header: the pull starts only while the header is fully
 * expanded and the content is at its top; then the callback refreshes, and refreshComplete ends
 * the pull.
 */
public class InterviewRefreshManager implements AppBarLayout.OnOffsetChangedListener {

    public interface Callback {
        void onRefresh();
    }

    private final PtrFrameLayout mRefreshLayout;
    private Callback mCallback;
    private boolean mHeaderExpanded = true;

    public InterviewRefreshManager(PtrFrameLayout refreshLayout, AppBarLayout appBarLayout) {
        mRefreshLayout = refreshLayout;
        if (appBarLayout != null) {
            appBarLayout.addOnOffsetChangedListener(this);
        }
        mRefreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mHeaderExpanded && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mCallback != null) {
                    mCallback.onRefresh();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void refreshComplete() {
        mRefreshLayout.refreshComplete();
    }

    /** Starts a refresh as if the user had pulled. */
    public void startRefresh() {
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        mHeaderExpanded = verticalOffset == 0;
    }
}
