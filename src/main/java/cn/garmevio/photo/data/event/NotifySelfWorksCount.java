package cn.garmevio.photo.data.event;

/**
 * Posted with the number of works of the signed-in user.
 */
public class NotifySelfWorksCount {
    private int count;

    public NotifySelfWorksCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
