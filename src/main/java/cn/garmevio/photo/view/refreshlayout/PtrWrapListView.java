package cn.garmevio.photo.view.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 下拉刷新 + 加载更多的列表：内含一个 EListView，下拉回调 onRefresh，滑到底部回调 onLoadMore
 */
public class PtrWrapListView extends PtrClassicFrameLayout {

    private EListView mListView;
    private View mEmptyView;
    private PtrOnRefreshListener mRefreshListener;

    public PtrWrapListView(Context context) {
        super(context);
        init(context);
    }

    public PtrWrapListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PtrWrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mListView = new EListView(context);
        mContent = mListView;
        addView(mListView, new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return !mListView.isLoadingMore() && PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mRefreshListener != null) {
                    mRefreshListener.onRefresh();
                }
            }
        });
    }

    public EListView getListView() {
        return mListView;
    }

    public void setRefreshListener(PtrOnRefreshListener refreshListener) {
        mRefreshListener = refreshListener;
        mListView.setRefreshListener(refreshListener);
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        mListView.setLoadingMoreEnabled(enabled);
    }

    public void setCriticalValueToVisible(int count) {
        mListView.setCriticalValueToVisible(count);
    }

    /**
     * 列表为空时显示的 View（传 null 取消）
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        EmptyViewHelper.update(mEmptyView, mListView);
    }

    /**
     * 加载更多完成
     */
    public void loadComplete(boolean hasMore) {
        mListView.loadComplete(hasMore);
        EmptyViewHelper.update(mEmptyView, mListView);
    }

    /**
     * 刷新或加载更多完成
     */
    public void onRefreshComplete(boolean hasMore) {
        refreshComplete();
        loadComplete(hasMore);
    }

    /**
     * 停止刷新和加载
     */
    public void stopRefresh() {
        refreshComplete();
        mListView.stopRefresh();
        EmptyViewHelper.update(mEmptyView, mListView);
    }
}
