/*
 * One page of list.ArticleInfo entries plus "has_more"; hasMore is false when that key is missing.
 */
package cn.garmevio.photo.data.model.article.list;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ArticleSet {
    @SerializedName("list")
    private List<ArticleInfo> list;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<ArticleInfo> getList() {
        return list;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
