package cn.garmevio.photo.data.event;

/**
 * Posted when a view reaches or leaves the top of its scroll.
 */
public class ViewTopStateEvent {
    private boolean top;

    public ViewTopStateEvent(boolean top) {
        this.top = top;
    }

    public boolean isTop() {
        return top;
    }
}
