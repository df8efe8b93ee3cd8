/*
 * Holds one page of works that Gson decodes from a JSON object. The keys total, has_more, list and
 * time_point fill the four fields, and a key missing from the JSON leaves its field at 0, false or
 * null.
 */
package cn.garmevio.photo.data.model.blog.list;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WorkListData {
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("list")
    private List<WorksInfo> list;
    @SerializedName("time_point")
    private String timePoint;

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

    public void setList(List<WorksInfo> list) {
        this.list = list;
    }

    public List<WorksInfo> getList() {
        return list;
    }

    /**
     * Prints total, hasMore and list with each value in quotes. With total 2, hasMore false and no
     * list, the body reads total = '2',has_more = 'false',list = 'null'.
     */
    @Override
    public String toString() {
        return
                "ArticleData{" +
                        "total = '" + total + '\'' +
                        ",has_more = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }

    public String getTimePoint() {
        return timePoint;
    }

    public void setTimePoint(String timePoint) {
        this.timePoint = timePoint;
    }
}
