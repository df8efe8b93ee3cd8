package cn.garmevio.photo.data.model.article.banner;

import com.google.gson.annotations.SerializedName;

public class PageBannerInfo {
    @SerializedName("url")
    private String url;
    @SerializedName("img")
    private String img;
    @SerializedName("id")
    private int id;
    @SerializedName("page_type")
    private String pageType;

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

}
