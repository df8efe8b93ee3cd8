/*
 * Wraps the banner items for a discover page; Gson fills topBanner from the response's "data"
 * array.
 */
package cn.garmevio.photo.data.model.discover;

import cn.garmevio.photo.data.model.article.list.TopBannerItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PageBannerSet {
    /**
     * The field name differs from its JSON key, so renaming the field is harmless only while the
     * annotation still says "data".
     */
    @SerializedName("data")
    private List<TopBannerItem> topBanner;

    public List<TopBannerItem> getTopBanner() {
        return topBanner;
    }

    public void setTopBanner(List<TopBannerItem> topBanner) {
        this.topBanner = topBanner;
    }
}
