/*
 * Wraps a list of ProvinceBean values under "province_beans"; Gson leaves the list null, not
 * empty, when the key is missing.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

public class ProvinceSet {
    @SerializedName("province_beans")
    private ArrayList<ProvinceBean> provinceBeans;

    public ArrayList<ProvinceBean> getProvinceBeans() {
        return provinceBeans;
    }

    public void setProvinceBeans(ArrayList<ProvinceBean> provinceBeans) {
        this.provinceBeans = provinceBeans;
    }

}
