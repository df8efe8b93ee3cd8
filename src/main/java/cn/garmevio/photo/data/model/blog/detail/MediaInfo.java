/*
 * Gson-read description of one media file: its name, URL, numeric id, width and height. Both
 * WorksPhotoDataItem and RichInfo hold it.
 */
package cn.garmevio.photo.data.model.blog.detail;

import com.google.gson.annotations.SerializedName;

public class MediaInfo implements java.io.Serializable {
    @SerializedName("file_name")
    private String fileName;
    @SerializedName("file_url")
    private String fileUrl;
    /**
     * Width and height stay 0 when their keys are absent, so check them before dividing one by the
     * other.
     */
    @SerializedName("height")
    private int height;
    @SerializedName("media_id")
    private int mediaId;
    @SerializedName("width")
    private int width;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public int getHeight() {
        return height;
    }

    public int getMediaId() {
        return mediaId;
    }

    public int getWidth() {
        return width;
    }

}
