/*
 * Describes one album owned by a user, with the owner's profile fields, counters, flags and a
 * cover, decoded by Gson from snake_case JSON keys through @SerializedName. AlbumInfoSet stores
 * one of these under its data key, and CollectSet holds a list wrapper of them as albumData. Gson
 * writes the fields through reflection without calling the setters, and any missing key leaves its
 * field null or 0.
 */
package cn.garmevio.photo.data.model.collect.ablum.list;

import cn.garmevio.photo.data.model.CoverImageInfo;

import com.google.gson.annotations.SerializedName;

public class UserAlbumBean {

    @SerializedName("user_avatar")
    private String userAvatar;
    @SerializedName("user_signature")
    private String userSignature;
    /**
     * create_time must fit in an int, otherwise Gson raises a parse error for the whole response.
     * create_time_str arrives as a separate key, and no code here keeps it in sync with this
     * value.
     */
    @SerializedName("create_time")
    private int createTime;
    @SerializedName("description")
    private String description;
    @SerializedName("status_str")
    private String statusStr;
    @SerializedName("user_famous_sign")
    private int userFamousSign;
    /**
     * is_top and is_hot are plain ints rather than booleans, so a JSON true or false in either key
     * makes Gson fail the parse. Keep both values numeric on both sides.
     */
    @SerializedName("is_top")
    private int isTop;
    @SerializedName("create_time_str")
    private String createTimeStr;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("album_name")
    private String albumName;
    @SerializedName("is_hot")
    private int isHot;
    @SerializedName("user_nickname")
    private String userNickname;
    @SerializedName("user_favourite_sign")
    private int userFavouriteSign;
    @SerializedName("album_id")
    private int albumId;
    /**
     * album_photo_count is kept exactly as sent, and no code here recomputes it from a photo list,
     * so it can differ from the number of AlbumPhotoInfo items loaded for the album.
     */
    @SerializedName("album_photo_count")
    private int albumPhotoCount;
    /**
     * cover_image is an int, while the decoded cover object comes from cover_image_info below.
     * They are separate keys, and nothing in this class links one to the other.
     */
    @SerializedName("cover_image")
    private int coverImage;
    @SerializedName("status")
    private int status;
    @SerializedName("album_url")
    private String albumUrl;
    /**
     * This CoverImageInfo is imported from cn.garmevio.photo.data.model, a different package from
     * the one AlbumPhotoInfo and PhotoPlazaInfo import it from. The field stays null when the key
     * is absent.
     */
    @SerializedName("cover_image_info")
    private CoverImageInfo coverImageInfo;

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserSignature(String userSignature) {
        this.userSignature = userSignature;
    }

    public String getUserSignature() {
        return userSignature;
    }

    public void setCreateTime(int createTime) {
        this.createTime = createTime;
    }

    public int getCreateTime() {
        return createTime;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setUserFamousSign(int userFamousSign) {
        this.userFamousSign = userFamousSign;
    }

    public int getUserFamousSign() {
        return userFamousSign;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setCreateTimeStr(String createTimeStr) {
        this.createTimeStr = createTimeStr;
    }

    public String getCreateTimeStr() {
        return createTimeStr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserFavouriteSign(int userFavouriteSign) {
        this.userFavouriteSign = userFavouriteSign;
    }

    public int getUserFavouriteSign() {
        return userFavouriteSign;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public int getAlbumId() {
        return albumId;
    }

    public void setAlbumPhotoCount(int albumPhotoCount) {
        this.albumPhotoCount = albumPhotoCount;
    }

    public int getAlbumPhotoCount() {
        return albumPhotoCount;
    }

    public void setCoverImage(int coverImage) {
        this.coverImage = coverImage;
    }

    public int getCoverImage() {
        return coverImage;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public String getAlbumUrl() {
        return albumUrl;
    }

    public void setAlbumUrl(String albumUrl) {
        this.albumUrl = albumUrl;
    }

    @Override
    public String toString() {
        // Builds debug text labelled ListItem with each listed value in single quotes, so an
        // albumPhotoCount of 12 shows as album_photo_count = '12'. Strings that are null print as
        // null.
        return "ListItem{" +
                "user_avatar = '" + userAvatar + '\'' +
                ",user_signature = '" + userSignature + '\'' +
                ",create_time = '" + createTime + '\'' +
                ",description = '" + description + '\'' +
                ",status_str = '" + statusStr + '\'' +
                ",user_famous_sign = '" + userFamousSign + '\'' +
                ",is_top = '" + isTop + '\'' +
                ",create_time_str = '" + createTimeStr + '\'' +
                ",user_id = '" + userId + '\'' +
                ",album_name = '" + albumName + '\'' +
                ",is_hot = '" + isHot + '\'' +
                ",user_nickname = '" + userNickname + '\'' +
                ",user_favourite_sign = '" + userFavouriteSign + '\'' +
                ",album_id = '" + albumId + '\'' +
                ",album_photo_count = '" + albumPhotoCount + '\'' +
                ",cover_image = '" + coverImage + '\'' +
                ",status = '" + status + '\'' +
                "}";
    }

    public CoverImageInfo getCoverImageInfo() {
        return coverImageInfo;
    }

    public void setCoverImageInfo(CoverImageInfo coverImageInfo) {
        this.coverImageInfo = coverImageInfo;
    }
}
