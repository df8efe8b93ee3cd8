package cn.garmevio.photo.data.event;

/**
 * Posted when a photo has been collected into an album or taken out of it.
 */
public class CollectEvent {
    private int itemId;
    private boolean collected;
    private int actId;
    private boolean cancelCollect;

    public CollectEvent(int itemId, boolean collected) {
        this.itemId = itemId;
        this.collected = collected;
    }

    public int getItemId() {
        return itemId;
    }

    public boolean isCollected() {
        return collected;
    }

    public int getActId() {
        return actId;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }

    public void setCancelCollect(boolean cancelCollect) {
        this.cancelCollect = cancelCollect;
    }
}
