/*
 * Describes one work entry in a discover feed, covering its media and cover, work details, the
 * posting user and visitor album values, decoded by Gson through @SerializedName. Gson writes the
 * fields directly, so the getters return null or 0 for any key absent from the JSON.
 */
package cn.garmevio.photo.data.model.discover;

import cn.garmevio.photo.data.model.blog.CoverImageInfo;

import com.google.gson.annotations.SerializedName;

public class PhotoPlazaInfo {
    @SerializedName("media_id")
    private int mediaId;
    /**
     * media_info decodes into the blog-package CoverImageInfo, stored under the field name
     * coverImageInfo, so the Java name differs from the JSON key. Renaming the field leaves
     * parsing unchanged, but changing the annotation changes which key is read.
     */
    @SerializedName("media_info")
    private CoverImageInfo coverImageInfo;
    @SerializedName("works_id")
    private int worksId;
    @SerializedName("works_url")
    private String worksUrl;
    @SerializedName("works_title")
    private String worksTitle;
    /**
     * The JSON key works_description is stored as worksDesc, and getWorksDesc returns null when
     * the key is missing.
     */
    @SerializedName("works_description")
    private String worksDesc;
    /**
     * works_type is kept as a raw int. No code here maps it to named kinds, so callers compare the
     * number directly.
     */
    @SerializedName("works_type")
    private int worksType;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("user_avatar")
    private String userAvatar;
    /**
     * visitor_album_status and visitor_album_id use the same keys as in AlbumPhotoInfo, so both
     * models decode them the same way, as ints.
     */
    @SerializedName("visitor_album_status")
    private int visitorAlbumStatus;
    @SerializedName("visitor_album_id")
    private int visitorAlbumId;

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public CoverImageInfo getCoverImageInfo() {
        return coverImageInfo;
    }

    public void setCoverImageInfo(CoverImageInfo coverImageInfo) {
        this.coverImageInfo = coverImageInfo;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public String getWorksUrl() {
        return worksUrl;
    }

    public void setWorksUrl(String worksUrl) {
        this.worksUrl = worksUrl;
    }

    public String getWorksTitle() {
        return worksTitle;
    }

    public void setWorksTitle(String worksTitle) {
        this.worksTitle = worksTitle;
    }

    public String getWorksDesc() {
        return worksDesc;
    }

    public void setWorksDesc(String worksDesc) {
        this.worksDesc = worksDesc;
    }

    public int getWorksType() {
        return worksType;
    }

    public void setWorksType(int worksType) {
        this.worksType = worksType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getVisitorAlbumStatus() {
        return visitorAlbumStatus;
    }

    public void setVisitorAlbumStatus(int visitorAlbumStatus) {
        this.visitorAlbumStatus = visitorAlbumStatus;
    }

    public int getVisitorAlbumId() {
        return visitorAlbumId;
    }

    public void setVisitorAlbumId(int visitorAlbumId) {
        this.visitorAlbumId = visitorAlbumId;
    }

    @Override
    public String toString() {
        // Unlike the album models, this toString prints ints bare and puts only strings in single
        // quotes, so a worksId of 7 shows as worksId=7 and a null title as worksTitle='null'.
        // coverImageInfo is rendered by its own toString.
        return "PhotoPlazaInfo{" +
                "mediaId=" + mediaId +
                ", coverImageInfo=" + coverImageInfo +
                ", worksId=" + worksId +
                ", worksUrl='" + worksUrl + '\'' +
                ", worksTitle='" + worksTitle + '\'' +
                ", worksDesc='" + worksDesc + '\'' +
                ", worksType=" + worksType +
                ", userId='" + userId + '\'' +
                ", userNickname='" + userNickname + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", visitorAlbumStatus=" + visitorAlbumStatus +
                ", visitorAlbumId=" + visitorAlbumId +
                '}';
    }
}
