package cn.garmevio.photo.data.model.zonenum;

import com.google.gson.annotations.SerializedName;

/**
 * One calling code of the zone list: country or region name, code (e.g. "86") and the index
 * letter of its section.
 */
public class ZoneNumItem {

    @SerializedName("name")
    private String name;

    @SerializedName("code")
    private String code;

    @SerializedName("section")
    private String section;

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getSection() {
        return section;
    }
}
