/*
 * Serializable wrapper around a list of ProvinceBean entries that stores the list as given and
 * returns it unchanged; toString labels the list json.
 */
package cn.garmevio.photo.homepage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 包括3级
 */
public class ProvinceSet implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList<ProvinceBean> mProvinceBeans;

    public ArrayList<ProvinceBean> getProvinceBeans() {
        return mProvinceBeans;
    }

    public void setProvinceBeans(ArrayList<ProvinceBean> provinceBeans) {
        mProvinceBeans = provinceBeans;
    }


    @Override
    public String toString() {
        return "ProvinceSet [json=" + mProvinceBeans + "]";
    }

}
