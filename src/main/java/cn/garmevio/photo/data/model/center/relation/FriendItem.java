/*
 * A user from a follow or fans list as Gson reads it, plus a local likeLoading flag. The follow
 * status and likeLoading are the only values that can change after parsing.
 */
package cn.garmevio.photo.data.model.center.relation;

import com.google.gson.annotations.SerializedName;

/**
 * A user of a follow or fans list (space/get_user_follow_list, get_user_fans_list).
 * visitor_follow_status: 0 the viewer does not follow this user, 1 follows.
 */
public class FriendItem {
    @SerializedName("user_id")
    private String userId;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("signature")
    private String signature;
    @SerializedName("visitor_follow_status")
    private int visitorFollowStatus;

    /**
     * Carries no SerializedName and starts false. It changes only through setLikeLoading, though
     * Gson would also fill it from a JSON key spelled likeLoading.
     */
    private boolean likeLoading;

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getSignature() {
        return signature;
    }

    public int getVisitorFollowStatus() {
        return visitorFollowStatus;
    }

    /**
     * Stores the given value without checking it against the two values described above.
     */
    public void setVisitorFollowStatus(int visitorFollowStatus) {
        this.visitorFollowStatus = visitorFollowStatus;
    }

    public boolean isLikeLoading() {
        return likeLoading;
    }

    public void setLikeLoading(boolean likeLoading) {
        this.likeLoading = likeLoading;
    }
}
