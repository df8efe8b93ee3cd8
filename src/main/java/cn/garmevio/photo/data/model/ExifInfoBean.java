/*
 * Holds camera details as plain strings under their own JSON keys; no value is parsed or checked,
 * so formats are whatever the JSON or the setters supply.
 */
package cn.garmevio.photo.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Its keys ("brand", "type", "date_time", "f_number") differ from blog.ExifInfo's ("make",
 * "model", "create_time", "aperture"), so JSON written for one does not fill the other.
 */
public class ExifInfoBean {
    @SerializedName("brand")
    private String brand;
    @SerializedName("type")
    private String type;
    @SerializedName("date_time")
    private String dateTime;
    @SerializedName("exposure_time")
    private String exposureTime;
    @SerializedName("focal_length")
    private String focalLength;
    @SerializedName("iso")
    private String iso;
    @SerializedName("lens_model")
    private String lensModel;
    @SerializedName("f_number")
    private String fNumber;

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * dateTime stays the string it was given and is not turned into a date here.
     */
    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setExposureTime(String exposureTime) {
        this.exposureTime = exposureTime;
    }

    public void setFocalLength(String focalLength) {
        this.focalLength = focalLength;
    }

    public void setISO(String iso) {
        this.iso = iso;
    }

    public void setLensModel(String lensModel) {
        this.lensModel = lensModel;
    }

    public void setfNumber(String fNumber) {
        this.fNumber = fNumber;
    }

}
