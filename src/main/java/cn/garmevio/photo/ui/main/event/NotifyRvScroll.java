/*
 * Event holding one mutable flag, set before it is sent, that tells child lists whether a
 * pull-to-refresh may start.
 */
package cn.garmevio.photo.ui.main.event;

/**
 * 首页AppBar是否完全展开，子列表据此决定能否下拉刷新
 */
public class NotifyRvScroll {
    private boolean canScroll;

    public boolean isCanScroll() {
        return canScroll;
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
