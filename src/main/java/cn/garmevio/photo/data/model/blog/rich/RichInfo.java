/*
 * One block of rich content as Gson reads it: a type string, text content, an optional MediaInfo,
 * a URL and a video code. Nothing here enforces which fields carry data; any absent key stays
 * null.
 */
package cn.garmevio.photo.data.model.blog.rich;

import cn.garmevio.photo.data.model.blog.detail.MediaInfo;
import com.google.gson.annotations.SerializedName;

public class RichInfo implements java.io.Serializable {
    @SerializedName("content")
    private String content;
    @SerializedName("media_info")
    private MediaInfo mediaInfo;
    @SerializedName("type")
    private String type;
    @SerializedName("url")
    private String url;
    @SerializedName("video_code")
    private String videoCode;

    public String getContent() {
        return content;
    }

    public MediaInfo getMediaInfo() {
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
