/*
 * Holds one page of works for a competition detail view as Gson reads it from JSON: the WorksInfo
 * list, a flag saying whether more entries exist, and a time_point string stored alongside them.
 * The class has only plain getters, setters and a logging toString, and it does no checks.
 */
package cn.garmevio.photo.data.model.competition.detail;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompDetailActSet {
    /**
     * The JSON key here is camelCase "hasMore", unlike the "has_more" key the list sets use; when
     * the key is missing the field stays false.
     */
    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;
    @Expose
    @SerializedName("list")
    private List<WorksInfo> list;
    @Expose
    @SerializedName("time_point")
    private String timePoint;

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
     * Prints hasMore and list only, so timePoint never shows up in this output.
     */
    @Override
    public String toString() {
        return
                "ComDetailActSet{" +
                        "hasMore = '" + hasMore + '\'' +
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
