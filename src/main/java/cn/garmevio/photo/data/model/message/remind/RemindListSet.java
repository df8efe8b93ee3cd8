/*
 * Holds one page of reminders as Gson maps them from snake_case keys: a total count, a has_more
 * flag and a list of RemindInfo. It has plain accessors plus a toString that prints all three
 * fields.
 */
package cn.garmevio.photo.data.model.message.remind;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RemindListSet {
    /**
     * Stays 0 when absent, and nothing keeps it in step with list.size().
     */
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * Null when the response omits "list" or sends null; an empty JSON array gives an empty list.
     */
    @SerializedName("list")
    private List<RemindInfo> list;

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

    public void setList(List<RemindInfo> list) {
        this.list = list;
    }

    public List<RemindInfo> getList() {
        return list;
    }

    /**
     * Uses the JSON key has_more as the flag's label, so this output lines up with the raw
     * response.
     */
    @Override
    public String toString() {
        return
                "RemindListSet{" +
                        "total = '" + total + '\'' +
                        ",has_more = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
