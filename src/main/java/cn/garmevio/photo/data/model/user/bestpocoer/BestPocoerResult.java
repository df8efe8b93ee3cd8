package cn.garmevio.photo.data.model.user.bestpocoer;

import com.google.gson.annotations.SerializedName;

public class BestPocoerResult {
    @SerializedName("ids")
    public String ids;
    @SerializedName("start")
    public String start;

    // CTOR5

}
