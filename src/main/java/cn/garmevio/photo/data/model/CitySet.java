package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CitySet {
    @SerializedName("city_list")
    private ArrayList<CityBean> cityList;

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

}
