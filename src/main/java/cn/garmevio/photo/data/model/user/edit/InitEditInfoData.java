package cn.garmevio.photo.data.model.user.edit;

import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import com.google.gson.annotations.SerializedName;

public class InitEditInfoData {
    @SerializedName("associate_email")
    private String associateEmail;
    @SerializedName("associate_phone")
    private String associatePhone;
    @SerializedName("associate_qq")
    private String associateQq;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("birth")
    private String birth;
    @SerializedName("cover")
    private String cover;
    @SerializedName("fans_count")
    private String fansCount;
    @SerializedName("identity_info")
    private IdentityInfo identityInfo;
    @SerializedName("is_followed")
    private int isFollowed;
    @SerializedName("is_user_blacklist")
    private int isUserBlacklist;
    @SerializedName("last_clock_date")
    private String lastClockDate;
    @SerializedName("location")
    private String location;
    @SerializedName("location_id")
    private String locationId;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("medal_count")
    private int medalCount;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("sex")
    private String sex;
    @SerializedName("share_url")
    private String shareUrl;
    @SerializedName("signature")
    private String signature;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("user_status_info")
    private String userStatusInfo;
    @SerializedName("visited_user_id")
    private String visitedUserId;
    @SerializedName("works_count")
    private String worksCount;

    public String getAssociateEmail() {
        return associateEmail;
    }

    public String getAssociatePhone() {
        return associatePhone;
    }

    public String getAssociateQq() {
        return associateQq;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirth() {
        return birth;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getFansCount() {
        return fansCount;
    }

    public IdentityInfo getIdentityInfo() {
        return identityInfo;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsUserBlacklist() {
        return isUserBlacklist;
    }

    public void setIsUserBlacklist(int isUserBlacklist) {
        this.isUserBlacklist = isUserBlacklist;
    }

    public String getLastClockDate() {
        return lastClockDate;
    }

    public String getLocation() {
        return location;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public int getMedalCount() {
        return medalCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserStatusInfo() {
        return userStatusInfo;
    }

    public String getVisitedUserId() {
        return visitedUserId;
    }

    public String getWorksCount() {
        return worksCount;
    }

}
