package cn.garmevio.photo.data.model.send;

import com.google.gson.annotations.SerializedName;

public class ShottingToolBrandType extends ShottingToolBean {
    @SerializedName("brand_type")
    private String brandType;
    @SerializedName("brand_type_id")
    private int brandTypeId;

    public String getBrandType() {
        return brandType;
    }

    public int getBrandTypeId() {
        return brandTypeId;
    }

}
