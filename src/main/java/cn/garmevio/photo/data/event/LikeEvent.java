package cn.garmevio.photo.data.event;

/**
 * Posted when a work has been liked or unliked.
 */
public class LikeEvent {
    private int workId;
    private boolean like;

    public LikeEvent(int workId, boolean like) {
        this.workId = workId;
        this.like = like;
    }

    public int getWorkId() {
        return workId;
    }

    public boolean isLike() {
        return like;
    }
}
