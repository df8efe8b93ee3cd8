package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of a list: the items, whether more follow, the total and the time point of the next page.
 */
public class BaseDataListData<T> {
    @SerializedName("list")
    private List<T> list;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("total")
    private int total;
    @SerializedName("time_point")
    private String timePoint;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }
}
