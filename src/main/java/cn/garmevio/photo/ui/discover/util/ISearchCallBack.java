package cn.garmevio.photo.ui.discover.util;

/**
 * Implemented by the screens that host the search tabs: a tab tells its host which history entry
 * was picked, so the host can show it in its search box.
 */
public interface ISearchCallBack {

    void onHistoryItemOnclik(String title);
}
