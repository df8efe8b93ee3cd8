/*
 * Gson model for one page of user search hits: the list of SearchUserItem entries and a flag
 * telling whether more pages follow.
 */
package cn.garmevio.photo.data.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchUserSet {

    /**
     * Bound to the camel-case key hasMore, unlike the has_more key in the other page models here,
     * so a response sending has_more leaves this false.
     */
    @Expose
    @SerializedName("hasMore")
    private boolean hasMore;

    @Expose
    @SerializedName("list")
    private List<SearchUserItem> list;

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setList(List<SearchUserItem> list) {
        this.list = list;
    }

    public List<SearchUserItem> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "SearchUserSet{" +
                "hasMore = '" + hasMore + '\'' +
                ",list = '" + list + '\'' +
                "}";
    }
}
