/*
 * Read-only Gson model of one listing: nine values, each filled from the snake_case key in its
 * annotation and exposed by a getter, so values change only through deserialization.
 */
package cn.garmevio.photo.data.model.yue;

import com.google.gson.annotations.SerializedName;

public class OfflineInfo {
    @SerializedName("budget")
    private String budget;
    @SerializedName("cover_image")
    private String coverImage;
    /**
     * Held as text, as are the budget and the start time, so any number must be parsed by whoever
     * reads it.
     */
    @SerializedName("join_count")
    private String joinCount;
    @SerializedName("location_name")
    private String locationName;
    @SerializedName("start_time_str")
    private String startTimeStr;
    @SerializedName("title")
    private String title;
    @SerializedName("url")
    private String url;
    @SerializedName("user_name")
    private String userName;
    /**
     * Stays false when is_official is absent, since Gson leaves the primitive at its default.
     */
    @SerializedName("is_official")
    private boolean isOfficial;

    public String getBudget() {
        return budget;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getJoinCount() {
        return joinCount;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public boolean isIsOfficial() {
        return isOfficial;
    }

}
