/*
 * Describes one user row in search results as Gson maps it from JSON, with getters for every
 * field.
 */
package cn.garmevio.photo.data.model.search;

import cn.garmevio.photo.data.model.user.honor.IdentityInfo;
import com.google.gson.annotations.SerializedName;

public class SearchUserItem {
    @SerializedName("avatar")
    private String avatar;
    /**
     * Fan and works counts arrive as strings and are returned unparsed.
     */
    @SerializedName("fans_count")
    private String fansCount;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("user_id")
    private String userId;
    /**
     * The field keeps the JSON key's underscores, so its getter is getUser_identity_info.
     */
    @SerializedName("user_identity_info")
    private IdentityInfo user_identity_info;
    @SerializedName("visitor_follow_status")
    private int visitorFollowStatus;
    @SerializedName("works_count")
    private String worksCount;
    /**
     * likeLoading is the only field with a setter, so it can be flipped after parsing while every
     * other field stays as received.
     */
    @SerializedName("like_loading")
    private boolean likeLoading;

    public String getAvatar() {
        return avatar;
    }

    public String getFansCount() {
        return fansCount;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUserId() {
        return userId;
    }

    public IdentityInfo getUser_identity_info() {
        return user_identity_info;
    }

    public int getVisitorFollowStatus() {
        return visitorFollowStatus;
    }

    public String getWorksCount() {
        return worksCount;
    }

    public boolean isLikeLoading() {
        return likeLoading;
    }

    public void setLikeLoading(boolean likeLoading) {
        this.likeLoading = likeLoading;
    }

}
