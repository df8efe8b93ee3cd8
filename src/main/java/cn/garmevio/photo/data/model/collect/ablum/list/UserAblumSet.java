/*
 * One page of a user's albums stored as UserAlbumBean entries. Gson maps the keys total, has_more
 * and list onto the fields and leaves 0, false or null for any key that is absent.
 */
package cn.garmevio.photo.data.model.collect.ablum.list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserAblumSet {
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("list")
    private List<UserAlbumBean> list;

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

    public void setList(List<UserAlbumBean> list) {
        this.list = list;
    }

    public List<UserAlbumBean> getList() {
        return list;
    }

    /**
     * With total 2 and hasMore true before any list is set, the part after the label reads total =
     * '2',has_more = 'true',list = 'null'.
     */
    @Override
    public String toString() {
        return
                "UserAblumSer{" +
                        "total = '" + total + '\'' +
                        ",has_more = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
