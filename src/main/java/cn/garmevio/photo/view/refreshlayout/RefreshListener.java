package cn.garmevio.photo.view.refreshlayout;

/**
 * 下拉刷新和上拉加载更多的回调（与 PtrOnRefreshListener 相同）
 */
public interface RefreshListener extends PtrOnRefreshListener {
}
