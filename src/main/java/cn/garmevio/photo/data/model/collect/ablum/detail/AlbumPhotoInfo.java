/*
 * Holds one photo entry inside a collected album, as Gson decodes it from the server's JSON. Each
 * field carries @SerializedName, which maps a snake_case JSON key onto the camelCase field, and
 * plain getters and setters expose the values. Gson fills the fields directly through reflection,
 * using the implicit no-argument constructor. A key absent from the JSON therefore leaves its
 * field at the Java default: null for strings and the nested media object, 0 for ints. No field
 * depends on another, and no call order is required.
 */
package cn.garmevio.photo.data.model.collect.ablum.detail;

import cn.garmevio.photo.data.model.blog.CoverImageInfo;

import com.google.gson.annotations.SerializedName;

public class AlbumPhotoInfo {


    @SerializedName("works_title")
    private String worksTitle;
    @SerializedName("works_user_avatar")
    private String worksUserAvatar;
    /**
     * create_time is an int, so a JSON number outside the int range makes Gson fail the whole
     * parse rather than truncate it. create_time_str below is a separate string that no code here
     * derives from this value.
     */
    @SerializedName("create_time")
    private int createTime;
    @SerializedName("visitor_album_status")
    private int visitorAlbumStatus;
    @SerializedName("works_user_nickname")
    private String worksUserNickname;
    @SerializedName("visitor_album_id")
    private int visitorAlbumId;
    @SerializedName("create_time_str")
    private String createTimeStr;
    /**
     * Nested object decoded as the CoverImageInfo from the blog package. If media_info is missing
     * or JSON null the field stays null, so callers must check it before reading into it.
     */
    @SerializedName("media_info")
    private CoverImageInfo mediaInfo;
    /**
     * works_user_id and user_id are strings, while works_id, media_id and album_id are ints, so
     * IDs from the two groups cannot be compared without converting one side.
     */
    @SerializedName("works_user_id")
    private String worksUserId;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("works_user_favourite_sign")
    private int worksUserFavouriteSign;
    @SerializedName("media_id")
    private int mediaId;
    @SerializedName("works_id")
    private int worksId;
    @SerializedName("album_id")
    private int albumId;
    @SerializedName("works_user_famous_sign")
    private int worksUserFamousSign;
    @SerializedName("works_url")
    private String worksUrl;


    public void setWorksTitle(String worksTitle) {
        this.worksTitle = worksTitle;
    }

    public String getWorksTitle() {
        return worksTitle;
    }

    public void setWorksUserAvatar(String worksUserAvatar) {
        this.worksUserAvatar = worksUserAvatar;
    }

    public String getWorksUserAvatar() {
        return worksUserAvatar;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setVisitorAlbumStatus(int visitorAlbumStatus) {
        this.visitorAlbumStatus = visitorAlbumStatus;
    }

    public int getVisitorAlbumStatus() {
        return visitorAlbumStatus;
    }

    public void setWorksUserNickname(String worksUserNickname) {
        this.worksUserNickname = worksUserNickname;
    }

    public String getWorksUserNickname() {
        return worksUserNickname;
    }

    public void setVisitorAlbumId(int visitorAlbumId) {
        this.visitorAlbumId = visitorAlbumId;
    }

    public int getVisitorAlbumId() {
        return visitorAlbumId;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setMediaInfo(CoverImageInfo mediaInfo) {
        this.mediaInfo = mediaInfo;
    }

    public CoverImageInfo getMediaInfo() {
        return mediaInfo;
    }

    public void setWorksUserId(String worksUserId) {
        this.worksUserId = worksUserId;
    }

    public String getWorksUserId() {
        return worksUserId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setWorksUserFavouriteSign(int worksUserFavouriteSign) {
        this.worksUserFavouriteSign = worksUserFavouriteSign;
    }

    public int getWorksUserFavouriteSign() {
        return worksUserFavouriteSign;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setWorksId(int worksId) {
        this.worksId = worksId;
    }

    public int getWorksId() {
        return worksId;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setWorksUserFamousSign(int worksUserFamousSign) {
        this.worksUserFamousSign = worksUserFamousSign;
    }

    public int getWorksUserFamousSign() {
        return worksUserFamousSign;
    }

    @Override
    public String toString() {
        // Builds a debug string labelled ListItem and puts each listed value in single quotes,
        // ints included, so a createTime of 5 prints as create_time = '5'. Null strings print as
        // null, and string concatenation renders mediaInfo through its own toString.
        return "ListItem{" +
                "works_title = '" + worksTitle + '\'' +
                ",works_user_avatar = '" + worksUserAvatar + '\'' +
                ",create_time = '" + createTime + '\'' +
                ",visitor_album_status = '" + visitorAlbumStatus + '\'' +
                ",works_user_nickname = '" + worksUserNickname + '\'' +
                ",visitor_album_id = '" + visitorAlbumId + '\'' +
                ",create_time_str = '" + createTimeStr + '\'' +
                ",media_info = '" + mediaInfo + '\'' +
                ",works_user_id = '" + worksUserId + '\'' +
                ",user_id = '" + userId + '\'' +
                ",works_user_favourite_sign = '" + worksUserFavouriteSign + '\'' +
                ",media_id = '" + mediaId + '\'' +
                ",works_id = '" + worksId + '\'' +
                ",album_id = '" + albumId + '\'' +
                ",works_user_famous_sign = '" + worksUserFamousSign + '\'' +
                "}";
    }

    /**
     * The getter and setter for works_url sit after toString, but Gson binds the field through its
     * annotation, so where the accessors are placed has no effect on parsing.
     */
    public String getWorksUrl() {
        return worksUrl;
    }

    public void setWorksUrl(String worksUrl) {
        this.worksUrl = worksUrl;
    }
}
