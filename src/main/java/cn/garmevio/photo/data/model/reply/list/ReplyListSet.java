/*
 * Gson model for one page of reply items: the item list, whether more pages follow, and a total
 * count, each bound to its JSON key by annotation.
 */
package cn.garmevio.photo.data.model.reply.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReplyListSet {

    /**
     * Bound to the snake-case key has_more; a response without that key leaves this false.
     */
    @Expose
    @SerializedName("has_more")
    private boolean hasMore;

    @Expose
    @SerializedName("list")
    private List<ReplyListItem> list;

    @Expose
    @SerializedName("total")
    private int total;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<ReplyListItem> list) {
        this.list = list;
    }

    public List<ReplyListItem> getList() {
        return list;
    }

    /**
     * Prints only hasMore and list, under the label ReplySet; total does not appear in the text.
     */
    @Override
    public String toString() {
        return "ReplySet{" +
                "hasMore = '" + hasMore + '\'' +
                ",list = '" + list + '\'' +
                "}";
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
