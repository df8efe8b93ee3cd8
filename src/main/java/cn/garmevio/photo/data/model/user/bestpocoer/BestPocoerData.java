/*
 * Holds one batch of BestPocoerInfo entries with their id list, a total and a has_more flag, all
 * read-only once Gson fills them.
 */
package cn.garmevio.photo.data.model.user.bestpocoer;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class BestPocoerData {
    @SerializedName("ids")
    private List<Integer> ids;
    @SerializedName("list")
    private List<BestPocoerInfo> list;
    /**
     * total and hasMore read 0 and false when their keys are missing.
     */
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<Integer> getIds() {
        return ids;
    }

    public List<BestPocoerInfo> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
