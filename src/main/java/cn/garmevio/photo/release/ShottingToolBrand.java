/*
 * Adds two name fields, brand_cn and brand_en, to the ShottingToolBean row, each with a plain
 * getter and setter and null until set.
 */
package cn.garmevio.photo.release;

/**
 * One camera brand row of the shooting-tool list.
 */
public class ShottingToolBrand extends ShottingToolBean {

    private String brand_cn;
    private String brand_en;

    public String getBrand_cn() {
        return brand_cn;
    }

    public void setBrand_cn(String brand_cn) {
        this.brand_cn = brand_cn;
    }

    public String getBrand_en() {
        return brand_en;
    }

    public void setBrand_en(String brand_en) {
        this.brand_en = brand_en;
    }
}
