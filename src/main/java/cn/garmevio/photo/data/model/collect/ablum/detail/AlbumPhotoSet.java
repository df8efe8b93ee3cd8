/*
 * One page of album photos that Gson decodes from the keys total, has_more and list. None of the
 * fields carries @Expose, so a Gson instance that skips unexposed fields would leave all three at
 * 0, false and null.
 */
package cn.garmevio.photo.data.model.collect.ablum.detail;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AlbumPhotoSet {
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("list")
    private List<AlbumPhotoInfo> list;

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

    public void setList(List<AlbumPhotoInfo> list) {
        this.list = list;
    }

    public List<AlbumPhotoInfo> getList() {
        return list;
    }

    /**
     * With total 0, hasMore false and an empty list, this returns AlbumPhotoSet{total =
     * '0',has_more = 'false',list = '[]'}.
     */
    @Override
    public String toString() {
        return "AlbumPhotoSet{" +
                "total = '" + total + '\'' +
                ",has_more = '" + hasMore + '\'' +
                ",list = '" + list + '\'' +
                "}";
    }
}
