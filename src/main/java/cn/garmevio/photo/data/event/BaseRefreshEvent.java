package cn.garmevio.photo.data.event;

/**
 * Posted when a refresh has finished.
 */
public class BaseRefreshEvent {
    private boolean comple;

    public boolean isComple() {
        return comple;
    }

    public void setComple(boolean comple) {
        this.comple = comple;
    }
}
