package cn.garmevio.photo.data.model.user.honor;

import com.google.gson.annotations.SerializedName;

public class HonorSet {
    @SerializedName("identity_info")
    private String identityInfo;
    @SerializedName("medal_info")
    private String medalInfo;

    public String getIdentityInfo() {
        return identityInfo;
    }

    public String getMedalInfo() {
        return medalInfo;
    }

}
