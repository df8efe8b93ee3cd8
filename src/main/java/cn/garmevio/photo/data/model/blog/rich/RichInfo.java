package cn.garmevio.photo.data.model.blog.rich;

import com.google.gson.annotations.SerializedName;

public class RichInfo {
    @SerializedName("content")
    private String content;
    @SerializedName("media_info")
    private String mediaInfo;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("video_code")
    private String videoCode;

    public String getContent() {
        return content;
    }

    public String getMediaInfo() {
        return mediaInfo;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getVideoCode() {
        return videoCode;
    }

}
