/*
 * Reads "data" as a JSON array of PageBannerInfo; the list is null when the key is absent.
 */
package cn.garmevio.photo.data.model.article.banner;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class PageBannerResponse {
    @SerializedName("data")
    private List<PageBannerInfo> data;

    public List<PageBannerInfo> getData() {
        return data;
    }

}
