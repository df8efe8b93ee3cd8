/*
 * One page of collected works that uses the same WorksInfo element type as the works list. Its
 * JSON keys are the camel-case hasMore, list and itemTotal instead of has_more and total, so
 * decoding the other class's payload into this one leaves the mismatched fields at their defaults.
 */
package cn.garmevio.photo.data.model.collect.list;

import cn.garmevio.photo.data.model.blog.WorksInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CollectListSet {
    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;

    @Expose
    @SerializedName("list")
    private List<WorksInfo> list;

    /**
     * Count read from the itemTotal key. It is 0 when the key is missing, which looks the same as
     * a real count of zero.
     */
    @Expose
    @SerializedName("itemTotal")
    private int itemTotal;

    public void setItemTotal(int itemTotal) {
        this.itemTotal = itemTotal;
    }

    public int getItemTotal() {
        return itemTotal;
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

    @Override
    public String toString() {
        return
                "CollectListSet{" +
                        "itemTotal = '" + itemTotal + '\'' +
                        ",hasMore = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
