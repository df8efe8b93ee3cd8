/*
 * Turns a content view from the layout into a pull-to-refresh area. A pull is allowed only when an
 * optional outside condition agrees and the content is at its top. Releasing the pull calls
 * OnRefreshListener. When the library reports the refresh complete, the empty view is updated
 * against the frame's content child. Callers therefore only need to end the refresh through the
 * base class for the empty state to follow.
 */
package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新布局：包住布局文件里的一个内容 View，下拉松手后回调 OnRefreshListener，
 * 刷新完成时按内容条数显示空布局
 */
public class SimpleRefreshLayout extends PtrClassicFrameLayout {

    /**
     * Called once the pulled header is released and refreshing begins.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * 内容之外的条件：返回 false 时不能下拉
     */
    public interface OnRefreshOutsideLimit {
        boolean canDoRefresh();
    }

    /**
     * May stay null. Pulls then still animate, but nothing is notified.
     */
    private OnRefreshListener mOnRefreshListener;
    private OnRefreshOutsideLimit mOnRefreshOutsideLimit;
    /**
     * Read on every refresh completion, so it can be set or replaced at any time.
     */
    private View mEmptyView;

    public SimpleRefreshLayout(Context context) {
        super(context);
        init();
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The outside condition is checked first and wins. When it says no, the content's
                // scroll position is not consulted. With no condition set, only the default rule
                // applies.
                if (mOnRefreshOutsideLimit != null && !mOnRefreshOutsideLimit.canDoRefresh()) {
                    return false;
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });
        // Only the completion stage does any work. The other stages are empty because the
        // interface requires them.
        addPtrUIHandler(new PtrUIHandler() {
            @Override
            public void onUIReset(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshPrepare(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onUIRefreshComplete(PtrFrameLayout frame) {
                // Runs each time a refresh finishes, using whatever child the frame adopted as its
                // content.
                EmptyViewHelper.update(mEmptyView, getContentView());
            }

            @Override
            public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
            }
        });
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        mOnRefreshListener = onRefreshListener;
    }

    public void setOnRefreshOutsideLimit(OnRefreshOutsideLimit onRefreshOutsideLimit) {
        mOnRefreshOutsideLimit = onRefreshOutsideLimit;
    }

    /**
     * 刷新完成后内容为空时显示的 View
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
    }
}
