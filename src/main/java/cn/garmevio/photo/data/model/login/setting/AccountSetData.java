package cn.garmevio.photo.data.model.login.setting;

import com.google.gson.annotations.SerializedName;

public class AccountSetData {
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("qq")
    private String qq;
    @SerializedName("weibo")
    private String weibo;
    @SerializedName("weixin")
    private String weixin;
    @SerializedName("is_bind_mobile")
    private boolean isBindMobile;

    public String getMobile() {
        return mobile;
    }

    public String getQq() {
        return qq;
    }

    public String getWeibo() {
        return weibo;
    }

    public String getWeixin() {
        return weixin;
    }

    public boolean isIsBindMobile() {
        return isBindMobile;
    }

    public void setIsBindMobile(boolean isBindMobile) {
        this.isBindMobile = isBindMobile;
    }

}
