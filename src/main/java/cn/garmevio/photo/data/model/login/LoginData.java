/*
 * Holds a login result: access and refresh tokens, expire_time, the user's id, nickname and
 * avatar, and three boolean flags. All fields are read-only once Gson fills them.
 */
package cn.garmevio.photo.data.model.login;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java serialization derives one from the class shape. Adding or
 * removing a field therefore makes earlier serialized copies unreadable.
 */
public class LoginData implements Serializable {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("avatar")
    private String avatar;
    /**
     * expire_time is a long and reads 0 when the key is absent.
     */
    @SerializedName("expire_time")
    private long expireTime;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("bind_mobile")
    private boolean bindMobile;
    @SerializedName("new_partner")
    private boolean newPartner;
    @SerializedName("new_user")
    private boolean newUser;

    public String getAccessToken() {
        return accessToken;
    }

    public String getAvatar() {
        return avatar;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isBindMobile() {
        return bindMobile;
    }

    public boolean isNewPartner() {
        return newPartner;
    }

    public boolean isNewUser() {
        return newUser;
    }

}
