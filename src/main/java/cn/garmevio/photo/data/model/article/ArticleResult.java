package cn.garmevio.photo.data.model.article;

import com.google.gson.annotations.SerializedName;

public class ArticleResult {
    @SerializedName("article_ids")
    public String articleIds;
    @SerializedName("start")
    public String start;

    // CTOR5

}
