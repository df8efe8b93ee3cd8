package cn.garmevio.photo.data.model.competition.detail;

import com.google.gson.annotations.SerializedName;

public class CompDetailSet {
    @SerializedName("active_info")
    private String activeInfo;

    public String getActiveInfo() {
        return activeInfo;
    }

}
