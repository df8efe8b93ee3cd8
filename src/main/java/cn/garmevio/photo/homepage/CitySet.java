/*
 * Serializable wrapper around one list of CityBean entries. setCityList stores the caller's list
 * as given, without copying it, and getCityList returns that same object.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 记录市
 */
public class CitySet implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<CityBean> mCityBeans;

    public ArrayList<CityBean> getCityList() {
        return mCityBeans;
    }

    public void setCityList(ArrayList<CityBean> province) {
        mCityBeans = province;
    }

    @Override
    public String toString() {
        return "CitySet [province=" + mCityBeans + "]";
    }

}
