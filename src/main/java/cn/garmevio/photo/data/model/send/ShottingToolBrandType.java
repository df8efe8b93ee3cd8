/*
 * Adds a brand type name and id to ShottingToolBean, with equality decided by the name alone.
 */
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

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public int getBrandTypeId() {
        return brandTypeId;
    }

    public void setBrandTypeId(int brandTypeId) {
        this.brandTypeId = brandTypeId;
    }

    /**
     * Entries with the same brandType are equal whatever their ids or inherited fields, so "X"
     * with id 1 equals "X" with id 2, and a null name equals only another null name.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof ShottingToolBrandType
                && (brandType == null ? ((ShottingToolBrandType) o).brandType == null
                : brandType.equals(((ShottingToolBrandType) o).brandType));
    }

    @Override
    public int hashCode() {
        // Returning 0 for a null brandType keeps hashCode consistent with equals.
        return brandType == null ? 0 : brandType.hashCode();
    }
}
