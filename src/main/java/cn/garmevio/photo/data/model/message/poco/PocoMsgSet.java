/*
 * Holds one page of PocoMsgInfo messages as Gson maps them: a total count, a has_more flag and the
 * item list. It has plain accessors and a toString that prints all three fields.
 */
package cn.garmevio.photo.data.model.message.poco;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PocoMsgSet {
    /**
     * A primitive int that stays 0 when the key is missing, and nothing checks it against the
     * list's length.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    /**
     * Null rather than empty when the response has no "list" key, so test it before iterating.
     */
    @SerializedName("list")
    private List<PocoMsgInfo> list;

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

    public void setList(List<PocoMsgInfo> list) {
        this.list = list;
    }

    public List<PocoMsgInfo> getList() {
        return list;
    }

    /**
     * Prints the flag under its JSON key, has_more, and wraps each value in single quotes.
     */
    @Override
    public String toString() {
        return
                "PocoMsgSet{" +
                        "total = '" + total + '\'' +
                        ",has_more = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
