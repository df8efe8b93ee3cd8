/*
 * One page of articles as Gson reads it: ids under "article_ids", entries under
 * "article_info_list", the total and has_more. All of them are read-only.
 */
package cn.garmevio.photo.data.model.article;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class ArticleData {
    /**
     * The two lists come from separate keys, and nothing here checks that they match in length or
     * order.
     */
    @SerializedName("article_ids")
    private List<Integer> articleIds;
    @SerializedName("article_info_list")
    private List<ArticleInfo> articleInfoList;
    @SerializedName("total")
    private int total;
    @SerializedName("has_more")
    private boolean hasMore;

    public List<Integer> getArticleIds() {
        return articleIds;
    }

    public List<ArticleInfo> getArticleInfoList() {
        return articleInfoList;
    }

    public int getTotal() {
        return total;
    }

    public boolean isHasMore() {
        return hasMore;
    }

}
