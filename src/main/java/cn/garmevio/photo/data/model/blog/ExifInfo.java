/*
 * Read-only camera details kept as strings, so units and formats are exactly those of the JSON.
 */
package cn.garmevio.photo.data.model.blog;

import com.google.gson.annotations.SerializedName;

public class ExifInfo {
    @SerializedName("aperture")
    private String aperture;
    /**
     * createTime is a String here, whereas WorksInfo keeps "create_time" as an int.
     */
    @SerializedName("create_time")
    private String createTime;
    @SerializedName("focal_length")
    private String focalLength;
    @SerializedName("iso")
    private String iso;
    @SerializedName("lens")
    private String lens;
    @SerializedName("make")
    private String make;
    @SerializedName("model")
    private String model;
    @SerializedName("shutter")
    private String shutter;

    public String getAperture() {
        return aperture;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getFocalLength() {
        return focalLength;
    }

    public String getIso() {
        return iso;
    }

    public String getLens() {
        return lens;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public String getShutter() {
        return shutter;
    }

}
