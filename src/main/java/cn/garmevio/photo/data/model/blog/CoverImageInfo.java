/*
 * Describes a cover image file: its name, extension, size, type, URL, pixel size, media id and
 * user id. Each is mapped by Gson and can be changed through setters.
 */
package cn.garmevio.photo.data.model.blog;

import com.google.gson.annotations.SerializedName;

/**
 * Must stay Serializable because WorksInfo, itself Serializable, holds one in a non-transient
 * field; without it, Java serialization of a WorksInfo that has a cover fails.
 */
public class CoverImageInfo implements java.io.Serializable {
    @SerializedName("file_ext")
    private String fileExt;
    @SerializedName("file_name")
    private String fileName;
    /**
     * fileSize is an int, so a value outside the int range in the JSON makes Gson fail the whole
     * parse.
     */
    @SerializedName("file_size")
    private int fileSize;
    /**
     * fileType is a bare int, and this class gives no names for its values.
     */
    @SerializedName("file_type")
    private int fileType;
    @SerializedName("file_url")
    private String fileUrl;
    /**
     * width and height are independent ints, with no ratio or bounds enforced.
     */
    @SerializedName("height")
    private int height;
    @SerializedName("media_id")
    private int mediaId;
    /**
     * userId is a String, matching WorksInfo.userId.
     */
    @SerializedName("user_id")
    private String userId;
    @SerializedName("width")
    private int width;

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

}
