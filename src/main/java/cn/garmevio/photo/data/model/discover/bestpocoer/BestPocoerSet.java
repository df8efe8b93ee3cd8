/*
 * One page of recommended photographers as Gson reads it: the entries under "list" plus a
 * "has_more" flag. The @Expose marks only take effect on a Gson instance built to exclude
 * unannotated fields. getList returns the held list itself, and it is null if the key was absent.
 */
package cn.garmevio.photo.data.model.discover.bestpocoer;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BestPocoerSet {

    @Expose
    @SerializedName("has_more")
    private boolean hasMore;
    @Expose
    @SerializedName("list")
    private List<BestPocoerInfo> list;


    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<BestPocoerInfo> list) {
        this.list = list;
    }

    public List<BestPocoerInfo> getList() {
        return list;
    }

    @Override
    public String toString() {
        return
                "BestPocoerSet{" +
                        "hasMore = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
