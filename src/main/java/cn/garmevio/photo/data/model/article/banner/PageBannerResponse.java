package cn.garmevio.photo.data.model.article.banner;

import com.google.gson.annotations.SerializedName;

public class PageBannerResponse {
    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

}
