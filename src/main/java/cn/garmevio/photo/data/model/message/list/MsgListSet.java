/*
 * Holds one page of message list entries as Gson maps them from snake_case keys: a total count, a
 * has_more flag and a list of MsgInfo. The accessors only move values in and out, and toString
 * prints all three for logging.
 */
package cn.garmevio.photo.data.model.message.list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MsgListSet {
    /**
     * Nothing ties it to list.size(); a missing key leaves 0.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * Null when the response has no "list" key.
     */
    @SerializedName("list")
    private List<MsgInfo> list;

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

    public void setList(List<MsgInfo> list) {
        this.list = list;
    }

    public List<MsgInfo> getList() {
        return list;
    }

    /**
     * Labels the flag with its JSON key, has_more, rather than the field name.
     */
    @Override
    public String toString() {
        return
                "MsgListSet{" +
                        "total = '" + total + '\'' +
                        ",has_more = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
