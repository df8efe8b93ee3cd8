/*
 * Holds shared config values: three int flags and two Strings, all read-only after parsing.
 */
package cn.garmevio.photo.data.model.login.setting;

import com.google.gson.annotations.SerializedName;

public class CommonConfigBean {
    /**
     * The three hidden keys are ints, not booleans, so callers compare the number. A missing key
     * reads 0, which looks the same as a sent 0.
     */
    @SerializedName("app_homepage_tutor_recommend_hidden")
    private int appHomepageTutorRecommendHidden;
    @SerializedName("app_school_course_hidden")
    private int appSchoolCourseHidden;
    @SerializedName("hidden")
    private int hidden;
    @SerializedName("wechat_id")
    private String wechatId;
    @SerializedName("wechat_qrcode_url")
    private String wechatQrcodeUrl;

    public int getAppHomepageTutorRecommendHidden() {
        return appHomepageTutorRecommendHidden;
    }

    public int getAppSchoolCourseHidden() {
        return appSchoolCourseHidden;
    }

    public int getHidden() {
        return hidden;
    }

    public String getWechatId() {
        return wechatId;
    }

    public String getWechatQrcodeUrl() {
        return wechatQrcodeUrl;
    }

}
