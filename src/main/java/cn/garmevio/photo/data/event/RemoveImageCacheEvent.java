package cn.garmevio.photo.data.event;

/**
 * Posted when the cached images of a work must be dropped.
 */
public class RemoveImageCacheEvent {
    private int actId;

    public RemoveImageCacheEvent(int actId) {
        this.actId = actId;
    }

    public int getActId() {
        return actId;
    }
}
