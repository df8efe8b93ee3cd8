/*
 * Holds a user's profile as Gson reads it: contact details, avatar and cover, counts, identity,
 * location, the viewer's follow and blacklist flags, and account binding states. The nested
 * Location, UserStatusInfo and BindStatus objects hang off it and are each Serializable. A
 * non-null IdentityInfo must also be Serializable, or writing the object fails with
 * NotSerializableException.
 */
package cn.garmevio.photo.data.model.user.edit;

import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import com.google.gson.annotations.SerializedName;

public class InitEditInfoData implements java.io.Serializable {
    @SerializedName("associate_email")
    private String associateEmail;
    @SerializedName("associate_phone")
    private String associatePhone;
    @SerializedName("associate_qq")
    private String associateQq;
    @SerializedName("avatar")
    private String avatar;
    /**
     * birth and lastClockDate are kept as raw strings, and no date parsing happens here.
     */
    @SerializedName("birth")
    private String birth;
    @SerializedName("cover")
    private String cover;
    /**
     * fans_count and works_count are strings, while medal_count is an int.
     */
    @SerializedName("fans_count")
    private String fansCount;
    @SerializedName("identity_info")
    private IdentityInfo identityInfo;
    /**
     * isFollowed and isUserBlacklist are ints rather than booleans, and this class gives their
     * values no meaning.
     */
    @SerializedName("is_followed")
    private int isFollowed;
    @SerializedName("is_user_blacklist")
    private int isUserBlacklist;
    @SerializedName("last_clock_date")
    private String lastClockDate;
    /**
     * Location is a nested object holding only a province id, separate from the flat location_id
     * and location_name keys.
     */
    @SerializedName("location")
    private InitEditInfoData.Location location;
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
    /**
     * user_status_info nests an email-bound flag and one BindStatus each for qq, weibo and weixin,
     * and any of these objects is null when its key is absent.
     */
    @SerializedName("user_status_info")
    private InitEditInfoData.UserStatusInfo userStatusInfo;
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

    /**
     * Only avatar, cover, isFollowed, isUserBlacklist and locationName have setters, so they are
     * the only fields that can be updated in place, while the rest stay as parsed.
     */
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

    public InitEditInfoData.Location getLocation() {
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

    public InitEditInfoData.UserStatusInfo getUserStatusInfo() {
        return userStatusInfo;
    }

    public String getVisitedUserId() {
        return visitedUserId;
    }

    public String getWorksCount() {
        return worksCount;
    }

    /**
     * Each nested class implements Serializable itself, because the outer class being Serializable
     * does not extend to the objects its fields hold.
     */
    public static class Location implements java.io.Serializable {
        @SerializedName("province_id")
        private String provinceId;

        public String getProvinceId() {
            return provinceId;
        }
    }

    public static class UserStatusInfo implements java.io.Serializable {
        @SerializedName("is_bind_email")
        private boolean is_bind_email;
        /**
         * qq, weibo and weixin all reuse BindStatus, so the same single is_bind flag describes
         * each account.
         */
        @SerializedName("qq")
        private BindStatus qq;
        @SerializedName("weibo")
        private BindStatus weibo;
        @SerializedName("weixin")
        private BindStatus weixin;

        /**
         * The getter is named isIs_bind_email because the field keeps the JSON key's name.
         */
        public boolean isIs_bind_email() {
            return is_bind_email;
        }

        public BindStatus getQq() {
            return qq;
        }

        public BindStatus getWeibo() {
            return weibo;
        }

        public BindStatus getWeixin() {
            return weixin;
        }
    }

    /**
     * A missing is_bind reads as false, so an absent key and a false value cannot be told apart.
     */
    public static class BindStatus implements java.io.Serializable {
        @SerializedName("is_bind")
        private boolean is_bind;

        public boolean isIs_bind() {
            return is_bind;
        }
    }
}
