package cn.garmevio.photo.data.model.feed;

import com.google.gson.annotations.SerializedName;

public class AdData {
    @SerializedName("cover")
    private String cover;
    @SerializedName("link")
    private String link;
    @SerializedName("summary")
    private String summary;
    @SerializedName("title")
    private String title;
    @SerializedName("outer_web")
    private boolean outerWeb;

    public String getCover() {
        return cover;
    }

    public String getLink() {
        return link;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public boolean isOuterWeb() {
        return outerWeb;
    }

}
