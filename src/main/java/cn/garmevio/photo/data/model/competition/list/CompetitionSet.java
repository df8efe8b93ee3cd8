/*
 * Gson-mapped page of competition entries: a list of CompInfo items and a has_more flag, exposed
 * through plain getters and setters plus a toString for logging.
 */
package cn.garmevio.photo.data.model.competition.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CompetitionSet {
    /**
     * Read from the snake_case key "has_more"; when that key is absent the primitive stays false.
     */
    @Expose
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * Stays null when the JSON has no "list" key, so readers must check for null before iterating.
     */
    @Expose
    @SerializedName("list")
    private List<CompInfo> list;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<CompInfo> list) {
        this.list = list;
    }

    public List<CompInfo> getList() {
        return list;
    }


    @Override
    public String toString() {
        return
                "CompetitionSet{" +
                        "hasMore = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }


}
