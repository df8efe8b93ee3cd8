package cn.garmevio.photo.data.model.blog;

import com.google.gson.annotations.SerializedName;

public class WorksMedalInfo {
    @SerializedName("medal_icon")
    private String medalIcon;

    public String getMedalIcon() {
        return medalIcon;
    }

}
