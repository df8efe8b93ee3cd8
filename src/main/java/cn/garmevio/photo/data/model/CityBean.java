package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A city of the profile's location picker; handed back to the caller in an Intent (hence
 * Serializable).
 */
public class CityBean implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("name")
    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
