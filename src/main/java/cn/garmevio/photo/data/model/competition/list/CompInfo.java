/*
 * Holds one competition row of a list answer. Gson fills its nine fields by key, and height is the
 * only field a caller can change afterwards, through setHeight.
 */
package cn.garmevio.photo.data.model.competition.list;

import com.google.gson.annotations.SerializedName;

public class CompInfo {
    @SerializedName("cover")
    private String cover;
    @SerializedName("end_time_status")
    private String endTimeStatus;
    /**
     * height is an int, so a missing key gives 0 rather than null; setHeight overwrites whatever
     * was parsed.
     */
    @SerializedName("height")
    private int height;
    @SerializedName("id")
    private String id;
    @SerializedName("reward_desc")
    private String rewardDesc;
    /**
     * The same tag_id key appears in TagItem, and both classes keep it as a String, so the two
     * compare without conversion.
     */
    @SerializedName("tag_id")
    private String tagId;
    @SerializedName("tag_name")
    private String tagName;
    @SerializedName("title")
    private String title;
    @SerializedName("works_count")
    private String worksCount;

    public String getCover() {
        return cover;
    }

    public String getEndTimeStatus() {
        return endTimeStatus;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getId() {
        return id;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public String getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public String getWorksCount() {
        return worksCount;
    }

}
