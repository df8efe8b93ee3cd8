package cn.garmevio.photo.data.event;

/**
 * Posted when an interview list has refreshed or finished loading.
 */
public class InterviewEvent {
    private boolean refresh;
    private boolean complete;

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
