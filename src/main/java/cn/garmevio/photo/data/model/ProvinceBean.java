/*
 * One province that Gson reads from "id" and "name"; its id is an int, while CityBean uses a long.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

public class ProvinceBean {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
