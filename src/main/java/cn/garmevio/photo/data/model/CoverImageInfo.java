/*
 * Holds only the URL read from "file_url"; blog.CoverImageInfo carries the full image record.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

public class CoverImageInfo {
    @SerializedName("file_url")
    private String fileUrl;

    public String getFileUrl() {
        return fileUrl;
    }

}
