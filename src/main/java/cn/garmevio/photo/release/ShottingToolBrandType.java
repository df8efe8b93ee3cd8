/*
 * A Serializable holder of one brandType string, so a model can be put in an Intent or Bundle.
 */
package cn.garmevio.photo.release;

import java.io.Serializable;

/**
 * One camera model of a brand.
 */
public class ShottingToolBrandType implements Serializable {

    private String brandType;

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }
}
