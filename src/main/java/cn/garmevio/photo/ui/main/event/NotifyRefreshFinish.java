/*
 * Event that carries only the tag of the page whose list refresh has just ended.
 */
package cn.garmevio.photo.ui.main.event;

/**
 * 列表刷新结束的通知，pageTag 标明来自哪个页面
 */
public class NotifyRefreshFinish {
    private String pageTag;

    public NotifyRefreshFinish(String pageTag) {
        this.pageTag = pageTag;
    }

    public String getPageTag() {
        return pageTag;
    }
}
