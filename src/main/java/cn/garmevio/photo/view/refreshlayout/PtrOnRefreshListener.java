package cn.garmevio.photo.view.refreshlayout;

/**
 * 下拉刷新和上拉加载更多的回调
 */
public interface PtrOnRefreshListener {
    void onRefresh();

    void onLoadMore();
}
