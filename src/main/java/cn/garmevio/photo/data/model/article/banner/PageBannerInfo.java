/*
 * Holds a banner's image and link, read from "img" and "url", plus an id and a pageType that
 * setters can fill.
 */
package cn.garmevio.photo.data.model.article.banner;

import com.google.gson.annotations.SerializedName;

/**
 * One banner of a page; id is its place in the page's list.
 */
public class PageBannerInfo {
    /**
     * id and pageType carry no SerializedName, so Gson maps them under the field names "id" and
     * "pageType" when those keys appear.
     */
    private int id;
    private String pageType;
    @SerializedName("url")
    private String url;
    @SerializedName("img")
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
