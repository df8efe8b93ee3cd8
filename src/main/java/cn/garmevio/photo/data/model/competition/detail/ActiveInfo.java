/*
 * Holds the active_info block of a competition detail answer: six Strings filled by Gson from the
 * matching keys and exposed through getters only, with no setters.
 */
package cn.garmevio.photo.data.model.competition.detail;

import com.google.gson.annotations.SerializedName;

public class ActiveInfo {
    /**
     * act_count is kept as a String, so a caller that needs a number must parse it. Any key
     * missing from the JSON leaves its field null.
     */
    @SerializedName("act_count")
    private String actCount;
    @SerializedName("cover")
    private String cover;
    @SerializedName("end_time_status")
    private String endTimeStatus;
    @SerializedName("summary")
    private String summary;
    @SerializedName("title")
    private String title;
    @SerializedName("detail_link")
    private String detailLink;

    public String getActCount() {
        return actCount;
    }

    public String getCover() {
        return cover;
    }

    public String getEndTimeStatus() {
        return endTimeStatus;
    }

    public String getSummary() {
        return summary;
    }

    public String getTitle() {
        return title;
    }

    public String getDetailLink() {
        return detailLink;
    }

}
