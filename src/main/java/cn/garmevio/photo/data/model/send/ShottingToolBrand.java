/*
 * Adds a read-only brand_cn name to the fields inherited from ShottingToolBean.
 */
package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class ShottingToolBrand extends ShottingToolBean {
    @SerializedName("brand_cn")
    private String brand_cn;

    public String getBrand_cn() {
        return brand_cn;
    }

}
