/*
 * Gson-read article entry with content, cover, description, title and URL, all Strings and fixed
 * after parsing because there are no setters. A missing key leaves its field null, so check a
 * value before using it.
 */
package cn.garmevio.photo.data.model.collect.space.article;

import com.google.gson.annotations.SerializedName;

public class ArticleListItem {
    @SerializedName("content")
    private String content;
    @SerializedName("cover")
    private String cover;
    @SerializedName("description")
    private String description;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
