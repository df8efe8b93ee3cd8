/*
 * One page of friend entries that Gson fills from the camel-case keys hasMore and list. Both
 * fields carry @Expose, so they are still read and written by a Gson instance built to skip
 * unexposed fields.
 */
package cn.garmevio.photo.data.model.center.relation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendSet {

    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;
    @Expose
    @SerializedName("list")
    private List<FriendItem> list;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<FriendItem> list) {
        this.list = list;
    }

    public List<FriendItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "FriendSet{" +
                "hasMore = '" + hasMore + '\'' +
                ",list = '" + list + '\'' +
                "}";
    }
}
