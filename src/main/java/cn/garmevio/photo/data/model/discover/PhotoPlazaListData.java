/*
 * Carries one page of photo plaza entries as Gson maps them from snake_case keys: a time_point
 * string, a total count, a has_more flag and a list of PhotoPlazaInfo. The accessors only read and
 * write the fields, and toString prints all four.
 */
package cn.garmevio.photo.data.model.discover;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 更多摄影广场实体数据
 */

public class PhotoPlazaListData {

    @SerializedName("time_point")
    private String timePoint;
    /**
     * An int that defaults to 0 when the key is missing. Nothing ties it to list.size(), so a page
     * of 20 items can carry a total of 0 or 500.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * Null when the response has no "list" key; an empty JSON array gives an empty list instead.
     */
    @SerializedName("list")
    private List<PhotoPlazaInfo> list;


    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public List<PhotoPlazaInfo> getList() {
        return list;
    }

    public void setList(List<PhotoPlazaInfo> list) {
        this.list = list;
    }

    /**
     * Unlike most sets here, this includes every field, timePoint and total among them.
     */
    @Override
    public String toString() {
        return
                "PhotoPlazaListData{" +
                        "timePoint='" + timePoint + '\'' +
                        ", total=" + total +
                        ", hasMore=" + hasMore +
                        ", list=" + list +
                        '}';
    }
}
