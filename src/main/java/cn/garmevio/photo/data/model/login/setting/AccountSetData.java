/*
 * Holds account-binding settings: a mobile String, one Partner for each of the qq, weibo and
 * weixin keys, and an is_bind_mobile flag. That flag is the only field with a setter.
 */
package cn.garmevio.photo.data.model.login.setting;

import com.google.gson.annotations.SerializedName;

public class AccountSetData {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("qq")
    private Partner qq;
    @SerializedName("weibo")
    private Partner weibo;
    @SerializedName("weixin")
    private Partner weixin;
    @SerializedName("is_bind_mobile")
    private boolean isBindMobile;

    public String getMobile() {
        return mobile;
    }

    public Partner getQq() {
        return qq;
    }

    public Partner getWeibo() {
        return weibo;
    }

    public Partner getWeixin() {
        return weixin;
    }

    /**
     * The getter and setter keep the isIs naming, so callers use isIsBindMobile and
     * setIsBindMobile.
     */
    public boolean isIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

}
