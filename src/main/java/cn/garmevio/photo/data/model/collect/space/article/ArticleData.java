/*
 * One page of collected articles. Gson maps total, has_more and list onto the fields, with list
 * holding ArticleListItem entries in array order. ArticleSet carries this page under its data key.
 */
package cn.garmevio.photo.data.model.collect.space.article;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ArticleData {
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;
    @SerializedName("list")
    private List<ArticleListItem> list;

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

    public void setList(List<ArticleListItem> list) {
        this.list = list;
    }

    public List<ArticleListItem> getList() {
        return list;
    }

    /**
     * Prints total, hasMore and list in quotes. A one-item list shows that item through its own
     * toString inside square brackets.
     */
    @Override
    public String toString() {
        return
                "ArticleData{" +
                        "total = '" + total + '\'' +
                        ",has_more = '" + hasMore + '\'' +
                        ",list = '" + list + '\'' +
                        "}";
    }
}
