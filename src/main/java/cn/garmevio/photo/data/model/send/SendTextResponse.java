/*
 * Maps a send response from JSON: a cid, the work id and URL, works_clock_days as an int and
 * daily_first_works as a boolean, each with a getter and setter.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class SendTextResponse {
    /**
     * cid and workId are kept as strings, with no parsing or checks.
     */
    @SerializedName("cid")
    private String cid;
    @SerializedName("work_id")
    private String workId;
    @SerializedName("work_url")
    private String workUrl;
    /**
     * A missing count reads as 0 and a missing flag as false, the Java defaults for these
     * primitive fields.
     */
    @SerializedName("works_clock_days")
    private int worksClockDays;
    @SerializedName("daily_first_works")
    private boolean dailyFirstWorks;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getWorkId() {
        return workId;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public String getWorkUrl() {
        return workUrl;
    }

    public void setWorkUrl(String workUrl) {
        this.workUrl = workUrl;
    }

    public int getWorksClockDays() {
        return worksClockDays;
    }

    public void setWorksClockDays(int worksClockDays) {
        this.worksClockDays = worksClockDays;
    }

    public boolean isDailyFirstWorks() {
        return dailyFirstWorks;
    }

    public void setDailyFirstWorks(boolean dailyFirstWorks) {
        this.dailyFirstWorks = dailyFirstWorks;
    }

}
