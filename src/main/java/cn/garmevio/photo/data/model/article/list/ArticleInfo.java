/*
 * A read-only article entry with the same keys as article.ArticleInfo except "id". The two classes
 * share a simple name, so the import decides which one a file gets.
 */
package cn.garmevio.photo.data.model.article.list;

import com.google.gson.annotations.SerializedName;

public class ArticleInfo {
    @SerializedName("click_count")
    private long clickCount;
    @SerializedName("cover")
    private String cover;
    @SerializedName("create_time_str")
    private String createTimeStr;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public long getClickCount() {
        return clickCount;
    }

    public String getCover() {
        return cover;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

}
