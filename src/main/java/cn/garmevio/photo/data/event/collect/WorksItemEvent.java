package cn.garmevio.photo.data.event.collect;

/**
 * Posted when a collected work has been clicked.
 */
public class WorksItemEvent {
    private int workId;

    public int getWorkId() {
        return workId;
    }

    public void setWorkId(int workId) {
        this.workId = workId;
    }
}
