package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

public class ProvinceBean {
    @SerializedName("id")
    private int id;

    public int getId() {
        return id;
    }

}
