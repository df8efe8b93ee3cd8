/*
 * Gson model for one page of the offline list nested in OfflineSet.data: a total count, a has_more
 * flag and the OfflineInfo entries.
 */
package cn.garmevio.photo.data.model.yue;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {

    /**
     * Taken from the JSON as sent and not checked against the list size; a missing key leaves 0.
     */
    @SerializedName("total")
    private int total;

    @SerializedName("has_more")
    private boolean hasMore;

    /**
     * Stays null when the list key is absent, so an empty page and a missing list look different
     * to callers.
     */
    @SerializedName("list")
    private List<OfflineInfo> list;

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<OfflineInfo> list) {
        this.list = list;
    }

    public List<OfflineInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "Data{" +
                "total = '" + total + '\'' +
                ",has_more = '" + hasMore + '\'' +
                ",list = '" + list + '\'' +
                "}";
    }
}
