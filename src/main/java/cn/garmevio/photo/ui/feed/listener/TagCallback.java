/*
 * Receives the tapped tag's name, not its position in the list.
 */
package cn.garmevio.photo.ui.feed.listener;

/**
 * 标签点击回调
 */
public interface TagCallback {

    void onClickTag(String name);
}
