/*
 * A read-only banner with image and link strings from "img" and "url", the same keys
 * PageBannerInfo uses.
 */
package cn.garmevio.photo.data.model.article.list;

import com.google.gson.annotations.SerializedName;

public class TopBannerItem {
    @SerializedName("img")
    private String img;
    @SerializedName("url")
    private String url;

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

}
