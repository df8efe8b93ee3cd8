/*
 * Holds tokens and an expiry read by Gson; access_token and user_id can be read back, while
 * expire_time and refresh_token only have setters here.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

public class TokenBean {
    @SerializedName("access_token")
    private String access_token;
    /**
     * user_id is a String here, unlike the int in CookieBean, so the two cannot be compared
     * without a conversion.
     */
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("expire_time")
    private long expire_time;
    @SerializedName("refresh_token")
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

}
