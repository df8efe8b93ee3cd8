/*
 * Gson model for the app-wide switches and official WeChat contact details that HangoutViewModel
 * parses from the common config response. Each field is bound to its JSON key by @SerializedName
 * and read or written through a plain getter and setter.
 */
package cn.garmevio.photo.data.model.login.setting;

import com.google.gson.annotations.SerializedName;

public class HangOutStatus {

    /**
     * The field name differs from its JSON key; the annotation, not the field name, decides which
     * key fills this field.
     */
    @SerializedName("app_nologin_button_hidden")
    private int hidden;
    @SerializedName("app_homepage_tutor_recommend_hidden")
    private int appHomepageTutorRecommendHidden;
    @SerializedName("app_school_course_hidden")
    private int appSchoolCourseHidden;
    /**
     * Keys missing from the response leave these strings null and the int flags 0, so readers
     * should handle both values.
     */
    @SerializedName("official_wechat_id")
    private String wechatId;
    @SerializedName("official_wechat_qrcode_url")
    private String wechatQrcodeUrl;

    public int getHidden() {
        return hidden;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public int getAppHomepageTutorRecommendHidden() {
        return appHomepageTutorRecommendHidden;
    }

    public void setAppHomepageTutorRecommendHidden(int appHomepageTutorRecommendHidden) {
        this.appHomepageTutorRecommendHidden = appHomepageTutorRecommendHidden;
    }

    public int getAppSchoolCourseHidden() {
        return appSchoolCourseHidden;
    }

    public void setAppSchoolCourseHidden(int appSchoolCourseHidden) {
        this.appSchoolCourseHidden = appSchoolCourseHidden;
    }

    public String getWechatId() {
        return wechatId;
    }

    public void setWechatId(String wechatId) {
        this.wechatId = wechatId;
    }

    public String getWechatQrcodeUrl() {
        return wechatQrcodeUrl;
    }

    public void setWechatQrcodeUrl(String wechatQrcodeUrl) {
        this.wechatQrcodeUrl = wechatQrcodeUrl;
    }
}
