/*
 * One article entry with an id, a click count, a cover, creation-time text, a title and a URL,
 * each mapped by Gson and open to change through setters.
 */
package cn.garmevio.photo.data.model.article;

import com.google.gson.annotations.SerializedName;

/**
 * One article of a list, stored by id.
 */
public class ArticleInfo {
    /**
     * id reads as 0 when the answer lacks "id", so a 0 can mean that the key was absent.
     */
    @SerializedName("id")
    private int id;
    /**
     * clickCount is a long, so counts above the int range still fit; list.ArticleInfo also uses a
     * long for it.
     */
    @SerializedName("click_count")
    private long clickCount;
    @SerializedName("cover")
    private String cover;
    /**
     * The creation time arrives as ready text under "create_time_str" and is not parsed here.
     */
    @SerializedName("create_time_str")
    private String createTimeStr;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getClickCount() {
        return clickCount;
    }

    public void setClickCount(long clickCount) {
        this.clickCount = clickCount;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
