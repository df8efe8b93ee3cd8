/*
 * Wraps a list of CityBean values that Gson reads from the "city_list" key; the list stays null
 * when that key is absent.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class CitySet {
    @SerializedName("city_list")
    private ArrayList<CityBean> cityList;

    public ArrayList<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(ArrayList<CityBean> cityList) {
        this.cityList = cityList;
    }

}
