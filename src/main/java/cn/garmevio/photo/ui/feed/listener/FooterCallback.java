/*
 * Implemented by the list's owner to react to a tap on the footer.
 */
package cn.garmevio.photo.ui.feed.listener;

/**
 * 底部"没有更多"点击回调
 */
public interface FooterCallback {

    void onFooterClick();
}
