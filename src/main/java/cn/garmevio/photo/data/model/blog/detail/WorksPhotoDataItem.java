/*
 * One photo of a work as Gson reads it: its description, media id, full MediaInfo and a visitor
 * album status. Unlike the other fields, the status can be overwritten through its setter.
 */
package cn.garmevio.photo.data.model.blog.detail;

import com.google.gson.annotations.SerializedName;

public class WorksPhotoDataItem implements java.io.Serializable {
    @SerializedName("description")
    private String description;
    /**
     * media_id is read separately from media_info.media_id, and nothing here checks that they
     * agree.
     */
    @SerializedName("media_id")
    private int mediaId;
    @SerializedName("media_info")
    private MediaInfo mediaInfo;
    @SerializedName("visitor_album_status")
    private int visitorAlbumStatus;

    public String getDescription() {
        return description;
    }

    public int getMediaId() {
        return mediaId;
    }

    public MediaInfo getMediaInfo() {
        return mediaInfo;
    }

    public int getVisitorAlbumStatus() {
        return visitorAlbumStatus;
    }

    public void setVisitorAlbumStatus(int visitorAlbumStatus) {
        this.visitorAlbumStatus = visitorAlbumStatus;
    }

}
