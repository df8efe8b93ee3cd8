package cn.garmevio.photo.data.event.collect;

/**
 * Posted when a collect point row has been clicked.
 */
public class PointEvent {
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
